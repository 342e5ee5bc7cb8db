/*
 * Lists each outside account from the shared handler's External data. When any account's balance
 * is missing, it adds an alert that can be swiped away. onCreateView calls populateList, and
 * through inflatedView that call sets accountBalanceMissing; only then does it call createAlert,
 * so the two calls must stay in this order. onResume posts preference changes that the preference
 * screen left in the handler. The callback for that post stores the returned External data and
 * clears the pending changes.
 */
package com.mobile.tiaa.cref.fragments.OtherAssets;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseSummaryFragment;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.External;
import com.mobile.tiaa.cref.model.ExternalAccount;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.SwipeDismissTouchListener;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;

public class OtherAssetsSummaryFragment extends BaseSummaryFragment implements EventCallbackListener {

    private LinearLayout mNotification;
    /**
     * Set only by inflatedView when an account has no balance and never reset, so once true it
     * stays true for this instance.
     */
    private boolean accountBalanceMissing = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.generic_fragment_summary, container, false);
        final TextView textView = (TextView) v.findViewById(R.id.generic_accounts_text_view);
        mLinearLayout = (LinearLayout) v.findViewById(R.id.generic_accounts_linear_layout);
        mCardView = (CardView)v.findViewById(R.id.generic_accounts_card_view);
        textView.setVisibility(View.GONE);

        mNotification = (LinearLayout) v.findViewById(R.id.generic_accounts_errors);

        // Must run before createAlert, because building the rows is what sets
        // accountBalanceMissing.
        populateList(inflater);

        createAlert(inflater);

        return v;
    }

    private void createAlert(LayoutInflater inflater){
        // Without a missing balance, no alert is built and mNotification keeps its layout
        // visibility.
        if(accountBalanceMissing) {
            final LinearLayout alertView = (LinearLayout) inflater.inflate(R.layout.generic_alert_item, null, false);
            final TextView textView = (TextView)alertView.findViewById(R.id.alert_text_view);
            textView.setTypeface(MainActivity.appFont_medium);
            alertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
	    /* SITECATALYST */
                    SiteCatalyst.getInstance().getDataForClick(textView, null, true);
                }
            });

            alertView.setOnTouchListener(new SwipeDismissTouchListener(alertView, null, new SwipeDismissTouchListener.DismissCallbacks() {
                @Override
                public boolean canDismiss(Object token) {
                    // Every alert can be dismissed by a swipe.
                    return true;
                }

                @Override
                public void onDismiss(View view, Object token) {
                    Logger.v(this.getClass().getSimpleName(), "View Dismissed");
                    // Only the alert is removed; mNotification itself stays visible once shown.
                    mNotification.removeView(view);
                }
            }));

            mNotification.addView(alertView);
            mNotification.setVisibility(View.VISIBLE);
        }
    }

    private View inflatedView(LayoutInflater inflater, int index, ArrayList<ExternalAccount> externalAccounts){
        ExternalAccount acc = externalAccounts.get(index);

        final View v = inflater.inflate(R.layout.generic_list_item, null);
        TextView header = (TextView) v.findViewById(R.id.header); //institution name!
        TextView amount = (TextView) v.findViewById(R.id.amount);
        TextView underHeader = (TextView) v.findViewById(R.id.under_header); //account #!
        TextView asOfDate = (TextView) v.findViewById(R.id.as_of_date);

        underHeader.setVisibility(View.VISIBLE);
        underHeader.setAllCaps(false);

        // Institution and account name are joined with ": ", e.g. "First Bank" and "Savings" give
        // "First Bank: Savings". Either name alone is shown by itself, and with neither the header
        // reads "N/A".
        String nameString = "";
        //parse header
        if(!NullChecker.isNullOrEmpty(acc.getFinancialInstitutionName())) {
            nameString = acc.getFinancialInstitutionName();
        }
        if(!NullChecker.isNullOrEmpty(acc.getAccountName())){
            if(!NullChecker.isNullOrEmpty(nameString)){
                nameString = nameString + ": " + acc.getAccountName();
            }else{
                nameString = acc.getAccountName();
            }
        }
        if(!NullChecker.isNullOrEmpty(nameString)){
            header.setText(nameString);
        } else{
            header.setText("N/A");
        }

        //amount
        if(!NullChecker.isNullOrEmpty(acc.getBalanceAmount())) {
            amount.setText("$" + Utils.priceWithDecimal(acc.getBalanceAmount()));
        }else{
            // A missing balance shows the "$-.--" placeholder in error red and flags the fragment
            // so that createAlert adds the alert.
            accountBalanceMissing = true;
            amount.setText("$-.--");
            amount.setTextColor(getResources().getColor(R.color.error_red));
        }


        //parse account number
        if(!NullChecker.isNullOrEmpty(acc.getAccountNumber())){
            // The number is upper-cased, e.g. "ab12" becomes "Account AB12"; with no number, the
            // line is hidden.
            underHeader.setText("Account " + acc.getAccountNumber().toUpperCase());
            underHeader.setAllCaps(false);
        }else {
            underHeader.setVisibility(View.GONE);
        }

        //parse as of date
        asOfDate.setVisibility(View.VISIBLE);
        // The date is formatted by DateUtils.getStringDate; with no date, the line is hidden.
        if(!NullChecker.isNullOrEmpty(acc.getLastUpdatedDate())){
            String asOf = DateUtils.getStringDate(acc.getLastUpdatedDate());
            asOfDate.setText("Last updated: " + asOf);
        }else {
            asOfDate.setVisibility(View.GONE);
        }

        underHeader.setTypeface(MainActivity.appFont_regular);
        header.setTypeface(MainActivity.appFont_regular);
        amount.setTypeface(MainActivity.appFont_Bold);
        asOfDate.setTypeface(MainActivity.appFont_medium);

        // hide bottom divider if we're at the bottom
        if(index == externalAccounts.size()-1) {
            LinearLayout bottomDivider = (LinearLayout) v.findViewById(R.id.bottom_divider);
            bottomDivider.setVisibility(View.INVISIBLE);
        }

        return v;
    }

    @Override
    protected void populateList(LayoutInflater inflater) {
        External external = TiaaCrefDataHandler.getInstance().getExternal();

        // With no External data or no accounts, no rows are added, so accountBalanceMissing stays
        // false and no alert appears.
        if(external != null) {
            if(!NullChecker.isNullOrEmpty(external.getExternalAccounts())) {
                ArrayList<ExternalAccount> externalAccounts = external.getExternalAccounts();

                for (int i = 0; i < externalAccounts.size(); i++) {
                    mLinearLayout.addView(inflatedView(inflater, i, externalAccounts));
                }
            }
        }
    }

    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String responseMsg, Object data, REQUEST.REQ_ID reqId) {
        stopLoading();
        // Beyond stopping the loader, only POST_OTHER_PREF responses are handled, and a success
        // with data replaces the handler's External object.
        if(reqId == REQUEST.REQ_ID.POST_OTHER_PREF){
            if(status == HttpsConnectionManager.STATUS.DID_SUCCEED) {
                if(data != null) {
                    External external = (External) data;
                    TiaaCrefDataHandler.getInstance().setExternal(external);
                }
            }

            // The pending changes are cleared whether the post succeeded or failed, so a failed
            // post is not sent again on the next resume.
            TiaaCrefDataHandler.getInstance().setTempExternalAcc(null); //clear
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pending changes from the preference screen are posted with this fragment as the
        // listener, and onReceiveEventCallback then stores the result and clears them.
        if (!NullChecker.isNullOrEmpty(TiaaCrefDataHandler.getInstance().getTempExternalAcc())) {
            //if there are updates to accounts, we will push them up
            executePostExternalPreferenceTask(this, TiaaCrefDataHandler.getInstance().getTempExternalAcc());
        }
    }
}
