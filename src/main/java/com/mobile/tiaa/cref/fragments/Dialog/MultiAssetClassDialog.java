/*
 * Shows an information popup with a title and body text given by the caller; it closes when the
 * user taps the close area or outside the dialog. setData must run before the dialog is created.
 * onSaveInstanceState stores both strings, and onCreateDialog restores them when the fragment is
 * re-created.
 */
package com.mobile.tiaa.cref.fragments.Dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;

/**
 * Dialog is used for showing Multi Asset Class information
 */

public class MultiAssetClassDialog extends DialogFragment {

    private String stringBody;
    private String stringTitle;

    LayoutInflater inflater;

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Saved values replace anything set before re-creation.
        if (savedInstanceState != null) {
            stringTitle = savedInstanceState.getString("stringTitle");
            stringBody = savedInstanceState.getString("stringBody");
        }

        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(getActivity());


        inflater = getActivity().getLayoutInflater();
        View inflatedLayout = null;

        inflatedLayout = inflater.inflate(R.layout.multi_asset_class_dialog, null);

        TextView titleText = (TextView) inflatedLayout.findViewById(R.id.information_header_title);
        TextView multiAssetClassDialogBody = (TextView) inflatedLayout.findViewById(R.id.multi_asset_dialog_body_tv);
        multiAssetClassDialogBody.setTypeface(MainActivity.appFont_regular);
        titleText.setTypeface(MainActivity.appFont_regular);

        multiAssetClassDialogBody.setText(stringBody);
        titleText.setText(stringTitle);

        ImageButton closeButton = (ImageButton) inflatedLayout.findViewById(R.id.information_close_button);
        // The listener goes on the close button's parent rather than on the button, so the whole
        // surrounding area closes the dialog.
        View closeButtonParent = (View) closeButton.getParent();
        closeButtonParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultiAssetClassDialog.this.dismiss();
            }
        });

        builder.setView(inflatedLayout);
        AlertDialog alertDialog = builder.create();
        // Tapping outside the dialog also closes it.
        alertDialog.setCanceledOnTouchOutside(true);

        TiaaCrefDataHandler.getInstance().setAlertDialog(alertDialog);
        Window window = alertDialog.getWindow();
        // The animation style is set on the window's current attributes object.
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.windowAnimations = R.style.windowAnimation;

        return alertDialog;
    }

    /**
     * Values are read only in onCreateDialog, so calling this after the dialog is shown does not
     * change it.
     */
    public void setData(String title, String bodyText) {
        stringTitle = title;
        stringBody = bodyText;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("stringTitle", stringTitle);
        outState.putString("stringBody", stringBody);
    }
}
