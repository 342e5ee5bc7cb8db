/*
 * An ObservableScrollView whose interception of touch events from its children can be switched
 * off. When delegated is false, onInterceptTouchEvent returns false, so children keep their touch
 * streams; onTouchEvent is not overridden and behaves as in the parent class.
 */
package com.mobile.tiaa.cref.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

public class CustomObservableScrollView extends ObservableScrollView
{
    private boolean delegated = true;

    public CustomObservableScrollView(Context context)
    {
        super(context);
    }

    public CustomObservableScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomObservableScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (delegated)
        {
            return super.onInterceptTouchEvent(ev);
        }
        else
        {
            // delegated is false on this branch, so this always returns false.
            return delegated;
        }
    }

    public void setDelegated(boolean enabled)
    {
        delegated = enabled;
    }
}
