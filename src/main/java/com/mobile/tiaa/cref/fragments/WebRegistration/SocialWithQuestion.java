/*
 * Confirms a user's identity in a forgotten-credentials flow. It collects a nine-character social
 * number and an answer to a challenge question, or lets the user pick a second option that hands
 * both contracts to the social input screen. setContractAndUserID must run before the view is
 * built, since onCreateView reads the challenge list to show the question at mQuestionNumber.
 * Continue validates the input, pairs the social number with the answer to the current question,
 * and posts both. onReceiveEventCallback then opens the reset screen, rotates to another question,
 * or leaves the flow, depending on the response code.
 */
package com.mobile.tiaa.cref.fragments.WebRegistration;

import android.graphics.PorterDuff.Mode;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.TabPagerAdapter;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefEvent;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.Credential;
import com.mobile.tiaa.cref.model.PasswordReset;
import com.mobile.tiaa.cref.networkconnections.RESPONSECODES;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.TIAAPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the listener for its own request: startAnswerTask registers this instance, so the
 * POST_ANSWER_QUESTION result comes back through onReceiveEventCallback.
 */
public class SocialWithQuestion extends ForgotBaseFragment implements EventCallbackListener
{

	protected EditText mEditTextSocial;
	protected EditText mEnter_answer;

	protected Button mContinue;

	protected TabPagerAdapter mTabPagerAdapter;
	/**
	 * 1 selects the social-plus-answer path and 2 selects the hand-off to the social input screen;
	 * onCreateView overwrites the -1 default with 1.
	 */
	protected int flow = -1;
	protected TIAAPagerSlidingTabStrip mPagerSlidingTabStrip;
	/**
	 * Supplies the displayed challenge questions and the resource link posted as NEXT_URL; error
	 * responses replace that link.
	 */
	private PasswordReset					mChallengeQuestionsContract;
	/**
	 * Only its credential list is read, to find the SSN-typed entry that triggers the answer
	 * request.
	 */
	private PasswordReset					mPasswordResetContract;
	private String							mUserID;
	private TextView	                    mTextViewQuestion;
	private Credential						mCredential;
	/**
	 * Index into the challenge question list; wrong answers advance it, and updateQuestion resets
	 * it to 0 once it passes the end.
	 */
	private int	                            mQuestionNumber	= 0;
	private TextView	                    mOptionone1;
	private TextView	                    mOptionone2;
	private RadioButton	                    mRadioButton;
	private RadioButton	                    mRadioButton1;


	@Override
	public String getPageTitle()
	{
		// identifying what screen we're on forgot/send token/reset
		return getResources().getString(R.string.confirm_identity_text);
	}

	@Override
	public boolean onBackPressed()
	{
		// Back always leaves this screen for the username screen, and returning true reports the
		// press as handled.
		startUsernameFragment(false);
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.social_input_with_question, container, false);
		/*UI WIDGETS TO BIND THE OBJECTS TO SPECIFIED LAYOUT*/
		mContinue = (Button) view.findViewById(R.id.continue_button);
		mContinue.setTypeface(MainActivity.appFont_Bold);
		
		TextView tv_one = (TextView) view.findViewById(R.id.tv_one);
		tv_one.setTypeface(MainActivity.appFont_Bold);
		
	
		TextView tv_enter_security_question = (TextView) view.findViewById(R.id.tv_enter_security_question);
		tv_enter_security_question.setTypeface(MainActivity.appFont_Bold);

		mTextViewQuestion = (TextView) view.findViewById(R.id.tv_security_question);
		mTextViewQuestion.setTypeface(MainActivity.appFont_regular);

