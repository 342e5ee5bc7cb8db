/*
 * Builds the change in balance card for the directly held mutual funds from the shared MutualFund
 * in TiaaCrefDataHandler, and hands it to the base class through addViewToLayout.
 */
package com.mobile.tiaa.cref.fragments.MutualFunds;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BasePerformanceFragment;
import com.mobile.tiaa.cref.model.MutualFund;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

public class MutualFundsPerformanceFragment extends BasePerformanceFragment {



    @Override
    protected void populateItems(LayoutInflater layoutInflater) {

        MutualFund mMutualFunds =
                TiaaCrefDataHandler.getInstance().getMutualFund();

        // Without mutual fund data, no card is added at all.
        if (mMutualFunds == null) {
            return;
        }

        View file = layoutInflater.inflate(R.layout.change_in_balance_card_layout, null);

        TextView mCibTitle = (TextView) file.findViewById(R.id.cib_title1);
        mCibTitle.setTypeface(MainActivity.appFont_Bold);

        TextView mChangeInBal = (TextView) file.findViewById(R.id.change_in_bal);
        // Text and color both come from the same change-in-balance value, so they always describe
        // the same number.
        mChangeInBal.setText(Utils.priceWithDecimalAndSign(mMutualFunds.getChangeInBalance()));
        mChangeInBal.setTypeface(MainActivity.appFont_Bold);
        mChangeInBal.setTextColor(getResources().getColor(Utils.getColorForValue(mMutualFunds.getChangeInBalance())));

        TextView mChangeDate = (TextView) file.findViewById(R.id.as_of_date);
        String sinceAsOfDate = DateUtils.getStringDate(mMutualFunds.getSince());

        // The since line is hidden when the date cannot be formatted, leaving only the title and
        // amount.
        if (!NullChecker.isNullOrEmpty(sinceAsOfDate)) {
            mChangeDate.setText("since " + sinceAsOfDate);
        } else {
            mChangeDate.setVisibility(View.GONE);
        }

        mChangeDate.setTypeface(MainActivity.appFont_medium);


        addViewToLayout(file);
    }


}
