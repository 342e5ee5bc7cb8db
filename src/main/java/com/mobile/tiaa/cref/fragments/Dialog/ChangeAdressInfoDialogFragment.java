/*
 * Information dialog explaining how to update an address. The title is fixed in code, and the body
 * and footer texts are styled with the app fonts. Two Linkify passes turn a fixed phrase in the
 * first body text into a link to a fixed web page, and a phone number in the third into a tel:
 * link. Underlines are then removed from both. The header logs a tracked close, and the built
 * AlertDialog is registered with TiaaCrefDataHandler.
 */
package com.mobile.tiaa.cref.fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeAdressInfoDialogFragment extends DialogFragment {

    /**
     * The header action cancels the dialog and then sends a closed-link click event with a null
     * first argument. Subclasses may replace it.
     */
    protected OnClickListener getCloseListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().cancel();
                HashMap<String, Object> data = new HashMap<>();
                data.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_errorclosed));
                SiteCatalyst.getInstance().getDataForClick(null, data, false);
            }
        };
    }


    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.adress_info_dialog_layout, null);
        RelativeLayout container = (RelativeLayout) view.findViewById(R.id.dialog_title_container);
        container.setOnClickListener(getCloseListener());
        TextView titleTextView = (TextView) view.findViewById(R.id.dialog_title_text);
        titleTextView.setTypeface(MainActivity.appFont_Bold);
        titleTextView.setText("Update an address");

        TextView titleBodyText = (TextView) view.findViewById(R.id.dialog_body_title_text);
        titleBodyText.setTypeface(MainActivity.appFont_medium);

        TextView titleBody2Text = (TextView) view.findViewById(R.id.dialog_body_text_2);
        titleBody2Text.setTypeface(MainActivity.appFont_medium);

        TextView titleBody1Text = (TextView) view.findViewById(R.id.dialog_body_text_1);
        titleBody1Text.setTypeface(MainActivity.appFont_medium);

        TextView titleBody3Text = (TextView) view.findViewById(R.id.dialog_body_text_3);
        titleBody3Text.setTypeface(MainActivity.appFont_medium);

        // The filter ignores the matched text and returns the same target for every match.
        // Combined with the empty scheme, that target becomes the link exactly as written.
        Linkify.TransformFilter t1 = new Linkify.TransformFilter() {
            public final String transformUrl(final Matcher match, String url) {
                return "https://tools.example/public/publictools/welcome";
            }
        };


        // Only the exact phrase is linked, with matching case. If the layout's text does not
        // contain it, nothing becomes clickable.
        Linkify.addLinks(titleBody1Text, Pattern.compile("Continue to our full site"), "", null, t1);
        // This must run after addLinks, because it acts on the link spans that call created.
        Utils.stripUnderlines(titleBody1Text);

        // Every match of the number becomes a tel: link, which opens the dialer for that number.
        Linkify.TransformFilter t2 = new Linkify.TransformFilter() {
            public final String transformUrl(final Matcher match, String url) {
                return "tel:800-555-0100";
            }
        };
        Linkify.addLinks(titleBody3Text, Pattern.compile("800-555-0100"), "", null, t2);
        Utils.stripUnderlines(titleBody3Text);


        TextView footerTitle = (TextView) view.findViewById(R.id.dialog_body_footer_title);
        footerTitle.setTypeface(MainActivity.appFont_Bold);

        TextView footer1 = (TextView) view.findViewById(R.id.dialog_body_footer_1);
        footer1.setTypeface(MainActivity.appFont_medium);

        TextView footer2 = (TextView) view.findViewById(R.id.dialog_body_footer_2);
        footer2.setTypeface(MainActivity.appFont_medium);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        // Tapping outside closes the dialog without the tracked close that the header sends.
        alertDialog.setCanceledOnTouchOutside(true);
        Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_taptoclose), getActivity());
        TiaaCrefDataHandler.getInstance().setAlertDialog(alertDialog);
        return alertDialog;
    }


}
