/*
 * Shows market news as a paged list. Each page is requested with executeInsightNewsTask and
 * arrives in onReceiveEventCallback. The first successful response creates the adapter around the
 * returned list, and later pages are appended to it. insightNewsHolder is the one request object.
 * Its page number is set by the scroll listener, by refreshNews and by onLoadMoreNewsForChild just
 * before each request. Tapping an item fetches its detail once and then opens the detail screen.
 * That screen uses currentItemIndex, because the detail callback does not carry the position.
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
import com.mobile.tiaa.cref.model.InsightNews;
import com.mobile.tiaa.cref.model.InsightNewsDetail;
import com.mobile.tiaa.cref.model.InsightNewsHolder;
import com.mobile.tiaa.cref.utils.NullChecker;

public class InsightNewsFragment extends BaseFragment implements EventCallbackListener {

    RecyclerView mRecyclerView;

    TextView mErrorText;

    SwipeRefreshLayout mPullToRefreshLayout;

    InsightNewsAdapter mAdapter;

    LinearLayoutManager mLayoutManager;

    /**
     * Reused for every page request; its page number is the only paging state this fragment keeps.
     */
    InsightNewsHolder insightNewsHolder;

    /**
     * First page number; refreshNews resets the holder and the scroll listener to it.
     */
    int pageCounter = 1;

    /**
     * Position of the last tapped item, read again when the detail response arrives; stays -1
     * until the first tap.
     */
    int currentItemIndex = -1;

    @Override
    public String getPageTitle() {
        return "Market News";
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup, @Nullable Bundle paramBundle) {

        View rootView = paramLayoutInflater.inflate(R.layout.insight_news_fragment, paramViewGroup, false);

        // mAdapter is a fragment field that outlives the view, and it stays null until the first
        // successful news response. If the view is rebuilt before that response, this branch runs
        // again and repeats the first-page request.
        if (mAdapter == null) {
            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.generic_recycler_view);
            mRecyclerView.setHasFixedSize(true);

            mErrorText = (TextView) rootView.findViewById(R.id.info_text);
            mErrorText.setTypeface(MainActivity.appFont_medium);

            //Enables the pull to refresh listener.
            mPullToRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

            mPullToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refresh starts again from the first page and replaces the loaded items.
                    refreshNews();
                }
            });

            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);

            /*
            * Handle the pagination component *
            * */
            mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int current_page) {
                    // The listener supplies the page to load; it is written into the shared holder
                    // before the request so the request carries it.
                    insightNewsHolder.setPageNumber(current_page);
                    executeInsightNewsTask(InsightNewsFragment.this, insightNewsHolder, true);
                }
            });

            // The holder is created only on this path. The else branch, refreshNews and
            // onLoadMoreNewsForChild all rely on it already existing.
            insightNewsHolder = new InsightNewsHolder();
            insightNewsHolder.setPageNumber(pageCounter);
            executeInsightNewsTask(this, insightNewsHolder, false);

        } else {
            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.generic_recycler_view);
            mRecyclerView.setHasFixedSize(true);

            mErrorText = (TextView) rootView.findViewById(R.id.info_text);
            mErrorText.setTypeface(MainActivity.appFont_medium);

            mPullToRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
            mPullToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshNews();
                }
            });

            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);

            // Passes the last requested page number so that scrolling continues from the page
            // already loaded rather than from the first one.
            mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager, insightNewsHolder.getPageNumber()) {
                @Override
                public void onLoadMore(int current_page) {
                    insightNewsHolder.setPageNumber(current_page);
                    executeInsightNewsTask(InsightNewsFragment.this, insightNewsHolder, true);
                }
            });

            // Reattaching the retained adapter shows the items already loaded without a new
            // request.
            mRecyclerView.setAdapter(mAdapter);
        }
        return rootView;
    }

    /**
     * Clears the adapter's list in place before requesting the first page again. The response then
     * takes the append branch, so without this clear the old items would stay ahead of the
     * refreshed ones.
     */
    private void refreshNews() {
        if (mAdapter != null) {
            mAdapter.getInsightNewsArrayList().clear();
            mAdapter.notifyDataSetChanged();
        }
        insightNewsHolder.setPageNumber(pageCounter);
        // A new scroll listener counts the pages again from the first one.
        mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager, pageCounter) {
            @Override
            public void onLoadMore(int current_page) {
                insightNewsHolder.setPageNumber(current_page);
                executeInsightNewsTask(InsightNewsFragment.this, insightNewsHolder, true);
            }
        });
        executeInsightNewsTask(InsightNewsFragment.this, insightNewsHolder, true);
    }

    /**
     * Requests the next page, for example page 3 becomes page 4. It passes the given fragment
     * where this fragment normally passes itself, so that fragment receives the response.
     */
    public void onLoadMoreNewsForChild(BaseFragment mainInsightsBaseFragment) {
        insightNewsHolder.setPageNumber(insightNewsHolder.getPageNumber() + 1);
        executeInsightNewsTask(mainInsightsBaseFragment, insightNewsHolder, false);
    }

    /**
     * The position is stored because the detail callback only receives the service object. On a
     * tap with no detail, a detail object built from the document ID is attached to the item and
     * requested; otherwise the detail screen opens right away.
     */
    public void onNewsItemClick(int position) {
        currentItemIndex = position;
        InsightNews insightNews = (InsightNews) mAdapter.getInsightNewsArrayList().get(position);

        if (NullChecker.isNullOrEmpty(insightNews.getNewsDetail())) {
            insightNews.setNewsDetail(new InsightNewsDetail(insightNews.getDocumentID()));
            executeInsightNewsDetailTask(this, insightNews.getNewsDetail());
        }
        else
            startInsightsMODNewsDetailFragment(currentItemIndex, this);
    }

    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS paramSTATUS, String paramString,
                                       Object serviceObj, REQUEST.REQ_ID serviceID) {
        // The error text is hidden at the start of every news response. On failure the method
        // returns before touching the adapter, so items already loaded stay on screen.
        if (serviceID == REQUEST.REQ_ID.GET_INSIGHT_NEWS) {
            mErrorText.setVisibility(View.GONE);
            if (paramSTATUS != HttpsConnectionManager.STATUS.DID_SUCCEED) {
                stopLoading();
                mErrorText.setText("Error fetching Market Snapshot...");
                mErrorText.setVisibility(View.VISIBLE);
                return;
            }

            InsightNewsHolder newsHolder = (InsightNewsHolder) serviceObj;

            // The first page becomes the adapter's list as it is. Later pages are appended to that
            // same list, and the list is shared with TiaaCrefDataHandler, where the article screen
            // reads it, from the first page on.
            if (mAdapter == null) {
                mAdapter = new InsightNewsAdapter(newsHolder.getInsightNewsList(), this, false);
                TiaaCrefDataHandler.getInstance().setMODNews(mAdapter.getInsightNewsArrayList());
                mRecyclerView.setAdapter(mAdapter);
            } else {
                stopLoading();
                mAdapter.getInsightNewsArrayList().addAll(newsHolder.getInsightNewsList());
                TiaaCrefDataHandler.getInstance().setMODNews(mAdapter.getInsightNewsArrayList());
                mAdapter.notifyDataSetChanged();
            }
            // Ends the pull-to-refresh spinner once the new items are in place.
            mPullToRefreshLayout.setRefreshing(false);

        } else if (serviceID == REQUEST.REQ_ID.GET_INSIGHT_NEWS_DETAIL) {
            // The detail screen opens at currentItemIndex only when the detail request succeeded;
            // otherwise an error dialog is shown.
            stopLoading();
            if(paramSTATUS == HttpsConnectionManager.STATUS.DID_SUCCEED)
                startInsightsMODNewsDetailFragment(currentItemIndex, this);
            else
                ((MainActivity)getActivity()).showErrorMessageDialog("Unexpected error has occurred. Please try again.", Integer.valueOf(R.string.error_apologies));
        }
    }
}
