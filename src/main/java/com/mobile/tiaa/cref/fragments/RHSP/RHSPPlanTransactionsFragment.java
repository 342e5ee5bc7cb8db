/*
 * Lists the recent transactions that belong to the RHSP plan currently held by the data handler.
 * If no history is cached, getAdapter starts a fetch of all retirement history; otherwise it
 * filters the cached list at once. A fetched result is stored back in the handler, filtered and
 * pushed into the same adapter. Each path sets isLoading to LOADED or NO_ITEMS before
 * onLoadingStatusUpdated refreshes the screen. A transaction is kept only when both its plan
 * number and contract number match the plan's, ignoring case.
 */
package com.mobile.tiaa.cref.fragments.RHSP;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mobile.tiaa.cref.adapters.TransHistoryAdapter;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseTransactionFragment;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.RHSPPlan;
import com.mobile.tiaa.cref.model.RecentTransaction;
import com.mobile.tiaa.cref.model.RecentTransactions;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.views.DeactivatableViewPager;

import java.util.ArrayList;

public class RHSPPlanTransactionsFragment extends BaseTransactionFragment implements EventCallbackListener {
	private static final String TAG = RHSPPlanTransactionsFragment.class.getSimpleName();

	private DeactivatableViewPager mViewPager;
	private TransHistoryAdapter mAdapter;

	public RHSPPlanTransactionsFragment () {
		onLoadingStatusUpdated();
	}

	@Override
	protected String getListTitle () {
		return null;
	}

	public RHSPPlanTransactionsFragment setViewPager (DeactivatableViewPager viewPager) {
		mViewPager = viewPager;
		return this;
	}

	/**
	 * Factory that attaches the pager. setViewPager returns this, so construction and setup chain
	 * in one expression.
	 */
	public static RHSPPlanTransactionsFragment getInstance (DeactivatableViewPager viewPager) {
		Logger.d(TAG, "getInstance() called with: " + "viewPager = [" + viewPager + "]");
		return new RHSPPlanTransactionsFragment().setViewPager(viewPager);
	}

	/**
	 * Returns an empty list, never null, when the plan number or contract id is null or empty, or
	 * when the response has no retirement transactions. Example: with plan number "A1" and
	 * contract id "C9", a transaction of plan "a1" and contract "c9" is kept, while one of plan
	 * "A1" and contract "C8" is dropped.
	 */
	private ArrayList<RecentTransaction> populateContractTransactions (RecentTransactions recentTransactions) {
		RHSPPlan rhspPlan = TiaaCrefDataHandler.getInstance().getRHSPPlan();
		String planNumber = rhspPlan.getPlanNumber();
		String contractNumber = rhspPlan.getId();
		ArrayList<RecentTransaction> assetInvestments = new ArrayList<>();

		if (!NullChecker.isNullOrEmpty(planNumber) && !NullChecker.isNullOrEmpty(contractNumber) && recentTransactions != null && !NullChecker.isNullOrEmpty(recentTransactions
				.getRetirementRecentTransactions())) {
			for (RecentTransaction recentTransaction : recentTransactions.getRetirementRecentTransactions()) {
				if (planNumber.equalsIgnoreCase(recentTransaction.getPlanNumber())) {
					if (contractNumber.equalsIgnoreCase(recentTransaction.getContractNumber())) {
						assetInvestments.add(recentTransaction);
					}
				}
			}
		}

		return assetInvestments;
	}

	/**
	 * Null in gives null out; otherwise it delegates to the filter. Callers must therefore treat
	 * null and empty alike, as NullChecker.isNullOrEmpty does.
	 */
	private ArrayList<RecentTransaction> populateRetirementTransactions (RecentTransactions recentTransactions) {
		if (recentTransactions == null) {
			return null;
		} else {
			return populateContractTransactions(recentTransactions);
		}
	}

	/**
	 * Relies on mAdapter having been created by getAdapter before the fetch callback arrives.
	 */
	private void updateAdapter (RecentTransactions recentTransactions) {
		ArrayList<RecentTransaction> assetInvestmentsForContract = populateRetirementTransactions(recentTransactions);

		if (NullChecker.isNullOrEmpty(assetInvestmentsForContract)) {
			isLoading = DataState.NO_ITEMS;
		} else {
			isLoading = DataState.LOADED;
		}

		mAdapter.setAssetInvestments(assetInvestmentsForContract);
	}

	/**
	 * Takes an already filtered list and sets the state from it. When no adapter exists yet, only
	 * the status refresh runs.
	 */
	public void OnDataUpdate (ArrayList<RecentTransaction> recentTransactions) {
		Logger.d(TAG, "OnDataUpdate() called with: " + "recentTransactions = [" + recentTransactions + "]");
		if (mAdapter != null) {
			mAdapter.setAssetInvestments(recentTransactions);
			if (NullChecker.isNullOrEmpty(recentTransactions)) {
				isLoading = DataState.NO_ITEMS;
			} else {
				isLoading = DataState.LOADED;
			}
		}
		onLoadingStatusUpdated();
	}

	@Override
	protected RecyclerView.Adapter getAdapter () {
		RecentTransactions recentTransactions = TiaaCrefDataHandler.getInstance().getRecentTransactions();

		// A cached object whose data has not been retrieved counts as missing, so the fetch runs
		// again. The adapter starts empty and is filled later by onReceiveEventCallback.
		if ((recentTransactions == null) || (!recentTransactions.isHasRetrievedData())) {
			executeRetirementAllHistoryTask(this);
			mAdapter = new TransHistoryAdapter(this).setIsRHSP(true);
		} else {
			ArrayList<RecentTransaction> populatedRecentTransactions = populateRetirementTransactions(recentTransactions);
			if (NullChecker.isNullOrEmpty(populatedRecentTransactions)) {
				isLoading = DataState.NO_ITEMS;
			} else {
				isLoading = DataState.LOADED;
			}
			mAdapter = new TransHistoryAdapter(populatedRecentTransactions, this).setIsRHSP(true);
		}

		return mAdapter;
	}

	@Override
	protected View.OnClickListener getOnclickListenerForRecentIndicator () {
		return null;
	}

	@Override
	public void onReceiveEventCallback (HttpsConnectionManager.STATUS status, String stringResponse, Object vo, REQUEST.REQ_ID reqID) {
		if (status == HttpsConnectionManager.STATUS.DID_SUCCEED) {
			RecentTransactions recentTransactions = (RecentTransactions) vo;
			TiaaCrefDataHandler.getInstance().setRecentTransactions(recentTransactions);
			updateAdapter(recentTransactions);
		} else {
			// On failure the transactions cached in the handler are left unchanged, and the list
			// is shown as having no items.
			isLoading = DataState.NO_ITEMS;
		}
		onLoadingStatusUpdated();
	}

	@Override
	public void onResume () {
		super.onResume();
		onLoadingStatusUpdated();
	}
}
