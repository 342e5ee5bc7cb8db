/*
 * Builds the life-to-date screen for the retirement contract held by TiaaCrefDataHandler.
 * onCreateView inflates the root and then appends up to four sections into mOverallLayout in a
 * fixed order: investments, contribution sources, future allocations, and the multi-asset note.
 * Rows in the first two sections toggle an expandable card when their header is tapped, and all
 * rows share lazily loaded slide and rotate animations. The future-allocation pass sets
 * mHasMultiAssetClass, which the multi-asset pass reads afterward. Tapping an investment whose
 * ticker has data per hasMODData stores a new Fund and starts a fund-profile request. Its callback
 * either opens fund details or reports the failure.
 */
package com.mobile.tiaa.cref.fragments.LifeToDateContributions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.comparators.InvestmentsComparator;
import com.mobile.tiaa.cref.fragments.Dialog.MultiAssetClassDialog;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.AssetClassType;
import com.mobile.tiaa.cref.model.Fund;
import com.mobile.tiaa.cref.model.FundProfile;
import com.mobile.tiaa.cref.model.FutureAllocationAssetClasses;
import com.mobile.tiaa.cref.model.Investment;
import com.mobile.tiaa.cref.model.LifeToDateContributionAssetClasses;
import com.mobile.tiaa.cref.model.RetirementContract;
import com.mobile.tiaa.cref.model.TIAAFund;
import com.mobile.tiaa.cref.model.TIAAFunds;
import com.mobile.tiaa.cref.model.upc.ContributionSources;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Every row and section is inflated with a null parent and attached later with addView, which is
 * the pattern this lint check flags.
 */
@SuppressLint("InflateParams")
public class LifeToDateContributionsSummaryFragment extends BaseFragment implements EventCallbackListener {

	/**
	 * The four animation fields are built on first use by their getters and then reused, so every
	 * row in every section starts the same Animation instances.
	 */
	private Animation mSlideDownAnim;
	private Animation mSlideUpAnim;
	private Animation mRotateDownAnim;
	private Animation mRotateUpAnim;
	/**
	 * Assigned in onCreateView before any populate method runs. Each populate method appends its
	 * finished section here, so a call made before that assignment would find it null.
	 */
	private LinearLayout mOverallLayout;

	/**
	 * Only populateFutureContributions sets this, and only to true. populateMultiAssetClassView
	 * reads it, so it reflects whatever the allocation pass found.
	 */
	boolean mHasMultiAssetClass = false;

