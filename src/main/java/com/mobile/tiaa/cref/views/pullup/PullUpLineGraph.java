/*
 * Shows a line chart with a loading bar and one of two text areas that track the point selected on
 * the chart. Callers chain setData, which stores the monthly balances and writes the year range,
 * then setTotalAmount and setOnHighlightTouchCallback. They then call populate, which picks the
 * text area, builds the ReusableLineChartUtil once and hands it chart data built for the current
 * orientation. This view registers itself through setChartValueSelected. In contribution mode
 * onValueSelected and onNothingSelected write balance, contribution and an "as of" date; otherwise
 * they write the total balance and a date. The nested TextSwitchViewFactory builds the TextViews
 * the switchers swap between.
 */
package com.mobile.tiaa.cref.views.pullup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.github.mikephil.charting.data.Entry;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.charts.MonthlyBalanceComparator;
import com.mobile.tiaa.cref.charts.ReusableLineChartUtil;
import com.mobile.tiaa.cref.charts.pullup.ReusableLineChart;
import com.mobile.tiaa.cref.charts.pullup.ReusableLineChartTouchListener;
import com.mobile.tiaa.cref.model.MonthlyBalance;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.ColorActivatedTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

/**
 * View that holds a pull-up line graph together with either the total balance and date texts
 * or the balance and contribution texts.
 */
public class PullUpLineGraph extends LinearLayout implements ReusableLineChartUtil.ChartValueSelected {

	private ReusableLineChart mChartView;
	private TextSwitcher mTotalBalance;
	private TextSwitcher mYTDChange;
	private TextView mYear;
	/**
	 * Total shown again when the selection clears outside contribution mode.
	 */
	private double mOriginalTotal;
	private ContentLoadingProgressBar mProgressBar;
	/**
	 * The same list given to setData, sorted in place by populateYear, so chart x indices and
	 * callback lookups follow that sorted order.
	 */
	private ArrayList<MonthlyBalance> mChartData;
	private ReusableLineChartTouchListener.OnHighlightTouchCallback mOnHighlightTouchCallback;
	/**
	 * Created on the first populate call and reused by every later one.
	 */
	private ReusableLineChartUtil mHelper;

	private View mBalContributionLayout;

	private TextSwitcher mBalanceTextSwitcher;
	private TextSwitcher mContributionTextSwitcher;
	private TextView mAsOfDate;
	/**
	 * Set by populate; chooses between the balance/contribution texts and the total/date texts in
	 * every update.
	 */
	private boolean showContribution = false;
	private View mTotalYTDLayout;

	public PullUpLineGraph(Context context) {
		this(context, null);
	}

