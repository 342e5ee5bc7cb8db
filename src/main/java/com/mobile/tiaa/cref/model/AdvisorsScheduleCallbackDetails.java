/*
 * Holds the data behind a request for an advisor callback and turns the participant's choices into
 * an outgoing callback email. parseAndpopulate fills the option lists from the service response:
 * best times to call, phone numbers, topics and holidays. The UI then records the chosen number,
 * date, time, topics and comments through the setters. generateJSON assembles a plain-text body
 * from those choices and the participant info, then builds the Email (recipients from
 * GlobalConfigs, or from the advisor lookups when none are configured) and serializes it with
 * emailToString.
 */
package com.mobile.tiaa.cref.model;

import android.telephony.PhoneNumberUtils;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.garmenex.irest.model.business.Email;

public class AdvisorsScheduleCallbackDetails extends SMTPBase implements ServiceContract {

    /**
     * Orders best-time strings so that empty values come first and "Anytime" comes last. Times in
     * the same half of the day are ordered by the hour before the first '-'. Non-empty strings
     * other than "Anytime" must contain a '-', and the part before it must reduce to digits with
     * an optional AM/PM suffix, or substring or parseInt throws.
     */
    public static class BestTimeToCallComparator implements Comparator<String> {

        @Override
        public int compare(String lhsString, String rhsString) {

            // Defaults to 1, so any case not handled below sorts lhs after rhs. This covers a
            // non-empty lhs against an empty rhs, an lhs of "Anytime", and a PM lhs against an AM
            // rhs.
            int returnValue = 1;

            if (!NullChecker.isNullOrEmpty(lhsString) && !NullChecker.isNullOrEmpty(rhsString)) {
                if (!lhsString.equalsIgnoreCase("Anytime")) {

                    if (rhsString.equalsIgnoreCase("Anytime")) {
                        returnValue = -1;
                    } else {

                        // Keeps the start of the range, then drops dots and spaces and upper-cases
                        // it. For example, "9 a.m. - 11 a.m." becomes "9AM" and later the integer
                        // 9.
                        String extractedStringLhs = lhsString.substring(0, lhsString.indexOf("-"))
                                .trim().replaceAll("\\.", "").replaceAll(" ", "").toUpperCase();

                        String extractedStringRhs = rhsString.substring(0, rhsString.indexOf("-"))
                                .trim().replaceAll("\\.", "").replaceAll(" ", "").toUpperCase();


                        if (extractedStringLhs.contains("AM") && !extractedStringRhs.contains("AM")) {
                            returnValue = -1;
                        } else if (extractedStringLhs.contains("AM") || !extractedStringRhs.contains("AM")) {

                            extractedStringLhs = extractedStringLhs.replace("AM", "")
                                    .replace("PM", "");
                            extractedStringRhs = extractedStringRhs.replace("AM", "")
                                    .replace("PM", "");

                            Integer intFromInputLhs = Integer.parseInt(extractedStringLhs);
                            Integer intFromInputRhs = Integer.parseInt(extractedStringRhs);

                            // Maps 12 to 0 so that 12 AM or 12 PM sorts before 1 through 11 of the
                            // same half. For example, "12 PM - 1 PM" against "3 PM - 5 PM"
                            // compares 0 with 3 and returns -1.
                            if (intFromInputLhs == 12) {
                                intFromInputLhs = 0;
                            }

                            if (intFromInputRhs == 12) {
                                intFromInputRhs = 0;
                            }

                            // Equal hours also return -1, so two equal starts never compare as 0.
                            if (intFromInputLhs <= intFromInputRhs) {
                                returnValue = -1;
                            }
                        }
                    }
                }
            } else if (NullChecker.isNullOrEmpty(lhsString) && NullChecker.isNullOrEmpty(rhsString)) {
                returnValue = 0;
            } else if (NullChecker.isNullOrEmpty(lhsString) && !NullChecker.isNullOrEmpty(rhsString)) {
                returnValue = -1;
            }

            return returnValue;
        }
    }

