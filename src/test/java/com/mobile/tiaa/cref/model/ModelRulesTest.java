/*
 * Robolectric-run JUnit checks on model classes, each test building its input either in code or
 * from the app's bundled assets. The two helpers at the end feed the tests. country() gives a
 * CountryItem with only its code set. asset() reads a whole asset through the Robolectric
 * application's AssetManager as one string.
 */
package com.mobile.tiaa.cref.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.garmenex.irest.model.business.user.Address;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Rules the registration form (country type) and the advisor search (state or zip) branch on,
 * and what the models keep of the configs, feeds and responses they parse.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    @Test
    public void countryTypeFollowsTheCode() {
        // The upper-case "US" and the lower-case "ca" both match, so the test expects case to be
        // ignored; "MX" and a null code both fall through to INTNL.
        assertEquals(CountryItem.CountryType.DOMESTIC, country("US").getCountryType());
        assertEquals(CountryItem.CountryType.CANADA, country("ca").getCountryType());
        assertEquals(CountryItem.CountryType.INTNL, country("MX").getCountryType());
        assertEquals(CountryItem.CountryType.INTNL, country(null).getCountryType());
    }

    @Test
    public void stateIsFoundByNameOrAbbreviation() {
        // Surrounding spaces and lower case are expected to be accepted for a full name, and "ny"
        // for an abbreviation.
        assertEquals(USState.NEW_YORK, USState.getStateFromNameOrAbbr(" new york "));
        assertEquals(USState.NEW_YORK, USState.getStateFromNameOrAbbr("ny"));
        // Both an unmatched name and null are expected to give UNKNOWN, not null.
        assertEquals(USState.UNKNOWN, USState.getStateFromNameOrAbbr("Atlantis"));
        assertEquals(USState.UNKNOWN, USState.getStateFromNameOrAbbr(null));
        // valueOfName is expected to take neither an abbreviation nor the UNKNOWN entry's name,
        // and to give null for both.
        assertNull(USState.valueOfName("NY"));
        assertNull(USState.valueOfName("Unknown"));
    }

    @Test
    public void configsWithNoStatesGiveNoStateNames() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject configs = new JSONObject(asset(context, "configs.json"));
        // JSONObject.put replaces the bundled states array, so the empty list is the only
        // difference from the shipped configs.
        configs.put("states", new JSONArray());
        assertTrue(GlobalConfigs.init(context, configs.toString()).getStateNames().isEmpty());
    }

    @Test
    public void canadianZipIsHyphenatedOnlyWhenTheTrimmedCodeIsLongEnough() {
        Address address = new Address();
        // The trailing space is expected to be trimmed and the six characters split three and
        // three: "K1A-0B1".
        address.setZipCode("K1A0B1 ");
        assertEquals("K1A-0B1", address.getCanadianZipCode());
        // Trimmed, "K1" is too short to split, so the untrimmed value is expected back, spaces
        // included.
        address.setZipCode("  K1  ");
        assertEquals("  K1  ", address.getCanadianZipCode());
    }

    @Test
    public void rhspSummaryKeepsItsPerformance() throws Exception {
        RHSP rhsp = new RHSP();
        rhsp.parseAndpopulate("{\"resp\":{\"ret\":{\"total\":\"12250.30\",\"performance\":{\"annualSummary\":\"4.90\","
                + "\"prrStartDate\":\"2024-01-01-0400\",\"prrEndDate\":\"2024-03-31-0400\"}}}}");
        assertEquals("4.90", rhsp.getPerformance().getPrr());
        assertEquals("2024-01-01-0400", rhsp.getPerformance().getStartDate());
        assertEquals("2024-03-31-0400", rhsp.getPerformance().getEndDate());
    }

    @Test
    public void aNewFundFeedIsTheOneLoaded() throws Exception {
        // The header is taken from the bundled feed so that the appended row lines up with the
        // columns the parser expects.
        String header = new Scanner(asset(RuntimeEnvironment.getApplication(), "MOD_externalization.csv")).nextLine();
        TIAAFunds funds = new TIAAFunds();
        funds.parseAndpopulate(header + "\nCXNEWX,TIA,Company New Fund,New,01-Jul-24,900100999,1,CXNEWX,Institutional,M,Y,"
                + "Equities,Large Blend,2500,0.05,0.05,,,,,\n");
        assertTrue(funds.hasMODData("CXNEWX"));
    }

    private static CountryItem country(String code) {
        CountryItem country = new CountryItem();
        country.setCode(code);
        return country;
    }

    private static String asset(Context context, String name) throws Exception {
        try (InputStream in = context.getAssets().open(name)) {
            // "\\A" matches only at the start of the input, so next() returns the whole asset as
            // one token; an empty asset would throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
