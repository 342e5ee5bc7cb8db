/*
 * Animates the child views of one ViewGroup. animateLinearLayout makes the group visible and
 * starts a rise-and-fade on each child, and animateLinearLayoutDown fades the whole group and
 * hides it.
 */
package com.mobile.tiaa.cref.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * Shows and hides the list of small buttons above a floating action button: the buttons rise and
 * fade in one after the other (the one nearest the main button first), and the list fades out.
 */
public class FABAnimationHelper {

    private static final long DURATION = 200;
    private static final long STAGGER = 40;

    private final ViewGroup mButtonList;
    private final float mRise;

    public FABAnimationHelper(ViewGroup buttonList, Context context) {
        mButtonList = buttonList;
        // The rise is 24 dp turned into pixels once, so on a screen with density 2.0 each button
        // starts 48 px below its place.
        mRise = 24 * context.getResources().getDisplayMetrics().density;
    }

    /** Shows the list with the buttons it holds now. */
    public void animateLinearLayout() {
        // Stops any animation still running on the group itself before the children start their
        // own.
        mButtonList.clearAnimation();
        mButtonList.setVisibility(View.VISIBLE);
        int count = mButtonList.getChildCount();
        for (int i = 0; i < count; i++) {
            AnimationSet show = new AnimationSet(true);
            show.addAnimation(new TranslateAnimation(0, 0, mRise, 0));
            show.addAnimation(new AlphaAnimation(0f, 1f));
            show.setDuration(DURATION);
            // The offsets count backwards: with three children, the last starts at 0 ms, the
            // middle at 40 ms and the first at 80 ms.
            show.setStartOffset((count - 1 - i) * STAGGER);
            mButtonList.getChildAt(i).startAnimation(show);
        }
    }

    /** Hides the list; it fades out while it goes. */
    public void animateLinearLayoutDown() {
        // Returns early when the group is already hidden, so calling this again does not restart
        // the fade.
        if (mButtonList.getVisibility() != View.VISIBLE) {
            return;
        }
        Animation hide = new AlphaAnimation(1f, 0f);
        hide.setDuration(DURATION);
        mButtonList.startAnimation(hide);
        mButtonList.setVisibility(View.GONE);
    }
}