    /**
     * The comparator keeps no state, so one static instance is shared through
     * getBestTimeToCallComparator.
     */
    private static BestTimeToCallComparator bestTimeToCallComparator = new BestTimeToCallComparator();

    /**
     * Converts a date written with the full month name, day and year into MM/dd/yyyy.
     * SimpleDateFormat also accepts abbreviated month names when parsing, so the "MMM dd, yyyy"
     * value stored by setSelectedDate parses here. Null, empty or unparseable input is returned
     * unchanged.
     */
    private String convertToDesiredDate(String unformattedString) {

        String formattedDate = unformattedString;

        if (!NullChecker.isNullOrEmpty(unformattedString)) {
            try {
                SimpleDateFormat inputDateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.US);

                // This returns desire String from date
                SimpleDateFormat outputDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

                // Parse input Date
                Date date = inputDateFormat.parse(unformattedString);

                // Format returned in MM/dd/yyyy Format
                formattedDate = outputDateFormat.format(date);
            } catch (IllegalArgumentException iae) {
                formattedDate = unformattedString;
            } catch (ParseException pe) {
                formattedDate = unformattedString;
            }
        }

        return formattedDate;
    }

    /**
     * Strips dots, spaces and the literal "(ET)" in that order. For example, " 9 a.m. (ET)"
     * becomes "9am". Null or empty input is returned as is.
     */
    private String convertToDesiredTime(String unFormattedTime) {

        String time = unFormattedTime;

        if (!NullChecker.isNullOrEmpty(time)) {
            time = time.trim().replaceAll("\\.", "").replaceAll(" ", "").replace("(ET)", "");
        }

        return time;

    }

    private String formatNumber(String phone) {
        return PhoneNumberUtils.formatNumber(phone);
    }

    public static BestTimeToCallComparator getBestTimeToCallComparator() {
        return bestTimeToCallComparator;
    }

    /**
     * A non-empty SMTP "to" address in the global configs takes precedence; otherwise the address
     * comes from getAdvisorEmailFromRacfid().
     */
    private String getToEmail(GlobalConfigs globalConfigs) {

        String toAddress = globalConfigs.getSMTPTo();
        if (!NullChecker.isNullOrEmpty(toAddress)) {
            return toAddress;

        }
        return getAdvisorEmailFromRacfid();
    }

    private Email populateEmailObject(String emailBody) {

        Email email;

        // The same configs instance supplies both the "to" override and the CC override below.
        GlobalConfigs configs = TiaaCrefDataHandler.getInstance().getGlobalConfigs();

        email = new Email();

        email.setToAddress(getToEmail(configs));

        email.setFromAddress("messagecenter@mail.example");
        // Replies go to the participant's primary email, or to an empty string when no participant
        // info is loaded.
        email.setEmailReplyTo(getFromLine());
        email.setSubject("REQUEST A CALLBACK");


        email.setMessage(emailBody);


        // set cc address list
        ArrayList<String> ccEmailList = new ArrayList<>();
        String cc = configs.getSMTPCC();

        ArrayList<String> ccAdvisorList;

        // A configured CC value is split on commas with no trimming, so "a@x, b@x" keeps the
        // leading space on its second entry. Otherwise the CC list is the emails of the advisor's
        // CC advisors.
        if (!NullChecker.isNullOrEmpty(cc)) {
            ccAdvisorList = new ArrayList<>(Arrays.asList(cc.split(",")));
        } else {
            ccAdvisorList = getCCAdvisorIds(getAdvisorFromRacfid());
        }

        // Copies into a fresh list, so the Email gets an empty list rather than null when there
        // are no CC entries.
        if (ccAdvisorList != null && ccAdvisorList.size() > 0) {
            for (String ccAdvisor : ccAdvisorList) {
                ccEmailList.add(ccAdvisor);
            }
        }

        email.setCcEmailList(ccEmailList);

        return email;
    }

    /**
     * Keys are phone numbers formatted by PhoneNumberUtils and values are phone types. Numbers
     * that format to the same string keep only the last type.
     */
    private HashMap<String, String> phoneNumbersList;
    /**
     * A HashMap, so iteration order does not follow the response. BestTimeToCallComparator gives
     * an order for these time strings.
     */
    private HashMap<String, String> bestTimeList;
    private ArrayList<String> selectedTopic;
    private ArrayList<String> topicsList;
    /**
     * Keys use the "E, MMMM dd yyyy" form, which is the same form setSelectedDate parses.
     */
    private HashMap<String, String> holidaysList;
    private boolean isSuccess;
    private String selectedNumber;
    private String selectedDate;
    private String selectedTime;
    private String commentsEntered;
    /**
     * Set from resp.status only when parsing the callback details fails.
     */
    private String status;

    /**
     * When no participant info is loaded, the name fields are left blank instead of failing. The
     * date and time are normalized by the converters above before they are placed in the body.
     */
    public String generateJSON() throws JSONException {

        ParticipantInfo participantInfo = TiaaCrefDataHandler.getInstance().getParticipantInfo();

        String body = "First Name : " + (participantInfo != null ? participantInfo.getFirstName() : "") + "\n Last Name : " + (participantInfo != null ? participantInfo.getLastName() : "") + "\n Phone Number : " + formatNumber(getSelectedNumber()) + "\n Best Day to Call : " + convertToDesiredDate(getSelectedDate()) + "\n Best Time to Call : " + convertToDesiredTime(getSelectedTime()) + "\n Topic = " + getSelectedTopicString() + "\n Comments = " + getCommentsEntered();

        return emailToString(populateEmailObject(body));
    }

    public HashMap<String, String> getBestTimeList() {
        return bestTimeList;
    }

    /**
     * Collects the email of each CC advisor returned by getCCAdvisors. A null advisor list yields
     * an empty list.
     */
    public ArrayList<String> getCCAdvisorIds(Advisor advisor) {

        ArrayList<Advisor> ccAdvisors = getCCAdvisors(advisor);

        ArrayList<String> ccAdvisorIds = new ArrayList<>();

        if (ccAdvisors != null) {
            for (Advisor ccAdvisorRef : ccAdvisors) {
                ccAdvisorIds.add(ccAdvisorRef.getEmail());
            }
        }

        return ccAdvisorIds;
    }

    public String getCommentsEntered() {
        return commentsEntered;
    }

    public String getFromLine() {
        ParticipantInfo participantInfo = TiaaCrefDataHandler.getInstance().getParticipantInfo();
        if (participantInfo == null) {
            return "";
        }
        return participantInfo.getPrimaryEmailId();
    }

    public HashMap<String, String> getHolidaysList() {
        return holidaysList;
    }

    public HashMap<String, String> getPhoneNumberList() {
        return phoneNumbersList;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public String getSelectedNumber() {
        return selectedNumber;
    }

    public String getSelectedTime() {
        return selectedTime;
    }

    public ArrayList<String> getSelectedTopic() {
        return selectedTopic;
    }

    /**
     * Joins the selected topics with ", ", for example ["Retirement", "Taxes"] gives "Retirement,
     * Taxes". A null list gives "".
     */
    public String getSelectedTopicString() {
        String selectedTopicsString = "";

        if (selectedTopic != null) {

            for (String topic : selectedTopic) {
                selectedTopicsString = selectedTopicsString + (selectedTopicsString.length() > 0 ? ", " : "") + topic;
            }
        }

        return selectedTopicsString;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<String> getTopicList() {
        return topicsList;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    @Override
    public void parseAndpopulate(String responseString) throws Exception {
        JSONObject jsonObject = new JSONObject(responseString);

        // An envelope carrying an ESB status but no "resp" is reported as a failure before any
        // parsing is attempted.
        if (!jsonObject.has("resp") && jsonObject.has("TIAA-ESB ResponseStatus"))
            throw new Exception("ESB Failure");
        try {
            // bestTimesToCall, callbackTopics and holidays are required, and a missing one throws
            // JSONException into the catch below. Lists assigned before that point stay filled,
            // and the ones after it keep their earlier values.
            JSONObject callbackDetails = jsonObject.getJSONObject("resp").getJSONObject("scheduleCallback");

            JSONArray bestTimes = callbackDetails.getJSONArray("bestTimesToCall");
            bestTimeList = new HashMap<>();

            for (int i = 0; i < bestTimes.length(); i++) {
                JSONObject bestTime = bestTimes.getJSONObject(i);
                bestTimeList.put(bestTime.getString("key"), bestTime.getString("value"));
            }

            // phoneNumbers is optional. When it is absent, phoneNumbersList keeps its previous
            // value, which may be null.
            if (callbackDetails.has("phoneNumbers")) {
                JSONArray phoneNumbersArray = callbackDetails.getJSONArray("phoneNumbers");
                phoneNumbersList = new HashMap<>();

                for (int i = 0; i < phoneNumbersArray.length(); i++) {
                    JSONObject phoneNumber = phoneNumbersArray.getJSONObject(i);
                    phoneNumbersList.put(formatNumber(phoneNumber.getString("phoneNumber")), phoneNumber.getString("phoneType"));
                }
            }


            JSONArray topics = callbackDetails.getJSONArray("callbackTopics");
            topicsList = new ArrayList<>();

            for (int i = 0; i < topics.length(); i++) {
                topicsList.add(topics.getString(i));
            }

            JSONArray holidays = callbackDetails.getJSONArray("holidays");
            holidaysList = new HashMap<>();

            for (int i = 0; i < holidays.length(); i++) {
                JSONObject holiday = holidays.getJSONObject(i);
                SimpleDateFormat resultDateFormat;
                resultDateFormat = new SimpleDateFormat("dd-MMM-yy", Locale.US);
                // Holiday dates arrive as "dd-MMM-yy" and are re-keyed in the display form that
                // setSelectedDate later parses. A date that fails to parse throws ParseException
                // out of the method, because only JSONException is caught here.
                Date date = resultDateFormat.parse(holiday.getString("holidayDate"));

                resultDateFormat = new SimpleDateFormat("E, MMMM dd yyyy", Locale.US);

                String myHeading_date = resultDateFormat.format(date);

                holidaysList.put(myHeading_date, holiday.getString("holidayDescription"));
            }
            Logger.e("HolidayList", holidaysList.toString());

        } catch (JSONException je) {

            // Falls back to recording resp.status so that callers can see why the details were
            // missing. If "resp" itself is absent, that lookup also fails and is only logged.
            try {
                setStatus(jsonObject.getJSONObject("resp").getString("status"));
            } catch (JSONException je1) {
                Logger.e(getClass().getSimpleName(), je1.getMessage());
            }

            Logger.e(getClass().getSimpleName(), je.getMessage());
        }
    }


    public void setCommentsEntered(String commentsEntered) {
        this.commentsEntered = commentsEntered;
    }

    /**
     * Expects the "E, MMMM dd yyyy" form used for holiday keys and stores it as "MMM dd, yyyy",
     * which convertToDesiredDate later turns into MM/dd/yyyy. If parsing fails, the raw value is
     * stored.
     */
    public void setSelectedDate(String selectedDate) {

        SimpleDateFormat inputDateFormat = new SimpleDateFormat("E, MMMM dd yyyy", Locale.US);

        SimpleDateFormat outPutDateFormat;
        try {
            Date parsedDate = inputDateFormat.parse(selectedDate);
            outPutDateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);

            selectedDate = outPutDateFormat.format(parsedDate);

        } catch (ParseException e) {
            Logger.e(getClass().getSimpleName(), e.getMessage());
        }

        this.selectedDate = selectedDate;
    }

    public void setSelectedNumber(String selectedNumber) {
        this.selectedNumber = selectedNumber;
    }

    public void setSelectedTime(String selectedTime) {
        this.selectedTime = selectedTime;
    }

    public void setSelectedTopic(ArrayList<String> selectedTopic) {
        this.selectedTopic = selectedTopic;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
