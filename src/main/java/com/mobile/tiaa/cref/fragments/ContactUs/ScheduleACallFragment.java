/*
 * Runs a form for scheduling a phone call: first name, last name and phone number fields, plus a
 * label that opens a popup of two fixed time ranges. The schedule button validates every field,
 * shakes and announces each empty one, and otherwise builds a ScheduleCall and hands it to
 * executeScheduleCallTask with this fragment as listener, so the server result comes back through
 * onReceiveEventCallback. The hasFormStarted flag links the click handler, which reports a form
 * start once, to the success branch of the callback, which clears it. Each analytics event goes
 * through SiteCatalyst using a map from getFreshMap.
 */
package com.mobile.tiaa.cref.fragments.ContactUs;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.fragments.Popup.PopupWindowHelper;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.ScheduleCall;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.TIAAFormField;

import java.util.ArrayList;
import java.util.HashMap;

public class ScheduleACallFragment extends BaseFragment implements EventCallbackListener, View.OnClickListener {

    private TIAAFormField mFirstName;
    private TIAAFormField mLastName;
    private TIAAFormField mPhoneNumber;
    private View mBestTimeToCallClickable;
    private TextView mBestTimeToCall;
    /**
     * Placeholder that onResume puts in the time label; validation treats it, in any letter case,
     * the same as an empty label.
     */
    private static final String CHOOSE_A_TIME = "Choose a time";
    private TextView mScheduleButton;
    /**
     * True from the first tap on a field until a successful schedule response, so the start event
     * is sent once for each completed form.
     */
    private boolean hasFormStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View scheduleCallView = inflater.inflate(R.layout.fragment_contact_us_schedule_call_redesigned, container, false);
        // Requested before the fields are looked up; onResume later reads the FIRST_NAME_PRE_FILL
        // and LAST_NAME_PRE_FILL values into the name fields.
        getPreFillInformation("contact_us_prefill_call");
        TextView contactUsCallTitle = (TextView) scheduleCallView.findViewById(R.id.schedule_call_title);
        contactUsCallTitle.setTypeface(MainActivity.appFont_Bold);
        mFirstName = (TIAAFormField) scheduleCallView.findViewById(R.id.schedule_call_first_name);
        mLastName = (TIAAFormField) scheduleCallView.findViewById(R.id.schedule_call_last_name);

