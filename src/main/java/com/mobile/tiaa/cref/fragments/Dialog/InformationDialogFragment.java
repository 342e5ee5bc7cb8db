/*
 * Builds a titled information popup as a support-library DialogFragment that wraps an AlertDialog.
 * Callers set the title, the message (as text, a string resource or an HTML resource) or a custom
 * view through setters, then show the dialog. onCreateDialog restores those settings from the
 * Bundle that onSaveInstanceState wrote, inflates the layout, fills the header and body, and hands
 * the AlertDialog to TiaaCrefDataHandler. onStart then sizes the body to most of the screen, but
 * only for the default body. Every close tap logs an analytics click and cancels, and the
 * dismissal reaches the optional callback.
 */
package com.mobile.tiaa.cref.fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.sitecatalyst.HierarchyManager;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ListTagHandler;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InformationDialogFragment extends DialogFragment {

    /**
     * These display flags are false by default, except mFullScreen, which the constructor sets;
     * each is saved to and read back from the Bundle, so a re-created dialog looks the same.
     */
    private boolean enableScroll;
    private boolean linkfy;
    private boolean mCenterText;
    private boolean mShowErrorIcon;
    boolean mFullScreen;

    /**
     * The title and the message each come from either a string or a resource id; a non-empty
     * string wins, so the id is read only when the text is null or empty.
     */
    protected String mTitleText = "";
    protected int mTitle;
    protected int mMessageResource;
    protected String mMessageText = "";

    /**
     * The callback is not written to the Bundle, so a dialog re-created by the fragment manager
     * has no callback until setCallback is called again.
     */
    private OnDismissCallback mCallback;
    /**
     * Assigned only when onCreateDialog builds the default text body; onStart treats null here as
     * the sign to skip sizing for custom-view dialogs.
     */
    protected RelativeLayout mRelativeLayout;
    /**
     * The view is held only in this field and is never saved; onSaveInstanceState records just
     * whether it was set, under the mCustomView key.
     */
    protected View mView;

    /**
     * Zero means unset; any other value is a string resource parsed as HTML, and it takes
     * precedence over both the message text and the message resource.
     */
    private int mHtmlWebViewResource;

    /**
     * Defaults are full-screen sizing on, scrolling and linkification off, and no HTML resource.
     */
    public InformationDialogFragment() {
        this.enableScroll = false;
        this.linkfy = false;
        this.mFullScreen = true;
        this.mHtmlWebViewResource = 0;
    }

    /**
     * These setters return this so they can be chained, and they must all be called before
     * onCreateDialog runs, since the values are read only there.
     */
    public InformationDialogFragment setTitleResource(int resId) {
        mTitle = resId;
        return this;
    }

    public InformationDialogFragment setTitleText(String title) {
        mTitleText = title;
        return this;
    }

    public InformationDialogFragment setMessageResource(int resId) {
        mMessageResource = resId;
        return this;
    }

    public InformationDialogFragment setMessageText(String title) {
        mMessageText = title;
        return this;
    }

    public InformationDialogFragment setCustomView(View view) {
        mView = view;
        return this;
    }

    public InformationDialogFragment setHTMLWebViewResource(int resId) {
        mHtmlWebViewResource = resId;
        return this;
    }

    /**
     * Unlike the other setters this one and enableLinkification return nothing, so they cannot sit
     * in a chain, and neither can switch its flag back off.
     */
    public void setEnableScroll() {
        this.enableScroll = true;
    }

    public void enableLinkification() {
        this.linkfy = true;
    }

    public InformationDialogFragment setShowErrorIcon(boolean showErrorIcon) {
        mShowErrorIcon = showErrorIcon;
        return this;
    }

    public InformationDialogFragment setFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
        return this;
    }

    /**
     * Re-created by the fragment manager (rotation, process restore), a dialog given a custom view
     * has lost it, as the view is kept in a field only; it closes rather than show without it. The
     * other dialogs are built again from their saved texts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.closeRecreatedDialog(this, savedInstanceState != null && savedInstanceState.getBoolean("mCustomView"));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Restores everything onSaveInstanceState wrote except the custom view; mFullScreen falls
        // back to true when its key is absent, matching the constructor.
        if (savedInstanceState != null) {
            mTitleText = savedInstanceState.getString("mTitleText", "");
            mTitle = savedInstanceState.getInt("mTitle");
            mMessageResource = savedInstanceState.getInt("mMessageResource");
            mMessageText = savedInstanceState.getString("mMessageText", "");
            mHtmlWebViewResource = savedInstanceState.getInt("mHtmlWebViewResource");
            enableScroll = savedInstanceState.getBoolean("enableScroll");
            linkfy = savedInstanceState.getBoolean("linkfy");
            mCenterText = savedInstanceState.getBoolean("mCenterText");
            mShowErrorIcon = savedInstanceState.getBoolean("mShowErrorIcon");
            mFullScreen = savedInstanceState.getBoolean("mFullScreen", true);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the AlertDialog supplies the container once setView is
        // called.
        View view = inflater.inflate(R.layout.information_dialog_fragment, null);

        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.information_header_container);
        // The header area, the close button and the title each get their own close listener, so a
        // tap on any of them cancels the dialog.
        relativeLayout.setOnClickListener(getCloseListener());

        ImageButton closeButton = (ImageButton) view.findViewById(R.id.information_close_button);
        closeButton.setOnClickListener(getCloseListener());

        TextView title = (TextView) view.findViewById(R.id.information_header_title);

        if (NullChecker.isNullOrEmpty(mTitleText)) {
            title.setText(getResources().getString(mTitle));
        } else {
            title.setText(mTitleText);
        }

        if (mShowErrorIcon) {
            view.findViewById(R.id.error_icon).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.error_icon).setVisibility(View.GONE);
        }
        title.setTypeface(MainActivity.appFont_medium);
        title.setOnClickListener(getCloseListener());

        //set up the content layout if the user hasn't supplied a custom view
        if (mView == null) {
            mRelativeLayout = (RelativeLayout) view.findViewById(R.id.information_dialog_overall_layout);
            TextView content = (TextView) view.findViewById(R.id.information_message);
            TextView top_content = (TextView) view.findViewById(R.id.information_message_top);
            // The body text is chosen in this order: HTML resource, then message text, then
            // message resource. ListTagHandler is passed as the tag handler, so tags that
            // Html.fromHtml does not know are handed to it.
            if (mHtmlWebViewResource != 0) {
                Spanned htmlspan;
                htmlspan = Html.fromHtml(getActivity().getResources().getString(mHtmlWebViewResource), null, new ListTagHandler());
                content.setText(htmlspan);
            } else {
                if (NullChecker.isNullOrEmpty(mMessageText))
                    content.setText(getResources().getString(mMessageResource));
                else
                    content.setText(mMessageText);
            }
            content.setTypeface(MainActivity.appFont_regular);
            // A cap of 100 lines plus a ScrollingMovementMethod lets the TextView scroll its own
            // text when the text is taller than the view.
            if (enableScroll) {
                content.setMaxLines(100);
                content.setVerticalScrollBarEnabled(true);
                content.setMovementMethod(new ScrollingMovementMethod());
            }
            // Each literal phrase becomes a link. The empty scheme and the null match filter mean
            // every match is linked, and each transform filter ignores the matched text and
            // returns a fixed address, so that address alone is the link target. Matching is
            // case-sensitive, so a phrase with other capitalization stays plain.
            if (true == linkfy) {
                Pattern termOfUsePattern = Pattern.compile("Privacy Notice");
                Linkify.TransformFilter termsFilter = new Linkify.TransformFilter() {
                    public final String transformUrl(final Matcher match, String url) {
                        return "http://www.retirement-provider.example/public/about/inside/topics";
                    }
                };
                Pattern sensitivePattern = Pattern.compile("FINRA");
                Linkify.TransformFilter sensitiveFilter = new Linkify.TransformFilter() {
                    @Override
                    public String transformUrl(Matcher matcher, String s) {
                        return "http://www.finra.org/";
                    }
                };

                Pattern vendorDisclousure = Pattern.compile("vendor disclosure");
                Linkify.TransformFilter vendorDisclousureFilter = new Linkify.TransformFilter() {
                    @Override
                    public String transformUrl(Matcher matcher, String s) {
                        return "http://www.retirement-provider.example/public/pdf/vendor_disclosure_pages.pdf";
                    }
                };

                Pattern tiaaDirectPrivacyNoticePattern = Pattern.compile("TIAA Direct Privacy Notice");
                Linkify.TransformFilter tiaaDirectPrivacyFilter = new Linkify.TransformFilter() {
                    @Override
                    public String transformUrl(Matcher matcher, String s) {
                        return "http://www.retirement-provider.example/public/about/inside/topics/index.html?ssSourceSiteId=banking";
                    }
                };

                Linkify.addLinks(content, termOfUsePattern, "", null, termsFilter);
                Linkify.addLinks(content, sensitivePattern, "", null, sensitiveFilter);
                Linkify.addLinks(content, vendorDisclousure, "", null, vendorDisclousureFilter);
                Linkify.addLinks(content, tiaaDirectPrivacyNoticePattern, "", null, tiaaDirectPrivacyFilter);
            }
            // Keyed on the title resource id, so this extra block appears only when that id was
            // set, even if a title string overrides the shown title. The HTML lead-in is shown
            // bold above the message, and the site address written in it is linked to itself.
            if (mTitle == R.string.footnote_disclosure_title) {
                Spanned htmlspan = Html.fromHtml(getResources().getString(R.string.app_disclosure_data_pre));
                top_content.setText(htmlspan);
                top_content.setTypeface(MainActivity.appFont_Bold);
                top_content.setVisibility(View.VISIBLE);
                Pattern urlPattern = Pattern.compile("http://www.retirement-provider.example");
                Linkify.TransformFilter urlFilter = new Linkify.TransformFilter() {
                    public final String transformUrl(final Matcher match, String url) {
                        return "http://www.retirement-provider.example";
                    }
                };
                Linkify.addLinks(top_content, urlPattern, "", null, urlFilter);
            }
            // Matched by resource id only, so the same words passed as message text stay in the
            // regular font.
            if (mMessageResource == R.string.performance_disclosure_message) {
                content.setTypeface(MainActivity.appFont_Bold);
            }

			/*
             * For special cases where message needs to be center aligned
			 */
            if (mCenterText) {
                content.setGravity(Gravity.CENTER_HORIZONTAL);
                top_content.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        } else {
            // A custom view replaces the default body, and mRelativeLayout stays null; none of the
            // text options above apply, and onStart skips its sizing.
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.information_body_container);
            layout.addView(mView);
        }
        builder.setView(view);
        // Touching outside cancels the dialog, the dialog is handed to
        // TiaaCrefDataHandler.setAlertDialog, and the animation style goes into the window
        // attributes before the dialog is shown.
        final AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        TiaaCrefDataHandler.getInstance().setAlertDialog(alert);
        alert.getWindow().getAttributes().windowAnimations = R.style.windowAnimation;
        return alert;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs after the base class finishes dismissing; cancelling a dialog also dismisses it, so
        // taps on the close listener reach the callback too.
        super.onDismiss(dialog);
        if (mCallback != null) {
            mCallback.onDismissed();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onCreateDialog; onCreate reads mCustomView to
        // close a re-created dialog that had a custom view.
        super.onSaveInstanceState(outState);
        outState.putString("mTitleText", mTitleText);
        outState.putInt("mTitle", mTitle);
        outState.putInt("mMessageResource", mMessageResource);
        outState.putString("mMessageText", mMessageText);
        outState.putInt("mHtmlWebViewResource", mHtmlWebViewResource);
        outState.putBoolean("enableScroll", enableScroll);
        outState.putBoolean("linkfy", linkfy);
        outState.putBoolean("mCenterText", mCenterText);
        outState.putBoolean("mShowErrorIcon", mShowErrorIcon);
        outState.putBoolean("mFullScreen", mFullScreen);
        outState.putBoolean("mCustomView", mView != null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume registers this fragment with HierarchyManager and then logs a page view
        // built from its page data, so showing the dialog again logs again.
        HierarchyManager.getInstance().bootStrapFragment(this);
        SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, HierarchyManager.getInstance().collectDataforPageTag());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returns early when there is no dialog or no default body, so custom-view dialogs get no
        // sizing, no accessibility announcement and no repeat of setCanceledOnTouchOutside here.
        if (getDialog() == null) return;
        if (mRelativeLayout == null) return;
        if (mFullScreen) {
            Display display = getDialog().getWindow().getWindowManager().getDefaultDisplay();
            // The minimum size is 90% of the display width and 80% of its height, cast down to
            // whole pixels; a 1080 by 1920 display gives 972 by 1536.
            int width = (int) (display.getWidth() * 0.90);
            int height = (int) (display.getHeight() * 0.80);

            mRelativeLayout.setMinimumHeight(height);
            mRelativeLayout.setMinimumWidth(width);
        }
        // Announces the tap-to-back hint to accessibility services each time the dialog starts.
        Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_taptoback), getActivity());
        getDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * Builds a fresh listener on each call. Each tap logs an analytics click tagged with the
     * close-tracking string, then cancels, which in turn dismisses the dialog and fires the
     * callback.
     */
    protected View.OnClickListener getCloseListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HashMap<String, Object> interactionParams = new HashMap<String, Object>();
                interactionParams.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_errorclosed));
                SiteCatalyst.getInstance().getDataForClick(null, interactionParams, false);
                getDialog().cancel();
            }
        };
    }

    /**
     * Centers both the message and the top disclosure text, and is saved with the other flags.
     */
    public InformationDialogFragment setCenterText(boolean mCenterText) {
        this.mCenterText = mCenterText;
        return this;
    }

    public void setCallback(OnDismissCallback callback) {
        mCallback = callback;
    }

    /**
     * Implemented by callers that must act after the dialog goes away, whether it was cancelled or
     * dismissed.
     */
    public interface OnDismissCallback {
        void onDismissed();
    }
}
