/*
 * Builds on the support library's TabLayout to give the tabs the app's colors and font, and adds a
 * switch that blocks tab selection. Every constructor ends in the three-argument one, which calls
 * init to set text and indicator colors and remove the view's padding. setupWithViewPager lets the
 * superclass build the tabs, then rebuilds them from the adapter's page titles so each tab's text
 * view can be given a typeface, size and caps. setDisabled sets a flag read by
 * onInterceptTouchEvent.
 */
package com.mobile.tiaa.cref.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;

/**
 * A compound view that extends TabLayout and includes additional controls to disable
 * pagination.
 *
 */
@SuppressWarnings("unused")
public class TIAATabLayout extends TabLayout {

    private static final String TAG = "TIAATabLayout";
    private static final int[] ATTRS = {
            android.R.attr.textSize,
            android.R.attr.textColor
    };

    private boolean disabled = false;
    private int defaultTabPadding = 24;

    public TIAATabLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * Runs setupWithViewPager after init, so the tabs are built and styled once the colors are
     * set.
     */
    public TIAATabLayout(Context context, ViewPager viewPager) {
        this(context, (AttributeSet) null);
        setupWithViewPager(viewPager);
    }

    public TIAATabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TIAATabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {

        // Saves the view's left padding, not a per-tab padding, before setShouldExpand(true) below
        // sets all padding to 0.
        defaultTabPadding = getPaddingLeft();

        int textColor = getResources().getColor(R.color.tab_text_color_contrast);
        int indicatorColor = Color.WHITE;


        if (attrs != null) {
            // Reads the same styleable as TIAAPagerSlidingTabStrip: index 0 is the text color and
            // index 1 the indicator color.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TIAAPagerSlidingTabStrip, defStyle, 0);
            textColor = a.getColor(0, getResources().getColor(R.color.tab_text_color_contrast));
            indicatorColor = a.getColor(1, Color.WHITE);
            a.recycle();
        }

        // The same color is passed for normal and selected, so a selected tab's text looks like
        // the rest.
        setTabTextColors(textColor, textColor);
        // -1 is Color.WHITE's int value, so a white indicator color, including the default, is
        // never applied.
        if (indicatorColor != -1) {
            setSelectedTabIndicatorColor(indicatorColor);
        }

        setShouldExpand(true);
    }

    public int getTabPaddingHorizontal() {
        return defaultTabPadding;
    }

    /**
     * When disabled, the tab layout intercepts all touch events, so its tabs cannot be selected.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return (disabled || super.onInterceptTouchEvent(event));
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Changes the padding of the whole layout; unlike the tab strip version, this does not
     * override a superclass method.
     */
    public void setShouldExpand(boolean shouldExpand) {
        if (!shouldExpand) {
            setPadding(getTabPaddingHorizontal(), 0, getTabPaddingHorizontal(), 0);
        } else {
            setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);

        // Clear the tabs and recreate them so that each tab can be styled.
        removeAllTabs();

        ViewGroup slidingTabStrip = (ViewGroup) getChildAt(0);
        // viewPager and its adapter must both be non-null, or these calls throw.
        PagerAdapter adapter = viewPager.getAdapter();
        final int count = adapter.getCount();

        for (int i = 0; i < count; i++) {
            // Tabs are added in adapter order, so tab i sits at child i of the strip read above.
            addTab(newTab().setText(adapter.getPageTitle(i)));

            // Now let's style the tab text
            ViewGroup tab = (ViewGroup) slidingTabStrip.getChildAt(i);
            // Child 1 of each tab view is cast as the tab's text view; the cast throws if the tab
            // view is built differently.
            AppCompatTextView textView = (AppCompatTextView) tab.getChildAt(1);
            textView.setTypeface(MainActivity.appFont_roboto_medium);
            // setTextSize(float) uses scaled pixels, so the size follows the user's font scale.
            textView.setTextSize(18f);
            textView.setAllCaps(true);
        }
    }
}
