/*
 * Wraps a background service core in a single request/response state machine for device
 * enrollment, relationships, logins, cloud and local credential checks and secure messages. Each
 * public request checks its arguments and the SDK state, hands the work to xfaCore.instance, and
 * records a pending WAITING state in currentSdkState. When the core finishes, it calls a
 * handleXfa...Callback method. That method moves onto the activity's UI thread, resets the state
 * to READY, and uses the pending state to pick which enterpriseCallbackObject response to call.
 * Startup runs in order: initSdk starts the XfaCore service, then handleXfaRouterStartedCallback
 * unlocks it, then handleXfaUserStateCallback completes it. Return codes used throughout are 0
 * accepted, 1 bad argument, 2 busy, 21 not initialized, 4 enrolled and 5 not enrolled.
 */
package com.syvitec.mobilesdk;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;

import java.nio.ByteBuffer;
import java.util.List;

public class XfaMobileSdk implements XfaMobileSdkInterface {

    private XfaMobileSdkEventInterface enterpriseCallbackObject = null;
    private XfaCore xfaCore = null;

    /**
     * States held in currentSdkState. READY is the only state in which doSdkStatusChecks accepts a
     * new request. Each WAITING state names the request whose callback is pending, so the shared
     * callbacks below can tell which app response to deliver.
     */
    private static final int XFA_SDK_STATE_STOPPED = 0;
    private static final int XFA_SDK_STATE_READY = 1;
    private static final int XFA_SDK_STATE_STARTING = 2;
    private static final int XFA_SDK_STATE_WAITING_FOR_SERVER_RSP = 3;
    private static final int XFA_SDK_STATE_WAITING_FOR_CHECK_RELATIONSHIP_CODE = 4;
    private static final int XFA_SDK_STATE_WAITING_FOR_VERIFY_PWD = 5;
    private static final int XFA_SDK_STATE_WAITING_FOR_VERIFY_PTRN = 6;
    private static final int XFA_SDK_STATE_WAITING_FOR_VERIFY_VOICE_BIO = 7;
    private static final int XFA_SDK_STATE_WAITING_FOR_VERIFY_LOCAL_AUTH = 8;
    private static final int XFA_SDK_STATE_WAITING_FOR_ENROLL_PWD = 9;
    private static final int XFA_SDK_STATE_WAITING_FOR_ENROLL_PTRN = 10;
    private static final int XFA_SDK_STATE_WAITING_FOR_ENROLL_VOICE_BIO = 11;
    private static final int XFA_SDK_STATE_WAITING_FOR_ENROLL_LOCAL_AUTH = 12;
    private static final int XFA_SDK_STATE_WAITING_FOR_SET_AUTH_EXPIRY = 13;
    private static final int XFA_SDK_STATE_WAITING_FOR_TOGGLE_DEBUG = 14;
    /**
     * Used only during startup, so handleXfaUserStateCallback can tell the startup query apart
     * from the cache query that isAuthentifierCached starts.
     */
    private static final int XFA_SDK_STATE_STARTING_WAITING_FOR_SERVER_RSP = 15;
    private static final int XFA_SDK_STATE_WAITING_FOR_CHECK_AUTH_CACHE = 16;
    private static final int XFA_SDK_STATE_WAITING_FOR_ENROLL_NFC = 17;
    private static final int XFA_SDK_STATE_WAITING_FOR_VERIFY_NFC = 18;
    private static final int XFA_SDK_STATE_WAITING_FOR_SAVE_BIOLANG = 19;
    private static final int XFA_SDK_STATE_WAITING_FOR_GET_BIOLANG_LIST = 20;
    private static final int XFA_SDK_STATE_WAITING_FOR_CHECK_LOGIN_CODE = 21;

    /**
     * Intermediate step of voice enrollment: the phrase is being saved, and the config-update
     * callback then starts the enrollment itself.
     */
    private static final int XFA_SDK_STATE_WAITING_TO_ENROLL_VB_SAVING_LANG = 22;
    /**
     * Set by sendSecureMessageResult; while it holds, handleXfaAddRelationshipCallback drops its
     * result instead of reporting it.
     */
    private static final int XFA_SDK_STATE_WAITING_FOR_TRANS_RSP = 23;

    /**
     * Shared by every request and callback. A request that sets a WAITING state makes every
     * state-checked request return 2 until its callback puts the state back to READY.
     */
    private int currentSdkState = XFA_SDK_STATE_STOPPED;
    private static XfaMobileSdk globalInstance = null;
    /**
     * Authentifier type saved by isAuthentifierCached, so the user-state callback knows which type
     * to test.
     */
    private int currentAuthType = 0;
    private Activity appContext = null;
    /**
     * Held only between initSdk and handleXfaRouterStartedCallback, which passes it to unlockSdk
     * and then clears it.
     */
    private String unlockKey = null;
    /**
     * Set by the router-start, user-state and add-device callbacks, and cleared by shutdownSdk or
     * a failed startup; doSdkStatusChecks returns 21 while it is false.
     */
    private boolean sdkInitialized = false;
    private final static String emptyStr = "";
    /**
     * Set when add device answers with status 6 and cleared on status 0. While it is set, the
     * verifyCloud methods skip the enrolled-device check, so a credential can be checked before
     * the device is added.
     */
    private boolean needCredsForAddDevice = false;
    /**
     * Association id from the latest code check, used by the login callback to look up the
     * relationship it reports.
     */
    private String lastAssnForOperation = null;
    /**
     * The isText flag given to enrollCloudVoiceSignature, kept until the phrase save completes.
     */
    private boolean lastVbEnrollmentType = false;
    /**
     * Phrase from the last getNewVoiceBioPhrase call with spaces removed, so "one two" becomes
     * "onetwo". It is saved at enrollment and sent at verification when a biometric language is
     * set.
     */
    private String lastBioPhraseStr = null;
    /**
     * Last one-time code sent for checking, cleared when its check fails. After a successful
     * check, lastOneTimeCodeIsLogin records whether it was a login code (true) or a relationship
     * code (false).
     */
    private String lastOneTimeCode = null;
    private boolean lastOneTimeCodeIsLogin = false;


