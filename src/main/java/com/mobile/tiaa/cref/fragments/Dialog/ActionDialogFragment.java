/*
 * Generic two-button confirmation dialog, set up through chained setters before it is shown. The
 * setters take the title and body as a string or resource id, an optional custom view for the
 * body, and a dismiss listener. Either button cancels the dialog and records in actionStatus
 * whether the positive one was chosen. onDismiss then passes that flag to the listener. The header
 * also closes the dialog and logs a tracked close, and each resume reports a page view built
 * through HierarchyManager.
 */
package com.mobile.tiaa.cref.fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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

public class ActionDialogFragment extends DialogFragment {

    /**
     * A non-zero resource id takes precedence over mTitleText when the dialog is built. The body
     * fields below follow the same rule.
     */
    private int mTitleTextResource;
    private String mTitleText;
    private int mBodyTextResource;
    private String mBodyText;

    private View mCustomView;
    private OnDismissListener mListener;

    /**
     * Starts as false, so a dismissal by back press, outside touch or the header reports false to
     * the listener.
     */
    private boolean actionStatus = false;

    /**
     * Protected so subclasses can replace the header action. The default cancels the dialog, which
     * leads to onDismiss, and then sends a closed-link click event.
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


    /**
     * Re-created by the fragment manager (rotation, process restore), the dialog has lost its
     * texts, custom view and listener, which are kept in fields only; it closes rather than show
     * an empty dialog whose positive button applies nothing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.closeRecreatedDialog(this, savedInstanceState != null);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.action_dialog_layout, null);
        RelativeLayout container = (RelativeLayout) view.findViewById(R.id.dialog_title_container);
        container.setOnClickListener(getCloseListener());
        TextView titleTextView = (TextView) view.findViewById(R.id.dialog_title_text);
        titleTextView.setTypeface(MainActivity.appFont_Bold);

        // Zero means no resource was set. If neither a resource nor a non-empty string was given,
        // the layout's own text stays.
        if (mTitleTextResource != 0)
            titleTextView.setText(getActivity().getResources().getText(mTitleTextResource));
        else if (!NullChecker.isNullOrEmpty(mTitleText))
            titleTextView.setText(mTitleText);

        TextView bodyTextView = (TextView) view.findViewById(R.id.dialog_body_text);
        bodyTextView.setTypeface(MainActivity.appFont_medium);

        if (mBodyTextResource != 0)
            bodyTextView.setText(getActivity().getResources().getText(mBodyTextResource));
        else if (!NullChecker.isNullOrEmpty(mBodyText))
            bodyTextView.setText(mBodyText);


        TextView button_positive = (Button) view.findViewById(R.id.button_positive);
        button_positive.setTypeface(MainActivity.appFont_medium);
        view.findViewById(R.id.button_positive).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().cancel();
                // The flag is read in onDismiss and passed to the listener as the user's
                // confirmation.
                actionStatus = true;
            }
        });

        TextView button_negative = (TextView) view.findViewById(R.id.button_negative);
        button_negative.setTypeface(MainActivity.appFont_medium);
        view.findViewById(R.id.button_negative).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().cancel();
                // Resetting to false makes the negative button report false explicitly.
                actionStatus = false;
            }
        });

        // The custom view is added as a child of the body wrapper. Android's addView rejects a
        // view that already has a parent, so one view cannot serve two dialogs at the same time.
        if (mCustomView != null) {
            LinearLayout customContentWrapper = (LinearLayout) view.findViewById(R.id.body_custom_content);
            customContentWrapper.addView(mCustomView);
        }

        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        // Announces the tap-to-close hint for accessibility services when the dialog is built.
        Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_taptoclose), getActivity());
        TiaaCrefDataHandler.getInstance().setAlertDialog(alertDialog);
        return alertDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // HierarchyManager must be given this fragment before collectDataforPageTag runs, because
        // the page tag data is collected from that fragment state.
        HierarchyManager.getInstance().bootStrapFragment(this);
        SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, HierarchyManager.getInstance().collectDataforPageTag());

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);

        // The listener is optional. Without one, the user's choice is simply dropped.
        if (mListener != null)
            mListener.onActionDialogDismiss(this, actionStatus);
    }

    /**
     * A String sets the text and an Integer sets the resource id. Any other type, including null,
     * changes nothing. If both are set, the resource wins: setTitleText(R.string.x) followed by
     * setTitleText("Hi") still shows R.string.x.
     */
    public ActionDialogFragment setTitleText(Object text) {
        if (text instanceof String) {
            mTitleText = (String) text;
        } else if (text instanceof Integer) {
            mTitleTextResource = ((Integer) text).intValue();
        }
        return this;
    }

    /**
     * Follows the same type rules and the same resource-first precedence as setTitleText.
     */
    public ActionDialogFragment setBodyText(Object text) {
        if (text instanceof String) {
            mBodyText = (String) text;
        } else if (text instanceof Integer) {
            mBodyTextResource = ((Integer) text).intValue();
        }
        return this;
    }


    public ActionDialogFragment setCustomView(View customView) {
        this.mCustomView = customView;
        return this;
    }

    /**
     * Replaces any earlier listener. Only one listener is notified.
     */
    public ActionDialogFragment setOnDismissListener(OnDismissListener listener) {
        this.mListener = listener;
        return this;
    }

    public interface OnDismissListener {
        public void onActionDialogDismiss(ActionDialogFragment dialog, boolean actionStatus);
    }

}
