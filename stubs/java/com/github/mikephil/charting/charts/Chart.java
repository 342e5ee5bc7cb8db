/*
 * Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves:
 * base of every chart view. It keeps the data, the highlighted values and the listeners,
 * runs the animations and hands touches to its touch listener. Subclasses draw.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.AnimationEasing;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends ViewGroup {

    protected T mData;
    protected boolean mDataNotSet = true;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected DataRenderer mRenderer;
    protected Legend mLegend;
    protected MarkerView mMarkerView;
    /** The values currently highlighted, null when none. */
    protected Highlight[] mIndicesToHightlight;
    protected boolean mHighlightEnabled = true;
    protected boolean mTouchEnabled = true;
    protected OnTouchListener mChartTouchListener;
    /** Smallest x value and the x range of the data. */
    protected float mXChartMin = 0f;
    protected float mDeltaX = 1f;
    protected OnChartValueSelectedListener mSelectionListener;
    protected OnChartGestureListener mGestureListener;
    protected String mDescription = "";
    protected String mNoDataText = "No chart data available.";
    protected String mNoDataTextDescription;
    protected Paint mInfoPaint;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        setWillNotDraw(false);
        mAnimator = new ChartAnimator(this);
        mViewPortHandler = new ViewPortHandler();
        mLegend = new Legend();
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
    }

    /** Works out the x and y ranges of the data. */
    protected abstract void calcMinMax();

    /** Works out the offsets of the content rectangle. */
    protected abstract void calculateOffsets();

    /**
     * A null argument clears the chart and its highlights here, while MPAndroidChart's setData
     * logs an error and leaves the chart's data unchanged when given null.
     */
    public void setData(T data) {
        mData = data;
        mDataNotSet = data == null;
        mIndicesToHightlight = null;
        if (data != null) {
            calcMinMax();
        }
        invalidate();
    }

    public void clear() {
        setData(null);
    }

    public T getData() {
        return mData;
    }

    protected boolean hasNoValues() {
        return mDataNotSet || mData == null || mData.getYValCount() <= 0;
    }

    /** Kept for callers that reset the draw-time log; the stand-in logs nothing. */
    public void resetTracking() {
    }

    /**
     * The text is only stored and nothing here draws it, while MPAndroidChart draws the
     * description near the lower right corner of the chart.
     */
    public void setDescription(String description) {
        mDescription = description == null ? "" : description;
    }

    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public float getXChartMax() {
        return mXChartMin + mDeltaX;
    }

    public boolean valuesToHighlight() {
        return mIndicesToHightlight != null && mIndicesToHightlight.length > 0 && mIndicesToHightlight[0] != null;
    }

    /** Highlights the given values without telling the selection listener. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHightlight = highs;
        invalidate();
    }

    /** Highlights one value (no listener call); an index out of the data clears the highlight. */
    public void highlightValue(int xIndex, int dataSetIndex) {
        if (mData == null || xIndex < 0 || dataSetIndex < 0 || xIndex >= mData.getXValCount()
                || dataSetIndex >= mData.getDataSetCount()) {
            highlightValues(null);
        } else {
            highlightValues(new Highlight[]{new Highlight(xIndex, dataSetIndex)});
        }
    }

    /**
     * Highlights a value as a touch does and tells the selection listener: onValueSelected for a
     * value the data holds, onNothingSelected for null or a highlight that points at no value.
     */
    public void highlightTouch(Highlight high) {
        Entry e = null;
        if (high != null && mData != null) {
            e = mData.getEntryForHighlight(high);
        }
        if (e == null) {
            mIndicesToHightlight = null;
        } else {
            mIndicesToHightlight = new Highlight[]{high};
        }
        invalidate();
        if (mSelectionListener != null) {
            if (e == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, high.getDataSetIndex(), high);
            }
        }
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public void setMarkerView(MarkerView markerView) {
        mMarkerView = markerView;
    }

    /**
     * The legend is kept but never drawn or given room in the offsets here, unlike MPAndroidChart,
     * which renders it and reserves space for it.
     */
    public Legend getLegend() {
        return mLegend;
    }

    public void setRenderer(DataRenderer renderer) {
        if (renderer != null) {
            mRenderer = renderer;
        }
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void animateX(int durationMillis) {
        mAnimator.animateX(durationMillis, AnimationEasing.EasingOption.Linear);
    }

    public void animateX(int durationMillis, AnimationEasing.EasingOption easing) {
        mAnimator.animateX(durationMillis, easing);
    }

    public void animateY(int durationMillis, AnimationEasing.EasingOption easing) {
        mAnimator.animateY(durationMillis, easing);
    }

    /**
     * Both phases run for the longer of the two durations here, while MPAndroidChart's animateXY
     * animates x and y separately, each with its own duration.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        mAnimator.animateXY(Math.max(durationMillisX, durationMillisY), AnimationEasing.EasingOption.Linear);
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
        setLayerType(enabled ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mChartTouchListener == null || hasNoValues() || !mTouchEnabled) {
            return false;
        }
        return mChartTouchListener.onTouch(this, event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mViewPortHandler.setChartDimens(w, h);
        if (mData != null) {
            calculateOffsets();
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * No child views are laid out here, while MPAndroidChart's Chart gives each child the chart's
     * full bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /** Draws the no-data text when there is nothing to show; subclasses draw the rest. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (hasNoValues()) {
            float x = getWidth() / 2f;
            float y = getHeight() / 2f;
            canvas.drawText(mNoDataText, x, y, mInfoPaint);
            if (mNoDataTextDescription != null && !mNoDataTextDescription.isEmpty()) {
                canvas.drawText(mNoDataTextDescription, x, y + mInfoPaint.getTextSize() * 1.5f, mInfoPaint);
            }
        }
    }

    /** True when there is data and room to draw it. */
    protected boolean canDraw() {
        return !hasNoValues() && mViewPortHandler.getChartWidth() > 0 && mViewPortHandler.getChartHeight() > 0;
    }
}
