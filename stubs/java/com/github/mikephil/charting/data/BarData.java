/*
 * Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves:
 * the data of a bar chart: one bar per data set in each group, groups set apart by the
 * group space (a fraction of a bar's slot).
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends BarLineScatterCandleData<BarDataSet> {

    /**
     * Fixed, unlike the library's BarData, which offers setGroupSpace.
     */
    private final float mGroupSpace = 0.8f;

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        super(xVals, dataSets);
    }

    public float getGroupSpace() {
        return mDataSets.size() <= 1 ? 0f : mGroupSpace;
    }
}
