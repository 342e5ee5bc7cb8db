/*
 * Receives responses from the mobile authentication SDK and mostly logs them under the
 * "MobileSdkCallbacks" tag. Two responses drive the app: a finished SDK setup makes the activity
 * handle fingerprint enrollment, and a finished local authenticator enrollment starts touch login.
 * A retrieved secure message is passed straight back to the SDK as the result. setActvity must
 * supply the activity before either of the two activity-driving responses arrives.
 */
package com.mobile.tiaa.cref.fragments.Syvitec;

import android.util.Log;

import com.syvitec.mobilesdk.XfaMobileSdk;
import com.syvitec.mobilesdk.XfaMobileSdkEventInterface;
import com.syvitec.mobilesdk.XfaRelationship;
import com.syvitec.mobilesdk.XfaSecureMessage;
import com.mobile.tiaa.cref.MainActivity;

public class MobileSdkCallbacks implements XfaMobileSdkEventInterface {

    /**
     * Set only through setActvity and null until then.
     */
    private MainActivity mActivity;

    /**
     * Every message goes out at error level, whatever it reports.
     */
    public void LOG(String text){
        Log.e("MobileSdkCallbacks", text);
    }

    @Override
    public void initSdkRsp(int status) {
        // The status is only logged; fingerprint enrollment handling runs whatever its value.
        LOG("initSdkRsp" + String.format("Received: %d", status));
        mActivity.handleFingerprintEnrollment();
    }

    @Override
    public void changeSyvitecEnvironmentRsp(int status) {
        LOG("changeSyvitecEnvironmentRsp");
    }

    @Override
    public void getAvailableBiometricLanguagesRsp(int status, String[] languages) {

    }

    @Override
    public void assignBiometricLanguageRsp(int status) {

    }

    @Override
    public void addDeviceRsp(int status, final int authentifier, final XfaRelationship relationship) {
        // Only the status and authentifier are logged; the relationship is not used.
        LOG("SDK:SetupActivity" + String.format("Status: %d - Authentifier: %d", status, authentifier));
    }

    @Override
    public void deleteDeviceRsp(int status) {
        LOG("deleteDeviceRsp");
    }

    @Override
    public void addRelationshipRsp(int status, final int authentifier, final XfaRelationship relationship) {
        // Logs the relationship's details when one is given, otherwise just the method name.
        LOG(relationship != null ? relationship.getDetails() : "addRelationshipRsp");
    }

    @Override
    public void delRelationshipRsp(int status) {
        LOG("delRelationshipRsp");
    }

    @Override
    public void enrollCloudPatternRsp(int status) {
        LOG("enrollCloudPatternRsp");
    }

    @Override
    public void verifyCloudPatternRsp(int status, int authentifier) {
        LOG("verifyCloudPatternRsp");
    }

    @Override
    public void enrollCloudPasswordRsp(int status) {
        LOG("enrollCloudPasswordRsp");
    }

    @Override
    public void verifyCloudPasswordRsp(int status, int authentifier) {
        LOG("verifyCloudPasswordRsp");
    }

    @Override
    public void enrollCloudVoiceSignatureRsp(int status) {
        LOG("enrollCloudVoiceSignatureRsp");
    }

    @Override
    public void verifyCloudVoiceSignatureRsp(int status, int authentifier) {
        LOG("verifyCloudVoiceSignatureRsp");
    }

    @Override
    public void enrollCloudStaticNfcRsp(int status) {

    }

    @Override
    public void verifyCloudStaticNfcRsp(int status, int authentifier) {

    }

    @Override
    public void enrollLocalAuthentifiersRsp(int status) {
        LOG("enrollLocalAuthentifiersRsp" + status);
        // The status is not checked before touch login starts, and the activity receives a null
        // argument.
        mActivity.initTouchLogin(null);
    }

    @Override
    public void reportLocalAuthentifierAttemptRsp(int status, int authentifier) {
        LOG("reportLocalAuthentifierAttemptRsp");
    }

    @Override
    public void confirmLoginRsp(int status, int authentifier, XfaRelationship relationship) {

    }

    @Override
    public void assignAuthentifierCacheExpirationRsp(int status) {
        LOG("assignAuthentifierCacheExpirationRsp");
    }

    @Override
    public void isAuthentifierCachedRsp(int status, boolean isCached) {

    }

    @Override
    public void retrieveSecureMessageRsp(int status, int i1, XfaSecureMessage xfaSecureMessage) {
        // A note that a message arrived is logged only when a message is present.
        if (xfaSecureMessage != null){
            LOG("retrieveSecureMessageRsp message received");
        }
        // Status and the second code are logged on every call, whether or not a message came.
        LOG("retrieveSecureMessageRsp int i " + status + "i1 =" + i1);
        // The message goes back to the SDK singleton on every call, including when it is null.
        XfaMobileSdk.instance().sendSecureMessageResult(xfaSecureMessage);
    }

    @Override
    public void sendSecureMessageResultRsp(int status) {
        LOG("sendSecureMessageResultRsp");
    }

    @Override
    public void deleteUserRsp(int status) {
        LOG("deleteUserRsp");
    }

    /**
     * Stores the activity that initSdkRsp and enrollLocalAuthentifiersRsp call into.
     */
    public void setActvity(MainActivity mActivity) {
        this.mActivity = mActivity;
    }
}
