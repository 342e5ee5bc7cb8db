/*
 * Holds the app's session state in one shared instance that getInstance creates lazily. Parsed
 * server data for accounts, advisors, news and registration is stored and read through plain
 * setters and getters, and Reset clears most of it. The same instance builds what each request
 * needs: header tables, JSON or XML request bodies, and paths with the PIN or RACF id filled in.
 * It also owns the OkHttpClient and its cookie store, and each time getHTTPClient hands the client
 * out it attaches a cookie handler over that store and swaps in the configured data center cookie.
 * The PIN, RACF id and device footprint are static fields, and the country, state and province
 * lists are parsed from a bundled asset on a background thread.
 */
package com.mobile.tiaa.cref.business;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.crashlytics.android.Crashlytics;
import com.mobile.tiaa.cref.adapters.retirement.RetirementSummaryAdapter;
import com.mobile.tiaa.cref.fragments.FindAnAdvisor.State;
import com.mobile.tiaa.cref.model.Advisor;
import com.mobile.tiaa.cref.model.AdvisorsScheduleCallbackDetails;
import com.mobile.tiaa.cref.model.AllOffices;
import com.mobile.tiaa.cref.model.AnnualSummary;
import com.mobile.tiaa.cref.model.AssetClass;
import com.mobile.tiaa.cref.model.ChallengeQuestion;
import com.mobile.tiaa.cref.model.Communications;
import com.mobile.tiaa.cref.model.CommunicationsAllMessages;
import com.mobile.tiaa.cref.model.CommunicationsType;
import com.mobile.tiaa.cref.model.ContactDetailsContract;
import com.mobile.tiaa.cref.model.CountryItem;
import com.mobile.tiaa.cref.model.Credential;
import com.mobile.tiaa.cref.model.DepositAccount;
import com.mobile.tiaa.cref.model.External;
import com.mobile.tiaa.cref.model.ExternalAccount;
import com.mobile.tiaa.cref.model.FindMyAdvisor;
import com.mobile.tiaa.cref.model.Fund;
import com.mobile.tiaa.cref.model.GlobalConfigs;
import com.mobile.tiaa.cref.model.HoldingProducts;
import com.mobile.tiaa.cref.model.InsightNews;
import com.mobile.tiaa.cref.model.LatitudeLongitude;
import com.mobile.tiaa.cref.model.MFAccInvestment;
import com.mobile.tiaa.cref.model.MFAccount;
import com.mobile.tiaa.cref.model.MutualFund;
import com.mobile.tiaa.cref.model.MutualFundPendingHistoryContainer;
import com.mobile.tiaa.cref.model.OfficeCity;
import com.mobile.tiaa.cref.model.ParticipantInfo;
import com.mobile.tiaa.cref.model.Performance;
import com.mobile.tiaa.cref.model.PerformanceContract;
import com.mobile.tiaa.cref.model.PlanLevelRetPlan;
import com.mobile.tiaa.cref.model.Products;
import com.mobile.tiaa.cref.model.QuarterPRRDetail;
import com.mobile.tiaa.cref.model.QuestionSet;
import com.mobile.tiaa.cref.model.RHSP;
import com.mobile.tiaa.cref.model.RHSPPlan;
import com.mobile.tiaa.cref.model.RecentTransactions;
import com.mobile.tiaa.cref.model.RegistrationAccessContract;
import com.mobile.tiaa.cref.model.RegistrationInitiateContract;
import com.mobile.tiaa.cref.model.RegistrationQuestionsContract;
import com.mobile.tiaa.cref.model.RegistrationSubmitDetailsContract;
import com.mobile.tiaa.cref.model.RegistrationUserIdStatusContract;
import com.mobile.tiaa.cref.model.RequestCallbackContract;
import com.mobile.tiaa.cref.model.Retirement;
import com.mobile.tiaa.cref.model.RetirementContract;
import com.mobile.tiaa.cref.model.StateItem;
import com.mobile.tiaa.cref.model.TIAAEnvironment;
import com.mobile.tiaa.cref.model.TIAAFunds;
import com.mobile.tiaa.cref.model.TransactionHistory;
import com.mobile.tiaa.cref.model.Trust;
import com.mobile.tiaa.cref.model.UPCContract;
import com.mobile.tiaa.cref.model.WorldMarkets;
import com.mobile.tiaa.cref.model.ata.AfterTaxAnnuity;
import com.mobile.tiaa.cref.model.ata.ContractAccumulation;
import com.mobile.tiaa.cref.model.brokerage.BrokerageSummary;
import com.mobile.tiaa.cref.model.ia.IA;
import com.mobile.tiaa.cref.model.ia.iacontract.IAContract;
import com.mobile.tiaa.cref.model.li.Li;
import com.mobile.tiaa.cref.model.upc.AllowedValue;
import com.mobile.tiaa.cref.model.upc.PartyPreference;
import com.mobile.tiaa.cref.networkconnections.TestEnvironmentTrustManager;
import com.mobile.tiaa.cref.networkconnections.TiaaCookieManager;
import com.mobile.tiaa.cref.networkconnections.TiaaCookieStore;
import com.mobile.tiaa.cref.utils.IpAddressUtils;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.RSAUtils;
import com.mobile.tiaa.cref.utils.Utils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor is private, so getInstance is the only way to reach an instance, and every
 * caller shares the fields below.
 */
public class TiaaCrefDataHandler {
    /**
     * Default timeouts in milliseconds, used by the no-argument getHTTPClient. 15000 ms is 15
     * seconds. TIMEOUT_CONNECTION becomes the connect timeout and TIMEOUT_SOCKET the read and
     * write timeout.
     */
    public static final int TIMEOUT_SOCKET = 15000;
    public static final int TIMEOUT_CONNECTION = 15000;
    private static TiaaCrefDataHandler handler;
    /**
     * Static, so one PIN serves the whole process. getCommonHeaders sends it as tiaa-user-ref, the
     * inject methods put it into paths, and setPin and Reset also update the Crashlytics user
     * identifier.
     */
    private static String sPin = null;
    /**
     * Static and read by injectRacfIDInPath for the {advisorRacfid} placeholder. Reset does not
     * clear it.
     */
    private static String sRacfID = null; // preferred advisor's racfId

    /**
     * Static cache filled by getDeviceFootprint the first time the footprint is computed. Reset
     * does not clear it, so the value lasts for the life of the process.
     */
    private static String mDeviceFootprint;

    private ArrayList<Advisor> mAdvisorsTeam;
    private ArrayList<PlanLevelRetPlan> mPlanLevelRetPlans;

    private ArrayList<AssetClass> assetClasses;


    /**
     * getTimestamp fills this once. Every header table built afterwards carries the same value
     * until Reset sets it back to null.
     */
    private String timeStamp = null;

    /**
     * The client handed out by getHTTPClient. Outside debug mode it is created once and reused; in
     * debug mode each getHTTPClient call replaces it.
     */
    private OkHttpClient httpClient = null;
    private AdvisorsScheduleCallbackDetails mAdvisorScheduleCallDetails;
    private ArrayList<CountryItem> mCountries;
    private ArrayList<StateItem> mStates, mProvinces;
    private Products mProducts;
    private GlobalConfigs mGlobalConfigs = null;
    private HashMap<String, String> mFatwireContent;
    private String mUserName, mCSRFToken, lastLogin, password, userId,transId;
    private Trust mTrust;
    private External mExternal;
    private MutualFund mMutualFund;
    @Deprecated
    private Performance mPerformancePRR;
    private PerformanceContract mPerformance;
    private String calendarCurrentDate;
    private DepositAccount mDepositAccount;
    private Li mLifeInsurance;
    private IA mImmediateAnnuity;
    private ContractAccumulation mATAContract;
    private IAContract mImmediateAnnuityContract;
    private RetirementContract mRetirementContract;
    private AfterTaxAnnuity mAfterTaxAnnuity;
    private WorldMarkets worldMarkets;
    private Retirement mRetirement;
    /**
     * The store behind the client's TiaaCookieManager. It stays null until setCookieStore or Reset
     * creates one. deleteTiaaDCCookie and replaceDataCenterCookie replace the whole object rather
     * than editing it.
     */
    private CookieStore cookieStore = null;
    private AlertDialog alertDialog;
    private TIAAFunds mTIAAFunds;
    private Communications mCommunications;
    private CommunicationsAllMessages mCommunicationsAllMessages;
    private ContactDetailsContract contactDetails;
    private HashMap<CommunicationsType, String> mNotifications;
    private ParticipantInfo mParticipantInfo;
    private OfficeCity.Office mCurrentOffice;
    private ArrayList<ExternalAccount> tempExternalAcc;
    private RegistrationAccessContract mRegistrationAccessContract;
    private ArrayList<Credential> mCredentials;
    private RegistrationQuestionsContract mRegistrationQuestionsContract;
    private RegistrationSubmitDetailsContract mRegistrationSubmitDetailsContract;
    private WorldMarkets watchListData;
    private boolean touchShowed;
    private ArrayList<FindMyAdvisor> mFindAdvisorList;
    private HoldingProducts holdingProducts;
    /**
     * Created here and again in the constructor. clearFindAnAdvisorLatLng only empties it, and no
     * shown code sets it to null, so addFindAnAdvisorLatLng can append without a null check.
     */
    private ArrayList<HashMap<FindMyAdvisor, LatitudeLongitude>> mFindAdvisorListLatLng = new ArrayList<>();
    private BrokerageSummary mBrokerage;
    private AnnualSummary[] mAnnualSummary;
    private QuarterPRRDetail[] mQuarterly;
    private AllOffices mAllOffices;
    private Fund mFund;
    /**
     * Defaults to PLAN, and Reset sets it back to PLAN rather than to null, so getViewBy does not
     * return null after a reset.
     */
    private RetirementSummaryAdapter.ViewBy mViewBy = RetirementSummaryAdapter.ViewBy.PLAN;

    private MFAccount mCurrentPlan;
    private TransactionHistory mTransactionHistory;
    /**
     * getMfPendingHistoryCache creates this on demand. Reset drops it, so the first read after a
     * reset gets a new empty map.
     */
    private HashMap<String, MutualFundPendingHistoryContainer> mfPendingHistoryCache;

    private ArrayList<InsightNews> mMODNews;
    private ArrayList<InsightNews> mWeeklyNews;
    private MFAccInvestment[] mFinvestment;
    private RecentTransactions mRecentTransactions;
    private RHSP mRHSP;
    private RHSPPlan mRHSPPlan;


    /**
     * Hashes the timestamp followed by the password as one byte string and returns the hash in
     * Base64. The bytes come from getBytes with the platform default charset. getCommonHeaders
     * calls this only for the DEV_INT environment.
     */
    private String createDigest(String timeStamp, String password) {
        String combinedVal = timeStamp + password;
        byte[] mOutput = combinedVal.getBytes();
        MessageDigest mMessageDigest;

        try {
            // In the standard Java providers the name "SHA" resolves to SHA-1. If no provider
            // offers it, the method returns an empty string rather than throwing, and that string
            // still goes into the header.
            mMessageDigest = MessageDigest.getInstance("SHA");
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
        mMessageDigest.reset();
        mMessageDigest.update(mOutput, 0, mOutput.length);

        byte[] digest = mMessageDigest.digest();
        // Base64.DEFAULT ends its output with a newline, which trim removes. A 20-byte SHA-1
        // digest encodes to 28 Base64 characters (7 groups of 3 bytes, each group written as 4
        // characters).
        return new String(Base64.encode(digest, Base64.DEFAULT)).trim();
    }

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call. There is no locking around the null check.
     */
    public static TiaaCrefDataHandler getInstance() {
        if (handler == null) {
            handler = new TiaaCrefDataHandler();
        }
        return handler;
    }

    /**
     * Sets the same defaults the field initializers give. In particular, no cookie store exists
     * until setCookieStore or Reset creates one, and getGlobalConfigs returns null until
     * setGlobalConfigs runs.
     */
    private TiaaCrefDataHandler() {
        mGlobalConfigs = null;
        cookieStore = null;
        mFindAdvisorListLatLng = new ArrayList<>();
        touchShowed = false;
        mViewBy = RetirementSummaryAdapter.ViewBy.PLAN;
    }

    /* Helper class used to put JSON "null" instead of no value at all */
    private class JSONNullPutter extends JSONObject {

        public JSONNullPutter() {
            super();
        }

        /**
         * On Android, JSONObject.put with a null value removes the key. This override writes
         * JSONObject.NULL instead, so the key is kept and serializes as "key": null. Only objects
         * built as JSONNullPutter behave this way; the plain JSONObject children in the body
         * builders still drop null values.
         */
        @Override
        public JSONObject put(String name, Object value) throws JSONException {

            if (value == null) {
                value = JSONObject.NULL;
            }
            return super.put(name, value);

        }
    }

    /**
     * Builds a client whose SSL socket factory is initialized with TestEnvironmentTrustManager and
     * a SecureRandom. getHTTPClient calls this on every request for a client in debug mode. The
     * returned client has no cookie handler; the caller attaches one.
     */
    public static OkHttpClient getNewHttpClient() {
        try {
            TrustManager[] trustManagers = {new TestEnvironmentTrustManager()};

            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, new java.security.SecureRandom());
            SSLSocketFactory sslSocketFactory = sc.getSocketFactory();

            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setSslSocketFactory(sslSocketFactory);

            return okHttpClient;
        } catch (Exception e) {
            // Any checked failure from SSLContext lookup or init is rethrown unchecked, so callers
            // of getHTTPClient in debug mode get a RuntimeException instead of a client.
            throw new RuntimeException(e);
        }
    }

