/*
 * Drives the home-screen watchlist widget. buildLayout binds each instance's list to
 * WatchListWidgetService and wires refresh and add buttons, and onUpdate adds a template that
 * opens MainActivity when a row is tapped. onReceive handles three custom actions before passing
 * the broadcast on to AppWidgetProvider: REFRESH_ACTION posts a list refresh to a static worker
 * thread, CLICK_ACTION shows the tapped ticker, and REFRESH_FROM_APP rebuilds the ticker list and
 * starts a GET_WATCHLIST_DATA request whose result is cached in TiaaCrefDataHandler before every
 * widget list reloads. While isTesting is set, onReceive does nothing and buildLayout returns
 * null.
 */
package com.mobile.tiaa.cref.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.business.TiaaCrefEvent;
import com.mobile.tiaa.cref.business.TiaaCrefRunner;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.GlobalConfigs;
import com.mobile.tiaa.cref.model.TIAAFund;
import com.mobile.tiaa.cref.model.TIAAFunds;
import com.mobile.tiaa.cref.model.WorldMarkets;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.WatchlistUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WatchlistProvider extends AppWidgetProvider implements EventCallbackListener {
    public static final String REFRESH_ACTION = "com.mobile.tiaa.cref.watchlistwidget.REFRESH";
    public static final String CLICK_ACTION = "com.mobile.tiaa.cref.watchlistwidget.CLICK";
    public static final String REFRESH_FROM_APP = "com.mobile.tiaa.cref.watchlistwidget.REFRESHFROMAPP";
    public static final String EXTRA_TICKER_ID = "com.mobile.tiaa.cref.watchlistwidget.tickerID";
    public static final String EXTRA_START_EXPLORE = "com.mobile.tiaa.cref.watchlistwidget.fundexplore";
    /**
     * Handler on one HandlerThread, created by the first instance and shared by every later one,
     * so refresh work runs off the broadcast thread in posting order.
     */
    private static Handler sWorkerQueue;
    private static boolean isTesting = false;
    /**
     * Set from the widget's minimum height in onAppWidgetOptionsChanged and handed to buildLayout;
     * starts true.
     */
    private boolean mIsLargeLayout = true;
    /**
     * Context of the latest broadcast, set in onReceive and used later by the worker Runnable and
     * by onReceiveEventCallback.
     */
    Context ctx;
    public WatchlistProvider() {
        // start the worker thread
        if (isTesting) {
            return;
        }
        // The first construction starts the thread; later instances reuse the static handler.
        if (sWorkerQueue == null) {
            HandlerThread sWorkerThread = new HandlerThread("Watchlist-worker");
            sWorkerThread.start();
            sWorkerQueue = new Handler(sWorkerThread.getLooper());
        }
    }

    public static void setIsTesting(boolean isTesting) {
        WatchlistProvider.isTesting = isTesting;
    }

    @Override
    public void onUpdate(Context context,
                         AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // Each id gets its own layout, since buildLayout puts the id into the service intent.
        final int N = appWidgetIds.length;
        for (int i=0; i<N; i++) {
            int appWidgetId = appWidgetIds[i];
            RemoteViews rv = this.buildLayout(context, appWidgetId, mIsLargeLayout);
            // Create an Intent to launch MainActivity
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 with FLAG_UPDATE_CURRENT; the row fill-in intents from
            // StackRemoteViewsFactory complete this template, so a row tap starts MainActivity
            // with that row's ticker extra.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setPendingIntentTemplate(R.id.weather_list,
                    pendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        }
        super.onUpdate(context,appWidgetManager,appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {

    }
    @Override
    public void onReceive(final Context ctx, Intent intent) {
        // With no worker queue, or while testing, the broadcast is dropped before super.onReceive,
        // so even the standard update and options callbacks do not run.
        if (sWorkerQueue != null && !isTesting) {
            this.ctx = ctx;
        } else {
            return;
        }
        final String action = intent.getAction();
        Logger.e("Action",action);
        if (action.equals(REFRESH_ACTION)) {
            // BroadcastReceivers have a limited amount of time to do work, so
            // the update of the data is triggered from another thread.
            sWorkerQueue.removeMessages(0);
            // removeMessages(0) above drops queued messages whose what is 0, the value posted
            // Runnables carry, so a burst of refreshes leaves one pending notify. The Runnable
            // tells every widget instance to reload, which reaches
            // StackRemoteViewsFactory.onDataSetChanged.
            sWorkerQueue.post(new Runnable() {
                @Override
                public void run() {
                    AppWidgetManager mgr = AppWidgetManager.getInstance(ctx);
                    ComponentName cn = new ComponentName(ctx, WatchlistProvider.class);
                    mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(cn), R.id.weather_list);
                }
            });
        } else if (action.equals(CLICK_ACTION)) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            String symblo = intent.getStringExtra(EXTRA_TICKER_ID);
            Toast.makeText(ctx,symblo, Toast.LENGTH_SHORT).show();
        } else if (action.equals(REFRESH_FROM_APP)) {
            Logger.e("Refresh","com.mobile.tiaa.cref.watchlistwidget.REFRESHFROMAPP");
            String issueids= "";
            try{
                //Check for First Time user
                if (WatchlistUtil.checkFirstTimeUser(this.ctx)) {
					 /* Default watchlist object holder*/

                    ArrayList<TIAAFund> defaultWatchlistElement = TiaaCrefDataHandler.getInstance().getGlobalConfigs().getDefaultWatchlist();
                    // Defaults are written only for a first-time user and only when global configs
                    // supply at least one.
                    if (defaultWatchlistElement != null && !defaultWatchlistElement.isEmpty()) {
						/* TIAA-CREF Funds object holder holding all the values*/
                        TIAAFunds tiaaFunds = TiaaCrefDataHandler.getInstance().getTIAAFunds();
                        WatchlistUtil.populateDefaultElements(this.ctx, defaultWatchlistElement,tiaaFunds);
                    }//Pre populate the value
                } // use the same flow and the default items will populated now

                //Read the stored watchlist
                issueids="";
                boolean isFirstItem = true;
                Map<String, TIAAFund> tiaaFundItems = WatchlistUtil.retrieveAllWatchlist(this.ctx);
                HashMap<String, String> issueIDTickerID = new HashMap<String, String>();
                if(tiaaFundItems!=null) {
                    // Tickers join in the map's iteration order: A, B, C become "A,B,C".
                    for (Map.Entry<String, TIAAFund> entry : tiaaFundItems.entrySet()) {
                        if (isFirstItem) {
                            issueids = entry.getValue().getTickerSymbol().toString();
                            issueIDTickerID.put(entry.getValue().getTickerSymbol().toString(), entry.getValue().getTickerSymbol().toString());
                            isFirstItem = false;
                        } else {
                            issueIDTickerID.put(entry.getValue().getTickerSymbol().toString(), entry.getValue().getTickerSymbol().toString());
                            issueids += ("," + entry.getValue().getTickerSymbol());
                        }
                    }
                }
                // No stored tickers throws into the catch, so nothing is fetched and only a log
                // line is written.
                if(issueids!=null&&issueids.length() == 0){
                    throw new Exception();
                }
                Logger.e("issueids",issueids);

                // Reuses the cached WorldMarkets when there is one, so setTickerList changes that
                // shared object before the request goes out.
                WorldMarkets worldMarkets = TiaaCrefDataHandler.getInstance().getWatchListData();
                if (worldMarkets == null) {
                    worldMarkets = new WorldMarkets();
                }
                worldMarkets.setTickerList(issueids);
                fetchData(worldMarkets,ctx);
            }catch (Exception e){
                Log.e("Exception@update", "Please add Items to the WatchList first");
            }

        }
        // Standard widget broadcasts such as updates and option changes reach onUpdate and
        // onAppWidgetOptionsChanged through this call.
        super.onReceive(ctx, intent);
    }

    /**
     * Runs the request with this provider as listener; its result comes back to
     * onReceiveEventCallback, which relies on ctx set by onReceive.
     */
    public void fetchData(WorldMarkets worldMarkets, Context context) {
        TiaaCrefEvent mTiaaCrefEvent = new TiaaCrefEvent(worldMarkets);
        mTiaaCrefEvent.setContext(context);
        mTiaaCrefEvent.setListener(this);
        mTiaaCrefEvent.setRequestID(REQUEST.REQ_ID.GET_WATCHLIST_DATA);
        new TiaaCrefRunner().execute(mTiaaCrefEvent);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context,  final AppWidgetManager appWidgetManager, int appWidgetId,  Bundle newOptions) {
        newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        int minHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

        // Below 100 counts as small: a minimum height of 80 sets mIsLargeLayout false, while 100
        // or 120 set it true.
        if(minHeight < 100){
            //Header
            mIsLargeLayout = false;
        }else{
            //Whole list
            mIsLargeLayout = true;
        }

        appWidgetManager.updateAppWidget(appWidgetId, buildLayout(context, appWidgetId, mIsLargeLayout));
    }

    private RemoteViews buildLayout(Context context, int appWidgetId, boolean isLarge) {
        if (isTesting)
            return null;
        Log.e("buildLayout",  "id=" + appWidgetId);
        Intent svcIntent = new Intent(context, WatchListWidgetService.class);
        svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Putting the intent's own URI form into its data makes intents for different widget ids
        // differ under Intent.filterEquals, which ignores extras, so each widget gets its own
        // adapter binding.
        svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
        RemoteViews widget = new RemoteViews(context.getPackageName(),
                R.layout.widget_layout);
        widget.setRemoteAdapter(R.id.weather_list,
                svcIntent);

        widget.setEmptyView(R.id.weather_list, R.id.empty_view);

        final Intent refreshIntent = new Intent(context, WatchlistProvider.class);
        refreshIntent.setAction(WatchlistProvider.REFRESH_FROM_APP);
        // The refresh button broadcasts REFRESH_FROM_APP back to this provider, which starts a new
        // watchlist request.
        widget.setOnClickPendingIntent(R.id.fab_refresh, PendingIntent.getBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        final Intent addIntent = new Intent(context, MainActivity.class);
        addIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        addIntent.putExtra(WatchlistProvider.EXTRA_START_EXPLORE,WatchlistProvider.EXTRA_START_EXPLORE);
        // Request code 1024 differs from the 0 used for the MainActivity template in onUpdate, so
        // the two PendingIntents stay apart and FLAG_UPDATE_CURRENT on one does not rewrite the
        // other's extras.
        widget.setOnClickPendingIntent(R.id.fab_add, PendingIntent.getActivity(context, 1024, addIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        widget.setTextViewText(R.id.city_name ,context.getString(R.string.city_name));
        // The timestamp marks when the layout was built, not when data last arrived.
        widget.setTextViewText(R.id.last_updated,"Last Updated: "  +DateUtils.getCurrentDate());
        return widget;
    }

    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS requestStatus, String message, Object optionalData, REQUEST.REQ_ID requestID) {
        if (requestStatus == HttpsConnectionManager.STATUS.DID_SUCCEED) {
            if(requestID == REQUEST.REQ_ID.GET_WATCHLIST_DATA){
                // Caches the result for StackRemoteViewsFactory.onDataSetChanged to read, then
                // notifies every instance's list; assumes the result object is a WorldMarkets.
                TiaaCrefDataHandler.getInstance().setWatchListData((WorldMarkets)optionalData);
                Log.e("update","update");
                AppWidgetManager mgr = AppWidgetManager.getInstance(ctx);
                ComponentName cn = new ComponentName(ctx, WatchlistProvider.class);
                mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(cn), R.id.weather_list);

            }
        }
    }
}
