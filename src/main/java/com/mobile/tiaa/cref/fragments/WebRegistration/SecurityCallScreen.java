/*
 * Runs the phone-call step of web registration: it shows the code the user must enter during an
 * automated call, then polls the server until the call is verified or fails. setData must run
 * before onCreateView, which reads the masked number, the code and the contract, and then sends
 * the first poll. Each poll or call request answers through onReceiveEventCallback. A PARTIAL
 * status starts a 10-second CountDownTimer that polls again. SUCCESS and failure codes route to
 * other fragments or to a "call me again" dialog. That dialog's button places a new call, and on
 * success the code is refreshed and polling restarts, while onStart and onStop pause and resume
 * any pending timer.
 */
package com.mobile.tiaa.cref.fragments.WebRegistration;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.business.TiaaCrefEvent;
import com.mobile.tiaa.cref.fragments.Dialog.WebRegDialogFragment;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.CallMeNow;
import com.mobile.tiaa.cref.model.Credential;
import com.mobile.tiaa.cref.model.PhoneContact;
import com.mobile.tiaa.cref.networkconnections.RESPONSECODES;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.Utils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.HashMap;

public class SecurityCallScreen extends ForgotBaseFragment implements EventCallbackListener {


    protected TextView mOptionText;
    protected TextView mSelectDifferentMethod;
    protected TextView mOptionText1;
    protected TextView mOptionText2;
    protected TextView mCallingText;
    /**
     * Code shown to the user. It is taken from the first credential's answer in setData or after a
     * new call succeeds, and replaces "{code}" in the instruction2 text.
     */
    private String answer;
    private SmoothProgressBar progressBar;
    /**
     * Poll limit. It is only checked when a poll response is high risk.
     */
    private static final int MAX_POLL = 60;
    /**
     * Counts successful poll responses. Nothing in this class resets it, so it keeps growing
     * across repeated calls on the same screen.
     */
    private int pollCount;

    /**
     * Substituted for "(number)" in the calling text.
     */
    private String mMaskedNumber;
    /**
     * Latest contract. Its next resource feeds the first poll, and it is replaced when a PARTIAL
     * wait finishes.
     */
    private CallMeNow mContract;
    /**
     * Non-null only while a re-poll wait is pending or paused. onFinish clears it so onStart does
     * not restart a finished wait.
     */
    private CountDownTimer timer;
    /**
     * Contact passed back to the server when the user asks to be called again.
     */
    private PhoneContact mCurrentContact;
    /**
     * URL for the "call me again" request. It is saved from the failing poll response before the
     * dialog is shown, because the dialog button reads it later.
     */
    private String mNextResource;


    /**
     * Sends a CONTACT_POLL request without the loading overlay, so the screen stays interactive.
     * The result comes back through the CONTACT_POLL branch of onReceiveEventCallback.
     */
    private void starPoll(String nextUrl) {
        TiaaCrefEvent event = new TiaaCrefEvent(new CallMeNow());
        event.setContext(getActivity());
        event.setListener(this);
        event.addRequestParam(REQUEST.REQ_PARAM.NEXT_URL, nextUrl);
        event.setRequestID(REQUEST.REQ_ID.CONTACT_POLL);
        executeEventNoLoading(event);

    }

    /**
     * Shows the loading overlay and asks the server to place a new call to the given contact. The
     * result is handled by the CONTACT_ME_PHONE branch, and stopLoading at the top of the callback
     * hides the overlay.
     */
    private void startCallMeNowTask(PhoneContact contact, String nextUrl) {
        ((MainActivity) getActivity()).showLoading();
        TiaaCrefEvent event = new TiaaCrefEvent(new CallMeNow());
        event.setContext(getActivity());
        event.setListener(this);
        event.addRequestParam(REQUEST.REQ_PARAM.NEXT_URL, nextUrl);
        event.addRequestParam(REQUEST.REQ_PARAM.PHONE_CONTACT, contact);
        event.setRequestID(REQUEST.REQ_ID.CONTACT_ME_PHONE);
        executeEvent(event);

    }

