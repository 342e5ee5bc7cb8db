/*
 * Performance tab that shows at most one life-to-date contributions card for the stored retirement
 * contract. onCreateView inflates the layout, stores its container, and then adds the card. The
 * card total is the sum of the contract's contribution sources. Its info icon opens a dialog whose
 * title and body text are read from a separately inflated layout. Tapping the card itself calls
 * startLTDContributionFragment.
 */
package com.mobile.tiaa.cref.fragments.RHSP;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.Dialog.SimpleLifeToDateDialog;
import com.mobile.tiaa.cref.model.RetirementContract;
import com.mobile.tiaa.cref.model.upc.ContributionSources;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;

public class RHSPPlanPerformanceFragment extends BaseFragment
{
	private LinearLayout mLinearLayout;

	@Override
	public String getPageTitle()
	{
		return "Performance";
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.base_performance_fragment, container, false);
		// Must be set before populateItems runs, because addViewToLayout appends to this
		// container.
		mLinearLayout = (LinearLayout) rootView.findViewById(R.id.performance_linear_layout);
		populateItems(inflater);
		return rootView;
	}

	protected void addViewToLayout(View view)
	{
		// Accepts null because getLifeToDateView returns null when there is no life-to-date data.
		if ( view == null)
		{
			return;
		}
		mLinearLayout.addView(view);
	}

	// LTD View
	private View getLifeToDateView(LayoutInflater inflater, RetirementContract mRetContractData)
	{
		// The card is skipped only when all three lists are empty. If any one is non-empty the
		// card appears, and with no contribution sources its total is 0.
		if(NullChecker.isNullOrEmpty(mRetContractData.getContributionSources()) &&
				NullChecker.isNullOrEmpty(mRetContractData.getFutureAllocationAssetClassesAlpha()) &&
				NullChecker.isNullOrEmpty(mRetContractData.getLifeToDateContributionAssetClasses())){return  null;}// No life-to-date data to show

		View cLifeToDateView = inflater.inflate(R.layout.life_to_date_cell, null);
		final SimpleLifeToDateDialog dialog = new SimpleLifeToDateDialog();
		// This layout is inflated only to read its title and body strings for setData; it is never
		// itself shown.
		View viewTT = inflater.inflate(R.layout.life_to_date_contributions_dialog, null);
		TextView mTitleTv = (TextView) viewTT.findViewById(R.id.information_header_title);
		mTitleTv.setTypeface(MainActivity.appFont_Bold);
		TextView mBodyTv = (TextView) viewTT.findViewById(R.id.multi_asset_dialog_body_tv);
		mBodyTv.setTypeface(MainActivity.appFont_Bold);
		dialog.setData(mTitleTv.getText().toString(), mBodyTv.getText().toString());

		TextView tvContribution = (TextView) cLifeToDateView.findViewById(R.id.ltd_contributions);
		tvContribution.setTypeface(MainActivity.appFont_Bold);
		String contribution = getContribution(mRetContractData);
		ImageView infoButton = (ImageView) cLifeToDateView.findViewById(R.id.info_button);
		tvContribution.setText(contribution);
		tvContribution.setTypeface(MainActivity.appFont_Bold);

		infoButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Shown through the activity's support fragment manager under the tag
				// "LifeToDatePopUp".
				dialog.show(getActivity().getSupportFragmentManager(), "LifeToDatePopUp");
			}
		});

		cLifeToDateView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startLTDContributionFragment();
			}
		});
		return cLifeToDateView;
	}

	/**
	 * Adds up getTotalContribution over all sources as doubles, and a null list gives 0. Example:
	 * sources of 1200.5 and 300 give 1500.5, and String.valueOf produces "1500.5", which is passed
	 * to the Utils formatter.
	 */
	public static String getContribution(RetirementContract lifeToDateContract)
	{
		ArrayList<ContributionSources> mList = lifeToDateContract.getContributionSources();
		double total = 0;

		if(mList != null)
		{
			for (int i = 0; i < mList.size(); i++)
			{
				total = total + mList.get(i).getTotalContribution();
			}
		}
		return Utils.priceWithDecimalandDollar(String.valueOf(total));
	}

	/*
	 * Method to populate the items
	 */
	private void populateItems(LayoutInflater inflater)
	{
		// The contract is taken from the TiaaCrefDataHandler singleton.
		addViewToLayout(getLifeToDateView(inflater, TiaaCrefDataHandler.getInstance().getRetirementContract()));
	}
}
