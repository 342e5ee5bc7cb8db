/*
 * Runs a full-screen camera screen that waits for the enabled device sensors to report good
 * conditions, takes a picture, and may crop and quality-test it before handing it to either a
 * single-picture callback or a continuous-capture callback. Settings come from
 * CaptureImage.getPictureParameters(), and a capture window object receives sensor, mode and
 * lifecycle notifications. Control cycles through beginTakePicture's background wait,
 * CameraSurface.takePicture, the picture callback, and a second background task. That task's
 * onPostExecute either calls beginTakePicture again or finishes the activity. The sensor status
 * array is shared by the sensor callback, the processing task and the waiting loop. Cancellation
 * goes through cancelPicture, which finishes the activity and notifies the user callback on the
 * main thread.
 */
package emc.captiva.mobile.sdk;

import android.app.Activity;
import android.graphics.PointF;
import android.hardware.Camera;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.widget.RelativeLayout;

import java.util.Arrays;
import java.util.HashMap;

public final class CameraActivity extends Activity {
    /**
     * Static and shared by every instance of the activity; only its crop rectangle is read here,
     * when picture cropping is on.
     */
    static DimensionMapper DimensionMapper;
    static private final String TAG = CameraActivity.class.getSimpleName();
    /**
     * Bundle key for the torch state, written in onSaveInstanceState and read back in
     * setupCameraSurface so the torch survives recreation.
     */
    private final String TORCH_KEY = "CameraActivityTorch";
    private final int PICTURE_DELAY = 50;

    private CaptureWindow _window;
    RelativeLayout _rootLayout;

    /**
     * Indexed by sensor ID minus one, so IDs 1 to 6 map to indices 0 to 5. From the checks below:
     * 1 is light, 2 motion, 3 level, 4 focus and 5 quality. startSensor sets every entry to true,
     * so a sensor counts as valid until it reports otherwise.
     */
    private boolean[] _sensorStatus = new boolean[6]; // 6 sensors
    private SensorHelper _sensorHelper;
    private AsyncTask<Void, Void, Void> _pictureTask;
    private AsyncTask<byte[], Void, UserCaptureCallbackResult> _continuousCaptureTask;

    /**
     * Small grayscale copy of the last kept continuous frame, owned by this activity. It is freed
     * only when a newer frame replaces it, and it stays null until the first frame is kept, which
     * makes the first similarity 0.0.
     */
    private RawImage _previousContinuousCaptureImage = null;

    /**
     * Decodes the JPEG into a RawImage, crops it to the DimensionMapper rectangle, and re-encodes
     * it with the arguments 95, 72, 72. The RawImage is freed only after the encoded bytes exist,
     * so the returned array never depends on it.
     */
    private byte[] DecodeCropAndEncodeJpegImageData(byte src[]) {
        RawImage image = FileHelper.decode(src);
        image.crop(DimensionMapper.GetImageCropRectangle());
        byte[] returnValue = FileHelper.encodeJpg(image, 95, 72, 72);
        image.free();
        return returnValue;
    }

    /**
     * Sends the cancel to whichever user callback is configured: the continuous callback when one
     * is set, otherwise the single-picture callback. The reasons used in this class are 0 for the
     * back button, 1 for conditions not met and 2 for a null picture or camera.
     */
    private void GetCallbackAndCallOnCanceled(int reason) {
        TakePictureParameters parameters = CaptureImage.getPictureParameters();
        ContinuousCaptureCallback continuousCaptureCallback = parameters.getContinuousCaptureCallback();
        if (continuousCaptureCallback == null) {
            Log.d(TAG, "Calling onPictureCanceled() (single mode) user callback.");
            parameters.getPictureCallback().onPictureCanceled(reason);
        } else {
            Log.d(TAG, "Calling onContinuousCaptureCanceled() (continuous mode) user callback.");
            int canceledStatus = 0;
            // Reasons 0, 1 and 2 pass through unchanged, and any other value is reported as 0.
            switch(reason) {
                case 0 :
                    canceledStatus = 0;
                    break;
                case 1 :
                    canceledStatus = 1;
                    break;
                case 2 :
                    canceledStatus = 2;
                    break;
                default :
                    canceledStatus = 0;
                    break;
            }

            continuousCaptureCallback.onContinuousCaptureCanceled(canceledStatus);
        }
    }

