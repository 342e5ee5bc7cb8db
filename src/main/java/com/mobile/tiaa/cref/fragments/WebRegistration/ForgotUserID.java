/*
 * Runs the forgot-user-ID screen: it reads an email address, checks it locally, and on a valid
 * address sends a forgot-ID request and shows a spinner. On an invalid address it marks the field
 * red and shows an inline error instead of sending anything. The reply comes back through
 * onReceiveEventCallback. There the spinner is stopped and the server's status and response code
 * choose between a success dialog showing the masked address, an error dialog, or generic error
 * handling. Analytics records are sent for the click, for validation errors and for each server
 * outcome.
 */
package com.mobile.tiaa.cref.fragments.WebRegistration;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.TabPagerAdapter;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefEvent;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.ForgotID;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.TIAAFormField;
import com.mobile.tiaa.cref.views.TIAAPagerSlidingTabStrip;

import java.util.HashMap;

/**
 * Screen fragment that is also the listener for its own network request, so the reply reaches
 * onReceiveEventCallback on this same instance.
 */
public class ForgotUserID extends ForgotBaseFragment implements EventCallbackListener {

	/**
	 * Action-bar title, applied again on every onResume; it is static and not final, so a change
	 * to it affects every instance.
	 */
	public static String TITLE = "Forgot your User ID?";
    protected TIAAPagerSlidingTabStrip mPagerSlidingTabStrip;

    protected TabPagerAdapter mTabPagerAdapter;
	protected TextView mTvheader;
    protected ViewPager mViewPager;

	/**
	 * emailError is the inline validation message under the field; mForgotUserID is the view
	 * handed to the click-tracking call.
	 */
	protected TextView emailError, mForgotUserID;
	protected Button mContinue;
	private TIAAFormField mEmailId;
    /**
     * Raw text of the last submitted address. The reply callback reads it to build the masked
     * success message, so it must still hold the sent address when the reply arrives.
     */
    private String mEmailIdString;


	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// All view lookups below depend on the ids in this layout; a missing id would give a null
		// view and crash on the setter that follows.
		View rootView = inflater.inflate(R.layout.forgot_userid, container, false);

        mTvheader = (TextView)rootView.findViewById(R.id.tv_email_text);
		mTvheader.setTypeface(MainActivity.appFont_demibold);

		mContinue = (Button)rootView.findViewById(R.id.continue_button);
		mContinue.setTypeface(MainActivity.appFont_Bold);

