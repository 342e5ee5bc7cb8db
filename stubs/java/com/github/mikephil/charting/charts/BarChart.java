/*
 * Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves:
 * a bar chart: for each x index a group with one bar per data set.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.renderer.XAxisRendererBarChart;
import com.github.mikephil.charting.utils.Highlight;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
        mXAxisRenderer = new XAxisRendererBarChart(mViewPortHandler, mXAxis, mLeftAxisTransformer, this);
    }

    /** Width of one group in x units: one per data set, plus the group space. */
    private float groupWidth() {
        return mData.getDataSetCount() + mData.getGroupSpace();
    }

    /** The x value at the middle of the bar of a data set in the group of an x index. */
    public float getBarCenter(int xIndex, int dataSetIndex) {
        return xIndex * groupWidth() + mData.getGroupSpace() / 2f + dataSetIndex;
    }

    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        mXChartMin = -0.5f;
        mDeltaX = Math.max(1f, mData.getXValCount() * groupWidth() - mData.getGroupSpace());
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (hasNoValues()) {
            return null;
        }
        float[] pts = new float[]{x, y};
        mLeftAxisTransformer.pixelsToValue(pts);
        float inGroups = (pts[0] + 0.5f - mData.getGroupSpace() / 2f) / groupWidth();
        int xIndex = (int) Math.floor(inGroups);
        if (xIndex < 0 || xIndex >= mData.getXValCount()) {
            return null;
        }
        // Stacked entries get no stack index here, while MPAndroidChart's BarChart picks the
        // touched segment of a stacked bar.
        int dataSetIndex = (int) Math.floor((inGroups - xIndex) * groupWidth());
        return new Highlight(xIndex, Math.max(0, Math.min(mData.getDataSetCount() - 1, dataSetIndex)));
    }
}
