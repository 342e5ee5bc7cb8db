/*
 * Stand-in for the capture SDK's PictureCropView (the SDK jar is not available): a centred frame
 * with the document's aspect ratio; the picture is cropped to what lies inside it.
 */
package emc.captiva.mobile.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

class PictureCropView extends BaseGuideView {

    private final boolean mPortrait;
    private final int mLineWidth;
    private final Rect mFrame = new Rect();

    PictureCropView(Context context, boolean portrait, int maxLineWidth, TakePictureParameters parameters) {
        super(context, parameters);
        mPortrait = portrait;
        mLineWidth = maxLineWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float aspectWidth = mParameters.getPictureCropAspectWidth();
        float aspectHeight = mParameters.getPictureCropAspectHeight();
        if (aspectWidth <= 0 || aspectHeight <= 0) {
            aspectWidth = 1;
            aspectHeight = 1;
        }
        // The long side of the document follows the long side of the screen.
        float ratio = mPortrait ? Math.min(aspectWidth, aspectHeight) / Math.max(aspectWidth, aspectHeight)
                : Math.max(aspectWidth, aspectHeight) / Math.min(aspectWidth, aspectHeight);
        int margin = 2 * mLineWidth;
        int availableWidth = getWidth() - 2 * margin;
        int availableHeight = getHeight() - 2 * margin;
        int frameWidth = availableWidth;
        int frameHeight = Math.round(frameWidth / ratio);
        if (frameHeight > availableHeight) {
            frameHeight = availableHeight;
            frameWidth = Math.round(frameHeight * ratio);
        }
        int left = (getWidth() - frameWidth) / 2;
        int top = (getHeight() - frameHeight) / 2;
        mFrame.set(left, top, left + frameWidth, top + frameHeight);
        if (CameraActivity.DimensionMapper != null) {
            CameraActivity.DimensionMapper.setViewCropRectangle(mFrame);
        }
        mPaint.setStrokeWidth(mLineWidth);
        mPaint.setColor(currentColor(mParameters.getPictureCropColor(), mParameters.getPictureCropWarningColor()));
        canvas.drawRect(mFrame, mPaint);
    }
}
