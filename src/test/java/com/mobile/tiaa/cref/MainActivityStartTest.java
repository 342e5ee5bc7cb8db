/*
 * Launches the app under Robolectric with the services rule in place, waits until the username
 * screen is current, and checks that both the username field and the login button are shown.
 */
package com.mobile.tiaa.cref;

import static org.junit.Assert.assertTrue;

import com.mobile.tiaa.cref.fragments.Login.UsernameFragment;

import example.company.services.ServicesRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Rule
    public final ServicesRule services = new AppDriver.Services();

    @Test
    public void launcherOpensTheUsernameScreen() {
        AppDriver app = AppDriver.launch();
        app.untilScreen(UsernameFragment.class);
        assertTrue(app.view(R.id.login_username_tiaa_form_field).isShown());
        assertTrue(app.view(R.id.login_button).isShown());
    }
}
