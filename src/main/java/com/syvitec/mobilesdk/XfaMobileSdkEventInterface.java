/*
 * Callbacks through which the SDK returns the outcome of its asynchronous requests, which go to
 * the listener passed to initSdk. There is one method per request, named after that request with
 * an Rsp suffix, and each takes the status as its first argument. Some add a result, such as a
 * relationship, a secure message, a cached flag or a language list.
 */
package com.syvitec.mobilesdk;

public interface XfaMobileSdkEventInterface {
    void initSdkRsp (int status);

    void reportLocalAuthentifierAttemptRsp (int status, int reason);

    void confirmLoginRsp (int status, int eUserAction, XfaRelationship userRelationship);

    void verifyCloudVoiceSignatureRsp (int status, int eAuthentifierType);

    void retrieveSecureMessageRsp (int status, int eRetreivalStatus, XfaSecureMessage secureMsg);

    void sendSecureMessageResultRsp (int status);

    void enrollLocalAuthentifiersRsp (int status);

    void enrollCloudVoiceSignatureRsp (int status);

    void verifyCloudStaticNfcRsp (int status, int authType);

    void enrollCloudStaticNfcRsp (int status);

    void verifyCloudPatternRsp (int status, int authType);

    void enrollCloudPatternRsp (int status);

    void verifyCloudPasswordRsp (int status, int authType);

    void enrollCloudPasswordRsp (int status);

    void deleteUserRsp (int status);

    void changeSyvitecEnvironmentRsp (int status);

    void addDeviceRsp (int status, int eUserAction, XfaRelationship userRelationship);

    void deleteDeviceRsp (int status);

    /**
     * The response status and the relationship arrive alongside status; addDeviceRsp and
     * confirmLoginRsp carry a user action code with the relationship instead.
     */
    void addRelationshipRsp (int status, int eResponseStatus, XfaRelationship userRelationship);

    void delRelationshipRsp (int status);

    void isAuthentifierCachedRsp (int status, boolean isCached);

    void assignAuthentifierCacheExpirationRsp (int status);

    void assignBiometricLanguageRsp (int status);

    void getAvailableBiometricLanguagesRsp (int status, String[] languages);
}
