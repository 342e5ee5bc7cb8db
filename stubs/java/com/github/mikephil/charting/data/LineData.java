/*
 * Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves:
 * the data of a line chart.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends BarLineScatterCandleData<LineDataSet> {

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
