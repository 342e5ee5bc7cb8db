/*
 * Fills the transaction detail body: the given view becomes a header block with employer, employee
 * and total amounts, and one row per investment of the stored transaction history is appended to
 * mLinearLayout. Rows whose ticker has MOD data in the loaded TIAAFunds are tappable: a tap logs a
 * SiteCatalyst click, makes a new Fund for that ticker the data handler's current fund and starts
 * a fund profile request with this fragment as listener. onReceiveEventCallback then attaches the
 * returned FundProfile to that fund and opens fund details, or stops loading and shows a generic
 * error when the request fails.
 */
package com.mobile.tiaa.cref.fragments.TransactionSummary;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseTransactionSummaryFragment;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.Fund;
import com.mobile.tiaa.cref.model.FundProfile;
import com.mobile.tiaa.cref.model.Investment;
import com.mobile.tiaa.cref.model.TIAAFunds;
import com.mobile.tiaa.cref.model.TransactionHistory;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class TransactionDetailSummaryFragment extends BaseTransactionSummaryFragment implements EventCallbackListener {

    /**
     * Transaction history taken when the fragment is created; populateList reads amounts from it
     * and also re-reads the investments from the data handler.
     */
    TransactionHistory mTransHistory = TiaaCrefDataHandler.getInstance().getTransactionHistory();

    @Override
    protected void
    populateList(LayoutInflater inflater, View view) {
        // Investments fetched at call time.
        ArrayList<Investment> mList = TiaaCrefDataHandler.getInstance().getTransactionHistory().getmIvestments();
        // The header block is hidden when either the employee or the employer amount is null or
        // empty; only when both are present are all three amounts shown.
        if ((NullChecker.isNullOrEmpty(mTransHistory.getEmployeeAmount())) || (NullChecker.isNullOrEmpty(mTransHistory.getEmployerAmount()))) {
            view.setVisibility(View.GONE);
        } else {
            TextView empAmount = (TextView) view.findViewById(R.id.transaction_detail_emp_cell_employer_amount);
            TextView empAmountEmployee = (TextView) view.findViewById(R.id.transaction_detail_emp_cell_employee_amount);
            TextView totalAmount = (TextView) view.findViewById(R.id.transaction_detail_emp_cell_total_amount);
            TextView empLbl = (TextView) view.findViewById(R.id.transaction_detail_emp_cell_employer);
            TextView empLblEmployee = (TextView) view.findViewById(R.id.transaction_detail_emp_cell_employee);
            TextView totalLbl = (TextView) view.findViewById(R.id.transaction_detail_emp_cell_total);

            // Labels use the medium font and the total line is bold, so the total stands out.
            empLbl.setTypeface(MainActivity.appFont_medium);
            empLblEmployee.setTypeface(MainActivity.appFont_medium);
            totalLbl.setTypeface(MainActivity.appFont_Bold);
            empAmount.setTypeface(MainActivity.appFont_medium);
            empAmountEmployee.setTypeface(MainActivity.appFont_medium);
            totalAmount.setTypeface(MainActivity.appFont_Bold);

            empAmountEmployee.setText(Utils.priceWithDecimalAndNegativeSign(mTransHistory.getEmployeeAmount()));
            empAmount.setText(Utils.priceWithDecimalAndNegativeSign(mTransHistory.getEmployerAmount()));
            totalAmount.setText(Utils.priceWithDecimalAndNegativeSign(mTransHistory.getTotal()));
        }

        // With no investments only the header block is shown; no rows are added.
        if (mList == null || mList.size() == 0) {
            return;
        }
        for (int i = 0; i < mTransHistory.getmIvestments().size(); i++) {

            // Each row is inflated without a parent and is attached to mLinearLayout only at the
            // end of this iteration.
            View cell = inflater.inflate(R.layout.transaction_detail_summary_cell, null);
            TextView name = (TextView) cell.findViewById(R.id.transaction_detail_name_textView);
            TextView empAmount = (TextView) cell.findViewById(R.id.transaction_detail_employer);
            TextView empAmountEmployee = (TextView) cell.findViewById(R.id.transaction_detail_employee);
            TextView totalAmount = (TextView) cell.findViewById(R.id.transaction_detail_total);
            TextView unitsAmount = (TextView) cell.findViewById(R.id.transaction_detail_units);
            TextView unitValue = (TextView) cell.findViewById(R.id.transaction_detail_unit_value);
            TextView empLbl = (TextView) cell.findViewById(R.id.transaction_detail_employer_lbl);
            TextView empLblEmployee = (TextView) cell.findViewById(R.id.transaction_detail_employee_lbl);
            TextView totalLbl = (TextView) cell.findViewById(R.id.transaction_detail_total_lbl);
            TextView unitsLbl = (TextView) cell.findViewById(R.id.transaction_detail_units_lbl);
            TextView unitValueLbl = (TextView) cell.findViewById(R.id.transaction_detail_unit_value_lbl);

            empAmount.setTypeface(MainActivity.appFont_Bold);
            empAmountEmployee.setTypeface(MainActivity.appFont_Bold);
            totalAmount.setTypeface(MainActivity.appFont_Bold);
            unitsAmount.setTypeface(MainActivity.appFont_Bold);
            unitValue.setTypeface(MainActivity.appFont_Bold);
            empLbl.setTypeface(MainActivity.appFont_regular);
            empLblEmployee.setTypeface(MainActivity.appFont_regular);
            totalLbl.setTypeface(MainActivity.appFont_regular);
            unitsLbl.setTypeface(MainActivity.appFont_regular);
            unitValueLbl.setTypeface(MainActivity.appFont_regular);

            name.setTypeface(MainActivity.appFont_regular);

            // A missing employee or employer amount hides the whole amounts panel of this row,
            // while name, units and unit value below are still filled in.
            if (mList.get(i).getEmployeeAmount() == null || mList.get(i).getEmployerAmount() == null) {
                LinearLayout linearLayout = (LinearLayout) cell.findViewById(R.id.item_layout_panel2);
                linearLayout.setVisibility(View.GONE);
            } else {
                empAmountEmployee.setText(Utils.priceWithDecimalAndNegativeSign(mList.get(i).getEmployeeAmount()));
                empAmount.setText(Utils.priceWithDecimalAndNegativeSign(mList.get(i).getEmployerAmount()));
                totalAmount.setText(Utils.priceWithDecimalAndNegativeSign(mList.get(i).getTotal()));
            }
            name.setText(mList.get(i).getName());
            // Units are shown exactly as stored, while the unit value goes through the same price
            // formatting as the amounts.
            unitsAmount.setText(mList.get(i).getUnits());
            unitValue.setText(Utils.priceWithDecimalAndNegativeSign(mList.get(i).getUnitValue()));

            // Declared final so the click listener created below can use this row's ticker.
            final String ticker = mList.get(i).getTicker();

            TIAAFunds mFunds = TiaaCrefDataHandler.getInstance().getTIAAFunds();

            // Stays false when no TIAAFunds are loaded, so such rows get no click handler and
            // their caret is hidden.
            boolean showCarrot = false;

            if (mFunds != null) {
                showCarrot = TiaaCrefDataHandler.getInstance().getTIAAFunds().hasMODData(ticker);
            }

            if (showCarrot) {
                cell.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Records the tap as a link-tracking event before any data work.
                        HashMap<String, Object> omnitureDataMap = new HashMap<String, Object>();
                        omnitureDataMap.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_employer_amount));
                        SiteCatalyst.getInstance().getDataForClick(null, omnitureDataMap, false);

                        // The new Fund, with a FundProfile built from just the ticker, is stored
                        // as the current fund before the request so the response can be attached
                        // to it in onReceiveEventCallback.
                        Fund fund = new Fund(ticker);
                        fund.setFundProfile(new FundProfile(ticker));
                        TiaaCrefDataHandler.getInstance().setFund(fund);

                        // This fragment is passed as the callback target, so the result arrives in
                        // onReceiveEventCallback.
                        executeFundProfileTask(TransactionDetailSummaryFragment.this, fund.getFundProfile());
                    }
                });
            } else {
                View carrot = cell.findViewById(R.id.carat);
                carrot.setVisibility(View.GONE);
            }

            mLinearLayout.addView(cell);
        }
    }

    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS eStatus, String statusMessage, Object object, REQUEST.REQ_ID requestId) {
        // The response object is logged before its status is checked.
        Log.v("Fund Response Data ", object.toString());
        if (eStatus == HttpsConnectionManager.STATUS.DID_SUCCEED) {
            // On success only the fund profile request is handled; any other request id is
            // ignored.
            if (requestId == REQUEST.REQ_ID.GET_FUND_PROFILE) {

                // If the current fund was cleared between the tap and the response, an error
                // dialog is shown and fund details are not opened.
                if (TiaaCrefDataHandler.getInstance().getFund() == null) {
                    ((MainActivity) getActivity()).showErrorMessageDialog(
                            "Fund data could not be found, please try again",
                            "Error");
                    return;
                }
                // The response object is cast to FundProfile, which relies on it being one for
                // GET_FUND_PROFILE.
                TiaaCrefDataHandler.getInstance().getFund().setFundProfile((FundProfile) object);
                startFundDetailsFragment();
            }
        } else {
            // Any non-success status stops the loading indicator and hands the status to the
            // shared error handler.
            stopLoading();
            Utils.handleGenericErrorResponse((MainActivity) getActivity(), eStatus);
        }
    }
}
