/*
 * Configures the MaterialRippleLayout library view with fixed ripple settings and adds a flag that
 * turns touch handling off without changing the view's enabled state. While the flag is off, both
 * touch hooks return false, so the view neither intercepts nor consumes touches.
 */
package com.mobile.tiaa.cref.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.balysv.materialripple.MaterialRippleLayout;
import com.mobile.tiaa.cref.R;

/**
 * Class: MaterialRippleButton For: TiaaCrefMobile Description: Wraps the ripple layout functionality with a button style
 * interface.
 */
public class MaterialRippleButton extends MaterialRippleLayout
{
    private boolean mIsEnabled = true;

    public MaterialRippleButton(final Context context)
    {
        super(context);
        init(context);
    }

    public MaterialRippleButton(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public MaterialRippleButton(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        setRippleAlpha(25);
        setRippleColor(context.getResources().getColor(R.color.tiaa_text_color_black));
        // The click fires without waiting for the ripple to finish, hover feedback is on, and the
        // ripple is drawn over the child views.
        setRippleDelayClick(false);
        setRippleHover(true);
        setRippleOverlay(true);
    }

    public void disable()
    {
        mIsEnabled = false;
    }

    public void enable()
    {
        mIsEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event)
    {
        // && short-circuits, so while disabled the superclass is never called and no ripple starts
        // from the touch.
        if (mIsEnabled && super.onInterceptTouchEvent(event))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        if (mIsEnabled && super.onTouchEvent(event))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean performClick()
    {
        return (super.performClick());
    }
}
