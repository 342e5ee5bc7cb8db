/*
 * Runs the security-question step of a login: it shows one challenge question from the credential
 * list held by TiaaCrefDataHandler, sends the typed answer and the remember-device choice as a
 * POST_LOGIN_CHALLENGE_AUTH event, and routes the reply. The next URL comes from the arguments in
 * onCreate and the user ID in onCreateView. A wrong answer starts a new challenge request, whose
 * credentials replace the stored list and advance to the next question through credentialIndex. A
 * successful login stores cookies and PIN, then fetches products before opening the products
 * screen, and any reply not handled by an early return ends on the unexpected-error screen.
 */
package com.mobile.tiaa.cref.fragments.Login;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.business.TiaaCrefEvent;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.AuthResponseJSONContract;
import com.mobile.tiaa.cref.model.ChallengeRequestJSONContract;
import com.mobile.tiaa.cref.model.Credential;
import com.mobile.tiaa.cref.model.Products;
import com.mobile.tiaa.cref.networkconnections.RESPONSECODES;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.TIAAFormField;

import java.util.ArrayList;

/**
 * <p>
 * This is a fragment representation of medium risk user login in for the screen.
 * </p>
 */
public class MediumRiskLoginFragment extends LoginBaseFragment implements EventCallbackListener {

	/**
	 * Index of the next credential to show; onCreateView takes entry 0 and leaves it at 1, and the
	 * count carries over when the list is replaced.
	 */
	private int credentialIndex = 0;
	/**
	 * Updated by the remember switch, then both saved to preferences and sent with the answer.
	 */
	protected boolean mRememberToggle = false;
	protected static final String PREF_DEVICE = "rememberDevice";
	public static final String PREFS_DEVICE_PREF = "rememberMeDevicePref";

	public static final String ARG_USER_ID = "user-id";
	public static final String ARG_NEXT_URL = "next_url";

	private ArrayList<Credential> mCredentials;
	private Credential mCredential;

	private TextView mQuestionFormField;
	private TIAAFormField mAnswerField;

	private Button mLoginButton;
	private String mNextResource;
	private boolean changeQuestionOptionEnable = true;