    /**
     * Formats the current time in GMT. Locale.US keeps the digits and separators from being
     * localized. Callers normally go through getTimestamp, which caches the result.
     */
    protected String freshTimestamp() {
        TimeZone tz = TimeZone.getTimeZone("GMT");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.sss'Z'", Locale.US);
        df.setTimeZone(tz);
        return df.format(new Date());
    }

    /**
     * Fills up to three lists from one JSON document: mCountries from "countries", mProvinces from
     * "canadianProvinces" and mStates from "states". Each list is rebuilt only when its key is
     * present, so a document without a key leaves the earlier list for that key in place.
     */
    private void parseAndPopulateCountriesJSON(String countriesList)
            throws JSONException {
        JSONObject objRes = new JSONObject(countriesList);
        JSONArray jsonArr;
        JSONObject obj;
        // Label S wraps the countries and provinces sections. break M skips only the countries
        // loop when that key is absent, break S skips the provinces loop, and the states section
        // after the block runs in either case.
        S: {
            M: // entries under "countries"
            {
                if (!objRes.has("countries")) {
                    break M;
                }
                // The new list is assigned before it is filled. If getString throws on an entry
                // that lacks name or code, mCountries keeps the entries read so far, and the
                // exception ends the whole parse, leaving provinces and states unread.
                mCountries = new ArrayList<>();
                CountryItem country;
                jsonArr = objRes.getJSONArray("countries");
                for (int i = 0; i < jsonArr.length(); i++) {
                    country = new CountryItem();
                    JSONObject jsonObject = jsonArr.getJSONObject(i);
                    country.setName(jsonObject.getString("name"));
                    country.setCode(jsonObject.getString("code"));
                    // callingCode is optional. Only the first element is kept, so "callingCode":
                    // ["44", "441"] gives "44". An empty array leaves the calling code unset.
                    if (jsonObject.has("callingCode")) {
                        JSONArray calingCodeArray = jsonObject
                                .getJSONArray("callingCode");
                        if (calingCodeArray.length() > 0) {
                            country.setCallingCode(calingCodeArray
                                    .getString(0));
                        }
                    }
                    mCountries.add(country);
                }
            }
            // entries under "canadianProvinces"
            if (!objRes.has("canadianProvinces")) {
                break S;
            }
            StateItem province;
            // Like the countries list, mProvinces is rebuilt only when its key is present. An
            // entry missing name or abbreviation throws and stops the parse with the list partly
            // filled.
            mProvinces = new ArrayList<>();
            jsonArr = objRes.getJSONArray("canadianProvinces");
            for (int i = 0; i < jsonArr.length(); i++) {
                province = new StateItem();
                obj = jsonArr.getJSONObject(i);
                province.setName(obj.getString("name"));
                province.setAbbrevation(obj.getString("abbreviation"));
                mProvinces.add(province);
            }
        }
        // The states section runs after the labeled block, so it is reached even when both earlier
        // keys are missing. Without a "states" key, mStates keeps its previous value.
        if (!objRes.has("states")) {
            return;
        } else {
            StateItem state;

            mStates = new ArrayList<>();
            jsonArr = objRes.getJSONArray("states");
            for (int i = 0; i < jsonArr.length(); i++) {
                state = new StateItem();
                obj = jsonArr.getJSONObject(i);
                state.setName(obj.getString("name"));
                state.setAbbrevation(obj.getString("abbreviation"));
                mStates.add(state);
            }
            return;
        }
    }

    /**
     * Name of the data center cookie. getDataCenterCookie uses it for the cookie it builds, and
     * the filtering methods compare cookie names with it ignoring case.
     */
    private static final String TIAA_DC_COOKE = "tiaa_dc";

    /**
     * Puts newTIAADCCookie in place of any existing data center cookie. When one is found, the
     * given client gets a handler over a rebuilt store and the cookieStore field points to that
     * store.
     */
    private void replaceDataCenterCookie(CookieStore cookieStore, HttpCookie newTIAADCCookie, OkHttpClient okHttpClient) {

        // The new cookie goes into the old store first. The loop below then copies every cookie
        // except the data center one into a fresh TiaaCookieStore, so a single data center cookie
        // remains once the new one is added back.
        cookieStore.add(null, newTIAADCCookie);

        boolean tiaaDCCookieFound = false;
        CookieStore newCookieStore = new TiaaCookieStore();
        List<HttpCookie> cookies = cookieStore.getCookies();
        for (HttpCookie cookie : cookies) {
            if (cookie.getName().equalsIgnoreCase(TIAA_DC_COOKE)) {
                tiaaDCCookieFound = true;
            } else {
                newCookieStore.add(null, cookie);
            }
        }

        // The rebuilt store takes over only when a data center cookie was seen. Otherwise the old
        // store stays attached and keeps the cookie added above.
        if (tiaaDCCookieFound) {
            newCookieStore.add(null, newTIAADCCookie);
            CookieHandler cookieHandler = getCookieHandler(newCookieStore);
            okHttpClient.setCookieHandler(cookieHandler);
            this.cookieStore = newCookieStore;
        }
    }

