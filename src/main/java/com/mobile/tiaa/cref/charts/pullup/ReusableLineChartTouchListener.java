package com.mobile.tiaa.cref.charts.pullup;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.BarLineScatterCandleData;
import com.github.mikephil.charting.data.BarLineScatterCandleDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Highlight;

/**
 * View.OnTouchListener to add custom interaction to the Line Chart
 */
public class ReusableLineChartTouchListener<T extends BarLineChartBase<? extends BarLineScatterCandleData<? extends BarLineScatterCandleDataSet<? extends Entry>>>>
        extends GestureDetector.SimpleOnGestureListener
        implements View.OnTouchListener {

    private T mChart;
    private GestureDetector mGestureDetector;
    private Highlight mLastHighlighted;
    private OnHighlightTouchCallback mOnHighlightTouchCallback;

    public ReusableLineChartTouchListener(T chart) {
        mChart = chart;
        // This listener is also the gesture detector's callback. onTouch feeds the detector every
        // event.
        mGestureDetector = new GestureDetector(mChart.getContext(), this);
    }

    /**
     * Interface to notify when the interaction with the chart has begun and concluded.
     */
    public interface OnHighlightTouchCallback {
        void initiateTouch();

        void releaseTouch();
    }

    /**
     * Performs the highlighting of values for a given touch motion
     *
     * @param e Event to find values for
     */
    private void highlightPoint(MotionEvent e) {
        Highlight h = mChart.getHighlightByTouchPoint(e.getX(), e.getY());
        // With more than one data set, the highlight is pinned to data set 0 at the touched x
        // index. The indicator then always uses the first set's color and axis.
        if (h != null && mChart.getData().getDataSets().size() > 1) {
            h = new Highlight(h.getXIndex(), 0);
        }
        // A highlight is applied only when it changes, so moving within the same x index does not
        // re-highlight on every move event.
        if (h != null && !h.equalTo(mLastHighlighted)) {
            mLastHighlighted = h;
            mChart.highlightTouch(h);
        }
        mChart.invalidate();
    }

    /**
     * Notifies the callback when the user has interacted with the chart
     */
    private void initiationTouch() {
        if (mOnHighlightTouchCallback != null) {
            mOnHighlightTouchCallback.initiateTouch();
        }
    }

    /**
     * Notifies the callback when the user has completed their interaction of the chart
     */
    private void releaseTouch() {
        if (mOnHighlightTouchCallback != null) {
            mOnHighlightTouchCallback.releaseTouch();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event reaches the gesture detector first, even when all chart interactions are
        // disabled.
        mGestureDetector.onTouchEvent(event);
        // Events are consumed only if drag, highlight or scaling is enabled. Otherwise returning
        // false leaves them to the view.
        if (mChart.isDragEnabled() || mChart.isHighlightEnabled() || mChart.isScaleXEnabled() || mChart.isScaleYEnabled()) {
            // Masking strips the pointer index bits, so multi-touch events still match these
            // cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    initiationTouch();
                    highlightPoint(event);
                    mChart.invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    highlightPoint(event);
                    mChart.invalidate();
                    break;
                // Up and cancel both end the interaction: the callback is told and the highlight
                // is cleared, so the indicator does not linger.
                case MotionEvent.ACTION_UP:
                    releaseTouch();
                    mChart.highlightTouch(null);
                    mLastHighlighted = null;
                    mChart.invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    releaseTouch();
                    mChart.highlightTouch(null);
                    mLastHighlighted = null;
                    mChart.invalidate();
                    break;

            }
            return true;
        }
        return false;
    }

    /**
     * @param callback Callback to notify on Init + Touch Action events
     * @return self
     */
    public ReusableLineChartTouchListener setOnHighlightTouchCallback(OnHighlightTouchCallback callback) {
        // Null is allowed, because both notify helpers check for it before calling.
        mOnHighlightTouchCallback = callback;
        return this;
    }
}
