package com.mobile.tiaa.cref;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mobile.tiaa.cref.fragments.Login.UsernameFragment;

import example.company.services.ServicesRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Rule
    public final ServicesRule services = new ServicesRule();

    @Test
    public void launcherOpensTheUsernameScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = controller.get();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof UsernameFragment);
        View userId = activity.findViewById(R.id.login_username_tiaa_form_field);
        assertNotNull(userId);
        assertTrue(userId.isShown());
        assertTrue(activity.findViewById(R.id.login_button).isShown());
    }
}
