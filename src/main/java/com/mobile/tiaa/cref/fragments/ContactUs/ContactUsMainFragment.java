/*
 * Hosts the contact-us screen: a sliding tab strip over a ViewPager with five pages in a fixed
 * order, namely call, schedule, message, local office and ATM. Selecting a page reports its title
 * for analytics and announces its content for accessibility. Selecting either location page also
 * checks whether a location is available and may show a settings alert. A caller can preselect a
 * page with setGoToPage before the view is built, and any activity result refreshes the
 * local-office page's location.
 */
package com.mobile.tiaa.cref.fragments.ContactUs;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.TabPagerAdapter;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.TIAAPagerSlidingTabStrip;

public class ContactUsMainFragment extends ContactUsBaseFragment
{
	/**
	 * Page index to open when the view is created; the default of 0 leaves the first page current.
	 */
	private int mGoToPage;

	/**
	 * Kept in a field so onActivityResult can ask this page to update its location.
	 */
	private FindALocalOfficeFragment mContactUsFindALocalOffice;

	private FindATMFragment mFindAtm;

	public void setGoToPage(int goToPage)
	{
		mGoToPage = goToPage;
	}

	private void onPageHasScrolled(int position, TabPagerAdapter tabPagerAdapter, ViewPager contactUsViewPager)
	{
		// Indexes 3 and 4 are the local-office and ATM pages in the array passed to the adapter,
		// so reordering that array means updating these numbers.
		if (position == 3 || position == 4)
		{
			GPSTracker gps = new GPSTracker((MainActivity) getActivity(), this);

			// The alert shows only when location cannot be obtained and the tracker's
			// not-right-now check is false.
			if (gps.canGetLocation() == false && !gps.isNotRightNow())
			{
				gps.showSettingsAlert().show();
			}
		}

		// Concatenating with an empty string turns the CharSequence title into a String, and gives
		// "null" when the title is null.
		String mSection = "" + tabPagerAdapter.getPageTitle(position);
		SiteCatalyst.getInstance().getDataForTabClick(mSection, null);
		Utils.sendAccessibilityEvent(tabPagerAdapter.getPageContent(position).toString(), contactUsViewPager);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, whatever its request code, refreshes the local-office location.
		mContactUsFindALocalOffice.updateLocation();

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.fragment_contact_us_main, container, false);

		// Setup pager
		TIAAPagerSlidingTabStrip contactUsSlidingTab = (TIAAPagerSlidingTabStrip) view.findViewById(R.id.contact_us_sliding_tab);
		contactUsSlidingTab.setTextColor(getResources().getColor(R.color.text_color_white));
		final ViewPager contactUsViewPager = (ViewPager) view.findViewById(R.id.contact_us_view_pager);

		mContactUsFindALocalOffice = new FindALocalOfficeFragment();
		mFindAtm = new FindATMFragment();

		// The local-office and ATM instances come from fields, while the other three pages are
		// created inline.
		final TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), new BaseFragment[] { new CallUsFragment(), new ScheduleACallFragment(), new SendAMessageFragment(), mContactUsFindALocalOffice, mFindAtm });

		contactUsViewPager.setAdapter(tabPagerAdapter);
		// Keeps one page on each side of the current page alive.
		contactUsViewPager.setOffscreenPageLimit(1);
		contactUsSlidingTab.setShouldExpand(false);
		contactUsSlidingTab.setViewPager(contactUsViewPager);

		contactUsSlidingTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int i, float v, int i2)
			{
			}

			@Override
			public void onPageSelected(int position)
			{
				// Only page selection acts; the scroll callbacks around it do nothing.
				onPageHasScrolled(position, tabPagerAdapter, contactUsViewPager);
			}

			@Override
			public void onPageScrollStateChanged(int i)
			{
			}
		});

		// A nonzero index makes the pager open on that page; page 0 is already current.
		if (mGoToPage != 0)
		{
			contactUsViewPager.setCurrentItem(mGoToPage);
		}

		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The action bar is set on every resume, so its title comes back when the fragment returns
		// to the foreground.
		ActionBarUtil.setNavigationalActionBar(getActivity(), "Contact TIAA");
	}

}
