/*
 * Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves:
 * the touch handling of pie charts: a tap on a slice highlights it (a second tap on it clears
 * it), a tap outside the pie clears the highlight.
 */
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.PieRadarChartBase;
import com.github.mikephil.charting.utils.Highlight;

public class PieRadarChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    private final PieRadarChartBase<?> mChart;
    private final GestureDetector mGestureDetector;
    private Highlight mLastHighlighted;

    public PieRadarChartTouchListener(PieRadarChartBase<?> chart) {
        mChart = chart;
        mGestureDetector = new GestureDetector(chart.getContext(), this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // There is no rotation by dragging here, unlike the library, which turns the pie when
        // rotation is enabled.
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
        int index = -1;
        if (mChart.distanceToCenter(e.getX(), e.getY()) <= mChart.getRadius()) {
            index = mChart.getIndexForAngle(mChart.getAngleForPoint(e.getX(), e.getY()));
        }
        Highlight h = index < 0 ? null : new Highlight(index, 0);
        if (h == null || h.equalTo(mLastHighlighted)) {
            mChart.highlightTouch(null);
            mLastHighlighted = null;
        } else {
            mChart.highlightTouch(h);
            mLastHighlighted = h;
        }
        return true;
    }
}
