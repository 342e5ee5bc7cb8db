/*
 * Drives a Robolectric-built MainActivity: launch starts it with a launcher intent, and every
 * action ends by running the main looper so posted work completes. until alternates idling the
 * looper with short real sleeps so AsyncTask requests can finish, and fails after 20 seconds.
 * Views are found by id in the top window (a showing dialog's, else the activity's), or by text
 * through a depth-first search that accepts only shown TextViews. The nested Services rule drains
 * pending requests before its parent rule's clean-up.
 */
package com.mobile.tiaa.cref;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import example.company.services.ServicesRule;

/**
 * Drives the app the way a person does in the tests: starts MainActivity as the launcher does,
 * lets the main looper and the background requests run until the screen shows what is awaited,
 * and finds, types into and clicks views by id or by text.
 */
public final class AppDriver {

    /**
     * The activity the controller holds; both refer to the same object for the driver's life.
     */
    public final MainActivity activity;
    /** Moves the activity through its lifecycle (e.g. to the background and back). */
    public final ActivityController<MainActivity> controller;

    private AppDriver(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Starts the app from the launcher and waits for the first screen and its configs (the sign-in button does nothing before them). */
    public static AppDriver launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start and resume to visible, so its views
        // exist before the wait.
        AppDriver app = new AppDriver(Robolectric.buildActivity(MainActivity.class, launcher).setup());
        app.until(() -> app.screen() != null && app.activity.hasCompletedLoadingConfigs());
        return app;
    }

