/*
 * Builds the personal rate of return card for the current mutual fund account. populateItems
 * inflates the card, hides its carat and wires the information button. It then fills in the rate,
 * its color and its date range from the current plan held by TiaaCrefDataHandler. If there is no
 * plan or rate, or filling them throws, the rate and dates are hidden and the layout's error
 * message is shown. The finished card is handed to the base class through addViewToLayout.
 */
package com.mobile.tiaa.cref.fragments.MutualFunds;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BasePerformanceFragment;
import com.mobile.tiaa.cref.model.MFAccount;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

public class MutualFundsAccountPerformanceFragment extends BasePerformanceFragment {

    /**
     * Each end of the range falls back to "N/A" when DateUtils.getStringDate yields null or empty,
     * so an unformattable end date prints as "<start> - N/A" and the range still shows.
     */
    private String getDate(String dateStr) {
        String date = DateUtils.getStringDate(dateStr);
        if (NullChecker.isNullOrEmpty(date)) {
            date = "N/A";
        }
        return date;
    }

    @Override
    protected void populateItems(LayoutInflater layoutInflater) {
        MFAccount mMfAccData = TiaaCrefDataHandler.getInstance().getCurrentPlan();

        View file = layoutInflater.inflate(R.layout.rate_of_return_card_layout, null);
        TextView mAccName = (TextView) file.findViewById(R.id.prr_title1);
        TextView mPrrValue = (TextView) file.findViewById(R.id.rate_of_return);
        TextView mPrrDate = (TextView) file.findViewById(R.id.as_of_date);
        ImageView mCaratIcon = (ImageView) file.findViewById(R.id.carat);

        mCaratIcon.setVisibility(View.GONE);

        ImageView mInformationButton = (ImageView) file.findViewById(R.id.info_button);
        setupPrrInformationDialog(mInformationButton);

        mPrrValue.setTypeface(MainActivity.appFont_Bold);
        mPrrDate.setTypeface(MainActivity.appFont_regular);
        mAccName.setTypeface(MainActivity.appFont_Bold);
        if (mMfAccData != null && !NullChecker.isNullOrEmpty(mMfAccData.getPersonalRateOfReturn())) {
            // Any exception while formatting the rate, choosing its color or formatting the dates
            // switches the card to the same error view used when no rate exists. Text already set
            // before the throw stays on the now hidden views.
            try {
                mPrrValue.setText(Utils.percentWithDecimalAndSign(mMfAccData.getPersonalRateOfReturn()));
                // Text and color are both derived from the same raw rate string, so they always
                // describe the same value.
                mPrrValue.setTextColor(getResources().getColor(Utils.getColorForValue(mMfAccData.getPersonalRateOfReturn())));
                mPrrDate.setText(getDate(mMfAccData.getPrrStartDate())
                        + " - " + getDate(mMfAccData.getPrrEndDate()));
            } catch (Exception e) {
                //set as visibility foregone.
                mPrrValue.setVisibility(View.GONE);
                mPrrDate.setVisibility(View.GONE);
                TextView txtErrorMessage = (TextView) file
                        .findViewById(R.id.error_message);
                txtErrorMessage.setVisibility(View.VISIBLE);
                txtErrorMessage.setTypeface(
                        MainActivity.appFont_mediumitalic, Typeface.ITALIC);
            }
        } else {
            //set as visibility foregone.
            mPrrValue.setVisibility(View.GONE);
            mPrrDate.setVisibility(View.GONE);
            TextView txtErrorMessage = (TextView) file
                    .findViewById(R.id.error_message);
            txtErrorMessage.setVisibility(View.VISIBLE);
            txtErrorMessage.setTypeface(
                    MainActivity.appFont_mediumitalic, Typeface.ITALIC);
        }

        addViewToLayout(file);
    }
}
