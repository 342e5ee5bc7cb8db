/*
 * Extends the chart library's line renderer so that paths go through a reused offscreen bitmap and
 * a highlight is drawn with custom parts: a vertical line, a value label and a date label on white
 * bands, and a ringed circle at the point. drawData draws the visible sets and, when the chart
 * asks for it, calls drawLastPoint. drawLastPoint labels a point near the end of a set by calling
 * drawHighlighted with a flag set and a temporary listener installed. Two flags suppress extras,
 * values and highlights. xAxisOffset and the outside-assets flag are static, so every instance
 * shares them. Subclasses supply the marker height and receive each highlighted x index.
 */
package com.mobile.tiaa.cref.charts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.CircleBuffer;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;

import java.util.List;

public abstract class CustomLineChartRenderer extends LineChartRenderer {

    private final static String EXCLUDES_OUTSIDE_ASSETS_MESSAGE = "Excludes outside assets";

    /**
     * Pixel y where the highlight line ends. It is static and public, so a value set by one
     * renderer's last-point pass stays for later highlights and for other instances.
     */
    public static float xAxisOffset = 0f;
    /**
     * When true, drawExtras, drawValues and drawHighlighted all draw nothing.
     */
    private boolean mBlockFromRendering;
    /**
     * Suppresses only drawHighlighted. drawLastPoint clears both flags before its pass and does
     * not restore them.
     */
    private boolean mBlockHighlightFromRendering;
    /**
     * Last text announced for accessibility. It starts empty, so the first labelled highlight is
     * announced.
     */
    private String mAccessibility;
    /**
     * Static, so it is shared by every renderer. When set, normal highlights add a third message
     * line and measure that message when choosing alignment.
     */
    private static boolean sHasOutsideAssets = false;
    private CustomHighlightChartListener mChartListener;
    private CustomLastLineChartListener mLastLineChartListener;
    /**
     * True only while drawLastPoint runs drawHighlighted. It switches fonts, alignment, where the
     * line starts and ends, and the circle hole color.
     */
    private boolean mLastPointForFundNav = false;
    /**
     * The hole radius is the circle radius divided by this value; for example, radius 6 gives a
     * hole of 2.
     */
    float mInnerCircleSizeRatio = 3f;
    /**
     * Raised only around drawCircle for a normal highlight, to add a faint halo.
     */
    private boolean drawThirdCircle=false;

    /**
     * Used to set the display text for a given highlighted point.
     */
    public interface CustomHighlightChartListener {

        /**
         * @param index Highlighted point
         * @return String to display on highlighted point text view
         */
        String setHighlightedText(int index);

        /**
         * @param index Highlighted point
         * @return String to display on highlighted point date view
         */
        String setHighlightDate(int index);

    }

    /**
     * Used when need to display custom information for the last point of a data set.
     */
    public interface CustomLastLineChartListener {

        String lastPointHeaderText();

        int lastPointHeaderTextSize();

        String lastPointBodyText();

        int lastPointBodyTextSize();
    }

    public CustomLineChartRenderer(LineDataProvider chartProvider, ChartAnimator animator,
                                   ViewPortHandler viewPortHandler) {
        super(chartProvider, animator, viewPortHandler);
        mBlockFromRendering = false;
        mBlockHighlightFromRendering = false;
        mAccessibility = "";
    }

    /**
     * Returns the highest y value over all data sets, starting from 0. With no sets, or only
     * negative maxima, it returns 0. It is used as the top point of the highlight.
     */
    private float correctedYMax() {
        float correctedYMax = 0;
        LineData data = mChart.getLineData();
        for (int i = 0; i < data.getDataSets().size(); i++) {
            LineDataSet eachSet = (LineDataSet) data.getDataSets().get(i);
            if (eachSet.getYMax() > correctedYMax) correctedYMax = eachSet.getYMax();
        }
        return correctedYMax;
    }

    /**
     * Paints a near-opaque white band behind text whose baseline is y. The band is a line as thick
     * as the text height, centred half a text height above the baseline, reaching width/1.5 on
     * each side of x; for example, 60px of text gives 40px on each side.
     */
    private void drawBackground(Paint myPaint, Canvas c,
                                String m, float x, float y) {
        int mTextHeight = Utils.calcTextHeight(myPaint, m);
        int mTextWidth = Utils.calcTextWidth(myPaint, m);
        Paint mHighlightPaint = new Paint();
        mHighlightPaint.setColor(Color.WHITE);
        mHighlightPaint.setAlpha(235);
        mHighlightPaint.setStrokeWidth(mTextHeight);
        c.drawLine((float) (x - mTextWidth / 1.5), (float) (y - mTextHeight / 2),
                (float) (x + mTextWidth / 1.5), (float) (y - mTextHeight / 2), mHighlightPaint);
    }

