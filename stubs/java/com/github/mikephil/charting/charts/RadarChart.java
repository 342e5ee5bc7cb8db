/*
 * Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves:
 * a radar chart; the app only tells it apart from a pie, so it draws no web.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public class RadarChart extends PieRadarChartBase<ChartData<DataSet<Entry>>> {

    /**
     * Unlike the library, only this constructor exists, so this view cannot be inflated from a
     * layout.
     */
    public RadarChart(Context context) {
        super(context);
    }

    /** Pixels per unit of value along a spoke. */
    public float getFactor() {
        float max = mData == null ? 0f : mData.getYMax();
        return getRadius() / (max <= 0f ? 1f : max);
    }

    @Override
    public int getIndexForAngle(float angle) {
        int count = mData == null ? 0 : mData.getXValCount();
        if (count == 0) {
            return -1;
        }
        float a = ((angle - mRotationAngle) % 360f + 360f) % 360f;
        return (int) (a / (360f / count)) % count;
    }
}
