/*
 * Robolectric tests that drive the app through its drawer entries for contacting, advisors and
 * settings, then check both what the screens show and what the services rule's server recorded as
 * requests and outgoing messages. The Places shadow answers geocoder lookups from the static KNOWN
 * list: at() and searchAtms() fill it and signedOut() empties it before each test. at() also
 * grants the location permissions and sets a last-known network fix, and tests call it before
 * start() so the fix exists when a screen first asks. start() and signIn() bring the app to a
 * ready state, menu(), tap() and pick() act on views, settle() waits out requests, and sent(),
 * lastOut() and out() read the server's logs.
 */
package com.mobile.tiaa.cref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.Advisor.AdvisorMainViewFragment;
import com.mobile.tiaa.cref.fragments.Advisor.AdvisorScheduleCallViewFragment;
import com.mobile.tiaa.cref.fragments.Communications.CommunicationsCreateEditMessageFragment;
import com.mobile.tiaa.cref.fragments.ContactUs.ContactUsMainFragment;
import com.mobile.tiaa.cref.fragments.ContactUs.GPSTracker;
import com.mobile.tiaa.cref.fragments.FindAnAdvisor.FindAnAdvisorFragment;
import com.mobile.tiaa.cref.fragments.FindAnAdvisor.FindAnAdvisorScheduleCall;
import com.mobile.tiaa.cref.fragments.Landing.LandingFragment;
import com.mobile.tiaa.cref.fragments.Login.LowRiskLoginFragment;
import com.mobile.tiaa.cref.fragments.Login.MediumRiskLoginFragment;
import com.mobile.tiaa.cref.fragments.Settings.CommPreferencesFragment;
import com.mobile.tiaa.cref.fragments.Settings.PersonalInfoFragment;
import com.mobile.tiaa.cref.utils.LandingNotificationManager;
import com.mobile.tiaa.cref.views.TIAAFormField;

import example.company.services.ServicesRule;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Contact us (call, schedule a call, send a message, offices, ATMs), my advisor, find an advisor
 * and settings, from the drawer, against the stand-in for the company's services. Google Play
 * services are not there, so the screens run their own no-map path (the map gives way to the
 * "Google Play services" panel); location comes from the location manager and the geocoder
 * answers from the places a test names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ContactJobsTest.Places.class, ContactJobsTest.Filtering.class}, qualifiers = "w360dp-h1400dp")
public class ContactJobsTest {

    // sent, lastOut and out read this rule's server, its request log through requests() and its
    // outgoing messages through outbox(); tests also call outage on it to make one path fail.
    @Rule
    public final ServicesRule services = new AppDriver.Services();

    /** The platform geocoder, answering from the places the test names. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Static because the shadow is instantiated per Geocoder while tests add places from
         * outside; the list therefore outlives a test, which is why signedOut clears it.
         */
        static final List<Address> KNOWN = new ArrayList<>();

        /**
         * Reporting a geocoder as present lets the app take its geocoding path instead of treating
         * geocoding as unavailable on the device.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Returns every known address within 0.01 degrees in both latitude and longitude, in list
         * order, ignoring max. For example, a place added at 40.7527, -73.9772 is found for a
         * lookup at 40.7580, -73.9710, because the differences are 0.0053 and 0.0062. A point with
         * no place nearby yields an empty list, not null.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            List<Address> found = new ArrayList<>();
            for (Address a : KNOWN) {
                if (Math.abs(a.getLatitude() - latitude) < 0.01 && Math.abs(a.getLongitude() - longitude) < 0.01) {
                    found.add(a);
                }
            }
            return found;
        }

        /**
         * Matches on the feature name, ignoring case, and ignores max. Places added by at() have
         * no feature name, so only the entries added by searchAtms can match. A null name throws
         * NullPointerException, while a null feature name simply fails to match.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            List<Address> found = new ArrayList<>();
            for (Address a : KNOWN) {
                if (name.equalsIgnoreCase(a.getFeatureName())) {
                    found.add(a);
                }
            }
            return found;
        }
    }

    /** The platform's Filter, which filters on a thread of its own as on a device (Robolectric's runs it on the main thread). */
    @Implements(Filter.class)
    public static class Filtering {
    }

