/*
 * Runs a form for asking an advisor to call the user back: the user picks an advisor, a contact
 * number, a date, a time and a topic, may add comments, and then submits. onCreate copies the
 * phone numbers, time options and topics from the shared data handler singleton. onCreateView
 * binds the views, fills in defaults and links each field row to a dropdown popup or a date
 * picker. Each popup pick updates its field, re-checks the form through enableDisableButton and
 * dismisses the window. Submit validates every field, sends an AdvisorsScheduleCallbackDetails
 * request, and onReceiveEventCallback then shows either a success overlay or an error dialog, with
 * analytics events tracked along the way.
 */
package com.mobile.tiaa.cref.fragments.Advisor;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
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
import com.mobile.tiaa.cref.filters.NonAsciiTextFilter;
import com.mobile.tiaa.cref.fragments.Popup.PopupWindowHelper;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.Advisor;
import com.mobile.tiaa.cref.model.AdvisorsScheduleCallbackDetails;
import com.mobile.tiaa.cref.model.AssignStatus;
import com.mobile.tiaa.cref.model.TIAAEnvironment;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.AdvisoryUtility;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

/**
 * Implements EventCallbackListener so that the network replies to the callback request, and to the
 * follow-up email request, come back through onReceiveEventCallback.
 */
public class AdvisorScheduleCallViewFragment extends BaseFragment implements EventCallbackListener
{
    /**
     * Topic choices taken from the data handler in onCreate; it is never null after onCreate, and
     * the topic popup sorts it in place each time it opens.
     */
    private ArrayList<String> topicList;
    private TextView mOtherError;
    /**
     * The raw topic value last picked in the popup. onCreateView seeds it from the topic label's
     * initial text, and scheduleDetails sends it as the only topic.
     */
    private String mSelectedTopic;
    /**
     * The time last picked in the time popup; the matching entry is drawn highlighted when the
     * popup opens again.
     */
    private String mSelectedTime;
    /**
     * Extra entry added after the known numbers. Picking it shows the typed-number and extension
     * boxes, and validateContact and getSelectedNumbers then read those boxes instead of the
     * label.
     */
    private static final String PHONE_NUMBER_OTHER = "Other";
    /**
     * Popup titles and label placeholders; the validators treat a label still showing a
     * placeholder as not chosen.
     */
    private static final String SELECT_PHONE_NUMBER = "Choose a number";
    private static final String SELECT_A_TOPIC = "Select a topic";
    private static final String OTHER_NUMBER_CANNOT_BE_EMPTY = "Phone number cannot be empty";
    private static final String SELECT_A_TIME = "Choose a time";
    /**
     * The %s takes the advisor's first name, or "An Advisor" when no advisor is chosen, as filled
     * in by updateCallbackMessage.
     */
    private static final String CALLBACK_MESSAGE = "Enter your contact information below. %s or a member of your team will contact you within 2 business days.";
    /**
     * Passed through Html.fromHtml, so the b tag shows as bold text in the bottom note.
     */
    private static final String BOTTOM_NOTE = "<b>Note:</b>  if %s is unavailable, a member of your team will contact you to schedule a convenient date and time.";
    /**
     * Key set of the data handler's phone number map, so the numbers are the keys. It stays null
     * when the handler has no map, and onCreateView then preselects "Other".
     */
    private Set<String> contactList;
    /**
     * Only the values are shown, sorted, in the time popup; onCreate replaces a missing map with
     * an empty one, so this is never null afterwards.
     */
    private HashMap<String, String> bestTimeList;
    /**
     * Also compared by updateCallbackMessage to tell that no advisor has been picked yet.
     */
    private static final String SELECT_AN_ADVISOR = "Select an advisor";

    private EditText comments;
    private TextView dateValue;
    private TextView selectedTopic;
    /**
     * The advisor the request is sent for. It is set from the injected advisor in onCreateView or
     * from a pick in the advisor popup, and scheduleDetails reads getRacfId from it.
     */
    private Advisor selectedAdvisor;
    /**
     * Advisor passed in through setAdvisor before the view is built; onCreateView uses it to
     * preselect the name.
     */
    private Advisor advisor;
    private TextView selectedTime;
    private TextView selectedContact;

    /**
     * Typed phone number box, shown only while "Other" is the selected contact.
     */
    private EditText mOther;
    private TextView commentsError;

    private EditText mExt;

    /**
     * Summary panel that replaces the hidden form after a successful request; onResume hides it
     * again and shows the form.
     */
    private LinearLayout mSuccessOverlay;
    private LinearLayout mOtherContainer;
    private ScrollView mScrollContainer;
    private TextView advisorName;
    private TextView mSubmitButton;

    private TextView mCallbackMessage;
    private TextView mBottomNote;
    /**
     * Must be called before onCreateView for the advisor to be preselected. Without it the
     * placeholder is shown, unless the participant is unassigned.
     */
    public void setAdvisor(Advisor adv)
{
    this.advisor = adv;
}

