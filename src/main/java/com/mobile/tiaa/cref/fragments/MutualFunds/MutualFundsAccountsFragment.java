/*
 * Hosts the three tabs of one mutual fund account (summary, asset class, transactions) under a
 * header with balance, name and as-of date. When the view is created, updateHeader fills the
 * header. If the pending/history cache in TiaaCrefDataHandler has no entry for the current plan,
 * it also starts a chain of two requests. The pending reply stores its data and triggers the
 * history request; the history reply completes the cache entry, or removes it on failure. Both
 * outcomes of the history reply notify the transactions tab through OnDataUpdate, so it can
 * refresh from the cache.
 */
package com.mobile.tiaa.cref.fragments.MutualFunds;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.tiaa.cref.adapters.TabPagerAdapter;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseOverallContainerFragment;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.MFAccount;
import com.mobile.tiaa.cref.model.MutualFund;
import com.mobile.tiaa.cref.model.MutualFundPendingHistoryContainer;
import com.mobile.tiaa.cref.model.MutualFundPendingTransactions;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.DeactivatableViewPager;

import java.util.HashMap;

public class MutualFundsAccountsFragment extends BaseOverallContainerFragment implements EventCallbackListener {
    /**
     * Fallback action bar title, used only by onResume when no current plan was captured.
     */
    public static final String TITLE = "TIAA Mutual Fund Account\nJoint Tenants 9758003";
    static final String KEY_ACCOUNT_NUMBER = "account_number";
    private static final String DATE_FORMAT = "MM-dd-yyyy'T'hh:mm:sssZ";
    MFAccount mfAccount;
    MutualFundPendingHistoryContainer cachedPlan;
    /**
     * Both this field and mMfDAta are read from TiaaCrefDataHandler once, when the fragment object
     * is constructed. The current plan must therefore be set before the fragment is created, and
     * later changes are not seen here.
     */
    MFAccount currentPlan = TiaaCrefDataHandler.getInstance().getCurrentPlan();
    private TabPagerAdapter tabPagerAdapter;
    private String mAccountNumber;
    private MutualFund mMfDAta = TiaaCrefDataHandler.getInstance().getMutualFund();

    /**
     * Uses Bundles to provide the current financial account number
     *
     * @param accountNumber the account number passed in the arguments
     * @return the new fragment
     */
    public static MutualFundsAccountsFragment newInstance(final String accountNumber) {
        MutualFundsAccountsFragment f = new MutualFundsAccountsFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ACCOUNT_NUMBER, accountNumber);
        f.setArguments(args);
        return f;
    }

    private void updateHeader() {
        // Verify the account balance
        if (currentPlan != null && !NullChecker.isNullOrEmpty(currentPlan.getAccountBalance())) {
            setAccountBalance("$" + Utils.priceWithDecimal(currentPlan.getAccountBalance()));
        } else {
            setAccountBalance("N/A");
        }

        // Verify the account name
        if (currentPlan != null && !NullChecker.isNullOrEmpty(currentPlan.getAccountName())) {
            setAccountHeader(currentPlan.getAccountName());
        } else {
            setAccountHeader("N/A");
        }

        // Verify the as of date
        if (mMfDAta != null) {
            if (DateUtils.isCurrentDate(mMfDAta.getAsOfDate())) {
                setAsOfDate("Today", DATE_FORMAT);
            } else {
                setAsOfDate(DateUtils.getStringDate(mMfDAta.getAsOfDate()), DATE_FORMAT);
            }
        }
        mAccountHeaderLayout.setShowInformationButton(false);
        // mfAccount is reread from the handler here, unlike currentPlan. A cache hit reuses the
        // stored entry; a miss clears cachedPlan and starts the pending request, whose reply
        // continues in onReceiveEventCallback.
        if (TiaaCrefDataHandler.getInstance().getCurrentPlan() != null) {
            mfAccount = TiaaCrefDataHandler.getInstance().getCurrentPlan();
            HashMap<String, MutualFundPendingHistoryContainer> mfdata = TiaaCrefDataHandler.getInstance().getMfPendingHistoryCache();
            if (mfdata != null && mfdata.containsKey(mfAccount.getAccountNumber())) {
                cachedPlan = mfdata.get(mfAccount.getAccountNumber());
            } else {
                cachedPlan = null;
                executeMutualFundPendingTransaction(MutualFundsAccountsFragment.this, mfAccount);
            }
        }
    }

    @Override
    public PagerAdapter getPagerAdapter(DeactivatableViewPager pager) {
        // Tab order matters: the transactions fragment sits at position 2, which
        // onReceiveEventCallback relies on when it casts getItem(2).
        tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), MutualFundAccountSummaryFragment.class,
                MutualFundAssetClassFragment.class, MutualFundTransactionFragment.class);
        return tabPagerAdapter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAccountNumber = bundle.getString(KEY_ACCOUNT_NUMBER);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The header is filled after the base view is built, so each recreation of the view checks
        // the cache again and may start a new fetch.
        updateHeader();
        return v;
    }

    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String messageString, Object data, REQUEST.REQ_ID serviceType) {
        // Replies that arrive after the fragment has left its activity are dropped.
        if (getActivity() != null) {
            if (serviceType == REQUEST.REQ_ID.GET_MF_PENDING) {
                if (cachedPlan == null) {
                    cachedPlan = new MutualFundPendingHistoryContainer();
                }
                // Pending data is stored and cached right away, so a cache entry without history
                // exists until the history callback runs. A failed reply is not stored, and history
                // is still fetched.
                if (status == HttpsConnectionManager.STATUS.DID_SUCCEED) {
                    cachedPlan.setmPendingTransactions((MutualFundPendingTransactions) data);
                }
                // History is requested for the plan that is current when the reply arrives, and
                // the entry is cached under that plan's account number.
                mfAccount = TiaaCrefDataHandler.getInstance().getCurrentPlan();
                executeMutualFundHistoryTask(MutualFundsAccountsFragment.this, mfAccount);
                TiaaCrefDataHandler.getInstance().getMfPendingHistoryCache().put(mfAccount.getAccountNumber(), cachedPlan);
            } else if (serviceType == REQUEST.REQ_ID.GET_MF_HISTORY) {
                // A failed history reply drops the whole cache entry, including any pending data
                // stored earlier, so the next header update fetches both again. The transactions
                // tab is still told to refresh.
                if (status != HttpsConnectionManager.STATUS.DID_SUCCEED) {
                    TiaaCrefDataHandler.getInstance().getMfPendingHistoryCache().remove(mfAccount.getAccountNumber());
                    ((MutualFundTransactionFragment) tabPagerAdapter.getItem(2)).OnDataUpdate();
                    return;
                }
                if (cachedPlan == null) {
                    cachedPlan = new MutualFundPendingHistoryContainer();
                }
                // A success fills in the history and caches the entry again, creating the
                // container if the pending step never ran for this fragment.
                cachedPlan.setMfAccount((MFAccount) data);
                TiaaCrefDataHandler.getInstance().getMfPendingHistoryCache().put(mfAccount.getAccountNumber(), cachedPlan);

                ((MutualFundTransactionFragment) tabPagerAdapter.getItem(2)).OnDataUpdate();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title puts the account name on one line, and the social code description and account
        // number, joined by a space, on the next.
        ActionBarUtil.setNavigationalActionBar(getActivity(), currentPlan != null
                ? currentPlan.getAccountName() + "\n" + currentPlan.getSocialCodeDesc() + " " + currentPlan.getAccountNumber() : TITLE);
    }
}
