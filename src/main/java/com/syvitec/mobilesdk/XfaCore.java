/*
 * Runs an Android service that hosts a native authentication core through JNI and hands the core's
 * asynchronous results to the XfaMobileSdk singleton. On first start it launches one worker
 * thread. That thread builds an installation id, starts the native core and then sits in an event
 * loop. The core reports results through routerCoreCallback, which queues pooled event objects
 * under the instance lock and wakes the loop. The loop drains the queue, maps core status codes to
 * SDK codes and updates a cached, id-ordered map of relationships before calling the matching SDK
 * handler. Public methods share the same monitor, so they wait while the loop is processing
 * events.
 */
package com.syvitec.mobilesdk;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.syvitec.utilities.Base64Codec;
import com.syvitec.utilities.DataPool;
import com.syvitec.utilities.ProtectedDataPool;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TreeMap;

/**
 * Runs as a started service; its run method is the body of the single worker thread that owns the
 * native core and the event loop.
 */
public class XfaCore extends Service implements Runnable {
   //===============================================================================
   // Data

   // Callback event codes passed from the native core.
   
   private static final int CBE_CREDENTIAL_RESULT = 0;
   /**
    * These values arrive as eventCode in routerCoreCallback; processQueueEvent has a case for only
    * some of them, and any other code is dropped once its queued object goes back to the pool.
    */
   private static final int CBE_CONFIG_RESULT = 1;
   private static final int CBE_ADD_ASSN_RESULT = 2; 
   private static final int CBE_DEL_ASSN_RESULT = 3;
   private static final int CBE_ROUTER_STARTED = 4;
   private static final int CBE_TRANS_TIMEOUT = 5;
   private static final int CBE_NEW_TRANS = 6;
   private static final int CBE_CONNECTION_FAILED = 7;
   private static final int CBE_CREDENTIAL_TIMEOUT = 8;
   private static final int CBE_TRANSACTION_RESULT = 9;
   private static final int CBE_USER_RESET_RESULT = 10;
   private static final int CBE_LOGIN_REQ_RESULT = 11;
   private static final int CBE_CODE_QUERY_RESULT = 12;
   private static final int CBE_BIO_ENROLL_RESULT = 13;
   private static final int CBE_DECRYPT_TRANS_RESULT = 14;
   private static final int CBE_USER_STATE_RESULT = 15;
   private static final int CBE_DEL_DEVICE_RESULT = 16;
   private static final int CBE_GET_RESET_CODE_RESULT = 17;
   private static final int CBE_DEL_USER_RESULT = 18;
   private static final int CBE_CHK_CODE_TIMEOUT = 19;
   private static final int CBE_PUBLISH_LOCAL_AUTH_RESULT = 20;
   private static final int CBE_ADD_XFA_DEVICE_RESULT = 21;
   private static final int CBE_GET_SYSTEM_INFO_RESULT = 22;
   
   // Codes for server initiated events.

   private static final int CBE_GCM_DEL_ASSN_NOTIFY = 9997;
   /**
    * processQueueEvent has no case for these codes, so if they are queued they are consumed
    * without any SDK callback.
    */
   private static final int CBE_GCM_SEC_MSG_NOTIFY = 9998;
   private static final int CBE_JAVA_UI_LOADED = 9999;
   
   // Credential bit constants.

   public static final int CRED_BIT_NONE = 0x0000;
   /**
    * Each bit equals 1 << (type - 1) for the CRED_TYPE of the same name, which is the rule
    * getCredBitForType applies; for example CRED_TYPE_PIN 4 gives 0x8 and type 5 gives 0x10.
    */
   public static final int CRED_BIT_PWD = 0x0001;
   public static final int CRED_BIT_VOICE_BIO = 0x0002;
   public static final int CRED_BIT_PATTERN = 0x0004;
   public static final int CRED_BIT_PIN = 0x00008;
   public static final int CRED_BIT_SAMSUNG_FINGER = 0x00010;
     
   // Credential type constants. Used to indicate the type of a credential. 

   public static final int CRED_TYPE_NONE = 0;
   public static final int CRED_TYPE_PWD = 1;
   public static final int CRED_TYPE_VOICE_BIO = 2;
   public static final int CRED_TYPE_PATTERN = 3;
   public static final int CRED_TYPE_PIN = 4;
   public static final int CRED_TYPE_SAMSUNG_FINGER = 5;
   public static final int CRED_TYPE_IOS_FINGER = 6;
   public static final int CRED_TYPE_FACE = 8;   
   public static final int CRED_TYPE_MOBILE_AUTH = 9;
   /**
    * Type values need not rise in declaration order; STATIC_NFC is 7 and sits between FACE 8 and
    * the values below it, and the parsed needed-credential numbers from the core are compared
    * against these.
    */
   public static final int CRED_TYPE_STATIC_NFC = 7;

   // Device capability bit flags.

   public static final int DEVICE_CAP_BIT_NONE = 0;
   public static final int DEVICE_CAP_BIT_NFC = 0x01;
   
   // Status constants reported by the core for the outcome of asynchronous operations.

