/*
 * Supplies the landing screen's pull-up chart with its inputs. The factory stores the selected
 * year count in the fragment arguments, and the balance getter reads monthly balances from the
 * shared data handler.
 */
package com.mobile.tiaa.cref.fragments.Landing;

import android.os.Bundle;

import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.model.MonthlyBalance;
import com.mobile.tiaa.cref.model.landing.SelectionChoices;

import java.util.ArrayList;

public class LandingPullUpChartFragment extends BasePullUpChartFragment
{
    public static LandingPullUpChartFragment getInstance(SelectionChoices selectionChoices)
    {
        Bundle args = new Bundle();
        args.putInt("bundle_years_selected", selectionChoices.getYears());
        LandingPullUpChartFragment landingPullUpChartFragment = new LandingPullUpChartFragment();
        landingPullUpChartFragment.setArguments(args);
        return landingPullUpChartFragment;
    }


    @Override
    public ArrayList<MonthlyBalance> getMonthlyBalances()
    {
        // Returns an empty list rather than null when products or their monthly balances have not
        // been loaded, so callers can iterate without a null check.
        if (null != TiaaCrefDataHandler.getInstance().getProducts() && null != TiaaCrefDataHandler.getInstance().getProducts().getMonthlyBalances())
        {
            return TiaaCrefDataHandler.getInstance().getProducts().getMonthlyBalances();
        }
        return new ArrayList<MonthlyBalance>();
    }


}
