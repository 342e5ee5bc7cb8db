/*
 * Drives the password step of a login once the username is known: it reads the username and next
 * URL from the fragment arguments, sends the typed password as a POST_LOGIN_AUTHENTICATE event,
 * and routes the server's response code to the next screen. One callback, onReceiveEventCallback,
 * handles every request this fragment issues and dispatches on the request ID: authentication,
 * product fetch, challenge request and password reset. mNextResource and mTransID are set in
 * onCreateView, and responses overwrite mNextResource, so later requests reuse what the server
 * last returned. The forgot-password link starts a reset request, and a CHALLENGE_QUESTION reply
 * to it sets isPasswordResetFlow, which decides how a later CHALLENGE_SSN_QUESTION reply is
 * handled.
 */
package com.mobile.tiaa.cref.fragments.Login;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.business.TiaaCrefEvent;
import com.mobile.tiaa.cref.fragments.Dialog.OpenInDesktopDialog;
import com.mobile.tiaa.cref.fragments.Dialog.WebRegDialogFragment;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.AuthResponseJSONContract;
import com.mobile.tiaa.cref.model.ChallengeRequestJSONContract;
import com.mobile.tiaa.cref.model.Credential;
import com.mobile.tiaa.cref.model.PasswordReset;
import com.mobile.tiaa.cref.model.Products;
import com.mobile.tiaa.cref.networkconnections.RESPONSECODES;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.TIAAFormField;

import java.util.ArrayList;

/**
 * <p>
 * This is a fragment representation of low risk user login in for the screen.
 * </p>
 */
public class LowRiskLoginFragment extends LoginBaseFragment implements EventCallbackListener {

    private Button mLoginButton;
    private TextView mLoginTextView;
    /**
     * Parsed once from the next URL in onCreateView and stays null if parsing fails; it is sent
     * with the reset request and passed to the full account lock screen.
     */
    private String mTransID;
    private String mNextResource;
    /**
     * Becomes true only when a reset reply asks for a challenge question, and nothing in this
     * class sets it back to false.
     */
    private boolean isPasswordResetFlow = false;
    /**
     * Last password reset reply, kept so it can be handed on to the SSN question screen together
     * with the new challenge data.
     */
    private PasswordReset passwordResponse;

