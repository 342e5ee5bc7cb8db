/*
 * One static flag for the whole process, read and written by any screen. It stays set until
 * setDisableFragmentAnimations(false) is called, so each caller that sets it must clear it
 * afterwards.
 */
package com.mobile.tiaa.cref.utils;

/**
 * Switch that screens read before animating fragment changes; set while several fragments are
 * replaced at once (back stack clears), so they change without animation.
 */
public class FragmentUtils {

    private static boolean sDisableFragmentAnimations = false;

    private FragmentUtils() {
    }

    public static boolean isDisableFragmentAnimations() {
        return sDisableFragmentAnimations;
    }

    public static void setDisableFragmentAnimations(boolean disable) {
        sDisableFragmentAnimations = disable;
    }
}
