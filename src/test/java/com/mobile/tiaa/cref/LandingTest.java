/*
 * Drives the whole app from sign-in to the accounts landing through AppDriver and the services
 * rule, then works the landing like a user would. It finds rows in its RecyclerViews by text,
 * clicks through, and waits on what the screen shows. Each test signs in afresh through signIn.
 * The row helper finds summary and asset-class cards, and requested scans the server's request
 * lines, each of which starts with the HTTP method and a space. Some app state lives in static
 * fields and outlasts a test, so the tests that depend on it reset it first.
 */
package com.mobile.tiaa.cref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mobile.tiaa.cref.adapters.landing.AssetClassWithChartAdapter;
import com.mobile.tiaa.cref.adapters.landing.LandingSummaryAdapter;
import com.mobile.tiaa.cref.fragments.Brokerage.BrokerageFragment;
import com.mobile.tiaa.cref.fragments.Dialog.LandingDisclosureDialogFragment;
import com.mobile.tiaa.cref.fragments.Landing.LandingAssetPullUpFragment;
import com.mobile.tiaa.cref.fragments.Landing.LandingErrorFragment;
import com.mobile.tiaa.cref.fragments.Landing.LandingFragment;
import com.mobile.tiaa.cref.fragments.Landing.LandingPullUpChartFragment;
import com.mobile.tiaa.cref.fragments.Login.LoginBaseFragment;
import com.mobile.tiaa.cref.fragments.Login.LowRiskLoginFragment;
import com.mobile.tiaa.cref.fragments.Login.MediumRiskLoginFragment;
import com.mobile.tiaa.cref.fragments.Trust.TrustFragment;
import com.mobile.tiaa.cref.utils.LandingNotificationManager;

