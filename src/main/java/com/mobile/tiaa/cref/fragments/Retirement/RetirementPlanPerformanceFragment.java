/*
 * Builds the performance tab for the retirement contract held by TiaaCrefDataHandler. onCreateView
 * inflates a container, then populateItems appends cards in a fixed order: the balance history
 * chart, the change in balance, the personal rate of return (only in CONTRACT view-by mode) and
 * the life-to-date contributions. Each card builder returns either a View or null, and
 * addViewToLayout skips nulls, so a card without data simply does not appear. The last chart built
 * is kept in mChartView so that a later build can first detach it from its old parent and call
 * BaseCharts.resetCharts.
 */
package com.mobile.tiaa.cref.fragments.Retirement;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.retirement.RetirementSummaryAdapter;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.charts.BalanceHistoryLineGraph;
import com.mobile.tiaa.cref.charts.BaseCharts;
import com.mobile.tiaa.cref.fragments.Dialog.SimpleLifeToDateDialog;
import com.mobile.tiaa.cref.model.Performance;
import com.mobile.tiaa.cref.model.RetirementContract;
import com.mobile.tiaa.cref.model.upc.ContributionSources;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.DeactivatableViewPager;

import java.util.ArrayList;
import java.util.HashMap;

public class RetirementPlanPerformanceFragment extends BaseFragment {

