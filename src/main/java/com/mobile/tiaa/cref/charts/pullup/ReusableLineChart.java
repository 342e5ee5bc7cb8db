package com.mobile.tiaa.cref.charts.pullup;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.mobile.tiaa.cref.R;

/**
 * Base class line chart with logic to display highlight
 */
public class ReusableLineChart extends LineChart {

    public ReusableLineChart(Context context) {
        super(context);
    }

    public ReusableLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReusableLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Enable a moving highlight indicator and notifies the callback for interaction events.
     *
     * @param enable   True to enable highlight indicator, False to disable
     * @param callback Callback for the interaction events with this chart
     */
    public void enableScrollableHighlight(boolean enable, ReusableLineChartTouchListener.OnHighlightTouchCallback callback) {
        // Passing false does nothing: any touch listener already installed stays in place.
        if (enable) {
            setOnTouchListener(new ReusableLineChartTouchListener<ReusableLineChart>(this).setOnHighlightTouchCallback(callback));
        }
    }

    @Override
    protected void init() {
        // Runs after super.init(), so the renderer set here replaces the one set up there.
        super.init();
        setRenderer(new ReusableLineRenderer(this, getAnimator(), getViewPortHandler()));
        // Highlight width comes from a dimension resource, converted to whole pixels.
        setHighlightLineWidth(getResources().getDimensionPixelSize(R.dimen.brokerage_chart_highlight_width));
    }
}
