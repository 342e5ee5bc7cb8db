/*
 * Transaction list base that builds its own view instead of the parent's, using a recycler layout
 * with a loading card. onCreateView attaches the subclass's adapter, shows an optional title from
 * getListTitle, then calls onLoadingStatusUpdated so the card matches isLoading. Subclasses change
 * isLoading and call onLoadingStatusUpdated again to move between the loading, loaded and empty
 * states.
 */
package com.mobile.tiaa.cref.fragments;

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
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

public abstract class BaseTransactionFragment extends BaseRecyclerTransFragment {
    /**
     * Starts as LOADING, so a new view shows the loading card until a subclass reports another
     * state.
     */
    protected DataState isLoading = DataState.LOADING;
    /**
     * This field hides BaseRecyclerTransFragment's mAdapter. The parent's onCreateView is not
     * called, so the parent's recycler, adapter and recent indicator fields stay null, and
     * setRecentIndicatorVisible has no effect.
     */
    protected RecyclerView.Adapter mAdapter;

    private TextView mLoadingText;
    private CardView mLoadingCard;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pducts_fragment_performance, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.generic_recycler_view);
        mLoadingCard = (CardView) view.findViewById(R.id.loading_card);
        mLoadingText = (TextView) mLoadingCard.findViewById(R.id.loading_info);
        mLoadingText.setTypeface(MainActivity.appFont_medium);

        Utils.initRecyclerView(recyclerView, getActivity());
        recyclerView.setAdapter(mAdapter = getAdapter());

        String listTitle;
        // The title view is shown only when getListTitle returns a non-null, non-empty string;
        // otherwise it keeps the visibility set in the layout.
        if(!NullChecker.isNullOrEmpty(listTitle = getListTitle())){
            TextView listTitleView = (TextView) view.findViewById(R.id.list_title);
            listTitleView.setVisibility(View.VISIBLE);
            listTitleView.setTypeface(MainActivity.appFont_Bold);
            listTitleView.setText(listTitle);
        }

        onLoadingStatusUpdated();
        return view;
    }

    protected abstract String getListTitle();

    @Override
    protected abstract RecyclerView.Adapter getAdapter();

    @Override
    public String getPageTitle() {
        return "Transactions";
    }

    protected void onLoadingStatusUpdated(){
        // Before onCreateView the card is null and nothing changes, but onCreateView calls this
        // method, so a state set earlier still shows once the view exists.
        if(mLoadingCard != null) {
            if (isLoading == DataState.LOADING) {
                mLoadingCard.setVisibility(View.VISIBLE);
            } else if(isLoading == DataState.LOADED) {
                mLoadingCard.setVisibility(View.GONE);
            } else {
                mLoadingCard.setVisibility(View.VISIBLE);
                mLoadingText.setText("You have no transactions available at this time.");
            }
        }
    }

    public enum DataState {
        LOADING, LOADED, NO_ITEMS
    }
}
