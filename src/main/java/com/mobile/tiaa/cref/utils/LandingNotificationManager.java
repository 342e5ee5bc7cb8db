/*
 * One static field records the prompt shown, for as long as the process lives.
 * isEligibleNotification answers from that field alone, the same for every prompt, so once
 * showNotification has stored a nonzero prompt every later check is false.
 */
package com.mobile.tiaa.cref.utils;

/**
 * The prompts the landing screen may put up after sign-in (1: fingerprint enrolment, 2: paperless
 * delivery). At most one of them is shown while the app runs.
 */
public class LandingNotificationManager {

    private static final int NONE = 0;
    private static int sShownNotification = NONE;

    private LandingNotificationManager() {
    }

    /** True while no prompt has been shown yet. */
    public static boolean isEligibleNotification(int notification) {
        return sShownNotification == NONE;
    }

    public static void showNotification(int notification) {
        sShownNotification = notification;
    }
}
