/*
 * Drives the app through each product card on the landing screen with Robolectric and checks what
 * each product screen shows, signed in against the server that the services rule runs. Each test
 * resets the shared data handler and signs in, which gives the driver that the rest of the test
 * acts through. After each test, pooled OkHttp connections are evicted, and the failure and
 * web-view banking switches that tests set on the handler's global configs are cleared. Some tests
 * change the handler's state directly, by feeding it parsed answers or editing stored payments,
 * then redraw and check the screen. One test recreates the activity with the handler emptied.
 */
package com.mobile.tiaa.cref;

import static com.mobile.tiaa.cref.AccountScreens.click;
import static com.mobile.tiaa.cref.AccountScreens.find;
import static com.mobile.tiaa.cref.AccountScreens.openCard;
import static com.mobile.tiaa.cref.AccountScreens.signIn;
import static com.mobile.tiaa.cref.AccountScreens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.squareup.okhttp.ConnectionPool;
import com.mobile.tiaa.cref.fragments.ATA.ATAFragment;
import com.mobile.tiaa.cref.fragments.ATA.ATAItemsFragment;
import com.mobile.tiaa.cref.fragments.Banking.BankingFragment;
import com.mobile.tiaa.cref.fragments.Banking.BankingWebViewFragment;
import com.mobile.tiaa.cref.fragments.Brokerage.BrokerageFragment;
import com.mobile.tiaa.cref.fragments.Brokerage.BrokerageLandingFragment;
import com.mobile.tiaa.cref.fragments.FundTracker.FundDetailFragment;
import com.mobile.tiaa.cref.fragments.ImmediateAnnuity.IAItemsFragment;
import com.mobile.tiaa.cref.fragments.ImmediateAnnuity.ImmediateAnnuityFragment;
import com.mobile.tiaa.cref.fragments.Landing.LandingFragment;
import com.mobile.tiaa.cref.fragments.LifeInsurance.LifeInsuranceFragment;
import com.mobile.tiaa.cref.fragments.MutualFunds.MutualFundsAccountsFragment;
import com.mobile.tiaa.cref.fragments.MutualFunds.MutualFundsFragment;
import com.mobile.tiaa.cref.fragments.OtherAssets.OtherAssetsFragment;
import com.mobile.tiaa.cref.fragments.OtherAssets.OtherAssetsPreferenceFragment;
import com.mobile.tiaa.cref.fragments.Trust.TrustFragment;
import com.mobile.tiaa.cref.model.brokerage.BrokerageSummary;
import com.mobile.tiaa.cref.model.ia.iacontract.PreviousYearPaymentsInfo;

import example.company.services.ServicesRule;

import java.util.Calendar;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mutual funds, brokerage, trust, bank, outside assets, life insurance and annuities, from the landing cards. */
@RunWith(RobolectricTestRunner.class)
public class ProductsJobsTest {

    /**
     * The rule runs the services the app calls during each test, and the brokerage test counts its
     * logged requests to know when polls have happened.
     */
    @Rule public final ServicesRule services = new AppDriver.Services();

    private AppDriver app;

    @Before
    public void signInAsJordan() {
        // The data handler is a process-wide singleton; each test starts as a fresh launch does.
        TiaaCrefDataHandler.getInstance().Reset();
        // Every test opens a product card right after this, so it relies on sign-in ending on the
        // landing cards.
        app = signIn("jdoe2024", "Harbor#2024");
    }

    @After
    public void defaultConfigs() {
        // No pooled connection to this test's stand-in outlives it.
        ConnectionPool.getDefault().evictAll();
        // Tests that make an operation fail or switch banking to the web view set these on the
        // singleton's configs, so they are put back here whether the test passed or not.
        TiaaCrefDataHandler.getInstance().getGlobalConfigs().setFailedOperation(null);
        TiaaCrefDataHandler.getInstance().getGlobalConfigs().setUseWebViewBanking(false);
    }

