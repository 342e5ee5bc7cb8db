package com.syvitec.mobilesdk;

import android.app.Activity;

import java.nio.ByteBuffer;
import java.util.List;

/*
    Main interface to the SyvitecSDK
*/
@SuppressWarnings("UnusedReturnValue")
public interface XfaMobileSdkInterface {
    /*
        Status codes for API call responses
    */
    int XFA_SDK_STATUS_SUCCESS 		                        =0x00000000;
    /**
     * The codes are not numbered in declaration order: DIGITS_MISMATCH is 0x18 and sits among the
     * speech codes, while 0x14 to 0x17 follow it. Check the highest value in use, currently 0x18,
     * before adding a code.
     */
    int XFA_SDK_STATUS_INVALID_PARAMETERS                   =0x00000001;
    int XFA_SDK_STATUS_SDK_BUSY                             =0x00000002;
    int XFA_SDK_STATUS_NETWORK_ERROR                        =0x00000003;
    int XFA_SDK_STATUS_DEVICE_ENROLLED			            =0x00000004;
    int XFA_SDK_STATUS_DEVICE_NOT_ENROLLED			        =0x00000005;
    int XFA_SDK_STATUS_NEED_MORE_CREDS                      =0x00000006;
    int XFA_SDK_STATUS_BIO_ENROLL_CONTINUE                  =0x00000007;
    int XFA_SDK_STATUS_BIO_ENROLLED                         =0x00000008;
    int XFA_SDK_STATUS_UNKNOWN_ONE_TIME_CODE                =0x00000009;
    int XFA_SDK_STATUS_AUTHENTIFIER_MATCH_ERROR             =0x0000000a;
    int XFA_SDK_STATUS_AUTHENTIFIER_NOT_ENROLLED            =0x0000000b;
    int XFA_SDK_STATUS_BIO_ENROLL_FAILED                    =0x0000000c;

    /**
     * The speech codes 0x0d to 0x13, plus 0x18 below, describe voice samples; the other codes
     * describe the call itself.
     */
    int XFA_SDK_STATUS_BIO_SPEECH_TOO_SHORT                 =0x0000000d;
    int XFA_SDK_STATUS_BIO_SPEECH_TOO_LONG                  =0x0000000e;
    int XFA_SDK_STATUS_BIO_SPEECH_TOO_NOISY                 =0x0000000f;
    int XFA_SDK_STATUS_BIO_SPEECH_TOO_SOFT                  =0x00000010;
    int XFA_SDK_STATUS_BIO_SPEECH_TOO_LOUD                  =0x00000011;

    int XFA_SDK_STATUS_BIO_SPEECH_TRUNCATED                 =0x00000012;
    int XFA_SDK_STATUS_BIO_SPEECH_INCONSISTENT              =0x00000013;
    int XFA_SDK_STATUS_BIO_SPEECH_DIGITS_MISMATCH           =0x00000018;

    int XFA_SDK_STATUS_GENERIC_ERROR                        =0x00000014;
    int XFA_SDK_STATUS_NOT_INITIALIZED                      =0x00000015;
    int XFA_SDK_STATUS_INVALID_SDK_CODE                     =0x00000016;


    int XFA_SDK_STATUS_SDK_CODE_MISMATCH                    =0x00000017;


    /**
     * Negative sentinel kept apart from every success or error code, which are all zero or above.
     */
    int XFA_SDK_STATUS_INVALID					            =-1;


    /*
        Constants describing environments which may be accessed by the Mobile SDK
    */
    int XFA_ENVIRONMENT_TEST				=0;
    int XFA_ENVIRONMENT_PRODUCTION			=1;

    /**
     * Negative sentinel lying outside the TEST and PRODUCTION values.
     */
    int XFA_ENVIRONMENT_INVALID				=-1;


    /*
        Constants describing supported authentifier types
    */
    int XFA_AUTHENTIFIER_NONE					=0;

    int XFA_AUTHENTIFIER_TYPE_CLOUD_PASSWORD    =1;
    int XFA_AUTHENTIFIER_TYPE_CLOUD_VOICE_BIO   =2;
    int XFA_AUTHENTIFIER_TYPE_CLOUD_PATTERN     =3;
    /**
     * Value 4 is taken by this reserved entry, so the type numbers are not grouped by cloud versus
     * device kind.
     */
    int XFA_AUTHENTIFIER_TYPE_RESERVED          =4;
    int XFA_AUTHENTIFIER_TYPE_SAMSUNG_FINGERPRINT =5;
    int XFA_AUTHENTIFIER_TYPE_IOS_FINGERPRINT   =6;
    int XFA_AUTHENTIFIER_TYPE_CLOUD_STATIC_NFC  =7;



    /*
        Reasons to authenticate
     */
    int XFA_AUTHENTIFIER_REASON_NONE			=0;
    int XFA_AUTHENTIFIER_REASON_SECURE_MSG		=1;
    int XFA_AUTHENTIFIER_REASON_LOGIN			=2;
    int XFA_AUTHENTIFIER_REASON_ADD_RELATIONSHIP = 3;
    int XFA_AUTHENTIFIER_REASON_ADD_XFA_DEVICE = 4;

