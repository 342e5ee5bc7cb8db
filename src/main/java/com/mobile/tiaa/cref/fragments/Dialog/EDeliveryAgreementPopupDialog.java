/*
 * A dialog showing the e-delivery agreement text, with web links and phone numbers made clickable,
 * plus positive and negative buttons that report to listeners set through chained setters. The
 * buttons are inflated as GONE. The title bar, the close icon and outside taps cancel the dialog.
 * Closing it without a button reaches onDismiss, which calls the negative listener with a null
 * view unless userAction records a button press, so closing without a button counts as declining.
 * Each onResume registers the dialog with HierarchyManager and sends a page view to SiteCatalyst.
 */
package com.mobile.tiaa.cref.fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.sitecatalyst.HierarchyManager;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.Utils;

public class EDeliveryAgreementPopupDialog extends DialogFragment {

    private OnClickListener mPositiveButtonListener;
    private OnClickListener mNegativeButtonListener;

    /**
     * Set by either button before it cancels, so onDismiss does not call the negative listener a
     * second time.
     */
    private boolean userAction;

    /**
     * cancel() rather than dismiss(), so the dialog takes its cancel path and onDismiss still
     * follows.
     */
    protected OnClickListener getCloseListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().cancel();
            }
        };
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.edelivery_agreement_popup_dialog_layout, null);
        TextView tv = (TextView) layout.findViewById(R.id.dialog_title_text);
        tv.setTypeface(MainActivity.appFont_Bold);
        ((RelativeLayout) layout.findViewById(R.id.dialog_title_container)).setOnClickListener(getCloseListener());
        ((ImageButton) layout.findViewById(R.id.close_button)).setOnClickListener(getCloseListener());
        TextView mBodyText = (TextView) layout.findViewById(R.id.dialog_body_text);
        mBodyText.setTypeface(MainActivity.appFont_medium);
        // Links must be added before stripUnderlines runs, since that step acts on the link spans
        // Linkify creates.
        Linkify.addLinks(mBodyText, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
        Utils.stripUnderlines(mBodyText);
        final Button positiveButton = (Button) layout.findViewById(R.id.button_positive);
        positiveButton.setTypeface(MainActivity.appFont_medium);
        positiveButton.setVisibility(View.GONE);
        positiveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Set before cancel(), so the onDismiss that follows sees the press.
                userAction = true;
                getDialog().cancel();
                if (mPositiveButtonListener != null)
                    mPositiveButtonListener.onClick(positiveButton);
            }
        });
        final TextView negativeButton = (TextView) layout.findViewById(R.id.button_negative);
        negativeButton.setTypeface(MainActivity.appFont_medium);
        negativeButton.setVisibility(View.GONE);
        negativeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                userAction = true;
                getDialog().cancel();
                if (mNegativeButtonListener != null)
                    mNegativeButtonListener.onClick(negativeButton);
            }
        });
        builder.setView(layout);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        // Announces the tap-to-close hint for accessibility services when the dialog is built.
        Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_taptoclose), getActivity());
        TiaaCrefDataHandler.getInstance().setAlertDialog(dialog);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // For example, a tap outside or on the close icon leaves userAction false, so the negative
        // listener runs with a null view; receivers must handle null.
        if (!userAction) {
            if (mNegativeButtonListener != null)
                mNegativeButtonListener.onClick(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        HierarchyManager.getInstance().bootStrapFragment(this);
        SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, HierarchyManager.getInstance().collectDataforPageTag());
    }

    public EDeliveryAgreementPopupDialog setPositiveButtonListener(OnClickListener mPositiveButtonListener) {
        this.mPositiveButtonListener = mPositiveButtonListener;
        return this;
    }

    public EDeliveryAgreementPopupDialog setNegativeButtonListener(OnClickListener mNegativeButtonListener) {
        this.mNegativeButtonListener = mNegativeButtonListener;
        return this;
    }
}
