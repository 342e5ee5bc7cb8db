/*
 * Presents a contact form with first name, last name, email, state of residence, subject and
 * message, checks it when the send button is tapped, and posts it as a SendMessage through
 * executeSendMessageTask, with the outcome arriving in onReceiveEventCallback. State and subject
 * are TextViews that open a PopupWindowHelper dropdown filled by optionPopupViewCallback. Picking
 * a state opens the subject dropdown, and picking a subject focuses the message field. onResume
 * rewrites every field whenever the fragment resumes. Analytics maps come from getFreshMap and go
 * to SiteCatalyst, and hasFormStarted keeps the form-start event to one report until a successful
 * send clears it.
 */
package com.mobile.tiaa.cref.fragments.ContactUs;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.Popup.PopupWindowHelper;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.ProductService;
import com.mobile.tiaa.cref.model.SendMessage;
import com.mobile.tiaa.cref.model.State;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.TIAAFormField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * This Fragment implements a form to send a message
 */

public class SendAMessageFragment extends BaseFragment implements EventCallbackListener, View.OnClickListener
{

  /**
   * Placeholder subject shown until the user picks one; validation treats it, compared
   * case-insensitively, the same as an empty subject.
   */
  private static final String SELECT_ONE = "Select One";
  private TIAAFormField mFirstName;
  private TIAAFormField mLastName;
  private TIAAFormField mEmail;

  private TextView mStateOfResidence;
  private TextView mMessageSubject;
  private TIAAFormField mMessageMessage;
  private TextView mScheduleButton;
  /**
   * Set by the first tap that reaches onClick, and cleared only after a successful send, so the
   * start event is reported once per completed form.
   */
  private boolean hasFormStarted = false;

