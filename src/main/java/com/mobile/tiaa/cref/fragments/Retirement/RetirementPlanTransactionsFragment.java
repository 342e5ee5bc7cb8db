/*
 * Shows the retirement recent transactions that belong to the current contract or plan. getAdapter
 * uses transactions already retrieved and cached in TiaaCrefDataHandler; otherwise it requests the
 * full history and returns an empty adapter. onReceiveEventCallback then caches the response and
 * refills that adapter through updateAdapter. Filtering depends on the view-by mode: CONTRACT
 * matches both plan and contract number, and every other mode goes through arePlansEqual. Each
 * path sets isLoading to NO_ITEMS or LOADED, which onLoadingStatusUpdated reports.
 */
package com.mobile.tiaa.cref.fragments.Retirement;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mobile.tiaa.cref.adapters.TransHistoryAdapter;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseTransactionFragment;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.RecentTransaction;
import com.mobile.tiaa.cref.model.RecentTransactions;
import com.mobile.tiaa.cref.model.RetirementContract;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.util.ArrayList;

public class RetirementPlanTransactionsFragment extends BaseTransactionFragment implements EventCallbackListener
{
	/**
	 * Kept so the network callback can push data into the same adapter getAdapter returned;
	 * updateAdapter assumes getAdapter has already run.
	 */
	private TransHistoryAdapter mAdapter;

	@Override
	protected RecyclerView.Adapter getAdapter()
	{
		RecentTransactions recentTransactions = (TiaaCrefDataHandler.getInstance().getRecentTransactions());

		if (recentTransactions != null && recentTransactions.isHasRetrievedData())
		{
			final ArrayList<RecentTransaction> retiermentTransactions = populateRetirementTransactions(recentTransactions);

			// An empty filtered list is reported as NO_ITEMS even though data was retrieved.
			if ( NullChecker.isNullOrEmpty(retiermentTransactions))
				isLoading = DataState.NO_ITEMS;
			else
				isLoading = DataState.LOADED;

			mAdapter = new TransHistoryAdapter(retiermentTransactions, this);
		}
		// No data retrieved yet: request the history and hand out an empty adapter
		// that is filled once the response arrives
		else
		{
			executeRetirementAllHistoryTask(this);
			mAdapter = new TransHistoryAdapter(this);
		}

		return mAdapter;
	}

	@Override
	protected String getListTitle()
	{
		return null;
	}

	private ArrayList<RecentTransaction> populateRetirementTransactions(
			RecentTransactions recentTransactions)
	{
		// Returns null only for null input; both helpers return a list, possibly empty, in every
		// other case.
		ArrayList<RecentTransaction> transactions = null;

		if ( recentTransactions == null )
			return null;

		switch ( TiaaCrefDataHandler.getInstance().getViewBy() )
		{
		case CONTRACT:
			transactions = populateContractTransactions(recentTransactions);
			break;
		default:
			transactions = populatePlanTransactions(recentTransactions);
			break;
		}

		return transactions;
	}

	private ArrayList<RecentTransaction> populateContractTransactions(RecentTransactions transactions)
	{
		String planNumber = ((RetirementContract)TiaaCrefDataHandler.getInstance().getRetirementContract()).getPlanNumber();

		String contractNunmber = ((RetirementContract)TiaaCrefDataHandler.getInstance().getRetirementContract()).getId();

		final ArrayList<RecentTransaction> planTransactions = new ArrayList<RecentTransaction>();

		// A missing plan or contract number or missing transactions gives an empty list rather
		// than null.
		if ( NullChecker.isNullOrEmpty(planNumber) || NullChecker.isNullOrEmpty(contractNunmber) || null == transactions || 
				NullChecker.isNullOrEmpty(transactions.getRetirementRecentTransactions()) )
			return planTransactions;

		for (final RecentTransaction trans : transactions.getRetirementRecentTransactions())
		{
			// Matching ignores case, and a null number on the transaction makes equalsIgnoreCase
			// return false, so such a transaction is skipped.
			if (planNumber.equalsIgnoreCase(trans.getPlanNumber()))
			{
				if (contractNunmber.equalsIgnoreCase(trans.getContractNumber()))
				{
					planTransactions.add(trans);
				}
			}
		}

		return planTransactions;
	}

	private ArrayList<RecentTransaction> populatePlanTransactions(
			RecentTransactions recentTransactions)
	{
		final RetirementContract retirementContract = TiaaCrefDataHandler.getInstance().getRetirementContract();

		final ArrayList<RecentTransaction> planTransactions = new ArrayList<RecentTransaction>();

		if ( null == retirementContract || null == recentTransactions || null == recentTransactions.getRetirementRecentTransactions() )
			return planTransactions;

		for ( final RecentTransaction trans : recentTransactions.getRetirementRecentTransactions() )
		{
			if ( arePlansEqual(trans, retirementContract))
				planTransactions.add(trans);
		}

		return planTransactions;
	}

	/**
	 * An employer's plan matches on plan number alone; any other contract needs both plan number
	 * and contract number to match, ignoring case. When the contract has no id, the id of the
	 * plan's only contract is used, provided the plan has exactly one contract. Example: a
	 * contract for plan "P1" with id "C9" matches a transaction with plan "p1" and contract "c9".
	 */
	private boolean arePlansEqual(RecentTransaction transaction, RetirementContract contract)
	{
		if (!contract.isEmployersPlan())
		{
			String contractNumber = contract.getId();
			if (NullChecker.isNullOrEmpty(contractNumber))
			{
				ArrayList<RetirementContract> contracts = contract.getPlan().getRetirementContracts();
				if (contracts != null && contracts.size() == 1)
				{
					contractNumber = contracts.get(0).getId();
				}
			}
			if (contract.getPlanNumber() != null && contractNumber != null
					&& transaction.getPlanNumber() != null && transaction.getContractNumber() != null
					&& contract.getPlanNumber().equalsIgnoreCase(transaction.getPlanNumber())
					&& contractNumber.equalsIgnoreCase(transaction.getContractNumber()))
			{
				return true;
			}
			return false;
		}
		else if (contract.getPlanNumber() != null && transaction.getPlanNumber() != null
				&& contract.getPlanNumber().equalsIgnoreCase(transaction.getPlanNumber()))
		{
			return true;
		}

		return false;
	}

	@Override
	public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String message, Object obj, REQUEST.REQ_ID reqId)
	{
		if (status == HttpsConnectionManager.STATUS.DID_SUCCEED)
		{
			final RecentTransactions transactions = (RecentTransactions)obj;
			TiaaCrefDataHandler.getInstance().setRecentTransactions(transactions);
			updateAdapter(transactions);
		}
		else // failed
		{	
			// On failure the adapter keeps whatever it held, and the state becomes NO_ITEMS.
			isLoading = DataState.NO_ITEMS;
		}
		// Runs after both success and failure, so the new isLoading value is reported either way.
		onLoadingStatusUpdated();
	}

	private void updateAdapter(RecentTransactions transactions)
	{
		final ArrayList<RecentTransaction> newTransactions = populateRetirementTransactions(transactions);

		if (NullChecker.isNullOrEmpty(newTransactions))
			isLoading = DataState.NO_ITEMS;
		else
			isLoading = DataState.LOADED;

		mAdapter.setAssetInvestments(newTransactions);
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		// Reports the current isLoading state again each time the fragment resumes.
		onLoadingStatusUpdated();
	}

	@Override
	protected View.OnClickListener getOnclickListenerForRecentIndicator()
	{
		return null;
	}
}
