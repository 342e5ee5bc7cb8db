/*
 * Shows the full account lock screen in the login flow and lets the user try to unlock the
 * account. getInstance stores a transaction id and a legacy flag, and onAttach restores both from
 * the arguments; onCreateView styles the text and wires the buttons. In the non-legacy case the
 * unlock button sends a password reset request. Its reply comes back to onReceiveEventCallback,
 * which routes by response code to a desktop dialog, a challenge request (answered through the
 * same callback), the KBA screen or an error screen. In the legacy case the button opens the
 * portal in a browser instead.
 */
package com.mobile.tiaa.cref.fragments.Login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefEvent;
import com.mobile.tiaa.cref.fragments.Dialog.OpenInDesktopDialog;
import com.mobile.tiaa.cref.fragments.Dialog.WebRegDialogFragment;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.ChallengeRequestJSONContract;
import com.mobile.tiaa.cref.model.PasswordReset;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.Logger;

import java.util.HashMap;

/**
 * Implements EventCallbackListener so the reset and challenge requests it starts report back to
 * onReceiveEventCallback on this instance.
 */
public class FullAccountLockFragment extends LoginBaseFragment implements EventCallbackListener
{

    /**
     * Reply to the first reset request, kept so startKBAFlow and the later challenge step can read
     * it. Null until a GET_PASSWORD_RESET call succeeds.
     */
    PasswordReset passwordResetResponse;
    /**
     * When true, the unlock button opens a browser instead of calling the reset service, the
     * second message gets extra body text, and link underlines are kept.
     */
    private boolean isFromLegacy;


    /**
     * Transaction id sent with the reset request as TRANSACTION_ID.
     */
    private String transID;

    /**
     * Argument keys written by getInstance and read back in onAttach; both sides must use the same
     * constants.
     */
    private static final String ARG_TRANSACTION_ID = "arg_transaction_id";
    private static final String ARG_IS_FROM_LEGACY = "arg_is_from_legacy";

