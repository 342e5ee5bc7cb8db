/*
 * Draws the x-axis labels of a line chart, with a plain mode and an in-graph mode. computeAxis
 * estimates label width from the average longest word of each value; the base renderer uses that
 * width when it spaces the labels. In in-graph mode, drawLabels draws a rounded tick instead of
 * text at positions the label-skip rule leaves out and at marker labels. Shown labels are drawn
 * upper-case in bold, with a second word placed above. The selected index gets a larger tick, or a
 * white pill behind black text. The bottom padding is static and so shared by every instance.
 * drawLabels also writes the computed label top into a static field of CustomLineChartRenderer.
 */
package com.mobile.tiaa.cref.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.util.List;

public class XAxisLineCustomRenderer extends XAxisRenderer {
    /**
     * When true, in-graph mode draws nothing at all, not even a tick, for skipped or marker
     * positions.
     */
    private boolean mAvoidModulus = false;
    private boolean mBlockFromRendering = false;
    /**
     * Index of the highlighted x value; -1 matches no index.
     */
    private int mSelectedXVal = -1;
    /**
     * Switches drawLabels from plain text to tick marks and bold split words.
     */
    private boolean mCustomInGraphAxis = false;
    /**
     * Static, so setting it affects every renderer instance. It is subtracted from each baseline
     * passed to drawLabels.
     */
    private static float mXAxisBottomPadding = 15F;

    /**
     * An x value equal to this string, ignoring case, gets a tick mark instead of text in in-graph
     * mode.
     */
    public static final String X_AXIS_KEY_CHAR = "-!-";

    public XAxisLineCustomRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    public XAxisLineCustomRenderer setAvoidModulus(boolean state){
        mAvoidModulus = state;
        return this;
    }

    public void setBlockFromRendering(boolean blockFromRendering) { mBlockFromRendering = blockFromRendering; }

    public XAxisLineCustomRenderer setCustomInGraphAxis(boolean state){
        mCustomInGraphAxis = state;
        return this;
    }

    public void setSelectedXVal(int selectedXVal) {
        mSelectedXVal = selectedXVal;
    }

    @Override
    public void computeAxis(float xValMaximumLength, List<String> xValues) {

        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());

        StringBuffer widthString = new StringBuffer();
        float dataPointWidth = 0; /* How wide should be data point?*/
        // For each value, only its longest space-separated word counts, because in-graph mode
        // draws the words on separate lines.
        for (String value : xValues) {
            String[] nameArray = value.split(" ");
            int maxLength = 0;
            for (String aName : nameArray) {
                if(aName.length() > maxLength)
                    maxLength = aName.length();
            }
            dataPointWidth = dataPointWidth + maxLength;
        }
        // Average character count, e.g. "Jan 2020" and "Feb" give (4+3)/2 = 3.5. An empty list
        // gives 0/0 = NaN here, Math.round then yields 0, and the width string comes out empty.
        dataPointWidth  = dataPointWidth / xValues.size();

        // With 3.5 and a label spacing of 4, round(7.5) = 8 characters.
        final int spaceBetweenLabels = Math.round(dataPointWidth + mXAxis.getSpaceBetweenLabels());

        for (int i = 0; i < spaceBetweenLabels; i++)
            widthString.append("h");
        // The width of that many "h" characters becomes the nominal label width used to space the
        // labels.
        mXAxis.mLabelWidth = Utils.calcTextWidth(mAxisLabelPaint, widthString.toString());
        mXAxis.mLabelHeight = Utils.calcTextHeight(mAxisLabelPaint, "Q");

