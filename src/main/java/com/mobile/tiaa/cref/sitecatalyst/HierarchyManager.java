/*
 * Builds analytics tracking data for the fragment on screen. bootStrapFragment derives a section
 * name from the fragment's package, a page name from its class name, an optional sub-section from
 * BaseFragment, and the app version once. The getHier and collect methods then join these into
 * hierarchy strings and key-value maps. The values live in the shared singleton and in static
 * fields, so each collect call reflects whichever fragment was bootstrapped last;
 * bootStrapFragment must run first or SECTION reads as "null" in every string.
 */
package com.mobile.tiaa.cref.sitecatalyst;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.mobile.tiaa.cref.application.BaseActivity;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;

import java.util.HashMap;

public class HierarchyManager {

    public final static String PAGE = "Page";
    public final static boolean DEBUG = false;
    public final static String CHANNEL = "Android";

    public final static String KEY_ERRORFIELD = "tiaacref.prop.validationerrorfield";
    public final static String KEY_VALDIATIONMESSAGE = "tiaacref.prop.validationerrormessage";
    public final static String KEY_CHANNEL = "Channel";
    public final static String KEY_FORM_FIELD_DATA = "tiaacref.list2.formfielddata";
    public final static String KEY_SITESECTION = "tiaacref.evar.sitesection";
    public final static String KEY_APPVERSION = "tiaacref.prop.appversion";
    public final static String KEY_MOBILEAPPNAME = "tiaacref.prop.mobileappname";
    public final static String KEY_HIERARCHY = "Hierarchy2";
    public final static String KEY_SITESECTION3 = "tiaacref.prop.sitesectionlevel3";
    public final static String KEY_LEADSTART = "tiaacref.event.leadformstarts";
    public final static String KEY_PHONECALL = "tiaacref.event.phonecallinitiated";
    public final static String KEY_CONTACTSTART = "tiaacref.event.contactformstarts";
    public final static String KEY_CONTACTEND = "tiaacref.event.contactformcompletions";
    public final static String KEY_LEADEND = "tiaacref.event.contactformcompletions";
    public final static String KEY_FORMNAME = "tiaacref.evar.leadtype";


    private static HierarchyManager _instance;

    // variables used when building hierarchies
    private String hierarchy = "";
    private static String prop1 = "";
    private static String simpleName = "";
    /**
     * Read once by bootStrapFragment; empty means it has not been read yet or the last read
     * failed.
     */
    private static String appVersion = "";
    /**
     * Section segment of every page name, set by bootStrapFragment; null until the first
     * successful call.
     */
    private String SECTION;

    public final static String KEY_CHANNEL_V2 = "tiaacref.channel";
    public final static String KEY_SITESECTION_LEVEL2_V2 = "tiaacref.prop.sitesection.level2";
    public final static String PAGENAME_CONST = "tiaacref.evar.pagename";
    public final static String PAGE_NAME = "tiaacref.pagename";
    public final static String KEY_HIERARCHY_V2 = "tiaacref.heirarchy2";
    public final static String KEY_SITE_SUBSECTION = "tiaacref.prop.sitesubsection";
    /**
     * Optional extra segment used only by collectDataforPageTagV2; cleared on each
     * bootStrapFragment so a fragment without one does not inherit the previous value.
     */
    private static String siteSubSection = "";

    /**
     * Lazily creates the shared instance on the first call; later calls return that same object.
     */
    public static HierarchyManager getInstance() {
        if (_instance == null) _instance = new HierarchyManager();
        return _instance;
    }

    /**
     * Logging is disabled.
     */
    public void LOG(String str) {
    }

