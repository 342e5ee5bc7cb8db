/*
 * Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves:
 * draws each line (straight segments, filled below when asked), its circles, values and a
 * cross at each highlight.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.CircleBuffer;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.LineDataProvider;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LineChartRenderer extends DataRenderer {

    protected LineDataProvider mChart;
    protected Paint mCirclePaintInner;
    /** Off-screen bitmap and canvas a subclass may draw lines into. */
    protected Bitmap mPathBitmap;
    protected Canvas mBitmapCanvas;
    protected CircleBuffer[] mCircleBuffers;

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mCirclePaintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaintInner.setStyle(Paint.Style.FILL);
    }

    @Override
    public void initBuffers() {
        LineData data = mChart.getLineData();
        mCircleBuffers = new CircleBuffer[data.getDataSetCount()];
        for (int i = 0; i < mCircleBuffers.length; i++) {
            mCircleBuffers[i] = new CircleBuffer(Math.max(2, data.getDataSetByIndex(i).getEntryCount() * 2));
        }
    }

    @Override
    public void drawData(Canvas c) {
        for (LineDataSet set : mChart.getLineData().getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(c, set);
            }
        }
        drawCircles(c);
    }

    /** The pixel positions of the entries the x animation has reached. */
    private float[] points(LineDataSet set) {
        List<Entry> entries = set.getYVals();
        int count = (int) Math.ceil(entries.size() * mAnimator.getPhaseX());
        float[] pts = new float[count * 2];
        for (int i = 0; i < count; i++) {
            pts[i * 2] = entries.get(i).getXIndex();
            pts[i * 2 + 1] = entries.get(i).getVal() * mAnimator.getPhaseY();
        }
        mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
        return pts;
    }

    protected void drawDataSet(Canvas c, LineDataSet set) {
        // The line is always straight segments, unlike the library, which draws a cubic Bézier
        // path when the cubic flag is set.
        float[] pts = points(set);
        if (pts.length < 4) {
            return;
        }
        Path line = new Path();
        line.moveTo(pts[0], pts[1]);
        for (int i = 2; i < pts.length; i += 2) {
            line.lineTo(pts[i], pts[i + 1]);
        }
        if (set.isDrawFilledEnabled()) {
            float[] bottom = new float[]{0f, mChart.getYChartMin()};
            mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(bottom);
            Path fill = new Path(line);
            fill.lineTo(pts[pts.length - 2], bottom[1]);
            fill.lineTo(pts[0], bottom[1]);
            fill.close();
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.getFillColor());
            mRenderPaint.setAlpha(set.getFillAlpha());
            c.drawPath(fill, mRenderPaint);
            mRenderPaint.setAlpha(255);
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(set.getLineWidth());
        mRenderPaint.setColor(set.getColor());
        c.drawPath(line, mRenderPaint);
        mRenderPaint.setStyle(Paint.Style.FILL);
    }

    protected void drawCircles(Canvas c) {
        for (LineDataSet set : mChart.getLineData().getDataSets()) {
            if (!set.isVisible() || !set.isDrawCirclesEnabled()) {
                continue;
            }
            float[] pts = points(set);
            mCirclePaintInner.setColor(set.getCircleHoleColor());
            for (int i = 0; i + 1 < pts.length; i += 2) {
                if (!mViewPortHandler.isInBoundsX(pts[i]) || !mViewPortHandler.isInBoundsY(pts[i + 1])) {
                    continue;
                }
                mRenderPaint.setColor(set.getCircleColor(i / 2));
                c.drawCircle(pts[i], pts[i + 1], set.getCircleSize(), mRenderPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    c.drawCircle(pts[i], pts[i + 1], set.getCircleSize() / 2f, mCirclePaintInner);
                }
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        // Values are drawn however many entries there are, unlike the library, which draws them
        // only while the entry count stays below the chart's maximum visible count times the x
        // scale.
        for (LineDataSet set : mChart.getLineData().getDataSets()) {
            if (!set.isVisible() || !set.isDrawValuesEnabled() || set.getValueFormatter() == null) {
                continue;
            }
            ValueFormatter formatter = set.getValueFormatter();
            float[] pts = points(set);
            mValuePaint.setColor(set.getValueTextColor());
            for (int i = 0; i + 1 < pts.length; i += 2) {
                if (mViewPortHandler.isInBoundsX(pts[i]) && mViewPortHandler.isInBoundsY(pts[i + 1])) {
                    c.drawText(formatter.getFormattedValue(set.getYVals().get(i / 2).getVal()), pts[i],
                            pts[i + 1] - set.getCircleSize() - 2f, mValuePaint);
                }
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        for (Highlight h : indices) {
            LineDataSet set = mChart.getLineData().getDataSetByIndex(h.getDataSetIndex());
            if (set == null || h.getXIndex() > mChart.getXChartMax() * mAnimator.getPhaseX()) {
                continue;
            }
            float y = set.getYValForXIndex(h.getXIndex());
            if (Float.isNaN(y)) {
                continue;
            }
            float[] pts = new float[]{h.getXIndex(), mChart.getYChartMax(), h.getXIndex(), mChart.getYChartMin(),
                    0f, y * mAnimator.getPhaseY(), mChart.getXChartMax(), y * mAnimator.getPhaseY()};
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            trans.pointValuesToPixel(pts);
            mHighlightPaint.setColor(set.getHighLightColor());
            c.drawLines(pts, mHighlightPaint);
        }
    }
}
