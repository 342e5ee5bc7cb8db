/*
 * Pins down the Utils rules for showing and formatting a rate of return: canShowPrr lets a rate
 * show only for no code or "N", isPerformanceValid follows the same suppression code, and the
 * formatters turn fractions or percents into text with one decimal.
 */
package com.mobile.tiaa.cref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mobile.tiaa.cref.model.Performance;
import com.mobile.tiaa.cref.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the rate of return rests on: which suppression codes let a rate show, and its two percent forms. */
@RunWith(RobolectricTestRunner.class)
public class RateOfReturnRulesTest {

    @Test
    public void onlyNoCodeOrNLetsTheRateShow() {
        // The cast selects the String overload of canShowPrr for the null argument.
        assertTrue(Utils.canShowPrr((String) null));
        assertTrue(Utils.canShowPrr(""));
        assertTrue(Utils.canShowPrr("N"));
        assertFalse(Utils.canShowPrr("Y"));
        assertFalse(Utils.canShowPrr("INSUFFICIENT_HISTORY"));

        Performance performance = new Performance();
        performance.setPrr("0.0661");
        performance.setSuppressionCode("N");
        // Only the suppression code changes between the two checks, so it alone decides validity
        // here.
        assertTrue(Utils.isPerformanceValid(performance));
        performance.setSuppressionCode("INSUFFICIENT_HISTORY");
        assertFalse(Utils.isPerformanceValid(performance));
    }

    @Test
    public void accountRatesAreFractionsAndServiceRatesArePercents() {
        // Fraction forms multiply by 100 and keep one decimal: 0.0661 becomes 6.61, shown as
        // "6.6%", and -0.0894 becomes "-8.9%"; the all-sign form adds "+" to a positive rate.
        assertEquals("6.6%", Utils.percentWithDecimalAndSign("0.0661"));
        assertEquals("+6.6%", Utils.percentWithDecimalAndAllSign("0.0661"));
        assertEquals("-8.9%", Utils.percentWithDecimalAndSign("-0.0894"));
        // The ror form takes a value already in percent: 6.61 gives "6.6%", with no factor of 100.
        assertEquals("6.6%", Utils.rorPercentWithDecimalAndSign("6.61"));
        assertEquals("-8.9%", Utils.rorPercentWithDecimalAndSign("-8.94"));
    }
}
