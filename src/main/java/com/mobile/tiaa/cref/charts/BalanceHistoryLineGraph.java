/*
 * Builds a balance-history card that holds a line chart of monthly balances and, optionally,
 * lifetime-to-date contributions. getBalanceHistoryCard stores its inputs in fields, sorts the
 * list in place, inflates the layout and configures the chart. populateLineChartData then builds
 * the chart data through performInBackground inside a UIBackThreadLoadHelper and shows the chart
 * in postExecute. Chart x indexes run one past each end of the balance list: index 0 and the last
 * index are padding points, so every callback that maps an index back to a balance subtracts one.
 * setSmallText and setViewPager must be called before getBalanceHistoryCard, because it reads both
 * fields.
 */
package com.mobile.tiaa.cref.charts;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.helpers.UIBackThreadLoadHelper;
import com.mobile.tiaa.cref.model.MonthlyBalance;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class BalanceHistoryLineGraph extends BaseCharts implements OnChartGestureListener, OnChartValueSelectedListener, CustomLineChartRenderer.CustomHighlightChartListener {

	/**
	 * Same list object the caller passed in, sorted in place; the marker view and highlight
	 * callbacks read it at chart index minus one.
	 */
	private ArrayList<MonthlyBalance> mMonthlyBalances;
	/**
	 * When true the chart scrolls through a six-index window instead of using a scrollable
	 * highlight.
	 */
	private boolean mHasDrag;
	/**
	 * Chooses whether one or two data sets are drawn, and whether the marker view or the highlight
	 * listener handles selections.
	 */
	private boolean contributionsEnabled;
	/**
	 * Passed to the contributions marker view when it is created, so it only takes effect if set
	 * before getBalanceHistoryCard.
	 */
	private boolean mSmallText;
	/**
	 * Handed to the chart in getBalanceHistoryCard; it stays null there if setViewPager was not
	 * called first.
	 */
	private View mViewPager;

	/**
	 * Builds the x labels and one or two line data sets and attaches them to the chart, returning
	 * true only when there is no list to plot. For n balances both the labels and the entries span
	 * indexes 0 to n+1.
	 */
	private boolean performInBackground(final ArrayList<MonthlyBalance> monthlyBalances, MainActivity activity) {

		mLineChart.resetTracking();
		mLineChart.setAlwaysDrawnWithCacheEnabled(true);

		// A true result makes postExecute skip invalidate, so the chart becomes visible without a
		// redraw.
		if (monthlyBalances == null) {
			return true;
		}

		ArrayList<String> xValues = new ArrayList<String>();

		// Index 0 and index n+1 get fixed key labels rather than dates; e.g. three balances give
		// five labels: key, three "MMM yyyy" months, key.
		for (int i = 0; i < monthlyBalances.size() + 2; i++) {
			if (i == 0) {
				xValues.add("firstDataPointKEY"); // starting dummy value
			} else if (i == monthlyBalances.size() + 1) { // ending dummy value
				xValues.add("lastDataPointKEY");
			} else {
				SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-ddZ", Locale.US);
				SimpleDateFormat outputFormat = new SimpleDateFormat("MMM yyyy", Locale.US);

				String monthDate = DateUtils.getStringDate(monthlyBalances.get(i - 1).getAsOfDate(), inputFormat, outputFormat, true);				
				// A date that cannot be formatted still takes its slot as an empty label, keeping
				// labels aligned with entry indexes.
				if (monthDate == null) {
					monthDate = "";
				}
				xValues.add(monthDate);
			}
		}


		ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
		int totalSets = 1;

		// With contributions on, set 0 holds lifetime contributions and set 1 holds balances;
		// otherwise set 0 holds balances.
		if (contributionsEnabled) {
			totalSets++;

		}

		for (int j = 0; j < totalSets; j++) {

			ArrayList<Entry> yVals = new ArrayList<Entry>();

			for (int i = 0; i < monthlyBalances.size() + 2; i++) {

				double val = 0;
				Date logDate = new Date();

				// The padding entry at index 0 repeats the first element's value, and the one at
				// n+1 repeats the last (list index n-1), so the line runs flat to both chart
				// edges.
				if (i == 0) {
					if (j == 0) {
						if (contributionsEnabled)
							val = monthlyBalances.get(i).getLtdContributionBalance();
						else
							val = monthlyBalances.get(i).getBalance();
					} else {
						val = monthlyBalances.get(i).getBalance();
					}

					logDate = new Date();
				} else if (monthlyBalances.size() + 1 == i) {
					if (j == 0) {
						if (contributionsEnabled)
							val = monthlyBalances.get(i - 2).getLtdContributionBalance();
						else
							val = monthlyBalances.get(i - 2).getBalance();
					} else {
						val = monthlyBalances.get(i - 2).getBalance();
					}

					logDate = new Date();
				} else {
					// Interior index i reads list element i-1.
					if (j == 0) {
						if (contributionsEnabled)
							val = monthlyBalances.get(i - 1).getLtdContributionBalance();
						else
							val = monthlyBalances.get(i - 1).getBalance();
					} else {
						val = monthlyBalances.get(i - 1).getBalance();
					}

					// Only this branch can yield a null date; the padding branches use the current
					// date, which is never null.
					logDate = DateUtils.getDateFromString(monthlyBalances.get(i - 1).getAsOfDate(), new SimpleDateFormat("yyyy-MM-ddZ", Locale.US));
				}

				// An entry whose as-of date fails to parse is dropped, leaving a gap at that x
				// index while its label stays.
				if (logDate != null)
					yVals.add(new Entry((float) val, i));

			}

			LineDataSet set1 = new LineDataSet(yVals, "DataSet " + (j + 1));
			set1.setLineWidth(3.5f);
			set1.setDrawCircleHole(false);
			set1.setDrawCircles(false);
			set1.setDrawValues(false);
			set1.setDrawFilled(true);
			set1.setFillColor(activity.getResources().getColor(R.color.tiaa_primary_color));
			set1.disableDashedLine();
			set1.setDrawCubic(true);
			set1.setDrawCircles(false);
			set1.setCircleSize(12.0f);
			set1.setFillAlpha(255);
			set1.setHighLightColor(activity.getResources().getColor(R.color.tiaa_primary_light));
			sets.add(set1);
		}

		// With two sets only the first is filled, and the second is drawn as a plain line.
		if (sets.size() > 1) {
			sets.get(0).setColor(activity.getResources().getColor(R.color.balance_history_balance_line));
			sets.get(0).setDrawCubic(true);
			sets.get(0).setDrawFilled(true);
			sets.get(1).setColor(activity.getResources().getColor(R.color.balance_history_contribution_line));
			sets.get(1).setDrawCubic(true);
			sets.get(1).setDrawFilled(false);
		} else {
			sets.get(0).setColor(activity.getResources().getColor(R.color.balance_history_balance_line));
			sets.get(0).setDrawCubic(true);
		}

		LineData data = new LineData(xValues, sets);
		mLineChart.setData(data);
		mLineChart.setAnimationCacheEnabled(true);

		// Keeps six x indexes visible and moves to the end; e.g. 12 balances give 14 labels, so
		// the view's left edge moves to x index 8.
		if (mHasDrag) {
			mLineChart.setVisibleXRange(6);
			mLineChart.moveViewToX(data.getXValCount() - 6);
		}

		return false;
	}

	/**
	 * Hides the chart, computes its data in doInBackgroundThread and makes it visible again in
	 * postExecute.
	 */
	private void populateLineChartData(final ArrayList<MonthlyBalance> monthlyBalances, final MainActivity activity) {

		mLineChart.setVisibility(View.INVISIBLE);
		new UIBackThreadLoadHelper() {

			private boolean mError = false;

			@Override
			public void doInBackgroundThread() {
				// The flag set here is read in postExecute to decide whether to redraw.
				mError = performInBackground(monthlyBalances, activity);
			}

			@Override
			public void postExecute() {
				mLineChart.setVisibility(View.VISIBLE);

				if (!mError)
					mLineChart.invalidate();

			}
		}.start();

	}

	/**
	 * Returns null without touching any field when fewer than two balances are given; otherwise it
	 * returns the inflated layout after starting the data build.
	 */
	public View getBalanceHistoryCard(MainActivity activity, LayoutInflater inflater, ArrayList<MonthlyBalance> monthlyBalances, boolean hasDrag, boolean contributionsEnabled) {

		if (monthlyBalances == null || monthlyBalances.isEmpty() || monthlyBalances.size() < 2) {
			return null;
		}
		this.contributionsEnabled = contributionsEnabled;
		mMonthlyBalances = monthlyBalances;
		mHasDrag = hasDrag;
		View balanceHistoryLayout = inflater.inflate(R.layout.balance_history_layout_expanded, null);

		if (contributionsEnabled)
			((RelativeLayout) balanceHistoryLayout.findViewById(R.id.line_chart_view_holder)).setPadding(0, 0, 0, 0);

		// Sorts the caller's list itself, since the field holds the same reference; the order
		// comes from MonthlyBalanceComparator.
		Collections.sort(mMonthlyBalances, new MonthlyBalanceComparator());

		mLineChart = (CustomLineChart) balanceHistoryLayout.findViewById(R.id.line_chart);
		mLineChart.setViewPager(mViewPager);
		mLineChart.setDescription("");
		mLineChart.setNoDataTextDescription("No Data Found");
		mLineChart.setDrawGridBackground(false);
		mLineChart.setHighlightEnabled(true);
		mLineChart.setHighlightIndicatorEnabled(true);
		mLineChart.setTouchEnabled(true);
		mLineChart.setScaleEnabled(false);
		mLineChart.setPinchZoom(false);
		mLineChart.setPinchZoom(false);

		mLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
		mLineChart.getXAxis().setTypeface(MainActivity.appFont_medium);
		mLineChart.getXAxis().setTextColor(activity.getResources().getColor(R.color.text_color_white));
		mLineChart.getXAxis().setDrawAxisLine(false);
		mLineChart.getXAxis().setDrawGridLines(false);
		mLineChart.getXAxis().setDrawLabels(true);
		mLineChart.getXAxis().setAvoidFirstLastClipping(true);
		mLineChart.getXAxis().setAdjustXLabels(true);
		mLineChart.getXAxis().setEnabled(true);
		mLineChart.getXAxis().setSpaceBetweenLabels(4);
		mLineChart.getXAxis().setTextSize(10f);
		mLineChart.setAvoidModulus(true);

		mLineChart.getAxisLeft().setEnabled(true);

		if (contributionsEnabled)
			mLineChart.getAxisLeft().setSpaceTop(70f);
		else
			mLineChart.getAxisLeft().setSpaceTop(50f);

		mLineChart.getAxisLeft().setSpaceBottom(30f);
		mLineChart.getAxisLeft().setStartAtZero(false);
		mLineChart.getAxisLeft().setDrawGridLines(false);
		mLineChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		mLineChart.getAxisLeft().setTextColor(activity.getResources().getColor(R.color.yaxis_text_color));
		mLineChart.getAxisLeft().setGridColor(activity.getResources().getColor(R.color.tiaa_light_grey_color));
		mLineChart.getAxisLeft().setDrawAxisLine(false);
		mLineChart.getAxisLeft().setDrawTopYLabelEntry(true);

		mLineChart.getAxisRight().setDrawGridLines(false);
		mLineChart.getAxisRight().setDrawAxisLine(false);
		mLineChart.getAxisRight().setStartAtZero(false);
		mLineChart.getAxisRight().setSpaceBottom(40f);
		mLineChart.getAxisRight().setSpaceTop(50f);
		mLineChart.getAxisRight().setEnabled(false);

		// Tells the chart about the padding points that performInBackground adds at each end.
		mLineChart.setAddExtraPointToStartAndEnd(true);
		mLineChart.setHighlightLineWidth(2f);
		mLineChart.setClipToPadding(false);

		mLineChart.drawCustomXAxisInLine();

		mLineChart.setOnChartGestureListener(this);
		mLineChart.setOnChartValueSelectedListener(this);

		// Without drag, touches move the highlight; with drag, they scroll the chart.
		if (!mHasDrag) {
			mLineChart.enableScrollableHighlight();
		} else {
			mLineChart.setDragEnabled(true);
		}
		mLineChart.setLimitBottom(true);

		mLineChart.setHardwareAccelerationEnabled(true);
		// Only one selection display is wired: the highlight callbacks at the end of the class
		// when contributions are off, and the marker view when they are on.
		if (!contributionsEnabled) {
			mLineChart.setChartHighlightListener(this);
		}
		
		if (contributionsEnabled) {
    		BalanceContributionsMarkerView mv =
                new BalanceContributionsMarkerView(activity,
	                            R.layout.marker_view_balance_history_chart, mMonthlyBalances.size(), mLineChart) {

					// The marker callbacks subtract one from the x index to skip the leading
					// padding point.
					@Override
					public String balanceDataForXIndex(int xIndex) {

						// Balance on selected date
						return "$" + Utils.priceWithDecimal(mMonthlyBalances.get(xIndex - 1).getBalance());
					}

					@Override
					public String contributionDataForXIndex(int xIndex) {
						// LTD contribution on selected date
						return "$" + Utils.priceWithDecimal(mMonthlyBalances.get(xIndex - 1).getLtdContributionBalance());
					}

					// Reads the label straight from the chart data, so the index is not shifted
					// here.
					@Override
					protected String xIndexMonth(int xIndex) {
						// Month of selected date
						return mLineChart.getLineData().getXVals().get(xIndex);
					}

                }.setSmallText(mSmallText);

			// Set height for LineChart marker view
			mLineChart.setMarkViewHeight(mv.getHeight());
	
	        // set the marker to the chart
	        mLineChart.setMarkerView(mv);
    	}

		// Registers the chart with the base class while it is attached to a window and removes it
		// on detach; the legend is turned off on each attach.
		mLineChart.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

			@Override
			public void onViewAttachedToWindow(View view) {
				mLineChart.getLegend().setEnabled(false);
				addChart(mLineChart);
			}

			@Override
			public void onViewDetachedFromWindow(View view) {
				removeChart(mLineChart);
			}
		});

		mLineChart.setDrawLegendBehind(false);
		mLineChart.getAxisLeft().setDrawLabels(true);
		mLineChart.getAxisLeft().setTypeface(MainActivity.appFont_medium);
		mLineChart.getAxisLeft().setTextSize(10f);
		// Labels the left axis in dollars. Values strictly above 1000 or below -1000 are shown in
		// thousands with a K suffix; e.g. 25400 is passed to priceWithoutDecimal as 25.4. Exactly
		// zero becomes "$0".
		mLineChart.getAxisLeft().setValueFormatter(new ValueFormatter() {

			@Override
			public String getFormattedValue(float v) {
				String formattedString = Utils.priceWithoutDecimal(v);

				if (v > 1000 || v < -1000) {
					formattedString = Utils.priceWithoutDecimal(v / 1000);
					formattedString += "K";
				} else if (v == 0) {
					formattedString = "0";
				}

				return "$" + formattedString;

			}
		});

		// Called last, so the chart is fully configured before data is set on it.
		populateLineChartData(monthlyBalances, activity);

		return balanceHistoryLayout;
	}

	@Override
	public void onChartLongPressed(MotionEvent me) {

	}

	@Override
	public void onChartDoubleTapped(MotionEvent me) {

	}

	@Override
	public void onChartSingleTapped(MotionEvent me) {

	}

	@Override
	public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

	}

	@Override
	public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

	}

	/**
	 * Each selection sends a click-tracking call with a fixed link-tracking key; the entry and
	 * index are not used.
	 */
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
		HashMap<String, String> contextData = new HashMap<>();
		contextData.put("tiaacref.prop.linktracking", mLineChart.getContext().getResources().getString(R.string.sitecatalyst_chartbalancecontributions));
		SiteCatalyst.getInstance().getDataForClick(null, contextData, false);
	}

	@Override
	public void onNothingSelected() {

	}

	/**
	 * Returns the as-of date in "MMM dd, yyyy" form for the balance at xIndex minus one.
	 */
	@Override
	public String setHighlightDate(int xIndex) {
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-ddZ", Locale.US);
		SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
		return DateUtils.getStringDate(mMonthlyBalances.get(xIndex - 1).getAsOfDate(), inputFormat, outputFormat, true);
	}

	/**
	 * Uses the same one-index shift as setHighlightDate.
	 */
	@Override
	public String setHighlightedText(int xIndex) {
		return "$" + Utils.priceWithDecimal(mMonthlyBalances.get(xIndex - 1).getBalance());
	}

	/**
	 * Returns this so it can be chained with setViewPager before getBalanceHistoryCard.
	 */
	public BalanceHistoryLineGraph setSmallText(boolean smallText) {
		mSmallText = smallText;
		return this;
	}

	public BalanceHistoryLineGraph setViewPager(View viewPager) {
		mViewPager = viewPager;
		return this;
	}
}