    @Test
    public void mutualFundAccountShowsTransactionsAndOpensAHolding() {
        openCard(app, "Mutual Funds");
        app.untilScreen(MutualFundsFragment.class);
        click(app, "Individual Account");
        app.untilScreen(MutualFundsAccountsFragment.class);
        // The title names the account opened: its name, then its kind and number.
        app.untilShows("Individual Account\nIndividual MF00012345");
        tab(app, "Transactions");
        find(app, "Dividend reinvestment");
        tab(app, "Summary");
        // The holding is tapped from the Summary tab, which lists it; the Transactions tab was
        // visited only to check its row.
        click(app, "Company Equity Index Fund - CXEIX");
        app.untilScreen(FundDetailFragment.class);
    }

    @Test
    public void mutualFundAccountSummaryShowsTheAccountsRateOfReturn() {
        openCard(app, "Mutual Funds");
        app.untilScreen(MutualFundsFragment.class);
        click(app, "Individual Account");
        app.untilScreen(MutualFundsAccountsFragment.class);
        // Waiting for the change in balance makes sure the summary card is filled before its
        // rate-of-return view is read directly.
        find(app, "+$1,326.11");
        // Under the change in balance, the card gives the account's personal rate of return (5.84).
        assertEquals("5.8%", ((TextView) app.view(R.id.rateOfreturn)).getText().toString());
    }

    @Test
    public void mutualFundsThatFailToLoadStayOnTheLanding() {
        // Marking GET_MF as failed makes the mutual-fund load fail, so tapping the card should not
        // leave the landing screen.
        TiaaCrefDataHandler.getInstance().getGlobalConfigs().setFailedOperation("GET_MF");
        openCard(app, "Mutual Funds");
        // Waits until some view is laid over the activity's root, the sign that the failed load
        // was handled, before checking which screen is current.
        app.until(() -> app.top() != app.root());
        assertTrue(app.screen() instanceof LandingFragment);
    }

    @Test
    public void brokerageListsTheAccountsAndPollsAgainAfterAnAccount() {
        openCard(app, "Brokerage");
        app.untilScreen(BrokerageFragment.class);
        find(app, "Roth IRA BK7781877");
        click(app, "Individual BK7781203");
        app.untilScreen(BrokerageLandingFragment.class);
        // Balances shows once the chosen account's landing screen has loaded.
        find(app, "Balances");
        // Coming back restarts the polling that leaving the list stopped.
        app.back();
        app.untilScreen(BrokerageFragment.class);
        find(app, "Individual BK7781203");
        // Leaving the list stops the polling again.
        app.back();
        app.untilScreen(LandingFragment.class);
    }

    @Test
    public void brokerageListFollowsPollsWithFewerAndNoAccounts() throws Exception {
        openCard(app, "Brokerage");
        // The fragment is kept so that pollAnswer can make it redraw directly.
        BrokerageFragment list = app.untilScreen(BrokerageFragment.class);
        find(app, "Roth IRA BK7781877");
        // The list's own first poll has come back; the later ones fail and change nothing.
        app.until(() -> services.server().requests().stream().filter(r -> r.contains("/brokerage")).count() >= 2);
        // From here on every brokerage poll fails, so only pollAnswer changes the accounts the
        // list shows.
        TiaaCrefDataHandler.getInstance().getGlobalConfigs().setFailedOperation("GET_BROKERAGE");
        // Waits for every AsyncTask on the shared pool to finish, so a request started before the
        // failure switch can't write its summary over the ones set below.
        app.until(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);

        // Poll answers as the polling helper hands them on: the Roth IRA closed, then no accounts, then both again.
        pollAnswer(list, "{\"accountNumber\":\"BK7781203\",\"name\":\"Individual Brokerage\",\"nickName\":\"Trading\","
                + "\"accountType\":\"Individual\",\"total\":48210.66,\"funded\":true}");
        // Given one account, the list drops the Roth IRA row.
        find(app, "Individual BK7781203");
        assertFalse(app.shows("Roth IRA BK7781877"));
        // An empty string makes an empty accounts array, and the list then shows no account rows.
        pollAnswer(list, "");
        assertFalse(app.shows("Individual BK7781203"));
        pollAnswer(list, "{\"accountNumber\":\"BK7781203\",\"name\":\"Individual Brokerage\",\"nickName\":\"Trading\","
                + "\"accountType\":\"Individual\",\"total\":48210.66,\"funded\":true},"
                + "{\"accountNumber\":\"BK7781877\",\"name\":\"Roth IRA\",\"accountType\":\"Roth IRA\",\"total\":21904.1,\"funded\":true}");
        // With both accounts back, "Accounts" and both rows show again.
        find(app, "Accounts");
        find(app, "Individual BK7781203");
        find(app, "Roth IRA BK7781877");
        // Leaving the list stops its polling, so no poll outlives this test.
        app.back();
        app.untilScreen(LandingFragment.class);
    }

