/*
 * Runs a knowledge-based identity check during login: it requests a set of multiple-choice
 * questions, shows an intro text and then one question per page, records the chosen option for
 * each page, and posts the answers for verification. Each request goes out as an event through
 * executeEvent with this fragment as listener, and every result returns to onReceiveEventCallback,
 * which dispatches on the request id and the response code. From there it stores data, chains the
 * next request or opens a follow-up screen. A completed verification chains a PIN request and then
 * a products request before the products screen opens. The page number, the per-page selections
 * and the skip flag are shared fields that the continue button, radio listeners and back key all
 * read and change.
 */
package com.mobile.tiaa.cref.fragments.Login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.REQUEST.REQ_ID;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.business.TiaaCrefEvent;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager.STATUS;
import com.mobile.tiaa.cref.model.KBAAuthContract;
import com.mobile.tiaa.cref.model.KBARequestContract;
import com.mobile.tiaa.cref.model.PinContract;
import com.mobile.tiaa.cref.model.Products;
import com.mobile.tiaa.cref.model.QuestionSet;
import com.mobile.tiaa.cref.networkconnections.RESPONSECODES;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class KBAFragment extends LoginBaseFragment implements EventCallbackListener {

	Button mContinueButton;
	TextView mIntroView;
	LayoutInflater mInflator;
	LinearLayout mQuestionsLayout;
	/**
	 * Filled by the questions response, or by setQuestionList for a retry; page n shows element
	 * n-1, and answers are written into these objects before submission.
	 */
	ArrayList<QuestionSet> mQuestionList;
	final int introPage = 0;
	/**
	 * Zero means the intro text; from 1 up it is the question page, used as a 1-based index into
	 * mQuestionList and mCheckedRadioButtons.
	 */
	int mCurrentPage = 0;
	final int questionPage1 = 1;
	final int questionPage3 = 3;
	final int questionPage4 = 4;

	/**
	 * True while a checked option is the skip option; it adds a fourth question page and drops the
	 * last option from each page painted.
	 */
	boolean mQuestionSkipped = false;
	/**
	 * Set through setIsRetry before the view is created; when true the fragment opens straight on
	 * page 1 with the list given to setQuestionList instead of fetching.
	 */
	boolean isRetry = false;

	/**
	 * Sent as NEXT_URL; it starts from the arguments and is replaced by the questions response and
	 * by a retry response.
	 */
	String mNextResource;
	String mTransactionID;
	String mCustomerNumber;

	String mSkipQuestionTag = "Skip Question";
	/**
	 * Slot page-1 holds the button checked on that page, or null; the button's tag carries the
	 * option text that becomes the answer.
	 */
	RadioButton[] mCheckedRadioButtons = new RadioButton[4];

	private void addListenerToContinueBtn() {
		mContinueButton.setOnClickListener(new OnClickListener() {
			@Override

			public void onClick(View v) {
				// Without a skip the flow is intro, pages 1 to 3, then submit; with a skip it goes
				// on to page 4 and submits there, so page 4 is the furthest reached.
				if (mCurrentPage == 4) {
					SubmitRequest();
				} else if (mCurrentPage == 3) {
					if (!mQuestionSkipped){
						SubmitRequest();
					}else {
						mCurrentPage++;
						gotoPage(mCurrentPage);
					}
				} else {
					mCurrentPage++;
					gotoPage(mCurrentPage);
				}
				// sitecatalyst
				SiteCatalyst.getInstance().getDataForClick(mContinueButton, null, true);
			}
		});
	}

	private boolean checkIfQuestionIsSkipped(CompoundButton view) {
		// The tag is the option's own text, set in paintQuestionsForPage, so a skip option is one
		// whose text equals mSkipQuestionTag ignoring case.
		String questionValue = (String) view.getTag();
		return questionValue.equalsIgnoreCase(((String) mSkipQuestionTag));
	}

	// Set the value of the NextResource and call the
	// PasswordReset Fragment.
	private void navigateToPasswordResetFragment(KBAAuthContract pContract) {
		// The last path segment of the next resource is passed as the ID; for example a resource
		// of a/b/123 gives 123.
		String[] answer = pContract.getNextResource().split("/");
		String spID = answer[answer.length - 1];
		startResetFragment(TiaaCrefDataHandler.getInstance().getUserName(), spID, pContract.getNextResource(), true);
	}

	private void startKBAAuthTask() {
		((MainActivity) getActivity()).showLoading();
		KBAAuthContract contract = new KBAAuthContract();
		TiaaCrefEvent lEvent = new TiaaCrefEvent(contract);
		lEvent.setContext(getActivity());
		lEvent.setListener(KBAFragment.this);
		lEvent.addRequestParam(REQUEST.REQ_PARAM.NEXT_URL, mNextResource);
		lEvent.addRequestParam(REQUEST.REQ_PARAM.QUESTION_LIST, mQuestionList);
		lEvent.setRequestID(REQ_ID.POST_KBA_AUTH);
		executeEvent(lEvent);
	}

	@Override
	protected int InnerFragmentName() {
		return 0;
	}

	protected void SubmitRequest() {
		// Answers are matched by position: the i-th question takes the tag of the button saved for
		// page i+1, or an empty answer when none was checked.
		int i = 0;
		for (QuestionSet question : mQuestionList) {
			RadioButton lCheckedButton = mCheckedRadioButtons[i++];
			if (lCheckedButton != null) {
				String Answer = (String) lCheckedButton.getTag();
				question.setAnswer(Answer);
			} else {
				question.setAnswer("");
			}

		}
		// Without a skip only three pages were shown, so the last question, never asked, is
		// dropped before sending; this changes the shared list itself.
		if (!mQuestionSkipped) {
			mQuestionList.remove(mQuestionList.size() - 1);
		}

		startKBAAuthTask();
	}

	protected void fetchPinAndNavigateToMain() {
		((MainActivity) getActivity()).showLoading();
		PinContract lPinContract = new PinContract();
		TiaaCrefEvent lEvent = new TiaaCrefEvent(lPinContract);
		lEvent.setContext(getActivity());
		lEvent.setListener(KBAFragment.this);
		lEvent.setRequestID(REQ_ID.GET_PIN);
		executeEvent(lEvent);
	}

	protected void fetchQuestions() {
		((MainActivity) getActivity()).showLoading();
		KBARequestContract contract = new KBARequestContract();
		TiaaCrefEvent lEvent = new TiaaCrefEvent(contract);
		lEvent.setContext(getActivity());
		lEvent.setListener(this);
		lEvent.addRequestParam(REQUEST.REQ_PARAM.NEXT_URL, mNextResource);
		lEvent.addRequestParam(REQUEST.REQ_PARAM.CUSTOMER_NUMBER, mCustomerNumber);
		lEvent.addRequestParam(REQUEST.REQ_PARAM.TRANSACTION_ID, mTransactionID);
		lEvent.setRequestID(REQ_ID.POST_KBA_REQUEST);
		executeEvent(lEvent);
	}

	protected void gotoPage(int page) {
		// Any page from 1 up paints a question; anything lower resets to the intro, which is how
		// stepping back from page 1 returns there.
		if (page >= 1) {
			mIntroView.setVisibility(View.GONE);
			mQuestionsLayout.setVisibility(View.VISIBLE);
			paintQuestionsForPage(page);
		} else {
			mCurrentPage = introPage;
			mIntroView.setVisibility(View.VISIBLE);
			mQuestionsLayout.setVisibility(View.GONE);
			mContinueButton.setVisibility(View.VISIBLE);
		}
	}

	protected void gotoPreviousPage() {
		// Leaving a page clears its selection, and clears the skip flag if that selection was the
		// skip option, so going back undoes the extra page a skip adds.
		RadioButton lCheckedButton = mCheckedRadioButtons[mCurrentPage - 1];
		if (lCheckedButton != null) {
			String lValue = (String) lCheckedButton.getTag();
			if (lValue.equalsIgnoreCase(((String) mSkipQuestionTag))) {
				mQuestionSkipped = false;
			}
			mCheckedRadioButtons[mCurrentPage - 1] = null;
		}
		mCurrentPage--;
		gotoPage(mCurrentPage);
	}

	/**
	 * errorType tells UnverifiedUserFragment which case applies: 0 for retry, 1 for complete
	 * failure, 2 for unable to present.
	 */
	protected void navigateToCompleteFailureFragment() {
		Bundle lBundle = new Bundle();
		lBundle.putInt("errorType", 1);
		startErrorFragment(lBundle);
	}

	protected void navigateToRetryFragment() {
		Bundle lBundle = new Bundle();
		lBundle.putInt("errorType", 0);
		// Carries the resource from the retry response along with the original customer number and
		// transaction ID.
		lBundle.putString("NextResource", mNextResource);
		lBundle.putString("CustomerNumber", mCustomerNumber);
		lBundle.putString("TransactionId", mTransactionID);
		startErrorFragment(lBundle);
	}

	protected void navigateToUnableToPresentFragment() {
		Bundle lBundle = new Bundle();
		lBundle.putInt("errorType", 2);
		startErrorFragment(lBundle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments must be present; they supply the customer number, transaction ID and first
		// resource that fetchQuestions sends.
		Bundle bundle = getArguments();
		mCustomerNumber = bundle.getString("CustomerNumber");
		mTransactionID = bundle.getString("TransactionId");
		mNextResource = bundle.getString("NextResource");
		mInflator = inflater;
		View lView = inflater.inflate(R.layout.fragment_kba, container, false);
		mIntroView = (TextView) lView.findViewById(R.id.intro_text_view);
		mQuestionsLayout = (LinearLayout) lView.findViewById(R.id.questions_layout);
		mIntroView.setTypeface(MainActivity.appFont_regular);
		mContinueButton = (Button) lView.findViewById(R.id.continuebtn);
		mContinueButton.setTypeface(MainActivity.appFont_Bold);

		// A retry already holds its questions, so it moves from page 0 to 1 and paints; otherwise
		// the intro shows while the questions load.
		if (isRetry == true) {
			mCurrentPage++;
			gotoPage(mCurrentPage);
		} else {
			fetchQuestions();
			mIntroView.setVisibility(View.VISIBLE);
		}
		addListenerToContinueBtn();
		// Setting back button
		setBackButtonAction(lView);
		return lView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onReceiveEventCallback(STATUS status, String message, Object callBackData, REQ_ID requestId) {
		((MainActivity) getActivity()).hideLoading();
		if (status == STATUS.DID_SUCCEED) {
			if (requestId == REQ_ID.POST_KBA_REQUEST) {
				KBARequestContract KBAMessageContract = (KBARequestContract) callBackData;
				// Only this code stores the questions; the user reads the intro meanwhile, and the
				// continue button then pages into them.
				if (KBAMessageContract.getResponseCode().equalsIgnoreCase("VERIFY_IDENTITY_QUESTIONS")) {
					mQuestionList = KBAMessageContract.getQuestionsList();
					mNextResource = KBAMessageContract.getNextResource();
				} else {
					navigateToUnableToPresentFragment();
				}
			} else if (requestId == REQ_ID.POST_KBA_AUTH) {
				KBAAuthContract KBAAuthMessageContract = (KBAAuthContract) callBackData;
				String responseCode = KBAAuthMessageContract.getResponseCode();
				if (responseCode.equalsIgnoreCase("IDENTITY_VERIFICATION_COMPLETED")) {
					// Keeps the cookie store from the verification response in the shared data
					// handler before the PIN request goes out.
					TiaaCrefDataHandler.getInstance().setCookieStore(KBAAuthMessageContract.getCookieStore());
					// Call on async task to get the pin number
					// Once fetched, navigate to the next fragments.
					fetchPinAndNavigateToMain();
				} else if (responseCode.equalsIgnoreCase("INCORRECT_IDENTITY_ANSWERS_RETRY")) {
					mNextResource = KBAAuthMessageContract.getNextResource();
					navigateToRetryFragment();
				}
				else if("SUCCESSFULLY_AUTHENTICATED_FORCED_UPDATE_PASSWORD".equalsIgnoreCase(responseCode)){
					// Calling the reset password Fragment on successfully authenticated.
					navigateToPasswordResetFragment(KBAAuthMessageContract);
				}
				else if (RESPONSECODES.VERIFY_UNAVAILABLE_CODES.contains(responseCode)) {
					navigateToCompleteFailureFragment();
				} else if (RESPONSECODES.UNABLE_TO_VERIFY_CODES.contains(responseCode)) {
					navigateToUnableToPresentFragment();
				}
			}
			else if(requestId == REQ_ID.GET_PIN) {
				PinContract pinContract = (PinContract) callBackData;
				if (pinContract.getResponseCode().equals("SUCCESS")) {
					// This fragment is passed as the listener, and the products result is handled
					// by the GET_PDUCTS branch below.
					executePDuctsTask(KBAFragment.this);
				} else {
					startUnexpectedError();
				}
			}
			else if(REQ_ID.GET_PDUCTS == requestId){
				Products lProducts = (Products) callBackData;
				TiaaCrefDataHandler.getInstance().setProducts(lProducts);
				startPductsFragment();
			}
		} else if (status == STATUS.ERROR_UNKNOWN_HOST || status == STATUS.ERROR_CONN_TIMEOUT) {
			startNetworkUnavailable();
		} else if( status == STATUS.ERROR_INTERNAL_ERROR && REQ_ID.GET_PDUCTS == requestId) {
			startPductsErrorFragment();
		}
		else {
			startUnexpectedError();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		ActionBarUtil.setNavigationalActionBar(this.getActivity(), "Verify Identity");
	}

	protected void paintQuestionsForPage(int page) {
		QuestionSet question = mQuestionList.get(page - 1);
		TextView questionView = (TextView) mQuestionsLayout.findViewById(R.id.question_text_view);
		questionView.setTypeface(MainActivity.appFont_regular);
		questionView.setText(question.getQuestion());
		LinearLayout optionsLayout = (LinearLayout) mQuestionsLayout.findViewById(R.id.options_layout);
		// Cells are rebuilt on each visit, so a saved selection has to be matched again below.
		optionsLayout.removeAllViews();
		int i = 0;
		for (String option : question.getOptions()) {
			i++;
			// While a skip is active the last option is left out: with four options, i reaches 4
			// on the last one and the loop stops, drawing three.
			if (i >= question.getOptions().size() && mQuestionSkipped) {
				break;
			}
			View lCell = mInflator.inflate(R.layout.kba_option_cell, null);
			lCell.setContentDescription(getResources().getString(R.string.accessibilty_securityq));
			TextView optionButton = (TextView) lCell.findViewById(R.id.option_text_view);
			optionButton.setText(option);
			optionButton.setTypeface(MainActivity.appFont_regular);
			RadioButton radioButton = (RadioButton) lCell.findViewById(R.id.radio_button);
			radioButton.setTag(option);
			// A saved choice is restored by matching its text, and the slot is pointed at the new
			// button because the old one left with its cell; it is checked before the listener is
			// attached, so no listener fires.
			if (mCheckedRadioButtons[page - 1] != null) {
				if (((String) mCheckedRadioButtons[page - 1].getTag()).equalsIgnoreCase(option)) {
					radioButton.setChecked(true);
					mCheckedRadioButtons[page - 1] = radioButton;
				}
			}
			setOnClickListenerForRadio(radioButton);
			optionsLayout.addView(lCell);
		}
		// Continue appears only once this page has a checked option.
		if (mCheckedRadioButtons[page - 1] != null) {
			mContinueButton.setVisibility(View.VISIBLE);
		} else {
			mContinueButton.setVisibility(View.GONE);
		}
	}

	protected void setBackButtonAction(View lView) {
		lView.setFocusableInTouchMode(true);
		lView.requestFocus();
		lView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					// While a request is in progress the key is not consumed.
					if (((MainActivity) getActivity()).isInProgress()) {
						return false;
					}
					// Back on the intro leaves for the username screen; on a question page it
					// steps back one page.
					if (mCurrentPage == introPage) {
						startUsernameFragment(false);
					} else {
						gotoPreviousPage();
					}

					return true;
				} else {
					return false;
				}
			}
		});
	}

	public void setIsRetry(boolean isRetry) {
		this.isRetry = isRetry;
	}

	protected void setOnClickListenerForRadio(RadioButton radioButton) {
		radioButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton view, boolean isChecked) {
				// Unchecking the earlier button fires its own listener, which nulls the slot,
				// hides continue and clears the skip flag if it was the skip option; the next
				// lines then store the new button and show continue, so this order matters.
				if (isChecked) {
					RadioButton lCheckedButton = mCheckedRadioButtons[mCurrentPage - 1];
					if (lCheckedButton != null) {
						lCheckedButton.setChecked(false);
					}
					mCheckedRadioButtons[mCurrentPage - 1] = (RadioButton) view;
					mContinueButton.setVisibility(View.VISIBLE);
				} else {
					mCheckedRadioButtons[mCurrentPage - 1] = null;
					mContinueButton.setVisibility(View.GONE);
				}
				// sitecatalyst
				Map<String, String> data = new HashMap<String, String>();

				data.put("tiaacref.prop.linktracking", isChecked + "_" + getResources().getString(R.string.sitecatalyst_radioBtn));

				SiteCatalyst.getInstance().getDataForClick(null, data, false);
				// Only the skip option changes the flag, and the flag follows its checked state.
				if (checkIfQuestionIsSkipped(view)) {
					mQuestionSkipped = isChecked;
				}
			}
		});
	}

	public void setQuestionList(ArrayList<QuestionSet> pQuestionSet) {
		mQuestionList = pQuestionSet;
	}

	protected void startErrorFragment(Bundle lBundle) {
		// Replaces the container content and adds the change to the back stack, so back from the
		// error screen returns to this fragment.
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		Fragment lfragment = new UnverifiedUserFragment();
		lfragment.setArguments(lBundle);
		fragmentManager.beginTransaction().replace(R.id.container, lfragment).addToBackStack(null).commit();
	}
}