   public static final int DEVICE_MSG_STATUS_SUCCESS = 0;
   /**
    * Raw status values as sent by the core, not the codes the SDK handlers receive;
    * getSdkCodeFromCore translates them, and any value without a case becomes -1.
    */
   public static final int DEVICE_MSG_STATUS_ASSOCIATION_TIMEOUT = 1;
   public static final int DEVICE_MSG_STATUS_ASSOCIATION_BAD_CONFIRM = 2;
   public static final int DEVICE_MSG_STATUS_INCOMPATIBLE_VERSION = 3;    
   public static final int DEVICE_MSG_STATUS_NOT_ASSOCIATED = 5;
   public static final int DEVICE_MSG_STATUS_DEVICE_UNKNOWN = 6;
   public static final int DEVICE_MSG_STATUS_PWD_MATCH_ERROR = 9;
   public static final int DEVICE_MSG_STATUS_PWD_RULES_FAILURE = 10;
   public static final int DEVICE_MSG_STATUS_PWD_TOO_MANY_ATTEMPTS = 11;
   public static final int DEVICE_MSG_STATUS_PWD_EXPIRED = 12;
   public static final int DEVICE_MSG_STATUS_NEW_USER_EXISTS = 13;
   public static final int DEVICE_MSG_STATUS_DECRYPTION_PROBLEM = 14;
   public static final int DEVICE_MSG_STATUS_LOGIN_TIMEOUT = 15;
   public static final int DEVICE_MSG_STATUS_BIO_ENROLL_FAILED = 16;
   public static final int DEVICE_MSG_STATUS_BIO_ENROLL_CONTINUE = 17;
   public static final int DEViCE_MSG_STATUS_BIO_ENROLLED = 18;
   public static final int DEVICE_MSG_STATUS_UNKNOWN_OTC = 19;
   public static final int DEVICE_MSG_STATUS_NEED_MORE_CREDS = 20;
   public static final int DEVICE_MSG_STATUS_UNLOCK_CODE_REQD = 21;
   public static final int DEVICE_MSG_STATUS_UNLOCK_TOO_MANY_ATTEMPTS = 22;
   public static final int DEVICE_MSG_STATUS_LOGIN_CODE_FOUND = 23;
   public static final int DEVICE_MSG_STATUS_ASSN_CODE_FOUND = 24;
   public static final int DEVICE_MSG_STATUS_BIO_SPEECH_TOO_SHORT = 25;
   public static final int DEVICE_MSG_STATUS_BIO_SPEECH_TOO_LONG = 26;
   public static final int DEVICE_MSG_STATUS_BIO_SPEECH_TOO_NOISY = 27;
   public static final int DEVICE_MSG_STATUS_BIO_SPEECH_TOO_SOFT = 28;
   public static final int DEVICE_MSG_STATUS_BIO_SPEECH_TOO_LOUD = 29;
   public static final int DEVICE_MSG_STATUS_BIO_SPEECH_TRUNCATED = 30;
   public static final int DEVICE_MSG_STATUS_BIO_SPEECH_INCONSISTENT = 31;
   public static final int DEVICE_MSG_STATUS_USER_NO_EXIST = 32;
   public static final int DEVICE_MSG_STATUS_AUTH_NOT_ENROLLED = 35;
   public static final int DEVICE_MSG_STATUS_APP_AUTH_UNSUPPORTED = 36;
   public static final int DEVICE_MSG_STATUS_CREDENTIAL_FAILURE = 37;
   public static final int DEVICE_MSG_STATUS_INVALID_SDK_CODE = 38;
   public static final int DEVICE_MSG_STATUS_SDK_CODE_MISMATCH = 39;
   public static final int DEVICE_MSG_BIO_SPEECH_DIGITS_MISMATCH = 40;
   public static final int DEVICE_MSG_BIO_FACE_LIVENESS_FAILURE = 41;
   public static final int DEVICE_MSG_STATUS_GENERAL_FAILURE = 9999;
   public static final int DEVICE_MSG_STATUS_NETWORK_FAILURE = 10000;
   public static final int DEVICE_MSG_STATUS_TRANS_TIMED_OUT = 10001;
   public static final int DEVICE_MSG_STATUS_INVALID_USER_STATE = 10002;
   
   
   // The current state of the device. These states also affect the operations that can
   // be performed by the device.

   public static final int DEV_STATE_READY = 0;
   /**
    * Values exchanged with the native getDeviceState and setDeviceState calls.
    */
   public static final int DEV_STATE_FRESH_INSTALL = 1;
   public static final int DEV_STATE_LICENSE_SIGNED_OFF = 2;
   public static final int DEV_STATE_DEVICE_ADDED = 3;
   public static final int DEV_STATE_WAIT_BIO_VERIFY = 4;
   public static final int DEV_STATE_WAIT_EMAIL_CHANGE_CONFIRM = 5;
   public static final int DEV_STATE_WAIT_BIO_VERIFY_FIRST_TIME = 6;
   public static final int DEV_STATE_WAIT_AUTHENTIFIERS_FIRST_TIME = 7;   
   public static final int DEV_STATE_ACCT_RESET_ON_OTHER_DEVICE = 9;
   
   // User information item types.

   public static final int USER_TYPE_NAME = 0;
   /**
    * Field numbers for the native setUserInfoVal and getUserInfoVal calls.
    */
   public static final int USER_TYPE_PWD = 1;
   public static final int USER_TYPE_PHONE = 2;
   
   /**
    * These slots store a credential type as decimal text, which the getPrimary and getSecondary
    * authentifier helpers parse back with Integer.parseInt.
    */
   public static final int USER_BASIC_CRED1 = 3;
   public static final int USER_BASIC_CRED2 = 4;
   public static final int USER_RESTRICTED_CRED1 = 5;
   public static final int USER_RESTRICTED_CRED2 = 6;
   public static final int USER_CREDENTIAL_EXPIRY = 7;
   public static final int USER_PATTERN = 8;
   public static final int USER_PIN = 9;
   public static final int USER_STATIC_NFC = 10;
   public static final int USER_NFC_ALIAS = 11;
   public static final int USER_BIO_LANGUAGE = 12;

   // User state values.
   
