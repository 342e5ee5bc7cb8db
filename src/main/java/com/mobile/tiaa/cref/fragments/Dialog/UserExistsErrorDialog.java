/*
 * Shows an "account exists" message in a custom dialog with a close icon, a "Log In" button and a
 * "Forgot User ID" button. The title and body come from string resources. Phone numbers in the
 * body become links shown without underlines. Each button dismisses the dialog and then calls its
 * optional caller-supplied listener. onResume registers the fragment with HierarchyManager and
 * then reports a SiteCatalyst page view from the data it collects.
 */
package com.mobile.tiaa.cref.fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.sitecatalyst.HierarchyManager;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.Utils;

public class UserExistsErrorDialog extends DialogFragment{

    /**
     * Both listeners are optional. They are plain fields and are not written to the instance
     * state, so a recreated fragment starts with both null.
     */
    private View.OnClickListener mPositiveButtonListener;
    private View.OnClickListener mNegativeButtonListener;

    @Override
    @NonNull
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.edelivery_agreement_popup_dialog_layout, null);
        ((ImageView)view.findViewById(R.id.close_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon only dismisses and calls neither button listener.
                dismiss();
            }
        });


        TextView tv = (TextView) view.findViewById(R.id.dialog_title_text);
        tv.setTypeface(MainActivity.appFont_Bold);
        tv.setText(getResources().getString(R.string.account_exists_title));

        tv = (TextView) view.findViewById(R.id.dialog_body_text);
        tv.setTypeface(MainActivity.appFont_medium);
        tv.setText(getResources().getString(R.string.account_exists_body));

        // Links are added first so that stripUnderlines has linked spans to work on.
        Linkify.addLinks(tv, Linkify.PHONE_NUMBERS);
        Utils.stripUnderlines(tv);

        final Button positiveButton = (Button)view.findViewById(R.id.button_positive);
        positiveButton.setTypeface(MainActivity.appFont_medium);
        // The button label is a literal here, while the title and body come from resources.
        positiveButton.setText("Log In");
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs, and the callback receives the
                // button as its view.
                getDialog().dismiss();
            if(mPositiveButtonListener !=null) {
                mPositiveButtonListener.onClick(positiveButton);
            }}
        });

        final TextView negativeButton = (TextView)view.findViewById(R.id.button_negative);
        negativeButton.setTypeface(MainActivity.appFont_medium);
        negativeButton.setText("Forgot User ID");
        // View.findViewById also matches the view's own id, so this finds negativeButton itself.
        negativeButton.findViewById(R.id.button_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            if(mNegativeButtonListener != null) {
                mNegativeButtonListener.onClick(negativeButton);
            }}
        });

        builder.setView(view);
        AlertDialog alertWindow = builder.create();
        // A tap outside the dialog dismisses it without calling either listener.
        alertWindow.setCanceledOnTouchOutside(true);
        Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_taptoclose), getActivity());
        TiaaCrefDataHandler.getInstance().setAlertDialog(alertWindow);
        return alertWindow;
    }

    /**
     * This only delegates, so the dialog content still comes from onCreateDialog.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bootstrapping comes first so that collectDataforPageTag reports this fragment's data.
        HierarchyManager.getInstance().bootStrapFragment(this);
        SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, HierarchyManager.getInstance().collectDataforPageTag());
    }

    /**
     * Both setters return this so they can be chained, e.g. new
     * UserExistsErrorDialog().setPositiveButtonListener(a).setNegativeButtonListener(b).
     */
    public UserExistsErrorDialog setPositiveButtonListener(View.OnClickListener positiveButtonListener){
        this.mPositiveButtonListener = positiveButtonListener;
        return this;
    }

    public UserExistsErrorDialog setNegativeButtonListener(View.OnClickListener negativeButtonListener){
        this.mNegativeButtonListener = negativeButtonListener;
        return this;
    }
}
