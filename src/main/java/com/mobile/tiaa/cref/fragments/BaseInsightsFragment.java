/*
 * Hosts a tab strip and view pager for insight pages and reacts to page selection. onCreateView
 * binds the two views and calls the subclass updateView, which is expected to set
 * mTabPagerAdapter; animationStarter then attaches that adapter and the page listener only if it
 * is set. On each page selection, charts are animated when the page matches mBaseFragmentClass or
 * is a BasePerformanceFragment, the tab title is sent to SiteCatalyst and the page content is
 * announced for accessibility.
 */
package com.mobile.tiaa.cref.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.TabPagerAdapter;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.charts.BaseCharts;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.TIAAPagerSlidingTabStrip;

public abstract class BaseInsightsFragment extends BaseFragment {

    protected ViewPager mViewPager;
    protected TIAAPagerSlidingTabStrip   mPagerSlidingTabStrip;
    protected TabPagerAdapter  mTabPagerAdapter;
    /**
     * Page class whose selection triggers chart animation; null disables that check.
     */
    protected  Class mBaseFragmentClass;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.insight_news_base_fragment, container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.pducts_view_pagers);
        mPagerSlidingTabStrip = (TIAAPagerSlidingTabStrip) view.findViewById(R.id.pducts_tabs);

        // Must run before animationStarter, because animationStarter uses mTabPagerAdapter and
        // leaves the pager without an adapter when it is null.
        updateView();
        animationStarter();
        return view;
    }

    public void animationStarter(){
        if (mTabPagerAdapter != null) {
            mViewPager.setAdapter(mTabPagerAdapter);
            mPagerSlidingTabStrip.setViewPager(mViewPager);
            // The listener goes on the tab strip, not the pager, so page selections arrive through
            // the strip.
            mPagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    onPageHasSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }
    protected void onPageHasSelected(int position) {
        // Takes the page fragment from the adapter at the selected index, so the class checks
        // below test that instance.
        BaseFragment item = mTabPagerAdapter.getItem(position);

        //Hit animation on charts if they are in view
        if (mBaseFragmentClass != null && item.getClass() == mBaseFragmentClass) {
            BaseCharts.animateAllCharts();
        }
        if (item instanceof BasePerformanceFragment) {
            BaseCharts.animateAllCharts();
        }

        //Hit Site Catalyst for additional tab click
        String tabSelected = mTabPagerAdapter.getPageTitle(position).toString();
        SiteCatalyst.getInstance().getDataForTabClick(tabSelected, null);
        Utils.sendAccessibilityEvent(mTabPagerAdapter.getPageContent(position).toString(), mViewPager);
    }

    protected abstract void updateView();
}
