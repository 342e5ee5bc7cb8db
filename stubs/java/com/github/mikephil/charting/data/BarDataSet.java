/*
 * Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves:
 * the bars of one series of a bar chart.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends BarLineScatterCandleDataSet<Entry> {

    /**
     * Fixed; the library offers setBarSpacePercent.
     */
    private final float mBarSpace = 0.15f;

    public BarDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public float getBarSpace() {
        return mBarSpace;
    }
}
