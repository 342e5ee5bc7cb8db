/*
 * Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves:
 * the value of one data set at a touched x index (y in pixels), used to find the data set
 * closest to a touch.
 */
package com.github.mikephil.charting.utils;

import com.github.mikephil.charting.data.DataSet;

public class SelInfo {

    public final float val;
    public final int dataSetIndex;
    public final DataSet<?> dataSet;

    public SelInfo(float val, int dataSetIndex, DataSet<?> dataSet) {
        this.val = val;
        this.dataSetIndex = dataSetIndex;
        this.dataSet = dataSet;
    }
}
