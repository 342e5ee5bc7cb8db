/*
 * Fetches the weekly market updates with one request and lists them. Pull-to-refresh is switched
 * off, so no further request is made. The callback stores the list in TiaaCrefDataHandler, where
 * the weekly detail screen reads items by position, and builds the adapter. When the view is
 * rebuilt after data has arrived, the retained adapter is reattached without a new request.
 */
package com.mobile.tiaa.cref.fragments.Insights;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.InsightNewsAdapter;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.InsightNewsHolder;

public class InsightsWeeklyUpdatesFragment extends BaseFragment implements EventCallbackListener {

    RecyclerView mRecyclerView;

    TextView mInfoText;

    InsightNewsHolder insightNewsHolder;

    InsightNewsAdapter mAdapter;

    LinearLayoutManager mLayoutManager;

    @Override
    public String getPageTitle() {
        return "Market Insights";
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup, @Nullable Bundle paramBundle) {
        View rootView = paramLayoutInflater.inflate(R.layout.insight_news_fragment, paramViewGroup, false);

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // The layout is shared with the news list, but no refresh listener is set here, so the
        // pull gesture is disabled.
        swipeRefreshLayout.setEnabled(false);

        // mAdapter stays null until a successful response, so a view rebuilt before then shows the
        // fetching text and requests again.
        if(mAdapter == null) {
            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.generic_recycler_view);
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mInfoText = (TextView) rootView.findViewById(R.id.info_text);
            mInfoText.setTypeface(MainActivity.appFont_medium);
            mInfoText.setText("Fetching weekly updates...");
            mInfoText.setVisibility(View.VISIBLE);

            insightNewsHolder = new InsightNewsHolder();
            executeMediaWeeklyMarketUpdates(this, insightNewsHolder, true);
            return rootView;
        } else {
            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.generic_recycler_view);
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);
            // Reattaches the adapter built by the earlier response, so the list shows again
            // without a new request.
            mRecyclerView.setAdapter(mAdapter);
            return rootView;
        }
    }

    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS paramSTATUS, String paramString, Object serviceObj, REQUEST.REQ_ID serviceID) {
        if (serviceID == REQUEST.REQ_ID.GET_INSIGHT_WEEKLY_UPDATES) {
            // On failure the info text changes to the error and stays visible; since refresh is
            // disabled, only a rebuilt view with no adapter requests again.
            if (paramSTATUS != HttpsConnectionManager.STATUS.DID_SUCCEED) {
                mInfoText.setText("Error fetching Weekly Market Updates...");
                mInfoText.setVisibility(View.VISIBLE);
                return;
            }
            mInfoText.setVisibility(View.GONE);

            InsightNewsHolder newsHolder = (InsightNewsHolder) serviceObj;

            // Stored before the adapter is built, so the detail screen's index into the stored
            // list matches the tapped row's position.
            TiaaCrefDataHandler.getInstance().setWeeklyNews(newsHolder.getWeeklyMarketUpdateList());
            mAdapter = new InsightNewsAdapter(newsHolder.getWeeklyMarketUpdateList(), this, true);
            mRecyclerView.setAdapter(mAdapter);
        }
    }
}
