/*
 * Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves:
 * the easing curves of the chart animations.
 */
package com.github.mikephil.charting.animation;

public class AnimationEasing {

    public enum EasingOption {
        /**
         * Only two curves exist here, while MPAndroidChart offers many more, such as EaseInQuad.
         */
        Linear, EaseInExpo
    }
}