    //specifically it deals with the offset circle drawn
    private void drawCircle(Canvas c, LineDataSet dataSet, int xIndexPos, int index) {


        final float phaseX = mAnimator.getPhaseX();
        final float phaseY = mAnimator.getPhaseY();

        if (mCirclePaintInner == null || dataSet == null)
            return;

        mCirclePaintInner.setColor(dataSet.getCircleHoleColor());

        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        List<Entry> entries = dataSet.getYVals();

        // set the indices
        Entry entryFrom = dataSet.getEntryForXIndex(xIndexPos);
        // Both lookups use the same x index, so the buffer is limited to a single entry: from its
        // position to position + 1, capped at the entry count.
        Entry entryTo = dataSet.getEntryForXIndex(xIndexPos);

        int minx = dataSet.getEntryPosition(entryFrom);
        int maxx = Math.min(dataSet.getEntryPosition(entryTo) + 1, entries.size());

        // The caller picks the buffer slot; the shown caller always passes 0.
        CircleBuffer buffer = mCircleBuffers[index];
        buffer.setPhases(phaseX, phaseY);
        buffer.limitFrom(minx);
        buffer.limitTo(maxx);
        buffer.feed(entries);

        trans.pointValuesToPixel(buffer.buffer);

        float circleRadius = dataSet.getCircleSize();
        float circleHoleRadius = circleRadius / mInnerCircleSizeRatio;

        // only the first point of the buffer is drawn
        float x = buffer.buffer[0];
        float y = buffer.buffer[1];

        // An x of exactly 0 means nothing is drawn, as does a point to the right of the content
        // area.
        if (x == 0.0f || !mViewPortHandler.isInBoundsRight(x))
            return;

        // make sure the circles are not drawn outside bounds
        if (!mViewPortHandler.isInBoundsLeft(x) || !mViewPortHandler.isInBoundsY(y))
            return;

        // Set the color for the currently drawn value. If the index
        // is out of bounds, reuse colors.
        int circleColor = dataSet.getCircleColor(0);

        mRenderPaint.setColor(circleColor);
        c.drawCircle(x, y, circleRadius, mRenderPaint);
        // The hole is drawn only when its color differs from the circle color, since otherwise it
        // would not show.
        if (dataSet.isDrawCircleHoleEnabled() &&
                circleColor != mCirclePaintInner.getColor())
            c.drawCircle(x, y, circleHoleRadius, mCirclePaintInner);
        // The halo uses the circle color at alpha 50 of 255 and a radius 1.75 times the circle's.
        if(drawThirdCircle) {
            Paint innerTransparentCircle = new Paint();
            innerTransparentCircle.setColor(mRenderPaint.getColor());
            innerTransparentCircle.setAlpha(50);
            innerTransparentCircle.setAlpha(50);
            c.drawCircle(x, y, (float)(circleRadius * 1.75), innerTransparentCircle);
        }
    }

    @Override
    public void drawData(Canvas c) {
        // The path bitmap is created once at the chart's size and reused. It is cleared every
        // frame so paths from the previous frame do not remain.
        if (mPathBitmap == null) {
            mPathBitmap = Bitmap.createBitmap((int) mViewPortHandler.getChartWidth(),
                    (int) mViewPortHandler.getChartHeight(), Bitmap.Config.ARGB_4444);
            mBitmapCanvas = new Canvas(mPathBitmap);
        }

        mPathBitmap.eraseColor(Color.TRANSPARENT);

        LineData lineData = mChart.getLineData();

        for (LineDataSet set : lineData.getDataSets()) {
            if (set.isVisible()) drawDataSet(c, set);
        }

        // The bitmap is composited first, so the circles land on top of the paths.
        c.drawBitmap(mPathBitmap, 0f, 0f, mRenderPaint);
        drawCircles(c);

        // Draws the last point of each data set when enabled
        if (((CustomLineChart) mChart).isDrawLastPoint()) {
            // drawLastPoint swaps mChartListener for its own pass and then restores the listener
            // set through setChartListener.
            for (LineDataSet set : lineData.getDataSets()) drawLastPoint(c, set);
        }
    }

