/*
 * Exercises the retirement screens: the plan summary and its pull-ups, a plan's tabs and arrows,
 * rate of return with its account choice and custom range, life-to-date contributions, transaction
 * details and retiree health savings, plus a parse-only check of how plan balances add up. Most
 * tests sign in through openRetirement, some sign in other users by hand, and failures are forced
 * with the server's outage for one request on a path. The @Before resets the shared data handler;
 * the @After drops pooled connections and any forced failed operation.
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

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.data.LineDataSet;
import com.mobile.tiaa.cref.adapters.retirement.RetirementPlanSummaryAdapter;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.charts.pullup.ReusableLineChart;
import com.squareup.okhttp.ConnectionPool;
import com.mobile.tiaa.cref.fragments.FundTracker.FundDetailFragment;
import com.mobile.tiaa.cref.fragments.Landing.LandingFragment;
import com.mobile.tiaa.cref.fragments.LifeToDateContributions.LifeToDateContributionsFragment;
import com.mobile.tiaa.cref.fragments.RHSP.RHSPFragment;
import com.mobile.tiaa.cref.fragments.RHSP.RHSPPlanFragment;
import com.mobile.tiaa.cref.fragments.RateOfReturn.RateOfReturnFragment;
import com.mobile.tiaa.cref.fragments.Retirement.RetirementChartPullUpFragment;
import com.mobile.tiaa.cref.fragments.Retirement.RetirementFragment;
import com.mobile.tiaa.cref.fragments.Retirement.RetirementLTDPullUpFragment;
import com.mobile.tiaa.cref.fragments.Retirement.RetirementPlanFragment;
import com.mobile.tiaa.cref.fragments.TransactionSummary.TransactionDetailFragment;
import com.mobile.tiaa.cref.model.MonthlyBalance;
import com.mobile.tiaa.cref.model.PlanLevelRetPlan;
import com.mobile.tiaa.cref.model.Retirement;
import com.mobile.tiaa.cref.model.RetirementContract;
import com.mobile.tiaa.cref.model.RetirementParserHelper;
import com.mobile.tiaa.cref.utils.CONSTANTS;

import example.company.services.ServicesRule;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Retirement plans, rate of return, life-to-date contributions, transactions and RHSP, from the landing cards. */
@RunWith(RobolectricTestRunner.class)
public class RetirementJobsTest {

    /**
     * Outages in the tests are set on this rule's server.
     */
    @Rule public final ServicesRule services = new AppDriver.Services();

    @Before
    public void freshSession() {
        // The data handler is a process-wide singleton; each test starts as a fresh launch does.
        TiaaCrefDataHandler.getInstance().Reset();
    }

    @After
    public void noForcedFailure() {
        // No pooled connection to this test's stand-in outlives it.
        ConnectionPool.getDefault().evictAll();
        // The configs are checked for null because a test may end without them loaded, as the
        // parse-only test does.
        if (TiaaCrefDataHandler.getInstance().getGlobalConfigs() != null) {
            TiaaCrefDataHandler.getInstance().getGlobalConfigs().setFailedOperation(null);
        }
    }

    private AppDriver openRetirement() {
        AppDriver app = signIn("jdoe2024", "Harbor#2024");
        openCard(app, "Retirement Accounts");
        app.untilScreen(RetirementFragment.class);
        return app;
    }

    /**
     * A pull-up is looked up by its simple class name as tag; it counts as shown only when added
     * and visible, so a hidden one does not pass.
     */
    private boolean shown(AppDriver app, Class<?> pullUp) {
        return app.activity.getSupportFragmentManager().findFragmentByTag(pullUp.getSimpleName()) != null
                && app.activity.getSupportFragmentManager().findFragmentByTag(pullUp.getSimpleName()).isVisible();
    }

    @Test
    public void summaryListsThePlansAndOpensItsPullUps() {
        AppDriver app = openRetirement();
        find(app, "Company Retirement Plan");
        find(app, "Company Supplemental Retirement Plan");
        // Each plan's balance appears on the summary: 286,359.26 and 125,720.83.
        find(app, "$286,359.26");
        find(app, "$125,720.83");

        click(app, "Life to date contributions");
        app.until(() -> shown(app, RetirementLTDPullUpFragment.class));
        // The pull-up's total is both plans' contributions: 154,650 + 68,300 = 222,950.
        assertEquals("$222,950.00", ((TextView) app.view(R.id.life_to_date_contributions_amount)).getText().toString());

        // Back closes the pull-up, leaving the summary to open the next one from.
        app.back();
        click(app, "Balance vs contributions");
        app.until(() -> shown(app, RetirementChartPullUpFragment.class));
        assertTrue(app.view(R.id.pull_up_chart_layout).isShown());
    }

