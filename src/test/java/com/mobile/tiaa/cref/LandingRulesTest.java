/*
 * Checks the rules under the landing screens without signing in. The first is the go-green
 * prompt's sixty-day wait, which GoGreenHelper reads from a shared-preferences file named after
 * the PIN. The next two are how CircleGridLayout colours rows of five circles inside the inflated
 * risk card for a given count. The last is which monthly balances ReusableLineChartUtil keeps for
 * a one- or two-year chart, and the longest period it offers. The go-green test sets the PIN on
 * the TiaaCrefDataHandler singleton because that PIN names the preferences file it edits
 * afterwards.
 */
package com.mobile.tiaa.cref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.charts.CircleGridLayout;
import com.mobile.tiaa.cref.charts.ReusableLineChartUtil;
import com.mobile.tiaa.cref.helpers.GoGreenHelper;
import com.mobile.tiaa.cref.model.MonthlyBalance;
import com.mobile.tiaa.cref.model.Products;
import com.mobile.tiaa.cref.model.landing.SelectionChoices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The rules the landing jobs and charts rest on: when go-green asks again, the risk grid, the chart periods. */
@RunWith(RobolectricTestRunner.class)
public class LandingRulesTest {

    /**
     * Builds one balance per date, in the order given and all with the same amount, so only the
     * dates can change the period results.
     */
    private static ArrayList<MonthlyBalance> balances(String... dates) {
        ArrayList<MonthlyBalance> list = new ArrayList<>();
        for (String date : dates) {
            MonthlyBalance balance = new MonthlyBalance();
            balance.setAsOfDate(date);
            balance.setBalance(1000);
            list.add(balance);
        }
        return list;
    }

    @Test
    public void goGreenAsksAgainOnlySixtyDaysAfterMaybeLater() {
        // The preferences file opened below ends in this same PIN, so the test edits the file the
        // helper reads.
        TiaaCrefDataHandler.getInstance().setPin("7700001");
        GoGreenHelper helper = new GoGreenHelper(null);
        assertTrue(helper.shouldShowGoGreenPopup());
        // Back on the prompt counts as "maybe later".
        helper.handleBackButton();
        assertFalse(helper.shouldShowGoGreenPopup());

        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("shared_preferences_go_green7700001", Context.MODE_PRIVATE);
        long day = TimeUnit.DAYS.toMillis(1);
        // Rewrites the stored last-asked time directly. 59 days back is inside the sixty-day wait
        // and 61 days back is past it, which brackets the limit without depending on the exact
        // time of day.
        prefs.edit().putLong("shared_pref_should_go_green_last_called", System.currentTimeMillis() - 59 * day).commit();
        assertFalse(helper.shouldShowGoGreenPopup());
        prefs.edit().putLong("shared_pref_should_go_green_last_called", System.currentTimeMillis() - 61 * day).commit();
        assertTrue(helper.shouldShowGoGreenPopup());
    }

    @Test
    public void riskGridFillsOneCirclePerUnitRowByRow() {
        Context context = RuntimeEnvironment.getApplication();
        View card = LayoutInflater.from(context).inflate(R.layout.risk_card_layout, null);
        ViewGroup grid = (ViewGroup) card.findViewById(R.id.circle_grid_container);
        // The constructor fills the grid it is handed in place; the last argument is the count of
        // filled circles.
        new CircleGridLayout(context, grid, 11);
        // 11 fills the first two rows of five and one circle of the third.
        ViewGroup third = (ViewGroup) grid.getChildAt(2);
        // Robolectric's shadow reports which drawable resource a background was created from. In
        // the third row, circle one is filled and circle two is gray, and the fifth circle of row
        // two being filled shows the rows before it are full.
        assertEquals(R.drawable.circle, shadowOf(third.findViewById(R.id.one).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.circle_gray, shadowOf(third.findViewById(R.id.two).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.circle, shadowOf(grid.getChildAt(1).findViewById(R.id.five).getBackground()).getCreatedFromResId());
    }

    @Test
    public void riskGridFillsTheLastRowForMoreThanTwentyFive() {
        Context context = RuntimeEnvironment.getApplication();
        View card = LayoutInflater.from(context).inflate(R.layout.risk_card_layout, null);
        ViewGroup grid = (ViewGroup) card.findViewById(R.id.circle_grid_container);
        // The last row stands for 21 and above, so 27 fills it whole.
        new CircleGridLayout(context, grid, 27);
        // Only the fifth circle of the fifth row is checked, because it is the last circle to
        // fill.
        assertEquals(R.drawable.circle, shadowOf(grid.getChildAt(4).findViewById(R.id.five).getBackground()).getCreatedFromResId());
    }

    @Test
    public void chartPeriodsKeepTheBalancesWithinTheirYearsOfTheLatest() {
        ArrayList<MonthlyBalance> list = balances("2022-05-31", "2023-04-30", "2023-05-31", "2024-04-30");
        // A balance exactly a year before the latest is outside the one-year period.
        assertEquals(2, ReusableLineChartUtil.getChartData(list, SelectionChoices.ONE_YR).size());
        assertEquals(4, ReusableLineChartUtil.getChartData(list, SelectionChoices.TWO_YR).size());

        Products products = new Products();
        products.setMonthlyBalances(balances("2023-05-31", "2023-06-30", "2023-07-31", "2023-08-31", "2023-09-30",
                "2023-10-31", "2023-11-30", "2023-12-31", "2024-01-31", "2024-02-29", "2024-03-31", "2024-04-30"));
        // Twelve consecutive month-ends span only eleven months, so the one-year period is the
        // most offered. Inserting the month before them at index 0 keeps the oldest-first order
        // and reaches a full year back, so getMaxYears moves up to two years.
        assertEquals(SelectionChoices.ONE_YR, ReusableLineChartUtil.getMaxYears(products));
        products.getMonthlyBalances().add(0, balances("2023-04-30").get(0));
        assertEquals(SelectionChoices.TWO_YR, ReusableLineChartUtil.getMaxYears(products));
    }
}
