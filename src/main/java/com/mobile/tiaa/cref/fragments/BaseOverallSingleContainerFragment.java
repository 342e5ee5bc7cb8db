/*
 * Replaces the tabbed pager of the container with one recycler list, whose adapter comes from
 * getRecyclerViewAdapter.
 */
package com.mobile.tiaa.cref.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.DeactivatableViewPager;

public abstract class BaseOverallSingleContainerFragment extends BaseOverallContainerFragment {

    /**
     * Returns null, since this layout hides the pager and never asks for this adapter.
     */
    @Override
    public PagerAdapter getPagerAdapter(DeactivatableViewPager viewPager){
        return null;
    }

    public abstract RecyclerView.Adapter getRecyclerViewAdapter();

    /**
     * Hides the pager and tab strip and shows the recycler, then sets up the list and installs the
     * subclass adapter.
     */
    @Override
    protected void initializeViewPagerAndSlidingTab() {
        mViewPager.setVisibility(View.GONE);
        mSlidingTabStrip.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        Utils.initRecyclerView(mRecyclerView, getActivity());
        mRecyclerView.setAdapter(getRecyclerViewAdapter());
    }

    /**
     * Delegates unchanged to the container's inflation and binding.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
