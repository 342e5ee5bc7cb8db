/*
 * Runs a form for requesting a callback: the user enters name, phone, email and comments, picks a
 * best time and a topic from popup lists, and may flip a switch that marks them as a participant.
 * Text watchers and popup clicks rerun validation silently to recolour the submit label. Tapping
 * submit validates with errors shown and, when every required field passes, builds a
 * RequestCallbackContract and hands it to executeRequestCallbackTask with this fragment as
 * listener. The reply arrives in onReceiveEventCallback, which shows an error dialog or swaps the
 * form for a success overlay, and onResume swaps them back.
 */
package com.mobile.tiaa.cref.fragments.FindAnAdvisor;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.Popup.PopupWindowHelper;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.RequestCallbackContract;
import com.mobile.tiaa.cref.model.ScheduleBestTime;
import com.mobile.tiaa.cref.model.ScheduleOption;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;

public class FindAnAdvisorScheduleCall extends BaseFragment implements EventCallbackListener
{
	/**
	 * Fixed topic choices shared by every instance. onCreateView points optionList at this same
	 * list, and each entry's display string is both the shown text and the value sent as the
	 * topic.
	 */
	private static final ArrayList<ScheduleOption> SCHEDULE_OPTIONS = new ArrayList<ScheduleOption>()
	{{
		add(new ScheduleOption("Retirement Readiness"));
		add(new ScheduleOption("Investment Advice"));
		add(new ScheduleOption("Estate Planning"));
		add(new ScheduleOption("Tax Impacts & Planning"));
		add(new ScheduleOption("General Financial Planning"));
	}};

	/**
	 * Title rows placed at the top of the topic popup and the time popup respectively.
	 */
	private static final String SELECT_AN_OPTION = "Select an option";
	private static final String SELECT_A_TIME = "Choose a time";

	/**
	 * Holds the form; it is scrolled when a popup opens and hidden while the success overlay is
	 * shown.
	 */
	private ScrollView mScrollContainer;

	private EditText firstName;
	private EditText middleName;
	private EditText lastName;
	private EditText phone;
	private EditText email;
	private EditText comments;

	private TextView selectedTime;
	private TextView selectedOption;
	private TextView mSubmitButton;

	/**
	 * Display strings picked from the popups. They stay null until a choice is made and are sent
	 * as they are. Each also marks which popup row is drawn as already selected.
	 */
	private String mSelectedTime;
	private String mSelectedOption;
	/**
	 * Either empty or "Participant", following the switch, and sent as the call-report response
	 * field.
	 */
	private String customerOption;

	private LinearLayout mSuccessOverlay;
	private ArrayList<ScheduleBestTime> bestTimeList = null;
	private ArrayList<ScheduleOption> optionList = null;

	/**
	 * Label colours captured the first time a required-field label is found, then reused to
	 * restore every label after an error.
	 */
	private ColorStateList oldColors;
	private SwitchCompat switchCompat;

	private void adjustTypefaces(View rootView)
	{
		((TextView) rootView.findViewById(R.id.firstname_lbl)).setTypeface(MainActivity.appFont_medium);
		((TextView) rootView.findViewById(R.id.middlename_lbl)).setTypeface(MainActivity.appFont_medium);
		((TextView) rootView.findViewById(R.id.lastname_lbl)).setTypeface(MainActivity.appFont_medium);
		((TextView) rootView.findViewById(R.id.time_lbl)).setTypeface(MainActivity.appFont_medium);
		((TextView) rootView.findViewById(R.id.phone_lbl)).setTypeface(MainActivity.appFont_medium);
		((TextView) rootView.findViewById(R.id.email_lbl)).setTypeface(MainActivity.appFont_medium);
		((TextView) rootView.findViewById(R.id.topic_lbl)).setTypeface(MainActivity.appFont_medium);
		((TextView) rootView.findViewById(R.id.comments_lbl)).setTypeface(MainActivity.appFont_medium);
		((TextView) rootView.findViewById(R.id.customer_lbl)).setTypeface(MainActivity.appFont_medium);
		((TextView) rootView.findViewById(R.id.time_value_lbl)).setTypeface(MainActivity.appFont_medium);
		((TextView) rootView.findViewById(R.id.topic_value_lbl)).setTypeface(MainActivity.appFont_medium);
		((TextView) rootView.findViewById(R.id.submit_action)).setTypeface(MainActivity.appFont_Bold);
	}