    public abstract int getMarkerViewHeight();

    @Override
    public void drawExtras(Canvas c) {
        if (mBlockFromRendering) return;
        super.drawExtras(c);
    }

    /**
     * For highlighted you need to use the highlight object that has an index and not the fill higlight array
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        // The array must hold at least one highlight. When it holds two or more, the second one is
        // drawn.
        if (mBlockFromRendering || mBlockHighlightFromRendering) return;
        Highlight h;
        if (indices.length > 1) {
            h = indices[1];
        } else {
            h = indices[0];
        }
        int markerViewHeight = getMarkerViewHeight();

        int xIndex = h.getXIndex();
        // Check if the highlight is not an actual point
        String xValue = mChart.getLineData().getXVals().get(xIndex);
        if (xValue.equalsIgnoreCase("firstDataPointKEY") || xValue.equalsIgnoreCase("lastDataPointKEY"))
            return;
        LineDataSet set = (LineDataSet) mChart.getLineData().getDataSetByIndex(h.getDataSetIndex());

        if (set == null) {
            return;
        }

        mHighlightPaint.setColor(set.getHighLightColor());
        mHighlightPaint.setStrokeWidth(((com.mobile.tiaa.cref.charts.CustomLineChart) mChart).getHighlightLineWidth());

        float y = set.getYValForXIndex(xIndex) * mAnimator.getPhaseY();
        // Points beyond the x range that the animation has revealed so far get no highlight.
        if (xIndex > (mChart.getXChartMax() * mAnimator.getPhaseX())) {
            return;
        }

        // Holds four points, all at the highlight x: the data top from correctedYMax, the value,
        // and the chart's y minimum and maximum. After the transform, the odd slots hold their
        // pixel y.
        float[] pts = new float[8];

        pts[0] = xIndex;
        pts[1] = correctedYMax();

        pts[2] = xIndex;
        pts[3] = y;

        pts[4] = xIndex;
        pts[5] = mChart.getYChartMin();

        pts[6] = xIndex;
        pts[7] = mChart.getYChartMax();

        float offset = ((com.mobile.tiaa.cref.charts.CustomLineChart) mChart).getTop();

        mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
        setSelectedXVal(xIndex);

        float scaleDensity = ((CustomLineChart) mChart).getResources().getConfiguration().fontScale;
        // Dividing scaled density by font scale leaves the display density, so the label sizes
        // here ignore the user's font-size setting.
        float density = ((CustomLineChart) mChart).getResources().getDisplayMetrics().scaledDensity / scaleDensity;
        // Normal highlights measure from the plot top, which is the pixel y of the chart's y
        // maximum. The last-point pass keeps the chart view's top instead.
        if (!mLastPointForFundNav) offset = pts[7];

        // Baseline of the value label: offset plus 2.1 heights of 17 scaled pixels. For example,
        // density 2 and offset 40 give 40 + 34 + 37.4 = 111.4.
        float firstYOffset = (float) (offset + (17 * density) + (1.1 * (17 * density)));

        float[] myH;
        // With a marker view, the line starts a third of the marker height above the data top
        // (integer division) and the marker receives its offset relative to the point. Otherwise
        // the line starts just below the labels.
        if (markerViewHeight != 0) {
            myH = new float[]{pts[0], pts[1] - (markerViewHeight / 3), pts[2],
                    xAxisOffset};

            BalanceContributionsMarkerView.setyOffsetFromHighlight(
                    (float) (pts[1] - (markerViewHeight / 3) - pts[3]));
        } else {
            // In the last-point pass the line ends at the point itself. Because this value is
            // static, it stays in place afterwards.
            if (mLastPointForFundNav) xAxisOffset = pts[3];
            float diff = 5;
            // Leaves room for the extra message line: 5px plus 13 scaled pixels, for example 31px
            // at density 2.
            if (sHasOutsideAssets) diff += (17 - 4) * density;
            myH = new float[]{pts[0], (float) (firstYOffset + diff), pts[2],
                    xAxisOffset};
        }

        // Draws one segment from (x, start) down to (x, xAxisOffset).
        c.drawLines(myH, mHighlightPaint);

        if (mChartListener != null) {
            Paint.Align align = Paint.Align.CENTER;
            if (mLastPointForFundNav) align = Paint.Align.RIGHT;

            Paint mTextPaint = new Paint();
            if(mLastPointForFundNav)
            {
                mTextPaint.setTypeface(MainActivity.appFont_Bold);
            }
            else mTextPaint.setTypeface(MainActivity.appFont_medium);

            mTextPaint.setTextSize(17 * density);
            mTextPaint.setColor(Color.BLACK);

            String m = mChartListener.setHighlightedText(xIndex);
            String dateWithHighlighted = mChartListener.setHighlightDate(xIndex);
            String newAc = ("Chart value selected " + dateWithHighlighted + m);

            // Announces only when the text changes, so repeated redraws of the same highlight stay
            // quiet.
            if (!newAc.equalsIgnoreCase(mAccessibility)) {
                mAccessibility = newAc;
                com.mobile.tiaa.cref.utils.Utils.sendAccessibilityEvent(newAc,
                        ((CustomLineChart) mChart).getRootView());
            }

            // In sets longer than 5 points, a centred label in the last 5 or first 4 indices that
            // would cross the plot edge is aligned right or left instead. For example, with 20
            // labels, indices 16 to 19 check the right edge.
            if (!mLastPointForFundNav) {
                if (xIndex > -5 + mChart.getLineData().getXVals().size() && mChart.getLineData().getXVals().size() > 5) {
                    float mTextWidth = Utils.calcTextWidth(mTextPaint, m);
                    // With outside assets, the width checked is that of the message line, not the
                    // value label.
                    if (sHasOutsideAssets)
                        mTextWidth = getWidthWhenOutsideAssets(13, density);
                    if ((mTextWidth / 2) >
                            mViewPortHandler.getChartWidth() - myH[0] - (2 * mViewPortHandler.offsetRight())) {
                        align = Paint.Align.RIGHT;
                    }
                } else if (xIndex < 4 && mChart.getLineData().getXVals().size() > 5) {
                    float mTextWidth = Utils.calcTextWidth(mTextPaint, m);
                    if (sHasOutsideAssets)
                        mTextWidth = getWidthWhenOutsideAssets(13, density);
                    if ((mTextWidth / 2) > myH[0] - 0 - (2 * mViewPortHandler.offsetLeft())) {
                        align = Paint.Align.LEFT;
                    }
                }
            }

            mTextPaint.setTextAlign(align);

            drawBackground(mTextPaint, c, m, myH[0], firstYOffset);

            c.drawText(m, myH[0], firstYOffset, mTextPaint);

            // In the last-point pass, the second line shows the header text, because the temporary
            // listener returns a null date.
            if (mLastPointForFundNav) {
                dateWithHighlighted = mLastLineChartListener.lastPointHeaderText();
            }

            if(mLastPointForFundNav)
            {
                mTextPaint.setTypeface(MainActivity.appFont_medium);
            }
            else mTextPaint.setTypeface(MainActivity.appFont_Bold);
            mTextPaint.setTextSize(13 * density);

            // The second line sits 1.02 label heights above the first, for example 34.68px higher
            // at density 2.
            float secondPointPosition = (float) (
                    firstYOffset - (1.02 * (17 * density)));


            drawBackground(mTextPaint, c, dateWithHighlighted, myH[0],
                    secondPointPosition);
            c.drawText(dateWithHighlighted, myH[0],
                    secondPointPosition, mTextPaint);

            // For normal highlights with outside assets, a third line is drawn 0.95 of both text
            // heights below the second line. That nets out to 11.16 scaled pixels below the value
            // line. Its band is measured from the date text.
            if (!mLastPointForFundNav && sHasOutsideAssets) {
                mTextPaint.setTextSize((float) (.85 * (17 * density)));

                float thirdPointPosition = (float) (secondPointPosition + (.95 *
                        ((13 * density) + (17 * density))));
                mTextPaint.setColor(Color.GRAY);
                mTextPaint.setTypeface(MainActivity.appFont_medium);
                mTextPaint.setTextSize((float) (.80 * ((13 * density))));
                drawBackground(mTextPaint, c, dateWithHighlighted, myH[0],
                        thirdPointPosition);
                c.drawText(EXCLUDES_OUTSIDE_ASSETS_MESSAGE, myH[0],
                        thirdPointPosition, mTextPaint);
            }
        }
        // These calls change the data set's own circle settings, so they persist after this pass.
        // The point's circle gets a transparent color and a white hole, or a primary-color hole in
        // the last-point pass.
        set.setDrawCircleHole(true);
        set.setCircleColor(((com.mobile.tiaa.cref.charts.CustomLineChart) mChart).getResources().
                getColor(R.color.circle_color_transparent));

        set.setDrawCircleHole(true);
        if (!mLastPointForFundNav)
            set.setCircleColorHole(((com.mobile.tiaa.cref.charts.CustomLineChart) mChart).getResources().
                    getColor(R.color.cardview_white_background));
        else set.setCircleColorHole(((com.mobile.tiaa.cref.charts.CustomLineChart) mChart).getResources().
                getColor(R.color.tiaa_primary_color));
        // The halo flag covers only this drawCircle call of a normal highlight and is cleared
        // straight after.
        if (set.isVisible()) {
            if (!mLastPointForFundNav)
                drawThirdCircle=true;
             drawCircle(c, set, xIndex, 0 );
             drawThirdCircle=false;
        }
    }

    /**
     * Width of the outside-assets message at 0.85 of the given size, used in place of the label
     * width when checking the plot edges.
     */
    private int getWidthWhenOutsideAssets(float textSize, float density) {
        TextPaint mTextPaint = new TextPaint();
        mTextPaint.setTextSize((float) (.85 * (textSize * density)));
        mTextPaint.setTypeface(MainActivity.appFont_medium);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        return Utils.calcTextWidth(mTextPaint, EXCLUDES_OUTSIDE_ASSETS_MESSAGE);
    }