    /**
     * Gives labels and inputs the medium app font and the two action buttons the bold one. Each id
     * must exist in the inflated layout as a TextView or subclass, or the lookup or cast fails.
     */
    private void adjustTypefaces(View layout)
    {
        ((TextView) layout.findViewById(R.id.callback_from_lbl)).setTypeface(MainActivity.appFont_medium);
        ((TextView) layout.findViewById(R.id.user_num_lbl)).setTypeface(MainActivity.appFont_medium);
        ((TextView) layout.findViewById(R.id.date_lbl)).setTypeface(MainActivity.appFont_medium);
        ((TextView) layout.findViewById(R.id.time_lbl)).setTypeface(MainActivity.appFont_medium);
        ((TextView) layout.findViewById(R.id.topic_lbl)).setTypeface(MainActivity.appFont_medium);
        ((TextView) layout.findViewById(R.id.comments_lbl)).setTypeface(MainActivity.appFont_medium);
        ((TextView) layout.findViewById(R.id.mobile_num_lbl)).setTypeface(MainActivity.appFont_medium);
        ((TextView) layout.findViewById(R.id.mobile_num_other_lbl)).setTypeface(MainActivity.appFont_medium);
        ((TextView) layout.findViewById(R.id.mobile_num_other_edit_box)).setTypeface(MainActivity.appFont_medium);
        ((TextView) layout.findViewById(R.id.mobile_num_ext_lbl)).setTypeface(MainActivity.appFont_medium);
        ((TextView) layout.findViewById(R.id.mobile_num_ext_edit_box)).setTypeface(MainActivity.appFont_medium);
        ((TextView) layout.findViewById(R.id.advisor_name)).setTypeface(MainActivity.appFont_medium);
        ((TextView) layout.findViewById(R.id.date_value_lbl)).setTypeface(MainActivity.appFont_medium);
        ((TextView) layout.findViewById(R.id.time_value_lbl)).setTypeface(MainActivity.appFont_medium);
        ((TextView) layout.findViewById(R.id.topic_value_lbl)).setTypeface(MainActivity.appFont_medium);
        ((TextView) layout.findViewById(R.id.comments_value)).setTypeface(MainActivity.appFont_medium);
        ((TextView) layout.findViewById(R.id.mobile_num_other_error)).setTypeface(MainActivity.appFont_medium);
        ((TextView) layout.findViewById(R.id.cancel_action)).setTypeface(MainActivity.appFont_Bold);
        ((TextView) layout.findViewById(R.id.submit_action)).setTypeface(MainActivity.appFont_Bold);
    }

    /**
     * Fills the contact popup with a title, then each known number, then "Other". The loop runs
     * count + 1 times, and the last index stands for "Other": with 2 numbers, i = 0 and 1 are
     * numbers and i = 2 is "Other". With a null list, count stays 0 and only "Other" is listed.
     */
    private void contactPopupViewCallback(View contentView, PopupWindow window, LayoutInflater layoutInflater)
    {
        LinearLayout phoneList = (LinearLayout) contentView.findViewById(R.id.content_layout);
        phoneList.addView(inflateTitleView(SELECT_PHONE_NUMBER, layoutInflater));
        int count = 0;
        if(contactList != null)
        {
            count = contactList.size();
        }
        for (int i = 0; i < count + 1; i++)
        {
            String number;
            if (count == i)
            {
                number = PHONE_NUMBER_OTHER;
            }
            else
            {
                // Turns the set into an array on every pass, so the list order depends on the set
                // giving the same iteration order each time.
                number = (String) contactList.toArray()[i];
            }
            // The entry whose text equals the current label, ignoring case, is highlighted and
            // gets no click listener.
            phoneList.addView(inflateListItemView(number, selectedContact.getText().toString().equalsIgnoreCase(number), layoutInflater, getClickListenerForToPopupElement(window, number,0), window));
        }
    }

    /**
     * Converts a collection of times to an array list and sorts it
     *
     * @param bestTimeList inputted collection of times
     * @return ArrayList containing sorted times
     */
    private ArrayList<String> convertAndSortListOfNumbers(Collection<String> bestTimeList)
    {

        // Copies into an ArrayList because Collections.sort needs a List and the map's values view
        // is not one. The order comes from the comparator AdvisorsScheduleCallbackDetails
        // supplies, not from plain string order.
        ArrayList<String> unsortedTimes = new ArrayList<String>(bestTimeList);

        // Sorting the copy leaves the source map's values untouched.
        Collections.sort(unsortedTimes, AdvisorsScheduleCallbackDetails.getBestTimeToCallComparator());

        return unsortedTimes;
    }

    /**
     * Picks which list to build from the anchor's id: contact label, topic label, time label, or
     * any other anchor, which gets the advisor list. All four use the same dropdown layout,
     * anchored top and end, and each anonymous helper fills the list in viewIsReady.
     */
    private void displayToPopupWindow(View anchor, final LayoutInflater layoutInflater)
    {
        // Hides the soft keyboard before any popup opens.
        hideKeyboard();

        if (anchor.getId() == R.id.mobile_num_lbl)
        {
            new PopupWindowHelper(this.getActivity(), R.layout.popup_contact_topic_select_dropdown, anchor, Gravity.TOP | Gravity.END)
            {
                @Override
                public void viewIsReady(View contentView, PopupWindow window)
                {
                    contactPopupViewCallback(contentView, window, layoutInflater);
                }
            };
        }
        else if (anchor.getId() == R.id.topic_value_lbl)
        {
            new PopupWindowHelper(this.getActivity(), R.layout.popup_contact_topic_select_dropdown, anchor, Gravity.TOP | Gravity.END)
            {
                @Override
                public void viewIsReady(View contentView, PopupWindow window)
                {
                    topicPopupViewCallback(contentView, window, layoutInflater);
                }
            };
        }
        else if (anchor.getId() == R.id.time_value_lbl)
        {
            new PopupWindowHelper(this.getActivity(), R.layout.popup_contact_topic_select_dropdown, anchor, Gravity.TOP | Gravity.END)
            {
                @Override
                public void viewIsReady(View contentView, PopupWindow window)
                {
                    timePopupViewCallback(contentView, window, layoutInflater);
                }
            };

        }
        else
        {
            new PopupWindowHelper(this.getActivity(), R.layout.popup_contact_topic_select_dropdown, anchor, Gravity.TOP | Gravity.END)
            {
                @Override
                public void viewIsReady(View contentView, PopupWindow window)
                {
                    toPopupViewCallback(contentView, window, layoutInflater);
                }
            };
        }

    }