import example.company.services.ServicesRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The accounts landing after sign-in: summary, balance chart, asset classes, disclosure,
 * go-green and opening a product, against the stand-in for the company's services.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingTest {

    @Rule
    public final ServicesRule services = new AppDriver.Services();

    /** Signs in with user ID and password (and the security answer when asked) up to the landing. */
    private static AppDriver signIn(String userId, String password, String answer) {
        AppDriver app = AppDriver.launch();
        app.type(R.id.login_username_tiaa_form_field, userId).click(R.id.login_button);
        app.untilScreen(LowRiskLoginFragment.class);
        app.type(R.id.login_password_tiaa_form_field, password).click(R.id.login_button);
        // Pass null only for a user who gets no security question; otherwise the helper waits for
        // the medium-risk screen.
        if (answer != null) {
            app.untilScreen(MediumRiskLoginFragment.class);
            app.type(R.id.medium_risk_secure_answer_text, answer).click(R.id.login_button);
        }
        return app;
    }

    /** Scrolls the list to the row holding a view with this id and text (any text if null). */
    private static View row(AppDriver app, Class<?> adapter, int id, String text) {
        RecyclerView list = AppDriver.list(app.root(), adapter);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            // Rows only get views while laid out, so each position is scrolled to and given a turn
            // before its holder is read; a holder that is still null is passed over.
            list.scrollToPosition(position);
            app.until(() -> true);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            View view = holder == null ? null : holder.itemView.findViewById(id);
            // A null text accepts the first row that holds the view at all. The whole row is
            // returned so callers can reach sibling views. When no row matches, the result is
            // null, which the summary test uses to prove a card is absent.
            if (view != null && (text == null || text.contentEquals(((TextView) view).getText()))) {
                return holder.itemView;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        // Fails with an exception if the row has no view with this id, or if that view is not a
        // TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private boolean requested(String method, String path) {
        for (String request : services.server().requests()) {
            // Requiring the method plus a space stops a GET check from matching a PUT line. The
            // path only has to appear somewhere, so ids and query strings around it still match.
            if (request.startsWith(method + " ") && request.contains(path)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void summaryShowsTheTotalAndOneCardPerProduct() {
        // "Remember me" off, as after a new start (the app keeps the switch in a static field, which an earlier
        // test may have left on: then this sign-in is remembered and the second one types over the masked name).
        ReflectionHelpers.setStaticField(LoginBaseFragment.class, "mRememberUsernameToggle", false);
        AppDriver app = signIn("jdoe2024", "Harbor#2024", null);
        app.untilScreen(LandingFragment.class);
        // The total at the top of the landing is checked first, then the cards one by one. The
        // insurance card shows a policy count with a unit word after it instead of an amount.
        assertEquals("$850,214.70", ((TextView) app.view(R.id.account_balance_amount_text_view)).getText().toString());
        View trust = row(app, LandingSummaryAdapter.class, R.id.header, "Trust");
        assertEquals("$152,300.00", text(trust, R.id.amount));
        View insurance = row(app, LandingSummaryAdapter.class, R.id.header, "Life Insurance");
        assertEquals("1", text(insurance, R.id.amount));
        assertEquals("policy", text(insurance, R.id.after_amount));

        // A second sign-in in the same test, for a user who gets the security question and whose
        // summary has retirement accounts but no trust card.
        AppDriver other = signIn("asmith01", "Maple#Leaf9", "Elm");
        other.untilScreen(LandingFragment.class);
        // Waits for this user's total before searching the rows, so the summary is loaded when the
        // cards are read.
        other.until(() -> other.shows("$84,210.55"));
        assertNotNull(row(other, LandingSummaryAdapter.class, R.id.header, "Retirement Accounts"));
        assertNull(row(other, LandingSummaryAdapter.class, R.id.header, "Trust"));
    }

    @Test
    public void productsThatFailToLoadShowTheErrorScreenAndTryAgain() {
        AppDriver app = signIn("rgarcia5", "Aspen#Trail3", null);
        app.untilScreen(LandingErrorFragment.class);
        assertTrue(app.shows("We can't load your accounts"));
        app.click(R.id.pducts_error_try_again_button);
        // Counts the requests for this PIN's pducts list. A count of two means the retry went out,
        // and the error screen still being on top means it failed again.
        app.until(() -> services.server().requests().stream().filter(r -> r.contains("/phs/9012345/pducts")).count() == 2);
        assertTrue(app.screen() instanceof LandingErrorFragment);
    }

    @Test
    public void balanceChartPullsUpByYearRange() {
        AppDriver app = signIn("jdoe2024", "Harbor#2024", null);
        app.untilScreen(LandingFragment.class);
        // The chart row has no text to match, so it is found by its layout id alone, and that same
        // view takes the click.
        row(app, LandingSummaryAdapter.class, R.id.line_graph_layout, null).findViewById(R.id.line_graph_layout).performClick();
        // The pull-up opens on the widest period the balances allow, two years, and the date range
        // it shows confirms that period.
        app.until(() -> app.activity.getSupportFragmentManager().findFragmentByTag("LandingPullUpChartFragment") != null
                && app.shows("May 2022 - Apr 2024"));
        assertEquals("2 years", ((TextView) app.view(R.id.brokerage_pull_up_change)).getText().toString());
        // Choosing one year narrows both the change label and the date range shown.
        app.clickText("1 YR");
        app.until(() -> "1 year".contentEquals(((TextView) app.view(R.id.brokerage_pull_up_change)).getText()));
        app.untilShows("May 2023 - Apr 2024");
        assertTrue(app.activity.getSupportFragmentManager().findFragmentByTag("LandingPullUpChartFragment")
                instanceof LandingPullUpChartFragment);
    }

    @Test
    public void assetClassTabShowsSharesAndTheHoldingsOfAClass() {
        AppDriver app = signIn("jdoe2024", "Harbor#2024", null);
        app.untilScreen(LandingFragment.class);
        ((TabLayout) app.view(R.id.container_tab_strip)).getTabAt(1).select();
        // With more than one product, the tab first explains how to choose accounts.
        app.untilShows("Choose accounts");
        app.click(R.id.information_close_button);
        // Waits until the top view is the root again, so the row search below runs in the landing
        // list rather than in the information overlay.
        app.until(() -> app.top() == app.root());
        View equities = row(app, AssetClassWithChartAdapter.class, R.id.asset_class_duo_card_title, "Equities");
        assertEquals("47.15%", text(equities, R.id.asset_class_duo_card_amount));
        // Clicking the card's clickable area opens the pull-up that lists the holdings of that
        // class.
        equities.findViewById(R.id.asset_class_duo_clickable).performClick();
        app.until(() -> app.activity.getSupportFragmentManager().findFragmentByTag("LandingAssetPullUpFragment")
                instanceof LandingAssetPullUpFragment && app.shows("Company Stock Account"));
        assertTrue(app.shows("$114,543.70"));
    }

    @Test
    public void changeAccountsAndTheHoldingViewNarrowTheAssetClasses() {
        AppDriver app = signIn("jdoe2024", "Harbor#2024", null);
        app.untilScreen(LandingFragment.class);
        ((TabLayout) app.view(R.id.container_tab_strip)).getTabAt(1).select();
        app.untilShows("Choose accounts");
        app.click(R.id.information_close_button);
        app.until(() -> app.top() == app.root());
        app.clickText("Change accounts");
        app.untilShows("Retirement Investments");
        // The first row of the picker is the retirement accounts as a whole.
        ((RecyclerView) app.view(R.id.account_selection_list)).getChildAt(0).performClick();
        app.until(() -> app.top() == app.root());
        assertEquals("Retirement Investments", ((TextView) app.view(R.id.asset_account_chosen_account)).getText().toString());
        // The balance shown is for the retirement accounts alone, not the landing total.
        assertEquals("$412,080.09", ((TextView) app.view(R.id.asset_account_balance)).getText().toString());

        // Opens a popup window of view choices. Robolectric's shadow returns the latest popup, and
        // the first child of its holdings_category group picks the holding view.
        app.click(R.id.cac_switch_burgler_view);
        View choices = shadowOf(app.activity.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) choices.findViewById(R.id.holdings_category)).getChildAt(0).performClick();
        // The expected label keeps its trailing space, because contentEquals compares the text
        // exactly.
        app.until(() -> "Holding composition ".contentEquals(((TextView) app.view(R.id.cac_type_text_view)).getText()));
    }

    @Test
    public void legalDisclosureOpensFromTheSummaryFooter() {
        AppDriver app = signIn("jdoe2024", "Harbor#2024", null);
        app.untilScreen(LandingFragment.class);
        row(app, LandingSummaryAdapter.class, R.id.label, "Legal disclosure").findViewById(R.id.label).performClick();
        app.until(() -> app.activity.getSupportFragmentManager().findFragmentByTag("app_disclosure")
                instanceof LandingDisclosureDialogFragment && app.shows("Legal disclosure"));
        // The dialog's WebView loads a page bundled in the app's assets, which the shadow reports
        // as the last URL it loaded.
        assertEquals("file:///android_asset/legalDisclosure.html",
                shadowOf((WebView) app.view(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void goGreenSignsUpForEDelivery() {
        // The app puts up one landing prompt while it runs: none yet, as after a new start (an earlier test may have had it).
        LandingNotificationManager.showNotification(0);
        AppDriver app = signIn("asmith01", "Maple#Leaf9", "Elm");
        app.untilScreen(LandingFragment.class);
        app.untilShows("Go paperless");
        ((CheckBox) app.view(R.id.go_green_agree_to_terms)).setChecked(true);
        app.clickText("Sign up");
        app.untilShows("You are now set up for e-delivery.");
        // A PUT to this user's preferences with the on-update-rule=RUN query shows the sign-up
        // reached the server.
        assertTrue(requested("PUT", "/upc/party/PIN/2345678/preferences?on-update-rule=RUN"));
        // After the confirmation, the sign-up button is no longer shown.
        assertFalse(app.view(R.id.go_green_sign_up_button).isShown());
    }

    @Test
    public void cardsOpenTheirProductScreens() {
        AppDriver app = signIn("jdoe2024", "Harbor#2024", null);
        app.untilScreen(LandingFragment.class);
        // The card's clickable layout opens the product screen, which then asks for that product's
        // data for the signed-in PIN.
        row(app, LandingSummaryAdapter.class, R.id.header, "Trust").findViewById(R.id.clickable_layout).performClick();
        app.untilScreen(TrustFragment.class);
        assertTrue(requested("GET", "/phs/1234567/trust"));

        // Goes back to the landing before finding the next card; the list is searched again
        // because it is drawn anew.
        app.back();
        app.untilScreen(LandingFragment.class);
        row(app, LandingSummaryAdapter.class, R.id.header, "Brokerage").findViewById(R.id.clickable_layout).performClick();
        app.untilScreen(BrokerageFragment.class);
        assertTrue(requested("GET", "/phs/1234567/brokerage"));
        // Leaving the list stops its polling, whose timer would otherwise go on asking the next tests' stand-ins.
        app.back();
        app.untilScreen(LandingFragment.class);
    }
}
