/*
 * Lets a user choose how to receive an identity check (the email on file, a phone call, or a text)
 * and then starts that request. setData has to run before the view is created. It masks the email
 * and phone numbers from a contact-details result and fills mItemList, which onCreateView then
 * binds to a list of single-choice radio rows. Selecting a row stores its index in checkedPos. The
 * Continue button reads that row and sends an email, text or call request, all with the same
 * request id. onReceiveEventCallback then routes to code entry, the security-call screen or one of
 * several account-lock and error screens based on the response code.
 */
package com.mobile.tiaa.cref.fragments.WebRegistration;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.TabPagerAdapter;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefEvent;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.CallMeNow;
import com.mobile.tiaa.cref.model.GetContactDetailsContract;
import com.mobile.tiaa.cref.model.PhoneContact;
import com.mobile.tiaa.cref.networkconnections.RESPONSECODES;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.TIAAPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment that owns the option list and is the listener for the contact requests it sends.
 */
public class IdentificationOptions extends ForgotBaseFragment implements EventCallbackListener {
	public enum mode {CALL,TEXT,EMAIL}
	
	/**
	 * Credential kinds from the contact-details result; the presence of "OOB_SMS" decides whether
	 * text-message rows are offered.
	 */
	private ArrayList<String> mCredentialList;
	private OptionsAdapter mAdapter;
	/**
	 * Rows shown in the list, built by setData; the adapter reads it directly, and its indexes are
	 * what checkedPos refers to.
	 */
	private ArrayList<OptionItem> mItemList;
	/**
	 * Phone contact of the last call request, passed on to the security-call screen when the call
	 * reply arrives.
	 */
	private PhoneContact mCurrentPhoneContactForCallMeNow;
    /**
     * Masked address or number of the chosen row, passed to the code-entry screen.
     */
    private String mEmailOrPhone;
    protected TIAAPagerSlidingTabStrip mPagerSlidingTabStrip;
    protected TabPagerAdapter mTabPagerAdapter;

    protected Button mContactMeNow;
	protected TextView mEmailTextView;
    /**
     * Delivery route handed to the code-entry screen: 1 after an email request, 2 after a text
     * request; a call request leaves it unchanged.
     */
    private int flow = 0;
	private ListView mOptionList;

	private GetContactDetailsContract data;

	/**
	 * Index of the selected row in mItemList; -1 means nothing is selected, and Continue then does
	 * nothing.
	 */
	private int checkedPos =-1;
	
	/**
	 * The list is bound only if setData already built mItemList; otherwise the list stays empty
	 * with no adapter.
	 */
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView =  inflater.inflate(R.layout.identification_options, container, false);
		mContactMeNow = (Button)rootView.findViewById(R.id.contact_me_now);
  		mContactMeNow.setTypeface(MainActivity.appFont_Bold);

        TextView tvMethodText = (TextView) rootView.findViewById(R.id.tv_email_text);
		tvMethodText.setTypeface(MainActivity.appFont_Bold);
        mEmailTextView = (TextView) rootView.findViewById(R.id.tv_email_text2);
  		mEmailTextView.setTypeface(MainActivity.appFont_regular);
  		// The three-attempts text is a string resource holding HTML markup, which is turned into
  		// styled text here.
  		mEmailTextView.setText(Html.fromHtml(getString(R.string.three_attempts)));
		
		mContactMeNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The request is sent first, then the continue click is tracked, even when no
				// option is selected.
				getData();
                addBaseTag();
			}
		});
		
		mOptionList = (ListView)rootView.findViewById(R.id.option_list);
		if(mItemList != null){
			nonEmptyList();
		}
		
		return rootView;
	}

    /**
     * Sends the continue click as a link-tracking event on top of the shared page tags.
     */
    private void addBaseTag() {
        HashMap<String, Object> data = getBaseTag();
        data.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_webregcontinue));
        SiteCatalyst.getInstance().trackLink(data);
    }


    /**
     * Returns a new map on each call, so callers can add keys without affecting other tracking
     * calls.
     */
    public HashMap<String, Object> getBaseTag() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("tiaacref.pagename", getResources().getString(R.string.sitecatalyst_confirmidentity));
        data.put("tiaacref.evar.pagename", getResources().getString(R.string.sitecatalyst_confirmidentity));
        data.put("tiaacref.channel", "Android");
        data.put("tiaacref.evar.sitesection", "Android");
        data.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.sitecatalyst_ss_webregistration));
        data.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.sitecatalyst_ss_webregistration));
        //add non base tag hier2
        data.put("tiaacref.heirarchy2", getResources().getString(R.string.sitecatalyst_confirmidentity_hier));

        return data;
    }

    /**
     * Builds the option rows from a contact-details result. The email must contain "@" or
     * substring throws before any row is added.
     */
    public void setData(GetContactDetailsContract resource){
        data = resource;

        mItemList = new ArrayList<IdentificationOptions.OptionItem>();
        mCredentialList = data.getCredentials();

        //Mask the part of the email before the @
        String email = data.getEmail();
        String username = email.substring(0, email.indexOf("@"));
        String befAt = "";
        if (username != null && username.length() > 2) {
            befAt = username.substring(0, 1);
            for (int i = 1; i < username.length(); i++) { befAt += "*"; }
        }
        String afterAtEmail = befAt + email.substring(email.indexOf("@"),email.length());

        //Add the email item
        mItemList.add(new OptionItem(afterAtEmail, "Email Address", null, data.getEmail()));

        ArrayList<PhoneContact> temp = data.getContacts();

        if(temp != null && temp.size() >0){

            for(int i =0; i < temp.size(); ++i){
                PhoneContact adapt = temp.get(i);
                String hiddenNumber;

                // Numbers that are null or shorter than four characters give no row.
                if(adapt.getPhoneNumber() != null) {
                    if (adapt.getPhoneNumber().length() > 3) {
                        // Keeps only the last four digits: "5551234567" becomes "XXX-XXX-4567".
                        String sub = adapt.getPhoneNumber().substring(adapt.getPhoneNumber().length() - 4, adapt.getPhoneNumber().length());
                        hiddenNumber="XXX-XXX-"+sub;
                        // Phone rows are added only when a credential list exists; with a null
                        // list no phone options are shown.
                        if (mCredentialList != null) {
                            Log.e("cred", "1");

                            if (mCredentialList.contains("OOB_SMS")) {
                                Log.e("cred", "2oob_sms");

                                // With "OOB_SMS" available, each non-office number gives two rows,
                                // a call row labelled with its phone type and a "Text Message"
                                // row, both holding the same contact.
                                if(!adapt.getPhoneNumberType().equalsIgnoreCase("OFFICE")){
                                    Log.e("Text Option shown","OOB_SMS_mobils");

                                    mItemList.add(new OptionItem(hiddenNumber, adapt.getPhoneNumberType(), adapt, null));
                                    mItemList.add(new OptionItem(hiddenNumber, "Text Message", adapt, null));
                                }
                                else if(!adapt.getPhoneNumberType().equalsIgnoreCase("OFFICE")){
                                    Log.e("cred", "3office");
                                    mItemList.add(new OptionItem(hiddenNumber, adapt.getPhoneNumberType(), adapt, null));
                                }
                            }

                            else {
                                Log.e("cred", "4else");
                                // Without "OOB_SMS", non-office numbers get only the call row;
                                // office numbers are left out in both cases.
                                if(!adapt.getPhoneNumberType().equalsIgnoreCase("OFFICE")){
                                mItemList.add(new OptionItem(hiddenNumber, adapt.getPhoneNumberType(), adapt, null));}
                            }
                        }
                        Log.e("hiddenNumber", hiddenNumber);
                        Log.e("getPhoneNumber", adapt.getPhoneNumber());
                    }
                }
            }
        }
    }

    /**
     * A new adapter is created each time, reading mItemList as it is now.
     */
    private void nonEmptyList(){
		mAdapter = new OptionsAdapter();
		mOptionList.setAdapter(mAdapter);
	}

    /**
     * Sends a request for the selected row: the email row gets an email request, a "Text Message"
     * row a text request, and any other phone row a call request.
     */
    private void getData(){
        if(checkedPos != -1) {
            OptionItem temp = mItemList.get(checkedPos);
            if (temp.getEmail() == null){
                // A text row is recognised only by its type label, so renaming "Text Message" in
                // setData would turn text rows into call requests.
                if(temp.getPhoneContact() != null && temp.getType().equalsIgnoreCase("Text Message")){
                    flow = 2;
                mEmailOrPhone = temp.getContact();
                    sendTextTask(temp.getPhoneContact());
                }
                else{
                    // Remembered so the call reply can pass this contact to the security-call
                    // screen.
                    mCurrentPhoneContactForCallMeNow = temp.getPhoneContact();
                    startCallMeNowTask(temp.getPhoneContact());
                }
            }
            else{
                sendEmailTask(temp.getPhoneContact());
                flow = 1;
                    mEmailOrPhone = temp.getContact();
            }
        }
    }


	/**
	 * Email, text and call requests share the same event shape and request id and differ only in
	 * the parameter key, so the reply handler cannot tell them apart by id.
	 */
	private void sendEmailTask(PhoneContact email) {
		((MainActivity) getActivity()).showLoading();

		TiaaCrefEvent callMeNow = new TiaaCrefEvent(new CallMeNow());
		callMeNow.setContext(getActivity());
		callMeNow.setListener(this);
		// Each request carries the next-resource URL from the contact-details result, so data must
		// already be set.
		callMeNow.addRequestParam(REQUEST.REQ_PARAM.NEXT_URL, data.getNextResource());
		callMeNow.addRequestParam(REQUEST.REQ_PARAM.EMAIL, email);
		callMeNow.setRequestID(REQUEST.REQ_ID.CONTACT_ME_PHONE);
		executeEvent(callMeNow);
	}

    private void sendTextTask(PhoneContact text) {
        ((MainActivity) getActivity()).showLoading();

        TiaaCrefEvent callMeNow = new TiaaCrefEvent(new CallMeNow());
        callMeNow.setContext(getActivity());
        callMeNow.setListener(this);
        callMeNow.addRequestParam(REQUEST.REQ_PARAM.NEXT_URL, data.getNextResource());
        callMeNow.addRequestParam(REQUEST.REQ_PARAM.TEXT, text);
        callMeNow.setRequestID(REQUEST.REQ_ID.CONTACT_ME_PHONE);
        executeEvent(callMeNow);
    }

	
	private void startCallMeNowTask(PhoneContact phoneContact) {
		((MainActivity) getActivity()).showLoading();
		
		TiaaCrefEvent callMeNow = new TiaaCrefEvent(new CallMeNow());
		callMeNow.setContext(getActivity());
		callMeNow.setListener(this);
		callMeNow.addRequestParam(REQUEST.REQ_PARAM.NEXT_URL, data.getNextResource());
		callMeNow.addRequestParam(REQUEST.REQ_PARAM.PHONE_CONTACT, phoneContact);
		callMeNow.setRequestID(REQUEST.REQ_ID.CONTACT_ME_PHONE);
		executeEvent(callMeNow);
	}

    @Override
    public void onResume() {
        super.onResume();
        ActionBarUtil.setNavigationalActionBar(getActivity(), "Confirm your identity");
    }

    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String message, Object object, REQUEST.REQ_ID requestID) {
        // The spinner is stopped before branching, so every outcome dismisses it.
        stopLoading();

        if(status == HttpsConnectionManager.STATUS.DID_SUCCEED){
            if(requestID == REQUEST.REQ_ID.CONTACT_ME_PHONE){
                CallMeNow callObject = (CallMeNow)object;

                if (callObject.getStatus() == CallMeNow.STATUS.SUCCESS){
                    // Both one-time-code responses go to the code-entry screen with flow and
                    // mEmailOrPhone, which were set when the request was sent.
                    if(callObject.getResponseCode().equalsIgnoreCase("AUTHENTICATE_OTP_EMAIL") || callObject.getResponseCode().equalsIgnoreCase("AUTHENTICATE_OOB_SMS")){
                        startEnterIdentificationCodeFragment(callObject, flow, mEmailOrPhone);
                    }
                    else {
                        // Any other success code opens the security-call screen only if the reply
                        // has an answer, using the selected row's masked contact; otherwise
                        // nothing happens.
                        if(callObject.hasAnswer()){
                            startSecurityCallScreen(callObject, mItemList.get(checkedPos).getContact(), this, mCurrentPhoneContactForCallMeNow);
                        }

                    }
                } else{
                    // The order of checks matters: a locked code with a transaction id gets the
                    // full-lock screen first, and a locked code without one falls through to the
                    // later locked branch.
                    if(RESPONSECODES.isAccoutLocked(callObject.getResponseCode()) && callObject.getTransactionID() != null) {
                        if (callObject.getTransactionID() != null) {
                            resetUsernamePreference();
                            startFullAccountLock(callObject.getTransactionID());
                        }
                    }
                    else if(RESPONSECODES.isHighRisk(callObject.getResponseCode()))
                    {
                        // High-risk codes go to the restricted screen without clearing the saved
                        // username, unlike the blocked branch.
                        startAccountRestricted();
                        return;
                    }
                    else if(RESPONSECODES.isBlocked(callObject.getResponseCode()))
                    {
                        resetUsernamePreference();
                        startAccountLockedFragment();
                        return;
                    }
                    else if(RESPONSECODES.isAccoutLocked(callObject.getResponseCode()))
                    {
                        startAccountLockedFragment();
                        return;
                    }
                    else{
                        // Any other failure code shows the generic unexpected-error screen.
                        startUnexpectedError();
                    }
                }
            }
        } else {
            // A transport failure goes to shared error handling; a true result sends the user back
            // to the username screen.
            if (Utils.handleGenericErrorResponse((MainActivity) getActivity(), status)) {
                startUsernameFragment(Boolean.FALSE);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // An exception thrown by the base call is logged so the page-view tracking below still
        // runs.
        try{
        super.setUserVisibleHint(isVisibleToUser);
        } catch(NullPointerException e){
            Logger.e(this.getClass().getSimpleName(), "isVisible Null Pointer Exception", e);
        }

        // A page view is recorded each time the fragment becomes visible to the user.
        if (isVisibleToUser) {
            SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, getBaseTag());
        }

    }

    @Override
	public boolean onBackPressed() {
		// Back always returns to the username screen; returning true marks the press as consumed.
		startUsernameFragment(Boolean.FALSE);
    	return true;
    }
	
	/**
	 * Adapter over mItemList that renders one radio row per option.
	 */
	class OptionsAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mItemList.size();
		}

		@Override
		public Object getItem(int i) {
			return mItemList.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Every row reports the same id of 0; the list uses positions only.
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewgroup) {
			// A new row is inflated on every call and the recycled view is ignored, so each row
			// gets a fresh listener.
			View rowView = getActivity().getLayoutInflater().inflate(R.layout.radio_item_cell, viewgroup, false);
			TextView tv = (TextView) rowView.findViewById(R.id.optionone_text);
			TextView tv2 = (TextView) rowView.findViewById(R.id.optionone_text2);

			OptionItem item = (OptionItem) getItem(position);
			// Label rule: the email row shows "Email Address:", a HOME phone " | Primary:", a
			// MOBILE phone " | Alternate:", and any other type keeps the layout's default text.
			if (item.getType().equalsIgnoreCase("Email Address")){
				tv.setText(item.getType() + ":");
			}
			else if (item.getPhoneContact().getType().equals(PhoneContact.PHONE_TYPE.HOME)){
				tv.setText(item.getType() + " | Primary:");
			}
			else if (item.getPhoneContact().getType().equals(PhoneContact.PHONE_TYPE.MOBILE)){
				tv.setText(item.getType() + " | Alternate:");
			}
			tv2.setText(item.getContact());

			RadioButton radioButton = (RadioButton) rowView.findViewById(R.id.radioButton);
			// The saved checked state is applied before the listener is attached, so restoring it
			// does not count as a new selection.
			radioButton.setChecked(item.isChecked());
			radioButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton,
						boolean arg1) {
					// The row's position is captured in the closure, and resetAll then makes it
					// the only checked row.
					checkedPos = position;
					resetAll();
				}
			});

			return rowView;
		}


	}

	/**
	 * Keeps single selection: only the row at checkedPos is checked, then the list is redrawn so
	 * all radio buttons match.
	 */
	public void resetAll(){
		for(int i =0; i < mItemList.size(); ++i){
			if(i == checkedPos){
				mItemList.get(i).setChecked(true);
			}
			else{
				mItemList.get(i).setChecked(false);
			}
		}
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * One selectable row: the masked contact text, a type label, the phone contact for phone rows,
	 * and the real email for the email row only.
	 */
	class OptionItem{
		private String email;
		private String contact = "";
		private String type = "";
		private PhoneContact phoneContact;
		private boolean checked = false;
		
		public OptionItem(String contact,String type, PhoneContact phoneContact, String email){
			this.contact = contact;
			this.type = type;
			this.email = email;
			this.phoneContact = phoneContact;
		}
		
		public PhoneContact getPhoneContact(){
			return phoneContact;
		}
		
		public String getEmail(){
			return email;
		}
		
		public String getContact(){
			return contact;
		}
		
		public String getType(){
			return type;
		}
		
		public boolean isChecked(){
			return checked;
		}
		
		public void setChecked(boolean check){
			checked = check;
		}
	}

}
