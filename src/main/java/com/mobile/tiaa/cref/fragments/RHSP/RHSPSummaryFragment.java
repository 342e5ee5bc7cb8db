/*
 * Lists every RHSP plan from the data handler, each with a details button. A tap opens the plan's
 * account screen directly when the plan already has data. Otherwise it first fetches the plan, and
 * the callback stores the fetched plan in the handler before opening the screen. Each tap also
 * reports a link-tracking click to SiteCatalyst.
 */
package com.mobile.tiaa.cref.fragments.RHSP;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.RHSPSummaryAdapter;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseSummaryRecyclerFragment;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.RHSPPlan;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.RecyclerViewUtils;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class RHSPSummaryFragment extends BaseSummaryRecyclerFragment implements EventCallbackListener {
	public RHSPSummaryFragment () {
	}

	/**
	 * Builds one listener per plan. The plan is captured as final, so each click acts on its own
	 * row's plan.
	 */
	private OnClickListener getListener (final RHSPPlan plan) {
		return new OnClickListener() {
			@Override
			public void onClick (View view) {
				if (!plan.hasData()) {
					executeRHSPPlanAccountTask(RHSPSummaryFragment.this, plan);
				} else {
					startRHSPPlanAccountFragment(plan);
				}
				HashMap<String, String> link = new HashMap<String, String>();
				link.put("tiaacref.prop.linktracking", RHSPSummaryFragment.this.getResources().getString(R.string.sitecatalyst_rhsp_detailsbtn));
				SiteCatalyst.getInstance().getDataForClick(null, link, false);
			}
		};
	}

	@Override
	protected RecyclerView.Adapter getAdapter () {
		RecyclerViewUtils.setReducedSpaceRecyclerLayout(mRecyclerView, getActivity());
		ArrayList<RHSPPlan> plans = TiaaCrefDataHandler.getInstance().getRHSP().getRHSPPlans();

		// The anonymous subclass routes the adapter's listener lookup back to this fragment, so
		// clicks can run its tasks and navigation.
		return new RHSPSummaryAdapter((MainActivity) this.getActivity(), plans) {
			@Override
			public OnClickListener getListener (RHSPPlan plan) {
				return RHSPSummaryFragment.this.getListener(plan);
			}
		};
	}

	@Override
	public void onReceiveEventCallback (HttpsConnectionManager.STATUS status, String stringResponse, Object vo, REQUEST.REQ_ID reqID) {
		// The indicator is stopped before the status check, so it ends on both success and
		// failure.
		stopLoading();
		if (status == HttpsConnectionManager.STATUS.DID_SUCCEED) {
			if (reqID == REQUEST.REQ_ID.GET_RHSPPLAN) {
				TiaaCrefDataHandler.getInstance().setRHSPPlan((RHSPPlan) vo);
				startRHSPPlanAccountFragment(((RHSPPlan) vo));
			}
		} else {
			Utils.handleGenericErrorResponse((MainActivity) getActivity(), status);
		}
	}
}