    /** Each test starts as a fresh start of the app would: signed out, no answer yet to the location prompt, no landing prompt shown. */
    @Before
    public void signedOut() throws Exception {
        // The data handler is a process-wide singleton, so the session of an earlier test would
        // otherwise carry over.
        TiaaCrefDataHandler.getInstance().Reset();
        BaseFragment.resetPreFillData();
        // The field is written through reflection: setAccessible allows the write whatever its
        // access, and set(null, ...) works only because the field is static.
        Field notRightNow = GPSTracker.class.getDeclaredField("notRightNow");
        notRightNow.setAccessible(true);
        notRightNow.set(null, false);
        LandingNotificationManager.showNotification(0);
        // Without this, places added by earlier tests would still answer geocoder lookups.
        Places.KNOWN.clear();
    }

    /** The device is at this place, which the geocoder knows by its ZIP code and state. */
    private static void at(String zip, String state, double latitude, double longitude) {
        // The address has a ZIP code, a state and coordinates but no feature name, so only
        // getFromLocation finds it, for lookups near these coordinates.
        Address a = new Address(Locale.US);
        a.setPostalCode(zip);
        a.setAdminArea(state);
        a.setCountryCode("US");
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        Places.KNOWN.add(a);
        Application app = RuntimeEnvironment.getApplication();
        // Both fine and coarse location are granted, so the app may read a fix whichever of the
        // two it checks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider must be enabled and hold a last-known fix; the fix is built for the same
        // provider name it is stored under.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    // Every test begins here, and nothing is tapped until the activity reports that its configs
    // have loaded.
    private static AppDriver start() {
        AppDriver app = AppDriver.launch();
        app.until(() -> app.activity.hasCompletedLoadingConfigs());
        return app;
    }

    // A null answer skips the medium-risk step, for users who go straight from the password to the
    // landing screen. The method returns only once the landing screen shows and no request is
    // still in progress.
    private static AppDriver signIn(String userId, String password, String answer) {
        AppDriver app = start();
        app.type(R.id.login_username_tiaa_form_field, userId).click(R.id.login_button);
        app.untilScreen(LowRiskLoginFragment.class);
        app.type(R.id.login_password_tiaa_form_field, password).click(R.id.login_button);
        if (answer != null) {
            app.untilScreen(MediumRiskLoginFragment.class);
            app.type(R.id.medium_risk_secure_answer_text, answer).click(R.id.login_button);
        }
        app.untilScreen(LandingFragment.class);
        app.until(() -> !app.activity.isInProgress());
        return app;
    }

    /** Opens the drawer and taps the items, e.g. "Contact Us", "Call us". */
    private static void menu(AppDriver app, String... items) {
        ((DrawerLayout) app.activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        // Items are tapped in the order given, and each tap first waits for its text, so an entry
        // that appears only after the previous tap is still found.
        for (String item : items) {
            tap(app, app.root(), item);
        }
        // Waits out the requests the last screen starts before the caller reads it.
        settle(app);
    }

    /** Taps the text where a person would: on the nearest view around it that takes clicks. */
    private static void tap(AppDriver app, View root, String text) {
        // The wait keeps no result, so the view is looked up again once its text is known to be
        // there.
        app.until(() -> AppDriver.withText(root, text) != null);
        View view = AppDriver.withText(root, text);
        assertNotNull("no \"" + text + "\"", view);
        // The climb stops at the first ancestor with a click listener. Failing that, it stops at
        // the topmost View, whose parent is not a View, and that view is clicked even without a
        // listener.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // An always-true wait follows each action here and throughout the tests before anything is
        // read back.
        app.until(() -> true);
    }

    /** Picks the entry of the drop-down list that shows. */
    private static void pick(AppDriver app, String text) {
        // Only the content of the most recent popup window is searched, so the caller must open
        // the drop-down first; an entry of an older popup is not found.
        tap(app, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
    }

    /** Lets the requests finish. */
    private static void settle(AppDriver app) {
        // Ten rounds instead of one: a request that starts when another finishes is waited for as
        // well, up to ten in a chain.
        for (int i = 0; i < 10; i++) {
            app.until(() -> !app.activity.isInProgress());
        }
    }

    // Matches by substring anywhere in the request line, including the method, host and query, and
    // keeps the server's order. So get(0) is the earliest matching request and size() counts every
    // matching call.
    private List<String> sent(String path) {
        List<String> found = new ArrayList<>();
        for (String request : services.server().requests()) {
            if (request.contains(path)) {
                found.add(request);
            }
        }
        return found;
    }

    private String lastOut() {
        List<String> outbox = services.server().outbox();
        // An empty outbox gives "" rather than an exception, so a test can assert that nothing was
        // sent by comparing with "".
        return outbox.isEmpty() ? "" : outbox.get(outbox.size() - 1);
    }

    // Returns the first message with this prefix, or "" when none has it, so a chained contains()
    // fails the assertion instead of throwing.
    private String out(String start) {
        for (String message : services.server().outbox()) {
            if (message.startsWith(start)) {
                return message;
            }
        }
        return "";
    }

    private static Intent started(AppDriver app) {
        // Robolectric removes the intent it returns, so two calls in a row give two successive
        // launches, as with the dial and then the map in the office test.
        return shadowOf(app.activity).getNextStartedActivity();
    }

    /** A maps app that opens geo: addresses. */
    private static void mapsApp() {
        // Registers an activity with a VIEW filter in the default category for the geo scheme, so
        // geo: intents that the screens start resolve on the shadow package manager.
        ComponentName maps = new ComponentName("example.maps", "example.maps.Map");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("geo");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(maps, filter);
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void callUsListsTheNumbersOfTheProductsHeldFirst() {
        AppDriver app = signIn("jdoe2024", "Harbor#2024", null);
        menu(app, "Contact Us", "Call us");
        app.untilScreen(ContactUsMainFragment.class);
        RecyclerView list = app.view(R.id.call_us_recycler_view);
        List<String> cards = new ArrayList<>();
        // Each position is scrolled to and laid out before findViewByPosition, which returns null
        // for a card that is not laid out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            app.until(() -> true);
            View card = list.getLayoutManager().findViewByPosition(i);
            // Cards present in the adapter but not visible are left out, so the expected list
            // holds only the cards a person can see.
            if (card.getVisibility() == View.VISIBLE) {
                cards.add(text(card, R.id.call_us_card_header) + " " + text(card, R.id.call_us_card_phone_number));
            }
        }
        // Banking, brokerage, retirement and mutual funds are held; the two RHSP numbers come
        // from two entries; products without a number (trust) get no card.
        assertEquals("[Retirement plans 800-555-0101, Banking 800-555-0102, Brokerage 800-555-0103, Mutual funds 800-555-0106,"
                + " After-tax annuities 800-555-0108, Retiree health savings 800-555-0104, Retiree health savings claims 800-555-0105,"
                + " Life insurance 800-555-0107]", cards.toString());
    }

    @Test
    public void scheduleACall() {
        // The location is set before the app starts, so the screens can read it on first open.
        at("10017", "New York", 40.7527, -73.9772);
        AppDriver app = start();
        menu(app, "Contact Us", "Schedule a call");
        // The form is the title's parent, and the schedule button is looked up inside it.
        View form = (View) app.view(R.id.schedule_call_title).getParent();
        form.findViewById(R.id.schedule_call_schedule_button).performClick();
        settle(app);
        // Submitting the empty form must not reach the scheduling service.
        assertTrue(sent("/ucm/idcplg").isEmpty());

        app.type(R.id.schedule_call_first_name, "Jordan").type(R.id.schedule_call_last_name, "Doe")
                .type(R.id.schedule_call_phone_number, "704-555-0142");
        app.click(R.id.time_selection_layout);
        pick(app, "1 p.m. - 6 p.m. (ET)");
        form.findViewById(R.id.schedule_call_schedule_button).performClick();
        settle(app);
        app.untilShows("Thank you. Your call has been scheduled.");
        // The outbox holds the service's rendering of the request, with each typed field and the
        // picked time slot as its own key.
        assertEquals("CALL REQUEST firstName=Jordan lastName=Doe phoneNo=704-555-0142 bestTime=1 p.m. - 6 p.m. (ET)", lastOut());
    }

    @Test
    public void sendAMessageWithTheStateFromTheLocation() {
        at("10017", "New York", 40.7527, -73.9772);
        AppDriver app = start();
        menu(app, "Contact Us", "Send a message");
        View form = (View) app.view(R.id.send_message_title).getParent();
        // The state field is filled from the geocoder's admin area of the place passed to at(),
        // with nothing typed.
        assertEquals("New York", text(form, R.id.send_message_state_of_residence));
        ((TIAAFormField) form.findViewById(R.id.send_message_first_name)).setText("Jordan");
        ((TIAAFormField) form.findViewById(R.id.send_message_last_name)).setText("Doe");
        ((TIAAFormField) form.findViewById(R.id.send_message_email)).setText("jordan.doe@mail");
        ((TIAAFormField) form.findViewById(R.id.send_message_message)).setText("Please send me the rollover forms.");
        form.findViewById(R.id.send_message_subject).performClick();
        pick(app, "Withdrawals and distributions");
        form.findViewById(R.id.schedule_call_schedule_button).performClick();
        settle(app);
        // An address without a domain suffix is rejected before any request is made.
        assertTrue("a bad e-mail address is not sent", sent("/contact/contact.php").isEmpty());

        ((TIAAFormField) form.findViewById(R.id.send_message_email)).setText("jordan.doe@mail.example");
        form.findViewById(R.id.schedule_call_schedule_button).performClick();
        settle(app);
        app.untilShows("Thank you. Your message has been sent.");
        // The request carries the two-letter code, although the geocoder gave the full state name.
        assertTrue(sent("/contact/contact.php").get(0).contains("&state=NY&"));
        // The message reaches the service with a prefix added in front of the typed text.
        assertEquals("CONTACT MESSAGE contactFirstName=Jordan contactLastName=Doe emailAddress=jordan.doe@mail.example product=1"
                + " service=2 emailMesg=From an Android user: Please send me the rollover forms.", lastOut());
    }

    @Test
    public void sendAMessageWithAnAmpersandKeepsTheWholeMessage() {
        at("10017", "New York", 40.7527, -73.9772);
        AppDriver app = start();
        menu(app, "Contact Us", "Send a message");
        View form = (View) app.view(R.id.send_message_title).getParent();
        ((TIAAFormField) form.findViewById(R.id.send_message_first_name)).setText("Jordan");
        ((TIAAFormField) form.findViewById(R.id.send_message_last_name)).setText("Doe");
        ((TIAAFormField) form.findViewById(R.id.send_message_email)).setText("jordan.doe@mail.example");
        ((TIAAFormField) form.findViewById(R.id.send_message_message)).setText("Please send the rollover & transfer forms.");
        form.findViewById(R.id.send_message_subject).performClick();
        pick(app, "Withdrawals and distributions");
        form.findViewById(R.id.schedule_call_schedule_button).performClick();
        settle(app);
        app.untilShows("Thank you. Your message has been sent.");
        // Asserting on the end of the message checks that the text after the ampersand arrived as
        // well.
        assertTrue(lastOut().endsWith("emailMesg=From an Android user: Please send the rollover & transfer forms."));
    }

    @Test
    public void findALocalOfficeByStateThenDialAndGetDirections() {
        // No at() call here, so there is no last-known fix and the app asks for location instead.
        mapsApp();
        AppDriver app = start();
        menu(app, "Contact Us", "Find a local office");
        // No location: the app asks for it, and the search by state opens.
        app.untilShows("Location must be enabled");
        // Declining the prompt is what opens the search by state.
        app.clickText("Not Right Now");
        View page = (View) app.view(R.id.find_location_top).getParent();
        // The map is hidden and the panel shown in its place, which is the no-map path these tests
        // run.
        assertTrue(page.findViewById(R.id.error_play_services_layout).isShown());
        assertFalse(page.findViewById(R.id.find_location_map).isShown());
        tap(app, page, "New York");

        ViewGroup dots = page.findViewById(R.id.location_view_scroller_identifier);
        // Two dots for two offices: the scroller has one child per office.
        assertEquals("two offices, two dots", 2, dots.getChildCount());
        assertEquals("New York", ((TextView) page.findViewById(R.id.nearest_title)).getText().toString());
        assertEquals("Midtown office", text(page, R.id.find_location_card_header));
        page.findViewById(R.id.find_local_office_phone_iv).performClick();
        // The phone icon must start a dial intent, not a call, for the office's number.
        Intent dial = started(app);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:212-555-0120", dial.getDataString());
        page.findViewById(R.id.find_local_office_map_iv).performClick();
        // The map icon builds a geo URI with the coordinates and the full office address as the
        // query, so it resolves to the app from mapsApp().
        assertEquals("geo:40.7527,-73.9772?q=730 Third Avenue, New York, NY 10017", started(app).getDataString());
    }

    @Test
    public void findTheNearestAtms() {
        mapsApp();
        at("10017", "New York", 40.7527, -73.9772);
        AppDriver app = start();
        menu(app, "Contact Us", "Find an ATM");
        app.untilShows("Grand Central Market ATM");
        // The search uses the coordinates of the fix from at(), passed unchanged in the query.
        assertTrue(sent("/FindLocations?").get(0).contains("&Latitude=40.7527&Longitude=-73.9772&"));
        RecyclerView list = app.view(R.id.generic_recycler_view_main);
        assertEquals(2, list.getAdapter().getItemCount());
        View second = list.getLayoutManager().findViewByPosition(1);
        assertEquals("Lexington Avenue ATM", text(second, R.id.header1));
        second.findViewById(R.id.directions_button).performClick();
        // The directions intent for an ATM uses a geo URI with 0,0 and puts the ATM's coordinates
        // and name in the query.
        assertEquals("geo:0,0?q=40.758,-73.971(Lexington Avenue ATM)", started(app).getDataString());

        // Opens the search box and closes it again before the searches by name.
        app.click(R.id.search_state_zip).click(R.id.back_icon);
        searchAtms(app, "Charlotte", 35.2271, -80.8431, "University City ATM");
        assertEquals(1, list.getAdapter().getItemCount());
        searchAtms(app, "Boston", 42.3601, -71.0589, "No results found");
    }

    /** Types a place the geocoder knows and taps its prediction, shown once: one request, for the ATMs near it. */
    private void searchAtms(AppDriver app, String place, double latitude, double longitude, String shows) {
        // Only a feature name and coordinates are set, so this place is found by name through
        // getFromLocationName.
        Address a = new Address(Locale.US);
        a.setFeatureName(place);
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        Places.KNOWN.add(a);
        // Counting the earlier requests lets the check below expect exactly one new one.
        int before = sent("/FindLocations?").size();
        app.click(R.id.search_state_zip).type(R.id.txt_search, place);
        ViewGroup lists = app.view(R.id.recycler_view_holder);
        app.until(() -> AppDriver.withText(lists, place) != null);
        // A single child in the holder means the prediction list is shown once, not duplicated.
        assertEquals(1, lists.getChildCount());
        tap(app, lists, place);
        app.untilShows(shows);
        assertEquals(before + 1, sent("/FindLocations?").size());
        // get(before) is the first request after the count was taken, because sent keeps the
        // server's order; the doubles are written as they print, e.g. 35.2271.
        assertTrue(sent("/FindLocations?").get(before).contains("&Latitude=" + latitude + "&Longitude=" + longitude + "&"));
    }

    @Test
    public void myAdvisorTeamCallAndScheduleACallback() {
        // The permission is granted before the call action is used, and the action expected below
        // is a direct call, not a dial.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AppDriver app = signIn("jdoe2024", "Harbor#2024", null);
        menu(app, "My Advisor");
        app.untilScreen(AdvisorMainViewFragment.class);
        // The header shows the advisor's first and last name on separate lines.
        assertEquals("Morgan\nLee", text(app.root(), R.id.advisor_header_name));
        assertEquals("Dana Whitfield", text(app.root(), R.id.advisor_advisor_team_name));
        assertNotNull("the advisor's picture", ((ImageView) app.view(R.id.advisor_small_icon_image)).getDrawable());

        // The floating button is opened again before each action, because taking an action closes
        // it.
        app.click(R.id.fab_new);
        tap(app, app.root(), "Call Dana Whitfield");
        Intent call = started(app);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:312-555-0144", call.getDataString());

        app.click(R.id.fab_new);
        tap(app, app.root(), "Email Morgan");
        app.untilScreen(CommunicationsCreateEditMessageFragment.class);
        // Going back from the message screen must return to the advisor screen.
        app.back();
        app.untilScreen(AdvisorMainViewFragment.class);

        app.click(R.id.fab_new);
        tap(app, app.root(), "Request a Callback");
        app.untilScreen(AdvisorScheduleCallViewFragment.class);
        app.click(R.id.submit_action);
        settle(app);
        // Without a date, a time and a topic, the submit sends no callback request.
        assertTrue("no time and topic yet", sent("/advisors/callback?").isEmpty());

        ((View) app.view(R.id.date_dropdown_layout).getParent()).performClick();
        app.until(() -> app.shows("Done"));
        // The date is seven days ahead and then moved forward to a Wednesday, which puts it 7 to
        // 13 days out on a weekday. For example, from a Monday it goes to the next Monday and then
        // two more days, nine days out.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 7);
        while (day.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY) {
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        ((com.prolificinteractive.materialcalendarview.MaterialCalendarView) app.view(R.id.calendarView)).setDateSelected(day, true);
        // Confirms the calendar choice, which closes the picker.
        app.click(R.id.done_action);
        ((View) app.view(R.id.time_value_layout).getParent()).performClick();
        pick(app, "3 p.m. - 6 p.m.");
        ((View) app.view(R.id.topic_list_layout).getParent()).performClick();
        pick(app, "Estate planning");
        app.click(R.id.submit_action);
        settle(app);
        app.untilShows("Request a Callback from Morgan Lee");
        // Exactly one callback request is made, keyed by the advisor's id.
        assertEquals(1, sent("/advisors/callback?racfId=MLEE01").size());
        // The callback body sent by the service carries the chosen topic as a JSON array.
        assertTrue(out("CALLBACK for 1234567 with advisor MLEE01").contains("\"callbackTopics\":[\"Estate planning\"]"));
        assertEquals("the environment sends the e-mail too", "EMAIL to morgan.lee@company.example from messagecenter@mail.example: REQUEST A CALLBACK", lastOut());
    }

    @Test
    public void theCallbackDatePickerOpensOnTheDayShown() throws Exception {
        AppDriver app = signIn("jdoe2024", "Harbor#2024", null);
        menu(app, "My Advisor");
        app.untilScreen(AdvisorMainViewFragment.class);
        app.click(R.id.fab_new);
        tap(app, app.root(), "Request a Callback");
        app.untilScreen(AdvisorScheduleCallViewFragment.class);
        // The label is parsed with the pattern "E, MMMM dd yyyy" (short day name, full month name,
        // two-digit day, year), and the test fails with ParseException if the label has another
        // form.
        Date day = new SimpleDateFormat("E, MMMM dd yyyy", Locale.US).parse(text(app.root(), R.id.date_value_lbl));

        ((View) app.view(R.id.date_dropdown_layout).getParent()).performClick();
        app.until(() -> app.shows("Done"));
        // The picker's header must show the same day as the label, as a year and an
        // abbreviated-month date.
        assertEquals(new SimpleDateFormat("yyyy", Locale.US).format(day), text(app.top(), R.id.year_textView));
        assertEquals(new SimpleDateFormat("E, MMM dd", Locale.US).format(day), text(app.top(), R.id.day_textView));
    }

    // The text is set directly and the search action fired, so no typing events or predictions are
    // involved.
    private void search(AppDriver app, String zipOrState) {
        app.click(R.id.search_state_zip);
        AutoCompleteTextView box = app.view(R.id.txt_search);
        box.setText(zipOrState);
        // Sends the search as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(app);
    }

    @Test
    public void findAnAdvisorByLocationZipAndStateThenRequestACallback() {
        at("28262", "North Carolina", 35.3207, -80.7417);
        AppDriver app = start();
        menu(app, "Find an Advisor");
        FindAnAdvisorFragment screen = app.untilScreen(FindAnAdvisorFragment.class);
        // Waits for the search by the device's location that the screen starts on its own.
        settle(app);
        assertEquals("Samuel Ortiz", text(app.root(), R.id.find_advisor_name));
        // The location line combines the city, the ZIP code from at() and the search radius.
        assertEquals("Charlotte (28262, 100 MILES)", text(app.root(), R.id.location_details_view));

        search(app, "10017");
        assertEquals("2 Results", text(app.root(), R.id.nearest_title));
        search(app, "New Jersey");
        assertEquals("Jersey City", text(app.root(), R.id.city_text_view));
        assertTrue(app.shows("Priya Raman"));
        search(app, "99999");
        assertEquals("No results found", text(app.root(), R.id.error_text));
        // %7C is the URL-encoded vertical bar. Each search by state or ZIP is sent exactly once.
        assertTrue(sent("filters=planId%7CNJ").size() == 1 && sent("filters=locationId%7C99999").size() == 1);

        search(app, "NC");
        tap(app, app.root(), "Contact");
        app.untilScreen(FindAnAdvisorScheduleCall.class);
        app.type(R.id.first_name, "Jordan").type(R.id.last_name, "Doe").type(R.id.email, "jordan.doe@mail").type(R.id.phone, "7045550142");
        app.click(R.id.submit_action);
        settle(app);
        // The address without a domain suffix keeps the request from reaching the messaging
        // service.
        assertTrue("a bad e-mail address is not sent", sent("/message/siebel").isEmpty());
        app.type(R.id.email, "jordan.doe@mail.example");
        ((View) app.view(R.id.time_value_layout).getParent()).performClick();
        // The time drop-down is a popup, and pick() reads the latest popup, so this waits until
        // one exists.
        app.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        pick(app, "12 p.m. - 3 p.m.");
        ((View) app.view(R.id.topic_list_layout).getParent()).performClick();
        // The topic entries appear after the popup itself, so this waits for the wanted entry
        // before picking.
        app.until(() -> AppDriver.withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Estate Planning") != null);
        pick(app, "Estate Planning");
        app.click(R.id.submit_action);
        settle(app);
        app.untilShows("Best Time to Call: 12 p.m. - 3 p.m.");
        // The typed digits are sent formatted as (704) 555-0142, and the time and topic are sent
        // as picked.
        assertEquals("CALLBACK REQUEST FirstName=Jordan LastName=Doe CallBackPhone=(704) 555-0142 EmailAddr=jordan.doe@mail.example"
                + " Besttimetocall=12 p.m. - 3 p.m. Ineedhelpwith=Estate Planning", lastOut());
    }

    @Test
    public void settingsPersonalInformationAndPreferencesSavedBack() {
        AppDriver app = signIn("jdoe2024", "Harbor#2024", null);
        menu(app, "Settings", "Your Personal Information");
        app.untilScreen(PersonalInfoFragment.class);
        settle(app);
        assertEquals("41 Orchard Street", text(app.root(), R.id.adress_line_1));
        // The last address line joins the city, the state and the ZIP code.
        assertEquals("Brooklyn NY , 11201", text(app.root(), R.id.adress_line_last));
        assertEquals("jdoe.home@mail.example", text(app.root(), R.id.secondary_email_lbl));

        menu(app, "Settings", "Your Communication Preferences");
        app.untilScreen(CommPreferencesFragment.class);
        app.untilShows("Quarterly account statements");
        // Statements by e-mail: the services recommend confirmations by e-mail too.
        tap(app, app.view(R.id.pref_segment), "Email");
        tap(app, app.root(), "Update my preferences");
        app.untilShows("Recommended Changes");
        // Accepts the recommended changes the services offered.
        app.click(R.id.button_positive);
        app.untilShows("Your communication preferences have been updated.");
        // The update is sent once, as a single PUT for the participant.
        assertEquals(1, sent("PUT https://secure.company.example/private/ext2/ext-party-communication-rs-v1/upc/party/PIN/1234567/preferences").size());
        // Reads are counted before the dialog is dismissed, so the wait below sees the re-read
        // that dismissing starts.
        int reads = sent("/preferences?preferenceCategory=ALL").size();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        app.until(() -> sent("/preferences?preferenceCategory=ALL").size() > reads);
        settle(app);
        List<View> segments = new ArrayList<>();
        // Each row is found as the parent of its title, and its own Email segment is looked up
        // inside it, since every row has one.
        for (String preference : new String[] {"Quarterly account statements", "Transaction confirmations", "Year-end tax forms"}) {
            ViewGroup item = (ViewGroup) AppDriver.withText(app.root(), preference).getParent();
            segments.add(AppDriver.withText(item, "Email"));
        }
        // All three rows must show Email, including confirmations, which were not tapped and took
        // the recommendation.
        assertTrue(segments.get(0).isSelected() && segments.get(1).isSelected() && segments.get(2).isSelected());
    }

    /**
     * The phone turned while the recommended changes are offered: the preferences come back
     * without the offer, whose button could no longer apply the changes.
     */
    @Test
    public void recommendedChangesOfferedWhenTheScreenIsRecreated() {
        AppDriver app = signIn("jdoe2024", "Harbor#2024", null);
        menu(app, "Settings", "Your Communication Preferences");
        app.untilScreen(CommPreferencesFragment.class);
        app.untilShows("Quarterly account statements");
        tap(app, app.view(R.id.pref_segment), "Email");
        tap(app, app.root(), "Update my preferences");
        app.untilShows("Recommended Changes");
        // Recreating the activity stands for a rotation while the dialog is open.
        app.controller.recreate();
        app.until(() -> true);
        // The restored activity is read through the controller, and the fragment in the container
        // must still be the preferences screen.
        assertTrue(app.controller.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof CommPreferencesFragment);
        assertFalse("Recommended Changes that apply nothing are shown",
                org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void officesComeFromTheShippedFileWhenTheServiceFails() {
        // Clearing the stored offices forces them to be loaded again at start.
        TiaaCrefDataHandler.getInstance().setAllOffices(null);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The active network is removed until the offices are loaded, then restored.
        shadowOf(network).setActiveNetworkInfo(null);
        AppDriver app = start();
        app.until(() -> TiaaCrefDataHandler.getInstance().getAllOffices() != null);
        shadowOf(network).setActiveNetworkInfo(online);
        // The offices were loaded without requesting the offices file from the services.
        assertTrue(sent("/mobile/Offices.json").isEmpty());

        menu(app, "Contact Us", "Find a local office");
        app.clickText("Not Right Now");
        // The office data shown comes from the offices loaded without the network.
        tap(app, app.root(), "Illinois");
        assertEquals("Chicago office", text(app.root(), R.id.find_location_card_header));
        assertEquals("312-555-0123", text(app.root(), R.id.find_local_office_phone_right_column));
    }

    @Test
    public void aCallTheContactServiceRefusesShowsTheError() {
        AppDriver app = start();
        menu(app, "Contact Us", "Schedule a call");
        View form = (View) app.view(R.id.schedule_call_title).getParent();
        // A first name of a single space passes the form but is refused by the service.
        app.type(R.id.schedule_call_first_name, " ").type(R.id.schedule_call_last_name, "Doe").type(R.id.schedule_call_phone_number, "704-555-0142");
        app.click(R.id.time_selection_layout);
        pick(app, "8 a.m. - 1 p.m. (ET)");
        form.findViewById(R.id.schedule_call_schedule_button).performClick();
        settle(app);
        app.untilShows("Call unable to schedule at this time, please try again later");
        // One request reaches the service, and the empty outbox shows it sent nothing out.
        assertEquals(1, sent("/ucm/idcplg").size());
        assertEquals("", lastOut());
    }

    @Test
    public void aMissingAddressOffersTheWaysToUpdateIt() {
        AppDriver app = start();
        // This user signs in through the security question step, so signIn is not used.
        app.type(R.id.login_username_tiaa_form_field, "asmith01").click(R.id.login_button);
        app.untilScreen(LowRiskLoginFragment.class);
        app.type(R.id.login_password_tiaa_form_field, "Maple#Leaf9").click(R.id.login_button);
        app.untilScreen(MediumRiskLoginFragment.class);
        String question = text(app.root(), R.id.medium_risk_secure_question_text);
        // The question varies, so the answer is chosen from the question's text.
        app.type(R.id.medium_risk_secure_answer_text, question.contains("street") ? "Elm" : "Dayton").click(R.id.login_button);
        app.untilScreen(LandingFragment.class);
        menu(app, "Settings", "Your Communication Preferences");
        // The missing-address notice shows when the preferences screen opens.
        app.untilShows("Your mailing address or e-mail address is missing.");
        assertEquals("None on record", text(app.root(), R.id.adress_line_1));
        // The action is tapped in the top view, where the notice offers it.
        tap(app, app.top(), "Update an address");
        app.untilShows("Or call us at 800-555-0100.");
    }
}