    public void bootStrapFragment(Fragment fragment) {
        try {
            // Package.toString gives "package <name>", so removing the app's fragments prefix and
            // the word "package" leaves the sub-package, e.g. "package <app>.fragments.accounts"
            // becomes "accounts"; remaining whitespace is then stripped.
            SECTION = ("" + fragment.getClass().getPackage())
                    .replace("" + BaseActivity.APP_PACKAGE_NAME + ".fragments.", "")
                    .replace("package", "").trim().replaceAll("\\s+", "");
            prop1 = "" + fragment.getClass().getPackage();
            // Keeps the package text with the section removed, e.g. "package <app>.fragments.".
            prop1 = prop1.replace(SECTION, "");

            siteSubSection = "";
            if (fragment instanceof BaseFragment) {
                BaseFragment basefragment = (BaseFragment) fragment;
                // Only a non-empty sub-section is stored. The field is static, so it is cleared
                // first and a fragment without a sub-section leaves it empty.
                if (basefragment.getSiteSubSection() != null && basefragment.getSiteSubSection().length() > 0) {
                    siteSubSection = basefragment.getSiteSubSection();
                }
            }
        } catch (Exception e) {
            // LOG is empty, so a failure here is silent and SECTION keeps its previous value or
            // stays null.
            LOG("" + BaseActivity.APP_PACKAGE_NAME + " " + e.getMessage());
        }

        try {
            // Looked up only while empty, so one success serves the rest of the process; a
            // detached fragment has no activity, and the resulting exception is logged and the
            // lookup retried on the next call.
            if (appVersion.length() == 0) {
                appVersion = fragment.getActivity().getPackageManager().getPackageInfo(fragment.getActivity().getPackageName(), 0).versionName;
            }
        } catch (Exception e) {
            Log.e("" + this.getClass().getSimpleName(), e.getMessage());
        }

        try {
            simpleName = fragment.getClass().getSimpleName();

            // Every occurrence of either casing is removed, not only a suffix, e.g.
            // "AccountSummaryFragment" gives "AccountSummary".
            if (simpleName.contains("fragment")) {
                simpleName = simpleName.replace("fragment", "");
            }
            if (simpleName.contains("Fragment")) {
                simpleName = simpleName.replace("Fragment", "");
            }
        } catch (Exception e) {
            LOG("simple name " + e.getMessage());
        }
    }



    public void clear() {
        // Resets the comma-separated hierarchy to start with the channel, giving "Android,".
        hierarchy = "" + CHANNEL + ",";
    }

    public String getHierWithColon() {
        // With section "accounts" and page "AccountSummary" this yields
        // "Android:accounts:AccountSummary:", including the trailing colon.
        return "" + CHANNEL + ":" + SECTION + ":" + simpleName + ":";
    }
    public String getHierWithColonV2() {
        // Same segments as getHierWithColon, but led by "Page" instead of the channel.
        return "Page:" + SECTION + ":" + simpleName + ":";
    }

    public String getHier() {
        // Comma-joined with no trailing separator, e.g. "Android,accounts,AccountSummary"; the
        // collect methods store it under KEY_HIERARCHY.
        return "" + CHANNEL + "," + SECTION  + "," + simpleName;
    }

    public String getHierWithCommaV2() {
        // Joins with colons and returns the same string as getHierWithColonV2.
        return "Page:" + SECTION + ":" + simpleName + ":";
    }



    /**
     * Returns a new map of eight entries; the "channel:section:page" string is stored under three
     * keys.
     */
    public HashMap<String, Object> collectDataForTabClick() {
        HashMap<String, Object> data = new HashMap<>();
        data.put(PAGENAME_CONST, CHANNEL + ":" + SECTION + ":" + simpleName);
        data.put(PAGE_NAME, CHANNEL + ":" + SECTION + ":" + simpleName);
        data.put(KEY_CHANNEL, CHANNEL);
        data.put(KEY_SITESECTION, SECTION);
        data.put(KEY_HIERARCHY, getHier());
        data.put(KEY_SITESECTION3, CHANNEL + ":" + SECTION + ":" + simpleName);
        data.put(KEY_APPVERSION, appVersion);
        data.put(KEY_MOBILEAPPNAME, "" + CHANNEL);
        return data;
    }

    /**
     * All values are Strings, so callers may take the map with String or Object values.
     */
    @SuppressWarnings("unchecked")
    public <V> HashMap<String, V> collectDataforPageTag() {
        // Same eight entries as collectDataForTabClick, built with Object values and cast on
        // return.
        HashMap<String, Object> data = new HashMap<>();
        data.put(PAGENAME_CONST, CHANNEL + ":" + SECTION + ":" + simpleName);
        data.put(PAGE_NAME, CHANNEL + ":" + SECTION + ":" + simpleName);
        data.put(KEY_CHANNEL, CHANNEL);
        data.put(KEY_SITESECTION, SECTION);
        data.put(KEY_HIERARCHY, getHier());
        data.put(KEY_SITESECTION3, CHANNEL + ":" + SECTION + ":" + simpleName);
        data.put(KEY_APPVERSION, appVersion);
        data.put(KEY_MOBILEAPPNAME, "" + CHANNEL);

        for (String key : data.keySet()) {
            LOG(key + ":" + data.get(key));
        }

        // The cast is unchecked; a caller picking a non-String V would only fail with
        // ClassCastException when reading a value.
        return (HashMap<String, V>) data;
    }

