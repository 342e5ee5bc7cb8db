/*
 * Plan-level RHSP account screen. It uses plan data read when the fragment is instantiated.
 * updateView stops the base loading indicator, writes the plan total (or "N/A") and a "<product
 * code> <id>" sub-label, and then attaches three tabs: plan summary, performance and transactions.
 * The footer date comes from the separately stored account-level RHSP data, not from the plan.
 */
package com.mobile.tiaa.cref.fragments.RHSP;

import android.os.Bundle;
import android.view.View;

import com.mobile.tiaa.cref.adapters.TabPagerAdapter;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseAccountFragment;
import com.mobile.tiaa.cref.model.RHSPPlan;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

public class RHSPPlanFragment extends BaseAccountFragment
{
	public static final String TITLE = "RHSP Accounts";
	/**
	 * Read once at instantiation; later changes to the stored plan are not picked up by this
	 * field.
	 */
	private RHSPPlan mRHSPPlanData = TiaaCrefDataHandler.getInstance().getRHSPPlan();

	@Override
	protected String accountLabelText()
	{
		return mRHSPPlanData.getPlanName();
	}

	@Override
	protected String accountFooterText()
	{
		// Returns a null footer when no account-level RHSP data has been loaded.
		if (TiaaCrefDataHandler.getInstance().getRHSP() == null)
		{
			return null;
		}
		// Returns "Today" when the RHSP as-of date is the current date; otherwise returns that
		// date formatted by DateUtils.
		if (DateUtils.isCurrentDate(TiaaCrefDataHandler.getInstance().getRHSP().getAsOfDate()))
		{
			return "Today";
		}
		else
		{
			return DateUtils.getStringDate(TiaaCrefDataHandler.getInstance().getRHSP().getAsOfDate());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onResume()
	{
		super.onResume();
		ActionBarUtil.setNavigationalActionBar(getActivity(), TITLE);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void updateView()
	{
		// The loading indicator is stopped before the header is filled.
		stopLoading();
		if (NullChecker.isNullOrEmpty(mRHSPPlanData.getTotal()))
		{
			mAccountTotal.setText("N/A");
		}
		else
		{
			mAccountTotal.setText("$" + Utils.priceWithDecimal(mRHSPPlanData.getTotal()));
		}

		// The sub-label is made visible here before its text is set.
		mAccountTotalSubLabel.setVisibility(View.VISIBLE);
		mAccountTotalSubLabel.setText(mRHSPPlanData.getConsPductCode() + " " + mRHSPPlanData.getId());

		// Each call builds a new adapter; setViewPager then links the tab strip to the pager so
		// the tab titles match the adapter.
		mTabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(),
				RHSPPlanSummaryFragment.class,
				RHSPPlanPerformanceFragment.class,
				RHSPPlanTransactionsFragment.class);
		mViewPager.setAdapter(mTabPagerAdapter);
		mPagerSlidingTabStrip.setViewPager(mViewPager);
	}

}