   public static final int USTATE_ACTIVE = 1;
   public static final int USTATE_INACTIVE = 0;
   public static final int USTATE_WAIT_BIO_ENROLL = 4;
   public static final int USTATE_WAIT_RESET_CONFIRM = 5;
   public static final int USTATE_WAIT_INIT_CONFIRM = 2;
   public static final int USTATE_WAIT_UNLOCK_CONFIRM = 6;
   public static final int USTATE_WAIT_BIO_VERIFY = 7;
   public static final int USTATE_WAIT_CHANGE_CONFIRM = 8;
   public static final int USTATE_DOES_NOT_EXIST = -1;
   
   // Message parameter names.
   
   public static final String MSG_PARAM_TRANS_ID = "transId";
   
   // Message types used between the Activities and the XfaCore.
   
   public static final String MSG_TYPE_CODE_CHECK = "codeCheck";
   
   // "Intent" element names.
   
   public static final String INTENT_TYPE = "intentType";
   /**
    * Extras key that onStartCommand reads to fill sdkId before the worker thread starts.
    */
   public static final String ID_TAG = "id";
   public static final String EMPTY_STR = "";
   
   // The one and only instance of this class
   
   public static XfaCore instance = null;
   // The thread that is running the event loop

   private static Thread myThread = null;

   // Flag that is used to control the loop

   private boolean keepRunning = true;
   /**
    * When true, a router-started event triggers a user-state query instead of the router-started
    * SDK callback; the constructor sets it false.
    */
   private boolean autoCheckUserState;
   
   // Queued events from the native core. This list is implemented
   // as a queue by removing the head object before processing the queued event
   
   private List<XfaCoreCallbackObject> callbackEventQueue;
  
   /**
    * Supplies and takes back the objects that queueEvent fills and eventLoop consumes, so each
    * event reuses a pooled object instead of a fresh allocation.
    */
   private ProtectedDataPool<XfaCoreCallbackObject> callbackDataPool;
  
   // The base64 encoding object.
   
   private Base64Codec b64Codec;
   
   // Flag that is set when the SDK engine signals that it is ready to process commands

   private boolean coreStarted = false;
   
   // Date formatter

   private DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
   
   // The ID that is used to identify this installation
   
   private String sdkId = null;
   
   // Service helper thread
   
   private XfaServiceHandlerThread serviceHelperThread = null;
   
   // Reference to the one and only SDK interface object
   
   private XfaMobileSdk mySdk = null;
   
   
   // ID for the notification dialog box in case we ever want to display notifications,
   // but probably won't
   
   final int NOTIFICATION_ID = 1;
   
   // List of the installation's association objects
   
   private DataPool<XfaRelationship>associationPool;
   /**
    * Keyed by relationship id; because it is a TreeMap, iteration and getAssociationAtIndex follow
    * ascending id order, not insertion order.
    */
   private Map<String, XfaRelationship> associationMap;
   
   private Timer pushIdWaiter;
   
   // Network operator name, determined when the service starts
   
   private String carrierName;
   
   // Last user state reported by the server
   
   private int lastServerState; 
   
   // For pending secure messages, save the transaction identifier in case it is needed again.
   
   private String lastSecureMessageId = null;
   /**
    * Set by getSecureMessageDetails and cleared when a transaction event is handled; while it is
    * set, a credential result fetches the saved transaction instead of reaching the SDK.
    */
   private boolean waitingSecureMessageDetails = false;
   
   
   // For cases where a credential is checked and the matching local credential is not available
   
   private int lastCredContextType = 0;
   /**
    * Together with lastCredContextType, keeps the context of the latest checkCredentials call, so
    * a later mobile-auth request from the core can replay the check with the same context.
    */
   private String lastCredContextStr = null;

   static {
      // Runs when the class loads, before any native method below can be called; Android maps the
      // name to the libXFA shared library.
      System.loadLibrary("XFA");
   }
   
   // Native funcions
   //===============================================================================
   public native void setVersion(String versionStr);
   public native void dbgPrint(String message);
   public native void saveUserInfo();
   public native void setUserInfoVal(int fieldNum, String fieldVal);
   public native String getUserInfoVal(int fieldNum);
   public native String getAssociations();
   public native void setDeviceCapabilities(int deviceCapBits);
   public native int getDeviceState();
   public native void setCredentialExpiry(int credExpiry);      
   private native void startWithResource(String dirPath);
   public native void setDeviceState(int newDevState);
   private native void stop();
   public native void unlockSdk(String otc);
   public native void addXfaDevice(String newDevInfo);
   public native void doAssociation(int autLevel);
   public native void doDeleteAssociation(String assnId);
   public native void setRequiredCredentials(int cred1, int cred2, int cred3, int cred4);
   public native void doLogin(int autLevel);
   public native void doDeleteDevice();
   public native void doCodeQuery(String assnCode, boolean onLoginScreen);
   private native void doResetUser(String existingUserName);
   public native void doBioEnrollment(boolean enrollFlag);
   public native void doQueryUserState();
   public native String getNewBioPhrase();
   public native void initNewRecording();
   public native void addRecordingData(ByteBuffer recordingData, int chunkSize);
   public native void finishRecording();
   public native void getSystemInfo();
   public native void setConfigNewVersion();
   public native void toggleConfigDebug();
   public native boolean getConfigDebug();
   public native int getConfigMajorVersion();
   public native int getConfigMinorVersion();
   public native int getCredentialAttempts();
   private native void checkCreds(int credentialType, String carrierName, int contextType, String contextStr);
   private native void getXfaTransaction(String transactionId);
   public native boolean isCredentialEnrolled(int credentialType);
   public native boolean isBiometricEnrolled();
   private native void handleNotificationOfDeletedAssn(String assnId);
   public native void doPublishLocalAuthentifiers();
   public native void clearHistory();
   public native int getHistorySize();
   public native String getHistoryItem(int transactionIndex);
   public native void doDeleteUser();
   public native void requestNewResetCode();
   private native String getPendingAssnIcon();
   public native void doTransactionResponse(String responseString, int responseCode, String jsonText);
   public native String getPendingAssnName();
   public native String getPendingOneTimeCode();   
   public native void doDecryptTransaction(String transId);
   public native int getFrameSize();
   public native int getCredentialExpiry();
   public native void setConfigName(String name);
   public native void setIconSize(int sz);
   public native boolean getConfigVibrateOnNewTransaction();
   public native void setConfigVibrateOnNewTransaction(boolean val);
   public native void doTransactionCancelOnQuit(String transId, int errCode);
   public native void setLocationCoords(String latitude, String longitude);
   public native void setLocalAvailableCreds(int credMask);
   public native void setLocalEnrolledCreds(int credMask);
   public native String getLicenseAgreement();
   public native String getBioLanguageList();
   public native boolean isAuthentifierCached(int authType);
   
