/*
 * Shows a searchable list of funds, opens a fund's profile on tap, and adds funds to a watchlist
 * that feeds a home-screen widget. onCreate checks the shared data handler for a cached fund list
 * and, if there is none, starts a request with this fragment as the listener.
 * onReceiveEventCallback stores the result, marks the data ready and builds the adapter.
 * onCreateView builds the adapter itself when the data was already cached. A fund tap first stores
 * a new current fund in the handler, and the profile response is later attached to that same fund.
 */
package com.mobile.tiaa.cref.fragments.FundTracker;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.FundsExploreRecyclerAdapter;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.Fund;
import com.mobile.tiaa.cref.model.FundProfile;
import com.mobile.tiaa.cref.model.TIAAFund;
import com.mobile.tiaa.cref.model.TIAAFunds;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.WatchlistUtil;
import com.mobile.tiaa.cref.views.TIAAFormField;
import com.mobile.tiaa.cref.widget.WatchlistProvider;

import java.util.Locale;

import org.json.JSONException;

public class FundExploreFragment extends BaseFragment implements EventCallbackListener {

    private RecyclerView mRecyclerView;
    private TIAAFormField mSearchField;
    private FundsExploreRecyclerAdapter mAdapter;
    /**
     * Becomes true once the handler holds the fund list, either in onCreate or when the request
     * succeeds; onCreateView reads it to decide whether to build the adapter straight away.
     */
    private boolean isDataReady = false;

    @Override
    public void hideKeyboard() {
        // getActivity is null while the fragment is detached, so the keyboard can only be hidden
        // while it is attached.
        if (getActivity() != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);

            // The window token is null until the search field is attached to a window, and in that
            // case there is nothing to hide.
            if (mSearchField != null &&
                    mSearchField.getWindowToken() != null) {

                inputManager.hideSoftInputFromWindow(mSearchField.getWindowToken(), 0);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.funds_explore_fragment, container, false);

        mSearchField = (TIAAFormField) rootView.findViewById(R.id.funds_explore_search);

        // Below API 21 the field's underline is made transparent.
        if (Build.VERSION.SDK_INT < 21) {
            mSearchField.setUnderlineTransparent();
        }

        mSearchField.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is lowercased in the default locale before filtering, so "Equity" is
                // passed on as "equity". The adapter is null until the fund list arrives, so text
                // typed before then filters nothing.
                String mQuery = mSearchField.getText().toString().toLowerCase(Locale.getDefault());

                if (mAdapter != null) {
                    mAdapter.filter(mQuery);
                }
            }
        });


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.generic_recycler_view);
        mRecyclerView.setLayoutManager(mLayoutManager);


        // Clearing first leaves this listener as the only scroll listener on the view.
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change hides the keyboard, including the start of a drag.
                hideKeyboard();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Covers the cached-data case; when the list is still loading, the callback builds the
        // adapter instead.
        if (isDataReady) {
            startAdapter();
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A list already held by the handler skips the network request.
        if (TiaaCrefDataHandler.getInstance().getTIAAFunds() == null) {
            executeFundExplorerTask(this);
        } else {
            isDataReady = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBarUtil.setNavigationalActionBar(getActivity(), "TIAA Investments");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String message, Object response, REQUEST.REQ_ID reqId) {
        // Loading stops for every response, whatever the request or its status.
        stopLoading();


        if (reqId == REQUEST.REQ_ID.GET_EXPLORE_FUNDS) {
            if (status == HttpsConnectionManager.STATUS.DID_SUCCEED) {
                // Once stored in the handler, the list lets later instances of this fragment skip
                // the request in onCreate.
                TiaaCrefDataHandler.getInstance().setTIAAFunds((TIAAFunds) response);
                isDataReady = true;
                startAdapter();
            } else {
                ((MainActivity) getActivity()).showErrorMessageDialog("Unexpected error has occurred. Please try again.");
            }

        } else if (reqId == REQUEST.REQ_ID.GET_FUND_PROFILE) {

            // The profile goes onto the fund that fundExplorerClicked stored in the handler, so
            // that call must come first. Network-unavailable, timeout and unknown-host failures
            // get a connection message; any other failure gets the generic error.
            if (status == HttpsConnectionManager.STATUS.DID_SUCCEED) {
                TiaaCrefDataHandler.getInstance().getFund().setFundProfile((FundProfile) response);

                startFundDetailsFragment();
            } else if (status == HttpsConnectionManager.STATUS.ERROR_NW_UNAVAILABLE
                    || status == HttpsConnectionManager.STATUS.ERROR_CONN_TIMEOUT
                    || status == HttpsConnectionManager.STATUS.ERROR_UNKNOWN_HOST) {
                ((MainActivity) getActivity()).showErrorMessageDialog("Your Network is Unavailable.\nPlease check your connection and try again.");
            } else {
                ((MainActivity) getActivity()).showErrorMessageDialog("Unexpected error has occurred. Please try again.");
            }
        }
    }

    private void fundExplorerClicked(TIAAFund mTiaaFund) {
        // Builds the fund and its empty profile from the same ticker, makes it the handler's
        // current fund, then requests the profile. The result arrives in the GET_FUND_PROFILE
        // branch of the callback.
        Fund mFund = new Fund(mTiaaFund.getExternalTickerSymbol());

        mFund.setCategoryClassType(mTiaaFund.getCategoryClassType());
        mFund.setFundProfile(new FundProfile(mFund.getTicker()));

        TiaaCrefDataHandler.getInstance().setFund(mFund);

        executeFundProfileTask(this, mFund.getFundProfile());
        hideKeyboard();
    }

    private void startAdapter() {
        // An anonymous adapter subclass sends item clicks and watchlist taps back to this
        // fragment.
        mAdapter = new FundsExploreRecyclerAdapter(getActivity()) {
            @Override
            public void onItemClickListener(TIAAFund mTiaaFund) {
                fundExplorerClicked(mTiaaFund);
            }

            @Override
            public boolean onAddToWatchlistListener(TIAAFund mTiaaFund, View imageView) {
                hideKeyboard();

                // Returns true only when the fund was added without an exception. An
                // already-present entry, a missing preference or a JSON error is logged and
                // returns false, and in those cases the widget is not notified.
                try {
                    WatchlistUtil.addItemToWatchlist(mTiaaFund, getActivity(), false);

                    // send broadcast to the watchlist provider so the updated data can be fed into the widget.
                    sendIntent();

                    return true;
                } catch (WatchlistUtil.PreferenceAlreadyExistsException | WatchlistUtil.NoPreferenceFoundException | JSONException e) {
                    Logger.e(getClass().getSimpleName(), e.getMessage());
                }
                return false;
            }
        };

        // The recycler view may not exist yet when the callback runs first. onCreateView then sees
        // isDataReady and builds a new adapter.
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    public void sendIntent() {
        Logger.e("sending", "sending");
        try {
            // An explicit broadcast to the widget provider with its refresh action.
            Intent activeWatchListIntent = new Intent(getActivity(), WatchlistProvider.class);
            activeWatchListIntent.setAction("com.mobile.tiaa.cref.watchlistwidget.REFRESHFROMAPP");
            // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls share one pending
            // intent rather than creating new ones, and send() dispatches it at once.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 0, activeWatchListIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            pendingIntent.send();
        } catch (Exception ex) {
            Logger.e(this.getClass().getSimpleName(), "Exception", ex);
        }
    }
}
