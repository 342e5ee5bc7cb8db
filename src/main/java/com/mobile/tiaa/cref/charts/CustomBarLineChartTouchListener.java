/*
 * Turns touches on a bar or line chart into a live highlight of the touched x position and stops
 * an enclosing pager from paging while a finger is down. onTouch passes every event to a gesture
 * detector. On down and move it calls highlightPoint and disables paging; on up or cancel it
 * clears the highlight, resets the marker offset and a line chart's x axis, and turns paging back
 * on.
 */
package com.mobile.tiaa.cref.charts;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.BarLineScatterCandleData;
import com.github.mikephil.charting.data.BarLineScatterCandleDataSet;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Highlight;
import com.mobile.tiaa.cref.views.DeactivatableViewPager;

/**
 * TouchListener for bar and line charts that highlights the touched value
 * and disables paging of the enclosing view pager while touching.
 */
public class CustomBarLineChartTouchListener<T extends BarLineChartBase<? extends BarLineScatterCandleData<? extends BarLineScatterCandleDataSet<? extends Entry>>>>
        extends GestureDetector.SimpleOnGestureListener
        implements View.OnTouchListener {
    private static int NONE;
    /**
     * the closest dataset to the touched point
     */
    private DataSet<?> mClosestDataSetToTouch;
    private T mChart;
    /**
     * Last highlight sent to the chart, so move events over the same point don't highlight again;
     * cleared on up and cancel.
     */
    private Highlight mLastHighlighted;
    private GestureDetector mGestureDetector;
    /**
     * May be null or any view; paging is switched only when it is a DeactivatableViewPager.
     */
    private final View mViewPager;

    /**
     * The touch matrix isn't kept.
     */
    public CustomBarLineChartTouchListener(T chart, Matrix touchMatrix, View viewPager) {
        mChart = chart;
        mGestureDetector = new GestureDetector(chart.getContext(), this);
        mViewPager = viewPager;
    }

    private void activateViewPager() {
        if (mViewPager != null && mViewPager instanceof DeactivatableViewPager) {
            ((DeactivatableViewPager) mViewPager).setIsPagingEnabled(true);
        }
    }

    private void deactivateViewPager() {
        if (mViewPager != null && mViewPager instanceof DeactivatableViewPager) {
            ((DeactivatableViewPager) mViewPager).setIsPagingEnabled(false);
        }
    }

    private void highlightPoint(MotionEvent event) {
        Highlight h = mChart.getHighlightByTouchPoint(event.getX(), event.getY());
        // With more than one data set the highlight moves to data set 0 at the same x index.
        // Example: a touch on set 2 at x index 4 becomes Highlight(4, 0).
        if (h != null && mChart.getData().getDataSets().size() > 1) {
            h = new Highlight(h.getXIndex(), 0);
        }
        // Only a changed highlight is sent, but the chart is redrawn on every call.
        if (h != null && !h.equalTo(mLastHighlighted)) {
            mLastHighlighted = h;
            mChart.highlightTouch(h);
        }
        mChart.invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean handled = false;

        if (!handled) {
            // The detector reports gestures to this class's SimpleOnGestureListener callbacks,
            // which keep the default behavior.
            mGestureDetector.onTouchEvent(event);
        }

        // With dragging and both scale directions off, the event is consumed here, so nothing is
        // highlighted and the pager keeps paging.
        if (!mChart.isDragEnabled() && !mChart.isScaleXEnabled() && !mChart.isScaleYEnabled())
            return true;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:

                deactivateViewPager();
                highlightPoint(event);
                mChart.invalidate();
                return true;

            case MotionEvent.ACTION_MOVE:
                deactivateViewPager();
                highlightPoint(event);
                mChart.invalidate();
                return true;

            // Up and cancel do the same cleanup, so a touch that a parent takes over still ends
            // with no highlight and with paging restored.
            case MotionEvent.ACTION_UP:
                mChart.highlightTouch(null);
                mLastHighlighted = null;
                BalanceContributionsMarkerView.setyOffsetFromHighlight(0);
                if (mChart instanceof CustomLineChart) {
                    ((CustomLineChart) mChart).resetXAxis();
                }
                mChart.invalidate();
                activateViewPager();
                return true;

            // A second finger is consumed without changing the highlight.
            case MotionEvent.ACTION_POINTER_DOWN:

                return true;

            case MotionEvent.ACTION_CANCEL:

                mChart.highlightTouch(null);
                mLastHighlighted = null;
                BalanceContributionsMarkerView.setyOffsetFromHighlight(0);
                if (mChart instanceof CustomLineChart) {
                    ((CustomLineChart) mChart).resetXAxis();
                }
                mChart.invalidate();
                activateViewPager();
                return true;
        }

        return true;
    }
}
