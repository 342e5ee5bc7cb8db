/*
 * Builds the JSON request that creates an alert for the current participant about one
 * communication, and reads a status and communication key from a service reply. getAlert assembles
 * one createAlert entry. The entry uses the current time, the participant's PIN and first name
 * from TiaaCrefDataHandler, the stored communication key, and one advisor target whose window runs
 * 90 days from now. The key it uses is whatever parseAndpopulate or setCommunicationKey last
 * stored. When the global configs mark alerts as disabled, getAlert returns an empty string
 * instead.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateAlert implements ServiceContract
{

	/**
	 * Field names used in the request and the reply. COMMUNICATION_KEY and JSON_COMMUNICATION_KEY
	 * hold the same name, one used for writing and the other for reading.
	 */
	private static final String	ACTION_BY				= "actionBy";
	private static final String	ACTION_BY_TYPE			= "actionByType";
	private static final String	ACTION_DATE				= "actionDate";
	private static final String	ACTION_TYPE				= "actionType";
	private static final String	ALERT_TARGET			= "alertTarget";
	private static final String	ALERT_TARGETS			= "alertTargets";
	private static final String	ATTRIBUTE_NAME			= "attributeName";
	private static final String	ATTRIBUTE_VALUE			= "attributeValue";
	private static final String	CATEGORY				= "category";
	private static final String	COMMUNICATION_KEY		= "communicationKey";
	private static final String	CREATED_BY				= "createdBy";
	private static final String	CREATE_ALERT			= "createAlert";
	private static final String	CREATE_ALERTS			= "createAlerts";
	private static final String	DELIVERY_METHOD_TYPE	= "deliveryMethodType";
	private static final String	DELIVERY_STATUS_TYPE	= "deliveryStatusType";
	private static final String	END_DATE				= "endDate";
	private static final String	JSON_COMMUNICATION		= "communication";
	private static final String	JSON_COMMUNICATIONS		= "communications";
	private static final String	JSON_COMMUNICATION_KEY	= "communicationKey";
	private static final String	JSON_RESPONSE_STATUS	= "responseStatus";
	private static final String	JSON_STATUS				= "status";
	private static final String	PARTY_ALERT_DELIVERIES	= "partyAlertDeliveries";
	private static final String	PARTY_ALERT_DELIVERY	= "partyAlertDelivery";
	private static final String	PARTY_ATTRIBUTE			= "partyAlertAttribute";
	private static final String	PARTY_ATTRIBUTES		= "partyAlertAttributes";
	private static final String	PARTY_ID				= "partyId";
	private static final String	PARTY_ID_TYPE			= "partyIdType";
	private static final String	PARTY_TYPE				= "partyType";
	private static final String	PRIORITY				= "priority";
	private static final String	START_DATE				= "startDate";
	private static final String	STATUS_DATE				= "statusDate";
	private static final String	STATUS_NAME				= "statusName";
	private static final String	TARGET_TYPE				= "targetType";
	private static final String	TIME_PERIOD				= "timePeriod";

	/**
	 * Holds the key that getAlert sends. If nothing has set it, the key is null and org.json
	 * leaves it out of the alert object.
	 */
	private String				mCommunicationKey;
	private String				mStatus;

	/**
	 * Returns an empty string when no participant info is loaded. Otherwise it returns the first
	 * name as stored, which may itself be null.
	 */
	public static String getParticipantName()
	{

		ParticipantInfo participantInfo = TiaaCrefDataHandler.getInstance().getParticipantInfo();
		if (participantInfo == null)
		{
			return "";
		}
		return participantInfo.getFirstName();
	}

	/**
	 * Collapses a null or empty PIN to an empty string, so the request never carries null for the
	 * party id or the creator.
	 */
	public static String getParticipantPin()
	{
		String pin = TiaaCrefDataHandler.getInstance().getPin();
		if (!NullChecker.isNullOrEmpty(pin))
		{
			return pin;
		}
		else
		{
			return "";
		}

	}

	/**
	 * Formats a calendar as a timestamp with millis and a zone offset. It returns an empty string
	 * for a null date or when formatting fails.
	 */
	private static String getTimeFromDate(Calendar date)
	{
		String time = "";
		if (date == null)
		{
			return time;
		}
		try
		{
			// The Z pattern gives the offset as four digits with a sign. A new formatter is
			// created on each call because SimpleDateFormat instances are not thread-safe.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
			time = simpleDateFormat.format(date.getTime());
		}
		catch (Exception e)
		{
			return "";
		}
		// Insert a colon into the zone offset, e.g. -0500 becomes -05:00
		String firstPart = time.substring(0, time.length() - 2);
		// Splitting off the last two characters separates the offset minutes, so the colon falls
		// between hours and minutes. This relies on the pattern always ending in four offset
		// digits.
		String lastPart = time.substring(time.length() - 2, time.length());
		firstPart += ":";
		return firstPart + lastPart;
	}

	public String getAlert() throws JSONException
	{
		// The disabled check comes first, so nothing is built and no participant data is read when
		// alerts are off.
		if (TiaaCrefDataHandler.getInstance().getGlobalConfigs().isAlertDisabled())
		{
			return "";
		}
		JSONObject createObject = new JSONObject();
		JSONObject createAlerts = new JSONObject();

		JSONArray createAlertArray = new JSONArray();
		// One instant is reused for the action, status, start and createdBy dates, so all of them
		// match exactly.
		GregorianCalendar startDate = new GregorianCalendar(); // current
		Calendar endDate = new GregorianCalendar();
		// Adding to DAY_OF_MONTH rolls over months and years as needed, so the end date is always
		// 90 calendar days after the start.
		endDate.add(Calendar.DAY_OF_MONTH, +90);

		JSONObject alert = new JSONObject();
		// These action, status, priority, category and party values are fixed literals, the same
		// for every alert.
		alert.put(ACTION_TYPE, "NEW");
		alert.put(ACTION_DATE, getTimeFromDate(startDate));
		alert.put(STATUS_DATE, getTimeFromDate(startDate));
		alert.put(STATUS_NAME, "AVAILABLE");
		alert.put(PRIORITY, "3");
		alert.put(CATEGORY, "FILES");
		alert.put(PARTY_ID, getParticipantPin());
		alert.put(PARTY_ID_TYPE, "PIN");
		alert.put(PARTY_TYPE, "PARTICIPANT");
		alert.put(TIME_PERIOD, "999");
		alert.put(COMMUNICATION_KEY, mCommunicationKey);

		// The alert is added to the array before its attributes and targets are put on it. This
		// still works because the array holds the same JSONObject, so the later puts appear in the
		// output.
		createAlertArray.put(alert);
		createAlerts.put(CREATE_ALERT, createAlertArray);

		JSONObject partyAlertAttributes = new JSONObject();
		JSONArray partyAlertAttributeArray = new JSONArray();
		JSONObject partyAlertAttribute = new JSONObject();
		// Carries a single attribute, the participant's first name, or an empty string when no
		// participant info is loaded.
		partyAlertAttribute.put(ATTRIBUTE_NAME, "PFNAME");
		partyAlertAttribute.put(ATTRIBUTE_VALUE, getParticipantName());
		partyAlertAttributeArray.put(partyAlertAttribute);

		partyAlertAttributes.put(PARTY_ATTRIBUTE, partyAlertAttributeArray);
		alert.put(PARTY_ATTRIBUTES, partyAlertAttributes);
		JSONObject alertTargets = new JSONObject();
		JSONArray alertTargetArray = new JSONArray();
		JSONObject alertTarget = new JSONObject();
		alertTarget.put(START_DATE, getTimeFromDate(startDate));
		alertTarget.put(END_DATE, getTimeFromDate(endDate));
		// Exactly one target is sent: an advisor, with its start and end dates, and a single
		// secure-web delivery marked Available.
		alertTarget.put(TARGET_TYPE, "ADVISOR");
		JSONObject partyAlertDeliveries = new JSONObject();
		JSONArray partyAlertDeliveryArray = new JSONArray();
		JSONObject partyAlertDelivery = new JSONObject();
		partyAlertDelivery.put(DELIVERY_METHOD_TYPE, "SECURE_WEB");
		partyAlertDelivery.put(DELIVERY_STATUS_TYPE, "Available");
		partyAlertDeliveryArray.put(partyAlertDelivery);
		partyAlertDeliveries.put(PARTY_ALERT_DELIVERY, partyAlertDeliveryArray);
		alertTarget.put(PARTY_ALERT_DELIVERIES, partyAlertDeliveries);
		alertTargetArray.put(alertTarget);
		alertTargets.put(ALERT_TARGET, alertTargetArray);
		alert.put(ALERT_TARGETS, alertTargets);

		// createdBy sits beside createAlerts at the top level and reuses the participant PIN and
		// the same start instant.
		JSONObject createdBy = new JSONObject();
		createdBy.put(ACTION_BY, getParticipantPin());
		createdBy.put(ACTION_BY_TYPE, "PIN");
		createdBy.put(ACTION_DATE, getTimeFromDate(startDate));

		// Resulting shape: {createAlerts:{createAlert:[alert]}, createdBy:{actionBy, actionByType,
		// actionDate}}.
		createObject.put(CREATE_ALERTS, createAlerts);
		createObject.put(CREATED_BY, createdBy);

		return createObject.toString();
	}

	public String getCommunicationKey()
	{
		return mCommunicationKey;
	}

	public String getStatus()
	{
		return mStatus;
	}

	@Override
	public void parseAndpopulate(String jsonString) throws Exception
	{
		// A null or empty reply leaves both fields unchanged. Malformed JSON throws from the
		// JSONObject constructor.
		if (!NullChecker.isNullOrEmpty(jsonString))
		{
			JSONObject createObject = new JSONObject(jsonString);
			if (createObject.has(JSON_RESPONSE_STATUS))
			{
				JSONObject response = createObject.getJSONObject(JSON_RESPONSE_STATUS);
				if (response.has(JSON_STATUS))
				{
					// The status is read on its own and is kept even when the reply carries no
					// communications.
					mStatus = response.getString(JSON_STATUS);
				}
			}

			if (createObject.has(JSON_COMMUNICATIONS))
			{
				JSONObject response = createObject.getJSONObject(JSON_COMMUNICATIONS);
				if (response.has(JSON_COMMUNICATION))
				{
					JSONArray communication = response.getJSONArray(JSON_COMMUNICATION);
					// Scans the array in order and takes the first element that has a key. Later
					// elements are ignored, and an empty array leaves the key unchanged.
					if (communication != null && communication.length() > 0)
					{
						for (int i = 0; i < communication.length(); i++)
						{
							JSONObject communicationObject = communication.getJSONObject(i);
							if (communicationObject.has(JSON_COMMUNICATION_KEY))
							{
								mCommunicationKey = communicationObject.getString(JSON_COMMUNICATION_KEY);
								// Returning here stops at the first key. Because the status block
								// runs earlier, the status has already been read by this point.
								return;
							}
						}
					}
				}
			}
		}
	}

	public void setCommunicationKey(String communicationKey)
	{
		mCommunicationKey = communicationKey;
	}
}
