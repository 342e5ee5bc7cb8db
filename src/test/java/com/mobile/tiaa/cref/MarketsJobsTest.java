/*
 * Drives the markets, watchlist, home-screen widget, watch and insights flows from a fresh launch,
 * and checks what the screens show along with how often each request reached the rule's server.
 * Every test starts in startTheApp, which waits for the start's own fund list and empties the
 * watchlist, because the data handler singleton outlives a test. Small helpers (drawer, tap,
 * search, add, row, check) move through screens and let the main looper run. The widget helpers
 * act as the host: they build the RemoteViewsFactory, inflate its rows and forward recorded
 * broadcasts to WatchlistProvider. Watch records what the wear service would send.
 */
package com.mobile.tiaa.cref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService.RemoteViewsFactory;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.MessageEvent;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.FundTracker.FundDetailFragment;
import com.mobile.tiaa.cref.fragments.FundTracker.FundExploreFragment;
import com.mobile.tiaa.cref.fragments.FundTracker.MarketResearchFragment;
import com.mobile.tiaa.cref.fragments.Insights.InsightNewsDetailFragment;
import com.mobile.tiaa.cref.fragments.Insights.InsightWeeklyUpdateDetailFragment;
import com.mobile.tiaa.cref.fragments.Insights.InsightsNewsFragment;
import com.mobile.tiaa.cref.fragments.Landing.LandingFragment;
import com.mobile.tiaa.cref.fragments.Login.LowRiskLoginFragment;
import com.mobile.tiaa.cref.model.TIAAFund;
import com.mobile.tiaa.cref.model.WorldMarkets;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.utils.WatchlistUtil;
import com.mobile.tiaa.cref.wear.WearDataService;
import com.mobile.tiaa.cref.widget.WatchListWidgetService;
import com.mobile.tiaa.cref.widget.WatchlistProvider;

