/*
 * Turns lists of monthly balances into chart-ready series and drives one line chart from them.
 * Static methods filter balances to a year-to-date, one-year or two-year window measured back from
 * the last entry's date. They pack the kept balances, optional contribution totals and their date
 * strings into ReusableLineData, whose y series keep insertion order with balances first. An
 * instance wraps one chart and one progress bar: the constructor applies a minimal,
 * non-interactive style, setUpPullUpChart can restyle the chart and register the instance as its
 * selection listener, and update turns ReusableLineData into chart data in a background step
 * before showing it. Selection events are translated into a balance entry and an optional
 * contribution entry for the listener given to setChartValueSelected.
 */
package com.mobile.tiaa.cref.charts;

import android.content.Context;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.LargeValueFormatter;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.charts.pullup.ReusableLineChart;
import com.mobile.tiaa.cref.charts.pullup.ReusableLineChartTouchListener;
import com.mobile.tiaa.cref.helpers.UIBackThreadLoadHelper;
import com.mobile.tiaa.cref.model.MonthlyBalance;
import com.mobile.tiaa.cref.model.Products;
import com.mobile.tiaa.cref.model.Retirement;
import com.mobile.tiaa.cref.model.landing.SelectionChoices;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the chart's value-selected listener once setUpPullUpChart registers it; the chart,
 * progress bar and context are fixed at construction, while both callbacks can be replaced through
 * the chained setters.
 */
public class ReusableLineChartUtil implements OnChartValueSelectedListener {
    /**
     * Pattern used to parse every as-of date; each use builds a new SimpleDateFormat, so no
     * formatter instance is shared between the synchronized static methods and the background work
     * in update.
     */
    private static final String AS_OF_DATE_FORMAT = "yyyy-MM-dd";
    private final ContentLoadingProgressBar mProgressBar;
    private final ReusableLineChart mLineChart;
    private final Context mContext;
    /**
     * May stay null, in which case selection events are simply dropped.
     */
    private ChartValueSelected mChartValueSelected;
    /**
     * Only read by setUpPullUpChart, so it has to be set before that call to reach the chart's
     * scrollable highlight.
     */
    private ReusableLineChartTouchListener.OnHighlightTouchCallback mOnChartHighlightTouchListener;

    /*
     * ###################################
     * Construction/Initialization
     * ###################################
     */

    /**
     * set up the necessary assets for this chart
     *
     * @param lineChart
     * @param progressBar
     * @param context
     */
    public ReusableLineChartUtil(final ReusableLineChart lineChart, final ContentLoadingProgressBar progressBar,
                                 final Context context) {
        mLineChart = lineChart;
        mContext = context;
        mProgressBar = progressBar;
        // The bar stays visible until postExecute in update hides it, so a chart that is never
        // updated keeps showing progress.
        mProgressBar.show();
        // Applies the minimal non-interactive style; setUpPullUpChart later overrides most of
        // these settings.
        initSimpleLineChart();
    }

    /*
     * ###################################
     * Public static utility methods
     * ###################################
     */

    /**
     * parses the monthly balances into chart data
     *
     * @param balanceHistory {@link Products}
     * @param maxChoices     {@link SelectionChoices}
     * @return ReusableLineData
     */
    public static synchronized ReusableLineData getChartData(final Products balanceHistory,
                                                             final SelectionChoices maxChoices) {
        // Product histories never carry the contribution series, so the result holds only the
        // Balances entry.
        return getChartData(balanceHistory.getMonthlyBalances(), false, maxChoices);
    }

    /**
     * parses the monthly balances into chart data
     *
     * @param balanceHistory {@link Retirement}
     * @return ReusableLineData
     */
    public static synchronized ReusableLineData getChartData(final Retirement balanceHistory) {
        // Retirement histories include contributions and use the two-year window picked by the
        // next overload.
        return getChartData(balanceHistory.getMonthlyBalances(), true);
    }

