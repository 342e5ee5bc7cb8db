/*
 * Shows the personal rate of return from the performance data cached in the handler. The covered
 * date range appears as the footer, with a single annual summary tab and an information button.
 * mPerformance is read once when the fragment is created, so this instance keeps the reference it
 * got then even if the handler later holds another object.
 */
package com.mobile.tiaa.cref.fragments.RateOfReturn;

import android.view.View;
import android.view.View.OnClickListener;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.TabPagerAdapter;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseAccountFragment;
import com.mobile.tiaa.cref.fragments.Dialog.InformationDialogFragment;
import com.mobile.tiaa.cref.model.Performance;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.HashMap;

@Deprecated
public class RateOfReturn extends BaseAccountFragment {

    public static final String TITLE = "Rate Of Return";
    private Performance mPerformance = TiaaCrefDataHandler.getInstance().getPerformancePRR();

    /**
     * Returns empty text when the performance fails Utils.isPerformanceValid. Otherwise it returns
     * both dates formatted by DateUtils and joined by " - ".
     */
    @Override
    protected String accountFooterText() {
        if (Utils.isPerformanceValid(mPerformance)) {
            return DateUtils.getStringDate(mPerformance.getStartDate()) +
                    " - " +
                    DateUtils.getStringDate(mPerformance.getEndDate());
        } else
            return "";
    }

    @Override
    protected String accountLabelText() {
        return "Personal Rate Of Return";
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBarUtil.setNavigationalActionBar(getActivity(), TITLE);
    }

    /**
     * Invalid data hides the main total and shows an error text in the right-hand field, in medium
     * italic. Valid data shows the rate with sign and decimals, coloured by Utils.getColorForValue
     * according to its value. The bold typeface is applied to the main total in both cases, even
     * when it is hidden.
     */
    @Override
    protected void updateView() {
        if (!Utils.isPerformanceValid(mPerformance)) {
            mAccountTotal.setVisibility(View.GONE);
            mAccountTotalRight.setVisibility(View.VISIBLE);
            mAccountTotalRight.setText(R.string.error_prr);
            mAccountTotalRight.setTypeface(MainActivity.appFont_mediumitalic);
        } else {
            mAccountTotal.setText(Utils.percentWithDecimalAndSign(mPerformance.getPrr()));
            mAccountTotal.setTextColor(this.getResources().getColor(Utils.getColorForValue(mPerformance.getPrr())));
        }
        mAccountTotal.setTypeface(MainActivity.appFont_Bold);
        // The pager holds only RateOfReturnSummaryFragment, and setToSingleTab adapts the tab
        // strip to that one page.
        mTabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), RateOfReturnSummaryFragment.class);
        mViewPager.setAdapter(mTabPagerAdapter);
        Utils.setToSingleTab(mPagerSlidingTabStrip);

        mInformationButton.setVisibility(View.VISIBLE);
        mInformationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two click reports are sent per tap: one for the button view itself and one
                // carrying the link-tracking property.
                SiteCatalyst.getInstance().getDataForClick(mInformationButton, null, true);
                new InformationDialogFragment()
                        .setTitleResource(R.string.prr_information_title)
                        .setMessageResource(R.string.prr_information)
                        .show(RateOfReturn.this.getActivity().getSupportFragmentManager(), "prr_information");

                HashMap<String, String> link = new HashMap<String, String>();
                link.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_prrinfoclick));
                SiteCatalyst.getInstance().getDataForClick(null, link, false);
            }
        });
    }
}
