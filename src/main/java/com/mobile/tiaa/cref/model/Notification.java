/*
 * Holds one alert message decoded from a JSON object, and records whether a server call that
 * updated it succeeded. The JSON constructor copies each key that is present through the matching
 * setter, so action type and status strings become enums and date strings become Date values on
 * the way in, while absent keys leave fields null. getFolderType derives INBOX or TRASH from the
 * action type the first time it is asked and caches that answer. parseAndpopulate, the
 * ServiceContract hook, reads a separate update response and only sets the success flag.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notification object used for Alert retrieval and processing.
 *
 */
public class Notification implements ServiceContract {

	/** Date format */
	public static final String DATE_FORMATTER = "yyyy-MM-dd'T'HH:mm:ss.SSS";

	/** Action type enum */
	public enum ActionType {

		/**
		 * Each constant carries the exact server string it is matched against; getFromString
		 * compares those strings, not the Java names, though here they are the same.
		 */
		NEW("NEW"),
		MARKEDFORDELETION("MARKEDFORDELETION"),
		DELETED("DELETED");

		private String mEnumName;

		ActionType(String enumName) {
			mEnumName = enumName;
		}

		public String getEnumName() {
			return mEnumName;
		}

		/**
		 * Linear case-insensitive scan, so "new" and "New" both give NEW; a null argument matches
		 * nothing because equalsIgnoreCase(null) is false.
		 */
		public static ActionType getFromString(String enumName) {
			for (ActionType actionType : values()) {
				if (actionType.getEnumName().equalsIgnoreCase(enumName)) {
					return actionType;
				}
			}
			// Any unmatched value, including null or an empty string, is treated as DELETED, which
			// isNotificationInbox and isNotificationTrash both reject, so such a notification gets
			// no folder.
			return DELETED;
		}
	}

	/** Status enum */
    public enum Status {

        READ("READ"),
        /**
         * The server spells the unread state "AVAILABLE", so getStatus returns that text rather
         * than the constant name.
         */
        UNREAD("AVAILABLE");

        private String mStatusName;

        Status(String statusName) {
            mStatusName = statusName;
        }

        public String getStatus() {
            return mStatusName;
        }

        public static Status getFromString(String statusName) {
            for (Status status : values()) {
                if (status.getStatus().equalsIgnoreCase(statusName)) {
                    return status;
                }
            }
            // Fallback for unmatched input: "AVAILABLE" reaches UNREAD through the loop, while
            // "UNREAD", "" or null reach it only through this default.
            return UNREAD;
        }
    }

	private String mAlertKey;
	private String mBody;
	private String mCategory;
	private String mContentId;
	private Date mEndDate;
	private String mGroupDescription;
	private String mGroupId;
	private String mGroupName;
	private String mGroupTypeName;
	private String mLegal;
	private String mMessageType;
	private String mPriority;
	private Date mStartDate;
	private Status mStatusName;
	private String mSubject;
	private String mTargetType;
	private String mPartyId;
	private ActionType mActionType;
	/**
	 * Filled lazily by getFolderType or set directly; once non-null it takes precedence over the
	 * action type.
	 */
	private FolderType mFolderType;

    /** JSON response variable */
    public static final String JSON_PARSER_RESPONSE_STATUS = "responseStatus";
    /**
     * Shared with NotificationUpdateHelper, which reads the same responseStatus.status envelope.
     */
    public static final String JSON_PARSER_SUCCESS = "SUCCESS";
    public static final String JSON_PARSER_STATUS = "status";

