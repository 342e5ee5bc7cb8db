/*
 * Banking account screen built on the shared account base fragment. It supplies the header and
 * footer labels and sets the action bar title on each resume. Once the deposit account is present,
 * updateView fills in the total and installs a pager with a single BankingSummaryFragment tab.
 */
package com.mobile.tiaa.cref.fragments.Banking;

import com.mobile.tiaa.cref.adapters.TabPagerAdapter;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseAccountFragment;
import com.mobile.tiaa.cref.model.DepositAccount;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

public class BankingFragment extends BaseAccountFragment {

    private static final String REGISTERED = "®";
    private DepositAccount mDepositAccount;

    public BankingFragment() {
        // Read once at construction; later changes to the handler's deposit account are not picked
        // up by this instance.
        mDepositAccount = TiaaCrefDataHandler.getInstance().getDepositAccount();
        Logger.v(getClass().getSimpleName(), "Banking Fragment starting....");
    }

    @Override
    protected String accountFooterText() {
        return "Available Balance";
    }

    @Override
    protected String accountLabelText() {
        return "Sample Bank" + REGISTERED + " - Banking Total";
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBarUtil.setNavigationalActionBar(getActivity(), "Sample Bank" + REGISTERED + " - Banking");
    }
    @Override
    protected void updateView() {
        // Without a deposit account the method returns before stopLoading, so the loading state
        // stays on and no pager is created.
        if(mDepositAccount == null)
            return;

        stopLoading();

        // A missing or empty total shows "N/A"; otherwise the formatted amount is shown with a
        // leading dollar sign.
        if(NullChecker.isNullOrEmpty(mDepositAccount.getTotal()))
            mAccountTotal.setText("N/A");
        else
            mAccountTotal.setText("$" + Utils.priceWithDecimal(mDepositAccount.getTotal()));

        // The adapter holds only the summary fragment class, and the tab strip is set to show one
        // tab to match.
        mTabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), BankingSummaryFragment.class);
        Utils.setToSingleTab(mPagerSlidingTabStrip);
    }
}
