/*
 * Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves:
 * base of the line and bar charts: the axes, the value-to-pixel mapping of each y axis, the
 * visible x window, highlighting by touch and drawing in the order data, highlights, values,
 * labels, marker.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleData;
import com.github.mikephil.charting.data.BarLineScatterCandleDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.SelInfo;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T extends BarLineScatterCandleData<? extends BarLineScatterCandleDataSet<? extends Entry>>>
        extends Chart<T> {

    protected XAxis mXAxis;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected XAxisRenderer mXAxisRenderer;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected boolean mHighLightIndicatorEnabled;
    protected boolean mDragEnabled;
    protected boolean mScaleXEnabled;
    protected boolean mScaleYEnabled;
    protected boolean mPinchZoomEnabled;
    protected boolean mDrawGridBackground;
    /** Width of the visible x window (0: all) and its first x value. */
    protected float mVisibleXRange;
    protected float mViewX;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mXAxis = new XAxis();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mChartTouchListener = new BarLineChartTouchListener(this);
        mHighLightIndicatorEnabled = true;
        mDragEnabled = true;
        mScaleXEnabled = true;
        mScaleYEnabled = true;
        mPinchZoomEnabled = false;
        mDrawGridBackground = true;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    /** The axis of the data: the left one unless all data sets belong to the right one. */
    private YAxis mainAxis() {
        return mData != null && mData.getFirstLeft() == null && mData.getFirstRight() != null ? mAxisRight : mAxisLeft;
    }

    public float getYChartMin() {
        return mainAxis().mAxisMinimum;
    }

    public float getYChartMax() {
        return mainAxis().mAxisMaximum;
    }

    /**
     * The flag is kept but no grid background is drawn here, while MPAndroidChart fills the
     * content rectangle with the grid background color when the flag is on.
     */
    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setHighlightIndicatorEnabled(boolean enabled) {
        mHighLightIndicatorEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    /** Shows only range x values at a time; the rest is reached by dragging. */
    public void setVisibleXRange(float range) {
        mVisibleXRange = range;
        moveViewToX(mViewX);
    }

    /** Moves the visible x window so that it starts at xValue. */
    public void moveViewToX(float xValue) {
        float max = getXChartMax() - visibleRange();
        mViewX = Math.max(mXChartMin, Math.min(xValue, max));
        invalidate();
    }

    public float getLowestVisibleX() {
        return mViewX;
    }

    protected float visibleRange() {
        return mVisibleXRange > 0 && mVisibleXRange < mDeltaX ? mVisibleXRange : mDeltaX;
    }

    @Override
    protected void calcMinMax() {
        mXChartMin = 0f;
        mDeltaX = Math.max(1f, mData.getXValCount() - 1);
        mAxisLeft.calculate(minOn(YAxis.AxisDependency.LEFT), maxOn(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(minOn(YAxis.AxisDependency.RIGHT), maxOn(YAxis.AxisDependency.RIGHT));
        mViewX = Math.max(mXChartMin, Math.min(mViewX, getXChartMax() - visibleRange()));
    }

    private float minOn(YAxis.AxisDependency axis) {
        float min = Float.MAX_VALUE;
        for (BarLineScatterCandleDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getEntryCount() > 0 && (set.getAxisDependency() == axis || !hasSetsOn(axis))) {
                min = Math.min(min, set.getYMin());
            }
        }
        return min == Float.MAX_VALUE ? 0f : min;
    }

    private float maxOn(YAxis.AxisDependency axis) {
        float max = -Float.MAX_VALUE;
        for (BarLineScatterCandleDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getEntryCount() > 0 && (set.getAxisDependency() == axis || !hasSetsOn(axis))) {
                max = Math.max(max, set.getYMax());
            }
        }
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    private boolean hasSetsOn(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mData.getFirstLeft() != null : mData.getFirstRight() != null;
    }

    /** Room for the axis labels drawn outside the content, plus a small margin. */
    @Override
    protected void calculateOffsets() {
        float margin = Utils.convertDpToPixel(5f);
        float left = margin, right = margin, top = margin, bottom = margin;
        if (outsideLabels(mAxisLeft)) {
            left += labelWidth(mAxisLeft);
        }
        if (outsideLabels(mAxisRight)) {
            right += labelWidth(mAxisRight);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float height = mXAxis.mLabelHeight * 1.5f + Utils.convertDpToPixel(4f);
            XAxis.XAxisPosition position = mXAxis.getPosition();
            if (position == XAxis.XAxisPosition.BOTTOM || position == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom += height;
            }
            if (position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.BOTH_SIDED) {
                top += height;
            }
        }
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
    }

    private boolean outsideLabels(YAxis axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled()
                && axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
    }

    private float labelWidth(YAxis axis) {
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setTextSize(axis.getTextSize());
        paint.setTypeface(axis.getTypeface());
        float width = 0f;
        for (int i = 0; i < axis.mEntryCount; i++) {
            width = Math.max(width, Utils.calcTextWidth(paint, axis.getFormattedLabel(i)));
        }
        return width + Utils.convertDpToPixel(5f);
    }

    /** Ranges, axis labels, offsets and the value-to-pixel mapping for the current data and size. */
    protected void prepare() {
        calcMinMax();
        int longest = 0;
        for (String x : mData.getXVals()) {
            longest = Math.max(longest, x == null ? 0 : x.length());
        }
        mXAxisRenderer.computeAxis(longest, mData.getXVals());
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum);
        calculateOffsets();
        float range = visibleRange();
        mLeftAxisTransformer.prepareMatrixValuePx(mViewX, range, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mViewX, range, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
        if (mXAxis.isAdjustXLabelsEnabled() && mViewPortHandler.contentWidth() > 0) {
            float shown = range + 1f;
            mXAxis.mAxisLabelModulus = Math.max(1,
                    (int) Math.ceil(shown * mXAxis.mLabelWidth / mViewPortHandler.contentWidth()));
        } else {
            mXAxis.mAxisLabelModulus = 1;
        }
        mXAxisRenderer.calcXBounds(mLeftAxisTransformer, getXChartMax());
        mRenderer.calcXBounds(mLeftAxisTransformer, getXChartMax());
        mRenderer.initBuffers();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!canDraw()) {
            return;
        }
        prepare();
        mRenderer.drawData(canvas);
        if (mHighlightEnabled && mHighLightIndicatorEnabled && valuesToHighlight()) {
            mRenderer.drawHighlighted(canvas, mIndicesToHightlight);
        }
        mRenderer.drawExtras(canvas);
        mRenderer.drawValues(canvas);
        // Only the axis labels are drawn here, with no axis lines, grid lines, legend or
        // description, all of which MPAndroidChart's bar and line charts draw in their onDraw.
        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        drawMarkers(canvas);
    }

    /** Pixel position of the value an entry shows, used to place the marker. */
    protected float[] getMarkerPosition(Entry e, Highlight highlight) {
        // The x stays the raw x index even for a BarChart, while MPAndroidChart moves the marker
        // to the middle of the entry's bar within its group.
        float[] pts = new float[]{e.getXIndex(), e.getVal() * mAnimator.getPhaseY()};
        BarLineScatterCandleDataSet<? extends Entry> set = mData.getDataSetByIndex(highlight.getDataSetIndex());
        getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
        return pts;
    }

    protected void drawMarkers(Canvas canvas) {
        if (mMarkerView == null || !valuesToHighlight()) {
            return;
        }
        for (Highlight h : mIndicesToHightlight) {
            Entry e = mData.getEntryForHighlight(h);
            if (e == null || e.getXIndex() > mDeltaX * mAnimator.getPhaseX()) {
                continue;
            }
            float[] pos = getMarkerPosition(e, h);
            if (mViewPortHandler.isInBoundsX(pos[0]) && mViewPortHandler.isInBoundsY(pos[1])) {
                mMarkerView.refreshContent(e, h.getDataSetIndex());
                mMarkerView.draw(canvas, pos[0], pos[1]);
            }
        }
    }

    /** The value of each data set at the given x index, its y in pixels. */
    public List<SelInfo> getYValsAtIndex(int xIndex) {
        List<SelInfo> vals = new ArrayList<>();
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            BarLineScatterCandleDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            float y = set.getYValForXIndex(xIndex);
            if (!Float.isNaN(y)) {
                float[] pts = new float[]{0f, y};
                getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
                vals.add(new SelInfo(pts[1], i, set));
            }
        }
        return vals;
    }

    /** The highlight for a touch: the nearest x index, and the data set nearest in y. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (hasNoValues()) {
            return null;
        }
        float[] pts = new float[]{x, y};
        mLeftAxisTransformer.pixelsToValue(pts);
        if (pts[0] < mXChartMin - 0.5f || pts[0] > getXChartMax() + 0.5f) {
            return null;
        }
        int xIndex = Math.max(0, Math.min(mData.getXValCount() - 1, Math.round(pts[0])));
        int dataSetIndex = Utils.getClosestDataSetIndex(getYValsAtIndex(xIndex), y, null);
        return dataSetIndex < 0 ? null : new Highlight(xIndex, dataSetIndex);
    }

    /** Works out the offsets again from the axes. */
    public void resetViewPortOffsets() {
        calculateOffsets();
    }
}