    /**
     * Creates the single instance on the first call, and later calls return the same object. All
     * fields are therefore shared by every caller in the app.
     */
    public static XfaMobileSdk instance() {
        if (globalInstance == null) {
            globalInstance = new XfaMobileSdk();
        }
        return globalInstance;
    }

    private XfaMobileSdk() {
        currentSdkState = XFA_SDK_STATE_STOPPED;
    }

    /**
     * Compares character by character. An empty prefix gives true, and a prefix longer than
     * rootStr gives false before any index can run past the end of rootStr.
     */
    private static boolean startsWith(String rootStr, String prefix) {
        if (prefix.length() > rootStr.length()) {
            return false;
        }

        for (int i = 0; i < prefix.length(); i++) {
            if (rootStr.charAt(i) != prefix.charAt(i)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Order matters: an uninitialized SDK reports 21 even when its state is also not READY, and
     * any pending request gives 2.
     */
    private int doSdkStatusChecks() {
        if (sdkInitialized == false) {
            return 21;
        }
        if (currentSdkState != XFA_SDK_STATE_READY) {
            return 2;
        }

        return 0;
    }

    /**
     * Adds the enrollment requirement on top of the status checks. A status error comes first,
     * then 5 when the device is not enrolled, otherwise 0.
     */
    private int doStandardFunctionChecks() {
        int retVal = doSdkStatusChecks();

        if (retVal != 0) {
            return retVal;
        }

        if (isDeviceEnrolled() == false) {
            return 5;
        }

        return 0;
    }

    /**
     * Strips a leading "xfa:" prefix, so "xfa:ABCD" becomes "ABCD" and "ABCD" is returned as is. A
     * null token maps to the empty string, so callers never pass null on to the core.
     */
    private String getCleanToken(String token) {
        String returnString = emptyStr;

        if (token == null) {
            return returnString;
        }

        if (startsWith(token, "xfa:") == true) {
            returnString = token.substring(4, token.length());
        } else {
            returnString = token;
        }

        return returnString;
    }

    // 4 = device enrolled, 5 = device not enrolled
    private int getDeviceStatus() {
        // A core device state of 0 means enrolled (4); any other value gives 5.
        int returnVal = 5;

        if (xfaCore.instance.getDeviceState() == 0) {
            returnVal = 4;
        }

        return returnVal;
    }

    /**
     * A null or empty id returns null without querying the core.
     */
    public XfaRelationship getRelationship(String associationId) {
        if (associationId == null) {
            return null;
        }

        if (associationId.length() == 0) {
            return null;
        }

        return xfaCore.instance.getAssociation(associationId);
    }


    /**
     * Returns 1 for missing arguments and 2 while a startup or server request is pending. If the
     * SDK is already past startup, it only returns the device status, 4 or 5. Otherwise it returns
     * 0, and the real result arrives later through initSdkRsp.
     */
    public int initSdk(Activity appContext, String securityKey, XfaMobileSdkEventInterface callbackObj) {
        if (callbackObj == null || securityKey == null || appContext == null || securityKey.length() == 0) {
            return 1;
        }

        if (currentSdkState == XFA_SDK_STATE_STARTING_WAITING_FOR_SERVER_RSP || currentSdkState == XFA_SDK_STATE_WAITING_FOR_SERVER_RSP) {
            return 2;
        }

        if (currentSdkState != XFA_SDK_STATE_STOPPED && currentSdkState != XFA_SDK_STATE_STARTING) {
            return getDeviceStatus();
        }

        unlockKey = securityKey;
        enterpriseCallbackObject = callbackObj;
        this.appContext = appContext;
        // From STOPPED, the core service is launched with the key in the "id" extra, and startup
        // goes on in handleXfaRouterStartedCallback. From STARTING, left by a failed startup, the
        // core is already running, so only the user state is queried again.
        if (currentSdkState == XFA_SDK_STATE_STOPPED) {
            currentSdkState = XFA_SDK_STATE_STARTING_WAITING_FOR_SERVER_RSP;
            Intent intent = new Intent(this.appContext, XfaCore.class);
            intent.putExtra("id", securityKey);
            this.appContext.startService(intent);
        } else {
            currentSdkState = XFA_SDK_STATE_STARTING_WAITING_FOR_SERVER_RSP;
            xfaCore.instance.doQueryUserState();
        }

        return 0;
    }

    /**
     * Allowed only when initialized and READY. The core is told to quit and the state goes back to
     * STOPPED, so a later initSdk launches the service again.
     */
    public int shutdownSdk() {
        if (sdkInitialized == false) {
            return 21;
        }

        if (currentSdkState != XFA_SDK_STATE_READY) {
            return 2;
        }

        xfaCore.instance.quit();
        sdkInitialized = false;
        currentSdkState = XFA_SDK_STATE_STOPPED;

        return 0;
    }


    public int addDevice(String token) {
        if (token == null) {
            return 1;
        }
        // The minimum length of 4 is counted before any "xfa:" prefix is stripped.
        if (token.length() < 4) {
            return 1;
        }
        if (sdkInitialized == false) {
            return 21;
        }
        // Unlike doSdkStatusChecks, only a pending server request blocks this call; the other
        // WAITING states do not.
        if (currentSdkState == XFA_SDK_STATE_WAITING_FOR_SERVER_RSP) {
            return 2;
        }

        if (isDeviceEnrolled() == false) {
            token = getCleanToken(token);

            // Capability 1 is set only when the device reports an NFC adapter, and it is set
            // before the add request goes out.
            if (null != NfcAdapter.getDefaultAdapter(this.appContext)) {
                xfaCore.instance.setDeviceCapabilities(1);
            }

            xfaCore.instance.addXfaDevice(token);
            currentSdkState = XFA_SDK_STATE_WAITING_FOR_SERVER_RSP;
            return 0;
        } else {
            // An already enrolled device returns 4 and sends nothing.
            return 4;
        }
    }


    /**
     * The result arrives through handleXfaDelDeviceCallback. That callback sees a state other than
     * the environment toggle and calls deleteDeviceRsp.
     */
    public int deleteDevice() {
        int errReturn = doStandardFunctionChecks();

        if (errReturn != 0) {
            return errReturn;
        }

        xfaCore.instance.doDeleteDevice();
        currentSdkState = XFA_SDK_STATE_WAITING_FOR_SERVER_RSP;

        return 0;
    }


    /**
     * The result arrives through handleXfaDelUserCallback, which marks the device not enrolled on
     * success.
     */
    public int deleteUser() {
        int errReturn = doStandardFunctionChecks();

        if (errReturn != 0) {
            return errReturn;
        }

        xfaCore.instance.doDeleteUser();
        currentSdkState = XFA_SDK_STATE_WAITING_FOR_SERVER_RSP;

        return 0;
    }


    public boolean isDeviceEnrolled() {
        int status = getDeviceStatus();

        if (4 == status) {
            return true;
        }

        return false;
    }

    public int assignAuthentifierCacheExpiration(int cacheExpiration) {
        // Accepts 0 through 3600 inclusive, so -1 or 3601 return 1. The value is saved with the
        // user info, and the config-update callback reports it through
        // assignAuthentifierCacheExpirationRsp.
        if (cacheExpiration < 0 || cacheExpiration > 3600) {
            return 1;
        }

        int errReturn = doStandardFunctionChecks();

        if (errReturn != 0) {
            return errReturn;
        }

        xfaCore.instance.setCredentialExpiry(cacheExpiration);
        xfaCore.instance.saveUserInfo();
        currentSdkState = XFA_SDK_STATE_WAITING_FOR_SET_AUTH_EXPIRY;

        return 0;
    }


    public int getAuthentifierCacheExpiration() {
        int errReturn = doStandardFunctionChecks();

        if (errReturn != 0) {
            // Gives -1 instead of an error code, because any non-negative value is a valid expiry.
            return -1;
        }

        return xfaCore.instance.getCredentialExpiry();
    }

    public int getCurrentFailedCredentialCount() {
        // Needs only initialization and READY, not enrollment; -1 signals failure.
        int errReturn = doSdkStatusChecks();

        if (errReturn != 0) {
            return -1;
        }

        return xfaCore.instance.getCredentialAttempts();
    }

    // 0 = debug environment, 1 = production environment
    public int getSyvitecEnvironment() {
        int errReturn = doSdkStatusChecks();

        if (errReturn != 0) {
            return -1;
        }

        if (xfaCore.instance.getConfigDebug() == true) {
            return 0;
        } else {
            return 1;
        }
    }


    /**
     * Stored in user-info slot 12. getConfiguredBiometricLanguage reads that slot, and the voice
     * methods test it for emptiness. The result comes through the config-update callback.
     */
    public int assignBiometricLanguage(String lang) {
        if (lang == null) {
            return 1;
        }

        int errReturn = doStandardFunctionChecks();

        if (errReturn != 0) {
            return errReturn;
        }

        xfaCore.instance.setUserInfoVal(12, lang);
        xfaCore.instance.saveUserInfo();
        currentSdkState = XFA_SDK_STATE_WAITING_FOR_SAVE_BIOLANG;

        return 0;
    }

    /**
     * Requests system info from the core; handleXfaGetSystemInfoCallback then reads and splits the
     * language list.
     */
    public int getAvailableBiometricLanguages() {
        int errReturn = doStandardFunctionChecks();

        if (errReturn != 0) {
            return errReturn;
        }

        xfaCore.instance.getSystemInfo();
        currentSdkState = XFA_SDK_STATE_WAITING_FOR_GET_BIOLANG_LIST;

        return 0;
    }

    public String getConfiguredBiometricLanguage() {
        int errReturn = doSdkStatusChecks();

        if (errReturn != 0) {
            return null;
        }

        return xfaCore.instance.getUserInfoVal(12);
    }


    /**
     * Only type 5 entries change the values. Both counters start at 0 and are not reset inside the
     * loop, so the enrolled value is 16 when any type 5 entry is enrolled. For example, [type 5
     * enrolled, type 5 not enrolled] still gives 16. The setters run on every pass, so the final
     * values are what the core keeps.
     */
    public int enrollLocalAuthentifiers(List<XfaLocalAuthentifier> authList)
    {
        if (authList == null || authList.size() == 0) {
            return 1;
        }

        int errReturn = doStandardFunctionChecks();

        if (errReturn != 0) {
            return errReturn;
        }

        int enrolledCreds = 0;
        int availableCreds = 0;

        for (int i=0; i<authList.size(); i++) {
            XfaLocalAuthentifier locAuth = authList.get(i);

            switch (locAuth.authentifierType) {
                case 5:
                    availableCreds = 16;
                    if (locAuth.enrolled) {
                        enrolledCreds = 16;
                    }
                    break;
            }

            xfaCore.instance.setLocalAvailableCreds(availableCreds);
            xfaCore.instance.setLocalEnrolledCreds(enrolledCreds);
        }

        // No response callback is awaited: the state returns to READY right after publishing.
        xfaCore.instance.doPublishLocalAuthentifiers();
        currentSdkState = XFA_SDK_STATE_READY;

        return 0;
    }



    // ASSOCIATION RELATED METHODS -----------------------------------------
    //

    public int getNumberOfRelationships() {
        // Read straight from the core, with no state checks.
        return xfaCore.instance.getNumAssns();
    }

    public XfaRelationship getRelationshipAtIndex(int index) {
        return xfaCore.instance.getAssociationAtIndex(index);
    }

    /**
     * Works in two steps. A new code is first checked with doCodeQuery, and
     * handleXfaCodeCheckCallback starts the association if the check passes.
     */
    public int addRelationship(String token)
    {
        if (token == null) {
            return 1;
        }
        if (token.length() < 4) {
            return 1;
        }

        int errReturn = doStandardFunctionChecks();
        if (errReturn != 0) {
            return errReturn;
        }

        token = getCleanToken(token);
        // When the same code is passed again after it passed a check as a relationship code, the
        // check is skipped and the association starts directly. A code that passed as a login code
        // returns 1 instead.
        if (lastOneTimeCode != null) {
            if (token.compareTo(lastOneTimeCode) == 0) {
                if (lastOneTimeCodeIsLogin == true) {
                    return 1;
                }

                currentSdkState = XFA_SDK_STATE_WAITING_FOR_SERVER_RSP;
                xfaCore.instance.doAssociation(0);

                return 0;
            }
        }

        // Remembered before the check, so the callback and a repeated call can compare against it.
        lastOneTimeCode = token;

        xfaCore.instance.doCodeQuery(lastOneTimeCode, false);

        currentSdkState = XFA_SDK_STATE_WAITING_FOR_CHECK_RELATIONSHIP_CODE;

        return 0;
    }

    public int deleteRelationship(String associationId) {
        if (associationId == null) {
            return 1;
        }
        if (associationId.length() == 0) {
            return 1;
        }
        int errReturn = doStandardFunctionChecks();

        if (errReturn != 0) {
            return errReturn;
        }

        // The result arrives through handleXfaDelRelationshipCallback.
        xfaCore.instance.doDeleteAssociation(associationId);
        currentSdkState = XFA_SDK_STATE_WAITING_FOR_SERVER_RSP;

        return 0;
    }


    /**
     * Mirrors addRelationship. Reusing a code that passed as a relationship code returns 1. On
     * success, the login callback reports the relationship found through lastAssnForOperation.
     */
    public int confirmLogin(String token) {
        if (token == null) {
            return 1;
        }
        if (token.length() < 4) {
            return 1;
        }

        int errReturn = doStandardFunctionChecks();
        if (errReturn != 0) {
            return errReturn;
        }

        token = getCleanToken(token);
        if (lastOneTimeCode != null) {
            if (token.compareTo(lastOneTimeCode) == 0) {
                if (lastOneTimeCodeIsLogin == false) {
                    return 1;
                }

                currentSdkState = XFA_SDK_STATE_WAITING_FOR_SERVER_RSP;
                xfaCore.instance.doLogin(0);

                return 0;
            }
        }

        lastOneTimeCode = token;
        xfaCore.instance.doCodeQuery(lastOneTimeCode, false);
        currentSdkState = XFA_SDK_STATE_WAITING_FOR_CHECK_LOGIN_CODE;

        return 0;
    }

    public int changeSyvitecEnvironment(int environment) {
        // Going by the 0 = debug, 1 = production mapping, only a switch to the other environment
        // is accepted. Asking for 1 while in production, or 0 while in debug, returns 1.
        if (environment != 1 && environment != 0) {
            return 1;
        }

        int errReturn = doSdkStatusChecks();
        if (errReturn != 0) {
            return errReturn;
        }

        boolean isDebug = xfaCore.instance.getConfigDebug();

        if (environment == 1) {
            if (isDebug == false) {
                return 1;
            }
        } else {
            if (isDebug == true) {
                return 1;
            }
        }

        // The switch works by deleting the device. handleXfaDelDeviceCallback flips the debug flag
        // only if the delete succeeds. Only the status checks apply, not enrollment.
        xfaCore.instance.doDeleteDevice();
        currentSdkState = XFA_SDK_STATE_WAITING_FOR_TOGGLE_DEBUG;

        return 0;
    }



    // CLOUD CREDENTIAL RELATED METHODS --------------------------------------
    //

    public int enrollCloudPassword(String password) {
        if (password == null) {
            return 1;
        }
        // Accepts 4 to 16 characters inclusive. The value is saved in user-info slot 1 and
        // confirmed through enrollCloudPasswordRsp from the config-update callback.
        if (password.length() < 4 || password.length() > 16) {
            return 1;
        }

        int errReturn = doStandardFunctionChecks();
        if (errReturn != 0) {
            return errReturn;
        }

        xfaCore.instance.setUserInfoVal(1, password);
        xfaCore.instance.saveUserInfo();
        currentSdkState = XFA_SDK_STATE_WAITING_FOR_ENROLL_PWD;

        return 0;
    }

    public int enrollCloudPattern(String pattern) {
        if (pattern == null) {
            return 1;
        }
        // Accepts 4 to 9 characters inclusive; the value is saved in slot 8 and confirmed through
        // enrollCloudPatternRsp.
        if (pattern.length() < 4 || pattern.length() > 9) {
            return 1;
        }

        int errReturn = doStandardFunctionChecks();
        if (errReturn != 0) {
            return errReturn;
        }

        xfaCore.instance.setUserInfoVal(8, pattern);
        xfaCore.instance.saveUserInfo();
        currentSdkState = XFA_SDK_STATE_WAITING_FOR_ENROLL_PTRN;

        return 0;
    }

    public int enrollCloudVoiceSignature(boolean isText) {
        int errReturn = doStandardFunctionChecks();
        if (errReturn != 0) {
            return errReturn;
        }

        // An empty slot 12 means no biometric language is set, so enrollment starts immediately.
        String biolang = xfaCore.instance.getUserInfoVal(12);
        if (biolang.isEmpty() == true) {
            xfaCore.instance.doBioEnrollment(isText);
            currentSdkState = XFA_SDK_STATE_WAITING_FOR_ENROLL_VOICE_BIO;
        } else {
            // enrollment continues once the phrase has been saved (see handleXfaConfigUpdateCallback)
            lastVbEnrollmentType = isText;
            // Saves the phrase kept by the last getNewVoiceBioPhrase call, so that call has to
            // come first for the saved phrase to be the one shown to the user.
            xfaCore.instance.setUserInfoVal(2, lastBioPhraseStr);
            xfaCore.instance.saveUserInfo();
            currentSdkState = XFA_SDK_STATE_WAITING_TO_ENROLL_VB_SAVING_LANG;
        }
        return 0;
    }


    public String getNewVoiceBioPhrase() {
        int errReturn = doSdkStatusChecks();
        if (errReturn != 0) {
            return null;
        }

        String returnPhrase = xfaCore.instance.getNewBioPhrase();
        // The caller gets the phrase as the core returned it, but a copy without spaces is kept
        // for enrollment and verification.
        lastBioPhraseStr = returnPhrase.replace(" ", "");
        return returnPhrase;
    }


    public int enrollCloudStaticNfc(String nfcSerialNumber, String nfcAlias) {
        if (nfcSerialNumber == null) {
            return 1;
        }
        // The serial number must be 20 to 2000 characters and the alias at most 48. A null or
        // empty alias leaves slot 11 unchanged, while the serial number always goes to slot 10.
        if (nfcSerialNumber.length() < 20 || nfcSerialNumber.length() > 2000) {
            return 1;
        }
        if (nfcAlias != null && nfcAlias.length() > 48) {
            return 1;
        }

        int errReturn = doStandardFunctionChecks();
        if (errReturn != 0) {
            return errReturn;
        }

        if (nfcAlias != null && nfcAlias.length() > 0) {
            xfaCore.instance.setUserInfoVal(11, nfcAlias);
        }
        xfaCore.instance.setUserInfoVal(10, nfcSerialNumber);
        xfaCore.instance.saveUserInfo();
        currentSdkState = XFA_SDK_STATE_WAITING_FOR_ENROLL_NFC;

        return 0;
    }

    public String getCloudStaticNfcAlias() {
        int errReturn = doStandardFunctionChecks();
        if (errReturn != 0) {
            return null;
        }

        return xfaCore.instance.getUserInfoVal(11);
    }


    public boolean isAuthentifierEnrolled(int authentifierType) {
        int errReturn = 0;

        // Types outside 1 to 7 return false without asking the core. False also comes back when
        // the SDK is uninitialized or busy, and the verify methods below depend on this check.
        if (authentifierType < 1 || authentifierType > 7) {
            return false;
        }

        errReturn = doSdkStatusChecks();

        if (errReturn != 0) {
            return false;
        }

        return xfaCore.instance.isCredentialEnrolled(authentifierType);
    }

    /**
     * Asynchronous: it stores the type and queries the user state. handleXfaUserStateCallback then
     * reports through isAuthentifierCachedRsp, testing the cache only when the type is enrolled
     * and reporting false otherwise.
     */
    public int isAuthentifierCached(int authentifierType) {
        if (authentifierType < 1 || authentifierType > 7) {
            return 1;
        }

        int errReturn = doStandardFunctionChecks();

        if (errReturn != 0) {
            return errReturn;
        }

        currentAuthType = authentifierType;
        currentSdkState = XFA_SDK_STATE_WAITING_FOR_CHECK_AUTH_CACHE;

        xfaCore.instance.doQueryUserState();

        return 0;
    }


    public int verifyCloudPassword(String password, int options, String assnId) {
        if (password == null || password.length() == 0) {
            return 1;
        }

        int errReturn = doSdkStatusChecks();

        if (errReturn != 0) {
            return errReturn;
        }

        // The enrollment check is skipped while needCredsForAddDevice is set, so an add device
        // that asked for credentials can be completed. Type 1 must be enrolled, otherwise 11 is
        // returned.
        if (needCredsForAddDevice == false && isDeviceEnrolled() == false) {
            return 5;
        }

        if (isAuthentifierEnrolled(1) == false) {
            return 11;
        }

        // A null assnId becomes the empty string here before it reaches the core.
        assnId = getCleanToken(assnId);

        xfaCore.instance.checkCredentials(1, password, options, assnId);
        currentSdkState = XFA_SDK_STATE_WAITING_FOR_VERIFY_PWD;

        return 0;
    }


    public int verifyCloudPattern(String pattern, int options, String assnId) {
        if (pattern == null || pattern.length() == 0) {
            return 1;
        }

        int errReturn = doSdkStatusChecks();
        if (errReturn != 0) {
            return errReturn;
        }

        if (needCredsForAddDevice == false && isDeviceEnrolled() == false) {
            return 5;
        }

        // Type 3 is the pattern type used in the enrollment check and in checkCredentials.
        if (isAuthentifierEnrolled(3) == false) {
            return 11;
        }

        assnId = getCleanToken(assnId);

        xfaCore.instance.checkCredentials(3, pattern, options, assnId);
        currentSdkState = XFA_SDK_STATE_WAITING_FOR_VERIFY_PTRN;

        return 0;
    }

    public int verifyCloudVoiceSignature(int options, String assnId) {
        int errReturn = doSdkStatusChecks();
        if (errReturn != 0) {
            return errReturn;
        }

        if (needCredsForAddDevice == false && isDeviceEnrolled() == false) {
            return 5;
        }

        if (isAuthentifierEnrolled(2) == false) {
            return 11;
        }

        assnId = getCleanToken(assnId);

        // With a biometric language set, the spaceless phrase from the last getNewVoiceBioPhrase
        // call is sent as the value to check; otherwise an empty string is sent.
        String lastbiolang = xfaCore.instance.getUserInfoVal(12);
        if (lastbiolang.isEmpty() == false) {
            xfaCore.instance.checkCredentials(2, lastBioPhraseStr, options, assnId);
        } else {
            xfaCore.instance.checkCredentials(2, emptyStr, options, assnId);
        }
        currentSdkState = XFA_SDK_STATE_WAITING_FOR_VERIFY_VOICE_BIO;

        return 0;
    }


    public int verifyCloudStaticNfc(String nfcSerialNumber, int options, String assnId) {
        if (nfcSerialNumber == null || nfcSerialNumber.length() == 0) {
            return 1;
        }

        int errReturn = doSdkStatusChecks();
        if (errReturn != 0) {
            return errReturn;
        }

        if (needCredsForAddDevice == false && isDeviceEnrolled() == false) {
            return 5;
        }

        // Type 7 is checked for enrollment and passed to checkCredentials with the raw serial
        // number.
        if (isAuthentifierEnrolled(7) == false) {
            return 11;
        }

        assnId = getCleanToken(assnId);

        xfaCore.instance.checkCredentials(7, nfcSerialNumber, options, assnId);
        currentSdkState = XFA_SDK_STATE_WAITING_FOR_VERIFY_NFC;

        return 0;
    }


    // LOCAL AUTHENTIFIER RELATED METHODS --------------------------
    //

    public int reportLocalAuthentifierAttempt(int authentifierType, boolean success,
                                              int failedCount, String assnId) {
        boolean localCred = false;
        // Only types 5 and 6 are accepted; any other type returns 1.
        switch (authentifierType) {
            case 5:
            case 6:
                localCred = true;
                break;
        }

        if (localCred == false) {
            return 1;
        }

        int errReturn = doStandardFunctionChecks();
        if (errReturn != 0) {
            return errReturn;
        }

        // The outcome is sent as a string, with "0" for success and "1" for failure. failedCount
        // travels in the options argument, and the result comes back through
        // reportLocalAuthentifierAttemptRsp.
        String successStr = "1";
        if (success) {
            successStr = "0";
        }

        if (assnId == null) {
            assnId = emptyStr;
        }
        xfaCore.instance.checkCredentials(authentifierType, successStr, failedCount, assnId);
        currentSdkState = XFA_SDK_STATE_WAITING_FOR_VERIFY_LOCAL_AUTH;

        return 0;
    }


    // CONFIRMATION RELATED METHODS --------------------------------
    //

    public int retrieveSecureMessage(String secureMessageId) {
        if (secureMessageId == null || secureMessageId.length() == 0) {
            return 1;
        }

        int errReturn = doStandardFunctionChecks();
        if (errReturn != 0) {
            return errReturn;
        }

        // The message comes back through handleXfaGetTransactionCallback.
        xfaCore.instance.getSecureMessageDetails(secureMessageId);

        currentSdkState = XFA_SDK_STATE_WAITING_FOR_SERVER_RSP;

        return 0;
    }

    public int cancelAuthentication(int category, String authId) {
        return 0;
    }


    public int sendSecureMessageResult(XfaSecureMessage secureMessageDetails) {
        if (secureMessageDetails == null) {
            return 1;
        }

        int errReturn = doStandardFunctionChecks();
        if (errReturn != 0) {
            return errReturn;
        }

        // Sends the message id, response status and data. The state set below also makes the
        // add-relationship callback drop its result until the transaction response arrives.
        xfaCore.instance.doTransactionResponse(secureMessageDetails.getSecureMsgId(), secureMessageDetails.getRspStatus(), secureMessageDetails.getRspData());

        currentSdkState = XFA_SDK_STATE_WAITING_FOR_TRANS_RSP;

        return 0;
    }


    public void addVoiceSample(ByteBuffer sound, boolean clear) {
        // Returns without effect when the SDK is not initialized or is busy.
        int errReturn = doSdkStatusChecks();

        if (errReturn != 0) {
            return;
        }

        // Passing clear starts a new recording before the sample is appended, so the first sample
        // of a recording passes true.
        if (clear) {
            xfaCore.instance.initNewRecording();
        }
        xfaCore.instance.addRecordingData(sound, 0);
    }


    // Callback routines
    public void handleXfaRouterStartedCallback(final int status) {
        // Second startup step, run on the UI thread: it unlocks the core with the saved key and
        // then discards the key.
        appContext.runOnUiThread(new Runnable() {
            public void run() {
                xfaCore.instance.unlockSdk(unlockKey);
                sdkInitialized = true;
                unlockKey = null;

                // A device that is not enrolled becomes READY at once and reports 5. An enrolled
                // one keeps the startup state and queries the user state, so
                // handleXfaUserStateCallback finishes startup.
                if (isDeviceEnrolled() == false) {
                    currentSdkState = XFA_SDK_STATE_READY;
                    enterpriseCallbackObject.initSdkRsp(5);
                } else {
                    xfaCore.instance.doQueryUserState();
                }
            }
        });
    }


    public void handleXfaUserStateCallback(final int status) {
        appContext.runOnUiThread(new Runnable() {
            public void run() {
                // The pending state picks between three cases: startup, the cache query from
                // isAuthentifierCached, and any other state, which only returns to READY.
                if (currentSdkState == XFA_SDK_STATE_STARTING_WAITING_FOR_SERVER_RSP) {
                    currentSdkState = XFA_SDK_STATE_READY;

                    if (status == 0) {
                        sdkInitialized = true;

                        xfaCore.instance.loadAssociations();

                        // When the core's last server state is not 1, the device is marked not
                        // enrolled (state 1). getDeviceStatus then reports 5 rather than 4.
                        if (xfaCore.instance.getLastServerState() != 1) {
                            xfaCore.instance.setDeviceState(1);
                        }

                        enterpriseCallbackObject.initSdkRsp(getDeviceStatus());
                    } else {
                        // Status 5 marks the device not enrolled but still finishes startup in
                        // READY. Any other status sets STARTING and reports the failure.
                        if (status == 5) {
                            xfaCore.instance.setDeviceState(1);

                            sdkInitialized = true;

                            enterpriseCallbackObject.initSdkRsp(status);
                        } else {
                            currentSdkState = XFA_SDK_STATE_STARTING;

                            // a later initSdk() call queries the user state again
                            sdkInitialized = false;

                            enterpriseCallbackObject.initSdkRsp(status);
                        }
                        return;
                    }
                } else if (currentSdkState == XFA_SDK_STATE_WAITING_FOR_CHECK_AUTH_CACHE) {
                    boolean enrolled = xfaCore.instance.isCredentialEnrolled(currentAuthType);
                    boolean authCached = false;

                    if (enrolled) {
                        authCached = xfaCore.instance.isAuthentifierCached(currentAuthType);
                    }

                    // The state is reset before the app callback, so the app can start a new
                    // request from inside isAuthentifierCachedRsp.
                    currentSdkState = XFA_SDK_STATE_READY;

                    enterpriseCallbackObject.isAuthentifierCachedRsp(status, authCached);
                } else {
                    currentSdkState = XFA_SDK_STATE_READY;
                }
            }
        });
    }


    public void handleXfaAddDeviceCallback(final int status, final int numFails, final XfaRelationship xfaAssn) {
        appContext.runOnUiThread(new Runnable() {
            public void run() {
                sdkInitialized = true;

                // A success counts as enrolled only when the core now holds a non-empty value in
                // user-info slot 0.
                String userGuid = xfaCore.instance.getUserInfoVal(0);

                if (status == 0 && userGuid != null && userGuid.length() != 0) {
                    xfaCore.instance.setDeviceState(0);
                }

                currentSdkState = XFA_SDK_STATE_READY;

                // Status 6 lets the verify methods accept a credential before enrollment, status 0
                // clears that, and other statuses leave the flag unchanged.
                if (status == 6) {
                    needCredsForAddDevice = true;
                } else if (status == 0) {
                    needCredsForAddDevice = false;
                }

                enterpriseCallbackObject.addDeviceRsp(status, numFails, xfaAssn);
            }
        });
    }

    public void handleXfaAddRelationshipCallback(final int status, final int numFails, final XfaRelationship xfaAssn) {
        appContext.runOnUiThread(new Runnable() {
            public void run() {
                // Ignored while a transaction response is pending, which leaves the state
                // untouched; otherwise the state returns to READY and the result is reported.
                if (XFA_SDK_STATE_WAITING_FOR_TRANS_RSP != currentSdkState) {
                    currentSdkState = XFA_SDK_STATE_READY;

                    enterpriseCallbackObject.addRelationshipRsp(status, numFails, xfaAssn);
                }
            }
        });
    }

    public void handleXfaLoginCallback(final int status, final int numFails) {
        appContext.runOnUiThread(new Runnable() {
            public void run() {
                currentSdkState = XFA_SDK_STATE_READY;

                XfaRelationship assn = null;

                // Only a successful login looks up the relationship stored by the code check; a
                // null or empty id gives null.
                if (status == 0) {
                    assn = getRelationship(lastAssnForOperation);
                }

                enterpriseCallbackObject.confirmLoginRsp(status, numFails, assn);
            }
        });
    }

    public void handleXfaDelDeviceCallback(final int status) {
        appContext.runOnUiThread(new Runnable() {
            public void run() {
                // This callback serves both deleteDevice and changeSyvitecEnvironment, so the
                // pending state is kept to choose which app callback to call.
                int tmpState = currentSdkState;

                currentSdkState = XFA_SDK_STATE_READY;
                // Success marks the device not enrolled in both cases. For an environment change
                // the debug flag flips only on success, so a failed delete keeps the current
                // environment.
                if (status == 0) {
                    xfaCore.instance.setDeviceState(1);
                }

                if (XFA_SDK_STATE_WAITING_FOR_TOGGLE_DEBUG == tmpState) {
                    if (status == 0) {
                        xfaCore.instance.toggleConfigDebug();
                    }
                    enterpriseCallbackObject.changeSyvitecEnvironmentRsp(status);
                } else {
                    enterpriseCallbackObject.deleteDeviceRsp(status);
                }
            }
        });
    }

    public void handleXfaDelUserCallback(final int status) {
        appContext.runOnUiThread(new Runnable() {
            public void run() {
                currentSdkState = XFA_SDK_STATE_READY;

                // A successful user delete also marks the device not enrolled, so the enrollment
                // checks then return 5.
                if (status == 0) {
                    xfaCore.instance.setDeviceState(1);
                }

                enterpriseCallbackObject.deleteUserRsp(status);
            }
        });
    }

    public void handleXfaDelRelationshipCallback(final int status) {
        appContext.runOnUiThread(new Runnable() {
            public void run() {
                currentSdkState = XFA_SDK_STATE_READY;

                enterpriseCallbackObject.delRelationshipRsp(status);
            }
        });
    }

    public void handleXfaEnrollVoiceBioCallback(final int status) {
        appContext.runOnUiThread(new Runnable() {
            public void run() {
                // This callback reports voice enrollment results directly. The config-update
                // callback sends the same response when its pending state is
                // WAITING_FOR_ENROLL_VOICE_BIO.
                currentSdkState = XFA_SDK_STATE_READY;

                enterpriseCallbackObject.enrollCloudVoiceSignatureRsp(status);
            }
        });
    }


    public void handleXfaConfigUpdateCallback(final int status) {
        appContext.runOnUiThread(new Runnable() {
            public void run() {
                // Every user-info save ends here, and the pending state saved before the reset
                // picks the response. A pending state not listed below only returns to READY.
                int tempState = currentSdkState;
                currentSdkState = XFA_SDK_STATE_READY;

                switch (tempState) {
                    case XFA_SDK_STATE_WAITING_FOR_SET_AUTH_EXPIRY:
                        enterpriseCallbackObject.assignAuthentifierCacheExpirationRsp(status);
                        break;

                    case XFA_SDK_STATE_WAITING_FOR_ENROLL_PWD:
                        enterpriseCallbackObject.enrollCloudPasswordRsp(status);
                        break;

                    case XFA_SDK_STATE_WAITING_TO_ENROLL_VB_SAVING_LANG:
                        // No response goes to the app for the phrase save. Enrollment starts with
                        // the saved text flag and the state is set back to waiting, so the
                        // enrollment result arrives later.
                        xfaCore.instance.doBioEnrollment(lastVbEnrollmentType);
                        currentSdkState = XFA_SDK_STATE_WAITING_FOR_ENROLL_VOICE_BIO;
                        break;

                    case XFA_SDK_STATE_WAITING_FOR_ENROLL_VOICE_BIO:
                        enterpriseCallbackObject.enrollCloudVoiceSignatureRsp(status);
                        break;

                    case XFA_SDK_STATE_WAITING_FOR_ENROLL_NFC:
                        enterpriseCallbackObject.enrollCloudStaticNfcRsp(status);
                        break;

                    case XFA_SDK_STATE_WAITING_FOR_ENROLL_PTRN:
                        enterpriseCallbackObject.enrollCloudPatternRsp(status);
                        break;

                    case XFA_SDK_STATE_WAITING_FOR_SAVE_BIOLANG:
                        enterpriseCallbackObject.assignBiometricLanguageRsp(status);
                        break;
                }
            }
        });
    }

    public void handleXfaCodeCheckCallback(final int status, final String assnId, final int numFails) {
        appContext.runOnUiThread(new Runnable() {
            public void run() {
                // Updated for every result, including failures and states other than the two code
                // checks.
                lastAssnForOperation = assnId;
                if (currentSdkState == XFA_SDK_STATE_WAITING_FOR_CHECK_RELATIONSHIP_CODE) {
                    // A failed check clears the code, so the next call with it is checked again,
                    // and reports with a null relationship. A passing check marks the code kind
                    // and goes straight on to the association, with no app call yet.
                    if (status != 0) {
                        lastOneTimeCode = null;
                        currentSdkState = XFA_SDK_STATE_READY;

                        enterpriseCallbackObject.addRelationshipRsp(status, numFails, null);
                    } else {
                        lastOneTimeCodeIsLogin = false;
                        currentSdkState = XFA_SDK_STATE_WAITING_FOR_SERVER_RSP;
                        xfaCore.instance.doAssociation(0);
                    }
                } else if (currentSdkState == XFA_SDK_STATE_WAITING_FOR_CHECK_LOGIN_CODE) {
                    // A passing login code is marked as a login code so a repeated confirmLogin
                    // can skip the check, and the login starts at once.
                    if (status == 0) {
                        lastOneTimeCodeIsLogin = true;
                        currentSdkState = XFA_SDK_STATE_WAITING_FOR_SERVER_RSP;
                        xfaCore.instance.doLogin(0);
                    } else {
                        lastOneTimeCode = null;
                        currentSdkState = XFA_SDK_STATE_READY;

                        enterpriseCallbackObject.confirmLoginRsp(status, numFails, null);
                    }
                }
            }
        });
    }

    public void handleXfaCredCheckCallback(final int status, final int numFails) {
        appContext.runOnUiThread(new Runnable() {
            public void run() {
                // Matches the five verify and report states. Any other pending state is only reset
                // to READY, with no app call.
                int tempState = currentSdkState;
                currentSdkState = XFA_SDK_STATE_READY;

                switch (tempState) {
                    case XFA_SDK_STATE_WAITING_FOR_VERIFY_PWD:
                        enterpriseCallbackObject.verifyCloudPasswordRsp(status, numFails);
                        break;
                    case XFA_SDK_STATE_WAITING_FOR_VERIFY_PTRN:
                        enterpriseCallbackObject.verifyCloudPatternRsp(status, numFails);
                        break;
                    case XFA_SDK_STATE_WAITING_FOR_VERIFY_VOICE_BIO:
                        enterpriseCallbackObject.verifyCloudVoiceSignatureRsp(status, numFails);
                        break;
                    case XFA_SDK_STATE_WAITING_FOR_VERIFY_NFC:
                        enterpriseCallbackObject.verifyCloudStaticNfcRsp(status, numFails);
                        break;
                    case XFA_SDK_STATE_WAITING_FOR_VERIFY_LOCAL_AUTH:
                        enterpriseCallbackObject.reportLocalAuthentifierAttemptRsp(status, numFails);
                        break;
                }
            }
        });
    }


    public void handleXfaTransactionRspCallback(final int status) {
        appContext.runOnUiThread(new Runnable() {
            public void run() {
                // Resetting to READY also ends the period in which add-relationship results are
                // dropped.
                currentSdkState = XFA_SDK_STATE_READY;

                enterpriseCallbackObject.sendSecureMessageResultRsp(status);
            }
        });
    }

    public void handleXfaGetTransactionCallback(final int status, final int numFails, final XfaSecureMessage secureMessage) {
        appContext.runOnUiThread(new Runnable() {
            public void run() {
                currentSdkState = XFA_SDK_STATE_READY;

                enterpriseCallbackObject.retrieveSecureMessageRsp(status, numFails, secureMessage);
            }
        });
    }


    public void handleXfaGetSystemInfoCallback(final int status) {
        appContext.runOnUiThread(new Runnable() {
            public void run() {
                currentSdkState = XFA_SDK_STATE_READY;

                // An empty list gives null to the app rather than an empty array; otherwise the
                // list is split on commas, so "a,b" gives two entries.
                String langList = xfaCore.instance.getBioLanguageList();
                String []bioLangList = null;

                if (langList.isEmpty() == false) {
                    bioLangList = langList.split(",");
                }

                enterpriseCallbackObject.getAvailableBiometricLanguagesRsp(status, bioLangList);
            }
        });
    }

}
