/*
 * Plays a two-step pulse on one view: it scales the view down about its centre, calls the subclass
 * hook, then scales it back to full size. The shrink factor and per-step duration default to 0.75
 * and 200 ms and can be changed with chained setters before startAnimation. The grow step is
 * started from the shrink step's end listener, so the steps run in sequence and a whole pulse
 * lasts twice the set length.
 */
package com.mobile.tiaa.cref.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public abstract class ShrinkAndGrowAnimation {
    private View mViewToAnimate;
    private int mAnimationLength = 200;
    private float mAnimationFinalShrink = .75f;

    /**
     * Subclass hook run once per pulse, after the shrink step ends and before the grow step
     * starts, so content changed here is revealed as the view grows back.
     */
    public abstract void onShrinkingEnd();

    public ShrinkAndGrowAnimation(View viewToAnimate) {
        mViewToAnimate = viewToAnimate;
    }

    public ShrinkAndGrowAnimation setAnimationFinalShrink(float animationFinalShrink) {
        mAnimationFinalShrink = animationFinalShrink;
        return this;
    }

    public ShrinkAndGrowAnimation setAnimationLength(int animationLength) {
        mAnimationLength = animationLength;
        return this;
    }

    /**
     * The pivot is half the view's current width and height in pixels with integer division, so a
     * 201 by 100 view pivots at (100, 50); an unlaid-out view has size 0 and scales about its
     * top-left corner.
     */
    public void startAnimation() {
        final ScaleAnimation growAnim = new ScaleAnimation(
                mAnimationFinalShrink,
                1.0f,
                mAnimationFinalShrink,
                1.0f,
                Animation.ABSOLUTE,
                mViewToAnimate.getWidth() / 2,
                Animation.ABSOLUTE,
                mViewToAnimate.getHeight() / 2);
        final ScaleAnimation shrinkAnimation = new ScaleAnimation(
                1.0f,
                mAnimationFinalShrink,
                1.0f,
                mAnimationFinalShrink,
                Animation.ABSOLUTE,
                mViewToAnimate.getWidth() / 2,
                Animation.ABSOLUTE,
                mViewToAnimate.getHeight() / 2);
        growAnim.setDuration(mAnimationLength);
        shrinkAnimation.setDuration(mAnimationLength);
        mViewToAnimate.startAnimation(shrinkAnimation);
        growAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The listener is attached in the same call that started the shrink, before any frame of
        // it is drawn, so its end is not missed.
        shrinkAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onShrinkingEnd();
                mViewToAnimate.startAnimation(growAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
