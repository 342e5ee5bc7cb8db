/*
 * RecyclerView asks getItemOffsets for every row as it lays it out. The offsets come from two
 * fixed pixel sizes and from whether the row is the adapter's last item.
 */
package com.mobile.tiaa.cref.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing around the rows of a list: the horizontal space on both sides of every row, the
 * vertical space between rows (not below the last one).
 */
public class SimpleItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpace;
    private final int mVerticalSpace;
    private final RecyclerView mRecyclerView;

    public SimpleItemDecoration(int horizontalSpace, int verticalSpace, RecyclerView recyclerView) {
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
        mRecyclerView = recyclerView;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The item count comes from the list given to the constructor, not from parent; with no
        // adapter set, no row counts as last. A row without an adapter position (-1) also gets the
        // full spacing.
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        boolean last = adapter != null && position == adapter.getItemCount() - 1;
        outRect.set(mHorizontalSpace, 0, mHorizontalSpace, last ? 0 : mVerticalSpace);
    }
}
