/*
 * Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves:
 * the default touch handling of line and bar charts: a tap highlights the value under it (a
 * second tap on it clears it), a drag moves the visible x window, and the gestures are passed
 * on to the chart's gesture listener.
 */
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.utils.Highlight;

public class BarLineChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    private final BarLineChartBase<?> mChart;
    private final GestureDetector mGestureDetector;
    private Highlight mLastHighlighted;

    public BarLineChartTouchListener(BarLineChartBase<?> chart) {
        mChart = chart;
        mGestureDetector = new GestureDetector(chart.getContext(), this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the gesture detector sees the events, so pinch zoom is not done and onChartScale is
        // never called, unlike the library's listener.
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) {
            l.onChartSingleTapped(e);
        }
        if (!mChart.isHighlightEnabled()) {
            return false;
        }
        Highlight h = mChart.getHighlightByTouchPoint(e.getX(), e.getY());
        if (h == null || h.equalTo(mLastHighlighted)) {
            mChart.highlightTouch(null);
            mLastHighlighted = null;
        } else {
            mChart.highlightTouch(h);
            mLastHighlighted = h;
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!mChart.isDragEnabled()) {
            return false;
        }
        float[] pts = new float[]{mChart.getViewPortHandler().contentLeft(), 0f,
                mChart.getViewPortHandler().contentLeft() + distanceX, 0f};
        mChart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).pixelsToValue(pts);
        mChart.moveViewToX(mChart.getLowestVisibleX() + pts[2] - pts[0]);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) {
            l.onChartLongPressed(e);
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // This only notifies the gesture listener; the library also zooms in around the tap when
        // double-tap zoom is enabled.
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) {
            l.onChartDoubleTapped(e);
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) {
            l.onChartFling(e1, e2, velocityX, velocityY);
        }
        return true;
    }
}
