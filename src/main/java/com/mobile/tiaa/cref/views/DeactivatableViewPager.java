/*
 * A ViewPager whose swiping can be turned off. When disabled, both touch methods return false, so
 * gestures neither are intercepted from children nor change the page. Changing pages from code
 * through ViewPager's own methods is not affected.
 */
package com.mobile.tiaa.cref.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DeactivatableViewPager extends ViewPager
{
    private boolean isPagingEnabled = true;

    public DeactivatableViewPager(Context context)
    {
        super(context);
    }

    public DeactivatableViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (isPagingEnabled)
        {
            return super.onInterceptTouchEvent(ev);
        }
        // Returning false leaves child views free to handle the gesture.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (isPagingEnabled)
        {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    public void setIsPagingEnabled(boolean isIt)
    {
        isPagingEnabled = isIt;
    }
}
