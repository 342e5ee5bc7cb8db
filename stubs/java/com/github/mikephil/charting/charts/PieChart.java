/*
 * Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves:
 * a pie (doughnut) chart: one slice per entry of its data set, sized by the entry's share of
 * the total, starting at 12 o'clock; the highlighted slice stands out; text in the hole.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Utils;

public class PieChart extends PieRadarChartBase<PieData> {

    /** Hole and transparent circle radius, in percent of the radius. */
    private float mHoleRadiusPercent;
    private float mTransparentCircleRadiusPercent;
    private boolean mHoleTransparent;
    private boolean mDrawCenterText;
    private boolean mDrawSliceText;
    private String mCenterText;
    private Paint mSlicePaint;
    private Paint mHolePaint;
    private Paint mCenterTextPaint;
    /** Sweep of each slice and the angle at which each slice ends, in degrees. */
    private float[] mDrawAngles;
    private float[] mAbsoluteAngles;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mHoleRadiusPercent = 50f;
        mTransparentCircleRadiusPercent = 55f;
        mDrawCenterText = true;
        mDrawSliceText = true;
        mCenterText = "";
        mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint.setColor(Color.WHITE);
        mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterTextPaint.setColor(Color.BLACK);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(12f));
        mDrawAngles = new float[0];
        mAbsoluteAngles = new float[0];
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    /**
     * Only stored: no transparent circle is drawn around the hole, unlike the library's PieChart,
     * which draws one at this radius.
     */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setHoleColorTransparent(boolean transparent) {
        mHoleTransparent = transparent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterText(String text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    public void setCenterTextTypeface(Typeface typeface) {
        mCenterTextPaint.setTypeface(typeface);
    }

    /** Centre text size in dp. */
    public void setCenterTextSize(float size) {
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(size));
    }

    /**
     * Only stored: onDraw draws neither slice labels nor values, unlike the library's PieChart,
     * which writes the x label and value on each slice.
     */
    public void setDrawSliceText(boolean enabled) {
        mDrawSliceText = enabled;
    }

    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        PieDataSet set = mData.getDataSet();
        int count = set == null ? 0 : set.getEntryCount();
        float sum = set == null ? 0f : set.getYValueSum();
        mDrawAngles = new float[count];
        mAbsoluteAngles = new float[count];
        float end = 0f;
        for (int i = 0; i < count; i++) {
            mDrawAngles[i] = sum == 0f ? 0f : Math.abs(set.getYVals().get(i).getVal()) / sum * 360f;
            end += mDrawAngles[i];
            mAbsoluteAngles[i] = end;
        }
    }

    @Override
    public int getIndexForAngle(float angle) {
        float a = ((angle - mRotationAngle) % 360f + 360f) % 360f;
        for (int i = 0; i < mAbsoluteAngles.length; i++) {
            if (mAbsoluteAngles[i] > a) {
                return mData.getDataSet().getYVals().get(i).getXIndex();
            }
        }
        return -1;
    }

    private boolean isHighlighted(int xIndex) {
        if (!valuesToHighlight()) {
            return false;
        }
        for (Highlight h : mIndicesToHightlight) {
            if (h.getXIndex() == xIndex) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!canDraw() || mData.getDataSet() == null) {
            return;
        }
        calculateOffsets();
        calcMinMax();
        PieDataSet set = mData.getDataSet();
        PointF c = getCenter();
        float radius = getRadius() * 0.92f;
        float start = mRotationAngle;
        for (int i = 0; i < mDrawAngles.length; i++) {
            float r = isHighlighted(set.getYVals().get(i).getXIndex()) ? getRadius() : radius;
            RectF oval = new RectF(c.x - r, c.y - r, c.x + r, c.y + r);
            mSlicePaint.setColor(set.getColor(i));
            float sweep = Math.max(0f, mDrawAngles[i] - set.getSliceSpace()) * mAnimator.getPhaseX();
            canvas.drawArc(oval, start, sweep * mAnimator.getPhaseY(), true, mSlicePaint);
            start += mDrawAngles[i] * mAnimator.getPhaseX();
        }
        if (!mHoleTransparent) {
            canvas.drawCircle(c.x, c.y, radius * mHoleRadiusPercent / 100f, mHolePaint);
        }
        if (mDrawCenterText && !mCenterText.isEmpty()) {
            canvas.drawText(mCenterText, c.x, c.y + mCenterTextPaint.getTextSize() / 3f, mCenterTextPaint);
        }
    }
}