    @Test
    public void balanceVsContributionsDrawsTheBalanceAsItsFirstGreenLine() {
        AppDriver app = openRetirement();
        click(app, "Balance vs contributions");
        app.until(() -> shown(app, RetirementChartPullUpFragment.class));
        ReusableLineChart chart = app.view(R.id.small_chart_view);
        app.until(() -> chart.getData() != null);
        // A touch reports the first line as the balance and the second as the contributions.
        LineDataSet balances = (LineDataSet) chart.getData().getDataSetByIndex(0);
        // The last point of the first data set is both plans at the latest month: 286,359.26 +
        // 125,720.83 = 412,080.09, within a cent.
        assertEquals(286359.26 + 125720.83, balances.getEntryForXIndex(chart.getData().getXValCount() - 1).getVal(), 0.01);
        // The first line's colour is the green balance colour resource.
        assertEquals(app.activity.getResources().getColor(R.color.balance_history_balance_line_green_redesign), balances.getColor());
    }

    @Test
    public void planOpensItsTabsAndAFundsDetail() {
        AppDriver app = openRetirement();
        click(app, "Company Retirement Plan");
        app.untilScreen(RetirementPlanFragment.class);
        // The plan's last month-end balance is its total: no change since then (not the total twice).
        assertEquals("$0.00", ((TextView) find(app, "Balance vs contributions").getRootView()
                .findViewById(R.id.line_chart_change)).getText().toString());

        // Performance and Transactions are tabs inside the plan screen, each checked by a row only
        // it shows.
        tab(app, "Performance");
        find(app, "Balance History");
        tab(app, "Transactions");
        find(app, "Transfer out");
        tab(app, "Summary");

        // The arrows step to the next plan and back.
        assertFalse(app.view(R.id.swipe_left).isShown());
        // The first plan has no left arrow; the right arrow moves to the second plan, whose
        // balance and funds then show, and that last plan has no right arrow.
        app.click(R.id.swipe_right);
        app.untilShows("Company Supplemental Retirement Plan");
        find(app, "$125,720.83");
        find(app, "Company Lifecycle 2040 Fund");
        assertFalse(app.view(R.id.swipe_right).isShown());
        app.click(R.id.swipe_left);
        app.untilShows("$286,359.26");

        click(app, "Company Stock Account");
        app.untilScreen(FundDetailFragment.class);
    }