		mEditTextSocial = (EditText) view.findViewById(R.id.tiaa_edit_text);
		mEditTextSocial.setTypeface(MainActivity.appFont_regular);
		mEditTextSocial.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), Mode.SRC_ATOP);

		mEnter_answer = (EditText) view.findViewById(R.id.enter_answer);
		mEnter_answer.setTypeface(MainActivity.appFont_regular);
		mEnter_answer.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), Mode.SRC_ATOP);

        mOptionone1 = (TextView) view.findViewById(R.id.optionone_text);
        mOptionone2 = (TextView) view.findViewById(R.id.optionone_text1);

		mContinue = (Button) view.findViewById(R.id.continue_button);
		mContinue.setTypeface(MainActivity.appFont_regular);

        mOptionone1.setText(Html.fromHtml(getString(R.string.option1_password)));
        mOptionone1.setTypeface(MainActivity.appFont_regular);
        mOptionone2.setTypeface(MainActivity.appFont_regular);
        mOptionone2.setText(Html.fromHtml(getString(R.string.option2_password)));

        mRadioButton = (RadioButton) view.findViewById(R.id.radioButton);
        mRadioButton1 = (RadioButton) view.findViewById(R.id.radioButton1);
        // The first option starts checked, so flow starts at 1 to match it.
        mRadioButton.setChecked(true);
        flow = 1;

        // The two radio buttons are kept exclusive by hand: checking one unchecks the other.
        // Unchecking never changes flow, so flow always follows the last button checked.
        mRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mRadioButton1.setChecked(false);
                    flow = 1;
                }
            }
        });

        mRadioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mRadioButton.setChecked(false);
                    flow = 2;
                }
            }
        });

        final ImageView ssnMask	= (ImageView) view.findViewById(R.id.ssn_mask);

        // toggles the answer field between visible and masked text
        ssnMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole input type is compared with the visible variation alone, which matches
                // only after this listener set it; any other value counts as masked, so the tap
                // reveals the text.
                if(mEnter_answer.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD){
                    mEnter_answer.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ssnMask.setImageResource(R.drawable.closed_eye);
                } else {
                    mEnter_answer.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ssnMask.setImageResource(R.drawable.open_eye);
                }

                // Puts the caret back at the end of the answer after the input type changes.
                mEnter_answer.setSelection(mEnter_answer.getText().length());
            }
        });

		mContinue.setOnClickListener(new OnClickListener()
		{

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View view)
			{
				continueOnClickListener();
			}
		});
		
		// The question is shown only if the contract was set before the view was created and the
		// list is longer than the current index; otherwise the question view keeps its layout
		// text.
		if(null!= mChallengeQuestionsContract){
			 ArrayList<Credential> mCredentialListHere=null;
			    mCredentialListHere = (ArrayList<Credential>) mChallengeQuestionsContract.getCredentialList();
			    
			    if(mCredentialListHere!=null && mCredentialListHere.size()>mQuestionNumber){
				 mCredential = mCredentialListHere.get(mQuestionNumber);
			    mTextViewQuestion.setText(mCredential.getChallengeQuestion()
					    );
			    }
		}
		return view;
	}

    private void continueOnClickListener(){
        // The && short-circuits: if the social number fails, the answer is not checked, so only
        // one field shakes per tap.
        if (flow == 1) {
            Toaster("1");
            String social = mEditTextSocial.getText().toString();
            Toaster("raw social" + social);
            String answer = mEnter_answer.getText().toString();
            /*ORDER IS IMPORTANT */
            if (checkSocial(social) && checkAnswer(answer)) {
                Toaster("2");
                ArrayList<Credential> mCredentialList = mPasswordResetContract.getCredentialList();
                // Every credential is passed in turn, and each SSN-typed entry with a non-empty
                // question sends its own request.
                for(Credential credential : mCredentialList ){
                    checkCredentialObj(credential,social,answer);
                }
            }
        } else if (flow == 2) {
            // The second option skips validation and forwards both contracts unchanged.
            startSocialInputScreen(mChallengeQuestionsContract, mPasswordResetContract);
        }

        /*SITE CATALYST*/
        HashMap<String, Object> tag = getBaseTag();
        tag.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_webregcontinue));
        SiteCatalyst.getInstance().trackLink(tag);
    }

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		// A NullPointerException from the superclass is only logged, so page-view tracking below
		// still runs.
		try
		{
			super.setUserVisibleHint(isVisibleToUser);
		}
		catch(NullPointerException npe)
		{
			Logger.e(this.getClass().getSimpleName(), "isVisible Null Pointer Exception", npe);
		}

		// track the page view once the page becomes visible
		if(isVisibleToUser)
		{
			SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, getBaseTag());
		}

	}

	@Override
	public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String message, Object response, REQUEST.REQ_ID requestId)
	{

		// Stops the loading indicator first, so it is dismissed on every outcome, including
		// failures.
		stopLoading();
		if(status == HttpsConnectionManager.STATUS.DID_SUCCEED)
		{
			if(requestId == REQUEST.REQ_ID.POST_ANSWER_QUESTION)
			{
				// Assumes that a successful POST_ANSWER_QUESTION response is a PasswordReset.
				PasswordReset passwordReset = (PasswordReset) response;
				String responseCode = passwordReset.getResponseCode();

				if(passwordReset.getStatusstate().equals(PasswordReset.STATUS_STATE.SUCCESS))
				{
					// This is the only success code acted on; any other success code leaves the
					// user on this screen.
					if(responseCode.equalsIgnoreCase("SUCCESSFULLY_AUTHENTICATED_FORCED_UPDATE_PASSWORD"))
					{
						String newResourceLink = passwordReset.getResourceLink();
						// The third split element is taken as the internal ID: for "/x/42/y" the
						// split gives "", "x", "42", "y", so the ID is "42".
						String[] stringSplits = newResourceLink.split("/");
						String userInternalID = stringSplits[2];
						startResetFragment(mUserID, userInternalID, newResourceLink, true);
					}

				}
				else
				{
					if(responseCode.contentEquals("INVALID_SSN")
							&& responseCode.contentEquals("INVALID_ANSWER_CHALLENGE_QUESTION"))
					{
						resetAnswer();
						resetSSN();
						mQuestionNumber++;
						updateQuestion();
						mChallengeQuestionsContract.setResourceLink(passwordReset.getResourceLink());
						((MainActivity) getActivity()).showErrorMessageDialog(
								"The SSN number and answer you provided does not match our records. Please enter your SSN number and answer",
								R.string.error_apologies);
					}
					else if(responseCode.contentEquals("INVALID_SSN"))
					{
						// Stores the server's new link, because startAnswerTask posts the next
						// attempt to mChallengeQuestionsContract's resource link.
						mChallengeQuestionsContract.setResourceLink(passwordReset.getResourceLink());
						resetSSN();
						((MainActivity) getActivity()).showErrorMessageDialog(
								"The SSN number you provided does not match our records. Please enter your SSN number", R.string.error_apologies);
					}
					else if(responseCode.contentEquals("INVALID_ANSWER_CHALLENGE_QUESTION"))
					{
						mChallengeQuestionsContract.setResourceLink(passwordReset.getResourceLink());
						resetAnswer();
						// A wrong answer moves the user to the next question, wrapping to the
						// first after the last.
						mQuestionNumber++;
						updateQuestion();
						((MainActivity) getActivity()).showErrorMessageDialog("The answer you provided does not match our records. "
								+ "Please enter correct answer", R.string.error_apologies);
					}
					else if(RESPONSECODES.isHighRisk(responseCode))
					{
						// High-risk and locked accounts both end on the account-restricted screen.
						startAccountRestricted();
					}

					else if(RESPONSECODES.isAccoutLocked(responseCode))
					{
						startAccountRestricted();
					}
					else if(RESPONSECODES.isBlocked(responseCode))
					{
						((MainActivity) getActivity()).showErrorMessageDialog("Unexpected error has occurred. Please try again.");
						// A blocked code is handled exactly like the unknown-code fallback: an
						// error dialog, then a return to the username screen.
						startUsernameFragment(false);
					}
					else
					{
						((MainActivity) getActivity()).showErrorMessageDialog("Unexpected error has occurred. Please try again.");
						startUsernameFragment(false);
					}
				}

			}
		}
		else
		{
			// Error handling Start
			if(Utils.handleGenericErrorResponse((MainActivity) getActivity(), status))
			{
				startUsernameFragment(false);
				return;
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The title is reapplied on each resume, so it survives returning from other screens.
		ActionBarUtil.setNavigationalActionBar(getActivity(), "Confirm your identity");
	}

	public void resetAnswer()
	{
		mEnter_answer.setText("");
	}

	public void resetSSN()
	{
		mEditTextSocial.setText("");
	}

	/**
	 * Setter method for the challenge questions contract, the password reset
	 * contract and the user ID
	 * 
	 * @param password_reset
	 * @param passwordResetContract
	 * @param username
	 */
	public void setContractAndUserID(PasswordReset password_reset, PasswordReset passwordResetContract, String username)
	{
		// Must be called before onCreateView and before Continue, because both read these fields.
		mChallengeQuestionsContract = password_reset;
		this.mPasswordResetContract = passwordResetContract;
		mUserID = username;
	}

	@Override
	protected void ErrorShake(View mOTPValidation)
	{
		// Plays the shake animation on whichever field failed validation.
		Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
		mOTPValidation.startAnimation(shake);
	}

	public boolean checkSocial(String Social)
	{
		// Only the length is checked: "123456789" passes, "123-45-6789" (11 characters) fails, and
		// any nine characters, digits or not, pass.
		if(Social == null || Social.length() != 9)
		{
			ErrorShake(mEditTextSocial);
			return false;
		}
		else
		{
			return true;
		}
	}

	public boolean checkAnswer(String Answer)
	{
		// Only an empty answer fails; an answer of spaces passes.
		if(Answer == null || Answer.length() <= 0)
		{
			ErrorShake(mEnter_answer);
			return false;
		}
		else
		{
			return true;
		}
	}
	
	private void checkCredentialObj(Credential credential,String tempSocial,String tempAnswer){
		// Entries with a null or empty question, or a type other than SSN, are skipped without any
		// request.
		if(credential.getChallengeQuestion() != null && credential.getChallengeQuestion().length() > 0)
		{
			Toaster(credential.toString());
			if(credential.getType().equalsIgnoreCase("SSN"))
			{
				Toaster("5");
				// Builds a two-item list: a fresh SSN credential carrying the typed social number,
				// then the currently shown challenge credential carrying the typed answer.
				ArrayList<Credential> mCredentialList = new ArrayList<Credential>();
				Credential mCredentialSSN = new Credential();
				mCredentialSSN
						.setChallengeQuestion(credential.getChallengeQuestion());
				mCredentialSSN.setAnswer(tempSocial);
				mCredentialSSN.setType(credential.getType());
				mCredentialList.add(mCredentialSSN);

				// The answer is set on the shared mCredential object itself, which is the same
				// object held in the challenge list, not on a copy.
				Credential mCredentialChallenge = mCredential;
				mCredentialChallenge.setAnswer(tempAnswer);
				mCredentialList.add(mCredentialChallenge);

				startAnswerTask(mCredentialList);
			}
		}
	}

	private void startAnswerTask(ArrayList<Credential> mCredentialList)
	{
		((MainActivity) getActivity()).showLoading();
		TiaaCrefEvent tiaaCrefEvent = new TiaaCrefEvent(new PasswordReset());
		tiaaCrefEvent.setContext(getActivity());
		tiaaCrefEvent.setListener(this);

		tiaaCrefEvent.addRequestParam(REQUEST.REQ_PARAM.USERNAME, mUserID);
		// Posts to the challenge contract's current resource link, which the error branches update
		// after each failed attempt.
		tiaaCrefEvent.addRequestParam(REQUEST.REQ_PARAM.NEXT_URL, mChallengeQuestionsContract.getResourceLink());
		tiaaCrefEvent.addRequestParam(REQUEST.REQ_PARAM.CREDENTIAL_LIST, mCredentialList);
		tiaaCrefEvent.setRequestID(REQUEST.REQ_ID.POST_ANSWER_QUESTION);
		executeEvent(tiaaCrefEvent);
	}

	public HashMap<String, Object> getBaseTag()
    {
        // A new map is built on each call, so callers such as continueOnClickListener can add keys
        // without affecting page-view tracking.
        HashMap<String, Object> tag = new HashMap<String, Object>();
        tag.put("tiaacref.pagename", getResources().getString(R.string.sitecatalyst_ssn_dob));
        tag.put("tiaacref.evar.pagename", getResources().getString(R.string.sitecatalyst_ssn_dob));

        tag.put("tiaacref.channel", "Android");
        tag.put("tiaacref.evar.sitesection", "Android");
        tag.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.sitecatalyst_ss_webregistration));
		tag.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.sitecatalyst_ss_webregistration));
        tag.put("tiaacref.heirarchy2", getResources().getString(R.string.sitecatalyst_ssn_dob_hier));
        return tag;
    }
	
	/**
	 * Shows the question at mQuestionNumber, or wraps to index 0 when the index is past the end:
	 * with three questions, a wrong answer at index 2 makes it 3, which resets to 0 and shows the
	 * first question again.
	 */
	public void updateQuestion() {
		 Log.e("updateQuestion", "number" + mQuestionNumber);
		if(null!= mChallengeQuestionsContract){
			 Log.e("updateQuestion", "1");
			 ArrayList<Credential> mCredentialListHere=null;
			    mCredentialListHere =(ArrayList<Credential>) mChallengeQuestionsContract
					    .getCredentialList();
			   
			    if(mCredentialListHere!=null && mCredentialListHere.size()>mQuestionNumber){
				    Log.e("updateQuestion", "2");
	            mCredential = mCredentialListHere.get(mQuestionNumber);
	          mTextViewQuestion.setText(mCredential.getChallengeQuestion());
	    }else{
	    	// wrap around to the first question
	    	Log.e("updateQuestion", "/reset number");
	    	mQuestionNumber=0;
	    	 mCredential = mCredentialListHere.get(mQuestionNumber);
	          mTextViewQuestion.setText(mCredential.getChallengeQuestion());
	    }
		
	}
	}

	public void Toaster(String message)
	{
	}
}
