/*
 * Lists the directly held mutual fund accounts under a header showing their total and as-of date.
 * getRecyclerViewAdapter feeds the adapter the accounts from the shared MutualFund in
 * TiaaCrefDataHandler. Tapping an account that has investments stores those investments and the
 * account as the current plan, opens the account fragment and logs a click to SiteCatalyst.
 * Accounts without investments get an error dialog instead.
 */
package com.mobile.tiaa.cref.fragments.MutualFunds;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.MutualFundsAdapter;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseOverallSingleContainerFragment;
import com.mobile.tiaa.cref.model.MFAccount;
import com.mobile.tiaa.cref.model.MutualFund;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.RecyclerViewUtils;
import com.mobile.tiaa.cref.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class MutualFundsFragment extends BaseOverallSingleContainerFragment {

    public static final String TITLE = "Directly Held Mutual Funds";
    /**
     * Read once when the fragment is constructed; initHeaders uses this captured value, while the
     * adapter reads the handler again.
     */
    private MutualFund mMutualFunds = TiaaCrefDataHandler.getInstance().getMutualFund();

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        //set the spacing.
        RecyclerViewUtils.setReducedSpaceRecyclerLayout(mRecyclerView, getActivity());
        //get the mutual fund accounts
        ArrayList<MFAccount> mMfAccData = new ArrayList<>();

        // With no mutual fund data, the adapter gets an empty list rather than null.
        if(TiaaCrefDataHandler.getInstance().getMutualFund() != null) {
            mMfAccData= TiaaCrefDataHandler.getInstance().getMutualFund().getMfAccounts();
        }
        return new MutualFundsAdapter(getActivity(), mMfAccData) {

            @Override
            public void getPullupView(MFAccount mfAccount) {
                if (mfAccount.getAccountInvestments() != null) {
                    Logger.v("onclick", "investments");
                    // Both are stored before the start call: MutualFundsAccountsFragment captures
                    // the current plan when constructed, and the summary tab's adapter reads the
                    // stored investments.
                    TiaaCrefDataHandler.getInstance().setmFinvestment(mfAccount.getAccountInvestments());
                    TiaaCrefDataHandler.getInstance().setCurrentPlan(mfAccount);
                    MutualFundsFragment.this.startMutualFundAccountsFragment(mfAccount.getAccountInvestments());
                    // The click is reported with the link-tracking key mapped to the investment
                    // details string resource.
                    HashMap<String, Object> CONTEXT_DATA = new HashMap<String, Object>();
                    CONTEXT_DATA.put("tiaacref.prop.linktracking", MutualFundsFragment.this.getResources().getString(R.string.sitecatalyst_investmentdetails));
                    SiteCatalyst.getInstance().getDataForClick(null, CONTEXT_DATA, false);
                } else {
                    Logger.v("onclick", "investments2");
                    ((MainActivity) MutualFundsFragment.this.getActivity()).showErrorMessageDialog("No data found for this account", "Sorry!");
                }
            }
        };
    }

    /**
     * Balance and as-of date each fall back when missing: the balance shows "N/A", while a missing
     * date leaves the as-of text as laid out.
     */
    protected void initHeaders() {
        mAccountHeaderLayout.setHeaderText("Total Accumulation");
        //verify account balance
        if (mMutualFunds != null && !NullChecker.isNullOrEmpty(mMutualFunds.getTotal())) {
            mAccountHeaderLayout.setBalanceText(Utils.priceWithDecimalandDollar(mMutualFunds.getTotal()));
        } else {
            mAccountHeaderLayout.setBalanceText("N/A");
        }
        mAccountHeaderLayout.setShowInformationButton(false);

        //verify the as of Date
        if (mMutualFunds != null && !NullChecker.isNullOrEmpty(mMutualFunds.getAsOfDate())) {
            // The date is parsed with a fixed US-locale pattern (date, a literal T, then 24-hour
            // time), independent of the device locale.
            mAccountHeaderLayout.setAsOfDateText("as of " + DateUtils.getStringDate(mMutualFunds.getAsOfDate(),
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US), true));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Headers are filled right after the base view is built, so they are refreshed each time
        // the view is recreated.
        initHeaders();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBarUtil.setNavigationalActionBar(getActivity(), TITLE);
    }

}