    private static String text(AppDriver app, int id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    /** Picks a row of the rate of return's account choice. */
    private static void chooseAccount(AppDriver app, String name) {
        // title_layout opens the account choice as a popup window.
        app.click(R.id.title_layout);
        View choices = shadowOf(app.activity.getApplication()).getLatestPopupWindow().getContentView();
        // The row is found by its label text in the popup's content.
        View row = AppDriver.search(choices, v -> v instanceof TextView && name.contentEquals(((TextView) v).getText()));
        // The label itself may not carry the click listener, so the walk climbs to the first
        // ancestor that does.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Idling the main looper lets the work the click posts run before the labels are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void planThatFailsToLoadShowsAnErrorAndOpensOnTheNextTap() {
        AppDriver app = openRetirement();
        // Only the next /ret/splans request fails, so the first tap shows the error and the second
        // loads the plan.
        services.server().outage("/ret/splans", 1);
        click(app, "Company Retirement Plan");
        app.untilShows(CONSTANTS.ERR_MESSAGE_UNEXPECTED_ERROR);
        // The error keeps the summary on screen instead of opening the plan.
        assertTrue(app.screen() instanceof RetirementFragment);
        app.click(R.id.error_notification_title_container);

        click(app, "Company Retirement Plan");
        app.untilScreen(RetirementPlanFragment.class);
        find(app, "Company Stock Account");
    }

    @Test
    public void secondParticipantSeesTheirOwnPlanAndContributions() {
        // This user's sign-in takes a username, a password on its own screen, then a security
        // question.
        AppDriver app = AppDriver.launch();
        app.type(R.id.login_username_tiaa_form_field, "asmith01").click(R.id.login_button);
        // The password field appears only after the username step, so it is waited for before
        // typing.
        app.until(() -> app.activity.findViewById(R.id.login_password_tiaa_form_field) != null);
        app.type(R.id.login_password_tiaa_form_field, "Maple#Leaf9").click(R.id.login_button);
        app.untilShows("street you grew up on");
        app.type(R.id.medium_risk_secure_answer_text, "Elm").click(R.id.login_button);
        app.untilScreen(LandingFragment.class);
        openCard(app, "Retirement Accounts");
        app.untilScreen(RetirementFragment.class);
        find(app, "$54,100.00");
        find(app, "4.9%");

        click(app, "Company Retirement Plan");
        app.untilScreen(RetirementPlanFragment.class);
        find(app, "$84,210.55");
        find(app, "Company Equity Index Fund");
        find(app, "$33,684.22");
        // With a single plan, the right arrow is hidden.
        assertFalse(app.view(R.id.swipe_right).isShown());
        tab(app, "Transactions");
        // The contribution's detail lists the fund and the amount paid into it.
        click(app, "Contribution");
        app.untilScreen(TransactionDetailFragment.class);
        find(app, "Company Bond Fund");
        find(app, "$240.00");
    }

    /** With no monthly balances there is no chart, and the plans follow the view-by row. */
    @Test
    public void summaryWithoutMonthlyBalancesListsThePlan() {
        AppDriver app = AppDriver.launch();
        app.type(R.id.login_username_tiaa_form_field, "legacy01").click(R.id.login_button);
        // This user's password screen also asks a question, so both fields are filled before the
        // one tap.
        app.until(() -> app.activity.findViewById(R.id.login_question_tiaa_form_field) != null);
        app.type(R.id.login_password_tiaa_form_field, "Willow#2019").type(R.id.login_question_tiaa_form_field, "11/02/1949");
        app.click(R.id.login_button);
        app.untilScreen(LandingFragment.class);
        openCard(app, "Retirement Accounts");
        app.untilScreen(RetirementFragment.class);
        find(app, "State College Retirement Plan");
    }

    @Test
    public void rateOfReturnPerAccountAndForAChosenRange() {
        AppDriver app = openRetirement();
        // The account summary gives the rate as a fraction (0.0661).
        find(app, "6.6%");
        // The summary row opens the rate-of-return screen, which starts on all retirement
        // accounts.
        click(app, "Personal rate of return");
        app.untilScreen(RateOfReturnFragment.class);
        // The rate of return service gives percents; "N" marks a rate that is not suppressed.
        assertEquals("All Retirement Accounts", text(app, R.id.account_name_label));
        // Year to date and one year come from the rate-of-return service, already in percent.
        assertEquals("6.6%", text(app, R.id.ytd_amt));
        assertEquals("9.8%", text(app, R.id.yr1_amt));
        find(app, "11.9%");
        // Quarterly rows show only after this tap; one of them is negative.
        click(app, "Show Quarterly Data");
        find(app, "3.1%");
        find(app, "-1.5%");

        // Choosing one plan relabels the screen and shows that plan's own rate; choosing all
        // accounts again brings the combined rate back.
        chooseAccount(app, "Company Supplemental Retirement Plan");
        assertEquals("Company Supplemental Retirement Plan", text(app, R.id.account_name_label));
        assertEquals("7.2%", text(app, R.id.ytd_amt));
        chooseAccount(app, "All Retirement Accounts");
        assertEquals("6.6%", text(app, R.id.ytd_amt));

        // The start picker asks for a year, then a month, and OK sets the start to the first day
        // of that month.
        app.click(R.id.start_input);
        find(app, app.activity.getString(R.string.choose_year));
        click(app, "2022");
        find(app, app.activity.getString(R.string.choose_month));
        click(app, "JUN");
        app.click(R.id.ok);
        assertEquals("Jun 01, 2022", text(app, R.id.start_input));

        // Done works out the chosen range and shows it on the value card once ready.
        app.click(R.id.button_done);
        app.until(() -> app.view(R.id.value_card).isShown());
        // All accounts from June 2022 to March 2024, worked out from the monthly balances.
        assertEquals("10.2%", text(app, R.id.value_amt));
        assertEquals("Jun 01, 2022 - Mar 31, 2024", text(app, R.id.value_date));
    }

    @Test
    public void rateOfReturnRangeLeftWithoutAMonthKeepsItsStart() {
        AppDriver app = openRetirement();
        click(app, "Personal rate of return");
        app.untilScreen(RateOfReturnFragment.class);
        // The start before any change, to compare with after the abandoned pick.
        String start = text(app, R.id.start_input);

        app.click(R.id.start_input);
        click(app, "2022");
        find(app, app.activity.getString(R.string.choose_month));
        // OK is tapped with a year but no month, then the dialog is dismissed with back; the start
        // must stay as it was.
        app.click(R.id.ok);
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(start, text(app, R.id.start_input));
    }

    @Test
    public void rateOfReturnThatFailsShowsItsError() {
        AppDriver app = openRetirement();
        // Only the next rate-of-return request fails; the app stays on the summary and shows the
        // data retrieval error.
        services.server().outage("personal-rate-of-returns", 1);
        click(app, "Personal rate of return");
        app.untilShows(app.activity.getString(R.string.prr_error_data_retrieval_message));
        assertTrue(app.screen() instanceof RetirementFragment);
    }

    @Test
    public void lifeToDateContributionsOpenFromThePlansPerformance() {
        AppDriver app = openRetirement();
        click(app, "Company Retirement Plan");
        app.untilScreen(RetirementPlanFragment.class);
        tab(app, "Performance");
        click(app, "Life to Date Contributions");
        app.untilScreen(LifeToDateContributionsFragment.class);

        // The first plan's contributions, 154,650, as on the summary.
        find(app, "$154,650.00");
        // A fund's row opens on its own contributions and this month's change.
        View fund = find(app, "Company Stock Account");
        // Climbs from the fund's label to the row that holds linearTwo, the part that opens the
        // fund.
        while (fund.findViewById(R.id.linearTwo) == null) {
            fund = (View) fund.getParent();
        }
        fund.findViewById(R.id.linearTwo).performClick();
        // The opened fund shows its own contributions and this month's change.
        find(app, "$61,860.00");
        find(app, "+$690.00");
        find(app, "Contribution Sources");
        find(app, "$77,325.00");
        click(app, "Employer");
        find(app, "Current balance");
    }

    @Test
    public void transactionOpensItsDetail() {
        AppDriver app = openRetirement();
        click(app, "Company Retirement Plan");
        app.untilScreen(RetirementPlanFragment.class);
        tab(app, "Transactions");
        click(app, "Transfer out");
        app.untilScreen(TransactionDetailFragment.class);
        // A transfer out shows as a negative amount and negative units of the fund.
        find(app, "-$2,000.00");
        find(app, "Company Bond Fund");
        find(app, "-201.8163");
    }

    private static String document(String name) throws Exception {
        // The path is relative, so it resolves against the working directory and the tests must
        // run from the module root.
        return new String(Files.readAllBytes(Paths.get("src/main/assets/responses", name)), StandardCharsets.UTF_8);
    }

    /** The full-contracts pass re-reads the plans the summary read; a plan adds up its contracts a month at a time. */
    @Test
    public void planSumsCountEachContractOnce() throws Exception {
        Retirement retirement = new Retirement();
        // The summary response fills the contracts; the helper then parses the full-contracts
        // response into the same Retirement.
        retirement.parseAndpopulate(document("GET_phs_1234567_ret?version=1.1"));
        new RetirementParserHelper(retirement).parseAndpopulate(document("GET_phs_1234567_ret_splans?version=1.1"));
        ArrayList<RetirementContract> contracts = retirement.getRetirementContracts();
        // Each contract still has 24 months after both passes; a contract counted twice would show
        // in the sums below.
        assertEquals(24, contracts.get(0).getMonthlyBalances().size());

        // A plan built from a copy of the first contract alone gives back that contract's own
        // balances.
        ArrayList<MonthlyBalance> one = new PlanLevelRetPlan(new ArrayList<>(contracts.subList(0, 1))).getMonthlyBalances();
        assertEquals(24, one.size());
        // Index 23 is the last of the 24 months, holding the plan's current balance.
        assertEquals(286359.26, one.get(23).getBalance(), 0.001);

        PlanLevelRetPlan both = new PlanLevelRetPlan(contracts);
        // Both contracts together: 286,359.26 + 125,720.83 = 412,080.09 at the last month, and
        // 154,650 + 68,300 = 222,950 of contributions.
        assertEquals(286359.26 + 125720.83, both.getMonthlyBalances().get(23).getBalance(), 0.001);
        assertEquals(154650.0 + 68300.0, both.getMonthlyBalances().get(23).getLtdContributionBalance(), 0.001);
        // Its sources add up to the participant's life-to-date contributions.
        assertEquals("$222,950.00", RetirementPlanSummaryAdapter.getContribution(both.getRetirementContract()));
    }

    @Test
    public void rhspShowsItsPendingAndCompletedTransactionsAndOpensAPlan() {
        AppDriver app = signIn("jdoe2024", "Harbor#2024");
        openCard(app, "Retiree Health Savings");
        app.untilScreen(RHSPFragment.class);
        tab(app, "Transactions");
        find(app, "Pending transactions");
        find(app, "Reimbursement");
        find(app, "Completed transactions");
        find(app, "$250.00");

        tab(app, "Summary");
        click(app, "Retiree Health Savings Plan");
        app.untilScreen(RHSPPlanFragment.class);
        find(app, "Company Money Market Fund");
        // The spaces around " Transactions " match the label as the plan screen writes it.
        click(app, " Transactions ");
        find(app, "Apr 30, 2024");
    }

    @Test
    public void rhspPendingThatFailsStillListsTheCompletedOnes() {
        AppDriver app = signIn("jdoe2024", "Harbor#2024");
        // Only the next pending-transactions request fails; the completed ones still load.
        services.server().outage("rhsp/pending-transactions", 1);
        openCard(app, "Retiree Health Savings");
        app.untilScreen(RHSPFragment.class);
        tab(app, "Transactions");
        View list = find(app, "Completed transactions");
        // Climbs from the header to the list that holds it.
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        ((RecyclerView) list).scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.shows("Pending transactions"));
        assertFalse(app.shows("Reimbursement"));
    }
}
