/*
 * Robolectric tests that build the two account views, feed them raw strings as the services send
 * them, and read back the formatted text of their labels. Each check reads a label straight from
 * the view tree, so only the text a participant would see is compared.
 */
package com.mobile.tiaa.cref;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.mobile.tiaa.cref.views.AccountHeaderLayout;
import com.mobile.tiaa.cref.views.RetirementDuoLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * How the account screens show the amounts and dates the services send: the rate of return (a
 * fraction) as a percent, contributions as dollars, service days ("2015-03-31-0400") as words,
 * today as "As of Today", and text that is no date leaves the label alone.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenValuesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Both cards reuse the same amount and date ids, so the outer layout id picks the card and the
     * inner id picks the label in it.
     */
    private static String text(android.view.View parent, int layout, int id) {
        return ((TextView) parent.findViewById(layout).findViewById(id)).getText().toString();
    }

    @Test
    public void retirementCardsShowRateContributionsAndSince() {
        RetirementDuoLayout cards = new RetirementDuoLayout(context);
        cards.setData(RetirementDuoLayout.RetirementDuoUtil.getDataPRR("0.0526", "2015-03-31-0400"),
                RetirementDuoLayout.RetirementDuoUtil.getDataLTDContributions("1234567.8"));
        // The fraction is turned into a percent with one decimal: 0.0526 becomes 5.26, shown
        // rounded as "5.3%".
        assertEquals("5.3%", text(cards, R.id.retirement_duo_left_layout, R.id.retirement_duo_card_amount));
        assertEquals("since March 31 2015", text(cards, R.id.retirement_duo_left_layout, R.id.retirement_duo_card_date));
        assertEquals("$1,234,567.80", text(cards, R.id.retirement_duo_right_layout, R.id.retirement_duo_card_amount));

        // The same views are filled a second time, so the labels must be replaced rather than kept
        // from the first call.
        cards.setData(RetirementDuoLayout.RetirementDuoUtil.getDataPRR("-0.0004", "2015-12-31"),
                RetirementDuoLayout.RetirementDuoUtil.getDataLTDContributions("-25"));
        // -0.0004 is -0.04 percent, which rounds to zero and is shown as "0.0%" with no minus
        // sign.
        assertEquals("0.0%", text(cards, R.id.retirement_duo_left_layout, R.id.retirement_duo_card_amount));
        // A negative amount puts the minus ahead of the dollar sign, and whole dollars still get
        // two decimals.
        assertEquals("-$25.00", text(cards, R.id.retirement_duo_right_layout, R.id.retirement_duo_card_amount));
    }

    @Test
    public void accountHeaderShowsTheAsOfDate() {
        AccountHeaderLayout header = new AccountHeaderLayout(context);
        TextView date = (TextView) header.findViewById(R.id.account_asofdate_amount_text_view);

        // The trailing "-0400" after the day does not stop the date from being read with the
        // shorter pattern.
        header.setAsOfDateText("2015-03-31-0400", "yyyy-MM-dd");
        assertEquals("Mar 31, 2015", date.getText().toString());
        // This text does not fit the pattern, so the label keeps "Mar 31, 2015" from the call
        // before.
        header.setAsOfDateText("03/31/2015", "yyyy-MM-dd");
        assertEquals("Mar 31, 2015", date.getText().toString());
        // The current day, written in the pattern passed, turns the label into words instead of a
        // date.
        header.setAsOfDateText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), "yyyy-MM-dd");
        assertEquals("As of Today", date.getText().toString());
    }
}