    /**
     * Only changes the submit text colour; the button stays clickable, and its handler checks the
     * form again. Validation runs with animated false, so invalid fields are not turned red here,
     * though valid labels still get the highlight colour.
     */
    private void enableDisableButton(){
        if(isValidFields(false)){
            mSubmitButton.setTextColor(getActivity().getResources().getColor(R.color.highlight_text_color));
        }else{
            mSubmitButton.setTextColor(getActivity().getResources().getColor(R.color.divider_dark_gray));
        }
    }

    /**
     * Joins the topic list with "/": a list of "A" and "B" gives "A/B". A null or empty list gives
     * an empty string, which the success overlay shows after "Topics: ".
     */
    private String getSelectedTopics(AdvisorsScheduleCallbackDetails responceData)
    {
        String result = "";

        if (NullChecker.isNullOrEmpty(responceData.getSelectedTopic()))
        {
            result = "";
        }
        else
        {
            for (String selectedTopic : responceData.getSelectedTopic())
            {
                result = result + (result.equalsIgnoreCase("") ? "" : "/") + selectedTopic;
            }
        }

        return result;
    }

    /**
     * Click handler for an advisor entry: it shows the name, records the advisor for submission,
     * re-checks the submit colour, closes the popup and rewrites the messages that mention the
     * advisor.
     */
    private View.OnClickListener getToClickListener(final PopupWindow popupWindow, final Advisor advisor){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                advisorName.setText(advisor.getDisplayName());
                selectedAdvisor = advisor;
                enableDisableButton();
                popupWindow.dismiss();

                updateCallbackMessage();
            }
        };
    }

    /**
     * Removes a leading "1" only when the text is longer than 2 characters, then deletes every
     * character except digits and dots. For example "1-222-333-4444" becomes "-222-333-4444" and
     * then "2223334444".
     */
    private String handlePhoneNumber(String phoneNumber)
    {
        if (phoneNumber.startsWith("1") && phoneNumber.length() > 2)
        {
            phoneNumber = phoneNumber.substring(1, phoneNumber.length());
        }

        return phoneNumber.replaceAll("[^\\d.]", "");
    }

    /**
     * Clears both typed boxes as well as hiding them, so a number typed earlier is not shown again
     * empty-looking or carried into a later "Other" choice.
     */
    private void hideOtherNumber()
    {
        mOther.setText("");
        mExt.setText("");
        mOtherContainer.setVisibility(View.GONE);
    }

    /**
     * Method to inflate the contact/topic list item and add it to the popup window content
     *
     * @param item     String representing the data for the list item
     * @param selected boolean representing if the item is the current value
     * @param inflater custom inflater ( given by the calling ui element )
     * @return the inflated view
     */
    private View inflateListItemView(String item, boolean selected, final LayoutInflater inflater, View.OnClickListener clickListener, PopupWindow window)
    {
        // Inflated with no parent; the calling popup builder adds it to its LinearLayout.
        View view = inflater.inflate(R.layout.popup_schedule_a_call_dropdown_item, null);
        TextView textView = (TextView) view.findViewById(R.id.dropdown_text);
        textView.setTypeface(MainActivity.appFont_medium);
        textView.setText(item);

        // The current value is drawn highlighted and left without a listener, so tapping it does
        // nothing and the popup stays open.
        if (selected)
        {
            textView.setTextColor(getActivity().getResources().getColor(R.color.highlight_text_color));
        }
        else
        {
            textView.setTextColor(getActivity().getResources().getColor(R.color.tiaa_text_color_black));
            view.setOnClickListener(clickListener);
        }


        return view;
    }


    /**
     * Method to inflate a title view for the popup window content
     *
     * @param title    String representing the title
     * @param inflater custom inflater ( given by the calling ui element )
     * @return the inflated view
     */
    private View inflateTitleView(String title, final LayoutInflater inflater)
    {
        View view = inflater.inflate(R.layout.popup_schedule_a_call_dropdown_title_item, null);
        TextView titleTextView = (TextView) view.findViewById(R.id.dropdown_text);
        titleTextView.setText(title);
        titleTextView.setTypeface(MainActivity.appFont_medium);

        return view;
    }

    /**
     * Checks to see if the user has entered valid values in all of the forms fields
     *
     * @param animated if true then the fields will turn red if they are not set or are in an invalid state
     * @return true if all of the form values are valid
     */
    private boolean isValidFields(boolean animated)
    {
        // Every check runs even after one fails, so with animated true all invalid fields are
        // marked at once rather than just the first.
        boolean valid = true;
        String tagParam = "";

        if (!validateName(animated))
        {
            valid = false;
            tagParam = tagParam + "Name" ;
        }

        if (!validateDate(animated))
        {
            valid = false;
            tagParam = tagParam + "Date";
        }

        if (!validateContact(animated))
        {
            valid = false;
            tagParam = tagParam + "Contact";
        }

        if (!validateTime(animated))
        {
            valid = false;
            tagParam = tagParam + "Time";
        }

        if (!validateTopic(animated))
        {
            tagParam = tagParam + "Topic";
            valid = false;
        }

        if (!validateComments(animated))
        {
            tagParam = tagParam + "Comments";
            valid = false;
        }

        return valid;
    }

    /**
     * Repeats the same checks as isValidFields, and when any fail it also sends an analytics link.
     * The failed names are joined with no separator, so a bad date and time give "DateTime". The
     * submit handler calls it only after isValidFields(true) has failed.
     */
    private boolean isValidFieldsForTag(boolean animated)
    {
        boolean valid = true;
        String tagParam = "";

        if (!validateName(animated))
        {
            valid = false;
            tagParam = tagParam + "Name" ;
        }

        if (!validateDate(animated))
        {
            valid = false;
            tagParam = tagParam + "Date";
        }

        if (!validateContact(animated))
        {
            valid = false;
            tagParam = tagParam + "Contact";
        }

        if (!validateTime(animated))
        {
            valid = false;
            tagParam = tagParam + "Time";
        }

        if (!validateTopic(animated))
        {
            tagParam = tagParam + "Topic";
            valid = false;
        }

        if (!validateComments(animated))
        {
            tagParam = tagParam + "Comments";
            valid = false;
        }

        if (!valid)
        {
            HashMap<String, Object> map = getBaseTag();

            // Records the visible form values in one string of the form
            // "Day:…|Time:…|Topic:…|Message:…".
            map.put("tiaacref.list2.formfielddata", "Day:" + dateValue.getText() + "|Time:" + selectedTime.getText() + "|Topic:" + selectedTopic.getText() + "|Message:" + comments.getText());
            map.put("tiaacref.prop.validationerrorfield", tagParam);
            map.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_myadvisor_request_callback_error));

            SiteCatalyst.getInstance().trackLink(map);
        }

        return valid;
    }

    /**
     * Handle the element in the popup window that has been clicked
     *
     * @param listType type of list item 0 == number list; 1 == topic list; 2 == time list
     * @param data     the text for the list item
     * @param view     the view for the popup window content
     * @param window   a reference to the popup window
     */
    private void popupElementClicked(int listType, String data, View view, PopupWindow window)
    {
        // The listType codes come from the popup builders: 0 from the contact popup, 1 from the
        // topic popup and 2 from the time popup.
        if (listType == 0)
        {
            // phone number dropdown
            if (!data.equalsIgnoreCase(PHONE_NUMBER_OTHER))
            {
                // Takes the text of the tapped item, which is the same string as data for contact
                // entries.
                selectedContact.setText(((TextView) view.findViewById(R.id.dropdown_text)).getText());
                // A real number replaces "Other", so the typed boxes are cleared and hidden.
                hideOtherNumber();
            }
            else
            {
                selectedContact.setText(PHONE_NUMBER_OTHER);
                showOtherNumber();
            }

        }
        else if (listType == 1)
        {
            // topic dropdown
            mSelectedTopic = data;
            // An empty topic puts the placeholder back, so validateTopic fails until a real topic
            // is picked.
            if(NullChecker.isNullOrEmpty(mSelectedTopic)){
                selectedTopic.setText(SELECT_A_TOPIC);
            }
            else
                selectedTopic.setText(mSelectedTopic);
        }
        else
        {
            // time dropdown
            selectedTime.setText(((TextView) view.findViewById(R.id.dropdown_text)).getText());
            // Updated together with the time label so that the next time popup highlights this
            // entry.
            mSelectedTime = data;
        }
        // Every handled pick closes its popup.
        window.dismiss();
    }

    /**
     * Shows an error popup when scheduling the callback failed
     */
    private void showErrorPopup()
    {
        ((MainActivity) getActivity()).showErrorMessageDialog("Schedule a callback failed, please try again", "Sorry");
    }

    private void showOtherNumber()
    {
        mOtherContainer.setVisibility(View.VISIBLE);
        // Made visible before the grow-and-fade animation starts so the animation can be seen.
        mOtherContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.abc_grow_fade_in_from_bottom));
    }

    /**
     * Creates the picker, hands it the label to write into, and shows it through the activity's
     * support fragment manager under the tag "date_picker".
     */
    private void startDatePickerDialog(final TextView textView)
    {
        hideKeyboard();

        DatePicker dialog = new DatePicker();
        dialog.mDateView = textView;

        dialog.show(getActivity().getSupportFragmentManager(), "date_picker");
    }

    /**
     * A named class, as the fragment manager adds only public static fragment classes.
     */
    public static class DatePicker extends AdvisorScheduleCallCustomDatePicker
    {
        /**
         * Set only by startDatePickerDialog, so it is null in an instance the fragment manager
         * recreates on its own.
         */
        private TextView mDateView;

        @Override
        public void updateSelectedDate(String dateValue)
        {
            // If the reference is missing, the date label is looked up by id in the activity; if
            // that also fails, only the data handler is updated.
            TextView dateView = mDateView != null ? mDateView : (TextView) getActivity().findViewById(R.id.date_value_lbl);
            if (dateView != null)
            {
                dateView.setText(dateValue);
            }
            // Keeps the data handler's calendar date the same as the label, as onCreateView does
            // for the default date.
            TiaaCrefDataHandler.getInstance().setCalendarCurrentDate(dateValue);
        }
    }

    /**
     * Called only for a successful reply. It sends a second, email request when SMTP is enabled in
     * the global configs or the environment is production; onReceiveEventCallback ignores that
     * request's reply. It then fills the summary from the reply, swaps the form for the overlay,
     * switches the action bar to its close style and tracks a thank-you page view.
     */
    private void startSuccessOverlay(final AdvisorsScheduleCallbackDetails requestData)
    {
        if (TiaaCrefDataHandler.getInstance().getGlobalConfigs().isEnableSMTP() || TiaaCrefDataHandler.getInstance().getGlobalConfigs().getEnvironment().getName() == TIAAEnvironment.EnvironmentName.PRODUCTION)
        {
            executeScheduleCallbackEmailTask(this, requestData);
        }

        TextView successHeader = (TextView) mSuccessOverlay.findViewById(R.id.success_header);
        TextView successNote = (TextView) mSuccessOverlay.findViewById(R.id.success_note);
        TextView successThanks = (TextView) mSuccessOverlay.findViewById(R.id.success_thanks);
        TextView summaryMessage = (TextView) mSuccessOverlay.findViewById(R.id.success_under_thanks);
        TextView contactNumber = (TextView) mSuccessOverlay.findViewById(R.id.success_contact_number);
        TextView bestDay = (TextView) mSuccessOverlay.findViewById(R.id.success_best_day_to_call);
        TextView bestTime = (TextView) mSuccessOverlay.findViewById(R.id.success_best_time_to_call);
        TextView topic = (TextView) mSuccessOverlay.findViewById(R.id.success_topic);

        successHeader.setTypeface(MainActivity.appFont_Bold);
        successNote.setTypeface(MainActivity.appFont_medium);
        successThanks.setTypeface(MainActivity.appFont_Bold);
        summaryMessage.setTypeface(MainActivity.appFont_medium);

        contactNumber.setTypeface(MainActivity.appFont_medium);
        bestDay.setTypeface(MainActivity.appFont_medium);
        bestTime.setTypeface(MainActivity.appFont_medium);
        topic.setTypeface(MainActivity.appFont_medium);

        // selectedAdvisor is not null here, because submission only goes ahead after validateName
        // has passed.
        successHeader.setText("Request a Callback from " + selectedAdvisor.getDisplayName());
        successNote.setText(selectedAdvisor.getDisplayName() + " will contact you within 48 hours on your preferred day and time");
        contactNumber.setText("Contact Number: " + requestData.getSelectedNumber());
        bestDay.setText("Best day to call: " + requestData.getSelectedDate());
        bestTime.setText("Best time to call: " + requestData.getSelectedTime());
        topic.setText("Topics: " + getSelectedTopics(requestData));

        mSuccessOverlay.setVisibility(View.VISIBLE);
        closeKeyboard();
        mScrollContainer.setVisibility(View.GONE);
        mSuccessOverlay.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.abc_grow_fade_in_from_bottom));
        ActionBarUtil.setCloseActionBar(getActivity());

        // Built by hand instead of from getBaseTag because the hierarchy and page name keys must
        // carry the thank-you values.
        HashMap<String, Object> map = new HashMap<>();

        map.put("tiaacref.channel", "Android");
        map.put("tiaacref.evar.sitesection", "Android");
        map.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.sitecatalyst_myadvisor));
        map.put("tiaacref.prop.sitesection.level2",getResources().getString(R.string.sitecatalyst_myadvisor));
        map.put("tiaacref.heirarchy2", getResources().getString(R.string.sitecatalyst_myadvisor_request_callback_hier_thankyou));
        map.put("tiaacref.evar.pagename",getResources().getString(R.string.sitecatalyst_myadvisor_request_callback_thankyou));
        map.put("tiaacref.pagename",getResources().getString(R.string.sitecatalyst_myadvisor_request_callback_thankyou));
        map.put("tiaacref.prop.sitesectionlevel3", getResources().getString(R.string.sitecatalyst_myadvisor_request_callback_thankyou));
        map.put("tiaacref.evar.leadtype",getResources().getString(R.string.sitecatalyst_myadvisor_request_callback_tag));


        SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW,map);
    }

    /**
     * Not a dialog: it opens the time dropdown through displayToPopupWindow, which hides the
     * keyboard again.
     */
    private void startTimePickerDialog(TextView textValue, final LayoutInflater layoutInflater)
    {
        hideKeyboard();
        displayToPopupWindow(textValue, layoutInflater);
    }

    /**
     * Lists a title and then the times sorted by the request comparator. The current time is
     * matched with case-sensitive equals, unlike the contact list, which ignores case.
     */
    private void timePopupViewCallback(View contentView, PopupWindow window, LayoutInflater layoutInflater)
    {
        LinearLayout timeList = (LinearLayout) contentView.findViewById(R.id.content_layout);
        timeList.addView(inflateTitleView(SELECT_A_TIME, layoutInflater));
        if (bestTimeList != null)
        {
            for (String time : convertAndSortListOfNumbers(bestTimeList.values()))
            {
                timeList.addView(inflateListItemView(time, time.equals(mSelectedTime),layoutInflater, getClickListenerForToPopupElement(window, time,2), window));
            }
        }

    }

    /**
     * Lists the team built from the data handler, in the Advisor class's natural order and without
     * a title row. The entry whose name equals the name label, ignoring case, is highlighted.
     */
    private void toPopupViewCallback(View contentView, PopupWindow window, LayoutInflater layoutInflater)
    {
        LinearLayout advisorList = (LinearLayout) contentView.findViewById(R.id.content_layout);
         ArrayList<Advisor> advisoryTeam = AdvisoryUtility.constructAdvisoryTeam(TiaaCrefDataHandler.getInstance().getAdvisorsTeam());

        if(advisoryTeam!= null) {
            Collections.sort(advisoryTeam);

            for (Advisor advisor : advisoryTeam) {
                advisorList.addView(inflateListItemView(advisor.getDisplayName(),advisor.getDisplayName().equalsIgnoreCase(advisorName.getText().toString()),  layoutInflater, getToClickListener(window, advisor), window));
            }
        }
    }

    private void topicPopupViewCallback(View contentView, PopupWindow window, LayoutInflater layoutInflater){
        LinearLayout topicList = (LinearLayout) contentView.findViewById(R.id.content_layout);

        // With no topics, even the title is skipped, so the popup opens empty.
        if(!NullChecker.isNullOrEmpty(this.topicList)) {
            // Sorts this.topicList itself, not a copy, so its order stays sorted between openings.
            Collections.sort(this.topicList);
            topicList.addView(inflateTitleView(SELECT_A_TOPIC, layoutInflater));
            for(String topic:this.topicList){
                topicList.addView(inflateListItemView(topic,topic.equals(mSelectedTopic), layoutInflater, getClickListenerForToPopupElement(window,topic, 1),window));
            }
        }
    }

    /**
     * Puts the first space-separated word of the trimmed advisor label into both messages, or "An
     * Advisor" while the placeholder is shown.
     */
    private void updateCallbackMessage(){
        String name = advisorName.getText().toString();
        if(name.equalsIgnoreCase(SELECT_AN_ADVISOR)){
            name = "An Advisor";
        }
        else{
            name = name.trim().split(" ")[0];
        }

        mCallbackMessage.setText(String.format(CALLBACK_MESSAGE, name));
        // The replace only changes the placeholder wording, giving "an advisor" in lower case in
        // the middle of the note sentence.
        mBottomNote.setText(Html.fromHtml(String.format(BOTTOM_NOTE,name.replace("An Advisor","an advisor"))));
    }

    /**
     * Comments are required only when the topic label contains "Other", case-sensitive. The error
     * text is shown only when animated, and it is hidden again whenever the check passes.
     */
    private boolean validateComments(boolean animated){
        if(selectedTopic.getText().toString().contains("Other") && !validateField(comments,animated)){
            if (animated)
            {
                commentsError.setVisibility(View.VISIBLE);
            }
            return false;
        }
        else{
            commentsError.setVisibility(View.INVISIBLE);
            return true;
        }
    }

    /**
     * With "Other" selected, the typed number must be non-empty; its error appears only when
     * animated and is hidden once the number is valid. Otherwise the label is checked with animate
     * false, so a number label is never turned red.
     */
    private boolean validateContact(boolean animated)
    {
        if (selectedContact.getText().toString().equalsIgnoreCase(PHONE_NUMBER_OTHER))
        {
            // validateField leaves this box's colour alone, so the error text below is the only
            // visual sign.
            boolean validOther = validateField(mOther, animated);
            if(!validOther && animated){
                mOtherError.setVisibility(View.VISIBLE);
                mOtherError.setText(OTHER_NUMBER_CANNOT_BE_EMPTY);
            }else if(validOther){
                mOtherError.setVisibility(View.GONE);
            }
            return validOther;

        }
        else
        {
            return validateField(selectedContact, false, SELECT_PHONE_NUMBER);
        }
    }

    private boolean validateDate(boolean animated)
    {
        // The date passes as long as its label has any text.
        return validateField(dateValue, animated);
    }

    /**
     * A value fails when it is null or empty, or when it equals any of invalidValues, ignoring
     * case. For example, a time label still showing "Choose a time" fails. A passing label gets
     * the highlight colour, and a failing one turns red only when animate is true.
     */
    private boolean validateField(TextView textView, boolean animate, String... invalidValues){
        boolean valid = true;
        String value = textView.getText().toString();
        if (NullChecker.isNullOrEmpty(value))
        {
            valid = false;
        }
        else
        {
            for (String invalidValue : invalidValues)
            {
                if (value.equalsIgnoreCase(invalidValue))
                {
                    valid = false;
                    break;
                }
            }
        }

        // The typed-number and comments boxes are skipped here so their colours stay as set; their
        // errors use separate labels.
        if (textView.getId() != R.id.mobile_num_other_edit_box && textView.getId() != R.id.comments_value)
        {
            if (valid)
            {
                textView.setTextColor(getActivity().getResources().getColor(R.color.highlight_text_color));
            }
            else if (animate)
            {
                textView.setTextColor(getActivity().getResources().getColor(R.color.color_red));
            }
        }

        return valid;
    }

    private boolean validateName(boolean animated)
    {
        // Fails while the label is empty or still shows the "Select an advisor" placeholder.
        return validateField(advisorName, animated, SELECT_AN_ADVISOR);
    }

    private boolean validateTime(boolean animated)
    {
        // Fails until a time has been picked from the popup.
        return validateField(selectedTime, animated, SELECT_A_TIME);
    }

    private boolean validateTopic(boolean animated)
    {
        // Fails while the placeholder is shown, including after an empty topic was picked.
        return validateField(selectedTopic, animated, SELECT_A_TOPIC);
    }

    /**
     * Returns a new map on each call, so callers can add keys for their own event without changing
     * anyone else's tag.
     */
    public HashMap<String, Object> getBaseTag()
{
    HashMap<String, Object> map = new HashMap<>();

    map.put("tiaacref.channel", "Android");
    map.put("tiaacref.evar.sitesection", "Android");
    map.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.sitecatalyst_myadvisor));
    map.put("tiaacref.prop.sitesection.level2",getResources().getString(R.string.sitecatalyst_myadvisor));
    map.put("tiaacref.heirarchy2", getResources().getString(R.string.sitecatalyst_myadvisor_request_callback_hier));
    map.put("tiaacref.evar.pagename",getResources().getString(R.string.sitecatalyst_myadvisor_request_callback));
    map.put("tiaacref.pagename",getResources().getString(R.string.sitecatalyst_myadvisor_request_callback));
    map.put("tiaacref.prop.sitesectionlevel3", getResources().getString(R.string.sitecatalyst_myadvisor_request_callback));

    return map;
}

    /**
     * Captures the item text and list code for one popup entry. A click routes them to
     * popupElementClicked and then refreshes the submit colour.
     */
    public OnClickListener getClickListenerForToPopupElement(final PopupWindow popupWindow, final String data,
                                                             final int listType)
    {
        return new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                popupElementClicked(listType, data, view, popupWindow);
                enableDisableButton();
            }
        };
    }

    /**
     * When the contact label is a real number, it is cleaned with handlePhoneNumber. Otherwise the
     * typed number is cleaned and any extension is added: typed "222-333-4444" with extension "12"
     * gives "2223334444 ext:12". The check runs with animate false and may still give a valid
     * label the highlight colour.
     */
    public String getSelectedNumbers()
    {
        if (validateField(selectedContact, false, PHONE_NUMBER_OTHER, SELECT_A_TIME))
        {

            return handlePhoneNumber(selectedContact.getText().toString());
        }
        else
        {
            String otherText = handlePhoneNumber(mOther.getText().toString());
            String otherExt = mExt.getText().toString();
            return otherText + (!NullChecker.isNullOrEmpty(otherExt) ? " ext:" + otherExt : "");
        }
    }

    /**
     * Re-checks the submit colour only when characters were inserted; deletions, where count is 0,
     * leave the colour as it was.
     */
    public TextWatcher getValidationTextWatcher(){
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(count > 0){
                    enableDisableButton();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
    }

    /**
     * True only when participant info exists and its assign status is UNASSIGNED; missing info
     * counts as assigned.
     */
    public boolean isUnassignedAdvisor()
    {
        boolean isUnassigned = false;

        if (TiaaCrefDataHandler.getInstance().getParticipantInfo() != null && TiaaCrefDataHandler.getInstance().getParticipantInfo().getAssignStatus() == AssignStatus.UNASSIGNED)
        {
            isUnassigned = true;
        }

        return isUnassigned;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Tracks the form's page view with the base tag each time the fragment attaches.
        SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, getBaseTag());
    }

    /**
     * Reads the shared lists before any view exists. The contact set may stay null, while the time
     * map and topic list fall back to empty collections.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (TiaaCrefDataHandler.getInstance().getPhoneNumberList() != null)
        {
            contactList = TiaaCrefDataHandler.getInstance().getPhoneNumberList().keySet();
        }

        if (TiaaCrefDataHandler.getInstance().getBestTimeList() != null)
        {
            bestTimeList = TiaaCrefDataHandler.getInstance().getBestTimeList();
        }
        else
        {
            bestTimeList = new HashMap<>();
        }

        if (TiaaCrefDataHandler.getInstance().getTopicList() != null)
        {
            topicList = TiaaCrefDataHandler.getInstance().getTopicList();
        }
        else
        {
            topicList = new ArrayList<>();
        }
    }

    /**
     * The order of steps matters. The other-number views must be bound before hideOtherNumber, and
     * both message views before updateCallbackMessage. mSubmitButton is bound near the end, which
     * is safe because enableDisableButton is first reached from onResume or later user input.
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        View layout = inflater.inflate(R.layout.fragment_advisor_schedule_call_layout, container, false);


        mBottomNote = (TextView) layout.findViewById(R.id.advisor_schedule_call_bottom_layout);
        mBottomNote.setTypeface(MainActivity.appFont_medium);

        mOther = (EditText) layout.findViewById(R.id.mobile_num_other_edit_box);
        // Two watchers are attached to this box: one re-checks the submit colour and the other
        // formats the digits as a phone number while typing.
        mOther.addTextChangedListener(getValidationTextWatcher());
        mOtherError = (TextView) layout.findViewById(R.id.mobile_num_other_error);
        mOtherError.setVisibility(View.GONE);
        // Tints the box's background with the light primary colour; the extension box below gets
        // the same tint.
        mOther.getBackground().setColorFilter(getActivity().getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
        mOther.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        mExt = (EditText) layout.findViewById(R.id.mobile_num_ext_edit_box);
        mExt.getBackground().setColorFilter(getActivity().getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);

        mOtherContainer = (LinearLayout) layout.findViewById(R.id.mobile_num_other_container);

        mScrollContainer = (ScrollView)layout.findViewById(R.id.schedule_call_form_layout);

        mCallbackMessage = (TextView) layout.findViewById(R.id.top_callback_message);
        mCallbackMessage.setTypeface(MainActivity.appFont_Bold);

        hideOtherNumber();

        comments = (EditText) layout.findViewById(R.id.comments_value);
        // Comment input goes through NonAsciiTextFilter and also re-checks the submit colour on
        // typing.
        comments.setFilters(new InputFilter[]{new NonAsciiTextFilter()});
        comments.addTextChangedListener(getValidationTextWatcher());

        commentsError = (TextView)layout.findViewById(R.id.comments_error);
        dateValue = (TextView) layout.findViewById(R.id.date_value_lbl);
        selectedTime = (TextView) layout.findViewById(R.id.time_value_lbl);
        advisorName = (TextView)layout.findViewById(R.id.advisor_name);
        mSuccessOverlay = (LinearLayout)layout.findViewById(R.id.success_overlay);

        // With no injected advisor and an assigned participant, the placeholder is shown and the
        // user must pick. Otherwise selectedAdvisor takes the injected advisor, which may be null
        // for an unassigned participant; the label is then empty and validateName fails until an
        // advisor is picked.
        if(advisor == null && !isUnassignedAdvisor())
        {
            advisorName.setText(SELECT_AN_ADVISOR);
        }
        else{
            selectedAdvisor = advisor;
            advisorName.setText(advisor != null ? advisor.getDisplayName() : null);
        }

        updateCallbackMessage();

        // The name label always starts in the highlight colour, even when it shows the
        // placeholder.
        advisorName.setTextColor(getActivity().getResources().getColor(R.color.highlight_text_color));

        ((View)advisorName.getParent()).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                displayToPopupWindow(advisorName,inflater);
            }
        });
        // Shows the dropdown arrow next to the advisor name, since that row opens the advisor
        // popup.
        layout.findViewById(R.id.advisor_name_dropdown_icon).setVisibility(View.VISIBLE);

        //grab references to the views that need to be updated by this fragment
        selectedContact = (TextView) layout.findViewById(R.id.mobile_num_lbl);
        selectedTopic = (TextView) layout.findViewById(R.id.topic_value_lbl);

        //preselect the first known phone number, or fall back to "Other" when none are known
        String firstContact;
        // A null contact set preselects "Other" and shows the typed-number boxes at once.
        // Otherwise the first number in the set's iteration order, the same order the contact
        // popup uses, is preselected.
        if (contactList == null)
        {

            firstContact = PHONE_NUMBER_OTHER;
            showOtherNumber();
        }
        else

        {
            firstContact = contactList.toArray(new String[contactList.size()])[0];
        }

        selectedContact.setText(firstContact);

        // Seeds the topic value from whatever text the layout gives the topic label at first.
        mSelectedTopic = selectedTopic.getText().toString();

        // The default date is the earliest allowed day from DateUtils.getMinimumDate, given the
        // holiday list. It is written as yyyy-MM-dd in the US locale, passed through
        // Utils.formatDate and stored in the data handler.
        dateValue.setText(Utils.formatDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(DateUtils.getMinimumDate(TiaaCrefDataHandler.getInstance().getHolidaysList()).getDate())));
        TiaaCrefDataHandler.getInstance().setCalendarCurrentDate(dateValue.getText().toString());

        //add listeners the the select elements and let them open popups to select a new value for the selected element
        ((View) ((LinearLayout) layout.findViewById(R.id.date_dropdown_layout)).getParent()).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startDatePickerDialog(dateValue);
            }
        });

        ((View) ((RelativeLayout) layout.findViewById(R.id.time_value_layout)).getParent()).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startTimePickerDialog(selectedTime,inflater);
            }
        });

        ((View) layout.findViewById(R.id.contact_list_layout).getParent()).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                displayToPopupWindow(selectedContact,inflater);
            }
        });

        ((View) layout.findViewById(R.id.topic_list_layout).getParent()).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                displayToPopupWindow(selectedTopic,inflater);
            }
        });

        // Cancel hides the keyboard and then leaves the form through the activity's back handling.
        layout.findViewById(R.id.cancel_action).setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View view) {
                hideKeyboard();
                getActivity().onBackPressed();
            }
        });

        // The button's colour only hints at readiness; each click validates again with animation,
        // so invalid fields are marked red.
        mSubmitButton = (TextView)layout.findViewById(R.id.submit_action);
        layout.findViewById(R.id.submit_action).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(isValidFields(true))
                {
                    hideKeyboard();
                    scheduleDetails();
                }
                else
                {
                    // Runs validation a second time only to send the failure analytics with the
                    // names of the failed fields.
                    isValidFieldsForTag(true);
                }
            }
        });

        // Asks for the keyboard to be shown and for the window to pan rather than resize when it
        // opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Done last, once every view has been looked up.
        adjustTypefaces(layout);

        return layout;
    }


    /**
     * Handles the response after a call to {@link #scheduleDetails()}
     *
     * @param status      Status of this request
     * @param response    The data in the response
     * @param exceptionMessage The error message as reported by our networking system ( if one occurred )
     * @param requestId   The request id associated with the response
     */
    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String exceptionMessage, Object response, REQUEST.REQ_ID requestId)
    {
        // Stops the loading indicator for every reply, including the email request's.
        stopLoading();


        if (requestId == REQUEST.REQ_ID.SCHEDULE_CALLBACK_SMTP)
        {
            // The email request's reply is ignored, so it cannot trigger the overlay or the error
            // dialog a second time.
            return;
        }

        // Success needs all of these: a DID_SUCCEED status, a reply of type
        // AdvisorsScheduleCallbackDetails, and a status field equal to "SUCCESS", ignoring case.
        // Any other result, including a failed or empty call, shows the error dialog.
        if (status == HttpsConnectionManager.STATUS.DID_SUCCEED && response != null && response instanceof AdvisorsScheduleCallbackDetails && ((AdvisorsScheduleCallbackDetails) response).getStatus() != null && ((AdvisorsScheduleCallbackDetails) response).getStatus().equalsIgnoreCase("SUCCESS"))
        {
            startSuccessOverlay((AdvisorsScheduleCallbackDetails) response);
        }
        else
        {
            showErrorPopup();
        }
    }



    @Override
    public void onResume()
    {
        // Each resume restores the navigation action bar, recolours the submit button and shows
        // the form again, even if the success overlay was showing before.
        super.onResume();
        ActionBarUtil.setNavigationalActionBar(getActivity(),"Request a Callback");
        enableDisableButton();
        mSuccessOverlay.setVisibility(View.GONE);
        mScrollContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the ScheduleCallbackDetails object from the form and sends the request
     */
    public void scheduleDetails()
    {
        // validateName passing means selectedAdvisor was set, because the label only leaves the
        // placeholder through setAdvisor or an advisor pick.
        TiaaCrefDataHandler.getInstance().setRacfID(selectedAdvisor.getRacfId());

           AdvisorsScheduleCallbackDetails requestData = new AdvisorsScheduleCallbackDetails();
           requestData.setSelectedDate(dateValue.getText().toString());
           // Sends the cleaned label number, or the typed number with any extension when "Other"
           // is selected.
           requestData.setSelectedNumber(getSelectedNumbers());
           requestData.setSelectedTime(selectedTime.getText().toString());

           ArrayList<String> selectedTopics = new ArrayList<String>();
           // Only one topic is sent, even though the request field holds a list.
           selectedTopics.add(mSelectedTopic);

           requestData.setSelectedTopic(selectedTopics);

           requestData.setCommentsEntered(comments.getText().toString());
           // Sends the request without waiting; the reply is handled later in
           // onReceiveEventCallback.
           executeScheduleCallbackTask(this, requestData);

        // The submit click is tracked right after the request is sent, whatever the reply turns
        // out to be.
        HashMap<String, Object> map = getBaseTag();
        map.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_myadvisor_requestcallback_submit_btn));

        SiteCatalyst.getInstance().trackLink(map);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        // A NullPointerException from the superclass call is logged and not rethrown, so a
        // visibility change does not crash the screen.
        try
        {
            super.setUserVisibleHint(isVisibleToUser);
        }
        catch (NullPointerException e)
        {
            Logger.e(this.getClass().getSimpleName(), "isVisible Null Pointer Exception", e);
        }
    }
}
