/*
 * Lets the user type the one-time code that was sent by email or text during password reset.
 * setData must be called before the view is created: it sets callMeNow, the email-or-text flag and
 * the address shown, and onCreateView, onResume and the analytics tags all branch on that flag.
 * Continue checks the code's length, copies the challenge question and type from the first
 * credential in callMeNow, and posts the answer as a PasswordReset event with this fragment as its
 * listener. onReceiveEventCallback then opens password reset, shows a wrong-code dialog, opens the
 * restricted-account screen or returns to the username screen.
 */
package com.mobile.tiaa.cref.fragments.WebRegistration;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.mobile.tiaa.cref.model.PasswordReset;
import com.mobile.tiaa.cref.networkconnections.RESPONSECODES;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class EnterIdentificationCode extends ForgotBaseFragment implements EventCallbackListener {

	protected TextView mOptionText;
	private String mEmailOrText;
	private EditText mIdentificationCode;
	protected TextView mDidntrecieveMail;
	/**
	 * false means the code went by email, true means it went by text. Only setData changes it.
	 */
	private boolean ifText=false;
	/**
	 * The challenge from the previous step. Its first credential and its next resource drive the
	 * answer request, and it stays null until setData runs.
	 */
	private CallMeNow callMeNow;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.enter_identification_code, container, false);
		TextView emailText = (TextView) view.findViewById(R.id.tv_email_text);
		emailText.setTypeface(MainActivity.appFont_Bold);
		if(ifText)
			emailText.setText(getResources().getString(R.string.text_from_cref));
		TextView rubber = (TextView) view.findViewById(R.id.tv_email_text4);
		rubber.setTypeface(MainActivity.appFont_regular);
		TextView emailText3 = (TextView) view.findViewById(R.id.tv_zero);
		emailText3.setTypeface(MainActivity.appFont_regular);
		TextView inRecieve = (TextView) view.findViewById(R.id.din_recieve);
		inRecieve.setTypeface(MainActivity.appFont_regular);

		Button mContinue = (Button) view.findViewById(R.id.continue_button);
		mOptionText = (TextView) view.findViewById(R.id.tv_email_text2);
		mOptionText.setTypeface(MainActivity.appFont_regular);
		String text;
		if (ifText) {
			// The placeholder in the string is replaced by mEmailOrText. That value must not be
			// null, because String.replace throws on a null replacement.
			text = getString(R.string.text_sent_cref).replace("(phone)" , mEmailOrText);
		} else {
			text = getString(R.string.email_sent_text).replace("(emailid)" , mEmailOrText);
		}
		mOptionText.setText(Html.fromHtml(text));

		mIdentificationCode = (EditText) view.findViewById(R.id.identification_code);
		mIdentificationCode.setTypeface(MainActivity.appFont_regular);
		// Tints the field's background with the light primary colour.
		mIdentificationCode.getBackground()
				.setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);

		// This is the same view as inRecieve above, since both look up din_recieve. This reference
		// also gets the text-mode wording and the click handler.
		mDidntrecieveMail = (TextView) view.findViewById(R.id.din_recieve);

		if (ifText) {
			mDidntrecieveMail.setText(getResources().getString(R.string.did_receive_text));
		}
		mDidntrecieveMail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ifText) {
					showErrorMessageDialogForText();
				} else {
					showErrorMessageDialogForEmail();
				}
			}
		});

		mContinue.setTypeface(MainActivity.appFont_Bold);
		mContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String answer = mIdentificationCode.getText().toString();

				// Codes of 1 to 29 characters are accepted. For example, "123456" (length 6) is
				// submitted, while an empty field or one of 30 or more characters only shakes the
				// field.
				if (answer.length() > 0 && answer.length() < 30) {
					continueButtonOnClick(ifText, answer);
				}else{
					ErrorShake(mIdentificationCode);
				}

				// The continue link is tracked on every click, whether or not the code passed the
				// length check.
				HashMap data = getBaseTag();
				data.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_webregcontinue));
				SiteCatalyst.getInstance().trackLink(data);
			}
		});

		return view;
	}

	/**
	 * Both branches build the same one-element list: the question and type come from the first
	 * server credential, and the answer is the typed code. If the credential array is null or
	 * empty, no request is sent and the loading indicator is never shown.
	 */
	private void continueButtonOnClick(boolean isText, String answer){
		if(isText){
			ArrayList<Credential> credentials = new ArrayList<Credential>();
			Credential cred = new Credential();
			Credential credential = null;

			if(callMeNow.getCredentialList()!=null){
				List<Credential> credentialList = Arrays.asList(callMeNow.getCredentialList());
				if(credentialList.size() > 0 ){
					credential = credentialList.get(0);
					cred.setChallengeQuestion(credential.getChallengeQuestion());
					cred.setAnswer(answer);
					cred.setType(credential.getType());
					credentials.add(cred);

					startAnswerTask(credentials);
					credential = credentialList.get(0);
				}
			}
		}else{
			ArrayList<Credential> credentials = new ArrayList<Credential>();
			Credential cred = new Credential();
			Credential credential = null;

			if(callMeNow.getCredentialList()!=null){
				List<Credential> credentialList = Arrays.asList(callMeNow.getCredentialList());
				if(credentialList.size() > 0 ){
					credential = credentialList.get(0);
					cred.setChallengeQuestion(credential.getChallengeQuestion());
					cred.setAnswer(answer);
					cred.setType(credential.getType());
					credentials.add(cred);

					startAnswerTask(credentials);
				}
			}
		}
	}
	//This is for the answer code
	private void startAnswerTask(ArrayList<Credential> credentials) {
		((MainActivity) getActivity()).showLoading();
		// The request carries the user ID from the shared data handler, the next URL from
		// callMeNow and the credential list. setListener(this) sends the result back to
		// onReceiveEventCallback.
		TiaaCrefEvent event = new TiaaCrefEvent(new PasswordReset());
		event.setContext(getActivity());
		event.setListener(this);
		event.addRequestParam(REQUEST.REQ_PARAM.USERNAME,TiaaCrefDataHandler.getInstance().getUserId());
		event.addRequestParam(REQUEST.REQ_PARAM.NEXT_URL, callMeNow.getNextResource());
		event.addRequestParam(REQUEST.REQ_PARAM.CREDENTIAL_LIST, credentials);
		event.setRequestID(REQUEST.REQ_ID.POST_ANSWER_QUESTION);
		executeEvent(event);
	}

	/**
	 * Builds the analytics tags. The channel and section values are fixed, and the hierarchy and
	 * page-name entries switch between the text and email variants.
	 */
	public HashMap<String, Object> getBaseTag() {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("tiaacref.channel", "Android");
		data.put("tiaacref.evar.sitesection", "Android");
		data.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.sitecatalyst_ss_webregistration));
		data.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.sitecatalyst_ss_webregistration));
		if(ifText) {
			data.put("tiaacref.heirarchy2", getResources().getString(R.string.sitecatalyst_confirmtext_hier));
			data.put("tiaacref.pagename", getResources().getString(R.string.sitecatalyst_confirmtext));
			data.put("tiaacref.evar.pagename", getResources().getString(R.string.sitecatalyst_confirmtext));
		}
		else {
			data.put("tiaacref.heirarchy2", getResources().getString(R.string.sitecatalyst_confirmemail_hier));
			data.put("tiaacref.pagename", getResources().getString(R.string.sitecatalyst_confirmemail));
			data.put("tiaacref.evar.pagename", getResources().getString(R.string.sitecatalyst_confirmemail));
		}
		return data;
	}

	@Override
	public void onReceiveEventCallback(HttpsConnectionManager.STATUS reqStatus, String serviceID, Object responseObject, REQUEST.REQ_ID req_id) {
		// Loading is stopped first, so it is cleared for every outcome.
		stopLoading();
		if (reqStatus == HttpsConnectionManager.STATUS.DID_SUCCEED && req_id == REQUEST.REQ_ID.POST_ANSWER_QUESTION) {
			PasswordReset result = (PasswordReset) responseObject;

			// On a forced password update, the resource link is split on "/" and its third element
			// becomes the session ID. For example, "/reset/S1/next" splits into "", "reset", "S1",
			// "next", which gives "S1". If the link is null, an empty ID is passed on.
			if(result.getResponseCode().equalsIgnoreCase("SUCCESSFULLY_AUTHENTICATED_FORCED_UPDATE_PASSWORD")){
				String resourceLink = result.getResourceLink();
				String jsessId = "";
				try {
					if (resourceLink != null) {
						String[] resourceLinkArray = resourceLink.split("/");
						jsessId = resourceLinkArray[2];
					}
				} catch (IllegalArgumentException e) {
					Log.e("IllegalAException", "Error with the message");
				}
				startResetFragment(TiaaCrefDataHandler.getInstance().getUserId(),jsessId,result.getResourceLink(), false);
			}else if(RESPONSECODES.invalidOTP(result.getResponseCode()))
				((MainActivity) getActivity()).showErrorMessageDialog(getResources().getString(R.string.wrong_code));
			else if(RESPONSECODES.isHighRisk(result.getResponseCode())){
				startAccountRestricted();
			}else if(RESPONSECODES.isAccountRestricted(result.getResponseCode())){
				startAccountRestricted();
			}else {
				((MainActivity) getActivity()).showErrorMessageDialog("Unexpected error has occurred. Please try again.");
				startUsernameFragment(false);
			}
		} else {
			// Failed requests, and responses to other request IDs, go to the shared handler. The
			// user returns to the username screen only when that handler returns true.
			if(Utils.handleGenericErrorResponse((MainActivity) getActivity(),reqStatus)) {
				startUsernameFragment(false);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		String title = "";
		// The action bar title follows the delivery channel chosen in setData.
		if (ifText) {
			title = "Text Sent";
		} else {
			title = "Email Sent";
		}
		ActionBarUtil.setNavigationalActionBar(getActivity(), title);
	}


	/**
	 * type 1 means email, and any other value means text. phone holds the email address or phone
	 * number that is shown in the sent message text.
	 */
	public void setData(CallMeNow callMeNow, int type, String phone) {
		this.callMeNow = callMeNow;
		//1 for email, any other type for text
		ifText = type != 1;
		mEmailOrText = phone;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser){
		// Any NullPointerException from the superclass is caught and logged, so page-view tracking
		// below still runs.
		try {
			super.setUserVisibleHint(isVisibleToUser);
		}catch (NullPointerException e) {
			Logger.e(this.getClass().getSimpleName(), "isVisible Null Pointer Exception" , e);
		}
		if(isVisibleToUser){
			// A page view is tracked each time the fragment becomes visible, using the same tags
			// as the continue link.
			SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, getBaseTag());
		}
	}


	/**
	 * Builds a mode-2 dialog with its own analytics turned off. Its button goes back through the
	 * activity's back press and then dismisses the dialog.
	 */
	public void showErrorMessageDialogForEmail() {

		final WebRegDialogFragment dialog = (WebRegDialogFragment) new WebRegDialogFragment().setTitleText(getResources().getString(R.string.did_receive_email));
		dialog.setMode(2);
		dialog.setAnalyticsDisabled(true);
		dialog.setPositiveButtonText(getString(R.string.call_me_again_btn));

		dialog.setOnDismissListener(new WebRegDialogFragment.OnDismissListener() {
			@Override
			public void onActionDialogDismiss(WebRegDialogFragment f, boolean isPositiveClick) {
			}
		});
		dialog.hideButtonTextView(true);
		dialog.setButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
				dialog.dismiss();
			}
		});

		dialog.show(getActivity().getSupportFragmentManager(), "error");

	}
	/**
	 * Same as the email dialog, but in mode 1 and with the text-message title.
	 */
	public void showErrorMessageDialogForText() {

		final WebRegDialogFragment dialog = (WebRegDialogFragment) new WebRegDialogFragment().setTitleText(getResources().getString(R.string.did_receive_text));
		dialog.setMode(1);
		dialog.setAnalyticsDisabled(true);
		dialog.setPositiveButtonText(getString(R.string.call_me_again_btn));

		dialog.setOnDismissListener(new WebRegDialogFragment.OnDismissListener() {
			@Override
			public void onActionDialogDismiss(WebRegDialogFragment f, boolean isPositiveClick) {
			}
		});
		dialog.hideButtonTextView(true);
		dialog.setButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
				dialog.dismiss();
			}
		});

		dialog.show(getActivity().getSupportFragmentManager(), "error");

	}
}
