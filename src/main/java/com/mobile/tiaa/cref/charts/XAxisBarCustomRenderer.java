/*
 * Draws the x-axis labels of a grouped bar chart. Each label is centred under its bar group and
 * long labels are wrapped onto several lines. computeAxis reserves two text lines of label height.
 * renderAxisLabels sets up the label paint from the axis, picks a baseline for the axis position,
 * and calls drawLabels once, or twice when labels sit on both sides. drawLabels maps each group
 * index to a pixel x, shifts the first and last labels against clipping, splits a label into lines
 * when it is wider than its share of the chart, and draws the lines stacked downward.
 */
package com.mobile.tiaa.cref.charts;

import android.graphics.Canvas;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.renderer.XAxisRendererBarChart;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.util.ArrayList;
import java.util.List;

public class XAxisBarCustomRenderer extends XAxisRendererBarChart {

    private boolean mInGraphAxis = false;

    public XAxisBarCustomRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans, BarChart chart) {
        super(viewPortHandler, xAxis, trans, chart);
    }

    @Override
    public void computeAxis(float xValMaximumLength, List<String> xValues) {
        super.computeAxis(xValMaximumLength, xValues);
        // Twice the height of one line, so the base renderer leaves room for a label wrapped onto
        // two lines.
        mXAxis.mLabelHeight = Utils.calcTextHeight(mAxisLabelPaint, "Q")*2;
    }

    @Override
    protected void drawLabels(Canvas c, float pos) {

        final float[] position = new float[]{0f, 0f};
        BarData data = mChart.getData();
        int dataSets = data.getDataSetCount();
        // One group spans one unit per data set, plus the group gap when there is more than one
        // set; dividing the visible x range by this gives the range of group indices.
        float width = dataSets + (dataSets > 1 ? data.getGroupSpace() : 0f);
        float first = (mMinX / width);
        float last = (mMaxX / width);

        for (int i = (int) first; i <= last; i += mXAxis.mAxisLabelModulus) {
            int x = i;
            // Start of group x plus half a gap; with several sets it moves on to the middle bar,
            // e.g. 3 sets, gap 0.8, x=2: 6+1.6+0.4=8.0, then +1 gives 9.0.
            position[0] = x * dataSets + x * data.getGroupSpace() + data.getGroupSpace() / 2f;
            if (dataSets > 1)
                position[0] += (dataSets - 1) / 2f;
            mTrans.pointValuesToPixel(position);
            // Groups that map outside the horizontal content area are skipped entirely.
            if (mViewPortHandler.isInBoundsX(position[0])) {
                String label = mXAxis.getValues().get(i);

                // avoid clipping of the last
                if (i == mXAxis.getValues().size() - 1 && mXAxis.isAvoidFirstLastClippingEnabled()) {

                    float width1 = Utils.calcTextWidth(mAxisLabelPaint, label);
                    // The last label moves left by half its width only when it is wider than twice
                    // the right offset and its right side would pass the chart width.
                    if (width1 > mViewPortHandler.offsetRight() * 2
                            && position[0] + width1 > mViewPortHandler.getChartWidth())
                        position[0] -= width1 / 2;

                } else if (i == 0 && mXAxis.isAvoidFirstLastClippingEnabled()) {

                    float width1 = Utils.calcTextWidth(mAxisLabelPaint, label);
                    // The first label moves right by half its width whenever clipping avoidance is
                    // on.
                    position[0] += width1 / 2;
                }

                // Wrap labels that are wider than the space available per bar onto several lines
                float textLength = Utils.calcTextWidth(mAxisLabelPaint, label);
                float lineHeight = Utils.convertDpToPixel(10.0F);
                // Each label may use 80% of an even share of the chart width; this share comes
                // from the label count, not from the visible range.
                float spacePerBarChart = (float) (0.80 * (mViewPortHandler.getChartWidth() / mXAxis.getValues().size()));
                ArrayList<String> lines = null;
                if(  textLength > spacePerBarChart) {
                    // Adding 0.5 before rounding rounds up, e.g. 150px text in an 80px slot gives
                    // 1.875+0.5, so 2 lines.
                    int noOfLines = (int) Math.round(textLength / spacePerBarChart + 0.5);
                    final String[] nameArr   = label.split(" ");
                    String aLine             = "";
                    int index                = 0;
                    int count                = 0;
                    lines                    = new ArrayList<String>();
                    // Words are appended until the next one would overflow, which flushes the
                    // line. For "Very Long Name" with 2 lines and no overflow, the result is "Very
                    // Long " and then "Name". A single-word label never enters the loop, so lines
                    // stays empty.
                    for (int innerCount = 0; innerCount < nameArr.length-1; innerCount++) {
                        aLine += nameArr[innerCount] + " ";
                        if (innerCount+1 == nameArr.length-1) {
                            if (index+1 < noOfLines) {
                                lines.add(aLine);
                                lines.add(nameArr[innerCount + 1]);
                            }else{
                                lines.add(aLine + nameArr[innerCount+1]);
                            }
                        } else if (Utils.calcTextWidth(mAxisLabelPaint, aLine + nameArr[innerCount + 1] + " ") > spacePerBarChart) {
                            lines.add(aLine);
                            aLine = "";
                            index++;
                        }
                        count = count + nameArr[innerCount].length() + 1;

                    }
                }
                // Line n is drawn 10dp × n below the baseline; an empty list falls back to drawing
                // the whole label on one line.
                if (lines != null && !lines.isEmpty()) {
                    for (int lineNo = 0; lineNo < lines.size(); lineNo++) {
                        String aString = lines.get(lineNo);
                        if (!NullChecker.isNullOrEmpty(aString))
                            c.drawText(aString, position[0], pos + (lineHeight * lineNo) , mAxisLabelPaint);
                    }
                }else{
                    c.drawText(label, position[0], pos, mAxisLabelPaint);
                }
            }
        }
    }

    @Override
    public void renderAxisLabels(Canvas c) {

        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled())
            return;

        float yoffset = Utils.convertDpToPixel(4f);

        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());

        // The baseline depends on where the axis sits; every choice is pulled up by 4dp.
        if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
            drawLabels(c, mViewPortHandler.offsetTop() - yoffset);
        } else if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            drawLabels(c, mViewPortHandler.contentBottom() + mXAxis.mLabelHeight - yoffset + 1.0f);
        } else if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE) {
            drawLabels(c, mViewPortHandler.contentBottom() -yoffset );
        } else if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE) {
            drawLabels(c, mViewPortHandler.offsetTop() + mXAxis.mLabelHeight + yoffset );
        } else { // BOTH SIDED
            drawLabels(c, mViewPortHandler.offsetTop() - yoffset);
            // For labels on both sides, the bottom row uses a larger 1.6× gap and the doubled
            // label height.
            drawLabels(c, mViewPortHandler.contentBottom() + mXAxis.mLabelHeight + yoffset * 1.6f);
        }
    }

    public boolean isInGraphAxis() {
        return mInGraphAxis;
    }

    public void setInGraphAxis(boolean inGraphAxis) {
        mInGraphAxis = inGraphAxis;
    }
}