    /**
     * Builds the analytics tags for this page. A new map is returned on each call, so click
     * handlers can add the link-tracking key without changing the page-view tags.
     */
    public HashMap<String, Object> getBaseTag() {
        HashMap<String, Object> linksTags = new HashMap<>();
        linksTags.put("tiaacref.pagename", getResources().getString(R.string.sitecatalyst_confirmphone));
        linksTags.put("tiaacref.evar.pagename", getResources().getString(R.string.sitecatalyst_confirmphone));
        linksTags.put("tiaacref.channel", "Android");
        linksTags.put("tiaacref.evar.sitesection", "Android");
        linksTags.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.sitecatalyst_ss_webregistration));
        linksTags.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.sitecatalyst_ss_webregistration));
        linksTags.put("tiaacref.heirarchy2", getResources().getString(R.string.sitecatalyst_confirmphone_hier));

        return linksTags;
    }

    /**
     * Same keys as getBaseTag, but with the overlay page name and hierarchy, used for the
     * call-again dialog.
     */
    public HashMap<String, Object> getBaseTagForDialog() {
        HashMap<String, Object> linksTags = new HashMap<>();
        linksTags.put("tiaacref.pagename", getResources().getString(R.string.sitecatalyst_confirmemail_overlay));
        linksTags.put("tiaacref.evar.pagename", getResources().getString(R.string.sitecatalyst_confirmemail_overlay));
        linksTags.put("tiaacref.channel", "Android");
        linksTags.put("tiaacref.evar.sitesection", "Android");
        linksTags.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.sitecatalyst_ss_webregistration));
        linksTags.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.sitecatalyst_ss_webregistration));
        linksTags.put("tiaacref.heirarchy2", getResources().getString(R.string.sitecatalyst_confirmphone_overlay_hier));

        return linksTags;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reads mMaskedNumber, answer and mContract, so setData has to be called first.
        View view = inflater.inflate(R.layout.security_call, container, false);
        ((TextView) view.findViewById(R.id.tv_email_text)).setTypeface(MainActivity.appFont_Bold);
        ((TextView) view.findViewById(R.id.tv_email_text2)).setTypeface(MainActivity.appFont_regular);
        ((TextView) view.findViewById(R.id.tv_email_text3)).setTypeface(MainActivity.appFont_Bold);
        ((TextView) view.findViewById(R.id.waiting)).setTypeface(MainActivity.appFont_regular);
        ((TextView) view.findViewById(R.id.din_recieve)).setTypeface(MainActivity.appFont_Bold);
        progressBar=(SmoothProgressBar)view.findViewById(R.id.progressBar2);
        // Starts the indeterminate bar at once to show the app is waiting on the call.
        progressBar.progressiveStart();

        mOptionText = (TextView) view.findViewById(R.id.tv_email_text4);
        mOptionText.setTypeface(MainActivity.appFont_regular);
        mOptionText.setText(Html.fromHtml(getString(R.string.instruction1)));


        mCallingText = (TextView) view.findViewById(R.id.tv_email_text2);
        mCallingText.setTypeface(MainActivity.appFont_regular);

        String callingText = getString(R.string.we_are_calling);
        // Plain text replacement of the "(number)" placeholder, done before the HTML is parsed.
        callingText = callingText.replace("(number)", mMaskedNumber);
        mCallingText.setText(Html.fromHtml(callingText));

        mOptionText1 = (TextView) view.findViewById(R.id.tv_email_text5);
        mOptionText1.setTypeface(MainActivity.appFont_regular);

        String desText2 = getString(R.string.instruction2);
        // Same placeholder scheme that the CONTACT_ME_PHONE branch repeats when a new code
        // arrives.
        desText2 = desText2.replace("{code}", this.answer);

        mOptionText1.setText(Html.fromHtml(desText2));


        mOptionText2 = (TextView) view.findViewById(R.id.tv_email_text6);
        mOptionText2.setTypeface(MainActivity.appFont_regular);
        mOptionText2.setText(Html.fromHtml(getString(R.string.instruction3)));

        mSelectDifferentMethod = (TextView) view.findViewById(R.id.select_different);

        mSelectDifferentMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigates back before logging the link click, which uses the page tags plus the
                // link-tracking key.
                goBack();
                HashMap<String, Object> clickMap = getBaseTag();
                clickMap.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_webregcontinue));
                SiteCatalyst.getInstance().trackLink(clickMap);
            }
        });

        // First poll of the cycle. Later polls come from the PARTIAL timer or from a new call.
        starPoll(mContract.getNextResource());
        return view;
    }

    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String error, Object object, REQUEST.REQ_ID requestId) {
        // Runs for every response, so the overlay from startCallMeNowTask is hidden whatever the
        // outcome.
        stopLoading();
        if (status == HttpsConnectionManager.STATUS.DID_SUCCEED) {
            if (requestId == REQUEST.REQ_ID.CONTACT_POLL) {
                pollCount++;
                final CallMeNow contract = (CallMeNow) object;
                // High risk is checked before the status. For example, on the 60th successful poll
                // with a high-risk code, the user is sent to the username screen with an error
                // instead of being offered another call.
                if (RESPONSECODES.isHighRisk(contract.getResponseCode())) {
                    if (pollCount >= MAX_POLL) {
                        startUsernameFragment(false);
                        ((MainActivity) getActivity()).showErrorMessageDialog("Unexpected error has occurred. Please try again.");
                        return;
                    }
                    // Within a high-risk response, an invalid number sends the user back to pick
                    // another contact method rather than retry the call.
                    if (contract.getResponseCode().equals("INVALID_TELEPHONE_NUMBER")) {
                        ((MainActivity) getActivity()).showErrorMessageDialog("Contact method selected invalid. Response received was invalid telephone number.");
                        goBack();
                        return;
                    }
                    // Stored so the dialog's button can place the next call against this URL.
                    mNextResource = contract.getNextResource();
                    showErrorMessageDialogForCallme(getString(R.string.call_me_again), getString(R.string.error_apologies), true);
                    return;
                }
                // PARTIAL means the call is not finished. The timer ticks every 2 seconds, about
                // five times, and polls once after 10 seconds.
                if (contract.getStatus() == CallMeNow.STATUS.PARTIAL) {

                    // Keep the progress bar running and poll again once the timer ends
                    timer = new CountDownTimer(10000, 2000) {
                        @Override
                        public void onTick(long l) {
                            progressBar.progressiveStart();
                        }

                        @Override
                        public void onFinish() {
                            // Cleared first so a later onStart does not replay a wait that already
                            // ended.
                            timer = null;
                            starPoll(contract.getNextResource());
                            mContract = contract;

                        }
                    }.start();
                    return;
                } else if (contract.getStatus() == CallMeNow.STATUS.SUCCESS) {
                    // Forced password update: the user id is pulled from the next-resource path
                    // before opening the reset screen.
                    if ((contract.getResponseCode() != null) && (contract.getResponseCode().equalsIgnoreCase("SUCCESSFULLY_AUTHENTICATED_FORCED_UPDATE_PASSWORD"))) {
                        String nextResource = contract.getNextResource();
                        String userId = "";
                        try {
                            if (nextResource != null) {
                                // A leading slash yields an empty first element. For example,
                                // "/users/u1/reset" splits to ["", "users", "u1", "reset"], so
                                // index 2 is "u1".
                                String[] URL = nextResource.split("/");
                                userId = URL[2];
                            }
                        } catch (IllegalArgumentException iae) {
                            Log.e("IllegalAException", "Error reading message");
                        }
                        // Passes the stored user id from the data handler together with the id
                        // parsed from the path.
                        startResetFragment(TiaaCrefDataHandler.getInstance().getUserId(), userId, contract.getNextResource(), false);
                    } else if (RESPONSECODES.isAccoutLocked(contract.getResponseCode())) {
                        ((MainActivity) getActivity()).showErrorMessageDialog("Unexpected error has occurred. Please try again.");
                        return;
                    } else {
                        ((MainActivity) getActivity()).showErrorMessageDialog("Unexpected error has occurred. Please try again.");
                        startUsernameFragment(false);
                        return;
                    }
                } else { //Check for Response Code
                    // Failed phone verification offers another call, the same as the high-risk
                    // retry path.
                    if (RESPONSECODES.didPhoneAuthFailed(contract.getResponseCode())) {
                        mNextResource = contract.getNextResource();
                        showErrorMessageDialogForCallme(getString(R.string.call_me_again), getString(R.string.error_apologies), true);
                        return;
                    }

                    if (RESPONSECODES.isHighRisk(contract.getResponseCode())) {
                        startAccountRestricted();
                    } else if (RESPONSECODES.isAccoutLocked(contract.getResponseCode())) {
                        startAccountRestricted();
                    } else if ((contract.getResponseCode() != null) && (RESPONSECODES.isBlocked(contract.getResponseCode()))) {
                        resetUsernamePreference();
                        startAccountLockedFragment();
                        return;

                    } else {
                        ((MainActivity) getActivity()).showErrorMessageDialog("Unexpected error has occurred. Please try again.");
                        startUsernameFragment(false);
                        return;

                    }

                }

            } else if (requestId == REQUEST.REQ_ID.CONTACT_ME_PHONE) {
                CallMeNow contract = (CallMeNow) object;
                if (contract.getStatus() == CallMeNow.STATUS.SUCCESS) {
                    Credential[] credentialList = contract.getCredentialList();
                    // An empty or missing credential list keeps the previous code.
                    if (credentialList != null && credentialList.length > 0) {
                        this.answer = credentialList[0].getAnswer();
                    }
                    String desText2 = getString(R.string.instruction2);
                    desText2 = desText2.replace("{code}", this.answer);

                    mOptionText1.setText(Html.fromHtml(desText2));
                    // Restarts polling with the next resource from the new call.
                    starPoll(contract.getNextResource());
                } else if (RESPONSECODES.isAccoutLocked(contract.getResponseCode()) && contract.getTransactionID() != null) {
                    if (contract.getTransactionID() != null) {
                        resetUsernamePreference();
                        startFullAccountLock(contract.getTransactionID());
                    }
                } else if (RESPONSECODES.isBlocked(contract.getResponseCode())) {
                    resetUsernamePreference();
                    startAccountLockedFragment();
                } else if (RESPONSECODES.isAccoutLocked(contract.getResponseCode())) {
                    startAccountLockedFragment();
                } else {
                    startUnexpectedError();
                }
            }
        } else {
            ((MainActivity) getActivity()).showErrorMessageDialog("Unexpected error has occurred. Please try again.");
            startUsernameFragment(false);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes a poll that was pending when the screen was stopped.
        if (timer != null)
            timer.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The timer is only cancelled, not cleared, so onStart can start it again. A restarted
        // CountDownTimer counts the full 10 seconds from the beginning.
        if (timer != null)
            timer.cancel();
    }

    public void setmPreviousFragment(IdentificationOptions previousFragment) {

    }

    /**
     * Sets everything onCreateView and the retry dialog need. The code is taken from the first
     * credential when one exists.
     */
    public void setData(CallMeNow mContract, String mMaskedNumber, PhoneContact mCurrentContact) {
        this.mContract = mContract;
        this.mMaskedNumber = mMaskedNumber;
        this.mCurrentContact = mCurrentContact;
        Credential[] credentialList = mContract.getCredentialList();
        if (credentialList != null && credentialList.length > 0) {
            this.answer = credentialList[0].getAnswer();
        }

    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        // A NullPointerException from the superclass is logged and swallowed, so the page-view
        // tracking below still runs.
        try {
            super.setUserVisibleHint(visible);
        } catch (NullPointerException npe) {
            Logger.e(this.getClass().getSimpleName(), "isVisible Null Pointer Exception", npe);
        }
        if (visible) {
            // A page view is sent each time the fragment becomes visible.
            SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, getBaseTag());
        }
    }


    /**
     * Accepts either a string resource id as an Integer or a String for the body and the title.
     * Both are resolved to text only for the accessibility announcement, while the dialog receives
     * the original objects. Callers here pass Strings, so the ids stay 0 and no resource lookup
     * happens.
     */
    public void showErrorMessageDialogForCallme(Object bodyTxt, Object titleTxt, boolean isCallMe) {
        SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, getBaseTagForDialog());
        int bodyTextId = 0, titleTextId = 0;
        String bodyText = "", titleText = "";

        if (bodyTxt instanceof Integer) {
            bodyTextId = (int) bodyTxt;
        } else {
            bodyText = (String) bodyTxt;
        }

        if (titleTxt instanceof Integer) {
            titleTextId = (int) titleTxt;
        } else {
            titleText = (String) titleTxt;
        }
        if (bodyTextId != 0) {
            bodyText = getResources().getString(bodyTextId);
        }
        if (titleTextId != 0) {
            titleText = getResources().getString(titleTextId);
        }
        // Throwaway view that serves only as the source of the accessibility event.
        View view = new View(getActivity());

        Utils.sendAccessibilityEvent(titleText + "  " + bodyText, view);

        final WebRegDialogFragment dialog = new WebRegDialogFragment()
                .setTitleText(titleTxt)
                .setBodyText(bodyTxt);

        // The positive button is the "call me again" action.
        dialog.setPositiveButtonText(getString(R.string.call_me_again_btn));
        dialog.setOnDismissListener(new WebRegDialogFragment.OnDismissListener() {
            @Override
            public void onActionDialogDismiss(final WebRegDialogFragment dialog, boolean cancelled) {
            }
        });

        dialog.setCrossVisibility(true);

        // The cross closes the dialog, logs the click with the overlay tags and returns to the
        // previous screen.
        dialog.setCrossButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                HashMap<String, Object> clickMap = getBaseTagForDialog();
                clickMap.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_webregcontinue));
                SiteCatalyst.getInstance().trackLink(clickMap);
                goBack();
            }
        });

        dialog.hideButtonTextView(true);

        // Places a new call using the contact from setData and the next resource stored before
        // this dialog was shown.
        dialog.setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCallMeNowTask(mCurrentContact, mNextResource);
            }
        });

        // Shown through the activity's support fragment manager under the tag "error".
        dialog.show(getActivity().getSupportFragmentManager(), "error");
    }


}