	public PullUpLineGraph(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullUpLineGraph(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private boolean dataIsInvalid(ArrayList<MonthlyBalance> data) {
		return (data == null || data.size() == 0);
	}

	private void initBalContributionLayouts() {
		mBalContributionLayout = findViewById(R.id.bal_contribution_text_layout);
		mBalanceTextSwitcher = (TextSwitcher) findViewById(R.id.pull_up_bal);
		mContributionTextSwitcher = (TextSwitcher) findViewById(R.id.pull_up_contribution);
		mBalanceTextSwitcher.setFactory(new TextSwitchViewFactory(getContext(), R.dimen.pull_up_large_header,
				R.color.balance_history_balance_line_green_redesign, false, ReusableLineChartUtil.Screen.RETIREMENT));
		mContributionTextSwitcher.setFactory(new TextSwitchViewFactory(getContext(), R.dimen.pull_up_large_header,
				R.color.balance_history_contribution_line_grey_redesign, false, ReusableLineChartUtil.Screen.RETIREMENT));
		mAsOfDate = (TextView) findViewById(R.id.contr_balance_as_of_date);
	}

	private void onNothingSelectedBalContribution() {
		// An empty or missing list shows N/A for both amounts, using -1 as the marker, and hides
		// the date.
		if (mChartData == null || mChartData.size() < 1) {
			updateBalanceAmount(-1);
			updateContributionAmount(-1);
			updateAsOfDateForContr(null);
			return;
		}
		// Falls back to the last entry in the list's current order.
		MonthlyBalance monthlyBalance = mChartData.get(mChartData.size() - 1);
		updateBalanceAmount(monthlyBalance.getBalance());
		updateContributionAmount(monthlyBalance.getLtdContributionBalance());
		updateAsOfDateForContr(DateUtils.getStringDate(mChartData.get(mChartData.size() - 1).getAsOfDate()));
	}

	private void populateYear(ArrayList<MonthlyBalance> chartData, ReusableLineChartUtil.Screen screen) {
		if (dataIsInvalid(chartData)) {
			mYear.setText("N/A");
			return;
		}
		// Sorts the caller's list in place, which reorders mChartData too.
		Collections.sort(chartData, new MonthlyBalanceComparator());
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		calendar.setTimeInMillis(DateUtils.getDateFromString(chartData.get(0).getAsOfDate(), sdf).getTime());
		int yearFirst = calendar.get(Calendar.YEAR);
		calendar.setTimeInMillis(DateUtils.getDateFromString(chartData.get(chartData.size() - 1).getAsOfDate(), sdf).getTime());
		int yearLast = calendar.get(Calendar.YEAR);
		String yearText;
		// Example: first year 2015 and last 2017 give "2015 - 2017"; both 2017 give "2017".
		if (yearFirst == yearLast) {
			yearText = String.valueOf(yearFirst);
		} else {
			yearText = String.valueOf(yearFirst) + " - " + String.valueOf(yearLast);
		}
		// LANDING keeps the layout's colour; only RETIREMENT recolours the year.
		switch (screen) {
			case LANDING:
				break;
			case RETIREMENT:
				mYear.setTextColor(getContext().getResources().getColor(R.color.tiaa_grey_text_color));
				break;
		}
		mYear.setText(yearText);
	}

	private void setUpTextSwitcherAnimation() {
		// Only in-animations are set, so the outgoing text gets no animation.
		mTotalBalance.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.grow_and_fade_in));
		mYTDChange.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.grow_and_fade_in));
		mBalanceTextSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_bottom_text_anim));
		mContributionTextSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_from_bottom_text_anim));
	}

	private void showBalContribution() {
		mBalContributionLayout.setVisibility(VISIBLE);
		mTotalYTDLayout.setVisibility(GONE);
	}

	private void showChange() {
		mBalContributionLayout.setVisibility(GONE);
		mTotalYTDLayout.setVisibility(VISIBLE);
	}

	private void updateBalanceAmount(double balance) {
		// Any value equal to -1 is shown as N/A instead of an amount.
		if (balance == -1) {
			mBalanceTextSwitcher.setText("N/A");
		} else {
			mBalanceTextSwitcher.setText(Utils.priceWithDecimalandDollar(balance));
		}
	}

	private void updateContributionAmount(double contributionBal) {
		if (contributionBal == -1) {
			mContributionTextSwitcher.setText("N/A");
		} else {
			mContributionTextSwitcher.setText(Utils.priceWithDecimalandDollar(contributionBal));
		}
	}

	private void updateTotalAmount(double totalBal) {
		if (totalBal == -1) {
			mTotalBalance.setText("N/A");
		} else {
			mTotalBalance.setText(Utils.priceWithDecimalandDollar(totalBal));
		}
	}

	public void init(Context context) {
		// Inflating with this view as root attaches the layout's children directly to it.
		inflate(context, R.layout.reusable_pull_up_chart_view, this);
		mChartView = (ReusableLineChart) findViewById(R.id.small_chart_view);
		// The chart starts hidden with the loading bar shown.
		mChartView.setVisibility(View.GONE);
		mProgressBar = (ContentLoadingProgressBar) findViewById(R.id.small_chart_view_loading);
		mProgressBar.setVisibility(VISIBLE);
		mTotalBalance = (TextSwitcher) findViewById(R.id.pull_up_change_total_balance);
		mYTDChange = (TextSwitcher) findViewById(R.id.pull_up_change_change_balance);


		mTotalYTDLayout = findViewById(R.id.change_in_bal_text_layout);
		// Each switcher needs a factory before any setText call, because the factory supplies its
		// text views.
		mTotalBalance.setFactory(new TextSwitchViewFactory(context, R.dimen.pull_up_xlarge_header,
				R.color.text_color_white, false, ReusableLineChartUtil.Screen.LANDING));
		mYTDChange.setFactory(new TextSwitchViewFactory(context, R.dimen.pull_up_med_header,
				R.color.pull_up_date_color, false, ReusableLineChartUtil.Screen.LANDING));
		// Must run before setUpTextSwitcherAnimation, which uses the switchers found here.
		initBalContributionLayouts();
		mYear = (TextView) findViewById(R.id.pull_up_year_display);
		mYear.setTypeface(MainActivity.appFont_Bold);
		setUpTextSwitcherAnimation();
	}

	@Override
	public void onNothingSelected() {
		if (showContribution) {
			onNothingSelectedBalContribution();
		} else {
			// Restores the stored total and the date of the last entry in the list.
			updateTotalAmount(mOriginalTotal);
			updateDate(DateUtils.getStringDate(mChartData.get(mChartData.size() - 1).getAsOfDate()));
		}
	}

	@Override
	public void onValueSelected(Entry barEntry, Entry lineEntry) {
		if (showContribution) {
			// The bar entry's value is the balance and the line entry's value is the contribution;
			// the x index looks up the date in mChartData, so chart indices must match list
			// positions.
			updateBalanceAmount(barEntry.getVal());
			updateContributionAmount(lineEntry.getVal());
			updateAsOfDateForContr(DateUtils.getStringDate(mChartData.get(barEntry.getXIndex()).getAsOfDate()));
		} else {
			updateTotalAmount(barEntry.getVal());
			updateDate(DateUtils.getStringDate(mChartData.get(barEntry.getXIndex()).getAsOfDate()));
		}
	}

	public PullUpLineGraph populate(Activity activity, boolean showContribution, ReusableLineChartUtil.Screen screen) {
		if (activity != null) {
			this.showContribution = showContribution;
			if (this.showContribution) {
				showBalContribution();
			} else {
				showChange();
			}
			ReusableLineChartUtil.Type type;
			// Portrait uses the small chart type; every other orientation uses the large one.
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				type = ReusableLineChartUtil.Type.SMALL_PULL_UP;
			} else {
				type = ReusableLineChartUtil.Type.LARGE_PULL_UP;
			}
			if (mHelper == null) {
				mHelper = new ReusableLineChartUtil(mChartView, mProgressBar, getContext())
						.setChartValueSelected(this)
						.setOnChartHighlightTouchListener(mOnHighlightTouchCallback);
			}
			mHelper.setUpPullUpChart(type, screen);
			// The mode flag is passed on so the chart data matches the text area chosen above.
			mHelper.update(ReusableLineChartUtil.getChartData(mChartData, showContribution));
			// Applies the current callback again after setup.
			if (mOnHighlightTouchCallback != null) {
				mHelper.setOnChartHighlightTouchListener(mOnHighlightTouchCallback);
			}
		}
		return this;
	}

	public PullUpLineGraph setData(ArrayList<MonthlyBalance> data, ReusableLineChartUtil.Screen screen) {
		mChartData = data;
		populateYear(data, screen);
		return this;
	}

	public PullUpLineGraph setOnHighlightTouchCallback(ReusableLineChartTouchListener.OnHighlightTouchCallback onHighlightTouchCallback) {
		this.mOnHighlightTouchCallback = onHighlightTouchCallback;
		if (mHelper != null) {
			mHelper.setOnChartHighlightTouchListener(mOnHighlightTouchCallback);
		}
		return this;
	}

	public PullUpLineGraph setTotalAmount(double totalCurrentBalance) {
		mOriginalTotal = totalCurrentBalance;
		updateTotalAmount(mOriginalTotal);
		// Also fills the contribution texts from the last entry, so setData has to come first or
		// they show N/A.
		onNothingSelectedBalContribution();
		return this;
	}

	@SuppressLint("SetTextI18n")
	public void updateAsOfDateForContr(String asOfDate) {
		// Null or empty hides the date but keeps its space, since INVISIBLE still takes part in
		// layout.
		if (NullChecker.isNullOrEmpty(asOfDate)) {
			mAsOfDate.setVisibility(INVISIBLE);
		} else {
			mAsOfDate.setVisibility(VISIBLE);
			mAsOfDate.setText("as of " + asOfDate);
		}
	}

	public void updateDate(String date) {
		mYTDChange.setText(date);
	}


	/**
	 * Creates the TextViews for one TextSwitcher from a dimension resource, a colour resource, a
	 * flag and a screen value.
	 */
	public class TextSwitchViewFactory implements ViewSwitcher.ViewFactory {
		Context mContext;
		int mTextSize;
		int mTextColor;
		private final boolean mIsColorActivated;
		private final ReusableLineChartUtil.Screen mScreen;


		//Using current context for TextView construction
		public TextSwitchViewFactory(Context context, int textSize, int textColor, boolean isColorActivated, ReusableLineChartUtil.Screen screen) {
			this.mContext = context;
			this.mTextSize = textSize;
			this.mTextColor = textColor;
			this.mIsColorActivated = isColorActivated;
			this.mScreen = screen;
		}

		//Setting up the TextViews shown by the switcher
		@Override
		public View makeView() {
			TextView textView;
			// Every factory made in this class passes false, so plain TextViews are built.
			if (mIsColorActivated) {
				textView = new ColorActivatedTextView(mContext);
			} else {
				textView = new TextView(mContext);
			}
			// Both screens currently get the same gravity.
			switch (mScreen) {
				case LANDING:
					textView.setGravity(Gravity.START | Gravity.CENTER);
					break;
				case RETIREMENT:
					textView.setGravity(Gravity.START | Gravity.CENTER);
					break;
			}
			// getDimension already returns pixels, so the PX unit keeps the size from being scaled
			// a second time.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(mTextSize));
			textView.setTextColor(mContext.getResources().getColor(mTextColor));
			textView.setTypeface(MainActivity.appFont_medium);
			return textView;
		}

	}
}