    /**
     * Unlike the first version it has no app version or app name, puts the channel under
     * KEY_SITESECTION and the section under KEY_SITE_SUBSECTION.
     */
    public HashMap<String, Object> collectDataforPageTagV2() {
        HashMap<String, Object> data = new HashMap<>();
        data.put(KEY_CHANNEL_V2, CHANNEL);
        data.put(KEY_SITESECTION_LEVEL2_V2, SECTION);
        data.put(KEY_SITESECTION, "" + CHANNEL);
        data.put(KEY_SITE_SUBSECTION, "" + SECTION);
        // A sub-section set by a BaseFragment becomes a fourth segment, e.g.
        // "Android:accounts:Retirement:AccountSummary"; otherwise the three-segment form is used.
        if (siteSubSection != null && siteSubSection.length() > 0) {
            data.put(PAGENAME_CONST, CHANNEL + ":" + SECTION + ":" + siteSubSection + ":" + simpleName);
            data.put(PAGE_NAME, CHANNEL + ":" + SECTION + ":" + siteSubSection + ":" + simpleName);
            data.put(KEY_SITESECTION3, CHANNEL + ":" + SECTION + ":" + siteSubSection + ":" + simpleName);
            data.put(KEY_HIERARCHY_V2, CHANNEL + ":" + SECTION + ":" + siteSubSection + ":" + simpleName);
        } else {
            data.put(PAGENAME_CONST, CHANNEL + ":" + SECTION + ":" + simpleName);
            data.put(PAGE_NAME, CHANNEL + ":" + SECTION + ":" + simpleName);
            data.put(KEY_SITESECTION3, CHANNEL + ":" + SECTION + ":" + simpleName);
            data.put(KEY_HIERARCHY_V2, CHANNEL + ":" + SECTION + ":" + simpleName);
        }

        for (String key : data.keySet()) {
            LOG(key + ":" + data.get(key));
        }

        return data;
    }

    public HashMap<String, Object> collectDataForClick(View view, HashMap<String, Object> prams, boolean addPageInfo) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        // Caller entries are copied first, so any of the eight standard keys in prams are
        // overwritten by the page values below; prams itself is only read.
        if (prams != null) data.putAll(prams);
        data.put(PAGENAME_CONST, CHANNEL + ":" + SECTION + ":" + simpleName);
        data.put(PAGE_NAME, CHANNEL + ":" + SECTION + ":" + simpleName);
        data.put(KEY_CHANNEL, CHANNEL);
        data.put(KEY_SITESECTION, SECTION);
        data.put(KEY_HIERARCHY, getHier());
        data.put(KEY_SITESECTION3, CHANNEL + ":" + SECTION + ":" + simpleName);
        data.put(KEY_APPVERSION, appVersion);
        data.put(KEY_MOBILEAPPNAME, "" + CHANNEL);
        return data;
    }

    public HashMap<String, Object> collectDataForClickV2(View view, HashMap<String, Object> prams, boolean addPageInfo) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        // Produces the same map as collectDataForClick for the same input.
        if (prams != null) data.putAll(prams);
        data.put(PAGENAME_CONST, CHANNEL + ":" + SECTION + ":" + simpleName);
        data.put(PAGE_NAME, CHANNEL + ":" + SECTION + ":" + simpleName);
        data.put(KEY_CHANNEL, CHANNEL);
        data.put(KEY_SITESECTION, SECTION);
        data.put(KEY_HIERARCHY, getHier());
        data.put(KEY_SITESECTION3, CHANNEL + ":" + SECTION + ":" + simpleName);
        data.put(KEY_APPVERSION, appVersion);
        data.put(KEY_MOBILEAPPNAME, "" + CHANNEL);
        return data;
    }

    /**
     * Inserts a space at each camel-case boundary: inside a capital run just before a capital
     * followed by lowercase, before any capital that follows a non-capital, and between a letter
     * and a non-letter. For example "XMLParser" becomes "XML Parser" and "accountSummary2" becomes
     * "account Summary 2".
     */
    static String splitCamelCase(String s) {
        return s.replaceAll(
                String.format("%s|%s|%s",
                        "(?<=[A-Z])(?=[A-Z][a-z])",
                        "(?<=[^A-Z])(?=[A-Z])",
                        "(?<=[A-Za-z])(?=[^A-Za-z])"
                ),
                " "
        );
    }

    /**
     * Adds the PIN from TiaaCrefDataHandler to the given map, which is changed in place and
     * returned; data must be non-null when a PIN exists, and a null or empty PIN adds nothing and
     * logs an error.
     */
    public HashMap<String, Object> putPIN(HashMap<String, Object> data) {
        if (TiaaCrefDataHandler.getInstance().getPin() != null && TiaaCrefDataHandler.getInstance().getPin().length() > 0) {
            data.put("tiaacref.prop.pin", TiaaCrefDataHandler.getInstance().getPin());
        } else {
            Log.e("" + this.getClass().getSimpleName(), "pin is null");
        }
        return data;
    }
}
