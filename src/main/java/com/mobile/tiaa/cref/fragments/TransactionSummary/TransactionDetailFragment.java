/*
 * Shows the account-style header and a single tab for one transaction, using the transaction
 * history held by TiaaCrefDataHandler. Through BaseAccountFragment's hooks it supplies the
 * transaction's total, its description as the label and its effective date as the footer, and puts
 * TransactionDetailSummaryFragment in the pager.
 */
package com.mobile.tiaa.cref.fragments.TransactionSummary;

import android.os.Bundle;
import android.view.View;

import com.mobile.tiaa.cref.adapters.TabPagerAdapter;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseAccountFragment;
import com.mobile.tiaa.cref.model.TransactionHistory;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

public class TransactionDetailFragment extends BaseAccountFragment {
	public static final String TITLE = "Transaction";
	
	/**
	 * Read once when the fragment object is built, so a transaction set in the data handler later
	 * is not seen by this instance; none of the methods below check it for null.
	 */
	private TransactionHistory mTransactionHistory = TiaaCrefDataHandler.getInstance().getTransactionHistory();
	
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
		
		// A null or empty total shows "N/A" instead of a formatted amount; the sub label is hidden
		// either way.
		if (NullChecker.isNullOrEmpty(mTransactionHistory.getTotal())) {
			mAccountTotal.setText("N/A");
		} else {
			mAccountTotal.setText(Utils.priceWithDecimalAndNegativeSign(mTransactionHistory.getTotal()));			
		}
		mAccountTotalSubLabel.setVisibility(View.GONE);
		
		// The adapter holds only TransactionDetailSummaryFragment, so the tab strip is then
		// switched to single-tab mode to match.
		mTabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), TransactionDetailSummaryFragment.class);
		mViewPager.setAdapter(mTabPagerAdapter);
		
		Utils.setToSingleTab(mPagerSlidingTabStrip);
	}

	@Override
	protected String accountLabelText() {
		return mTransactionHistory.getDesc();
	}

	@Override
	protected String accountFooterText() {
		return DateUtils.getStringDate(mTransactionHistory.getEffectiveDate());
	}

}