	/** JSON parser variables */
	private static final String JSON_PARSER_ACTION_TYPE = "actionType";
	private static final String JSON_PARSER_ALERT_KEY = "alertKey";
	private static final String JSON_PARSER_BODY = "body";
	private static final String JSON_PARSER_CATEGORY = "category";
	private static final String JSON_PARSER_CONTENT_ID = "contentId";
	private static final String JSON_PARSER_END_DATE = "endDate";
	private static final String JSON_PARSER_GROUP_DESCRIPTION = "groupDescription";
	private static final String JSON_PARSER_GROUP_ID = "groupId";
	private static final String JSON_PARSER_GROUP_NAME = "groupName";
	private static final String JSON_PARSER_GROUP_TYPE_NAME = "groupTypeName";
	private static final String JSON_PARSER_LEGAL = "legal";
	private static final String JSON_PARSER_MESSAGE_TYPE = "messageType";
	private static final String JSON_PARSER_PRIORITY = "priority";
	private static final String JSON_PARSER_START_DATE = "startDate";
	private static final String JSON_PARSER_STATUS_NAME = "statusName";
	private static final String JSON_PARSER_SUBJECT = "subject";
	private static final String JSON_PARSER_TARGET_TYPE = "targetType";
	private static final String JSON_PARSER_PARTY_ID = "partyId";

	/** Update status check */
	private boolean hasBeenUpdatedSuccessfully;

	/**
	 * Constructor.
	 */
	public Notification() {
	}

	/**
	 * Constructor. build Notification object from json data
	 * @param jsonObject json data
	 * @throws JSONException
	 */
	public Notification(JSONObject jsonObject) throws JSONException {
		// Every key is optional: each block runs only when has() finds the key, so a missing key
		// leaves its field at the default, which is null for every field here, including the
		// action type that getFolderType depends on.
		if (jsonObject.has(JSON_PARSER_ACTION_TYPE)) {
			setActionType(jsonObject.getString(JSON_PARSER_ACTION_TYPE));
		}
		if (jsonObject.has(JSON_PARSER_ALERT_KEY)) {
			setAlertKey(jsonObject.getString(JSON_PARSER_ALERT_KEY));
		}
        if (jsonObject.has(JSON_PARSER_BODY)) {
            setBody(jsonObject.getString(JSON_PARSER_BODY));
        }
        if (jsonObject.has(JSON_PARSER_CATEGORY)) {
            setCategory(jsonObject.getString(JSON_PARSER_CATEGORY));
        }
        if (jsonObject.has(JSON_PARSER_CONTENT_ID)) {
            setContentId(jsonObject.getString(JSON_PARSER_CONTENT_ID));
        }
        // Goes through the String setter, so an empty value yields a null date rather than a parse
        // attempt.
        if (jsonObject.has(JSON_PARSER_END_DATE)) {
            setEndDate(jsonObject.getString(JSON_PARSER_END_DATE));
        }
        if (jsonObject.has(JSON_PARSER_GROUP_DESCRIPTION)) {
            setGroupDescription(jsonObject.getString(JSON_PARSER_GROUP_DESCRIPTION));
        }
        if (jsonObject.has(JSON_PARSER_GROUP_ID)) {
            setGroupId(jsonObject.getString(JSON_PARSER_GROUP_ID));
        }
		if (jsonObject.has(JSON_PARSER_GROUP_NAME)) {
			setGroupName(jsonObject.getString(JSON_PARSER_GROUP_NAME));
		}
        if (jsonObject.has(JSON_PARSER_GROUP_TYPE_NAME)) {
            setGroupTypeName(jsonObject.getString(JSON_PARSER_GROUP_TYPE_NAME));
        }
        if (jsonObject.has(JSON_PARSER_LEGAL)) {
            setLegal(jsonObject.getString(JSON_PARSER_LEGAL));
        }
        if (jsonObject.has(JSON_PARSER_START_DATE)) {
            setStartDate(jsonObject.getString(JSON_PARSER_START_DATE));
        }
        if (jsonObject.has(JSON_PARSER_MESSAGE_TYPE)) {
            setMessageType(jsonObject.getString(JSON_PARSER_MESSAGE_TYPE));
        }
        if (jsonObject.has(JSON_PARSER_PRIORITY)) {
            setPriority(jsonObject.getString(JSON_PARSER_PRIORITY));
        }
        // The String setter maps through Status.getFromString, so an unknown status becomes UNREAD
        // instead of staying null.
        if (jsonObject.has(JSON_PARSER_STATUS_NAME)) {
            setStatusName(jsonObject.getString(JSON_PARSER_STATUS_NAME));
        }
        if (jsonObject.has(JSON_PARSER_SUBJECT)) {
            setSubject(jsonObject.getString(JSON_PARSER_SUBJECT));
        }
        if (jsonObject.has(JSON_PARSER_TARGET_TYPE)) {
            setTargetType(jsonObject.getString(JSON_PARSER_TARGET_TYPE));
        }
        if (jsonObject.has(JSON_PARSER_PARTY_ID)) {
            setPartyId(jsonObject.getString(JSON_PARSER_PARTY_ID));
        }
	}


