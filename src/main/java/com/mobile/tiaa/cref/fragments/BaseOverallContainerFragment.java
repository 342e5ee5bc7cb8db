package com.mobile.tiaa.cref.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.views.AccountHeaderLayout;
import com.mobile.tiaa.cref.views.DeactivatableViewPager;
import com.mobile.tiaa.cref.views.TIAATabLayout;

/**
 * Lays out an account header above either a tabbed pager or a plain recycler list inside a
 * coordinator layout. onCreateView inflates the container and initializeAllElements binds all four
 * views, posts the scrolling behaviour for the pager and then calls
 * initializeViewPagerAndSlidingTab, which subclasses override to pick pager or list. The setters
 * pass header name, balance, date and info-click handler to the header view. Back presses pop the
 * child fragment back stack first, and pullUpView shows a fragment in the pull-up container via
 * the activity's fragment manager.
 */
public abstract class BaseOverallContainerFragment extends BaseFragment {
    protected AccountHeaderLayout       mAccountHeaderLayout;
    protected DeactivatableViewPager    mViewPager;
    protected TIAATabLayout mSlidingTabStrip;
    protected RecyclerView              mRecyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_overall_container, container, false);
        initializeAllElements(view);
        return view;
    }

    protected void initializeAllElements(View view){
        mAccountHeaderLayout = (AccountHeaderLayout) view.findViewById(R.id.container_account_header);
        mViewPager = (DeactivatableViewPager) view.findViewById(R.id.container_view_pager);
        mSlidingTabStrip = (TIAATabLayout) view.findViewById(R.id.container_tab_strip);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.container_recycler_view);
        // Posted so it runs after the view is attached; the cast requires the pager's layout
        // params to be CoordinatorLayout.LayoutParams, and requestLayout makes the new behaviour
        // take effect.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                ((CoordinatorLayout.LayoutParams)mViewPager.getLayoutParams()).setBehavior(new AppBarLayout.ScrollingViewBehavior());
                mViewPager.requestLayout();
            }
        });
        // Runs after all four views are bound, so overrides can use or hide any of them.
        initializeViewPagerAndSlidingTab();
    }

    @Override
    public boolean onBackPressed() {
        FragmentManager fm = getChildFragmentManager();
        // Returns true only when a child entry was popped, so the caller handles the back press
        // otherwise.
        if(fm != null && fm.getBackStackEntryCount()>0) {
            disableRotate();
            fm.popBackStack();
            return true;
        }
        return false;
    }

    /**
     * Removes any fragment of the same class from the activity's manager, stopping at the first
     * match, then replaces the pull-up container and adds the transaction to the back stack under
     * the class's simple name.
     */
    public void pullUpView(BasePullUpFragment innerFragment){
        if(getActivity().getSupportFragmentManager().getFragments() != null
                && getActivity().getSupportFragmentManager().getFragments().size() > 0){
            for(Fragment fragment : getActivity().getSupportFragmentManager().getFragments()){
                if(fragment != null && fragment.getClass() == innerFragment.getClass()){
                    getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                    break;
                }
            }
        }
        if(innerFragment != null){
            getActivity()
                    .getSupportFragmentManager().beginTransaction()
                    .replace(R.id.pull_up_fragment_container, innerFragment, innerFragment.getClass().getSimpleName())
                    .addToBackStack(innerFragment.getClass().getSimpleName()).commit();
        }
    }

    protected void initializeViewPagerAndSlidingTab(){
        // The adapter comes from the subclass hook and is set before setupWithViewPager, which
        // builds the tabs from it.
        mViewPager.setAdapter(getPagerAdapter(mViewPager));
        mSlidingTabStrip.setTabGravity(TabLayout.GRAVITY_FILL);
        // The first color is for unselected tabs and the second for the selected tab.
        mSlidingTabStrip.setTabTextColors(ContextCompat.getColor(getContext(), R.color.tiaa_grey_unselected_tab_color), ContextCompat.getColor(getContext(), R.color.text_color_white));
        mSlidingTabStrip.setupWithViewPager(mViewPager);
    }

    public abstract PagerAdapter getPagerAdapter(DeactivatableViewPager viewpager);

    protected void setAccountHeader(CharSequence accountName){
        mAccountHeaderLayout.setHeaderText(accountName);
    }

    protected void setAccountBalance(CharSequence accountBalance){
        mAccountHeaderLayout.setBalanceText(accountBalance);
    }

    protected void setAsOfDate(String dateLeftPart, String dateRightPart){
        mAccountHeaderLayout.setAsOfDateText(dateLeftPart, dateRightPart);
    }

    protected void setInfoClickListener(View.OnClickListener listener){
        mAccountHeaderLayout.setInfoButtonOnClickListener(listener);
    }
}
