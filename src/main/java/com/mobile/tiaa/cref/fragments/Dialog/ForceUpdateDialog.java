package com.mobile.tiaa.cref.fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;

/*
 * Dialog To force a upgrade
 */
public class ForceUpdateDialog extends DialogFragment {
    private String message;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Pass null as the parent view because its going in the dialog layout
        View v = inflater.inflate(R.layout.force_update_layout, null, false);

        final Button button = (Button) v.findViewById(R.id.go_to_play_store_button);
        final TextView mMessage = (TextView) v.findViewById(R.id.message_text);
        mMessage.setTypeface(MainActivity.appFont_medium);
        // If setMessage was never called, the view is given null and shows no text.
        mMessage.setText(message);
        button.setTypeface(MainActivity.appFont_Bold);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        builder.setView(v);
        // Not cancelable: the user must go to the store to update
        AlertDialog alertDialog = builder.create();
        // Both flags are needed. One blocks taps outside and the other blocks the back key. The
        // button does not dismiss either, so the dialog is still there after returning from the
        // store.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        TiaaCrefDataHandler.getInstance().setAlertDialog(alertDialog);
        // getWindow() is available only after create(), so the animation is set here.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.windowAnimation;
        return alertDialog;
    }

    /**
     * package name of the app in the store
     *
     * @return
     */
    public String getPackageName() {
        // A fixed id rather than the running context's package, so the store link always points at
        // this id.
        return "com.mobile.tiaa.cref";
    }

    public ForceUpdateDialog setMessage(String message) {
        this.message = message;
        return this;
    }
}
