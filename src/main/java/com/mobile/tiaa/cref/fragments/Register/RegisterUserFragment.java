package com.mobile.tiaa.cref.fragments.Register;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.Dialog.ErrorNotificationDialogFragment;
import com.mobile.tiaa.cref.fragments.Dialog.ExitRegistrationDialogFragment;
import com.mobile.tiaa.cref.fragments.Dialog.RegFailureErrorDialog;
import com.mobile.tiaa.cref.fragments.Dialog.UserExistsErrorDialog;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.RegistrationAccessContract;
import com.mobile.tiaa.cref.model.RegistrationInitiateContract;
import com.mobile.tiaa.cref.model.RegistrationQuestionsContract;
import com.mobile.tiaa.cref.model.RegistrationSubmitDetailsContract;
import com.mobile.tiaa.cref.model.RegistrationUserIdStatusContract;
import com.mobile.tiaa.cref.networkconnections.RESPONSECODES;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.views.TIAARegistrationStepStrip;

import java.util.HashMap;

/**
 * Master class for Registration Process. A registration card is dismissed visually using an animation, and the following card slid into view
 * using an animation.
 * <p>
 * In order to do this, a new Card Container {@link LinearLayout} is introduced which is programmatically updated with a sequence of Registration Card Views.
 */

public class RegisterUserFragment extends BaseFragment implements EventCallbackListener, ActionBarUtil.HomeClickListener {

    // 19.5 minutes
    private static final long SESSION_TIMEOUT = 1170000L;

    public static final String TITLE = "Register for Account Access";

    /**
     * a Linear Layout that displays {@link RegistrationCardBase} in an animated sequence
     */
    private LinearLayout mCardContainer;
    private String mTransactionId;
    private String mEmailId;
    private TIAARegistrationStepStrip mStrip;

    /**
     * {@link CountDownTimer} instance for registration process
     */
    private CountDownTimer mSessionTimer;


    /**
     * {@link RegistrationReviewCard} is specified explicitly to update JSONResponse on ID Check
     */
    private RegistrationReviewCard mReviewCard;

    /**
     * Current {@link RegistrationCardBase} visible on screen. The visible view needs a simple {@link RegistrationCardBase} reference to access
     * generic card behavior defined in {@link RegistrationCardBase}
     */
    private RegistrationCardBase mCurrentCard;

    /**
     * Create Base view for Register User Fragment. Use {@link #mCardContainer} as needed. Also initiate {@link TiaaCrefDataHandler#populateCountriesFromLocal(Context)}.
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.register_user_fragment, container, false);

        ((TextView)root.findViewById(R.id.header_text)).setTypeface(MainActivity.appFont_Bold);

        mCardContainer = (LinearLayout) root.findViewById(R.id.card_container);

        mStrip = (TIAARegistrationStepStrip) root.findViewById(R.id.reg_step_strip);

        mStrip.setVisibility(View.GONE);

        gotoStep1Page1();

        // The country list is filled from local data each time this view is created.
        TiaaCrefDataHandler.getInstance().populateCountriesFromLocal(getActivity());

        //track start session
        Resources res = getResources();
        int id = R.string.sitecatalyst_ss_webregistration_start;
        // The start event is sent every time the view is created, so a relaunch after a timeout
        // sends it again.
        SiteCatalyst.getInstance().trackLink(res.getString(id), new HashMap<String, Object>());

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        ActionBarUtil.setNavigationalActionBar(getActivity(), TITLE, this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // The countdown is cancelled whenever the fragment stops, so onTimeout never fires while
        // it is not visible. onResume does not restart it; only the next startSessionTimer call
        // does.
        cancelTimer();
        Log.v("DASH", "ON Stop");
    }

    /**
     * Cancel any active {@link #mSessionTimer}
     */
    private void cancelTimer() {
        if (mSessionTimer != null) {
            mSessionTimer.cancel();
        }
    }

    /**
     * @return True when BackNav is processed
     */
    @Override
    public boolean onBackPressed() {
        // Back is always consumed. Leaving registration happens only through the exit dialog's
        // button.
        showExitWarning();
        return true;
    }

