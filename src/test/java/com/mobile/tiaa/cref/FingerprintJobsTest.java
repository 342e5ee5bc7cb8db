/*
 * Signs in with a password, waits for the landing screen to settle, and then checks two results of
 * that one sign-in. First, the services rule's request log holds no fingerprint enrolment or login
 * call and exactly one token-processing call. Second, the Settings submenu in the drawer lists
 * only three rows. Both checks read what the sign-in left behind, so they run only after the
 * activity stops showing progress.
 */
package com.mobile.tiaa.cref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.mobile.tiaa.cref.fragments.Landing.LandingFragment;

import example.company.services.ServicesRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Fingerprint sign-in and enrolment stay off while MainActivity.ENABLE_TOUCH_ID is false: the
 * start skips BioMetricsManager.initBioMetrics and the SDK, so no fingerprint screen opens, no
 * fingerprint request goes out and Settings offers no fingerprint entry.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintJobsTest {

    @Rule
    public final ServicesRule services = new AppDriver.Services();

    @Test
    public void withTheFlagOffSignInAndSettingsOfferNoFingerprint() {
        AppDriver app = LoginJobsTest.toPassword("jdoe2024");
        app.type(R.id.login_password_tiaa_form_field, "Harbor#2024").click(R.id.login_button);
        app.untilScreen(LandingFragment.class);
        // Waiting out the progress state gives every request the landing start fires time to reach
        // the log before it is scanned.
        app.until(() -> !app.activity.isInProgress());

        int tokenRequests = 0;
        for (String request : services.server().requests()) {
            assertFalse(request, request.contains("/secure-authentication/enroll") || request.contains("/secure-authentication/login"));
            // Counts rather than forbids, because one process-token request is expected: the
            // assertion below fails on zero as well as on two or more.
            tokenRequests += request.contains("/secure-authentication/process-token") ? 1 : 0;
        }
        assertEquals("only the watch's token, no fingerprint refresh token", 1, tokenRequests);

        RecyclerView menu = app.activity.findViewById(R.id.drawer_menu_list);
        for (int position = 0; position < menu.getAdapter().getItemCount(); position++) {
            // A row only has a holder once it is laid out, so each position is scrolled to and
            // given a turn before its holder is asked for; a holder that is still null is skipped.
            menu.scrollToPosition(position);
            app.until(() -> true);
            RecyclerView.ViewHolder row = menu.findViewHolderForAdapterPosition(position);
            if (row != null && "Menu Item - Settings".contentEquals(String.valueOf(row.itemView.getContentDescription()))) {
                row.itemView.performClick();
                break;
            }
        }
        RecyclerView settings = app.activity.findViewById(R.id.drawer_sub_menu_list);
        app.until(() -> settings.getAdapter() != null);
        // Opening Settings leaves the landing fragment as the current screen, which the next line
        // checks.
        assertEquals("the header, personal information and communication preferences", 3, settings.getAdapter().getItemCount());
        assertTrue(app.screen() instanceof LandingFragment);
    }
}
