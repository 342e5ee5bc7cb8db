/*
 * Shows the brokerage summary as a header, holding the total balance and as-of date, above a list
 * of accounts. onCreate takes a summary snapshot from the TiaaCrefDataHandler singleton, and
 * onCreateView fills the header from it. getRecyclerViewAdapter builds the list adapter from the
 * same snapshot and keeps it for later refreshes. While the fragment is resumed, a polling helper
 * runs that was given this fragment as its UpdateUiInterface; updateUi re-reads the summary and
 * refreshes both the header and the list. Tapping an account with a number opens its landing
 * screen.
 */
package com.mobile.tiaa.cref.fragments.Brokerage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.tiaa.cref.adapters.brokerage.BrokerageSummaryAdapter;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseOverallSingleContainerFragment;
import com.mobile.tiaa.cref.helpers.brokerage.BrokerageFragmentPollingHelper;
import com.mobile.tiaa.cref.helpers.brokerage.UpdateUiInterface;
import com.mobile.tiaa.cref.model.brokerage.BrokerageAccount;
import com.mobile.tiaa.cref.model.brokerage.BrokerageSummary;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;

/**
 * Creates a listing of owned brokerage accounts
 */
public class BrokerageFragment extends BaseOverallSingleContainerFragment implements BrokerageSummaryAdapter.BrokerageOnClickListener, UpdateUiInterface
{
    // Update Ui Polling Logic.
    private BrokerageFragmentPollingHelper mHelper;
    /**
     * Set by getRecyclerViewAdapter; while it is still null, updateUi refreshes only the header.
     */
    private BrokerageSummaryAdapter mAdapter;
    private static final String TITLE = "Brokerage Accounts";
    /**
     * Pattern passed to setAsOfDate with the summary's as-of date; BrokerageLandingFragment uses
     * the same string.
     */
    private static final String DATE_FORMAT = "MM-dd-yyyy'T'hh:mm:sssZ";
    /**
     * Snapshot of the data handler's summary, replaced on each updateUi call.
     */
    private BrokerageSummary mBrokerageSummary;

    /**
     * Initialize the main fragment
     *
     * @return brokerage fragment
     */
    public static BrokerageFragment getInstance()
    {
        // No arguments are set, because all data comes from the data handler.
        return new BrokerageFragment();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final TiaaCrefDataHandler tiaaCrefDataHandler = TiaaCrefDataHandler.getInstance();
        // The summary is read here first. updateUi reads it again from the data handler for both
        // the header and the account list.
        mBrokerageSummary = tiaaCrefDataHandler.getBrokerage();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
    {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super.onCreateView, so the header setters act on the view just built.
        updateHeader();
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        ActionBarUtil.setNavigationalActionBar(getActivity(), TITLE);
        // The helper is created once and reused across resume cycles, with the summary held at
        // first resume; each resume starts polling and each pause stops it.
        if (mHelper == null)
        {
            mHelper = new BrokerageFragmentPollingHelper(this, mBrokerageSummary, this);
        }
        mHelper.startPolling();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Guards a pause that arrives before any resume has created the helper.
        if (mHelper != null)
        {
            mHelper.stopPolling();
        }
    }

    private void updateHeader()
    {
        setAccountHeader("Total");
        setAccountBalance(getAccountBalance());
        // Reads mBrokerageSummary directly, so a summary must be loaded before any header update.
        setAsOfDate(mBrokerageSummary.getAsOfDate(), DATE_FORMAT);
        mAccountHeaderLayout.setShowInformationButton(false);
    }

    public CharSequence getAccountBalance()
    {
        // Total of the whole summary, formatted by Utils with a dollar sign and decimals.
        return Utils.priceWithDecimalandDollar(mBrokerageSummary.getTotal());
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter()
    {
        // Starts empty so the adapter always gets a list when the summary is missing or has no
        // accounts; otherwise the summary's own list is passed.
        ArrayList<BrokerageAccount> accounts = new ArrayList<>();
        if (mBrokerageSummary != null && !NullChecker.isNullOrEmpty(mBrokerageSummary.getBrokerageAccounts()))
        {
            accounts = mBrokerageSummary.getBrokerageAccounts();
        }
        // Each call replaces mAdapter, so updateUi feeds the most recently built adapter.
        mAdapter = new BrokerageSummaryAdapter(accounts, this);
        return mAdapter;
    }

    @Override
    public void onClick(final BrokerageAccount account)
    {
        final String accountNumber = account.getAccountNumber();
        // Accounts without a number do nothing on tap.
        if (accountNumber != null)
        {
            startBrokerageLandingFragment(accountNumber);
        }
    }

    @Override
    public void updateUi()
    {
        // Refreshes the snapshot first, so updateHeader shows the new total and date.
        mBrokerageSummary = TiaaCrefDataHandler.getInstance().getBrokerage();
        updateHeader();

        if (mAdapter != null)
        {
            final TiaaCrefDataHandler tiaaCrefDataHandler = TiaaCrefDataHandler.getInstance();
            // Reads the account list from a fresh handler lookup, not from the field set above.
            final ArrayList<BrokerageAccount> brokerageAccounts = tiaaCrefDataHandler.getBrokerage().getBrokerageAccounts();
            mAdapter.update(brokerageAccounts);
        }
    }
}