	/**
	 * Copies the current form values and popup selections into a new contract. The contact name
	 * fields are sent empty, and the remaining constants are the same for every request.
	 */
	private void createAndSubmitCallbackRequest()
	{
		RequestCallbackContract contract = new RequestCallbackContract();
		// The id is built from the first six hex digits of a random UUID, so a UUID starting
		// 3f2a9c1e gives ContactMe-3f2a9c.
		contract.setId("ContactMe-" + UUID.randomUUID().toString().substring(0, 6));
		contract.setBUTeam("IAOC");
		contract.setBesttimetocall(mSelectedTime);
		contract.setCallBackPhone(phone.getText().toString());
		contract.setCampaignCode("I2R1-4510268581");
		contract.setContactFirstName("");
		contract.setContactLastName("");
		contract.setEmailAddr(email.getText().toString());
		contract.setFirstName(firstName.getText().toString());
		contract.setIneedhelpwith(mSelectedOption);
		contract.setLastName(lastName.getText().toString());
		contract.setMiddleinitial(middleName.getText().toString());
		contract.setResponseType("Requested call back");
		contract.setSummary(comments.getText().toString());
		contract.setTrackingCode("WEB_AdvisorMap");
		contract.setResponseCallReport(customerOption);
		// This fragment is passed as the EventCallbackListener, and its onReceiveEventCallback
		// handles the POST_REQUEST_CALLBACK reply.
		executeRequestCallbackTask(this, contract);
	}

