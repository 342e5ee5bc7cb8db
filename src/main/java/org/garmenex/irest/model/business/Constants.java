/*
 * Shared string constants: bare upper-case tokens such as IMMEDIATE and DELAYED, the "N/A" and "_"
 * literals, and dotted keys under contribution.vesting.
 */
package org.garmenex.irest.model.business;

/**
 * Common constants.
 */
public class Constants {
    public static final String IMMEDIATE = "IMMEDIATE";
    public static final String HUNDREDPERCENTIMMEDIATE = "HUNDREDPERCENTIMMEDIATE";
    public static final String NA = "N/A";
    public static final String U_SCORE = "_";
    /**
     * Ends with a period, as do the other two contribution.vesting keys, so any text joined to it
     * becomes a further dotted segment.
     */
    public static final String VESTING_METHOD = "contribution.vesting.method.";
    public static final String NONE = "NONE";
    public static final String VESTING_METHOD_SCHEDULE = "contribution.vesting.schedule.";
    /**
     * Starts with the full text of VESTING_METHOD, so a key built from this one also matches that
     * prefix.
     */
    public static final String VESTING_METHOD_ZERO_PERIOD = "contribution.vesting.method.schedule.zeroperiod.";
    public static final String DELAYED = "DELAYED";
    public static final String CONTINUATIONPERCENT = "CONTINUATIONPERCENT";
    public static final String ZEROPERCENTUNTILTERM = "ZEROPERCENTUNTILTERM";
    public static final String CHANGINGPERCENT = "CHANGINGPERCENT";
    /**
     * The value is mixed case, unlike every other token here, so a case-sensitive comparison with
     * an upper-case form fails.
     */
    public static final String StatedPercents = "StatedPercents";
}
