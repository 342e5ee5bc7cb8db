/*
 * Shows one brokerage account: a header with that account's total, above a tabbed pager.
 * newInstance stores the account number in the arguments, and onCreate reads it back, loads the
 * summary from the data handler and looks up the matching account. onCreateView fills the header
 * from that account and from the summary's as-of date. There is no polling, so the header reflects
 * the data present at creation.
 */
package com.mobile.tiaa.cref.fragments.Brokerage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.tiaa.cref.adapters.TabPagerAdapter;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseOverallContainerFragment;
import com.mobile.tiaa.cref.model.brokerage.BrokerageAccount;
import com.mobile.tiaa.cref.model.brokerage.BrokerageSummary;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.DeactivatableViewPager;

/**
 * Landing screen of brokerage
 */
public class BrokerageLandingFragment extends BaseOverallContainerFragment
{
    /**
     * Bundle key written by newInstance and read in onCreate.
     */
    private static final String KEY_ACCOUNT_NUMBER = "account_number";
    private static final String TITLE = "Brokerage Accounts";
    private static final String DATE_FORMAT = "MM-dd-yyyy'T'hh:mm:sssZ";

    private BrokerageSummary mBrokerageSummary;
    private BrokerageAccount mBrokerageAccount;
    private String mAccountNumber;

    /**
     * Standard new instance method
     *
     * @param accountNumber account number
     * @return a fragment with the proper arguments set
     */
    public static BrokerageLandingFragment newInstance(final String accountNumber)
    {
        final BrokerageLandingFragment fragment = new BrokerageLandingFragment();
        final Bundle argumentsBundle = new Bundle();
        argumentsBundle.putString(KEY_ACCOUNT_NUMBER, accountNumber);

        // Passing the number as arguments makes it available to onCreate.
        fragment.setArguments(argumentsBundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final Bundle argumentBunlde = getArguments();
        // Without arguments, mAccountNumber stays null and null is passed to getAccount.
        if (argumentBunlde != null)
        {
            mAccountNumber = argumentBunlde.getString(KEY_ACCOUNT_NUMBER);
        }

        mBrokerageSummary = TiaaCrefDataHandler.getInstance().getBrokerage();
        // The account is resolved once here; nothing in this class looks it up again.
        mBrokerageAccount = mBrokerageSummary.getAccount(mAccountNumber);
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
    }

    @Override
    public PagerAdapter getPagerAdapter(final DeactivatableViewPager viewPager)
    {
        // The child fragment manager nests the tab fragments under this fragment.
        final FragmentManager fragmentManager = getChildFragmentManager();
        // Two separate BrokerageSummaryFragment instances, each created fresh on every call.
        final BaseFragment[] fragments = new BaseFragment[]{
                BrokerageSummaryFragment.newInstance(),
                BrokerageSummaryFragment.newInstance()
        };

        return new TabPagerAdapter(fragmentManager, fragments);
    }

    /**
     * Helper call to update the header
     */
    private void updateHeader()
    {
        // If no account matched, the header keeps whatever the base view set.
        if (mBrokerageAccount != null)
        {
            setAccountHeader("Total");
            // Shows the account's own total, unlike BrokerageFragment's summary total, while the
            // as-of date still comes from the summary.
            setAccountBalance(Utils.priceWithDecimalandDollar(mBrokerageAccount.getTotal()));
            setAsOfDate(mBrokerageSummary.getAsOfDate(), DATE_FORMAT);
            mAccountHeaderLayout.setShowInformationButton(false);
        }
    }
}