	/**
	 * Both pickers come through here. The keyboard is hidden first, and the popup is built in a
	 * posted Runnable, so it is created after the current click handling has returned rather than
	 * inside it.
	 */
	private void displayToPopupWindow(final View anchor, final LayoutInflater inflater)
	{
		hideKeyboard();
		final Handler handler = new Handler();
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				getpopUpView(anchor, inflater);
			}
		});
	}

	/**
	 * Only recolours the submit label; the button stays clickable either way. Passing false means
	 * label errors are cleared rather than shown, so typing into a red field restores its label
	 * colour.
	 */
	private void enableDisableButton()
	{
		if (isValidFields(false))
		{
			mSubmitButton.setTextColor(getActivity().getResources().getColor(R.color.highlight_text_color));
		}
		else
		{
			mSubmitButton.setTextColor(getActivity().getResources().getColor(R.color.divider_dark_gray));
		}
	}

	/**
	 * Finds the label for a field: the first child of the field's parent. It is accepted only when
	 * the parent has more than one child and that child is a TextView whose text contains an
	 * asterisk. Fields without such a required-marker label return null and are never recoloured.
	 */
	private TextView getTextViewFromEditText(TextView editText)
	{
		ViewParent parent = editText.getParent();
		if (parent instanceof ViewGroup)
		{
			if (((ViewGroup) parent).getChildCount() > 1)
			{
				View view = ((ViewGroup) parent).getChildAt(0);
				if (view instanceof TextView)
				{
					if (((TextView) view).getText().toString().contains("*"))
					{
						return (TextView) view;
					}
				}
			}
		}
		return null;
	}

	private void getpopUpView(final View anchor, final LayoutInflater inflater)
	{
		// The anchor's grandparent is treated as the row, and the form scrolls to half its bottom
		// edge; a row whose bottom is at 1200 px scrolls the form to y 600.
		final View parent = (View) anchor.getParent().getParent();
		int windowHeight = parent.getBottom();

		anchor.setFocusable(true);
		anchor.setFocusableInTouchMode(true);
		anchor.requestFocus();
		mScrollContainer.smoothScrollTo(0, windowHeight / 2);


		// Both popups share one layout and gravity and differ only in what fills them: the time
		// label gets best times, and any other anchor gets topics.
		if (anchor.getId() == R.id.time_value_lbl)
		{
			new PopupWindowHelper(getActivity(), R.layout.popup_contact_topic_select_dropdown, anchor, Gravity.END | Gravity.TOP)
			{
				@Override
				public void viewIsReady(View popupView, PopupWindow popupWindow)
				{
					timePopupViewCallback(popupView, popupWindow, inflater);
				}
			};
		}
		else
		{
			new PopupWindowHelper(getActivity(), R.layout.popup_contact_topic_select_dropdown, anchor, Gravity.END | Gravity.TOP)
			{
				@Override
				public void viewIsReady(View popupView, PopupWindow popupWindow)
				{
					optionPopupViewCallback(popupView, popupWindow, inflater);
				}
			};
		}
	}

	/**
	 * The row matching the current selection is coloured as highlighted and gets no click
	 * listener, so choosing the same value again does nothing. Other rows call the given listener.
	 */
	private View inflateListItemView(String data, boolean isDisabled, LayoutInflater inflater, View.OnClickListener onClickListener)
	{
		View view = inflater.inflate(R.layout.popup_schedule_a_call_dropdown_item, null);
		TextView itemView = ((TextView) view.findViewById(R.id.dropdown_text));
		itemView.setTypeface(MainActivity.appFont_medium);
		itemView.setText(data);

		if (isDisabled)
		{
			itemView.setTextColor(getActivity().getResources().getColor(R.color.highlight_text_color));
		}
		else
		{
			itemView.setTextColor(getActivity().getResources().getColor(R.color.tiaa_text_color_black));
			view.setOnClickListener(onClickListener);
		}

		return view;
	}

	private View inflateTitleView(String title, LayoutInflater inflater)
	{
		View view = inflater.inflate(R.layout.popup_schedule_a_call_dropdown_title_item, null);
		TextView titleView = ((TextView) view.findViewById(R.id.dropdown_text));
		titleView.setText(title);
		titleView.setTypeface(MainActivity.appFont_medium);
		return view;
	}

	/**
	 * Every validator runs even after one fails, so with displayError true all invalid labels turn
	 * red in one pass. Middle name and comments are not checked.
	 */
	private boolean isValidFields(boolean displayError)
	{
		boolean allFieldsAreValid = true;

		if (!validateFirstName(displayError))
		{
			allFieldsAreValid = false;
		}

		if (!validateLastName(displayError))
		{
			allFieldsAreValid = false;
		}

		if (!validatePhone(displayError))
		{
			allFieldsAreValid = false;
		}

		if (!validateEmail(displayError))
		{
			allFieldsAreValid = false;
		}

		return allFieldsAreValid;
	}

	private void optionPopupViewCallback(View v, PopupWindow popupWindow, LayoutInflater inflater)
	{
		LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.content_layout);
		linearLayout.addView(inflateTitleView(SELECT_AN_OPTION, inflater));

		// A null list leaves the popup with only its title row.
		if (optionList != null)
		{
			for (ScheduleOption option : optionList)
			{
				linearLayout.addView(inflateListItemView(option.getDisplayString(),
						option.getDisplayString().equals(mSelectedOption),
						inflater,
						getClickListenerForToPopupElement(popupWindow,
								option.getDisplayString(),
								1)));
			}
		}
	}

	/**
	 * Type 2 is a time pick; any other value, including the 1 used for topics, updates the topic.
	 * The label shows the clicked row's text, which matches data, and the popup closes afterwards.
	 */
	private void popupElementClicked(int type, String data, View clickedView, PopupWindow popupWindow)
	{
		if (type == 2)
		{
			selectedTime.setText(((TextView) clickedView.findViewById(R.id.dropdown_text)).getText());
			mSelectedTime = data;
		}
		else
		{
			selectedOption.setText(((TextView) clickedView.findViewById(R.id.dropdown_text)).getText());
			mSelectedOption = data;
		}

		popupWindow.dismiss();
	}

	/**
	 * Red is applied only when the field is invalid and errors are requested; in every other case
	 * the label gets the first captured colours back. A null label skips both steps.
	 */
	private void setTextColorCorrectColor(TextView editText, boolean isValid, boolean displayError)
	{
		TextView textViewFirstname = getTextViewFromEditText(editText);
		if (null == oldColors && textViewFirstname != null)
		{
			oldColors = textViewFirstname.getTextColors();
		}

		if ((textViewFirstname != null) && ((!isValid) && displayError))
		{
			textViewFirstname.setTextColor(getActivity().getResources().getColor(R.color.error_red));
		}
		else if (textViewFirstname != null)
		{

			textViewFirstname.setTextColor(oldColors);
		}
	}

	private void startOptionPickerDialog(TextView selectedTime, LayoutInflater inflater)
	{
		displayToPopupWindow(selectedTime, inflater);
	}

	/**
	 * Fills the overlay from the contract passed back with the success reply, not from the form
	 * fields.
	 */
	@SuppressLint("SetTextI18n")
	private void startSuccessOverlay(RequestCallbackContract contract)
	{
		TextView header = (TextView) mSuccessOverlay.findViewById(R.id.success_header);
		TextView note = (TextView) mSuccessOverlay.findViewById(R.id.success_note);
		TextView thanks = (TextView) mSuccessOverlay.findViewById(R.id.success_thanks);
		TextView underThanks = (TextView) mSuccessOverlay.findViewById(R.id.success_under_thanks);
		TextView contactName = (TextView) mSuccessOverlay.findViewById(R.id.success_contact_number);
		TextView contactPhone = (TextView) mSuccessOverlay.findViewById(R.id.success_best_day_to_call);
		TextView contactEmail = (TextView) mSuccessOverlay.findViewById(R.id.success_best_time_to_call);
		TextView bestTime2 = (TextView) mSuccessOverlay.findViewById(R.id.success_best_time_to_call2);
		TextView topic = (TextView) mSuccessOverlay.findViewById(R.id.success_topic);
		TextView comments = (TextView) mSuccessOverlay.findViewById(R.id.success_body);

		header.setTypeface(MainActivity.appFont_Bold);
		note.setTypeface(MainActivity.appFont_medium);
		thanks.setTypeface(MainActivity.appFont_Bold);
		underThanks.setTypeface(MainActivity.appFont_medium);
		contactName.setTypeface(MainActivity.appFont_medium);
		contactPhone.setTypeface(MainActivity.appFont_medium);
		contactEmail.setTypeface(MainActivity.appFont_medium);
		bestTime2.setTypeface(MainActivity.appFont_medium);
		topic.setTypeface(MainActivity.appFont_medium);
		comments.setTypeface(MainActivity.appFont_medium);

		contactName.setText("Contact Name: " + contract.getFirstName() + " " + contract.getLastName());
		contactPhone.setText("Contact Callback Number: " + contract.getCallBackPhone());
		contactEmail.setText("Contact Email: " + contract.getEmailAddr());

		// Optional lines are hidden first and shown only when their value is non-empty, so an
		// unset time, topic or comment leaves no blank line.
		bestTime2.setVisibility(View.GONE);
		topic.setVisibility(View.GONE);
		comments.setVisibility(View.GONE);

		if (!NullChecker.isNullOrEmpty(contract.getBesttimetocall()))
		{
			bestTime2.setVisibility(View.VISIBLE);
			bestTime2.setText("Best Time to Call: " + contract.getBesttimetocall());
		}

		if (!NullChecker.isNullOrEmpty(contract.getIneedhelpwith()))
		{
			topic.setVisibility(View.VISIBLE);
			topic.setText("Topic: " + contract.getIneedhelpwith());
		}

		if (!NullChecker.isNullOrEmpty(contract.getSummary()))
		{
			comments.setVisibility(View.VISIBLE);
			comments.setText("Comments: " + contract.getSummary());
		}

		// The overlay replaces the form, and the action bar gets a close action; onResume reverses
		// the visibility swap.
		mSuccessOverlay.setVisibility(View.VISIBLE);
		closeKeyboard();
		mScrollContainer.setVisibility(View.GONE);
		mSuccessOverlay.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_grow_fade_in_from_bottom));
		ActionBarUtil.setCloseActionBar(getActivity());
	}

	private void startTimePickerDialog(TextView textView, LayoutInflater inflater)
	{
		displayToPopupWindow(textView, inflater);
	}

	/**
	 * Built the same way as the topic popup, but fed from the best times loaded from global
	 * configs and tagged with type 2.
	 */
	private void timePopupViewCallback(View v, PopupWindow popupWindow, LayoutInflater inflater)
	{
		LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.content_layout);
		linearLayout.addView(inflateTitleView(SELECT_A_TIME, inflater));

		if (bestTimeList != null)
		{
			for (ScheduleBestTime time : bestTimeList)
			{
				linearLayout.addView(inflateListItemView(time.getDisplayString(),
						time.getDisplayString().equals(mSelectedTime),
						inflater,
						getClickListenerForToPopupElement(popupWindow,
								time.getDisplayString(),
								2)));
			}
		}
	}

	/**
	 * Because of the short-circuit, the email format check runs only on a non-empty field, and the
	 * label colour reflects emptiness alone. A malformed address fails validation without turning
	 * the label red.
	 */
	private boolean validateEmail(boolean displayError)
	{
		return validateField(email, displayError) && Utils.isValidEmail(email.getText());
	}

	/**
	 * A null field counts as valid. Otherwise the field passes only when its text is non-empty,
	 * and the result is also used to recolour its label.
	 */
	private boolean validateField(EditText editText, boolean displayError)
	{
		if (editText == null)
		{
			return true;
		}

		String firstname = editText.getText().toString();
		boolean requiredFieldsAreValid = true;

		if (NullChecker.isNullOrEmpty(firstname))
		{
			requiredFieldsAreValid = false;
		}
		else if (firstname.length() == 0)
		{
			requiredFieldsAreValid = false;
		}

		setTextColorCorrectColor(editText, requiredFieldsAreValid, displayError);

		return requiredFieldsAreValid;
	}

	private boolean validateFirstName(boolean displayError)
	{
		return validateField(firstName, displayError);
	}

	private boolean validateLastName(boolean displayError)
	{
		return validateField(lastName, displayError);
	}

	private boolean validatePhone(boolean displayError)
	{
		return validateField(phone, displayError);
	}

	/**
	 * Each row gets its own listener bound to its popup, value and type. After recording the
	 * choice, it rechecks the submit colour.
	 */
	public View.OnClickListener getClickListenerForToPopupElement(final PopupWindow popupWindow, final String data, final int type)
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				popupElementClicked(type, data, v, popupWindow);
				enableDisableButton();
			}
		};
	}

	/**
	 * Only afterTextChanged does work, and a fresh watcher is made for each field it is attached
	 * to.
	 */
	public TextWatcher getValidationTextWatcher()
	{
		return new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				enableDisableButton();
			}
		};
	}

	/**
	 * Loads global configs from file before the view is built, because onCreateView reads the
	 * best-time list from them. A JSON error is only logged, and the form still opens.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			TiaaCrefDataHandler.getInstance().getGlobalConfigs().retrieveConfigsFromFile();
		}
		catch (JSONException e)
		{
			Logger.e(getClass().getSimpleName(), e.getMessage());
		}
	}

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.find_an_advisor_schedule_callback, container, false);

		mScrollContainer = (ScrollView) v.findViewById(R.id.schedule_call_form_layout);
		comments = (EditText) v.findViewById(R.id.comments_value);
		// Comments are never validated, but edits still refresh the submit colour.
		comments.addTextChangedListener(getValidationTextWatcher());
		selectedTime = (TextView) v.findViewById(R.id.time_value_lbl);
		selectedOption = (TextView) v.findViewById(R.id.topic_value_lbl);

		switchCompat = (SwitchCompat) v.findViewById(R.id.switch_compat);

		// Reset on each view creation; afterwards only the switch listener changes it.
		customerOption = "";
		switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					customerOption = "Participant";
				}
				else
				{
					customerOption = "";
				}
			}
		});

		firstName = (EditText) v.findViewById(R.id.first_name);
		firstName.addTextChangedListener(getValidationTextWatcher());
		middleName = (EditText) v.findViewById(R.id.middle_name);
		lastName = (EditText) v.findViewById(R.id.last_name);
		lastName.addTextChangedListener(getValidationTextWatcher());
		email = (EditText) v.findViewById(R.id.email);
		email.addTextChangedListener(getValidationTextWatcher());
		// Email keystrokes pass through the input filter from Utils before they reach the field.
		email.setFilters(new InputFilter[] {Utils.getEmailFilter()});
		phone = (EditText) v.findViewById(R.id.phone);
		phone.addTextChangedListener(getValidationTextWatcher());
		// Phone has two watchers: validation first, then locale formatting of the number as it is
		// typed.
		phone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

		mSuccessOverlay = (LinearLayout) v.findViewById(R.id.success_overlay);

		// Listeners go on the parent of each value layout, so a tap anywhere on that row opens the
		// picker.
		RelativeLayout timeSelect = (RelativeLayout) v.findViewById(R.id.time_value_layout);
		((View) timeSelect.getParent()).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startTimePickerDialog(selectedTime, inflater);
			}
		});

		RelativeLayout optionSelect = (RelativeLayout) v.findViewById(R.id.topic_list_layout);
		// A null result leaves the time popup with only its title row.
		bestTimeList = TiaaCrefDataHandler.getInstance().getGlobalConfigs().getSBestTimesToCall();
		optionList = SCHEDULE_OPTIONS;
		((View) optionSelect.getParent()).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startOptionPickerDialog(selectedOption, inflater);
			}
		});

		mSubmitButton = (TextView) v.findViewById(R.id.submit_action);
		v.findViewById(R.id.submit_action).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Validates with errors shown; nothing is sent until all four required fields
				// pass.
				if (isValidFields(true))
				{
					createAndSubmitCallbackRequest();
				}
			}
		});

		// Asks the activity's window to show the keyboard and to pan rather than resize.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		adjustTypefaces(v);

		return v;
	}

	@Override
	public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String message, Object data, REQUEST.REQ_ID reqId)
	{
		// The loading state is stopped for every reply, before the request id is checked.
		stopLoading();

		// Only the callback request is handled here. On success, data is cast to
		// RequestCallbackContract and drives the overlay.
		if (REQUEST.REQ_ID.POST_REQUEST_CALLBACK == reqId)
		{
			if (status != HttpsConnectionManager.STATUS.DID_SUCCEED)
			{
				((MainActivity) getActivity()).showErrorMessageDialog("Schedule a callback failed, please try again", "Sorry");
			}
			else
			{
				startSuccessOverlay((RequestCallbackContract) data);
			}
		}
	}

	/**
	 * Each resume resets the screen to the form: the title is set, the submit colour is recomputed
	 * and the overlay is hidden.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		ActionBarUtil.setNavigationalActionBar(getActivity(), "Request a Callback");
		enableDisableButton();
		mSuccessOverlay.setVisibility(View.GONE);
		mScrollContainer.setVisibility(View.VISIBLE);
	}
}
