/*
 * Test helpers built on AppDriver. signIn runs the two-step login, and openCard walks from a
 * card's title up to its list row and activates it. find, click and tab locate text by scrolling
 * every shown list until a row holding it is bound. Each action ends by running the main looper,
 * so its effects are visible before the next call.
 */
package com.mobile.tiaa.cref;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.tiaa.cref.fragments.Landing.LandingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The account jobs' way through the app: sign in as a participant, tap a product card on the
 * landing screen, and find rows by their text in the lists a screen shows (scrolling them).
 */
final class AccountScreens {

    private AccountScreens() {
    }

    /**
     * Sign-in takes two submits: the user id goes first, and the wait holds until the password
     * field exists and is shown before typing into it. Returns once the landing fragment is in the
     * container.
     */
    static AppDriver signIn(String userId, String password) {
        AppDriver app = AppDriver.launch();
        app.type(R.id.login_username_tiaa_form_field, userId).click(R.id.login_button);
        app.until(() -> app.activity.findViewById(R.id.login_password_tiaa_form_field) != null
                && app.activity.findViewById(R.id.login_password_tiaa_form_field).isShown());
        app.type(R.id.login_password_tiaa_form_field, password).click(R.id.login_button);
        app.untilScreen(LandingFragment.class);
        return app;
    }

    /** Taps the landing card with this title; retirement cards take a touch, the others a click. */
    static void openCard(AppDriver app, String title) {
        TextView header = find(app, title);
        View card = header;
        // The card is the ancestor whose parent is the RecyclerView itself, so the findViewById
        // calls below search only that card.
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        View second = card.findViewById(R.id.second_layout);
        // Retirement cards whose second_layout has no click listener get a touch down and up at
        // (5, 5), 50 ms apart; every other card gets a click on clickable_layout.
        if (second != null && !second.hasOnClickListeners() && title.startsWith("Retirement")) {
            long t = SystemClock.uptimeMillis();
            second.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            second.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        } else {
            card.findViewById(R.id.clickable_layout).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a shown text, scrolling the shown lists to bring it into view. */
    static TextView find(AppDriver app, String text) {
        // One-slot array so the lambda can hand back what it found; each retry searches the
        // current top window again.
        TextView[] found = new TextView[1];
        app.until(() -> (found[0] = scrollTo(app.top(), text)) != null);
        return found[0];
    }

    /** Clicks the nearest clickable view holding this text. */
    static void click(AppDriver app, String text) {
        View view = find(app, text);
        // Climbs to the first ancestor with a click listener; reaching the root without one fails
        // the test.
        while (!view.hasOnClickListeners()) {
            if (!(view.getParent() instanceof View)) {
                fail("nothing to click around \"" + text + "\"");
            }
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects the tab with this title on the screen's tab strip. */
    static void tab(AppDriver app, String title) {
        ((View) find(app, " " + title + " ").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView scrollTo(View root, String text) {
        TextView shown = (TextView) AppDriver.withText(root, text);
        if (shown != null) {
            return shown;
        }
        List<RecyclerView> lists = new ArrayList<>();
        lists(root, lists);
        for (RecyclerView list : lists) {
            // Scrolls to each position in turn and runs the looper so the row gets bound, then
            // searches only this list. The adapter is read again on each pass, and a list without
            // one is skipped.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                shown = (TextView) AppDriver.withText(list, text);
                if (shown != null) {
                    return shown;
                }
            }
        }
        return null;
    }

    private static void lists(View view, List<RecyclerView> out) {
        // A hidden view and everything under it are skipped, so lists inside a hidden container
        // are never scrolled.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof RecyclerView) {
            out.add((RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
