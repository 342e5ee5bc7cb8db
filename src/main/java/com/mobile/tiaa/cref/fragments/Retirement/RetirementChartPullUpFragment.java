/*
 * Feeds the retirement monthly balances to the shared pull-up chart base class and asks it to draw
 * the contribution series as well.
 */
package com.mobile.tiaa.cref.fragments.Retirement;

import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.charts.ReusableLineChartUtil;
import com.mobile.tiaa.cref.fragments.Landing.BasePullUpChartFragment;
import com.mobile.tiaa.cref.model.MonthlyBalance;
import com.mobile.tiaa.cref.model.landing.SelectionChoices;

import java.util.ArrayList;

/**
 * Pull-up chart of the retirement balance against life-to-date contributions, opened from the
 * chart on the retirement summary.
 */
public class RetirementChartPullUpFragment extends BasePullUpChartFragment
{
	public static RetirementChartPullUpFragment getInstance()
	{
		return new RetirementChartPullUpFragment();
	}

	@Override
	public ArrayList<MonthlyBalance> getMonthlyBalances()
	{
		// Falls back to an empty list, so the chart always gets a non-null list even when the
		// retirement data or its balances are missing.
		if (TiaaCrefDataHandler.getInstance().getRetirement() != null && TiaaCrefDataHandler.getInstance().getRetirement().getMonthlyBalances() != null)
		{
			return TiaaCrefDataHandler.getInstance().getRetirement().getMonthlyBalances();
		}
		return new ArrayList<MonthlyBalance>();
	}

	@Override
	protected boolean shouldShowContributionBalances()
	{
		return true;
	}

	@Override
	protected void initChart(ReusableLineChartUtil.Screen screen, SelectionChoices selectionChoices)
	{
		// Whatever screen the caller passes, the chart is always set up as the retirement screen.
		super.initChart(ReusableLineChartUtil.Screen.RETIREMENT, selectionChoices);
	}
}
