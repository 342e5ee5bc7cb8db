/*
 * Reports a scroll offset measured from the top of a header area above the first row, so that a
 * header drawn over the list can move with it. setAdjustedHeight has to be called first: the field
 * starts at zero, and until it is set the offset leaves the header out.
 */
package com.mobile.tiaa.cref.views;

import android.content.Context;
import android.util.AttributeSet;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

/**
 * Observable list whose first row is pushed down by a header area (an item decoration of
 * setAdjustedHeight pixels, see ObservableUtils). The scroll position counts that area, so the
 * header above the list can follow the list's scroll exactly.
 */
public class TIAAObservableRecyclerView extends ObservableRecyclerView {

    private int mAdjustedHeight;

    public TIAAObservableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Height of the header area above the first row. */
    public void setAdjustedHeight(int adjustedHeight) {
        mAdjustedHeight = adjustedHeight;
    }

    /**
     * While the first row is on screen the position is read from it: the header area scrolled
     * away so far. Further down it is never less than the whole header area.
     */
    @Override
    public int getCurrentScrollY() {
        if (getChildCount() > 0 && getChildAdapterPosition(getChildAt(0)) == 0) {
            // Example: padding 0, header 200 and the first row's top at 150 give 50. A row top of
            // 220, pulled down past rest, gives -20, which is clamped to 0.
            return Math.max(0, getPaddingTop() + mAdjustedHeight - getChildAt(0).getTop());
        }
        return Math.max(super.getCurrentScrollY(), mAdjustedHeight);
    }
}
