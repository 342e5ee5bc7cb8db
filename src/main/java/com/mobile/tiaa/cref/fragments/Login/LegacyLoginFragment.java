/*
 * Runs the legacy login step that asks for a password plus one security credential (a date of
 * birth or a question answer), sends both in one login request and routes the user by the server's
 * reply. onCreateView reads the user id, next resource, credential and invalid-user flag from the
 * fragment arguments, binds the views and fills the layout, so those arguments must be set before
 * the fragment is shown. A tap on the login button is validated in getLoginOnClickListener, and if
 * it passes, startAuthTask posts a POST_LOGIN_LEGACY event with this fragment as listener.
 * onReceiveEventCallback handles that reply and the product and challenge requests it triggers,
 * overwriting mNextResource whenever the server returns a new resource.
 */
package com.mobile.tiaa.cref.fragments.Login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.REQUEST.REQ_ID;
import com.mobile.tiaa.cref.business.REQUEST.REQ_PARAM;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.business.TiaaCrefEvent;
import com.mobile.tiaa.cref.fragments.Dialog.OpenInDesktopDialog;
import com.mobile.tiaa.cref.fragments.Dialog.WebRegDialogFragment;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager.STATUS;
import com.mobile.tiaa.cref.model.AuthResponseJSONContract;
import com.mobile.tiaa.cref.model.ChallengeRequestJSONContract;
import com.mobile.tiaa.cref.model.CredentialType;
import com.mobile.tiaa.cref.model.LegacyCredential;
import com.mobile.tiaa.cref.model.Products;
import com.mobile.tiaa.cref.networkconnections.RESPONSECODES;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.TIAAFormField;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the login state taken from the arguments; mNextResource is replaced by challenge and
 * identity-question replies, so each later request uses the latest server value.
 */
public class LegacyLoginFragment extends LoginBaseFragment implements EventCallbackListener {

    /**
     * Bundle keys read in onCreateView; ARG_QUESTION must hold a serializable LegacyCredential,
     * because the layout setup and the click handler dereference mQuestion without a null check.
     */
    public static final String ARG_USER_ID = "user-id";
    public static final String ARG_NEXT_URL = "next_url";
    public static final String ARG_QUESTION = "question";
    public static final String ARG_INVALID_USER_ID = "invalid_user_id";

    private Button mLoginButton;
    private TIAAFormField mQuestionFormField;
    private TextView mUsernameTextView;
    private TextView mSecurityQuestionTextView;
    private String mUserId;
    private String mNextResource;
    private LegacyCredential mQuestion;
    /**
     * When true, a login tap never sends a request: the invalid-credentials dialog is shown
     * instead, and onCreateView does not make the forgot-password link visible.
     */
    private boolean mIsInvalidUserId;
    /**
     * Only receives a content description announcing the security question; no visible text is set
     * on it here.
     */
    private TextView tvForaccessibility;

