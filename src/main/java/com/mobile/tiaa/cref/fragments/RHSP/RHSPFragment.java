/*
 * Container screen for the RHSP account. It shows a header with the balance and as-of date, plus
 * three pager tabs: summary, performance and pending transactions. Header values come from the
 * RHSP object held when the fragment is instantiated. When the pager adapter is requested, the
 * fragment may start network requests. The pending-transactions fetch runs first, and its callback
 * always chains the all-history fetch. onReceiveEventCallback stores each result in the
 * TiaaCrefDataHandler singleton and then tells the transactions tab to reload from it.
 */
package com.mobile.tiaa.cref.fragments.RHSP;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.tiaa.cref.adapters.TabPagerAdapter;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseOverallContainerFragment;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.RHSP;
import com.mobile.tiaa.cref.model.RecentTransactions;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.DeactivatableViewPager;

public class RHSPFragment extends BaseOverallContainerFragment implements EventCallbackListener
{
	public static final String TITLE = "Retirement Healthcare";
	/**
	 * Read once when the fragment is instantiated; later setRHSP calls in the callback do not
	 * reassign this field.
	 */
	private RHSP mRHSPData = TiaaCrefDataHandler.getInstance().getRHSP();
	/**
	 * Kept so the callback can reach the transactions tab at index 2.
	 */
	private TabPagerAdapter mTabPagerAdapter;

	/**
	 * Sets the balance to "$" plus the formatted total, or to "N/A" when there is no data or the
	 * total is empty.
	 */
	private void accountPortfolioTotalAmount()
	{
		if (mRHSPData != null && !NullChecker.isNullOrEmpty(mRHSPData.getTotal()))
		{
			setAccountBalance("$" + Utils.priceWithDecimal(mRHSPData.getTotal()));
		}
		else
		{
			setAccountBalance("N/A");
		}
	}

	private void asOfDate()
	{
		if (mRHSPData != null && !NullChecker.isNullOrEmpty(mRHSPData.getAsOfDate()))
		{
			setAsDate("as of " + Utils.formatDateWithoutDay(mRHSPData.getAsOfDate()));
		}
		else
		{
			setAsDate("N/A");
		}
	}

	/**
	 * Uses the base class fields mViewPager, mSlidingTabStrip and mAccountHeaderLayout, so it is
	 * called only after super.onCreateView. Pager and tabs are synced both ways: swipes move the
	 * tab indicator, and tab taps move the pager.
	 */
	private void initHeader()
	{
		setAccountHeader(accountLabelText());
		accountPortfolioTotalAmount();
		asOfDate();
		mAccountHeaderLayout.setShowInformationButton(false);
		mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mSlidingTabStrip));
		mSlidingTabStrip.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
		{
			@Override
			public void onTabSelected(TabLayout.Tab tab)
			{
				mViewPager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab)
			{
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab)
			{
			}
		});
	}

	protected String accountLabelText()
	{
		return "Retirement Healthcare Savings Total";
	}

	/**
	 * Returns "As of Today" when the as-of date is the current date; otherwise returns that date
	 * formatted by DateUtils.
	 */
	protected String accountFooterText()
	{
		if (DateUtils.isCurrentDate(mRHSPData.getAsOfDate()))
		{
			return "As of Today";
		}
		else
		{
			return DateUtils.getStringDate(mRHSPData.getAsOfDate());
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Header setup runs only when the base class produced a view.
		if (view == null)
		{
			return null;
		}
		initHeader();
		return view;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every resume, so the title is restored when the user returns from another
		// screen.
		ActionBarUtil.setNavigationalActionBar(getActivity(), TITLE);
	}

	protected void setAsDate(CharSequence value)
	{
		mAccountHeaderLayout.setAsOfDateText(value);
	}

	@Override
	protected void setAccountBalance(CharSequence value)
	{
		mAccountHeaderLayout.setBalanceText(value);
	}

	@Override
	protected void setAccountHeader(CharSequence value)
	{
		mAccountHeaderLayout.setHeaderText(value);
	}

	@Override
	protected void setInfoClickListener(View.OnClickListener infoClickListener)
	{
		mAccountHeaderLayout.setInfoButtonOnClickListener(infoClickListener);
	}


	@Override
	public PagerAdapter getPagerAdapter(DeactivatableViewPager deactivatableViewPager)
	{
		// Pending transactions are fetched first only when the count is above 0 but the list is
		// empty; their callback then fetches history, so the two requests run in sequence.
		// Otherwise history is fetched only if the recent list is empty. When both lists are
		// already loaded, no request is made.
		if (mRHSPData != null && mRHSPData.getPendingTransactionCount() > 0 && NullChecker.isNullOrEmpty(mRHSPData.getPendingTransactions()))
		{
			executeRHSPPendingTransactionTask(this);
		}
		else if (mRHSPData != null && NullChecker.isNullOrEmpty(mRHSPData.getRecentTransactions()))
		{ // make a call for all history transactions
			executeRetirementAllHistoryTask(this);
		}
		// The tab order is relied on: index 2 must stay RHSPPendingTransactionsFragment, because
		// the callback casts getItem(2) to that type.
		mTabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(),
				RHSPSummaryFragment.class,
				RHSPPerformanceFragment.class,
				RHSPPendingTransactionsFragment.class);
		return mTabPagerAdapter;
	}

	@Override
	public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String errorMessage, Object object, REQUEST.REQ_ID reqId)
	{
		// On success the stored RHSP is replaced by the response; on failure the old one is kept.
		// The history request follows in both cases.
		if (reqId == REQUEST.REQ_ID.GET_RHSP_PENDING)
		{
			if (status == HttpsConnectionManager.STATUS.DID_SUCCEED)
			{
				RHSP response = (RHSP) object;
				TiaaCrefDataHandler.getInstance().setRHSP(response);
			}
			// make a call for all history transactions
			executeRetirementAllHistoryTask(this);
		}
		else if (reqId == REQUEST.REQ_ID.GET_ALL_HISTORY)
		{
			if (status == HttpsConnectionManager.STATUS.DID_SUCCEED)
			{
				RecentTransactions response = (RecentTransactions) object;
				TiaaCrefDataHandler.getInstance().setRecentTransactions(response);
				// Copies the fetched recent transactions into the stored RHSP object and stores it
				// again. This only happens when the response carries a retirement transactions
				// list.
				RHSP rhspData = TiaaCrefDataHandler.getInstance().getRHSP();
				if (response != null && response.getRetirementRecentTransactions() != null)
					rhspData.setRecentTransactions(response.getRetirementRecentTransactions());
				TiaaCrefDataHandler.getInstance().setRHSP(rhspData);
			}
			// The transactions tab is notified on failure too; it reloads from the stored RHSP.
			if (mTabPagerAdapter != null)
			{
				((RHSPPendingTransactionsFragment) mTabPagerAdapter.getItem(2)).OnDataUpdate();
			}
		}
	}
}
