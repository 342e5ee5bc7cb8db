/*
 * Builds on PagerSlidingTabStrip to apply the app's tab styling when the strip is constructed, and
 * adds a switch that blocks tab selection. Every constructor ends in the three-argument one, which
 * calls init after the superclass constructor. init records the superclass's horizontal tab
 * padding before setShouldExpand(true) sets it to zero, so the saved value can be restored when
 * expansion is turned off. setDisabled sets a flag that onInterceptTouchEvent reads on each touch.
 */
package com.mobile.tiaa.cref.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.astuetz.PagerSlidingTabStrip;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;

/**
 * A compound view that extends PagerSlidingTabStrip and includes additional controls to disable
 * pagination.
 *
 */
@SuppressWarnings("unused")
public class TIAAPagerSlidingTabStrip extends PagerSlidingTabStrip {

    private static final int[] ATTRS = {
            android.R.attr.textSize,
            android.R.attr.textColor
    };

    private boolean disabled = false;
    /**
     * Starts at 24 but is replaced in init by the superclass's own tab padding.
     */
    private int defaultTabPadding = 24;

    public TIAAPagerSlidingTabStrip(Context context) {
        this(context, (AttributeSet) null);
    }

    public TIAAPagerSlidingTabStrip(Context context, ViewPager viewPager) {
        this(context, (AttributeSet) null);
        setViewPager(viewPager);
    }

    public TIAAPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TIAAPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {

        // Must run before setShouldExpand(true) below, which sets the padding to 0; read
        // afterwards, the saved value would be 0.
        defaultTabPadding = getTabPaddingLeftRight();

        int textColor = getResources().getColor(R.color.tab_text_color_contrast);
        int indicatorColor = Color.WHITE;


        if (attrs != null) {
            // Index 0 of the styleable is read as the text color and index 1 as the indicator
            // color; the TypedArray is recycled once both are read.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TIAAPagerSlidingTabStrip, defStyle, 0);
            textColor = a.getColor(0, getResources().getColor(R.color.tab_text_color_contrast));
            indicatorColor = a.getColor(1, Color.WHITE);
            a.recycle();
        }

        setTextColor(textColor);
        // -1 is the packed int value of Color.WHITE, so a white indicator color, including the
        // default, leaves the underline color unchanged.
        if (indicatorColor != -1) {
            setUnderlineColor(indicatorColor);
        }

        setTypeface(MainActivity.appFont_medium, 0);
        setAllCaps(true);
        setTextSize(getResources().getDimensionPixelSize(R.dimen.view_pager_header_size));
        setShouldExpand(true);
    }

    public int getTabPaddingHorizontal() {
        return defaultTabPadding;
    }

    /**
     * When disabled, the tab strip intercepts all touch events, so its tabs cannot be selected.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true keeps every touch from reaching the tab views, so no tab can be tapped;
        // otherwise the superclass decides.
        return (disabled || super.onInterceptTouchEvent(event));
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public void setShouldExpand(boolean shouldExpand) {
        super.setShouldExpand(shouldExpand);
        // Expanded tabs get no side padding; non-expanded tabs get back the padding saved in init.
        if (!shouldExpand) {
            setTabPaddingLeftRight(getTabPaddingHorizontal());
        } else {
            setTabPaddingLeftRight(0);
        }
    }
}
