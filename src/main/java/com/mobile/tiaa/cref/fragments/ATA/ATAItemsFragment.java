/*
 * Shows the funds of one after-tax annuity contract in a pull-up panel. The contract is handed
 * over through the shared data handler: getInstance stores it and onCreate reads it back, so the
 * fragment shows whichever contract was stored last before its onCreate runs. getPullUpView first
 * fills the contract header. It then builds one flat fund list: asset classes are sorted by
 * display order, and each fund is tagged with its class type.
 */
package com.mobile.tiaa.cref.fragments.ATA;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.ata.FundAdapter;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BasePullUpFragment;
import com.mobile.tiaa.cref.model.AssetClassType;
import com.mobile.tiaa.cref.model.ata.AssetClasses;
import com.mobile.tiaa.cref.model.ata.ContractAccumulation;
import com.mobile.tiaa.cref.model.ata.Fund;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.pullup.PullUpRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ATAItemsFragment extends BasePullUpFragment
{
	/**
	 * Set in onCreate, and dereferenced by getPullUpView, so it must be non-null by then.
	 */
	private ContractAccumulation mAtaContract;

	/**
	 * The contract goes through the singleton rather than fragment arguments, so the new instance
	 * itself carries no state.
	 */
	public static ATAItemsFragment getInstance(ContractAccumulation ataContractAccumulation)
	{
		TiaaCrefDataHandler.getInstance().setATAContract(ataContractAccumulation);

		return new ATAItemsFragment();
	}

	private void initAndPopulateRecyclerView(@NonNull View view)
	{
		PullUpRecyclerView ataRecyclerView = view.findViewById(R.id.ata_list);

		Utils.initRecyclerView(ataRecyclerView, getActivity());
		ataRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		List<AssetClasses> assetClassesList = mAtaContract.getAssetClasses();
		sortingList(assetClassesList);

		List<Fund> fundList = new ArrayList<>();
		// Flattening keeps class order first, then fund order within each class. For example,
		// classes B (order 1, funds f2, f3) and A (order 2, fund f1) yield f2, f3, f1.
		for (AssetClasses assetClasses : assetClassesList)
		{
			for (Fund fund : assetClasses.getFunds())
			{
				// Each fund object is modified in place to carry the type parsed from its class
				// name.
				fund.setAssetClassType(AssetClassType.fromString(assetClasses.getName()));
				fundList.add(fund);
			}
		}

		ataRecyclerView.setAdapter(new FundAdapter(fundList, mAtaContract.getContract()));

		ataRecyclerView.setOnInterceptTouchListener(new PullUpRecyclerView.OnInterceptTouchListener()
		{
			@Override
			public boolean onInterceptTouchEvent(@NonNull MotionEvent event)
			{
				// While collapsed, touches go to mViewContainer first, and the list ignores any
				// event it consumes. When the panel is expanded, or the event is not consumed, the
				// list handles it normally.
				if (!mIsExpanded)
				{
					if (mViewContainer.dispatchTouchEvent(event))
						return true;
				}

				return false;
			}
		});
	}

	/**
	 * Sorts ascending by getDisplayOrder using its compareTo, in place, so the order of the passed
	 * list itself changes.
	 */
	private void sortingList(@NonNull List<AssetClasses> assetClassesList)
	{
		Collections.sort(assetClassesList, new Comparator<AssetClasses>()
		{
			@Override
			public int compare(AssetClasses o1, AssetClasses o2)
			{
				return o1.getDisplayOrder().compareTo(o2.getDisplayOrder());
			}
		});
	}

	@Override
	public View getPullUpView(@NonNull LayoutInflater inflater, ViewGroup container)
	{
		View view = inflater.inflate(R.layout.fragment_ata_items, container, false);

		TextView ids = view.findViewById(R.id.id);
		TextView planName = view.findViewById(R.id.plan_name);
		TextView amount = view.findViewById(R.id.amount);

		ids.setText(mAtaContract.getContract().getNumber());
		planName.setText(mAtaContract.getContract().getPlanName());
		amount.setText(Utils.priceWithDecimalandDollar(mAtaContract.getContract().getTotalAccumulation()));

		// The header texts are set before the list is built.
		initAndPopulateRecyclerView(view);

		return view;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mAtaContract = TiaaCrefDataHandler.getInstance().getATAContract();
	}
}