   //===============================================================================
   public XfaCore() {
      // Holds the SDK singleton here, although event handling below calls XfaMobileSdk.instance()
      // directly each time.
      mySdk = XfaMobileSdk.instance();
      callbackDataPool = new ProtectedDataPool<XfaCoreCallbackObject>();
      callbackEventQueue = new LinkedList<XfaCoreCallbackObject>();

      associationPool = new DataPool<XfaRelationship>();
      associationMap = new TreeMap<String, XfaRelationship>();

      b64Codec = new Base64Codec();
      // Publishes this object as the static instance on construction, so helpers such as
      // getPrimaryBasicAuthentifier reach the native user store through it.
      instance = this;
      autoCheckUserState = false;
   }
   
   //===============================================================================
   void base64encode(String inStr, StringBuilder out) {
	   // Appends the encoding of inStr to out; existing content of out is kept.
	   b64Codec.Encode(inStr, out);
   }
   
   //===============================================================================
   void base64encode(byte [] inArray, int length, StringBuilder out) {
	   // Only the first length bytes of inArray are encoded and appended to out.
	   b64Codec.Encode(inArray, length, out);
   }
   
   //===============================================================================
   // Do any of the authentication tasks that require storing transient values in the
   // XfaCore/XfaMobileSdk 
   
   public void checkCredentials(int credentialType, String carrierName, int contextType, String contextStr) {
	   // Saving the context and starting the native check under one lock keeps the event loop from
	   // reading a half-updated context pair when it replays a mobile-auth check.
	   synchronized (this) {
		   lastCredContextType = contextType;
		   lastCredContextStr = contextStr;
		   checkCreds(credentialType, carrierName, contextType, contextStr);
	   }
   }
   
   //===============================================================================
   // Maps a core status code to an SDK status code; unknown codes map to -1
      
   public static int getSdkCodeFromCore(int coreStatus) {
	   // Translates core outcome codes into the SDK's own numbering, for example PWD_MATCH_ERROR 9
	   // becomes 10 and NETWORK_FAILURE 10000 becomes 3; unlisted codes such as 23 or 24 fall to
	   // -1.
	   switch(coreStatus) {
	   case DEVICE_MSG_STATUS_SUCCESS:
		 return 0;
	   case DEVICE_MSG_STATUS_DEVICE_UNKNOWN:
		  return 5;
	   case DEVICE_MSG_STATUS_PWD_MATCH_ERROR:
		  return 10;
	   case DEVICE_MSG_STATUS_BIO_ENROLL_FAILED:
		  return 12;
	   case DEVICE_MSG_STATUS_BIO_ENROLL_CONTINUE:
		  return 7;
	   case DEViCE_MSG_STATUS_BIO_ENROLLED:
		  return 8;
	   case DEVICE_MSG_STATUS_UNKNOWN_OTC:
		  return 9;
	   case DEVICE_MSG_STATUS_NEED_MORE_CREDS:
		  return 6;
	   case DEVICE_MSG_STATUS_BIO_SPEECH_TOO_SHORT:
        return  13;
	   case DEVICE_MSG_STATUS_BIO_SPEECH_TOO_LONG:
		   return 14;
	   case DEVICE_MSG_STATUS_BIO_SPEECH_TOO_NOISY:
		   return 15;
	   case DEVICE_MSG_STATUS_BIO_SPEECH_TOO_SOFT:
		   return 16;
	   case DEVICE_MSG_STATUS_BIO_SPEECH_TOO_LOUD:
		   return 17;
	   case DEVICE_MSG_STATUS_BIO_SPEECH_TRUNCATED:
		   return 18;
	   case DEVICE_MSG_STATUS_BIO_SPEECH_INCONSISTENT:
		   return 19;
	   case DEVICE_MSG_STATUS_AUTH_NOT_ENROLLED:
		   return 11;
	   case DEVICE_MSG_STATUS_INVALID_SDK_CODE:
		   return 22;
	   case DEVICE_MSG_STATUS_SDK_CODE_MISMATCH:
		   return 23;
	   case DEVICE_MSG_BIO_SPEECH_DIGITS_MISMATCH:
		   return 24;
	   case DEVICE_MSG_STATUS_GENERAL_FAILURE:
		   return 20;
	   case DEVICE_MSG_STATUS_NETWORK_FAILURE:
	       return 3;
	   }
	   // Reached for every status without a case, including the code-found statuses that
	   // processQueueEvent itself rewrites to 0.
	   return -1;
   }
   
   //===============================================================================
   // When the core puts up a message saying that, to finish an authentication (some transaction 
   // or association or whatever), another credential is required, this function looks at the
   // parameter value from an authentication callback, and converts the parameter
   // to a credential type code.
   