	/**
	 * Check to see if a notification is a notification inbox is for notification inbox
	 * @return true if is in notification inbox
	 */
	public boolean isNotificationInbox() {
		// A notification counts as inbox only for NEW; a null action type compares unequal and
		// returns false.
		if (getActionType() == ActionType.NEW) {
			return true;
		}
		return false;
	}

	/**
	 * Check to see if a notification is a notification trash is for notification trash
	 * @return true if is in notification trash
	 */
	private boolean isNotificationTrash() {
		if (getActionType() == ActionType.MARKEDFORDELETION) {
			return true;
		}
		return false;
	}


	/**
	 * Parse json to get the notification updated status
	 * @param jsonResponse the json to be parsed
	 * @throws Exception
	 */
	@Override
	public void parseAndpopulate(String jsonResponse) throws Exception {

		// A null or empty response is a failed update, and no parsing is attempted.
		if (NullChecker.isNullOrEmpty(jsonResponse)) {
			setHasBeenUpdatedSuccessfully(false);
		}
		else {
			// Malformed JSON throws here and leaves the previous flag value untouched.
			JSONObject jsonResult = new JSONObject(jsonResponse);
			if (jsonResult.has(JSON_PARSER_RESPONSE_STATUS))
            {
                // getJSONObject throws if responseStatus is present but not an object, again
                // without changing the flag.
                JSONObject responseStatus = jsonResult.getJSONObject(JSON_PARSER_RESPONSE_STATUS);

                if ( responseStatus.has(JSON_PARSER_STATUS))
                {
                    String status = responseStatus.getString(JSON_PARSER_STATUS);
                    // The comparison ignores case, so {"responseStatus":{"status":"success"}} sets
                    // true; any other status text, a missing status key or a missing
                    // responseStatus all set false.
                    if (status.equalsIgnoreCase(JSON_PARSER_SUCCESS)) {
                        setHasBeenUpdatedSuccessfully(true);
                    }
                    else {
                        setHasBeenUpdatedSuccessfully(false);
                    }
                }
                else {
                    setHasBeenUpdatedSuccessfully(false);
                }
			}
			else {
				setHasBeenUpdatedSuccessfully(false);
			}
		}
	}

	/*
	 * Getters, Setters
	 */

	public ActionType getActionType() {
		return mActionType;
	}

	public void setActionType(ActionType actionType) {
		mActionType = actionType;
	}

	/**
	 * Overload used by the JSON constructor: unknown text becomes DELETED through getFromString.
	 */
	public void setActionType(String actionType) {
		setActionType(ActionType.getFromString(actionType));
	}

	public String getAlertKey() {
		return mAlertKey;
	}

	public void setAlertKey(String alertKey) {
		mAlertKey = alertKey;
	}

	public String getBody() {
		return mBody;
	}

	public void setBody(String body) {
		mBody = body;
	}

	public String getCategory() {
		return mCategory;
	}

	public void setCategory(String category) {
		mCategory = category;
	}

	public String getContentId() {
		return mContentId;
	}

	public void setContentId(String contentId) {
		mContentId = contentId;
	}