    /**
     * Both values are held in fields and also in the arguments Bundle, so a fragment the system
     * recreates through the no-argument constructor reads them back in onAttach.
     */
    public static FullAccountLockFragment getInstance(final String transactionId, final boolean isFromLegacy)
    {
        FullAccountLockFragment fragment = new FullAccountLockFragment();
        fragment.setTractionId(transactionId);
        fragment.setIsFromLegacy(isFromLegacy);
        Bundle args = new Bundle();
        args.putString(ARG_TRANSACTION_ID, transactionId);
        args.putBoolean(ARG_IS_FROM_LEGACY, isFromLegacy);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shown when the reset reply code is CHALLENGE_SSN. Its button opens a second dialog with the
     * calling-out title; both dialogs go on the activity's support fragment manager under
     * different tags.
     */
    private void openInDesktop()
    {
        OpenInDesktopDialog openInDesktopDialog = new OpenInDesktopDialog();
        openInDesktopDialog.setDialogTitle(getResources().getString(R.string.high_unblock_account_title))
                .setDialogBodyText(getResources().getString(R.string.high_unblock_account_body))
                .setDialogBtnText(getResources().getString(R.string.high_unblock_account_btn))
                .setExternalClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {

                        final WebRegDialogFragment webRegDialogue = new WebRegDialogFragment();
                        webRegDialogue.setTitleText(getResources().getString(R.string.calling_out)).setMode(3).setPositiveButtonText(FullAccountLockFragment.this.getString(R.string.call_me_again_btn)).setOnDismissListener(new WebRegDialogFragment.OnDismissListener()
                        {
                            @Override
                            public void onActionDialogDismiss(final WebRegDialogFragment dialog, final boolean isPositive)
                            {
                            }
                        }).hideButtonTextView(true).show(getActivity().getSupportFragmentManager(), "calling_outside_us");
                    }
                }).show(getActivity().getSupportFragmentManager(), "highrisk_unlock_account");
    }

    private void setIsFromLegacy(final boolean isFromLegacy)
    {
        this.isFromLegacy = isFromLegacy;
    }

    private void setTractionId(final String transID)
    {
        this.transID = transID;
    }

    @Override
    protected int InnerFragmentName()
    {
        return R.layout.full_account_lock_layout;
    }


    /**
     * Needs passwordResetResponse to be set; it is only called from the callback after a
     * successful reset reply with code RETRIEVE_IDENTITY_QUESTIONS.
     */
    private void startKBAFlow()
    {
        startKBAFragment(passwordResetResponse.getResourceLink(), passwordResetResponse.getCustomerNumber(),
                passwordResetResponse.getTransactionID());
    }

    /**
     * Shows the loading indicator, and onReceiveEventCallback calls stopLoading first on every
     * outcome. mUserId comes from the base class, and the reply arrives tagged GET_PASSWORD_RESET
     * because of the request id set below.
     */
    private void startResetTask(String transactionId)
    {
        ((MainActivity) getActivity()).showLoading();

        TiaaCrefEvent event = new TiaaCrefEvent(new PasswordReset());
        event.setContext(getActivity());
        event.setListener(this);

        event.addRequestParam(REQUEST.REQ_PARAM.USERNAME, mUserId);
        event.addRequestParam(REQUEST.REQ_PARAM.TRANSACTION_ID, transactionId);

        event.setRequestID(REQUEST.REQ_ID.GET_PASSWORD_RESET);
        executeEvent(event);
    }

    /**
     * Builds a fresh map on each call, so the unlock click can add its link-tracking key without
     * altering what setUserVisibleHint sends for page views.
     */
    public HashMap<String, Object> getBaseTag()
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("tiaacref.pagename", this.getResources().getString(R.string.sitecatalyst_lockedaccount));
        map.put("tiaacref.evar.pagename", this.getResources().getString(R.string.sitecatalyst_lockedaccount));
        map.put("tiaacref.channel", "Android");
        map.put("tiaacref.evar.sitesection", "Android");
        map.put("tiaacref.prop.sitesubsection", this.getResources().getString(R.string.sitecatalyst_ss_webregistration));
        map.put("tiaacref.prop.sitesection.level2", this.getResources().getString(R.string.sitecatalyst_ss_webregistration));
        map.put("tiaacref.heirarchy2", this.getResources().getString(R.string.sitecatalyst_lockedaccount_hier));
        return map;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Arguments are null when the fragment was created without getInstance; the fields then
        // keep whatever the setters stored.
        Bundle args = getArguments();
        if (args != null)
        {
            transID = args.getString(ARG_TRANSACTION_ID);
            isFromLegacy = args.getBoolean(ARG_IS_FROM_LEGACY);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        TextView highTextView1 = (TextView) rootView.findViewById(R.id.high_textview1);
        TextView highTextView2 = (TextView) rootView.findViewById(R.id.high_textview2);
        TextView bottomTextView = (TextView) rootView.findViewById(R.id.text_view_bottom);

        highTextView1.setTypeface(MainActivity.appFont_regular);
        highTextView2.setTypeface(MainActivity.appFont_regular);


        if (isFromLegacy)
        {
            String secondMessage;
            // Joining Spanned values with + calls toString on them, so only the plain text of both
            // HTML strings reaches the view, separated by one blank line.
            secondMessage = Html.fromHtml(getResources().getString(R.string.full_acc_lock_text2)) + "\n\n" + Html.fromHtml(getResources().getString(R.string.high_unblock_account_body));

            highTextView2.setText(secondMessage);
        }


        bottomTextView.setTypeface(MainActivity.appFont_regular);
        bottomTextView.setText(Html.fromHtml(getResources().getString(R.string.cant_unlock)));


        // Tapping this second bottom line opens the calling-outside dialog, whose button also pops
        // the back stack.
        TextView bottomTextView2 = (TextView) rootView.findViewById(R.id.text_view_bottom2);

        bottomTextView2.setTypeface(MainActivity.appFont_Bold);
        bottomTextView2.setTextColor(getResources().getColor(R.color.underline_blue));
        bottomTextView2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                showCallingOutsideModal();
            }
        });

        Button unlock = (Button) rootView.findViewById(R.id.unlock_button);
        unlock.setTypeface(MainActivity.appFont_Bold);

        unlock.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                // Non-legacy users get a link-tracking event and an in-app reset request with the
                // stored transaction id. Legacy users are sent to the portal page in the default
                // browser.
                if (!isFromLegacy)
                {
                    HashMap<String, Object> map = getBaseTag();
                    map.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_unlockaccount_button));
                    SiteCatalyst.getInstance().trackLink(map);

                    startResetTask(transID);
                }
                else
                {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/private/selfservices/sso/login.do"));
                    startActivity(intent);
                }
            }
        });

        // Turns phone numbers in the bottom text into tappable links, drawn in the same blue as
        // the other links.
        Linkify.addLinks(bottomTextView, Linkify.PHONE_NUMBERS);
        bottomTextView.setLinkTextColor(getResources().getColor(R.color.underline_blue));

        adjustMargins(rootView);
        hideWarningText();
        hideElementsForFullAccountLock();

        // Only non-legacy screens drop the underlines on the bottom text's links.
        if (!isFromLegacy)
        {
            stripUnderlines(bottomTextView);
        }

        return rootView;
    }

    /**
     * URLSpan whose link is drawn without an underline.
     */
    private class URLSpanNoUnderline extends URLSpan
    {
        public URLSpanNoUnderline(String url)
        {
            super(url);
        }

        /**
         * super sets the link colour and the underline first; clearing the underline afterwards
         * keeps the colour but removes the line.
         */
        @Override
        public void updateDrawState(TextPaint ds)
        {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    // Replaces every URLSpan in the TextView's text with one that is not underlined
    private void stripUnderlines(TextView textView)
    {
        // The cast requires the TextView's text to be Spannable; any other CharSequence type
        // throws ClassCastException here.
        Spannable spannable = (Spannable) textView.getText();
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan span : spans)
        {
            // Each replacement keeps the old span's start, end and URL, so only the drawing
            // changes.
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            spannable.setSpan(span, start, end, 0);
        }
        // Setting the text again makes the view redraw with the new spans.
        textView.setText(spannable);
    }

    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String errorMsg, Object response, REQUEST.REQ_ID requestID)
    {
        // Runs before any branch, so the loading state ends on success, failure and unknown codes
        // alike.
        stopLoading();

        if (status == HttpsConnectionManager.STATUS.DID_SUCCEED)
        {
            if (requestID == REQUEST.REQ_ID.GET_PASSWORD_RESET)
            {
                passwordResetResponse = (PasswordReset) response;
                if (passwordResetResponse.getStatusstate() == PasswordReset.STATUS_STATE.SUCCESS)
                {
                    // Codes match ignoring case, so "challenge_ssn" routes like "CHALLENGE_SSN". A
                    // null or unknown code matches none of the three and ends in the error screen.
                    if ("CHALLENGE_SSN".equalsIgnoreCase(passwordResetResponse.getResponseCode()))
                    {
                        openInDesktop();
                    }
                    else if ("CHALLENGE_QUESTION".equalsIgnoreCase(passwordResetResponse.getResponseCode()))
                    {
                        // This fragment is the listener, so the challenge reply returns here as
                        // POST_LOGIN_CHALLENGE_REQUEST.
                        startChallengeReqTask(this, passwordResetResponse.getResourceLink());
                    }
                    else if ("RETRIEVE_IDENTITY_QUESTIONS".equalsIgnoreCase(passwordResetResponse.getResponseCode()))
                    {
                        startKBAFlow();
                    }
                    else
                    {
                        startUnexpectedError();
                    }
                }
                else
                {
                    startUnexpectedError();
                }
            }
            else if (requestID == REQUEST.REQ_ID.POST_LOGIN_CHALLENGE_REQUEST)
            {
                ChallengeRequestJSONContract challengeRequestJSONContractResponse = (ChallengeRequestJSONContract) response;
                if ("SUCCESS".equalsIgnoreCase(challengeRequestJSONContractResponse.getStatus()))
                {
                    // With an empty credential list nothing else happens: loading is already
                    // stopped and no error screen is shown.
                    if (challengeRequestJSONContractResponse.getCredentialList().size() > 0)
                    {
                        // This local shadows the field. It carries the next resource and the
                        // credentials, while this.passwordResetResponse passes the first reset
                        // reply along.
                        PasswordReset passwordResetResponse = new PasswordReset();
                        passwordResetResponse.setResourceLink(challengeRequestJSONContractResponse.getNextResource());
                        passwordResetResponse.setCredentialList(challengeRequestJSONContractResponse.getCredentialList());
                        startSocialWithQuestionFragment(passwordResetResponse, this.passwordResetResponse, mLoginUsername);
                    }
                }
                else
                {
                    startUnexpectedError();
                }
            }
        }
        else
        {
            startUnexpectedError();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }


    /**
     * A NullPointerException from the superclass call is logged and swallowed, so the page-view
     * tracking below still runs when the fragment becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean visible)
    {
        try
        {
            super.setUserVisibleHint(visible);
        }
        catch (final NullPointerException nullException)
        {
            Logger.e(getClass().getSimpleName(), "isVisible Null Pointer Exception", nullException);
        }
        if (visible)
        {
            SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, getBaseTag());
        }
    }

    public void showCallingOutsideModal()
    {
        final WebRegDialogFragment webRegDialogue = new WebRegDialogFragment();
        webRegDialogue.setTitleText(this.getResources().getString(R.string.calling_out))
                .setMode(3)
                .setPositiveButtonText(this.getString(R.string.call_me_again_btn))
                .setOnDismissListener(new WebRegDialogFragment.OnDismissListener()
                {
                    @Override
                    public void onActionDialogDismiss(final WebRegDialogFragment dialog, final boolean isPositive)
                    {
                    }
                }).hideButtonTextView(true);
        webRegDialogue.setButtonListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The dialog button leaves this screen by popping the fragment back stack,
                        // then closes the dialog itself.
                        getFragmentManager().popBackStack();
                        webRegDialogue.dismiss();
                    }
                });
        webRegDialogue.show(this.getActivity().getSupportFragmentManager(), "error");
    }
}
