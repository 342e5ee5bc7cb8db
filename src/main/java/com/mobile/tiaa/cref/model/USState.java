/*
 * Lists the US states, DC and the territories with their names and postal abbreviations, and turns
 * user or service text back into a constant. valueOfName matches only full names and returns null
 * when nothing matches. getStateFromNameOrAbbr tries full names first, then abbreviations, and
 * falls back to UNKNOWN, so it never returns null.
 */
package com.mobile.tiaa.cref.model;

/**
 * The US states and territories (the same list as TiaaCrefDataHandler.retrieveState), each with
 * its full name and its two-letter abbreviation.
 */
public enum USState {

    ALABAMA("Alabama", "AL"),
    ALASKA("Alaska", "AK"),
    AMERICAN_SAMOA("American Samoa", "AS"),
    ARIZONA("Arizona", "AZ"),
    ARKANSAS("Arkansas", "AR"),
    CALIFORNIA("California", "CA"),
    COLORADO("Colorado", "CO"),
    CONNECTICUT("Connecticut", "CT"),
    DELAWARE("Delaware", "DE"),
    DISTRICT_OF_COLUMBIA("District of Columbia", "DC"),
    FEDERATED_STATES_OF_MICRONESIA("Federated States of Micronesia", "FM"),
    FLORIDA("Florida", "FL"),
    GEORGIA("Georgia", "GA"),
    GUAM("Guam", "GU"),
    HAWAII("Hawaii", "HI"),
    IDAHO("Idaho", "ID"),
    ILLINOIS("Illinois", "IL"),
    INDIANA("Indiana", "IN"),
    IOWA("Iowa", "IA"),
    KANSAS("Kansas", "KS"),
    KENTUCKY("Kentucky", "KY"),
    LOUISIANA("Louisiana", "LA"),
    MAINE("Maine", "ME"),
    MARYLAND("Maryland", "MD"),
    MARSHALL_ISLANDS("Marshall Islands", "MH"),
    MASSACHUSETTS("Massachusetts", "MA"),
    MICHIGAN("Michigan", "MI"),
    MINNESOTA("Minnesota", "MN"),
    MISSISSIPPI("Mississippi", "MS"),
    MISSOURI("Missouri", "MO"),
    MONTANA("Montana", "MT"),
    NEBRASKA("Nebraska", "NE"),
    NEVADA("Nevada", "NV"),
    NEW_HAMPSHIRE("New Hampshire", "NH"),
    NEW_JERSEY("New Jersey", "NJ"),
    NEW_MEXICO("New Mexico", "NM"),
    NEW_YORK("New York", "NY"),
    NORTH_CAROLINA("North Carolina", "NC"),
    NORTH_DAKOTA("North Dakota", "ND"),
    NORTHERN_MARIANA_ISLANDS("Northern Mariana Islands", "MP"),
    OHIO("Ohio", "OH"),
    OKLAHOMA("Oklahoma", "OK"),
    OREGON("Oregon", "OR"),
    PALAU("Palau", "PW"),
    PENNSYLVANIA("Pennsylvania", "PA"),
    PUERTO_RICO("Puerto Rico", "PR"),
    RHODE_ISLAND("Rhode Island", "RI"),
    SOUTH_CAROLINA("South Carolina", "SC"),
    SOUTH_DAKOTA("South Dakota", "SD"),
    TENNESSEE("Tennessee", "TN"),
    TEXAS("Texas", "TX"),
    UTAH("Utah", "UT"),
    VERMONT("Vermont", "VT"),
    VIRGIN_ISLANDS("Virgin Islands", "VI"),
    VIRGINIA("Virginia", "VA"),
    WASHINGTON("Washington", "WA"),
    WEST_VIRGINIA("West Virginia", "WV"),
    WISCONSIN("Wisconsin", "WI"),
    WYOMING("Wyoming", "WY"),
    /**
     * Both lookups skip this constant, so it comes back only as the fallback and is never reached
     * by matching its own name or abbreviation.
     */
    UNKNOWN("Unknown", "");

    private final String abbreviation;
    private final String name;

    USState(String name, String abbreviation) {
        this.name = name;
        this.abbreviation = abbreviation;
    }

    /**
     * The state whose name or abbreviation is the given text, ignoring case and surrounding
     * spaces; UNKNOWN when none is, or the text is null.
     */
    public static USState getStateFromNameOrAbbr(String nameOrAbbr) {
        // Full names are tried first. No full name is two letters long, so this order changes no
        // result; it only spares the abbreviation loop when a name was given.
        USState state = valueOfName(nameOrAbbr);
        if (state == null && nameOrAbbr != null) {
            for (USState each : values()) {
                // The text is trimmed and compared without case, so " ny " gives NEW_YORK. Every
                // abbreviation in the list is unique, so the first hit is the only possible one.
                if (each != UNKNOWN && each.abbreviation.equalsIgnoreCase(nameOrAbbr.trim())) {
                    return each;
                }
            }
        }
        // state is non-null here only when a full name matched. It is null when the text was null
        // or when no abbreviation matched either.
        return state == null ? UNKNOWN : state;
    }

    /**
     * The state with the given name, ignoring case and surrounding spaces; null when none has it.
     */
    public static USState valueOfName(String name) {
        if (name != null) {
            for (USState each : values()) {
                // The whole name is compared, so "virginia" gives VIRGINIA and never
                // WEST_VIRGINIA; a partial name such as "new" matches nothing.
                if (each != UNKNOWN && each.name.equalsIgnoreCase(name.trim())) {
                    return each;
                }
            }
        }
        return null;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getName() {
        return name;
    }
}
