/*
 * Shows only the recycler list of its parent type and also hides the account header.
 */
package com.mobile.tiaa.cref.fragments;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.mobile.tiaa.cref.views.DeactivatableViewPager;

public abstract class BaseOverallContainerNoHeaderFragment extends BaseOverallSingleContainerFragment {
    @Override
    public PagerAdapter getPagerAdapter(DeactivatableViewPager viewpager) {
        return null;
    }

    @Override
    protected void initializeViewPagerAndSlidingTab() {
        super.initializeViewPagerAndSlidingTab();
        // Calls the parent setup first so the pager and tabs are already hidden and the list is
        // set up.
        mAccountHeaderLayout.setVisibility(View.GONE);
    }
}
