/*
 * Header screen for the user's owned trust accounts, using the Trust held by TiaaCrefDataHandler.
 * Through BaseAccountFragment's hooks it shows the trust total as a dollar amount, a fixed label
 * and an as-of footer, and builds a single-tab adapter for TrustSummaryFragment.
 */
package com.mobile.tiaa.cref.fragments.Trust;

import android.os.Bundle;

import com.mobile.tiaa.cref.adapters.TabPagerAdapter;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseAccountFragment;
import com.mobile.tiaa.cref.model.Trust;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.text.SimpleDateFormat;

public class TrustFragment extends BaseAccountFragment {
	public static final String TITLE = "Trust";

	public static final String PORTFOLIO_BALANCE_STRING = "Trust Accounts (Owned)";
	public static final String AS_OF_TODAY_STRING = "As of Today";
	
	/**
	 * Read once when the fragment is built and may be null; updateView and accountFooterText both
	 * check for that.
	 */
	private Trust mTrust = TiaaCrefDataHandler.getInstance().getTrust();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
    public void onResume() {
        super.onResume();
        ActionBarUtil.setNavigationalActionBar(getActivity(), TITLE);
    }
	
	@Override
	protected void updateView() {
		stopLoading();
		
		// A missing trust or an empty total shows "N/A"; otherwise the formatted amount gets a "$"
		// prefix added here.
		if (mTrust == null || NullChecker.isNullOrEmpty(mTrust.getTotal())) {
			mAccountTotal.setText("N/A");
		} else {
			mAccountTotal.setText("$" + Utils.priceWithDecimal(mTrust.getTotal()));
		}
		
		// The adapter is built around TrustSummaryFragment alone, and the tab strip is put in
		// single-tab mode.
		mTabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), TrustSummaryFragment.class);
		Utils.setToSingleTab(mPagerSlidingTabStrip);
	}

	@Override
	protected String accountLabelText() {
		return PORTFOLIO_BALANCE_STRING;
	}

	@Override
	protected String accountFooterText() {
		// Remains null when there is no trust or no as-of date, so no footer date is produced in
		// those cases.
		String accountFooterText = null;
		
		if (mTrust != null) {
			// The as-of date is read with the pattern "yyyy-MM-ddZ", a calendar date followed by a
			// zone offset.
			accountFooterText = (mTrust.getAsOfDate() != null) ? DateUtils.getStringDate(mTrust.getAsOfDate(), new SimpleDateFormat("yyyy-MM-ddZ")) : null;			
		}
		
		// Checked only once a formatted date exists, which also means mTrust is not null here; a
		// date equal to today is shown as "As of Today" instead.
		if (accountFooterText != null && DateUtils.isCurrentDate(mTrust.getAsOfDate(), new SimpleDateFormat("yyyy-MM-ddZ"))) {
			accountFooterText = AS_OF_TODAY_STRING;
		}
		
		return accountFooterText;
	}

}