   private int getNeededCredType(int statusCode, String coreCallbackDataStr) {
	   // Stays 0 unless the status is NEED_MORE_CREDS with non-empty data, so every other status
	   // yields 0.
	   int credType = 0;
	   if (statusCode == DEVICE_MSG_STATUS_NEED_MORE_CREDS) {
		  if (coreCallbackDataStr != null) {
			 if (coreCallbackDataStr.length() != 0) {
			    // Non-empty data must be a decimal integer here, because parseInt throws
			    // NumberFormatException on anything else.
			    credType = Integer.parseInt(coreCallbackDataStr);
			 }
		  }
	   }
	   // Each listed case returns the same number it matched, and unlisted values fall through
	   // unchanged, so the result is the parsed number, for example "2" gives CRED_TYPE_VOICE_BIO
	   // 2.
	   switch(credType) {
	   case 1: return CRED_TYPE_PWD;
	   case 2: return CRED_TYPE_VOICE_BIO;
	   case 3: return CRED_TYPE_PATTERN;
	   case 5: return CRED_TYPE_SAMSUNG_FINGER;
	   case 7: return CRED_TYPE_STATIC_NFC;
	   default:
	      break;
	   }
	   return credType;
   }
   //===============================================================================
  
   private void processQueueEvent(int eventCode, int status, String jsonData) {

      // Converted once up front; individual cases may still look at the raw status, and the
      // code-query case overrides the converted value.
      int sdkStatus = getSdkCodeFromCore(status);
      int credType;
      switch(eventCode) {
         case CBE_CONFIG_RESULT:
            XfaMobileSdk.instance().handleXfaConfigUpdateCallback(sdkStatus);
            break;

         case CBE_ROUTER_STARTED:
        	// Either a user-state query runs, whose result arrives later as a user-state event, or
        	// the router-started callback runs; coreStarted is set in both paths.
        	if (autoCheckUserState) {
        		doQueryUserState();
        	} else {
        		XfaMobileSdk.instance().handleXfaRouterStartedCallback(sdkStatus);
        	}
            coreStarted = true;
            break;

         case CBE_TRANSACTION_RESULT:
            XfaMobileSdk.instance().handleXfaTransactionRspCallback(sdkStatus);
            break;

         case CBE_BIO_ENROLL_RESULT:
            XfaMobileSdk.instance().handleXfaEnrollVoiceBioCallback(sdkStatus);
            break;

         case CBE_CODE_QUERY_RESULT:
        	credType = 0;
        	// Only NEED_MORE_CREDS can yield a nonzero credential type; any other status reports
        	// 0.
        	if (status == DEVICE_MSG_STATUS_NEED_MORE_CREDS) {
        		credType = getNeededCredType(status, jsonData);
        	}
           
           // A found association or login code is reported as success
           if ((status == DEVICE_MSG_STATUS_ASSN_CODE_FOUND) || (status == DEVICE_MSG_STATUS_LOGIN_CODE_FOUND))
              sdkStatus = 0;
        	   // Runs for every status; the preceding unbraced if only covers the assignment,
        	   // turning the code-found statuses 23 and 24, which map to -1, into 0.
        	   XfaMobileSdk.instance().handleXfaCodeCheckCallback(sdkStatus, jsonData, credType);
            break;

         case CBE_CREDENTIAL_RESULT:
        	credType = getNeededCredType(status, jsonData);
        	// Parsed for every status, so for this event the data must be empty or a decimal
        	// integer.
        	int neededCred = 0;
        	if (jsonData != null) {
        		if (jsonData.length() != 0) {
        			neededCred = Integer.parseInt(jsonData);
        		}
        	}
        	
        	// When the core asks for mobile authentication, the check is replayed at once with the
        	// saved context and no SDK callback is made for this event.
        	if ((status == DEVICE_MSG_STATUS_NEED_MORE_CREDS) && (neededCred == CRED_TYPE_MOBILE_AUTH)) {
        		checkCreds(CRED_TYPE_MOBILE_AUTH, carrierName, lastCredContextType, lastCredContextStr);
        		return;
        	}
        	// A credential check that happens while secure-message details are pending continues
        	// into fetching that message, whose outcome comes back as a later event.
        	if (waitingSecureMessageDetails) {
        		getXfaTransaction(lastSecureMessageId);
        	} else {
        		XfaMobileSdk.instance().handleXfaCredCheckCallback(sdkStatus, credType);
        	}
        	break;
            
         case CBE_LOGIN_REQ_RESULT:
        	 credType = getNeededCredType(status, jsonData);
        	 XfaMobileSdk.instance().handleXfaLoginCallback(sdkStatus, credType);
        	 break;
        
         case CBE_ADD_ASSN_RESULT:
         case CBE_ADD_XFA_DEVICE_RESULT:
        	 // Add-relationship and add-device results share one path and differ only in which SDK
        	 // handler receives the result.
        	 XfaRelationship newRel = null;
        	 // On any status but success no relationship is built, and null is passed to the SDK.
        	 // Only a success is parsed as a relationship from jsonData.
        	 if (DEVICE_MSG_STATUS_SUCCESS != status) {
        		credType = getNeededCredType(status, jsonData);
        	 } else {
           		// Takes a pooled object and fills it from the core's JSON text.
           		newRel = associationPool.newObject(XfaRelationship.class);
        		newRel.fromString(jsonData);
        		XfaRelationship oldRel;
        		// When the id is already known, the existing object is updated in place and the
        		// fresh copy goes back to the pool, so references callers already hold to the old
        		// object stay current.
        		oldRel = associationMap.remove(newRel.getRelationshipId());
        		if (null != oldRel) {
        			oldRel.init(newRel);
        			associationPool.deleteObject(newRel);
        			newRel = oldRel;
        		}
        		associationMap.put(newRel.getRelationshipId(), newRel);
        		// Decodes the relationship's stored base64 icon into a bitmap; an empty string
        		// clears the icon instead.
        		setAssociationIconInfo(newRel, newRel.getEncodedIconStr());
        		credType = 0;
        	 }
        	 if (eventCode == CBE_ADD_ASSN_RESULT) {
        		 XfaMobileSdk.instance().handleXfaAddRelationshipCallback(sdkStatus, credType, newRel);
        	 } else {
        		 XfaMobileSdk.instance().handleXfaAddDeviceCallback(sdkStatus, credType, newRel);
        	 }
        	 break;
        
         case CBE_DEL_ASSN_RESULT:
            // A deleted association is only disabled and stays in the map. getNumAssns still
            // counts it; getNumActiveAssns and isAssociationActive do not.
            if (status == 0) { // assn delete success
               // On success the data is the id of the deleted relationship; an id that is not in
               // the map is ignored.
               XfaRelationship delme = associationMap.get(jsonData);
               if (delme != null) {
                  delme.setEnabled(false);
               }
            }
            XfaMobileSdk.instance().handleXfaDelRelationshipCallback(sdkStatus);
            break;
            
         case CBE_TRANS_TIMEOUT:
            dbgPrint("Transaction timeout");
            break;

         case CBE_USER_STATE_RESULT:
      	    // The state is read and stored only on success; a failure may come without data.
      	    if (status == DEVICE_MSG_STATUS_SUCCESS) {
      	    	// Data must be a decimal integer; it becomes what getLastServerState returns.
      	    	lastServerState = Integer.valueOf(jsonData);
      	    }
      	    XfaMobileSdk.instance().handleXfaUserStateCallback(sdkStatus);
      	    break;
      	    
         case CBE_NEW_TRANS:
    	 case CBE_DECRYPT_TRANS_RESULT:
    	    // Computed before the branch, so a NEED_MORE_CREDS status reports its needed type to
    	    // the SDK unless that type is mobile auth.
    	    credType = getNeededCredType(status, jsonData);
    	    XfaSecureMessage xte = null;
    	    if (status == DEVICE_MSG_STATUS_SUCCESS) {
        		xte = new XfaSecureMessage();
       		    xte.fromString(jsonData);
       		    // Updates the sending relationship's message count and last-message date,
       		    // formatted as month-day-year, when the message's relationship id is in the map.
       		    XfaRelationship rel = associationMap.get(xte.getRelationshipId());
       		    if (null != rel) {
       		    	rel.incrementSecureMsgTotal();
       		    	java.util.Date msgTime = new Date();
       		    	rel.setLastSecureMsgTime(dateFormat.format(msgTime));
       		    }
    	    } else {
    	    	if (status == DEVICE_MSG_STATUS_NEED_MORE_CREDS) {
    	    		// With NEED_MORE_CREDS the data must be a decimal integer; parseInt throws
    	    		// otherwise.
    	    		int needCred = Integer.parseInt(jsonData);
    	    		if (needCred == CRED_TYPE_MOBILE_AUTH) {
    	           		// Replays the credential check with context type 1 and the pending message
    	           		// id, then returns without a callback and leaves
    	           		// waitingSecureMessageDetails set for the retry.
    	           		checkCreds(CRED_TYPE_MOBILE_AUTH, carrierName, 1, lastSecureMessageId);
    	        		return;
    	    		}
    	    	}
    	    }
    	    // Cleared for every outcome that reaches the SDK, success or failure, so the next
    	    // credential result goes to the normal credential callback.
    	    waitingSecureMessageDetails = false;
    	    XfaMobileSdk.instance().handleXfaGetTransactionCallback(sdkStatus, credType, xte);
            break;
            	 
         case CBE_DEL_DEVICE_RESULT:
        	XfaMobileSdk.instance().handleXfaDelDeviceCallback(sdkStatus);
        	break;

         case CBE_DEL_USER_RESULT:
        	 XfaMobileSdk.instance().handleXfaDelUserCallback(sdkStatus);
        	 break;
        	 
         case CBE_GET_SYSTEM_INFO_RESULT:
            XfaMobileSdk.instance().handleXfaGetSystemInfoCallback(sdkStatus);
        	 break;
      }
   }
   //===============================================================================
     
