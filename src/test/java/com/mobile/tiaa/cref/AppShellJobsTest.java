/*
 * Robolectric tests that launch the app through AppDriver against the fake server held by the
 * services rule, then check screens, dialogs, notifications and the requests that server recorded.
 * Each test waits with AppDriver's until calls rather than fixed sleeps, and the helpers at the
 * bottom build the shared steps: configure, signIn, choose and tap. The pass helper moves the main
 * looper's clock so timers fire. Global configs outlive a test on the data handler singleton, so
 * the after-method restores them between tests.
 */
package com.mobile.tiaa.cref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobile.tiaa.cref.adapters.landing.LandingSummaryAdapter;
import com.mobile.tiaa.cref.application.BaseActivity;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.Advisor.AdvisorMainViewFragment;
import com.mobile.tiaa.cref.fragments.Banking.BankingWebViewFragment;
import com.mobile.tiaa.cref.fragments.Communications.CommunicationsCreateEditMessageFragment;
import com.mobile.tiaa.cref.fragments.Communications.CommunicationsMessagesFragment;
import com.mobile.tiaa.cref.fragments.ContactUs.ContactUsMainFragment;
import com.mobile.tiaa.cref.fragments.FindAnAdvisor.FindAnAdvisorFragment;
import com.mobile.tiaa.cref.fragments.FundTracker.FundExploreFragment;
import com.mobile.tiaa.cref.fragments.FundTracker.MarketResearchFragment;
import com.mobile.tiaa.cref.fragments.Insights.InsightsNewsFragment;
import com.mobile.tiaa.cref.fragments.Landing.LandingFragment;
import com.mobile.tiaa.cref.fragments.Login.LowRiskLoginFragment;
import com.mobile.tiaa.cref.fragments.Login.UsernameFragment;
import com.mobile.tiaa.cref.fragments.Settings.CommPreferencesFragment;
import com.mobile.tiaa.cref.fragments.Settings.PersonalInfoFragment;
import com.mobile.tiaa.cref.model.GlobalConfigs;
import com.mobile.tiaa.cref.model.TIAAEnvironment;

import example.company.services.ServicesRule;