  @Nullable
  @Override
  public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_contact_us_send_message_redesigned, container, false);
    getPreFillInformation("contact_us_prefill_message");
    ((TextView) view.findViewById(R.id.send_message_title)).setTypeface(MainActivity.appFont_Bold);

    mFirstName = (TIAAFormField) view.findViewById(R.id.send_message_first_name);
    mLastName = (TIAAFormField) view.findViewById(R.id.send_message_last_name);
    mEmail = (TIAAFormField) view.findViewById(R.id.send_message_email);
    // The email field accepts at most 100 characters and requests an email keyboard layout.
    mEmail.getEditText().setFilters(new InputFilter[]
    { new InputFilter.LengthFilter(100) });
    mEmail.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    mStateOfResidence = (TextView) view.findViewById(R.id.send_message_state_of_residence);
    mMessageMessage = (TIAAFormField) view.findViewById(R.id.send_message_message);
    mMessageSubject = (TextView) view.findViewById(R.id.send_message_subject);
    mScheduleButton = (TextView) view.findViewById(R.id.schedule_call_schedule_button);
    mFirstName.setOnClickListener(this);
    mLastName.setOnClickListener(this);
    mEmail.setOnClickListener(this);
    mStateOfResidence.setOnClickListener(this);
    mMessageMessage.setOnClickListener(this);
    mMessageSubject.setOnClickListener(this);
    LinearLayout layout = (LinearLayout) view.findViewById(R.id.call_us_card_holder);
    addListenerToHideKeyboard(layout, mFirstName.getEditText(), mLastName.getEditText(), mEmail.getEditText());

    ((ViewGroup) mStateOfResidence.getParent().getParent()).getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
    ((ViewGroup) mStateOfResidence.getParent().getParent()).setOnClickListener(getOnClickListener(true, mStateOfResidence, inflater));
    // Both the row two levels above the TextView and the TextView itself open the same dropdown,
    // so a tap anywhere on the row works. This listener takes the place of the one set on
    // mStateOfResidence above.
    mStateOfResidence.setOnClickListener(getOnClickListener(true, mStateOfResidence, inflater));
    mStateOfResidence.setTypeface(MainActivity.appFont_medium);

    ((ViewGroup) mMessageSubject.getParent().getParent()).getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
    ((ViewGroup) mMessageSubject.getParent().getParent()).setOnClickListener(getOnClickListener(false, mMessageSubject, inflater));
    mMessageSubject.setOnClickListener(getOnClickListener(false, mMessageSubject, inflater));
    mMessageSubject.setTypeface(MainActivity.appFont_medium);

    mScheduleButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(final View v)
      {
        scheduleButtonValidation();
      }
    });
    mScheduleButton.setTypeface(MainActivity.appFont_Bold);
    
    // Keyboard next/done moves from first name to last name to email. From email it opens the
    // state dropdown instead, because the state is not a text field.
    Utils.setNextFieldListener(mFirstName, mLastName);
    Utils.setNextFieldListener(mLastName, mEmail);
    setNextFieldListenerPopup(mEmail, mStateOfResidence);
    
    ((TextView) view.findViewById(R.id.subject_lbl)).setTypeface(MainActivity.appFont_medium);
    ((TextView) view.findViewById(R.id.state_lbl)).setTypeface(MainActivity.appFont_medium);
    return view;
  }

  /**
   * Builds a listener that hides the keyboard and opens a dropdown anchored on textView. When the
   * popup view is ready it is filled by optionPopupViewCallback, and isState picks the option
   * source.
   */
  private View.OnClickListener getOnClickListener(final boolean isState, final TextView textView, final LayoutInflater inflater)
  {
    return new View.OnClickListener()
    {
      @Override
      public void onClick(final View v)
      {
        hideKeyboard();
        new PopupWindowHelper(getActivity(), R.layout.popup_contact_topic_select_dropdown, textView, Gravity.TOP | Gravity.CENTER_HORIZONTAL)
        {

          @Override
          public void viewIsReady(final View popupView, final PopupWindow popupWindow)
          {
            optionPopupViewCallback(popupView, popupWindow, inflater, isState, textView);
          }
        };
      }
    };
  }

  /**
   * The entry matching the current selection gets the highlight colour and no click listener, so
   * tapping it changes nothing. Every other entry is black and writes its value through
   * onClickListener.
   */
  private View inflateListItemView(final String response, final boolean isSelected, final LayoutInflater inflater, final View.OnClickListener onClickListener)
  {
    View view = inflater.inflate(R.layout.popup_schedule_a_call_dropdown_item, null);
    TextView textView = (TextView) view.findViewById(R.id.dropdown_text);
    textView.setTypeface(MainActivity.appFont_medium);
    textView.setText(response);
    if (isSelected)
    {
      textView.setTextColor(getActivity().getResources().getColor(R.color.highlight_text_color));
    }
    else
    {
      textView.setTextColor(getActivity().getResources().getColor(R.color.tiaa_text_color_black));
      view.setOnClickListener(onClickListener);
    }
    return view;
  }
  /**
   * Collects the option strings and adds one row per option to the popup's content layout. For
   * states it uses each configured State's name in config order. For subjects it uses the
   * configured product services, or the message_subjects string array when that list is null.
   */
  private void optionPopupViewCallback(final View popupView, final PopupWindow popupWindow, final LayoutInflater inflater, final boolean isState, final TextView textView)
  {
    LinearLayout contentView = (LinearLayout) popupView.findViewById(R.id.content_layout);
    ArrayList<String> optionsList = new ArrayList<>();
    if (isState)
    {
      ArrayList<State> states = TiaaCrefDataHandler.getInstance().getGlobalConfigs().getStates();
      for (int i = 0; i < states.size(); i++)
      {
        optionsList.add(states.get(i).getName());
      }
    }
    else
    {
      ArrayList<ProductService> productServices = TiaaCrefDataHandler.getInstance().getGlobalConfigs().getProductServices();
      if (productServices != null)
      {
        for (int i = 0; i < productServices.size(); i++)
        {
          // Services with a null or empty display string are skipped, so no blank rows appear.
          if (!NullChecker.isNullOrEmpty(productServices.get(i).getDisplayString()))
          {
            optionsList.add(productServices.get(i).getDisplayString());
          }
        }
      }
      else
      {
        optionsList.addAll(Arrays.asList(getActivity().getResources().getStringArray(R.array.message_subjects)));
      }
    }
    for (String item : optionsList)
    {
      // Selection is matched case-insensitively against the field's current text, so "new york" in
      // the field highlights "New York". While the subject still shows the placeholder, no entry
      // is highlighted unless one equals it.
      contentView.addView(inflateListItemView(item, item.equalsIgnoreCase(textView.getText().toString()), inflater, getClickListenerForToPopupElement(popupWindow, item, textView)));
    }
  }

  /**
   * Checks every field without stopping at the first failure, so all invalid fields shake and are
   * announced to accessibility services in one pass. A SendMessage is built and sent only when all
   * checks pass.
   */
  private void scheduleButtonValidation()
  {
    boolean isFormValid = true;
    HashMap<String, Object> tempMap = getFreshMap();
    if (mFirstName.getEditText().getText().toString().length() < 1)
    {
      isFormValid = false;
      ErrorShake(mFirstName);
      tempMap.put("tiaacref.prop.validationerrorfield", getResources().getString(R.string.sitecatalyst_firstname));
      Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_entercorrect) + " " + getResources().getString(R.string.sitecatalyst_firstname), mFirstName);
    }
    if (mLastName.getEditText().getText().toString().length() < 1)
    {
      isFormValid = false;
      ErrorShake(mLastName);
      tempMap.put("tiaacref.prop.validationerrorfield", getResources().getString(R.string.sitecatalyst_lastname));
      Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_entercorrect) + " " + getResources().getString(R.string.sitecatalyst_lastname), mLastName);
    }
    // Email fails when empty or when Utils.isValidEmail rejects it.
    if (mEmail.getEditText().getText().toString().length() < 1 || !Utils.isValidEmail(mEmail.getText()))
    {
      isFormValid = false;
      ErrorShake(mEmail);
      tempMap.put("tiaacref.prop.validationerrorfield", getResources().getString(R.string.sitecatalyst_email));
      Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_entercorrect) + " " + getResources().getString(R.string.sitecatalyst_email), mEmail);
    }
    if (mStateOfResidence.getText().toString().length() < 1)
    {
      isFormValid = false;
      ErrorShake(mStateOfResidence);
      tempMap.put("tiaacref.prop.validationerrorfield", getResources().getString(R.string.sitecatalyst_state));
      Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_entercorrect) + " " + getResources().getString(R.string.sitecatalyst_state), mStateOfResidence);
    }
    // The "Select One" placeholder counts as a missing subject.
    if (mMessageSubject.getText().toString().length() < 1 || mMessageSubject.getText().toString().equalsIgnoreCase(SELECT_ONE))
    {
      isFormValid = false;
      // Shakes the container two levels up rather than the text itself, matching the row that
      // opens the dropdown.
      ErrorShake((View)mMessageSubject.getParent().getParent());
      tempMap.put("tiaacref.prop.validationerrorfield", getResources().getString(R.string.sitecatalyst_subject));
      Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_entercorrect) + " " + getResources().getString(R.string.sitecatalyst_subject), mMessageSubject);
    }
    if (mMessageMessage.getEditText().getText().toString().length() < 1)
    {
      isFormValid = false;
      ErrorShake((View)mMessageMessage.getParent().getParent());
      tempMap.put("tiaacref.prop.validationerrorfield", getResources().getString(R.string.sitecatalyst_mesage));
      Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_entercorrect) + " " + getResources().getString(R.string.sitecatalyst_mesage), mMessageMessage);
    }
    if (isFormValid)
    {
      SendMessage sendMessage = new SendMessage();
      sendMessage.setFirstName(mFirstName.getEditText().getText().toString());
      sendMessage.setLastName(mLastName.getEditText().getText().toString());
      sendMessage.setEmail(mEmail.getEditText().getText().toString());
      // The chosen display name is passed through State and sent as its abbreviation.
      sendMessage.setState(new State(mStateOfResidence.getText().toString()).getAbbreviation());
      sendMessage.setSubject(mMessageSubject.getText().toString());
      sendMessage.setMessage(mMessageMessage.getEditText().getText().toString());
      // This fragment is passed as the callback, so the server result comes back through
      // onReceiveEventCallback.
      executeSendMessageTask(this, sendMessage);
    }
    // The button click is reported to analytics whether or not the form was valid.
    SiteCatalyst.getInstance().getDataForClick(mScheduleButton, null, true);
  }

  /**
   * On the IME's done or next action, clears focus from nextField and then taps the state field.
   * The tap always goes to mStateOfResidence whatever nextField is. Returning false still lets the
   * default editor action run.
   */
  private void setNextFieldListenerPopup(final TIAAFormField currentField, final View nextField)
  {
    currentField.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener()
    {
      @Override
      public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event)
      {
        if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT))
        {
          nextField.clearFocus();
          mStateOfResidence.performClick();
        }
        return false;
      }
    });
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Hides the soft keyboard so it does not stay up while the fragment is paused.
    hideKeyboard();
  }

  /**
   * Builds the click handler for one dropdown entry: it writes textValue into the field, moves to
   * the next step and closes the popup.
   */
  public View.OnClickListener getClickListenerForToPopupElement(final PopupWindow popupWindow, final String textValue, final TextView textView)
  {
    return new View.OnClickListener()
    {
      @Override
      public void onClick(final View v)
      {
        textView.setText(textValue);
        // After a state is chosen the subject dropdown opens automatically; after a subject is
        // chosen, focus moves to the message box.
        if(textView.getId() == R.id.send_message_state_of_residence)
        {
          mMessageSubject.performClick();
        }
        else
        {
          mMessageMessage.requestFocus();
        }
        popupWindow.dismiss();
      }
    };
  }

  /**
   * Every analytics map starts with the lead-type entry, so each event is tagged with this form. A
   * new map is returned on each call, so extra keys never carry over between events.
   */
  public HashMap<String, Object> getFreshMap()
  {
    HashMap<String, Object> tempMap = new HashMap<>();
    tempMap.put("tiaacref.evar.leadtype", getResources().getString(R.string.sitecatalyst_sendmessageform));
    return tempMap;
  }

  /**
   * Stops the loading indicator first on every path. Success requires POST_SEND_MESSAGE,
   * DID_SUCCEED and a response of "SUCCESS" (any case) stored on the SendMessage request object;
   * the response string argument is not read. Connectivity failures show a network dialog only.
   * Every other failure shows a generic error dialog and reports that message to analytics.
   */
  @Override
  public void onReceiveEventCallback(final HttpsConnectionManager.STATUS status, final String response, final Object requestBody, final REQUEST.REQ_ID requestId)
  {
    stopLoading();
    SendMessage request = (SendMessage) requestBody;
    if (requestId == REQUEST.REQ_ID.POST_SEND_MESSAGE)
    {
      if (status == HttpsConnectionManager.STATUS.DID_SUCCEED && request.getResponse() != null && request.getResponse().equalsIgnoreCase("SUCCESS"))
      {
        ((MainActivity) getActivity()).showSuccessMessageDialog(R.string.contact_us_call_message_body);
        HashMap<String, Object> tempMap = getFreshMap();
        tempMap.put("tiaacref.event.contactformcompletions", "tiaacref.event.contactformcompletions");
        SiteCatalyst.getInstance().getDataForClick(null, tempMap, false);
        // Clearing the flag makes the next tap on a field report a new form start.
        hasFormStarted = false;
      }
      else
      {
        // Unknown-host and network-unavailable are both treated as connectivity problems.
        if (status == HttpsConnectionManager.STATUS.ERROR_UNKNOWN_HOST || status == HttpsConnectionManager.STATUS.ERROR_NW_UNAVAILABLE)
        {
          ((MainActivity) getActivity()).showErrorMessageDialog("Your Network is Unavailable.\nPlease check your connection and try again.");
        }
        else
        {
          ((MainActivity) getActivity()).showErrorMessageDialog("Call unable to schedule at this time, please try again later");
          HashMap<String, Object> tempMap = getFreshMap();
          tempMap.put("tiaacref.prop.validationerrormessage", "Call unable to schedule at this time, please try again later");
          SiteCatalyst.getInstance().getDataForClick(null, tempMap, false);
        }
      }
    }
    else
    {
      ((MainActivity) getActivity()).showErrorMessageDialog("Call unable to schedule at this time, please try again later");
      // Any other request id gets the same generic error and analytics report as a failed send.
      HashMap<String, Object> tempMap = getFreshMap();
      tempMap.put("tiaacref.prop.validationerrormessage", "Call unable to schedule at this time, please try again later");
      SiteCatalyst.getInstance().getDataForClick(null, tempMap, false);
    }
  }

  @Override
  public void hideKeyboard()
  {
    // Any view in the window can supply the token; mFirstName is used, so this needs onCreateView
    // to have run.
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(mFirstName.getWindowToken(), 0);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Each resume replaces typed values: names and state return to the inherited pre-fill values,
    // and email and message are emptied.
    mFirstName.setText(FIRST_NAME_PRE_FILL);
    mLastName.setText(LAST_NAME_PRE_FILL);
    mEmail.setText("");
    mStateOfResidence.setText(STATE_PRE_FILL);
    // The subject returns to the placeholder so validation requires a fresh choice.
    mMessageSubject.setText(SELECT_ONE);
    mMessageMessage.setText("");
  }

  @Override
  public void onClick(final View v)
  {
    // Only the first tap reports contactformstarts; later taps do nothing until a successful send
    // resets the flag.
    if (!hasFormStarted)
    {
      HashMap<String, Object> tempMap = getFreshMap();
      tempMap.put("tiaacref.event.contactformstarts", "tiaacref.event.contactformstarts");
      SiteCatalyst.getInstance().getDataForClick(null, tempMap, false);
      hasFormStarted = true;
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDetach()
  {
    super.onDetach();
    // Logs the detach under this class's simple name.
    Logger.v(getClass().getSimpleName(), "onDetach");
  }

  @Override
  public String getPageTitle()
  {
    // Fixed title for this screen.
    return "Send a message";
  }
}
