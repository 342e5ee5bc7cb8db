/*
 * Shows after-tax annuity data from the shared TiaaCrefDataHandler singleton: a header with the
 * total accumulation and as-of date, plus a list of plan accumulations. The adapter and header are
 * handed to the base container fragment. A plan passed to getPullFragment is opened as an
 * ATAItemsFragment in the pull-up view.
 */
package com.mobile.tiaa.cref.fragments.ATA;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.tiaa.cref.adapters.ata.AtaPlansAdapter;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseOverallSingleContainerFragment;
import com.mobile.tiaa.cref.model.ata.AfterTaxAnnuity;
import com.mobile.tiaa.cref.model.ata.ContractAccumulation;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.RecyclerViewUtils;
import com.mobile.tiaa.cref.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ATAFragment extends BaseOverallSingleContainerFragment
{
	@Override
	public RecyclerView.Adapter getRecyclerViewAdapter()
	{
		// The recycler's layout is set here, before the adapter is built and returned.
		RecyclerViewUtils.setReducedSpaceRecyclerLayout(mRecyclerView, getActivity());

		AfterTaxAnnuity afterTaxAnnuity = TiaaCrefDataHandler.getInstance().getATA();
		// As in the header, absent data (e.g. after a process restore) shows no plans.
		return new AtaPlansAdapter(afterTaxAnnuity != null && afterTaxAnnuity.getPlanAccumulations() != null ? afterTaxAnnuity.getPlanAccumulations().getPlans() : null)
		{
			@Override
			public void getPullFragment(ContractAccumulation contractAccumulation)
			{
				// Each plan opens its own items fragment in the shared pull-up view.
				initPullUpView(ATAItemsFragment.getInstance(contractAccumulation));
			}
		};
	}

	protected void initHeaders()
	{
		AfterTaxAnnuity mAfterTaxAnnuity = TiaaCrefDataHandler.getInstance().getATA();

		mAccountHeaderLayout.setHeaderText("Total Accumulation");
		// A missing annuity or an empty total shows "N/A" instead of a formatted dollar amount.
		if(mAfterTaxAnnuity != null && !NullChecker.isNullOrEmpty(mAfterTaxAnnuity.getTotal()))
			mAccountHeaderLayout.setBalanceText(Utils.priceWithDecimalandDollar(mAfterTaxAnnuity.getTotal()));
		else
			mAccountHeaderLayout.setBalanceText("N/A");
		mAccountHeaderLayout.setShowInformationButton(false);
		// Without a date, no as-of text is set at all.
		if(mAfterTaxAnnuity != null && !NullChecker.isNullOrEmpty(mAfterTaxAnnuity.getAsOfDate())) {
			// The date is parsed as a timestamp pattern with a fixed US locale, so parsing does
			// not depend on the device language.
			String date =  DateUtils.getStringDate(mAfterTaxAnnuity.getAsOfDate(), new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US), true);
			mAccountHeaderLayout.setAsOfDateText("as of " + date);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// This runs after super.onCreateView, so the header is filled once the base view exists.
		initHeaders();
		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The title is set on every resume, so it comes back when the user returns to this screen.
		ActionBarUtil.setNavigationalActionBar(getActivity(), "After-Tax Annuity Plans");
	}
}
