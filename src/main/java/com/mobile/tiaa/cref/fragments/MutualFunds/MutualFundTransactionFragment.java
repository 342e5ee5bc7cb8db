/*
 * Shows the transactions tab of a mutual fund account, fed from the pending/history cache in
 * TiaaCrefDataHandler, keyed by the current plan's account number. getAdapter builds the adapter
 * from the cached entry when one exists, or an empty adapter while data is still loading.
 * OnDataUpdate is called by MutualFundsAccountsFragment once replies arrive, and refreshes the
 * adapter from the cache. A three-value DataState records loading, loaded or empty, and decides
 * whether the loading card shows and whether it carries the no-transactions message.
 */
package com.mobile.tiaa.cref.fragments.MutualFunds;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.MutualFundAccountTransactionAdapter;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseSummaryRecyclerFragment;
import com.mobile.tiaa.cref.model.MutualFundPendingHistoryContainer;

import java.util.HashMap;

public class MutualFundTransactionFragment extends BaseSummaryRecyclerFragment {
    private static final String NO_TRANSACTIONS = "You have no transactions available at this time.";
    MutualFundAccountTransactionAdapter mAdapter = null;
    /**
     * Starts as LOADING. LOADED hides the loading card, LOADING and NO_ITEMS keep it visible, and
     * NO_ITEMS also swaps in the no-transactions message.
     */
    private DataState isDataLoaded = DataState.LOADING;
    private CardView mLoadingCard = null;

    /**
     * Starts from LOADED and drops to NO_ITEMS only when an existing adapter still has no rows
     * after the refresh. With no cache entry for the current account, the adapter keeps its old
     * rows.
     */
    public void OnDataUpdate() {
        isDataLoaded = DataState.LOADED;
        if (mAdapter != null) {
            HashMap<String, MutualFundPendingHistoryContainer> mfdata = TiaaCrefDataHandler.getInstance().getMfPendingHistoryCache();
            if (mfdata.containsKey(TiaaCrefDataHandler.getInstance().getCurrentPlan().getAccountNumber())) {
                MutualFundPendingHistoryContainer cachedPlan = mfdata.get(TiaaCrefDataHandler.getInstance().getCurrentPlan().getAccountNumber());
                mAdapter.UpdateDataSet(cachedPlan.getMfAccount(), cachedPlan.getmPendingTransactions());
            }
            if (!mAdapter.hasData()) {
                isDataLoaded = DataState.NO_ITEMS;
            }
        }
        // The card is null before onCreateView; in that case only the state is kept, and onResume
        // applies it later.
        if (mLoadingCard != null) {
            if (isDataLoaded != DataState.LOADED) {
                mLoadingCard.setVisibility(View.VISIBLE);
                ((TextView) mLoadingCard.findViewById(R.id.loading_info)).setText(NO_TRANSACTIONS);
            } else {
                mLoadingCard.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        MutualFundPendingHistoryContainer cachedPlan;
        HashMap<String, MutualFundPendingHistoryContainer> mfdata = TiaaCrefDataHandler.getInstance().getMfPendingHistoryCache();
        // Builds from the cache only when the cache, the current plan and an entry for its account
        // number all exist. Otherwise an empty adapter is returned and the state stays LOADING
        // until OnDataUpdate runs.
        if (mfdata != null && TiaaCrefDataHandler.getInstance().getCurrentPlan() != null && mfdata.containsKey(TiaaCrefDataHandler.getInstance().getCurrentPlan().getAccountNumber())) {
            cachedPlan = mfdata.get(TiaaCrefDataHandler.getInstance().getCurrentPlan().getAccountNumber());
            mAdapter = new MutualFundAccountTransactionAdapter(cachedPlan.getMfAccount(), cachedPlan.getmPendingTransactions(), getActivity());
            if (!mAdapter.hasData()) {
                isDataLoaded = DataState.NO_ITEMS;
                // When the adapter is built before the view exists, onResume sets the card text
                // later from the NO_ITEMS state.
                if (mLoadingCard != null) {
                    ((TextView) mLoadingCard.findViewById(R.id.loading_info)).setText(NO_TRANSACTIONS);
                }
            } else {
                isDataLoaded = DataState.LOADED;
            }
        } else {
            mAdapter = new MutualFundAccountTransactionAdapter(null, null, getActivity());
            isDataLoaded = DataState.LOADING;
        }
        return mAdapter;
    }

    @Override
    public String getPageTitle() {
        return "Transactions";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        mLoadingCard = (CardView) v.findViewById(R.id.loading_card);
        ((TextView) mLoadingCard.findViewById(R.id.loading_info)).setTypeface(MainActivity.appFont_medium);
        // Reads mAdapter, so getAdapter must have run by this point; when the adapter has rows,
        // the card keeps its layout visibility.
        if (!mAdapter.hasData()) {
            mLoadingCard.setVisibility(View.VISIBLE);
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isDataLoaded == DataState.LOADED) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            mLoadingCard.setVisibility(View.GONE);
        } else {
            mLoadingCard.setVisibility(View.VISIBLE);
            if (isDataLoaded == DataState.NO_ITEMS) {
                ((TextView) mLoadingCard.findViewById(R.id.loading_info)).setText(NO_TRANSACTIONS);
            }
        }
    }

    private enum DataState {
        LOADING,
        LOADED,
        NO_ITEMS
    }
}