	/**
	 * Container that every card is appended to; it is assigned in onCreateView before
	 * populateItems runs, because addViewToLayout dereferences it.
	 */
	private LinearLayout mLinearLayout;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.base_performance_fragment, container, false);

		mLinearLayout = (LinearLayout) view.findViewById(R.id.performance_linear_layout);

		// Must follow the findViewById above, since every card added here goes into mLinearLayout.
		populateItems(inflater);

		return view;
	}

	@Override
	public String getPageTitle()
	{
		return "Performance";
	}

	/**
	 * Prefers the current-quarter net change as supplied; otherwise derives it from the two
	 * totals, and returns null when neither source is available so the caller formats and colours
	 * a null amount.
	 */
	private String getChangeAmount(final RetirementContract retirementContract)
	{
		String changeInBalance = null;

		if (!NullChecker.isNullOrEmpty(retirementContract.getCurrentQtrNetChangeAmount())) 
		{
			changeInBalance = retirementContract.getCurrentQtrNetChangeAmount();
		}
		else if (!NullChecker.isNullOrEmpty(retirementContract.getLastQuarterTotal()) && !NullChecker.isNullOrEmpty(retirementContract.getTotal())) 
		{
			// Example: total "1500.50" and last quarter total "1200.00" give
			// String.valueOf(300.5), which is "300.5"; a non-numeric total makes
			// Double.parseDouble throw NumberFormatException.
			changeInBalance = String.valueOf(Double.parseDouble(retirementContract.getTotal()) - Double.parseDouble(retirementContract.getLastQuarterTotal()));
		}

		return changeInBalance;
	}

	private View getChangeInBalanceView(final LayoutInflater inflater, final RetirementContract retirementContract)
	{
		View changeInBalanceCard = inflater.inflate(R.layout.change_in_balance_card_layout, null);
		changeInBalanceCard.setContentDescription(getActivity().getString(R.string.accessibility_cib_main));
		TextView dressLabel = (TextView) changeInBalanceCard.findViewById(R.id.cib_title1);
		dressLabel.setTypeface(MainActivity.appFont_Bold);
		TextView changeInBal = (TextView) changeInBalanceCard.findViewById(R.id.change_in_bal);

		String changeAmount = getChangeAmount(retirementContract);

		changeInBal.setText(Utils.priceWithDecimalAndSign(changeAmount));
		changeInBal.setContentDescription("Change in balance is " + changeInBal.getText().toString());
		changeInBal.setTextColor(getResources().getColor(Utils.getColorForValue(changeAmount)));
		changeInBal.setTypeface(MainActivity.appFont_Bold);
		TextView date = (TextView) changeInBalanceCard.findViewById(R.id.as_of_date);

		// When the last-quarter end date formats to null or empty, the "since" line is hidden
		// rather than shown without a date.
		String dateString = DateUtils.getStringDate(retirementContract.getLastQuarterEndDate());

		if(NullChecker.isNullOrEmpty(dateString))
		{
			date.setVisibility(View.GONE);
		}
		else
		{
			date.setText("since " + dateString);
			date.setContentDescription("date since "+ dateString);
		}

		date.setTypeface(MainActivity.appFont_regular);
		return changeInBalanceCard;
	}

	/**
	 * Chart from the previous getChartView call; it is kept so the next call can detach it before
	 * a new chart is built.
	 */
	private View mChartView;

	private View getChartView(final LayoutInflater layoutInflater, final RetirementContract retirementContract)
	{
		// A chart from an earlier build is removed from its parent and the shared chart state is
		// reset before a new graph is created.
		if ( null != mChartView )
		{
			ViewGroup vg = ((ViewGroup) mChartView.getParent());
			vg.removeView(mChartView);
			BaseCharts.resetCharts();
		}
		Logger.v(getActivity().toString(), "getChartView - layoutInflater / retirementContract" + String.valueOf(layoutInflater)
				+ String.valueOf(retirementContract));
		// The activity's view pager is passed when the fragment is attached, and null otherwise.
		mChartView = new BalanceHistoryLineGraph()
				.setSmallText(true)
				.setViewPager(getActivity() != null ? (DeactivatableViewPager)getActivity().findViewById(R.id.pducts_view_pagers) : null)
				.getBalanceHistoryCard((MainActivity) getActivity(), layoutInflater, retirementContract.getMonthlyBalances(), false, true);
		if (mChartView != null)
		{
			View balanceHistoryCard = layoutInflater.inflate(R.layout.balance_performance_chart_container_layout, null);
			LinearLayout linearLayout = (LinearLayout) balanceHistoryCard.findViewById(R.id.chart_container);

			// A view can have only one parent, so any existing parent is cleared before addView on
			// the chart container; otherwise Android throws IllegalStateException.
			if(mChartView.getParent() != null) {
				((ViewGroup)mChartView.getParent()).removeView(mChartView);
			}

			TextView titalTextView = (TextView) balanceHistoryCard.findViewById(R.id.balance_history_title);
			titalTextView.setTypeface(MainActivity.appFont_Bold);
			TextView balanceLegend = (TextView)balanceHistoryCard.findViewById(R.id.chart_legend_balance);
			TextView contributionLegend = (TextView)balanceHistoryCard.findViewById(R.id.chart_legend_contribution);
			balanceLegend.setTypeface(MainActivity.appFont_medium);
			contributionLegend.setTypeface(MainActivity.appFont_medium);
			linearLayout.addView(mChartView);
			return balanceHistoryCard;
		}
		// No chart view means no balance history card; addViewToLayout ignores the null.
		return null;
	}

	/**
	 * Tolerates null, so card builders can return null to leave a card out; each card added is
	 * made clickable and focusable first.
	 */
	protected void addViewToLayout(final View view)
	{
		if (null == view) { return; }
		
		Utils.setClickableAndFocusable(view);
		
		mLinearLayout.addView(view);
	}

	/**
	 * Adds up getTotalContribution over every source and formats the sum; a null list yields 0.
	 * Example: sources of 1200.0 and 300.5 sum to 1500.5, and "1500.5" is passed to the formatter.
	 */
	public static String getContribution(final RetirementContract retirementContract)
	{
		ArrayList<ContributionSources> sources = retirementContract.getContributionSources();

		double totalLifeToDate = 0;

		if (sources != null)
		{

			for (int i = 0; i < sources.size(); i++)
			{
				totalLifeToDate += sources.get(i).getTotalContribution();
			}
		}

		return Utils.priceWithDecimalandDollar(String.valueOf(totalLifeToDate));
	}

	private View getLifeToDateView(final LayoutInflater inflater, final RetirementContract retirementContract)
	{
		// The card is left out only when all three lists are null or empty. If only the
		// asset-class lists have data, the card still shows, with a total of 0 taken from the
		// empty sources.
		if (NullChecker.isNullOrEmpty(retirementContract.getContributionSources())
				&& NullChecker.isNullOrEmpty(retirementContract.getFutureAllocationAssetClassesAlpha())
				&& NullChecker.isNullOrEmpty(retirementContract.getLifeToDateContributionAssetClasses()))
		{
			return null;
		}

		View lifeToDateView = inflater.inflate(R.layout.life_to_date_cell, null);
		// The dialog is prepared up front with the header and body text read from its inflated
		// layout, and is only shown when the info button is tapped.
		final SimpleLifeToDateDialog dialog = new SimpleLifeToDateDialog();
		View content = inflater.inflate(R.layout.life_to_date_contributions_dialog, null);
		TextView headerText = (TextView) content.findViewById(R.id.information_header_title);
		headerText.setTypeface(MainActivity.appFont_Bold);
		TextView dialogText = (TextView) content.findViewById(R.id.multi_asset_dialog_body_tv);
		dialogText.setTypeface(MainActivity.appFont_Bold);
		dialog.setData(headerText.getText().toString(), dialogText.getText().toString());

		TextView lifeToDateContributions = (TextView) lifeToDateView.findViewById(R.id.ltd_contributions);
		TextView lifeToDateTitle = (TextView) lifeToDateView.findViewById(R.id.ltdc_title1);
		lifeToDateTitle.setTypeface(MainActivity.appFont_Bold);
		lifeToDateContributions.setTypeface(MainActivity.appFont_Bold);

		TextView lifeToDate = (TextView) lifeToDateView.findViewById(R.id.ltdc_title1);
		lifeToDate.setTypeface(MainActivity.appFont_Bold);

		String ltd = getContribution(retirementContract);

		ImageView infoButton = (ImageView)lifeToDateView.findViewById(R.id.info_button);
		
		lifeToDateContributions.setText(ltd);
		lifeToDateContributions.setTypeface(MainActivity.appFont_Bold);
		Utils.setClickableAndFocusable(infoButton);

		// getActivity is read at tap time, so the dialog is shown through whichever activity the
		// fragment is attached to then.
		infoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View view)
			{
				dialog.show(getActivity().getSupportFragmentManager(), "LifeToDatePopUp");
			}
		});

		Utils.setClickableAndFocusable(lifeToDateView);
		lifeToDateView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// The tracking call runs before navigation, so each tap on the card is recorded
				// even if opening the contributions screen fails.
				HashMap<String, String> linkTrack = new HashMap<String, String>();
				linkTrack.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_ltd_track_link));
				SiteCatalyst.getInstance().trackLink(linkTrack);

				startLTDContributionFragment();

			}
		});

		return lifeToDateView;

	}

	/**
	 * Has three outcomes. Valid performance gives the full rate-of-return card. Performance that
	 * fails validation gives the same card with the error message shown and the rate and date
	 * hidden. Null performance gives null, so no card appears. The carat is hidden in every case.
	 */
	private View getPRRView(final LayoutInflater inflater, final RetirementContract retirementContract)
	{
		View prrView = inflater.inflate(R.layout.rate_of_return_card_layout, null);
		ImageView carat = (ImageView) prrView.findViewById(R.id.carat);
		carat.setVisibility(View.GONE);
		Performance performance = retirementContract.getPerformance();
		if (performance != null && Utils.isPerformanceValid(performance))
		{
			TextView prrTitle = (TextView) prrView.findViewById(R.id.prr_title1);
			prrTitle.setTypeface(MainActivity.appFont_Bold);
			TextView prr = (TextView) prrView.findViewById(R.id.rate_of_return);
			prr.setText(Utils.percentWithDecimalAndSignAlreadyPercent(performance.getPrr()));
			prr.setTextColor(getResources().getColor(Utils.getColorForValue(performance.getPrr())));
			prr.setTypeface(MainActivity.appFont_Bold);
			TextView date = (TextView) prrView.findViewById(R.id.as_of_date);
			String stringDateTime = DateUtils.getStringDate(performance.getStartDate());
			String endDateTime = DateUtils.getStringDate(performance.getEndDate());

			ImageView infoButton = (ImageView)prrView.findViewById(R.id.info_button);
			setupPrrInformationDialog(infoButton);

			// The date range is shown only when both the start date and the end date format to
			// non-empty strings; a single missing end hides the whole line.
			if (NullChecker.isNullOrEmpty(stringDateTime) || NullChecker.isNullOrEmpty(endDateTime))
			{
				date.setVisibility(View.GONE);
			}
			else
			{
				date.setText(stringDateTime + " - " + endDateTime);
			}
			date.setTypeface(MainActivity.appFont_regular);
			return prrView;
		}
		else if (performance != null)
		{
			TextView prrerrorText = (TextView) prrView.findViewById(R.id.error_message);
			prrerrorText.setVisibility(View.VISIBLE);
			prrerrorText.setTypeface(MainActivity.appFont_mediumitalic, Typeface.ITALIC);
			((TextView) prrView.findViewById(R.id.rate_of_return)).setVisibility(View.GONE);
			((TextView) prrView.findViewById(R.id.as_of_date)).setVisibility(View.GONE);
			return prrView;
		}
		return null;
	}

	/**
	 * The order of the addViewToLayout calls sets the on-screen order of the cards; the
	 * rate-of-return card is added only in CONTRACT view-by mode.
	 */
	private void populateItems(final LayoutInflater inflater)
	{
		final RetirementSummaryAdapter.ViewBy viewBy  = TiaaCrefDataHandler.getInstance().getViewBy();
		final RetirementContract contract = TiaaCrefDataHandler.getInstance().getRetirementContract();

		addViewToLayout(getChartView(inflater, contract));
		addViewToLayout(getChangeInBalanceView(inflater, contract));
		
		if ( viewBy == RetirementSummaryAdapter.ViewBy.CONTRACT )
			addViewToLayout(getPRRView(inflater, contract));
		
		addViewToLayout(getLifeToDateView(inflater, contract));

	}
}
