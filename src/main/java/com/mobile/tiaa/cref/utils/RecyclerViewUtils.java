/*
 * One helper that gives a list a vertical LinearLayoutManager and a SimpleItemDecoration with no
 * side space and the reduced spacing below each card.
 */
package com.mobile.tiaa.cref.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mobile.tiaa.cref.R;

/**
 * Set-up of the account lists.
 */
public class RecyclerViewUtils {

    private RecyclerViewUtils() {
    }

    /**
     * A vertical list whose cards sit closer together than the default card spacing. The spacing
     * is added once, however often the list is set up again.
     */
    public static void setReducedSpaceRecyclerLayout(RecyclerView recyclerView, Context context) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // A new layout manager replaces the old one on every call, but the search stops at the
        // first SimpleItemDecoration of any spacing, so a list that already has one keeps it
        // unchanged.
        for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
            if (recyclerView.getItemDecorationAt(i) instanceof SimpleItemDecoration) {
                return;
            }
        }
        recyclerView.addItemDecoration(new SimpleItemDecoration(0,
                context.getResources().getDimensionPixelSize(R.dimen.recycler_reduced_spacing), recyclerView));
    }
}
