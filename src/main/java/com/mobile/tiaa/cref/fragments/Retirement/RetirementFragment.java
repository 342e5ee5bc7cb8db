/*
 * Fills the base container's account header from the retirement data and links the tab strip and
 * view pager both ways. Swiping moves the selected tab, and tapping a tab moves the page. The
 * pager shows two child fragments, summary then performance, in tab order. The retirement object
 * is read from the handler when this fragment is constructed, so data set later is shown only by a
 * new instance.
 */
package com.mobile.tiaa.cref.fragments.Retirement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.tiaa.cref.adapters.TabPagerAdapter;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseOverallContainerFragment;
import com.mobile.tiaa.cref.model.Retirement;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.DeactivatableViewPager;

/**
 * Retirement accounts container: the account header over the summary and performance tabs. The
 * data is the retirement set on the handler by startRetirementFragment.
 */
public class RetirementFragment extends BaseOverallContainerFragment
{
	public static final String TITLE = "Retirement Accounts";

	private Retirement mRetirement = TiaaCrefDataHandler.getInstance().getRetirement();

	private void initHeader()
	{
		setAccountHeader(accountLabelText());
		// A missing or empty total shows "N/A" rather than a bare "$".
		if (mRetirement != null && !NullChecker.isNullOrEmpty(mRetirement.getTotal()))
		{
			setAccountBalance("$" + Utils.priceWithDecimal(mRetirement.getTotal()));
		}
		else
		{
			setAccountBalance("N/A");
		}
		if (mRetirement != null && !NullChecker.isNullOrEmpty(mRetirement.getAsOfDate()))
		{
			mAccountHeaderLayout.setAsOfDateText("as of " + Utils.formatDateWithoutDay(mRetirement.getAsOfDate()));
		}
		else
		{
			mAccountHeaderLayout.setAsOfDateText("N/A");
		}
		mAccountHeaderLayout.setShowInformationButton(false);
		// Page changes update the selected tab; the listener below handles the other direction.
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
		return "Retirement Accounts Total";
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The base class may return no view, in which case the header views do not exist to set
		// up.
		if (view == null)
		{
			return null;
		}
		initHeader();
		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Set on every resume, so coming back from another screen restores this title and action
		// bar.
		ActionBarUtil.setNavigationalActionBar(getActivity(), TITLE);
	}

	@Override
	public PagerAdapter getPagerAdapter(DeactivatableViewPager deactivatableViewPager)
	{
		// The class order here fixes the tab order: index 0 is the summary and index 1 the
		// performance page.
		return new TabPagerAdapter(getChildFragmentManager(),
				RetirementSummaryFragment.class,
				RetirementPerformanceFragment.class);
	}
}
