/*
 * Shows a fund's risk figures on the Risk page: standard deviation, R-squared, Sharpe ratio and
 * beta, plus a grid of circles sized by the standard deviation. populateItems creates the
 * mRiskLayout container and fills it with either the risk card or a placeholder, and OnDataUpdate
 * later refills that same container once data arrives. The isDataLoaded flag lets the placeholder
 * say loading before any update and not available after one. populateRiskLayout falls back to
 * showRiskError when the as-of date fails validation. Both the placeholder and the card are
 * inflated from the inherited mLayoutInflater.
 */
package com.mobile.tiaa.cref.fragments.FundTracker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.charts.CircleGridLayout;
import com.mobile.tiaa.cref.fragments.BasePerformanceFragment;
import com.mobile.tiaa.cref.fragments.Dialog.InformationDialogFragment;
import com.mobile.tiaa.cref.model.Risk;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.HashMap;

public class FundDetailRiskFragment extends BasePerformanceFragment {
	LinearLayout mRiskLayout;
	/**
	 * Set by any data update or error; until then, a missing risk record is reported as still
	 * loading.
	 */
	Boolean isDataLoaded = false;

	/**
	 * Refreshes only once populateItems has created the container; otherwise it just records that
	 * data has arrived, so the next populateItems shows not available instead of loading when risk
	 * is still missing.
	 */
	public void OnDataUpdate() {
		isDataLoaded = true;
		if (mRiskLayout != null) {
			Risk risk = TiaaCrefDataHandler.getInstance().getFund().getRisk();
			if (risk == null || risk.getStandardDeviation() == null)
				showRiskError();
			else
				populateRiskLayout(risk);
		}
	}

	@Override
	public String getPageTitle() {
		return "Risk";
	}

	@Override
	protected void populateItems(LayoutInflater inflater) {
		if (TiaaCrefDataHandler.getInstance().getFund() == null) {
			return;
		}
		// A fresh container on every call; this is the view that OnDataUpdate and showRiskError
		// later clear and refill.
		mRiskLayout = new LinearLayout(getActivity());
		Risk risk = TiaaCrefDataHandler.getInstance().getFund().getRisk();
		if (risk == null || risk.getStandardDeviation() == null) {

			// Inflated from the inherited mLayoutInflater rather than the inflater passed in.
			View mPlaceHolder = mLayoutInflater.inflate(R.layout.loading_card_large, null);
			// Fixed height of 200 dp, converted to pixels for the screen density; showRiskError
			// uses the same size.
			LayoutParams ll = new LayoutParams(LayoutParams.MATCH_PARENT, Utils.convertDpToPx(200, getResources().getDisplayMetrics()));
			mPlaceHolder.setLayoutParams(ll);
			TextView loadingInfo = (TextView) mPlaceHolder.findViewById(R.id.loading_info);
			loadingInfo.setTypeface(MainActivity.appFont_medium);
			if (isDataLoaded)
				loadingInfo.setText("Risk data not available");
			else
				loadingInfo.setText("Loading Risk data ...");
			mRiskLayout.addView(mPlaceHolder);
		} else {
			populateRiskLayout(risk);
		}
		addViewToLayout(mRiskLayout);
		// The disclosure is added after the container, so later refills of mRiskLayout leave it in
		// place below.
		addViewToLayout(FundDetailFragment.getLegalDisclosureLayout(false, this));
	}

