/*
 * Shows a confirm-exit dialog whose positive button closes the dialog and then calls the listener
 * passed to setButtonListener, while the negative button only closes it. setTimeOutMode turns the
 * same layout into a single Okay button with the timeout_error message. The listener and the mode
 * are read only in onCreateDialog, so both must be set before the dialog is created.
 */
package com.mobile.tiaa.cref.fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.utils.Utils;

/*
 * Dialog asking the user to confirm exiting registration.
 * In timeout mode it only shows the timeout message with a single button.
 */

public class ExitRegistrationDialogFragment extends DialogFragment {
    /**
     * Optional; when it stays null, the positive button only closes the dialog.
     */
    private View.OnClickListener mPositiveButtonListener;
    private boolean timeoutMode=false;

    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Pass null as the parent view because its going in the dialog layout
        View v = inflater.inflate(R.layout.exit_reg_dialog_layout, null);

        TextView title = (TextView)v.findViewById(R.id.dialog_title_text);
        title.setTypeface(MainActivity.appFont_Bold);
        TextView body = (TextView)v.findViewById(R.id.dialog_body_text);
        body.setTypeface(MainActivity.appFont_medium);

        final Button positive = (Button)v.findViewById(R.id.button_positive);
        positive.setTypeface(MainActivity.appFont_medium);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled first and the caller's action runs afterwards; the
                // listener receives the positive button as its view.
                getDialog().cancel();
                if (mPositiveButtonListener!= null) {
                    mPositiveButtonListener.onClick(positive);
                }
            }
        });

        final TextView negative = (TextView)v.findViewById(R.id.button_negative);
        negative.setTypeface(MainActivity.appFont_medium);

        // findViewById on a view first checks that view's own id, so this returns negative itself.
        negative.findViewById(R.id.button_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });


        // Timeout mode hides the negative button with GONE, so it takes no space, and replaces the
        // body text; the title keeps the layout's text.
        if(timeoutMode)
        {
            negative.setVisibility(View.GONE);
            positive.setText("Okay");
            String str = getResources().getString(R.string.timeout_error);
            body.setText(str);
        }

        builder.setView(v);
        AlertDialog ret = builder.create();
        // Tapping outside cancels the dialog without calling mPositiveButtonListener.
        ret.setCanceledOnTouchOutside(true);
        Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_taptoclose), getActivity());
        TiaaCrefDataHandler.getInstance().setAlertDialog(ret);
        return ret;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets the positive (OK) button listener
     * @param listener
     * @return
     */
    public ExitRegistrationDialogFragment setButtonListener(View.OnClickListener listener){
        this.mPositiveButtonListener = listener;
        return this;
    }

    public ExitRegistrationDialogFragment setTimeOutMode()
    {
        // Nothing turns the flag off again, so a fragment once put in timeout mode stays in it.
        this.timeoutMode = true;
        return this;
    }
}