    /**
     * parses the monthly balances into chart data
     *
     * @param monthlyBalances        ArrayList<{@link MonthlyBalance}>
     * @param showContributionValues boolean
     * @return ReusableLineData
     */
    public static synchronized ReusableLineData getChartData(final ArrayList<MonthlyBalance> monthlyBalances,
                                                             final boolean showContributionValues) {
        return getChartData(monthlyBalances, showContributionValues, SelectionChoices.TWO_YR);
    }

    /**
     * parses the monthly balances into chart data
     *
     * @param monthlyBalances        ArrayList<{@link MonthlyBalance}>
     * @param showContributionValues boolean
     * @param selectedMonths         {@link SelectionChoices}
     * @return ReusableLineData
     */
    public static synchronized ReusableLineData getChartData(final ArrayList<MonthlyBalance> monthlyBalances,
                                                             final boolean showContributionValues, final SelectionChoices selectedMonths) {
        // A null or empty list yields an instance whose xAxis and yAxisData stay null; update
        // treats the null yAxisData as an error and leaves the chart's data unchanged.
        final ReusableLineData retData = new ReusableLineData();

        if (!NullChecker.isNullOrEmpty(monthlyBalances)) {

            final ArrayList<Float> yAxisBalanceData = new ArrayList<>();
            ArrayList<Float> yAxisContributionData = null;

            if (showContributionValues) {
                yAxisContributionData = new ArrayList<>();
            }

            final ArrayList<String> xAxisDates = new ArrayList<>();
            // The window is measured back from the last list entry, so the list is expected in
            // ascending date order; this one Calendar is passed to every range check, and
            // withinYears shifts it and then restores it.
            final Calendar youngestDate = ReusableLineChartUtil.getYoungestDate(monthlyBalances);
            for (int i = 0; i < monthlyBalances.size(); i++) {
                final MonthlyBalance monthlyBalance = monthlyBalances.get(i);
                // Balance, contribution and date are appended together, keeping index i of every
                // series aligned with index i of xAxisDates.
                if (isWithinRange(monthlyBalance, selectedMonths, youngestDate)) {
                    yAxisBalanceData.add((float) monthlyBalance.getBalance());
                    if (showContributionValues) {
                        yAxisContributionData.add((float) monthlyBalance.getLtdContributionBalance());
                    }
                    xAxisDates.add(monthlyBalance.getAsOfDate());
                }
            }

            // LinkedHashMap keeps Balances ahead of Contributions, which update and
            // onValueSelected rely on when they treat data set 0 as balances and data set 1 as
            // contributions.
            final HashMap<String, ArrayList<Float>> yAxisData = new LinkedHashMap<>();
            yAxisData.put("Balances", yAxisBalanceData);
            if (yAxisContributionData != null) {
                yAxisData.put("Contributions", yAxisContributionData);
            }
            retData.setyAxisData(yAxisData);
            retData.setxAxis(xAxisDates);
        }

        return retData;
    }

    /**
     * this returns a balancehistrory object that falls in the requested ranges selected by the user {@link
     * SelectionChoices}
     *
     * @param monthlyBalances ArrayList<{@link MonthlyBalance}>
     * @param selectedMonths  {@link SelectionChoices}
     * @return ArrayList
     */
    public static synchronized ArrayList<MonthlyBalance> getChartData(final ArrayList<MonthlyBalance> monthlyBalances,
                                                                      final SelectionChoices selectedMonths) {
        // Same window rule as the series builder, but returns the kept MonthlyBalance objects in
        // their original order; a null or empty input gives an empty list.
        final ArrayList<MonthlyBalance> filteredBalanceHistory = new ArrayList<>();

        if (!NullChecker.isNullOrEmpty(monthlyBalances)) {
            final Calendar youngestDate = ReusableLineChartUtil.getYoungestDate(monthlyBalances);
            for (final MonthlyBalance monthlyBalance : monthlyBalances) {
                if (isWithinRange(monthlyBalance, selectedMonths, youngestDate)) {
                    filteredBalanceHistory.add(monthlyBalance);
                }
            }

        }
        return filteredBalanceHistory;
    }