    /**
     * Plays one poll answer: it wraps the given comma-joined account objects in a resp body under
     * brokerageAccounts, parses that into a summary, stores it on the handler and redraws the
     * list; an empty string gives an empty array, and so a summary with no accounts.
     */
    private void pollAnswer(BrokerageFragment list, String accounts) throws Exception {
        BrokerageSummary summary = new BrokerageSummary();
        summary.parseAndpopulate("{\"resp\":{\"total\":1,\"asOfDate\":\"2024-05-10-0400\",\"brokerageAccounts\":[" + accounts + "]}}");
        TiaaCrefDataHandler.getInstance().setBrokerage(summary);
        // updateUi reads from the handler, so the summary must be stored first.
        list.updateUi();
        // Runs what the redraw posted to the main looper before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void trustShowsOwnedAndRelatedAccounts() {
        openCard(app, "Trust");
        app.untilScreen(TrustFragment.class);
        find(app, "Doe Family Trust");
        find(app, "Doe Education Trust");
        // The information button opens the trust related-accounts message, which is matched by its
        // string resource.
        app.click(R.id.information_message_button);
        app.untilShows(app.activity.getString(R.string.trust_related_accounts_message));
    }

    @Test
    public void bankAccountsShowNativelyOrInTheWebView() {
        openCard(app, "Banking");
        app.untilScreen(BankingFragment.class);
        find(app, "Everyday Checking");
        find(app, "$25,310.55");

        // The test goes back to the landing so the card can be opened again after the switch
        // below.
        app.back();
        app.untilScreen(LandingFragment.class);
        // With the web-view switch on, the same card leads to the web-view fragment instead of the
        // native account list.
        TiaaCrefDataHandler.getInstance().getGlobalConfigs().setUseWebViewBanking(true);
        openCard(app, "Banking");
        app.untilScreen(BankingWebViewFragment.class);
        assertTrue(app.view(R.id.web_view).isShown());
    }

    @Test
    public void outsideAssetPreferenceIsSentAndKept() {
        openCard(app, "Other Assets");
        app.untilScreen(OtherAssetsFragment.class);
        find(app, "Harbor Investments: Workplace 401(k)");

        // The change-permissions text opens the preference list, where each outside account has a
        // switch.
        app.click(R.id.change_permissions_text);
        app.untilScreen(OtherAssetsPreferenceFragment.class);
        // Tapping the account's row flips its switch, and the result is checked after returning to
        // the accounts.
        click(app, "Harbor Investments: Workplace 401(k)");
        app.back();
        app.untilScreen(OtherAssetsFragment.class);
        // The preference goes up with POST_OTHER_PREF, and the answer replaces the stored accounts.
        app.until(() -> "Y".equals(TiaaCrefDataHandler.getInstance().getExternal().getExternalAccounts().get(0).getFAPrivacyFlag()));
        // Reopening the preferences shows whether the stored flag now drives the switch.
        app.click(R.id.change_permissions_text);
        app.untilScreen(OtherAssetsPreferenceFragment.class);
        // The label's parent's parent is the row that holds the switch, so the switch found
        // belongs to this account.
        Switch first = (Switch) ((android.view.View) find(app, "Harbor Investments: Workplace 401(k)").getParent().getParent()).findViewById(R.id.pref_switch);
        assertTrue(first.isChecked());
    }

