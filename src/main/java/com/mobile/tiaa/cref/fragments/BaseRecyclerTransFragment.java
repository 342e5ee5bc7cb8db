/*
 * Base for transaction list pages. onCreateView inflates a recycler layout, prepares the list with
 * Utils.initRecyclerView, and attaches the adapter and the indicator click listener that
 * subclasses supply through the two abstract factories. A "recent" indicator bar sits in the same
 * layout, and callers can show or hide it through setRecentIndicatorVisible.
 */
package com.mobile.tiaa.cref.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.utils.SimpleItemDecoration;
import com.mobile.tiaa.cref.utils.Utils;

public abstract class BaseRecyclerTransFragment extends BaseFragment {
    protected RecyclerView mObservableRecyclerView;
    protected LinearLayout mRecentIndicator;
    protected RecyclerView.Adapter mAdapter;

    @Override
    public String getPageTitle() {
        return "Transactions";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trans_recycler_fragment, container, false);

        mObservableRecyclerView = (RecyclerView) view.findViewById(R.id.generic_recycler_view);
        Utils.initRecyclerView(mObservableRecyclerView, getActivity());

        mRecentIndicator = (LinearLayout) view.findViewById(R.id.recent_indicator);
        TextView indicatorText = (TextView) view.findViewById(R.id.recent_indicator_label);
        indicatorText.setTypeface(MainActivity.appFont_Bold);
        // The listener comes from the subclass and is requested again each time the view is
        // created.
        mRecentIndicator.setOnClickListener(getOnclickListenerForRecentIndicator());

        // getAdapter is called once per view creation, and its result is also kept in mAdapter so
        // subclasses can reach the adapter that is on screen.
        mObservableRecyclerView.setAdapter(mAdapter = getAdapter());
        mObservableRecyclerView.addItemDecoration(
                new SimpleItemDecoration(
                        0,
                        getActivity().getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin_small),
                        mObservableRecyclerView
                ));
        return view;
    }

    protected abstract View.OnClickListener getOnclickListenerForRecentIndicator();

    protected abstract RecyclerView.Adapter getAdapter();

    public void setRecentIndicatorVisible(boolean isVisible) {
        // Before onCreateView the indicator is null and the request is dropped; it is not stored
        // and applied later.
        if(mRecentIndicator != null) {
            if (!isVisible) {
                mRecentIndicator.setVisibility(View.GONE);
            } else {
                mRecentIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

}
