/*
 * Shows the retirement asset classes of the RHSP plan held by the shared data handler. When an
 * investment is tapped, it fetches that fund's profile before opening the fund's details.
 * OnInvestmentClick first stores a new Fund in the handler, so the callback can attach the fetched
 * profile to it. On success the callback starts the details fragment; on failure it stops the
 * loading indicator and shows the generic error.
 */
package com.mobile.tiaa.cref.fragments.RHSP;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.adapters.RetRHSPPlanSummaryAdapter;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseSummaryRecyclerFragment;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.AssetClassType;
import com.mobile.tiaa.cref.model.Fund;
import com.mobile.tiaa.cref.model.FundProfile;
import com.mobile.tiaa.cref.utils.Utils;

public class RHSPPlanSummaryFragment extends BaseSummaryRecyclerFragment implements EventCallbackListener {

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new RetRHSPPlanSummaryAdapter(TiaaCrefDataHandler.getInstance().getRHSPPlan().getRetAssetClasses(),
                getActivity(), this);
    }

    /**
     * The adapter calls this with the tapped fund's id. The fund must be set on the handler before
     * the task runs, because the callback reads it back through getFund.
     */
    public void OnInvestmentClick(String fundID, AssetClassType assetClassType) {
        Fund fund = new Fund(fundID);
        fund.setCategoryClassType(assetClassType);
        fund.setFundProfile(new FundProfile(fundID));

        TiaaCrefDataHandler.getInstance().setFund(fund);

        executeFundProfileTask(this, fund.getFundProfile());

    }


    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String message, Object vo, REQUEST.REQ_ID reqID) {
        Log.v("Fund Response Data ", "" + vo);
        if (status == HttpsConnectionManager.STATUS.DID_SUCCEED) {
            // Successful responses for any other request id are ignored, and loading is not
            // stopped for them.
            if (reqID == REQUEST.REQ_ID.GET_FUND_PROFILE) {
                TiaaCrefDataHandler.getInstance().getFund().setFundProfile((FundProfile) vo);
                startFundDetailsFragment();
            }

        } else {
            stopLoading();
            Utils.handleGenericErrorResponse((MainActivity) getActivity(), status);
        }

    }
}