    /**
     * returns a date in epoch millisecons
     *
     * @param asOfDate
     * @return
     */
    public static synchronized long getDate(final String asOfDate) {
        final SimpleDateFormat format = new SimpleDateFormat(AS_OF_DATE_FORMAT, Locale.US);
        final Date date = DateUtils.getDateFromString(asOfDate, format);
        if (date != null) {
            return date.getTime();
        } else {
            // An unparsable date is treated as dated now, which places it in the current year for
            // isThisYear.
            return new Date().getTime();
        }
    }

    /**
     * get the highest date range selection
     *
     * @return SelectionChoices
     */
    public static synchronized SelectionChoices getMaxYears(final Products products) {
        final ArrayList<MonthlyBalance> monthlyBalances = products.getMonthlyBalances();
        if (NullChecker.isNullOrEmpty(monthlyBalances)) {
            return SelectionChoices.NONE;
        } else {
            // Counts entries, not distinct months: 12 or fewer entries give ONE_YR and 13 or more
            // give TWO_YR, whatever dates they carry.
            if (monthlyBalances.size() <= 12) {
                return SelectionChoices.ONE_YR;
            } else {
                return SelectionChoices.TWO_YR;
            }
        }
    }

    /**
     * this returns the most recent date in the list given
     *
     * @param balanceHistoryResponse
     * @return
     */
    public static Calendar getYoungestDate(final ArrayList<MonthlyBalance> balanceHistoryResponse) {
        // Calendar.getInstance only supplies a Calendar in the default time zone; its current time
        // is overwritten below.
        final Calendar today = Calendar.getInstance();
        int index = 0;
        // Picks the last element, or element 0 for a one-item list; callers must pass a non-empty
        // list, as both getChartData overloads ensure.
        if (balanceHistoryResponse.size() > 1) {
            index = balanceHistoryResponse.size() - 1;
        }
        today.setTimeInMillis(getDate(balanceHistoryResponse.get(index).getAsOfDate()));
        return today;
    }

    /**
     * if this year returns balances for atleast two months, we will return true
     *
     * @param products
     * @return boolean
     */
    public static boolean hasYTD(final Products products) {
        if (products != null) {
            return hasYTD(products.getMonthlyBalances());
        }
        return false;
    }

