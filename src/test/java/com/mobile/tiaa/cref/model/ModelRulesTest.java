/*
 * Checks that CountryItem derives its type from the code set on it and that USState resolves typed
 * state text, with unmatched input mapped to defaults.
 */
package com.mobile.tiaa.cref.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Rules the registration form (country type) and the advisor search (state or zip) branch on.
 */
public class ModelRulesTest {

    @Test
    public void countryTypeFollowsTheCode() {
        assertEquals(CountryItem.CountryType.DOMESTIC, country("US").getCountryType());
        // The code match is expected to ignore case, so "ca" still gives CANADA.
        assertEquals(CountryItem.CountryType.CANADA, country("ca").getCountryType());
        assertEquals(CountryItem.CountryType.INTNL, country("MX").getCountryType());
        // A null code gives INTNL, not an error.
        assertEquals(CountryItem.CountryType.INTNL, country(null).getCountryType());
    }

    @Test
    public void stateIsFoundByNameOrAbbreviation() {
        assertEquals(USState.NEW_YORK, USState.getStateFromNameOrAbbr(" new york "));
        assertEquals(USState.NEW_YORK, USState.getStateFromNameOrAbbr("ny"));
        // Unmatched and null input both give UNKNOWN, never null.
        assertEquals(USState.UNKNOWN, USState.getStateFromNameOrAbbr("Atlantis"));
        assertEquals(USState.UNKNOWN, USState.getStateFromNameOrAbbr(null));
        // valueOfName takes no abbreviation and returns null, not UNKNOWN, when nothing matches.
        assertNull(USState.valueOfName("NY"));
        assertNull(USState.valueOfName("Unknown"));
    }

    private static CountryItem country(String code) {
        CountryItem country = new CountryItem();
        country.setCode(code);
        return country;
    }
}
