/*
 * A RecyclerView whose touch handling can be turned off. When disabled, it neither intercepts nor
 * consumes touch events and drops its children's disallow-intercept requests. Nested scrolling is
 * switched together with the flag.
 */
package com.mobile.tiaa.cref.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DeactivatableRecyclerView extends RecyclerView
{
    private boolean isPagingEnabled = true;

    public DeactivatableRecyclerView(Context context)
    {
        super(context);
    }

    public DeactivatableRecyclerView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DeactivatableRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (isPagingEnabled)
        {
            return super.onInterceptTouchEvent(ev);
        }
        // Returning false leaves the touches with the children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (isPagingEnabled)
        {
            return super.onTouchEvent(ev);
        }
        // Returning false means the touch is not consumed here, so the view does not scroll.
        return false;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept)
    {
        // When disabled, the request is not passed up to the parent views either, since the super
        // call is what forwards it.
        if (isPagingEnabled)
        {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }

    }

    public void setIsPagingEnabled(boolean isIt)
    {
        isPagingEnabled = isIt;

        // Nested scrolling follows the flag, so a disabled list also stops taking part in nested
        // scrolling with its parents.
        if (!isPagingEnabled)
        {
            setNestedScrollingEnabled(false);
        }
        else
        {
            setNestedScrollingEnabled(true);
        }

    }
}
