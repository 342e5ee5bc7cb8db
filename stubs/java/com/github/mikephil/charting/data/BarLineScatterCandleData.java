/*
 * Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves:
 * the data of a bar or line chart.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarLineScatterCandleData<T extends BarLineScatterCandleDataSet<? extends Entry>> extends ChartData<T> {

    public BarLineScatterCandleData(List<String> xVals, List<T> dataSets) {
        super(xVals, dataSets);
    }
}
