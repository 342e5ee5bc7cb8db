/*
 * Builds a fund price history card. It inflates the card layout, sets up a line chart and four
 * range buttons, and fills the chart from a list of FundHistory records. getFundNAVHistoryCard
 * shows a progress bar and starts FillDataInArray. That task's background step, fillYearArrayData,
 * splits the records into sampled 1, 3, 5 and 10 year lists along with their start and end date
 * labels. Its UI-thread step, drawResult, hides the buttons the history is too short for and draws
 * the 1 year list. After that, each button click rewrites the date label and redraws the chart
 * from those shared lists through populateLineChartData.
 */
package com.mobile.tiaa.cref.charts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.model.FundHistory;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Acts as the chart's last-point listener, registered at the end of getFundNAVHistoryCard, and
 * implements the chart gesture callbacks, of which only the single tap does any work.
 */
public class FundNavHistoryLineGraph extends BaseCharts implements
        CustomLineChartRenderer.CustomLastLineChartListener, OnChartGestureListener
{

    /**
     * Full history given to getFundNAVHistoryCard; drawResult reads its first and last records to
     * measure how many years it spans.
     */
    private ArrayList<FundHistory> mDailyBalances;
    MainActivity activity;
    Button mBtn1Yr, mBtn3Yr, mBtn5Yr, mBtn10Yr;
    /**
     * Labels in "MMM dd, yyyy" form set by fillYearArrayData: each window's first record, and the
     * last record overall. A window with no records keeps null, which the click handlers treat as
     * missing and replace with a shorter window's start.
     */
    private String mFirstDate1Yr, mFirstDate3Yr, mFirstDate5Yr, mFirstDate10Yr, mLastDate;
    TextView dateRange;
    /**
     * Sampled per-window lists built by fillYearArrayData on the worker thread. They are null
     * until it runs, and drawResult empties those whose window is longer than the history span.
     */
    ArrayList<FundHistory> dataFor1Yr, dataFor3Yr, dataFor5Yr, dataFor10Yr;
    View view;
    ProgressBar progressBar;

    /**
     * High of the final record. It stays 0 for an empty history, and lastPointBodyText treats 0 as
     * unset.
     */
    private double mLastBalance;


    @SuppressLint("InflateParams")
    public View getFundNAVHistoryCard(final MainActivity activity, ArrayList<FundHistory> dailyBalances) {
        view = LayoutInflater.from(activity).inflate(R.layout.fund_nav_history_card_layout, null);
        mDailyBalances = dailyBalances;
        this.activity = activity;
        TextView historyHeader = (TextView) view.findViewById(R.id.fund_balance_history_header);
        historyHeader.setTypeface(MainActivity.appFont_Bold);
        dateRange = (TextView) view.findViewById(R.id.fund_balance_history_date_range);
        dateRange.setTypeface(MainActivity.appFont_medium);
        mBtn1Yr = (Button) view.findViewById(R.id.fund_nav_1yr_button);
        mBtn1Yr.setTypeface(MainActivity.appFont_Bold);
        mBtn1Yr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mBtn1Yr.setBackgroundResource(R.drawable.btn_fund_performance_pressed);
                mBtn3Yr.setBackgroundResource(R.drawable.btn_fund_performance_normal);
                mBtn5Yr.setBackgroundResource(R.drawable.btn_fund_performance_normal);
                mBtn10Yr.setBackgroundResource(R.drawable.btn_fund_performance_normal);

                // The 1 year range has no shorter window to fall back to, so a missing start or
                // end goes straight to the fixed text.
                if(mFirstDate1Yr!=null && mLastDate!=null){
                    dateRange.setText(mFirstDate1Yr+" - "+mLastDate);
                }else dateRange.setText("Date range unavailable");
                populateLineChartData(dataFor1Yr, activity);
            }
        });

        mBtn3Yr = (Button) view.findViewById(R.id.fund_nav_3yr_button);
        mBtn3Yr.setTypeface(MainActivity.appFont_Bold);
        mBtn3Yr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Falls back to the 1 year start when no record lies in the 3 year window, so the
                // label never shows a null start.
                if(mFirstDate3Yr!=null && mLastDate!=null){
                    dateRange.setText(mFirstDate3Yr+" - "+mLastDate);
                }else{
                    if(mFirstDate1Yr!=null && mLastDate!=null){
                        dateRange.setText(mFirstDate1Yr+" - "+mLastDate);
                    }else dateRange.setText("Date range unavailable");
                }


                mBtn3Yr.setBackgroundResource(R.drawable.btn_fund_performance_pressed);
                mBtn1Yr.setBackgroundResource(R.drawable.btn_fund_performance_normal);
                mBtn5Yr.setBackgroundResource(R.drawable.btn_fund_performance_normal);
                mBtn10Yr.setBackgroundResource(R.drawable.btn_fund_performance_normal);

                populateLineChartData(dataFor3Yr, activity);
            }
        });

        mBtn5Yr = (Button) view.findViewById(R.id.fund_nav_5yr_button);
        mBtn5Yr.setTypeface(MainActivity.appFont_Bold);
        mBtn5Yr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mBtn5Yr.setBackgroundResource(R.drawable.btn_fund_performance_pressed);
                mBtn3Yr.setBackgroundResource(R.drawable.btn_fund_performance_normal);
                mBtn1Yr.setBackgroundResource(R.drawable.btn_fund_performance_normal);
                mBtn10Yr.setBackgroundResource(R.drawable.btn_fund_performance_normal);

                populateLineChartData(dataFor5Yr, activity);
                // Fallback order is the 5 year start, then 3, then 1, then the fixed text; the
                // first non-null start paired with a last date wins.
                if(mFirstDate5Yr!=null && mLastDate!=null){
                    dateRange.setText(mFirstDate5Yr+" - "+mLastDate);
                }else{
                   if(mFirstDate3Yr!=null && mLastDate!=null){
                       dateRange.setText(mFirstDate3Yr+" - "+mLastDate);
                   }else if(mFirstDate1Yr!=null && mLastDate!=null){
                       dateRange.setText(mFirstDate1Yr+" - "+mLastDate);
                   }else dateRange.setText("Date range unavailable");
                }


            }
        });

        mBtn10Yr = (Button) view.findViewById(R.id.fund_nav_10yr_button);
        mBtn10Yr.setTypeface(MainActivity.appFont_Bold);
        mBtn10Yr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to buttonTenYearClicked, which holds the longest fallback chain.
                buttonTenYearClicked();
            }
        });
        dateRange.setTypeface(MainActivity.appFont_medium);
        mLineChart = (CustomLineChart) view.findViewById(R.id.fund_line_chart);
        mLineChart.setDescription("");
        mLineChart.setNoDataTextDescription("No Data Found");
        mLineChart.enableDrawLastPoint();
        mLineChart.setDrawGridBackground(false);
        mLineChart.setHighlightEnabled(false);
        mLineChart.setTouchEnabled(false);
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleEnabled(true);
        mLineChart.setPinchZoom(false);

        mLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        mLineChart.getXAxis().setTypeface(MainActivity.appFont_medium);
        mLineChart.getXAxis().setDrawAxisLine(false);
        mLineChart.getXAxis().setDrawGridLines(false);
        mLineChart.getXAxis().setAvoidFirstLastClipping(false);
        mLineChart.getXAxis().setAdjustXLabels(true);
        mLineChart.getXAxis().setEnabled(true);
        mLineChart.getXAxis().setSpaceBetweenLabels(0);
        mLineChart.getXAxis().setTextSize(8f);
        mLineChart.getXAxis().setTextColor(activity.getResources().getColor(R.color.tiaa_primary_color));

        mLineChart.getAxisLeft().setEnabled(true);
        mLineChart.getAxisLeft().setDrawLabels(true);
        mLineChart.getAxisLeft().setDrawTopYLabelEntry(false);
        mLineChart.getAxisLeft().setTypeface(MainActivity.appFont_medium);
        mLineChart.getAxisLeft().setTextSize(8f);
        mLineChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        mLineChart.getAxisLeft().setTextColor(activity.getResources().getColor(R.color.tiaa_primary_color));
        mLineChart.setXAxisBottomPadding(8.0f);
        mLineChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {
                String str = Utils.priceWithoutDecimal(v);
                if (v > 1000 || v < -1000) {
                    str = Utils.priceWithoutDecimal(v / 1000) + "K";

                }
                if (str.equalsIgnoreCase("-0")) {
                    str = "0";
                }
                return str;
            }
        });
        mLineChart.getAxisLeft().setSpaceTop(60f);
        mLineChart.getAxisLeft().setSpaceBottom(25f);
        mLineChart.getAxisLeft().setStartAtZero(false);
        mLineChart.getAxisLeft().setDrawGridLines(false);
        mLineChart.getAxisLeft().setDrawAxisLine(false);
        mLineChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {

                return Utils.priceWithDecimalandDollar(String.valueOf(v));
            }
        });

        mLineChart.getAxisRight().setEnabled(false);
        mLineChart.getAxisRight().setSpaceBottom(25f);
        mLineChart.getAxisRight().setDrawAxisLine(false);
        mLineChart.getAxisRight().setDrawGridLines(false);


        mLineChart.setClipToPadding(false);
        mLineChart.setAvoidModulus(false);
        mLineChart.setLimitBottom(true);
        mLineChart.setHighlighterWidth(5f);
        mLineChart.setHardwareAccelerationEnabled(true);
        // Keeps the chart in the shared BaseCharts registry only while it is attached to a window,
        // so detached cards drop out of it; the legend is turned off again on every attach.
        mLineChart.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewDetachedFromWindow(View view) {
                BaseCharts.removeChart(mLineChart);
            }

            @Override
            public void onViewAttachedToWindow(View view) {
                mLineChart.getLegend().setEnabled(false);
                BaseCharts.addChart(mLineChart);
            }
        });
        mLineChart.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                Logger.v(this.getClass().getSimpleName(), "visibility changed - " + visibility);
            }
        });

        progressBar = (ProgressBar)view.findViewById(R.id.progressBar1);

        // The chart stays hidden behind the progress bar until drawResult runs on the UI thread
        // after the background split.
        mLineChart.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        if (dailyBalances != null) {
            // Both the async split and the immediate draw use the same list. The immediate
            // full-history draw lands on the still hidden chart and is replaced once drawResult
            // draws the 1 year list. A null history skips both, so the progress bar keeps showing.
            new FillDataInArray().execute(dailyBalances);
            populateLineChartData(dailyBalances, activity);

        }

        mLineChart.setChartLastPointListener(this);
        return view;
    }


    /**
     * Splits the history into year ranges in the background, then draws the 1 year chart.
     */
    private class FillDataInArray extends AsyncTask<ArrayList<FundHistory>, Activity, Long> {

        /**
         * Runs on a worker thread and writes the shared lists and labels there; AsyncTask calls
         * onPostExecute on the UI thread only after this returns, and the null result is ignored.
         */
        protected Long doInBackground(ArrayList<FundHistory>... listFundHypotheticalAllocations) {
            fillYearArrayData(listFundHypotheticalAllocations[0]);
            return null;
        }


        protected void onPostExecute(Long result) {
            // Back on the UI thread, so the views can be changed safely here.
            drawResult();
        }
    }

    /**
     * Called once the split is done; it hides ranges longer than the history span, reveals the
     * chart and draws the 1 year list with its label.
     */
    private void drawResult() {
        // Start and end come from the first and last records, not from today. An empty history
        // leaves the span at zero.
        float diff = 0;
        if (!mDailyBalances.isEmpty()) {
            Date mStartDate = DateUtils.getDateFromString(mDailyBalances.get(0).getDate(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US));
            Date mEndDate = DateUtils.getDateFromString(mDailyBalances.get(mDailyBalances.size() - 1).getDate(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US));
            diff = DateUtils.getYearsDifference(mStartDate, mEndDate);
        }


        // Example: first and last records 4 years apart give diff 4, so the 5 and 10 year buttons
        // go GONE and their lists are emptied, while the 3 year button stays.
        if(diff<3){
            dataFor3Yr.clear();
            mBtn3Yr.setVisibility(View.GONE);
        }

        if(diff<5){
            dataFor5Yr.clear();
            mBtn5Yr.setVisibility(View.GONE);
        }

        if(diff<10){
            dataFor10Yr.clear();
            mBtn10Yr.setVisibility(View.GONE);
        }

        mLineChart.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        if(mFirstDate1Yr!=null && mLastDate!=null){
            dateRange.setText(mFirstDate1Yr+" - "+mLastDate);
        }else dateRange.setText("Date range unavailable");
        populateLineChartData(dataFor1Yr, activity);
    }

    /**
     * Returns true when mDate is later than the current moment moved back mYear calendar years; a
     * date exactly on that boundary returns false. For example, with mYear 1 a record from two
     * years ago returns false.
     */
    private boolean isDateWithinRange(int mYear, Date mDate) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, (c.get(Calendar.YEAR) - mYear));
        Calendar mEnteredDate = Calendar.getInstance();
        mEnteredDate.setTime(mDate);
        return c.before(mEnteredDate);
    }

    /**
     * The 10 year label tries the 10, 5, 3 and then 1 year start before the fixed text. It then
     * marks only the 10 year button pressed and draws dataFor10Yr, which may be null or emptied by
     * drawResult.
     */
    private void buttonTenYearClicked() {
        if(mFirstDate10Yr!=null && mLastDate!=null){
            dateRange.setText(mFirstDate10Yr+" - "+mLastDate);
        }else {
          if(mFirstDate5Yr!=null && mLastDate!=null){
              dateRange.setText(mFirstDate5Yr+" - "+mLastDate);
          }else {
              if(mFirstDate3Yr!=null && mLastDate!=null){
                  dateRange.setText(mFirstDate3Yr+" - "+mLastDate);
              }else {
                  if(mFirstDate1Yr!=null && mLastDate!=null){
                      dateRange.setText(mFirstDate1Yr+" - "+mLastDate);
                  }else dateRange.setText("Date range unavailable");
              }
          }
        }


        mBtn10Yr.setBackgroundResource(R.drawable.btn_fund_performance_pressed);
        mBtn3Yr.setBackgroundResource(R.drawable.btn_fund_performance_normal);
        mBtn5Yr.setBackgroundResource(R.drawable.btn_fund_performance_normal);
        mBtn1Yr.setBackgroundResource(R.drawable.btn_fund_performance_normal);

        populateLineChartData(dataFor10Yr, activity);
    }

    private void populateLineChartData(ArrayList<FundHistory> mDailySummary, MainActivity activity) {
        // Tracking is reset before the null check, so a null list, as before the split has run,
        // clears tracking but leaves the chart's current data in place.
        mLineChart.resetTracking();

        if (mDailySummary == null)
        {return;}
        ArrayList<LineDataSet> lineDataSet = new ArrayList<LineDataSet>();
        ArrayList<String> mDates = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        // Sets how x labels are spaced. Fewer than 8 points gives groups 0 and every label blank.
        // Otherwise a label falls at index groups/2 and then every groups points after it. For
        // example, 40 points give groups 5 and labels at 2, 7, 12 … 37, eight in all, while 10
        // points give groups 1 and label all ten.
        int groups = mDailySummary.size() / 8;

        for (int i = 0; i < mDailySummary.size(); i++) {
            // The y value is the record's high, and the x value is its list index, so points are
            // spaced by position rather than by date.
            float val = (float) mDailySummary.get(i).getHigh();
            if (groups == 0) {
                mDates.add("");
            } else if (i > ((groups / 2) - 1) && (i - (groups / 2)) % groups == 0) {
                // Parses the record date with a "yyyy-MM-dd" pattern and shows it as "yyyy MMM".
                Date date = DateUtils.getDateFromString(mDailySummary.get(i).getDate(), new SimpleDateFormat("yyyy-MM-dd", Locale.US));
                mDates.add(new SimpleDateFormat("yyyy MMM", Locale.US).format(date));
            } else mDates.add("");
            yVals.add(new Entry(val, i));
        }
        LineDataSet lineDataSetObj = new LineDataSet(yVals, "DataSet ");
        lineDataSetObj.setLineWidth(3f);
        lineDataSetObj.setDrawCircleHole(false);
        lineDataSetObj.setDrawCircles(false);
        lineDataSetObj.setDrawValues(false);
        lineDataSetObj.disableDashedLine();
        lineDataSetObj.setDrawCubic(true);
        lineDataSetObj.setCircleSize(12);
        lineDataSetObj.setColor(activity.getResources().getColor(R.color.balance_history_balance_line));
        lineDataSetObj.setHighLightColor(activity.getResources().getColor(R.color.tiaa_primary_color));
        lineDataSetObj.setDrawFilled(true);
        lineDataSetObj.setFillColor(activity.getResources().getColor(R.color.balance_history_balance_fill));
        lineDataSet.add(lineDataSetObj);
        // Each loop pass adds one label and one entry, so the label list and the entries always
        // have the same length.
        LineData lineData = new LineData(mDates, lineDataSet);
        lineData.setDrawValues(false);
        mLineChart.setData(lineData);
        mLineChart.setAnimationCacheEnabled(true);
        mLineChart.invalidate();
        // animateAllCharts is inherited from BaseCharts.
        animateAllCharts();
        Log.v("Chart", "Chart is prepared now");


    }


    /**
     * Method used to fill array for different years
     *
     * @param mDailyBalances Balance History List
     */
    public void fillYearArrayData(ArrayList<FundHistory> mDailyBalances) {
        // Each call creates new lists and resets every label to null, so a rerun never mixes in
        // results from an earlier split.
        dataFor1Yr = new ArrayList<FundHistory>();
        dataFor3Yr = new ArrayList<FundHistory>();
        dataFor5Yr = new ArrayList<FundHistory>();
        dataFor10Yr = new ArrayList<FundHistory>();
        mFirstDate1Yr = null;
        mFirstDate3Yr = null;
        mFirstDate5Yr = null;
        mFirstDate10Yr = null;
        mLastDate=null;
        for (int i = 0; i < mDailyBalances.size(); i++) {
            Date date = DateUtils.getDateFromString(mDailyBalances.get(i).getDate(), new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US));
            // The windows are nested: a record is tested for 5 years only inside the 10 year
            // branch, and so on down, and since each window lies inside the longer one no record
            // is lost. Sampling uses the index in the full list, not within the window. For
            // example, a record at index 45 inside the 1 year window joins the 5, 3 and 1 year
            // lists, because 45 divides by 15, 9 and 3, but not the 10 year list, because 45 % 20
            // is 5.
            if (isDateWithinRange(10, date)) {
                if (mFirstDate10Yr == null) {
                    // Set only once per window, from the first record in list order that falls
                    // inside it.
                    mFirstDate10Yr = DateUtils.getStringDate(mDailyBalances.get(i).getDate(), new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US), new SimpleDateFormat("MMM dd, yyyy", Locale.US), false);
                }
                if (i % 20 == 0) {
                    dataFor10Yr.add(mDailyBalances.get(i));
                }
                if (isDateWithinRange(5, date)) {
                    if (mFirstDate5Yr == null) {
                        mFirstDate5Yr = DateUtils.getStringDate(mDailyBalances.get(i).getDate(), new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US), new SimpleDateFormat("MMM dd, yyyy", Locale.US), false);
                    }
                    if (i % 15 == 0) {
                        dataFor5Yr.add(mDailyBalances.get(i));
                    }
                    if (isDateWithinRange(3, date)) {
                        if (mFirstDate3Yr == null) {
                            mFirstDate3Yr = DateUtils.getStringDate(mDailyBalances.get(i).getDate(), new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US), new SimpleDateFormat("MMM dd, yyyy", Locale.US), false);
                        }
                        if (i % 9 == 0) {
                            dataFor3Yr.add(mDailyBalances.get(i));
                        }
                        if (isDateWithinRange(1, date)) {
                            if (mFirstDate1Yr == null) {
                                mFirstDate1Yr = DateUtils.getStringDate(mDailyBalances.get(i).getDate(), new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US), new SimpleDateFormat("MMM dd, yyyy", Locale.US), false);
                            }
                            // A history of 10 or fewer records keeps every 1 year record instead
                            // of every third.
                            if (i % 3 == 0 || mDailyBalances.size()<=10) {
                                dataFor1Yr.add(mDailyBalances.get(i));
                            }
                        }
                    }
                }
            }
            // Taken from the final record whatever its window, so every range label shares the
            // same end date.
            if(i==mDailyBalances.size()-1){
                mLastDate = DateUtils.getStringDate(mDailyBalances.get(i).getDate(), new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US), new SimpleDateFormat("MMM dd, yyyy", Locale.US), false);
            }
        }
        // An empty history leaves the last high unset. A last high of 0 reads as unset in
        // lastPointBodyText.
        if (!mDailyBalances.isEmpty()) {
            mLastBalance = mDailyBalances.get(mDailyBalances.size() - 1).getHigh();
        }
    }


    @Override
    public int lastPointHeaderTextSize() {
        return 22;
    }

    @Override
    public int lastPointBodyTextSize() {
        return 12;
    }

    @Override
    public String lastPointHeaderText() {
        return "Last Price";
    }

    @Override
    public String lastPointBodyText() {
        // Uses mLastBalance first. If that is 0, it falls back to the y value at the last x index
        // of the chart's last data set, and with no data it uses "N/A". The chosen text is also
        // passed to Utils as an accessibility event on the chart.
        String mPrice = "";
        if (mLastBalance != 0) {
            mPrice = "$" + Utils.priceWithDecimal(mLastBalance);

        } else if (mLineChart.getData() != null && mLineChart.getData().getDataSetCount() > 0 && mLineChart.getData().getXValCount() > 0) {
            mPrice = Utils.priceWithDecimal(mLineChart.getData().getDataSetByIndex(mLineChart.getData().getDataSetCount() - 1).getYValForXIndex(mLineChart.getData().getXValCount() - 1));
            mPrice = "$" + mPrice;
        } else {
            mPrice = "N/A";
        }
        Logger.e("setHighlightDate1", mPrice);
        Utils.getInstance().sendAccessibilityEventNonStatic(mPrice, mLineChart);
        return mPrice;
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        // Sends a link-tracking click named by the history-line string resource to SiteCatalyst;
        // the other gesture callbacks do nothing.
        HashMap<String, String> mDataMap = new HashMap<>();
        mDataMap.put("tiaacref.prop.linktracking", activity.getResources().getString(R.string.sitecatalyst_historyLine));
        SiteCatalyst.getInstance().getDataForClick(null, mDataMap, false);
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX,
                             float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

}
