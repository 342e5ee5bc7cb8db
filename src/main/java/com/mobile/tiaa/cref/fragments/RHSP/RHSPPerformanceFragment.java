/*
 * Adds a single change-in-balance card, or nothing when no RHSP data is stored. The card shows the
 * current-quarter change amount, colored and signed from that value, and a "since" line for the
 * last quarter-end date.
 */
package com.mobile.tiaa.cref.fragments.RHSP;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BasePerformanceFragment;
import com.mobile.tiaa.cref.model.RHSP;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

public class RHSPPerformanceFragment extends BasePerformanceFragment
{
	@Override
	protected void populateItems(LayoutInflater inflater)
	{
		RHSP mRHSPData = TiaaCrefDataHandler.getInstance().getRHSP();
		if (mRHSPData == null)
		{
			return;
		}
		View cibView ;

		cibView = inflater.inflate(R.layout.change_in_balance_card_layout, null);
		TextView tvChangeInBal = (TextView) cibView.findViewById(R.id.change_in_bal);
		TextView tvAsofDate = (TextView) cibView.findViewById(R.id.as_of_date);
		TextView changeInBal = (TextView) cibView.findViewById(R.id.cib_title1);
		changeInBal.setTypeface(MainActivity.appFont_Bold);
		tvChangeInBal.setText(Utils.priceWithDecimalAndSign(mRHSPData.getCurrQtrChgAmt()));
		// Utils.getColorForValue picks a color resource from the amount, so the text color follows
		// the value.
		tvChangeInBal.setTextColor(getResources().getColor(Utils.getColorForValue(mRHSPData.getCurrQtrChgAmt())));
		tvChangeInBal.setTypeface(MainActivity.appFont_Bold);
		String asofDate = DateUtils.getStringDate(mRHSPData.getLastQuarterEndDate());
		// Hides the date line when the formatted quarter-end date is empty.
		if (NullChecker.isNullOrEmpty(asofDate))
		{
			tvAsofDate.setVisibility(View.GONE);
		}
		tvAsofDate.setText("since " + asofDate);
		tvAsofDate.setTypeface(MainActivity.appFont_regular);
		addViewToLayout(cibView);
	}
}
