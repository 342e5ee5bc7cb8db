/*
 * Abstract account screen that inflates a shared layout with a total header and a tabbed pager. It
 * binds views and fonts, then asks subclasses for the label, footer text and view updates. After
 * updateView, animationStarter attaches mTabPagerAdapter to the pager and tab strip. From then on,
 * each page selection may replay chart animations, reports the tab title to SiteCatalyst, and
 * announces the page content for accessibility. If the adapter is still null at that point, the
 * pager and tabs are left unwired.
 */
package com.mobile.tiaa.cref.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.TabPagerAdapter;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.charts.BaseCharts;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.AccountHeaderLayout;
import com.mobile.tiaa.cref.views.TIAAPagerSlidingTabStrip;

public abstract class BaseAccountFragment extends BaseFragment {


    protected TIAAPagerSlidingTabStrip mPagerSlidingTabStrip;

    protected ImageButton mInformationButton;
    protected TextView mAccountTotal;
    protected TextView mAccountTotalRight;
    protected TextView mAccountTotalLabel;
    protected TextView mAccountBelowTotal;
    protected TextView mChangePermissionsText;
    protected TextView mAccountTotalSubLabel;

    protected TabPagerAdapter mTabPagerAdapter;

    protected ViewPager mViewPager;

    protected RelativeLayout mSwipeableView;
    /**
     * Tab fragment class whose selection replays chart animations; null turns this check off.
     */
    protected Class mBaseFragmentClass;
    protected AccountHeaderLayout mAccountHeaderLayout;

    /**
     * Charts animate when the selected fragment's class is exactly mBaseFragmentClass, not a
     * subclass, or when it is any BasePerformanceFragment. If both hold, animateAllCharts runs
     * twice.
     */
    private void onPageChanged(int pageSelected) {
        BaseFragment baseFragment = mTabPagerAdapter.getItem(pageSelected);
        if (mBaseFragmentClass != null && baseFragment.getClass() == mBaseFragmentClass) {
            BaseCharts.animateAllCharts();
        }

        if (baseFragment instanceof BasePerformanceFragment) {
            BaseCharts.animateAllCharts();
        }

        // Calls toString on the adapter's page title and content, so both must be non-null for
        // every page.
        String currentPageName = mTabPagerAdapter.getPageTitle(pageSelected).toString();
        SiteCatalyst.getInstance().getDataForTabClick(currentPageName, null);

        String statetext = mTabPagerAdapter.getPageContent(pageSelected).toString();
        // Sends the page content as an accessibility event from the pager, so screen readers
        // announce the new tab.
        Utils.sendAccessibilityEvent(statetext, mViewPager);
    }

    public void animationStarter() {

        // Does nothing when no adapter has been set, for example if updateView did not create one.
        if (mTabPagerAdapter != null) {
            mViewPager.setAdapter(mTabPagerAdapter);
            mPagerSlidingTabStrip.setViewPager(mViewPager);

            // The listener is registered on the tab strip rather than the pager; only page
            // selection is acted on.
            mPagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int index) {
                    onPageChanged(index);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every view is looked up before updateView runs, so subclasses can fill them there.
        View view = inflater.inflate(R.layout.account_fragment_native, container, false);

        mChangePermissionsText = (TextView) view.findViewById(R.id.change_permissions_text);
        mSwipeableView = (RelativeLayout) view.findViewById(R.id.pducts_account_total_layout);
        mAccountTotal = (TextView) view.findViewById(R.id.pducts_account_total_amount);
        mAccountBelowTotal = (TextView) view.findViewById(R.id.pducts_account_total_as_of_date);
        mAccountTotalLabel = (TextView) view.findViewById(R.id.pducts_account_total_label);
        mAccountTotalSubLabel = (TextView) view.findViewById(R.id.pducts_account_total_sub_label);
        mInformationButton = (ImageButton) view.findViewById(R.id.account_information_button);
        mAccountTotalRight = (TextView) view.findViewById(R.id.pducts_account_total_amount_after_text);
        mViewPager = (ViewPager) view.findViewById(R.id.pducts_view_pagers);
        mPagerSlidingTabStrip = (TIAAPagerSlidingTabStrip) view.findViewById(R.id.pducts_tabs);

        mAccountTotal.setTypeface(MainActivity.appFont_Bold);
        mAccountTotalLabel.setTypeface(MainActivity.appFont_Bold);
        mAccountBelowTotal.setTypeface(MainActivity.appFont_medium);
        mAccountTotalRight.setTypeface(MainActivity.appFont_medium);
        mAccountTotalSubLabel.setTypeface(MainActivity.appFont_medium);

        // A null or empty footer hides the line below the total instead of leaving it blank.
        String bodyText = accountFooterText();
        if (NullChecker.isNullOrEmpty(bodyText)) {
            mAccountBelowTotal.setVisibility(View.GONE);
        } else {
            mAccountBelowTotal.setText(bodyText);
        }

        mAccountTotalLabel.setText(accountLabelText());
        updateView();
        // Runs after updateView, so an adapter created there is the one attached to the pager.
        animationStarter();

        return view;
    }

    /**
     * Returning null or empty hides the footer line.
     */
    protected abstract String accountFooterText();

    protected abstract String accountLabelText();

    /**
     * Called once from onCreateView, after views and fonts are set and before the tabs are wired.
     */
    protected abstract void updateView();


}
