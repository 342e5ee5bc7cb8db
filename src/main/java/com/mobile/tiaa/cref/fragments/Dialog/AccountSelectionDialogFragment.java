/*
 * Abstract dialog that lists the user's holding products as selectable accounts, with an "All
 * Accounts" row above the list. onCreateDialog inflates the layout and reads the total and the
 * list data from the shared TiaaCrefDataHandler. It wires the header and Cancel to a tracked close
 * and registers the built AlertDialog with that same handler. Subclasses supply the
 * AccountSelectionListener: the adapter receives it for list rows, and the top row calls it
 * directly with the full holding products. Every SiteCatalyst call builds its map from
 * getPageValues, so the popup view, closes and list selections share one page identity.
 */
package com.mobile.tiaa.cref.fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.AccountSelectionRecyclerAdapter;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.helpers.LandingAssetHelper;
import com.mobile.tiaa.cref.model.HoldingProducts;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.TIAAObservableRecyclerView;

import java.util.HashMap;

/**
 * The Class AccountSelectionDialogFragment provides the dialog for CAC single and multi accounts.
 */
public abstract class AccountSelectionDialogFragment extends DialogFragment {

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View editAssetLayout = layoutInflater.inflate(R.layout.account_selection_dialog, null);
        RelativeLayout informationTitle = (RelativeLayout) editAssetLayout.findViewById(R.id.information_header_container);
        Utils.setTypefacesToChildren(informationTitle, MainActivity.appFont_Bold);
        TIAAObservableRecyclerView allAccountsView = (TIAAObservableRecyclerView) editAssetLayout.findViewById(R.id.account_selection_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        allAccountsView.setLayoutManager(layoutManager);
        final TextView bodyText = (TextView) editAssetLayout.findViewById(R.id.multi_asset_dialog_body_tv);
        bodyText.setTypeface(MainActivity.appFont_Bold);
        // The comparison ignores case, so "all accounts" also matches. When the landing screen's
        // organization is the all-accounts choice, both the total and the "All Accounts" label are
        // coloured to show that row as the current selection.
        if ("All Accounts".equalsIgnoreCase(LandingAssetHelper.getInstance().getOrganization())) {
            setHighlightTextColors(bodyText, ((TextView) editAssetLayout.findViewById(R.id.all_accounts_tv)));
        }
        // This may be null. The dialog then shows neither the total nor the list, but the header,
        // Cancel and the top row still work.
        HoldingProducts mHoldingProducts = TiaaCrefDataHandler.getInstance().getHoldingProducts();
        if (mHoldingProducts != null) {
            bodyText.setText(Utils.priceWithDecimalAndNegativeSign(mHoldingProducts.getAccountTotal()));
            // An anonymous subclass overrides itemSelected, so picking a list row logs a tracked
            // link with the select-modal string and then closes the dialog. The listener passed in
            // comes from the concrete subclass.
            final AccountSelectionRecyclerAdapter recyclerAdapter = new AccountSelectionRecyclerAdapter(getActivity(), getSelectionAccountListener()) {
                @Override
                public void itemSelected() {
                    HashMap<String, Object> data = getPageValues();
                    data.put("tiaacref.prop.linktracking", getActivity().getResources().getString(R.string.sitecatalyst_account_select_modal));
                    SiteCatalyst.getInstance().trackLink(data);
                    dismiss();
                }
            };

            // This applies only to the list container itself. Its children are not covered by this
            // call.
            ViewCompat.setImportantForAccessibility(allAccountsView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
            recyclerAdapter.setData(mHoldingProducts);
            allAccountsView.setAdapter(recyclerAdapter);
            recyclerAdapter.notifyDataSetChanged();
        }

        // Tapping the header works as the close button. It goes through closeDialog, so the close
        // is tracked before dismissing.
        informationTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //closeButton
                closeDialog();
            }
        });


        TextView toYouTextView = (TextView) editAssetLayout.findViewById(R.id.all_accounts_tv);
        toYouTextView.setTypeface(MainActivity.appFont_medium);
        // This must run after inflation, because it looks up the top row's label and info icon in
        // the same layout.
        setUpTopAccountsClickable(editAssetLayout);
        View cancelButton = editAssetLayout.findViewById(R.id.cancel_action);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });
        alertBuilder.setView(editAssetLayout);

        AlertDialog alertDialog = alertBuilder.create();
        // A tap outside the dialog dismisses it without calling closeDialog, so that path sends no
        // tracked link.
        alertDialog.setCanceledOnTouchOutside(true);
        // Storing the dialog in the shared handler lets other code reach the dialog that is
        // currently showing.
        TiaaCrefDataHandler.getInstance().setAlertDialog(alertDialog);
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.windowAnimations = R.style.windowAnimation;
        // The popup view is tracked each time the dialog is built, not each time it is shown.
        trackPopup();
        return alertDialog;
    }

    /**
     * Public so that subclasses or callers can reuse it. Each call returns a new listener that
     * opens an InformationDialogFragment with the account-selection info title and body.
     */
    public OnClickListener getIconListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                InformationDialogFragment infoDialog = new InformationDialogFragment();
                infoDialog.setTitleResource(R.string.accounts_selection_info_title);
                infoDialog.setMessageResource(R.string.accounts_selection_info_body);
                infoDialog.show(getActivity().getSupportFragmentManager(), "profile_information");
            }
        };
    }

    public abstract AccountSelectionRecyclerAdapter.AccountSelectionListener getSelectionAccountListener();

    /**
     * Varargs lets one call colour any number of views. Passing no views does nothing.
     */
    private void setHighlightTextColors(TextView... textViews) {
        for (TextView textView : textViews) {
            textView.setTextColor(getActivity().getResources().getColor(R.color.highlight_text_color));
        }
    }

    /**
     * Shared by the header and Cancel. A fresh page-values map gets the closed-link key, is sent
     * as a link event, and then the dialog is dismissed.
     */
    private void closeDialog() {
        HashMap<String, Object> data = getPageValues();
        data.put("tiaacref.prop.linktracking", getActivity().getResources().getString(R.string.sitecatalyst_errorclosed));
        SiteCatalyst.getInstance().trackLink(data);
        dismiss();
    }

    /**
     * Sets up the "All Accounts" row at the top of the dialog.
     */
    private void setUpTopAccountsClickable(View view) {
        TextView allAccountsView = (TextView) view.findViewById(R.id.all_accounts_tv);
        ImageView accountInfoIcon = (ImageView) view.findViewById(R.id.account_information_button);
        // The info icon appears only when Utils.shouldShowIcon accepts the current products.
        // Otherwise it is GONE and takes no space.
        if (Utils.shouldShowIcon(TiaaCrefDataHandler.getInstance().getProducts())) {
            accountInfoIcon.setVisibility(View.VISIBLE);
            accountInfoIcon.setOnClickListener(getIconListener());
        } else {
            accountInfoIcon.setVisibility(View.GONE);
        }
        // The click target is the label's grandparent, so the whole row responds to taps. This
        // depends on the label sitting exactly two levels inside that row in the layout.
        View parent = (View) allAccountsView.getParent().getParent();
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets the full HoldingProducts object, which may be null. Unlike
                // list selection and closing, this path sends no tracking event before dismissing.
                getSelectionAccountListener().onAssetSelected(TiaaCrefDataHandler.getInstance().getHoldingProducts());
                dismiss();
            }
        });
    }

    /**
     * Each call builds a new map, so callers can add their own link key without affecting other
     * events. The page name is the investment string with the overlay suffix appended directly,
     * with no separator added.
     */
    private HashMap<String, Object> getPageValues() {
        String pageName = getActivity().getResources().getString(R.string.sitecatalyst_cac_investment) + "Asset Class Plans Overlay";
        HashMap<String, Object> valuesMaps = new HashMap<>();
        valuesMaps.put("tiaacref.pagename", pageName);
        valuesMaps.put("tiaacref.evar.pagename", pageName);
        valuesMaps.put("tiaacref.channel", "Channel");
        valuesMaps.put("tiaacref.evar.sitesection", "Channel");
        valuesMaps.put("tiaacref.prop.sitesubsection", getActivity().getResources().getString(R.string.sitecatalyst_cac_sitesection));
        valuesMaps.put("tiaacref.prop.sitesectionlevel3", pageName);
        valuesMaps.put("tiaacref.prop.sitesection.level2", getActivity().getResources().getString(R.string.sitecatalyst_cac_sitesection2));
        // Colons in the investment string become commas for the hierarchy value. For example,
        // "a:b:" gives "a,b,Asset Class Plans Overlay".
        valuesMaps.put("tiaacref.heirarchy2", getActivity().getResources().getString(R.string.sitecatalyst_cac_investment).replaceAll(":", ",") + "Asset Class Plans Overlay");

        return valuesMaps;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The popup's accessibility text is announced on every start, including when the app
        // returns to the foreground.
        Utils.sendAccessibilityEvent(getActivity().getResources().getString(R.string.accessibility_cac_select_accounts_popup), getActivity());
    }
    private void trackPopup() {
        HashMap<String, Object> data = getPageValues();
        SiteCatalyst.getInstance().trackActionData(data);
    }
}
