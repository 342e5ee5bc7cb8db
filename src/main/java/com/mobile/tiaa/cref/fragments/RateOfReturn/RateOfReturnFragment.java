/*
 * Shows rate-of-return figures for one selected record from the performance data held by the
 * shared data handler: a tabbed pager of yearly and quarterly history, a card with year-to-date
 * and 1, 3 and 5 year values, and a card for asking about a custom date range. onCreateView picks
 * the first record to show, builds the pager, then adds both cards to a horizontally scrolling
 * container. Picking another record from the header dropdown goes through updateCurrentPRRDetail,
 * which refreshes the label, the pager and both cards from that record. The range card's Done
 * button calls executeGetPRRTask with this fragment as listener, and the reply reaches
 * onReceiveEventCallback, which swaps the range inputs for a result card. Page changes, swipes,
 * dropdown taps and picker taps are sent to the analytics singleton through trackClick and
 * trackSwipe.
 */
package com.mobile.tiaa.cref.fragments.RateOfReturn;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.Dialog.InformationDialogFragment;
import com.mobile.tiaa.cref.fragments.Dialog.MonthYearPickerDialog;
import com.mobile.tiaa.cref.fragments.Popup.PopupWindowHelper;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.AnnualSummary;
import com.mobile.tiaa.cref.model.PRRDetail;
import com.mobile.tiaa.cref.model.PRRDetail.ContractDetails;
import com.mobile.tiaa.cref.model.PerformanceContract;
import com.mobile.tiaa.cref.model.QuarterPRRDetail;
import com.mobile.tiaa.cref.model.Retirement;
import com.mobile.tiaa.cref.model.RetirementContract;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.CONSTANTS;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.ListenableHorizontalScrollView;
import com.mobile.tiaa.cref.views.TIAAPagerSlidingTabStrip;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RateOfReturnFragment extends BaseFragment implements EventCallbackListener {

	public static final String TITLE = "Personal Rate Of Return";
	private ViewPager mPerfHistoryViewPager;
	private TIAAPagerSlidingTabStrip mPerfHistoryTabsPager;
	private RateOfReturnPagerAdapter mPagerAdapter;
	private PerformanceContract mPerformance;
	private TextView mAccountNameLbl;
	/**
	 * The record whose figures are on screen; the pager, both cards and the range request all read
	 * it. It is set in onCreateView and replaced only by updateCurrentPRRDetail.
	 */
	PRRDetail mCurrentPRRDetail = null;
	private boolean mFirstTime = true;

	/**
	 * Filled in onCreateView with the year-to-date card first and the date range card second;
	 * setupHorizontalContainer measures child 0 to get the swipe threshold.
	 */
	protected LinearLayout mHorizontalScrollContainer;
	View mDateRangeCard;
	View mYtdCard;

	@Override
	public void onResume() {
		super.onResume();
		// Set on every resume so the action bar shows this screen's title again after returning
		// from another screen.
		ActionBarUtil.setNavigationalActionBar(getActivity(), TITLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ror_fragment_native, container, false);
		// Read once per view creation; when it is null no record is chosen and the bare layout is
		// returned without pager or cards.
		mPerformance = TiaaCrefDataHandler.getInstance().getPerformance();
		RelativeLayout titleLayout = (RelativeLayout) v.findViewById(R.id.title_layout);
		mAccountNameLbl = (TextView) v.findViewById(R.id.account_name_label);
		mAccountNameLbl.setTypeface(MainActivity.appFont_Bold);
		TextView tabTitle = (TextView) v.findViewById(R.id.tab_title);
		tabTitle.setTypeface(MainActivity.appFont_Bold);

		titleLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The popup is anchored to the account label; viewIsReady hands the inflated popup
				// to contractPopupViewCallback, which fills its rows using the inflater captured
				// from onCreateView.
				new PopupWindowHelper(getActivity(), R.layout.popup_select_dropdown, mAccountNameLbl, 601) {

					@Override
					public void viewIsReady(final View view, final PopupWindow window) {
						contractPopupViewCallback(view, window, inflater);
					}

				};
			}

		});
		if ((mPerformance != null)) {
			// The loop has no break, so when several records have the Participant type the last
			// one in list order is chosen.
			for (final PRRDetail prrDetail : mPerformance.getPrrDetails()) {
				if ("Participant".equalsIgnoreCase(prrDetail.getRecordType())) {
					mCurrentPRRDetail = prrDetail;
				}
			}

			// With no Participant record, the first record in the list is shown instead.
			if (mCurrentPRRDetail == null) {
				mCurrentPRRDetail = mPerformance.getPrrDetails().get(0);
			}

		}
		if (mCurrentPRRDetail == null) {
			return v;
		}
		// Must run before the cards are added, because it is what assigns
		// mHorizontalScrollContainer.
		initAndUpdatePerformanceHistory(v);
		// Each card gets 90% of the display width, e.g. 1080 px gives 972 px, so the two cards
		// together are wider than the screen and the second has to be scrolled to.
		int cardWidth = (int) (0.9 * (getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth()));
		mYtdCard = inflater.inflate(R.layout.ror_ytd_card, container, false);
		// The layout params exist because the card was inflated with the container as root (not
		// attached), which gives it params the width can be written into.
		mYtdCard.getLayoutParams().width = cardWidth;
		// updateYTDCard reads mYtdCard, so the card must be inflated before this call.
		updateYTDCard();
		mHorizontalScrollContainer.addView(mYtdCard);

		mDateRangeCard = inflater.inflate(R.layout.ror_date_range_card, container, false);
		mDateRangeCard.getLayoutParams().width = cardWidth;
		// Wires the range card's inputs and buttons and fills the start and end inputs from the
		// current record.
		updateDateRangeCard();
		mHorizontalScrollContainer.addView(mDateRangeCard);
		return v;

	}

	private void initAndUpdatePerformanceHistory(View v) {
		mPerfHistoryViewPager = (ViewPager) v.findViewById(R.id.rate_of_return_pager);
		mPerfHistoryTabsPager = (TIAAPagerSlidingTabStrip) v.findViewById(R.id.rate_of_return_tabs);
		mHorizontalScrollContainer = (LinearLayout) v.findViewById(R.id.horizontal_scroll_container);

		// The adapter is attached first so the tab strip is bound to a pager that already has its
		// pages.
		updatePerformanceHistory();
		mPerfHistoryTabsPager.setViewPager(mPerfHistoryViewPager);

		// The container has no cards yet at this point; the threshold measurement is deferred by a
		// post inside addAnalytics.
		addAnalytics(mPerfHistoryViewPager, mHorizontalScrollContainer);

	}

	private void addAnalytics(ViewPager viewPager, final LinearLayout container) {
		viewPager.addOnPageChangeListener(new OnPageChangeListener() {
			
			// Turns the zero-based page index into an ordinal label joined to "Year": index 0
			// gives "1stYear", 2 gives "3rdYear", 3 gives "4thYear".
			private String getPosition(final int position) {
				int currentPos = position + 1;
				String position1 = currentPos + "th";
				if (currentPos == 1) {
					position1 = "1st";
				} else if (currentPos == 2) {
					position1 = "2nd";

				} else if (currentPos == 3) {
					position1 = "3rd";

				}
				return position1 + "Year";
			}

			@Override
			public void onPageSelected(final int position) {
				Resources res = getActivity().getResources();
				// The analytics label is the resource prefix followed by the ordinal label of the
				// selected page.
				final String catalyst = res.getString(R.string.sitecatalyst_prr_year_changed) + getPosition(position);
				trackClick(catalyst);
			}

			@Override
			public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(final int state) {

			}
		});
		// The cast relies on the layout placing the container directly inside the listenable
		// scroll view.
		final ListenableHorizontalScrollView parent = (ListenableHorizontalScrollView) container.getParent();
		// Posting delays the setup until after layout, when widths are measured and onCreateView
		// has already added both cards.
		container.post(new Runnable() {

			@Override
			public void run() {
				setupHorizontalContainer(parent, container);

			}
		});

	}

	private void setupHorizontalContainer(final ListenableHorizontalScrollView parent, final LinearLayout container) {
		// Half the container width is only a fallback for when no card has been added.
		int width = container.getWidth() / 2;
		if (container.getChildCount() > 0) {
			width = container.getChildAt(0).getWidth();
		}
		// Swipe threshold at 80% of the first card's width
		final int newWidth = (int) (width * 0.8);
		// Example: a 972 px first card gives a threshold of 777 px of horizontal scroll.
		parent.setScrollListener(new ListenableHorizontalScrollView.ScrollListener() {

			// Remembers which side of the threshold the scroll is on, so each crossing is reported
			// once: scrolling from 0 to 800 sends LEFT once, moving on to 900 sends nothing, going
			// back to 500 sends RIGHT. A scroll exactly at the threshold changes nothing.
			boolean mIsOnCustom = false;

			@Override
			public void onScrollChanged(final int newX, final int newY, final int oldX, final int oldY) {
				if ((newX > newWidth) && !mIsOnCustom) {
					mIsOnCustom = true;
					trackSwipe(SiteCatalyst.SWIPE.LEFT);
				} else if ((newX < newWidth) && mIsOnCustom) {
					mIsOnCustom = false;
					trackSwipe(SiteCatalyst.SWIPE.RIGHT);
				}
			}
		});
	}

	private void updatePerformanceHistory() {
		// The adapter takes arrays, so both lists are copied into arrays sized from the same
		// lists.
		final QuarterPRRDetail[] quatersArray = mCurrentPRRDetail.getQuatersPRRDetails().toArray(new QuarterPRRDetail[mCurrentPRRDetail.getQuatersPRRDetails().size()]);
		final AnnualSummary[] SummaryArray = mCurrentPRRDetail.getYearlyPRRDetails().toArray(new AnnualSummary[mCurrentPRRDetail.getYearlyPRRDetails().size()]);

		// A new adapter is built on every call and replaces the one on the pager.
		mPagerAdapter = new RateOfReturnPagerAdapter(getFragmentManager(), SummaryArray, quatersArray);

		mPerfHistoryViewPager.setAdapter(mPagerAdapter);
	}

	private void contractPopupViewCallback(final View view, final PopupWindow window, LayoutInflater inflater) { // Setup the contract selection dropdown

		// The title row stands for all retirement accounts; Participant records get no row of
		// their own and act through this title instead.
		TextView tempTV = (TextView) view.findViewById(R.id.dropdown_title);
		tempTV.setVisibility(View.VISIBLE);
		tempTV.setTypeface(MainActivity.appFont_Bold);
		tempTV.setText(getResources().getString(R.string.all_retirement_accounts));

		Retirement retirement = TiaaCrefDataHandler.getInstance().getRetirement();

		LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);

		// With no records only the title is shown, and it has no click handler.
		if (!NullChecker.isNullOrEmpty(mPerformance.getPrrDetails())) {
			// Records are linked to retirement contracts first so the closed header and row labels
			// below can use those links.
			if (retirement != null) {
				for (PRRDetail prrDetail : mPerformance.getPrrDetails()) {
					assignRetirementContract(prrDetail, retirement);
				}
			}
			// Sorting in place reorders the list held by the data handler, so the last-item check
			// below sees the sorted order; the selected record reference is unaffected.
			Collections.sort(mPerformance.getPrrDetails());
			// The closed-accounts header is added once, just before the first record linked to a
			// closed account.
			boolean closedHeaderAdded = false;
			for (final PRRDetail prrDetail : mPerformance.getPrrDetails()) {
				// A Participant record that is current highlights the title; otherwise tapping the
				// title selects it. With several non-current Participant records the last listener
				// set wins.
				if (prrDetail.getRecordType().equalsIgnoreCase("Participant")) {
					if (mCurrentPRRDetail.equals(prrDetail)) {
						tempTV.setTextColor(getActivity().getResources().getColor(R.color.highlight_text_color));
					} else {
						tempTV.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								window.dismiss();
								updateCurrentPRRDetail(prrDetail);
								// The analytics label is the title text with every space removed.
								trackClick(getActivity().getResources().getString(R.string.sitecatalyst_prr_dropdown) + tempTV.getText().toString().replaceAll(" ", ""));
							}
						});
					}
					// Participant records never get a row of their own.
					continue;
				}

				if (!closedHeaderAdded && prrDetail.getRetirementContract() != null && prrDetail.getRetirementContract().isClosedAcc()) {
					closedHeaderAdded = true;
					View closedHeaderView = inflater.inflate(R.layout.popup_dropdown_item_large_text, null);
					TextView headerText = (TextView) closedHeaderView.findViewById(R.id.dropdown_text);
					headerText.setTypeface(MainActivity.appFont_Bold);
					headerText.setText(getActivity().getResources().getText(R.string.closed_account_header));

					// Tapping the header only shows a message; it selects nothing.
					closedHeaderView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Toast.makeText(getActivity(), getResources().getString(R.string.closed_accounts_err_message), Toast.LENGTH_LONG).show();
						}
					});

					contentLayout.addView(closedHeaderView);
				}
				View itemView = inflater.inflate(R.layout.popup_dropdown_item_two_lines, null);
				final TextView firstLineText = (TextView) itemView.findViewById(R.id.text_line_1);
				firstLineText.setTypeface(MainActivity.appFont_medium);

				final TextView secondLineText = (TextView) itemView.findViewById(R.id.text_line_2);
				secondLineText.setTypeface(MainActivity.appFont_medium);
				populateFirstAndSecondLine(prrDetail, firstLineText, secondLineText);

				// The current record is highlighted and gets no click listener, so tapping it does
				// nothing.
				if (mCurrentPRRDetail.equals(prrDetail)) {
					firstLineText.setTextColor(getActivity().getResources().getColor(R.color.highlight_text_color));
					secondLineText.setTextColor(getActivity().getResources().getColor(R.color.highlight_text_color));
				} else {
					firstLineText.setTextColor(getActivity().getResources().getColor(R.color.tiaa_text_color_black));
					secondLineText.setTextColor(getActivity().getResources().getColor(R.color.text_color_hint));
					itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							window.dismiss();
							updateCurrentPRRDetail(prrDetail);
							// This label puts a colon between the prefix and the row text, unlike
							// the title row's label.
							trackClick(getActivity().getResources().getString(R.string.sitecatalyst_prr_dropdown) + ":" + firstLineText.getText().toString().replaceAll(" ", ""));
						}
					});
				}
				// Identity check against the final list element hides the divider under the last
				// row; when the list ends with a Participant record, which gets no row, every row
				// keeps its divider.
				if (mPerformance.getPrrDetails().get(mPerformance.getPrrDetails().size() - 1) == prrDetail) {
					itemView.findViewById(R.id.divider).setVisibility(View.GONE);
				}
				contentLayout.addView(itemView);
			}
		}
	}

	/**
	 * Searches active contracts first, then closed accounts, flagging a closed match on the shared
	 * contract object. The link, which may be null, is written only when the record has contract
	 * details, so records without details keep whatever link they had.
	 */
	private void assignRetirementContract(final PRRDetail prrDetail, final Retirement retirement) {
		RetirementContract retirementContract = null;
		if (!NullChecker.isNullOrEmpty(retirement.getRetirementContracts())) { // Check the Active contracts first
			retirementContract = containsRetirementContract(retirement.getRetirementContracts(), prrDetail.getContractDetails());
		}
		if ((retirementContract == null) && !NullChecker.isNullOrEmpty(retirement.getClosedAccounts())) {
			retirementContract = containsRetirementContract(retirement.getClosedAccounts(), prrDetail.getContractDetails());
			if (retirementContract != null) {
				retirementContract.setIsClosedAcc(true);
			}
		}
		if (prrDetail.getContractDetails() != null) {
			prrDetail.setRetirementContract(retirementContract);
		}
	}

	/**
	 * Returns the first matching contract in list order, or null when none matches.
	 */
	private RetirementContract containsRetirementContract(final ArrayList<RetirementContract> retirementContracts, final ContractDetails contractDetails) {
		for (final RetirementContract contract : retirementContracts) {
			if (isEquals(contract, contractDetails)) {
				return contract;
			}
		}
		return null;
	}

	/**
	 * Matches only when the record has a plan number and both contract numbers and the contract
	 * has a plan number, a second contract number and an id; the contract's id is compared with
	 * the record's first contract number. All comparisons ignore case, so plan "ab1" matches
	 * "AB1".
	 */
	private boolean isEquals(final RetirementContract contract, final ContractDetails contractDetails) {
		if (contractDetails != null) {
			if (!NullChecker.isNullOrEmpty(contractDetails.getPlanNumber()) && !NullChecker.isNullOrEmpty(contractDetails.getTIAAContractNumber()) && !NullChecker.isNullOrEmpty(contractDetails.getCREFContractNumber()) && !NullChecker.isNullOrEmpty(contract.getPlanNumber()) && !NullChecker.isNullOrEmpty(contract.getCrefContractNumber()) && !NullChecker.isNullOrEmpty(contract.getId())) {
				String planNumber = contractDetails.getPlanNumber(), tiaaContractNum = contractDetails.getTIAAContractNumber(), crefContractNum = contractDetails.getCREFContractNumber();
				if (contract.getId().equalsIgnoreCase(tiaaContractNum) && contract.getCrefContractNumber().equalsIgnoreCase(crefContractNum) && contract.getPlanNumber().equalsIgnoreCase(planNumber)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Rows default to the raw plan number over the first contract number; a linked contract
	 * replaces both with the header and sub-header built by Utils.
	 */
	private void populateFirstAndSecondLine(final PRRDetail prrDetail, final TextView firstLineText, final TextView secondLineText) {

		String firstLineData = prrDetail.getContractDetails().getPlanNumber();
		String secondLineData = prrDetail.getContractDetails().getTIAAContractNumber();

		if (prrDetail.getRetirementContract() != null) {
			firstLineData = Utils.generateRetirementHeader(prrDetail.getRetirementContract());
			secondLineData = Utils.generateRetirementSubHeader(prrDetail.getRetirementContract());

		}
		firstLineText.setText(firstLineData);
		secondLineText.setText(secondLineData);
	}

	/**
	 * The label shows the linked contract's header when that contract has a plan number, else the
	 * record's plan number, and the all-accounts text when the record has no contract details.
	 */
	protected void updateCurrentPRRDetail(final PRRDetail prrDetail) {
		mCurrentPRRDetail = prrDetail;
		if (mCurrentPRRDetail.getContractDetails() != null) {
			if ((mCurrentPRRDetail.getRetirementContract() != null) && !NullChecker.isNullOrEmpty(mCurrentPRRDetail.getRetirementContract().getPlanNumber())) {

				String headerValue = Utils.generateRetirementHeader(mCurrentPRRDetail.getRetirementContract());

				mAccountNameLbl.setText(headerValue);
			} else {
				mAccountNameLbl.setText(mCurrentPRRDetail.getContractDetails().getPlanNumber());
			}
		} else {
			mAccountNameLbl.setText(this.getResources().getString(R.string.all_retirement_accounts));
		}

		// The existing adapter gets the new record's arrays and the tab strip is told to redraw
		// before updatePerformanceHistory installs a fresh adapter built from the same record.
		mPagerAdapter.updateSummaries(mCurrentPRRDetail.getYearlyPRRDetails().toArray(new AnnualSummary[mCurrentPRRDetail.getYearlyPRRDetails().size()]));

		mPagerAdapter.updateQuaterly(mCurrentPRRDetail.getQuatersPRRDetails().toArray(new QuarterPRRDetail[mCurrentPRRDetail.getQuatersPRRDetails().size()]));
		mPerfHistoryTabsPager.notifyDataSetChanged();
		updateYTDCard();
		updatePerformanceHistory();
		// Resetting puts the new record's full span in the range inputs and hides any result left
		// from the previous record.
		resetDateRangeCard();
	}

	/**
	 * The two halves of the date range card; resetDateRangeCard shows the range half and
	 * updateValueCard shows the result half, never both.
	 */
	View mRangeCard;
	View mValueCard;

	/**
	 * The range sent on Done; resetDateRangeCard sets them from the record and the month pickers
	 * overwrite them through getFormatedDate.
	 */
	Date mStartDate, mEndDate;
	private TextView mStartInput;
	private TextView mEndInput;

	protected void updateDateRangeCard() {
		mRangeCard = mDateRangeCard.findViewById(R.id.date_range_card);
		mRangeCard.setVisibility(View.VISIBLE);
		((TextView) mDateRangeCard.findViewById(R.id.range_title)).setTypeface(MainActivity.appFont_Bold);
		((TextView) mDateRangeCard.findViewById(R.id.start_lbl)).setTypeface(MainActivity.appFont_medium);
		((TextView) mDateRangeCard.findViewById(R.id.end_lbl)).setTypeface(MainActivity.appFont_medium);
		((TextView) mDateRangeCard.findViewById(R.id.done_txt)).setTypeface(MainActivity.appFont_medium);
		mStartInput = (TextView) mDateRangeCard.findViewById(R.id.start_input);
		mStartInput.setTypeface(MainActivity.appFont_medium);
		// Tints the input's background with the light primary colour; SRC_ATOP draws the colour
		// only where the background is opaque.
		mStartInput.getBackground().setColorFilter(getActivity().getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
		mStartInput.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View view) {
				getStartDate();

			}
		});

		mEndInput = (TextView) mDateRangeCard.findViewById(R.id.end_input);
		mEndInput.setTypeface(MainActivity.appFont_medium);
		mEndInput.getBackground().setColorFilter(getActivity().getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
		mEndInput.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View view) {
				getEndDate();

			}
		});

		mDateRangeCard.findViewById(R.id.button_done).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The start must be strictly earlier than the end; picking the same month for both
				// still passes, since the start becomes the first day and the end the last day of
				// that month.
				if (mStartDate.before(mEndDate)) {
					// Dates go out as two-digit month, two-digit day and four-digit year separated
					// by slashes, in US locale so digits and order do not depend on the device.
					SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
					// Passing this fragment as listener routes the reply to
					// onReceiveEventCallback.
					executeGetPRRTask(RateOfReturnFragment.this, sdf.format(mStartDate), sdf.format(mEndDate), mCurrentPRRDetail.getContractDetails());
					Resources res = getActivity().getResources();
					final String catalyst = res.getString(R.string.sitecatalyst_custom_date_range_done);
					trackClick(catalyst);
				} else {
					Toast.makeText(getActivity(), getResources().getString(R.string.prr_date_err_inverse), Toast.LENGTH_SHORT).show();
				}
			}
		});

		mValueCard = mDateRangeCard.findViewById(R.id.value_card);
		// The result half stays hidden until a range request succeeds.
		mValueCard.setVisibility(View.GONE);
		((TextView) mDateRangeCard.findViewById(R.id.value_title)).setTypeface(MainActivity.appFont_Bold);
		((TextView) mDateRangeCard.findViewById(R.id.value_amt)).setTypeface(MainActivity.appFont_Bold);
		((TextView) mDateRangeCard.findViewById(R.id.value_date)).setTypeface(MainActivity.appFont_medium);
		mDateRangeCard.findViewById(R.id.close_value).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				resetDateRangeCard();
			}
		});

		// Fills both inputs from the current record's full start and end dates.
		resetDateRangeCard();

	}

	private void resetDateRangeCard() {
		mRangeCard.setVisibility(View.VISIBLE);
		// Record dates use this pattern; if parsing fails the error is logged and the previous
		// mStartDate and mEndDate are kept and shown, and a failed start parse also skips parsing
		// the end.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-hh:mm", Locale.US);
		try {
			mStartDate = sdf.parse(mCurrentPRRDetail.getPRRStartDate());
			mEndDate = sdf.parse(mCurrentPRRDetail.getPRREndDate());
		} catch (ParseException e) {
			Logger.e(getClass().getSimpleName(), e.getMessage());
		}
		mEndInput.setText(DateUtils.getStringDate(mEndDate));
		mStartInput.setText(DateUtils.getStringDate(mStartDate));

		mValueCard.setVisibility(View.GONE);
	}

	@SuppressLint("SetTextI18n")
	protected void updateYTDCard() {

		((TextView) mYtdCard.findViewById(R.id.ytd_title)).setTypeface(MainActivity.appFont_Bold);
		((TextView) mYtdCard.findViewById(R.id.yr1_title)).setTypeface(MainActivity.appFont_Bold);
		((TextView) mYtdCard.findViewById(R.id.yr3_title)).setTypeface(MainActivity.appFont_Bold);
		((TextView) mYtdCard.findViewById(R.id.yr5_title)).setTypeface(MainActivity.appFont_Bold);
		TextView ytdDateView = (TextView) mYtdCard.findViewById(R.id.ytd_date);
		ytdDateView.setTypeface(MainActivity.appFont_regular);
		// The end date string is reparsed with the record pattern and reformatted by DateUtils
		// after the word "Through".
		ytdDateView.setText("Through " + DateUtils.getStringDate(mCurrentPRRDetail.getPRREndDate(), new SimpleDateFormat("yyyy-MM-dd-hh:mm", Locale.US)));

		// Each of the four figures goes through the same formatting, suppression check and
		// animation.
		updateYTDIndividualText((TextView) mYtdCard.findViewById(R.id.ytd_amt), mCurrentPRRDetail.getYTDPRR());
		updateYTDIndividualText((TextView) mYtdCard.findViewById(R.id.yr1_amt), mCurrentPRRDetail.getOneYRPRR());
		updateYTDIndividualText((TextView) mYtdCard.findViewById(R.id.yr3_amt), mCurrentPRRDetail.getThreeYRPRR());
		updateYTDIndividualText((TextView) mYtdCard.findViewById(R.id.yr5_amt), mCurrentPRRDetail.getFiveYRPRR());

		final ImageView informationButton = (ImageView) mYtdCard.findViewById(R.id.information_button);
		informationButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View view) {

				// The tap is reported twice: once with the button view and the true flag, then
				// once with a link-tracking parameter after the dialog is shown.
				SiteCatalyst.getInstance().getDataForClick(informationButton, null, true);

				InformationDialogFragment infoDialog = new InformationDialogFragment().setTitleResource(R.string.prr_information_title).setMessageResource(R.string.prr_information);
				infoDialog.show(getActivity().getSupportFragmentManager(), "prr_information");
				Map<String, String> params = new HashMap<String, String>();
				params.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_prrinfoclick));
				SiteCatalyst.getInstance().getDataForClick(null, params, false);

			}
		});

	}

	/**
	 * Shows the signed percentage in a colour chosen by Utils when the value exists and
	 * Utils.canShowPrr accepts its suppression code, otherwise "N/A" in dark text. The fade-in
	 * restarts on every refresh.
	 */
	private void updateYTDIndividualText(final TextView view, final PRRDetail.PRR prr) {
		view.setTypeface(MainActivity.appFont_Bold);
		if ((prr != null) && Utils.canShowPrr(prr.getSupressioncode())) {
			view.setText(Utils.rorPercentWithDecimalAndSign(prr.getPercentage()));

			view.setTextColor(getResources().getColor(Utils.getColorForValue(prr.getPercentage())));
		} else {
			view.setText("N/A");
			view.setTextColor(getResources().getColor(R.color.text_color_dark));
		}

		Animation fadein_slide_up = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
		view.startAnimation(fadein_slide_up);

	}

	@Override
	public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String message, Object object, REQUEST.REQ_ID REQ_ID) {
		// The loading indicator is stopped for every callback, whatever its request id.
		stopLoading();
		if (REQ_ID == REQUEST.REQ_ID.GET_PRR) {
			if (status != HttpsConnectionManager.STATUS.DID_SUCCEED) {
				Utils.handleGenericErrorResponse((MainActivity) getActivity(), status);
			} else {
				PerformanceContract prr = (PerformanceContract) object;
				// A success without a custom figure on the first record is handled as an error,
				// with the success status passed to the generic handler.
				if ((prr.getPrrDetails() != null) && (prr.getPrrDetails().get(0).getCustomPRR() != null)) {
					updateValueCard(prr);
				} else {
					Utils.handleGenericErrorResponse((MainActivity) getActivity(), status);
				}
			}
		}
	}

	@SuppressLint("SetTextI18n")
	private void updateValueCard(PerformanceContract prr) {
		// Replaces the range inputs with the result half of the card.
		mValueCard.setVisibility(View.VISIBLE);
		mRangeCard.setVisibility(View.GONE);
		PRRDetail prrDetail = prr.getPrrDetails().get(0);
		TextView valueAmt = (TextView) mDateRangeCard.findViewById(R.id.value_amt);
		if ((prrDetail != null) && (prrDetail.getCustomPRR() != null) && Utils.canShowPrr(prrDetail.getCustomPRR().getSupressioncode())) {
			valueAmt.setText(Utils.rorPercentWithDecimalAndSign(prrDetail.getCustomPRR().getPercentage()));
			valueAmt.setTextColor(getResources().getColor(Utils.getColorForValue(prrDetail.getCustomPRR().getPercentage())));
		} else {
			valueAmt.setText("N/A");
			valueAmt.setTextColor(getResources().getColor(R.color.text_color_dark));
		}
		// The dates shown come from the response record, not from the picker values, and show
		// "N/A" when missing.
		String startDate = getDateFromPrrDetail(prrDetail, true);
		String endDate = getDateFromPrrDetail(prrDetail, false);
		TextView valueDate = (TextView) mDateRangeCard.findViewById(R.id.value_date);
		valueDate.setText(startDate + " - " + endDate);

		if (mFirstTime) {
			mFirstTime = false;

		}

	}

	/**
	 * Returns the record's start or end date reformatted by DateUtils, or "N/A" when the record or
	 * the chosen date string is null or empty.
	 */
	private String getDateFromPrrDetail(PRRDetail prrDetail, boolean isStart) {
		String dateString = "N/A";
		if (prrDetail != null) {
			String date = isStart ? prrDetail.getPRRStartDate() : prrDetail.getPRREndDate();
			if (!NullChecker.isNullOrEmpty(date)) {
				dateString = DateUtils.getStringDate(date, new SimpleDateFormat("yyyy-MM-dd-hh:mm", Locale.US));
			}
		}
		return dateString;
	}

	private void getStartDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-hh:mm", Locale.US);

		try {
			Date firstDate = sdf.parse(mCurrentPRRDetail.getPRRStartDate());
			Date lastDate = sdf.parse(mCurrentPRRDetail.getPRREndDate());
			// The picker is limited to the current record's full start and end dates; false routes
			// the choice to the start field.
			MonthYearPickerDialog.getInstance(getInterface(false)).setDateRange(firstDate, lastDate).show(getActivity().getSupportFragmentManager(), "start_date");

		} catch (ParseException e) {
			Logger.e(getClass().getSimpleName(), e.getMessage());
		}
	}

	private void getEndDate() {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-hh:mm", Locale.US);

		try {
			Date firstDate = sdf.parse(mCurrentPRRDetail.getPRRStartDate());
			Date lastDate = sdf.parse(mCurrentPRRDetail.getPRREndDate());
			// Same limits as the start picker; true routes the choice to the end field.
			MonthYearPickerDialog.getInstance(getInterface(true)).setDateRange(firstDate, lastDate).show(getActivity().getSupportFragmentManager(), "end_date");
		} catch (ParseException e) {
			Logger.e(getClass().getSimpleName(), e.getMessage());
		}
	}

	/**
	 * isEnd selects which input and which date field a confirmed choice updates; a cancelled
	 * dialog leaves both untouched.
	 */
	private MonthYearPickerDialog.MonthYearInterface getInterface(final boolean isEnd) {
		return new MonthYearPickerDialog.MonthYearInterface() {
			@Override
			public void onDialogDismiss(boolean isOk, String month, String year) {
				if (isOk) {
					if (isEnd) {
						mEndInput.setText(getFormatedDate(month, year, true));
					} else {
						mStartInput.setText(getFormatedDate(month, year, false));
					}
				}
			}

			@Override
			public void onMonthClicked() {
				Resources res = getActivity().getResources();
				final String catalyst = res.getString(R.string.sitecatalyst_prr_choose_a_month);
				trackClick(catalyst);
			}

			@Override
			public void onYearClicked() {
				Resources res = getActivity().getResources();
				final String catalyst = res.getString(R.string.sitecatalyst_prr_choose_a_year);
				trackClick(catalyst);
			}

		};
	}

	private String getFormatedDate(String month, String year, boolean isEnd) {
		Calendar c = Calendar.getInstance();
		// The month is the index of the picked name in CONSTANTS.MONTHS; the time of day stays
		// that of the moment this runs.
		c.set(Calendar.MONTH, CONSTANTS.MONTHS.indexOf(month));
		c.set(Calendar.YEAR, Integer.parseInt(year));
		// Calendar resolves fields lazily, so setting day 1 here stops today's day from
		// overflowing: with today on the 31st and April picked, the date would otherwise roll into
		// May.
		c.set(Calendar.DAY_OF_MONTH, 1);
		if (isEnd) {
			// An end date moves to the month's last day, e.g. February in a leap year gives the
			// 29th; a start date stays on the 1st.
			c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
			mEndDate = c.getTime();
		} else {
			mStartDate = c.getTime();
		}
		return DateUtils.getStringDate(c.getTime());
	}

	private void trackClick(final String catalystPropValue) {
		final Map<String, String> params = new HashMap<>();
		// The base tag from resources is prefixed to every label and sent under the link-tracking
		// key with the fragment's root view.
		params.put("tiaacref.prop.linktracking", getActivity().getResources().getString(R.string.sitecatalyst_android_base_tag) + catalystPropValue);
		SiteCatalyst.getInstance().getDataForClick(getView(), params, false);
	}

	private void trackSwipe(final SiteCatalyst.SWIPE swipe) {
		Map<String, String> params = new HashMap<String, String>();
		String swipeName = SiteCatalyst.getInstance().getSwipe(swipe);
		// The swipe name from the analytics singleton is used as both key and value.
		params.put(swipeName, swipeName);
		SiteCatalyst.getInstance().getDataForClick(getView(), params, false);

	}

}