   private void queueEvent(int eventCode, String jsonData, int status) {
      // Shares the monitor with eventLoop; because the loop gives the lock up only inside wait,
      // the native thread calling here blocks while events are being processed.
      synchronized(this) {
    	  // The pooled object is returned to the pool by eventLoop after processing, so it must
    	  // not be kept past that point.
    	  XfaCoreCallbackObject dataObj = callbackDataPool.newObject(XfaCoreCallbackObject.class);
    	  dataObj.callbackEvent = eventCode;
    	  dataObj.status = status;

    	  if (jsonData != null) {
    		  // A null jsonData leaves the builder empty, so processQueueEvent receives an empty
    		  // string, never null, from this path.
    		  dataObj.callbackData.append(jsonData);
    	  }
          // Enqueue the event data
          callbackEventQueue.add(dataObj);

          // Wake the event loop
          this.notify();
       }      
   }

   private void eventLoop() {      
      // The whole loop holds the monitor; it is released only while waiting, so SDK handlers
      // called from processQueueEvent run with the lock held.
      synchronized(this) {
         // Wait for events to be queued by the native core
         while(true) {
            // We loop so that we can exit this loop if we are signaled to

            if(!keepRunning) {
               // Stop this service
               stopSelf();
               
               // Mark that we are stopped by clearing the thread's reference to
               // ourself
               myThread = null;

               // Returning ends run() and so the worker thread; because myThread is now null, a
               // later onStartCommand can start a fresh thread. Events still queued at this point
               // are not processed.
               return;
            }

            // The queue is drained fully before waiting; since queueEvent needs the same lock, any
            // notify arrives either during the wait or before this check, so no queued event is
            // missed.
            while(callbackEventQueue.size() > 0) {
                // Remove the queued event 
            	XfaCoreCallbackObject dataObj = callbackEventQueue.remove(0);
               // Extract the event data
               processQueueEvent(dataObj.callbackEvent, 
            		   dataObj.status, dataObj.callbackData.toString());
               
               // Give back the data object to the pool
               
               this.callbackDataPool.deleteObject(dataObj);
            }

            // Wait until an event is queued
            try {
               // Releases the monitor until queueEvent or quit calls notify; an interrupt only
               // logs and the loop checks the flag and the queue again.
               this.wait();
            } catch (InterruptedException e) {
               final String TAG = "App";
               
               // Print an error message
               System.err.println(TAG + ": InterruptedException: ");
            }
         }
      }
   }
   