    /**
     * Must run after onCreateView has looked up mLoginButton, or the listener call would hit a
     * null field.
     */
    private void addListenerToLoginButton() {
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLoginOnClickListener(v);
            }
        });
    }

    /**
     * Parses with a fixed US-locale MM/dd/yyyy pattern and rejects unparsable input and future
     * dates; for example "01/15/1980" passes, today's date passes because its midnight is not
     * after the current instant, and tomorrow's date fails.
     */
    private boolean isValidDOBFormat(String dob) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        Date dobDate = DateUtils.getDateFromString(dob, dateFormat);
        Date todayDate = new Date();

        if (dobDate == null || dobDate.after(todayDate)) {
            return false;
        }

        return true;
    }

    /**
     * The activity is cast to MainActivity for the loading indicator, so this fragment only works
     * inside that activity; the credential type's parser string tells the server which kind of
     * answer accompanies the password.
     */
    private void startAuthTask(String password, String answer) {
        ((MainActivity) getActivity()).showLoading();

        TiaaCrefEvent event = new TiaaCrefEvent(new AuthResponseJSONContract());
        event.setContext(getActivity());
        event.setListener(this);
        event.addRequestParam(REQ_PARAM.USERNAME, mUserId);
        event.addRequestParam(REQ_PARAM.NEXT_URL, mNextResource);
        event.addRequestParam(REQ_PARAM.QUESTION_TYPE,
                mQuestion.getCredentialType().getParser());
        event.addRequestParam(REQ_PARAM.PASSWORD, password);
        event.addRequestParam(REQ_PARAM.ANSWER, answer);
        event.setRequestID(REQ_ID.POST_LOGIN_LEGACY);

        // The reply arrives asynchronously in onReceiveEventCallback with request id
        // POST_LOGIN_LEGACY.
        executeEvent(event);
    }

    /**
     * Supplies the legacy password layout resource id to the base fragment.
     */
    @Override
    protected int InnerFragmentName() {
        return R.layout.login_legacy_password_fragment;
    }

    /**
     * For a DOB credential a fixed prompt and the MM/DD/YYYY hint are shown, matching the pattern
     * isValidDOBFormat parses; any other credential shows its own question text as label and
     * spoken description.
     */
    protected void displayMediumRiskPasswordLayout() {
        mLoginLayout = LoginBaseFragment.LoginLayout.PASSWORD_LEGACY;

        mUsernameTextView.setText(mUserId);

        if (mQuestion.getCredentialType() == CredentialType.DOB) {
            mSecurityQuestionTextView.setText("Please Enter Date of Birth");
            mSecurityQuestionTextView.setContentDescription("Please Enter Date of Birth");
            mQuestionFormField.setHint("MM/DD/YYYY");
        } else {
            mSecurityQuestionTextView.setText(mQuestion.getCredentialQuestion());
            mSecurityQuestionTextView.setContentDescription(mQuestion.getCredentialQuestion());
        }

        // Uses the credential's question text even in the DOB case, where the visible label is the
        // fixed prompt.
        tvForaccessibility.setContentDescription("Security question is " + mQuestion.getCredentialQuestion());
        // The password field gets focus and is emptied each time this layout is shown, before the
        // fade-in animations run.
        mPasswordFormField.requestFocus();
        mPasswordFormField.setText("");

        FadeIn(mUsernameTextView);
        FadeIn(mPasswordFormField);
        FadeIn(mQuestionFormField);
        FadeIn(mSecurityQuestionTextView);

    }

    public void getLoginOnClickListener(View view) {
        // The click is reported to analytics before validation, so rejected taps are counted as
        // well.
        SiteCatalyst.getInstance().getDataForClick(mLoginButton, null, true);

        String password = mPasswordFormField.getText().toString();
        String answer = mQuestionFormField.getText().toString();
        String errorText = "";
        // An invalid date does not allow a retry on this screen: an error dialog is shown and the
        // user is sent back to username entry. A valid date has its slashes replaced, so
        // "01/15/1980" is sent as "01-15-1980".
        if (mQuestion.getCredentialType() == CredentialType.DOB) {
            if (!isValidDOBFormat(answer)) {
                ((MainActivity) getActivity()).showErrorMessageDialog("Please enter a valid answer", "Secure Log In");
                startUsernameFragment(false);
                return;
            } else {
                answer = answer.replaceAll("/", "-");
            }
        }

        // Inside this branch only empty fields are shaken and announced; when both are empty the
        // two messages are joined with " & " into one accessibility announcement.
        if (!isValidPassword(password) || NullChecker.isNullOrEmpty(answer)) {
            if (NullChecker.isNullOrEmpty(answer)) {
                ErrorShake(mQuestionFormField);
                errorText = getResources().getString(R.string.accessibilty_answer1);
            }
            if (NullChecker.isNullOrEmpty(password)) {
                ErrorShake(mPasswordFormField);
                if (errorText.length() > 0) {
                    errorText += " & " + getResources().getString(R.string.accessibilty_enter_validpassword);
                } else {
                    errorText = getResources().getString(R.string.accessibilty_enter_validpassword);
                }
            }
            Utils.sendAccessibilityEvent(errorText, getView());
        } else if (mIsInvalidUserId) {
            ((MainActivity) getActivity()).showErrorMessageDialog("Invalid UserID and/or Password. Please enter the correct information and try again.");
            // A user id already flagged invalid goes back to username entry without contacting the
            // server.
            startUsernameFragment(false);
        } else {
            // Reached only when both fields pass and the user id is not flagged; loading starts
            // before the request is posted.
            startLoading();
            startAuthTask(password, answer);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base class builds the view that every findViewById below searches, so these ids must
        // exist in the inflated layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mQuestionFormField = (TIAAFormField) view.findViewById(R.id.login_question_tiaa_form_field);
        mQuestionFormField.setTypefaceOnText(MainActivity.appFont_regular);

        mLoginButton = (Button) view.findViewById(R.id.login_button);
        mLoginButton.setTypeface(MainActivity.appFont_Bold);
        mLoginButton.setFocusable(true);
        mLoginButton.setContentDescription(mLoginButton.getText());

        mUsernameTextView = (TextView) view.findViewById(R.id.login_username_text_view);
        mUsernameTextView.setTypeface(MainActivity.appFont_regular);

        mPasswordFormField = (TIAAFormField) view.findViewById(R.id.login_password_tiaa_form_field);
        mPasswordFormField.setTypefaceOnText(MainActivity.appFont_regular);

        mSecurityQuestionTextView = (TextView) view.findViewById(R.id.login_security_question_text_view);
        mSecurityQuestionTextView.setTypeface(MainActivity.appFont_regular);
        mSecurityQuestionTextView.setFocusable(true);

        tvForaccessibility = (TextView) view.findViewById(R.id.tvForaccessibility);

        // Arguments are read before displayMediumRiskPasswordLayout because that method uses
        // mQuestion and mUserId; a fragment created without arguments fails here.
        Bundle arguments = getArguments();
        mQuestion = (LegacyCredential) arguments.getSerializable(ARG_QUESTION);
        mUserId = arguments.getString(ARG_USER_ID);
        mNextResource = arguments.getString(ARG_NEXT_URL);
        mIsInvalidUserId = arguments.getBoolean(ARG_INVALID_USER_ID);

        displayMediumRiskPasswordLayout();

        // Runs after the raw user id was set on the text view, so any text it sets replaces that
        // id.
        maskUsernameTextView(arguments, mUsernameTextView);

        addListenerToLoginButton();
        adjustMargins(view);

        FrameLayout frame = (FrameLayout) view.findViewById(R.id.mainUsernameFramLayout);
        // Both edit texts are passed so tapping the frame outside either field hides the keyboard.
        addListenerToHideKeyboard(frame, mPasswordFormField.getEditText(),
                mQuestionFormField.getEditText());

        // The forgot-password link opens a desktop prompt; its external action opens a
        // WebRegDialogFragment in mode 3 whose dismiss listener does nothing.
        if (!mIsInvalidUserId) {
            forgotUtilsLayout.setVisibility(View.VISIBLE);
            forgotPassword.setVisibility(View.VISIBLE);
            forgotPassword.setTypeface(MainActivity.appFont_Bold);
            forgotPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    OpenInDesktopDialog openInDesktopDialog = new OpenInDesktopDialog();
                    openInDesktopDialog.setExternalClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new WebRegDialogFragment()
                                    .setTitleText(getResources().getString(R.string.calling_out))
                                    .setMode(3)
                                    .setPositiveButtonText(getString(R.string.call_me_again_btn))
                                    .setOnDismissListener(new WebRegDialogFragment.OnDismissListener() {
                                        @Override
                                        public void onActionDialogDismiss(WebRegDialogFragment dialog, boolean isPositiveButtonClicked) {
                                        }
                                    })
                                    .hideButtonTextView(true)
                                    .show(getActivity().getSupportFragmentManager(), "calling_outside_us");
                        }
                    });
                    openInDesktopDialog.show(getActivity().getSupportFragmentManager(), "forgot_legacy_password");
                }
            });
        }
        return view;
    }

    /**
     * Loading is stopped first so every outcome, success or failure, clears the indicator;
     * successful replies are then dispatched on the request id.
     */
    @Override
    public void onReceiveEventCallback(STATUS status, String action, Object object, REQ_ID requestId) {
        stopLoading();
        if (status == STATUS.DID_SUCCEED) {
            if (requestId == REQ_ID.POST_LOGIN_LEGACY) {
                AuthResponseJSONContract authResponseJSONContract = (AuthResponseJSONContract) object;
                String responseCode = authResponseJSONContract.getResponseCode();

                // A missing response code is treated as an unexpected error rather than a failed
                // login.
                if (responseCode != null) {
                    // On completion the username preference, cookies and customer number are
                    // stored before the product request, whose reply returns here as GET_PDUCTS.
                    if (RESPONSECODES.isAuthComplete(responseCode)) {
                        setUsernamePreference();
                        setCookiesFromLogin(mUserId, authResponseJSONContract.getCookies(), getActivity());
                        TiaaCrefDataHandler.getInstance().setPin(authResponseJSONContract.getCustomerNumber());
                        executePDuctsTask(this);
                    } else if (responseCode.contentEquals("INVALID_PASSWORD_CHALLENGE_PASSWORD")) {
                        resetUsernamePreference();
                        ((MainActivity) getActivity()).showErrorMessageDialog("Invalid UserID and/or Password. Please enter the correct information and try again.");
                        startUsernameFragment(true);
                    } else if (responseCode.contentEquals("CHALLENGE_QUESTION")) {
                        mNextResource = authResponseJSONContract.getNextResource();
                        startChallengeReqTask(this, mNextResource);
                    } else if (responseCode.contentEquals("RETRIEVE_IDENTITY_QUESTIONS")) {
                        setUsernamePreference();
                        mNextResource = authResponseJSONContract.getNextResource();
                        String customerNumber = authResponseJSONContract.getCustomerNumber();
                        String transactionId = authResponseJSONContract.getTransactionId();
                        startKBAFragment(mNextResource, customerNumber, transactionId);
                    } else if (RESPONSECODES.isAccoutLocked(responseCode)) {
                        resetUsernamePreference();
                        String transactionId = authResponseJSONContract.getTransactionId();
                        startFullAccountLock(transactionId, true);
                    } else if (RESPONSECODES.isBlocked(responseCode)) {
                        resetUsernamePreference();
                        startAccountLockedFragment();
                    } else {
                        startUnexpectedError();
                    }
                } else {
                    startUnexpectedError();
                }

            } else if (requestId == REQ_ID.GET_PDUCTS) {
                // Products are stored in the shared data handler before the products screen
                // starts, so that screen can read them.
                Products products = (Products) object;
                TiaaCrefDataHandler.getInstance().setProducts(products);
                startPductsFragment();
            } else if (requestId == REQ_ID.POST_LOGIN_CHALLENGE_REQUEST) {
                ChallengeRequestJSONContract jsonContract = (ChallengeRequestJSONContract) object;
                String responseCode = jsonContract.getResponseCode();
                // Only an AUTHENTICATE_CHALLENGE_QUESTION reply with at least one credential moves
                // on; an empty list leads to the unexpected-error screen.
                if (responseCode != null && responseCode.contentEquals("AUTHENTICATE_CHALLENGE_QUESTION")) {
                    mNextResource = jsonContract.getNextResource();
                    ArrayList mList = jsonContract.getCredentialList();
                    if (mList.size() > 0) {
                        startMediumRiskFragment(mNextResource, mList);
                    } else {
                        startUnexpectedError();
                    }
                } else {
                    startUnexpectedError();
                }
            }
        } else {
            // Failures: an internal error on the product fetch opens the product error screen, the
            // three network errors return to username entry with a connection dialog, and anything
            // else is an unexpected error.
            if (status == STATUS.ERROR_INTERNAL_ERROR
                    && REQ_ID.GET_PDUCTS == requestId) {
                startPductsErrorFragment();
            } else if (status == STATUS.ERROR_NW_UNAVAILABLE
                    || status == STATUS.ERROR_CONN_TIMEOUT
                    || status == STATUS.ERROR_UNKNOWN_HOST) {
                startUsernameFragment(false);
                ((MainActivity) getActivity())
                        .showErrorMessageDialog("Your Network is Unavailable.\nPlease check your connection and try again.");
            } else {
                startUnexpectedError();
            }
        }
    }

    /**
     * Both secret fields are emptied on every resume and focus moves to the answer field; the null
     * checks cover views not yet bound.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mQuestionFormField != null) {
            mQuestionFormField.setText("");
            mQuestionFormField.requestFocus();
        }

        if (mPasswordFormField != null) {
            mPasswordFormField.setText("");
        }
    }
}
