/*
 * Wraps the device fingerprint sensor in one lazily created instance that chooses a backend in
 * initBioMetrics: the Samsung Pass SDK below API 23, or the platform FingerprintManager from API
 * 23 on. authenticateFinger starts a scan on the chosen backend. Samsung results are sorted in
 * onFinished into success, restart or a counted failure. Platform results arrive in onSuccess and
 * onFailure through AndroidFingerPrint. A failure counter shared by both backends decides whether
 * a match reaches the registered FragmentCallbacks as success or as a lock. initBioMetrics must
 * run first, because it stores the activity and sets the hardware field that the dispatching
 * methods branch on.
 */
package com.mobile.tiaa.cref.business;

import android.Manifest.permission;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.hardware.fingerprint.FingerprintManager.CryptoObject;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.ImageView;

import com.syvitec.mobilesdk.XfaMobileSdk;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.fingerprint.AndroidFingerPrint;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.Utils;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.samsung.android.sdk.pass.SpassInvalidStateException;

@SuppressWarnings("deprecation")
public class BioMetricsManager implements
        AndroidFingerPrint.AndroidFingerPrintCallbacks,
        SpassFingerprint.IdentifyListener {

    /**
     * Request code for startActivityForResult when registerFinger opens system Settings on the
     * platform path; the activity's onActivityResult receives it.
     */
    public static final int SETTINGS_REQUEST = 1019199;
    /**
     * Created on the first getInstance call; creation is unsynchronized.
     */
    private static BioMetricsManager handler = null;
    /**
     * Failure count at which checkFailureLimit locks touch login and touchSuccessAction turns a
     * match into onTouchLocked: with 3, the third counted failure locks.
     */
    public final static int TOUCH_LIMIT = 3;
    /**
     * Request code sent with the USE_FINGERPRINT permission request.
     */
    private static final int MY_PERMISSIONS_REQUEST_FINGER_PRINT = 121;
    private MainActivity activity;

    private CancellationSignal mCancellationSignal;
    private boolean mSelfCancelled;
    private CryptoObject mCryptoObject;
    private FingerprintManager mFingerprintManager;
    private AndroidFingerPrint fingerPrintListenerM;
    /**
     * Set true only after Samsung Pass initializes with its feature enabled; the platform path
     * leaves it false even when a sensor is found.
     */
    private boolean touchIDAvailable = false;
    /**
     * Null until initBioMetrics finds usable hardware; while null, each dispatching method takes
     * its do-nothing branch, and hasRegisteredFinger returns false.
     */
    private HARDWARE biometricsHardware;
    private CryptoObject cryptoObject;
    private ImageView mFingerImage;
    /**
     * Holder of finger print instance
     */
    private SpassFingerprint mSpassFingerprint;
    /**
     * Samsung fingerprint handle created in initBioMetrics and used by authenticateFinger,
     * hasRegisteredFinger and registerFinger.
     */
    private SpassFingerprint mSpassFingerPrint;
    private Spass mSpass;
    /**
     * Listener of finger registration
     */
    private SpassFingerprint.RegisterListener mRegisterListener = new SpassFingerprint.RegisterListener() {
        @Override
        public void onFinished() {

        }
    };
    private boolean onReadyIdentify = false;
    /**
     * Counts delayed retries after a Samsung IllegalStateException; reset to 0 each time
     * startIdentify succeeds, and by failureResest.
     */
    private int sensorRetry = 0;
    /**
     * Failure count shared by both backends. It is raised by platform onFailure and by unmatched
     * Samsung statuses, and cleared by a success below TOUCH_LIMIT or by failureResest.
     */
    private int onFailure;
    /**
     * One-shot flag, read and cleared by isAuthenticatedUsingFinger.
     */
    private boolean mAuthenticatedUsingFinger = false;
    private FragmentCallbacks fragmentCallbacks;

    private BioMetricsManager() {

    }

    /**
     * Runs after a Samsung failure has been counted. At or above TOUCH_LIMIT it stores the lock
     * through Utils and, if a listener is set, sends onTouchLocked; below the limit it sends
     * onTouchFailed. E.g. onFailure 2 gives onTouchFailed, 3 gives onTouchLocked.
     */
    private void checkFailureLimit() {
        onReadyIdentify = false;
        if (onFailure >= BioMetricsManager.TOUCH_LIMIT) {
            Log.e("dontCheckLimit", "1");
            Utils.changeTouchLock(activity, true);
            if (fragmentCallbacks == null) {
                Log.e("dontCheckLimit", "3");
            } else {
                Log.e("dontCheckLimit", "2");
                Utils.changeTouchLock(activity, true);
                fragmentCallbacks.onTouchLocked();
            }
        } else if (fragmentCallbacks != null) {
            Log.e("dontCheckLimit", "4");
            fragmentCallbacks.onTouchFailed();
        }
    }

    public static BioMetricsManager getInstance() {
        if (handler == null) {
            handler = new BioMetricsManager();
        }
        return handler;
    }


    /**
     * True only when the permission is granted and the sensor reports hardware plus at least one
     * enrolled finger. If permission is missing, it fires a request and returns false without
     * waiting for the answer.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean isFingerprintAuthAvailable() {
        //check if the app has permission to the fingerprint sensor
        if (ActivityCompat.checkSelfPermission(activity, permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            requestPermission();
        } else {
            //check if the fingerprint sensor is present and if the user has registered that fingerprint
            if (mFingerprintManager.isHardwareDetected() && mFingerprintManager.hasEnrolledFingerprints()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels any running scan, then starts one on the chosen backend. On Samsung, an
     * SpassInvalidStateException of type 1 resets the counters and reports sensorAccessFailed, and
     * other types are swallowed. An IllegalStateException instead schedules a delayed retry
     * through retryAuthenticate.
     */
    public void authenticateFinger() {
        cancelSignal();
        if (biometricsHardware == HARDWARE.SAMSUNG) {
            try {
                onReadyIdentify = true;
                mSpassFingerPrint.startIdentify(this);
                log("Please identify finger to verify you");
                // Reset after a successful start so a later error gets a fresh set of retries.
                sensorRetry = 0;
            } catch (SpassInvalidStateException ise) {
                onReadyIdentify = false;
                if (ise.getType() == 1) {
                    log("Exception1: " + ise.getMessage());
                    failureResest();
                    return;
                }
            } catch (IllegalStateException e) {
                onReadyIdentify = false;
                log("Exception2: " + e);
                retryAuthenticate();
                return;
            }
        } else if (biometricsHardware == HARDWARE.ANDROID_M) {
            startListening(cryptoObject);
            return;
        } else {
            return;
        }

    }

    public void authenticatedUsingFinger(boolean authenticatedUsingFinger) {
        mAuthenticatedUsingFinger = authenticatedUsingFinger;
    }


    /**
     * Erases the stored refresh token, relationship ID and PIN, and unlocks touch. It then removes
     * the device through XfaMobileSdk, initializing the SDK first if needed. The context must be a
     * MainActivity or the casts throw ClassCastException; returns false in every case.
     */
    public boolean clearEnroll(Context context) {
        Utils.putRefreshToken(context, "");
        Utils.putRelationshipID(context, "");
        Utils.putPin(context, "");
        Utils.changeTouchLock(context, false);
        Logger.e("clearEnroll", "" + ((MainActivity) context).syvitecSDKInitSuccess());
        if (!((MainActivity) context).syvitecSDKInitSuccess()) {
            ((MainActivity) context).forceInitTouchSDK((MainActivity) context, true);
        }
        // Checked again because forceInitTouchSDK may still leave the SDK uninitialized;
        // deleteDevice runs only on an initialized SDK.
        if (((MainActivity) context).syvitecSDKInitSuccess()) {
            XfaMobileSdk.instance().deleteDevice();
        }
        return false;
    }

    /**
     * True only when os.arch contains armv7l; null, or another value such as aarch64, gives false.
     */
    public boolean cpuSupported() {
        String cpuInfo;
        cpuInfo = System.getProperty("os.arch");
        Logger.e("cpuSupported", cpuInfo);
        if (cpuInfo != null && cpuInfo.contains("armv7l")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Zeroes both counters and reports sensorAccessFailed; reached when the Samsung sensor cannot
     * be started after retries.
     */
    public void failureResest() {
        sensorRetry = 0;
        onFailure = 0;
        if (fragmentCallbacks != null)
            fragmentCallbacks.sensorAccessFailed();
    }

    public SpassFingerprint getFingerPrintSamsung() {
        return mSpassFingerPrint;
    }
    // Android M

    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasFingerEnrolledM() {
        return mFingerprintManager.hasEnrolledFingerprints();
    }

    public boolean hasRegisteredFinger() {
        if (biometricsHardware == HARDWARE.SAMSUNG) {
            return getFingerPrintSamsung().hasRegisteredFinger();
        } else if (biometricsHardware == HARDWARE.ANDROID_M) {
            return hasFingerEnrolledM();
        } else {
            return false;
        }
    }

    /**
     * Stores the activity for later permission and Utils calls, then probes the hardware for this
     * API level.
     */
    public void initBioMetrics(MainActivity activity) {
        this.activity = activity;
        // Below API 23 only Samsung Pass is tried; any initialization exception is logged and
        // leaves the hardware unset.
        if (Build.VERSION.SDK_INT < 23) {
            mSpass = new Spass();
            try {
                mSpass.initialize(activity);
                // Leaves the hardware unset when the feature check fails.
                if (!mSpass.isFeatureEnabled(0)) {
                    return;
                }
                mSpassFingerPrint = new SpassFingerprint(activity);

                touchIDAvailable = true;
                biometricsHardware = HARDWARE.SAMSUNG;

            } catch (UnsupportedOperationException e) {
                Log.e("Touchid", "" + e.getMessage());
            /*
             * Feature is not supported.
             */
            } catch (java.lang.Exception e) {
                Log.e("Touchid", "" + e.getMessage());
            /*
             * Any other initialization failure.
             */
            }
        } else {
            // From API 23 the permission is requested before the sensor is queried; hardware
            // selection does not wait for the answer.
            requestPermission();
            mFingerprintManager = activity.getApplicationContext().getSystemService(FingerprintManager.class);
            //isHardwareDetected detects whether the device contains a fingerprint sensor
            if (mFingerprintManager.isHardwareDetected()) {
                biometricsHardware = HARDWARE.ANDROID_M;
                touchIDAvailable = false;
                Log.e("Google", "change it to enable it touchIDAvailable=" + touchIDAvailable);
            }
        }
    }

    /**
     * Read-once: returns the flag and clears it, so a second call returns false until
     * authenticatedUsingFinger(true) sets it again.
     */
    public boolean isAuthenticatedUsingFinger() {
        boolean authenticatedUsingFinger = mAuthenticatedUsingFinger;
        mAuthenticatedUsingFinger = false;
        return authenticatedUsingFinger;
    }

    /**
     * Empty strings, as written by clearEnroll, count as not enrolled.
     */
    public boolean isSyvitecEnrolled(Context context) {
        // Enrolled when both a refresh token and a relationship ID are stored
        if (Utils.getRefreshToken(context).length() > 0
                && Utils.getRelationshipID(context).length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isTouchIDAvailable() {
        return touchIDAvailable;
    }

    public boolean isTouchLocked() {
        return Utils.isTouchLocked(activity);
    }

    public void log(String message) {
        Log.e("BioMetricsManager", message);
    }

    /**
     * Only logs; it neither counts a failure nor restarts listening.
     */
    @Override
    public void onError(int errMsgId, String errString) {
        Log.e("Google", "onError");
    }

    /**
     * Counts a rejected platform finger without sending any callback; the count is checked only
     * when touchSuccessAction next runs.
     */
    @Override
    public void onFailure() {
        Log.e("Google", "onFailure");
        onFailure++;
    }


    /**
     * Statuses 0 and 100 are treated as success. Statuses 7, 8 and 13, and the timeout statuses 4
     * and 12, restart identification without counting. Any other status adds one failure and goes
     * through checkFailureLimit. The identified index is read only for logging.
     */
    @Override
    public void onFinished(int eventStatus) {
        log("onFinished() : " + 0);
        int FingerprintIndex = 0;
        try {
            FingerprintIndex = getFingerPrintSamsung().getIdentifiedFingerprintIndex();
        } catch (IllegalStateException e) {
            log("onFinished1" + e.getMessage());
        }
        if (eventStatus == 0) {
            log("onFinished()2 : Identify authentification Success " + "with FingerprintIndex : " + FingerprintIndex);
            touchSuccessAction();
        } else if (eventStatus == 100) {
            log("onFinished() : " + 1);
            touchSuccessAction();
        } else if (eventStatus == 8
                || eventStatus == 13
                || eventStatus == 7) {
            log("onFinished()3 : " + 2 + eventStatus);
            authenticateFinger();

        } else if (eventStatus == 4
                || eventStatus == 12) {
            log("onFinished()4: timed out" + eventStatus);
            authenticateFinger();
        } else {
            log("else case int val =" + eventStatus);
            onFailure++;
            checkFailureLimit();
        }
    }

    /**
     * Cancels platform listening only if a scan is running; Samsung scans are not stopped here.
     */
    public void onPauseBioMetrics() {
        if (biometricsHardware == HARDWARE.ANDROID_M) {
            if (mCancellationSignal != null && !mCancellationSignal.isCanceled()) {
                mCancellationSignal.cancel();
            }
        }
    }

    @Override
    public void onReady() {
        onReadyIdentify = true;
    }


    /**
     * Restarts platform listening on resume unless touch login is locked.
     */
    public void onResumeBioMetrics() {
        if (biometricsHardware == HARDWARE.ANDROID_M) {
            if (!Utils.isTouchLocked(activity)) {
                startListening(cryptoObject);
            }
        }
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onSuccess() {
        Log.e("Google", "onSuccess");
        touchSuccessAction();
    }

    /**
     * On Samsung this opens the SDK's finger registration. On the platform path it opens the
     * general system Settings screen under SETTINGS_REQUEST.
     */
    public void registerFinger() {
        if (biometricsHardware == HARDWARE.SAMSUNG) {
            BioMetricsManager.getInstance().getFingerPrintSamsung().registerFinger(activity, mRegisterListener);
        } else if (biometricsHardware == HARDWARE.ANDROID_M) {
            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), SETTINGS_REQUEST);
            return;
        } else {
            return;
        }
    }

    public void requestPermission() {
        ActivityCompat.requestPermissions(activity,
                new String[]{permission.USE_FINGERPRINT},
                MY_PERMISSIONS_REQUEST_FINGER_PRINT);
    }

    /**
     * Allows up to two delayed retries. Each waits 2000 ms, with unused 1000 ms ticks, then bumps
     * sensorRetry and calls authenticateFinger again. E.g. errors at sensorRetry 0 and 1 each
     * schedule a retry; an error at 2 goes to failureResest.
     */
    public void retryAuthenticate() {
        try {
            mSpassFingerprint.cancelIdentify();
        } catch (java.lang.Exception e) {
            Logger.e("Exception", e.getMessage());
        }
        if (sensorRetry < 2) {
            CountDownTimer sensorRetryTimer = new CountDownTimer(2000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // not used
                }

                public void onFinish() {
                    sensorRetry++;
                    BioMetricsManager.getInstance().authenticateFinger();
                }
            }.start();
        } else {
            failureResest();
        }
    }

    public void setFragmentCallbacks(FragmentCallbacks fragmentCallbacks) {
        this.fragmentCallbacks = fragmentCallbacks;
    }

    //main code for initializing and starting fingerprint listener
    @TargetApi(Build.VERSION_CODES.M)
    public void startListening(CryptoObject cryptoObject) {
        //check if the fingerprint sensor is present and user enrolled
        if (!isFingerprintAuthAvailable() && !Utils.isTouchLocked(activity)) {
            return;
        }
        // A fresh signal per scan, since a cancelled CancellationSignal stays cancelled.
        mCancellationSignal = new CancellationSignal();
        mSelfCancelled = false;
        // This is to check if the user has granted permission to access the fingerprint sensor on the device
        if (ActivityCompat.checkSelfPermission(activity, permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            requestPermission();
            return;
        }

        // Created once and reused for every later scan; results come back to this object's
        // onSuccess, onFailure and onError.
        if (fingerPrintListenerM == null) fingerPrintListenerM = new AndroidFingerPrint(this);
        mFingerprintManager
                .authenticate(cryptoObject, mCancellationSignal, 0 /* flags */, fingerPrintListenerM, null);

    }

    /**
     * A match is honoured only while failures are below TOUCH_LIMIT, and then the counter resets.
     * At or over the limit, the listener gets onTouchLocked instead. fragmentCallbacks must be set
     * before any scan completes, because it is used here without a null check.
     */
    public void touchSuccessAction() {
        if (onFailure < TOUCH_LIMIT) {

            fragmentCallbacks.onTouchSuccess();
            onReadyIdentify = false;
            onFailure = 0;
        } else {
            fragmentCallbacks.onTouchLocked();
        }

    }

    /**
     * Stops the scan of the chosen backend before a new one starts.
     */
    public void cancelSignal() {
        if (biometricsHardware == HARDWARE.ANDROID_M) {
            if (mCancellationSignal != null) {
                mCancellationSignal.cancel();
            }
        } else if (biometricsHardware == HARDWARE.SAMSUNG) {
            if (mSpassFingerPrint != null && mCancellationSignal != null && !mCancellationSignal.isCanceled())
                mSpassFingerPrint.cancelIdentify();
        }

    }

    /**
     * Backend chosen by initBioMetrics.
     */
    public enum HARDWARE {
        SAMSUNG, ANDROID_M
    }

    /**
     * Receiver of scan outcomes, registered through setFragmentCallbacks.
     */
    public interface FragmentCallbacks {
        void onTouchSuccess();

        void onTouchFailed();

        void onTouchLocked();

        void sensorAccessFailed();
    }
}