    /**
     * Must run after setupSensor, because the focus-move callback is handed the already-created
     * _sensorHelper.
     */
    private void setupCameraSurface(Bundle savedInstanceState) {
        boolean requestedStartingTorchState;
        // On a fresh start the torch follows the parameters. After recreation the saved value
        // wins, with the parameter value as the fallback when the key is absent.
        if (savedInstanceState == null) {
            requestedStartingTorchState = CaptureImage.getPictureParameters().useTorch();
        } else {
            requestedStartingTorchState = savedInstanceState.getBoolean(TORCH_KEY, CaptureImage.getPictureParameters().useTorch());
        }

        _cameraSurface = new CameraSurface(this);
        _cameraSurface.setTorch(requestedStartingTorchState);

        // If we're using the focus sensor, get focus movements from the CameraSurface.
        if (CaptureImage.getPictureParameters().useFocusSensor()) {
            _cameraSurface.setAutoFocusMoveCallback(_sensorHelper);
        }

        _rootLayout.addView(_cameraSurface, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Creates the sensor helper with a callback that records each status, then registers it
     * through startSensor.
     */
    private void setupSensor() {
        _sensorHelper = new SensorHelper((SensorManager)getSystemService(SENSOR_SERVICE), new SensorHelper.SensorCallback() {
            @Override
            public void onSensorChanged(int sensorID, boolean status, SensorEvent event) {
                // The raw status is stored under its own ID first, so the hardware checks can
                // still test motion and focus separately.
                _sensorStatus[sensorID - 1] = status;
                // Motion (2) and focus (4) are reported to the window together as sensor 2
                if (sensorID == 2 || sensorID == 4) {
                    sensorID = 2;
                    // The window receives sensor 2 as valid only when both motion and focus are
                    // valid. For example, motion true and focus false gives onSensorChange(2,
                    // false, ...).
                    status = _sensorStatus[1] && _sensorStatus[3];
                }
                _window.onSensorChange(sensorID, status, event, null);
            }
        }, CaptureImage.getPictureParameters());

        startSensor();
    }

    /**
     * Resetting every status to true before registering means sensors that never report, or that
     * are disabled, do not block capture.
     */
    private void startSensor() {
        for (int i = 0; i < _sensorStatus.length; ++i) {
            _sensorStatus[i] = true;
        }
        _sensorHelper.register();
    }

    /**
     * Same as the hardware check, plus the quality result at index 4 when the quality sensor is
     * enabled. That index is written by the processing task, not by a device sensor.
     */
    boolean areAllSensorsValid() {
        TakePictureParameters pictureParameters = CaptureImage.getPictureParameters();
        return (areHardwareSensorsValid() && (!pictureParameters.useQualitySensor() || _sensorStatus[4]));
    }

    /**
     * Only enabled sensors are checked. For example, with only the light sensor enabled and
     * _sensorStatus[0] false, this returns false whatever the other entries hold.
     */
    boolean areHardwareSensorsValid()
    {
        TakePictureParameters pictureParameters = CaptureImage.getPictureParameters();
        if ((pictureParameters.useLightSensor() && !_sensorStatus[0]) ||
                (pictureParameters.useFocusSensor() && !_sensorStatus[3]) ||
                (pictureParameters.useLevelSensor() && !_sensorStatus[2]) ||
                (pictureParameters.useMotionSensor() && !_sensorStatus[1]))
            return false;
        return true;
    }

    /**
     * Carries the processing task's result to onPostExecute. imageData is the possibly cropped
     * JPEG. continueCapture stays null unless the continuous callback was actually called with a
     * good frame.
     */
    class UserCaptureCallbackResult {
        public byte[] imageData;
        public ContinuousCaptureCallback.ContinuousCaptureOperation continueCapture;
    }

    /**
     * Receives the JPEG from CameraSurface.takePicture, restarts the preview, and hands the rest
     * of the work to a background task so decoding and quality testing stay off the main thread.
     */
    private Camera.PictureCallback _pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(final byte[] data, Camera cam) {
            Log.d(TAG, "Step 4: Entered Camera.PictureCallback onPictureCallback() to process captured image.");

            final TakePictureParameters parameters = CaptureImage.getPictureParameters();
            final PictureCallback pictureCallback = parameters.getPictureCallback();
            final ContinuousCaptureCallback continuousCaptureCallback = parameters.getContinuousCaptureCallback();

            // With no callback to deliver to, the activity just finishes, and no cancel
            // notification is sent.
            if (pictureCallback == null && continuousCaptureCallback == null) {
                Log.e(TAG, "Both the picture callback and continuous capture callbacks are null in Camera.PictureCallback().");
                // do nothing else
                finish();
                return;
            }

            Log.d(TAG, String.format("The Camera's onPictureCallback is in %s mode", 
                    pictureCallback != null ? "single picture " : "continuous capture" ));

            // A missing picture or camera ends capture through cancelPicture with reason 2.
            if (data == null || cam == null) {
                cancelPicture(2);
                Log.d(TAG, "In continuous capture mode and the Camera.PictureCallback has null data or null camera.  Activity finished and exiting the callback.");
                return;
            }

            // Start the camera preview so we can continue taking pictures if that was requested by the user
            Log.d(TAG, "Step 5: Starting camera preview back up.");
            // The Android camera stops its preview after takePicture, so it must be restarted
            // before any further frame can be captured.
            cam.startPreview();

            // goodQuality and similarity are written in doInBackground and read later by the UI
            // runnable and by onPostExecute. goodQuality stays true when the quality sensor is
            // off.
            _continuousCaptureTask = new AsyncTask<byte[], Void, UserCaptureCallbackResult>() {
                boolean goodQuality = true;
                double similarity = 0.0;

                @Override
                protected UserCaptureCallbackResult doInBackground(byte[]... params) {
                    UserCaptureCallbackResult ret = new UserCaptureCallbackResult();

                    // Without cropping, the camera's original bytes are used unchanged.
                    byte[] imageData = data;
                    if (parameters.usePictureCrop()) {
                        imageData = DecodeCropAndEncodeJpegImageData(data);
                    }
                    ret.imageData = imageData;
                    RawImage decodedImage = null;
                    // Receives four corners as x,y pairs from testQuality, in the order top-left,
                    // top-right, bottom-right, bottom-left, as the log below prints them.
                    final int[] quadPoints = new int[8];
                    RawImage nextBigImage = null;
                    // Decoding happens only when quality testing or continuous comparison needs
                    // pixels.
                    if (parameters.useQualitySensor() || continuousCaptureCallback != null) {
                        decodedImage = FileHelper.decode(imageData);

                        if (parameters.useQualitySensor()) {
                            Log.d(TAG, "testQuality. Measures: " + Arrays.toString(parameters.getQualityMeasures()) + ", thresholds: " + Arrays.toString(parameters.getQualityThresholds()));
                            int result = decodedImage.testQuality(parameters.getQualityMeasures(), parameters.getQualityThresholds(), quadPoints);
                            // testQuality returns -1 for an acceptable image. Any other value is
                            // the failure code logged below.
                            goodQuality = result == -1;

                            Log.d(TAG, String.format("quad points: tl (%d, %d), tr(%d, %d), br (%d, %d), bl(%d,%d)", quadPoints[0], quadPoints[1], quadPoints[2], quadPoints[3], quadPoints[4], quadPoints[5], quadPoints[6], quadPoints[7]));

                            Log.d(TAG, "testQuality: " + (goodQuality ? "good" : ("bad (" + result + ")")));
                        }
                        // Updates the quality entry that areAllSensorsValid reads. It is set to
                        // true when quality testing is off.
                        _sensorStatus[4] = goodQuality;

                        Log.d(TAG, "Step 6: Created background thread to process the continuously captured image and send it to the user callback.");

                        if (continuousCaptureCallback != null) {
                            // Convert the newest big image into a smaller grayscale image for comparison with the previous one.
                            RawImage newSmallGrayImage = new RawImage();
                            decodedImage.decimateToGray(2, newSmallGrayImage);

                            double similarityScore = 0.0;
                            // With no stored previous frame, similarity is reported as 0.0.
                            if (_previousContinuousCaptureImage != null) {
                                similarityScore = newSmallGrayImage.compareTo(_previousContinuousCaptureImage);
                            }
                            similarity = similarityScore;

                            nextBigImage = newSmallGrayImage;

                            Log.d(TAG, String.format("CC - Sending image and similarity data to the user callback newImage().  Similarity: %s", Double.toString(similarityScore)));
                        }
                    }
                    if (decodedImage != null)
                        decodedImage.free();

                    // Window updates are posted to the main thread. The continuous callback below
                    // still runs on this background thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (goodQuality) {
                                Log.d(TAG, "CC - Setting continuous capture state to CALLBACK.");
                                _window.onShowContinuousMode(2);
                            }
                            if (parameters.useQualitySensor()) {
                                Log.d(TAG, "CC - Set quality sensor: " + goodQuality);
                                PointF[] points = new PointF[4];
                                points[0] = new PointF(quadPoints[0], quadPoints[1]);
                                points[1] = new PointF(quadPoints[2], quadPoints[3]);
                                points[2] = new PointF(quadPoints[4], quadPoints[5]);
                                points[3] = new PointF(quadPoints[6], quadPoints[7]);

                                HashMap<String, Object> extra = new HashMap<String, Object>();
                                if (parameters.hasQualityCorners())
                                    extra.put("QualityCorners", points);
                                _window.onSensorChange(5, goodQuality, null, extra);
                            }
                        }
                    });
                    // Only good frames reach the continuous callback. Bad frames skip it, leave
                    // continueCapture null, and are retried by onPostExecute.
                    if (goodQuality && continuousCaptureCallback != null) {

                        HashMap<String, Object> extra = new HashMap<String, Object>();
                        extra.put("Similarity", similarity);

                        ContinuousCaptureCallback.ContinuousCaptureOperation op = continuousCaptureCallback.newImage(imageData, extra);

                        Log.d(TAG, String.format("User callback newImage() returned: %s .  Exiting the background image capture thread.", op));

                        ret.continueCapture = op;
                        // ContinueWithPrevious keeps the old reference frame, so the next frame is
                        // compared against the same image. Any other answer makes the new small
                        // frame the reference and frees the old one.
                        if (op != ContinuousCaptureCallback.ContinuousCaptureOperation.ContinuousCaptureContinueWithPrevious) {
                            // Delete the previous small grayscale image and replace it with the new one
                            if (_previousContinuousCaptureImage != null) {
                                _previousContinuousCaptureImage.free();
                            }
                            _previousContinuousCaptureImage = nextBigImage;
                            nextBigImage = null; // prevent freeing when we exit this block
                        }
                    }

                    // Frees the new small frame whenever it was not kept as the reference: quality
                    // failed, single mode, or ContinueWithPrevious.
                    if (nextBigImage != null)
                        nextBigImage.free();

                    return ret;
                }

