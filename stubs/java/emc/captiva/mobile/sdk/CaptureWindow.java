/*
 * Stand-in for the capture SDK's CaptureWindow (the SDK jar is not available): the controls over
 * the camera preview. The default window lays out CameraLayout (capture, cancel and torch buttons,
 * sensor marks, labels, guides) and passes the camera's state on to it.
 */
package emc.captiva.mobile.sdk;

import android.hardware.SensorEvent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.HashMap;

public class CaptureWindow {

    private CameraActivity mActivity;
    private CameraSurface mCameraSurface;
    private CameraLayout mLayout;

    public CaptureWindow() {
    }

    void setActivity(CameraActivity activity) {
        mActivity = activity;
    }

    void setCameraSurface(CameraSurface cameraSurface) {
        mCameraSurface = cameraSurface;
    }

    /**
     * Puts the controls over the preview and wires the buttons.
     */
    void create() {
        mLayout = new CameraLayout(mActivity, null);
        mActivity._rootLayout.addView(mLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mLayout.getButtonCapture().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShowCaptureMode(1);
                mActivity.beginTakePicture();
            }
        });
        mLayout.getButtonCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.onBackPressed();
            }
        });
        mLayout.getButtonTorch().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCameraSurface.setTorch(!mCameraSurface.getTorch());
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * @param sensor 1 light, 2 motion and focus, 3 level, 5 picture quality
     * @param valid  whether the sensor's condition is met
     */
    public void onSensorChange(int sensor, boolean valid, SensorEvent event, HashMap<String, Object> extra) {
        if (mLayout != null) {
            mLayout.setSensor(sensor, valid);
            mLayout.setGuidelines(mActivity.areAllSensorsValid());
        }
    }

    /**
     * @param mode 0 waiting for the capture button, 1 to 3 capturing
     */
    public void onShowCaptureMode(int mode) {
        if (mLayout != null) {
            mLayout.showCaptureMode(mode);
        }
    }

    /**
     * @param state 2 handing a picture over, 3 picture captured
     */
    public void onShowContinuousMode(int state) {
        if (mLayout != null) {
            mLayout.setContinuousCaptureState(state);
        }
    }

    public void onCancelPicture(int reason) {
    }
}
