/*
 * Stand-in for the capture SDK's DimensionMapper (the SDK jar is not available): maps between the
 * camera picture and the preview view that shows it, both scaled to fill the same area.
 */
package emc.captiva.mobile.sdk;

import android.graphics.PointF;
import android.graphics.Rect;

class DimensionMapper {

    private final int mViewWidth;
    private final int mViewHeight;
    private final int mImageWidth;
    private final int mImageHeight;
    private Rect mViewCropRectangle;

    DimensionMapper(int viewWidth, int viewHeight, int imageWidth, int imageHeight) {
        mViewWidth = viewWidth;
        mViewHeight = viewHeight;
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
    }

    /**
     * The crop rectangle the picture crop guide shows, in view coordinates.
     */
    void setViewCropRectangle(Rect viewCropRectangle) {
        mViewCropRectangle = viewCropRectangle == null ? null : new Rect(viewCropRectangle);
    }

    PointF MapImageToView(PointF imagePoint) {
        if (mImageWidth <= 0 || mImageHeight <= 0) {
            return new PointF(0, 0);
        }
        return new PointF(imagePoint.x * mViewWidth / mImageWidth, imagePoint.y * mViewHeight / mImageHeight);
    }

    /**
     * The picture area under the crop guide; the whole picture when no guide is shown.
     */
    Rect GetImageCropRectangle() {
        if (mViewCropRectangle == null || mViewWidth <= 0 || mViewHeight <= 0) {
            return new Rect(0, 0, mImageWidth, mImageHeight);
        }
        return new Rect(mViewCropRectangle.left * mImageWidth / mViewWidth,
                mViewCropRectangle.top * mImageHeight / mViewHeight,
                mViewCropRectangle.right * mImageWidth / mViewWidth,
                mViewCropRectangle.bottom * mImageHeight / mViewHeight);
    }
}
