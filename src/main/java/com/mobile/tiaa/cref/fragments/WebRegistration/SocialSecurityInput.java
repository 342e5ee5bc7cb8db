/*
 * Fragment screen in a web-registration identity check that asks for a nine-digit SSN and submits
 * it as the answer to an SSN-type challenge question. setData must run before the button is
 * clicked: passwordResetContract supplies the credentials that are scanned, and
 * challengeQuestionsContract supplies the link the answer is posted to. The reply comes back
 * through onReceiveEventCallback. Depending on the response code, it chains a contact-details
 * request, asks the user to re-enter the SSN, opens the restricted-account screen, or returns to
 * the username screen. The analytics calls share the page tags built by getBaseTag.
 */
package com.mobile.tiaa.cref.fragments.WebRegistration;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.business.TiaaCrefEvent;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.Credential;
import com.mobile.tiaa.cref.model.GetContactDetailsContract;
import com.mobile.tiaa.cref.model.PasswordReset;
import com.mobile.tiaa.cref.networkconnections.RESPONSECODES;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SocialSecurityInput extends ForgotBaseFragment implements EventCallbackListener {
    /**
     * Source of the credential list scanned on each click. When it is null, a click with valid
     * input sends nothing and only records the analytics link.
     */
    private PasswordReset passwordResetContract;
    private EditText enterSocial;
    protected Button mContactMeNow;
    /**
     * Its resource link is sent as NEXT_URL with the answer. On INVALID_SSN it is overwritten with
     * the link from the reply, so the next submission posts there.
     */
    private PasswordReset challengeQuestionsContract;

    /**
     * Sends a request only for a credential whose challenge question is non-empty and whose type
     * equals "SSN", ignoring case. It builds a fresh one-element list that copies the question and
     * type and uses the typed digits as the answer. Each matching credential in the loop starts
     * its own request.
     */
    private void checkCredentialObj(Credential credential, String enterSocial) {
        if (credential.getChallengeQuestion() != null &&
                credential.getChallengeQuestion().length() > 0) {
            if (credential.getType().equalsIgnoreCase("SSN")) {
                ArrayList<Credential> credentials = new ArrayList<>();
                Credential credential1 = new Credential();
                credential1.setChallengeQuestion(credential.getChallengeQuestion());
                credential1.setAnswer(enterSocial);
                credential1.setType(credential.getType());
                credentials.add(credential1);
                // Hides the soft keyboard before the loading overlay appears.
                hideKeyboard(this.enterSocial);
                startAnswerTask(credentials);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.social_input_fragment, container, false);
        mContactMeNow = (Button) view.findViewById(R.id.contact_me_now);
        enterSocial = (EditText) view.findViewById(R.id.enter_social);
        enterSocial.setTypeface(MainActivity.appFont_regular);
        // SRC_ATOP recolours the drawn background of the field with the light colour while keeping
        // its shape.
        enterSocial.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
        mContactMeNow.setTypeface(MainActivity.appFont_Bold);
        ((TextView) view.findViewById(R.id.tv_email_text)).setTypeface(MainActivity.appFont_Bold);
        mContactMeNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String enterSocial = SocialSecurityInput.this.enterSocial.getText().toString();
                // Only exactly nine characters pass. For example, "12345678" (eight) shakes the
                // field and sends nothing.
                if (enterSocial == null || enterSocial.length() != 9)
                    ErrorShake(SocialSecurityInput.this.enterSocial);
                else {
                    if (passwordResetContract != null) {
                        List<Credential> credentialList = passwordResetContract.getCredentialList();
                        // Each credential is offered the same input, and checkCredentialObj
                        // filters for the SSN one.
                        for (Credential credential1 : credentialList) {
                            checkCredentialObj(credential1, enterSocial);
                        }
                    }

                }
                // Runs after both branches, so the continue link is tracked even when the input
                // was rejected.
                HashMap<String, Object> baseTag = getBaseTag();
                baseTag.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_webregcontinue));
                SiteCatalyst.getInstance().trackLink(baseTag);
            }
        });

        return view;
    }

    /**
     * Builds a new map on every call, so callers can add their own keys without affecting other
     * events.
     */
    public HashMap<String, Object> getBaseTag() {
        HashMap<String, Object> baseTag = new HashMap<>();
        baseTag.put("tiaacref.pagename", getResources().getString(R.string.sitecatalyst_confirm_high));
        baseTag.put("tiaacref.evar.pagename", getResources().getString(R.string.sitecatalyst_confirm_high));
        baseTag.put("tiaacref.channel", "Android");
        baseTag.put("tiaacref.evar.sitesection", "Android");
        baseTag.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.sitecatalyst_ss_webregistration));
        baseTag.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.sitecatalyst_ss_webregistration));
        baseTag.put("tiaacref.heirarchy2", getResources().getString(R.string.sitecatalyst_confirm_high_hier));
        return baseTag;
    }

    /**
     * Shows the loading overlay and posts the answers with the user id from the shared data
     * handler. The reply returns to onReceiveEventCallback tagged POST_ANSWER_QUESTION.
     */
    private void startAnswerTask(ArrayList<Credential> credentialList) {
        ((MainActivity) getActivity()).showLoading();
        TiaaCrefEvent event = new TiaaCrefEvent(new PasswordReset());
        event.setContext(getActivity());
        event.setListener(this);
        event.addRequestParam(REQUEST.REQ_PARAM.USERNAME, TiaaCrefDataHandler.getInstance().getUserId());
        event.addRequestParam(REQUEST.REQ_PARAM.NEXT_URL, (challengeQuestionsContract.getResourceLink()));
        event.addRequestParam(REQUEST.REQ_PARAM.CREDENTIAL_LIST, credentialList);
        event.setRequestID(REQUEST.REQ_ID.POST_ANSWER_QUESTION);
        executeEvent(event);
    }

    /**
     * Second step of the flow, started only after the answer post returns
     * RETRIEVE_CONTACT_DETAILS. It uses the link from that reply rather than the stored one.
     */
    private void startGetContactDetailsTask(PasswordReset contract) {
        ((MainActivity) getActivity()).showLoading();
        TiaaCrefEvent event = new TiaaCrefEvent(new GetContactDetailsContract());
        event.setContext(getActivity());
        event.setListener(this);
        event.addRequestParam(REQUEST.REQ_PARAM.NEXT_URL, (contract.getResourceLink()));
        // The transaction id is the third path segment of the resource link
        String[] strings = contract.getResourceLink().split("/");
        // For example, "/reg/abc123/contact" splits into "", "reg", "abc123", "contact", so index
        // 2 is "abc123". A link with fewer than two slashes throws ArrayIndexOutOfBoundsException
        // here.
        String transactionId = strings[2];
        event.addRequestParam(REQUEST.REQ_PARAM.TRANSACTION_ID, transactionId);
        event.setRequestID(REQUEST.REQ_ID.GET_REG_CONTACT_DETAILS);
        executeEvent(event);
    }

    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String message, Object object, REQUEST.REQ_ID requestID) {
        // Clears the overlay first, so every outcome below starts without the spinner.
        stopLoading();
        String responseCode;
        if (status == HttpsConnectionManager.STATUS.DID_SUCCEED) {
            if (requestID == REQUEST.REQ_ID.POST_ANSWER_QUESTION) {
                PasswordReset contract = (PasswordReset) object;
                responseCode = contract.getResponseCode();
                // A matching answer leads straight into the contact-details request instead of a
                // new screen.
                if (responseCode.contentEquals("RETRIEVE_CONTACT_DETAILS")) {
                    startGetContactDetailsTask(contract);
                } else if (responseCode.contentEquals("INVALID_SSN")) {
                    // Keeps the link the server returned for the retry, shows the mismatch dialog,
                    // records the validation error, and empties the field so the user can re-enter
                    // the SSN.
                    challengeQuestionsContract.setResourceLink(contract.getResourceLink());

                    ((MainActivity) getActivity()).showErrorMessageDialog("The SSN number you provided does not match our records. Please enter your SSN number", R.string.error_apologies, false);
                    String errMsg = "The SSN number you provided does not match our records. Please enter your SSN number";
                    String errorFields = getResources().getString(R.string.sitecatalyst_social_input);
                    HashMap<String, Object> baseTag = getBaseTag();
                    baseTag.put("tiaacref.prop.validationerrorfield", errorFields);
                    baseTag.put("tiaacref.prop.validationerrormessage", errMsg);

                    SiteCatalyst.getInstance().trackActionData(baseTag);
                    this.enterSocial.setText("");
                } else {
                    // High-risk and locked codes both lead to the restricted-account screen. Any
                    // other code shows a generic error and goes back to the username screen.
                    if (RESPONSECODES.isHighRisk(responseCode)) {
                        startAccountRestricted();

                    } else if (RESPONSECODES.isAccoutLocked(responseCode)) {
                        startAccountRestricted();
                    } else {
                        ((MainActivity) getActivity()).showErrorMessageDialog("Unexpected error has occurred. Please try again.");
                        startUsernameFragment(false);
                    }
                }
            } else if (requestID == REQUEST.REQ_ID.GET_REG_CONTACT_DETAILS) {
                GetContactDetailsContract contract = (GetContactDetailsContract) object;
                responseCode = contract.getResponseCode();
                // Only SUCCESS together with CHALLENGE_OOB moves forward. A SUCCESS with any other
                // code leaves the screen unchanged.
                if (contract.getStatus().equals(GetContactDetailsContract.STATUS.SUCCESS)) {
                    if (responseCode.contentEquals("CHALLENGE_OOB")) {
                        String nextResource = contract.getNextResource();
                        String[] strings = nextResource.split("/");
                        String transactionId = strings[2];
                        nextResource = contract.getNextResource();
                        // The whole contract is handed to the identification screen.
                        startIdentificationFragment(contract);
                    }
                } else if (responseCode.contentEquals("INVALID_SSN")) {
                    // A non-success contact reply with INVALID_SSN stores its next-resource link
                    // for the retry and keeps the user on this screen.
                    challengeQuestionsContract.setResourceLink(contract.getNextResource());
                    ((MainActivity) getActivity()).showErrorMessageDialog("The SSN number you provided does not match our records. Please enter your SSN number", R.string.error_apologies);
                } else {
                    ((MainActivity) getActivity()).showErrorMessageDialog("Unexpected error has occurred. Please try again.");
                    startUsernameFragment(false);
                }
            }
        } else {
            // Transport-level failures go to the shared handler. Only when it returns true does
            // the flow go back to the username screen.
            boolean email_error = Utils.handleGenericErrorResponse((MainActivity)getActivity(), status);
            if(email_error)
                startUsernameFragment(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores this screen's action-bar title each time it resumes, since earlier screens may
        // have changed it.
        ActionBarUtil.setNavigationalActionBar(getActivity(), "Confirm your identity");
    }

    /**
     * Must be called before the continue button is used. Both contracts are read in the click path
     * and in the callback.
     */
    public void setData(PasswordReset challengeQuestionsContract, PasswordReset passwordResetContract) {
        this.challengeQuestionsContract = challengeQuestionsContract;
        this.passwordResetContract = passwordResetContract;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        try {
            // An exception thrown inside the superclass call is caught and logged so the page-view
            // tracking below still runs.
            super.setUserVisibleHint(visible);
        }catch (NullPointerException e) {
            Logger.e(getClass().getSimpleName(),"isVisible Null Pointer Exception",e);
        }
        // A page view is recorded only when the fragment becomes visible, not when it is hidden.
        if (visible) {
            HashMap<String, Object> baseTag = getBaseTag();
            SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, baseTag);
        }
    }
}
