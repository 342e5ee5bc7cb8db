/*
 * Bar chart that draws its x axis with XAxisBarCustomRenderer and uses a fixed label height of 10.
 */
package com.mobile.tiaa.cref.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;

public class CustomBarChart extends BarChart {
    public CustomBarChart(Context content) {
        super(content);
    }


    public CustomBarChart(Context content, AttributeSet attributeSet) {
        super(content, attributeSet);
    }


    public CustomBarChart(Context content, AttributeSet attributeSet, int streamType) {
        super(content, attributeSet, streamType);
    }

    /**
     * The library's chart constructors call init, so every constructor here gets the custom
     * renderer. Offsets are recomputed after the label height changes.
     */
    @Override
    protected void init() {
        super.init();
        mXAxisRenderer = new XAxisBarCustomRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer, this);
        getXAxis().mLabelHeight = 10;
        resetViewPortOffsets();
    }
}
