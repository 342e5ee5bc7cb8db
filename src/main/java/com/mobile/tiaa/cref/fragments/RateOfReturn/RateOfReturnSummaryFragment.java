/*
 * Lists the annual summaries of the cached performance data in a recycler, under the page title
 * "Annual Summary".
 */
package com.mobile.tiaa.cref.fragments.RateOfReturn;

import android.support.v7.widget.RecyclerView;

import com.mobile.tiaa.cref.adapters.RateOfReturnAdapter;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseSummaryRecyclerFragment;
import com.mobile.tiaa.cref.model.AnnualSummary;

@Deprecated
public class RateOfReturnSummaryFragment extends BaseSummaryRecyclerFragment {

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // When no performance is cached, an empty array is passed, so the adapter shows no rows
        // instead of receiving null.
        if (TiaaCrefDataHandler.getInstance().getPerformancePRR() == null) {
            AnnualSummary[] annualSummaries = new AnnualSummary[0];
            return new RateOfReturnAdapter(annualSummaries, getActivity());
        } else {
            return new RateOfReturnAdapter(TiaaCrefDataHandler.getInstance().getPerformancePRR().getSummaries(), getActivity());
        }
    }

    @Override
    public String getPageTitle() {
        return "Annual Summary";
    }
}