    @Test
    public void lifeInsurancePolicyShowsMore() {
        openCard(app, "Life Insurance");
        app.untilScreen(LifeInsuranceFragment.class);
        find(app, "LT0038821");
        // The extra policy details stay hidden until the show layout is clicked.
        assertFalse(app.view(R.id.showOne).isShown());
        app.click(R.id.show_layout);
        assertTrue(app.view(R.id.showOne).isShown());
    }

    @Test
    public void immediateAnnuityContractShowsItsPayments() {
        openCard(app, "Immediate Annuities");
        app.untilScreen(ImmediateAnnuityFragment.class);
        click(app, "IA55021");
        // The contract's items fragment is looked up by a tag equal to its simple class name.
        app.until(() -> app.activity.getSupportFragmentManager().findFragmentByTag(IAItemsFragment.class.getSimpleName()) != null);
        find(app, "Contract IA55021");
    }

    @Test
    public void immediateAnnuityPaymentsShowWhatWasDeducted() {
        openCard(app, "Immediate Annuities");
        app.untilScreen(ImmediateAnnuityFragment.class);
        click(app, "IA55021");
        app.until(() -> app.activity.getSupportFragmentManager().findFragmentByTag(IAItemsFragment.class.getSimpleName()) != null);
        find(app, "Contract IA55021");
        // The payments the stand-in keeps are dated 2023 and 2024; these are made last year's, which the list shows by year.
        String lastYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
        // Editing the contract that the handler holds changes what the list shows when a year is
        // tapped; the replace works on the date's text, so only dates that contain that year move.
        for (PreviousYearPaymentsInfo payment : TiaaCrefDataHandler.getInstance().getImmediateAnnuityContract()
                .getPreviousYearPayments().getPreviousYearPaymentsInfo()) {
            payment.setCheckPaymentDate(payment.getCheckPaymentDate().replace("2023", lastYear));
        }
        // Tapping last year's entry shows the payments now filed under it; the deduction shown is
        // gross less net, 1,200.00 − 1,020.00 = $180.00.
        app.tap(lastYear);
        // Each payment is $1,200.00 gross and $1,020.00 net.
        find(app, "$180.00");
    }

    @Test
    public void afterTaxAnnuityContractShowsItsFunds() {
        openCard(app, "After-Tax Annuities");
        app.untilScreen(ATAFragment.class);
        click(app, "PA0071230");
        app.until(() -> app.activity.getSupportFragmentManager().findFragmentByTag(ATAItemsFragment.class.getSimpleName()) != null);
        // The free withdrawal label comes from a string resource and shows once the contract's
        // items screen has loaded.
        find(app, app.activity.getString(R.string.acc_free_withdrawal_amount));
    }

    @Test
    public void afterTaxAnnuitiesComeBackAfterTheProcessWasEnded() {
        openCard(app, "After-Tax Annuities");
        app.untilScreen(ATAFragment.class);
        find(app, "PA0071230");
        // Android ends the app in the background and starts it again where it was: the fragment
        // manager brings the screen back, but the data handler starts empty.
        TiaaCrefDataHandler.getInstance().Reset();
        // The fragment manager restores ATAFragment from saved state while the handler stays
        // reset.
        app.controller.recreate();
        // This condition holds at once, so it serves only for what the driver does while waiting.
        app.until(() -> true);
        MainActivity restored = app.controller.get();
        assertTrue(restored.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ATAFragment);
        // With no contract data to read, the restored screen shows N/A.
        assertTrue(AppDriver.find(restored.getWindow().getDecorView(), "N/A") != null);
    }
}
