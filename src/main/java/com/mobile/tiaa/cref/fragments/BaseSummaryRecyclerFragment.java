/*
 * Base for summary pages shown as a single RecyclerView: onCreateView inflates the layout,
 * prepares the list with Utils.initRecyclerView and attaches the adapter returned by the
 * subclass's getAdapter.
 */
package com.mobile.tiaa.cref.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.utils.Utils;

public abstract class BaseSummaryRecyclerFragment extends BaseFragment{
    protected RecyclerView mRecyclerView;
    protected RecyclerView.Adapter mAdapter;

    @Override
    public String getPageTitle(){
        return "Summary";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.pducts_fragment_performance, container, false);
        mRecyclerView = (RecyclerView)rootview.findViewById(R.id.generic_recycler_view);
        Utils.initRecyclerView(mRecyclerView, getActivity());

        // The adapter is also kept in mAdapter for subclasses.
        mRecyclerView.setAdapter(mAdapter = getAdapter());

        return rootview;
    }

    /**
     * This swaps the adapter on screen without changing mAdapter, which still holds the one from
     * getAdapter; mRecyclerView is null until onCreateView runs.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    protected abstract RecyclerView.Adapter getAdapter();
}
