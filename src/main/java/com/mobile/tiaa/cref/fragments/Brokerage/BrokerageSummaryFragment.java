/*
 * Supplies one tab for the brokerage landing pager, giving BaseSummaryRecyclerFragment a
 * BrokerageSummaryTabAdapter built from the current context.
 */
package com.mobile.tiaa.cref.fragments.Brokerage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.mobile.tiaa.cref.adapters.BrokerageSummaryTabAdapter;
import com.mobile.tiaa.cref.fragments.BaseSummaryRecyclerFragment;

/**
 * Summary tab of a brokerage account, shown in a recycler view.
 */
public class BrokerageSummaryFragment extends BaseSummaryRecyclerFragment
{
    public static BrokerageSummaryFragment newInstance()
    {
        // Sets no arguments, so every instance is identical.
        return new BrokerageSummaryFragment();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState)
    {
        // Only delegates to the base class.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected RecyclerView.Adapter getAdapter()
    {
        // A new adapter is built on each call, using getContext.
        return new BrokerageSummaryTabAdapter(getContext());
    }

}
