/*
 * Offers to continue on the desktop website. The main button opens a fixed web address in an
 * external viewer, a secondary text link hands control to a listener supplied by the caller, and
 * the title bar or close button closes the dialog and logs an analytics event. The optional title,
 * body and button texts and the link listener are set through chained setters before showing; each
 * text replaces the layout's own only when non-empty. Every resume records a page view built by
 * getBaseTag.
 */
package com.mobile.tiaa.cref.fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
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
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.HashMap;

/**
 * Dialog that offers to continue on the desktop site
 */
public class OpenInDesktopDialog extends DialogFragment {
    /**
     * Optional overrides read once in onCreateDialog; null or empty keeps the layout defaults.
     */
    private String mButtonText = null;
    private String mBodyText = null;
    private String mTitle = null;
    /**
     * Called after the dialog is dismissed when the external link text is tapped; may be null.
     */
    View.OnClickListener mExternalClickListener;

    /**
     * Builds a new map of page-tracking fields. The section keys get a fixed platform value, while
     * the page, subsection and hierarchy keys take string resources, so the fragment must be
     * attached for the resources to be read.
     */
    public HashMap<String, Object> getBaseTag() {

        HashMap<String, Object> omnitureFields = new HashMap<>();
        omnitureFields.put("tiaacref.channel", "Android");
        omnitureFields.put("tiaacref.evar.sitesection", "Android");
        omnitureFields.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.sitecatalyst_openindesktop));
        omnitureFields.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.sitecatalyst_openindesktop));
        omnitureFields.put("tiaacref.heirarchy2", getResources().getString(R.string.sitecatalyst_openindesktop_hier));
        omnitureFields.put("tiaacref.pagename", getResources().getString(R.string.sitecatalyst_openindesktop));
        omnitureFields.put("tiaacref.evar.pagename", getResources().getString(R.string.sitecatalyst_openindesktop));
        return omnitureFields;
    }

    /**
     * Runs on every resume, so returning to the dialog logs another page view.
     */
    @Override
    public void onResume() {
        super.onResume();
        HierarchyManager.getInstance().bootStrapFragment(this);
        SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, getBaseTag());
    }

    /**
     * Each call makes a new listener that records a close click and then dismisses; it serves both
     * the title container and the close button.
     */
    protected View.OnClickListener getCloseListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> errorTag = new HashMap<String, Object>();
                errorTag.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_errorclosed));
                SiteCatalyst.getInstance().getDataForClick(null, errorTag, false);
                getDialog().dismiss();
            }
        };

    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View captChaDialogView = inflater.inflate(R.layout.open_in_desktop_dialog_layout, null);

        TextView mDialogTitle = (TextView) captChaDialogView.findViewById(R.id.dialog_title_text);
        mDialogTitle.setTypeface(MainActivity.appFont_Bold);
        if (!NullChecker.isNullOrEmpty(mTitle)) {
            mDialogTitle.setText(mTitle);
        }

        RelativeLayout titleContainerLayout = (RelativeLayout) captChaDialogView.findViewById(R.id.dialog_title_container);
        titleContainerLayout.setOnClickListener(getCloseListener());

        ImageButton closeButton = (ImageButton) captChaDialogView.findViewById(R.id.information_close_button);
        closeButton.setOnClickListener(getCloseListener());

        final TextView mDialogBodyText = (TextView) captChaDialogView.findViewById(R.id.dialog_body_text);
        mDialogBodyText.setTypeface(MainActivity.appFont_medium);
        if (!NullChecker.isNullOrEmpty(mBodyText)) {
            mDialogBodyText.setText(mBodyText);
        }

        TextView correctTinText = (TextView) captChaDialogView.findViewById(R.id.dialog_body_sub_text_call);
        correctTinText.setTypeface(MainActivity.appFont_medium);
        Utils.stripUnderlines(correctTinText);

        TextView TryLaterText = (TextView) captChaDialogView.findViewById(R.id.dialog_body_sub_text_timings);
        TryLaterText.setTypeface(MainActivity.appFont_medium);

        final Button mResetBtn = (Button) captChaDialogView.findViewById(R.id.button_reset);
        mResetBtn.setTypeface(MainActivity.appFont_medium);

        if (!NullChecker.isNullOrEmpty(mButtonText)) {
            mResetBtn.setText(mButtonText);
        }

        // Opens the fixed desktop address through an ACTION_VIEW intent, which the system routes
        // to a matching app such as a browser, then closes the dialog.
        mResetBtn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://desktop.example/private/selfservices/sso/login.do"));
                startActivity(myIntent);
                getDialog().dismiss();
            }
        });

        builder.setView(captChaDialogView);
        TextView mExternalText = (TextView) captChaDialogView.findViewById(R.id.dialog_body_sub_text_external);
        mExternalText.setTypeface(MainActivity.appFont_Bold);
        // Dismisses first, then forwards the same view to the caller's listener if one was set.
        mExternalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
                if (mExternalClickListener != null) {
                    mExternalClickListener.onClick(v);
                }
            }
        });

        AlertDialog alertDialog = builder.create();
        // Unlike the title bar and close button, an outside tap closes the dialog without logging
        // the close event.
        alertDialog.setCanceledOnTouchOutside(true);
        Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_taptoclose),
                getActivity());
        TiaaCrefDataHandler.getInstance().setAlertDialog(alertDialog);
        return alertDialog;
    }

    /**
     * Only delegates to the superclass; the dialog's content comes from onCreateDialog.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * Each setter stores its value and returns this, so calls can be chained before show.
     */
    public OpenInDesktopDialog setDialogBtnText(String text) {
        mButtonText = text;
        return this;
    }

    public OpenInDesktopDialog setDialogBodyText(String text) {
        mBodyText = text;
        return this;
    }

    public OpenInDesktopDialog setDialogTitle(String text) {
        mTitle = text;
        return this;
    }

    public OpenInDesktopDialog setExternalClickListener(View.OnClickListener onClickListener ){
        mExternalClickListener = onClickListener;
        return this;
    }

}