        mPhoneNumber = (TIAAFormField) scheduleCallView.findViewById(R.id.schedule_call_phone_number);
        // Phone input type so the keyboard opens with a number pad.
        mPhoneNumber.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);

        mBestTimeToCallClickable = scheduleCallView.findViewById(R.id.time_selection_layout);
        mBestTimeToCallClickable.getBackground().setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);

        mBestTimeToCall = (TextView) scheduleCallView.findViewById(R.id.schedule_call_best_time_to_call);
        mBestTimeToCall.setTypeface(MainActivity.appFont_medium);
        mScheduleButton = (TextView) scheduleCallView.findViewById(R.id.schedule_call_schedule_button);

        mScheduleButton.setTypeface(MainActivity.appFont_Bold);
        mFirstName.setOnClickListener(this);
        mLastName.setOnClickListener(this);
        mPhoneNumber.setOnClickListener(this);
        mBestTimeToCall.setOnClickListener(this);
        // The three text fields are passed so that taps elsewhere in the card holder can dismiss
        // their keyboard.
        addListenerToHideKeyboard((LinearLayout) scheduleCallView.findViewById(R.id.call_us_card_holder), new EditText[]{mFirstName.getEditText(), mLastName.getEditText(), mPhoneNumber.getEditText()});

        mScheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               scheduleButtonValidation();

            }
        });

        mScheduleButton.setTypeface(MainActivity.appFont_Bold);
        // Chains the keyboard action: first name moves to last name, last name to phone, and phone
        // opens the time popup through setNextFieldListenerPopup.
        Utils.setNextFieldListener(mFirstName, mLastName);
        Utils.setNextFieldListener(mLastName, mPhoneNumber);
        setNextFieldListenerPopup(mPhoneNumber);

        mBestTimeToCallClickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                focusOnPopup(inflater, mBestTimeToCall);
            }
        });
        // This replaces the fragment listener set on the same label above, so tapping the label
        // opens the time popup.
        mBestTimeToCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                focusOnPopup(inflater, mBestTimeToCall);
            }
        });

        return scheduleCallView;
    }

    /**
     * Clears phone focus and hides the keyboard before showing the popup, so the keyboard does not
     * stay over it; the helper anchors the popup to the given view and calls viewIsReady once the
     * menu view exists.
     */
    private void focusOnPopup(LayoutInflater inflater, View view) {
        mPhoneNumber.clearFocus();
        hideKeyboard();
        final LayoutInflater optionsPopuLayoutinflater = inflater;
        new PopupWindowHelper(getActivity(), R.layout.popup_contact_topic_select_dropdown, view, Gravity.TOP | Gravity.CENTER_HORIZONTAL) {
            @Override
            public void viewIsReady(View menuView, PopupWindow popupWindow) {
                optionPopupViewCallback(menuView, popupWindow, optionsPopuLayoutinflater);
            }
        };
    }

    @Override
    public void hideKeyboard() {
        // Any view attached to the window supplies a usable token, so the first name field's token
        // closes the keyboard whichever field has focus.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mFirstName.getWindowToken(), 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the keyboard when the fragment leaves the foreground.
        hideKeyboard();
    }

    /**
     * Builds one popup row. The row that matches the current choice is drawn in the highlight
     * colour and gets no click listener, so choosing it again does nothing; every other row gets
     * the listener that stores its text.
     */
    private View inflateListItemView(String text, boolean isSelected, LayoutInflater inflater, View.OnClickListener clickListener, PopupWindow popupWindow) {
        View listItemView = inflater.inflate(R.layout.popup_schedule_a_call_dropdown_item, null);
        TextView timeTextView = (TextView) listItemView.findViewById(R.id.dropdown_text);
        timeTextView.setTypeface(MainActivity.appFont_medium);
        timeTextView.setText(text);
        if (isSelected) {
            timeTextView.setTextColor(getActivity().getResources().getColor(R.color.highlight_text_color));
        } else {
            timeTextView.setTextColor(getActivity().getResources().getColor(R.color.tiaa_text_color_black));
            listItemView.setOnClickListener(clickListener);
        }
        return listItemView;
    }

    /**
     * Fills the popup with the two time ranges. A row is marked selected when its text equals the
     * label text ignoring case, so with the label still showing the placeholder no row is
     * highlighted.
     */
    private void optionPopupViewCallback(View menuView, PopupWindow popupWindow, LayoutInflater inflater) {
        LinearLayout mContentLayout = (LinearLayout) menuView.findViewById(R.id.content_layout);
        ArrayList<String> timesArray = new ArrayList<>();
        timesArray.add("8 a.m. - 1 p.m. (ET)");
        timesArray.add("1 p.m. - 6 p.m. (ET)");
        for (String topic : timesArray) {
            mContentLayout.addView(inflateListItemView(topic, topic.equalsIgnoreCase(mBestTimeToCall.getText().toString()), inflater, getClickListenerForToPopupElement(popupWindow, topic), popupWindow));
        }
    }

    /**
     * Checks the four inputs in order: first name, last name, phone, time. Every failing field is
     * shaken and announced, but each one writes the same analytics key, so the map keeps only the
     * last failure; with first name and phone both empty it reports the phone field.
     */
    private void scheduleButtonValidation() {
        boolean shouldProceed = true;
        HashMap<String, Object> subStepWhenError = getFreshMap();
        if (((mFirstName.getEditText().getText()).toString()).length() < 1) {
            shouldProceed = false;
            ErrorShake(mFirstName);
            subStepWhenError.put("tiaacref.prop.validationerrorfield", getResources().getString(R.string.sitecatalyst_firstname));
            Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_entercorrect) + " " + getResources().getString(R.string.sitecatalyst_firstname), mFirstName);
        }

        if (((mLastName.getEditText().getText()).toString()).length() < 1) {
            shouldProceed = false;
            ErrorShake(mLastName);
            subStepWhenError.put("tiaacref.prop.validationerrorfield", getResources().getString(R.string.sitecatalyst_lastname));
            Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_entercorrect) + " " + getResources().getString(R.string.sitecatalyst_lastname), mLastName);
        }

        if (((mPhoneNumber.getEditText().getText()).toString()).length() < 1) {
            shouldProceed = false;
            ErrorShake(mPhoneNumber);
            subStepWhenError.put("tiaacref.prop.validationerrorfield", getResources().getString(R.string.sitecatalyst_phone));
            Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_entercorrect) + " " + getResources().getString(R.string.sitecatalyst_phone), mPhoneNumber);
        }

        // The time counts as missing when the label is empty or still shows the placeholder.
        if (mBestTimeToCall.getText().toString().length() < 1 || mBestTimeToCall.getText().toString().equalsIgnoreCase(CHOOSE_A_TIME)) {
            shouldProceed = false;
            ErrorShake(mBestTimeToCall);
            subStepWhenError.put("tiaacref.prop.validationerrorfield", getResources().getString(R.string.sitecatalyst_bestimetocall));
            Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_entercorrect) + " " + getResources().getString(R.string.sitecatalyst_bestimetocall), mBestTimeToCall);
        }

        // Sending happens only when all four checks passed; the request is started before the
        // analytics calls below.
        if (shouldProceed) {
            ScheduleCall call = new ScheduleCall();
            call.setFirstName(mFirstName.getEditText().getText().toString());
            call.setLastName(mLastName.getEditText().getText().toString());
            call.setPhoneNumber(mPhoneNumber.getEditText().getText().toString());
            call.setBestTime(mBestTimeToCall.getText().toString());
            executeScheduleCallTask(this, call);
            HashMap<String, Object> contactFormCompleted = getFreshMap();
            subStepWhenError.put("tiaacref.event.contactformcompletions", "tiaacref.event.contactformcompletions");
            SiteCatalyst.getInstance().getDataForClick(null, contactFormCompleted, false);
        } else {
            SiteCatalyst.getInstance().getDataForClick(null, subStepWhenError, false);
        }
        // The button click itself is reported after either branch, valid or not.
        SiteCatalyst.getInstance().getDataForClick(mScheduleButton, null, true);


    }

    /**
     * Returns the listener for one popup row: it copies that row's text into the time label, which
     * validation and later popups then read, and closes the popup.
     */
    public View.OnClickListener getClickListenerForToPopupElement(final PopupWindow popupWindow, final String data) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mBestTimeToCall.setText(data);
                popupWindow.dismiss();
            }

        };
    }

    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String result, Object responseObject, REQUEST.REQ_ID reqId) {
        // The loading state is stopped first, before any branch, so it ends on success, network
        // failure and other failures alike.
        stopLoading();
        if (reqId == REQUEST.REQ_ID.POST_SCHEDULE_CALL) {
            ScheduleCall scheduleCall = (ScheduleCall) responseObject;
            // Success needs both a succeeded status and a response value of SUCCESS, in any letter
            // case; a succeeded status with any other response falls through to the generic error
            // branch.
            if (status == HttpsConnectionManager.STATUS.DID_SUCCEED && scheduleCall.getResponse() != null && scheduleCall.getResponse().equalsIgnoreCase("SUCCESS")) {
                ((MainActivity) getActivity()).showSuccessMessageDialog(R.string.contact_us_call_scheduled_body);
                HashMap<String, Object> subStepWhenSuccess = getFreshMap();
                subStepWhenSuccess.put("tiaacref.event.contactformcompletions", "tiaacref.event.contactformcompletions");
                SiteCatalyst.getInstance().getDataForClick(null, subStepWhenSuccess, false);
                // Cleared so that the next tap on a field reports a new form start.
                hasFormStarted = false;
            } else if (status == HttpsConnectionManager.STATUS.ERROR_UNKNOWN_HOST || status == HttpsConnectionManager.STATUS.ERROR_NW_UNAVAILABLE) {

                ((MainActivity) getActivity()).showErrorMessageDialog("Your Network is Unavailable.\nPlease check your connection and try again.");

            } else {
                ((MainActivity) getActivity()).showErrorMessageDialog("Call unable to schedule at this time, please try again later");
                HashMap<String, Object> subStepWhenError = getFreshMap();
                subStepWhenError.put("tiaacref.prop.validationerrormessage", "Call unable to schedule at this time, please try again later");

                SiteCatalyst.getInstance().getDataForClick(null, subStepWhenError, false);

            }
        } else {
            ((MainActivity) getActivity()).showErrorMessageDialog("Call unable to schedule at this time, please try again later");
            HashMap<String, Object> subStepWhenError = getFreshMap();
            subStepWhenError.put("tiaacref.prop.validationerrormessage", "Call unable to schedule at this time, please try again later");
            SiteCatalyst.getInstance().getDataForClick(null, subStepWhenError, false);
        }
    }

    /**
     * When the phone keyboard's Done or Next action fires, the tap on the time selector is
     * simulated, which opens the popup. Returning false leaves the action unconsumed, so the
     * default editor handling still runs.
     */
    private void setNextFieldListenerPopup(final TIAAFormField formField) {
        formField.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    mBestTimeToCall.clearFocus();
                    mBestTimeToCallClickable.performClick();
                }
                return false;
            }
        });
    }

    /**
     * Runs on every resume, not only the first, so coming back to the fragment restores the
     * prefilled names and clears the phone number and the chosen time.
     */
    @Override
    public void onResume() {
        super.onResume();
        mFirstName.setText(FIRST_NAME_PRE_FILL);
        mLastName.setText(LAST_NAME_PRE_FILL);
        mPhoneNumber.setText("");
        mBestTimeToCall.setText(CHOOSE_A_TIME);
    }

    @Override
    public String getPageTitle() {
        return "Schedule a call";
    }

    /**
     * Shared listener for the form fields; only the first call after a start or a successful
     * submission sends the contact form start event.
     */
    @Override
    public void onClick(View view) {
        if (!hasFormStarted) {
            hasFormStarted = true;
            HashMap<String, Object> contactFormStart = getFreshMap();
            contactFormStart.put("tiaacref.event.contactformstarts", "tiaacref.event.contactformstarts");
            SiteCatalyst.getInstance().getDataForClick(null, contactFormStart, false);
        }
    }

    /**
     * Every analytics map starts from a new map with the schedule call lead type, so each event
     * carries it and no entries carry over between events.
     */
    public HashMap<String, Object> getFreshMap() {
        HashMap<String, Object> freshContactUsMap = new HashMap<String, Object>();
        freshContactUsMap.put("tiaacref.evar.leadtype", getResources().getString(R.string.sitecatalyst_schedulecallform));

        return freshContactUsMap;
    }

}