	void populateRiskLayout(Risk risk) {
		// Cleared first so that repeated updates replace the card instead of stacking a second
		// one.
		mRiskLayout.removeAllViews();

		 // A record whose as-of date fails this check is shown as unavailable rather than
		 // displayed.
		 if(!DateUtils.isValidMODDate(risk.getAsofDate()))
		 {
		 showRiskError();
		 return;
		 }

		final View riskLayout = mLayoutInflater.inflate(R.layout.risk_card_layout, null);

		TextView title1 = (TextView) riskLayout.findViewById(R.id.cib_title1);
		TextView asDate = (TextView) riskLayout.findViewById(R.id.as_of_date);
		TextView maxDateText = (TextView) riskLayout.findViewById(R.id.lowTV);
		TextView lowDateText = (TextView) riskLayout.findViewById(R.id.highTv);
		TextView asPrice = (TextView) riskLayout.findViewById(R.id.as_of_price);
		TextView as_of_text = (TextView) riskLayout.findViewById(R.id.as_of_textView);

		final TextView more_textView = (TextView) riskLayout.findViewById(R.id.more_textView);
		TextView basedOnTextView = (TextView) riskLayout.findViewById(R.id.based_on_textview);
		TextView sdLabel = (TextView) riskLayout.findViewById(R.id.sd_label);
		TextView rsLabel = (TextView) riskLayout.findViewById(R.id.rs_label);
		TextView sharpeLabel = (TextView) riskLayout.findViewById(R.id.sharpe_label);
		TextView betaLabel = (TextView) riskLayout.findViewById(R.id.beta_label);
		basedOnTextView.setTypeface(MainActivity.appFont_regular);
		sdLabel.setTypeface(MainActivity.appFont_Bold);
		rsLabel.setTypeface(MainActivity.appFont_Bold);
		sharpeLabel.setTypeface(MainActivity.appFont_Bold);
		betaLabel.setTypeface(MainActivity.appFont_Bold);

		ImageButton riskInforionbutton = (ImageButton) riskLayout.findViewById(R.id.risk_information_button);
		Utils.setClickableAndFocusable(riskInforionbutton);
		// Logs a link-tracking event, then opens the risk information dialog; linkification and
		// scrolling are turned on after show is called.
		riskInforionbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> eventMap = new HashMap<String, String>();
				eventMap.put("tiaacref.prop.linktracking", getActivity().getResources().getString(R.string.sitecatalyst_riskinformation));
				SiteCatalyst.getInstance().getDataForClick(null, eventMap, false);

				InformationDialogFragment dialog = new InformationDialogFragment().setTitleResource(R.string.risk_text).setMessageResource(R.string.risk_information);

				dialog.show(getActivity().getSupportFragmentManager(), "investment_risk");
				dialog.enableLinkification();
				dialog.setEnableScroll();
			}
		});
		TextView sdText = (TextView) riskLayout.findViewById(R.id.sd_textView);
		TextView rsquqredText = (TextView) riskLayout.findViewById(R.id.rsquqred_textview);
		TextView sharpText = (TextView) riskLayout.findViewById(R.id.sharpe_textview);
		TextView beta = (TextView) riskLayout.findViewById(R.id.beta_textview);

		sdText.setTypeface(MainActivity.appFont_Bold);
		rsquqredText.setTypeface(MainActivity.appFont_Bold);
		sharpText.setTypeface(MainActivity.appFont_Bold);
		beta.setTypeface(MainActivity.appFont_Bold);

		title1.setTypeface(MainActivity.appFont_Bold);
		asDate.setTypeface(MainActivity.appFont_regular);
		basedOnTextView.setTypeface(MainActivity.appFont_regular);
		maxDateText.setTypeface(MainActivity.appFont_regular);
		lowDateText.setTypeface(MainActivity.appFont_regular);
		asPrice.setTypeface(MainActivity.appFont_Bold);
		as_of_text.setTypeface(MainActivity.appFont_regular);
		more_textView.setTypeface(MainActivity.appFont_medium);

		// The lower half of the card stays hidden until the more link is tapped.
		final LinearLayout bottom_layout = (LinearLayout) riskLayout.findViewById(R.id.bottom_part);
		bottom_layout.setVisibility(View.GONE);

		Utils.setClickableAndFocusable(more_textView);
		more_textView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				more_textView.setVisibility(View.GONE);
				bottom_layout.setVisibility(View.VISIBLE);
				// Posting the scroll defers it until the newly shown section has been laid out, so
				// scrolling down reaches the real end of the content.
				riskLayout.findViewById(R.id.scroller).post(new Runnable() {
					@Override
					public void run() {
						((ScrollView) riskLayout.findViewById(R.id.scroller)).fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}
		});

		// Shown unchanged; both callers have already checked that it is non-null.
		sdText.setText(risk.getStandardDeviation());
		// For each of R-squared, Sharpe ratio and beta, a null value or the string "0" shows as
		// "--".
		if (risk.getRsquared() != null && !risk.getRsquared().equalsIgnoreCase("0"))
			rsquqredText.setText(risk.getRsquared());
		else
			rsquqredText.setText("--");

		if (risk.getSharperatio() != null && !risk.getSharperatio().equalsIgnoreCase("0"))
			sharpText.setText(risk.getSharperatio());
		else
			sharpText.setText("--");

		if (risk.getBeta() != null && !risk.getBeta().equalsIgnoreCase("0"))
			beta.setText(risk.getBeta());
		else
			beta.setText("--");

		// The string is parsed and truncated toward zero, so "14.73" draws 14 circles; a
		// non-numeric string throws NumberFormatException here.
		int circlesCount = Float.valueOf(risk.getStandardDeviation()).intValue();
		LinearLayout linearLayout = (LinearLayout) riskLayout.findViewById(R.id.circle_grid_container);
		// Screen readers announce the truncated count, not the full standard deviation.
		linearLayout.setContentDescription("Investment Risk for this fund is "+circlesCount);
		new CircleGridLayout(getActivity(), linearLayout, circlesCount);
		asPrice.setText(risk.getStandardDeviation());
		as_of_text.setText("As of " + DateUtils.getStringDateForRisk(risk.getAsofDate()));
		mRiskLayout.addView(riskLayout);
	}

	/**
	 * Marks data as loaded even when called from populateRiskLayout, then swaps the container's
	 * contents for a 200 dp not-available card; without an inflater it only sets the flag.
	 */
	void showRiskError() {
		isDataLoaded = true;
		
		if(mLayoutInflater == null){
			return;
		}
		
		final View mPlaceHolder = mLayoutInflater.inflate(R.layout.loading_card_large, null);
		LayoutParams ll = new LayoutParams(LayoutParams.MATCH_PARENT, Utils.convertDpToPx(200, getResources().getDisplayMetrics()));
		mPlaceHolder.setLayoutParams(ll);
		TextView loadingInfo = (TextView) mPlaceHolder.findViewById(R.id.loading_info);
		loadingInfo.setTypeface(MainActivity.appFont_medium);
		loadingInfo.setText("Risk data not available");
		mRiskLayout.removeAllViews();
		mRiskLayout.addView(mPlaceHolder);
	}
}
