/*
 * Stand-in for the capture SDK's CameraSurface (the SDK jar is not available): a plain preview of
 * the device's back camera through android.hardware.Camera, with torch, focus-move reports and
 * picture taking. Where no camera opens, a picture request reports no picture.
 */
package emc.captiva.mobile.sdk;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

class CameraSurface extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = CameraSurface.class.getSimpleName();

    private Camera mCamera;
    private boolean mTorch;
    private SensorHelper mFocusHelper;

    CameraSurface(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    void setTorch(boolean on) {
        mTorch = on;
        applyTorch();
    }

    boolean getTorch() {
        return mTorch;
    }

    /**
     * Focus movements of the camera go to the helper's focus sensor.
     */
    void setAutoFocusMoveCallback(SensorHelper sensorHelper) {
        mFocusHelper = sensorHelper;
        applyFocusCallback();
    }

    void takePicture(final Camera.PictureCallback callback) {
        if (mCamera == null) {
            callback.onPictureTaken(null, null);
            return;
        }
        try {
            mCamera.takePicture(null, null, callback);
        } catch (RuntimeException e) {
            Log.e(TAG, "takePicture failed", e);
            callback.onPictureTaken(null, null);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();
            if (mCamera != null) {
                mCamera.setPreviewDisplay(holder);
            }
        } catch (Exception e) {
            Log.e(TAG, "camera not available", e);
            release();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.stopPreview();
            Camera.Parameters parameters = mCamera.getParameters();
            Camera.Size picture = parameters.getPictureSize();
            if (picture != null) {
                CameraActivity.DimensionMapper = new DimensionMapper(width, height, picture.width, picture.height);
            }
            applyTorch();
            applyFocusCallback();
            mCamera.startPreview();
        } catch (RuntimeException e) {
            Log.e(TAG, "preview failed", e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    private void release() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void applyTorch() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = mTorch ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        }
    }

    private void applyFocusCallback() {
        if (mCamera != null && mFocusHelper != null && Build.VERSION.SDK_INT >= 16
                && mFocusHelper.getAutoFocusMoveCallback() != null) {
            mCamera.setAutoFocusMoveCallback(mFocusHelper.getAutoFocusMoveCallback());
        }
    }
}
