/*
 * A HorizontalScrollView that reports every change of scroll position to one optional
 * ScrollListener, set through setScrollListener or the public field.
 */
package com.mobile.tiaa.cref.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ListenableHorizontalScrollView extends HorizontalScrollView
{

    public ScrollListener mScrollListener;

    public ListenableHorizontalScrollView(Context context)
    {
        super(context);
    }

    public ListenableHorizontalScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ListenableHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        // The listener runs before the superclass handling. l and t are the new horizontal and
        // vertical scroll offsets; oldl and oldt are the previous ones.
        if (mScrollListener != null)
        {
            mScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setScrollListener(final ScrollListener scrollListener)
    {
        mScrollListener = scrollListener;
    }

    public interface ScrollListener
    {
        public void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
