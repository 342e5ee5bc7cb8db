/*
 * Draws a closed four-corner outline, green when the quad is marked valid and red otherwise.
 * setQuadCorners stores the corners and the flag, makes the view visible and requests a redraw.
 * onDraw then builds the outline from that stored state.
 */
package com.mobile.tiaa.cref.fragments.CaptivaCustom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;

import java.util.Arrays;

public class CaptivaQuadView extends View {

    private Paint   mPaint;
    private Path    mPath = new Path();
    /**
     * Chooses the stroke colour in onDraw.
     */
    private boolean mValid;

    /**
     * Null until the first setQuadCorners call, and empty if that call passes null; in both cases
     * nothing is drawn.
     */
    private PointF[] mQuadPts;

    public CaptivaQuadView(Context context) {
        super(context);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only a full quadrilateral (four corners) can be drawn
        if (mQuadPts != null && mQuadPts.length >= 4) {
            // Reset so that earlier outlines are not added to this one.
            mPath.reset();
            mPath.moveTo(mQuadPts[0].x, mQuadPts[0].y);
            mPath.lineTo(mQuadPts[1].x, mQuadPts[1].y);
            mPath.lineTo(mQuadPts[2].x, mQuadPts[2].y);
            mPath.lineTo(mQuadPts[3].x, mQuadPts[3].y);
            mPath.lineTo(mQuadPts[0].x, mQuadPts[0].y);
            mPath.close();
            mPaint.setColor(mValid ? Color.GREEN : Color.RED);
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * Only the first four points are drawn, and any extra points are ignored.
     */
    void setQuadCorners(PointF[] pts, boolean valid) {
        setVisibility(View.VISIBLE);
        if (pts == null) {
            mQuadPts = new PointF[0];
        } else {
            // Copies the array so that later changes to the caller's array do not change the
            // drawing; the PointF objects themselves are shared.
            mQuadPts = Arrays.copyOf(pts, pts.length);
        }

        mValid = valid;
        invalidate();
    }
}
