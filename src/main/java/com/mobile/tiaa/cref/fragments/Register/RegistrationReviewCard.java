/*
 * Shows the registration details the user already entered as a review card, and lets the user
 * reopen the user ID, password, email, both phones, three challenge questions and address in
 * inline edit panels. init fetches the shared RegistrationSubmitDetailsContract from
 * TiaaCrefDataHandler. The setup methods then fill read-only labels from it and wire an edit link,
 * an edit panel and Update/Cancel buttons for their section. Update runs the section's check
 * method, which tints bad fields red, and only on success writes the values into the contract and
 * closes the panel. editOpenCount tracks open panels so canSubmit refuses submission while any is
 * open, and getContract copies the e-delivery toggle into the contract before returning it.
 */
package com.mobile.tiaa.cref.fragments.Register;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.faradaj.patternededittext.PatternedEditText;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.Dialog.EDeliveryAgreementPopupDialog;
import com.mobile.tiaa.cref.fragments.Dialog.InformationDialogFragment;
import com.mobile.tiaa.cref.fragments.Dialog.IntnlInfoDialog;
import com.mobile.tiaa.cref.fragments.Popup.PopupWindowHelper;
import com.mobile.tiaa.cref.model.ChallengeQuestion;
import com.mobile.tiaa.cref.model.CountryItem;
import com.mobile.tiaa.cref.model.CountryItem.CountryType;
import com.mobile.tiaa.cref.model.QuestionGroup;
import com.mobile.tiaa.cref.model.RegistrationSubmitDetailsContract;
import com.mobile.tiaa.cref.model.RegistrationUserIdStatusContract;
import com.mobile.tiaa.cref.model.StateItem;
import com.mobile.tiaa.cref.utils.CONSTANTS;
import com.mobile.tiaa.cref.utils.MultiStateToggleButton;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.PasswordStrengthValidator;
import com.mobile.tiaa.cref.utils.ToggleButton;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Extends RegistrationCardBase, from which findViewById, getResources, getActivity, hideKeyboard
 * and baseFragment are inherited, since none of them is declared here.
 */
public class RegistrationReviewCard extends RegistrationCardBase
{
	/**
	 * Number of section edit panels currently open. Each onEditX(true) adds one and each
	 * onEditX(false) subtracts one, so it only returns to 0 when every opened panel has been
	 * closed again by Update or Cancel.
	 */
	int						editOpenCount		= 0;
	// RelativeLayout -- Address layout components
	RelativeLayout			addressLayout;
	LinearLayout editAddresslayout;
	LinearLayout mCityStateLayout;
	TextView editAddressLbl;
	TextView addressTxtLbl;
	TextView mIntnlInfoLbl;
	EditText mAddress1Tv;
	EditText mAddress2Tv;
	EditText mAddress3Tv;
	TextView mSelectedCountryTv;
	LinearLayout mAddress3Layout;
	/**
	 * Working country of the address edit panel. While editing it can differ from the contract's
	 * country, and only checkTheAddress writes it back.
	 */
	CountryItem				mSelectedCountry;
	TextView mStateLbl;
	TextView mZipLbl;
	EditText mCityTv;
	TextView mSelectedStateTv;
	/**
	 * Working state or province of the address panel. Null means none is chosen, which
	 * checkAddress rejects for non-international countries.
	 */
	StateItem				mSelectedState;
	EditText mZipTv;
	/**
	 * Starts true to match the toggle's default "Yes" option; the toggle listener updates it and
	 * getContract copies it into the contract.
	 */
	boolean					isEdelivery			= true;

	// Edit UserID Layout components
	LinearLayout editUIDLayout;
	TextView editUIDLbl;
	TextView uIDTxtLbl;
	TextView uidConstraint1;
	TextView uidConstraint2;
	EditText mUserIdTv;

	// Edit Email Layout components
	LinearLayout editEmailLayout;
	TextView editEmailLbl;
	TextView emailTxtLbl;
	EditText emailTv;
	TextView emailError;

	// Edit Phone Layout components
	LinearLayout editPhoneLayout;
	TextView editPhoneLbl;
	TextView phoneTxtLbl;
	PatternedEditText mPhoneTv;
	TextView mPhonePrefixTv;
	/**
	 * Working prefix country for the main phone. setPhonePrefix replaces it and clears the number
	 * field, and it reaches the contract only when Update succeeds.
	 */
	CountryItem				mPhonePrefixCountry;

	// Edit ALT Phone Layout components
	LinearLayout editAltPhoneLayout;
	TextView editAltPhoneLbl;
	TextView altPhoneTxtLbl;
	PatternedEditText mAltPhoneTv;
	TextView mAltPhonePrefixTv;
	/**
	 * Working prefix country for the alternate phone; set by setAltPhonePrefix and copied to the
	 * contract only when a non-empty alternate number is saved.
	 */
	CountryItem				mAltPhonePrefixCountry;

	// Edit password Layout components
	LinearLayout editPassLayout;
	TextView editPassLbl;
	TextView passTxtLbl;
	EditText mPasswordTv;
	LinearLayout mPasswordConfLayout;
	EditText mPasswordConfTv;
	LinearLayout mPasswordConstraintLayout;
	TextView pwCnstLength;
	TextView pwCnstUppercase;
	TextView pwCnstLowercase;
	TextView pwCnstNumber;
	TextView pwCnstSpclChar;
	TextView pwCnstUserId;
	TextView pwCnstMatch;

	// Edit Question-1 Layout components
	LinearLayout editQuestion1Layout;
	TextView editQues1Lbl;
	TextView question1TxtLbl;
	TextView ans1TxtLbl;
	TextView mQues1Tv;
	EditText mAns1Tv;
	/**
	 * Working question for slot 1. The dropdown can swap in another ChallengeQuestion from the
	 * group before Update, and onEditQuestion1(true) reloads it from the contract, so a cancelled
	 * choice is forgotten on the next open.
	 */
	ChallengeQuestion		mQuestion1;

	// Edit Question-2 Layout components
	LinearLayout editQuestion2Layout;
	TextView editQues2Lbl;
	TextView question2TxtLbl;
	TextView ans2TxtLbl;
	TextView mQues2Tv;
	EditText mAns2Tv;
	ChallengeQuestion		mQuestion2;

	// Edit Question-3 Layout components
	LinearLayout editQuestion3Layout;
	TextView editQues3Lbl;
	TextView question3TxtLbl;
	TextView ans3TxtLbl;
	TextView mQues3Tv;
	EditText mAns3Tv;
	ChallengeQuestion		mQuestion3;

	/**
	 * Shared registration details object from TiaaCrefDataHandler. Committed edits are written
	 * straight into it, so whatever it holds at getContract time is what gets submitted.
	 */
	RegistrationSubmitDetailsContract			contract;

	public RegistrationReviewCard(BaseFragment fragment)
	{
		super(fragment);
	}

	/**
	 * Allows submission only while no edit panel is open. For example, opening the email and phone
	 * panels and then closing only email leaves the count at 1, so this returns false.
	 */
	@Override
	public boolean canSubmit()
	{
		if (editOpenCount == 0)
			return true;
		else
			return false;
	}

	/**
	 * The e-delivery choice lives only in isEdelivery until this point, so the contract holds the
	 * toggle's value only after getContract has been called.
	 */
	@Override
	public ServiceContract getContract()
	{
		contract.seteDeliveryPreference(isEdelivery);
		return contract;
	}

	@Override
	int getLayoutId()
	{
		return R.layout.registration_review_card;
	}

	/**
	 * The contract must be fetched before the setup methods run, because each of them reads it to
	 * fill its labels.
	 */
	@Override
	protected void init()
	{
		super.init();
		((TextView) findViewById(R.id.review_details_lbl)).setTypeface(MainActivity.appFont_Bold);

		contract = TiaaCrefDataHandler.getInstance().getRegistrationSubmitDetailsContract();

		// The user ID section is set up first because checkPassword reads mUserIdTv, which only
		// exists after setupUIDFields has run.
		setupUIDFields();
		setupPasswordFields();
		setupEmailFields();
		setupPhoneFields();
		setupAltPhoneFields();
		setupQuestion1Fields();
		setupQuestion2Fields();
		setupQuestion3Fields();
		setupEDeliveryFields();
		setupAddressFields();

	}
	
