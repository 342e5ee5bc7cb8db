/*
 * Shows an asset list in a recycler view whose scroll position can be tracked and set by an
 * enclosing fragment. onCreate reads two data flags from the arguments, and onCreateView inflates
 * the list, installs the subclass adapter and posts the spacing setup that makes the list scroll
 * the whole window. startTracking makes the parent fragment the scroll listener when it implements
 * ObservableScrollViewCallbacks, and stopTracking detaches it. getScrollDistance and
 * setScrollDistance read and apply the list's vertical offset so it can be kept in step with other
 * pages.
 */
package com.mobile.tiaa.cref.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.utils.ObservableUtils;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.TIAAObservableRecyclerView;

public abstract class BaseAssetFragment extends BaseFragment {
    protected LinearLayout                mRecentIndicator;
    /**
     * Both flags default to false and are set only from the fragment arguments in onCreate.
     */
    protected boolean           mHasBalanceData = false;
    protected boolean           mHasLastData    = false;
    protected TIAAObservableRecyclerView mObservableRecyclerView;
    protected RecyclerView.Adapter       mAdapter;
    /**
     * The decoration returned by the last posted setup; it is passed back in on later runs instead
     * of starting from none.
     */
    protected ObservableUtils.SpacesItemDecoration mItemDecoration;

    protected abstract RecyclerView.Adapter getAdapter();

    @Override
    public String getPageTitle() {
        return "Asset Class";
    }

    /**
     * Default click handler for the recent indicator; returning null leaves it without a click
     * action.
     */
    protected View.OnClickListener getOnclickListenerForRecentIndicator() {
        return null;
    }

    public int getScrollDistance() {
        // Returns 0 before the recycler view exists.
        return (mObservableRecyclerView != null) ? mObservableRecyclerView.getCurrentScrollY() : 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mHasBalanceData = args.getBoolean("balanceDataArg", false);
            mHasLastData = args.getBoolean("sinceChangedDataArg", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View     view                 = inflater.inflate(R.layout.asset_recycler_frag, container, false);
        TextView recentIndicatorLabel;

        mObservableRecyclerView = (TIAAObservableRecyclerView) view.findViewById(R.id.generic_recycler_view);
        Utils.initRecyclerView(mObservableRecyclerView, getActivity());
        mRecentIndicator = (LinearLayout) view.findViewById(R.id.recent_indicator);
        recentIndicatorLabel = (TextView) view.findViewById(R.id.recent_indicator_label);
        recentIndicatorLabel.setTypeface(MainActivity.appFont_Bold);

        mRecentIndicator.setOnClickListener(getOnclickListenerForRecentIndicator());

        // The adapter is kept in mAdapter as well as installed, so subclasses can reach it later.
        mObservableRecyclerView.setAdapter(mAdapter = getAdapter());

        // First setup starts with no decoration; the posted result is stored in mItemDecoration.
        updateItemDecoration(null);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setScrollDistance(int scrollVerticallyDistance) {
        // Does nothing before the view is created.
        if (mObservableRecyclerView != null) {
            mObservableRecyclerView.scrollVerticallyTo(scrollVerticallyDistance);
        }
    }

    /**
     * Works only when the parent fragment's view exists: touches are intercepted by the parent's
     * container view, and the parent becomes the scroll listener only if it implements
     * ObservableScrollViewCallbacks.
     */
    public void startTracking() {
        Fragment parentFragment = getParentFragment();
        ViewGroup parentView;
        if (parentFragment != null) {
            parentView = (ViewGroup) parentFragment.getView();
            if (parentView != null) {
                mObservableRecyclerView.setTouchInterceptionViewGroup((ViewGroup) parentView.findViewById(R.id.container));
                if (parentFragment instanceof ObservableScrollViewCallbacks) {
                    mObservableRecyclerView.setScrollViewCallbacks((ObservableScrollViewCallbacks) parentFragment);
                }
            }
        }
    }

    public void stopTracking() {
        if (mObservableRecyclerView != null) {
            // Removing the callbacks stops this list's scrolling from driving the parent's header.
            mObservableRecyclerView.setScrollViewCallbacks(null);
        }
    }
    /**
     * Re-runs the spacing setup with the stored decoration; nothing happens until a first setup
     * has finished.
     */
    public void updateItemDecoration(){
        if(mItemDecoration != null){
            updateItemDecoration(mItemDecoration);
        }
    }
    public void updateItemDecoration(final ObservableUtils.SpacesItemDecoration itemDecoration){
        // Posted to the recycler's message queue so it runs on the UI thread after the pending
        // layout, and the activity is cast to MainActivity at that time.
        mObservableRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mItemDecoration = ObservableUtils.enableFullWindowScrollingWithRecyclerView(mObservableRecyclerView, ((MainActivity) getActivity()), true, mHasLastData, true, itemDecoration);
            }
        });
    }
}