    /**
     * Draws the highlight with the custom information of the last
     * point listener near the end of the data set.
     */
    public void drawLastPoint(Canvas c, LineDataSet set) {
        // Needs the listener and both of its texts; any null skips the pass.
        if (set == null || mLastLineChartListener == null) return;

        final String headerGotText = mLastLineChartListener.lastPointHeaderText();
        final String bodyGotText = mLastLineChartListener.lastPointBodyText();
        if (bodyGotText == null || headerGotText == null) return;

        mHighlightPaint.setColor(set.getHighLightColor());
        mHighlightPaint.setStrokeWidth(((CustomLineChart) mChart).getHighlighterWidth());

        // Picks a point about 3% from the end, at least one entry back. For example, 100 entries
        // give 3 and index 97; 20 entries give 0.6, truncated to 0 and raised to 1, so index 19.
        int place = (int) (set.getEntryCount() * .03);
        if (place < 1) {
            place = 1;
        }
        final int dataSetIndex = set.getEntryCount() -
                place;

        // Installed for the last-point pass only; the previous listener is restored afterwards.
        final CustomHighlightChartListener previousListener = mChartListener;
        mChartListener = new CustomHighlightChartListener() {
            @Override
            public String setHighlightedText(int index) {
                return bodyGotText;
            }

            @Override
            public String setHighlightDate(int index) {
                return null;
            }
        };

        mBlockHighlightFromRendering = false;
        mBlockFromRendering = false;

        Highlight[] indices = new Highlight[1];
        // This value becomes the highlight's x index, with data set index 0.
        indices[0] = new Highlight(dataSetIndex, 0);
        mLastPointForFundNav = true;
        drawHighlighted(c, indices);
        mLastPointForFundNav = false;
        mChartListener = previousListener;
    }

    @Override
    public void drawValues(Canvas c) {
        if (mBlockFromRendering) return;
        super.drawValues(c);
    }

    public void setBlockFromRendering(boolean blockFromRender) {
        mBlockFromRendering = blockFromRender;
    }

    public void setBlockHighlightFromRendering(boolean blockFromRender) {
        mBlockHighlightFromRendering = blockFromRender;
    }

    public void setChartListener(CustomHighlightChartListener chartListener) {
        mChartListener = chartListener;
    }

    public void setLastLineChartListener(CustomLastLineChartListener lastLineChartListener) {
        mLastLineChartListener = lastLineChartListener;
    }

    /**
     * Receives each drawn highlight's x index, after the pixel transform and before the labels.
     */
    public abstract void setSelectedXVal(int xVal);

    /**
     * Static, so the setting applies to every renderer instance.
     */
    public static void setHasOutsideAssets(boolean hasOutsideAssets) {
        sHasOutsideAssets = hasOutsideAssets;
    }
}
