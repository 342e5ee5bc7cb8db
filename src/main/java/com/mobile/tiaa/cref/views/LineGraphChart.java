/*
 * Wraps a ReusableLineChart and its loading progress bar in one inflated layout and hands both to
 * a ReusableLineChartUtil, which receives every data update. Callers pass data only through
 * setChartData and never touch the chart or the bar directly.
 */
package com.mobile.tiaa.cref.views;

import android.content.Context;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.charts.ReusableLineChartUtil;
import com.mobile.tiaa.cref.charts.pullup.ReusableLineChart;

public class LineGraphChart extends LinearLayout
{
    private ReusableLineChart mLineChart;
    private ContentLoadingProgressBar mProgressBar;
    private ReusableLineChartUtil mReusableLineChartUtil;

    public LineGraphChart(Context context)
    {
        this(context, null, 0);
    }

    public LineGraphChart(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LineGraphChart(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Needs mLineChart and mProgressBar to be found already, so it must run after the lookups in
     * init.
     */
    private void initChart()
    {
        mReusableLineChartUtil = new ReusableLineChartUtil(mLineChart, mProgressBar, getContext());
    }

    public void init(Context context)
    {
        inflate(context, R.layout.line_chart, this);
        mLineChart = (ReusableLineChart) findViewById(R.id.line_chart_line_chart);
        mProgressBar = (ContentLoadingProgressBar) findViewById(R.id.loading_progress_bar);
        initChart();
    }

    public LineGraphChart setChartData(final ReusableLineChartUtil.ReusableLineData data)
    {
        // A null helper makes the call a no-op. The view is returned either way, so calls can be
        // chained.
        if (mReusableLineChartUtil != null)
        {
            mReusableLineChartUtil.update(data);
        }
        return this;
    }
}
