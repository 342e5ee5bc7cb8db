/*
 * Stand-in for the capture SDK's BaseGuideView (the SDK jar is not available): the camera
 * overlay that frames the document, drawn in one colour while the sensors are met and in another
 * while they are not.
 */
package emc.captiva.mobile.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

abstract class BaseGuideView extends View {

    protected final TakePictureParameters mParameters;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected boolean mValid = true;
    /** 0 idle, 1 waiting, 2 handing the picture over, 3 captured. */
    protected int mContinuousCaptureState;

    BaseGuideView(Context context, TakePictureParameters parameters) {
        super(context);
        mParameters = parameters;
        mPaint.setStyle(Paint.Style.STROKE);
    }

    void setValid(boolean valid) {
        mValid = valid;
        invalidate();
    }

    void setContinuousCaptureState(int state) {
        mContinuousCaptureState = state;
        invalidate();
    }

    /**
     * The colour for the current state; white flashes while a picture is being handed over.
     */
    protected int currentColor(String validColor, String warningColor) {
        if (mContinuousCaptureState == 2) {
            return Color.WHITE;
        }
        return parse(mValid ? validColor : warningColor, mValid ? Color.GREEN : Color.RED);
    }

    private static int parse(String color, int fallback) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
