/*
 * Scroll listener that asks for the next page when the user nears the end of a list. It records
 * the item count seen when the last load finished; the loading flag stays set until the count
 * grows past that, which blocks duplicate requests, and once clear, a request fires when five or
 * fewer items remain below the visible ones.
 */
package com.mobile.tiaa.cref.fragments.Insights;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    int firstVisibleItem;
    int visibleItemCount;
    int totalItemCount;
    private boolean loading = true;
    /**
     * Item count at which the last load finished; mCurrentPage is the last page requested, and the
     * second constructor lets a caller start from a given page.
     */
    private int previousTotal = 0;
    private int mCurrentPage = 1;

    private LinearLayoutManager mLinearLayoutManager;

    public EndlessRecyclerOnScrollListener(final LinearLayoutManager linearLayoutManager) {

        this.mLinearLayoutManager = linearLayoutManager;
    }

    public EndlessRecyclerOnScrollListener(final LinearLayoutManager linearLayoutManager, final int currentPage) {

        this.mLinearLayoutManager = linearLayoutManager;
        mCurrentPage = currentPage;
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {

        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();


        // loading starts true with previousTotal 0, so the first scroll over a filled list only
        // clears the flag and records the count.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }

        // Example: 40 items, 8 visible, first visible at 27 gives 32 <= 32, so the page goes from
        // 1 to 2, onLoadMore(2) runs, and loading then blocks further calls until more items
        // arrive.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + 5)) {
            // End has been reached
            mCurrentPage++;

            onLoadMore(mCurrentPage);

            loading = true;
        }
    }

    public abstract void onLoadMore(final int currentPage);
}
