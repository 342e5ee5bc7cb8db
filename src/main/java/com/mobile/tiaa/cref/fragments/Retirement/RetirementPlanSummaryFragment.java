/*
 * Lists the retirement contract's asset classes in a recycler view and opens fund details when an
 * investment is tapped. OnInvestmentClick stores a new Fund in TiaaCrefDataHandler and starts a
 * fund-profile request with this fragment as listener. On success the callback attaches the
 * returned profile to that stored fund and opens the details screen; on failure it stops loading
 * and passes the status to the generic error handler.
 */
package com.mobile.tiaa.cref.fragments.Retirement;

import android.support.v7.widget.RecyclerView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.adapters.retirement.RetirementPlanSummaryAdapter;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseSummaryRecyclerFragment;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.AssetClassType;
import com.mobile.tiaa.cref.model.Fund;
import com.mobile.tiaa.cref.model.FundProfile;
import com.mobile.tiaa.cref.utils.Utils;

public class RetirementPlanSummaryFragment 
				extends BaseSummaryRecyclerFragment 
				implements EventCallbackListener{	

	
	@Override
	protected RecyclerView.Adapter getAdapter(){
		return new RetirementPlanSummaryAdapter(TiaaCrefDataHandler.getInstance()
				.getRetirementContract().getRetAssetClasses(),getActivity(),
				TiaaCrefDataHandler.getInstance().getRetirementContract(), 
				this){
			// Overridden with an empty body, so chart taps in this list do nothing.
			@Override
			protected void chartClicked(){
			
			}		
		};
	}
	
	public void OnInvestmentClick(final String assetName, AssetClassType assetClassType){	
		Fund fund = new Fund(assetName);
		fund.setCategoryClassType(assetClassType);
		fund.setFundProfile(new FundProfile(assetName));
		TiaaCrefDataHandler.getInstance().setFund(fund);
		executeFundProfileTask(this,fund.getFundProfile());		
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String message, Object object,
									   REQUEST.REQ_ID reqId){
		if(status == HttpsConnectionManager.STATUS.DID_SUCCEED){
			switch(reqId){
			case GET_FUND_PROFILE:
				// Relies on the fund that OnInvestmentClick stored in the data handler before
				// starting the request.
				TiaaCrefDataHandler.getInstance().getFund().setFundProfile((FundProfile)object);
				startFundDetailsFragment();
				break;
			}
		}else{
			stopLoading();
			Utils.handleGenericErrorResponse((MainActivity)getActivity(), status);
		}
	}
}
