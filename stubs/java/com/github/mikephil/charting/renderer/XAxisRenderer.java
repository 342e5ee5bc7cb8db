/*
 * Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves:
 * draws the x labels, every mAxisLabelModulus-th one, above or below the content.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class XAxisRenderer extends AxisRenderer {

    protected XAxis mXAxis;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, trans);
        mXAxis = xAxis;
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Measures the labels (xValMaximumLength characters plus the space between labels). */
    public void computeAxis(float xValMaximumLength, List<String> xValues) {
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        StringBuilder width = new StringBuilder();
        int characters = Math.round(xValMaximumLength) + mXAxis.getSpaceBetweenLabels();
        for (int i = 0; i < characters; i++) {
            width.append('h');
        }
        mXAxis.mLabelWidth = Utils.calcTextWidth(mAxisLabelPaint, width.toString());
        mXAxis.mLabelHeight = Utils.calcTextHeight(mAxisLabelPaint, "Q");
        mXAxis.setValues(xValues);
    }

    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        float yOffset = Utils.convertDpToPixel(4f);
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        switch (mXAxis.getPosition()) {
            case TOP:
                drawLabels(c, mViewPortHandler.offsetTop() - yOffset);
                break;
            case BOTTOM:
                drawLabels(c, mViewPortHandler.contentBottom() + mXAxis.mLabelHeight + yOffset);
                break;
            case BOTTOM_INSIDE:
                drawLabels(c, mViewPortHandler.contentBottom() - yOffset);
                break;
            case TOP_INSIDE:
                drawLabels(c, mViewPortHandler.offsetTop() + mXAxis.mLabelHeight + yOffset);
                break;
            default:
                drawLabels(c, mViewPortHandler.offsetTop() - yOffset);
                drawLabels(c, mViewPortHandler.contentBottom() + mXAxis.mLabelHeight + yOffset);
                break;
        }
    }

    /** Draws the labels with their baseline at pos. */
    protected void drawLabels(Canvas c, float pos) {
        // The first and last labels are never shifted inward at the content edges, unlike the
        // library when first/last clipping avoidance is set on the axis.
        float[] position = new float[]{0f, 0f};
        List<String> values = mXAxis.getValues();
        for (int i = mMinX; i <= mMaxX && i < values.size(); i += Math.max(1, mXAxis.mAxisLabelModulus)) {
            position[0] = i;
            mTrans.pointValuesToPixel(position);
            if (mViewPortHandler.isInBoundsX(position[0])) {
                c.drawText(values.get(i), position[0], pos, mAxisLabelPaint);
            }
        }
    }
}
