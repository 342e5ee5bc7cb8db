// Stand-in for the Crashlytics crash reporter (not served by Maven Central): reports nothing;
// it keeps the user identifier the app tags its reports with.
package com.crashlytics.android;

public class Crashlytics {

    private static String sUserIdentifier;

    public static void setUserIdentifier(String identifier) {
        sUserIdentifier = identifier;
    }
}