	/**
	 * setFillAfter keeps the arrow at its final rotation after the animation ends. Without it the
	 * arrow would snap back to its start angle.
	 */
	private Animation getRotateDownAnim() {
		if (mRotateDownAnim == null) {
			mRotateDownAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_down);
			mRotateDownAnim.setFillAfter(true);
		}
		return mRotateDownAnim;
	}

	/**
	 * Counterpart of the rotate-down getter; it also fills after, so the arrow stays pointing up
	 * while the card is open.
	 */
	private Animation getRotateUpAnim() {
		if (mRotateUpAnim == null) {
			mRotateUpAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
			mRotateUpAnim.setFillAfter(true);
		}
		return mRotateUpAnim;
	}

	/**
	 * The slide animations do not fill after, because the card's visibility is set directly before
	 * each one starts.
	 */
	private Animation getSlideDownAnim() {
		if (mSlideDownAnim == null) {
			mSlideDownAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_in_top);
		}
		return mSlideDownAnim;
	}

	private Animation getSlideUpAnim() {
		if (mSlideUpAnim == null) {
			mSlideUpAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_out_top);
		}
		return mSlideUpAnim;
	}

	/**
	 * Only GONE counts as hidden. An INVISIBLE card would be treated as open, and the toggle would
	 * then hide it.
	 */
	private boolean isGone(View view) {
		if (view.getVisibility() == View.GONE) {
			return true;
		}
		return false;
	}

	/**
	 * Because && binds tighter than ||, the expression reduces to: the plan is "Immediate", or the
	 * plan is "Delayed" and the contract is a star plan. For example, "Delayed" with isStarPlan
	 * false gives false, while "immediate" in any case gives true. A null or empty plan returns
	 * false before any comparison.
	 */
	private boolean isVestingFormulaAvailable(RetirementContract contract) {

		if (!(NullChecker.isNullOrEmpty(contract.getVestingPlan())))

		{
			return (contract.getVestingPlan().equalsIgnoreCase("Immediate") || contract.getVestingPlan().equalsIgnoreCase("Delayed") && (contract.getVestingPlan().equalsIgnoreCase("Immediate") || ((contract.getVestingPlan().equalsIgnoreCase("Delayed")) && (contract.isStarPlan())))) ? true : false;
		}

		return false;
	}

	/**
	 * Method to view Contribution source rows
	 * 
	 * @param inflater
	 *          LayoutInflator
	 * @param contract
	 *          RetirementContract
	 */
	private void populateContributionSources(final LayoutInflater inflater, final RetirementContract contract) {

		/*
		 * Check for null and empty list
		 */
		if (!(NullChecker.isNullOrEmpty(contract.getContributionSources()))) {
			/*
			 * Inflate container Add the master container to the layout
			 */
			View innerLayout = inflater.inflate(R.layout.contribution_sources, null, false);
			// Cells go into this inner container. The whole section reaches the screen only when
			// innerLayout is added after the loop.
			LinearLayout container = (LinearLayout) innerLayout.findViewById(R.id.rel_two);
			TextView header = (TextView) innerLayout.findViewById(R.id.account_type_textView);
			header.setTypeface(MainActivity.appFont_Bold);
			ArrayList<ContributionSources> contributionSources = contract.getContributionSources();
			/*
			 * Sort the sources by their natural ordering
			 */
			Collections.sort(contributionSources);

			for (final ContributionSources source : contributionSources) {
				/*
				 * Load cell with given rows
				 */
				final View cell = inflater.inflate(R.layout.contribution_source_cell, null, false);
				final TextView unitShare = (TextView) cell.findViewById(R.id.employer_total_contributions);

				/*
				 * Text selected is set to true so the marquee works
				 */

				unitShare.setSelected(true);

				unitShare.setTypeface(MainActivity.appFont_Bold);
				// The numeric total is turned into a string first, because the formatter takes a
				// string.
				unitShare.setText(Utils.priceWithDecimalandDollar(String.valueOf(source.getTotalContribution())));

				final TextView vested_balance = (TextView) cell.findViewById(R.id.employer_vested_balance);

				final TextView vesting_formula = (TextView) cell.findViewById(R.id.vesting_formula);
				// When the contract's plan supports vesting, the vested balance and formula are
				// shown. Otherwise their parent rows are hidden, so each label disappears together
				// with its value.
				if (isVestingFormulaAvailable(contract)) {
					// showNaForVestingAmount returns true when getVesting() is null, so
					// getVestedBalance is only called on a non-null vesting object.
					if (!showNaForVestingAmount(source)) {
						vested_balance.setText(Utils.priceWithDecimalandDollar(String.valueOf(source.getVesting().getVestedBalance())));
					} else {
						vested_balance.setText("N/A");
					}
					vested_balance.setTypeface(MainActivity.appFont_Bold);
					vested_balance.setSelected(true);

					vesting_formula.setTypeface(MainActivity.appFont_medium);
					// A null vesting object shows "N/A". Otherwise the formula is passed through
					// String.valueOf.
					vesting_formula.setText(source.getVesting() != null ? String.valueOf(source.getVesting().getFormula()) : "N/A");
				} else {
					((View) vested_balance.getParent()).setVisibility(View.GONE);
					((View) vesting_formula.getParent()).setVisibility(View.GONE);
				}

				TextView employer_contribution = (TextView) cell.findViewById(R.id.small_header_employer_contributions);
				employer_contribution.setTypeface(MainActivity.appFont_medium);
				employer_contribution.setText(String.valueOf(source.getSourceName()));

				TextView employer_current_balance = (TextView) cell.findViewById(R.id.employer_current_balance);
				employer_current_balance.setTypeface(MainActivity.appFont_Bold);
				employer_current_balance.setSelected(true);
				employer_current_balance.setText(Utils.priceWithDecimalandDollar(String.valueOf(source.getSourceDetail().getCurrentBalance())));

				final ImageView caratTwo = (ImageView) cell.findViewById(R.id.image_view_carrot);
				TextView currentBalanceLabel = (TextView) cell.findViewById(R.id.current_balance_lbl);
				currentBalanceLabel.setTypeface(MainActivity.appFont_medium);
				TextView vestedBalanceLabel = (TextView) cell.findViewById(R.id.vested_balance_lbl);
				vestedBalanceLabel.setTypeface(MainActivity.appFont_medium);
				TextView vestingFormulaLabel = (TextView) cell.findViewById(R.id.vesting_lbl);
				vestingFormulaLabel.setTypeface(MainActivity.appFont_medium);

				RelativeLayout linear = (RelativeLayout) cell.findViewById(R.id.linearTwo);

				// This is the card that expands under the row. The header click below toggles it.
				final LinearLayout futureContributionsContainer = (LinearLayout) cell.findViewById(R.id.future_contributions_container);
				/*
				 * Set on click for slide down listener Checking the first layout visibility if the layout is visible hide on click and vice versa Call getSlideDownAnimation() and
				 * getRotateDownAnimation
				 */
				linear.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// If the card is hidden, the handler shows it, slides it in, rotates the
						// arrow up and updates the TalkBack text. Otherwise it hides the card,
						// starts the slide-out, rotates the arrow down and restores the expand
						// hint.
						if (isGone(futureContributionsContainer)) {
							futureContributionsContainer.setVisibility(View.VISIBLE);
							futureContributionsContainer.startAnimation(getSlideDownAnim());

							/* Accessibility Content Description for TalkBack mode */
							caratTwo.setContentDescription("Tap the up arrow to collapse your data.");
							caratTwo.startAnimation(getRotateUpAnim());
						} else {
							futureContributionsContainer.setVisibility(View.GONE);
							futureContributionsContainer.startAnimation(getSlideUpAnim());
							caratTwo.startAnimation(getRotateDownAnim());
							/* Accessibility Content Description for TalkBack mode */
							caratTwo.setContentDescription("Tap the dropdown arrow to view your current balance, vested balance, and vested formula.");
						}

					}
				});
				container.addView(cell);
			}
			// The section header is added only when the contract had at least one contribution
			// source, because of the empty check above.
			mOverallLayout.addView(innerLayout);
		}
	}

	/**
	 * This method is view of future contribution rows
	 * 
	 * @param inflater
	 *          LayoutInflator
	 * @param contract
	 *          RetirementContract
	 */
	private void populateFutureContributions(final LayoutInflater inflater, final RetirementContract contract) {
		/*
		 * Check for null and empty list
		 */

		if (!(NullChecker.isNullOrEmpty(contract.getFutureAllocationAssetClassesAlpha()))) {

			/*
			 * Inflate container Add the master container to the layout
			 */

			View innerLayout = inflater.inflate(R.layout.allocation_of_future_contributions_container, null, false);
			TextView header = (TextView) innerLayout.findViewById(R.id.account_type_textView);
			header.setTypeface(MainActivity.appFont_Bold);
			LinearLayout container = (LinearLayout) innerLayout.findViewById(R.id.rel_two);

			ArrayList<FutureAllocationAssetClasses> futureAllocationAssetClasses = contract.getFutureAllocationAssetClassesAlpha();

			/*
			 * Sort the asset classes by their natural ordering
			 */
			Collections.sort(futureAllocationAssetClasses);

			// There is one row per allocation, in the sorted order. The list is sorted in place,
			// just like the contribution sources.
			for (FutureAllocationAssetClasses futureAllocation : futureAllocationAssetClasses) {

				/*
				 * Load cell with given rows
				 */
				View cell = inflater.inflate(R.layout.allocation_of_future_contributions_cell, null, false);

				TextView futureAllocationType = (TextView) cell.findViewById(R.id.txt_allocation);
				futureAllocationType.setTypeface(MainActivity.appFont_medium);
				TextView allocationPercentage = (TextView) cell.findViewById(R.id.allocation_percentage);
				allocationPercentage.setTypeface(MainActivity.appFont_medium);
				View allocation_view = (View) cell.findViewById(R.id.sidebar_allocation);
				/*
				 * Use AssetClassType enum to handle color assignments for each cell. PS: To get the color resource id use the getter method for representation.
				 */
				AssetClassType type = AssetClassType.fromString(futureAllocation.getName());
				allocation_view.setBackgroundColor(getResources().getColor(type.getColor()));
				/*
				 * For multi asset class, set flag for multi asset class dialog, and set text to "*".
				 */
				String postfixText = "";
				// A name that maps to MULTI_ASSET is shown with a trailing "*", so a name X
				// appears as "X*". The flag is set so that the multi-asset note is added later.
				if (type == AssetClassType.MULTI_ASSET) {
					postfixText = "*";
					mHasMultiAssetClass = true;
				}
				futureAllocationType.setText(String.valueOf(futureAllocation.getName() + postfixText));
				// The allocation value is formatted by percentWithDecimalDuoAlreadyPercent before
				// display.
				allocationPercentage.setText(Utils.percentWithDecimalDuoAlreadyPercent(futureAllocation.getFutureAllocation()));
				container.addView(cell);
			}
			mOverallLayout.addView(innerLayout);
		}
	}

	/**
	 * Populates the investments in the account summary.
	 */
	private void populateInvestments(final LayoutInflater inflater, final RetirementContract contract) {

		// The section is skipped entirely when the asset class list is null or empty. An asset
		// class whose investment list is null adds no rows, but the section header still appears.
		if (!NullChecker.isNullOrEmpty(contract.getLifeToDateContributionAssetClasses())) {
			View innerLayout = inflater.inflate(R.layout.investments, null, false);
			TextView header = (TextView) innerLayout.findViewById(R.id.account_type_textView);
			header.setTypeface(MainActivity.appFont_Bold);
			LinearLayout container = (LinearLayout) innerLayout.findViewById(R.id.rel_two);
			final ArrayList<LifeToDateContributionAssetClasses> assetClasses = contract.getLifeToDateContributionAssetClasses();
			// Asset classes are sorted by their natural order. The investments inside each class
			// are then sorted in place with InvestmentsComparator.
			Collections.sort(assetClasses);
			for (final LifeToDateContributionAssetClasses ltdAsset : assetClasses) {
				if (ltdAsset.getInvestments() != null) {
					Collections.sort(ltdAsset.getInvestments(), new InvestmentsComparator());
					for (final Investment investment : ltdAsset.getInvestments()) {

						/*
						 * Inflate the investment row. Use the single cell layout
						 */
						View cell = inflater.inflate(R.layout.real_estate_cell, null, false);

						// The type comes from the asset class name, not the investment, so every
						// investment in one class shares the same color and the same guaranteed
						// rule.
						AssetClassType investmentType = AssetClassType.fromString(ltdAsset.getName());

						TextView smallHeader = (TextView) cell.findViewById(R.id.small_header);
						smallHeader.setTypeface(MainActivity.appFont_medium);

						/* Current Balance Value */
						TextView currentBalanceTextView = (TextView) cell.findViewById(R.id.current_balance_textView);
						currentBalanceTextView.setSelected(true);
						currentBalanceTextView.setTypeface(MainActivity.appFont_Bold);

						final ImageView caratOne = (ImageView) cell.findViewById(R.id.image_view_carrot);
						caratOne.setVisibility(View.VISIBLE);

						View coloredSideBar = (View) cell.findViewById(R.id.sidebar_brokerage);
						RelativeLayout linearWrapper = (RelativeLayout) cell.findViewById(R.id.linearTwo);
						final LinearLayout cardOne = (LinearLayout) cell.findViewById(R.id.linearThree);

						/* Unit / Share */
						TextView unitShareTextView = (TextView) cell.findViewById(R.id.unit_share);
						unitShareTextView.setSelected(true);
						unitShareTextView.setTypeface(MainActivity.appFont_Bold);

						/* Total Contribution */
						TextView totalContributionTextView = (TextView) cell.findViewById(R.id.total_contribution);
						totalContributionTextView.setSelected(true);
						totalContributionTextView.setTypeface(MainActivity.appFont_Bold);

						/* Change In Contribution */
						TextView changeInContributionMonthValue = (TextView) cell.findViewById(R.id.change_in_contribution);
						changeInContributionMonthValue.setSelected(true);
						changeInContributionMonthValue.setTypeface(MainActivity.appFont_Bold);

						/* Adding Content Description For Accessibility */

						LinearLayout clickable_layout = (LinearLayout) cell.findViewById(R.id.clickable_layout);

						// Units show "N/A" when the investment flags its unit value as
						// unavailable, and always for guaranteed classes. Every other case shows
						// the units.
						if (investment.isUnitValueNA() || investmentType == AssetClassType.GUARANTEED) {
							unitShareTextView.setText("N/A");
						} else {
							unitShareTextView.setText(Utils.numberWithDecimalPrecise(investment.getUnits()));
						}
						totalContributionTextView.setText(Utils.priceWithDecimalandDollar(investment.getLtdContribution()));

						// Utils.getColorForValue picks the text color resource from the change
						// value, and the sign is added by the formatter on the next line.
						changeInContributionMonthValue.setTextColor(getResources().getColor(Utils.getColorForValue(investment.getLtdChange())));
						changeInContributionMonthValue.setText(Utils.priceWithDecimalAndSignPrecise(investment.getLtdChange()));

						// hasMOD stays false unless the fund list is loaded, a fund matches the
						// ticker, and hasMODData confirms data for that ticker.
						TIAAFunds tiaaFunds = TiaaCrefDataHandler.getInstance().getTIAAFunds();
						boolean hasMOD = false;
						if (tiaaFunds != null) {
							TIAAFund tiaaFund = tiaaFunds.getFundByTicker(investment.getTicker());
							if (tiaaFund != null) {
								// set has MOD to true if mod data was found for the ticker
								hasMOD = tiaaFunds.hasMODData(investment.getTicker());
							}
						}

						currentBalanceTextView.setText(Utils.priceWithDecimalandDollar(investment.getTotal()));
						smallHeader.setText(investment.getName());

						TextView changeInContributionLabel = (TextView) cell.findViewById(R.id.ltd_investment_change_lbl);
						changeInContributionLabel.setTypeface(MainActivity.appFont_medium);

						TextView unitLabel = (TextView) cell.findViewById(R.id.ltd_investment_units_lbl);
						unitLabel.setTypeface(MainActivity.appFont_medium);

						TextView totalContributionLabel = (TextView) cell.findViewById(R.id.ltd_investment_total_lbl);
						totalContributionLabel.setTypeface(MainActivity.appFont_medium);

						/* Accessibility Content Description for TalkBack mode */

						if (investmentType == AssetClassType.GUARANTEED) {
							clickable_layout.setContentDescription(smallHeader.getText().toString() + " can not be tapped.");
						} else {
							clickable_layout.setContentDescription("Tap here to view your " + smallHeader.getText().toString() + " investment.");
						}

						/*
						 * Use AssetClassType enum to handle color assignments for each cell. PS: To get the color resource id use the getter method for representation.
						 */

						coloredSideBar.setBackgroundColor(getResources().getColor(investmentType.getColor()));

						// hasMOD is assigned conditionally above, so the anonymous listener needs
						// this final copy in order to capture it.
						final boolean hasMODFinal = hasMOD;
						linearWrapper.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// Same toggle as the contribution-source rows. The branch is
								// chosen by the card's current visibility, and the arrow rotation
								// and TalkBack text follow that choice.
								if (isGone(cardOne)) {
									cardOne.setVisibility(View.VISIBLE);
									cardOne.startAnimation(getSlideDownAnim());

									/* Rotate the arrow */
									caratOne.startAnimation(getRotateUpAnim());

									/* Accessibility Content Description for TalkBack mode */
									caratOne.setContentDescription("Tap the up arrow to collapse your data.");

								} else {
									cardOne.setVisibility(View.GONE);
									cardOne.startAnimation(getSlideUpAnim());

									/* Rotate the arrow */
									caratOne.startAnimation(getRotateDownAnim());

									/* Accessibility Content Description for TalkBack mode */
									caratOne.setContentDescription("Tap the dropdown arrow to view the units and or "
											+ "shares, total contributions, and the change to the investment.");
								}
							}
						});

						// Only investments with data get a click listener on the header area. The
						// others get no listener, and their name is recolored dark.
						if (hasMODFinal) {
							clickable_layout.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// The click passes the ticker, the type parsed again from the
									// asset class name, and the display name. OnInvestmentClick
									// uses the name for analytics.
									OnInvestmentClick(investment.getTicker(), AssetClassType.fromString(ltdAsset.getName()), investment.getName());
								}
							});
						} else {
							smallHeader.setTextColor(getResources().getColor(R.color.text_color_dark));
						}

						container.addView(cell);
					}
				}
			}
			// The section is added even if every asset class had a null investment list, leaving
			// just the header.
			mOverallLayout.addView(innerLayout);
		}

	}

	/**
	 * Method to view Multi Asset class dialog view
	 * 
	 * @param inflater
	 *          LayoutInflater
	 */
	private void populateMultiAssetClassView(final LayoutInflater inflater) {
		/*
		 * Inflate container Add the master container to the layout
		 */
		View innerLayout = inflater.inflate(R.layout.linear_container_multi_asset_class, null, false);
		LinearLayout container = (LinearLayout) innerLayout.findViewById(R.id.rel_two);
		/*
		 * Check for Multi asset class flag Then inflate the multi asset text view and assign dialog text. Moreover, add the multi asset text view to the layout
		 */
		if (mHasMultiAssetClass) {
			View cell = inflater.inflate(R.layout.multi_asset_text, null, false);
			LinearLayout popup_layout = (LinearLayout) cell.findViewById(R.id.linear_container_pop_up);
			final MultiAssetClassDialog multiAssetClassDialog = new MultiAssetClassDialog();
			// The dialog layout is inflated only to read its title and body text from the layout.
			// Those strings are handed to the dialog through setData, and the inflated view is
			// never attached.
			View dialog = inflater.inflate(R.layout.multi_asset_class_dialog, null);
			TextView title = (TextView) dialog.findViewById(R.id.information_header_title);
			TextView message = (TextView) dialog.findViewById(R.id.multi_asset_dialog_body_tv);
			multiAssetClassDialog.setData(title.getText().toString(), message.getText().toString());

			popup_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each tap shows the same dialog instance under the same tag.
					multiAssetClassDialog.show(getActivity().getSupportFragmentManager(), "MultiAssetClassDialogPopUp");
				}
			});

			container.addView(cell);
		}
		mOverallLayout.addView(innerLayout);
	}

	/**
	 * Returns true when vesting is missing, when its method is null or empty, or when the method
	 * equals "NONE" ignoring case. For example, a method of "none" gives N/A, while any other
	 * non-empty method shows the vested balance.
	 */
	private boolean showNaForVestingAmount(final ContributionSources source) {
		boolean showNA = false;
		if (source.getVesting() == null || NullChecker.isNullOrEmpty(source.getVesting().getMethod()) || source.getVesting().getMethod().equalsIgnoreCase("NONE")) {
			showNA = true;
		}
		return showNA;
	}


	/**
	 * The Fund is stored in the data handler before the request starts, because
	 * onReceiveEventCallback fetches it back with getFund() and attaches the returned profile. The
	 * FundProfile created here carries only the ticker. The analytics link value is a resource
	 * string followed by the investment name. Passing this as the listener routes the result to
	 * onReceiveEventCallback.
	 */
	public void OnInvestmentClick(final String ticker, final AssetClassType assetClassType, final String inv_name) {
		final Fund fund = new Fund(ticker);
		/* Adding the assetclassType to the fund */
		fund.setCategoryClassType(assetClassType);
		final FundProfile fundProfile = new FundProfile(ticker);
		fund.setFundProfile(fundProfile);
		TiaaCrefDataHandler.getInstance().setFund(fund);
		
		final HashMap<String, Object> siteCatalystMap = getBaseTag();
		siteCatalystMap.put("tiaacref.prop.linktracking",
				getResources().getString(R.string.analytics_ltd_investment_click) + inv_name);
		SiteCatalyst.getInstance().trackLink(siteCatalystMap);

		executeFundProfileTask(this, fund.getFundProfile());
	}
	
	/**
	 * Builds a new map on every call, so callers can add keys without affecting other calls. The
	 * hierarchy string is used once as it is and three times with commas turned into colons; for
	 * example, "a,b,c" becomes "a:b:c".
	 */
	public HashMap<String, Object> getBaseTag() {
		HashMap<String, Object> baseTag = new HashMap<String, Object>();
		baseTag.put("tiaacref.channel", "Android");
		baseTag.put("tiaacref.evar.sitesection", "Android");
		baseTag.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.analytics_ltd_retirement));
		baseTag.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.analytics_ltd_retirement));
		baseTag.put("tiaacref.heirarchy2", getResources().getString(R.string.analytics_ltd_hierarchy));
		baseTag.put("tiaacref.evar.pagename", getResources().getString(R.string.analytics_ltd_hierarchy).replaceAll(",", ":"));
		baseTag.put("tiaacref.pagename", getResources().getString(R.string.analytics_ltd_hierarchy).replaceAll(",", ":"));
		baseTag.put("tiaacref.prop.sitesectionlevel3", getResources().getString(R.string.analytics_ltd_hierarchy).replaceAll(",", ":"));
		return baseTag;
	}

	@Override
	public String getPageTitle() {
		return "Investments";
	}

	/**
	 * A page-view state is tracked on each attach, using the base tag.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, getBaseTag());
	}

	/**
	 * The inherited flag is set only after super.onCreate has run, so the base class's onCreate
	 * sees the flag's earlier value.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ANALYTICS_DISABLED = true;
	}

	/**
	 * The main method to create the view.
	 */
	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Inflated against the container without attaching; the fragment framework adds the
		// returned view itself.
		View view = inflater.inflate(R.layout.account_native_ltdc_fragment, container, false);
		// Each populate method calls getters on this contract directly, so it must be non-null by
		// the time the view is created.
		RetirementContract retirementContract = TiaaCrefDataHandler.getInstance().getRetirementContract();
		/* Initialize container to hold the content */
		mOverallLayout = (LinearLayout) view.findViewById(R.id.ltd_investment_container);

		/*
		 * Populate the Life to date Investments, Contribution sources, Allocation of future contributions, Multi asset class dialog
		 */
		populateInvestments(inflater, retirementContract);
		populateContributionSources(inflater, retirementContract);
		populateFutureContributions(inflater, retirementContract);
		populateMultiAssetClassView(inflater);

		return view;

	}

	@Override
	public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String errorMessage, Object result, REQUEST.REQ_ID reqId) {

		// Only a successful fund-profile response acts on success; other request ids do nothing
		// here. Every non-success status stops the loading indicator and hands the status to the
		// generic error handler.
		switch (status) {
		case DID_SUCCEED:
			if (reqId == REQUEST.REQ_ID.GET_FUND_PROFILE) {
				// The result is cast to FundProfile and attached to the Fund that
				// OnInvestmentClick stored, and then the details screen opens.
				TiaaCrefDataHandler.getInstance().getFund().setFundProfile((FundProfile) result);
				startFundDetailsFragment();
			}
			break;
		default:
			stopLoading();
			Utils.handleGenericErrorResponse((MainActivity) getActivity(), status);
		}

	}
}