	private void addListenerToLoginButton() {
		mLoginButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				loginButtonClicked(v);
			}
		});
	}

	/**
	 * Keeps the third path segment, so "/logins/abc/next" becomes "/logins/abc/challenge"; a null
	 * or empty input gives "/logins//challenge", and a path with fewer than three segments throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String getChallengePath(String nxtResoucrce) {
		StringBuilder sb = new StringBuilder();
		if (NullChecker.isNullOrEmpty(nxtResoucrce)) {
			sb.append("/logins//challenge");
		} else {
			String[] temp = nxtResoucrce.split("/");
			String middle =  temp[2];
			String crapper = "/logins/"+middle+"/challenge";
			sb.append(crapper);
		}
		return sb.toString();
	}

	/**
	 * Wraps to the start when the index passes the end: with two credentials and index 2 it
	 * returns entry 0 and leaves the index at 1.
	 */
	private Credential getNewCredential() {
		if (mCredentials.size() <= credentialIndex) {
			credentialIndex = 0;
		}

		return mCredentials.get(credentialIndex++);
	}

	private void loginButtonClicked(View v) {
		SiteCatalyst.getInstance().getDataForClick(mLoginButton, null, true);
		String answer = "";
		// An empty answer sends nothing; the field shakes and an accessibility message is
		// announced.
		if (NullChecker.isNullOrEmpty(mAnswerField.getText().toString())) {
			ErrorShake(mAnswerField);
			Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_answer1), mAnswerField);
		} else {
			if (mAnswerField.getText().toString().length() > 0) {
				answer = mAnswerField.getText().toString();
				mCredential.setAnswer(answer);
			}

			// The blur and the preference write happen before the request, so the preference is
			// saved even if the request later fails.
			mBlurredImage.setVisibility(View.VISIBLE);
			setDevicePreference();
			((MainActivity) getActivity()).showLoading();
			startChallengeAuthTask();
		}
	}

	private void setDevicePreference() {
		// The choice is stored as the strings "true" or "false", and commit writes it
		// synchronously.
		if (mRememberToggle)
			getActivity().getSharedPreferences(PREFS_DEVICE_PREF, Context.MODE_PRIVATE).edit().putString(PREF_DEVICE, "true").commit();
		else
			getActivity().getSharedPreferences(PREFS_DEVICE_PREF, Context.MODE_PRIVATE).edit().putString(PREF_DEVICE, "false").commit();

	}

	private void startChallengeAuthTask() {
		startLoading();

		TiaaCrefEvent event = new TiaaCrefEvent(new AuthResponseJSONContract());
		event.setContext(getActivity());
		event.setListener(this);
		event.addRequestParam(REQUEST.REQ_PARAM.USERNAME, mUserId);
		event.addRequestParam(REQUEST.REQ_PARAM.NEXT_URL, mNextResource);
		event.addRequestParam(REQUEST.REQ_PARAM.REMEMBER_USER, mRememberToggle);
		// mCredential already carries the answer set in loginButtonClicked.
		event.addRequestParam(REQUEST.REQ_PARAM.CREDENTIAL, mCredential);

		event.setRequestID(REQUEST.REQ_ID.POST_LOGIN_CHALLENGE_AUTH);
		executeEvent(event);
	}

	@Override
	protected int InnerFragmentName() {
		return R.layout.login_medium_risk_fragment;
	}

	protected void displayMediumRiskPasswordLayout() {

		String question = mCredential.getChallengeQuestion();
		mQuestionFormField.setText(question);
		mQuestionFormField.setContentDescription(question);

		mAnswerField.setText(""); // default to nothing
		mAnswerField.requestFocus();
		FadeIn(mAnswerField);
		FadeIn(mQuestionFormField);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// getArguments must not be null here; the user ID is read from the same bundle later in
		// onCreateView.
		mNextResource = bundle.getString(ARG_NEXT_URL);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// If the base class gives no view, none of the fields below are bound.
		if (v == null)
			return null;

		mQuestionFormField = (TextView) v.findViewById(R.id.medium_risk_secure_question_text);
		mQuestionFormField.setTypeface(MainActivity.appFont_regular);

		mLoginButton = (Button) v.findViewById(R.id.login_button);
		mLoginButton.setTypeface(MainActivity.appFont_Bold);

		mAnswerField = (TIAAFormField) v.findViewById(R.id.medium_risk_secure_answer_text);
		mAnswerField.setTypefaceOnText(MainActivity.appFont_regular);
		SwitchCompat mRememberSwitchView = (SwitchCompat) v.findViewById(R.id.medium_risk_remember_me_switch);
		mRememberSwitchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mRememberToggle = isChecked;
			}
		});
		FadeIn(mRememberSwitchView);
		Bundle bundle = getArguments();
		mLoginUsername = bundle.getString(ARG_USER_ID);
		mUserId = mLoginUsername;

		addListenerToLoginButton();
		adjustMargins(v);
		addListenerToHideKeyboard((FrameLayout) v.findViewById(R.id.mainUsernameFramLayout), mAnswerField.getEditText());
		// The list is filled before this screen opens; it must hold at least one entry, or reading
		// entry 0 throws.
		mCredentials = TiaaCrefDataHandler.getInstance().getCredentials();

		mCredential = mCredentials.get(credentialIndex++);
		displayMediumRiskPasswordLayout();

		return v;

	}

	@Override
	public void onReceiveEventCallback(HttpsConnectionManager.STATUS currentState, String errorMessage, Object result, REQUEST.REQ_ID requestID) {
		stopLoading();

		if (currentState == HttpsConnectionManager.STATUS.DID_SUCCEED) {
			if (requestID == REQUEST.REQ_ID.POST_LOGIN_CHALLENGE_AUTH) {
				AuthResponseJSONContract authResponseJSONObj = (AuthResponseJSONContract) result;
				String strRes = authResponseJSONObj.getResponseCode();
				// Each handled code returns early; any code not listed falls through to the
				// unexpected-error call at the end.
				if (RESPONSECODES.isAuthComplete(strRes)) {
					//login access completed succesfully
					setUsernamePreference();
                    setCookiesFromLogin(mUserId, authResponseJSONObj.getCookies(), getActivity());
                    TiaaCrefDataHandler.getInstance().setPin(authResponseJSONObj.getCustomerNumber());
                    executePDuctsTask(this);
                    return;
                } else if (strRes.contentEquals("RETRIEVE_IDENTITY_QUESTIONS")){
					setUsernamePreference();
					String nextResource = authResponseJSONObj.getNextResource();
					mNextResource = nextResource;
				    String custNumber = authResponseJSONObj.getCustomerNumber();
                    String transId = authResponseJSONObj.getTransactionId();
                    startKBAFragment(nextResource,custNumber,transId);
                    return;
				} else if (strRes.contentEquals("INVALID_ANSWER_CHALLENGE_QUESTION")) {
					// A wrong answer asks for a new challenge on the derived path and clears the
					// field; the reply arrives as POST_LOGIN_CHALLENGE_REQUEST.
					startChallengeReqTask(this, getChallengePath(authResponseJSONObj.getNextResource()));
					mAnswerField.setText("");
					return;
				} else if ("FORCED_CHANGE_TEMP_PASSWORD".equalsIgnoreCase(strRes)) {
				    startTempResetFragment(authResponseJSONObj.getNextResource(), mLoginUsername);
                    return;
                } else if (RESPONSECODES.isAccoutLocked(strRes)) {
					    resetUsernamePreference();
					    // Uses the transaction ID from this response.
					    startFullAccountLock(authResponseJSONObj.getTransactionId());
                            return;
                } else if (RESPONSECODES.isBlocked(strRes)) {
					    resetUsernamePreference();
				        startAccountLockedFragment();
				        return;
                }
			} else if (requestID == REQUEST.REQ_ID.GET_PDUCTS) {
				// A missing or wrongly typed result falls through to the unexpected-error screen.
				if (result != null && result instanceof Products) {
					TiaaCrefDataHandler.getInstance().setProducts((Products) result);
					startPductsFragment();
					return;
				}
			} else if (requestID == REQUEST.REQ_ID.POST_LOGIN_CHALLENGE_REQUEST) {
				ChallengeRequestJSONContract challengeRequestJSONContract = (ChallengeRequestJSONContract) result;
				String responseCode = challengeRequestJSONContract.getResponseCode();
				if (responseCode != null && responseCode.contentEquals("AUTHENTICATE_CHALLENGE_QUESTION")) {
					String nextResource = challengeRequestJSONContract.getNextResource();
					mNextResource = nextResource;

					ArrayList<Credential> credList = challengeRequestJSONContract.getCredentialList();
					if (credList.size() > 0) {
						// The new list replaces the shared copy and the local one, and
						// getNewCredential continues from the current index.
						TiaaCrefDataHandler.getInstance().setCredentials(credList);
						mCredentials = credList;
						mCredential = getNewCredential();
						displayMediumRiskPasswordLayout();
						return;
					} else {
						startUnexpectedError();
						return;
					}
				}
				startUnexpectedError();
				return;
			}
		} else {
			// Handle API failures
			if (requestID == REQUEST.REQ_ID.GET_PDUCTS) {
				startPductsErrorFragment();
				return;
			} else if ((currentState == HttpsConnectionManager.STATUS.ERROR_UNKNOWN_HOST)
					|| (currentState == HttpsConnectionManager.STATUS.ERROR_CONN_TIMEOUT)
					|| (currentState == HttpsConnectionManager.STATUS.ERROR_UNKNOWN_HOST)) {
				startNetworkUnavailable();
				return;
			}
		}
		// Reached by every success reply not handled above and by every failure other than a
		// product fetch failure or no network.
		startUnexpectedError();
	}
}