                @Override
                protected void onCancelled() {
                    Log.d(TAG, "AsyncTask.onCancelled() for _continuousCaptureTask.");
                }

                @Override
                protected void onPostExecute(UserCaptureCallbackResult userCaptureCallbackResult) {
                    // Capture repeats on a bad frame, or when the user answered Continue or
                    // ContinueWithPrevious. In single mode with a good frame continueCapture is
                    // null, so the activity finishes and delivers the picture.
                    boolean nextCapture =  (!goodQuality ||
                                    userCaptureCallbackResult.continueCapture ==
                                            ContinuousCaptureCallback.ContinuousCaptureOperation.ContinuousCaptureContinue ||
                                    userCaptureCallbackResult.continueCapture ==
                                            ContinuousCaptureCallback.ContinuousCaptureOperation.ContinuousCaptureContinueWithPrevious);
                    if (nextCapture) {
                        if (goodQuality) {
                            Log.d(TAG, "CC - Setting continuous capture state to CAPTURED.");
                            _window.onShowContinuousMode(3);
                        }
                        if (continuousCaptureCallback != null) {
                            //sleep for capture frame delay
                            Log.d(TAG, "Continuous capture mode sets Capture Delay before beginTakePicture");
                            // Overwrites the shared capture delay, so every later beginTakePicture
                            // sleeps for the frame delay instead of the original delay.
                            parameters.setCaptureDelay(parameters.getContinuousCaptureFrameDelay());
                        }
                        Log.d(TAG, "Continuing capturing by calling CameraActivity.beginTakePicture().");
                        beginTakePicture();
                    } else {
                        Log.d(TAG, "Exiting continuous capture by calling finish() on the CameraActivity.");
                        finish();

                        if (pictureCallback != null) {
                            // Cropped data is already a JPEG and is delivered as is. Otherwise the
                            // bytes pass through RawImage.toBytes first.
                            pictureCallback.onPictureTaken(
                                    parameters.usePictureCrop() ? userCaptureCallbackResult.imageData : RawImage
                                            .toBytes(userCaptureCallbackResult.imageData));
                            return;
                        }
                    }
                }
            }.execute(data);
        }
    };

    /**
     * Waits on a background thread for the capture delay and then for valid hardware sensors,
     * bounded by the timeout. It then either takes a picture or cancels with reason 1 when optimal
     * conditions are required but not met.
     */
    void beginTakePicture() {
        _pictureTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                Log.d(TAG, "Step 1: Entering CameraActivity.beginTakePicture() background task.");

                TakePictureParameters parameters = CaptureImage.getPictureParameters();
                boolean sensorsOK = areHardwareSensorsValid();

                try {

                    // The deadline is set before the delay sleep. With a timeout of 5000 ms and a
                    // delay of 1000 ms, the deadline is start plus 4000 ms, so polling gets about
                    // 3000 ms after the sleep. A delay larger than the timeout clamps to 0, and
                    // the sensors are then checked once.
                    long timeout = Math.max(parameters.getCaptureTimeout() - parameters.getCaptureDelay(), 0);
                    long deadline = System.nanoTime() + timeout * 1000000;

                    // cancel(true) from onPause or onBackPressed interrupts this sleep or the
                    // polling sleep. The exception is swallowed, and the isCancelled check below
                    // then skips the shot.
                    Thread.sleep(parameters.getCaptureDelay());

                    if (parameters.getContinuousCaptureCallback() != null || parameters.useQualitySensor()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "CC - Setting continuous capture state to WAITING.");
                                _window.onShowCaptureMode(1);
                            }
                        });
                    }

                    Log.d(TAG, "CC - Checking sensors. Timeout = " + timeout + "ms");
                    long sensorLogTime = System.currentTimeMillis();
                    sensorsOK = areHardwareSensorsValid();
                    // Polls every 50 ms and logs every status at most about once per second while
                    // waiting.
                    while (!sensorsOK && System.nanoTime() < deadline && !isCancelled()) {
                        Thread.sleep(50);
                        sensorsOK = areHardwareSensorsValid();
                        if (!sensorsOK) {
                            if (System.currentTimeMillis() - sensorLogTime > 1000) {
                                sensorLogTime = System.currentTimeMillis();
                                String s = "";
                                for (int i = 0; i < _sensorStatus.length; i++) {
                                    s += String.format("%d:%b, ", i+1, _sensorStatus[i]);
                                }
                                Log.d(TAG, String.format("CC - Sensor states: %s", s));
                            }
                        } else {
                            Log.d(TAG, "CC - All sensors valid");
                        }
                    }
                }  catch(InterruptedException ex) {}

                // When optimal conditions are not required, the picture is taken even if the
                // sensors never became valid before the deadline.
                if (!isCancelled()) {
                    if (!parameters.requireOptimalConditions() || sensorsOK) {
                        Log.d(TAG, "Calling CameraSurface.takePicture() from AsyncTask's NOT isCancelled() block.");
                        _cameraSurface.takePicture(_pictureCallback);
                    } else {
                        Log.d(TAG, "Calling user cancellation callback from AsyncTask's NOT isCancelled() block.");
                        cancelPicture(1);
                    }
                }

                Log.d(TAG, "Exiting the CameraActivity.beginTakePicture() sensor background task.");

                return null;
            }

            @Override
            protected void onCancelled() {
                Log.d(TAG, "AsyncTask.onCancelled() for _pictureTask.");
            }
        }.execute((Void)null);

    }

    /**
     * Can be called from the main thread or from a background task. The window is notified and
     * finish() requested on the calling thread, but the user cancel callback is always delivered
     * on the main thread.
     */
    void cancelPicture(final int reason) {
        Log.d(TAG, "Entering cancelPicture() and calling CaptureWindow.onCancelPicture().");
        _window.onCancelPicture(reason);
        Log.d(TAG, "Returned from CaptureWindow.onCancelPicture(). Finishing CameraActivity via finish().");
        this.finish();
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            GetCallbackAndCallOnCanceled(reason);
        } else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GetCallbackAndCallOnCanceled(reason);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "The back button was pressed.  Proceeding with capture cancellation by calling CameraActivity.cancelPicture().");

        // Cancelling with interruption stops a waiting sensor loop, so it cannot take a picture
        // after the cancel is reported.
        if (_pictureTask != null) {
            _pictureTask.cancel(true);
            _pictureTask = null;
        }
        cancelPicture(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        _pictureTask = null;
        _rootLayout = new RelativeLayout(this);
        setContentView(_rootLayout);

        // Sensors are set up before the camera surface, which needs _sensorHelper for focus moves.
        setupSensor();
        setupCameraSurface(savedInstanceState);

        // The window is created after the surface exists, because it is given the surface before
        // its create and onCreate run.
        _window = CaptureImage.getPictureParameters().getCaptureWindow();
        _window.setActivity(this);
        _window.setCameraSurface(_cameraSurface);
        _window.create();
        _window.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        // The waiting task is interrupted. The processing task is only flagged with cancel(false),
        // so a running doInBackground completes, but onPostExecute is replaced by onCancelled and
        // capture does not continue.
        if (_pictureTask != null) {
            _pictureTask.cancel(true);
            _pictureTask = null;
        }
        if (_continuousCaptureTask != null) {
            _continuousCaptureTask.cancel(false);
            _continuousCaptureTask = null;
        }

        _sensorHelper.unregister();
        _window.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With immediate capture the window shows mode 1, which the logs call WAITING, and capture
        // starts. Otherwise it shows mode 0 and no capture task is started here.
        boolean startCapturingImmediately = CaptureImage.getPictureParameters().getCaptureImmediately();
        _window.onShowCaptureMode(startCapturingImmediately ? 1 : 0);
        _pictureTask = null;

        startSensor();
        _window.onResume();

        if (startCapturingImmediately) {
            // Post beginTakePicture() to this (main) thread after a 1 ms delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    beginTakePicture();
                }
            }, 1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current torch state, which may differ from the parameters, so
        // setupCameraSurface restores it on recreation.
        outState.putBoolean(TORCH_KEY, _cameraSurface.getTorch());
        _window.onSaveInstanceState(outState);
    }

    private CameraSurface _cameraSurface;
}