    /**
     * if this year returns balances for atleast two months, we will return true
     *
     * @return boolean
     */
    public static boolean hasYTD(final ArrayList<MonthlyBalance> monthlyBalances) {
        if (monthlyBalances != null) {
            int balDataPoints = 0;
            // Counts entries dated in the current calendar year and stops at the second one;
            // entries for last December and this January give false, and one more for this
            // February gives true.
            for (final MonthlyBalance balance : monthlyBalances) {
                if (isThisYear(balance)) {
                    balDataPoints++;
                    if (balDataPoints >= 2) {
                        break;
                    }
                }
            }

            if (balDataPoints >= 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * set up a simple linechart to provide minimal user interaction
     */
    private void initSimpleLineChart() {
        // Touch, scaling, the legend and both y axes are off and the x axis is disabled, so this
        // style only draws the line; setUpPullUpChart re-enables what the pull-up views need.
        mLineChart.setDescription("");
        mLineChart.setNoDataTextDescription("No Data Found");

        mLineChart.setDrawGridBackground(false);
        mLineChart.setHighlightEnabled(true);
        mLineChart.setHighlightIndicatorEnabled(true);
        mLineChart.setTouchEnabled(false);
        mLineChart.setScaleEnabled(false);
        mLineChart.setPinchZoom(false);
        mLineChart.setPinchZoom(false);
        mLineChart.getLegend().setEnabled(false);
        mLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mLineChart.getXAxis().setTypeface(MainActivity.appFont_medium);
        mLineChart.getXAxis().setEnabled(false);
        mLineChart.getXAxis().setDrawAxisLine(false);
        mLineChart.getXAxis().setDrawGridLines(false);
        mLineChart.getXAxis().setDrawLabels(true);
        mLineChart.getXAxis().setAvoidFirstLastClipping(true);
        mLineChart.getXAxis().setAdjustXLabels(true);
        mLineChart.getXAxis().setSpaceBetweenLabels(4);
        mLineChart.getXAxis().setTextColor(mContext.getResources().getColor(R.color.tiaa_text_color_black));
        mLineChart.getXAxis().setTypeface(MainActivity.appFont_medium);
        mLineChart.getAxisLeft().setEnabled(false);
        mLineChart.getAxisLeft().setValueFormatter(new LargeValueFormatter());
        mLineChart.getAxisLeft().setDrawAxisLine(false);
        mLineChart.getAxisLeft().setDrawGridLines(false);
        // Leaves room above and below the line so the curve does not touch the chart edges.
        mLineChart.getAxisLeft().setSpaceBottom(10);
        mLineChart.getAxisLeft().setSpaceTop(10);
        mLineChart.getAxisLeft().setStartAtZero(false);
        mLineChart.getAxisRight().setEnabled(false);
        mLineChart.setClipToPadding(false);
        mLineChart.setHardwareAccelerationEnabled(true);
    }


    public static boolean isThisYear(final MonthlyBalance monthlyBalance) {
        // Compares the as-of year with the year of today's date in the default time zone, not with
        // the youngest entry's year, so YTD selects only entries from the current calendar year.
        final long asOfTimeInMillis = getDate(monthlyBalance.getAsOfDate());
        final Calendar asOfCal = Calendar.getInstance();
        asOfCal.setTimeInMillis(asOfTimeInMillis);

        final Calendar today = Calendar.getInstance();
        final int currentYear = today.get(Calendar.YEAR);
        final int asOfYear = asOfCal.get(Calendar.YEAR);

        if (currentYear == asOfYear) {
            return true;
        }
        return false;
    }

    public static boolean isWithinRange(final MonthlyBalance monthlyBalance, final SelectionChoices selectedChoice,
                                        final Calendar youngestDate) {
        // Locks on the class object, the same monitor the static synchronized methods use, so
        // range checks serialize with them.
        synchronized (ReusableLineChartUtil.class) {
            boolean successful = false;
            final Calendar asOfCal = Calendar.getInstance();
            asOfCal.setTimeInMillis(getDate(monthlyBalance.getAsOfDate()));
            // NONE or any choice other than the three listed falls to default and rejects every
            // entry.
            switch (selectedChoice) {
                case YTD:
                    successful = isThisYear(monthlyBalance);
                    break;
                case ONE_YR:
                    // With a youngest date at the end of some June, ONE_YR keeps entries dated
                    // strictly after the end of the previous June, so the entry from exactly one
                    // year earlier is left out and at most twelve monthly entries remain.
                    successful = withinYears(1, asOfCal, youngestDate);
                    break;
                case TWO_YR:
                    successful = withinYears(2, asOfCal, youngestDate);
                    break;
                default:
                    break;
            }
            return successful;
        }
    }

    /**
     * are our dates one or two years apart
     */
    public static boolean withinYears(final int years, final Calendar asOfCal, final Calendar today) {
        // Shifts the caller's Calendar back, compares, then shifts it forward again so one
        // instance can be reused across a loop; before is strict, so a date exactly that many
        // years back falls outside.
        today.add(Calendar.YEAR, -years);
        final boolean successful = today.before(asOfCal);
        today.add(Calendar.YEAR, years);
        return successful;
    }

    @Override
    public void onNothingSelected() {
        if (mChartValueSelected != null) {
            mChartValueSelected.onNothingSelected();
        }
    }

    @Override
    public void onValueSelected(Entry entry, int i, Highlight highlight) {
        Entry contributionEntry = null;

        // Expects the chart to already hold the LineData built by update, with data sets in the
        // order set by getChartData.
        final List<LineDataSet> lineDataSets = ((LineData) mLineChart.getData()).getDataSets();
        if (lineDataSets.size() > 1) {
            // report the entries of the first two data sets at the selected x index
            contributionEntry = lineDataSets.get(1).getEntryForXIndex(entry.getXIndex());
            // Whichever line was touched, entry is replaced by the balance entry at the same x
            // index, so the listener always gets the balance first.
            entry = lineDataSets.get(0).getEntryForXIndex(entry.getXIndex());
        }

        // With a single data set the touched entry passes through unchanged and contributionEntry
        // stays null.
        if (mChartValueSelected != null) {
            mChartValueSelected.onValueSelected(entry, contributionEntry);
        }
    }

    /**
     * Receives translated selections; contributionEntry is null whenever the chart shows only one
     * series.
     */
    public interface ChartValueSelected {
        void onValueSelected(Entry entry, Entry contributionEntry);

        void onNothingSelected();
    }

    /**
     * public setters
     */

    public ReusableLineChartUtil setChartValueSelected(final ChartValueSelected chartValueSelected) {
        // Returns this so setters can be chained before setUpPullUpChart.
        mChartValueSelected = chartValueSelected;
        return this;
    }

    public ReusableLineChartUtil setOnChartHighlightTouchListener(final ReusableLineChartTouchListener.OnHighlightTouchCallback
                                                                          onChartHighlightTouchListener) {
        mOnChartHighlightTouchListener = onChartHighlightTouchListener;
        return this;
    }

    /**
     * set up dimensions for the current type
     *
     * @param type
     */
    public void setUpPullUpChart(final Type type, final Screen screen) {

        //defaults
        boolean shouldDrawYLabels = true;
        boolean shouldDrawGridLines = true;
        boolean shouldSetTouchListener = true;
        int textColor = R.color.text_color_white;
        int axisLineColor = R.color.text_color_white;
        int gridLineColor = R.color.brokerage_grid_color;

        // HOME gives a compact, read-only chart with no y labels, no grid, no touch and dark text;
        // SMALL_PULL_UP, LARGE_PULL_UP and Type.RETIREMENT keep the default white text and axis
        // colors.
        switch (type) {
            case HOME:
                shouldDrawYLabels = false;
                shouldDrawGridLines = false;
                shouldSetTouchListener = false;
                gridLineColor = R.color.tiaa_grey_color;
                axisLineColor = R.color.tiaa_grey_color;
                textColor = R.color.tiaa_text_color_black;
                break;
            case SMALL_PULL_UP:
            case LARGE_PULL_UP:
            default:
                break;
        }

        // The RETIREMENT screen sets text, axis and grid colors after the type switch, so it
        // overrides the colors chosen for HOME as well.
        switch (screen) {
            case RETIREMENT:
                axisLineColor = textColor = gridLineColor = R.color.tiaa_grey_text_color;
                break;
            default:
                break;
        }

        mLineChart.setDescription("");
        mLineChart.setNoDataTextDescription("No Data Found");

        mLineChart.setDrawGridBackground(false);
        mLineChart.getAxisLeft().setStartAtZero(false);
        mLineChart.setHighlightEnabled(true);
        mLineChart.setHighlightIndicatorEnabled(true);
        // Enabled here but overwritten below by shouldSetTouchListener, so HOME still ends up
        // without touch.
        mLineChart.setTouchEnabled(true);
        mLineChart.setScaleEnabled(false);
        mLineChart.setPinchZoom(false);
        mLineChart.setPinchZoom(false);

        mLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mLineChart.getXAxis().setTypeface(MainActivity.appFont_medium);
        mLineChart.getXAxis().setEnabled(true);
        mLineChart.getXAxis().setTextColor(mContext.getResources().getColor(textColor));
        mLineChart.getXAxis().setDrawAxisLine(true);
        mLineChart.getXAxis().setDrawGridLines(false);
        mLineChart.getXAxis().setDrawLabels(true);
        mLineChart.getXAxis().setAvoidFirstLastClipping(true);
        mLineChart.getXAxis().setAdjustXLabels(true);
        mLineChart.getXAxis().setSpaceBetweenLabels(2);
        mLineChart.getXAxis().setAxisLineColor(mContext.getResources().getColor(axisLineColor));

        mLineChart.getAxisLeft().setEnabled(shouldDrawYLabels);
        mLineChart.getAxisLeft().setTextColor(mContext.getResources().getColor(textColor));
        mLineChart.getAxisLeft().setTypeface(MainActivity.appFont_medium);
        mLineChart.getAxisLeft().setValueFormatter(new LargeValueFormatter());
        mLineChart.getAxisRight().setEnabled(false);
        mLineChart.getAxisLeft().setSpaceBottom(15);
        mLineChart.getAxisLeft().setDrawGridLines(shouldDrawGridLines);
        mLineChart.getAxisLeft().setDrawAxisLine(false);
        mLineChart.getAxisLeft().setDrawTopYLabelEntry(true);
        mLineChart.getAxisLeft().setGridColor(mContext.getResources().getColor(gridLineColor));

        mLineChart.setClipToPadding(false);
        mLineChart.setHardwareAccelerationEnabled(true);
        mLineChart.setTouchEnabled(shouldSetTouchListener);
        // Uses whatever highlight callback was set before this call; a later
        // setOnChartHighlightTouchListener does not reach the chart.
        mLineChart.enableScrollableHighlight(shouldSetTouchListener, mOnChartHighlightTouchListener);

        // Registers this instance so onValueSelected and onNothingSelected forward to
        // mChartValueSelected.
        mLineChart.setOnChartValueSelectedListener(this);
    }

    /**
     * update the line chart with the given data
     *
     * @param reusableLineData
     */
    public void update(final ReusableLineData reusableLineData) {
        // Shows progress again for each reload; postExecute hides it whether or not the data was
        // usable.
        mProgressBar.show();
        new UIBackThreadLoadHelper() {
            boolean mError;
            LineData mLineData;

            @Override
            public void doInBackgroundThread() {
                //make sure we have data to show
                if (reusableLineData == null || reusableLineData.yAxisData == null
                        || reusableLineData.xAxis.size() == 0) {
                    // Missing input only sets the flag, so postExecute reveals the chart without
                    // replacing its data.
                    mError = true;
                    return;
                }

                //format dates
                String dateStr;
                final ArrayList<String> dates = new ArrayList<>();
                for (int i = 0; i < reusableLineData.xAxis.size(); i++) {
                    // Each yyyy-MM-dd date becomes its three-letter US month name; unparsable
                    // dates become empty labels so the label list keeps one slot per point.
                    dateStr = DateUtils.getStringDate(reusableLineData.xAxis.get(i),
                            new SimpleDateFormat(AS_OF_DATE_FORMAT, Locale.US), new SimpleDateFormat("MMM",
                                    Locale.US), true);
                    if (dateStr == null) {
                        dateStr = "";
                    }
                    dates.add(dateStr);
                }
                final ArrayList<LineDataSet> dataSets = new ArrayList<>();

                // Iterates in the map's insertion order, producing one data set per series.
                for (final String s : reusableLineData.yAxisData.keySet()) {
                    final ArrayList<Entry> yDataSet = new ArrayList<>();
                    final ArrayList<Float> yAxis = reusableLineData.yAxisData.get(s);
                    for (int i = 0; i < yAxis.size(); i++) {
                        final double value = yAxis.get(i);
                        final Date date = DateUtils.getDateFromString(reusableLineData.xAxis.get(i),
                                new SimpleDateFormat(AS_OF_DATE_FORMAT, Locale.US));
                        // The entry's x is the list index i, matching the label at the same
                        // position; a point whose date does not parse is skipped, leaving a gap
                        // rather than shifting later points.
                        if (date != null) {
                            yDataSet.add(new Entry((float) value, i));
                        }
                    }
                    //style dataset
                    final LineDataSet setComp1 = new LineDataSet(yDataSet, "");
                    // Shared base style; the block after the loop replaces color, cubic setting
                    // and fill for the first one or two data sets.
                    setComp1.setLineWidth(3.5f);
                    setComp1.setDrawCircleHole(false);
                    setComp1.setDrawCircles(false);
                    setComp1.setDrawValues(false);
                    setComp1.setDrawFilled(true);
                    setComp1.setFillColor(mContext.getResources().getColor(R.color.tiaa_primary_color));
                    setComp1.disableDashedLine();
                    setComp1.setDrawCubic(true);
                    setComp1.setDrawCircles(false);
                    setComp1.setCircleSize(12);
                    setComp1.setFillAlpha(255);
                    setComp1.setHighLightColor(mContext.getResources().getColor(R.color.tiaa_primary_light));
                    //add rest
                    dataSets.add(setComp1);
                }

                // Curves are smoothed only with four or more labels; with three or fewer the lines
                // stay straight segments.
                final boolean showCubicLine = dates.size() > 3;
                // Two or more sets get the balance and contribution colors and a thinner line; a
                // lone set gets the single-series balance color and keeps the base line width of
                // 3.5.
                if (dataSets.size() > 1) {
                    dataSets.get(0).setColor(mContext.getResources().getColor(
                            R.color.balance_history_balance_line_green_redesign));
                    dataSets.get(0).setDrawCubic(showCubicLine);
                    dataSets.get(0).setCubicIntensity(0.05f);
                    dataSets.get(0).setLineWidth(2.3f);
                    dataSets.get(0).setDrawFilled(false);

                    dataSets.get(1).setColor(mContext.getResources().getColor(
                            R.color.balance_history_contribution_line_grey_redesign));
                    dataSets.get(1).setDrawCubic(showCubicLine);
                    dataSets.get(1).setCubicIntensity(0.05f);
                    dataSets.get(1).setLineWidth(2.3f);
                    dataSets.get(1).setDrawFilled(false);
                } else {
                    dataSets.get(0).setColor(mContext.getResources().getColor(R.color.balance_history_balance_line));
                    dataSets.get(0).setDrawCubic(showCubicLine);
                    dataSets.get(0).setCubicIntensity(0.05f);
                    dataSets.get(0).setDrawFilled(false);
                }

                // Labels and data sets are combined here; mLineData is read only in postExecute,
                // after the background step has finished.
                final LineData lineDataResponse = new LineData(dates, dataSets);
                mLineData = lineDataResponse;
            }

            @Override
            public void postExecute() {
                mProgressBar.hide();
                mLineChart.resetTracking();
                // The chart is made visible even on error, in which case it keeps whatever data or
                // no-data text it already had.
                mLineChart.setVisibility(View.VISIBLE);
                if (!mError) {
                    mLineChart.setData(mLineData);
                    // Animates the line drawing along the x axis over 500 milliseconds.
                    mLineChart.animateX(500);
                }
            }
        }.start();
    }

    /**
     * Picks sizing and interaction in setUpPullUpChart; only HOME has its own case, and the other
     * constants share the defaults.
     */
    public enum Type {
        HOME,
        SMALL_PULL_UP,
        LARGE_PULL_UP,
        RETIREMENT
    }

    /**
     * Only RETIREMENT changes colors; LANDING keeps those chosen by Type.
     */
    public enum Screen {
        LANDING,
        RETIREMENT
    }

    /**
     * Holds date strings and named y series that are expected to be the same length and
     * index-aligned; the outer class reads the private fields directly, as there are no getters.
     */
    public static class ReusableLineData {
        private ArrayList<String> xAxis;
        //multiple y values can share the same x value
        //for instance date with contributions and balance we have 1 x value(date) and two y values contributions and balance
        private HashMap<String, ArrayList<Float>> yAxisData;

        /**
         * Stores the list reference as given, so later changes to that list show up here.
         */
        public void setxAxis(final ArrayList<String> xAxis) {
            this.xAxis = xAxis;
        }

        public void setyAxisData(final HashMap<String, ArrayList<Float>> yAxisData) {
            this.yAxisData = yAxisData;
        }

    }
}
