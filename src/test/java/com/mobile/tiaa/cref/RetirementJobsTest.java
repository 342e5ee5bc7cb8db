package com.mobile.tiaa.cref;

import static com.mobile.tiaa.cref.AccountScreens.click;
import static com.mobile.tiaa.cref.AccountScreens.find;
import static com.mobile.tiaa.cref.AccountScreens.openCard;
import static com.mobile.tiaa.cref.AccountScreens.signIn;
import static com.mobile.tiaa.cref.AccountScreens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.squareup.okhttp.ConnectionPool;
import com.mobile.tiaa.cref.fragments.FundTracker.FundDetailFragment;
import com.mobile.tiaa.cref.fragments.LifeToDateContributions.LifeToDateContributionsFragment;
import com.mobile.tiaa.cref.fragments.RHSP.RHSPFragment;
import com.mobile.tiaa.cref.fragments.RHSP.RHSPPlanFragment;
import com.mobile.tiaa.cref.fragments.RateOfReturn.RateOfReturnFragment;
import com.mobile.tiaa.cref.fragments.Retirement.RetirementChartPullUpFragment;
import com.mobile.tiaa.cref.fragments.Retirement.RetirementFragment;
import com.mobile.tiaa.cref.fragments.Retirement.RetirementLTDPullUpFragment;
import com.mobile.tiaa.cref.fragments.Retirement.RetirementPlanFragment;
import com.mobile.tiaa.cref.fragments.TransactionSummary.TransactionDetailFragment;

import example.company.services.ServicesRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Retirement plans, rate of return, life-to-date contributions, transactions and RHSP, from the landing cards. */
@RunWith(RobolectricTestRunner.class)
public class RetirementJobsTest {

    @Rule public final ServicesRule services = new ServicesRule();

    @Before
    public void freshSession() {
        // The data handler is a process-wide singleton; each test starts as a fresh launch does.
        TiaaCrefDataHandler.getInstance().Reset();
    }

    @After
    public void noForcedFailure() {
        // No pooled connection to this test's stand-in outlives it.
        ConnectionPool.getDefault().evictAll();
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

    private boolean shown(AppDriver app, Class<?> pullUp) {
        return app.activity.getSupportFragmentManager().findFragmentByTag(pullUp.getSimpleName()) != null
                && app.activity.getSupportFragmentManager().findFragmentByTag(pullUp.getSimpleName()).isVisible();
    }

    @Test
    public void summaryListsThePlansAndOpensItsPullUps() {
        AppDriver app = openRetirement();
        find(app, "Company Retirement Plan");
        find(app, "Company Supplemental Retirement Plan");

        click(app, "Life to date contributions");
        app.until(() -> shown(app, RetirementLTDPullUpFragment.class));
        assertEquals("$279,300.00", ((TextView) app.view(R.id.life_to_date_contributions_amount)).getText().toString());

        app.activity.onBackPressed();
        click(app, "Balance vs contributions");
        app.until(() -> shown(app, RetirementChartPullUpFragment.class));
        assertTrue(app.view(R.id.pull_up_chart_layout).isShown());
    }

    @Test
    public void planOpensItsTabsAndAFundsDetail() {
        AppDriver app = openRetirement();
        click(app, "Company Retirement Plan");
        app.untilScreen(RetirementPlanFragment.class);

        tab(app, "Performance");
        find(app, "Balance History");
        tab(app, "Transactions");
        find(app, "Transfer out");
        tab(app, "Summary");
        click(app, "Company Stock Account");
        app.untilScreen(FundDetailFragment.class);
    }

    @Test
    public void rateOfReturnTakesAChosenStartMonth() {
        AppDriver app = openRetirement();
        click(app, "Personal rate of return");
        app.untilScreen(RateOfReturnFragment.class);
        find(app, "2022");

        app.click(R.id.start_input);
        find(app, app.activity.getString(R.string.choose_year));
        click(app, "2022");
        find(app, app.activity.getString(R.string.choose_month));
        click(app, "JUN");
        app.click(R.id.ok);
        assertEquals("Jun 01, 2022", ((TextView) app.view(R.id.start_input)).getText().toString());

        app.click(R.id.button_done);
        app.until(() -> app.view(R.id.value_card).isShown());
    }

    @Test
    public void rateOfReturnThatFailsShowsItsError() {
        AppDriver app = openRetirement();
        TiaaCrefDataHandler.getInstance().getGlobalConfigs().setFailedOperation("GET_PRR");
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

        find(app, "Contribution Sources");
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
        find(app, "-$2,000.00");
        find(app, "-201.8163");
    }

    @Test
    public void rhspShowsItsTransactionsAndOpensAPlan() {
        AppDriver app = signIn("jdoe2024", "Harbor#2024");
        openCard(app, "Retiree Health Savings");
        app.untilScreen(RHSPFragment.class);
        tab(app, "Transactions");
        // The tab leaves its loading card once the history (and any pending list) has come back.
        app.until(() -> app.shows("Completed transactions") || app.shows("You have no transactions available at this time."));

        tab(app, "Summary");
        click(app, "Retiree Health Savings Plan");
        app.untilScreen(RHSPPlanFragment.class);
        find(app, "Company Money Market Fund");
    }
}