	public Date getEndDate() {
		return mEndDate;
	}

	public void setEndDate(String endDate) {
		if (NullChecker.isNullOrEmpty(endDate)) {
			mEndDate = null;
		}
		else {
			// A new SimpleDateFormat is built on every call, so no formatter instance is shared
			// between calls; Locale.US fixes the locale used to read the pattern's fields.
			mEndDate = DateUtils.getDateFromString(endDate, new SimpleDateFormat(DATE_FORMATTER, Locale.US));
		}
	}

	public FolderType getFolderType() {
		// An explicit or previously derived folder is returned as is, so later setActionType calls
		// no longer change the answer.
		if (mFolderType != null) {
			return mFolderType;
		}
		else if (isNotificationInbox()) {
			// NEW maps to INBOX and is cached, so the next call returns from the first branch.
			mFolderType = FolderType.INBOX;
			return mFolderType;
		}
		else if (isNotificationTrash()) {
			// MARKEDFORDELETION maps to TRASH and is cached the same way.
			mFolderType = FolderType.TRASH;
			return mFolderType;
		}
		else {
			// A DELETED or null action type gives null, and nothing is cached, so each later call
			// re-checks the action type.
			return null;
		}
	}

	public void setFolderType(FolderType folderType) {
		mFolderType = folderType;
	}

	public String getGroupDescription() {
		return mGroupDescription;
	}

	public void setGroupDescription(String groupDescription) {
		mGroupDescription = groupDescription;
	}

	public String getGroupId() {
		return mGroupId;
	}

	public void setGroupId(String groupId) {
		mGroupId = groupId;
	}

	public String getGroupName() {
		return mGroupName;
	}

	public void setGroupName(String groupName) {
		this.mGroupName = groupName;
	}

	public String getGroupTypeName() {
		return mGroupTypeName;
	}

	public void setGroupTypeName(String groupTypeName) {
		mGroupTypeName = groupTypeName;
	}

	/**
	 * False until parseAndpopulate sees a SUCCESS status or the setter is called; the JSON
	 * constructor never sets it.
	 */
	public boolean isHasBeenUpdatedSuccessfully() {
		return hasBeenUpdatedSuccessfully;
	}

	public void setHasBeenUpdatedSuccessfully(boolean hasBeenUpdatedSuccessfully) {
		this.hasBeenUpdatedSuccessfully = hasBeenUpdatedSuccessfully;
	}

	public String getLegal() {
		return mLegal;
	}

	public void setLegal(String legal) {
		this.mLegal = legal;
	}

	public String getMessageType() {
		return mMessageType;
	}

	public void setMessageType(String messageType) {
		mMessageType = messageType;
	}

	public String getPriority() {
		return mPriority;
	}

	public void setPriority(String priority) {
		mPriority = priority;
	}

	public Date getStartDate() {
		return mStartDate;
	}

	public void setStartDate(String startDate) {
		// Same rule as setEndDate: null or empty clears the date, and anything else is parsed with
		// DATE_FORMATTER.
		if (NullChecker.isNullOrEmpty(startDate)) {
			mStartDate = null;
		}
		else {
			mStartDate = DateUtils.getDateFromString(startDate, new SimpleDateFormat(DATE_FORMATTER, Locale.US));
		}
	}

	public Status getStatusName() {
		return mStatusName;
	}

	public void setStatusName(Status statusName) {
		mStatusName = statusName;
	}

	public void setStatusName(String statusName) {
		setStatusName(Status.getFromString(statusName));
	}

	public String getSubject() {
		return mSubject;
	}

	public void setSubject(String subject) {
		mSubject = subject;
	}

	public String getTargetType() {
		return mTargetType;
	}

	public void setTargetType(String targetType) {
		mTargetType = targetType;
	}

	public String getPartyId() {
		return mPartyId;
	}

	public void setPartyId(String partyId) {
		mPartyId = partyId;
	}
}
