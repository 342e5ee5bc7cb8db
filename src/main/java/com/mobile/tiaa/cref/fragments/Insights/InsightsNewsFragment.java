/*
 * Hosts the market news list and the weekly updates list as two tabs in the pager set up by
 * BaseInsightsFragment, under the "News" action bar title.
 */
package com.mobile.tiaa.cref.fragments.Insights;

import android.os.Bundle;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.TabPagerAdapter;
import com.mobile.tiaa.cref.fragments.BaseInsightsFragment;
import com.mobile.tiaa.cref.utils.ActionBarUtil;

public class InsightsNewsFragment extends BaseInsightsFragment{

    public static final String TITLE = "News";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBarUtil.setNavigationalActionBar(getActivity(), TITLE);
    }

    protected void updateView() {
        mPagerSlidingTabStrip.setTextColor(getResources().getColor(R.color.text_color_white));
        // The tab order follows the order of the classes passed here: news first, then weekly
        // updates.
        mTabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), InsightNewsFragment.class,
                InsightsWeeklyUpdatesFragment.class);
        mViewPager.setAdapter(mTabPagerAdapter);
        // The strip is bound after the pager has its adapter, so it can read the tabs.
        mPagerSlidingTabStrip.setViewPager(mViewPager);
    }

}