	/**
	 * Receives the result of the user ID availability check. The new ID is committed and the panel
	 * closed only when the status is SUCCESS and the response code is USER_ID_NOT_EXISTS, both
	 * compared case-insensitively. Any other combination, such as SUCCESS with a different code,
	 * keeps the panel open.
	 */
	public void onUIDResponse(RegistrationUserIdStatusContract response)
	{
		if("SUCCESS".equalsIgnoreCase(response.getStatus()) && "USER_ID_NOT_EXISTS".equalsIgnoreCase(response.getResponseCode()))
		{
			// The ID is read again from the edit field rather than passed in the response, so the
			// field must not change between the request and this callback.
			contract.setUserId(mUserIdTv.getText().toString());
			uIDTxtLbl.setText(mUserIdTv.getText().toString());
			onEditUserId(false);
		}
		else
		{
			// A rejected ID tints the field red and reveals the userid_status message;
			// onEditUserId hides that message again when the panel opens or closes.
			mUserIdTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red),
					PorterDuff.Mode.SRC_ATOP);
			findViewById(R.id.userid_status).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Wires the user ID section. Typing validates live through checkUserId. Update checks locally
	 * first, then hands the ID and this card to the hosting RegisterUserFragment's checkForUserID,
	 * and onUIDResponse applies the result. Cancel closes the panel without touching the contract.
	 */
	public void setupUIDFields()
	{
		((TextView) findViewById(R.id.userid_lbl)).setTypeface(MainActivity.appFont_Bold);
		editUIDLayout = ((LinearLayout) findViewById(R.id.edit_userid_layout));

		uIDTxtLbl = ((TextView) findViewById(R.id.userid_txt_lbl));
		uIDTxtLbl.setTypeface(MainActivity.appFont_medium);
		uIDTxtLbl.setText(contract.getUserId());

		editUIDLbl = ((TextView) findViewById(R.id.edit_userid));
		editUIDLbl.setTypeface(MainActivity.appFont_Bold);
		editUIDLbl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onEditUserId(true);
			}
		});

		uidConstraint1 = ((TextView) findViewById(R.id.uid_cnstraint_one));
		uidConstraint1.setTypeface(MainActivity.appFont_medium);
		uidConstraint2 = ((TextView) findViewById(R.id.uid_cnstraint_two));
		uidConstraint2.setTypeface(MainActivity.appFont_medium);

		mUserIdTv = ((EditText) findViewById(R.id.enter_userid_tf));
		mUserIdTv.setTypeface(MainActivity.appFont_medium);
		// The edit field starts from the displayed label, which at this point holds the contract's
		// user ID.
		mUserIdTv.setText(uIDTxtLbl.getText().toString());
		mUserIdTv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		// Only alphanumeric input is let through, and the field is capped at 20 characters by the
		// standard length filter.
		mUserIdTv.setFilters(new InputFilter[] { Utils.getAlphaNumbericTextFilter(), new InputFilter.LengthFilter(20) });
		mUserIdTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
				// The Done key only validates and tints the field; it neither contacts the server
				// nor commits anything.
				if(actionID == EditorInfo.IME_ACTION_DONE)
				{
					boolean status = checkUserId(mUserIdTv.getText().toString());
					if(!status){
						mUserIdTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red),
								PorterDuff.Mode.SRC_ATOP);
					}
				}
				// Returning false leaves the action unconsumed, so the keyboard's default handling
				// for the action still runs.
				return false;
			}
		});
		mUserIdTv.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Re-validating on every change keeps the two constraint hints in sync with what
				// is typed.
				checkUserId(s.toString());
			}
		});

		Button update = (Button) findViewById(R.id.updateuid);
		update.setTypeface(MainActivity.appFont_medium);
		update.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				hideKeyboard();
				// The server is asked only when the ID passes the local rules; a locally invalid
				// ID is just tinted red.
				if (checkUserId(mUserIdTv.getText().toString()))
				{
					((RegisterUserFragment) baseFragment).checkForUserID(mUserIdTv.getText().toString(), RegistrationReviewCard.this);
				}
				else
				{
					mUserIdTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red),
							PorterDuff.Mode.SRC_ATOP);
				}
			}
		});
		Button cancel = (Button) findViewById(R.id.canceluid);
		cancel.setTypeface(MainActivity.appFont_medium);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				hideKeyboard();
				// Cancel drops whatever was typed; the label and contract keep the last committed
				// ID.
				onEditUserId(false);
			}
		});
	}

	/**
	 * Switches the user ID section between read-only label and edit panel and keeps editOpenCount
	 * in step. Opening refills the field from the label, so earlier uncommitted text is discarded.
	 */
	private void onEditUserId(boolean edit)
	{
		// Clicked on edit
		if (edit)
		{
			editUIDLayout.setVisibility(View.VISIBLE);
			editUIDLbl.setVisibility(View.GONE);
			uIDTxtLbl.setVisibility(View.GONE);
			mUserIdTv.setText(uIDTxtLbl.getText().toString());
			editOpenCount++;
		}
		// clicked on cancel or after update
		else
		{
			editUIDLayout.setVisibility(View.GONE);
			editUIDLbl.setVisibility(View.VISIBLE);
			uIDTxtLbl.setVisibility(View.VISIBLE);
			editOpenCount--;
		}
		// Both branches reset the field to the normal tint and hide the server status message, so
		// a stale rejection never shows when the panel reopens.
		mUserIdTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light),
				PorterDuff.Mode.SRC_ATOP);

		findViewById(R.id.userid_status).setVisibility(View.GONE);
	}

	/**
	 * Validates a candidate user ID and updates two hint labels. uidConstraint1 covers the length
	 * range and the letters-and-digits rule together, and uidConstraint2 covers the first
	 * character. All rules are checked even after one fails, so every relevant hint is shown at
	 * once. For example, "9abc" shows hint 2, and "a_b" shows hint 1.
	 */
	private boolean checkUserId(String s)
	{
		boolean result = true;
		boolean constraint_valid = true;

		// Empty input shows both hints and returns at once, which also keeps the first-character
		// lookup below from reading an empty array.
		if (NullChecker.isNullOrEmpty(s))
		{
			uidConstraint1.setVisibility(View.VISIBLE);
			uidConstraint2.setVisibility(View.VISIBLE);
			return false;
		}
		// The bounds come from CONSTANTS.UID_MIN_LENGTH and UID_MAX_LENGTH; a length outside them
		// only marks hint 1, which is shown at the end.
		if (s.length() < CONSTANTS.UID_MIN_LENGTH || s.length() > CONSTANTS.UID_MAX_LENGTH)
		{
			result = false;
			constraint_valid = false;
		}
		// Only the first character is formatted and tested, so the pattern only asks whether the
		// ID starts with an ASCII letter.
		String firstChar = String.format("%c", s.toCharArray()[0]);
		if (!firstChar.matches("^[A-Za-z].*$"))
		{
			result = false;
			uidConstraint2.setVisibility(View.VISIBLE);
		}
		else
		{
			uidConstraint2.setVisibility(View.GONE);
		}

		// The whole ID must be ASCII letters and digits; anything else, such as an underscore,
		// fails hint 1.
		if (!s.matches("^[a-zA-Z0-9]*$"))
		{
			result = false;
			constraint_valid = false;
		}

		// Hint 1 is shown when either the length or the character-set rule failed, and hidden only
		// when both passed.
		uidConstraint1.setVisibility(constraint_valid ? View.GONE : View.VISIBLE);
		return result;
	}

	/**
	 * Wires the email section. Done and Update both run checkEmail. Only Update writes the value
	 * to the label and contract and closes the panel. Cancel closes it and keeps the previous
	 * email.
	 */
	private void setupEmailFields()
	{
		((TextView) findViewById(R.id.email_lbl)).setTypeface(MainActivity.appFont_Bold);
		editEmailLayout = (LinearLayout) findViewById(R.id.edit_email_layout);

		emailTxtLbl = ((TextView) findViewById(R.id.email_txt_lbl));
		emailTxtLbl.setTypeface(MainActivity.appFont_medium);
		emailTxtLbl.setText(contract.getEmail());

		editEmailLbl = ((TextView) findViewById(R.id.edit_email));
		editEmailLbl.setTypeface(MainActivity.appFont_Bold);
		editEmailLbl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onEditEmail(true);
			}
		});

		emailTv = ((EditText) findViewById(R.id.enter_email_tf));
		emailTv.setTypeface(MainActivity.appFont_medium);
		// The field starts from the label, which holds the contract's email.
		emailTv.setText(emailTxtLbl.getText().toString());
		emailTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
		emailTv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		emailError = ((TextView) findViewById(R.id.email_error));

		emailTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
				if(actionID == EditorInfo.IME_ACTION_DONE){
					checkEmail();
				}
				return false;
			}
		});

		Button update = (Button) findViewById(R.id.updateemail);
		update.setTypeface(MainActivity.appFont_medium);
		update.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				hideKeyboard();
				if (checkEmail())
				{
					emailTxtLbl.setText(emailTv.getText().toString());
					contract.setEmail(emailTv.getText().toString());
					onEditEmail(false);
				}
			}
		});
		Button cancel = (Button) findViewById(R.id.cancelemail);
		cancel.setTypeface(MainActivity.appFont_medium);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				hideKeyboard();
				onEditEmail(false);
			}
		});
		// The email filter and a 100-character cap are attached after the text is set, so they
		// apply only to later typing.
		emailTv.setFilters(new InputFilter[] { Utils.getEmailFilter(), new InputFilter.LengthFilter(100) });
	}

	/**
	 * Toggles the email section between label and edit panel and adjusts editOpenCount. Both paths
	 * hide the error text and restore the normal tint, clearing any red state left by a failed
	 * checkEmail.
	 */
	private void onEditEmail(boolean edit)
	{
		// Clicked on edit
		if (edit)
		{
			editEmailLbl.setVisibility(View.GONE);
			emailTxtLbl.setVisibility(View.GONE);
			editEmailLayout.setVisibility(View.VISIBLE);
			emailTv.setText(emailTxtLbl.getText().toString());
			editOpenCount++;
		}
		// clicked on cancel or after update
		else
		{
			editEmailLbl.setVisibility(View.VISIBLE);
			emailTxtLbl.setVisibility(View.VISIBLE);
			editEmailLayout.setVisibility(View.GONE);
			editOpenCount--;
		}
		emailError.setVisibility(View.GONE);
		emailTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
	}

	/**
	 * Checks the email field. Empty input shows "Email is required". Text that Utils.isValidEmail
	 * rejects shows the sample format instead. Both cases tint the field red and return false.
	 */
	private boolean checkEmail()
	{
		String mail = emailTv.getText().toString();
		if (NullChecker.isNullOrEmpty(mail))
		{
			emailTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red),
					PorterDuff.Mode.SRC_ATOP);
			emailError.setVisibility(View.VISIBLE);
			emailError.setText("Email is required");
			return false;
		}
		else
		{
			// A valid address returns true without clearing the red tint or error text; those are
			// cleared by onEditEmail when Update closes the panel.
			if (Utils.isValidEmail(mail))
			{
				return true;
			}
			else
			{
				emailTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red),
						PorterDuff.Mode.SRC_ATOP);
				emailError.setVisibility(View.VISIBLE);
				emailError.setText("example@mail.com");
				return false;
			}
		}
	}

	/**
	 * Wires the main phone section, whose edit panel has a prefix selector and a patterned number
	 * field. Update stores the prefix country and raw number in the contract and rebuilds the
	 * label. Cancel keeps the stored values, and they are reloaded the next time the panel opens.
	 */
	private void setupPhoneFields()
	{
		((TextView) findViewById(R.id.phone_lbl)).setTypeface(MainActivity.appFont_Bold);
		editPhoneLayout = (LinearLayout) findViewById(R.id.edit_phone_layout);

		mPhonePrefixCountry = contract.getPhonePrefixCountry();
		phoneTxtLbl = ((TextView) findViewById(R.id.phone_txt_lbl));
		phoneTxtLbl.setTypeface(MainActivity.appFont_medium);
		// Domestic numbers show as the country code and "# " before the number. Other countries
		// also show the calling code and two spaces before the number.
		if (mPhonePrefixCountry.getCountryType() == CountryType.DOMESTIC)
			phoneTxtLbl.setText(mPhonePrefixCountry.getCode() + "# " + contract.getPhone());
		else
			phoneTxtLbl.setText(mPhonePrefixCountry.getCode() + "# " + mPhonePrefixCountry.getCallingCode() + "  " + contract.getPhone());

		editPhoneLbl = ((TextView) findViewById(R.id.edit_phone));
		editPhoneLbl.setTypeface(MainActivity.appFont_Bold);
		editPhoneLbl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onEditPhone(true);
			}
		});

		mPhoneTv = ((PatternedEditText) findViewById(R.id.enter_phone_tf));
		mPhoneTv.setTypeface(MainActivity.appFont_medium);
		mPhoneTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
		mPhoneTv.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				if(i == EditorInfo.IME_ACTION_DONE){
					checkPhone();
				}
				return false;
			}
		});

		mPhonePrefixTv = ((TextView) findViewById(R.id.prefix_phone_tv));
		mPhonePrefixTv.setTypeface(MainActivity.appFont_medium);
		mPhonePrefixTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
		mPhonePrefixTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The dropdown receives the current prefix country so it can highlight that entry
				// in the list.
				showPrefixDropdown(mPhonePrefixTv,mPhonePrefixCountry);
			}
		});


		Button update = (Button) findViewById(R.id.updatephone);
		update.setTypeface(MainActivity.appFont_medium);
		update.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				hideKeyboard();
				// The raw number must be read into the contract before setPhonePrefix runs,
				// because setPhonePrefix empties the number field.
				if (checkPhone())
				{
					contract.setPhonePrefixCountry(mPhonePrefixCountry);
					contract.setPhone(mPhoneTv.getRawText().toString());
					// Reapplying the just-saved country resets the field's pattern and hint to
					// match it. The field is left empty, but it is refilled from the contract on
					// the next open.
					setPhonePrefix(contract.getPhonePrefixCountry());

					// After an update the label always includes the calling code, whatever the
					// country type.
					phoneTxtLbl.setText(mPhonePrefixCountry.getCode() + "# " + mPhonePrefixCountry.getCallingCode() + "  " + contract.getPhone());
					onEditPhone(false);
				}
			}
		});
		Button cancel = (Button) findViewById(R.id.cancelphone);
		cancel.setTypeface(MainActivity.appFont_medium);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				hideKeyboard();
				onEditPhone(false);
			}
		});
	}

	/**
	 * Toggles the main phone section and adjusts editOpenCount. On open the prefix is applied
	 * before the number is filled in, because setPhonePrefix clears the field; the reverse order
	 * would show an empty number.
	 */
	private void onEditPhone(boolean edit)
	{
		// Clicked on edit
		if (edit)
		{
			editPhoneLayout.setVisibility(View.VISIBLE);
			editPhoneLbl.setVisibility(View.GONE);
			phoneTxtLbl.setVisibility(View.GONE);
			setPhonePrefix(contract.getPhonePrefixCountry());
			mPhoneTv.setText(contract.getPhone());
			editOpenCount++;
		}
		// clicked on cancel or after update
		else
		{
			editPhoneLayout.setVisibility(View.GONE);
			editPhoneLbl.setVisibility(View.VISIBLE);
			phoneTxtLbl.setVisibility(View.VISIBLE);
			editOpenCount--;
		}
		mPhoneTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
	}

	/**
	 * Requires a non-empty raw number that Utils.isValidPhone accepts; the field is tinted red
	 * otherwise and reset to the normal tint on success.
	 */
	private boolean checkPhone()
	{
		if (NullChecker.isNullOrEmpty(mPhoneTv.getRawText().toString()))
		{
			mPhoneTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red),
					PorterDuff.Mode.SRC_ATOP);
			return false;
		}
		if (Utils.isValidPhone(mPhoneTv.getRawText().toString()))
		{
			mPhoneTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
			return true;
		}
		else
		{
			mPhoneTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red),
					PorterDuff.Mode.SRC_ATOP);
			return false;
		}
	}

	/**
	 * Wires the alternate phone section, which is optional. An empty number is stored as "" and
	 * displayed as "--". A non-empty one is stored with its prefix country and shown the same way
	 * as the main phone.
	 */
	private void setupAltPhoneFields()
	{
		((TextView) findViewById(R.id.alt_phone_lbl)).setTypeface(MainActivity.appFont_Bold);
		editAltPhoneLayout = (LinearLayout) findViewById(R.id.edit_alt_phone_layout);

		mAltPhonePrefixCountry = contract.getAltPhonePrefixCountry();
		altPhoneTxtLbl = ((TextView) findViewById(R.id.alt_phone_txt_lbl));
		altPhoneTxtLbl.setTypeface(MainActivity.appFont_medium);
		// No stored alternate phone means the prefix country is not read for the label, only "--"
		// is shown.
		if (NullChecker.isNullOrEmpty(contract.getAltPhone()))
		{
			altPhoneTxtLbl.setText("--");
		}
		else
		{
			if (mAltPhonePrefixCountry.getCountryType() == CountryType.DOMESTIC)
				altPhoneTxtLbl.setText(mAltPhonePrefixCountry.getCode() + "# " + contract.getAltPhone());
			else
				altPhoneTxtLbl.setText(mAltPhonePrefixCountry.getCode() + "# " + mAltPhonePrefixCountry.getCallingCode() + "  " + contract.getAltPhone());
		}

		editAltPhoneLbl = ((TextView) findViewById(R.id.edit_alt_phone));
		editAltPhoneLbl.setTypeface(MainActivity.appFont_Bold);
		editAltPhoneLbl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onEditAltPhone(true);
			}
		});

		mAltPhoneTv = ((PatternedEditText) findViewById(R.id.enter_alt_phone_tf));
		mAltPhoneTv.setTypeface(MainActivity.appFont_medium);
		mAltPhoneTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
		mAltPhoneTv.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				if(i == EditorInfo.IME_ACTION_DONE){
					checkAltPhone();
				}
				return false;
			}
		});

		mAltPhonePrefixTv = ((TextView) findViewById(R.id.prefix_alt_phone_tv));
		mAltPhonePrefixTv.setTypeface(MainActivity.appFont_medium);
		mAltPhonePrefixTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
		mAltPhonePrefixTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Passes the current alternate prefix country for highlighting; a pick from the
				// list is routed back through setAltPhonePrefix.
				showPrefixDropdown(mAltPhonePrefixTv,mAltPhonePrefixCountry);

			}
		});

		Button update = (Button) findViewById(R.id.updatealtphone);
		update.setTypeface(MainActivity.appFont_medium);
		update.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				hideKeyboard();
				// checkAltPhone accepts an empty field, so Update can be used to remove a saved
				// alternate number.
				if (checkAltPhone())
				{
					// Clearing the number leaves the stored alternate prefix country as it was,
					// and only the number is reset to "".
					if (NullChecker.isNullOrEmpty(mAltPhoneTv.getRawText().toString()))
					{
						altPhoneTxtLbl.setText("--");
						contract.setAltPhone("");
					}
					else
					{
						contract.setAltPhone(mAltPhoneTv.getRawText().toString());
						contract.setAltPhonePrefixCountry(mAltPhonePrefixCountry);
						altPhoneTxtLbl.setText(mAltPhonePrefixCountry.getCode() + "# " + mAltPhonePrefixCountry.getCallingCode() + "  "
								+ contract.getAltPhone());
					}
					onEditAltPhone(false);
				}
			}
		});
		Button cancel = (Button) findViewById(R.id.cancelaltphone);
		cancel.setTypeface(MainActivity.appFont_medium);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				hideKeyboard();
				onEditAltPhone(false);
			}
		});
	}

	/**
	 * Toggles the alternate phone section and adjusts editOpenCount. With no stored alternate
	 * number the prefix defaults to the main phone's current prefix country and the field starts
	 * empty. Otherwise the stored prefix and number are loaded.
	 */
	private void onEditAltPhone(boolean edit)
	{
		// Clicked on edit
		if (edit)
		{
			editAltPhoneLayout.setVisibility(View.VISIBLE);
			editAltPhoneLbl.setVisibility(View.GONE);
			altPhoneTxtLbl.setVisibility(View.GONE);
			if (NullChecker.isNullOrEmpty(contract.getAltPhone()))
			{
				// setAltPhonePrefix does not clear the field, so the text is set explicitly after
				// it in both branches.
				setAltPhonePrefix(mPhonePrefixCountry);
				mAltPhoneTv.setText("");
			}
			else
			{
				setAltPhonePrefix(contract.getAltPhonePrefixCountry());
				mAltPhoneTv.setText(contract.getAltPhone());
			}
			editOpenCount++;
		}
		// clicked on cancel or after update
		else
		{
			editAltPhoneLayout.setVisibility(View.GONE);
			editAltPhoneLbl.setVisibility(View.VISIBLE);
			altPhoneTxtLbl.setVisibility(View.VISIBLE);
			editOpenCount--;
		}
		mAltPhoneTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
	}

	/**
	 * Valid when the raw alternate number is empty or passes Utils.isValidPhone. Only a non-empty
	 * invalid number tints the field red and returns false.
	 */
	private boolean checkAltPhone()
	{
		boolean result = true;
		if (!NullChecker.isNullOrEmpty(mAltPhoneTv.getRawText().toString()))
		{
			if (Utils.isValidPhone(mAltPhoneTv.getRawText().toString()))
			{
				mAltPhoneTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light),
						PorterDuff.Mode.SRC_ATOP);
			}
			else
			{
				mAltPhoneTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red),
						PorterDuff.Mode.SRC_ATOP);
				result = false;
			}
		}
		return result;
	}

	/**
	 * Wires the password section as two steps: enter a new password, then confirm it. Live checks,
	 * the Next key or losing focus evaluate the first field. The confirm row appears once the
	 * password passes checkPassword and is rated strong, or when Update is pressed with a valid
	 * password. A second Update with a matching confirmation commits.
	 */
	public void setupPasswordFields()
	{
		((TextView) findViewById(R.id.pasword_lbl)).setTypeface(MainActivity.appFont_Bold);
		editPassLayout = (LinearLayout) findViewById(R.id.edit_password_layout);

		passTxtLbl = ((TextView) findViewById(R.id.password_txt_lbl));
		passTxtLbl.setTypeface(MainActivity.appFont_medium);
		// Only the password's length is used, so the label shows a mask of the same length and
		// never the password itself.
		passTxtLbl.setText(Utils.getMaskedPassword(contract.getPassword().length()));

		editPassLbl = ((TextView) findViewById(R.id.edit_password));
		editPassLbl.setTypeface(MainActivity.appFont_Bold);
		editPassLbl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onEditPassword(true);
			}
		});

		mPasswordTv = ((EditText) findViewById(R.id.enter_pass_tf));
		mPasswordTv.setTypeface(MainActivity.appFont_medium);

		mPasswordConfTv = ((EditText) findViewById(R.id.enter_conf_pass_tf));
		mPasswordConfTv.setTypeface(MainActivity.appFont_medium);

		mPasswordTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
		mPasswordConfTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);

		pwCnstLength = (TextView) findViewById(R.id.tv_one);
		pwCnstUppercase = (TextView) findViewById(R.id.tv_two);
		pwCnstLowercase = (TextView) findViewById(R.id.tv_three);
		pwCnstNumber = (TextView) findViewById(R.id.tv_four);
		pwCnstSpclChar = (TextView) findViewById(R.id.tv_five);
		pwCnstUserId = (TextView) findViewById(R.id.tv_six);
		pwCnstMatch = (TextView) findViewById(R.id.tv_seven);
		pwCnstMatch.setTypeface(MainActivity.appFont_medium);
		
		mPasswordConfLayout = (LinearLayout) findViewById(R.id.confirm_password_layout);
		// The confirm row stays hidden until the first field has been accepted.
		mPasswordConfLayout.setVisibility(View.GONE);

		mPasswordConstraintLayout = (LinearLayout) findViewById(R.id.password_constrain_layout);
		// Every TextView child of the constraint list gets the medium font; other child types are
		// skipped.
		for (int i = 0; i < mPasswordConstraintLayout.getChildCount(); i++)
		{
			View textView = mPasswordConstraintLayout.getChildAt(i);
			if (textView instanceof TextView)
				((TextView) textView).setTypeface(MainActivity.appFont_medium);
		}
		// The password field is capped at 20 characters.
		mPasswordTv.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		mPasswordTv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Any edit hides a previous strength result and brings back the constraint list,
				// so a rating never stays on screen for text that has changed.
				findViewById(R.id.password_strength_layout).setVisibility(View.GONE);
				mPasswordConstraintLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An emptied field resets the constraint list to grey with all items visible
				// rather than running the checks.
				if(NullChecker.isNullOrEmpty(s.toString())){
					highlightPasswordErrors(false);
				}
				else {
					checkPassword(s.toString());
				}
			}
		});

		mPasswordTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
				// The password field reacts to the Next action, while the confirm field further
				// down reacts to Done.
				if(actionID == EditorInfo.IME_ACTION_NEXT){
					// The flag marks that the Next key has already run the done-editing step, so
					// the focus loss it causes does not run it a second time.
					isPassIMEDone = true;
					onPasswordDoneEditing();
				}
				return false;
			}
		});

		mPasswordTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus ends editing too, unless the Next key already handled it. The flag
				// is cleared on every focus loss so the next round starts fresh.
				if(!hasFocus){
					if(!isPassIMEDone)
						onPasswordDoneEditing();
					isPassIMEDone = false;
				}
			}
		});

		// Confirmation input is limited to letters and digits, which matches the password rule
		// enforced by checkPassword.
		mPasswordConfTv.setFilters(new InputFilter[] { Utils.getAlphaNumbericTextFilter() });
		mPasswordConfTv.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// The match check runs on every change, so the mismatch hint and red tint follow
				// the typing.
				checkConfPassword(s.toString());
			}
		});

		mPasswordConfTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
				if(actionID == EditorInfo.IME_ACTION_DONE){
					isPassConfIMEDone = true;
					// Same guard as the password field: Done runs the match step once, and the
					// focus loss that follows is skipped.
					onPasswordConfDoneEditing();
				}
				return false;
			}
		});

		mPasswordConfTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					if(!isPassConfIMEDone)
						onPasswordConfDoneEditing();
					isPassConfIMEDone = false;
				}
			}
		});

		Button update = (Button) findViewById(R.id.updatepass);
		update.setTypeface(MainActivity.appFont_medium);
		update.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				hideKeyboard();
				// First press with a valid password and a hidden confirm row only reveals the row
				// and moves focus to it. Later presses commit when the confirmation matches.
				if (checkPassword(mPasswordTv.getText().toString()))
				{
					if (mPasswordConfLayout.getVisibility() != View.VISIBLE)
					{
						mPasswordConfLayout.setVisibility(View.VISIBLE);
						mPasswordConfTv.requestFocus();
					}
					else if (checkConfPassword(mPasswordConfTv.getText().toString()))
					{
						// The new password goes into the contract and the label is rebuilt from
						// its length only.
						contract.setPassword(mPasswordTv.getText().toString());
						passTxtLbl.setText(Utils.getMaskedPassword(contract.getPassword().length()));
						onEditPassword(false);
					}
				}
				else
				{
					// An invalid password only tints the field red; the constraint labels were
					// already updated inside checkPassword.
					mPasswordTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red),
							PorterDuff.Mode.SRC_ATOP);
				}
			}
		});
		Button cancel = (Button) findViewById(R.id.cancelpass);
		cancel.setTypeface(MainActivity.appFont_medium);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				hideKeyboard();
				onEditPassword(false);
			}
		});
	}


	/**
	 * One-shot flags shared between each field's editor-action listener and its focus listener.
	 */
	private boolean isPassIMEDone = false;
	private boolean isPassConfIMEDone = false;

	/**
	 * Toggles the password section and adjusts editOpenCount. Opening always starts with both
	 * fields empty and the confirm row hidden, because the stored password is never put back into
	 * a field.
	 */
	private void onEditPassword(boolean edit)
	{
		// Clicked on edit
		if (edit)
		{
			editPassLayout.setVisibility(View.VISIBLE);
			passTxtLbl.setVisibility(View.GONE);
			editPassLbl.setVisibility(View.GONE);
			mPasswordConfLayout.setVisibility(View.GONE);
			mPasswordConfTv.setText("");
			mPasswordTv.setText("");
			// Opening resets the constraint list to visible grey entries, undoing any red state
			// from earlier attempts.
			highlightPasswordErrors(false);
			editOpenCount++;
		}
		// clicked on cancel or after update
		else
		{
			editPassLayout.setVisibility(View.GONE);
			passTxtLbl.setVisibility(View.VISIBLE);
			editPassLbl.setVisibility(View.VISIBLE);
			editOpenCount--;
		}
	}

	/**
	 * Checks the password against every rule and shows the constraint label of each rule that
	 * fails; all rules are checked even after a failure. A null argument falls back to the field's
	 * text. For example, "abc" shows the uppercase and number hints, and "Abc1!" shows the
	 * special-character hint.
	 */
	private boolean checkPassword(String password)
	{
		boolean result = true;
		String pass = null;
		if(password != null){
			pass = password;
		}
		else{
			pass = mPasswordTv.getText().toString();
		}
		// Empty input returns false at once and leaves the constraint labels as they were.
		if (NullChecker.isNullOrEmpty(pass))
		{
			return false;
		}
		// The allowed range comes from CONSTANTS.PASS_MIN_LENGTH and PASS_MAX_LENGTH, both ends
		// inclusive.
		if (pass.length() < CONSTANTS.PASS_MIN_LENGTH || pass.length() > CONSTANTS.PASS_MAX_LENGTH)
		{
			result = false;
			pwCnstLength.setVisibility(View.VISIBLE);
			Log.v("DASH", "Failed length");
		}
		else
			pwCnstLength.setVisibility(View.GONE);
		if (!pass.matches(".*[A-Z].*"))
		{
			result = false;
			pwCnstUppercase.setVisibility(View.VISIBLE);
		}
		else
			pwCnstUppercase.setVisibility(View.GONE);
		if (!pass.matches(".*[a-z].*"))
		{
			result = false;
			pwCnstLowercase.setVisibility(View.VISIBLE);
		}
		else
			pwCnstLowercase.setVisibility(View.GONE);

		if (!pass.matches(".*[0-9].*"))
		{
			result = false;
			pwCnstNumber.setVisibility(View.VISIBLE);
		}
		else
			pwCnstNumber.setVisibility(View.GONE);
		// Any character other than an ASCII letter or digit fails this rule and shows the
		// special-character label.
		if (!pass.matches("^[a-zA-Z0-9]*$"))
		{
			result = false;
			pwCnstSpclChar.setVisibility(View.VISIBLE);
		}
		else
			pwCnstSpclChar.setVisibility(View.GONE);

		// Compared case-insensitively against the user ID field: with user ID "John1", the
		// password "Xjohn1Ab" contains "john1" and fails.
		if (pass.toLowerCase().contains(mUserIdTv.getText().toString().toLowerCase()))
		{
			result = false;
			pwCnstUserId.setVisibility(View.VISIBLE);
		}
		else
			pwCnstUserId.setVisibility(View.GONE);
		return result;
	}

	/**
	 * Runs when editing of the password field ends. A failing password turns the constraint list
	 * red. A passing one is also rated by PasswordStrengthValidator, and only a STRONG rating
	 * swaps the list for the strength panel and opens the confirm row. A passing but weaker
	 * password changes nothing here, so the confirm row then opens only through Update.
	 */
	private void onPasswordDoneEditing() {
		if(!checkPassword(mPasswordTv.getText().toString())){
			highlightPasswordErrors(true);
		}
		else{
			PasswordStrengthValidator.PasswordStrength strength = PasswordStrengthValidator.validate(mPasswordTv.getText().toString());
			if(strength == PasswordStrengthValidator.PasswordStrength.STRENGTH_STRONG){
				highlightPasswordErrors(false);
				findViewById(R.id.password_strength_layout).setVisibility(View.VISIBLE);
				mPasswordConstraintLayout.setVisibility(View.GONE);
				mPasswordConfLayout.setVisibility(View.VISIBLE);
				mPasswordConfTv.requestFocus();
			}
		}
	}

	/**
	 * Runs when editing of the confirm field ends. A match tints the field normally and moves
	 * focus to continue_button. A mismatch tints it red but does not touch the match hint, which
	 * checkConfPassword manages.
	 */
	private void onPasswordConfDoneEditing(){

		boolean match = passwordsMatch(mPasswordTv.getText().toString(), mPasswordConfTv.getText().toString());

		if(match){
			mPasswordConfTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light),
					PorterDuff.Mode.SRC_ATOP);
			findViewById(R.id.continue_button).requestFocus();
		}
		else{
			mPasswordConfTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red),
					PorterDuff.Mode.SRC_ATOP);
		}
	}

	/**
	 * With true, turns the field and every constraint label red and leaves their visibility
	 * unchanged. With false, restores the normal tint, turns every label grey and makes every
	 * label visible again.
	 */
	public void highlightPasswordErrors(boolean error){
		if(error){
			mPasswordTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red),
					PorterDuff.Mode.SRC_ATOP);
		}
		else {
			mPasswordTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light),
					PorterDuff.Mode.SRC_ATOP);
		}

		for(int i = 0 ; i< mPasswordConstraintLayout.getChildCount() ; i++){
			View v = mPasswordConstraintLayout.getChildAt(i);
			if (v instanceof TextView){
				TextView tv = (TextView)v;
				if(error){
					tv.setTextColor(getResources().getColor(R.color.text_color_red));
				}
				else{
					tv.setTextColor(getResources().getColor(R.color.common_signin_btn_dark_text_disabled));
					tv.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Valid only when the confirmation is non-empty and exactly equals the password field. On
	 * success the field gets the normal tint and the match hint is hidden; otherwise the field
	 * turns red and the hint shows.
	 */
	private boolean checkConfPassword(String pass)
	{
		boolean result = true;
		if (NullChecker.isNullOrEmpty(pass))
		{
			result = false;
		}
		else if (!passwordsMatch(mPasswordTv.getText().toString(), pass))
		{
			result = false;
		}
		if (result)
		{
			mPasswordConfTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light),
					PorterDuff.Mode.SRC_ATOP);
			pwCnstMatch.setVisibility(View.GONE);
		}
		else
		{
			mPasswordConfTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red),
					PorterDuff.Mode.SRC_ATOP);
			pwCnstMatch.setVisibility(View.VISIBLE);
		}
		return result;
	}

	/**
	 * compareTo returns 0 only for identical strings, so the comparison is exact and
	 * case-sensitive: "Pass1" and "pass1" do not match.
	 */
	private boolean passwordsMatch(String password1, String password2)
	{
		if (password1.compareTo(password2) == 0)
			return true;
		else
			return false;
	}

	/**
	 * Wires challenge question 1. Its panel has a question picker and an answer field. The picker
	 * can replace mQuestion1 with another question from group 0. Update sets the answer on
	 * mQuestion1, stores it in the contract and refreshes both labels.
	 */
	private void setupQuestion1Fields()
	{
		((TextView) findViewById(R.id.question_1_lbl)).setTypeface(MainActivity.appFont_Bold);
		editQuestion1Layout = (LinearLayout) findViewById(R.id.edit_question_1_layout);

		mQuestion1 = contract.getQuestion1();
		question1TxtLbl = ((TextView) findViewById(R.id.question_1_txt_lbl));
		question1TxtLbl.setTypeface(MainActivity.appFont_medium);
		question1TxtLbl.setText(mQuestion1.getQuestionText());

		ans1TxtLbl = ((TextView) findViewById(R.id.question_1_ans_lbl));
		ans1TxtLbl.setTypeface(MainActivity.appFont_medium);
		ans1TxtLbl.setVisibility(View.VISIBLE);
		ans1TxtLbl.setText(mQuestion1.getUserAnswer());

		editQues1Lbl = ((TextView) findViewById(R.id.edit_question1));
		editQues1Lbl.setTypeface(MainActivity.appFont_Bold);
		editQues1Lbl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onEditQuestion1(true);
			}
		});

		mQues1Tv = ((TextView) findViewById(R.id.select_question_1_tf));
		mQues1Tv.setTypeface(MainActivity.appFont_medium);
		mQues1Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);

		mQues1Tv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Slot number 1 selects both the anchor field and question group 0 in the
				// dropdown.
				showQuestionSelectionDropdown(1);
			}
		});

		mAns1Tv = ((EditText) findViewById(R.id.enter_answer_1_tf));
		mAns1Tv.setTypeface(MainActivity.appFont_medium);
		mAns1Tv.setVisibility(View.VISIBLE);
		mAns1Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
		mAns1Tv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		mAns1Tv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
				if(actionID == EditorInfo.IME_ACTION_DONE){
					checkQuestion1();
				}
				return false;
			}
		});
		// Answers are limited to letters and digits by the shared filter from Utils.
		mAns1Tv.setFilters(new InputFilter[]{Utils.getAlphaNumbericTextFilter()});
		Button update = (Button) findViewById(R.id.updatequestion1);
		update.setTypeface(MainActivity.appFont_medium);
		update.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				hideKeyboard();
				// Only a non-empty answer is required; the question itself is not checked here.
				if (checkQuestion1())
				{
					mQuestion1.setUserAnswer(mAns1Tv.getText().toString());
					contract.setQuestion1(mQuestion1);
					question1TxtLbl.setText(mQuestion1.getQuestionText());
					ans1TxtLbl.setText(mQuestion1.getUserAnswer());
					onEditQuestion1(false);
				}
			}
		});
		Button cancel = (Button) findViewById(R.id.cancelquestion1);
		cancel.setTypeface(MainActivity.appFont_medium);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				hideKeyboard();
				onEditQuestion1(false);
			}
		});
	}

	/**
	 * Toggles question 1's section and adjusts editOpenCount. Opening reloads the question and
	 * answer from the contract, so a question picked earlier and then cancelled does not carry
	 * over.
	 */
	private void onEditQuestion1(boolean edit)
	{
		// Clicked on edit
		if (edit)
		{
			editQuestion1Layout.setVisibility(View.VISIBLE);
			question1TxtLbl.setVisibility(View.GONE);
			ans1TxtLbl.setVisibility(View.GONE);
			editQues1Lbl.setVisibility(View.GONE);
			mQuestion1 = contract.getQuestion1();
			mQues1Tv.setText(mQuestion1.getQuestionText());
			mAns1Tv.setText(mQuestion1.getUserAnswer());
			editOpenCount++;
		}
		// clicked on cancel or after update
		else
		{
			editQuestion1Layout.setVisibility(View.GONE);
			question1TxtLbl.setVisibility(View.VISIBLE);
			ans1TxtLbl.setVisibility(View.VISIBLE);
			editQues1Lbl.setVisibility(View.VISIBLE);
			editOpenCount--;
		}
		mAns1Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
	}

	/**
	 * Accepts any non-empty answer, tinting the field red when it is empty and normal otherwise.
	 */
	private boolean checkQuestion1()
	{
		if (NullChecker.isNullOrEmpty(mAns1Tv.getText().toString()))
		{
			mAns1Tv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red),
					PorterDuff.Mode.SRC_ATOP);
			return false;
		}
		mAns1Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
		return true;
	}

	/**
	 * Wires challenge question 2 the same way as question 1, using question group 1 and the slot-2
	 * views.
	 */
	private void setupQuestion2Fields()
	{
		((TextView) findViewById(R.id.question_2_lbl)).setTypeface(MainActivity.appFont_Bold);
		editQuestion2Layout = (LinearLayout) findViewById(R.id.edit_question_2_layout);

		question2TxtLbl = ((TextView) findViewById(R.id.question_2_txt_lbl));
		question2TxtLbl.setTypeface(MainActivity.appFont_medium);

		ans2TxtLbl = ((TextView) findViewById(R.id.question_2_ans_lbl));
		ans2TxtLbl.setTypeface(MainActivity.appFont_medium);
		ans2TxtLbl.setVisibility(View.VISIBLE);
		mQuestion2 = contract.getQuestion2();
		question2TxtLbl.setText(mQuestion2.getQuestionText());
		ans2TxtLbl.setText(mQuestion2.getUserAnswer());

		editQues2Lbl = ((TextView) findViewById(R.id.edit_question2));
		editQues2Lbl.setTypeface(MainActivity.appFont_Bold);
		editQues2Lbl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onEditQuestion2(true);
			}
		});

		mQues2Tv = ((TextView) findViewById(R.id.select_question_2_tf));
		mQues2Tv.setTypeface(MainActivity.appFont_medium);
		mQues2Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);

		mQues2Tv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				showQuestionSelectionDropdown(2);
			}
		});

		mAns2Tv = ((EditText) findViewById(R.id.enter_answer_2_tf));
		mAns2Tv.setTypeface(MainActivity.appFont_medium);
		mAns2Tv.setVisibility(View.VISIBLE);
		mAns2Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
		mAns2Tv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		mAns2Tv.setFilters(new InputFilter[]{Utils.getAlphaNumbericTextFilter()});

		mAns2Tv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
				if(actionID == EditorInfo.IME_ACTION_DONE){
					checkQuestion2();
				}
				return false;
			}
		});

		Button update = (Button) findViewById(R.id.updatequestion2);
		update.setTypeface(MainActivity.appFont_medium);
		update.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				hideKeyboard();
				if (checkQuestion2())
				{
					// The answer is set on mQuestion2, which after a dropdown pick is the object
					// chosen from the group, and that object then goes into the contract.
					mQuestion2.setUserAnswer(mAns2Tv.getText().toString());
					contract.setQuestion2(mQuestion2);
					question2TxtLbl.setText(mQuestion2.getQuestionText());
					ans2TxtLbl.setText(mQuestion2.getUserAnswer());
					onEditQuestion2(false);
				}
			}
		});
		Button cancel = (Button) findViewById(R.id.cancelquestion2);
		cancel.setTypeface(MainActivity.appFont_medium);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				hideKeyboard();
				onEditQuestion2(false);
			}
		});
	}

	/**
	 * Toggles question 2's section and adjusts editOpenCount; opening reloads the question and
	 * answer from the contract.
	 */
	private void onEditQuestion2(boolean edit)
	{
		// Clicked on edit
		if (edit)
		{
			editQuestion2Layout.setVisibility(View.VISIBLE);
			question2TxtLbl.setVisibility(View.GONE);
			ans2TxtLbl.setVisibility(View.GONE);
			editQues2Lbl.setVisibility(View.GONE);
			mQuestion2 = contract.getQuestion2();
			mQues2Tv.setText(mQuestion2.getQuestionText());
			mAns2Tv.setText(mQuestion2.getUserAnswer());
			editOpenCount++;
		}
		// clicked on cancel or after update
		else
		{
			editQuestion2Layout.setVisibility(View.GONE);
			question2TxtLbl.setVisibility(View.VISIBLE);
			ans2TxtLbl.setVisibility(View.VISIBLE);
			editQues2Lbl.setVisibility(View.VISIBLE);
			editOpenCount--;
		}
		mAns2Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
	}

	/**
	 * Accepts any non-empty answer for question 2 and tints the field to match the result.
	 */
	private boolean checkQuestion2()
	{
		if (NullChecker.isNullOrEmpty(mAns2Tv.getText().toString()))
		{
			mAns2Tv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red),
					PorterDuff.Mode.SRC_ATOP);
			return false;
		}
		mAns2Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
		return true;
	}

	/**
	 * Wires challenge question 3 the same way as question 1, using question group 2 and the slot-3
	 * views.
	 */
	private void setupQuestion3Fields()
	{
		((TextView) findViewById(R.id.question_3_lbl)).setTypeface(MainActivity.appFont_Bold);
		editQuestion3Layout = (LinearLayout) findViewById(R.id.edit_question_3_layout);

		question3TxtLbl = ((TextView) findViewById(R.id.question_3_txt_lbl));
		question3TxtLbl.setTypeface(MainActivity.appFont_medium);
		ans3TxtLbl = ((TextView) findViewById(R.id.question_3_ans_lbl));
		ans3TxtLbl.setTypeface(MainActivity.appFont_medium);
		ans3TxtLbl.setVisibility(View.VISIBLE);
		mQuestion3 = contract.getQuestion3();
		question3TxtLbl.setText(mQuestion3.getQuestionText());
		ans3TxtLbl.setText(mQuestion3.getUserAnswer());

		editQues3Lbl = ((TextView) findViewById(R.id.edit_question3));
		editQues3Lbl.setTypeface(MainActivity.appFont_Bold);
		editQues3Lbl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onEditQuestion3(true);
			}
		});

		mQues3Tv = ((TextView) findViewById(R.id.select_question_3_tf));
		mQues3Tv.setTypeface(MainActivity.appFont_medium);
		mQues3Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);

		mQues3Tv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				showQuestionSelectionDropdown(3);
			}
		});

		mAns3Tv = ((EditText) findViewById(R.id.enter_answer_3_tf));
		mAns3Tv.setTypeface(MainActivity.appFont_medium);
		mAns3Tv.setVisibility(View.VISIBLE);
		mAns3Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
		mAns3Tv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		mAns3Tv.setFilters(new InputFilter[]{Utils.getAlphaNumbericTextFilter()});

		mAns3Tv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
				if(actionID == EditorInfo.IME_ACTION_DONE){
					checkQuestion3();
				}
				return false;
			}
		});

		Button update = (Button) findViewById(R.id.updatequestion3);
		update.setTypeface(MainActivity.appFont_medium);
		update.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				hideKeyboard();
				if (checkQuestion3())
				{
					mQuestion3.setUserAnswer(mAns3Tv.getText().toString());
					contract.setQuestion3(mQuestion3);
					question3TxtLbl.setText(mQuestion3.getQuestionText());
					ans3TxtLbl.setText(mQuestion3.getUserAnswer());
					onEditQuestion3(false);
				}
			}
		});
		Button cancel = (Button) findViewById(R.id.cancelquestion3);
		cancel.setTypeface(MainActivity.appFont_medium);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				hideKeyboard();
				onEditQuestion3(false);
			}
		});
	}

	/**
	 * Toggles question 3's section and adjusts editOpenCount; opening reloads the question and
	 * answer from the contract.
	 */
	private void onEditQuestion3(boolean edit)
	{
		// Clicked on edit
		if (edit)
		{
			editQuestion3Layout.setVisibility(View.VISIBLE);
			question3TxtLbl.setVisibility(View.GONE);
			ans3TxtLbl.setVisibility(View.GONE);
			editQues3Lbl.setVisibility(View.GONE);
			mQuestion3 = contract.getQuestion3();
			mQues3Tv.setText(mQuestion3.getQuestionText());
			mAns3Tv.setText(mQuestion3.getUserAnswer());
			editOpenCount++;
		}
		// clicked on cancel or after update
		else
		{
			editQuestion3Layout.setVisibility(View.GONE);
			question3TxtLbl.setVisibility(View.VISIBLE);
			ans3TxtLbl.setVisibility(View.VISIBLE);
			editQues3Lbl.setVisibility(View.VISIBLE);
			editOpenCount--;
		}
		mAns3Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
	}

	/**
	 * Accepts any non-empty answer for question 3 and tints the field to match the result.
	 */
	private boolean checkQuestion3()
	{
		if (NullChecker.isNullOrEmpty(mAns3Tv.getText().toString()))
		{
			mAns3Tv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red),
					PorterDuff.Mode.SRC_ATOP);
			return false;
		}
		mAns3Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
		return true;
	}

	/**
	 * Sets up the e-delivery block: a link that opens the agreement dialog, body text with an
	 * inline clickable phrase that opens an information dialog, and a Yes/NO toggle that sets
	 * isEdelivery.
	 */
	private void setupEDeliveryFields()
	{
		((TextView) findViewById(R.id.edelivery_title)).setTypeface(MainActivity.appFont_Bold);
		((TextView) findViewById(R.id.edelivery_info_link)).setTypeface(MainActivity.appFont_medium);

		findViewById(R.id.edelivery_info_link).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				EDeliveryAgreementPopupDialog popDialog = new EDeliveryAgreementPopupDialog();
				popDialog.show(getActivity().getSupportFragmentManager(), "Edelivery_agreement");
			}
		});

		TextView eDelLbl = (TextView) findViewById(R.id.edelivery_lbl);
		eDelLbl.setTypeface(MainActivity.appFont_medium);

		// The phrase is searched inside the string resource, so its text must appear exactly, case
		// included, in that resource for the link to exist.
		String sCompleteString = getResources().getString(R.string.edelivery_body);
		String sClickableString = "financial documents";

		// Update the TextView
		int iStart = sCompleteString.indexOf(sClickableString);
		int iEnd = iStart + sClickableString.length();
		// LinkMovementMethod is what makes the ClickableSpan respond to taps.
		eDelLbl.setMovementMethod(LinkMovementMethod.getInstance());
		// BufferType.SPANNABLE lets the text be read back as a Spannable and have the span
		// attached in place.
		eDelLbl.setText(sCompleteString, TextView.BufferType.SPANNABLE);
		Spannable mySpannable = (Spannable) eDelLbl.getText();

		ClickableSpan myClickableSpan = new ClickableSpan()
		{
			@Override
			public void onClick(View widget)
			{
				InformationDialogFragment informationFragment = new InformationDialogFragment();

				informationFragment.setTitleResource(R.string.eDelivery_info_title)
						.setHTMLWebViewResource(R.string.eDelivery_info_body).setFullScreen(false)
						.show(getActivity().getSupportFragmentManager(), "eDeliveryInfoDialog");
			}

			@Override
			public void updateDrawState(TextPaint ds)
			{
				// The link keeps the default drawing but is shown in the blue_light colour with no
				// underline.
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
				ds.setColor(getResources().getColor(R.color.blue_light));
			}
		};

		// The span is attached only when the start index is greater than 0, so a missing phrase
		// leaves plain text.
		if (iStart > 0)
			mySpannable.setSpan(myClickableSpan, iStart, iEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		MultiStateToggleButton mstb = (MultiStateToggleButton) findViewById(R.id.preference_toggle);
		mstb.setEnabled(true);
		String[] options = { "Yes", "NO" };
		ArrayList<String> textlist = (new ArrayList<String>(Arrays.asList(options)));
		// "Yes" is passed as the initially selected option, matching the initial value of
		// isEdelivery.
		mstb.setElementsList(textlist, "Yes");
		mstb.setOnValueChangedListener(new ToggleButton.OnValueChangedListener()
		{
			@Override
			public void onValueChanged(int toggleStatus)
			{
				// Index 0 is "Yes", so only that option sets e-delivery on; "NO" at index 1 turns
				// it off.
				isEdelivery = (toggleStatus == 0);
			}
		});
	}

	private void setupAddressFields()
	{
		addressLayout = (RelativeLayout) findViewById(R.id.address_layout);
		// When a mailing address is available the whole block is hidden and none of the address
		// views below are looked up.
		if(contract.isMailingAddrAvailable()){
			addressLayout.setVisibility(View.GONE);
			return;
		}
		((TextView) findViewById(R.id.address_lbl)).setTypeface(MainActivity.appFont_Bold);
		editAddresslayout = (LinearLayout) findViewById(R.id.edit_address_layout);
		editAddresslayout.setVisibility(View.GONE);
		
		mSelectedCountry = contract.getAddressCountry();
		mSelectedState = contract.getStateItem();

		addressTxtLbl = ((TextView) findViewById(R.id.address_txt));
		addressTxtLbl.setTypeface(MainActivity.appFont_medium);
		String addr = contract.getAddressLine1();
		if (!NullChecker.isNullOrEmpty(contract.getAddressLine2()))
			addr = addr + "\n" + contract.getAddressLine2();
		if (contract.getAddressCountry().getCountryType() == CountryType.INTNL)
			addr = addr + "\n" + contract.getAddressLine3();
		else
			addr = addr + contract.getCity() + " " + contract.getStateItem().getAbbrevation() + "," + contract.getZip();
		addressTxtLbl.setText(addr);

		editAddressLbl = (TextView) findViewById(R.id.edit_address);
		editAddressLbl.setTypeface(MainActivity.appFont_Bold);
		editAddressLbl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onEditAddress(true);
			}
		});

		mIntnlInfoLbl = ((TextView) findViewById(R.id.intnl_info_lbl));
		mIntnlInfoLbl.setTypeface(MainActivity.appFont_medium);
		mIntnlInfoLbl.setVisibility(View.GONE);
		mIntnlInfoLbl.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				IntnlInfoDialog intnlInfoDialog = new IntnlInfoDialog();
				intnlInfoDialog.show(getActivity().getSupportFragmentManager(), "intnlInfoPopup");
			}
		});

		((TextView) findViewById(R.id.country_lbl)).setTypeface(MainActivity.appFont_medium);
		mSelectedCountryTv = (TextView) findViewById(R.id.selected_country_tv);
		mSelectedCountryTv.setTypeface(MainActivity.appFont_medium);
		mSelectedCountryTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				showCountrySelectionDropdown();
			}
		});
		mSelectedCountryTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);

		((TextView) findViewById(R.id.adress_1)).setTypeface(MainActivity.appFont_medium);
		((TextView) findViewById(R.id.adress_2)).setTypeface(MainActivity.appFont_medium);
		((TextView) findViewById(R.id.adress_3)).setTypeface(MainActivity.appFont_medium);

		mAddress1Tv = ((EditText) findViewById(R.id.enter_address_1_tf));
		mAddress1Tv.setTypeface(MainActivity.appFont_medium);
		mAddress2Tv = ((EditText) findViewById(R.id.enter_address_2_tf));
		mAddress2Tv.setTypeface(MainActivity.appFont_medium);
		mAddress3Tv = ((EditText) findViewById(R.id.enter_address_3_tf));
		mAddress3Tv.setTypeface(MainActivity.appFont_medium);

		mAddress1Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
		mAddress2Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
		mAddress3Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);

		mAddress1Tv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		mAddress2Tv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		mAddress3Tv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		mAddress3Layout = (LinearLayout) findViewById(R.id.adress_3_layout);
		mAddress3Layout.setVisibility(View.GONE);

		mCityStateLayout = (LinearLayout) findViewById(R.id.city_state_layout);
		mCityStateLayout.setVisibility(View.VISIBLE);

		((TextView) findViewById(R.id.adress_city)).setTypeface(MainActivity.appFont_medium);
		mCityTv = ((EditText) findViewById(R.id.enter_address_city_tf));
		mCityTv.setTypeface(MainActivity.appFont_medium);
		mCityTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
		mCityTv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		mStateLbl = ((TextView) findViewById(R.id.state_lbl));
		mStateLbl.setTypeface(MainActivity.appFont_medium);
		mSelectedStateTv = (TextView) findViewById(R.id.selected_state_tv);
		mSelectedStateTv.setTypeface(MainActivity.appFont_medium);
		mSelectedStateTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				showStateDropdown();
			}
		});
		mSelectedStateTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);

		mZipLbl = ((TextView) findViewById(R.id.zip_lbl));
		mZipLbl.setTypeface(MainActivity.appFont_medium);
		mZipTv = ((EditText) findViewById(R.id.enter_zip_tf));
		mZipTv.setTypeface(MainActivity.appFont_medium);
		mZipTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
		mZipTv.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		Button update = (Button) findViewById(R.id.updateaddress);
		update.setTypeface(MainActivity.appFont_medium);
		update.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				hideKeyboard();
				// Validation, saving and closing the panel all happen in checkTheAddress; a failed
				// check only tints the bad fields.
				checkTheAddress();
			}
		});
		Button cancel = (Button) findViewById(R.id.canceladdress);
		cancel.setTypeface(MainActivity.appFont_medium);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				hideKeyboard();
				onEditAddress(false);
			}
		});
	}
	
	private void onEditAddress(boolean edit)
	{
		// Clicked on edit
		if (edit)
		{
			editAddresslayout.setVisibility(View.VISIBLE);
			addressTxtLbl.setVisibility(View.GONE);
			editAddressLbl.setVisibility(View.GONE);
			mAddress1Tv.setText(contract.getAddressLine1());
			mAddress2Tv.setText(contract.getAddressLine2());
			// onCountryChange may clear mSelectedState when the type changes, which is why the
			// state is restored from the contract afterwards.
			onCountryChange(contract.getAddressCountry());
			mSelectedCountryTv.setText(mSelectedCountry.getName());
			if (mSelectedCountry.getCountryType() == CountryType.INTNL)
				mAddress3Tv.setText(contract.getAddressLine3());
			else
			{
				mCityTv.setText(contract.getCity());
				mZipTv.setText(contract.getZip());
				mSelectedState = contract.getStateItem();
				// On open the state field shows the abbreviation, while a pick from the state
				// dropdown shows the full name.
				mSelectedStateTv.setText(mSelectedState.getAbbrevation());
			}
			editOpenCount++;
		}
		// clicked on cancel or after update
		else
		{
			editAddresslayout.setVisibility(View.GONE);
			addressTxtLbl.setVisibility(View.VISIBLE);
			editAddressLbl.setVisibility(View.VISIBLE);
			editOpenCount--;
		}
		mAddress1Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
		mCityTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
		mSelectedStateTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
		mZipTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
	}
	
	/**
	 * Sets the main phone prefix country and reconfigures the number field. The field is cleared
	 * first because the domestic and other patterns differ. Domestic uses a ###-###-#### mask;
	 * other countries use twelve digit slots, show the calling code next to the prefix and hint
	 * "digits only".
	 */
	public void setPhonePrefix(CountryItem country)
	{
		mPhonePrefixCountry = country;
		mPhoneTv.setText("");
		if (mPhonePrefixCountry.getCountryType() == CountryType.DOMESTIC)
		{
			mPhonePrefixTv.setText(mPhonePrefixCountry.getCode() + "# ");
			mPhoneTv.setPattern("###-###-####");
			mPhoneTv.setHint("###-###-####");
		}
		else
		{
			mPhonePrefixTv.setText(mPhonePrefixCountry.getCode() + "# " + mPhonePrefixCountry.getCallingCode());
			mPhoneTv.setPattern("############");
			mPhoneTv.setHint("digits only");
		}
	}
	
	/**
	 * Same configuration as setPhonePrefix for the alternate phone, except the number field is not
	 * cleared, so callers set its text themselves.
	 */
	public void setAltPhonePrefix(CountryItem country)
	{
		mAltPhonePrefixCountry = country;
		if (mAltPhonePrefixCountry.getCountryType() == CountryType.DOMESTIC)
		{
			mAltPhonePrefixTv.setText(mAltPhonePrefixCountry.getCode() + "# ");
			mAltPhoneTv.setPattern("###-###-####");
			mAltPhoneTv.setHint("###-###-####");
		}
		else
		{
			mAltPhonePrefixTv.setText(mAltPhonePrefixCountry.getCode() + "# " + mAltPhonePrefixCountry.getCallingCode());
			mAltPhoneTv.setPattern("############");
			mAltPhoneTv.setHint("digits only");
		}
	}

	/**
	 * Opens a dropdown anchored to the state field. Its viewIsReady override lists the states for
	 * a DOMESTIC country and the provinces for any other type, since the state row is hidden for
	 * international countries. A null or empty list leaves the popup without rows.
	 */
	private void showStateDropdown()
	{
		new PopupWindowHelper(getActivity(), R.layout.popup_dropdown_scroll, mSelectedStateTv, Gravity.START | Gravity.TOP)
		{
			@Override
			public void viewIsReady(View contentView, final PopupWindow window)

			{
				ArrayList<StateItem> states = null;
				if (mSelectedCountry.getCountryType() == CountryType.DOMESTIC)
					states = TiaaCrefDataHandler.getInstance().getStates();
				else
					states = TiaaCrefDataHandler.getInstance().getProvinces();

				LinearLayout contentLayout = (LinearLayout) contentView.findViewById(R.id.content_layout);

				LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				if (!NullChecker.isNullOrEmpty(states))
				{
					for (final StateItem state : states)
					{
						populatePopupStateItem(state, layoutInflater, contentLayout, window);
					}
				}
			}
		};
	}

	/**
	 * Opens a country dropdown anchored at the given prefix field, highlighting the preselected
	 * country. The anchor is passed to each row so a pick updates the matching phone.
	 */
	private void showPrefixDropdown(final TextView preTextView, final CountryItem preSelectedCountry)
	{
		new PopupWindowHelper(getActivity(), R.layout.popup_dropdown_scroll, preTextView, Gravity.START | Gravity.TOP)
		{
			@Override
			public void viewIsReady(View contentView, final PopupWindow window)

			{
				ArrayList<CountryItem> countries = TiaaCrefDataHandler.getInstance().getCountries();
				LinearLayout contentLayout = (LinearLayout) contentView.findViewById(R.id.content_layout);
				LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (!NullChecker.isNullOrEmpty(countries))
				{
					for (final CountryItem country : countries)
					{
						populatePopupCountryItem(country, layoutInflater, contentLayout, preSelectedCountry, window, preTextView);
					}
				}
			}
		};
	}

	/**
	 * Adds one row for a state to the popup, highlighted when it equals mSelectedState. Tapping
	 * the row closes the popup, makes that state the selection and shows its name.
	 */
	private void populatePopupStateItem(final StateItem stateItem, LayoutInflater layoutInflater, LinearLayout contentLayout,
			final PopupWindow window)
	{
		View listItem = layoutInflater.inflate(R.layout.popup_message_more_overflow_item, null);
		TextView listItemTextView = (TextView) listItem.findViewById(R.id.overflow_option);
		listItemTextView.setText(stateItem.getName());
		listItemTextView.setTypeface(MainActivity.appFont_medium);
		if (stateItem.equals(mSelectedState))
		{
			listItemTextView.setTextColor(getResources().getColor(R.color.blue_light));
		}
		contentLayout.addView(listItem);

		listItem.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				window.dismiss();
				mSelectedState = stateItem;
				mSelectedStateTv.setText(stateItem.getName());
			}
		});
	}

	/**
	 * Adds one country row to a prefix dropdown, highlighted when it equals the preselected
	 * country.
	 */
	private void populatePopupCountryItem(final CountryItem country, LayoutInflater layoutInflater, LinearLayout contentLayout,
			final CountryItem preSeletcedCountry, final PopupWindow window, final TextView preTextView)
	{
		View listItem = layoutInflater.inflate(R.layout.popup_message_more_overflow_item, null);
		TextView listItemTextView = (TextView) listItem.findViewById(R.id.overflow_option);
		listItemTextView.setText(country.getName());
		listItemTextView.setTypeface(MainActivity.appFont_medium);
		if (country.equals(preSeletcedCountry))
		{
			listItemTextView.setTextColor(getResources().getColor(R.color.blue_light));
		}
		contentLayout.addView(listItem);

		listItem.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				window.dismiss();
				// The anchor field tells the two phones apart by identity: the main prefix field
				// goes to setPhonePrefix, any other field goes to setAltPhonePrefix.
				if (preTextView == mPhonePrefixTv)
					setPhonePrefix(country);
				else
					setAltPhonePrefix(country);
			}
		});

	}

	/**
	 * Opens the question dropdown for slot 1, 2 or 3, anchored at that slot's question field. The
	 * rows are built by getquestionGroup once the popup view is ready.
	 */
	private void showQuestionSelectionDropdown(final int position)
	{
		TextView quesTv = null;
		if (position == 1)
			quesTv = mQues1Tv;
		else if (position == 2)
			quesTv = mQues2Tv;
		else if (position == 3)
			quesTv = mQues3Tv;

		new PopupWindowHelper(getActivity(), R.layout.popup_dropdown_scroll, quesTv, Gravity.START | Gravity.TOP)
		{

			@Override
			public void viewIsReady(View contentView, final PopupWindow window)
			{
				getquestionGroup(contentView, position, window);
			}
		};
	}

	/**
	 * Fills the question popup for a slot. Slot n uses question group n-1 from the registration
	 * questions contract and marks the slot's current question, matched by text ignoring case.
	 * Tapping a row changes only the working question and its field; the contract changes only on
	 * Update.
	 */
	private void getquestionGroup(final View contentView, final int position, final PopupWindow window)
	{
		ChallengeQuestion givenQuestion = null;
		QuestionGroup mQuesGroup = null;
		if (position == 1)
		{
			givenQuestion = mQuestion1;
			mQuesGroup = TiaaCrefDataHandler.getInstance().getRegistrationQuestionsContract().getRsaQuestionGroups().get(0);
		}
		else if (position == 2)
		{
			givenQuestion = mQuestion2;
			mQuesGroup = TiaaCrefDataHandler.getInstance().getRegistrationQuestionsContract().getRsaQuestionGroups().get(1);
		}
		else if (position == 3)
		{
			givenQuestion = mQuestion3;
			mQuesGroup = TiaaCrefDataHandler.getInstance().getRegistrationQuestionsContract().getRsaQuestionGroups().get(2);
		}
		LinearLayout contentLayout = (LinearLayout) contentView.findViewById(R.id.content_layout);

		LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (final ChallengeQuestion question : mQuesGroup)
		{
			View listItem = layoutInflater.inflate(R.layout.popup_message_more_overflow_item, null);
			TextView listItemTextView = (TextView) listItem.findViewById(R.id.overflow_option);
			listItemTextView.setText(question.getQuestionText());
			listItemTextView.setTypeface(MainActivity.appFont_medium);
			// Matching is by question text, case ignored, so an equal question held as a different
			// object is still highlighted.
			if (givenQuestion != null && question.getQuestionText().equalsIgnoreCase(givenQuestion.getQuestionText()))
			{
				listItemTextView.setTextColor(getResources().getColor(R.color.blue_light));
			}
			contentLayout.addView(listItem);

			listItem.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// The popup is dismissed before the slot's field and working question are
					// replaced by the tapped question.
					window.dismiss();
					if (position == 1)
					{
						mQues1Tv.setText(question.getQuestionText());
						mQuestion1 = question;
					}
					else if (position == 2)
					{
						mQues2Tv.setText(question.getQuestionText());
						mQuestion2 = question;
					}
					else if (position == 3)
					{
						mQues3Tv.setText(question.getQuestionText());
						mQuestion3 = question;
					}
				}
			});
		}
	}

	/**
	 * Opens the address country dropdown anchored at the country field, with one row per country
	 * from TiaaCrefDataHandler built by populateCountrySelectionPopup.
	 */
	private void showCountrySelectionDropdown()
	{
		new PopupWindowHelper(getActivity(), R.layout.popup_dropdown_scroll, mSelectedCountryTv, Gravity.START | Gravity.TOP)
		{
			@Override
			public void viewIsReady(View contentView, final PopupWindow window)

			{
				ArrayList<CountryItem> countries = TiaaCrefDataHandler.getInstance().getCountries();
				LinearLayout contentLayout = (LinearLayout) contentView.findViewById(R.id.content_layout);
				LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (!NullChecker.isNullOrEmpty(countries))
				{
					for (final CountryItem country : countries)
					{
						populateCountrySelectionPopup(country, layoutInflater, contentLayout, window);
					}
				}
			}
		};
	}

	/**
	 * Adds one row for the address country list, highlighted when it equals mSelectedCountry.
	 * Tapping it closes the popup and applies the country through onCountryChange.
	 */
	private void populateCountrySelectionPopup(final CountryItem country, LayoutInflater layoutInflater, LinearLayout contentLayout,
			final PopupWindow window)
	{
		View listItem = layoutInflater.inflate(R.layout.popup_message_more_overflow_item, null);
		TextView listItemTextView = (TextView) listItem.findViewById(R.id.overflow_option);
		listItemTextView.setText(country.getName());
		listItemTextView.setTypeface(MainActivity.appFont_medium);
		if (country.equals(mSelectedCountry))
		{
			listItemTextView.setTextColor(getResources().getColor(R.color.blue_light));
		}
		contentLayout.addView(listItem);

		listItem.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				window.dismiss();
				onCountryChange(country);
			}
		});
	}

	public void onCountryChange(CountryItem country)
	{
		// The old type is read before mSelectedCountry is replaced, so it can be compared with the
		// new one.
		CountryType oldType = mSelectedCountry.getCountryType();
		mSelectedCountry = country;
		mSelectedCountryTv.setText(country.getName());
		CountryType type = mSelectedCountry.getCountryType();
		if (type == CountryType.INTNL)
		{
			mIntnlInfoLbl.setVisibility(View.VISIBLE);
			mAddress3Layout.setVisibility(View.VISIBLE);
			mCityStateLayout.setVisibility(View.GONE);
		}
		else
		{
			mIntnlInfoLbl.setVisibility(View.GONE);
			mAddress3Layout.setVisibility(View.GONE);
			mCityStateLayout.setVisibility(View.VISIBLE);
			// A change of type, for example from a domestic country to Canada, clears the chosen
			// state because the dropdown then lists provinces instead of states. A change between
			// two countries of the same type keeps it.
			if (type != oldType)
			{
				mSelectedState = null;
				mSelectedStateTv.setText("");
			}
			if (type == CountryType.CANADA)
			{
				mIntnlInfoLbl.setVisibility(View.VISIBLE);
				mStateLbl.setText("*Province");
				mZipLbl.setText("*Postal Code");
			}
			else
			{
				mStateLbl.setText("*State");
				mZipLbl.setText("*Zip");
			}
		}
	}
	
	private void checkTheAddress()
	{
		if (checkAddress())
		{
			contract.setAddressLine1(mAddress1Tv.getText().toString());
			contract.setAddressLine2(mAddress2Tv.getText().toString());
			contract.setAddressCountry(mSelectedCountry);
			if (mSelectedCountry.getCountryType() == CountryType.INTNL)
			{
				contract.setAddressLine3(mAddress3Tv.getText().toString());
				contract.setStateItem(null);
				contract.setCity("");
				contract.setZip("");
			}
			else
			{
				contract.setAddressLine3("");
				contract.setStateItem(mSelectedState);
				contract.setCity(mCityTv.getText().toString());
				contract.setZip(mZipTv.getText().toString());
			}

			String addr = contract.getAddressLine1();
			if (!NullChecker.isNullOrEmpty(contract.getAddressLine2()))
				addr = addr + "\n" + contract.getAddressLine2();
			if (contract.getAddressCountry().getCountryType() == CountryType.INTNL)
				addr = addr + "\n" + contract.getAddressLine3();
			else
				addr = addr + contract.getCity() + " " + contract.getStateItem().getAbbrevation() + "," + contract.getZip();
			addressTxtLbl.setText(addr);

			onEditAddress(false);
		}
	}

	private boolean checkAddress()
	{
		boolean result = true;
		// Address Line - 1
		if (NullChecker.isNullOrEmpty(mAddress1Tv.getText().toString()))
		{
			result = false;
			mAddress1Tv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red),
					PorterDuff.Mode.SRC_ATOP);
		}
		else
		{
			mAddress1Tv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light),
					PorterDuff.Mode.SRC_ATOP);
		}

		CountryType type = mSelectedCountry.getCountryType();
		// International addresses return here, so city, state and zip are neither checked nor
		// re-tinted.
		if (type == CountryType.INTNL)
		{
			return result;
		}
		// City/Zip/State
		else
		{
			if (NullChecker.isNullOrEmpty(mCityTv.getText().toString()))
			{
				result = false;
				mCityTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red),
						PorterDuff.Mode.SRC_ATOP);
			}
			else
			{
				mCityTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light),
						PorterDuff.Mode.SRC_ATOP);
			}

			if (mSelectedState == null)
			{
				result = false;
				mSelectedStateTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red),
						PorterDuff.Mode.SRC_ATOP);
			}
			else
			{
				mSelectedStateTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light),
						PorterDuff.Mode.SRC_ATOP);
			}

			if (NullChecker.isNullOrEmpty(mZipTv.getText().toString()))
			{
				result = false;
				mZipTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red),
						PorterDuff.Mode.SRC_ATOP);
			}
			else
			{
				String zip = mZipTv.getText().toString();
				boolean isDomestic = false;
				// The zip check is strict for DOMESTIC only; Canada and any other
				// non-international type pass false.
				if (type == CountryType.DOMESTIC)
				{
					isDomestic = true;
				}
				if (Utils.isValidZip(zip, isDomestic))
				{
					mZipTv.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light),
							PorterDuff.Mode.SRC_ATOP);
				}
				else
				{
					mZipTv.getBackground().setColorFilter(getResources().getColor(R.color.text_color_red),
							PorterDuff.Mode.SRC_ATOP);
					// A bad zip returns right away. City and state were already checked and tinted
					// above, so every failing field is still marked.
					return false;
				}
			}
		}
		return result;
	}

	/**
	 * Shows the message as a short Toast over the current activity.
	 */
	@Override
	public void showErrorMessage(String message) {
		Toast.makeText(getActivity(),message, Toast.LENGTH_SHORT).show();
	}
}
