/*
 * Builds a self-contained card view comparing a fund with its benchmarks. getFundNAVHistoryCard
 * inflates the layout and wires the two period buttons, then shows either the no-data text or one
 * coloured bar data set per result, each with a legend row. Subclasses supply
 * toggleQuarterlyMonthlyBenchmark, which only the unselected button calls. The chart goes into the
 * inherited mBarChart field and is in BaseCharts' shared list only while attached to a window.
 */
package com.mobile.tiaa.cref.charts;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.model.FundBenchmark;
import com.mobile.tiaa.cref.model.FundBenchmarkPerf;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Card with a fund's returns beside its benchmark's, as grouped bars: one group per period (1, 3,
 * 5 and 10 years and since inception), one bar per result of the benchmark response. Two buttons
 * switch between the quarter-end and the month-end figures; the host rebuilds the card through
 * toggleQuarterlyMonthlyBenchmark.
 */
public abstract class FundBenchmarkBarChart extends BaseCharts {

    /**
     * The periods shown. The card shows all of them.
     */
    public enum TAB {
        TAB_ALL
    }

    /**
     * X-axis labels, which must stay in the same order as the five returns from getReturns.
     */
    private static final String[] PERIODS = {"1 Year", "3 Years", "5 Years", "10 Years", "Since Inception"};

    /**
     * Bar colours by result position: the fund first, then its benchmarks.
     */
    private static final int[] COLORS = {R.color.tiaa_primary_color, R.color.balance_history_contribution_line_grey_redesign,
            R.color.balance_history_contribution_line};

    /**
     * Called when the other period is chosen: true for quarterly, false for monthly.
     */
    public abstract void toggleQuarterlyMonthlyBenchmark(boolean isPeriodBoolean, TAB selectedTab);

    /**
     * Narrows each double return to a float for the chart entries; index 0 is one year and index 4
     * is since inception.
     */
    private static float[] getReturns(FundBenchmarkPerf perf) {
        return new float[]{(float) perf.getOneYearReturn(), (float) perf.getThreeYearReturn(), (float) perf.getFiveYearReturn(),
                (float) perf.getTenYearReturn(), (float) perf.getSinceInceptionReturn()};
    }

    /**
     * Legend rows are built by hand because the chart's own legend is turned off; color is a
     * colour resource id, used here as the swatch drawable.
     */
    private void addToLegend(MainActivity activity, LinearLayout legend, String name, int color) {
        View item = LayoutInflater.from(activity).inflate(R.layout.charts_legend_item, null);
        ((ImageView) item.findViewById(R.id.chart_legend_box)).setBackground(activity.getResources().getDrawable(color));
        TextView text = (TextView) item.findViewById(R.id.chart_legend_text);
        text.setTypeface(MainActivity.appFont_medium);
        text.setText(name);
        legend.addView(item);
    }

