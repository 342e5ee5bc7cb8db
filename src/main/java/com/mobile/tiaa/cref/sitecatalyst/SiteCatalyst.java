/*
 * Wraps the Adobe Mobile analytics library behind a lazily created singleton. Callers hand in maps
 * of context data, which objectMap turns into HashMaps; most paths then log them key by key, pass
 * them through HierarchyManager.putPIN when the PIN key is absent, and send them with
 * Analytics.trackAction or trackState. The click and tab helpers first ask HierarchyManager for
 * base data and a colon-joined hierarchy prefix. They then build the link-tracking value from that
 * prefix plus a whitespace-stripped label. bootStrapSiteCatalyst hands Config the Android context,
 * and pauseTracking and startTracking turn lifecycle collection off and on.
 */
package com.mobile.tiaa.cref.sitecatalyst;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SiteCatalyst {

  public static final boolean DEBUG = true;
  public static final String LINK_TRACKING = "tiaacref.prop.linktracking";
  public static final String PIN = "tiaacref.prop.pin";
  public static final String PREF_TRACKING = "tiaacref.event.edeliverysignups";
  public static final String VALIDATION_FIELD = "tiaacref.prop.validationerrorfield";
  public static final String VALIDATION_MESSAGE = "tiaacref.prop.validationerrormessage";

  /**
   * Created on the first getInstance call and reused by every later call.
   */
  private static SiteCatalyst _instance = null;

  public void LOG(String msg) {
    Log.d("Sitecatalyst", msg);
  }

  public static SiteCatalyst getInstance() {
    if (_instance == null) {
      _instance = new SiteCatalyst();
    }
    return _instance;
  }

  public void bootStrapSiteCatalyst(Context context) {
    /**
     * Hand the context to the analytics library.
     */
    Config.setContext(context);

    /**
     * Debug logging is a flag used for logging analytics messages to the android console.
     */
    Config.setDebugLogging(true);
  }

  public void pauseTracking() {
    /*--
     * This will pause your application’s lifecycle data collection.
    */
    Config.pauseCollectingLifecycleData();
  }

  public void startTracking() {
    /*--
     * This will collect your application’s lifecycle data.
     */
    Config.collectLifecycleData();
  }

  public void setDebugLogging(boolean flag) {
    // set debug logging flag
    Config.setDebugLogging(flag);
  }

  public enum STATE {
    SOMESTATE,
    PAGE_VIEW,
  }

  public enum ACTION {
    TILE,MENU
  }

  /**
   * Gives the prefix that trackAction puts before the name, e.g. MENU with name Settings sends
   * Android:Menu:Settings; both constants have their own case, so the default branch only covers
   * values added later.
   */
  public String getAction(ACTION action) {
    switch (action) {
      case MENU: {
        return "Android:Menu:";
      }
      case TILE: {
        return "Android:Tile:";
      }
      default:
        return "Android:";
    }
  }

  /**
   * Wraps one key/value pair in a new map and sends it under the LINK_TRACKING action name; being
   * a HashMap, it is used by objectMap without a copy.
   */
  public void trackLink(String key, String value) {
    HashMap<String, Object> map = new HashMap<String, Object>();

    map.put(key, value);
    trackLink(LINK_TRACKING, map);
  }

  public void trackLink(String linkName, Map<String, ?> dataMap) {
    // A HashMap argument is not copied, so later work on data acts on the caller's own map; any
    // other Map type is copied first.
    HashMap<String, Object> data = objectMap(dataMap);
    Log.e("trackLink", "start");
    if (data != null) {
      Set<Map.Entry<String, Object>> set = data.entrySet();
      for (Map.Entry<String, Object> me : set) {
        String key = (String) me.getKey();
        LOG(key + ":" + data.get(key));
      }
    }
    Log.e("trackLink", "end");

    /*  add PIN if missing */
    if (data != null && !data.containsKey(PIN)) {
      // The map returned by putPIN replaces the local reference, and that returned map is what
      // gets sent.
      data = HierarchyManager.getInstance().putPIN(data);
    }

    // A null map reaches trackAction unchanged, because both the logging loop and the PIN step are
    // skipped for null.
    Analytics.trackAction(linkName, data);
  }

  public void trackLink(Map<String, ?> data) {

    trackLink(LINK_TRACKING, data);
  }

  /**
   * Only PAGE_VIEW sends anything; SOMESTATE and the default case return without tracking.
   */
  public void trackState(STATE action, Map<String, ?> dataMap) {
    HashMap<String, Object> data = objectMap(dataMap);

    switch (action) {
      case SOMESTATE: {

        break;
      }
      case PAGE_VIEW: {
        if (data != null && !data.containsKey(PIN)) {
          HierarchyManager.getInstance().putPIN(data);
        }

        // The state name comes from the tiaacref.evar.pagename entry, so PAGE_VIEW needs a
        // non-null map that holds that key, or this line throws NullPointerException.
        Analytics.trackState(data.get("tiaacref.evar.pagename").toString(), data);
        break;
      }
      default:
        // do nothing
        break;
    }

  }

  /**
   * Starts from the data that HierarchyManager.collectDataForClick returns, then takes the link
   * name from the clicked view's text when constructAnalyticsData is true, or from the caller's
   * LINK_TRACKING entry otherwise.
   */
  public void getDataForClick(View view, Map<String, ?> dataMap, boolean constructAnalyticsData) {
    final HashMap<String, Object> data = objectMap(dataMap);

    HashMap<String, Object> analyticsData = HierarchyManager.getInstance()
      .collectDataForClick(view, data, constructAnalyticsData);

    String linkName = null;

    if (constructAnalyticsData) {
      // construct Analytics data

      if (view != null && view instanceof Button) {

        linkName = ((Button) view).getText().toString();
        // remove all whitespaces.
        if (linkName != null && !linkName.equalsIgnoreCase("null")) {
          linkName = linkName.replaceAll("\\s+", "").trim(); // trim
        }

        // Example: a button reading "Open Account" becomes OpenAccount and then OpenAccountBTN,
        // which is stored after the hierarchy prefix.
        linkName += "BTN";

        analyticsData.put(LINK_TRACKING, HierarchyManager.getInstance().getHierWithColon() + linkName);
      } else if (view != null && view instanceof TextView) {
        linkName = ((TextView) view).getText().toString();
        // remove all whitespaces.
        if (linkName != null && !linkName.equalsIgnoreCase("null")) {
          linkName = linkName.replaceAll("\\s+", "").trim(); // trim
        }

        linkName += "BTN";

        analyticsData.put(LINK_TRACKING, HierarchyManager.getInstance().getHierWithColon() + linkName);

      }
    } else {
      // In this branch the prefixed name is written back into data, not analyticsData; the
      // caller's other entries are copied into analyticsData only when LINK_TRACKING is absent.
      if (data != null && data.containsKey(LINK_TRACKING)) {
        linkName = data.remove(LINK_TRACKING).toString();

        data.put(LINK_TRACKING, HierarchyManager.getInstance().getHierWithColon() + linkName);
      } else if (data != null) {

        analyticsData.putAll(data);
      }
    }
    /*  link tracking page name is the same as the page name */
    analyticsData.put(LINK_TRACKING + "pagename", analyticsData.get("tiaacref.evar.pagename"));
    // log all entries
    Set<Map.Entry<String, Object>> set = analyticsData.entrySet();
    for (Map.Entry<String, Object> entryValue : set) {
      String key = (String) entryValue.getKey();
      LOG(key + ":" + analyticsData.get(key));
    }
    /* Collect PIN */

    analyticsData = HierarchyManager.getInstance().putPIN(analyticsData);

    // The action name is LINK_TRACKING, a colon and linkName; when no branch above set linkName,
    // string concatenation gives a name ending in ":null".
    Analytics.trackAction(LINK_TRACKING + ":" + linkName, analyticsData);

  }

  /**
   * Tracks a click, building the link name from the clicked view's text when requested.
   *
   * @param view
   * @param data
   * @param constructAnalyticsData
   * @param trackFromLink
   */
  public void getDataForClickV2(View view, Map<String, ?> dataMap,
                                boolean constructAnalyticsData,
                                boolean trackFromLink) {
    // Works like getDataForClick, but uses the V2 collect and hierarchy calls, keeps only letters
    // in the label, capitalises it and adds no BTN suffix.
    final HashMap<String, Object> data = objectMap(dataMap);

    HashMap<String, Object> analyticsData = HierarchyManager.getInstance()
      .collectDataForClickV2(view, data, constructAnalyticsData);

    String linkName = null;

    if (constructAnalyticsData) {
      // construct Analytics data

      if (view != null && view instanceof Button) {

        linkName = ((Button) view).getText().toString();
        // remove all whitespaces.
        if (linkName != null && !linkName.equalsIgnoreCase("null")) {
          linkName = linkName.replaceAll("\\s+", "");
          // Removes digits and every other non-letter, e.g. "My 2 Plans" becomes MyPlans.
          linkName = linkName.replaceAll("[^A-Za-z]+", "");
          linkName = linkName.trim(); // trim
        }
        if (!linkName.isEmpty()) {
          // Only the first character is upper-cased, so "my profile" ends up as Myprofile; the
          // empty check avoids substring on a label with no letters.
          linkName = linkName.substring(0, 1).toUpperCase() + linkName.substring(1);
        }
        analyticsData.put(LINK_TRACKING, HierarchyManager.getInstance().getHierWithColonV2() + linkName);
      } else if (view != null && view instanceof TextView) {
        linkName = ((TextView) view).getText().toString();
        // remove all whitespaces.
        if (linkName != null && !linkName.equalsIgnoreCase("null")) {
          linkName = linkName.replaceAll("\\s+", "");
          linkName = linkName.replaceAll("[^A-Za-z]+", "");
          linkName = linkName.trim(); // trim
        }
        if (!linkName.isEmpty()) {
          linkName = linkName.substring(0, 1).toUpperCase() + linkName.substring(1);
        }

        analyticsData.put(LINK_TRACKING, HierarchyManager.getInstance().getHierWithColonV2() + linkName);

      }
    } else {
      // trackFromLink uses the caller's LINK_TRACKING value as the link name without the hierarchy
      // prefix and sends all caller entries, so data must be non-null and hold that key.
      if (trackFromLink) {

        linkName = data.get(LINK_TRACKING).toString();
        analyticsData.putAll(data);

      } else if (data != null && data.containsKey(LINK_TRACKING)) {
        linkName = data.remove(LINK_TRACKING).toString();

        data.put(LINK_TRACKING, HierarchyManager.getInstance().getHierWithColonV2()
          + linkName);
      } else if (data != null) {

        analyticsData.putAll(data);
      }
    }

    // log all entries
    Set<Map.Entry<String, Object>> set = analyticsData.entrySet();
    for (Map.Entry<String, Object> entryValue : set) {
      String key = entryValue.getKey();
      LOG(key + ":" + analyticsData.get(key));
    }
    /* Collect PIN */

    if (analyticsData != null && !analyticsData.containsKey(PIN)) {

      // putPIN runs only when PIN is absent; getDataForClick calls it without that check.
      analyticsData = HierarchyManager.getInstance().putPIN(analyticsData);
    }

    Analytics.trackAction(LINK_TRACKING + ":" + linkName, analyticsData);

  }

  // For tab clicks
  public void getDataForTabClick(String title, Map<String, ?> clickdata) {
    // Caller entries are added after the base data from collectDataForTabClick, so they win on any
    // shared key.
    HashMap<String, Object> data = HierarchyManager.getInstance().collectDataForTabClick();

    if (clickdata != null && !clickdata.isEmpty()) {
      data.putAll(clickdata);
    }

    // remove all white space
    if (title != null && !title.equalsIgnoreCase("null")) {
      // Example: title "My Plans" becomes MyPlans and is sent as action
      // Android:SubTopicTab:MyPlans with the hierarchy prefix in LINK_TRACKING.
      title = title.replaceAll("\\s+", "").trim();
    }
    data.put(LINK_TRACKING, HierarchyManager.getInstance().getHierWithColon() + title);

    /*  link tracking page name is the same as the page name */
    data.put(LINK_TRACKING + "pagename", data.get("tiaacref.evar.pagename"));
    // log all entries
    Set<Map.Entry<String, Object>> set = data.entrySet();
    for (Map.Entry<String, Object> me : set) {
      String key = (String) me.getKey();
      LOG(key + ":" + data.get(key));
    }
    /* Collect PIN */

    if (data != null && !data.containsKey(PIN)) {

      data = HierarchyManager.getInstance().putPIN(data);
    }

    Analytics.trackAction("Android:SubTopicTab:" + title, data);
  }

  /**
   * Builds the same data as getDataForTabClick, but passes it to trackAction, which adds the
   * ACTION prefix and does the PIN step.
   */
  public void getDataSpecialActionsClick(ACTION action, String title, Map<String, ?> clickdata) {

    HashMap<String, Object> data = HierarchyManager.getInstance().collectDataForTabClick();

    if (clickdata != null && !clickdata.isEmpty()) {
      data.putAll(clickdata);
    }

    // remove all white space
    if (title != null && !title.equalsIgnoreCase("null")) {
      title = title.replaceAll("\\s+", "").trim();
    }

    data.put(LINK_TRACKING, HierarchyManager.getInstance().getHierWithColon() + title);

    /*  link tracking page name is the same as the page name */
    data.put(LINK_TRACKING + "pagename", data.get("tiaacref.evar.pagename"));
    // log all entries
    Set<Map.Entry<String, Object>> set = data.entrySet();
    for (Map.Entry<String, Object> me : set) {
      String key = (String) me.getKey();
      LOG(key + ":" + data.get(key));
    }

    this.trackAction(action, title, data);

  }

  /**
   * MENU and TILE are handled the same way and differ only in the prefix from getAction.
   */
  public void trackAction(ACTION action, String name, Map<String, ?> dataMap) {
    HashMap<String, Object> data = objectMap(dataMap);
    switch (action) {
      case MENU: {
        if (data != null && !data.containsKey(PIN)) {
          data = HierarchyManager.getInstance().putPIN(data);
        }
        Analytics.trackAction(getAction(action) + name, data);
        break;
      }
      case TILE: {
        if (data != null && !data.containsKey(PIN)) {
          data = HierarchyManager.getInstance().putPIN(data);
        }
        Analytics.trackAction(getAction(action) + name, data);
        break;
      }
      default:
        break;
    }
  }

  /**
   * The action name is the map's tiaacref.evar.pagename value, so the map must be non-null and
   * hold that key, or the call throws NullPointerException.
   */
  public void trackActionData(Map<String, ?> contextDataMap) {
    HashMap<String, Object> contextData = objectMap(contextDataMap);
    Log.e("trackActionData", "start");
    if (contextData != null) {
      Set<Map.Entry<String, Object>> set = contextData.entrySet();
      for (Map.Entry<String, Object> me : set) {
        String key = (String) me.getKey();
        LOG(key + ":" + contextData.get(key));
      }
    }
    Log.e("trackActionData", "end");
    /*  add PIN if missing */

    if (contextData != null && !contextData.containsKey(PIN)) {

      contextData = HierarchyManager.getInstance().putPIN(contextData);
    }
    Analytics
      .trackAction(contextData.get("tiaacref.evar.pagename").toString(), contextData);
  }

  /**
   * Callers pass their own maps, with String or Object values. A HashMap is used as it is (its
   * caller sees the entries added here, all of them Strings); any other map is copied.
   */
  @SuppressWarnings("unchecked")
  private static HashMap<String, Object> objectMap(Map<String, ?> map) {
    // Null comes back as null; the unchecked cast lets a HashMap with String values be treated as
    // a map of Objects.
    if (map == null || map instanceof HashMap) {
      return (HashMap<String, Object>) map;
    }
    return new HashMap<String, Object>(map);
  }

  /**
   * A new mutable map for each call, ready to fill with context data for the tracking methods.
   */
  public HashMap<String, Object> getEmptyMap() {

    return new HashMap<String, Object>();
  }

  /* Touch events */

  public enum SWIPE {
    LEFT,
    RIGHT,
    UP,
    DOWN,
  }

  /**
   * Only names the event key for a swipe direction and tracks nothing; a null direction gives an
   * empty string.
   */
  public String getSwipe(SWIPE action) {

    String eventName = "";
    if (action == null) {
      return eventName;
    }
    switch (action) {
      case LEFT:
        eventName = "tiaacref.event.swipeleft";
        break;
      case RIGHT: {
        eventName = "tiaacref.event.swiperight";
        break;
      }
      case UP: {
        eventName = "tiaacref.event.swipeup";
        break;
      }
      case DOWN: {
        eventName = "tiaacref.event.swipedown";
        break;
      }

    }
    return eventName;
  }
}