    /*
        Relationship STATUS
    */
    int XFA_RELATIONSHIP_STATUS_ACTIVE          =0;
    int XFA_RELATIONSHIP_STATUS_EXPIRED         =1;
    int XFA_RELATIONSHIP_STATUS_DELETED_BY_USER =2;
    int XFA_RELATIONSHIP_STATUS_DELETED_BY_ENTERPRISE = 3;
    /**
     * Default status of a new or reinitialised XfaRelationship until a parsed status attribute
     * replaces it.
     */
    int XFA_RELATIONSHIP_STATUS_INVALID         =-1;


    /*
        SDK Initialization and shutdown methods
    */
    int initSdk (Activity currentActivityL, String sdkCode, XfaMobileSdkEventInterface listener);
    int shutdownSdk ();

    /*
        Results are delivered asynchronously via the event interface provided @ initSdk time
    */
    int changeSyvitecEnvironment (int newEnvironment);

    int getSyvitecEnvironment ();

    /*
        Results are delivered asynchronously via the event interface provided @ initSdk time
    */
    int addDevice (String oneTimeCode);

    /*
        Results are delivered asynchronously via the event interface provided @ initSdk time
    */
    int deleteDevice ();

    /*
        Results are delivered asynchronously via the event interface provided @ initSdk time
    */
    int addRelationship (String inviteCode);

    /*
        Results are delivered asynchronously via the event interface provided @ initSdk time
    */
    int deleteRelationship (String associationId);

    /*
        Delete the user's data and relationships.

        Results are delivered asynchronously via the event interface provided @ initSdk time
    */
    int deleteUser ();

    /*
        Indicates whether the credential of the given authentifier type is enrolled.
    */
    boolean isAuthentifierEnrolled (int authentifierType);

    /*
        Returns a new phrase to be spoken for the voice bio engine.
    */
    String getNewVoiceBioPhrase ();

    /*
        addVoiceSample

        - supplies collected audio to the voice bio engine; lastSample marks the final sample
    */
    void addVoiceSample (ByteBuffer voiceSample, boolean lastSample);

    /*
        Cloud Authentifiers
    */
    int enrollCloudPassword (String newPassword);

    /**
     * authReason takes an XFA_AUTHENTIFIER_REASON_* value; the same reason and authUuid pair is
     * what cancelAuthentication accepts.
     */
    int verifyCloudPassword (String password, int authReason, String authUuid);

    int enrollCloudPattern (String pattern);

    int verifyCloudPattern (String pattern, int authReason, String authUuid);

    int enrollCloudStaticNfc (String tagUuid, String tagName);

    int verifyCloudStaticNfc (String tagUuid, int authReason, String authUuid);

    String getCloudStaticNfcAlias ();

    /**
     * Voice audio is supplied separately through addVoiceSample; the result arrives in
     * verifyCloudVoiceSignatureRsp.
     */
    int verifyCloudVoiceSignature (int authReason, String authUuid);

    int enrollCloudVoiceSignature (boolean bioEnrollmentComplete);

    /*
        cancelAuthentication

        Cancels a pending authentication for the given reason and id.
    */
    int cancelAuthentication (int authReason, String authUuid);

    /*
        reportLocalAuthentifierAttempt ()

        Results are delivered asynchronously via the event interface provided @ initSdk time
     */
    int reportLocalAuthentifierAttempt (int reportedAuthentifierType, boolean authSuccessful, int bioMatchingStatus, String authDescription);

     /*
        confirmLogin

        Results are delivered asynchronously via the event interface provided @ initSdk time
    */
    int confirmLogin (String confirmationCode);

    /*
        enrollLocalAuthentifiers

        Results are delivered asynchronously via the event interface provided @ initSdk time
    */
    int enrollLocalAuthentifiers (List<XfaLocalAuthentifier> typeList);

    /*
        Access to the user's XFA relationships
    */
    XfaRelationship getRelationship (String relationshipId);
    /**
     * Index-based access that pairs with getNumberOfRelationships.
     */
    XfaRelationship getRelationshipAtIndex (int index);

    /*
        Results are delivered asynchronously via the event interface provided @ initSdk time
    */
    int retrieveSecureMessage (String secureMessageUuid);

    int sendSecureMessageResult (XfaSecureMessage secureMsg);

    /*
        Status queries
        - current failed authentifier count
    */
    int getCurrentFailedCredentialCount ();

    /* Additional configuration & Status Queries ()
    */

    int getAuthentifierCacheExpiration();

    /**
     * The duration is in minutes; the result arrives in assignAuthentifierCacheExpirationRsp.
     */
    int assignAuthentifierCacheExpiration (int minutes);

    /**
     * The returned int is a call status; the cached flag itself arrives in
     * isAuthentifierCachedRsp.
     */
    int isAuthentifierCached (int authentifierType);

    int getNumberOfRelationships ();

    /**
     * The language list arrives as a String array in getAvailableBiometricLanguagesRsp, not as
     * this return value.
     */
    int getAvailableBiometricLanguages ();

    int assignBiometricLanguage (String language);

    String getConfiguredBiometricLanguage ();

    boolean isDeviceEnrolled ();

}