   //===============================================================================
   // Life cycle functions
   //===============================================================================
   public IBinder onBind(Intent arg0) {
      // Returns null, so the service cannot be bound and is used only as a started service.
      return null;
   }
   
   //===============================================================================
   @Override
   public void onCreate() {
      super.onCreate();
   }
   
   //===============================================================================
   public int onStartCommand(Intent intent, int flags, int startId) {
	   // The Service gets cleanup up by the Android OS, but the myThread will persist
	   // because it isn't associated with an application's context. So, if this
	   // method is already running, simply return
       if (myThread == null) {
    	  // The intent can be null when the system restarts a sticky service, so sdkId is then
    	  // left as it was.
    	  if (intent != null) {
    		 Bundle extras = intent.getExtras();
    		 if (extras != null) {
    		    sdkId = (String)extras.get(ID_TAG);
    		 }
    	  }
          // sdkId is read above before the thread starts because run() uses it to build the
          // installation id.
          myThread = new Thread(this);
          myThread.start();

          // Passed to every credential check, including the mobile-auth replays in
          // processQueueEvent.
          carrierName = ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getNetworkOperatorName();

          // Starts the helper thread only once per service object, alongside the first worker
          // thread.
          if(serviceHelperThread == null) {
             serviceHelperThread = new XfaServiceHandlerThread();
             serviceHelperThread.start();
          }   
       }
       // Indicate that this service should continue running
       return START_STICKY;
   }
   //===============================================================================
   
   public boolean isStarted() {
	   // Becomes true once the router-started event has been handled on the loop thread; it is
	   // read without the lock.
	   return coreStarted;
   }
   //===============================================================================
   public void quit() {
	  synchronized (this) {
		 // The native core is stopped first, then the flag plus notify makes the waiting loop exit
		 // on its next pass.
		 stop();
	     keepRunning = false;
	     
	     // Notify the waiting event loop that the state has changed
	     this.notify();
	  }
   }
   
   //===============================================================================
   
   @Override
   public void run() {
      // Look up package information
      PackageInfo pinfo = null;
      try{
         // A lookup failure only prints the stack trace; pinfo stays null and start-up continues.
         pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      } catch (NameNotFoundException e) {
         e.printStackTrace();
      }

      // Read the version name if we were successful in getting version information
      if(pinfo != null){
         String pinfoVersion = pinfo.versionName;
      }

      // Installation identifier: Android ID, SIM serial number and SDK id
      String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + "-";
      // The id is the Android ID, a dash, then the SIM serial and the sdkId, each added only when
      // non-null; with values A, S and K it is "A-SK", and with both missing it is "A-".
      TelephonyManager tmgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
      String simId = tmgr.getSimSerialNumber();
      if (simId != null) {
         id += simId;
      }
      
      if (sdkId != null) {
    	  id += sdkId;
      }

      // The name is set before the core starts, and the event loop is entered only after
      // startWithResource returns, with the app's private files directory as the core's storage
      // path.
      setConfigName(id);
      startWithResource(this.getFilesDir().toString());
      eventLoop();

   }
   //===============================================================================
   
   int getCredBitForType(int credType) {
	   // Needed because the shift below would otherwise be by -1 for type 0.
	   if (CRED_TYPE_NONE == credType) {
		   return CRED_BIT_NONE;
	   }
	   // Shifts by one less than the type, for example CRED_TYPE_PATTERN 3 gives 1 << 2 = 0x4,
	   // matching CRED_BIT_PATTERN.
	   return 1 << (credType - 1);
   }
   
   //===============================================================================
   int getPrimaryBasicAuthentifier() {
	   // Reads the stored slot through the static instance; the stored text must be a decimal
	   // integer or parseInt throws.
	   return Integer.parseInt(instance.getUserInfoVal(USER_BASIC_CRED1));
   }
   
   //===============================================================================
   int getPrimaryRestrictedAuthentifier() {
	   return Integer.parseInt(instance.getUserInfoVal(USER_RESTRICTED_CRED1));
   }
   
   //===============================================================================
   int getSecondaryRestrictedAuthentifier() {
	   return Integer.parseInt(instance.getUserInfoVal(USER_RESTRICTED_CRED2));
   }
   
   //===============================================================================
   public boolean startLogin(int autLevel) {
	   synchronized(this) {
		   // Serialised with the event loop, so the native login call cannot start while an event
		   // is being processed.
		   doLogin(autLevel);
	   }
	   return true;
   }
   
   //===============================================================================
   public void loadAssociations() {
	   synchronized(this) {
		   // Replaces the whole map from the core's current list, so disabled entries and any
		   // added since the last load are rebuilt from native data.
		   associationMap.clear();
		   XfaRelationship.fromString(this.getAssociations(), associationPool, associationMap);
	   }
   }
   //===============================================================================
   public int getNumAssns() { 
      int numAssns = 0;
      synchronized(this) {
    	  // Counts every mapped relationship, including ones disabled by a delete result or by
    	  // removeAllAssociations.
    	  numAssns = associationMap.size();
      }
      return numAssns;
   };
   
