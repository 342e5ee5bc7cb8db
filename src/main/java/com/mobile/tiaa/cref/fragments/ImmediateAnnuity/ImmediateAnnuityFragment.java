/*
 * Lists the user's immediate-annuity contracts and opens a payment-detail pull-up for the one
 * tapped. Contract summaries come from the shared data handler. When a tapped contract has no
 * detail yet, the fragment shows a loading indicator, requests it with itself as listener, and
 * opens the panel from onReceiveEventCallback once the GET_IA_CONTRACT reply arrives; otherwise it
 * opens the panel at once.
 */
package com.mobile.tiaa.cref.fragments.ImmediateAnnuity;

import android.support.v7.widget.RecyclerView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.adapters.ia.ImmediateAnnuityAdapter;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseOverallContainerNoHeaderFragment;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.ia.ContractPaymentInfo;
import com.mobile.tiaa.cref.model.ia.IA;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;

public class ImmediateAnnuityFragment extends BaseOverallContainerNoHeaderFragment implements EventCallbackListener {

    /**
     * Walks the stored data down to the summary's contract list, returning a new empty list when
     * the data, its income or its summary is null.
     */
    public ArrayList<ContractPaymentInfo> getData() {
        ArrayList<ContractPaymentInfo> iaPaymentInfos = new ArrayList<ContractPaymentInfo>();
        final IA iaData = TiaaCrefDataHandler.getInstance().getImmediateAnnuity();
        if (iaData != null && iaData.getIncome() != null && iaData.getIncome().getSummaryInfo()!=null) {
            iaPaymentInfos= iaData.getIncome().getSummaryInfo().getContractPaymentInfo();
        }

        return iaPaymentInfos;
    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {

        return new ImmediateAnnuityAdapter(getActivity(), getData()) {

            /**
             * Method used for getting Pull up fragment
             * @param contractPaymentInfo contractPaymentInfo
             */
            @Override
            public void getPullFragment(final ContractPaymentInfo contractPaymentInfo) {

                // hasData decides whether a network round trip is needed before the pull-up can be
                // shown.
                if (!contractPaymentInfo.hasData()) {
                    ((MainActivity) ImmediateAnnuityFragment.this.getActivity()).showLoading();
                    executeInsuranceAnnuityContractTask(ImmediateAnnuityFragment.this,contractPaymentInfo);
                } else {
                    initPullUpView(IAItemsFragment.getInstance(contractPaymentInfo));
                }
            }
        };
    }

    @Override
    public void onReceiveEventCallback(final HttpsConnectionManager.STATUS status, final String statusMessage, final Object responseObject, final REQUEST.REQ_ID reqId) {

        // Only a successful GET_IA_CONTRACT reply opens the panel, with the response cast to
        // ContractPaymentInfo; any failure, for any request, goes to the generic error handler,
        // and loading is stopped in every case.
        if (status == HttpsConnectionManager.STATUS.DID_SUCCEED) {
            if (reqId == REQUEST.REQ_ID.GET_IA_CONTRACT) {
                initPullUpView(IAItemsFragment.getInstance((ContractPaymentInfo) responseObject));
            }
        }
        else {
            Utils.handleGenericErrorResponse((MainActivity) getActivity(), status);
        }
        stopLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action bar title is set again on each resume.
        ActionBarUtil.setNavigationalActionBar(getActivity(), "Immediate Annuity");
    }
}
