/*
 * Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves:
 * draws one bar per entry, grouped by x index (one bar per data set in a group), from zero
 * to the value, with its value above it when asked.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer extends DataRenderer {

    protected BarChart mChart;

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() {
    }

    /** The pixel rectangle of the bar of data set dataSetIndex for entry e. */
    protected RectF barRect(BarDataSet set, int dataSetIndex, Entry e) {
        // Unlike the library, labels are not centred on bar groups.
        float center = mChart.getBarCenter(e.getXIndex(), dataSetIndex);
        float half = (1f - set.getBarSpace()) / 2f;
        float value = e.getVal() * mAnimator.getPhaseY();
        float[] pts = new float[]{center - half, Math.max(value, 0f), center + half, Math.min(value, 0f)};
        mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
        return new RectF(pts[0], pts[1], pts[2], pts[3]);
    }

    @Override
    public void drawData(Canvas c) {
        // No shadow is drawn behind the bars, unlike the library, which draws one when the chart's
        // bar shadow is enabled.
        BarData data = mChart.getData();
        for (int j = 0; j < data.getDataSetCount(); j++) {
            BarDataSet set = data.getDataSetByIndex(j);
            if (!set.isVisible()) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                mRenderPaint.setColor(set.getColor(i));
                c.drawRect(barRect(set, j, set.getYVals().get(i)), mRenderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        BarData data = mChart.getData();
        for (int j = 0; j < data.getDataSetCount(); j++) {
            BarDataSet set = data.getDataSetByIndex(j);
            if (!set.isVisible() || !set.isDrawValuesEnabled() || set.getValueFormatter() == null) {
                continue;
            }
            mValuePaint.setColor(set.getValueTextColor());
            for (Entry e : set.getYVals()) {
                RectF r = barRect(set, j, e);
                float y = e.getVal() >= 0 ? r.top - 4f : r.bottom + mValuePaint.getTextSize();
                c.drawText(set.getValueFormatter().getFormattedValue(e.getVal()), r.centerX(), y, mValuePaint);
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        for (Highlight h : indices) {
            BarDataSet set = mChart.getData().getDataSetByIndex(h.getDataSetIndex());
            Entry e = set == null ? null : mChart.getData().getEntryForHighlight(h);
            if (e == null) {
                continue;
            }
            mRenderPaint.setColor(set.getHighLightColor());
            mRenderPaint.setAlpha(120);
            c.drawRect(barRect(set, h.getDataSetIndex(), e), mRenderPaint);
            mRenderPaint.setAlpha(255);
        }
    }
}
