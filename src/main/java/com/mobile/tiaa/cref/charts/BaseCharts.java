/*
 * Keeps a static registry of the charts attached to a window and gives each one a single entry
 * animation, along with shared pie setup helpers and a tap listener for pie charts. Pie charts set
 * up through setUpPieChart join the registry when attached and leave it when detached.
 * animateAllCharts walks the registry and uses hasChartBeenAnimated so each chart animates once,
 * until removeChart or resetCharts forgets it. For pie charts whose first label is one of three
 * contribution types, the animation is a timed walk that highlights each nonzero slice in turn.
 * The inner tap listener moves the highlight one slice per tap using this instance's lastIndex,
 * and the static sLastHighlightReset flag links a scheduled clear to the next tap.
 */
package com.mobile.tiaa.cref.charts;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.AnimationEasing;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.PieRadarChartBase;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.PieRadarChartTouchListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.github.mikephil.charting.utils.Utils;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class BaseCharts {

    protected static final float HIGHLIGHT_WIDTH = 2f;
    protected static final float HIGHLIGHT_CIRCLE_SIZE = 12f;
    protected static final float AXIS_TEXT_SIZE = 10f;
    protected CustomLineChart mLineChart;
    protected CustomBarChart mBarChart;
    protected PieChart mPieChart;
    protected PieChart mAssetsPieChart;

    /**
     * Charts that have already had their entry animation; hasChartBeenAnimated adds a chart the
     * first time it sees it.
     */
    private static ArrayList<Chart> animatedCharts;

    /**
     * Registry of attached charts, created lazily by addChart and dropped as a whole by
     * resetCharts.
     */
    private static ArrayList<Chart> sCharts;

    /**
     * While true, a tap that lands on the same slice as the previous highlight selects it again
     * instead of toggling it off; any tap that highlights clears it.
     */
    private static boolean sLastHighlightReset = false;
    /**
     * Set true only around each scheduled highlightTouch call in animateAllCharts and set false
     * straight after.
     */
    protected static boolean blockAnimation = false;

    /**
     * While true, animateAllCharts returns without touching any chart, so no chart is marked as
     * animated and all of them still animate on a later call.
     */
    private static boolean sBlockAnimations = false;

    /**
     * Index of the next slice the tap listener tries to highlight; every
     * CustomPieRadarChartTouchListener built from this instance shares it.
     */
    private int lastIndex;

    /**
     * Clear cache from all charts
     */
    public static void clearAllCache() {
        // A registry that was never created or has been reset is only logged, and null entries are
        // skipped.
        if (sCharts == null) {
            Logger.v("sCharts", "Empty");
        } else {
            for (int i = 0; i < sCharts.size(); i++) {
                if (sCharts.get(i) != null) {
                    sCharts.get(i).destroyDrawingCache();
                }
            }
        }
    }

    /**
     * Add a chart to a list of charts
     *
     * @param chart chart to be added
     */
    public static void addChart(Chart chart) {
        if (sCharts == null) {
            sCharts = new ArrayList<>();
        }
        // Duplicates are not checked, so a chart attached twice is listed twice, and each
        // removeChart call removes one occurrence.
        sCharts.add(chart);
    }

    /**
     * Remove chart from a list of charts
     *
     * @param chart chart to be removed
     */
    public static void removeChart(Chart chart) {
        if (sCharts != null) {
            if (sCharts.contains(chart)) {
                sCharts.remove(chart);
            }
            // Removing the animated mark lets the chart animate again if it is registered again.
            if (animatedCharts != null && animatedCharts.contains(chart)) {
                animatedCharts.remove(chart);
            }
        }
    }

    /**
     * Release all references to any chart
     */
    public static void resetCharts() {
        // Both lists are rebuilt lazily afterwards, so every chart added later animates again.
        sCharts = null;
        animatedCharts = null;
    }

    /**
     * Checks and marks in one step: the first call for a chart records it and returns false, and
     * every later call returns true. A caller that gets false should animate now.
     */
    protected static boolean hasChartBeenAnimated(Chart chart) {
        if (animatedCharts == null) {
            animatedCharts = new ArrayList<>();
        }
        if (animatedCharts.contains(chart)) {
            return true;
        } else {
            animatedCharts.add(chart);
            return false;
        }
    }

    public static void animateAllCharts() {
        if (sCharts != null && !sBlockAnimations) {
            for (int i = 0; i < sCharts.size(); i++) {
                if (!hasChartBeenAnimated(sCharts.get(i))) {
                    // Line charts sweep along x for 1200 ms, and other non-pie charts for 1000 ms
                    // in the final branch.
                    if (sCharts.get(i) instanceof CustomLineChart) {
                        sCharts.get(i).animateX(1200);
                    } else if (sCharts.get(i) instanceof PieChart) {
                        final PieChart pieChart = (PieChart) sCharts.get(i);
                        if (pieChart.getData() != null && (((PieData) pieChart.getData()).getXVals() != null)) {
                            List<String> xVals = ((PieData) pieChart.getData()).getXVals();
                            if (xVals.size() > 0) {
                                // The label match ignores case. These pies get a highlight walk
                                // instead of a sweep. Example with three values 5, 0, 2: slice 0
                                // at 300 ms, slice 1 skipped, slice 2 at 800 ms, clear at 1300 ms.
                                if (((String) xVals.get(0)).equalsIgnoreCase("Employee") || ((String) xVals.get(0)).equalsIgnoreCase("Employer") || ((String) xVals.get(0)).equalsIgnoreCase("Roth")) {
                                    int delay = 300;
                                    final DataSet set = ((PieData) pieChart.getData()).getDataSets().get(0);
                                    // Runs one step past the last slice, so that the final step
                                    // schedules the clear after all the slice highlights.
                                    for (int n = 0; n < pieChart.getData().getYValCount() + 1; n++) {
                                        if (n == pieChart.getData().getYValCount()) {
                                            pieChart.postOnAnimationDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    blockAnimation = true;
                                                    pieChart.highlightTouch(null);
                                                    LifeToDateContributionsPieChart.setLastHighlightReset(true);
                                                    blockAnimation = false;
                                                }
                                            }, delay);
                                        } else if (set.getYValForXIndex(n) != 0) {
                                            final int finalN = n;
                                            pieChart.postOnAnimationDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    blockAnimation = true;
                                                    Highlight highlight = new Highlight(finalN, 0);
                                                    pieChart.highlightTouch(highlight);
                                                    blockAnimation = false;
                                                }
                                            }, delay);
                                            // Only nonzero slices push the delay on, so zero
                                            // slices leave no gap in the walk.
                                            delay += 500;
                                        }
                                    }
                                    // Skips the generic pie animation below, which would otherwise
                                    // run as well.
                                    continue;
                                }
                                // A pie with null data, null labels or no labels gets no
                                // animation, but hasChartBeenAnimated has already marked it.
                                pieChart.setAnimationCacheEnabled(true);
                                // With more than one value the slices sweep in along x; a single
                                // value grows along y instead.
                                if (pieChart.getData() != null
                                        && (((PieData) pieChart.getData()).getDataSets() != null
                                        && (((PieData) pieChart.getData()).getDataSets().size() > 0)
                                        && (pieChart.getData().getYValCount() > 1))) {
                                    pieChart.animateX(800, AnimationEasing.EasingOption.EaseInExpo);
                                } else {
                                    pieChart.animateY(800, AnimationEasing.EasingOption.EaseInExpo);
                                }
                            }
                        }
                    } else {
                        sCharts.get(i).animateX(1000);
                    }
                }
            }
        }
    }

    public static void blockAnimations(boolean block) {
        sBlockAnimations = block;
    }

    /**
     * Registration is tied to window attachment, so animateAllCharts only reaches pies that are on
     * screen.
     */
    protected void setUpPieChart(final PieChart chart) {

        chart.setDescription("");

        chart.setDrawCenterText(false);
        chart.setHoleRadius(60f);
        chart.setTransparentCircleRadius(62f);
        chart.setCenterTextTypeface(MainActivity.appFont_Bold);
        chart.setCenterTextSize(20f);
        chart.setRotationEnabled(false);
        chart.setHoleColorTransparent(false);
        chart.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                chart.getLegend().setEnabled(false);
                BaseCharts.addChart(chart);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                BaseCharts.removeChart(chart);
            }
        });
    }

    /**
     * Values are formatted as white percentages, but drawing of values is turned off, so slices
     * show no text unless a caller enables it.
     */
    protected PieDataSet setUpPieDataSet(ArrayList<Entry> entries, ArrayList<Integer> colors) {
        PieDataSet dataSet = new PieDataSet(entries, null);
        dataSet.setColors(colors);
        dataSet.setSliceSpace(0f);

        dataSet.setValueFormatter(new PercentFormatter());
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setDrawValues(false);
        return dataSet;
    }

    protected void setLastIndex(int index) {
        this.lastIndex = index;
    }

    public static void setLastHighlightReset(boolean reset) {
        sLastHighlightReset = reset;
    }

    /**
     * Ignores which slice was tapped: each tap inside the circle highlights the next slice, taken
     * from the outer lastIndex.
     */
    public class CustomPieRadarChartTouchListener extends PieRadarChartTouchListener {

        private Highlight mLastHighlight = null;
        private PieRadarChartBase<?> mChart;
        private boolean mIgnoreZero;

        public CustomPieRadarChartTouchListener(PieRadarChartBase<?> chart) {
            super(chart);
            mChart = chart;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            OnChartGestureListener l = mChart.getOnChartGestureListener();

            if (l != null) {
                l.onChartSingleTapped(e);
            }

            float distance = mChart
                    .distanceToCenter(e.getX(), e.getY());

            // A tap outside the radius changes neither the highlight nor lastIndex.
            if (distance > mChart.getRadius()) {

                // tap outside the chart, nothing to highlight

            } else {

                float angle = mChart.getAngleForPoint(e.getX(), e.getY());
                int index = mChart.getIndexForAngle(angle);

                // The angle index only decides whether the tap hit any slice; a miss clears the
                // highlight.
                if (index < 0) {
                    mChart.highlightValues(null);
                    mLastHighlight = null;
                } else {
                    List<Entry> yVals = mChart.getYValsAtIndex(index);

                    // Radar charts pick the data set closest to the tap distance; pies always use
                    // data set 0.
                    int dataIndex = mChart instanceof RadarChart ? Utils
                            .getClosestDataSetIndex(yVals, distance
                                    / ((RadarChart) mChart).getFactor(), null)
                            : 0;

                    DataSet set = (DataSet) mChart.getData().getDataSets().get(0);
                    Float yVal = set.getYValForXIndex(lastIndex);

                    // step past slices with a zero value
                    if (!mIgnoreZero) {
                        // Unless setIgnoreZero was called, zero slices are skipped. Example with
                        // 4, 0, 6 and lastIndex 0: tap one highlights 0, tap two skips 1 and
                        // highlights 2, and tap three finds lastIndex 3 past the end, clears, and
                        // restarts at 0.
                        while (yVal == 0 && lastIndex < mChart.getData().getYValCount()) {
                            lastIndex++;
                            yVal = set.getYValForXIndex(lastIndex);
                        }
                    }

                    if (lastIndex >= mChart.getData().getYValCount()) {
                        mChart.highlightTouch(null);
                        mLastHighlight = null;
                        lastIndex = 0;
                        return true;
                    }

                    if (mChart.getData() == null
                            || mChart.getData().getDataSets() == null
                            || (mChart.getData().getDataSets().size() <= 0)) {
                        return true;
                    }

                    // The post-increment highlights the current slice and points lastIndex at the
                    // next one.
                    Highlight high = new Highlight(lastIndex++, dataIndex);

                    // The same slice twice in a row, for example after setLastIndex moves back,
                    // toggles the highlight off unless the reset flag says the last highlight was
                    // already cleared.
                    if (high.equalTo(mLastHighlight) && !sLastHighlightReset) {

                        mChart.highlightTouch(null);
                        mLastHighlight = null;

                    } else {

                        mChart.highlightTouch(high);
                        mLastHighlight = high;
                        sLastHighlightReset = false;
                    }
                }
            }
            return true;
        }

        public void setIgnoreZero() {
            mIgnoreZero = true;
        }
    }
}