   //===============================================================================
   public int getNumActiveAssns() { 
	  int numEnabledAssns = 0;
      synchronized(this) {
    	  Collection<XfaRelationship> assnSet = associationMap.values();
    	  // Only enabled entries count, so after a successful delete this total drops while
    	  // getNumAssns does not.
    	  for (XfaRelationship curr : assnSet) {
    		  if (curr.isEnabled()) {
    			  numEnabledAssns += 1;
    		  }
    	  }
      }
      return numEnabledAssns;
   };
   //===============================================================================
   
   public void removeAllAssociations() {
	   synchronized(this) {
		  Collection<XfaRelationship> assnSet = associationMap.values();
		  // Disables every entry but keeps it in the map, so getNumAssns is unchanged and
		  // getNumActiveAssns becomes 0.
		  for (XfaRelationship curr : assnSet) {
			  curr.setEnabled(false);
		  }
	   }
   };
   
   //===============================================================================
   
   public boolean isAssociationActive(String assnId) {
	   boolean result;
	   synchronized(this) {
	      XfaRelationship assn = associationMap.get(assnId);
	      // A mapped id disabled by a delete result is not active.
	      result = (assn != null) && assn.isEnabled();
	   }
	   return result;
   }
   
   //===============================================================================
   
   public XfaRelationship getAssociation(String assnId) {
	   XfaRelationship res;
	   synchronized(this) {
	      // Returns the live mapped object, not a copy, so later updates from add results show
	      // through it; an unknown id gives null.
	      res = associationMap.get(assnId);
	   }
	   return res;
   }   


   //===============================================================================
   
   public int getLastServerState() {
	   return lastServerState;
   }
   
   public Bitmap getAssociationCodeIcon() {
	   Bitmap codeIcon = null;
	   synchronized(this) {
		   String iconInfo = getPendingAssnIcon();
		   byte decodeBuff[];
		   // A null or empty pending icon returns null without decoding; BitmapFactory also
		   // returns null when the decoded bytes are not an image.
		   if ((null != iconInfo) && (iconInfo.length() > 0)) {
	           decodeBuff = b64Codec.Decode(iconInfo);
	           ByteArrayInputStream is = new ByteArrayInputStream(decodeBuff);
	           codeIcon = android.graphics.BitmapFactory.decodeStream(is); 
		   }
	   }
	   return codeIcon;
   }
   
   //===============================================================================
   public XfaRelationship getAssociationAtIndex(int index) {
	   synchronized(this) {
		   int i = 0;
		   Collection<XfaRelationship> assnSet = associationMap.values();
		   // Walks the values in ascending id order, so index 0 is the lowest id; an index that is
		   // negative or at least the map size returns null.
		   for (XfaRelationship curr : assnSet) {
			   if (i == index) return curr;
			   i++;
		   }
	   }
	   return null;
   }
   
   //===============================================================================
   public XfaRelationship removeAssociation(String assnId) {
	   XfaRelationship delAssn = null;
	   synchronized(this) {
	      // Returns the removed object, or null for an unknown id; the object is not given back to
	      // the pool here.
	      delAssn = associationMap.remove(assnId);
	   }
       return delAssn;
   }

   //===============================================================================
   
   public void setAssociationIconInfo(XfaRelationship relationship, String b64IconStr) {
	   synchronized (this) {
		   // The string must be non-null; an empty one clears the bitmap and leaves the stored
		   // encoded string as it was.
		   if (b64IconStr.length() == 0) {
			   relationship.setIconObject(null);
		   } else {
			   relationship.setEncodedIconStr(b64IconStr);
			   byte[] decodeBuff = b64Codec.Decode(b64IconStr);
			   ByteArrayInputStream is = new ByteArrayInputStream(decodeBuff);
			   relationship.setIconObject(android.graphics.BitmapFactory.decodeStream(is)); 
		   }
	   }
   }
   
   //===============================================================================
   
   public void setAssociationIconInfo(XfaRelationship relationship, StringBuilder b64IconStr) {
	   synchronized (this) {
		   // Re-entering the same monitor is allowed, so taking the lock again in the String
		   // overload cannot deadlock.
		   setAssociationIconInfo(relationship, b64IconStr.toString());
	   }
   }
   
   //===============================================================================

   public Bitmap getIconAndNameForAssociation(String assnId, StringBuilder assnName) {
	   Bitmap assnIcon = null;
	   synchronized(this) {
	      // An unknown id returns null and leaves assnName untouched; a known id appends its name
	      // to whatever the builder already holds.
	      XfaRelationship assn = associationMap.get(assnId);
	      if (assn != null) {
	    	  if (assn.getIcon() != null) {
		    	 assnIcon = (Bitmap) assn.getIcon();
	    	  } else {
	    		 assnIcon = null;
	    	  }
	    	  assnName.append(assn.getName());
	      }
	   }
	   return assnIcon;
   }
   
   //===============================================================================
   public void getSecureMessageDetails(String transId) {
	   synchronized(this) {
		   // The id and flag are set before the native request so that a credential check
		   // triggered by it can resume the fetch or replay it for mobile auth.
		   lastSecureMessageId = transId;
		   waitingSecureMessageDetails = true;
	       getXfaTransaction(transId);
	   }
   }
   
   //===============================================================================
   // JNI callback from the native core; queues the event for the event loop

   public void routerCoreCallback(int eventCode, String jsonData, int status) {
     // Called from native code on the core's thread; it only queues, and all handling happens
     // later on the event-loop thread.
     queueEvent(eventCode, jsonData, status);
   }
  
}
