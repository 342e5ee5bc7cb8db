/*
 * Supplies the asset class tab page: its title is fixed and getAdapter hands the recycler base
 * class no adapter.
 */
package com.mobile.tiaa.cref.fragments.MutualFunds;

import android.support.v7.widget.RecyclerView;

import com.mobile.tiaa.cref.fragments.BaseSummaryRecyclerFragment;

public class MutualFundAssetClassFragment extends BaseSummaryRecyclerFragment {
    @Override
    protected RecyclerView.Adapter getAdapter() {
        return null;
    }

    @Override
    public String getPageTitle() {
        return "ASSET CLASS";
    }
}