	private void addListenerToPasswordLoginButton() {
		mLoginButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				SiteCatalyst.getInstance().getDataForClick(mLoginButton, null, true);
				String password = mPasswordFormField.getText().toString();
				// An invalid password sends no request; the field shakes and an accessibility
				// message is announced instead.
				if (isValidPassword(password) )
				{

					startLoading();

					startPasswordTask(password);

				} else {
					ErrorShake(mPasswordFormField);
					Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_enter_password), getView());
				}
			}
		});
	}

	// ----------------------Async Task Calls---------------

	private void startPasswordTask(String password) {
		((MainActivity) getActivity()).showLoading();
		// The empty contract is what the response is parsed into; the callback casts the result
		// back to this type for POST_LOGIN_AUTHENTICATE.
		TiaaCrefEvent event = new TiaaCrefEvent(new AuthResponseJSONContract());
		event.setContext(getActivity());
		event.setListener(this);
		event.addRequestParam(REQUEST.REQ_PARAM.USERNAME, mUserId);
		// Holds the value from the arguments, or the latest next resource returned by an earlier
		// response.
		event.addRequestParam(REQUEST.REQ_PARAM.NEXT_URL, mNextResource);
		event.addRequestParam(REQUEST.REQ_PARAM.PASSWORD, password);	
		event.setRequestID(REQUEST.REQ_ID.POST_LOGIN_AUTHENTICATE);
		executeEvent(event);
	}

	/**
	 * The reply comes back to onReceiveEventCallback as GET_PASSWORD_RESET; transID may be null if
	 * the next URL was missing or too short.
	 */
	private void startResetTask(String transID) {
	    ((MainActivity) getActivity()).showLoading();
	    TiaaCrefEvent event = new TiaaCrefEvent(new PasswordReset());
	    event.setContext(getActivity());
	    event.setListener(this);
	    event.addRequestParam(REQUEST.REQ_PARAM.USERNAME, mUserId);
	    event.addRequestParam(REQUEST.REQ_PARAM.TRANSACTION_ID, transID);
	    event.setRequestID(REQUEST.REQ_ID.GET_PASSWORD_RESET);
	    executeEvent(event);
	}

	@Override
	protected int InnerFragmentName() {
		return R.layout.login_low_risk_password_fragment;
	}

	protected void displayNormalPasswordLayout() {
		mLoginTextView.setText(mLoginUsername);

		mPasswordFormField.setText("");
		mPasswordFormField.requestFocus();
		mLoginLayout = LoginLayout.PASSWORD;

		slideDrownFromTop(mPasswordFormField);
		FadeIn(mLoginTextView);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		mPasswordFormField = (TIAAFormField) v.findViewById(R.id.login_password_tiaa_form_field);
		mPasswordFormField.setTypefaceOnText(MainActivity.appFont_regular);
		
		mLoginButton = (Button) v.findViewById(R.id.login_button);
		mLoginButton.setTypeface(MainActivity.appFont_Bold);

		mLoginTextView = (TextView) v.findViewById(R.id.login_username_text_view);
		mLoginTextView.setTypeface(MainActivity.appFont_regular);

		Bundle bundle = getArguments();
		
		// getArguments must not be null here, or the fragment fails while creating its view.
		mLoginUsername = bundle.getString("username");
        
        mNextResource = bundle.getString("next_url");
        if(mNextResource!=null){
            // A leading slash makes the first split element empty, so "/logins/abc/password" gives
            // "", "logins", "abc", "password", and index 2 is "abc". A path with fewer segments
            // throws ArrayIndexOutOfBoundsException, which is logged and leaves mTransID null.
            try {
                // The transaction id is the third path segment of the next resource
                mTransID = mNextResource.split("/")[2];
            }catch (IllegalArgumentException e){
                Logger.e(getClass().getSimpleName(),e.getMessage());
            }catch (ArrayIndexOutOfBoundsException e){
                Logger.e(getClass().getSimpleName(),e.getMessage());
            }
        }
		// mUserId is the value sent as USERNAME by both request builders.
		mUserId = mLoginUsername;

		displayNormalPasswordLayout();

		// Runs after displayNormalPasswordLayout, which writes the plain username into the same
		// text view.
		maskUsernameTextView(bundle, mLoginTextView);
		
		addListenerToPasswordLoginButton();
        addListenerToHideKeyboard((FrameLayout) v.findViewById(R.id.mainUsernameFramLayout), mPasswordFormField.getEditText());
		forgotUtilsLayout.setVisibility(View.VISIBLE);

        forgotPassword.setVisibility(View.VISIBLE);
        forgotPassword.setTypeface(MainActivity.appFont_Bold);
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mTransID at click time, so it uses whatever onCreateView parsed.
                startResetTask(mTransID);
            }
        });
		return v;

	}

	/**
	* Debug logging hook; currently does nothing.
	*/
    public void logger(String string) {

    }

    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS currentState, String errorMessage, Object result, REQUEST.REQ_ID requestID) {
	    // Loading is stopped first, for every request ID and every outcome.
	    stopLoading();
        if (currentState == HttpsConnectionManager.STATUS.DID_SUCCEED) {
            if(requestID == REQUEST.REQ_ID.POST_LOGIN_AUTHENTICATE) {
                AuthResponseJSONContract authResponseJSONContract = (AuthResponseJSONContract) result;
                String authresponseCode = authResponseJSONContract.getResponseCode();

                // Codes are checked in order and the first match wins; a code matching none of
                // them goes to the unexpected-error screen.
                if (!RESPONSECODES.isAuthComplete(authresponseCode)) {
					if (authresponseCode.contentEquals("INVALID_PASSWORD_CHALLENGE_PASSWORD")) {
					    // A wrong password clears the saved username, shows the error, and returns
					    // to the username screen.
					    resetUsernamePreference();
                        ((MainActivity)getActivity()).showErrorMessageDialog("Invalid UserID and/or Password. " +
                                "Please enter the correct information and try again.");
                        startUsernameFragment(true);
					} else if (authresponseCode.contentEquals("CHALLENGE_QUESTION")) {
						/*On receiving this status response Calling POST_LOGIN_CHALLENGE_REQUEST
						to proceed further*/
						String nxtResouce = authResponseJSONContract.getNextResource();
						mNextResource = nxtResouce;
						// The reply returns to this callback as POST_LOGIN_CHALLENGE_REQUEST,
						// handled further down.
						startChallengeReqTask(this, nxtResouce);
					}
					else if (authresponseCode.contentEquals("RETRIEVE_IDENTITY_QUESTIONS")) {
					    setUsernamePreference();
						String nextResource = authResponseJSONContract.getNextResource();
						mNextResource = nextResource;
						String custNumber = authResponseJSONContract.getCustomerNumber();
						String transId = authResponseJSONContract.getTransactionId();
						startKBAFragment(nextResource,custNumber,transId);
					} else if ("FORCED_CHANGE_TEMP_PASSWORD".equalsIgnoreCase(authresponseCode)) {
                        startTempResetFragment(authResponseJSONContract.getNextResource(), mLoginUsername);
                    } else if (RESPONSECODES.isAccoutLocked(authresponseCode)) {
                        resetUsernamePreference();
                        // Uses the transaction ID parsed from the original next URL, not one from
                        // this response.
                        startFullAccountLock(mTransID);

                    }  else if (RESPONSECODES.isBlocked(authresponseCode)) {
					    resetUsernamePreference();
					    startAccountLockedFragment();
                    } else if (RESPONSECODES.isHighRisk(authresponseCode)) {
					    // Unlike the locked and blocked cases, the saved username is kept here.
					    startAccountLockedFragment();
                    }
					else {
						startUnexpectedError();
					}
				} else {
                    // Full success: cookies, saved username and PIN are stored before the product
                    // fetch, whose GET_PDUCTS reply stores the products and opens the products
                    // screen.
                    setCookiesFromLogin(mUserId, authResponseJSONContract.getCookies(), getActivity());
                    setUsernamePreference();
				    TiaaCrefDataHandler.getInstance().setPin(authResponseJSONContract.getCustomerNumber());
					// handle success by calling getP Ducts
					executePDuctsTask(this);
				}
			} else if (requestID == REQUEST.REQ_ID.GET_PDUCTS) {
					TiaaCrefDataHandler.getInstance().setProducts((Products)result);
					startPductsFragment();
				}
            else if (requestID == REQUEST.REQ_ID.POST_LOGIN_CHALLENGE_REQUEST) {
				ChallengeRequestJSONContract challengeRequestJSONContract = (ChallengeRequestJSONContract) result;
				String responseCode = challengeRequestJSONContract.getResponseCode();
				if (responseCode != null && responseCode.contentEquals("AUTHENTICATE_CHALLENGE_QUESTION")) {
					String nextResource = challengeRequestJSONContract.getNextResource();
					mNextResource = nextResource;

					ArrayList<Credential> credList = challengeRequestJSONContract.getCredentialList();
					// An empty credential list cannot feed the question screen, so it is treated
					// as an unexpected error.
					if (credList.size() > 0) {
						startMediumRiskFragment(nextResource, credList);
					} else {
					    logger("2");
						startUnexpectedError();
					}
				} else if (responseCode != null && responseCode.contentEquals("CHALLENGE_SSN_QUESTION")) {
					// An SSN challenge is only expected during a password reset; in a normal login
					// it is an error.
					if (!isPasswordResetFlow) {
                        logger("3");
                        startUnexpectedError();

                    } else {
					    ArrayList<Credential> credList = challengeRequestJSONContract.getCredentialList();
                        if (credList.size() > 0) {
                            String nextResource = challengeRequestJSONContract.getNextResource();
                            // Wraps the new resource link and credentials in a fresh PasswordReset
                            // and passes it along with the earlier reset reply.
                            PasswordReset passwordReset = new PasswordReset();
                            passwordReset.setResourceLink(nextResource);
                            passwordReset.setCredentialList(credList);
                            startSocialWithQuestionFragment(passwordReset,passwordResponse,mLoginUsername);
                        }
                    }
				} else {
					startUnexpectedError();
				}
            } else if (requestID == REQUEST.REQ_ID.GET_PASSWORD_RESET) {
                passwordResponse = (PasswordReset)result;
                logger(passwordResponse != null ? passwordResponse.getResponseCode() : null);

                if (passwordResponse != null) {
                   // A CHALLENGE_SSN reply shows a dialog instead of continuing in the app; its
                   // external action opens a second dialog in mode 3, whose dismiss listener does
                   // nothing.
                   if ("CHALLENGE_SSN".equalsIgnoreCase(passwordResponse.getResponseCode())) {

                        OpenInDesktopDialog dialog = new OpenInDesktopDialog();
                        dialog.setExternalClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WebRegDialogFragment webRegDialogFragment = new WebRegDialogFragment()
                                        .setTitleText(getResources().getString(R.string.calling_out))
                                        .setMode(3).setPositiveButtonText(getString(R.string.call_me_again_btn))
                                        .setOnDismissListener(new WebRegDialogFragment.OnDismissListener() {
                                            @Override
                                            public void onActionDialogDismiss(WebRegDialogFragment webRegDialogFragment, boolean isPositive) {

                                            }
                                        })
                                        .hideButtonTextView(true);
                                webRegDialogFragment.show(getActivity().getSupportFragmentManager(), "calling_outside_us");
                            }
                        }).show(getActivity().getSupportFragmentManager(), "reset_password_flow");

                    } else if ("CHALLENGE_QUESTION".equalsIgnoreCase(passwordResponse.getResponseCode())) {
                        startChallengeReqTask(this, passwordResponse.getResourceLink());
                        // This flag is what lets a later CHALLENGE_SSN_QUESTION reply go to the
                        // SSN question screen instead of the error screen.
                        isPasswordResetFlow = true;
                    } else {
                        ((MainActivity)getActivity()).showErrorMessageDialog("Unexpected error has occurred. Please try again.");
                        startUsernameFragment(false);
                    }

                } else {
                    startUnexpectedError();
                }

            }
        } else {
            // A server "500Error" opens a dedicated products error screen only for the product
            // fetch; other requests get the generic error.
            if ((errorMessage != null)&&(errorMessage.equalsIgnoreCase("500Error"))) {
                if(requestID == REQUEST.REQ_ID.GET_PDUCTS) {
                    startPductsErrorFragment();
                } else {
                    startUnexpectedError();
                }
            } else {
                // Unknown host or a connection timeout is shown as no network; any other failure
                // state is an unexpected error.
                if ( (currentState == HttpsConnectionManager.STATUS.ERROR_UNKNOWN_HOST)
                       ||	(currentState == HttpsConnectionManager.STATUS.ERROR_CONN_TIMEOUT)
                       ||	(currentState == HttpsConnectionManager.STATUS.ERROR_UNKNOWN_HOST)
                       ) {
                    startNetworkUnavailable();
                } else {
                    logger("7");
                    startUnexpectedError();
                }
            }

        }

    }
}
