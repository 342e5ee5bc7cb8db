/*
 * Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves:
 * base of the round charts: the centre, the radius and the angle of a touched point.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.PieRadarChartTouchListener;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class PieRadarChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    /** Angle where the first value starts, in degrees clockwise from 3 o'clock. */
    protected float mRotationAngle;
    protected boolean mRotateEnabled;

    public PieRadarChartBase(Context context) {
        super(context);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRotationAngle = 270f;
        mRotateEnabled = true;
        mChartTouchListener = new PieRadarChartTouchListener(this);
    }

    @Override
    protected void calcMinMax() {
        mXChartMin = 0f;
        mDeltaX = Math.max(0, mData.getXValCount() - 1);
    }

    @Override
    protected void calculateOffsets() {
        float margin = Utils.convertDpToPixel(5f);
        mViewPortHandler.restrainViewPort(margin, margin, margin, margin);
    }

    public void setRotationEnabled(boolean enabled) {
        mRotateEnabled = enabled;
    }

    public PointF getCenter() {
        return new PointF(mViewPortHandler.getContentRect().centerX(), mViewPortHandler.getContentRect().centerY());
    }

    public float getRadius() {
        return Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight()) / 2f;
    }

    public float distanceToCenter(float x, float y) {
        PointF c = getCenter();
        return (float) Math.hypot(x - c.x, y - c.y);
    }

    /** Angle of a point around the centre, in degrees clockwise from 3 o'clock (0 to 360). */
    public float getAngleForPoint(float x, float y) {
        PointF c = getCenter();
        float angle = (float) Math.toDegrees(Math.atan2(y - c.y, x - c.x));
        return angle < 0 ? angle + 360f : angle;
    }

    /** The x index of the value drawn at the given angle, -1 for none. */
    public abstract int getIndexForAngle(float angle);

    /** The entry of each data set at the given x index. */
    public List<Entry> getYValsAtIndex(int xIndex) {
        List<Entry> vals = new ArrayList<>();
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            Entry e = set.getEntryForXIndex(xIndex);
            if (e != null && e.getXIndex() == xIndex) {
                vals.add(e);
            }
        }
        return vals;
    }
}
