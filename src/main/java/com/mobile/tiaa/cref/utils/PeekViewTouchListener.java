/*
 * onTouch drives one drag from press to release. On down it records the raw x and calls
 * touchListener. Each move shifts mView by the finger's distance, clamped between 0 and the peek
 * view's width. Up or cancel animates the card back to 0 with an overshoot and calls snapListener.
 * mDragging ties the steps together, so moves without a preceding down are ignored.
 */
package com.mobile.tiaa.cref.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * Lets the user drag a card sideways to peek at the view behind it, then snaps the card back on
 * release. touchListener() runs when a touch starts (to fill the peek view), snapListener() when
 * the card has been let go. Text for accessibility can be kept between the two.
 */
public abstract class PeekViewTouchListener implements View.OnTouchListener {

    private final View mView;
    private final View mPeekView;
    private final long mAnimationTime;
    private float mDownX;
    private boolean mDragging;
    private String mAccessibilityData = "";

    public PeekViewTouchListener(View view, View peekView) {
        mView = view;
        mPeekView = peekView;
        mAnimationTime = view.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    public abstract void touchListener();

    public abstract void snapListener();

    public void setAcessibilityData(String data) {
        mAccessibilityData = data;
    }

    public String getAcessibilityData() {
        return mAccessibilityData;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw x is in screen coordinates, so it does not change when the card itself is
                // translated under the finger.
                mDownX = event.getRawX();
                mDragging = true;
                touchListener();
                // Returning true on down claims the gesture, so the moves and the release are
                // delivered here as well.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    // The card moves right only, and no further than the peek view is wide.
                    float dx = Math.max(0, Math.min(event.getRawX() - mDownX, mPeekView.getWidth()));
                    mView.setTranslationX(dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // An OvershootInterpolator with tension 2 carries the card a little past 0
                    // before it settles; setListener(null) clears any listener an earlier
                    // animation on this view left behind.
                    mView.animate().translationX(0).setInterpolator(new OvershootInterpolator(2))
                            .setDuration(mAnimationTime).setListener(null);
                    snapListener();
                }
                return false;
            default:
                return true;
        }
    }
}
