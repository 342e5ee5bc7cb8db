/*
 * Lists the investments of the current mutual fund account and opens a fund's detail page when one
 * is tapped. A tap builds a Fund for the symbol, with its asset class and a FundProfile made from
 * the symbol. It stores that Fund as the shared current fund in TiaaCrefDataHandler and requests
 * the profile, with this fragment as the listener. The reply comes back through
 * onReceiveEventCallback, which attaches the fetched profile to that stored fund and opens the
 * details page, or shows a network or generic error dialog.
 */
package com.mobile.tiaa.cref.fragments.MutualFunds;

import android.support.v7.widget.RecyclerView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.adapters.MutualFundAccountSummaryAdapter;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseSummaryRecyclerFragment;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.AssetClassType;
import com.mobile.tiaa.cref.model.Fund;
import com.mobile.tiaa.cref.model.FundProfile;

public class MutualFundAccountSummaryFragment extends BaseSummaryRecyclerFragment implements EventCallbackListener {
    public void OnInvestmentClick(String symbol, AssetClassType type) {


        com.mobile.tiaa.cref.model.Fund fund = new Fund(symbol);
        fund.setCategoryClassType(type);
        fund.setFundProfile(new FundProfile(symbol));
        // The fund is stored before the request because the success branch reads it back from
        // TiaaCrefDataHandler to attach the fetched profile.
        TiaaCrefDataHandler.getInstance().setFund(fund);
        executeFundProfileTask(this, fund.getFundProfile());
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new MutualFundAccountSummaryAdapter(TiaaCrefDataHandler.getInstance().getmFinvestment(), getActivity(), this);
    }

    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String messageString, Object data, REQUEST.REQ_ID serviceType) {
        // Loading stops for every reply, whatever its type or status; replies of other request
        // types do nothing more.
        stopLoading();
        if (serviceType == REQUEST.REQ_ID.GET_FUND_PROFILE) {
            if (status == HttpsConnectionManager.STATUS.DID_SUCCEED) {
                TiaaCrefDataHandler.getInstance().getFund().setFundProfile((FundProfile) data);
                startFundDetailsFragment();
            } else if (status == HttpsConnectionManager.STATUS.ERROR_NW_UNAVAILABLE ||
                    status == HttpsConnectionManager.STATUS.ERROR_CONN_TIMEOUT ||
                    status == HttpsConnectionManager.STATUS.ERROR_UNKNOWN_HOST) {
                ((MainActivity) getActivity()).showErrorMessageDialog("Your Network is Unavailable.\nPlease check your connection and try again.");
            } else {
                ((MainActivity) getActivity()).showErrorMessageDialog("Unexpected error has occurred. Please try again.");
            }
        }
    }
}
