/*
 * Draws each highlight as one vertical line spanning the chart's whole y range at the highlighted
 * x index. Each highlight is matched to its data set for color and axis, and its two end points
 * are mapped from value space to pixels before drawing.
 */
package com.mobile.tiaa.cref.charts.pullup;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Renders a {@link ReusableLineChart}
 */
public class ReusableLineRenderer extends LineChartRenderer {

    public ReusableLineRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] highlights) {

        for (Highlight high : highlights) {
            LineDataSet set = mChart.getLineData().getDataSetByIndex(high.getDataSetIndex());

            if (set == null) {
                continue;
            }
            mHighlightPaint.setColor(set.getHighLightColor());
            int x = high.getXIndex(); // get the x-position
            // Skips highlights past the part revealed by the x animation phase: with an x max of
            // 20 and phase 0.5, indices above 10 are not drawn.
            if (x > mChart.getXChartMax() * mAnimator.getPhaseX()) {
                continue;
            }
            float y = mChart.getYChartMax();
            float bottom = mChart.getYChartMin();

            float[] pts = new float[]{
                    x, y,
                    x, bottom
            };
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            // Converts the two value-space points to screen pixels in place, so drawLines gets
            // pixel coordinates.
            trans.pointValuesToPixel(pts);
            c.drawLines(pts, mHighlightPaint);
        }
    }
}
