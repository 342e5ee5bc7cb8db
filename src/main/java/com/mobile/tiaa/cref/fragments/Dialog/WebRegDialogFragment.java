/*
 * Builds a modal dialog from a fixed layout for a web-registration flow and reports its page views
 * and clicks to the analytics tracker. Chained setters store title, body, button text, listeners,
 * a custom view and a mode in fields, and onCreateDialog reads them all at once. Modes 1 to 3 then
 * replace the body, buttons and fonts with fixed resource content and pick the page names used in
 * analytics. onResume and setUserVisibleHint send page views, the title tap sends a click event,
 * and onDismiss tells the caller whether the positive button closed the dialog.
 */
package com.mobile.tiaa.cref.fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Settings are kept only in fields, not in arguments or saved state, so every setter must run
 * before onCreateDialog reads them. A fragment rebuilt by the system through the empty constructor
 * would come back with the defaults (mode 0, no text and no listeners), so it closes instead.
 */
public class WebRegDialogFragment extends DialogFragment {
    /**
     * Zero builds the dialog purely from the setters; 1, 2 and 3 override content in
     * onCreateDialog and add page names in getBaseTag, and onResume tracks a page view only when
     * the mode is nonzero.
     */
    int mode = 0;
    /**
     * Becomes true only on a positive-button tap and false on a negative tap. Outside taps, title
     * taps and the cross leave it unchanged, so a dialog closed any of those ways reports false.
     */
    private boolean actionStatus = false;
    private String mTitleText;
    /**
     * Zero means unset. When both a resource id and a string are given, onCreateDialog uses the
     * resource.
     */
    private int mTitleTextResource;
    private boolean mCrossVisibility = false;
    private View.OnClickListener mCrossListener;
    private String mBodyText;
    private int mBodyTextResource;
    private TextView buttonTextView;
    private Button positiveButton;
    private boolean hideButtonTextView;
    private View.OnClickListener mPositiveButtonListener;
    private OnDismissListener mListener;
    private View mCustomView;
    private ImageView mCrossButtonImageView;

    /**
     * Chooses which click event the title-tap close listener sends: the error-closed link when
     * false, or the web-registration base tags when true.
     */
    private boolean analyticsDisabled = false;

    private String positiveButtonText;

    public WebRegDialogFragment() {
    }
    /**
     * Each call returns a new listener that cancels the dialog first, so onDismiss still reports
     * to the caller, and then sends one tracking call chosen by analyticsDisabled and mode.
     */
    protected View.OnClickListener getCloseListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();