    /** Runs the main looper, giving the background requests time, until the condition holds (20 s at most). */
    public void until(BooleanSupplier condition) {
        // The deadline is wall-clock time, since request threads run independently of the looper.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // The looper is idled before each check, so a condition already true once pending work
            // has run returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // fail throws and ends the loop; the message names the fragment currently in the
            // container.
            if (System.currentTimeMillis() > end) {
                fail("the screen did not get there; it shows " + screen());
            }
            try {
                // The 20 ms sleep gives request threads real time to post their answers to the
                // main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the wait ends without failing, so the
                // condition may still be unmet.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Presses back once the loading bar is gone, as the app ignores back while it shows. */
    public void back() {
        // The wait goes through until, so the test fails after 20 seconds if the loading state
        // never clears.
        until(() -> !activity.isInProgress());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The stand-in for the company's services for a test that drives the app: after the test, the
     * requests still under way come back to the app before the stand-in stops, so that no answer
     * reaches the main looper after the test and runs in the next test's start, before its application exists.
     */
    public static final class Services extends ServicesRule {
        @Override
        protected void after() {
            // AsyncTask's shared pool, cast to read its active count and queue.
            ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            long end = System.currentTimeMillis() + 20000;
            RuntimeException crash = null;
            // Counts consecutive checks that found no active task, an empty queue and an idle
            // looper; any busy check resets it to 0.
            int quiet = 0;
            while (true) {
                try {
                    shadowOf(Looper.getMainLooper()).idle();
                } catch (RuntimeException e) {
                    // The app's crash on these answers fails the test once the rest have come: none comes from the
                    // test's own clean-up, as no @After (run before this) signs the app out (a test that needs that signs out at its start).
                    crash = crash != null ? crash : e;
                }
                // A request handed to a pool thread (as the serial queue hands on its next one) is neither queued nor counted active until that thread
                // starts it, so the pool has to be seen quiet several times in a row.
                quiet = requests.getActiveCount() == 0 && requests.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
                // Stops after five quiet checks in a row, at least 80 ms of sleeps apart, or at
                // the deadline even if requests remain.
                if (quiet == 5 || System.currentTimeMillis() > end) {
                    break;
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            // The parent clean-up runs before the first recorded crash is rethrown, so a crash
            // never skips it.
            super.after();
            if (crash != null) {
                throw crash;
            }
        }

        /** True when the stand-in has had a request holding this text (method, URL, headers or body). */
        public boolean requested(String part) {
            // Returns true at the first recorded request that contains part anywhere, else false
            // after the scan.
            for (String request : server().requests()) {
                if (request.contains(part)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Waits until the main container shows a fragment of the given class, and returns it. */
    public <T extends Fragment> T untilScreen(Class<T> type) {
        until(() -> type.isInstance(screen()));
        // The fragment is read again after the wait; until has already failed the test if it never
        // appeared.
        return type.cast(screen());
    }

    /** The fragment the main container shows. */
    public Fragment screen() {
        // Null while the container holds no fragment, which launch's wait checks for.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public View root() {
        return activity.getWindow().getDecorView();
    }

    /** The window of the dialog on top, if one shows, else the activity's. */
    public View top() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked, so an older one still showing behind a dismissed
        // newer one is not used.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : root();
    }

    public <T extends View> T view(int id) {
        // Searches the top window only, so activity views are not found while a dialog shows.
        T view = top().findViewById(id);
        if (view == null) {
            fail("no view " + activity.getResources().getResourceEntryName(id) + " on " + screen());
        }
        return view;
    }

    /** Types into the EditText with this id, or the first EditText inside the view with this id. */
    public AppDriver type(int id, String text) {
        View view = view(id);
        // When the id names a container, the first EditText found depth-first inside it receives
        // the text.
        EditText edit = view instanceof EditText ? (EditText) view : first(view, EditText.class);
        edit.setText(text);
        return this;
    }

    public AppDriver click(int id) {
        // performClick runs the listener at once; idling afterwards runs whatever the listener
        // posted.
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** Clicks the shown view whose text is exactly this text. */
    public AppDriver clickText(String text) {
        // Exact match only and no waiting; the TextView itself is clicked, not a clickable parent.
        View view = withText(top(), text);
        if (view == null) {
            fail("no \"" + text + "\" on " + screen());
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** Taps the text once the top window shows it (see {@link #find}): the click goes to the nearest clickable view holding it. */
    public void tap(String text) {
        until(() -> find(top(), text) != null);
        // Searches again after the wait, in whatever window is on top by then.
        tap(top(), text);
    }

    /** Taps the text shown in this view: the click goes to the nearest clickable view holding it. */
    public void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            fail("no \"" + text + "\" shown");
        }
        // Climbs while the view is not clickable; if no ancestor is clickable, the topmost view
        // reached is clicked anyway.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the list row showing this text long, which starts picking rows (the selection bar comes);
     * pressed again if the bar did not come, as when the list was still being rebuilt.
     */
    public void longTap(String text) {
        boolean[] pressed = {false};
        until(() -> {
            // Succeeds only after a press has been made and actionbar_more exists; a bar present
            // before any press does not count.
            if (pressed[0] && top().findViewById(R.id.actionbar_more) != null) {
                return true;
            }
            View view = find(top(), text);
            if (view == null) {
                return false;
            }
            // Set before pressing, so the next poll, after until has idled the looper, checks for
            // the bar.
            pressed[0] = true;
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            // Pressed again on every poll where the bar is still absent, until the deadline.
            view.performLongClick();
            return false;
        });
    }

    /** Taps the entry with this text in the drop-down, once it shows, and waits for the drop-down to close. */
    public void pickInPopup(String text) {
        // The shadow application's latest popup must be both created and showing.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView(), text);
        // The same popup object is watched, so another popup opened by the tap does not affect
        // this wait.
        until(() -> !popup.isShowing());
    }

    /** The shown text view holding exactly this text, else the first one starting with it. */
    public static View find(View view, String text) {
        // An exact match anywhere in the tree wins over a prefix. For "Fund", an exact "Fund"
        // deeper down is chosen over an earlier "Funds A".
        View exact = withText(view, text);
        return exact != null ? exact : startingWith(view, text);
    }

    /** True when a shown TextView of the top window holds this text (anywhere in it). */
    public boolean shows(String text) {
        return containing(top(), text) != null;
    }

    public void untilShows(String text) {
        until(() -> shows(text));
    }

    /** The shown TextView holding exactly this text, or null. */
    static View withText(View view, String text) {
        // contentEquals compares with the CharSequence as it is, so styled text matches without
        // toString.
        return search(view, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
    }

    /** The first shown TextView whose text starts with this text, or null. */
    static View startingWith(View view, String text) {
        return search(view, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().startsWith(text));
    }

    /** The first list in the view whose adapter is of this type, or null. */
    static RecyclerView list(View view, Class<?> adapter) {
        // A list with no adapter never matches, since isInstance is false for null.
        return (RecyclerView) search(view, v -> v instanceof RecyclerView && adapter.isInstance(((RecyclerView) v).getAdapter()));
    }

    /** The first view, the view itself or one inside it, that matches, or null. */
    static View search(View view, Predicate<View> match) {
        // Pre-order depth-first: the view is tested before its children, and children in index
        // order, so the first match in tree order is returned.
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = search(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View containing(View view, String text) {
        // Substring match used by shows; unlike find, exact matches get no preference.
        return search(view, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text));
    }

    private static <T extends View> T first(View view, Class<T> type) {
        // search returns null when nothing matches, and the cast passes null through.
        return type.cast(search(view, type::isInstance));
    }
}
