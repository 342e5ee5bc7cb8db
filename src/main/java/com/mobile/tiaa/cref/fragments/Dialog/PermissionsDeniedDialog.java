/*
 * Tells the user a permission was refused and offers to close or, when requested, to go to
 * settings. The caller sets the body, title, cancel label, settings-button visibility and a
 * listener through chained setters before showing; onCreateDialog reads them once. The cancel and
 * settings buttons each dismiss first and then call the matching listener method, while the title
 * area and outside taps close without any callback. Each resume records a page view from the
 * shared hierarchy data.
 */
package com.mobile.tiaa.cref.fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.sitecatalyst.HierarchyManager;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.views.MaterialRippleButton;

import java.util.HashMap;

/**
 * Dialog shown when a permission has been denied
 */
public class PermissionsDeniedDialog extends DialogFragment {

    /**
     * Optional; every call through it is null-checked.
     */
    private PermissionsDeniedDialogInterface mPermissionsDeniedDialogInterface;
    private String mTitle, mBodyText, mCancelText;
    /**
     * Defaults to false, so the settings button is hidden unless setSettingsIsNeeded(true) is
     * called.
     */
    private boolean mSettingsIsNeeded;

    /**
     * Makes a listener that records a close click for analytics and then cancels the dialog.
     */
    protected View.OnClickListener getCloseListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> errorTag = new HashMap<String, Object>();
                errorTag.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_errorclosed));
                SiteCatalyst.getInstance().getDataForClick(null, errorTag, false);
                getDialog().cancel();
            }
        };

    }

    /**
     * bootStrapFragment(this) runs before the page tag is collected, and a page view is logged on
     * every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        HierarchyManager.getInstance().bootStrapFragment(this);
        SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, HierarchyManager.getInstance().collectDataforPageTag());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View permsDeniedDialogView = inflater.inflate(R.layout.permissions_dialog, null);

        TextView permissionDialogText = (TextView) permsDeniedDialogView.findViewById(R.id.permission_dialog_body_text);
        TextView permissionDialogTitle = (TextView) permsDeniedDialogView.findViewById(R.id.permission_dialog_title);

        ViewGroup layout = (ViewGroup) permsDeniedDialogView.findViewById(R.id.permission_dialog_title_layout);

        // Tapping the title area dismisses without calling the listener.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The body text is applied as given, unlike the title and cancel label, which keep the
        // layout text when null or empty.
        permissionDialogText.setText(mBodyText);

        MaterialRippleButton cancelButton = (MaterialRippleButton) permsDeniedDialogView.findViewById(R.id.permission_dialog_cancel_btn);
        MaterialRippleButton settingsButton = (MaterialRippleButton) permsDeniedDialogView.findViewById(R.id.permission_dialog_settings_btn);
        TextView cancelTv = (TextView) permsDeniedDialogView.findViewById(R.id.cancel_btn);

        if (!NullChecker.isNullOrEmpty(mCancelText)) {
            cancelTv.setText(mCancelText);
        }
        // GONE rather than invisible, so the hidden button takes no room in the layout.
        if (!mSettingsIsNeeded) {
            settingsButton.setVisibility(View.GONE);
        }

        if (!NullChecker.isNullOrEmpty(mTitle)) {
            permissionDialogTitle.setText(mTitle);
        }

        // Dismisses before notifying, so the listener runs with the dialog already closing.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mPermissionsDeniedDialogInterface != null) {
                    mPermissionsDeniedDialogInterface.cancelIconClicked();
                }
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mPermissionsDeniedDialogInterface != null) {
                    mPermissionsDeniedDialogInterface.settingsIconClicked();
                }
            }
        });

        builder.setView(permsDeniedDialogView);
        AlertDialog alertDialog = builder.create();

        // Outside taps also close the dialog without a listener call.
        alertDialog.setCanceledOnTouchOutside(true);
        TiaaCrefDataHandler.getInstance().setAlertDialog(alertDialog);
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.windowAnimations = R.style.windowAnimation;
        return alertDialog;
    }

    /**
     * Tells the caller which of the two buttons closed the dialog; closing through the title area
     * or an outside tap calls neither method.
     */
    public interface PermissionsDeniedDialogInterface {
        void settingsIconClicked();

        void cancelIconClicked();
    }

    public PermissionsDeniedDialog setCancelText(String text) {
        mCancelText = text;
        return this;
    }

    public PermissionsDeniedDialog setPermissionsDeniedDialogInterface(PermissionsDeniedDialogInterface pddi) {
        mPermissionsDeniedDialogInterface = pddi;
        return this;
    }

    /**
     * Must be set before the dialog is created; later changes do not affect a dialog already
     * shown.
     */
    public PermissionsDeniedDialog setSettingsIsNeeded(boolean isNeeded) {
        mSettingsIsNeeded = isNeeded;
        return this;
    }

    /**
     * Sets the body text, not the title; setTitle sets the title.
     */
    public PermissionsDeniedDialog setText(String text) {
        mBodyText = text;
        return this;
    }

    public PermissionsDeniedDialog setTitle(String text) {
        mTitle = text;
        return this;
    }
}