                if (!analyticsDisabled) {

                    HashMap<String, Object> linkMap = new HashMap<String, Object>();
                    linkMap.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_errorclosed));
                    SiteCatalyst.getInstance().getDataForClick(null, linkMap, false);
                } else {
                    // Mode 3 tags the tap as the call-outside button on the base tags; any other
                    // mode uses addBaseTag's continue label.
                    if(mode==3) {
                        HashMap<String, Object> linkMap = getBaseTag();
                        linkMap.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_calloutside_button));
                        SiteCatalyst.getInstance().trackLink(linkMap);
                    }
                    else {
                        addBaseTag();
                    }
                }
            }
        };

    }
    /**
     * A new map is built on every call, so callers can add keys freely. Four section keys are
     * always present, and modes 1 to 3 add hierarchy and two page-name keys. Mode 2, for example,
     * yields seven entries, while mode 0 yields four.
     */
    public HashMap<String, Object> getBaseTag() {
        HashMap<String, Object> baseDataMap = new HashMap<String, Object>();

        baseDataMap.put("tiaacref.channel", "Android");
        baseDataMap.put("tiaacref.evar.sitesection", "Android");
        baseDataMap.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.sitecatalyst_ss_webregistration));
        baseDataMap.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.sitecatalyst_ss_webregistration));
        if (mode == 1) {
            baseDataMap.put("tiaacref.heirarchy2", getResources().getString(R.string.sitecatalyst_confirmtext_overlay_hier));
            baseDataMap.put("tiaacref.pagename", getResources().getString(R.string.sitecatalyst_confirmtext_overlay));
            baseDataMap.put("tiaacref.evar.pagename", getResources().getString(R.string.sitecatalyst_confirmtext_overlay));
        }
        else if (mode == 2) {
            baseDataMap.put("tiaacref.heirarchy2", getResources().getString(R.string.sitecatalyst_confirmemail_overlay_hier));
            baseDataMap.put("tiaacref.pagename", getResources().getString(R.string.sitecatalyst_confirmemail_overlay));
            baseDataMap.put("tiaacref.evar.pagename", getResources().getString(R.string.sitecatalyst_confirmtext_overlay));

        }
        else if (mode == 3) {
            baseDataMap.put("tiaacref.heirarchy2", getResources().getString(R.string.sitecatalyst_callingoutisde_overlay_hier));
            baseDataMap.put("tiaacref.pagename", getResources().getString(R.string.sitecatalyst_callingoutisde_overlay));
            baseDataMap.put("tiaacref.evar.pagename", getResources().getString(R.string.sitecatalyst_confirmtext_overlay));

        }

        return baseDataMap;
    }

    public void setAnalyticsDisabled(boolean disabled) {
        analyticsDisabled = disabled;
    }

    /**
     * Sends a link event made of the mode's base tags plus the web-registration continue label.
     */
    private void addBaseTag() {

        HashMap<String, Object> map = getBaseTag();

        map.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_webregcontinue));
        SiteCatalyst.getInstance().trackLink(map);

    }

    /**
     * Keeps URLSpan's link colour and click handling but turns off the underline after the parent
     * has set up the paint.
     */
    private class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * The text must already be a Spannable, which Linkify.addLinks ensures; otherwise the cast
     * throws ClassCastException. getSpans returns a snapshot array, so spans added inside the loop
     * are not visited again, and each replacement covers the exact start and end of the span it
     * removes.
     */
    private void stripUnderlines(TextView textView) {
        Spannable s = (Spannable) textView.getText();
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        textView.setText(s);
    }

    /**
     * Re-created by the fragment manager (rotation, process restore), the dialog has lost its
     * settings, which are kept in fields only; it closes rather than show buttons that do nothing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.closeRecreatedDialog(this, savedInstanceState != null);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Setter values are applied first and the mode blocks after, so in modes 1 to 3 the fixed
        // body text and button text replace anything given through setBodyText or
        // setPositiveButtonText.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View customView = inflater.inflate(R.layout.webreg_dialog_layout, null);
        RelativeLayout titleContainerView = (RelativeLayout) customView.findViewById(R.id.dialog_title_container);
        // Tapping anywhere in the title area closes the dialog and sends analytics through
        // getCloseListener.
        titleContainerView.setOnClickListener(getCloseListener());
        TextView titleTextView = (TextView) customView.findViewById(R.id.dialog_title_text);
        titleTextView.setTypeface(MainActivity.appFont_Bold);

        // When neither a resource nor a non-empty string was set, the layout's own title text
        // stays.
        if (mTitleTextResource != 0) {
            titleTextView.setText(getActivity().getResources().getText(mTitleTextResource));
        } else if (!NullChecker.isNullOrEmpty(mTitleText)) {
            titleTextView.setText(mTitleText);
        }
        mCrossButtonImageView = (ImageView) customView.findViewById(R.id.cross_button);
        // The cross is hidden unless setCrossVisibility(true) was called; its listener is attached
        // even while the cross is hidden.
        if (mCrossVisibility) {
            mCrossButtonImageView.setVisibility(View.VISIBLE);
        } else {
            mCrossButtonImageView.setVisibility(View.GONE);
        }

        if (mCrossListener != null) {
            mCrossButtonImageView.setOnClickListener(mCrossListener);
        }
        TextView bodyTextView = (TextView) customView.findViewById(R.id.dialog_body_text);
        bodyTextView.setTypeface(MainActivity.appFont_medium);
        if (mBodyTextResource != 0) {
            bodyTextView.setText(getActivity().getResources().getText(mBodyTextResource));
        } else if (!NullChecker.isNullOrEmpty(mBodyText)) {
            bodyTextView.setText(mBodyText);
        }

        positiveButton = (Button) customView.findViewById(R.id.button_positive);
        positiveButton.setTypeface(MainActivity.appFont_Bold);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Dialog dismiss callbacks are delivered through the dialog's message handler
                // after this handler returns, so setting actionStatus after cancel still reaches
                // onDismiss as true.
                getDialog().cancel();
                actionStatus = true;
                if (mPositiveButtonListener != null) {
                    mPositiveButtonListener.onClick(positiveButton);
                }

            }
        });
        // If setPositiveButtonText was never called, the text is null and the button shows
        // nothing, unless mode 1 or 2 replaces it below.
        positiveButton.setText(positiveButtonText);

        buttonTextView = (TextView) customView.findViewById(R.id.button_negative);
        buttonTextView.setTypeface(MainActivity.appFont_medium);
        // findViewById checks the view's own id first, so this returns buttonTextView itself.
        View negativeButton = buttonTextView.findViewById(R.id.button_negative);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                getDialog().cancel();
                actionStatus = false;

            }
        });
        // Modes 1 to 3 hide this view as well, whatever this flag says.
        if (hideButtonTextView) {
            buttonTextView.setVisibility(View.GONE);
        }
        // addView throws IllegalStateException if the supplied view already has a parent, so a
        // custom view can go into only one dialog.
        if (mCustomView != null) {
            LinearLayout linearLayout = (LinearLayout) customView.findViewById(R.id.body_custom_content);
            linearLayout.addView(mCustomView);
        }

        // Mode 1 uses a regular 18sp title, an HTML body from resources, no negative button or
        // error image, and left-aligned body text.
        if (mode == 1) {
            titleTextView.setTypeface(MainActivity.appFont_regular);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            bodyTextView.setText(Html.fromHtml(getResources().getString(R.string.text_message_modal_text)));
            buttonTextView.setVisibility(View.GONE);
            customView.findViewById(R.id.error_image).setVisibility(View.GONE);
            positiveButton.setText(getResources().getString(R.string.req_new_tex));
            bodyTextView.setGravity(Gravity.LEFT);


        } else if (mode == 2) {
            titleTextView.setTypeface(MainActivity.appFont_regular);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            bodyTextView.setText(Html.fromHtml(getResources().getString(R.string.email_message_modal_text)));
            bodyTextView.setTypeface(MainActivity.appFont_regular);
            buttonTextView.setVisibility(View.GONE);
            customView.findViewById(R.id.error_image).setVisibility(View.GONE);
            positiveButton.setText(getResources().getString(R.string.req_new_email));
            bodyTextView.setGravity(Gravity.LEFT);


        } else if(mode == 3) {

            // Mode 3 hides both buttons, so the dialog closes only by a title tap, an outside tap
            // or the cross, if it is shown.
            titleTextView.setTypeface(MainActivity.appFont_regular);
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            bodyTextView.setText(Html.fromHtml(getResources().getString(R.string.call_att_modal)));
            // Phone numbers are linked first; the second pass below adds a pattern link over the
            // same text.
            Linkify.addLinks(bodyTextView, Linkify.PHONE_NUMBERS);

            // Link the dialing guide text to the carrier's article
            Linkify.addLinks(bodyTextView, Pattern.compile("AT&T International Long-Distance Dialing Guide."), "", null, new Linkify.TransformFilter() {
                public final String transformUrl(final Matcher match, String url) {
                    url = "http://www.att.com/esupport/article.jsp?sid=KB409859";
                    return url;
                }
            });
            bodyTextView.setTypeface(MainActivity.appFont_medium);
            buttonTextView.setVisibility(View.GONE);
            customView.findViewById(R.id.error_image).setVisibility(View.GONE);
            positiveButton.setVisibility(View.GONE);
            positiveButton.setText(getResources().getString(R.string.req_new_email));
            bodyTextView.setGravity(Gravity.LEFT);
            // This runs after both Linkify passes so that the spans from both are redrawn without
            // underlines.
            stripUnderlines(bodyTextView);
            bodyTextView.setLinkTextColor(getResources().getColor(R.color.blue_extra_light));
            bodyTextView.setLineSpacing(4f, 1f);
        }



        builder.setView(customView);
        AlertDialog dialog = builder.create();
        // An outside tap also cancels the dialog, which reaches onDismiss, but it sends no click
        // event because the close listener is not involved.
        dialog.setCanceledOnTouchOutside(true);
		Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_taptoclose), getActivity());
        // The built dialog is stored in the shared data handler instance before it is returned.
        TiaaCrefDataHandler.getInstance().setAlertDialog(dialog);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The caller is told which way the dialog closed: true only when the positive button was
        // tapped.
        if (mListener != null) {
            mListener.onActionDialogDismiss(this, actionStatus);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A page view is sent on every resume for modes 1 to 3, each time with a new map from
        // getBaseTag.
        if (mode != 0) {
            SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, getBaseTag());
        }

    }

    /**
     * Accepts either a String or an Integer resource id. Any other type, or null, is ignored, and
     * the fragment is still returned so calls can be chained.
     */
    public WebRegDialogFragment setBodyText(Object bodyText) {
        if (bodyText instanceof String) {
            mBodyText = (String) bodyText;
        } else if (bodyText instanceof Integer) {
            mBodyTextResource = (Integer) bodyText;
        }
        return this;
    }

    public WebRegDialogFragment hideButtonTextView(boolean hideNoButton) {
        hideButtonTextView = hideNoButton;
        return this;
    }
    public WebRegDialogFragment setButtonListener(View.OnClickListener listener) {
        mPositiveButtonListener = listener;
        return this;

    }

    public WebRegDialogFragment setCustomView(View customView) {
        mCustomView = customView;
        return this;
    }

    public WebRegDialogFragment setOnDismissListener(OnDismissListener onDismissListener) {
        mListener = onDismissListener;
        return this;
    }

    /**
     * Unlike most setters this returns void, so it cannot be chained.
     */
    public void setCrossButtonClickListener(View.OnClickListener onCrossClickListener) {
        mCrossListener = onCrossClickListener;
    }

    public void setCrossVisibility(boolean showCross) {
        mCrossVisibility = showCross;
    }

    /**
     * Follows the same String-or-resource rule as setBodyText, and the resource takes precedence
     * when both are set.
     */
    public WebRegDialogFragment setTitleText(Object titleText) {
        if (titleText instanceof String) {
            mTitleText = (String) titleText;
        } else if (titleText instanceof Integer) {
            mTitleTextResource = (Integer) titleText;
        }
        return this;
    }

    public WebRegDialogFragment setPositiveButtonText(String text) {
        positiveButtonText = text;
        return this;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A NullPointerException from the superclass is logged and swallowed, so the page-view
        // tracking below still runs.
        try {
            super.setUserVisibleHint(isVisibleToUser);
        } catch (NullPointerException e) {
            Logger.e(getClass().getSimpleName(), "isVisible Null Pointer Exception", e);
        }
        if (isVisibleToUser) {
            // This page view is sent in any mode, including mode 0, where getBaseTag holds only
            // the four section keys.
            SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, getBaseTag());

        }
    }
    public interface OnDismissListener {
        void onActionDialogDismiss(WebRegDialogFragment fragment, boolean actionStatus);
    }
    /**
     * Must be called before the dialog is created, because onCreateDialog, getBaseTag and onResume
     * read this value.
     */
    public WebRegDialogFragment setMode(final int mode) {
        this.mode = mode;
        return this;
    }
}
