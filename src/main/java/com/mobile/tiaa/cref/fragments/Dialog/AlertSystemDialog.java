/*
 * Abstract dialog that shows a system-failure message with a single action row. Subclasses, or
 * WithListener, decide what that action does. onCreateView inflates the layout, makes the header
 * only dismiss, and makes the action row dismiss and then call actionButtonClicked. onStart then
 * widens the base layout to 90 percent of the display width.
 */
package com.mobile.tiaa.cref.fragments.Dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.utils.Utils;

public abstract class AlertSystemDialog extends DialogFragment {

    /**
     * Saved in onCreateView so that onStart can resize it. onStart skips resizing while it is
     * null.
     */
    private View mBaseLayout;

    public abstract void actionButtonClicked();

    /**
     * Re-created by the fragment manager (rotation, process restore), the dialog has lost its
     * action, which is kept in a field only; it closes rather than show a button that does nothing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.closeRecreatedDialog(this, savedInstanceState != null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.communication_alert_system_failure_dialog, container, false);

        mBaseLayout = view.findViewById(R.id.dialog_base_layout);
        RelativeLayout header = (RelativeLayout) view.findViewById(R.id.alert_error_header);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertSystemDialog.this.dismiss();
            }
        });
        MaterialRippleLayout emailAdvisor = (MaterialRippleLayout) view.findViewById(R.id.alert_error_email_advisor);
        Utils.setTypefaceToChildren(MainActivity.appFont_medium, emailAdvisor);
        ((TextView) view.findViewById(R.id.advisory_alert_header)).setTypeface(MainActivity.appFont_Bold);
        ((TextView) view.findViewById(R.id.advisory_alert_body)).setTypeface(MainActivity.appFont_medium);
        emailAdvisor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the action runs, so the action may open another
                // screen or dialog without this one still showing.
                AlertSystemDialog.this.dismiss();
                actionButtonClicked();
            }
        });
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setStyle(STYLE_NO_TITLE, getTheme());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && mBaseLayout != null) {
            // With a display 1080 pixels wide, this gives (int)(0.9 × 1080) = 972 pixels for the
            // base layout.
            int dialogWidth = (int) (0.9 * getDialog().getWindow().getWindowManager().getDefaultDisplay().getWidth()); // set width to 90% of total
            ViewGroup.LayoutParams params = mBaseLayout.getLayoutParams();
            params.width = dialogWidth;
            mBaseLayout.setLayoutParams(params);
            // This is set on every start, so tapping outside the dialog closes it even after
            // recreation.
            getDialog().setCanceledOnTouchOutside(true);
        }

    }

    /**
     * This dialog with its action given as a Runnable. Callers use it in place of an anonymous
     * subclass, as the fragment manager adds only public static fragment classes.
     */
    public static class WithListener extends AlertSystemDialog {

        private final Runnable mAction;

        /**
         * An instance made this way has a null action, so the action row only dismisses the
         * dialog.
         */
        public WithListener() {
            mAction = null;
        }

        public WithListener(Runnable action) {
            mAction = action;
        }

        @Override
        public void actionButtonClicked() {
            // A null action is skipped rather than run.
            if (mAction != null) {
                mAction.run();
            }
        }
    }
}