    /**
     * Both values are in milliseconds. The read and write timeouts share rwTimeout, and
     * connTimeout applies only to opening the connection.
     */
    public static void setTimeout(OkHttpClient client, int connTimeout, int rwTimeout) {
        client.setReadTimeout(rwTimeout, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(rwTimeout, TimeUnit.MILLISECONDS);
        client.setConnectTimeout(connTimeout, TimeUnit.MILLISECONDS);
    }

    /**
     * Clears the per-session data and starts an empty cookie store. The parsed country, state and
     * province lists, mGlobalConfigs, the RACF id, the device footprint and the advisor location
     * list are not touched.
     */
    public void Reset() {
        httpClient = null;
        sPin = null;
        // Clearing the cached timestamp makes the next header table take a new one.
        timeStamp = null;
        mProducts = null;
        mRetirement = null;
        mFatwireContent = null;
        mTrust = null;
        mExternal = null;
        mMutualFund = null;
        mCredentials = null;
        mDepositAccount = null;
        mLifeInsurance = null;
        mImmediateAnnuity = null;
        mAfterTaxAnnuity = null;
        this.mPerformance = null;
        mRetirementContract = null;
        this.mRHSP = null;
        this.mRHSPPlan = null;
        mTransactionHistory = null;
        mCurrentPlan = null;
        mFinvestment = null;
        mFund = null;
        mfPendingHistoryCache = null;
        lastLogin = null;
        mCommunications = null;
        mNotifications = null;
        mCommunicationsAllMessages = null;
        mParticipantInfo = null;
        mAdvisorsTeam = null;
        mAdvisorScheduleCallDetails = null;
        mCSRFToken = null;
        calendarCurrentDate = null;
        mFindAdvisorList = null;
        mPlanLevelRetPlans = null;
        mRecentTransactions = null;
        holdingProducts = null;
        this.mViewBy = RetirementSummaryAdapter.ViewBy.PLAN;
        contactDetails = null;
        this.mPerformancePRR = null;
        this.mPerformance = null;
        // A fresh empty store replaces the old one, so cookies from the previous session are gone.
        // Because httpClient was set to null above, the next getHTTPClient call creates a client
        // and attaches this store to it.
        cookieStore = new TiaaCookieStore();
        if (httpClient != null) {
            httpClient.setCookieHandler(getCookieHandler(cookieStore));
        }
        mQuarterly = null;
        mAnnualSummary = null;
        mATAContract = null;
        mImmediateAnnuityContract = null;
        // Matches setPin, which sets the Crashlytics identifier to the PIN, so crash reports after
        // a reset no longer carry it.
        Crashlytics.setUserIdentifier("None");
    }

    /**
     * Creates the map on first use even when the arguments are rejected. An empty or null id or
     * content is ignored, and adding an id again overwrites its earlier content.
     */
    public void addFatwireContent(String id, String content) {

        if (mFatwireContent == null) {
            mFatwireContent = new HashMap<String, String>();
        }
        if (!NullChecker.isNullOrEmpty(id) && !NullChecker.isNullOrEmpty(content)) {
            mFatwireContent.put(id, content);
        }
    }

    public void addFindAnAdvisorLatLng(HashMap<FindMyAdvisor, LatitudeLongitude> map) {
        this.mFindAdvisorListLatLng.add(map);
    }

    public void clearFindAnAdvisorLatLng() {
        this.mFindAdvisorListLatLng.clear();
    }

    /**
     * Removes the tiaa_dc cookie from the cookie store and attaches the remaining cookies to the HTTP client.
     */
    public void deleteTiaaDCCookie() {
        // Nothing changes when there is no store or it holds no cookies. getHTTPClient runs before
        // the new handler is set and may create the client. The next getHTTPClient call runs
        // setUpDataCenterCookie on this new store, which adds the configured data center cookie
        // again whenever getDataCenterCookie returns one.
        if (cookieStore != null && !NullChecker.isNullOrEmpty(cookieStore.getCookies())) {
            CookieStore newCookieStore = new TiaaCookieStore();
            List<HttpCookie> cookieList = cookieStore.getCookies();

            for (HttpCookie cookie : cookieList) {
                if (!cookie.getName().equalsIgnoreCase(TIAA_DC_COOKE)) {
                    newCookieStore.add(null, cookie);
                }
            }
            cookieStore = newCookieStore;
            getHTTPClient().setCookieHandler(getCookieHandler(cookieStore));
        }
    }

    /**
     * Creates the POST request body as a JSON-formatted string for all end-points that authenticate using user ID and password.
     *
     * @param userId   The user's login ID.
     * @param password The user's password.
     * @return A JSON-formatted string for all POST request endpoints that require user and password authentication.
     */
    public String generatePOSTAuthenticateBody(String userId, String password) {
        // The outer levels are JSONNullPutter, so a null userId is written as "UserId": null. The
        // credential entry is a plain JSONObject, so a null password drops the Answer key. With
        // userId "u1" and password "p" the body is
        // {"UserId":"u1","Credentials":{"Credential":[{"Type":"PWD","Answer":"p"}]}}.
        JSONObject obj = new JSONNullPutter();

        try {
            obj.put("UserId", userId);

            JSONObject jsonCreds = new JSONNullPutter();
            obj.put("Credentials", jsonCreds);

            JSONArray jsonCredArr = new JSONArray();
            // Children are attached before they are filled. org.json keeps them by reference, so
            // entries added afterwards still appear in the serialized text; the other builders
            // rely on the same behavior.
            jsonCreds.put("Credential", jsonCredArr);

            JSONObject jsonCred = new JSONObject();
            jsonCred.put("Type", "PWD");
            jsonCred.put("Answer", password);
            jsonCredArr.put(jsonCred);
        } catch (JSONException e) {
            // A JSONException is only logged, and the method returns whatever was built up to that
            // point rather than failing.
            Logger.e(this.getClass().getSimpleName(), e.getMessage());
        }

        return obj.toString();
    }

    /**
     * Creates the POST request body as a JSON-formatted string for all end-points that authenticate using user ID, a Challenge Questions type with challenge ID, an answer (from CQ POST response),
     * and a device data section to indicate remember me.
     *
     * @param userId   The user's login ID.
     * @param cred     The Challenge Question Credential information from the POST response of Challenge Questions.
     * @param rmbrDevc Whether to remember the device or not
     * @return A JSON-formatted string for all POST request endpoints that require user and Challenge Questions.
     */
    public String generatePOSTChallengeAuthBody(String userId, Credential cred, String rmbrDevc) {
        // cred must not be null: a NullPointerException from its getters is not caught, because
        // only JSONException is handled. rmbrDevc is sent as given under
        // DeviceData.RememberMyDevice. The plain credential object drops ChallengeID or Answer
        // when they are null.
        JSONObject obj = new JSONNullPutter();
        try {
            obj.put("UserId", userId);

            JSONObject jsonCreds = new JSONNullPutter();
            obj.put("Credentials", jsonCreds);

            JSONArray jsonCredArr = new JSONArray();
            jsonCreds.put("Credential", jsonCredArr);

            JSONObject jsonCred = new JSONObject();
            jsonCred.put("Type", cred.getType());
            jsonCred.put("ChallengeID", cred.getChallengeID());
            jsonCred.put("Answer", cred.getAnswer());
            jsonCredArr.put(jsonCred);

            JSONObject deviceData = new JSONNullPutter();
            obj.put("DeviceData", deviceData);
            deviceData.put("RememberMyDevice", rmbrDevc);

            return obj.toString();

        } catch (JSONException e) {
            Logger.e(this.getClass().getSimpleName(), e.getMessage());
        }
        return obj.toString();
    }

    /**
     * Creates the POST request body that asks for a challenge question credential.
     *
     * @return A JSON-formatted string for the challenge question request.
     */
    public String generatePOSTChallengeRequestBody() {
        // Sends no user id, only the credential type. The result is
        // {"Credentials":{"Credential":[{"Type":"CHALLENGE_QUESTION"}]}}.
        JSONObject obj = new JSONNullPutter();
        try {
            JSONObject jsonCreds = new JSONNullPutter();
            obj.put("Credentials", jsonCreds);

            JSONArray jsonCredArr = new JSONArray();
            jsonCreds.put("Credential", jsonCredArr);

            JSONObject jsonCred = new JSONObject();
            jsonCred.put("Type", "CHALLENGE_QUESTION");
            jsonCredArr.put(jsonCred);
        } catch (JSONException e) {
            Logger.e(this.getClass().getSimpleName(), e.getMessage());
        }
        return obj.toString();
    }

    /**
     * Writes one IdentityQuestion entry per QuestionSet, in list order. An empty list yields an
     * empty array, and a null list throws NullPointerException, which is not caught.
     */
    public String generatePOSTKBAAuthBody(ArrayList<QuestionSet> questionSets) {
        JSONObject obj = new JSONNullPutter();
        try {
            JSONObject jsonIdentityQuestions = new JSONNullPutter();
            obj.put("IdentityQuestions", jsonIdentityQuestions);

            JSONArray jsonIdentityQuestionArr = new JSONArray();
            jsonIdentityQuestions.put("IdentityQuestion", jsonIdentityQuestionArr);

            for (QuestionSet question : questionSets) {
                JSONObject jsonIdentityQuestion = new JSONObject();
                jsonIdentityQuestionArr.put(jsonIdentityQuestion);
                jsonIdentityQuestion.put("Question", question.getQuestion());

                jsonIdentityQuestion.put("Type", question.getQuestionType());

                JSONArray jsonAnswerArr = new JSONArray();
                // The answer is wrapped in a one-element array, so an answer "A" is sent as
                // "Answer":["A"]. A null answer becomes an empty array, because
                // JSONArray.put(null) adds nothing.
                jsonAnswerArr.put(question.getAnswer());
                jsonIdentityQuestion.put("Answer", jsonAnswerArr);
            }
        } catch (JSONException e) {
            Logger.e(this.getClass().getSimpleName(), e.getMessage());
        }

        return obj.toString();
    }

    /**
     * The customer and activity fields are fixed literals. The transaction id travels as a
     * Name/Value parameter next to a second parameter, STEPUPCLIENT, whose value is "login".
     */
    public String generatePOSTKBAReqBody(String customerNumber, String transactionId) {
        JSONObject obj = new JSONNullPutter();
        try {
            obj.put("CustomerNumber", customerNumber);
            obj.put("CustomerType", "SECURE_PARTICIPANT");
            obj.put("ClientType", "Android");
            obj.put("ActivityType", "MyTC");

            // add rest-query parameter
            JSONObject jsonStateParameterNode = new JSONObject();
            obj.put("Parameters", jsonStateParameterNode);
            JSONArray jsonRestQueryParamsArr = new JSONArray();
            jsonStateParameterNode.put("Parameter", jsonRestQueryParamsArr);

            // These parameter objects are plain JSONObject, so a null transactionId leaves
            // {"Name":"TRANSACTIONID"} with no Value key.
            JSONObject jsonRestQueryParam = new JSONObject();
            jsonRestQueryParamsArr.put(jsonRestQueryParam);
            jsonRestQueryParam.put("Name", "TRANSACTIONID");
            jsonRestQueryParam.put("Value", transactionId);

            JSONObject jsonRestQueryParamS = new JSONObject();
            jsonRestQueryParamsArr.put(jsonRestQueryParamS);
            jsonRestQueryParamS.put("Name", "STEPUPCLIENT");
            jsonRestQueryParamS.put("Value", "login");

        } catch (JSONException e) {
            Logger.e(this.getClass().getSimpleName(), e.getMessage());
        }

        return obj.toString();
    }


    /**
     * Creates the POST request body as a JSON-formatted string for the logon end-point.
     *
     * @param userId   - User ID to log on
     * @param rmbrDevc - Remember user ID flag
     * @param context  - Context used to read the device token cookies and the device print
     * @return A JSON-formatted string for the logon endpoint
     */
    public String generatePOSTLoginBody(String userId, String rmbrDevc, Context context) {
        // Combines the user id with device data read through Context: the stored device token
        // cookies for this user and the device footprint. The version sent is the fixed value from
        // getAppVersion.
        JSONObject obj = new JSONNullPutter();
        try {
            obj.put("UserId", userId);
            // TargetURL and ClientId are sent as empty strings, not null.
            obj.put("TargetURL", "");
            obj.put("RememberUserId", rmbrDevc);

            obj.put("ClientId", "");
            obj.put("ClientType", "TIAA");
            obj.put("ChannelType", "MOBILE_APP");
            obj.put("MobileAppVersion", getAppVersion());

            JSONObject jsonDevicePrint = new JSONNullPutter();
            obj.put("DeviceData", jsonDevicePrint);

            jsonDevicePrint.put("IpAddress", IpAddressUtils.getIPAddress(true));
            String dplCookieVal = Utils.getDeviceTokenCookie(context, userId);
            // DeviceTokenCookie sits in a JSONNullPutter, so a missing cookie is sent as JSON
            // null. The AAOP cookie below is left out entirely when empty.
            jsonDevicePrint.put("DeviceTokenCookie", dplCookieVal);

            String aopDeviceTokenCookie = Utils.getAOPDeviceTokenCookie(context, userId);
            if (!NullChecker.isNullOrEmpty(aopDeviceTokenCookie)) {
                jsonDevicePrint.put("AAOPDeviceTokenCookie", aopDeviceTokenCookie);
            }

            // getDeviceFootprint returns an empty string when the footprint cannot be computed, so
            // the DevicePrint key is present either way.
            jsonDevicePrint.put("DevicePrint", getDeviceFootprint(context));

        } catch (JSONException e) {
            Logger.e(this.getClass().getSimpleName(), e.getMessage());
        }

        return obj.toString();
    }

    /**
     * Creates the POST request body as a JSON-formatted string for the upload other preferences web service endpoint.
     *
     * @param externalAccList the external accounts to upload
     * @return A JSON-formatted string for upload other preferences web service
     */
    public String generatePOSTOtherPrefBody(ArrayList<ExternalAccount> externalAccList) {
        // Builds resp.pin from the static PIN and lists each account under
        // resp.externalAccounts.outsideAccounts, in list order. A null list throws
        // NullPointerException, which is not caught.
        JSONObject obj = new JSONNullPutter();
        try {
            JSONObject jsonResp = new JSONObject();
            obj.put("resp", jsonResp);
            // jsonResp is a plain JSONObject, so with no PIN set the pin key is missing rather
            // than null.
            jsonResp.put("pin", getPin());

            JSONObject jsonExtAcList = new JSONObject();
            jsonResp.put("externalAccounts", jsonExtAcList);

            JSONArray jsonOutsideAcList = new JSONArray();
            jsonExtAcList.put("outsideAccounts", jsonOutsideAcList);

            for (ExternalAccount externalAcc : externalAccList) {
                // Each account object is a JSONNullPutter, so all nine fields are always written,
                // with null values as JSON null.
                JSONObject jsonExternalAcc = new JSONNullPutter();
                jsonOutsideAcList.put(jsonExternalAcc);

                jsonExternalAcc.put("lastUpdateDate", externalAcc.getLastUpdatedDate());
                jsonExternalAcc.put("balanceUnit", externalAcc.getBalanceUnit());
                jsonExternalAcc.put("FAPrivacyFlag", externalAcc.getFAPrivacyFlag());
                jsonExternalAcc.put("financialInstitutionName", externalAcc.getFinancialInstitutionName());
                jsonExternalAcc.put("balanceAmount", externalAcc.getBalanceAmount());
                jsonExternalAcc.put("yodleeAccountNumber", externalAcc.getYodleeAccountNumber());
                jsonExternalAcc.put("accountCategory", externalAcc.getAccountCategory());
                jsonExternalAcc.put("accountName", externalAcc.getAccountName());
                jsonExternalAcc.put("errorCode", externalAcc.getErrorCode());
            }

        } catch (JSONException e) {
            Logger.e(this.getClass().getSimpleName(), e.getMessage());
        }
        return obj.toString();
    }

    /* Escapes the XML special characters of a value before it is written into an XML body */
    private static String escapeXml(Object value) {
        // String.valueOf turns a null argument into the text "null", so an unset contract field is
        // written as the word null inside its element.
        String text = String.valueOf(value);
        // The ampersand is replaced first so the entities added by later replacements are not
        // escaped again. For example, A&B<C becomes A&amp;B&lt;C.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Creates the POST request body as an XML-formatted string for the request callback end-point.
     *
     * @param contract the callback request details
     * @return String - an XML formatted string for the request callback
     */
    public String generatePOSTReqCallbackBody(RequestCallbackContract contract) {
        // Writes the callback request as one ContactMeTc record. The element order is fixed, the
        // fields not taken from the contract are empty elements, and every value goes through
        // escapeXml.
        StringBuilder mXML = new StringBuilder();
        mXML.append("<LogContactMeResponse xmlns=\"urn:tiaa-cref:schema:isv:update:log-contact-me-response:1:0\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"urn:tiaa-cref:schema:isv:update:log-contact-me-response:1:0 log-contact-me-response-1-0.xsd\">");
        mXML.append("<ListOfContactMeTc>");
        mXML.append("<ContactMeTc>");
        mXML.append("<Id>").append(escapeXml(contract.getId())).append("</Id>");
        mXML.append("<AltPhoneNum/>");
        mXML.append("<AltPhoneType/>");
        mXML.append("<BUTeam>").append(escapeXml(contract.getBUTeam())).append("</BUTeam>");
        mXML.append("<Besttimetocall>").append(escapeXml(contract.getBesttimetocall())).append("</Besttimetocall>");
        mXML.append("<CallBackPhone>").append(escapeXml(contract.getCallBackPhone())).append("</CallBackPhone>");
        mXML.append("<CampaignCode>").append(escapeXml(contract.getCampaignCode())).append("</CampaignCode>");
        mXML.append("<CampaignId/>");
        mXML.append("<CampaignName/>");
        mXML.append("<ContactFirstName>").append(escapeXml(contract.getContactFirstName())).append("</ContactFirstName>");
        mXML.append("<ContactLastName>").append(escapeXml(contract.getContactLastName())).append("</ContactLastName>");
        mXML.append("<CustomerPIN/>");
        mXML.append("<Description/>");
        mXML.append("<EmailAddr>").append(escapeXml(contract.getEmailAddr())).append("</EmailAddr>");
        mXML.append("<Engaged/>");
        mXML.append("<FirstName>").append(escapeXml(contract.getFirstName())).append("</FirstName>");
        mXML.append("<Ineedhelpwith>").append(escapeXml(contract.getIneedhelpwith())).append("</Ineedhelpwith>");
        mXML.append("<LastName>").append(escapeXml(contract.getLastName())).append("</LastName>");
        mXML.append("<Middleinitial>").append(escapeXml(contract.getMiddleinitial())).append("</Middleinitial>");
        mXML.append("<OutcomeCode/>");
        mXML.append("<Phonetype/>");
        mXML.append("<Prefix/>");
        mXML.append("<ResponseDate/>");
        mXML.append("<ResponseMethod/>");
        mXML.append("<ResponseType>").append(escapeXml(contract.getResponseType())).append("</ResponseType>");
        mXML.append("<ResponseUserId/>");
        mXML.append("<ResponseValue/>");
        mXML.append("<Response_CallReport>").append(escapeXml(contract.getResponseCallReport())).append("</Response_CallReport>");
        mXML.append("<Stateofresidence/>");
        mXML.append("<Status/>");
        mXML.append("<Summary>").append(escapeXml(contract.getSummary())).append("</Summary>");
        mXML.append("<TrackingCode>").append(escapeXml(contract.getTrackingCode())).append("</TrackingCode>");
        mXML.append("<Type/>");
        mXML.append("</ContactMeTc>");
        mXML.append("</ListOfContactMeTc>");
        mXML.append("</LogContactMeResponse>");

        return mXML.toString();
    }

    /**
     * Creates the POST request body as a JSON-formatted string with the manipulated party preferences of the UPC contract.
     *
     * @param contract - UPC Contract that contains the upc preference information
     * @return A JSON-formatted string with the changed preferences
     */
    public String generatePOSTUpdateRulesTemplate(UPCContract contract) {
        // Sends only the preferences marked as manipulated, each reduced to its name, id and
        // action value. Any exception, including a NullPointerException from a missing preference
        // array, is caught and the JSON built so far is returned.
        JSONNullPutter mJsonPutter = new JSONNullPutter();
        try {
            mJsonPutter.put("serviceArea", "MY_TC_MOBILE");

            JSONObject jsonPreferences = new JSONObject();
            mJsonPutter.put("partyPreferences", jsonPreferences);

            JSONArray jsonPreferenceAr = new JSONArray();
            jsonPreferences.put("partyPreference", jsonPreferenceAr);

            PartyPreference mPartyPreference = null;
            int pcount = 0;
            // pcount keeps the output array dense. For preferences [changed, unchanged, changed],
            // the two changed ones land at indexes 0 and 1. If getPartyPreferences returns null,
            // the catch returns
            // {"serviceArea":"MY_TC_MOBILE","partyPreferences":{"partyPreference":[]}}.
            for (int index = 0; index < contract.getPartyPreferences().length; index++) {
                mPartyPreference = contract.getPartyPreferences()[index];

                if (mPartyPreference.isManipulated()) {
                    JSONNullPutter mJsonPartyPref = new JSONNullPutter();
                    jsonPreferenceAr.put(pcount++, mJsonPartyPref);

                    mJsonPartyPref.put("preferenceName", mPartyPreference.getPreferenceName());
                    mJsonPartyPref.put("preferenceId", mPartyPreference.getPreferenceId());
                    mJsonPartyPref.put("preferenceActionValue", mPartyPreference.getPreferenceActionValue());
                }
            }

            return mJsonPutter.toString();
        } catch (Exception mException) {
            Logger.e("Exception", mJsonPutter.toString());
            return mJsonPutter.toString();
        }
    }

    /**
     * Creates the POST request body as a JSON-formatted string for all end-points that authenticate using user ID, password and a legacy type
     *
     * @param userId     The user's login ID.
     * @param pwd        The user's password.
     * @param legType    The legacy type (DOB, SSN etc.)
     * @param legSubPart The participant part of the legacy type
     * @return A JSON-formatted string for all POST request endpoints that require user and password authentication.
     */
    public String generatePostLegacyBody(String userId, String pwd, String legType, String legSubPart) {
        // Sends two credentials in order: the password under type PWD, then legSubPart under the
        // type legType. Both entries are plain JSONObject, so a null answer drops its Answer key.
        JSONObject obj = new JSONNullPutter();
        try {
            obj.put("UserId", userId);

            JSONObject jsonCreds = new JSONNullPutter();
            obj.put("Credentials", jsonCreds);

            JSONArray jsonCredArr = new JSONArray();
            jsonCreds.put("Credential", jsonCredArr);

            JSONObject jsonCred = new JSONObject();
            jsonCred.put("Type", "PWD");
            jsonCred.put("Answer", pwd);
            jsonCredArr.put(jsonCred);

            jsonCred = new JSONObject();
            jsonCred.put("Type", legType);
            jsonCred.put("Answer", legSubPart);
            jsonCredArr.put(jsonCred);
        } catch (JSONException e) {
            Logger.e(this.getClass().getSimpleName(), e.getMessage());
        }

        return obj.toString();
    }

    /**
     * Creates the POST request body as a JSON-formatted string for the registration access end-point
     *
     * @param regAccContract The user's reg access contract
     * @param context        is the context of the calling activity.
     * @return A JSON-formatted string for the registration access request.
     */

    public String generatePostRegistrationAccessTemplate(RegistrationAccessContract regAccContract, Context context) {
        // Sends the email, SSN and formatted date of birth with fixed client values. Only
        // JSONException is caught, so a null regAccContract throws.
        JSONNullPutter mJsonPutter = new JSONNullPutter();
        try {
            mJsonPutter.put("TargetURL", "");
            mJsonPutter.put("ActivityType", "MyTC");

            JSONObject jsonEmail = new JSONNullPutter();
            jsonEmail.put("Address", regAccContract.getEmail());
            mJsonPutter.put("Email", jsonEmail);
            mJsonPutter.put("CustomerType", "SECURE_PARTICIPANT");
            mJsonPutter.put("SSN", regAccContract.getSsn());
            mJsonPutter.put("DateOfBirth", regAccContract.getDobFormatted());

            JSONObject jsonDeviceData = new JSONNullPutter();
            mJsonPutter.put("DeviceData", jsonDeviceData);

            // The device token cookie is always sent as an empty string here. Only the footprint
            // comes from the device.
            jsonDeviceData.put("DeviceTokenCookie", "");
            jsonDeviceData.put("DevicePrint", getDeviceFootprint(context));

            // These client and version values are fixed literals and do not come from
            // getAppVersion.
            mJsonPutter.put("ClientType", "IPad");
            mJsonPutter.put("ChannelType", "TABLET_APP");
            mJsonPutter.put("MobileAppVersion", "4.1");
            // Sent as the JSON boolean true, not as a string.
            mJsonPutter.put("IsRSAEnrollmentReq", true);

            return mJsonPutter.toString();
        } catch (JSONException mException) {
            Logger.e("Exception", mJsonPutter.toString());
            return mJsonPutter.toString();
        }
    }

    /**
     * Creates the POST request body as a JSON-formatted string for the registration initiate end-point
     *
     * @param regInitiateContract The user's reg initiate contract
     * @return A JSON-formatted string for the registration initiate request.
     */
    public String generatePostRegistrationInitiateTemplate(RegistrationInitiateContract regInitiateContract) {
        // The email and the fixed customer type travel as two Name/Value entries under
        // StateParameters.Parameter. A null email becomes "Value": null because the entries are
        // JSONNullPutter.
        JSONNullPutter mJsonPutter = new JSONNullPutter();
        try {
            mJsonPutter.put("ActivityType", "MyTC");

            JSONObject jsonSP = new JSONNullPutter();
            mJsonPutter.put("StateParameters", jsonSP);

            JSONArray jsonParamsArr = new JSONArray();
            jsonSP.put("Parameter", jsonParamsArr);

            JSONObject jsonParam = new JSONNullPutter();
            jsonParam.put("Name", "EMAIL_ADDRESS");
            jsonParam.put("Value", regInitiateContract.getEmail());
            jsonParamsArr.put(jsonParam);

            jsonParam = new JSONNullPutter();
            jsonParam.put("Name", "CUSTOMER_TYPE");
            jsonParam.put("Value", "SECURE_PARTICIPANT");
            jsonParamsArr.put(jsonParam);

            return mJsonPutter.toString();
        } catch (JSONException mException) {
            Logger.e(getClass().getSimpleName(), mException.getMessage());
            return mJsonPutter.toString();
        }
    }

    /**
     * Creates the POST request body as a JSON-formatted string for the registration submit details end-point
     *
     * @param regSubmitDetailsContract The user's reg submit details contract
     * @return A JSON-formatted string for the registration submit details request.
     */
    public String generatePostSubmitDetailsTemplate(RegistrationSubmitDetailsContract regSubmitDetailsContract) {
        // Builds the registration body from the contract: credentials, email, flags, challenge
        // answers, one or two phones and, in some cases, an address. Only JSONException is caught,
        // so a null list, phone or country in the contract throws.
        JSONNullPutter mJsonPutter = new JSONNullPutter();
        try {
            mJsonPutter.put("UserId", regSubmitDetailsContract.getUserId());
            mJsonPutter.put("Password", regSubmitDetailsContract.getPassword());
            mJsonPutter.put("CustomerNumber", regSubmitDetailsContract.getCustomerNumber());
            mJsonPutter.put("CustomerType", "SECURE_PARTICIPANT");

            JSONObject jsonEmail = new JSONNullPutter();
            mJsonPutter.put("Email", jsonEmail);
            jsonEmail.put("Address", regSubmitDetailsContract.getEmail());

            // The four flags are written as JSON booleans.
            mJsonPutter.put("RememberMyDevice", regSubmitDetailsContract.isRememberMyDevice());
            mJsonPutter.put("EDeliveryPreference", regSubmitDetailsContract.iseDeliveryPreference());
            mJsonPutter.put("IsSuggestedUserIDsReq", regSubmitDetailsContract.isSuggestedUserIDsReq());
            mJsonPutter.put("IsInternationalUser", regSubmitDetailsContract.isInternationalUser());
            mJsonPutter.put("ActivityType", "MyTC");
            mJsonPutter.put("ClientType", "Android");

            JSONObject jsonUserChallQuesDataList = new JSONNullPutter();
            mJsonPutter.put("UserChallQuesDataList", jsonUserChallQuesDataList);

            JSONArray jsonUserChallQuesDataArr = new JSONArray();
            jsonUserChallQuesDataList.put("ChallengeQuestion", jsonUserChallQuesDataArr);

            JSONObject jsonA;
            // Each challenge question becomes an object with its id, text and answer, in list
            // order.
            for (ChallengeQuestion challengeQuestion : regSubmitDetailsContract.getUserChallQuesDataList()) {
                jsonA = new JSONNullPutter();
                jsonA.put("QuestionId", challengeQuestion.getQuestionId());
                jsonA.put("QuestionText", challengeQuestion.getQuestionText());
                jsonA.put("UserAnswer", challengeQuestion.getUserAnswer());
                jsonUserChallQuesDataArr.put(jsonA);
            }

            JSONObject jsonP = new JSONObject();
            mJsonPutter.put("PhoneContactList", jsonP);
            JSONArray jsonPs = new JSONArray();

            JSONObject jsonPhone = new JSONNullPutter();
            // The first three characters of the phone are the area code and the rest is the
            // number. For 5551234567, AreaCode is 555 and PhoneNumber is 1234567. A phone shorter
            // than three characters throws StringIndexOutOfBoundsException.
            jsonPhone.put("AreaCode", regSubmitDetailsContract.getPhone().substring(0, 3));
            String callingCode = regSubmitDetailsContract.getPhonePrefixCountry().getCallingCode();

            // an empty calling code is sent as null
            if (NullChecker.isNullOrEmpty(callingCode)) {
                callingCode = null;
            }
            jsonPhone.put("CountryCode", callingCode);
            jsonPhone.put("PhoneNumber", regSubmitDetailsContract.getPhone().substring(3));
            jsonPhone.put("PhoneNumberType", "HOME");
            jsonPs.put(jsonPhone);

            // The mobile phone entry is added only when an alternate phone is present. Its calling
            // code is passed through as is, so an empty code stays an empty string rather than
            // becoming null as for the home phone.
            if (!NullChecker.isNullOrEmpty(regSubmitDetailsContract.getAltPhone())) {
                jsonPhone = new JSONNullPutter();
                jsonPhone.put("AreaCode", regSubmitDetailsContract.getAltPhone().substring(0, 3));
                jsonPhone.put("CountryCode", regSubmitDetailsContract.getAltPhonePrefixCountry().getCallingCode());
                jsonPhone.put("PhoneNumber", regSubmitDetailsContract.getAltPhone().substring(3));
                jsonPhone.put("PhoneNumberType", "MOBILE");
                jsonPs.put(jsonPhone);
            }

            jsonP.put("PhoneInfo", jsonPs);

            // The residence address is sent only when no mailing address is available
            if (!regSubmitDetailsContract.isMailingAddrAvailable()) {
                JSONObject jsonAddress = new JSONObject();
                mJsonPutter.put("Address", jsonAddress);
                jsonAddress.put("AddressLine1", regSubmitDetailsContract.getAddressLine1());
                jsonAddress.put("AddressLine2", regSubmitDetailsContract.getAddressLine2());
                // International addresses send a third address line. Other countries send the
                // state abbreviation, city and zip instead. Both kinds end with the country name
                // and code. The address object is a plain JSONObject, so null lines are dropped.
                if (regSubmitDetailsContract.getAddressCountry().getCountryType() == CountryItem.CountryType.INTNL) {
                    jsonAddress.put("AddressLine3", regSubmitDetailsContract.getAddressLine3());
                } else {
                    jsonAddress.put("StateCode", regSubmitDetailsContract.getStateItem().getAbbrevation());
                    jsonAddress.put("City", regSubmitDetailsContract.getCity());
                    jsonAddress.put("Zip", regSubmitDetailsContract.getZip());
                }
                jsonAddress.put("Country", regSubmitDetailsContract.getAddressCountry().getName());
                jsonAddress.put("XISOCountryCode", regSubmitDetailsContract.getAddressCountry().getCode());
            }

        } catch (JSONException e) {
            Logger.e(this.getClass().getSimpleName(), e.getMessage());
        }

        return mJsonPutter.toString();
    }

    /**
     * Creates the POST request body as a JSON-formatted string for the temp reset password end-point
     *
     * @param userId  The user's login ID.
     * @param userPwd The new password.
     * @return A JSON-formatted string for the temp reset password request.
     */
    public String generatePostTempResetPassword(String userId, String userPwd) {
        // Sends a single NEW_PWD credential for the user.
        JSONObject obj = new JSONNullPutter();
        try {
            obj.put("UserId", userId);

            JSONObject jsonCreds = new JSONNullPutter();
            obj.put("Credentials", jsonCreds);

            JSONArray jsonCredArr = new JSONArray();
            jsonCreds.put("Credential", jsonCredArr);

            // Here the credential entry is a JSONNullPutter, so a null password is sent as
            // "Answer": null instead of being dropped.
            JSONObject jsonCred = new JSONNullPutter();
            jsonCredArr.put(jsonCred);
            jsonCred.put("Type", "NEW_PWD");
            jsonCred.put("Answer", userPwd);
        } catch (JSONException e) {
            Logger.e(this.getClass().getSimpleName(), e.getMessage());
        }

        return obj.toString();
    }

    /**
     * Creates the POST request body as a JSON-formatted string for the registration user Id status end-point
     *
     * @param regUserIdStatusContract The user's reg user Id status contract
     * @return A JSON-formatted string for the user Id status request.
     */
    public String generatePostUserIdStatusTemplate(RegistrationUserIdStatusContract regUserIdStatusContract) {
        // Sends only the user id to check.
        JSONNullPutter mJsonPutter = new JSONNullPutter();
        try {
            mJsonPutter.put("UserId", regUserIdStatusContract.getUserId());

            // Sent as the string "false", not as a JSON boolean.
            mJsonPutter.put("IsSuggestedUserIDsReq", "false");

            return mJsonPutter.toString();
        } catch (JSONException mException) {
            Logger.e(getClass().getSimpleName(), mException.getMessage());
            return mJsonPutter.toString();
        }
    }

    /**
     * Creates the PUT request body as a JSON-formatted string for the UPC preferences update.
     *
     * @param upc      - UPC Contract that contains the upc preference update information
     * @param prefFlag - when false, the override warning flag is added to the body.
     * @return A JSON-formatted string for the UPC preferences update
     */
    public String generatePutUPCTemplate(UPCContract upc, boolean prefFlag) {

        // Sends every preference that allows updates and has a non-empty action value, as a full
        // object copied field by field. Any exception is caught and the partial JSON is returned.
        // A null participant fails at the first put, so the result is then {}.
        JSONNullPutter mJsonPutter = new JSONNullPutter();
        try {
            mJsonPutter.put("partyIdKey", upc.getParticipant().getPartyidKey());
            mJsonPutter.put("serviceArea", "MY_TC_MOBILE");

            JSONObject jsonPartyPrefs = new JSONObject();
            mJsonPutter.put("partyPreferences", jsonPartyPrefs);

            JSONArray jsonPartyPref = new JSONArray();
            jsonPartyPrefs.put("partyPreference", jsonPartyPref);

            PartyPreference pref;
            int pcount = 0;
            for (int index = 0; index < upc.getPartyPreferences().length; index++) {
                pref = upc.getPartyPreferences()[index];
                if (!pref.isUpdateAllowed()) {
                    continue;
                }

                if (NullChecker.isNullOrEmpty(pref.getPreferenceActionValue())) {
                    continue;
                }

                JSONNullPutter mJsonPartyPref = new JSONNullPutter();
                jsonPartyPref.put(pcount++, mJsonPartyPref);

                mJsonPartyPref.put("preferenceKey", pref.getPreferenceKey());
                mJsonPartyPref.put("preferenceInstanceKey", pref.getPreferenceInstanceKey());
                mJsonPartyPref.put("preferenceCategory", pref.getPreferenceCategory());
                mJsonPartyPref.put("preferenceCategoryDescription", pref.getPreferenceCategoryDescription());
                mJsonPartyPref.put("preferenceCategoryId", pref.getPreferenceCategoryId());
                mJsonPartyPref.put("preferenceName", pref.getPreferenceName());
                mJsonPartyPref.put("preferenceDescription", pref.getPreferenceDescription());
                mJsonPartyPref.put("preferenceLegalDescription", pref.getPreferenceLegalDescription());
                mJsonPartyPref.put("preferenceActionValue", pref.getPreferenceActionValue());
                mJsonPartyPref.put("preferenceId", pref.getPreferenceId());
                // A date of 0 is taken as unset and written as JSON null, and any other value goes
                // out as a number.
                mJsonPartyPref.put("startDate", pref.getStartDate() == 0 ? null : pref.getStartDate());
                mJsonPartyPref.put("endDate", pref.getEndDate() == 0 ? null : pref.getEndDate());
                mJsonPartyPref.put("sourceIdentification", pref.getSourceIdentification());
                mJsonPartyPref.put("preferenceEntity", pref.getPreferenceEntity());

                if (pref.getEntityAuditInfo() != null) {
                    JSONNullPutter mJsonEntityAuditInfo = new JSONNullPutter();
                    mJsonPartyPref.put("entityAuditInfo", mJsonEntityAuditInfo);
                    mJsonEntityAuditInfo.put("actionBy", pref.getEntityAuditInfo().getActionBy());
                    mJsonEntityAuditInfo.put("actionDate", pref.getEntityAuditInfo().getActionDate());
                    mJsonEntityAuditInfo.put("actionByType", pref.getEntityAuditInfo().getActionbyType());
                    mJsonEntityAuditInfo.put("actionByName", pref.getEntityAuditInfo().getActionbyName());
                } else {
                    // A missing audit block is written as an explicit null, so the key is always
                    // present.
                    mJsonPartyPref.put("entityAuditInfo", null);
                }
                if (pref.getPreferenceAuditInfo() != null) {
                    JSONNullPutter mJsonPreferenceAuditInfo = new JSONNullPutter();
                    mJsonPartyPref.put("preferenceAuditInfo", mJsonPreferenceAuditInfo);
                    mJsonPreferenceAuditInfo.put("actionBy", pref.getPreferenceAuditInfo().getActionBy());
                    mJsonPreferenceAuditInfo.put("actionDate", pref.getPreferenceAuditInfo().getActionDate());
                    mJsonPreferenceAuditInfo.put("actionByType", pref.getPreferenceAuditInfo().getActionbyType());
                    mJsonPreferenceAuditInfo.put("actionByName", pref.getPreferenceAuditInfo().getActionbyName());
                } else {
                    mJsonPartyPref.put("preferenceAuditInfo", null);
                }

                mJsonPartyPref.put("preferenceReason", pref.getPreferenceReason());
                mJsonPartyPref.put("partyPrivPrefIdPK", pref.getPartyPrivPrefIdPK());
                mJsonPartyPref.put("preferenceDefaultValue", pref.getPreferenceDefaultValue());
                mJsonPartyPref.put("systemDefaulted", pref.isSystemDefaulted());
                mJsonPartyPref.put("expirationPeriod", pref.getExpirationPeriod());

                JSONNullPutter mJsonAllowedValues = new JSONNullPutter();
                mJsonPartyPref.put("allowedValues", mJsonAllowedValues);
                JSONArray jsonAllowedValue = new JSONArray();
                mJsonAllowedValues.put("preferenceAllowedValue", jsonAllowedValue);

                AllowedValue mAllowedValue = null;
                // All allowed values are copied, at the same indexes they have in the array.
                for (int i = 0; i < pref.getAllowedValues().length; i++) {
                    mAllowedValue = pref.getAllowedValues()[i];
                    JSONNullPutter mJsonAllowedValue = new JSONNullPutter();
                    jsonAllowedValue.put(i, mJsonAllowedValue);
                    mJsonAllowedValue.put("allowedValueId", mAllowedValue.getAllowedValueId());
                    mJsonAllowedValue.put("allowedValueName", mAllowedValue.getAllowedValueName());
                    mJsonAllowedValue.put("allowedValueDescription", mAllowedValue.getAllowedValueDescription());
                    mJsonAllowedValue.put("writtenAuthorizationRequiredInd", mAllowedValue.isWrittenAuthorizationRequiredInd());
                    mJsonAllowedValue.put("displayOrder", mAllowedValue.getDisplayOrder());

                    JSONNullPutter mJsonUpdatedBy = new JSONNullPutter();
                    mJsonAllowedValue.put("updatedBy", mJsonUpdatedBy);
                    // Each allowed value must have an updatedBy. If it is null, the
                    // NullPointerException is caught and the body is returned without the
                    // remaining preferences and without updateAuditInfo.
                    mJsonUpdatedBy.put("actionBy", mAllowedValue.getUpdatedBy().getActionBy());
                    mJsonUpdatedBy.put("actionByType", mAllowedValue.getUpdatedBy().getActionbyType());
                    mJsonUpdatedBy.put("actionByName", mAllowedValue.getUpdatedBy().getActionbyName());
                    mJsonUpdatedBy.put("actionDate", mAllowedValue.getUpdatedBy().getActionDate());
                }
                // readAllowed and updateAllowed are always sent as true. The update flag was
                // already checked above, and read access is not checked in this method.
                mJsonPartyPref.put("readAllowed", true);
                mJsonPartyPref.put("updateAllowed", true);
                mJsonPartyPref.put("imageUrl", pref.getImageUrl());
                mJsonPartyPref.put("displayOrder", pref.getDisplayOrder());
            }

            // The update is recorded against the current PIN, with actionDate in epoch
            // milliseconds at the time the body is built. With no PIN set, actionBy is JSON null.
            JSONObject jsonUpdateAuditInfo = new JSONNullPutter();
            mJsonPutter.put("updateAuditInfo", jsonUpdateAuditInfo);
            jsonUpdateAuditInfo.put("actionBy", getPin());
            jsonUpdateAuditInfo.put("actionByType", "PIN");
            jsonUpdateAuditInfo.put("actionByName", null);
            jsonUpdateAuditInfo.put("actionDate", new Date().getTime());

            // overrideWarningFlag is added only when prefFlag is false. When prefFlag is true the
            // key is absent, not false.
            if (!prefFlag) {
                mJsonPutter.put("overrideWarningFlag", true);
            }

            return mJsonPutter.toString();
        } catch (Exception mException) {
            Logger.e("Exception", mJsonPutter.toString());
            return mJsonPutter.toString();
        }

    }

    /**
     * Creates the UPC preferences information string for publishing analytics.
     *
     * @param upc - UPC Contract that contains the upc preference update information
     * @return A string representation of the user's changed preference information.
     */
    public String generateUPCPrefAnalyticsString(UPCContract upc) {
        // Lists each manipulated preference as category:description:actionValue followed by a
        // pipe, for example C1:D1:Y|C2:D2:N|. On any exception the text built so far is returned,
        // and no preferences gives an empty string.
        StringBuilder mUPCAnalytics = new StringBuilder();
        try {
            PartyPreference pref;
            for (int index = 0; index < upc.getPartyPreferences().length; index++) {
                pref = upc.getPartyPreferences()[index];
                if (pref.isManipulated()) {
                    mUPCAnalytics.append(pref.getPreferenceCategory())
                            .append(":")
                            .append(pref.getPreferenceDescription())
                            .append(":")
                            .append(pref.getPreferenceActionValue())
                            .append("|");
                }
            }
        } catch (Exception e) {
            Logger.e("TiaaCrefDataHandler", "generateUPCPrefAnalyticsString Exception");
        }
        return mUPCAnalytics.toString();
    }

    public AfterTaxAnnuity getATA() {
        return this.mAfterTaxAnnuity;
    }

    public ContractAccumulation getATAContract() {
        return this.mATAContract;
    }

    public AdvisorsScheduleCallbackDetails getAdvisorScheduleCallDetails() {
        return mAdvisorScheduleCallDetails;
    }

    public ArrayList<Advisor> getAdvisorsTeam() {
        return mAdvisorsTeam;
    }

    public AllOffices getAllOffices() {
        return this.mAllOffices;
    }

    public AnnualSummary[] getAnnualSummary() {
        return this.mAnnualSummary;
    }

    /**
     * A fixed value that generatePOSTLoginBody sends as MobileAppVersion.
     */
    public String getAppVersion() {
        return "3.3";
    }

    public ArrayList<AssetClass> getAssetClasses() {
        return assetClasses;
    }

    /**
     * Returns null when the schedule callback details have not been set. The same guard appears in
     * getPhoneNumberList and getTopicList.
     */
    public HashMap<String, String> getBestTimeList() {
        if (mAdvisorScheduleCallDetails == null) {
            return null;
        }
        return mAdvisorScheduleCallDetails.getBestTimeList();
    }

    public BrokerageSummary getBrokerage() {
        return mBrokerage;
    }

    public String getCSRFToken() {
        return this.mCSRFToken;
    }

    public String getCalendarCurrentDate() {
        return calendarCurrentDate;
    }

    /**
     * Builds a new Hashtable on each call. Several headers are the same for every request, the
     * timestamp is shared until Reset, and the GUID is new each time. The other header helpers
     * start from this table and override single entries.
     */
    public Hashtable<String, String> getCommonHeaders() {
        Hashtable<String, String> h = new Hashtable<String, String>();
        h.put("tiaa-consumer", "Android");
        // getTimestamp returns the cached value, so two tables built in the same session carry the
        // same tiaa-timestamp.
        h.put("tiaa-timestamp", getTimestamp());
        h.put("tiaa-sender-machine", "Android");

        if ((mGlobalConfigs != null) &&
                (mGlobalConfigs.getEnvironment() != null)) {

            // In the DEV_INT environment, three headers change: the consumer and sender values are
            // replaced and a digest header is added. The digest is computed over the same cached
            // timestamp that is sent as tiaa-timestamp.
            if (mGlobalConfigs.getEnvironment().getName() == TIAAEnvironment.EnvironmentName.DEV_INT) {
                h.put("tiaa-consumer", "MEB");
                h.put("tiaa-digest", createDigest(getTimestamp(), "DIGEST_SECRET_PLACEHOLDER"));
                h.put("tiaa-sender-machine", "browser");
            }

        }

        // A random UUID is generated for each table, so no two requests share a tiaa-guid.
        h.put("tiaa-guid", UUID.randomUUID().toString());

        // Hashtable rejects null values, so a missing PIN is sent as UNKNOWN instead of throwing.
        if (sPin != null) {
            h.put("tiaa-user-ref", sPin);
        } else {
            h.put("tiaa-user-ref", "UNKNOWN");
        }

        h.put("Content-Type", "application/json; charset=UTF-8");
        h.put("Accept", "application/json");

        return h;
    }

    /**
     * Sets Accept and Content-Type to the same value. A null acceptVal throws NullPointerException
     * from Hashtable.
     */
    public Hashtable<String, String> getCommonHeadersCustomAccept(String acceptVal) {
        Hashtable<String, String> headers = this.getCommonHeaders();
        headers.put("Accept", acceptVal);
        headers.put("Content-Type", acceptVal);
        return headers;
    }


    public Hashtable<String, String> getCommonHeadersTouch() {
        Hashtable<String, String> headers = this.getCommonHeaders();
        headers.put("Content-Type", "application/vnd.tiaa.user-security-rs-v1.0+json;profile=user-security-rs-v1.0.xsd");
        headers.put("Accept", "application/vnd.tiaa.user-security-rs-v1.0+json;profile=user-security-rs-v1.0.xsd");
        return headers;
    }


    /**
     * Same as getCommonHeadersCustomAccept, plus an Accept-Language header.
     */
    public Hashtable<String, String> getCommonPostHeadersCustomAccept(String acceptVal) {
        Hashtable<String, String> headers = this.getCommonHeaders();
        headers.put("Accept", acceptVal);
        headers.put("Content-Type", acceptVal);
        headers.put("Accept-Language", "en-us");

        return headers;
    }

    public Hashtable<String, String> getCommonUPCHeaders() {
        return getCommonHeadersCustomAccept("application/vnd.tiaa.party-communication-rs-v1.0+json");
    }

    public Hashtable<String, String> getCommonUPCHeadersNew() {
        return getCommonHeadersCustomAccept("application/vnd.tiaa.party-communication-rs-v1.0_validateAndUpdate+json");
    }

    public Communications getCommunications() {
        return mCommunications;
    }

    public CommunicationsAllMessages getCommunicationsAllMessages() {
        return mCommunicationsAllMessages;
    }

    public ContactDetailsContract getContactDetails() {
        return contactDetails;
    }

    /**
     * Creates a new manager over the given store on each call, with CookiePolicy.ACCEPT_ALL. The
     * store itself is shared, not copied.
     */
    public CookieHandler getCookieHandler(CookieStore mCookieStore) {
        return new TiaaCookieManager(mCookieStore, CookiePolicy.ACCEPT_ALL);
    }

    /**
     * Returns the store the client actually uses when its handler is a TiaaCookieManager over a
     * TiaaCookieStore. Otherwise it returns a new, unattached store, so cookies added to that
     * store never reach the client. Calling getHTTPClient here may create the client and apply the
     * default timeouts.
     */
    public TiaaCookieStore getCookieStore() {
        synchronized (this) {
            TiaaCookieStore mCookieStore = null;

            if (getHTTPClient().getCookieHandler() != null && getHTTPClient().getCookieHandler() instanceof TiaaCookieManager
                    && ((TiaaCookieManager) (getHTTPClient().getCookieHandler())).getCookieStore() instanceof TiaaCookieStore) {
                mCookieStore = (TiaaCookieStore) ((TiaaCookieManager) (getHTTPClient().getCookieHandler())).getCookieStore();
            } else {
                mCookieStore = new TiaaCookieStore();
            }

            return mCookieStore;
        }
    }

    public ArrayList<CountryItem> getCountries() {
        return mCountries;
    }

    public ArrayList<Credential> getCredentials() {
        return mCredentials;
    }

    public OfficeCity.Office getCurrentOffice() {
        return mCurrentOffice;
    }

    public MFAccount getCurrentPlan() {
        return this.mCurrentPlan;
    }

    /**
     * Returns null when configs are not loaded or the data center is NONE, and
     * setUpDataCenterCookie then leaves the cookies alone. Otherwise the cookie carries the data
     * center's cookie value, the fixed domain and path /.
     */
    public HttpCookie getDataCenterCookie() {
        if (mGlobalConfigs == null || mGlobalConfigs.getDataCenter() == GlobalConfigs.DATA_CENTER.NONE) {
            return null;
        }
        HttpCookie httpCookie = new HttpCookie(TIAA_DC_COOKE, mGlobalConfigs.getDataCenter().getCookieValue());
        httpCookie.setDomain(".retirement-services.example");
        httpCookie.setPath("/");

        return httpCookie;
    }

    public DepositAccount getDepositAccount() {
        return this.mDepositAccount;
    }

    /**
     * Computes the footprint once and caches it in the static field. If the computation throws,
     * the method returns an empty string and caches nothing, so the next call tries again.
     */
    public String getDeviceFootprint(Context context) {
        try {
            if (NullChecker.isNullOrEmpty(mDeviceFootprint)) {
                mDeviceFootprint = RSAUtils.getInstance().getDeviceFootPrint(context);
            }
        } catch (Exception e) {
            return "";
        }
        return mDeviceFootprint;
    }

    /**
     * Reads the identifier from TelephonyManager. The platform throws SecurityException when the
     * app lacks the phone state permission.
     */
    public String getDeviceID(Context context) {
        final TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return mTm.getDeviceId();

    }

    public External getExternal() {
        return mExternal;
    }

    /**
     * A standalone table without the common headers: it asks for XML and allows gzip or deflate
     * encoding.
     */
    public Hashtable<String, String> getFWHeaders() {
        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("Accept", "application/xml");
        headers.put("Accept-Encoding", "gzip,deflate");

        return headers;
    }

    /**
     * Returns null both when the map does not exist yet and when the id was never added.
     */
    public String getFatwireContent(String id) {
        if ((mFatwireContent != null) && (mFatwireContent.containsKey(id))) {
            return mFatwireContent.get(id);
        } else {
            return null;
        }
    }

    public ArrayList<FindMyAdvisor> getFindAdvisorList() {
        if (mFindAdvisorList == null) {
            return null;
        }
        return mFindAdvisorList;
    }

    public ArrayList<HashMap<FindMyAdvisor, LatitudeLongitude>> getFindAdvisorListLatLng() {
        return mFindAdvisorListLatLng;
    }

    public Fund getFund() {
        return mFund;
    }

    public GlobalConfigs getGlobalConfigs() {
        return mGlobalConfigs;
    }

    public OkHttpClient getHTTPClient() {
        return getHTTPClient(TIMEOUT_CONNECTION, TIMEOUT_SOCKET);
    }

    /**
     * Outside debug mode the client is created once and reused; in debug mode getNewHttpClient
     * replaces it on every call. In both cases a handler is attached only when a cookie store
     * exists.
     */
    public OkHttpClient getHTTPClient(int connTimeOut, int rwTimeout) {
        if (!GlobalConfigs.isDebugMode()) {
            if (httpClient == null) {
                httpClient = new OkHttpClient();
                if (cookieStore != null) {
                    CookieHandler cookieHandler = getCookieHandler(cookieStore);
                    httpClient.setCookieHandler(cookieHandler);
                }
            }
        } else {
            httpClient = getNewHttpClient();
            if (cookieStore != null) {
                CookieHandler cookieHandler = getCookieHandler(cookieStore);
                httpClient.setCookieHandler(cookieHandler);
            }
        }

        // Timeouts are set on the shared client on every call, so they affect everyone using it.
        // After getHTTPClient(30000, 60000), a later getHTTPClient() sets it back to 15000 for all
        // three timeouts.
        setTimeout(httpClient, connTimeOut, rwTimeout);

        // When the handler is a TiaaCookieManager, the data center cookie is refreshed on each
        // call, so a change in GlobalConfigs reaches the next request.
        if (httpClient.getCookieHandler() != null && httpClient.getCookieHandler() instanceof TiaaCookieManager) {
            setUpDataCenterCookie(httpClient);
        }

        return httpClient;
    }

    /**
     * A standalone table without the common headers. The caller-supplied boundary is appended to
     * the multipart Content-Type, and each call gets a new GUID.
     */
    public Hashtable<String, String> getHeadersForUploadFile(String boundaryUniqueString) {
        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("Content-Type", "multipart/form-data; boundary=" +
                boundaryUniqueString);
        headers.put("Accept", "application/json");
        headers.put("Accept-Encoding", "gzip,deflate");
        headers.put("tiaa-guid", UUID.randomUUID().toString());

        return headers;
    }

    public HoldingProducts getHoldingProducts() {
        return holdingProducts;
    }

    /**
     * Turns the keys of the holidays map into CalendarDay values. Keys are parsed with the pattern
     * E, MMMM dd yyyy in the US locale, and a key that does not parse is logged and skipped.
     * Returns null when no details are set and an empty set when the details have no holidays.
     */
    public HashSet<CalendarDay> getHolidaysList() {
        HashSet<CalendarDay> holidaysList = null;
        if (mAdvisorScheduleCallDetails == null) {
            return null;
        }
        HashMap<String, ?> holidays = mAdvisorScheduleCallDetails.getHolidaysList();
        SimpleDateFormat sdf = new SimpleDateFormat("E, MMMM dd yyyy", Locale.US);
        holidaysList = new HashSet<CalendarDay>();

        if (holidays != null) {
            for (String key : holidays.keySet()) {
                try {
                    Date date = sdf.parse(key);
                    holidaysList.add(CalendarDay.from(date));
                } catch (ParseException e) {
                    Logger.e(this.getClass().getSimpleName(), e.getMessage());
                }
            }
        }
        return holidaysList;
    }

    public IA getImmediateAnnuity() {
        return this.mImmediateAnnuity;
    }

    public IAContract getImmediateAnnuityContract() {
        return this.mImmediateAnnuityContract;
    }

    public String getLastLogin() {
        return this.lastLogin;
    }

    public Li getLifeInsurance() {
        return this.mLifeInsurance;
    }

    public ArrayList<InsightNews> getMODNews() {
        return mMODNews;
    }

    /**
     * Never returns null, because the map is created on first access after construction or Reset.
     */
    public HashMap<String, MutualFundPendingHistoryContainer> getMfPendingHistoryCache() {
        if (mfPendingHistoryCache == null) {
            mfPendingHistoryCache = new HashMap<String, MutualFundPendingHistoryContainer>();
        }
        return mfPendingHistoryCache;
    }

    /**
     * Starts from the common headers, replaces the consumer and user reference with the given
     * values and adds the token as Authorization. A null token or userRefId throws
     * NullPointerException from Hashtable.
     */
    public Hashtable<String, String> getMiniProductsHeader(String token,
                                                           String userRefId) {
        Hashtable<String, String> headers = this.getCommonHeaders();
        headers.remove("tiaa-consumer");
        headers.remove("tiaa-user-ref");
        headers.put("tiaa-user-ref", userRefId);
        headers.put("tiaa-consumer", "WearableAndroid");

        headers.put("Authorization", token);
        return headers;
    }

    public MutualFund getMutualFund() {
        return mMutualFund;
    }

    public HashMap<CommunicationsType, String> getNotifications() {
        return mNotifications;
    }

    public ParticipantInfo getParticipantInfo() {
        return mParticipantInfo;
    }

    public String getPassword() {
        return password;
    }

    public PerformanceContract getPerformance() {
        return mPerformance;
    }

    @Deprecated
    public Performance getPerformancePRR() {
        return this.mPerformancePRR;
    }

    public HashMap<String, String> getPhoneNumberList() {
        if (mAdvisorScheduleCallDetails == null) {
            return null;
        }
        return mAdvisorScheduleCallDetails.getPhoneNumberList();
    }

    public String getPin() {
        return sPin;
    }

    public ArrayList<PlanLevelRetPlan> getPlanLevelRetPlans() {
        return mPlanLevelRetPlans;
    }

    public Products getProducts() {
        return mProducts;
    }

    public ArrayList<StateItem> getProvinces() {
        return mProvinces;
    }

    public QuarterPRRDetail[] getQuarterly() {
        return mQuarterly;
    }

    public RHSP getRHSP() {
        return this.mRHSP;
    }

    public RHSPPlan getRHSPPlan() {
        return this.mRHSPPlan;
    }

    /**
     * Built independently of getCommonHeaders, but reuses the same cached timestamp. The user
     * reference is the user name when one is set and UNKNOWN otherwise.
     */
    public Hashtable<String, String> getRSAHeadersJSON() {
        Hashtable<String, String> headers = new Hashtable<String, String>();
        headers.put("Accept-Encoding", "gzip,deflate");
        headers.put("x-tiaa-cid", "Android");
        headers.put("X-Forwarded-From-SSO", "True");
        headers.put("tiaa-consumer", "Android");
        headers.put("tiaa-timestamp", getTimestamp());
        String userRef = "UNKNOWN";
        if (!NullChecker.isNullOrEmpty(mUserName)) {
            userRef = mUserName;
        }
        headers.put("tiaa-user-ref", userRef);
        headers.put("tiaa-guid", UUID.randomUUID().toString());
        headers.put("tiaa-sender-machine", "android");
        headers.put("Content-Type", "application/vnd.tiaa.user-security-rs-v1.0+json;profile=user-security-rs-v1.0.xsd");
        headers.put("Accept", "application/vnd.tiaa.user-security-rs-v1.0+json;profile=user-security-rs-v1.0.xsd");
        return headers;
    }

    /**
     * Replaces the user name reference with the PIN. With no PIN set, Hashtable.put throws
     * NullPointerException.
     */
    public Hashtable<String, String> getRSAHeadersJSONWithUser() {
        Hashtable<String, String> headers = getRSAHeadersJSON();
        headers.remove("tiaa-user-ref");
        headers.put("tiaa-user-ref", getInstance().getPin());
        return headers;
    }

    public String getRacfID() {
        return sRacfID;
    }

    public RecentTransactions getRecentTransactions() {
        return this.mRecentTransactions;
    }

    public RegistrationAccessContract getRegistrationAccessContract() {
        return this.mRegistrationAccessContract;
    }

    public RegistrationQuestionsContract getRegistrationQuestionsContract() {
        return this.mRegistrationQuestionsContract;
    }

    public RegistrationSubmitDetailsContract getRegistrationSubmitDetailsContract() {
        return this.mRegistrationSubmitDetailsContract;
    }

    public Retirement getRetirement() {
        return mRetirement;
    }

    public RetirementContract getRetirementContract() {
        return mRetirementContract;
    }

    /**
     * Retrieves the headers that are sent along with a form-encoded message POST.
     *
     * @return The Hashtable with headers which will be sent along with the REST Service call.
     */
    public Hashtable<String, String> getSendMessageHeaders() {
        Logger.e("SendMessageHeaders", "Starting");
        // Unlike getCommonHeaders, this table has no GUID or user reference. The content-type key
        // is lower case, and Hashtable keys are case-sensitive, so it does not collide with a
        // Content-Type entry.
        Hashtable<String, String> headers = new Hashtable<String, String>();

        headers.put("tiaa-consumer", "Android");
        headers.put("tiaa-timestamp", getTimestamp());
        headers.put("tiaa-sender-machine", "Android");
        headers.put("content-type", "application/x-www-form-urlencoded");
        headers.put("Accept-Encoding", "gzip,deflate");
        headers.put("Accept", "application/json");
        return headers;

    }

    public ArrayList<StateItem> getStates() {
        return mStates;
    }

    public TIAAFunds getTIAAFunds() {
        return mTIAAFunds;
    }


    public ArrayList<ExternalAccount> getTempExternalAcc() {
        return tempExternalAcc;
    }

    /**
     * Creates the timestamp lazily and keeps it until Reset.
     */
    protected String getTimestamp() {
        if (timeStamp == null) {
            timeStamp = freshTimestamp();
        }
        return timeStamp;
    }

    public ArrayList<String> getTopicList() {
        if (mAdvisorScheduleCallDetails == null) {
            return null;
        }
        return mAdvisorScheduleCallDetails.getTopicList();
    }

    public TransactionHistory getTransactionHistory() {

        return this.mTransactionHistory;
    }

    public Trust getTrust() {
        return mTrust;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return mUserName;
    }

    public RetirementSummaryAdapter.ViewBy getViewBy() {
        return this.mViewBy;
    }

    public WorldMarkets getWatchListData() {
        return watchListData;
    }

    /**
     * Starts from the common headers, switches the content type to form encoding and sets the
     * consumer to WearableAndroid. tiaa-user-ref is removed and not put back.
     */
    public Hashtable<String, String> getWearHeaders() {
        Hashtable<String, String> headers = this.getCommonHeaders();
        headers.remove("Content-Type");
        headers.remove("tiaa-user-ref");
        headers.remove("tiaa-consumer");
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("tiaa-consumer", "WearableAndroid");
        return headers;
    }

    public ArrayList<InsightNews> getWeeklyNews() {
        return mWeeklyNews;
    }

    public WorldMarkets getWorldMarkets() {
        return worldMarkets;
    }

    public MFAccInvestment[] getmFinvestment() {
        return mFinvestment;
    }

    /**
     * Replaces every {pin} in the path with the static PIN. With no PIN, the placeholder is
     * removed. For "/a/{pin}/b" and PIN 123 the result is "/a/123/b"; with no PIN it is "/a//b". A
     * null or empty path is returned unchanged.
     */
    public String injectPinInPath(String path) {
        if (NullChecker.isNullOrEmpty(path)) {
            return path;
        }

        if (NullChecker.isNullOrEmpty(sPin)) {
            return path.replace("{pin}", "");
        }

        return path.replace("{pin}", sPin);
    }

    /**
     * Same rules as the one-argument version, but with the given value instead of the stored PIN.
     */
    public String injectPinInPath(String path, String pinValue) {
        if (NullChecker.isNullOrEmpty(path)) {
            return path;
        }

        if (NullChecker.isNullOrEmpty(pinValue)) {
            return path.replace("{pin}", "");
        }

        return path.replace("{pin}", pinValue);
    }

    /**
     * Unlike injectPinInPath, a placeholder whose value is missing stays in the path. For
     * "/x/{advisorRacfid}/{pin}" with only a PIN of 123 set, the result is
     * "/x/{advisorRacfid}/123".
     */
    public String injectRacfIDInPath(String path) {
        if (NullChecker.isNullOrEmpty(path)) {
            return path;
        }
        if (!NullChecker.isNullOrEmpty(sRacfID)) {
            path = path.replace("{advisorRacfid}", sRacfID);
        }

        if (!NullChecker.isNullOrEmpty(sPin)) {
            path = path.replace("{pin}", sPin);
        }
        return path;
    }

    public boolean isTouchShowed() {
        return touchShowed;
    }

    /**
     * Dismisses the dialog registered through setAlertDialog only while it is showing. The
     * reference is kept afterwards.
     */
    public void killDialogIfShowing() {
        if (this.alertDialog != null && this.alertDialog.isShowing()) {
            this.alertDialog.dismiss();
        }
    }

    /**
     * Returns at once when countries are already loaded. Otherwise it reads countries.json from
     * the app assets and parses it on a new thread, so the country, state and province getters can
     * return null until that thread finishes.
     */
    public void populateCountriesFromLocal(final Context context) {
        if (!NullChecker.isNullOrEmpty(this.mCountries)) { // if the global country data is already populated, bail.
            return;
        }

        Logger.d(this.getClass().getSimpleName(), "Local Countries Flow ");
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Reads the asset into a buffer and decodes it as UTF-8 before parsing. I/O
                    // and JSON errors are only logged, which leaves the lists as they were or
                    // partly filled.
                    InputStream is = context.getAssets().open("countries.json");

                    int size = is.available();

                    byte[] buffer = new byte[size];

                    is.read(buffer);

                    is.close();
                    String json = new String(buffer, "UTF-8");

                    parseAndPopulateCountriesJSON(json);
                } catch (IOException ex) {
                    Logger.e(this.getClass().getSimpleName(), ex.getMessage());
                } catch (JSONException e) {
                    Logger.e(this.getClass().getSimpleName(), e.getMessage());
                }

            }
        }).start();

    }

    /**
     * Retrieves a list that contains the US states and territories as State objects.
     *
     * @return An ArrayList object of type State representing the states in the US.
     */

    public List<State> retrieveState() {
        // Builds a new list on each call, so callers may change it freely. It holds 59 entries in
        // alphabetical order of name, including the District of Columbia and the territories and
        // freely associated states alongside the 50 states.
        List<State> statelist = new ArrayList<>();

        State st = new State("Alabama", "AL");
        statelist.add(st);

        st = new State("Alaska", "AK");
        statelist.add(st);

        st = new State("American Samoa", "AS");
        statelist.add(st);

        st = new State("Arizona", "AZ");
        statelist.add(st);

        st = new State("Arkansas", "AR");
        statelist.add(st);

        st = new State("California", "CA");
        statelist.add(st);

        st = new State("Colorado", "CO");
        statelist.add(st);

        st = new State("Connecticut", "CT");
        statelist.add(st);

        st = new State("Delaware", "DE");
        statelist.add(st);

        st = new State("District of Columbia", "DC");
        statelist.add(st);

        st = new State("Federated States of Micronesia", "FM");
        statelist.add(st);

        st = new State("Florida", "FL");
        statelist.add(st);

        st = new State("Georgia", "GA");
        statelist.add(st);

        st = new State("Guam", "GU");
        statelist.add(st);

        st = new State("Hawaii", "HI");
        statelist.add(st);

        st = new State("Idaho", "ID");
        statelist.add(st);

        st = new State("Illinois", "IL");
        statelist.add(st);

        st = new State("Indiana", "IN");
        statelist.add(st);

        st = new State("Iowa", "IA");
        statelist.add(st);

        st = new State("Kansas", "KS");
        statelist.add(st);

        st = new State("Kentucky", "KY");
        statelist.add(st);

        st = new State("Louisiana", "LA");
        statelist.add(st);

        st = new State("Maine", "ME");
        statelist.add(st);

        st = new State("Maryland", "MD");
        statelist.add(st);

        st = new State("Marshall Islands", "MH");
        statelist.add(st);

        st = new State("Massachusetts", "MA");
        statelist.add(st);

        st = new State("Michigan", "MI");
        statelist.add(st);

        st = new State("Minnesota", "MN");
        statelist.add(st);

        st = new State("Mississippi", "MS");
        statelist.add(st);

        st = new State("Missouri", "MO");
        statelist.add(st);

        st = new State("Montana", "MT");
        statelist.add(st);

        st = new State("Nebraska", "NE");
        statelist.add(st);

        st = new State("Nevada", "NV");
        statelist.add(st);

        st = new State("New Hampshire", "NH");
        statelist.add(st);

        st = new State("New Jersey", "NJ");
        statelist.add(st);

        st = new State("New Mexico", "NM");
        statelist.add(st);

        st = new State("New York", "NY");
        statelist.add(st);

        st = new State("North Carolina", "NC");
        statelist.add(st);

        st = new State("North Dakota", "ND");
        statelist.add(st);

        st = new State("Northern Mariana Islands", "MP");
        statelist.add(st);

        st = new State("Ohio", "OH");
        statelist.add(st);

        st = new State("Oklahoma", "OK");
        statelist.add(st);

        st = new State("Oregon", "OR");
        statelist.add(st);

        st = new State("Palau", "PW");
        statelist.add(st);

        st = new State("Pennsylvania", "PA");
        statelist.add(st);

        st = new State("Puerto Rico", "PR");
        statelist.add(st);

        st = new State("Rhode Island", "RI");
        statelist.add(st);

        st = new State("South Carolina", "SC");
        statelist.add(st);

        st = new State("South Dakota", "SD");
        statelist.add(st);

        st = new State("Tennessee", "TN");
        statelist.add(st);

        st = new State("Texas", "TX");
        statelist.add(st);

        st = new State("Utah", "UT");
        statelist.add(st);

        st = new State("Vermont", "VT");
        statelist.add(st);

        st = new State("Virgin Islands", "VI");
        statelist.add(st);

        st = new State("Virginia", "VA");
        statelist.add(st);

        st = new State("Washington", "WA");
        statelist.add(st);

        st = new State("West Virginia", "WV");
        statelist.add(st);

        st = new State("Wisconsin", "WI");
        statelist.add(st);

        st = new State("Wyoming", "WY");
        statelist.add(st);

        return statelist;
    }

    public void setATA(AfterTaxAnnuity mATA) {
        this.mAfterTaxAnnuity = mATA;
    }

    public void setATAContract(ContractAccumulation mATAContract) {
        this.mATAContract = mATAContract;
    }

    public void setAdvisorScheduleCallDetails(AdvisorsScheduleCallbackDetails mScheduleCall) {
        this.mAdvisorScheduleCallDetails = mScheduleCall;
    }

    public void setAdvisorsTeam(ArrayList<Advisor> mAdvisorsTeam) {
        this.mAdvisorsTeam = mAdvisorsTeam;
    }

    public void setAlertDialog(AlertDialog alert) {
        alertDialog = alert;
    }

    public void setAllOffices(AllOffices mAllOffices) {
        this.mAllOffices = mAllOffices;
    }

    /**
     * A non-null array is copied with Arrays.copyOf, so later changes to the caller's array do not
     * show here. The copy is shallow, so the elements themselves are shared. Passing null clears
     * the field.
     */
    public void setAnnualSummary(AnnualSummary[] mAnnualSummary) {
        if (mAnnualSummary != null) {
            this.mAnnualSummary = Arrays.copyOf(mAnnualSummary, mAnnualSummary.length);
        } else if (mAnnualSummary == null) {
            this.mAnnualSummary = mAnnualSummary;
        }

    }

    public void setAssetClasses(ArrayList<AssetClass> assetClasses) {
        this.assetClasses = assetClasses;
    }

    public void setBrokerage(BrokerageSummary mBrokerage) {
        this.mBrokerage = mBrokerage;
    }

    public void setCSRFToken(String mCSRFToken) {
        this.mCSRFToken = mCSRFToken;
    }

    public void setCalendarCurrentDate(String calendarCurrentDate) {
        this.calendarCurrentDate = calendarCurrentDate;
    }

    public void setCommunications(Communications mCommunications) {
        this.mCommunications = mCommunications;
    }

    public void setCommunicationsAllMessages(CommunicationsAllMessages mCommunicationsAllMessages) {
        this.mCommunicationsAllMessages = mCommunicationsAllMessages;
    }

    public void setContactDetails(ContactDetailsContract contactDetails) {
        this.contactDetails = contactDetails;
    }

    /**
     * Copies the given cookies into the handler's cookie store and attaches that store to the HTTP client.
     *
     * @param cookieStore2 the cookies to copy
     */
    public void setCookieStore(CookieStore cookieStore2) {
        // Merges the given cookies into the existing store rather than replacing it, creating a
        // TiaaCookieStore when none exists. A LastLoginTimestamp cookie also sets lastLogin. If
        // the field holds a store of another type, the cookies are not added. A handler over the
        // store is attached to the client even when cookieStore2 is null.
        CookieStore newCookieStore = cookieStore2;
        if (newCookieStore != null) {

            List<HttpCookie> cookies = newCookieStore.getCookies();

            for (HttpCookie c : cookies) {

                if (c.getName().equalsIgnoreCase("LastLoginTimestamp")) {
                    lastLogin = c.getValue();
                }

                if (cookieStore == null) {
                    cookieStore = new TiaaCookieStore();
                }

                if (cookieStore instanceof TiaaCookieStore) {
                    ((TiaaCookieStore) cookieStore).addCookie(c);
                }
            }

        }

        getHTTPClient().setCookieHandler(getCookieHandler(cookieStore));

    }

    public void setCredentials(ArrayList<Credential> mCredentials) {
        this.mCredentials = mCredentials;
    }

    public void setCurrentOffice(OfficeCity.Office mCurrentOffice) {
        this.mCurrentOffice = mCurrentOffice;
    }

    public void setCurrentPlan(MFAccount mCurrentPlan) {
        this.mCurrentPlan = mCurrentPlan;
    }

    public void setDepositAccount(DepositAccount mDepositAccount) {
        this.mDepositAccount = mDepositAccount;
    }

    public void setExternal(External mExternal) {
        this.mExternal = mExternal;
    }

    public void setFindAdvisorList(ArrayList<FindMyAdvisor> findAdvisorList) {
        this.mFindAdvisorList = findAdvisorList;
    }

    public void setFund(Fund mFund) {
        this.mFund = mFund;
    }

    /**
     * Loads the configs only once. Later calls keep the first value, and Reset does not clear it.
     */
    public void setGlobalConfigs() {
        if (mGlobalConfigs == null) {
            mGlobalConfigs = GlobalConfigs.get();
        }
    }

    public void setHoldingProducts(HoldingProducts products) {
        this.holdingProducts = products;
    }

    public void setImmediateAnnuity(IA mImmediateAnnuity) {
        this.mImmediateAnnuity = mImmediateAnnuity;
    }

    public void setImmediateAnnuityContract(IAContract mImmediateAnnuityContract) {
        this.mImmediateAnnuityContract = mImmediateAnnuityContract;
    }

    public void setLifeInsurance(Li mLifeInsurance) {
        this.mLifeInsurance = mLifeInsurance;
    }

    public void setMODNews(ArrayList<InsightNews> mMODNewsList) {
        this.mMODNews = mMODNewsList;
    }

    public void setMfPendingHistoryCache(HashMap<String, MutualFundPendingHistoryContainer> mfPendingHistoryCache) {
        this.mfPendingHistoryCache = mfPendingHistoryCache;
    }

    public void setMutualFund(MutualFund mMutualFund) {
        this.mMutualFund = mMutualFund;
    }

    public void setNotifications(HashMap<CommunicationsType, String> mNotifications) {
        this.mNotifications = mNotifications;
    }

    public void setParticipantInfo(ParticipantInfo mParticipantInfo) {
        this.mParticipantInfo = mParticipantInfo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Deprecated
    public void setPerformance(Performance mPerformance) {
        this.mPerformancePRR = mPerformance;
    }

    public void setPerformance(PerformanceContract mPerformance) {
        this.mPerformance = mPerformance;
    }

    /**
     * The PIN is static, so setting it through any caller changes it for all header and path
     * builders.
     */
    public void setPin(String pin) {
        TiaaCrefDataHandler.sPin = pin;

        // For crashlytics tracking
        Crashlytics.setUserIdentifier(sPin);
    }

    public void setPlanLevelRetPlans(ArrayList<PlanLevelRetPlan> mPlanLevelRetPlans) {
        this.mPlanLevelRetPlans = mPlanLevelRetPlans;
    }

    /**
     * Also takes the participant info from the products. A null argument clears the products but
     * keeps the earlier participant info.
     */
    public void setProducts(Products mProducts) {
        this.mProducts = mProducts;
        if (mProducts != null) {
            setParticipantInfo(mProducts.getParticipantInfo());
        }
    }

    /**
     * A non-null array is copied with Arrays.copyOf, so the field does not share the caller's
     * array. The copy is shallow.
     */
    public void setQuarterly(QuarterPRRDetail[] mQuarterly) {
        if (mQuarterly != null) {
            this.mQuarterly = Arrays.copyOf(mQuarterly, mQuarterly.length);
        } else if (this.mQuarterly == null) {
            this.mQuarterly = mQuarterly;
        }

    }

    public void setRHSP(RHSP mRHSP) {
        this.mRHSP = mRHSP;
    }

    public void setRHSPPlan(RHSPPlan mRHSPPlan) {
        this.mRHSPPlan = mRHSPPlan;
    }

    public void setRacfID(String mRacfID) {
        TiaaCrefDataHandler.sRacfID = mRacfID;
    }

    public void setRecentTransactions(RecentTransactions txns) {
        this.mRecentTransactions = txns;
    }

    public void setRegistrationAccessContract(RegistrationAccessContract contract) {
        this.mRegistrationAccessContract = contract;
    }

    public void setRegistrationQuestionsContract(RegistrationQuestionsContract contract) {
        this.mRegistrationQuestionsContract = contract;
    }

    public void setRegistrationSubmitDetailsContract(RegistrationSubmitDetailsContract contract) {
        this.mRegistrationSubmitDetailsContract = contract;
    }

    public void setRetirement(Retirement mRetirement) {
        this.mRetirement = mRetirement;
    }

    public void setRetirementContract(RetirementContract mRetirementC) {
        this.mRetirementContract = mRetirementC;
    }

    public void setTIAAFunds(TIAAFunds mTIAAFunds) {
        this.mTIAAFunds = mTIAAFunds;
    }

    public void setTempExternalAcc(ArrayList<ExternalAccount> regExternalAcc) {
        tempExternalAcc = regExternalAcc;
    }

    public void setTouchShowed(boolean bool) {
        touchShowed = bool;
    }

    public void setTransactionHistory(TransactionHistory mTransactHist) {
        mTransactionHistory = mTransactHist;
    }

    public void setTrust(Trust mTrust) {
        this.mTrust = mTrust;
    }

    /**
     * Replaces the tiaa_dc cookie of the client's cookie store with the configured data center cookie.
     *
     * @param okHttpClient the client that receives the updated cookie handler
     */
    public void setUpDataCenterCookie(OkHttpClient okHttpClient) {
        // Reads the store behind the client's current handler and passes it, with the configured
        // data center cookie, to replaceDataCenterCookie. Nothing happens when getDataCenterCookie
        // returns null.
        java.net.CookieManager cookMan = (java.net.CookieManager) httpClient.getCookieHandler();

        CookieStore cookieStore = cookMan.getCookieStore();

        HttpCookie newTIAADCCookie = getDataCenterCookie();

        if (newTIAADCCookie != null) {
            replaceDataCenterCookie(cookieStore, newTIAADCCookie, okHttpClient);
        }

    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public void setViewBy(RetirementSummaryAdapter.ViewBy viewBy) {
        this.mViewBy = viewBy;
    }

    public void setWatchListData(WorldMarkets watchListData) {
        this.watchListData = watchListData;
    }

    public void setWeeklyNews(ArrayList<InsightNews> mWeeklyNews) {
        this.mWeeklyNews = mWeeklyNews;
    }

    public void setWorldMarkets(WorldMarkets worldMarkets) {
        this.worldMarkets = worldMarkets;
    }

    /**
     * A non-null array is copied with Arrays.copyOf, so the field does not share the caller's
     * array. The copy is shallow, and null clears the field.
     */
    public void setmFinvestment(MFAccInvestment[] mFinvestment) {
        if (mFinvestment == null) {
            this.mFinvestment = null;
        } else {
            this.mFinvestment = Arrays.copyOf(mFinvestment, mFinvestment.length);
        }
    }
}