import java.time.Duration;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's shell from the launcher: the configs at start and the forced update, the drawer's
 * items, the session timer and the hidden configuration dialog on the username screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppShellJobsTest {

    /**
     * The fake server behind this rule takes requireAppVersion and exposes requests() and
     * outbox(), which the tests read; as a JUnit rule it wraps every test method.
     */
    @Rule
    public final ServicesRule services = new AppDriver.Services();

    /** The configs live on with the app's data handler, as in one process: put back what the dialog changed. */
    @After
    public void defaultConfiguration() {
        GlobalConfigs configs = TiaaCrefDataHandler.getInstance().getGlobalConfigs();
        // When the handler holds no configs yet, there is nothing the dialog could have changed,
        // so the reset is skipped.
        if (configs != null) {
            // Each setter undoes one option the configuration tests set: the environment spinner,
            // dummy data, the failed operation, web view banking, the SMTP switch and its
            // recipient.
            configs.changeDefaultEnvironment(TIAAEnvironment.EnvironmentName.PRODUCTION);
            configs.setUseDummyData(false);
            configs.setFailedOperation(null);
            configs.setUseWebViewBanking(false);
            configs.setEnableSMTP(false);
            configs.setSMTPTo(null);
        }
    }

    @Test
    public void newerMinimumVersionForcesAnUpdate() {
        // Requiring 9.0.0, above what the app runs, makes the configs fetched after launch demand
        // an update.
        services.server().requireAppVersion("9.0.0");
        AppDriver app = AppDriver.launch();
        app.untilScreen(UsernameFragment.class);
        // the shipped configs ask for 2.0.0: the refreshed ones bring the dialog
        app.untilShows("Update required");
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Back is pressed and the press is left to settle, yet the dialog must still be showing,
        // so the forced update cannot be dismissed.
        dialog.onBackPressed();
        app.until(() -> true);
        assertTrue(dialog.isShowing());
        // The only way out is the store button, which must start an activity aimed at the app's
        // store page.
        app.click(R.id.go_to_play_store_button);
        Intent store = shadowOf(app.activity).getNextStartedActivity();
        assertEquals("market://details?id=com.mobile.tiaa.cref", store.getDataString());
    }

    @Test
    public void drawerOpensEveryScreen() {
        AppDriver app = AppDriver.launch();
        app.untilScreen(UsernameFragment.class);
        // The drawer is used only after the configs finish loading, so the items it shows are
        // final.
        app.until(() -> app.activity.hasCompletedLoadingConfigs());
        choose(app, "News");
        app.untilScreen(InsightsNewsFragment.class);
        choose(app, "Markets", "Market research");
        app.untilScreen(MarketResearchFragment.class);
        choose(app, "Markets", "Explore investments");
        app.untilScreen(FundExploreFragment.class);
        choose(app, "Find an Advisor");
        app.untilScreen(FindAnAdvisorFragment.class);
        // The order matches the view pager's page indexes: entry i must land on page i, so "Send a
        // message" at index 2 expects getCurrentItem() == 2.
        String[] help = {"Call us", "Schedule a call", "Send a message", "Find a local office", "Find an ATM"};
        for (int page = 0; page < help.length; page++) {
            choose(app, "Contact Us", help[page]);
            app.untilScreen(ContactUsMainFragment.class);
            assertEquals(page, ((ViewPager) app.activity.findViewById(R.id.contact_us_view_pager)).getCurrentItem());
            if (app.shows("Not Right Now")) {
                // the local office and ATM pages ask for location (off here): back, as "Not Right Now" is kept for later
                ShadowDialog.getLatestDialog().onBackPressed();
                app.until(() -> true);
            }
        }
        // Signed out, Portfolio leads back to the username screen; after signIn the same item
        // opens the landing screen below.
        choose(app, "Portfolio");
        app.untilScreen(UsernameFragment.class);

        signIn(app);
        choose(app, "Message Center");
        app.untilScreen(CommunicationsMessagesFragment.class);
        choose(app, "My Advisor");
        app.untilScreen(AdvisorMainViewFragment.class);
        choose(app, "Settings", "Your Personal Information");
        app.untilScreen(PersonalInfoFragment.class);
        choose(app, "Settings", "Your Communication Preferences");
        app.untilScreen(CommPreferencesFragment.class);
        choose(app, "Portfolio");
        app.untilScreen(LandingFragment.class);
        // The logout item is visible only while signed in; after logging out it is GONE and
        // signed-out items such as Find an Advisor still open.
        assertEquals(View.VISIBLE, drawer(app).findViewById(R.id.drawer_logout).getVisibility());

        app.click(R.id.drawer_logout);
        app.untilScreen(UsernameFragment.class);
        assertFalse(app.activity.isLoggedIn());
        assertEquals(View.GONE, drawer(app).findViewById(R.id.drawer_logout).getVisibility());
        choose(app, "Find an Advisor");
        app.untilScreen(FindAnAdvisorFragment.class);
    }

    /** BaseActivity's timer reads System.currentTimeMillis(): instrumented, it follows Robolectric's clock. */
    @Test
    @Config(instrumentedPackages = "com.mobile.tiaa.cref.application")
    public void sessionIsKeptAliveThenExpiresInTheBackground() {
        AppDriver app = AppDriver.launch();
        signIn(app);
        pass(Duration.ofMinutes(16).plusSeconds(30));
        // the keep-alive is back (its runner finished) before more time passes
        app.until(() -> requested("GET https://api.company.example/irest/phs/pi?version=1.1 200")
                && app.activity.mRunnerForActivity.getStatus() == AsyncTask.Status.FINISHED);
        // past the 20 minutes from the sign-in
        pass(Duration.ofMinutes(5));
        // Sign-in plus 16.5 and then 5 minutes is 21.5 minutes, past the 20-minute limit, yet the
        // session holds because the keep-alive request restarted the timer.
        assertTrue(app.activity.isLoggedIn());

        // Pausing and stopping puts the activity in the background, where the session warning
        // comes as a notification instead.
        app.controller.pause().stop();
        NotificationManager notifications = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        pass(Duration.ofMinutes(12));
        Notification notification = shadowOf(notifications).getNotification(BaseActivity.NOTIFICATION_ID);
        assertEquals("Session is about to expire, click to resume", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // 12 plus 4 is 16 minutes in the background: by then the warning is gone, and on return
        // the app shows the username screen signed out.
        pass(Duration.ofMinutes(4));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        app.controller.start().resume();
        app.untilScreen(UsernameFragment.class);
        assertFalse(app.activity.isLoggedIn());
    }

    @Test
    @Config(instrumentedPackages = "com.mobile.tiaa.cref.application")
    public void failedKeepAliveLogsOutAtTheTimeout() {
        // Naming this operation as failed makes the keep-alive fail inside the app. The request
        // still reaches the server with a 200, as the last assert shows, but the session is not
        // extended.
        AppDriver app = configure(config -> config.type(R.id.config_failed_operation, "get_pin"));
        signIn(app);
        // 20.5 minutes is just past the limit, so the timeout alone must sign the user out.
        pass(Duration.ofMinutes(20).plusSeconds(30));
        app.untilScreen(UsernameFragment.class);
        assertFalse(app.activity.isLoggedIn());
        assertTrue(requested("GET https://api.company.example/irest/phs/pi?version=1.1 200"));
    }

    @Test
    public void configurationPicksTheEnvironmentAndFailsAnOperation() {
        AppDriver app = configure(config -> {
            ((Spinner) config.view(R.id.environment_spinner)).setSelection(5);
            config.type(R.id.config_failed_operation, "get_worldmarketdata");
        });
        choose(app, "Markets", "Market research");
        // The server answered the market data request with 200, so the error screen comes only
        // from the failed-operation setting.
        app.untilShows("Something went wrong");
        assertTrue(requested("GET https://api.markets-data.example/Markets/WorldMarkets 200"));
        // Tapping the error banner clears it before the sign-in steps start.
        app.click(R.id.error_notification_title_container);

        signIn(app);
        assertTrue(requested("POST https://secure-at.test.company.example/public/ext3/ext-user-security-rs-v1/logins?version-number=1 200"));
        assertTrue(requested("GET https://api-at.test.company.example/irest/phs/1234567/pducts?version=1.1 200"));
    }

    /**
     * The phone turned while the configuration dialog is open: the username screen comes back
     * without it, as its settings view is not kept.
     */
    @Test
    public void configurationOpenWhenTheScreenIsRecreated() {
        AppDriver app = AppDriver.launch();
        app.untilScreen(UsernameFragment.class);
        app.click(R.id.setting_button);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Recreation builds a new activity, so the check below reads it from the controller and
        // not from app.activity.
        app.controller.recreate();
        app.until(() -> true);
        assertTrue(app.controller.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof UsernameFragment);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void dummyDataSignsInFromTheAppsOwnDocuments() {
        // With dummy data on, any username and password pass, and the balance comes from data
        // bundled with the app.
        AppDriver app = configure(config -> config.click(R.id.dummy_data_switch));
        app.type(R.id.login_username_tiaa_form_field, "anyone1").click(R.id.login_button);
        app.untilScreen(LowRiskLoginFragment.class);
        app.type(R.id.login_password_tiaa_form_field, "any password").click(R.id.login_button);
        app.untilScreen(LandingFragment.class);
        app.untilShows("$850,214.70");
        // No request may reach the login or irest paths, which proves the sign-in and landing data
        // never used the server.
        for (String request : services.server().requests()) {
            assertFalse(request, request.contains("/logins") || request.contains("/irest/"));
        }
    }

    @Test
    public void configurationOpensBankingInAWebViewAndMailsBySmtp() {
        AppDriver app = configure(config -> {
            config.click(R.id.change_config_banking);
            config.click(R.id.change_config_enable_smtp_switch);
            config.type(R.id.config_smtp_to, "qa@example.test");
        });
        signIn(app);
        RecyclerView summary = AppDriver.list(app.root(), LandingSummaryAdapter.class);
        // Rows are bound only once scrolled into view, so each position is scrolled to before its
        // holder is read, and the holder may still be null. Clicking the Banking row leaves the
        // landing screen, which ends the loop.
        for (int position = 0; position < summary.getAdapter().getItemCount() && app.screen() instanceof LandingFragment; position++) {
            summary.scrollToPosition(position);
            app.until(() -> true);
            RecyclerView.ViewHolder holder = summary.findViewHolderForAdapterPosition(position);
            TextView header = holder == null ? null : (TextView) holder.itemView.findViewById(R.id.header);
            if (header != null && "Banking".contentEquals(header.getText())) {
                holder.itemView.findViewById(R.id.clickable_layout).performClick();
            }
        }
        app.untilScreen(BankingWebViewFragment.class);

        choose(app, "My Advisor");
        app.untilScreen(AdvisorMainViewFragment.class);
        app.click(R.id.fab_new);
        // The advisor email entry on the new-message menu opens the compose screen.
        tap(app, app.root(), "Email Morgan");
        app.untilScreen(CommunicationsCreateEditMessageFragment.class);
        tap(app, app.root(), "Select One");
        // The category choices open in a popup window outside the activity's views, so they are
        // searched through the application's latest popup.
        tap(app, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "General Questions");
        app.type(R.id.subject_field, "Statement schedule").type(R.id.body_field, "When is the next one?").click(R.id.actionbar_send);
        // With SMTP on, sending must put an email to the configured recipient in the server's
        // outbox, with the chosen category in its subject.
        app.until(() -> services.server().outbox().contains(
                "EMAIL to qa@example.test from messagecenter@company.example: CLIENT REQUEST: General Questions"));
    }

    /** Opens the hidden configuration dialog on the username screen, sets it up and closes it. */
    private static AppDriver configure(Consumer<AppDriver> settings) {
        AppDriver app = AppDriver.launch();
        app.untilScreen(UsernameFragment.class);
        // The settings button is pressed only after the configs have loaded, so changes made in
        // the dialog are not overwritten by the load.
        app.until(() -> app.activity.hasCompletedLoadingConfigs());
        app.click(R.id.setting_button);
        // The settings run while the dialog is open; closing it afterwards applies them.
        settings.accept(app);
        app.click(R.id.information_close_button);
        return app;
    }

    private static void signIn(AppDriver app) {
        // Sign-in is two screens, username and then password, and it ends only once the landing
        // screen has stopped loading, so later steps do not race it.
        app.until(() -> app.activity.hasCompletedLoadingConfigs());
        app.type(R.id.login_username_tiaa_form_field, "jdoe2024").click(R.id.login_button);
        app.untilScreen(LowRiskLoginFragment.class);
        app.type(R.id.login_password_tiaa_form_field, "Harbor#2024").click(R.id.login_button);
        app.untilScreen(LandingFragment.class);
        app.until(() -> !app.activity.isInProgress());
    }

    /** Lets this much time pass on the main looper's clock. */
    private static void pass(Duration time) {
        // idleFor runs every task due within the duration, in time order, so delayed timers fire
        // as the clock passes them.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private boolean requested(String request) {
        // Recorded requests are strings of method, URL and status, matched whole, so each argument
        // must use that exact format.
        return services.server().requests().contains(request);
    }

    private static View drawer(AppDriver app) {
        return app.activity.findViewById(R.id.navigation_drawer);
    }

    /** Opens the drawer and taps the item, then the submenu entry if one is given. */
    private static void choose(AppDriver app, String item, String... submenu) {
        ((DrawerLayout) app.activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        RecyclerView menu = app.activity.findViewById(R.id.drawer_menu_list);
        // Items are found only once bound. If the item is not among the bound rows, the list
        // scrolls to its last row, e.g. for an item further down; otherwise it returns to the top.
        menu.scrollToPosition(AppDriver.withText(drawer(app), item) == null ? menu.getAdapter().getItemCount() - 1 : 0);
        app.until(() -> true);
        tap(app, drawer(app), item);
        for (String entry : submenu) {
            tap(app, drawer(app), entry);
        }
    }

    /** Taps the shown text: the click goes to the nearest clickable view holding it. */
    private static void tap(AppDriver app, View root, String text) {
        // A null here fails the test with the missing text in the message.
        View view = AppDriver.withText(root, text);
        assertNotNull("no \"" + text + "\" shown", view);
        // The climb stops at the nearest clickable ancestor, or at the topmost view when none is
        // clickable, because its parent is no longer a View.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        app.until(() -> true);
    }
}
