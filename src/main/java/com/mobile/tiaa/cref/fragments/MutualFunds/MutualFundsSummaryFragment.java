/*
 * Builds one tappable row for each mutual fund account held by the shared TiaaCrefDataHandler
 * singleton and adds the rows to the inherited mLinearLayout. populateList fills a generic list
 * item with the account's name, its social code and number, and its balance. It then attaches a
 * listener from getListener to the row. Tapping a row with investments stores those investments
 * and the account in the data handler, opens the detail fragment and reports a link-tracking
 * click. A row without investments shows an error dialog instead. Network callbacks only stop the
 * loading indicator.
 */
package com.mobile.tiaa.cref.fragments.MutualFunds;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseSummaryFragment;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.MFAccount;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class MutualFundsSummaryFragment extends BaseSummaryFragment implements EventCallbackListener {

    /**
     * @param mPlan To get instance of Mutual Fund.
     */
    private View.OnClickListener getListener(final MFAccount mPlan) {
        // The listener captures mPlan, so each row acts on its own account no matter how many rows
        // were built after it.
        return new View.OnClickListener() {
            public void onClick(View v) {
                if (mPlan.getAccountInvestments() != null) {
                    Logger.v("onclick", "investments");
                    // The investments and the tapped account are written to the shared handler
                    // before startMutualFundAccountsFragment runs, so the handler already holds
                    // them when the fragment starts.
                    TiaaCrefDataHandler.getInstance().setmFinvestment(mPlan.getAccountInvestments());
                    TiaaCrefDataHandler.getInstance().setCurrentPlan(mPlan);
                    startMutualFundAccountsFragment(mPlan.getAccountInvestments());
                    HashMap<String, String> splMap = new HashMap<>();
                    // The tracking map carries a single link-tracking key; the null view and false
                    // flag are passed to getDataForClick as they stand.
                    splMap.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_investmentdetails));
                    SiteCatalyst.getInstance().getDataForClick(null, splMap, false);
                } else {
                    Logger.v("onclick", "investments2");
                    ((MainActivity) getActivity()).showErrorMessageDialog("No data found for this account", "Sorry!");

                }
            }
        };
    }

    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String responseMsg, Object data, REQUEST.REQ_ID reqId) {
        // Whatever the status, request id or data, this callback only ends the loading state;
        // nothing from the response is stored.
        stopLoading();
    }

    @Override
    protected void populateList(LayoutInflater inflater) {

        // With no mutual fund data, a null list or an empty list, no rows are added and the layout
        // stays empty.
        if (TiaaCrefDataHandler.getInstance().getMutualFund() != null) {
            ArrayList<MFAccount> mfAccounts = TiaaCrefDataHandler.getInstance().getMutualFund().getMfAccounts();
            if (mfAccounts != null && mfAccounts.size() != 0) {
                for (int i = 0; i < mfAccounts.size(); i++) {
					/* For now use generic view */
                    MFAccount mp = mfAccounts.get(i);
                    View v = inflater.inflate(R.layout.generic_list_item, null);
                    TextView header = (TextView) v.findViewById(R.id.header);
                    TextView underHeader = (TextView) v.findViewById(R.id.under_header);
                    TextView amount = (TextView) v.findViewById(R.id.amount);
                    TextView afterAmount = (TextView) v.findViewById(R.id.after_amount);
                    ImageView carat = (ImageView) v.findViewById(R.id.carat);
                    afterAmount.setVisibility(View.GONE);
                    underHeader.setVisibility(View.VISIBLE);
                    carat.setVisibility(View.VISIBLE);
                    carat.setContentDescription(getActivity().getResources().getString(R.string.accessibilty_clickforinfo));
                    // The nickname wins when present; a null or empty nickname falls back to the
                    // account name.
                    if (NullChecker.isNullOrEmpty(mp.getNickName())) {
                        header.setText(mp.getAccountName());
                    } else {
                        header.setText(mp.getNickName());
                    }
                    // Joins the social code description and the account number with one space,
                    // e.g. "Individual" and "1234" give "Individual 1234".
                    underHeader.setText(mp.getSocialCodeDesc() + " " + mp.getAccountNumber());
                    // The balance is formatted by priceWithDecimal and prefixed with "$".
                    amount.setText("$" + Utils.priceWithDecimal(mp.getAccountBalance()));
                    header.setTypeface(MainActivity.appFont_regular);
                    underHeader.setTypeface(MainActivity.appFont_regular);
                    amount.setTypeface(MainActivity.appFont_Bold);
                    //change color
                    amount.setTextColor(getResources().getColor(R.color.blue_light));
                    final MFAccount account = mp;
                    v.setOnClickListener(getListener(account));
                    // hide bottom divider if we're at the bottom
                    if(i == mfAccounts.size()-1) {
                        LinearLayout bottomDivider = (LinearLayout) v.findViewById(R.id.bottom_divider);
                        bottomDivider.setVisibility(View.INVISIBLE);
                    }

                    Utils.setMaterialRippleLayout(v);
                    // If setMaterialRippleLayout left v inside a parent, that parent is added
                    // instead. Adding v itself would fail, because an Android view can have only
                    // one parent.
                    if(v.getParent() != null){
                        mLinearLayout.addView((View) v.getParent());
                    }else {
                        mLinearLayout.addView(v);
                    }
                }
            }

        }
    }


}
