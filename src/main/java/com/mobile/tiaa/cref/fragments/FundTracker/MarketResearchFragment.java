/*
 * Shows a market research screen: one card per world-market element already held by
 * TiaaCrefDataHandler, above a RecyclerView watchlist. onCreateView builds the cards and wires the
 * buttons, and onResume requests watchlist data with this fragment as listener.
 * onReceiveEventCallback stores the result and attaches a fresh adapter. Until that happens
 * mAdapter is null, and the bar-switching handlers do nothing. Those handlers fade between three
 * button bars and move the adapter between edit and normal mode. Confirming a removal deletes the
 * adapter's selected tickers, announces how many, and broadcasts a widget refresh.
 */
package com.mobile.tiaa.cref.fragments.FundTracker;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.WatchListAdapter;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.FundProfile;
import com.mobile.tiaa.cref.model.TIAAFunds;
import com.mobile.tiaa.cref.model.WorldMarkets;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.utils.WatchlistUtil;
import com.mobile.tiaa.cref.widget.WatchlistProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements EventCallbackListener so that results of both the watchlist request and the
 * fund-profile request come back to onReceiveEventCallback.
 */
public class MarketResearchFragment extends BaseFragment implements EventCallbackListener
        {

    /**
     * Set as the action bar title on every onResume.
     */
    public static final String TITLE = "Market Research";

    /**
     * Replaced on each onResume by a new WorldMarkets that carries only the ticker list for the
     * request. After a successful watchlist response it is replaced again by the data stored in
     * TiaaCrefDataHandler.
     */
    private WorldMarkets mMarkets;

    /**
     * Null until the first successful GET_WATCHLIST_DATA response; startAdapter replaces it on
     * every later success.
     */
    private WatchListAdapter mAdapter;

    private RecyclerView mRecyclerView;

    /**
     * The handlers fade between these three bars. Leaving buttonSetwithIcons enters edit mode with
     * buttonSetCancelOnly showing, showRemoveAndCancel swaps in buttonSetRemove, and both cancel
     * paths return to buttonSetwithIcons.
     */
    private LinearLayout buttonSetCancelOnly, buttonSetRemove;
    private CardView buttonSetwithIcons;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflator, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View retVal;
        WorldMarkets.WorldMarketElement element;

        View ticker;
        LinearLayout linearParent;
        TextView tickerTitle,
                         buttonSetLabel,
                         removeLabel,
                         addLabel;
        Button remove, add, cancel;

        // The screen width in pixels sizes each market card to 95% of the display.
        Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();

        retVal = inflator.inflate(R.layout.market_research_fragment, container, false);
        // Falls back to an empty list when the handler has no world markets, so the card loop
        // below is skipped and no card is added.
        ArrayList<WorldMarkets.WorldMarketElement> elements = TiaaCrefDataHandler.getInstance().getWorldMarkets() != null ? TiaaCrefDataHandler.getInstance().getWorldMarkets().getElements() : new ArrayList<WorldMarkets.WorldMarketElement>();
        linearParent = (LinearLayout) retVal.findViewById(R.id.scrollviewChild);
        buttonSetCancelOnly = (LinearLayout) retVal.findViewById(R.id.buttonsetcancelonly);
        buttonSetRemove = (LinearLayout) retVal.findViewById(R.id.buttonsetwithremove);
        buttonSetwithIcons = (CardView) retVal.findViewById(R.id.buttonsetwithicon);
        LinearLayout bottomlayout = (LinearLayout) retVal.findViewById(R.id.bottombarcontainer);

        LinearLayout addLayout = (LinearLayout) retVal.findViewById(R.id.add_layout_button);
        LinearLayout removeLayout = (LinearLayout) retVal.findViewById(R.id.remove_layout_button);
        // The ids and handlers do not follow the variable names. cancel is cancelonlyButton,
        // remove is cancelButton and leaves edit mode, and add is removebutton and confirms the
        // removal.
        cancel = (Button) retVal.findViewById(R.id.cancelonlyButton);
        remove = (Button) retVal.findViewById(R.id.cancelButton);
        add = (Button) retVal.findViewById(R.id.removebutton);

        tickerTitle = (TextView) retVal.findViewById(R.id.ticker_title);
        tickerTitle.setTypeface(MainActivity.appFont_Bold);
        buttonSetLabel = (TextView) retVal.findViewById(R.id.bar_left_tv);
        buttonSetLabel.setTypeface(MainActivity.appFont_Bold);
        addLabel = (TextView) retVal.findViewById(R.id.add_label);
        addLabel.setTypeface(MainActivity.appFont_Bold);
        removeLabel = (TextView) retVal.findViewById(R.id.remove_label);
        removeLabel.setTypeface(MainActivity.appFont_Bold);
        remove.setTypeface(MainActivity.appFont_Bold);
        add.setTypeface(MainActivity.appFont_Bold);
        cancel.setTypeface(MainActivity.appFont_Bold);

        removeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                removeLayoutButtonPressed(v);

            }
        });

        // Unlike the other click handlers, this one does not depend on mAdapter, so it works
        // before watchlist data arrives.
        addLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startFundsExplore();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                cancelOnlyButtonPressed(view);
            }
        });
        remove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                cancelButtonPressed(view);
            }
        });
        add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                removeButtonPressed(view);
            }
        });

        String date;

        // Adds one card per element to linearParent, in list order.
        if (elements != null && elements.size() > 0) {
            for (int i = 0; i < elements.size(); i++) {
                TextView total_price, percent_left, percent_right, last_price, last_price_lbl, price_change_label;
                element = elements.get(i);

                // Inflating with the container but without attaching gives the card LayoutParams
                // of the container's type. The width set after addView still applies because no
                // layout pass has run yet, so on a 1080-pixel-wide display each card is (int)
                // (0.95 * 1080) = 1026 pixels.
                ticker = inflator.inflate(R.layout.market_research_element, container, false);
                linearParent.addView(ticker);
                android.view.ViewGroup.LayoutParams params = ticker.getLayoutParams();

                params.width = (int) (0.95 * width);
                TextView ascOfValue = (TextView) ticker.findViewById(R.id.last_as_of_date);
                ascOfValue.setTypeface(MainActivity.appFont_medium);

                // The first pattern parses the element's as-of string, which has a numeric zone
                // offset. The second formats it as abbreviated month, day, year and 12-hour time
                // with an AM/PM marker, always with US month names.
                SimpleDateFormat requiredDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.US);
                SimpleDateFormat requiredLocale = new SimpleDateFormat("MMM dd, yyyy h:mma", Locale.US);

                date = DateUtils.getStringDate(element.getAsOfChange(), requiredDateFormat, requiredLocale, false);
                // An empty or null formatted date hides the as-of line instead of showing a blank
                // label.
                if (NullChecker.isNullOrEmpty(date)) {
                    ascOfValue.setVisibility(View.GONE);
                } else {

                    // The AM/PM marker gets a space and lower-case dotted form, so "4:00PM"
                    // becomes "4:00 p.m.".
                    date = date.replace("AM", " a.m.");
                    ascOfValue.setText(date.replace("PM", " p.m."));
                }

                total_price = (TextView) ticker.findViewById(R.id.total_price);
                total_price.setTypeface(MainActivity.appFont_Bold);
                // This price view shows the element's short name, and price_info below shows its
                // full name.
                total_price.setText(element.getShortName());
                total_price.setTypeface(MainActivity.appFont_Bold);
                TextView performance = (TextView) ticker.findViewById(R.id.price_info);
                performance.setTypeface(MainActivity.appFont_regular);
                performance.setText(element.getName());
                performance.setTypeface(MainActivity.appFont_medium);

                //last price
                last_price = (TextView) ticker.findViewById(R.id.last_price_tv);
                // The text set here is replaced at the next setText on last_price, which uses the
                // negative-sign format.
                last_price.setText(Utils.priceWithDecimal(element.getPriceLast()));
                last_price.setTypeface(MainActivity.appFont_Bold);

                last_price_lbl = (TextView) ticker.findViewById(R.id.last_price_lbl);
                last_price_lbl.setTypeface(MainActivity.appFont_regular);

                price_change_label = (TextView) ticker.findViewById(R.id.price_change_label);
                price_change_label.setTypeface(MainActivity.appFont_regular);

                last_price.setText(Utils.priceWithDecimalAndNegativeSign(element.getPriceLast()));

                //price change
                percent_left = (TextView) ticker.findViewById(R.id.price_change_left);
                percent_left.setTypeface(MainActivity.appFont_Bold);

                percent_right = (TextView) ticker.findViewById(R.id.price_change_right);
                percent_right.setTypeface(MainActivity.appFont_Bold);

                // The left view shows the absolute change without a sign, and the right shows the
                // percent with its sign. Each gets a colour resource chosen from its own value.
                percent_left.setText(Utils.priceWithDecimalAndNegativeWithoutSign(element.getPriceChange()));
                percent_right.setText(Utils.percentWithDecimalAndAllSignAlreadyPercent(element.getPriceChangePercent()));

                percent_left.setTextColor(getResources().getColor(Utils.getColorForValue(element.getPriceChange())));

                percent_right.setTextColor(getResources().getColor(Utils.getColorForValue(element.getPriceChangePercent())));
            }
        }

        // Raises the bottom bar in its parent's z-order, so it draws over the scrolling content.
        bottomlayout.bringToFront();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The list gets only a layout manager here; its adapter is attached once watchlist data
        // arrives.
        mRecyclerView = (RecyclerView) retVal.findViewById(R.id.generic_recycler_view);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        return retVal;
    }

    /**
     * Builds a new adapter on every successful watchlist response, passing this fragment to it.
     * This discards any edit-mode state the previous adapter held.
     */
    private void startAdapter() {

        mAdapter = new WatchListAdapter(getActivity(), this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS pStatus, String pMsg, Object pObject, REQUEST.REQ_ID pReqId) {

        // The loading indicator is stopped before the status is checked, so it clears on success
        // and on every failure.
        stopLoading();
        if (pStatus == HttpsConnectionManager.STATUS.DID_SUCCEED) {

            // The response is stored in the shared handler first, and mMarkets reads it back from
            // there. Other screens then see the same watchlist data.
            if (pReqId == REQUEST.REQ_ID.GET_WATCHLIST_DATA) {
                TiaaCrefDataHandler.getInstance().setWatchListData((WorldMarkets) pObject);
                mMarkets = TiaaCrefDataHandler.getInstance().getWatchListData();
                startAdapter();
            } else if (pReqId == REQUEST.REQ_ID.GET_FUND_PROFILE) {

                // The profile is attached to the fund currently held by the handler, which the
                // details fragment is then opened for.
                TiaaCrefDataHandler.getInstance().getFund().setFundProfile((FundProfile) pObject);
                startFundDetailsFragment();
            }
        } else if (pStatus == HttpsConnectionManager.STATUS.ERROR_NW_UNAVAILABLE || pStatus == HttpsConnectionManager.STATUS.ERROR_CONN_TIMEOUT || pStatus == HttpsConnectionManager.STATUS.ERROR_UNKNOWN_HOST) {
            ((MainActivity) getActivity()).showErrorMessageDialog("Your Network is Unavailable.\nPlease check your connection and try again.");
        } else {
            ((MainActivity) getActivity()).showErrorMessageDialog("Unexpected error has occurred. Please try again.");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBarUtil.setNavigationalActionBar(getActivity(), TITLE);
        mMarkets = new WorldMarkets();

        try {
            // First-time users get the default watchlist from the global configs, but only when
            // that list is non-null and non-empty.
            if (WatchlistUtil.checkFirstTimeUser(getActivity())) {
                ArrayList defaultWatchlist = TiaaCrefDataHandler.getInstance().getGlobalConfigs().getDefaultWatchlist();

                if (defaultWatchlist != null && !defaultWatchlist.isEmpty()) {
                    TIAAFunds fundsList = TiaaCrefDataHandler.getInstance().getTIAAFunds();
                    WatchlistUtil.populateDefaultElements(getActivity(), defaultWatchlist, fundsList);
                }
            }

            mMarkets.setTickerList(WatchlistUtil.retrieveAllWatchlistCSVTickerList(getActivity()));
            executeWatchListTask(this, mMarkets);
        } catch (Exception e) {
            Logger.e(getClass().getSimpleName(), "Exception", e);
        }
    }

    /**
     * Leaves edit mode from the cancel-only bar. The icon bar fades in as the cancel-only bar
     * starts fading out, so the two cross-fade, and the cancel-only bar is removed from layout
     * when its fade ends. The adapter returns to normal mode at once, without waiting for the
     * animation.
     */
    private void cancelOnlyButtonPressed(View v) {
        if (mAdapter != null) {

            Animation disappear = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_out);
            disappear.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    buttonSetwithIcons.setVisibility(View.VISIBLE);

                    Animation appear = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_in);
                    buttonSetwithIcons.startAnimation(appear);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    buttonSetCancelOnly.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            buttonSetCancelOnly.startAnimation(disappear);

            mAdapter.inNormalMode();
        }

    }

    /**
     * Same cross-fade as cancelOnlyButtonPressed, but it leaves the remove bar. The selection is
     * dropped by returning the adapter to normal mode, and nothing is removed.
     */
    private void cancelButtonPressed(View v) {
        if (mAdapter != null) {

            Animation disappear = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_out);
            disappear.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    buttonSetwithIcons.setVisibility(View.VISIBLE);

                    Animation appear = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_in);
                    buttonSetwithIcons.startAnimation(appear);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    buttonSetRemove.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            buttonSetRemove.startAnimation(disappear);

            mAdapter.inNormalMode();
        }

    }

    /**
     * Enters edit mode. The cancel-only bar fades in while the icon bar fades out, and the icon
     * bar is hidden at the end of its fade.
     */
    private void removeLayoutButtonPressed(View v) {
        if (mAdapter != null) {

            Animation disappear = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_out);
            disappear.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    buttonSetCancelOnly.setVisibility(View.VISIBLE);

                    Animation appear = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_in);
                    buttonSetCancelOnly.startAnimation(appear);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    buttonSetwithIcons.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            buttonSetwithIcons.startAnimation(disappear);

            mAdapter.inEditMode();
        }
    }

    /**
     * Confirms removal. Unlike the cancel paths, the adapter stays in edit mode, and the watchlist
     * is not changed until the remove bar's fade-out ends and onAnimationEnded runs.
     */
    private void removeButtonPressed(View v) {
        if (mAdapter != null) {

            Animation disappear = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_out);
            disappear.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    buttonSetwithIcons.setVisibility(View.VISIBLE);

                    Animation appear = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_in);
                    buttonSetwithIcons.startAnimation(appear);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    onAnimationEnded(animation);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            buttonSetRemove.startAnimation(disappear);
        }

    }

    /**
     * The announcement depends on how many tickers the adapter marked. With one ticker it uses the
     * single-fund string, and with three it reads "3 " plus the plural string. A null or empty
     * list announces nothing, but normal mode, the removal call and the widget refresh still
     * happen.
     */
    private void onAnimationEnded(Animation animation) {
        buttonSetRemove.setVisibility(View.GONE);

        try {
            ArrayList tickerList = mAdapter.getRemoveList();
            if (tickerList != null && tickerList.size() > 0) {

                if (tickerList.size() == 1) {

                    Utils.sendAccessibilityEvent(getResources().getString(R.string.onefundremoved), mRecyclerView);
                    Toast.makeText(getActivity(), getResources().getString(R.string.onefundremoved), Toast.LENGTH_SHORT).show();


                } else {
                    String text = tickerList.size() + " " + getResources().getString(R.string.fundsremoved);
                    Utils.sendAccessibilityEvent(text, mRecyclerView);
                    Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();

                }
            }
            // Normal mode is restored before the removal call. An exception thrown from here on
            // still leaves the list out of edit mode.
            mAdapter.inNormalMode();
            WatchlistUtil.removeItemsFromWatchlist(tickerList, getActivity());
            sendIntent();

        } catch (Exception e) {

            Utils.sendAccessibilityEvent("Items were not removed from the Watchlist", mRecyclerView);
            Toast.makeText(getActivity(), "Items were not removed from the Watchlist", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Broadcasts the REFRESH action to WatchlistProvider through a PendingIntent with request code
     * 0. FLAG_UPDATE_CURRENT reuses a matching pending intent, and send() fires it immediately.
     * Failures are only logged.
     */
    public void sendIntent()

    {
        try {

            Intent intentType = new Intent(getActivity(), WatchlistProvider.class);
            intentType.setAction("com.mobile.tiaa.cref.watchlistwidget.REFRESH");
            PendingIntent pi = PendingIntent.getBroadcast(getActivity(), 0, intentType, PendingIntent.FLAG_UPDATE_CURRENT);
            pi.send();
        } catch (Exception e) {
            Logger.e(getClass().getSimpleName(), "Exception", e);
        }
    }

    /**
     * Public entry that swaps the cancel-only bar for the remove bar. It runs in sequence rather
     * than as a cross-fade: the remove bar appears and fades in only after the cancel-only bar's
     * fade-out has ended. At that point the icon and cancel-only bars are both hidden.
     */
    public void showRemoveAndCancel() {

        if (mAdapter != null) {

            Animation disappear = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_out);
            disappear.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    buttonSetwithIcons.setVisibility(View.GONE);
                    buttonSetCancelOnly.setVisibility(View.GONE);
                    buttonSetRemove.setVisibility(View.VISIBLE);

                    Animation appear = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_fade_in);
                    buttonSetRemove.startAnimation(appear);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            buttonSetCancelOnly.startAnimation(disappear);

        }
    }

}
