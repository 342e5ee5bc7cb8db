/*
 * Shows life-to-date contributions for the retirement contract held by TiaaCrefDataHandler, which
 * is read once in onCreate. The base class calls the overridden hooks for the footer (the CREF
 * contract number), the label (the plan name) and updateView. updateView fills the contribution
 * total, the plan number and an optional sub-label, then sets up the pager. Each hook returns an
 * empty string or does nothing while the contract is null.
 */
package com.mobile.tiaa.cref.fragments.LifeToDateContributions;

import android.os.Bundle;
import android.view.View;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.TabPagerAdapter;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseAccountFragment;
import com.mobile.tiaa.cref.fragments.Retirement.RetirementPlanPerformanceFragment;
import com.mobile.tiaa.cref.model.RetirementContract;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;

public class LifeToDateContributionsFragment extends BaseAccountFragment {
    private static final String TITLE = "Life to Date Contributions";
    /**
     * Stays null until onCreate runs, or when the handler holds no contract.
     */
    private RetirementContract mRetirementContract;

    public LifeToDateContributionsFragment() {
        Logger.v(this.getClass().getSimpleName(), "Life To Date Contributions Fragment Starting....");
    }

    @Override
    protected String accountFooterText() {
        if(mRetirementContract == null) return "";
        return mRetirementContract.getCrefContractNumber();
    }

    @Override
    protected String accountLabelText() {
        if(mRetirementContract == null) return "";
        return mRetirementContract.getPlanName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRetirementContract = TiaaCrefDataHandler.getInstance().getRetirementContract();
    }

    @Override
    public void onResume() {
        super.onResume();

        ActionBarUtil.setNavigationalActionBar(getActivity(), TITLE);
    }

    @Override
    protected void updateView() {
        // With no contract this returns before stopLoading, so the loading state is left as it is.
        if(mRetirementContract == null) return;

        stopLoading();

        // The total comes from RetirementPlanPerformanceFragment's static helper and shows "N/A"
        // when that value is null or empty.
        if(NullChecker.isNullOrEmpty(RetirementPlanPerformanceFragment.getContribution(mRetirementContract))) {
            mAccountTotal.setText("N/A");
        }
        else {
            mAccountTotal.setText(String.valueOf(RetirementPlanPerformanceFragment.getContribution(mRetirementContract)));
        }

        if(NullChecker.isNullOrEmpty(mRetirementContract.getPlanNumber())) {
            mAccountTotalRight.setText("N/A");
        }
        else {
            mAccountTotalRight.setText(String.valueOf(mRetirementContract.getPlanNumber()));
        }

        // The sub-label appears only when both the product code and the id are present, joined by
        // a space (code "ABC" and id "123" give "ABC 123"); otherwise its visibility is not
        // changed here.
        if (!NullChecker.isNullOrEmpty(mRetirementContract.getConsPductCode()) && !NullChecker.isNullOrEmpty(mRetirementContract.getId())) {
            mAccountTotalSubLabel.setVisibility(View.VISIBLE);
            mAccountTotalSubLabel.setText(mRetirementContract.getConsPductCode() + " " + mRetirementContract.getId());
        }

        mSwipeableView.setBackground(getActivity().getResources().getDrawable(R.drawable.shadow_bottom));

        // The pager adapter gets only the summary fragment class, and the tab strip is hidden.
        mTabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), LifeToDateContributionsSummaryFragment.class);
        mPagerSlidingTabStrip.setVisibility(View.GONE);
    }
}