    private void setUpPeriodButton(Button button, final boolean quarterly, boolean selected, final TAB selectedTab) {
        button.setTypeface(MainActivity.appFont_Bold);
        button.setBackgroundResource(selected ? R.drawable.btn_fund_performance_pressed : R.drawable.btn_fund_performance_normal);
        // The period already shown is not reloaded.
        if (!selected) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleQuarterlyMonthlyBenchmark(quarterly, selectedTab);
                }
            });
        }
    }

    /**
     * Shows the quarterly figures when isQuarterly is true, otherwise the monthly ones. A missing
     * or empty result list shows the no-data text instead of the chart.
     */
    @SuppressLint("InflateParams")
    public View getFundNAVHistoryCard(final MainActivity activity, FundBenchmark quarterly, FundBenchmark monthly,
                                      boolean isQuarterly, TAB selectedTab) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fund_benchmark_card_layout, null);
        ((TextView) view.findViewById(R.id.fund_benchmark_header)).setTypeface(MainActivity.appFont_Bold);
        // The quarterly button is selected when isQuarterly is true and the monthly one when it is
        // false, so exactly one of them gets a click listener.
        setUpPeriodButton((Button) view.findViewById(R.id.fund_benchmark_quarterly_button), true, isQuarterly, selectedTab);
        setUpPeriodButton((Button) view.findViewById(R.id.fund_benchmark_monthly_button), false, !isQuarterly, selectedTab);

        TextView asOfDate = (TextView) view.findViewById(R.id.fund_benchmark_as_of_date);
        asOfDate.setTypeface(MainActivity.appFont_medium);
        TextView noData = (TextView) view.findViewById(R.id.fund_benchmark_no_data);
        LinearLayout legend = (LinearLayout) view.findViewById(R.id.fund_benchmark_legend);
        // Assigned to the inherited field so the BaseCharts members act on this card's chart.
        mBarChart = (CustomBarChart) view.findViewById(R.id.fund_benchmark_bar_chart);

        // Only the chosen period's benchmark is read, so the other one may be null.
        FundBenchmark benchmark = isQuarterly ? quarterly : monthly;
        ArrayList<FundBenchmarkPerf> results = benchmark == null ? null : benchmark.getFundBenchmarkPerf();
        if (NullChecker.isNullOrEmpty(results)) {
            mBarChart.setVisibility(View.GONE);
            asOfDate.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
            return view;
        }
        noData.setVisibility(View.GONE);
        // The first result's date stands for the whole card; it is parsed with the yyyy-MM-dd
        // HH:mm:ss pattern, and a missing date leaves the text blank.
        asOfDate.setText(NullChecker.isNullOrEmpty(results.get(0).getAsOfDate()) ? "" : "As of " + DateUtils.getStringDate(results.get(0).getAsOfDate(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)));

        // Shared by the bar labels and the left axis; for example, 7.456 becomes "7.46%".
        ValueFormatter percentFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.format(Locale.US, "%.2f%%", value);
            }
        };
        ArrayList<String> xVals = new ArrayList<>();
        for (String period : PERIODS) {
            xVals.add(period);
        }
        ArrayList<BarDataSet> sets = new ArrayList<>();
        // One data set per result, so with three results each period shows three bars side by
        // side.
        for (int i = 0; i < results.size(); i++) {
            FundBenchmarkPerf perf = results.get(i);
            float[] returns = getReturns(perf);
            ArrayList<Entry> entries = new ArrayList<>();
            for (int period = 0; period < returns.length; period++) {
                entries.add(new Entry(returns[period], period));
            }
            // Colours repeat by position: a fourth result reuses the first colour, since 3 % 3 =
            // 0.
            int color = COLORS[i % COLORS.length];
            BarDataSet set = new BarDataSet(entries, perf.getName());
            set.setColor(activity.getResources().getColor(color));
            set.setValueFormatter(percentFormatter);
            set.setValueTextColor(activity.getResources().getColor(R.color.tiaa_text_color_black));
            sets.add(set);
            addToLegend(activity, legend, perf.getName(), color);
        }

        mBarChart.setDescription("");
        mBarChart.setNoDataTextDescription("No Data Found");
        mBarChart.setDrawGridBackground(false);
        // Touch is off, so the card is static and cannot be zoomed or highlighted.
        mBarChart.setTouchEnabled(false);
        // Replaced by the hand-built legend rows added in the loop.
        mBarChart.getLegend().setEnabled(false);
        mBarChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mBarChart.getXAxis().setTypeface(MainActivity.appFont_medium);
        mBarChart.getXAxis().setDrawGridLines(false);
        // Every period is labelled; the x axis renderer wraps the long ones.
        mBarChart.getXAxis().setAdjustXLabels(false);
        mBarChart.getXAxis().setTextSize(AXIS_TEXT_SIZE);
        mBarChart.getAxisLeft().setTypeface(MainActivity.appFont_medium);
        mBarChart.getAxisLeft().setTextSize(AXIS_TEXT_SIZE);
        mBarChart.getAxisLeft().setValueFormatter(percentFormatter);
        // Only the left axis is drawn, using the same percent formatter.
        mBarChart.getAxisRight().setEnabled(false);
        mBarChart.setData(new BarData(xVals, sets));
        // While attached, the chart is in the shared list that animateAllCharts works on.
        mBarChart.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                BaseCharts.addChart((CustomBarChart) v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                BaseCharts.removeChart((CustomBarChart) v);
            }
        });
        return view;
    }
}