        mEmailId = (TIAAFormField)rootView.findViewById(R.id.enter_emailid);
        // Caps input at 100 characters, so no longer address can be typed or validated.
        mEmailId.getEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(100)});
		emailError=(TextView)rootView.findViewById(R.id.email_error);
		mContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each tap re-reads the field and validates it again; there is no guard against
				// tapping again while a request is in flight.
				getEmailId();
			}
		});

		return rootView;
	}

	/**
	 * Validation and submit in one step: a valid address sends the request and tracks the click,
	 * and any other text only updates the error UI and analytics.
	 */
	private void getEmailId(){
        mEmailIdString = mEmailId.getText().toString();
		if(Utils.isValidEmail(mEmailIdString)){
            emailError.setVisibility(View.GONE);
            // Sets the field tint back to blue, clearing the red tint left by an earlier failed
            // attempt.
            mEmailId.getEditText().getBackground().setColorFilter(getResources().getColor(R.color.blue_light), PorterDuff.Mode.SRC_ATOP);
            // The keyboard is hidden before the request starts so it does not cover the loading
            // view.
            hideKeyboard(mContinue);
            startUserIdTask(mEmailIdString);
            HashMap<String , Object> data = new HashMap<>();
            data.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_forgotuserid));
            SiteCatalyst.getInstance().getDataForClickV2(mForgotUserID, data, false, true);
		}else{
            // Picks the message: empty or null text gives "Email is required", and text such as
            // "abc" that fails the format check gets a sample address as a format hint.
            if(NullChecker.isNullOrEmpty(mEmailIdString)) {
                mEmailId.getEditText().getBackground().setColorFilter(getResources().getColor(R.color.text_color_red), PorterDuff.Mode.SRC_ATOP);
                emailError.setVisibility(View.VISIBLE);
                emailError.setText("Email is required");
            } else {
                mEmailId.getEditText().getBackground().setColorFilter(getResources().getColor(R.color.text_color_red), PorterDuff.Mode.SRC_ATOP);
                emailError.setVisibility(View.VISIBLE);
                emailError.setText("example@mail.com");
            }
            // Both invalid cases also send the same validation-error analytics record.
            addData();

		}
	}



	@Override
	public void onResume() {
		super.onResume();
		ActionBarUtil.setNavigationalActionBar(getActivity(), TITLE);

	}

	/**
	 * Builds and sends one analytics action for a failed local check, with the field, message,
	 * page and site-section keys the tracker expects.
	 */
	private void addData(){
		HashMap<String, Object> data= new HashMap<>();
		data.put("tiaacref.prop.validationerrorfield",getResources().getString(R.string.email_not_valid));
		data.put("tiaacref.prop.validationerrormessage",getResources().getString(R.string.error_apologies));
		data.put("tiaacref.prop.linktracking",getResources().getString(R.string.sitecatalyst_forgotuserid));
		data.put("tiaacref.pagename",getResources().getString(R.string.sitecatalyst_emailnoatch));
		data.put("tiaacref.evar.pagename",getResources().getString(R.string.sitecatalyst_emailnoatch));
		data.put("tiaacref.channel", "Android");
		data.put("tiaacref.evar.sitesection", "Android");
		data.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.sitecatalyst_ss_webregistration));
		data.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.sitecatalyst_ss_webregistration));
		data.put("tiaacref.heirarchy2", getResources().getString(R.string.sitecatalyst_emailnotmatch_hier));
		SiteCatalyst.getInstance().trackActionData(data);
	}

	/**
	 * Shows the host activity's spinner, then builds a forgot-ID event carrying the email and the
	 * GET_FORGOTID id; the host activity must be a MainActivity or the cast throws.
	 */
	private void startUserIdTask(String email) {

		((MainActivity) getActivity()).showLoading();
		TiaaCrefEvent forgotUserId = new TiaaCrefEvent(new ForgotID());
		forgotUserId.setContext(getActivity());
		forgotUserId.setListener(this);
		forgotUserId.addRequestParam(REQUEST.REQ_PARAM.EMAIL, email);
		// The request id is echoed back in the callback and is how the reply is matched to this
		// request.
		forgotUserId.setRequestID(REQUEST.REQ_ID.GET_FORGOTID);
		executeEvent(forgotUserId);
	}

	@Override
	public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String message, Object object, REQUEST.REQ_ID requestID) {

		// Runs first so the spinner is dismissed on every outcome, including ones that show
		// nothing.
		stopLoading();

		if (status == HttpsConnectionManager.STATUS.DID_SUCCEED && requestID == REQUEST.REQ_ID.GET_FORGOTID) {

			ForgotID userId = (ForgotID) object;
			HashMap<String, Object> data;
			// Success needs both the SUCCESS state and an "EMAIL_SENT" code, compared ignoring
			// case; any other success code produces no dialog.
			if (userId.getStatusstate() == ForgotID.STATUS_STATE.SUCCESS && userId.getResponseCode().equalsIgnoreCase("EMAIL_SENT")) {

			    // Fills the "#email#" placeholder with the masked form of the address that was
			    // sent, not with what is now in the field.
			    String displayMessage = getResources().getString(R.string.email_success).replace("#email#", maskEmail(mEmailIdString));

                data= new HashMap<>();
					data.put("tiaacref.pagename", getResources().getString(R.string.sitecatalyst_emailsent));
					data.put("tiaacref.evar.pagename", getResources().getString(R.string.sitecatalyst_emailsent));
					data.put("tiaacref.channel", "Android");
					data.put("tiaacref.evar.sitesection", "Android");
					data.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.sitecatalyst_ss_webregistration));
					data.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.sitecatalyst_ss_webregistration));
					data.put("tiaacref.heirarchy2", getResources().getString(R.string.sitecatalyst_emailsent_hier));
					SiteCatalyst.getInstance().trackActionData(data);

                showSuccessMessageDialog(getResources().getString(R.string.success), displayMessage);

			} else if (userId.getStatusstate() == ForgotID.STATUS_STATE.FAILURE) {
				if (userId.getResponseCode() != null && userId.getResponseCode().equalsIgnoreCase("EMAIL_NOT_FOUND")) {

					data= new HashMap<>();
					data.put("tiaacref.pagename", getResources().getString(R.string.sitecatalyst_emailnotmatch));
					data.put("tiaacref.evar.pagename", getResources().getString(R.string.sitecatalyst_emailnotmatch));
					data.put("tiaacref.channel", "Android");
					data.put("tiaacref.evar.sitesection", "Android");
					data.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.sitecatalyst_ss_webregistration));
					data.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.sitecatalyst_ss_webregistration));
					data.put("tiaacref.heirarchy2", getResources().getString(R.string.sitecatalyst_emailnotmatch_hier));
					SiteCatalyst.getInstance().trackActionData(data);

					showErrorMessageDialog(getResources().getString(R.string.error_apologies), getResources().getString(R.string.email_not_valid2));
				}
			}
		} else {
			// A failed transport status, or a reply to a different request id, goes to shared
			// error handling, which returns true when the flow should go back to the username
			// screen.
			if (Utils.handleGenericErrorResponse((MainActivity) getActivity(), status)) {
				startUsernameFragment(Boolean.FALSE);
			}
		}
	}

}
