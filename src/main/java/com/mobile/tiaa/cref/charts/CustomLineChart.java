/*
 * Extends the library's LineChart so that init swaps in custom renderers for the left axis, the
 * data and the x-axis, and most setters below reach those renderers through instanceof checks. A
 * touch is turned into an x index, with a margin of a quarter of the x range past each end, and
 * then into the data set nearest the touch y on whichever axis is closer. onDraw keeps highlights
 * out of the base pass and draws them afterwards, on top. With legend-behind set, it also blocks
 * the custom renderers during the base pass and then redraws data, extras, values and x labels
 * over it.
 */
package com.mobile.tiaa.cref.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class CustomLineChart extends LineChart {

    public static final String FIRST_DATA_POINT = "firstDataPointKEY";
    public static final String LAST_DATA_POINT = "lastDataPointKEY";
    public static final String X_AXIS_KEY_CHAR = "-!-";
    /**
     * Set to true by drawCustomXAxisInLine; nothing in this class sets it back to false.
     */
    public boolean mDrawCustomXAxis;
    public boolean addExtraPointToStartAndEnd;
    private boolean mDrawLastPoint = false;
    private boolean mDrawLegendBehind = false;
    private float mHighlighterWidth = 6f;
    /**
     * Returned to the data renderer as the marker view height; it is 0 until setMarkViewHeight is
     * called.
     */
    private int mMarkViewHeight;
    /**
     * Handed to the touch listener when it is built, so setViewPager must be called before
     * enableScrollableHighlight for the listener to get it.
     */
    private View mViewPager;

    public CustomLineChart(Context context) {
        super(context);
        addExtraPointToStartAndEnd = false;
    }

    public CustomLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        addExtraPointToStartAndEnd = false;
    }

    public CustomLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addExtraPointToStartAndEnd = false;
    }

    public void drawCustomXAxisInLine() {
        mDrawCustomXAxis = true;
    }

    public void enableDrawLastPoint() {
        mDrawLastPoint = true;
    }

    public void enableScrollableHighlight() {
        // Replaces any touch listener set earlier; the listener gets this view's own matrix along
        // with the pager reference held right now.
        setOnTouchListener(new CustomBarLineChartTouchListener<>(this, getMatrix(), mViewPager));
    }

    /**
     * Returns the corresponding Highlight for a given touch point on the chart.
     */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        // Returns null rather than throwing when there is no data, so callers must handle a
        // missing highlight.
        if (mDataNotSet || mData == null) {
            Log.e("MPAndroidChart", "Can't select by touch. No data set.");
            return null;
        } else {
            float[] pts = new float[2];
            pts[0] = x;
            // Turns the touch x from pixels into x-axis value units in place; only pts[0] is used,
            // and pts[1] stays 0.
            mLeftAxisTransformer.pixelsToValue(pts);
            // Sets the margin past each end: with mDeltaX of 10 the margin is 2.5, so touches from
            // -2.5 to 12.5 in value units are accepted.
            double xf = 0.25 * mDeltaX;

            // place the left border a little more left, so the touch area of the left-most value on the chart is bigger
            if (pts[0] < -xf
                    // place the right border a little more right
                    || pts[0] > mDeltaX + xf)
                return null;

            // Floors, then clamps into 0..mDeltaX-1 before rounding; for example, 3.7 floors to 3,
            // and since 0.7 is over .5 the index becomes 4.
            double val = Math.floor(pts[0]);
            if (val < 0)
                val = 0;
            if (val >= mDeltaX)
                val = mDeltaX - 1;

            int xIndex = (int) val;

            // this only depends on x-axis
            if (pts[0] - val > .5)
                xIndex++;

            // Collects the entries of every data set at the chosen index; the nearest data set is
            // picked from these by comparing against the touch y.
            List yVals = getYValsAtIndex(xIndex);

            float leftdist = Utils.getMinimumDistance(yVals, y, YAxis.AxisDependency.LEFT);
            float rightdist = Utils.getMinimumDistance(yVals, y, YAxis.AxisDependency.RIGHT);

            // An axis with no data set gets an infinite distance so it cannot win; on an exact tie
            // the comparison below picks RIGHT.
            if (((LineData) mData).getFirstRight() == null) {
                rightdist = Float.MAX_VALUE;
            }
            if (((LineData) mData).getFirstLeft() == null) {
                leftdist = Float.MAX_VALUE;
            }

            YAxis.AxisDependency axis = leftdist < rightdist ? YAxis.AxisDependency.LEFT
                    : YAxis.AxisDependency.RIGHT;

            int dataSetIndex = Utils.getClosestDataSetIndex(yVals, y, axis);

            // -1 means no data set could be matched at this index, so no highlight is made.
            if (dataSetIndex == -1)
                return null;

            return new Highlight(xIndex, dataSetIndex);
        }
    }

    public float getHighlighterWidth() {
        return mHighlighterWidth;
    }

    @Override
    protected void init() {
        super.init();

        // Must come after super.init(), which builds the default renderers that these lines
        // overwrite.
        mAxisRendererLeft = new CustomYAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);

        // This anonymous renderer links the data renderer back to the chart for the marker height
        // and the selected x value.
        mRenderer = new CustomLineChartRenderer(this, mAnimator, mViewPortHandler) {
            @Override
            public int getMarkerViewHeight() {
                return CustomLineChart.this.mMarkViewHeight;
            }

            @Override
            public void setSelectedXVal(int xVal) {
                // The selected x only reaches the x-axis renderer when it is the custom one;
                // otherwise the call does nothing.
                if (CustomLineChart.this.mXAxisRenderer instanceof XAxisLineCustomRenderer) {
                    ((XAxisLineCustomRenderer) CustomLineChart.this.mXAxisRenderer).setSelectedXVal(xVal);
                }
            }
        };
        mXAxisRenderer = new XAxisLineCustomRenderer(mViewPortHandler, getXAxis(), getTransformer(YAxis.AxisDependency.LEFT)).setCustomInGraphAxis(true);
    }

    public boolean isDrawLastPoint() {
        return mDrawLastPoint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stops highlights from being drawn during the base pass; they are drawn once at the end,
        // so they sit above everything else.
        if (mRenderer instanceof CustomLineChartRenderer) {
            ((CustomLineChartRenderer) mRenderer).setBlockHighlightFromRendering(true);
        }
        if (mDrawLegendBehind && mRenderer instanceof CustomLineChartRenderer) {
            ((CustomLineChartRenderer) mRenderer).setBlockFromRendering(true);
        }
        if (mDrawLegendBehind && mXAxisRenderer instanceof XAxisLineCustomRenderer) {
            ((XAxisLineCustomRenderer) mXAxisRenderer).setBlockFromRendering(true);
        }
        // The base pass draws axes, grid, data and legend while the flags set above are in force;
        // the flags are cleared right after it.
        super.onDraw(canvas);
        if (mDrawLegendBehind && mRenderer instanceof CustomLineChartRenderer) {
            ((CustomLineChartRenderer) mRenderer).setBlockFromRendering(false);
        }
        if (mDrawLegendBehind && mXAxisRenderer instanceof XAxisLineCustomRenderer) {
            ((XAxisLineCustomRenderer) mXAxisRenderer).setBlockFromRendering(false);
        }
        if (mRenderer instanceof CustomLineChartRenderer) {
            ((CustomLineChartRenderer) mRenderer).setBlockHighlightFromRendering(false);
        }

        // With legend-behind set, data, highlights, extras, values and x labels are drawn a second
        // time so they cover the legend drawn in the base pass.
        if (mDrawLegendBehind) {
            mRenderer.drawData(canvas);

            if (mHighlightEnabled && mHighLightIndicatorEnabled && valuesToHighlight())
                mRenderer.drawHighlighted(canvas, mIndicesToHightlight);

            mRenderer.drawExtras(canvas);

            mRenderer.drawValues(canvas);

            mXAxisRenderer.renderAxisLabels(canvas);
        } else {
            if (mHighlightEnabled && mHighLightIndicatorEnabled && valuesToHighlight())
                mRenderer.drawHighlighted(canvas, mIndicesToHightlight);
        }
    }

    /**
     * Clears the selected x value of the x-axis.
     */
    public void resetXAxis() {
        // -1 clears the selection in the custom x-axis renderer; this does nothing if another
        // renderer is in place.
        if (mXAxisRenderer instanceof XAxisLineCustomRenderer) {
            ((XAxisLineCustomRenderer) mXAxisRenderer).setSelectedXVal(-1);
        }
    }

    public void setAddExtraPointToStartAndEnd(boolean addExtraPointToStartAndEnd) {
        this.addExtraPointToStartAndEnd = addExtraPointToStartAndEnd;
    }

    public void setAvoidModulus(boolean avoidModulus) {
        // Like the other setters that reach a renderer, this has no effect before init has
        // installed the custom renderer.
        if (mXAxisRenderer instanceof XAxisLineCustomRenderer) {
            ((XAxisLineCustomRenderer) mXAxisRenderer).setAvoidModulus(avoidModulus);
        }
    }

    /**
     * Sets new listener to Chart
     *
     * @param listener
     */
    public void setChartHighlightListener(CustomLineChartRenderer.CustomHighlightChartListener listener) {
        if (null != mRenderer && mRenderer instanceof CustomLineChartRenderer) {
            ((CustomLineChartRenderer) mRenderer).setChartListener(listener);
        }
    }

    /**
     * Sets new listener to Chart
     *
     * @param listener
     */
    public void setChartLastPointListener(CustomLineChartRenderer.CustomLastLineChartListener listener) {
        if (null != mRenderer && mRenderer instanceof CustomLineChartRenderer) {
            ((CustomLineChartRenderer) mRenderer).setLastLineChartListener(listener);
        }
    }

    public void setDrawLastPoint(boolean drawLastPoint) {
        mDrawLastPoint = drawLastPoint;
    }

    /**
     * Draws the legend behind the chart data, which is drawn again after the rest of the chart.
     *
     * @param val
     */
    public void setDrawLegendBehind(boolean val) {
        this.mDrawLegendBehind = val;
    }

    public void setHighlighterWidth(float width) {
        this.mHighlighterWidth = width;
    }

    public void setLimitBottom(boolean limitBottom) {
        if (mAxisRendererLeft instanceof CustomYAxisRenderer) {
            ((CustomYAxisRenderer) mAxisRendererLeft).setIsLimitBottom(limitBottom);
        }

    }

    public void setMarkViewHeight(int MarkViewHeight) {
        this.mMarkViewHeight = MarkViewHeight;
    }

    public void setViewPager(View viewPager) {
        this.mViewPager = viewPager;
    }

    public void setXAxisBottomPadding(float padding) {
        if (mXAxisRenderer instanceof XAxisLineCustomRenderer) {
            // Called on the renderer class, not on this chart's renderer instance; the instanceof
            // check only decides whether the call is made.
            XAxisLineCustomRenderer.setXAxisBottomPadding(padding);
        }
    }

}