    // API CALLS
    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS success, String msg, Object jsonResponse, REQUEST.REQ_ID req_id) {
        // Each branch calls stopLoading before showing any result, dialog or next card.
        if (req_id == REQUEST.REQ_ID.POST_INITIATE_VALIDATIONS) {

            stopLoading();

            //when network fail.
            if (success != HttpsConnectionManager.STATUS.DID_SUCCEED) {
                showErrorMessage(success);
                return;
            }

            //when response fail
            RegistrationInitiateContract jsonData = (RegistrationInitiateContract) jsonResponse;
            // A null status also fails this check, because equalsIgnoreCase(null) returns false,
            // so a missing status is treated as a rejected email.
            if (!"SUCCESS".equalsIgnoreCase(jsonData.getStatus())) {
                ((MainActivity) getActivity()).showErrorMessageDialog("Email-id is not valid");
                return;
            }

            //else goto next screen
            mTransactionId = jsonData.getTransactionId();
            gotoStep1Page2(mCurrentCard);
        } else if (req_id == REQUEST.REQ_ID.POST_REGISTRATION_ACCESS) {

            stopLoading();

            if (success == HttpsConnectionManager.STATUS.DID_SUCCEED) {

                RegistrationAccessContract jsonResp = (RegistrationAccessContract) jsonResponse;

                if ("SUCCESS".equalsIgnoreCase(jsonResp.getStatus())) {
                    // The email entered on the first card is copied into the stored contract, so
                    // the handler's copy carries it for later steps.
                    jsonResp.setEmail(mEmailId);
                    TiaaCrefDataHandler.getInstance().setRegistrationAccessContract(jsonResp);
                    // The contract must already be in the data handler when this runs, because
                    // gotoStep1Page3 reads it at once to choose the page variant.
                    gotoStep1Page3(mCurrentCard);

                    //reset and start session timer
                    startSessionTimer();

                } else if (RESPONSECODES.isEnrollmentNotSupported(jsonResp.getResponseCode())) {
                    mCurrentCard.showErrorMessage(true);
                    return;
                } else if ("USER_ALREADY_EXIST".equalsIgnoreCase(jsonResp.getResponseCode())) {
                    new UserExistsErrorDialog()
                            .setPositiveButtonListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //goto sign in
                                    startUsernameFragment(false);
                                }
                            })
                            .setNegativeButtonListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //goto forgot password
                                    startForgotFragment();
                                }
                            })
                            .show(getActivity().getSupportFragmentManager(), "user_exists_dialog");
                    return;

                } else if ("NO_RECORD_FOUND".equalsIgnoreCase(jsonResp.getResponseCode())) {
                    mCurrentCard.showErrorMessage(true);
                    return;
                } else {
                    new RegFailureErrorDialog().show(getActivity().getSupportFragmentManager(), "reg_failure_dialog");
                    startUsernameFragment(false);
                }
            } else {
                showErrorMessage(success);
            }
        } else if (req_id == REQUEST.REQ_ID.POST_USERID_STATUS) {
            stopLoading();

            if (success == HttpsConnectionManager.STATUS.DID_SUCCEED) {
                RegistrationUserIdStatusContract contract = (RegistrationUserIdStatusContract) jsonResponse;

                //when review card is to be updated
                if (mReviewCard != null) {
                    mReviewCard.onUIDResponse(contract);

                } else

                //when card needs to be progressed forward
                    if ("SUCCESS".equalsIgnoreCase(contract.getStatus()) && "USER_ID_NOT_EXISTS".equalsIgnoreCase(contract.getResponseCode())) {
                        executeRegistrationGetQuestions(this);
                    } else {
                        stopLoading();
                        mCurrentCard.showErrorMessage(contract.getResponseCode());
                    }
            } else {
                showErrorMessage(success);
            }
        } else if (req_id == REQUEST.REQ_ID.GET_REGISTRATION_QUESTIONS) {

            stopLoading();

            if (success == HttpsConnectionManager.STATUS.DID_SUCCEED) {
                RegistrationQuestionsContract jsonResp = (RegistrationQuestionsContract) jsonResponse;
                // A non-SUCCESS status is reported as FAILED, so it shows the generic error
                // message rather than the network one.
                if ("SUCCESS".equalsIgnoreCase(jsonResp.getStatus())) {
                    TiaaCrefDataHandler.getInstance().setRegistrationQuestionsContract(jsonResp);
                    gotoStep3Page1(mCurrentCard);

                } else showErrorMessage(HttpsConnectionManager.STATUS.FAILED);
            } else {
                showErrorMessage(success);
            }
        } else if (req_id == REQUEST.REQ_ID.POST_REGISTRATION_SUBMIT_DETAILS) {

            stopLoading();

            if (success == HttpsConnectionManager.STATUS.DID_SUCCEED) {
                RegistrationSubmitDetailsContract jsonData = (RegistrationSubmitDetailsContract) jsonResponse;
                // The response is stored before its status is checked, so the data handler holds
                // it even on failure. gotoKBA later reads the next resource, customer number and
                // transaction id from this stored copy.
                TiaaCrefDataHandler.getInstance().setRegistrationSubmitDetailsContract(jsonData);

                // Completion needs both a SUCCESS status and the RETRIEVE_IDENTITY_QUESTIONS code.
                // The timer is then cancelled, so the thank-you card can never time out.
                if ("SUCCESS".equalsIgnoreCase(jsonData.getStatus()) && "RETRIEVE_IDENTITY_QUESTIONS".equalsIgnoreCase(jsonData.getResponseCode())) {
                    gotoStep4Page2(mCurrentCard);
                    //stop session timer
                    cancelTimer();
                } else if ("MDM_ADDRESS_UPDATE_FAILED".equalsIgnoreCase(jsonData.getResponseCode())) {
                    new ErrorNotificationDialogFragment()
                            .isError(true)
                            .setTitleText("Invalid Address")
                            .setBodyText(R.string.mdm_error)
                            .linkifyBody(true)
                            .show(getActivity().getSupportFragmentManager(), "address_error");

                    //restart session timer
                    startSessionTimer();
                } else if ("RSA_TRANSACTION_ID_EXPIRED".equalsIgnoreCase(jsonData.getResponseCode())) {
                    // An expired transaction id reported by the server is handled like the local
                    // timeout: a dialog is shown, the registration data is cleared and the
                    // fragment is relaunched.
                    onTimeout();
                } else {
                    new RegFailureErrorDialog().show(getActivity().getSupportFragmentManager(), "reg_failure_dialog");
                    startUsernameFragment(false);
                }
            } else {
                showErrorMessage(success);
            }
        }
    }

    // END API CALL

    // BEGIN SCREEN TRANSITION METHODS

    /*
     * NOTE : STEP FLOW
     * Step1 : Page 1   :   Email
     * Step1 : Page 2   :   SSN/Date of Birth
     * Step1 : Page 3   :   Personal Info
     * Step2 : Page 1   :   Create User credential
     * Step3 : Page 1   :   Security Question
     * Step4 : Page 1   :   Review and Submit
     * Step4 : Page 2   :   Thank You
     */

    /**
     * Add {@link RegistrationEmailCard}. Its continue button sends the initiate validations request, processed by {@link
     * #onReceiveEventCallback(HttpsConnectionManager.STATUS, String, Object, REQUEST.REQ_ID)} with {@link REQUEST.REQ_ID#POST_INITIATE_VALIDATIONS}.
     */
    private void gotoStep1Page1() {
        // The first card is added straight away with no animation, since no card is on screen yet
        // to dismiss.
        final RegistrationEmailCard card = new RegistrationEmailCard(this);
        card.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mCardContainer.addView(card);

        //wire continue button
        card.setContinueOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackLink(R.string.sitecatalyst_ss_webregistration_next, R.string.sitecatalyst_ss_webregistration_email);
                hideKeyboard();

                if (card.canSubmit()) {
                    hideKeyboard();
                    // mCurrentCard changes only when validation passes, so a rejected form leaves
                    // the previous card as the one the callbacks act on.
                    mCurrentCard = card;

                    RegistrationInitiateContract contract = (RegistrationInitiateContract) card.getContract();
                    // The email is kept here because the access request on the next card and its
                    // response handling both attach it.
                    mEmailId = contract.getEmail();
                    executeInitiateValidationsRequest(RegisterUserFragment.this, contract);
                }
            }
        });


        mStrip.highlightStep(1);

        //track page
        int id = R.string.sitecatalyst_ss_webregistration_email;
        trackPage(id);
    }

    /**
     * Dismiss the outgoing card. Add a new {@link RegistrationSsnDobCard}, and specify {@link TiaaCrefDataHandler#setRegistrationAccessContract(RegistrationAccessContract)}
     * when event callback {@link #onReceiveEventCallback(HttpsConnectionManager.STATUS, String, Object, REQUEST.REQ_ID)} is processed with param {@link
     * REQUEST.REQ_ID#POST_REGISTRATION_ACCESS}.
     *
     * @param outgoingView {@link RegistrationCardBase} view that is presently visible on {@link #mCardContainer}
     */
    private void gotoStep1Page2(final View outgoingView) {

        final RegistrationSsnDobCard card = new RegistrationSsnDobCard(this);

        //wire continue button
        card.setContinueOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackLink(R.string.sitecatalyst_ss_webregistration_next, R.string.sitecatalyst_ss_webregistration_ssn);

                hideKeyboard();

                if (card.canSubmit()) {
                    mCurrentCard = card;
                    RegistrationAccessContract contract = (RegistrationAccessContract) card.getContract();
                    contract.setEmail(mEmailId);
                    // The result arrives as POST_REGISTRATION_ACCESS; the session timer starts
                    // only when that response succeeds.
                    executeRegistrationAccessContract(RegisterUserFragment.this, contract);
                }
            }
        });


        dismissCardUp(outgoingView, card);

        //track page
        int id = R.string.sitecatalyst_ss_webregistration_ssn;

        trackPage(id);

    }

    /**
     * Add {@link RegistrationPersonalInfoCard}. On continue, specify {@link TiaaCrefDataHandler#setRegistrationSubmitDetailsContract(RegistrationSubmitDetailsContract)}
     * and proceed to {@link #gotoStep2Page1(View)}. The tracked page depends on {@link RegistrationAccessContract#isMailingAddrAvailable()}.
     *
     * @param outgoingView {@link RegistrationCardBase} view that is presently visible on {@link #mCardContainer}
     */
    private void gotoStep1Page3(final View outgoingView) {
        final RegistrationPersonalInfoCard card = new RegistrationPersonalInfoCard(this);

        // This is read once, when the card is built, and the value is reused for both page
        // tracking and link tracking. A null access contract here would throw.
        final boolean hasAddr = TiaaCrefDataHandler.getInstance().getRegistrationAccessContract().isMailingAddrAvailable();

        //wire continue button
        card.setContinueOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackLink(R.string.sitecatalyst_ss_webregistration_next, hasAddr ? (R.string.sitecatalyst_ss_webregistration_phone_number)
                        : (R.string.sitecatalyst_ss_webregistration_personal_info));

                hideKeyboard();

                // This step sends no request. The contract is stored and the credentials card is
                // shown at once.
                if (card.canSubmit()) {
                    RegistrationSubmitDetailsContract contract = (RegistrationSubmitDetailsContract) card.getContract();
                    TiaaCrefDataHandler.getInstance().setRegistrationSubmitDetailsContract(contract);
                    gotoStep2Page1(card);
                }
            }
        });

        dismissCardUp(outgoingView, card);

        //track page
        int id = hasAddr ? (R.string.sitecatalyst_ss_webregistration_phone_number)
                : (R.string.sitecatalyst_ss_webregistration_personal_info);

        trackPage(id);
    }

    /**
     * Add {@link RegistrationCredentialsCard} and highlight step 2 of {@link #mStrip}. On continue, check the user ID; the questions are requested
     * when {@link #onReceiveEventCallback(HttpsConnectionManager.STATUS, String, Object, REQUEST.REQ_ID)} reports the ID is available.
     *
     * @param outgoingView {@link RegistrationCardBase} view that is presently visible on {@link #mCardContainer}
     */
    private void gotoStep2Page1(final View outgoingView) {
        final RegistrationCredentialsCard card = new RegistrationCredentialsCard(this);

        //wire continue button
        card.setContinueOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackLink(R.string.sitecatalyst_ss_webregistration_next, R.string.sitecatalyst_ss_webregistration_userid);

                //removing the keyboard if opened
                hideKeyboard();

                if (card.canSubmit()) {
                    mCurrentCard = card;

                    RegistrationUserIdStatusContract contract = (RegistrationUserIdStatusContract) card.getContract();
                    // The result arrives as POST_USERID_STATUS; the security questions are
                    // requested only after the ID is confirmed free.
                    executeRegistrationUserIDCheck(RegisterUserFragment.this, contract);
                }
            }
        });

        dismissCardLeft(outgoingView, card);

        mStrip.highlightStep(2);

        //track page
        int id = R.string.sitecatalyst_ss_webregistration_userid;
        trackPage(id);
    }

    /**
     * Add {@link RegistrationSecurityCard}. On continue, goto {@link #gotoStep4Page1(View)}.
     *
     * @param outgoingView {@link RegistrationCardBase} view that is presently visible on {@link #mCardContainer}
     */
    private void gotoStep3Page1(final View outgoingView) {
        final RegistrationSecurityCard card = new RegistrationSecurityCard(this);

        //wire continue button
        card.setContinueOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackLink(R.string.sitecatalyst_ss_webregistration_continue, R.string.sitecatalyst_ss_webregistration_sec_que);

                //removing the keyboard if opened
                hideKeyboard();

                if (card.canSubmit()) {
                    mCurrentCard = card;
                    card.getContract();
                    // This step sends no request either; the security answers go forward to the
                    // review card.
                    gotoStep4Page1(card);
                }
            }
        });

        dismissCardLeft(outgoingView, card);

        // This card sends a mid-registration link event instead of a page view.
        SiteCatalyst.getInstance().trackLink(getResources().getString(R.string.sitecatalyst_ss_webregistration_mid), new HashMap<String, Object>());

        mStrip.highlightStep(3);
    }

    /**
     * Update {@link #mCardContainer} to display {@link RegistrationReviewCard} and add Continue Listener to {@link
     * RegistrationReviewCard#setContinueOnClickListener(View.OnClickListener)}.
     *
     * @param outgoingView {@link RegistrationCardBase} view that is presently visible on {@link #mCardContainer}
     */
    private void gotoStep4Page1(final View outgoingView) {
        final RegistrationReviewCard card = new RegistrationReviewCard(this);

        //wire continue button
        card.setContinueOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackLink(R.string.sitecatalyst_ss_webregistration_submit,
                        R.string.sitecatalyst_ss_webregistration_confirm_info);

                hideKeyboard();

                if (card.canSubmit()) {
                    mCurrentCard = card;
                    RegistrationSubmitDetailsContract contract = (RegistrationSubmitDetailsContract) card.getContract();
                    // The result arrives as POST_REGISTRATION_SUBMIT_DETAILS; the review card
                    // stays current until then.
                    executeRegistrationSubmitDetails(RegisterUserFragment.this, contract);
                }
            }
        });

        dismissCardLeft(outgoingView, card);

        mStrip.highlightStep(4);

        //track page
        int id = R.string.sitecatalyst_ss_webregistration_confirm_info;
        trackPage(id);
    }

    /**
     * Display {@link RegistrationSuccessCard}. Go to {@link #gotoKBA()} after
     * {@link RegistrationSuccessCard} is clicked.
     *
     * @param outgoingView {@link RegistrationCardBase} view that is presently visible on {@link #mCardContainer}
     */
    private void gotoStep4Page2(final View outgoingView) {
        final RegistrationSuccessCard card = new RegistrationSuccessCard(this);

        //wire continue button
        card.setContinueOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackLink(R.string.sitecatalyst_ss_webregistration_login, R.string.sitecatalyst_ss_webregistration_confirmation);

                gotoKBA();
            }
        });

        dismissCardUp(outgoingView, card);

        // Both the confirmation page view and the end-of-registration link event are sent when the
        // thank-you card appears.
        trackPage(R.string.sitecatalyst_ss_webregistration_confirmation);

        //end reg. process.
        Resources res = getResources();
        int id = R.string.sitecatalyst_ss_webregistration_end;
        SiteCatalyst.getInstance().trackLink(res.getString(id), new HashMap<String, Object>());
    }

    /**
     * Get {@link RegistrationSubmitDetailsContract} from {@link TiaaCrefDataHandler} and {@link #startKBAFragment(String, String, String)} with {@link
     * RegistrationSubmitDetailsContract#getNextResource()}, {@link RegistrationSubmitDetailsContract#getCustomerNumber()}, {@link RegistrationSubmitDetailsContract#getTransactionId()}.
     */
    private void gotoKBA() {
        RegistrationSubmitDetailsContract contract = TiaaCrefDataHandler.getInstance().getRegistrationSubmitDetailsContract();
        // This relies on the submit response stored in onReceiveEventCallback; it is reached only
        // after a successful submit.
        startKBAFragment(contract.getNextResource(), contract.getCustomerNumber(), contract.getTransactionId());
    }

    /**
     * Show warning through {@link ExitRegistrationDialogFragment}. Its button proceeds with {@link
     * #startUsernameFragment(Boolean)} and tracks the exit link.
     */
    private void showExitWarning() {
        ExitRegistrationDialogFragment fragment = new ExitRegistrationDialogFragment()
                .setButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //goto login fragment
                        startUsernameFragment(false);
                        hideKeyboard();

                        HashMap<String, Object> eventMap = new HashMap<String, Object>();
                        // The exit event repeats the page map keys by hand but uses the exit
                        // hierarchy string for the section levels.
                        eventMap.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_web_reg_exit));
                        eventMap.put("tiaacref.pagename", getResources().getString(R.string.sitecatalyst_web_reg_exit));
                        eventMap.put("tiaacref.channel", "Android");
                        eventMap.put("tiaacref.evar.sitesection", "Android");
                        eventMap.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.sitecatalyst_ss_webregistration_exit_hier));
                        eventMap.put("tiaacref.evar.pagename", getResources().getString(R.string.sitecatalyst_web_reg_exit));
                        eventMap.put("tiaacref.prop.sitesectionlevel3", getResources().getString(R.string.sitecatalyst_web_reg_exit));
                        eventMap.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.sitecatalyst_ss_webregistration_exit_hier));
                        eventMap.put("tiaacref.heirarchy2", getResources().getString(R.string.sitecatalyst_web_reg_exit));
                        SiteCatalyst.getInstance().trackLink(eventMap);
                    }
                });
        fragment.show(getActivity().getSupportFragmentManager(), "exit_dialog");

        //track this screen
        exitPageAnalytics();
    }

    /**
     * On timeout, exit process. Restart {@link RegisterUserFragment} by clearing all variables and relaunching fragment.
     */
    private void onTimeout() {

        //show exit dialog
        new ExitRegistrationDialogFragment().setTimeOutMode()
                .show(getActivity().getSupportFragmentManager(), "timeout");

        // The restart runs right after the dialog is shown, without waiting for any button press.
        restartRegistrationProcess();
    }

    /**
     * Clear {@link TiaaCrefDataHandler#setRegistrationSubmitDetailsContract(RegistrationSubmitDetailsContract)}, {@link
     * TiaaCrefDataHandler#setRegistrationAccessContract(RegistrationAccessContract)}, {@link TiaaCrefDataHandler#setRegistrationQuestionsContract(RegistrationQuestionsContract)}
     * to null and relaunch {@link #restartRegisterUserFragment()}
     */
    private void restartRegistrationProcess() {
        //clear any data
        TiaaCrefDataHandler.getInstance().setRegistrationSubmitDetailsContract(null);
        TiaaCrefDataHandler.getInstance().setRegistrationAccessContract(null);
        TiaaCrefDataHandler.getInstance().setRegistrationQuestionsContract(null);

        //hide keyboard if any
        hideKeyboard();

        //relaunch register user fragment
        restartRegisterUserFragment();
    }

    @Override
    public void onHomeBtnClick() {
        // The home button uses the same exit confirmation as back.
        showExitWarning();
    }

    @Override
    public void hideKeyboard() {
        // This needs an attached activity and a created view, because the keyboard is hidden using
        // the card container's window token.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mCardContainer.getWindowToken(), 0);
    }

    /**
     * Make request to check for UserID
     *
     * @param userID Input userID
     * @param card   {@link RegistrationReviewCard} to be updated with the response
     */
    public void checkForUserID(String userID, RegistrationReviewCard card) {
        // The card is recorded before the request is sent, so the POST_USERID_STATUS callback
        // routes the result to it.
        mReviewCard = card;
        RegistrationUserIdStatusContract contract = new RegistrationUserIdStatusContract();
        contract.setUserId(userID);
        executeRegistrationUserIDCheck(this, contract);
    }

    public void showErrorMessage(HttpsConnectionManager.STATUS error) {
        // Host-lookup and connection-timeout statuses get the network message; every other status
        // gets the generic one.
        if (error == HttpsConnectionManager.STATUS.ERROR_UNKNOWN_HOST ||
                error == HttpsConnectionManager.STATUS.ERROR_CONN_TIMEOUT ||
                error == HttpsConnectionManager.STATUS.ERROR_UNKNOWN_HOST) {
            ((MainActivity) getActivity()).showErrorMessageDialog("Your Network is Unavailable.\nPlease check your connection and try again.");
        } else
            ((MainActivity) getActivity()).showErrorMessageDialog("Unexpected error has occurred. Please try again.");
    }

    /******************************** SESSION TIMEOUT    **********************************/

    /**
     * Create &amp; start {@link #mSessionTimer}. onTick does nothing, upon finish call {@link #onTimeout()}.
     */
    private void startSessionTimer() {

        // Any running timer is cancelled first, so only one countdown can exist; without this, an
        // older timer could still fire onTimeout after a restart.
        if (mSessionTimer != null) {
            mSessionTimer.cancel();
        }

        // The tick interval equals the whole duration, so onTick does no useful work and only
        // onFinish matters; it fires once SESSION_TIMEOUT has run out, 1,170,000 ms / 60,000 =
        // 19.5 minutes after start.
        mSessionTimer = new CountDownTimer(SESSION_TIMEOUT, SESSION_TIMEOUT) {
            @Override
            public void onTick(long millisUntilFinished) {
                //do nothing
            }

            @Override
            public void onFinish() {
                onTimeout();
            }
        };
        mSessionTimer.start();
    }

    /**********************************   ANIMATION    **********************************/

    /**
     * Animate translation of {@link RegistrationCardBase}
     *
     * @param cardOut card being dismissed upwards
     * @param cardIn  card being shown
     */
    private void dismissCardUp(final View cardOut, final View cardIn) {


        cardIn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The incoming card starts fully transparent before it joins the container, so it never
        // shows at full opacity before the fade begins.
        cardIn.setAlpha(0);
        //translate upwards
        mCardContainer.addView(cardIn);

        cardIn.animate()
                .setDuration(200)
                .translationY(cardOut.getTop())
                .alpha(1f);

        // The outgoing card moves up by half its height and fades out in 100 ms, half the incoming
        // card's 200 ms fade. The integer division truncates: a 601 px card moves 300 px.
        cardOut.animate()
                .setDuration(100)
                .translationY(-1 * (cardOut.getHeight() / 2))
                .alpha(0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The outgoing card is removed only when its animation ends. For about 100
                        // ms both cards sit in the container; after that it holds only the new
                        // one.
                        mCardContainer.removeView(cardOut);
                    }
                });
    }

    /**
     * Animate translation by X axis of {@link RegistrationCardBase}
     *
     * @param outView card being dismissed to the left
     * @param newView card being shown
     */
    private void dismissCardLeft(final View outView, final View newView) {

        newView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        newView.setAlpha(0);
        mCardContainer.addView(newView);

        //translate towards left
        newView.animate()
                .setDuration(200)
                .translationX(outView.getLeft())
                .alpha(1f);

        //slide outgoing card towards left
        outView.animate()
                .setDuration(100)
                .translationX(-1 * (outView.getRight() / 2))
                .alpha(0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // As with dismissCardUp, removal waits for the animation to end, leaving
                        // one card in the container.
                        mCardContainer.removeView(outView);
                    }
                });
    }

    /*********************************      ANALYTICS   ********************************/

    protected HashMap<String, Object> getPageMap(int pageRes) {
        String pageName = getResources().getString(pageRes);

        // A new map is built on every call, so trackLink can add its link key without affecting
        // any other event.
        HashMap<String, Object> pageViewMap = new HashMap<String, Object>();
        pageViewMap.put("tiaacref.pagename", pageName);
        pageViewMap.put("tiaacref.channel", "Android");
        pageViewMap.put("tiaacref.evar.sitesection", "Android");
        pageViewMap.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.sitecatalyst_ss_webregistration));
        pageViewMap.put("tiaacref.evar.pagename", pageName);
        pageViewMap.put("tiaacref.prop.sitesectionlevel3", pageName);
        pageViewMap.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.sitecatalyst_ss_webregistration));
        pageViewMap.put("tiaacref.heirarchy2", pageName);
        return pageViewMap;
    }

    protected void trackPage(int pageRes) {
        SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, getPageMap(pageRes));
    }

    protected void trackLink(int eventRes, int pageRes) {
        // pageRes names the page the event belongs to; eventRes names the link itself.
        HashMap<String, Object> eventMap = getPageMap(pageRes);

        String eventName = getResources().getString(eventRes);
        eventMap.put("tiaacref.prop.linktracking", eventName);

        SiteCatalyst.getInstance().trackLink(eventMap);
    }

    private void exitPageAnalytics() {
        int id = R.string.sitecatalyst_ss_webregistration_exit;
        trackPage(id);
    }
}
