/*
 * Lists each of the user's deposit accounts in a card, showing name, number, available balance and
 * current balance, under a notice that opens a banking web page in another app when tapped.
 * onCreateView stores the list container and the card in base-class fields, styles the notice and
 * then calls populateList. populateList reads the deposit account from the shared data handler and
 * adds one inflated row per bank account. Missing values show as "N/A", or as "$-.--" in red.
 */
package com.mobile.tiaa.cref.fragments.Banking;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseSummaryFragment;
import com.mobile.tiaa.cref.model.BankAccount;
import com.mobile.tiaa.cref.model.DepositAccount;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;

public class BankingSummaryFragment extends BaseSummaryFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.banking_fragment_summary, container, false);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.accounts_linear_layout);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.bank_top_notification);
        mCardView = (CardView) view.findViewById(R.id.accounts_card_view);
        TextView accountDetails = (TextView) view.findViewById(R.id.bank_text_view);
        accountDetails.setTypeface(MainActivity.appFont_medium);
        // The notice keeps the text from the layout; the span colors all of it, from index 0 to
        // its length.
        String messageString = accountDetails.getText().toString();
        SpannableString spannableString = new SpannableString(messageString);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.underline_blue)), 0, messageString.length(), 0);
        accountDetails.setText(spannableString);
        // The listener is on the surrounding layout, so a tap anywhere on the notice opens the
        // page.
        linearLayout.setOnClickListener(getOnClickListenerNotificationText());

        populateList(inflater);
        return view;
    }

    private View.OnClickListener getOnClickListenerNotificationText() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If no installed app can handle the view intent, ActivityNotFoundException is
                    // caught and logged, and the tap does nothing.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.banking-site.example/public/banking/mobile/index.html")));
                } catch (ActivityNotFoundException e) {
                    Logger.v(getClass().getSimpleName(), "Market not found", e);
                }
            }
        };
    }

    @Override
    protected void populateList(LayoutInflater inflater) {
        DepositAccount depositAccount = TiaaCrefDataHandler.getInstance().getDepositAccount();
        // Fallback color, resolved once, for balances that are missing.
        int color = getActivity().getResources().getColor(R.color.text_color_red);
        // With no deposit account or an empty list, nothing is added and the card keeps an empty
        // container.
        if (depositAccount != null && !NullChecker.isNullOrEmpty(depositAccount.getDepositAccounts())) {
            ArrayList<BankAccount> bankAccountList = depositAccount.getDepositAccounts();
            for (int i = 0; i < bankAccountList.size(); i++) {
                BankAccount account = bankAccountList.get(i);
                // Inflated with a null parent, so the layout parameters on the row's root element
                // are not applied until addView gives it defaults.
                View view = inflater.inflate(R.layout.banking_list_item, null);
                TextView header = (TextView) view.findViewById(R.id.header);
                TextView underHeader = (TextView) view.findViewById(R.id.under_header);
                TextView availableBalance = (TextView) view.findViewById(R.id.available_balance_amount);
                TextView currentBalance = (TextView) view.findViewById(R.id.current_balance_amount);
                TextView availableBalanceText = (TextView) view.findViewById(R.id.available_balance_text);
                TextView currentBalanceText = (TextView) view.findViewById(R.id.current_balance_text);
                currentBalanceText.setTypeface(MainActivity.appFont_medium);
                availableBalanceText.setTypeface(MainActivity.appFont_medium);
                if (!NullChecker.isNullOrEmpty(account.getName())) {
                    header.setText(account.getName());
                } else {
                    header.setText("N/A");
                }
                if (!NullChecker.isNullOrEmpty(account.getNumber())) {
                    underHeader.setText(account.getNumber());
                } else {
                    underHeader.setText("N/A");
                }
                underHeader.setTypeface(MainActivity.appFont_medium);
                header.setTypeface(MainActivity.appFont_medium);
                availableBalance.setTypeface(MainActivity.appFont_Bold);
                currentBalance.setTypeface(MainActivity.appFont_Bold);
                if (!NullChecker.isNullOrEmpty(account.getAvailableBalance())) {
                    availableBalance.setText("$" + Utils.priceWithDecimal(account.getAvailableBalance()));
                    // Utils.getColorForValue picks the color resource from the balance's string
                    // form, so the text color depends on the value itself.
                    availableBalance.setTextColor(getActivity().getResources().getColor(Utils.getColorForValue(String.valueOf(account.getAvailableBalance()))));
                } else {
                    availableBalance.setText("$-.--");
                    availableBalance.setTextColor(color);
                }
                if (!NullChecker.isNullOrEmpty(account.getCurrentBalance())) {
                    currentBalance.setText("$" + Utils.priceWithDecimal(account.getCurrentBalance()));
                    currentBalance.setTextColor(getActivity().getResources().getColor(Utils.getColorForValue(String.valueOf(account.getCurrentBalance()))));
                } else {
                    currentBalance.setText("$-.--");
                    currentBalance.setTextColor(color);
                }
                // No divider below the last account
                if (i == bankAccountList.size() - 1) {
                    LinearLayout bottomDivider = (LinearLayout) view.findViewById(R.id.bottom_divider);
                    bottomDivider.setVisibility(View.INVISIBLE);
                }
                // Rows are appended in list order. The container is not cleared first, so calling
                // populateList twice would show each account twice.
                mLinearLayout.addView(view);
            }
        }
    }
}
