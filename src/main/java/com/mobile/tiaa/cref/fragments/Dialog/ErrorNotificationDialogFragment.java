/*
 * Builds a tap-to-close notification popup whose title, body, icon and analytics behaviour are set
 * through chained setters before the fragment is shown. The setters only store values in fields,
 * and onCreateDialog reads them once to inflate and fill the layout, so they must be called before
 * the dialog is created. Tapping the title container cancels the dialog and sends a link-tracking
 * click to SiteCatalyst. onResume registers the fragment with HierarchyManager and, unless
 * autoTagging was turned off, reports a page view. onDismiss hands the fragment to the optional
 * OnDismissListener.
 */
package com.mobile.tiaa.cref.fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * Popup that reports an error or a success, with an optional linkify feature
 * for the body text (enabled through 'linkifyBody').
 */

public class ErrorNotificationDialogFragment extends DialogFragment {
    /**
     * Title and body each have a string slot and a resource-id slot; in onCreateDialog a non-zero
     * resource id takes precedence over the string.
     */
    private String mTitleText;
    private String mBodyText;
    private int mTitleTextResource;
    private int mBodyTextResource;
    private boolean mLinkifyBody;
    private boolean mIsError;
    private OnDismissListener mListener;
    /**
     * Defaults to true, so a page view is tracked on every resume unless setAutoTagging(false) is
     * called first.
     */
    private boolean autoTagging = true;

    /**
     * Used as the click handler of the title container; being protected, a subclass can override
     * it to change what a close tap does.
     */
    protected View.OnClickListener getCloseListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() ends in the dialog's dismiss path, so onDismiss still notifies
                // mListener after a close tap.
                getDialog().cancel();

                // Analytics: error notification dialog closed
                HashMap<String, Object> contextDataForPopDialogBox = new HashMap<>();
                // The click is reported with a null first argument and a single context entry, the
                // link-tracking property set to the errorclosed string.
                contextDataForPopDialogBox.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_errorclosed));
                SiteCatalyst.getInstance().getDataForClick(null, contextDataForPopDialogBox, false);
            }
        };
    }

    /**
     * if is error (otherwise it is shown as a success)
     *
     * @param isError
     * @return
     */
    public ErrorNotificationDialogFragment isError(boolean isError) {
        this.mIsError = isError;
        return this;
    }

    /**
     * if linkify dialog
     *
     * @param linkifyBody
     * @return
     */
    public ErrorNotificationDialogFragment linkifyBody(boolean linkifyBody) {
        this.mLinkifyBody = linkifyBody;
        return this;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Pass null as the parent view because its going in the dialog layout
        View customView = inflater.inflate(R.layout.error_notification_dialog_fragment, null);

        RelativeLayout title = (RelativeLayout) customView.findViewById(R.id.error_notification_title_container);
        Utils.setClickableAndFocusable(title);
        title.setOnClickListener(getCloseListener());
        TextView titleText = (TextView) customView.findViewById(R.id.error_notification_title_text);
        titleText.setTypeface(MainActivity.appFont_Bold);
        // A resource id of 0 means none was set, so the string is used if it is non-empty; if
        // neither is set, the layout's own text stays.
        if (mTitleTextResource != 0) {
            titleText.setText(getActivity().getResources().getText(mTitleTextResource));
        } else if (!NullChecker.isNullOrEmpty(mTitleText)) {
            titleText.setText(mTitleText);
        }
        TextView bodyText = (TextView) customView.findViewById(R.id.error_notification_body_text);
        bodyText.setTypeface(MainActivity.appFont_medium);
        if (mBodyTextResource != 0) {
            bodyText.setText(getActivity().getResources().getText(mBodyTextResource));
        } else if (!NullChecker.isNullOrEmpty(mBodyText)) {
            bodyText.setText(mBodyText);
        }

        // Runs after the text is set because Linkify scans the text already in the view;
        // Linkify.ALL covers web, email, phone and map patterns.
        if (mLinkifyBody) {
            Linkify.addLinks(bodyText, Linkify.ALL);
        }

        ImageView icon = (ImageView) customView.findViewById(R.id.error_notification_icon);
        // mIsError defaults to false, so a dialog built without isError(true) shows the success
        // check.
        if (mIsError) {
            icon.setImageResource(R.drawable.error_message_mark);
        } else {
            icon.setImageResource(R.drawable.success_check);
        }

        RelativeLayout overallView = (RelativeLayout) customView.findViewById(R.id.error_notification_overall_view);

        builder.setView(customView);

        AlertDialog dialog = builder.create();
        // A touch outside the dialog cancels it, which also reaches onDismiss and the listener.
        dialog.setCanceledOnTouchOutside(true);
        // Announces the tap-to-close hint to accessibility services each time the dialog is built.
        Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_taptoclose), getActivity());
        TiaaCrefDataHandler.getInstance().setAlertDialog(dialog);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onErrorNotificationDismiss(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not only the first, so coming back to the dialog registers it
        // again and, with autoTagging on, reports another page view.
        HierarchyManager.getInstance().bootStrapFragment(this);
        if(autoTagging) {
            SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, HierarchyManager.getInstance().collectDataforPageTagV2());
        }
    }

    /**
     * if autoTagging ins on or off
     *
     * @param autoTagging
     * @return
     */
    public ErrorNotificationDialogFragment setAutoTagging(boolean autoTagging) {
        this.autoTagging = autoTagging;
        return this;
    }

    /**
     * set the body text to be visible to the user at the bottom of the popup
     *
     * @param bodyText text or resource id
     * @return
     */
    public ErrorNotificationDialogFragment setBodyText(Object bodyText) {
        // A String fills the text slot and an Integer fills the resource slot; any other argument,
        // null included, changes nothing. Once a non-zero resource id is set, a later string is
        // ignored.
        if (bodyText instanceof String) {
            this.mBodyText = (String) bodyText;
        } else if (bodyText instanceof Integer) {
            this.mBodyTextResource = (int) bodyText;
        }
        return this;
    }

    /**
     * set the interface to be called when the dialog is dismissed
     *
     * @param listener
     * @return
     */
    public ErrorNotificationDialogFragment setOnDismissListener(OnDismissListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * set the title text to displayed at the top of the popup
     *
     * @param titleText text or resource id
     * @return
     */
    public ErrorNotificationDialogFragment setTitleText(Object titleText) {
        // Follows the same rules as setBodyText: an Integer resource id wins over any String that
        // was set.
        if (titleText instanceof String) {
            this.mTitleText = (String) titleText;
        } else if (titleText instanceof Integer) {
            this.mTitleTextResource = (int) titleText;
        }
        return this;
    }

    /**
     * Called from onDismiss with the dismissed fragment itself, whether the dialog closed by a
     * title tap or an outside tap.
     */
    public interface OnDismissListener {
        void onErrorNotificationDismiss(ErrorNotificationDialogFragment dialog);
    }
}
