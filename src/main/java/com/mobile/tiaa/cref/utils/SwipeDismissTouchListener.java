/*
 * A down event starts tracking only when canDismiss allows it. Moves past the touch slop turn the
 * gesture into a swipe that shifts the view and fades it, and the up decides between sliding out
 * and snapping back. The velocity tracker doubles as the flag that a gesture is tracked: it exists
 * from an allowed down until reset recycles it on up or cancel. Down always returns false, so the
 * view's own touch handling also sees the gesture, which is how taps still reach its click
 * listener.
 */
package com.mobile.tiaa.cref.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets the user swipe a view sideways off the screen. A swipe past half the view's width, or a
 * fast fling, dismisses it: the view slides out and fades, then DismissCallbacks.onDismiss is
 * told. A shorter swipe puts it back. Taps still reach the view's click listener.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {

    public interface DismissCallbacks {
        boolean canDismiss(Object token);

        void onDismiss(View view, Object token);
    }

    private final View mView;
    private final Object mToken;
    private final DismissCallbacks mCallbacks;
    private final int mSlop;
    private final int mMinFlingVelocity;
    private final long mAnimationTime;

    private float mDownX;
    private boolean mSwiping;
    private VelocityTracker mVelocityTracker;

    public SwipeDismissTouchListener(View view, Object token, DismissCallbacks callbacks) {
        ViewConfiguration configuration = ViewConfiguration.get(view.getContext());
        mSlop = configuration.getScaledTouchSlop();
        // The fling threshold is sixteen times the system minimum, so only a fast flick dismisses
        // a swipe shorter than half the width.
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 16;
        mAnimationTime = view.getResources().getInteger(android.R.integer.config_shortAnimTime);
        mView = view;
        mToken = token;
        mCallbacks = callbacks;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Shifts the event's local coordinates by the view's current translation before anything
        // reads it; the velocity tracker is fed these shifted events.
        event.offsetLocation(mView.getTranslationX(), 0);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mSwiping = false;
                // When canDismiss refuses, no tracker is made and the moves and release of this
                // gesture are all ignored until the next down.
                if (mCallbacks.canDismiss(mToken)) {
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(event);
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mVelocityTracker == null) {
                    return false;
                }
                mVelocityTracker.addMovement(event);
                float dx = event.getRawX() - mDownX;
                if (Math.abs(dx) > mSlop) {
                    mSwiping = true;
                    // Once the swipe starts, a scrolling parent such as a list may no longer take
                    // the gesture away.
                    mView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mSwiping) {
                    mView.setTranslationX(dx);
                    // Alpha falls twice as fast as the view moves: at a quarter of the width it is
                    // 0.5, at half it is 0. Math.max(1, ...) avoids dividing by zero before the
                    // view has a width.
                    mView.setAlpha(Math.max(0f, 1f - 2f * Math.abs(dx) / Math.max(1, mView.getWidth())));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (mVelocityTracker == null) {
                    return false;
                }
                float moved = event.getRawX() - mDownX;
                mVelocityTracker.addMovement(event);
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getXVelocity();
                // Dismisses when the finger ended more than half the width away (integer half: a
                // 301-pixel view needs more than 150), or on a fling at least mMinFlingVelocity
                // fast in the direction of travel. A fling back toward the start does not dismiss.
                boolean dismiss = Math.abs(moved) > mView.getWidth() / 2
                        || (mSwiping && Math.abs(velocity) >= mMinFlingVelocity && Math.signum(velocity) == Math.signum(moved));
                if (dismiss) {
                    // Slides a full width in the direction of travel while fading out; onDismiss
                    // runs only when that animation ends, and the view's translation and alpha are
                    // not restored here.
                    mView.animate().translationX(moved > 0 ? mView.getWidth() : -mView.getWidth()).alpha(0)
                            .setDuration(mAnimationTime).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mCallbacks.onDismiss(mView, mToken);
                                }
                            });
                } else if (mSwiping) {
                    restore();
                }
                // Read before reset clears mSwiping: a swipe consumes the up, so no click follows,
                // while a tap returns false and the click goes through.
                boolean consumed = mSwiping;
                reset();
                return consumed;
            case MotionEvent.ACTION_CANCEL:
                if (mVelocityTracker != null) {
                    // A cancelled gesture always animates back to its place, even when it never
                    // became a swipe.
                    restore();
                    reset();
                }
                return false;
            default:
                return false;
        }
    }

    private void restore() {
        mView.animate().translationX(0).alpha(1).setDuration(mAnimationTime).setListener(null);
    }

    private void reset() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        mSwiping = false;
        mDownX = 0;
    }
}