        mXAxis.setValues(xValues);
    }

    /**
     * Draws a vertical stroke from (pointX, pointY) upward by pointLength, with a dot of diameter
     * pointWidth at each end so the tick looks rounded.
     */
    private void drawExtraXLine(Canvas c, float pointWidth, float pointLength, float pointX, float pointY,  Paint paint) {
        c.drawLine(pointX, pointY, pointX, pointY - pointLength, paint);
        c.drawCircle(pointX, pointY, pointWidth / 2, paint);
        c.drawCircle(pointX, pointY - pointLength, pointWidth / 2, paint);
    }

    @Override
    protected void drawLabels(Canvas c, float pos) {

        // Lifts every row of labels by the shared static padding.
        pos = pos - mXAxisBottomPadding;
        final float[] position = new float[]{0f, 0f};

        // The names are swapped: min holds the upper bound and max the lower bound. Both are then
        // clamped to valid label indices.
        int min = mMaxX;
        int max = mMinX;

        if (min >= mXAxis.getValues().size())
            min = mXAxis.getValues().size() -1;

        if (max < 0)
            max = 0;

        for (int i = max; i <= min; i++) {

            // A line chart has one x unit per value, so the index is the x coordinate.
            position[0] = i;

            mTrans.pointValuesToPixel(position);
            if (mViewPortHandler.isInBoundsX(position[0])) {
                String label = mXAxis.getValues().get(i);
                // Sentinel labels for the first and last data point, and empty labels, produce no
                // text and no tick.
                if (label.equalsIgnoreCase("firstDataPointKEY") || label.equalsIgnoreCase("lastDataPointKEY")
                        || NullChecker.isNullOrEmpty(label)) {
                    continue;
                }

                boolean drawLabel;
                // With label modulus m > 1, index 0 is never shown, index 2 is always shown, and
                // the rest are shown when (i-2) % m == 0, e.g. m=3 shows 2, 5, 8.
                if (mXAxis.mAxisLabelModulus > 1)
                    drawLabel = i == 0 ? false : ((i == 2 ? true : (i - 2) % mXAxis.mAxisLabelModulus == 0));
                else
                    drawLabel = true;

                // avoid clipping of the last
                if (i == mXAxis.getValues().size() - 1 && mXAxis.getValues().size() > 1 && drawLabel && mXAxis.isAvoidFirstLastClippingEnabled()) {
                    float width = Utils.calcTextWidth(mAxisLabelPaint, label);
                    // In in-graph mode the words are stacked, so the widest single word is what
                    // can clip.
                    if(mCustomInGraphAxis){
                        // Use the width of the longest word of the label
                        String[] nameArr   = label.split(" ");
                        String longestWord = "";
                        for (String aStr : nameArr) {
                            if (aStr.length() > longestWord.length()) {
                                longestWord = aStr;
                            }
                        }
                        width   = Utils.calcTextWidth(mAxisLabelPaint, longestWord);
                    }

                    if (width > mViewPortHandler.offsetRight() * 2
                            && position[0] + width > mViewPortHandler.getChartWidth()) {
                        position[0] -= width / 2;
                    }

                } else if (i == 0 && drawLabel && mXAxis.isAvoidFirstLastClippingEnabled()) {
                    float width = Utils.calcTextWidth(mAxisLabelPaint, label);
                    if(mCustomInGraphAxis){
                        // Use the width of the longest word of the label
                        String longestWord = "";
                        final String[] nameArr   = label.split(" ");
                        for (String aStr : nameArr) {
                            if (aStr.length() > longestWord.length()) {
                                longestWord = aStr;
                            }
                        }
                        width   = Utils.calcTextWidth(mAxisLabelPaint, longestWord);
                    }
                    // A shown first label always moves right by half its width or its longest
                    // word's width.
                    position[0] += width / 2;
                }

                if(mCustomInGraphAxis) {
                    if (!drawLabel || label.equalsIgnoreCase(X_AXIS_KEY_CHAR)) {
                        // Skipped positions and marker labels get a 6×20 tick in the label colour;
                        // for the selected index it is 1.5× bigger, giving 9×30.
                        if (!mAvoidModulus) {
                            Paint aPaint = new Paint();
                            aPaint.setColor(mAxisLabelPaint.getColor());
                            float pointWidth = 6.0F;
                            float pointLength = 20.0F;
                            if (mSelectedXVal == i) {
                                pointWidth = pointWidth * 1.5F;
                                pointLength = pointLength * 1.5F;
                            }
                            aPaint.setStrokeWidth(pointWidth);
                            drawExtraXLine(c, pointWidth, pointLength, position[0], pos, aPaint);
                        }
                    } else {
                        Paint aPaint = new Paint();
                        aPaint.setTypeface(MainActivity.appFont_Bold);
                        aPaint.setTextSize(mAxisLabelPaint.getTextSize() * 1);
                        if (mSelectedXVal == i) {
                            aPaint.setColor(Color.BLACK);
                        } else {
                            aPaint.setColor(mAxisLabelPaint.getColor());
                        }
                        aPaint.setTextAlign(mAxisLabelPaint.getTextAlign());
                        // The second space-separated word, when present, is drawn on its own line
                        // below.
                        final String[] nameArr = label.split(" ");
                        // The selected label gets a white bar behind its first word. The bar is as
                        // long as the word, twice the height of "Mar" thick, and its ends are
                        // rounded with circles of the same radius.
                        if (mSelectedXVal == i) {
                            Paint linePaint = new Paint();
                            linePaint.setColor(Color.WHITE);
                            float lineLength = Utils.calcTextWidth(aPaint, nameArr[0]);
                            float lineWidth = 2 * Utils.calcTextHeight(aPaint, "Mar");
                            linePaint.setStrokeWidth(lineWidth);
                            c.drawLine(position[0] - lineLength / 2, pos - (lineWidth / 2 / 2), position[0] + lineLength / 2, pos - (lineWidth / 2 / 2), linePaint);
                            c.drawCircle(position[0] - lineLength / 2, pos - (lineWidth / 2 / 2), lineWidth / 2, linePaint);
                            c.drawCircle(position[0] + lineLength / 2, pos - (lineWidth / 2 / 2), lineWidth / 2, linePaint);
                        }
                        // Only the first and second words are drawn; any further words are
                        // dropped.
                        c.drawText((nameArr[0]).toUpperCase(), position[0], pos, aPaint);
                        // The second word is drawn with the base paint at a smaller y, so it
                        // appears above the first, one label height plus 10px higher.
                        if (nameArr.length > 1)
                            c.drawText((nameArr[1]).toUpperCase(), position[0], pos - mXAxis.mLabelHeight - 10f, mAxisLabelPaint);
                        // Stores the y one more label height plus 4px above the second word, e.g.
                        // pos 500 and height 20 give 500-20-10-20-4 = 446. Each drawn label
                        // overwrites it.
                        CustomLineChartRenderer.xAxisOffset = pos - mXAxis.mLabelHeight - 10 - mXAxis.mLabelHeight - 4;
                    }
                } else
                    c.drawText(label, position[0], pos, mAxisLabelPaint);
            }
        }
    }

    /**
     * Changes the padding for all instances at once.
     */
    public static void setXAxisBottomPadding(float mXAxisBottomPadding) {
        XAxisLineCustomRenderer.mXAxisBottomPadding = mXAxisBottomPadding;
    }
}
