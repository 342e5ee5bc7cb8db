/*
 * Keeps a watchlist of funds in a private SharedPreferences file: each fund is stored under its
 * external ticker symbol, with the fund's JSON as the value. A static map caches the parsed
 * entries, and a static needsRefresh flag marks that cache as stale. Every write sets the flag,
 * and every read rebuilds the map from storage first when the flag is set, so reads after a write
 * see the new entry. All of this state is static, so every caller shares the same cache. A
 * separate preferences file holds a one-shot first-launch flag.
 */
package com.mobile.tiaa.cref.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mobile.tiaa.cref.model.TIAAFund;
import com.mobile.tiaa.cref.model.TIAAFunds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchlistUtil
{
    /**
     * Starts true so the first read loads from storage; each add or remove sets it back to true.
     */
    private static boolean needsRefresh = true;
    /**
     * Parsed entries keyed by external ticker symbol; null until the first load, and replaced as a
     * whole on each reload.
     */
    private static Map< String, TIAAFund> retrievedWatchlist;
    /**
     * Only hasMaxFundsAdded checks this limit; addItemToWatchlist stores items regardless of the
     * count.
     */
    private static final int MAX_ITEMS_ALLOWED = 15;
    private static final String PREFS_NAME = "watchlist_list";
    private static final String PREFS_NAME_FIRST_TIME = "MyPrefsFile";

    /**
     * Add an Item to Watchlist; an existing entry is only overwritten when replace is set
     *
     * @param item
     * @throws PreferenceAlreadyExistsException
     * @throws NoPreferenceFoundException
     * @throws org.json.JSONException
     */
    public static void addItemToWatchlist(TIAAFund item, Context context, boolean replace) throws PreferenceAlreadyExistsException, NoPreferenceFoundException, JSONException
    {
        SharedPreferences favoritesList = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = favoritesList.edit();
        if (favoritesList != null)
        {
            // Entries are keyed by external ticker, so a null lookup means this fund is not stored
            // yet.
            String jsonValue = favoritesList.getString(item.getExternalTickerSymbol(), null);
            // An existing entry throws only when replace is false; with replace true it is
            // overwritten with the new JSON.
            if (jsonValue != null && !replace)
            {
                throw new PreferenceAlreadyExistsException();
            }
            else
            {
                // commit writes synchronously, and the flag makes the next read reparse storage so
                // it sees this entry.
                prefsEditor.putString(item.getExternalTickerSymbol(), item.toJSON()).commit();
                needsRefresh = true;
            }
        }
        else
        {
            throw new NoPreferenceFoundException();
        }
    }

    /**
     * If the user is considered a first time user, return true and consume his first time flag
     *
     * @param context
     * @return
     */
    public static boolean checkFirstTimeUser(Context context)
    {
        SharedPreferences myPrefs = context.getSharedPreferences(PREFS_NAME_FIRST_TIME, Context.MODE_PRIVATE);

        // The default of true makes a missing key count as a first launch; the flag is then
        // cleared, so only the first call ever returns true.
        if (myPrefs.getBoolean("my_first_time", true))
        {
            //the app is being launched for first time, clear the flag
            myPrefs.edit().putBoolean("my_first_time", false).commit();
            return true;
        }
        else
        {
            return false;
        }
    }

    public static boolean containsByTicker(String item, Context context) throws JSONException
    {
        // The cache is refreshed before the blank-ticker check, so even a blank query may reload
        // storage.
        if (needsRefresh)
        {
            retrieveAllWatchlist(context);
        }

        if (NullChecker.isNullOrEmpty(item))
        {
            return false;
        }
        else if (retrievedWatchlist != null && !retrievedWatchlist.isEmpty())
        {
            // A linear scan with equalsIgnoreCase, so a query of "abc" matches a stored "ABC"; a
            // key lookup in the map would be case-sensitive.
            for (TIAAFund element : retrievedWatchlist.values())
            {
                if (element != null && element.getExternalTickerSymbol() != null && element.getExternalTickerSymbol().equalsIgnoreCase(item))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public static TIAAFund getFundByTicker(String item, Context context) throws JSONException
    {
        if (needsRefresh)
        {
            retrieveAllWatchlist(context);
        }

        if (retrievedWatchlist != null && !retrievedWatchlist.isEmpty())
        {
            for (TIAAFund element : retrievedWatchlist.values())
            {
                // Returns the first case-insensitive match; returns null when the watchlist is
                // empty or nothing matches.
                if (element.getExternalTickerSymbol().equalsIgnoreCase(item))
                {
                    return element;
                }
            }
        }

        return null;
    }

    public static boolean hasMaxFundsAdded(Context context) throws JSONException
    {
        if (needsRefresh)
        {
            retrieveAllWatchlist(context);
        }

        // The limit is reached at the count itself: 15 stored funds gives true, 14 gives false.
        if (retrievedWatchlist != null && retrievedWatchlist.values().size() >= MAX_ITEMS_ALLOWED)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static void populateDefaultElements(Context context, ArrayList<TIAAFund> items, TIAAFunds fundList) throws JSONException
    {
        // For each default fund, the matching fund is looked up in fundList by external ticker,
        // given the default's ticker symbol, and added without replace, so entries already stored
        // keep their saved data.
        if (items != null && !items.isEmpty() && fundList != null)
        {
            for (TIAAFund favorite : items)
            {
                TIAAFund realFund = fundList.getExternalFundByTicker(favorite.getExternalTickerSymbol());
                if (realFund != null)
                {
                    realFund.setTickerSymbol(favorite.getTickerSymbol());
                    try
                    {
                        // and try to add it only once
                        WatchlistUtil.addItemToWatchlist(realFund, context, false);
                    }
                    catch (PreferenceAlreadyExistsException e)
                    {
                        // Defaults that are already stored are skipped quietly, so this method can
                        // run again without overwriting anything.
                        Logger.d("WatchlistUtil", "Pref already exists in populate Default Elements");
                    }
                    catch (NoPreferenceFoundException npfe)
                    {
                        Logger.d("WatchlistUtil", "Pref not Found");
                    }
                }
            }
        }
    }

    /**
     * Removes all elements from Watchlist
     *
     * @param context
     */
    public static void removeAllFromWatchlist(Context context)
    {
        SharedPreferences favoritesList = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = favoritesList.edit();
        // Clears only the watchlist file; the first-launch flag lives in a different file and is
        // kept.
        prefsEditor.clear().commit();
        needsRefresh = true;
    }

    /**
     * Removes an Item from Watchlist
     *
     * @param item
     * @throws org.json.JSONException
     */
    public static void removeItemFromWatchlist(String item, Context context) throws JSONException
    {

        // The check matches case-insensitively, but remove uses the item string exactly as given
        // as the preference key.
        if (containsByTicker(item, context))
        {
            SharedPreferences favoritesList = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = favoritesList.edit();
            prefsEditor.remove(item).commit();
        }
        // The flag is set even when nothing was removed, so the next read reloads from storage
        // anyway.
        needsRefresh = true;
    }

    public static void removeItemsFromWatchlist(ArrayList<String> items, Context context) throws JSONException
    {
        for (String item : items)
        {
            // Each removal marks the cache stale, so the next item's containsByTicker call reloads
            // storage first.
            WatchlistUtil.removeItemFromWatchlist(item, context);
        }
        needsRefresh = true;
    }

    /**
     * Retrieves all Entries from the Prefs for Watchlist
     *
     * @param context
     * @return
     * @throws org.json.JSONException
     */
    public static Map<String, TIAAFund> retrieveAllWatchlist(Context context) throws JSONException
    {
        // Storage is reread when the cache is stale, has never been loaded, or is empty, so an
        // empty watchlist is reread on every call.
        if (needsRefresh || retrievedWatchlist == null || retrievedWatchlist.isEmpty())
        {
            SharedPreferences favoritesList = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            Map<String, ?> preferenceSet = favoritesList.getAll();
            Map<String, TIAAFund> rebuiltPrefs = new HashMap< String, TIAAFund>();
            // Only String values are parsed. Malformed JSON throws JSONException before the cache
            // is assigned, which leaves the old cache and the flag unchanged.
            for (Object object : preferenceSet.values())
            {
                if (object instanceof String)
                {
                    JSONObject jsonObject = new JSONObject((String) object);

                    TIAAFund parceledElement = new TIAAFund(jsonObject);
                    if (parceledElement != null)
                    {
                        // Keyed by the ticker read from the JSON, not by the preference key it was
                        // stored under.
                        rebuiltPrefs.put(parceledElement.getExternalTickerSymbol(), parceledElement);
                    }
                }
            }
            retrievedWatchlist = rebuiltPrefs;
            needsRefresh = false;
            // Returns the cached map itself, so changes a caller makes to it also change the
            // cache.
            return rebuiltPrefs;
        }
        else
        {
            return retrievedWatchlist;
        }
    }

    public static String retrieveAllWatchlistCSVTickerList(Context context) throws JSONException
    {
        // Uses the same reload rule and rebuild as retrieveAllWatchlist, but without returning the
        // map.
        if (needsRefresh || retrievedWatchlist == null || retrievedWatchlist.isEmpty())
        {
            SharedPreferences favoritesList = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            Map<String, ?> preferenceSet = favoritesList.getAll();
            Map<String, TIAAFund> rebuiltPrefs = new HashMap< String, TIAAFund>();
            for (Object object : preferenceSet.values())
            {
                if (object instanceof String)
                {
                    JSONObject jsonObject = new JSONObject((String) object);

                    TIAAFund parceledElement = new TIAAFund(jsonObject);
                    if (parceledElement != null)
                    {
                        rebuiltPrefs.put(parceledElement.getExternalTickerSymbol(), parceledElement);
                    }
                }
            }
            retrievedWatchlist = rebuiltPrefs;
            needsRefresh = false;
        }
        StringBuilder stringBuilder = new StringBuilder();
        boolean firstElement = true;
        // Joins the tickers with commas and no spaces, in HashMap iteration order: keys A and B
        // give "A,B" or "B,A", and an empty map gives "".
        for (String ticker : retrievedWatchlist.keySet())
        {
            if (!firstElement)
            {
                stringBuilder.append(",");
            }
            stringBuilder.append(ticker);
            firstElement = false;
        }
        return stringBuilder.toString();
    }

    /**
     * Thrown by addItemToWatchlist when the preferences object it got is null.
     */
    public static class NoPreferenceFoundException extends Exception
    {
    }

    /**
     * Thrown by addItemToWatchlist when the ticker is already stored and replace is false.
     */
    public static class PreferenceAlreadyExistsException extends Exception
    {
    }
}
