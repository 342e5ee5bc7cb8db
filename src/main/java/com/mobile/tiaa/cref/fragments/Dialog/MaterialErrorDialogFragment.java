/*
 * Shows a simple error popup with a title, a body and one dismiss button; all three strings are
 * set through chained setters before the dialog is shown. onSaveInstanceState writes them under
 * the KEY_ constants, and onCreateDialog reads them back, so the text survives re-creation. Like
 * the other dialogs, it hands the AlertDialog to TiaaCrefDataHandler.
 */
package com.mobile.tiaa.cref.fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.MaterialButton;

public class MaterialErrorDialogFragment extends DialogFragment {

    private String title;
    private String body;
    private String buttonText;

    private static final String KEY_TITLE = "title";
    private static final String KEY_BODY = "body";
    private static final String KEY_BUTTON_TEXT = "buttonText";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a saved state the setter values are used; a string that was never set stays
        // null, which a TextView shows as empty.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(KEY_TITLE);
            body = savedInstanceState.getString(KEY_BODY);
            buttonText = savedInstanceState.getString(KEY_BUTTON_TEXT);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_material_error_fragment, null);
        ((TextView) view.findViewById(R.id.material_title_text)).setText(title);
        ((TextView) view.findViewById(R.id.material_body_text)).setText(body);
        MaterialButton dismissButton = (MaterialButton) view.findViewById(R.id.material_popup_confirm_button);
        dismissButton.setButtonText(buttonText);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button dismisses rather than cancels, whereas a touch outside cancels the
                // dialog.
                MaterialErrorDialogFragment.this.dismiss();
            }
        });

        builder.setView(view);
        final AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        // The tap-to-close hint is announced while the dialog is being built, before it is shown.
        Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_taptoclose), getActivity());
        TiaaCrefDataHandler.getInstance().setAlertDialog(alert);
        return alert;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TITLE, title);
        outState.putString(KEY_BODY, body);
        outState.putString(KEY_BUTTON_TEXT, buttonText);
    }

    /**
     * Values set here are read only in onCreateDialog, so calling a setter after the dialog is
     * shown changes nothing on screen.
     */
    public MaterialErrorDialogFragment setTitle(final String title) {
        this.title = title;
        return this;
    }

    public MaterialErrorDialogFragment setBody(final String body) {
        this.body = body;
        return this;
    }


    public MaterialErrorDialogFragment setButtonText(final String buttonText) {
        this.buttonText = buttonText;
        return this;
    }
}
