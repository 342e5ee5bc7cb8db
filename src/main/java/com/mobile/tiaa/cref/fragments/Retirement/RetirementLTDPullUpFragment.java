/*
 * Builds the life-to-date contributions pie card from the retirement data held on the handler, or
 * returns null when that data is missing.
 */
package com.mobile.tiaa.cref.fragments.Retirement;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.charts.LifeToDateContributionsPieChart;
import com.mobile.tiaa.cref.fragments.BasePullUpFragment;
import com.mobile.tiaa.cref.model.Retirement;
import com.mobile.tiaa.cref.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Pull-up card of the life-to-date contributions (employer, employee, Roth), opened from the
 * contributions half of the retirement summary's duo row.
 */
public class RetirementLTDPullUpFragment extends BasePullUpFragment
{
	public static RetirementLTDPullUpFragment getInstance()
	{
		return new RetirementLTDPullUpFragment();
	}

	@Override
	public View getPullUpView(LayoutInflater inflater, ViewGroup container)
	{
		Retirement retirement = TiaaCrefDataHandler.getInstance().getRetirement();
		// No card is built when the retirement or its contributions are missing; null goes back to
		// the base class.
		if (retirement == null || retirement.getLtdContributions() == null)
		{
			return null;
		}
		// The as-of date is parsed with the date-plus-zone pattern yyyy-MM-ddZ before being passed
		// to the card.
		return new LifeToDateContributionsPieChart().getLifeToDateContributionsCard((MainActivity) getActivity(),
				retirement.getLtdContributions(), DateUtils.getStringDate(retirement.getAsOfDate(),
						new SimpleDateFormat("yyyy-MM-ddZ", Locale.US)));
	}
}
