/*
 * Draws y-axis labels as the library renderer does, but can skip the lowest labels when the bottom
 * limit is set.
 */
package com.mobile.tiaa.cref.charts;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CustomYAxisRenderer extends YAxisRenderer {

    private boolean mLimitBottom;

    public CustomYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    @Override
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {

        // positions holds two floats per label. With the limit, 10 labels give 21/5 = 4 and the
        // loop starts at 3; 5 labels start at 1.
        final int from = mLimitBottom ? (positions.length + 1) / 5 : 0;
        final int to = mYAxis.mEntryCount;

        for (int i = (from == 0 ? from + 1 : from) - 1; i < to; i++) {

            String text = mYAxis.getFormattedLabel(i);
            // When the top label is disabled, the loop stops before the last entry.
            if (!mYAxis.isDrawTopYLabelEntryEnabled() && i >= to - 1) break;
            c.drawText(text, fixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint);
        }
    }

    public void setIsLimitBottom(boolean limitBottom) {
        mLimitBottom = limitBottom;
    }
}
