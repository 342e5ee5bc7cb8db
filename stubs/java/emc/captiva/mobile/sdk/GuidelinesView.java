/*
 * Stand-in for the capture SDK's GuidelinesView (the SDK jar is not available): four corner marks
 * inset from the screen edges that show where to hold the document.
 */
package emc.captiva.mobile.sdk;

import android.content.Context;
import android.graphics.Canvas;

class GuidelinesView extends BaseGuideView {

    private final int mOffset;
    private final int mLineWidth;
    private final int mLineLength;

    GuidelinesView(Context context, int offset, int maxLineWidth, int lineLength, TakePictureParameters parameters) {
        super(context, parameters);
        mOffset = offset;
        mLineWidth = maxLineWidth;
        mLineLength = lineLength;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStrokeWidth(mLineWidth);
        mPaint.setColor(currentColor("green", "red"));
        int left = mOffset;
        int top = mOffset;
        int right = getWidth() - mOffset;
        int bottom = getHeight() - mOffset;
        canvas.drawLine(left, top, left + mLineLength, top, mPaint);
        canvas.drawLine(left, top, left, top + mLineLength, mPaint);
        canvas.drawLine(right, top, right - mLineLength, top, mPaint);
        canvas.drawLine(right, top, right, top + mLineLength, mPaint);
        canvas.drawLine(left, bottom, left + mLineLength, bottom, mPaint);
        canvas.drawLine(left, bottom, left, bottom - mLineLength, mPaint);
        canvas.drawLine(right, bottom, right - mLineLength, bottom, mPaint);
        canvas.drawLine(right, bottom, right, bottom - mLineLength, mPaint);
    }
}
