/*
 * Lists the trust's owned accounts and its other, related accounts in two sections, each with a
 * title, a frame and a LinearLayout of rows built by inflatedView. onCreateView binds these views
 * and the information button, then calls populateList, which relies on them being bound. A section
 * with no accounts is hidden; when there are no related accounts the information button is hidden
 * too. Tapping the button logs a click and shows an information dialog about related accounts.
 */
package com.mobile.tiaa.cref.fragments.Trust;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseSummaryFragment;
import com.mobile.tiaa.cref.fragments.Dialog.InformationDialogFragment;
import com.mobile.tiaa.cref.model.Trust;
import com.mobile.tiaa.cref.model.TrustAccount;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class TrustSummaryFragment extends BaseSummaryFragment{
    /**
     * Section views bound in onCreateView and then shown, filled or hidden by populateList.
     */
    private LinearLayout mOwnedLinearLayout;
    private LinearLayout mOtherLinearLayout;
    private TextView mOwnedTextView;
    private TextView mOtherTextView;
    private FrameLayout mOwnedFrameLayout;
    private FrameLayout mOtherFrameLayout;
    private RelativeLayout mOtherAccountRelativeLayout;
    private ImageView mInformationButton;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trust_fragment_summary, container, false);
        mOwnedLinearLayout = (LinearLayout) view.findViewById(R.id.owned_accounts_linear_layout);
        mOtherLinearLayout = (LinearLayout) view.findViewById(R.id.related_accounts_linear_layout);
        mOwnedTextView = (TextView) view.findViewById(R.id.owned_accounts_text_view);
        mOtherTextView = (TextView) view.findViewById(R.id.related_accounts_text_view);
        mOwnedFrameLayout = (FrameLayout) view.findViewById(R.id.owned_accounts_frame_layout);
        mOtherFrameLayout = (FrameLayout) view.findViewById(R.id.related_accounts_frame_layout);
        mOtherAccountRelativeLayout = (RelativeLayout) view.findViewById(R.id.related_accounts_text_view_holder);
        mInformationButton = (ImageView) view.findViewById(R.id.information_message_button);

        // The tap is logged as a link-tracking event before the dialog opens, and the dialog is
        // shown under the tag "trust_related_information".
        mInformationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> omnitureDataMap = new HashMap<String, Object>();
                omnitureDataMap.put("tiaacref.prop.linktracking",
                        getActivity().getResources().getString(R.string.sitecatalyst_trustinformation));
                SiteCatalyst.getInstance().getDataForClick(null, omnitureDataMap, false);

                new InformationDialogFragment()
                        .setTitleResource(R.string.trust_related_accounts_title)
                        .setMessageResource(R.string.trust_related_accounts_message)
                        .show(getActivity().getSupportFragmentManager(), "trust_related_information");
            }
        });
        // Must run after all view fields above are bound, since populateList uses every one of
        // them.
        populateList(inflater);
        return view;
    }

    // Implementation of base populateList method in common BaseSummaryFragment
    @Override
    protected void populateList(LayoutInflater inflater) {
        // With no trust both sections are left visible and empty.
        Trust trust = TiaaCrefDataHandler.getInstance().getTrust();
        if(trust == null) {
            return;
        }
        ArrayList<TrustAccount> otherTrustAccountList = trust.getOtherTrustAccount();
        ArrayList<TrustAccount> ownedTrustAccountList = trust.getOwnedTrustAccount();

        // Owned accounts: one row per account, or the title, frame and list are all hidden when
        // the list is null or empty.
        if (!NullChecker.isNullOrEmpty(ownedTrustAccountList)) {
            for (int i = 0; i < ownedTrustAccountList.size(); i++) {
                mOwnedLinearLayout.addView(inflatedView(inflater, i, ownedTrustAccountList));
            }
            mOwnedTextView.setTypeface(MainActivity.appFont_Bold);
        } else {
            mOwnedTextView.setVisibility(View.GONE);
            mOwnedFrameLayout.setVisibility(View.GONE);
            mOwnedLinearLayout.setVisibility(View.GONE);
        }

        // Returning here after the related rows are added skips the hiding steps below, which are
        // reached only when there are no related accounts.
        if (!NullChecker.isNullOrEmpty(otherTrustAccountList)) {
            for (int i = 0; i < otherTrustAccountList.size(); i++) {
                mOtherLinearLayout.addView(inflatedView(inflater, i, otherTrustAccountList));
            }
            mOtherTextView.setTypeface(MainActivity.appFont_Bold);
            return;
        }
        // With no related accounts, their list, title, frame, title holder and information button
        // are all hidden.
        mOtherLinearLayout.setVisibility(View.GONE);
        mOtherTextView.setVisibility(View.GONE);
        mOtherFrameLayout.setVisibility(View.GONE);
        mOtherAccountRelativeLayout.setVisibility(View.GONE);
        mInformationButton.setVisibility(View.GONE);
    }

    // Builds the list row for the trust account at the given position
    private View inflatedView(LayoutInflater inflater, int i, ArrayList<TrustAccount> accountList) {
        // The index both selects the account and, further down, decides whether this is the last
        // row.
        TrustAccount trustAccount = accountList.get(i);

        View trustView = inflater.inflate(R.layout.generic_list_item, null);
        TextView trustHeader = (TextView) trustView.findViewById(R.id.header);
        TextView trustAmount = (TextView) trustView.findViewById(R.id.amount);
        TextView trustActNumber = (TextView) trustView.findViewById(R.id.under_header);

        // Trust Account Name
        if (NullChecker.isNullOrEmpty(trustAccount.getAccountName())) {
            trustHeader.setText("N/A");
        } else {
            trustHeader.setText(trustAccount.getAccountName());
        }
        // Trust Amount
        if (NullChecker.isNullOrEmpty(trustAccount.getBalanceAmount())) {
            // A missing balance shows a placeholder amount in the error red colour instead of a
            // formatted price.
            trustAmount.setText("$-.--");
            trustAmount.setTextColor(getResources().getColor(R.color.error_red));
        } else {
            trustAmount.setText("$" + Utils.priceWithDecimal(trustAccount.getBalanceAmount()));
        }
        // Account Number
        if (!NullChecker.isNullOrEmpty(trustAccount.getAccountNumber())) {
            trustActNumber.setText("#" + trustAccount.getAccountNumber());
            trustActNumber.setVisibility(View.VISIBLE);
        } else {
            trustActNumber.setVisibility(View.GONE);
        }
        // Fonts
        trustActNumber.setTypeface(MainActivity.appFont_regular);
        trustHeader.setTypeface(MainActivity.appFont_regular);
        trustAmount.setTypeface(MainActivity.appFont_Bold);

        // Only the last row hides its bottom divider, e.g. with 3 accounts the row at index 2;
        // INVISIBLE keeps the divider's space, unlike GONE.
        if (i == accountList.size() - 1) {
            LinearLayout bottomDivider = (LinearLayout) trustView.findViewById(R.id.bottom_divider);
            bottomDivider.setVisibility(View.INVISIBLE);
        }

        return trustView;
    }
}
