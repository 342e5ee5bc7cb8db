/*
 * Plain holder for one country's name, code and calling code. It also has a type that is worked
 * out again from the code on each call, never stored.
 */
package com.mobile.tiaa.cref.model;

/**
 * One country of countries.json: its name, its ISO code and its first calling code.
 */
public class CountryItem {

    /**
     * DOMESTIC is the US (code "US"), CANADA is code "CA", every other country is INTNL.
     */
    public enum CountryType {
        DOMESTIC, CANADA, INTNL
    }

    private String callingCode;
    private String code;
    private String name;

    public String getCallingCode() {
        return callingCode;
    }

    public String getCode() {
        return code;
    }

    /**
     * Taken from the code, so it follows setCode.
     */
    public CountryType getCountryType() {
        // Matching ignores case, so "us" and "Us" also give DOMESTIC. A null code fails both
        // tests, because equalsIgnoreCase returns false for a null argument, and so ends as INTNL.
        if ("US".equalsIgnoreCase(code)) {
            return CountryType.DOMESTIC;
        }
        return "CA".equalsIgnoreCase(code) ? CountryType.CANADA : CountryType.INTNL;
    }

    public String getName() {
        return name;
    }

    public void setCallingCode(final String callingCode) {
        this.callingCode = callingCode;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setName(final String name) {
        this.name = name;
    }
}
