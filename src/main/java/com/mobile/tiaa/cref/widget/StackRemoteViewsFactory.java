/*
 * Supplies the rows of the watchlist widget's list. onCreate takes any watchlist result already
 * cached in TiaaCrefDataHandler, seeds the default watchlist for a first-time user, joins the
 * stored tickers into one comma-separated list and starts a GET_WATCHLIST_DATA request. When that
 * succeeds, onReceiveEventCallback caches the result, replaces elements and asks every widget
 * instance to refresh, which brings the host back through onDataSetChanged and getViewAt. elements
 * and issueIDTickerID are shared by these callbacks; the map's keys and values are both ticker
 * symbols and decide whether a row's label gets a ticker suffix.
 */
package com.mobile.tiaa.cref.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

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
import com.mobile.tiaa.cref.sitecatalyst.HierarchyManager;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.utils.WatchlistUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class StackRemoteViewsFactory implements
        RemoteViewsService.RemoteViewsFactory, EventCallbackListener {

    /**
     * Rows shown by the list; getCount and getViewAt index into it, and it is replaced as a whole
     * rather than edited.
     */
    private ArrayList<WorldMarkets.WorldMarketElement> elements = new ArrayList<WorldMarkets.WorldMarketElement>();
    private Context mContext = null;
    /**
     * Maps each stored ticker symbol to that same symbol; null until onCreate builds it.
     */
    HashMap<String, String> issueIDTickerID;
    public StackRemoteViewsFactory(Context context) {
        mContext = context;
        SiteCatalyst.getInstance().bootStrapSiteCatalyst(context);
    }

    public void fetchData(WorldMarkets worldMarkets, Context context) {
        TiaaCrefEvent mTiaaCrefEvent = new TiaaCrefEvent(worldMarkets);
        mTiaaCrefEvent.setContext(context);
        mTiaaCrefEvent.setListener(this);
        mTiaaCrefEvent.setRequestID(REQUEST.REQ_ID.GET_WATCHLIST_DATA);
        // The result comes back to this object's onReceiveEventCallback under GET_WATCHLIST_DATA.
        new TiaaCrefRunner().execute(mTiaaCrefEvent);
    }
    @Override
    public int getCount() {
        if (null == elements) {
            return 0;
        }
        return elements.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews row = new RemoteViews(mContext.getPackageName(), R.layout.widget_item);
        // position must be below elements' size, which the host bounds through getCount.
        WorldMarkets.WorldMarketElement element = elements.get(position);
        if (null != element) {
            // A ticker found in the map adds a suffix: name "Fund One" with ticker "ABC" gives
            // "Fund One - ABC"; a null or unknown ticker shows the name alone.
            if (element.getTicker() !=null && issueIDTickerID.get(element.getTicker()) !=null)
                row.setTextViewText(R.id.price_info, element.getName() + " - " + issueIDTickerID.get(element.getTicker()));
            else
                row.setTextViewText(R.id.price_info, element.getName());

            row.setTextViewText(R.id.last_price_tv, Utils.priceWithDecimalAndNegativeSign(element.getPriceLast()));
            row.setTextViewText(R.id.right_amount, Utils.percentWithDecimalAndAllSignAlreadyPercent(element.getPriceChangePercent()));
            row.setTextViewText(R.id.left_amount, Utils.priceWithDecimalAndNegativeWithoutSignPrecise(element.getPriceChange()));
            row.setImageViewResource(R.id.widget_icon, Utils.getIconForValue(element.getPriceChange()));

            // The fill-in intent adds the ticker under EXTRA_TICKER_ID and is merged into the
            // template WatchlistProvider.onUpdate sets on the list, so tapping a row opens
            // MainActivity with that ticker.
            final Intent fillInIntent = new Intent();
            fillInIntent.putExtra(WatchlistProvider.EXTRA_TICKER_ID,element.getTicker());
            row.setOnClickFillInIntent(R.id.watchlist_elements_holder, fillInIntent);
        }
        return row;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onCreate() {
        // A cached result lets the list render at once; only when nothing is cached and the map is
        // still empty is the map built in this block.
        WorldMarkets worldMarkets = TiaaCrefDataHandler.getInstance().getWatchListData();
        if(worldMarkets!=null){
            elements = worldMarkets.getElements();
        }else if(issueIDTickerID==null || issueIDTickerID.size() == 0){
            String issueidsvalue="";
            try{
                boolean isFirstItem = true;
                // An exception while reading the watchlist is only logged, leaving the map empty
                // or partly filled.
                Map<String, TIAAFund> tiaaFundItems = WatchlistUtil.retrieveAllWatchlist(mContext);
                issueIDTickerID = new HashMap<String, String>();
                if(tiaaFundItems!=null) {
                    for (Map.Entry<String, TIAAFund> entry : tiaaFundItems.entrySet()) {
                        if (isFirstItem) {
                            issueidsvalue = entry.getValue().getTickerSymbol().toString();
                            issueIDTickerID.put(entry.getValue().getTickerSymbol().toString(), entry.getValue().getTickerSymbol().toString());
                            isFirstItem = false;
                        } else {
                            issueIDTickerID.put(entry.getValue().getTickerSymbol().toString(), entry.getValue().getTickerSymbol().toString());
                            issueidsvalue += ("," + entry.getValue().getTickerSymbol());
                        }
                    }
                }
            }catch (Exception e) {
                Log.e(this.getClass().getSimpleName(), "Exception", e);
            }
        }

        // The rest runs on every onCreate, cached data or not, so a fresh request starts whenever
        // the stored watchlist has entries.
        boolean isFirstItem;
        WorldMarkets mWorldMarkets = new WorldMarkets();
        /*Initialize and start service to perform web service call */
        try {
            //Check for First Time user
            if (WatchlistUtil.checkFirstTimeUser(mContext)) {
                 /* Default watchlist object holder*/
                ArrayList<TIAAFund> defaultWatchlistElement = TiaaCrefDataHandler.getInstance().getGlobalConfigs().getDefaultWatchlist();
                // Defaults are written only for a first-time user and only when global configs
                // list at least one; the read below then picks them up like any saved item.
                if (defaultWatchlistElement != null && !defaultWatchlistElement.isEmpty()) {
                    /* TIAA-CREF Funds object holder holding all the values*/
                    TIAAFunds tiaaFunds = TiaaCrefDataHandler.getInstance().getTIAAFunds();
                    WatchlistUtil.populateDefaultElements(mContext, defaultWatchlistElement, tiaaFunds);
                }//Pre populate the value
            } // use the same flow and the default items will populated now

            //Read the stored watchlist
            String issueidsvalue = "";
            isFirstItem = true;
            Map<String, TIAAFund> tiaaFundItems = WatchlistUtil.retrieveAllWatchlist(mContext);
            // Rebuilt from scratch, replacing whatever the earlier block put in it.
            issueIDTickerID = new HashMap<String, String>();
            if(tiaaFundItems!=null) {
                // Tickers join in the map's iteration order: entries A, B, C give "A,B,C", and a
                // single entry gives "A" with no comma.
                for (Map.Entry<String, TIAAFund> entry : tiaaFundItems.entrySet()) {
                    if (isFirstItem) {
                        issueidsvalue = entry.getValue().getTickerSymbol().toString();
                        issueIDTickerID.put(entry.getValue().getTickerSymbol().toString(), entry.getValue().getTickerSymbol().toString());
                        isFirstItem = false;
                    } else {
                        issueIDTickerID.put(entry.getValue().getTickerSymbol().toString(), entry.getValue().getTickerSymbol().toString());
                        issueidsvalue += ("," + entry.getValue().getTickerSymbol());
                    }
                }
            }
            // An empty watchlist throws into the catch, so no request is sent and elements keeps
            // what the cache held.
            if(issueidsvalue!=null && issueidsvalue.length() == 0){
                throw new Exception();
            }else {
                mWorldMarkets.setTickerList(issueidsvalue);
                fetchData(mWorldMarkets,mContext);
            }

        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Exception", e);
        }
    }

    @Override
    public void onDataSetChanged() {
        // Called by the host after notifyAppWidgetViewDataChanged; re-reads the shared cache and
        // keeps the current rows when it is null.
        WorldMarkets worldMarkets = TiaaCrefDataHandler.getInstance().getWatchListData();
        if(worldMarkets!=null){
            elements = worldMarkets.getElements();
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS requestStatus, String message, Object optionalData, REQUEST.REQ_ID requestID) {
        if (requestStatus == HttpsConnectionManager.STATUS.DID_SUCCEED) {
            if(requestID == REQUEST.REQ_ID.GET_WATCHLIST_DATA){
                // Assumes the result object is a WorldMarkets; it is stored in the shared handler
                // so this factory and WatchlistProvider read the same data.
                TiaaCrefDataHandler.getInstance().setWatchListData((WorldMarkets) optionalData);
                Log.e("update","update");
                elements = TiaaCrefDataHandler.getInstance().getWatchListData().getElements();
                AppWidgetManager mgr = AppWidgetManager.getInstance(mContext);
                ComponentName cn = new ComponentName(mContext, WatchlistProvider.class);
                // Refreshes the list in every instance of WatchlistProvider, not only the one this
                // factory serves.
                mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(cn), R.id.weather_list);
                HashMap<String, String> pageM = new HashMap<String, String>();
                pageM.put("tiaacref.evar.pagename", mContext.getResources().getString(R.string.sitecatalyst_widget_add));
                pageM.put("tiaacref.pagename", mContext.getResources().getString(R.string.sitecatalyst_widget_add));
                // Reports a page-view state with the data collected by HierarchyManager.
                SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, HierarchyManager.getInstance().collectDataforPageTag());
            }
        }
    }
}
