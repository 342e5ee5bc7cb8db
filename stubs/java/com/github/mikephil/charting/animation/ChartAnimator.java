/*
 * Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves:
 * runs the phases (0 to 1) that reveal a chart along x and y, and redraws it as they move.
 */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Each animate call runs a 0-to-1 ValueAnimator, stores its value as the x and/or y phase and
 * redraws the chart.
 */
public class ChartAnimator {

    private final View mChart;
    private float mPhaseX = 1f;
    private float mPhaseY = 1f;

    public ChartAnimator(View chart) {
        mChart = chart;
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    public void animateX(int durationMillis, AnimationEasing.EasingOption easing) {
        animate(durationMillis, easing, true, false);
    }

    public void animateY(int durationMillis, AnimationEasing.EasingOption easing) {
        animate(durationMillis, easing, false, true);
    }

    public void animateXY(int durationMillis, AnimationEasing.EasingOption easing) {
        animate(durationMillis, easing, true, true);
    }

    private void animate(int durationMillis, final AnimationEasing.EasingOption easing, final boolean x, final boolean y) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                if (easing == AnimationEasing.EasingOption.EaseInExpo) {
                    return input == 0f ? 0f : (float) Math.pow(2, 10 * (input - 1));
                }
                // Easing options other than EaseInExpo run linear here, unlike MPAndroidChart's
                // own curve for each option.
                return input;
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float phase = (Float) animation.getAnimatedValue();
                if (x) {
                    mPhaseX = phase;
                }
                if (y) {
                    mPhaseY = phase;
                }
                mChart.postInvalidate();
            }
        });
        animator.start();
    }
}
