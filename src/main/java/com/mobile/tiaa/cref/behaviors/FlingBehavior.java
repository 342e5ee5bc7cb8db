/*
 * Changes how the app bar reacts to flings that come from a RecyclerView: such a fling is reported
 * to the standard behavior as consumed unless it moves toward the list start while the list sits
 * at its top. Flings from other targets pass through unchanged. The direction of the latest
 * pre-scroll is also recorded.
 */
package com.mobile.tiaa.cref.behaviors;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class FlingBehavior extends AppBarLayout.Behavior {
    private final static int TOP_CHILD_FLING_THRESHOLD = 3;
    private boolean isPositive;

    public FlingBehavior() {
        super();
    }

    /**
     * The two-argument constructor lets the behavior be set from a layout attribute.
     */
    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX,
                                 float velocityY, boolean consumed) {
        if (target instanceof RecyclerView) {
            // Let the app bar expand only on an upward fling when the list is already at its top
            RecyclerView rv = (RecyclerView) target;
            // Example: velocityY -1500 at scroll offset 0 gives false, so the fling reaches the
            // app bar; the same fling at offset 300, or any positive velocity, gives true.
            consumed = (velocityY > 0 || (rv.computeVerticalScrollOffset() > 0));
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);

    }


    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx,
                                  int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // True when the latest pre-scroll moved content toward its end.
        isPositive = dy > 0;
    }
}
