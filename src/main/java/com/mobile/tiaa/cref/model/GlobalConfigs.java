/*
 * Holds app-wide configuration parsed from one JSON document as a process-wide singleton: init
 * builds it, get returns it, and parseAndpopulate re-parses later JSON into the same instance.
 * Parsing reads the named environment blocks, then lists for states, brick ordering and mapping,
 * call times, product services, portfolio access, watchlist and contact numbers. A passed string
 * whose environments parse is saved to configs.json, and a null or unusable string falls back to
 * that saved file. The constructor then selects the production environment, and
 * changeDefaultEnvironment later swaps the active environment and the static debug flag together.
 * A date kept in private preferences lets a dated config flag whether external data must be
 * refreshed.
 */
package com.mobile.tiaa.cref.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.exceptions.GlobalConfigsException;
import com.mobile.tiaa.cref.model.TIAAEnvironment.EnvironmentName;
import com.mobile.tiaa.cref.utils.FileSerializer;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GlobalConfigs implements ServiceContract {
    private static final String TAG = "GlobalConfigs";
    private static GlobalConfigs sGlobalConfigs;
    /**
     * Static and public, so it is shared beyond any one instance; it is written only by
     * changeDefaultEnvironment and stays false until an environment other than AT or production is
     * chosen.
     */
    public static boolean mIsDebugMode = false;
    private static final String JSON_PARSER_WATCHLIST = "watchlist";
    private static final String JSON_PARSER_CONTACT_US = "contactUsNumber";
    private final Context mAppContext;
    /**
     * Replaced whenever a parse reads the states array; null before the first parse or setStates,
     * and the name and prefix helpers iterate it without a null check.
     */
    private ArrayList<State> mStates;
    /**
     * Set only through setFailedOperation; parsing never touches it, nor the dummy-data and
     * web-view flags below.
     */
    private String mFailedOperation;
    private boolean mUseDummyData = false;
    private boolean mUseWebViewBanking = false; // flag to use web view banking link

    /**
     * Starts at NONE and changes only through setDataCenter.
     */
    private DATA_CENTER mDataCenter = DATA_CENTER.NONE;
    private ArrayList<TIAAFund> mDefaultWatchlist;

    public HashMap<String, ContactUsNumber> getCallUsHashMap() {
        return mCallUsHashMap;
    }

    public void setCallUsHashMap(HashMap<String, ContactUsNumber> mCallUsHashMap) {
        this.mCallUsHashMap = mCallUsHashMap;
    }

    /**
     * Keyed by contact type; a repeated type is stored under a suffixed key, as the contact-number
     * parsing shows.
     */
    private HashMap<String, ContactUsNumber> mCallUsHashMap;
    /**
     * Holds the last external-data date as MM-dd-yyyy text in the private preferences file named
     * below; isDateNewer reads and advances it.
     */
    private static final String PREFS_KEY = "mod_externalization_last_updated";
    private static final String PREFS_NAME = "mod_externalization_file_prefs";
    private FileSerializer mFileSerializer;
    /**
     * Nothing in this class resets it once true, because setTIAAEnvironmentsFromJson only
     * re-evaluates it while it is false.
     */
    private boolean mModUpdateNeeded;
    private ArrayList<BestTime> mBestTimesToCall;
    private boolean mEnableSMTP;
    /**
     * The SMTP addresses are not read from the JSON and stay null until their setters run.
     */
    private String mSMTPTo;
    private String mSMTPCC;
    private String mMinVersion;
    private String mMinVersionMessage;
    private boolean mAlertDisabled;
    /**
     * Maps a portfolio type to whether access is enabled; replaced only when a parse sees
     * portfolioAccess, otherwise the previous map stays.
     */
    private HashMap<String, Boolean> mPortfolioAccessMap;
    private ArrayList<ProductService> mProductServices;
    private ArrayList<ScheduleBestTime> mSBestTimesToCall;
    private ArrayList<ScheduleOption> mScheduleOption;

    private ArrayList<String> defaultBricketOrder = new ArrayList<String>();
    /**
     * Inverted mapping: each brick name points to the group key it was listed under in the JSON.
     * It is never cleared, so entries from earlier parses stay unless a later parse reuses the
     * same name.
     */
    private HashMap<String, String> bricketMapping = new HashMap<String, String>();

    private static final String FILENAME = "configs.json";
    /**
     * Rebuilt as a new map at the start of every parse, so mEnvironment keeps pointing at an
     * object from the previous map until changeDefaultEnvironment runs again.
     */
    private HashMap<TIAAEnvironment.EnvironmentName, TIAAEnvironment> mEnvironments;
    private TIAAEnvironment mEnvironment;

    /**
     * Builds the GlobalConfigs from the root configuration JSON and selects the
     * production environment as the active one.
     *
     * @throws GlobalConfigsException
     */
    private GlobalConfigs(Context context, String jsonString) throws GlobalConfigsException {
        mAppContext = context;
        mFileSerializer = new FileSerializer(context, FILENAME);

        parse(jsonString);

        // Must follow parse because it reads mEnvironments; if neither the string nor the saved
        // file yielded environments, nothing is selected and getEnvironment returns null.
        changeDefaultEnvironment(TIAAEnvironment.EnvironmentName.PRODUCTION);
    }

    /**
     * Packs a three-part version into one comparable int: 2.3.1 gives 2*100000 + 3*1000 + 1 =
     * 203001. Ordering is exact only while minor stays below 100 and revision below 1000.
     */
    private int convertToVersion(int major, int minor, int revision) {
        return (major * 1000 * 100) + (minor * 1000) + revision;
    }

    // GETTER
    public static GlobalConfigs get() {
        // Null until init has run, so init must be called first.
        return sGlobalConfigs;
    }

    public static GlobalConfigs init(Context context, String jsonString) throws GlobalConfigsException {
        // Each call builds a fresh instance and replaces the singleton; references taken earlier
        // from get keep the old configuration.
        sGlobalConfigs = new GlobalConfigs(context.getApplicationContext(), jsonString);
        return sGlobalConfigs;
    }

    /**
     * Returns true when no date is stored yet or modDate is later than the stored one, and in both
     * cases writes modDate as the new stored date. An equal or earlier date returns false without
     * writing. Example: stored day D and modDate D+1 gives true and stores D+1; a second call with
     * D+1 then gives false.
     */
    private boolean isDateNewer(Date modDate) {
        boolean isNewer = true;
        SharedPreferences prefs = mAppContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        if (prefs != null) {
            String lastUpdateStr = prefs.getString(PREFS_KEY, null);

            if (lastUpdateStr == null) {
                prefs.edit().putString(PREFS_KEY, new SimpleDateFormat("MM-dd-yyyy",
                        Locale.US).format(modDate)).apply();
            } else {
                try {
                    SimpleDateFormat sd = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                    if (sd.parse(lastUpdateStr).before(modDate)) {
                        prefs.edit().putString(PREFS_KEY, new SimpleDateFormat("MM-dd-yyyy",
                                Locale.US).format(modDate)).apply();
                    } else {
                        isNewer = false;
                    }
                } catch (ParseException e) {
                    // An unreadable stored value is logged and leaves isNewer true without
                    // rewriting the preference, so every later check hits the same value.
                    Logger.e(this.getClass().getSimpleName(), e.getMessage());
                }
            }
        }

        return isNewer;
    }

    public static boolean isDebugMode() {
        return mIsDebugMode;
    }

    /**
     * Parses the given string and saves it only when it produced environments. If the string is
     * null, throws a JSON or cast error, or cannot be saved, the saved file is parsed next and
     * overwrites any fields the string already set; a valid string hitting a disk write error
     * therefore ends with the file's values.
     */
    private void parse(String jsonString) {
        boolean savedJsonToFile = false;

        // use new file first
        if (jsonString != null) {
            try {
                setTIAAEnvironmentsFromJson(jsonString);
                if (mEnvironments.keySet().size() > 0 && jsonString != null) {
                    try {
                        mFileSerializer.saveFile(jsonString);
                        savedJsonToFile = true;
                    } catch (IOException e) {
                        Logger.d(TAG, "Error saving file - ", e);
                    }
                }
            } catch (JSONException e) {
                Logger.e(TAG, "Exception getting Environments From JSON - ", e);
            } catch (ClassCastException e) {
                Logger.e(TAG, "Exception getting Environments From JSON - ", e);
            }
        }// if json passed used that else retrieve json from file.
        // savedJsonToFile stays false after any parse or save error, which routes to the file
        // fallback.
        if (jsonString == null || !savedJsonToFile) {
            try {
                retrieveConfigsFromFile();
            } catch (JSONException e) {
                Logger.e(this.getClass().getSimpleName(), e.getMessage());
            }
        }
    }

    /**
     * @param allConfigs
     *            All the configuration from the configs.json file
     * @throws JSONException
     */
    private void setTIAAEnvironmentsFromJson(String allConfigs) throws JSONException {
        // The keys environments, states, defaultbricketorder, brickletmapping and each of the
        // seven environment names are read with throwing getters, so a missing one raises
        // JSONException. A throw midway leaves fields already assigned in place, including this
        // new, partly filled map.
        mEnvironments = new HashMap<TIAAEnvironment.EnvironmentName, TIAAEnvironment>();

        final JSONTokener jsonTokener = new JSONTokener(allConfigs);
        // A root that is not a JSON object fails this cast with ClassCastException, which parse
        // catches only on the passed-string path.
        final JSONObject obj = (JSONObject) jsonTokener.nextValue();
        final JSONObject allEnvs = obj.getJSONObject("environments");

        // States
        JSONArray states = obj.getJSONArray("states");
        // The list is created before the loop, so an empty "states" array leaves it empty and a
        // re-parse replaces it.
        mStates = new ArrayList<State>();
        for (int index = 0; index < states.length(); index++) {
            mStates.add(new State(states.getJSONObject(index)));
        }

        if (allEnvs != null) {
            // Each environment is looked up by its enum toString and cast to JSONObject; a missing
            // name throws and stops the rest of parsing, so the JSON must carry all seven.
            mEnvironments.put(EnvironmentName.DEV_INT, new TIAAEnvironment((JSONObject) allEnvs.get(EnvironmentName.DEV_INT
                    .toString()), EnvironmentName.DEV_INT));
            mEnvironments.put(EnvironmentName.DEV_INT2,
                    new TIAAEnvironment((JSONObject) allEnvs
                            .get(EnvironmentName.DEV_INT2.toString()),
                            EnvironmentName.DEV_INT2));
            mEnvironments.put(EnvironmentName.AT, new TIAAEnvironment((JSONObject) allEnvs
                    .get(EnvironmentName.AT.toString()), EnvironmentName.AT));
            mEnvironments.put(EnvironmentName.IT_1, new TIAAEnvironment((JSONObject) allEnvs
                    .get(EnvironmentName.IT_1.toString()), EnvironmentName.IT_1));
            mEnvironments.put(EnvironmentName.ST_2, new TIAAEnvironment((JSONObject) allEnvs
                    .get(EnvironmentName.ST_2.toString()), EnvironmentName.ST_2));
            mEnvironments.put(EnvironmentName.ST_4, new TIAAEnvironment((JSONObject) allEnvs
                    .get(EnvironmentName.ST_4.toString()), EnvironmentName.ST_4));
            mEnvironments.put(EnvironmentName.PRODUCTION, new TIAAEnvironment(
                    (JSONObject) allEnvs.get(EnvironmentName.PRODUCTION.toString()),
                    EnvironmentName.PRODUCTION));

        }

        // Default Bricket
        JSONArray bricketOrder = obj.getJSONArray("defaultbricketorder");
        if (bricketOrder != null) {
            // Cleared first so a re-parse replaces rather than appends the order.
            defaultBricketOrder.clear();
            for (int i = 0; i < bricketOrder.length(); i++)
                defaultBricketOrder.add(bricketOrder.getString(i));
        }
        // BrickletMapping
        JSONObject bricketsMapping = obj.getJSONObject("brickletmapping");
        if (bricketsMapping != null) {
            Iterator<?> bricketKeys = bricketsMapping.keys();
            while (bricketKeys.hasNext()) {
                String bricketKey = (String) bricketKeys.next();
                // A string value maps that one brick to its key; an array value maps each listed
                // brick to the same key; other value types are skipped. A brick listed under two
                // keys ends up with the key iterated last.
                if (bricketsMapping.get(bricketKey) instanceof String) {
                    bricketMapping.put(bricketsMapping.getString(bricketKey), bricketKey); // Key
                }// Value
                else if (bricketsMapping.get(bricketKey) instanceof JSONArray) {
                    JSONArray brickletArray = bricketsMapping.getJSONArray(bricketKey);
                    for (int i = 0; i < brickletArray.length(); i++)
                        bricketMapping.put(brickletArray.getString(i), bricketKey); // Key
                }// Value
            }
        }

        // Set default in case does not exist, and we will expect it to exist
        mMinVersion = "1.0.0";
        // mMinVersion is reset to the default on every parse, while mMinVersionMessage is replaced
        // only when present, so a message from an earlier parse survives a config without one.
        if (obj.has("version")) {
            try {
                // parse version configs
                JSONObject version = obj.getJSONObject("version");
                if (version.has("minVersionMessage")) {
                    mMinVersionMessage = version.getString("minVersionMessage");
                }
                if (version.has("minVersion")) {
                    mMinVersion = version.getString("minVersion");
                }
            } catch (JSONException e) {
                // A malformed version block is only logged; a field read before the failure keeps
                // its new value.
                Logger.e(this.getClass().getSimpleName(), "minVersion Does Not Exist");
            }
        }

        // Capture the need to update external data only if the update flag is
        // not already set
        // this acts as a locked flag until the values are loaded.
        if (!mModUpdateNeeded) {
            // isDateNewer records the date whenever it answers true, so checking the same config
            // again would answer false; skipping the check once the flag is set keeps that first
            // true. A date that fails to parse is logged and leaves the flag false.
            if (obj.has("modFileLastUpdate")) {
                try {
                    Date modUpdate = new SimpleDateFormat("MM-dd-yyyy", Locale.US)
                            .parse(obj.getString("modFileLastUpdate"));
                    mModUpdateNeeded = this.isDateNewer(modUpdate);
                } catch (Exception e) {
                    Logger.e(this.getClass().getSimpleName(), "failed to parse modFileLastUpdated", e);
                }
            } else {
                // If we are missing the update data from the public config
                // we need to try to update anyway.
                mModUpdateNeeded = true;
            }
        }

        // When the key is present the list is reset to null and created only on the first element,
        // so an empty array leaves it null rather than empty, and an absent key keeps the previous
        // list. The two schedule lists below follow the same pattern.
        if (obj.has("bestTimesToCall")) {
            JSONArray jsonArray = obj.getJSONArray("bestTimesToCall");

            JSONObject bestTime = null;
            if (jsonArray != null) {
                mBestTimesToCall = null;
                for (int index = 0; index < jsonArray.length(); index++) {
                    if (mBestTimesToCall == null) {
                        mBestTimesToCall = new ArrayList<BestTime>();
                    }

                    bestTime = jsonArray.getJSONObject(index);
                    mBestTimesToCall.add(new BestTime(bestTime));
                }
            }
        }

        if (obj.has("scheduleBestTimesToCall")) {
            JSONArray jsonArray = obj.getJSONArray("scheduleBestTimesToCall");

            JSONObject bestTime = null;
            if (jsonArray != null) {
                mSBestTimesToCall = null;
                for (int index = 0; index < jsonArray.length(); index++) {
                    if (mSBestTimesToCall == null) {
                        mSBestTimesToCall = new ArrayList<ScheduleBestTime>();
                    }

                    bestTime = jsonArray.getJSONObject(index);
                    mSBestTimesToCall.add(new ScheduleBestTime(bestTime));
                }
            }
        }

        if (obj.has("scheduleToCallOptions")) {
            JSONArray jsonArray = obj.getJSONArray("scheduleToCallOptions");

            JSONObject bestTime = null;
            if (jsonArray != null) {
                mScheduleOption = null;
                for (int index = 0; index < jsonArray.length(); index++) {
                    if (mScheduleOption == null) {
                        mScheduleOption = new ArrayList<ScheduleOption>();
                    }

                    bestTime = jsonArray.getJSONObject(index);
                    mScheduleOption.add(new ScheduleOption(bestTime));
                }
            }
        }

        // Reset on each parse, so a config without the key turns SMTP off even if a setter or
        // earlier parse enabled it.
        mEnableSMTP = false;
        if (obj.has("enableSMTP")) {
            mEnableSMTP = obj.getBoolean("enableSMTP");
        }

        // Entries with a missing or empty type are skipped, a missing enable counts as true, and a
        // repeated type keeps its last value.
        if (obj.has("portfolioAccess")) {
            mPortfolioAccessMap = new HashMap<String, Boolean>();
            JSONArray portfolioArray = obj.getJSONArray("portfolioAccess");

            for (int i = 0; i < portfolioArray.length(); i++) {
                JSONObject portfolio = portfolioArray.getJSONObject(i);

                String key = null;
                if (portfolio.has("type")) {
                    key = portfolio.getString("type");
                }

                Boolean enableAccess = true;
                if (portfolio.has("enable")) {
                    enableAccess = portfolio.getBoolean("enable");
                }

                if (!NullChecker.isNullOrEmpty(key)) {
                    mPortfolioAccessMap.put(key, enableAccess);
                }
            }
        }

        // Guarded by a null check, so the first parse that yields services wins and later configs
        // are skipped until setProductServices(null); an empty array leaves it null, so the next
        // parse tries again.
        if (obj.has("productServices") && getProductServices() == null) {
            JSONArray jsonArray = obj.getJSONArray("productServices");
            JSONObject productService = null;
            if (jsonArray != null) {
                for (int index = 0; index < jsonArray.length(); index++) {
                    if (mProductServices == null) {
                        mProductServices = new ArrayList<ProductService>();
                    }

                    productService = jsonArray.getJSONObject(index);
                    mProductServices.add(new ProductService(productService));
                }
            }
        }

        // Replaced whenever the key is present; unlike the call-time lists, an empty array gives
        // an empty list.
        if (obj.has(JSON_PARSER_WATCHLIST)) {
            mDefaultWatchlist = new ArrayList<TIAAFund>();
            JSONArray watchlistArray = obj.getJSONArray(JSON_PARSER_WATCHLIST);
            for (int i = 0; i < watchlistArray.length(); i++) {
                JSONObject watchlistJsonObject = watchlistArray.getJSONObject(i);
                TIAAFund watchlistItem = new TIAAFund(watchlistJsonObject);
                mDefaultWatchlist.add(watchlistItem);
            }
        }
        if (obj.has(JSON_PARSER_CONTACT_US)) {
            JSONArray watchlistArray = obj.getJSONArray(JSON_PARSER_CONTACT_US);
            mCallUsHashMap = new HashMap<String, ContactUsNumber>();
            for (int i = 0; i < watchlistArray.length(); i++) {
                JSONObject watchlistJsonObject = watchlistArray.getJSONObject(i);
                ContactUsNumber contactusItem = new ContactUsNumber(watchlistJsonObject);
                // A repeated type is stored under the type plus "2", and the item's own type is
                // changed to match. Only one suffix is added: types A, A, A end as keys A and A2,
                // the third overwriting the second.
                if (mCallUsHashMap.containsKey(contactusItem.getType())) {
                    contactusItem.setType(contactusItem.getType() + "2");
                }
                mCallUsHashMap.put(contactusItem.getType(), contactusItem);

            }
        }
    }// setTIAAEnvironmentsFromJson

    /**
     * Does nothing while no environments are loaded. The debug flag becomes true for DEV_INT,
     * DEV_INT2, IT_1, ST_2 and ST_4 and false for AT; the default branch covers PRODUCTION and
     * sets false. If the chosen entry is missing, mEnvironment stays as it was but the debug flag
     * still changes.
     */
    public void changeDefaultEnvironment(final EnvironmentName aName) {
        if (mEnvironments != null && !mEnvironments.isEmpty()) {
            TIAAEnvironment environment = null;
            switch (aName) {
                case DEV_INT:
                    environment = mEnvironments.get(EnvironmentName.DEV_INT);
                    mIsDebugMode = true;
                    break;
                case DEV_INT2:
                    environment = mEnvironments.get(EnvironmentName.DEV_INT2);
                    mIsDebugMode = true;
                    break;
                case AT:
                    environment = mEnvironments.get(EnvironmentName.AT);
                    mIsDebugMode = false;
                    break;
                case IT_1:
                    environment = mEnvironments.get(EnvironmentName.IT_1);
                    mIsDebugMode = true;
                    break;
                case ST_2:
                    environment = mEnvironments.get(EnvironmentName.ST_2);
                    mIsDebugMode = true;
                    break;
                case ST_4:
                    environment = mEnvironments.get(EnvironmentName.ST_4);
                    mIsDebugMode = true;
                    break;
                default:
                    environment = mEnvironments.get(EnvironmentName.PRODUCTION);
                    mIsDebugMode = false;
                    break;
            }

            if (environment != null) {
                mEnvironment = environment;
            }
        }

    }

    public ArrayList<BestTime> getBestTimesToCall() {
        return mBestTimesToCall;
    }

    public HashMap<String, String> getBricketMapping() {
        return bricketMapping;
    }

    /**
     * Returns one abbreviation per state in mStates order; mStates must already be set.
     */
    public ArrayList<String> getCountryPrefix() {
        ArrayList<String> countryNames = new ArrayList<String>();
        for (State state : mStates) {
            countryNames.add(state.getAbbreviation());
        }
        return countryNames;
    }

    public DATA_CENTER getDataCenter() {
        return mDataCenter;
    }

    public ArrayList<String> getDefaultBricketOrder() {
        return defaultBricketOrder;
    }

    public ArrayList<TIAAFund> getDefaultWatchlist() {
        return mDefaultWatchlist;
    }

    public TIAAEnvironment getEnvironment() {
        return mEnvironment;
    }

    /**
     * Returns the live map, so changes made through it affect later calls to
     * changeDefaultEnvironment.
     */
    public HashMap<TIAAEnvironment.EnvironmentName, TIAAEnvironment> getEnvironments() {
        return mEnvironments;
    }

    public String getFailedOperation() {
        return mFailedOperation;
    }

    public String getMinVersionMessage() {
        // A null or empty message is replaced by default text and stored, so it persists until a
        // parse supplies a message.
        if (NullChecker.isNullOrEmpty(mMinVersionMessage)) {
            mMinVersionMessage = "Please update the application before continuing";
        }
        return mMinVersionMessage;
    }

    public ArrayList<ProductService> getProductServices() {
        return mProductServices;
    }

    /**
     * @return the mSBestTimesToCall
     */
    public ArrayList<ScheduleBestTime> getSBestTimesToCall() {
        return mSBestTimesToCall;
    }

    /**
     * @return the mSMTPCC
     */
    public String getSMTPCC() {
        return mSMTPCC;
    }

    /**
     * @return the mSMTPTo
     */
    public String getSMTPTo() {
        return mSMTPTo;
    }

    public ArrayList<ScheduleOption> getScheduleOPtions() {
        return mScheduleOption;
    }

    /**
     * Uses the same order as getCountryPrefix, so index i of both lists describes the same state.
     */
    public ArrayList<String> getStateNames() {
        ArrayList<String> states = new ArrayList<String>();
        for (State state : mStates) {
            states.add(state.getName());
        }
        return states;
    }

    public ArrayList<State> getStates() {
        return mStates;
    }

    public boolean isAlertDisabled() {
        return mAlertDisabled;
    }

    public boolean isEnableSMTP() {
        return mEnableSMTP;
    }

    public boolean isModUpdateNeeded() {
        return mModUpdateNeeded;
    }

    /**
     * Compares the class's simple name case-insensitively with each configured type and returns
     * that type's flag. With no map, an empty map or no match the product counts as enabled.
     * Example: an entry abc=false disables a class whose simple name is Abc.
     */
    public boolean isProductEnabled(Class<? extends ProductAccBase> tiaaAccount) {
        if (mPortfolioAccessMap != null && !mPortfolioAccessMap.isEmpty()) {
            Set<String> keySet = mPortfolioAccessMap.keySet();
            for (String tiaaValue : keySet) {
                if (tiaaAccount.getSimpleName().equalsIgnoreCase(tiaaValue)) {
                    return mPortfolioAccessMap.get(tiaaValue);
                }
            }
        }
        return true;
    }

    public boolean isUseDummyData() {
        return mUseDummyData;
    }

    public boolean isUseWebViewBanking() {
        return mUseWebViewBanking;
    }

    /**
     * Compares the fixed app version 2.3.1 with mMinVersion; both must split into exactly three
     * dot-separated parts, else false. Example: minVersion 2.4.0 packs to 204000, above 203001, so
     * true; 2.3.1 is equal and gives false, and 2.3 or a non-numeric part also gives false.
     */
    public boolean needsUpdate() {
        try {
            String appVersion = "2.3.1";
            String minVersion = mMinVersion;
            String[] app_current = appVersion.split("\\.");
            String[] app_min = minVersion.split("\\.");
            if (app_current.length != 3 || app_min.length != 3) {
                return false;
            }

            int c_major = Integer.parseInt(app_current[0]);
            int m_major = Integer.parseInt(app_min[0]);
            int c_minor = Integer.parseInt(app_current[1]);
            int m_minor = Integer.parseInt(app_min[1]);
            int c_revision = Integer.parseInt(app_current[2]);
            int m_revision = Integer.parseInt(app_min[2]);

            int currentVersion = convertToVersion(c_major, c_minor, c_revision);
            int minVersion2 = convertToVersion(m_major, m_minor, m_revision);

            if (minVersion2 > currentVersion) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public void parseAndpopulate(String aJSONString) throws Exception {
        // Re-parses into this instance without reselecting an environment, so getEnvironment still
        // returns the previous map's object until changeDefaultEnvironment is called.
        parse(aJSONString);
    }

    /**
     * A missing or unreadable file is logged and leaves every field unchanged; JSON errors in the
     * stored text go to the caller.
     */
    public void retrieveConfigsFromFile() throws JSONException {
        // File stuff
        try {
            String jsonString = mFileSerializer.loadFile();
            setTIAAEnvironmentsFromJson(jsonString);
        } catch (FileNotFoundException e) {
            Logger.d(TAG, "File Not Found Exception - ", e);
        } catch (IOException e) {
            Logger.d(TAG, "Error Loading Config File - ", e);
        }
    }

    public void setAlertDisabled(boolean aAlertDisabled) {
        mAlertDisabled = aAlertDisabled;
    }

    public void setBestTimesToCall(ArrayList<BestTime> mBestTimesToCall) {
        this.mBestTimesToCall = mBestTimesToCall;
    }

    public void setDataCenter(DATA_CENTER dataCenter) {
        mDataCenter = dataCenter;
    }

    public void setDefaultWatchlist(ArrayList<TIAAFund> defaultWatchlist) {
        mDefaultWatchlist = defaultWatchlist;
    }

    public void setEnableSMTP(boolean mEnableSMTP) {
        this.mEnableSMTP = mEnableSMTP;
    }

    public void setFailedOperation(String aOperation) {
        mFailedOperation = aOperation;
    }

    public void setProductServices(ArrayList<ProductService> mProductServices) {
        this.mProductServices = mProductServices;
    }

    /**
     * @param aSMTPCC
     *            the mSMTPCC to set
     */
    public void setSMTPCC(String aSMTPCC) {
        this.mSMTPCC = aSMTPCC;
    }

    /**
     * @param aSMTPTo
     *            the mSMTPTo to set
     */
    public void setSMTPTo(String aSMTPTo) {
        this.mSMTPTo = aSMTPTo;
    }

    public void setStates(ArrayList<State> states) {
        mStates = states;
    }

    public void setUseDummyData(boolean useDummyData) {
        mUseDummyData = useDummyData;
    }

    public void setUseWebViewBanking(boolean aUseWebViewBanking) {
        mUseWebViewBanking = aUseWebViewBanking;
    }

    /**
     * Each constant carries a cookie value fixed at construction and returned unchanged by
     * getCookieValue.
     */
    public enum DATA_CENTER {
        CLTA("nc89"), CLTB("nch1"), BFD("cobm"), NONE("");

        private String mCookieValue;

        private DATA_CENTER(String cookieValue) {
            mCookieValue = cookieValue;
        }

        public String getCookieValue() {
            return mCookieValue;
        }
    }
}
