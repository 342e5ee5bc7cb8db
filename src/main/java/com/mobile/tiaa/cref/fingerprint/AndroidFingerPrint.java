/*
 * Adapts the platform fingerprint authentication callback to a three-method interface, forwarding
 * errors, unrecognised fingers and success without keeping any state.
 */
package com.mobile.tiaa.cref.fingerprint;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/**
 * Listener handed to the platform FingerprintManager (API 23 and up). It passes each outcome of
 * an authentication session on to the AndroidFingerPrintCallbacks it was made with.
 */
@TargetApi(Build.VERSION_CODES.M)
public class AndroidFingerPrint extends FingerprintManager.AuthenticationCallback {

    /**
     * Receives the outcome of each platform fingerprint attempt.
     */
    public interface AndroidFingerPrintCallbacks {
        void onError(int errMsgId, String errString);

        void onFailure();

        void onSuccess();
    }

    private final AndroidFingerPrintCallbacks mCallbacks;

    public AndroidFingerPrint(AndroidFingerPrintCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // The message is turned into a String, with null becoming an empty string, so receivers
        // always get a String.
        mCallbacks.onError(errMsgId, errString == null ? "" : errString.toString());
    }

    @Override
    public void onAuthenticationFailed() {
        // Called for a finger that was read but not recognised; the platform keeps the session
        // going, unlike after onError.
        mCallbacks.onFailure();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // The result, including its crypto object, is not passed on.
        mCallbacks.onSuccess();
    }
}