import example.company.services.ServicesRule;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Markets, watchlist, home-screen widget, wear and insights, each run from the app's start
 * against the stand-in for the company's services.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketsJobsTest {

    /**
     * The rule's server keeps every request, and requested counts over that record, so the counts
     * cover the whole test from launch onward.
     */
    @Rule
    public final ServicesRule services = new AppDriver.Services();

    private AppDriver app;

    @Before
    public void startTheApp() {
        // Every later wait and click in the test goes through this driver.
        app = AppDriver.launch();
        // The fund list this start fetches (one an earlier test left is no sign that it came).
        app.until(() -> requested("/modexternalization.csv") > 0 && TiaaCrefDataHandler.getInstance().getTIAAFunds() != null);
        // Each test starts with empty preferences; the watchlist's in-memory copy follows them.
        WatchlistUtil.removeAllFromWatchlist(app.activity);
    }

    @Test
    public void marketResearchFromTheSignInScreenAndTheDrawer() {
        // The sign-in screen's market research tab is the first way in; the three funds are the
        // default watchlist.
        app.click(R.id.login_layout_market_research_tab);
        watchlistShown(3);
        assertTrue(app.shows("Large Cap 500"));
        assertTrue(app.shows("Japan 225"));
        // row scrolls the list until this text is laid out, so a fund below the fold still counts.
        assertNotNull(row("Company Bond Fund - CXBDX"));
        app.back();
        // Waits until the screen is no longer market research, so the drawer opens on the screen
        // left behind.
        app.until(() -> !(app.screen() instanceof MarketResearchFragment));

        drawer("Markets");
        tap("Market research");
        watchlistShown(3);
        // Exactly two world-markets requests: one for each of the two openings of market research.
        assertTrue(requested("/Markets/WorldMarkets") == 2);
        // Each opening asks for fund profiles, so there are at least two; more are allowed.
        assertTrue(requested("/Investment/Profile?symbol=") >= 2);
    }

    @Test
    public void aWatchlistFundTheServiceDoesNotKnowShowsTheError() throws Exception {
        // A returning participant (no default funds) whose one watchlist fund the market data no longer knows.
        WatchlistUtil.checkFirstTimeUser(app.activity);
        // Starts from a real fund so the copy has every field the app reads; only the tickers
        // change.
        TIAAFund known = TiaaCrefDataHandler.getInstance().getTIAAFunds().getFundByTicker("CXEIX");
        JSONObject retired = new JSONObject(known.toJSON()).put("ticker_symbol", "CXNEW").put("external_ticker_symbol", "CXNEW");
        // The copy goes in under a ticker the services do not know.
        WatchlistUtil.addItemToWatchlist(new TIAAFund(retired), app.activity, false);

        app.click(R.id.login_layout_market_research_tab);
        app.untilScreen(MarketResearchFragment.class);
        app.untilShows("Unexpected error has occurred");
        // The error shows after a single profile request for the unknown ticker.
        assertEquals(1, requested("/Investment/Profile?symbol=CXNEW"));
    }

    @Test
    public void exploreFundsSearchesTheFundList() {
        drawer("Markets");
        tap("Explore investments");
        app.untilScreen(FundExploreFragment.class);
        app.until(() -> list().getAdapter() != null);
        // The configuration names a fund list newer than the app has seen, so it is fetched.
        assertEquals(1, requested("/modexternalization.csv"));
        // 17 is the number of funds in the list the server hands out.
        assertEquals(17, list().getAdapter().getItemCount());

        search("bond");
        assertTrue(app.shows("Company Bond Fund CXBDX"));
        // Among the 17, only two names match "bond".
        assertEquals(2, list().getAdapter().getItemCount());
        search("account");
        assertTrue(app.shows("Company Stock Account CXSTK"));
        assertTrue(app.shows("Company Growth Account CXGRW"));
        search("zzz");
        // A search with no match leaves the adapter in place with zero items; it does not clear
        // it.
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void aFundsDetailShowsProfilePerformanceMorningstarAndRisk() {
        drawer("Markets");
        tap("Explore investments");
        app.untilScreen(FundExploreFragment.class);
        app.until(() -> list().getAdapter() != null);
        search("bond");
        tap("Company Bond Fund CXBDX");
        app.untilScreen(FundDetailFragment.class);
        // The date range holds " - " only once its dates are filled in, so the wait ends after the
        // history request, not at the bare layout.
        app.until(() -> app.shows("Performance vs. benchmark")
                && ((TextView) app.view(R.id.fund_balance_history_date_range)).getText().toString().contains(" - "));
        assertTrue(app.shows("Company Bond Fund"));
        assertTrue(app.shows("52 Week Range"));
        // The label's grandparent is the card that holds both the label and the low date, so the
        // date is read from the same card.
        TextView lowDate = ((View) AppDriver.withText(app.top(), "52 Week Range").getParent().getParent()).findViewById(R.id.mindate);
        // Expects two digits, two digits and four digits, separated by slashes.
        assertTrue(lowDate.getText().toString(), lowDate.getText().toString().matches("\\d\\d/\\d\\d/\\d{4}"));
        assertTrue(app.shows("30-Day Sec Yield"));
        // The Morningstar and benchmark cards fill in as their own requests come back.
        app.untilShows("Intermediate Core Bond");
        app.untilShows("US Aggregate Bond Index");
        assertTrue(app.shows("Out of 843 funds"));
        ((ViewPager) app.view(R.id.funds_view_pagers)).setCurrentItem(2, false);
        // Page index 2 of the detail pager is the risk card.
        app.untilShows("Based on standard deviation");
        // The trailing space in the last path works with requested, which appends a space to each
        // request. "...symbol=CXBDX" plus a space contains "CXBDX ", but "...CXBDX&quarterly=True"
        // plus a space does not, so that entry counts only the plain benchmark request.
        for (String path : new String[] {"/Investment/Profile?symbol=CXBDX", "/Investment/NavData?", "/Investment/Morningstar?",
                "/Investment/Risk?", "/BenchmarkPerformance?symbol=CXBDX&quarterly=True", "/BenchmarkPerformance?symbol=CXBDX "}) {
            // Each of the six requests must be made exactly once. A second count would mean a card
            // asked twice.
            assertEquals(path, 1, requested(path));
        }
    }

    @Test
    public void aFundListFetchedOnOpeningExploreStaysAfterAFundsDetail() {
        // Explore opened before the start's fund list came back fetches the list itself.
        TiaaCrefDataHandler.getInstance().setTIAAFunds(null);
        // With the handler's fund list cleared, explore has nothing cached to show and must fetch
        // it.
        drawer("Markets");
        tap("Explore investments");
        app.untilScreen(FundExploreFragment.class);
        app.until(() -> list().getAdapter() != null);
        search("bond");
        tap("Company Bond Fund CXBDX");
        app.untilScreen(FundDetailFragment.class);
        // Going back must show the same list again, without waiting for another fetch.
        app.back();
        app.untilScreen(FundExploreFragment.class);
        app.until(() -> list().getAdapter() != null);
    }

    @Test
    public void fundsAddedAndRemovedRefreshTheWidget() {
        // Built first, so the count below starts from the three default funds.
        RemoteViewsFactory widget = widgetRows(3);

        drawer("Markets");
        tap("Explore investments");
        app.untilScreen(FundExploreFragment.class);
        app.until(() -> list().getAdapter() != null);
        add("real estate account", "Company Real Estate Account CXREA");
        add("stock", "Company Stock Account CXSTK");
        // One REFRESH_FROM_APP broadcast per added fund. Forwarding them to the provider, as the
        // system would, is what makes the widget's data change.
        assertEquals(2, toWidget(WatchlistProvider.REFRESH_FROM_APP));
        // count calls onDataSetChanged first, so the rows follow the handler's current watchlist:
        // 3 + 2 = 5.
        app.until(() -> count(widget) == 5);

        drawer("Markets");
        tap("Market research");
        watchlistShown(5);
        // Remove mode shows a radio button on each row; check ticks the two added funds.
        app.click(R.id.remove_layout_button);
        settle();
        check("Company Real Estate Account - CXREA");
        check("Company Stock Account - CXSTK");
        app.click(R.id.removebutton);
        settle();
        app.until(() -> "2 funds removed from your watchlist".equals(ShadowToast.getTextOfLatestToast()));
        // Removing both funds at once sends a single REFRESH_ACTION, and toWidget has already
        // cleared the earlier broadcasts.
        assertEquals(1, toWidget(WatchlistProvider.REFRESH_ACTION));
        assertEquals(3, count(widget));
        // The first row no longer carries the removed real estate account's ticker.
        assertFalse(rowText(widget, 0).contains("CXREA"));
    }

    @Test
    public void theWidgetShowsTheWatchlistAndOpensTheApp() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app.activity);
        // The shadow manager inflates the provider's layout for a new widget id, and getViewFor
        // hands back that view.
        int id = shadowOf(manager).createWidget(WatchlistProvider.class, R.layout.widget_layout);
        View widget = shadowOf(manager).getViewFor(id);
        RemoteViewsFactory factory = widgetRows(3);
        // Row index 1 of the default watchlist is the equity index fund.
        assertTrue(rowText(factory, 1).contains("Company Equity Index Fund - CXEIX"));

        // The host lists the rows under the provider's click template.
        ListView list = widget.findViewById(R.id.weather_list);
        // Rows are made once and kept, so the adapter below returns the same views the click later
        // finds.
        final View[] rows = new View[factory.getCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = hostRow(factory, i, list);
        }
        // A plain adapter over the prepared rows stands in for the host's collection adapter.
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return rows.length; }
            public Object getItem(int i) { return rows[i]; }
            public long getItemId(int i) { return i; }
            public View getView(int i, View convert, ViewGroup parent) { return rows[i]; }
        });
        // Measuring and laying out at 480x800 makes the list create its children, so getChildAt(1)
        // is not null for the click.
        widget.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, 480, 800);
        // Clicking the second row merges the row's fill-in intent with the provider's template,
        // which starts MainActivity.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Robolectric only records activity starts, so the recorded intent is delivered to the
        // running activity by hand.
        app.activity.onNewIntent(startedMainActivity());
        app.untilScreen(FundDetailFragment.class);
        app.untilShows("Company Equity Index Fund");

        // The add button starts MainActivity as well; this time the screen reached is explore.
        widget.findViewById(R.id.fab_add).performClick();
        app.activity.onNewIntent(startedMainActivity());
        app.untilScreen(FundExploreFragment.class);

        // The profile count is read before the refresh, so the wait below ends only on new
        // requests.
        int fetched = requested("/Investment/Profile?symbol=");
        widget.findViewById(R.id.fab_refresh).performClick();
        // The refresh button sends one REFRESH_FROM_APP broadcast, and forwarding it makes the app
        // fetch quotes again.
        assertEquals(1, toWidget(WatchlistProvider.REFRESH_FROM_APP));
        app.until(() -> requested("/Investment/Profile?symbol=") > fetched);
    }

    @Test
    public void theWatchGetsTheMiniSummaryAfterASignIn() {
        // Robolectric builds and creates the service, and the overrides in Watch take the place of
        // the Play services client and the sending.
        Watch watch = Robolectric.buildService(Watch.class).create().get();
        watch.onMessageReceived(new ToPhone());
        // Before any sign-in there is no token, so the only reply is the error path with
        // "notoken".
        assertEquals("[/Wear/error notoken]", watch.sent.toString());

        // The username is typed only after the configs have loaded.
        app.until(() -> app.activity.hasCompletedLoadingConfigs());
        app.type(R.id.login_username_tiaa_form_field, "jdoe2024").click(R.id.login_button);
        app.untilScreen(LowRiskLoginFragment.class);
        app.type(R.id.login_password_tiaa_form_field, "Harbor#2024").click(R.id.login_button);
        app.untilScreen(LandingFragment.class);
        // The token the sign-in fetches (the app reads a missing one as "").
        app.until(() -> !Utils.getToken(app.activity).isEmpty());

        watch.onMessageReceived(new ToPhone());
        // A second message from the watch, once there is a token, gives a second reply.
        app.until(() -> watch.sent.size() == 2);
        // The reply now goes to "/Wear" with a payload beginning "{" in place of the error path.
        assertTrue(watch.sent.get(1), watch.sent.get(1).startsWith("/Wear {"));
    }

    @Test
    public void insightsNewsArticlesAndWeeklyUpdates() {
        app.click(R.id.education_tools_layout);
        app.untilScreen(InsightsNewsFragment.class);
        app.untilShows("Treasury yields slip as job growth slows");
        assertTrue(app.shows("Stocks open higher on upbeat earnings"));

        // Opens the second headline; the detail then pages through neighbouring articles with the
        // arrows.
        tap("Stocks open higher on upbeat earnings");
        app.untilScreen(InsightNewsDetailFragment.class);
        app.untilShows("Bond prices were little changed.");
        app.click(R.id.insights_right_arrow);
        app.untilShows("A softer hiring report pulled Treasury yields lower");
        app.click(R.id.insights_left_arrow);
        app.untilShows("Large-cap shares rose in early trading");
        // The three article views in the detail cost two article requests in all.
        assertEquals(2, requested("/Markets/NewsArticle?"));

        app.back();
        app.untilScreen(InsightsNewsFragment.class);
        ((ViewPager) app.view(R.id.pducts_view_pagers)).setCurrentItem(1, false);
        // Page index 1 of the insights pager lists the weekly updates.
        app.untilShows("Bond yields ease after central bank meeting");
        tap("Bond yields ease after central bank meeting");
        app.untilScreen(InsightWeeklyUpdateDetailFragment.class);
        // The weekly update detail is a WebView, and the shadow keeps the last URL it was asked to
        // load.
        String page = shadowOf((WebView) app.view(R.id.news_detail_webview)).getLastLoadedUrl();
        assertTrue(page, page.endsWith("/mobile/weekly/W2024-18.html"));
    }

    // --- the screens

    private int requested(String part) {
        // Counts the recorded requests that contain the part, so repeats count separately.
        int n = 0;
        for (String request : services.server().requests()) {
            // The appended space lets a part ending in " " match only at the very end of a
            // request, as the benchmark check uses.
            if ((request + " ").contains(part)) {
                n++;
            }
        }
        return n;
    }

    private RecyclerView list() {
        // Reads the recycler from whichever screen is current, so it follows navigation. The
        // adapter may still be null while the screen loads.
        return app.screen().getView().findViewById(R.id.generic_recycler_view);
    }

    private void watchlistShown(int funds) {
        // Waits for the screen and then for the exact fund count, since the adapter is filled only
        // after the requests return.
        app.untilScreen(MarketResearchFragment.class);
        app.until(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == funds);
    }

    private void drawer(String item) {
        ((DrawerLayout) app.activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        tap(item);
    }

    /** Clicks the shown text, or the row holding it, as a finger would. */
    private void tap(String text) {
        // The first view under the top view showing this text. The assertion names the current
        // screen when the text is missing.
        View view = AppDriver.withText(app.top(), text);
        assertNotNull("no " + text + " on " + app.screen(), view);
        // Text views usually have no listener of their own, so the climb stops at the first
        // ancestor that handles clicks, such as a list row.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs what the click posted to the main thread before the caller looks again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void search(String text) {
        // Idling after typing lets the explore filter apply before the adapter count is read.
        app.type(R.id.funds_explore_search, text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void add(String query, String fund) {
        search(query);
        ((View) AppDriver.withText(app.top(), fund).getParent()).findViewById(R.id.explore_fund_add_button).performClick();
        settle();
        // The add is taken as done when the fund's name is no longer shown in explore.
        app.until(() -> AppDriver.withText(app.top(), fund) == null);
    }

    /** The list row holding this text, scrolled into view. */
    private View row(String text) {
        // Scrolls one position at a time, with animations settled, until the text is laid out or
        // the list runs out. If it never shows, the final lookup is null and getParent throws.
        for (int i = 0; AppDriver.withText(app.top(), text) == null && i < list().getAdapter().getItemCount(); i++) {
            list().scrollToPosition(i);
            settle();
        }
        return (View) AppDriver.withText(app.top(), text).getParent();
    }

    private void check(String fund) {
        // Each row in remove mode carries its own radio button; clicking it ticks that fund.
        row(fund).findViewById(R.id.radioButton).performClick();
        settle();
    }

    /** Lets the screen's animations run to their end. */
    private static void settle() {
        // One second of main looper time covers the list and dialog animations these screens run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // --- the home-screen widget, as its host calls it

    /** The widget's rows once the quotes its start fetches have come (not those an earlier test left). */
    private RemoteViewsFactory widgetRows(int funds) {
        // Robolectric sets up the widget service, and an empty intent is enough to get its
        // factory.
        RemoteViewsFactory factory = Robolectric.setupService(WatchListWidgetService.class).onGetViewFactory(new Intent());
        // The handler's watchlist object is captured before onCreate. The wait accepts only a
        // different object, so quotes left by an earlier test cannot satisfy it.
        WorldMarkets before = TiaaCrefDataHandler.getInstance().getWatchListData();
        factory.onCreate();
        app.until(() -> TiaaCrefDataHandler.getInstance().getWatchListData() != before && count(factory) == funds);
        return factory;
    }

    private static int count(RemoteViewsFactory factory) {
        // Before reading the count, the factory is told to reload, as a host would be, so the
        // count reflects the handler's current data.
        factory.onDataSetChanged();
        return factory.getCount();
    }

    private View hostRow(RemoteViewsFactory factory, int position, ViewGroup list) {
        RemoteViews row = factory.getViewAt(position);
        // RemoteViews marks a row as a collection child through a non-public flag, which is read
        // and set here by reflection.
        int collectionChild = ReflectionHelpers.getStaticField(RemoteViews.class, "FLAG_WIDGET_IS_COLLECTION_CHILD");
        // With the flag set, the row's click fill-ins work together with the provider's template,
        // as they do on a real home screen.
        ReflectionHelpers.callInstanceMethod(row, "addFlags", ReflectionHelpers.ClassParameter.from(int.class, collectionChild));
        // Inflated with the list as parent, so the row gets list layout params.
        return row.apply(app.activity.getApplicationContext(), list);
    }

    private String rowText(RemoteViewsFactory factory, int position) {
        // Inflated with no parent; only the price text of the row is read.
        View row = factory.getViewAt(position).apply(app.activity.getApplicationContext(), null);
        return ((TextView) row.findViewById(R.id.price_info)).getText().toString();
    }

    /** Hands the app's broadcasts for the widget to its provider, as the system does; returns how many had the action. */
    private int toWidget(String action) {
        Context context = app.activity.getApplicationContext();
        int n = 0;
        // Only broadcasts addressed to WatchlistProvider with this action are delivered and
        // counted.
        for (Intent intent : shadowOf(app.activity.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction()) && WatchlistProvider.class.getName().equals(intent.getComponent().getClassName())) {
                new WatchlistProvider().onReceive(context, intent);
                n++;
            }
        }
        // Every recorded broadcast is cleared, matching or not, so the next call counts only what
        // came after.
        shadowOf(app.activity.getApplication()).clearBroadcastIntents();
        return n;
    }

    private Intent startedMainActivity() {
        Intent intent;
        // Takes recorded starts in order and drops any that are not MainActivity, such as starts
        // made earlier in the test.
        while ((intent = shadowOf(app.activity.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && MainActivity.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        // No recorded start of MainActivity fails the test here rather than in a later wait.
        throw new AssertionError("MainActivity was not started");
    }

    // --- the watch: Play services' node API is not there, so what the service sends is kept

    public static class Watch extends WearDataService {
        /**
         * Each entry is the path, a space and the data, in the order sent.
         */
        final List<String> sent = new ArrayList<String>();

        @Override
        public void connectGoogleApis() {
            // Replaces the Play services connection with a client that is always connected, so the
            // service goes on to its send step.
            mApiClient = new ConnectedClient();
        }

        @Override
        protected void sendMessage(String path, String data) {
            // Nothing leaves the process; the test reads the list instead.
            sent.add(path + " " + data);
        }
    }

    /**
     * A message from the watch on the "/Mobile" path with an empty body, always with request id 1.
     */
    private static class ToPhone implements MessageEvent {
        public int getRequestId() { return 1; }
        public String getPath() { return "/Mobile"; }
        public byte[] getData() { return new byte[0]; }
        public String getSourceNodeId() { return "watch"; }
    }

    /**
     * Reports itself connected with success for every API. All other calls do nothing, and
     * clearDefaultAccountAndReconnect returns null.
     */
    private static class ConnectedClient extends GoogleApiClient {
        public boolean hasConnectedApi(Api<?> api) { return true; }
        public ConnectionResult getConnectionResult(Api<?> api) { return ConnectionResult.RESULT_SUCCESS; }
        public void connect() { }
        public ConnectionResult blockingConnect() { return ConnectionResult.RESULT_SUCCESS; }
        public ConnectionResult blockingConnect(long time, TimeUnit unit) { return ConnectionResult.RESULT_SUCCESS; }
        public void disconnect() { }
        public void reconnect() { }
        public PendingResult<Status> clearDefaultAccountAndReconnect() { return null; }
        public void stopAutoManage(androidx.fragment.app.FragmentActivity activity) { }
        public boolean isConnected() { return true; }
        public boolean isConnecting() { return false; }
        public void registerConnectionCallbacks(ConnectionCallbacks callbacks) { }
        public boolean isConnectionCallbacksRegistered(ConnectionCallbacks callbacks) { return false; }
        public void unregisterConnectionCallbacks(ConnectionCallbacks callbacks) { }
        public void registerConnectionFailedListener(OnConnectionFailedListener listener) { }
        public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) { return false; }
        public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) { }
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
    }
}
