/*
 * Holds the participant's communications state (secure messages, notifications, shared files and
 * folders, unread counts and the client-access expiry) and builds the JSON request bodies that
 * move or update messages and notifications. parseAndpopulate reads one server response per call
 * and picks a branch by its top-level key: "resp" carries communications data, "files" shared
 * files and "folders" shared folders, and "clientAccess" is read after any of them. Each list has
 * a received flag that the parser sets on first load and checks afterwards, so a later response of
 * the same kind is ignored until the matching setReceived… setter clears the flag. The static
 * builders take the PIN and participant name from the TiaaCrefDataHandler singleton and return
 * null when required input or participant info is missing.
 */
package com.mobile.tiaa.cref.model;

import android.util.Log;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The model is filled by parseAndpopulate and by the setters, and is read through getters that
 * return the stored lists themselves rather than copies.
 */
@SuppressWarnings({"unused", "SameReturnValue", "TryWithIdenticalCatches"})
public class Communications implements ServiceContract {

    // Keys of the server JSON read by parseAndpopulate; "resp", "files" and "folders" are the
    // alternative top-level keys that choose the parse branch.
    private static final String JSON_PARSER_RESP = "resp";
    private static final String JSON_PARSER_FILES = "files";
    private static final String JSON_PARSER_FILE = "file";
    private static final String JSON_PARSER_COMMUNICATIONS = "communications";
    private static final String JSON_PARSER_FOLDERS = "folders";
    private static final String JSON_PARSER_FOLDER = "folder";
	private static final String JSON_PARSER_CLIENT_ACCESS = "clientAccess";
	private static final String JSON_PARSER_EXPIRATION_DATE = "expirationDate";

    private static final String JSON_PARSER_NOTIFICATIONS = "notifications";
    private static final String JSON_PARSER_SECURE_MESSAGES = "secureMessages";
	private static final String JSON_PARSER_ALERTS = "alerts";
    private static final String JSON_PARSER_MESSAGES_UNREAD_COUNT = "messagesUnreadCount";
    private static final String JSON_PARSER_SHARED_FILES_UNREAD_COUNT = "sharedFilesUnreadCount";
    private static final String JSON_PARSER_NOTIFICATIONS_UNREAD_COUNT = "notificationsUnreadCount";

    // Stays null until a response carries clientAccess.expirationDate or a setter is called.
    private Date mClientAccessExpirationDate;
    // Received flags act as load-once guards: the parser skips a list whose flag is already true,
    // so callers must reset the flag to force a reload.
    private boolean mReceivedSecureMessagesData;
    private boolean mReceivedSharedFilesData;
    private boolean mReceivedSharedFoldersData;
    // Error flags are only written through their setters; parseAndpopulate never changes them.
    private boolean mSharedFilesResponseError;
    private boolean mSharedFoldersResponseError;
    private boolean mReceivedNotificationsData;
    private boolean mNotificationsResponseError;
    private boolean mSecureMessagesResponseError;
    // Created lazily on the first unread-count key seen; counts are kept as the strings read with
    // getString, so callers must parse them to compare numbers.
    private HashMap<CommunicationsType, String> mUnreadCommunicationsCount;
    private ArrayList<SharedFile> mSharedFiles;
    private ArrayList<SharedFolder> mSharedFolders;
    // The folder the user has opened, kept separately from mSharedFolders and only changed through
    // setCurrentSharedFolder.
    private SharedFolder mCurrentSharedFolder;
    private ArrayList<Notification> mNotifications;
    private ArrayList<SecureMessage> mSecureMessages;

    /**
     * getUpdatedBy helper
     *
     * @return JSONObject if data valid else null
     * @throws JSONException error
     */
    public static JSONObject getUpdatedBy() throws JSONException {
        // Without participant info there is no name for actionByName, so null is returned and both
        // notification builders return null in turn.
        if (TiaaCrefDataHandler.getInstance().getParticipantInfo() == null) {
            return null;
        }

        String partyName = TiaaCrefDataHandler.getInstance().getParticipantInfo().getFirstName();
        partyName = partyName + " " + TiaaCrefDataHandler.getInstance().getParticipantInfo().getLastName();
        JSONObject jsonObject = new JSONObject();
        // The PIN is used as the actor id, and the name is first and last name joined by one
        // space.
        jsonObject.put("actionBy", TiaaCrefDataHandler.getInstance().getPin());
        jsonObject.put("actionByType", "PIN");
        jsonObject.put("actionByName", partyName);
        // A local-time timestamp with milliseconds and no zone offset, such as
        // 2020-01-31T14:05:09.123; Locale.US keeps the digits ASCII on any device locale.
        jsonObject.put("actionDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US).format(new Date()));
        return jsonObject;
    }

    // Same object shape as getUpdatedBy(), but every value comes from the caller and actionDate is
    // stored as a raw number, not a formatted string.
    public static JSONObject getUpdatedBy ( String actionBy, String actionByType, String actionByName, long actionDate) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("actionBy", actionBy);
        jsonObject.put("actionByType", actionByType);
        jsonObject.put("actionByName", actionByName);
        jsonObject.put("actionDate", actionDate);
        return jsonObject;
    }

    // Wraps one id as {"resp":{"communications":{"secureMessages":[{"messageId":id}]}}}, the same
    // nesting that parseAndpopulate reads.
    public static String moveSecureMessage(String messageId) throws org.json.JSONException {
        JSONObject primaryJSONObject = new JSONObject();
        JSONObject respObject = new JSONObject();
        JSONObject communicationObject = new JSONObject();
        JSONArray secureMessageType = new JSONArray();
        JSONObject secureMessageInfo = new JSONObject();
        secureMessageInfo.put("messageId", messageId);
        secureMessageType.put(secureMessageInfo);
        communicationObject.put("secureMessages", secureMessageType);
        respObject.put("communications", communicationObject);
        primaryJSONObject.put("resp", respObject);
        return primaryJSONObject.toString();
    }

    // List form of the builder above; each id becomes one {"messageId":…} entry, in list order.
    public static String moveSecureMessage(ArrayList<String> messageIds) throws org.json.JSONException {
        JSONObject primaryJSONObject = new JSONObject();
        JSONObject respObject = new JSONObject();
        JSONObject communicationObject = new JSONObject();
        JSONArray secureMessageType = new JSONArray();
        // A null list still yields a body, with an empty secureMessages array.
        if (messageIds != null) {
            for (String messageId : messageIds) {
                JSONObject secureMessageInfo = new JSONObject();
                secureMessageInfo.put("messageId", messageId);
                secureMessageType.put(secureMessageInfo);
            }
        }
        communicationObject.put("secureMessages", secureMessageType);
        respObject.put("communications", communicationObject);
        primaryJSONObject.put("resp", respObject);
        return primaryJSONObject.toString();
    }

    // Returns null when the move string maps to no MoveTo, when notification is null, when the
    // MoveTo is in neither group below, or when getUpdatedBy() finds no participant info.
    public static String updateNotification(String moveToString, Notification notification) throws org.json.JSONException {
        MoveTo moveTo = MoveTo.getFromString(moveToString);
        if (moveTo == null || notification == null) {
            return null;
        }

        boolean isAction;
        JSONObject primaryJSONObject = new JSONObject();
        // DELETE, DELETE_PERM and RESTORE are sent as actions under "actionType"; READ and UNREAD
        // are sent as statuses under "statusName"; any other MoveTo is rejected.
        MoveTo[] actions = {MoveTo.DELETE, MoveTo.DELETE_PERM, MoveTo.RESTORE};
        MoveTo[] statuses = {MoveTo.READ, MoveTo.UNREAD};
        if (Arrays.asList(actions).contains(moveTo)) {
            isAction = true;
        } else if (Arrays.asList(statuses).contains(moveTo)) {
            isAction = false;
        } else {
            return null;
        }

        JSONObject clickInfo = new JSONObject();
        clickInfo.put("clickType", "ADVISOR_PARTICIPANT");
        clickInfo.put("partyId", TiaaCrefDataHandler.getInstance().getPin());
        clickInfo.put("updateOption", TiaaCrefDataHandler.getInstance().getPin());
        clickInfo.put("updateOption", isAction ? "ACTION" : "STATUS");
        clickInfo.put("updateBy", TiaaCrefDataHandler.getInstance().getPin());

        primaryJSONObject.put("clickInfo", clickInfo);

        JSONObject alerts = new JSONObject();
        JSONArray alertArray = new JSONArray();
        JSONObject alertObject = new JSONObject();
        alertObject.put("alertKey", notification.getAlertKey());
        // The key depends on the group, e.g. READ produces {"statusName": READ's notification
        // value} and DELETE produces {"actionType": …}.
        alertObject.put(isAction ? "actionType" : "statusName", moveTo.getNotificationMoveTo());
        alertObject.put("partyId",TiaaCrefDataHandler.getInstance().getPin());

        alertArray.put(alertObject);
        alerts.put("alert", alertArray);
        primaryJSONObject.put("alerts", alerts);

        // This check comes after the body is built, so a missing participant still discards the
        // whole request.
        JSONObject updatedBy = getUpdatedBy();
        if (updatedBy == null) {
            return null;
        }

        primaryJSONObject.put("updatedBy", updatedBy);
        return primaryJSONObject.toString();
    }

    // Batch form of updateNotification: same rules and clickInfo, but an empty list also returns
    // null, and one alert entry is written per notification, all with the same move value.
    public static String updateNotifications(String moveToString, ArrayList<Notification> notifications) throws org.json.JSONException {
        MoveTo moveTo = MoveTo.getFromString(moveToString);
        if (moveTo == null || notifications == null || notifications.isEmpty()) {
            return null;
        }

        boolean isAction;
        JSONObject primaryJSONObject = new JSONObject();
        MoveTo[] actions = {MoveTo.DELETE, MoveTo.DELETE_PERM, MoveTo.RESTORE};
        MoveTo[] statuses = {MoveTo.READ, MoveTo.UNREAD};
        if (Arrays.asList(actions).contains(moveTo)) {
            isAction = true;
        } else if (Arrays.asList(statuses).contains(moveTo)) {
            isAction = false;
        } else {
            return null;
        }

        JSONObject clickInfo = new JSONObject();
        clickInfo.put("clickType", "ADVISOR_PARTICIPANT");
        clickInfo.put("partyId", TiaaCrefDataHandler.getInstance().getPin());
        clickInfo.put("updateOption", TiaaCrefDataHandler.getInstance().getPin());
        clickInfo.put("updateOption", isAction ? "ACTION" : "STATUS");
        clickInfo.put("updateBy", TiaaCrefDataHandler.getInstance().getPin());

        primaryJSONObject.put("clickInfo", clickInfo);

        JSONObject alerts = new JSONObject();
        JSONArray alertArray = new JSONArray();
        // Entries are written in list order and not de-duplicated, so a notification listed twice
        // is sent twice.
        for (Notification notification : notifications) {
            JSONObject alertObject = new JSONObject();
            alertObject.put("alertKey", notification.getAlertKey());
            alertObject.put(isAction ? "actionType" : "statusName", moveTo.getNotificationMoveTo());
            alertObject.put("partyId",TiaaCrefDataHandler.getInstance().getPin());
            alertArray.put(alertObject);
        }
        alerts.put("alert", alertArray);
        primaryJSONObject.put("alerts", alerts);

        JSONObject updatedBy = getUpdatedBy();
        if (updatedBy == null) {
            return null;
        }

        primaryJSONObject.put("updatedBy", updatedBy);
        return primaryJSONObject.toString();
    }

    // Creates the list on first use so adding works before any folders response has been parsed.
    public void addSharedFolder(SharedFolder sharedFolder) {
        if (mSharedFolders == null) {
            mSharedFolders = new ArrayList<>();
        }
        mSharedFolders.add(sharedFolder);
    }

    public Date getClientAccessExpirationDate() {
        return mClientAccessExpirationDate;
    }

    public SharedFolder getCurrentSharedFolder() {
        return mCurrentSharedFolder;
    }

    public ArrayList<Notification> getNotifications() {
        return mNotifications;
    }

    public ArrayList<SecureMessage> getSecureMessages() {
        return mSecureMessages;
    }

    public ArrayList<SharedFile> getSharedFiles() {
        return mSharedFiles;
    }

    public ArrayList<SharedFolder> getSharedFolders() {
        return mSharedFolders;
    }

    public HashMap<CommunicationsType, String> getUnreadCommunicationsCount() {
        return mUnreadCommunicationsCount;
    }

    public boolean isNotificationsResponseError() {
        return mNotificationsResponseError;
    }

    public boolean isReceivedNotificationsData() {
        return mReceivedNotificationsData;
    }

    public boolean isReceivedSecureMessagesData() {
        return mReceivedSecureMessagesData;
    }

    public boolean isReceivedSharedFilesData() {
        return mReceivedSharedFilesData;
    }

    public boolean isReceivedSharedFoldersData() {
        return mReceivedSharedFoldersData;
    }

    public boolean isSecureMessagesResponseError() {
        return mSecureMessagesResponseError;
    }

    public boolean isSharedFilesResponseError() {
        return mSharedFilesResponseError;
    }

    public boolean isSharedFoldersResponseError() {
        return mSharedFoldersResponseError;
    }

    // Synchronized on this object, so two responses cannot interleave their writes to the lists
    // and flags.
    @Override
    public void parseAndpopulate(String responseText) throws Exception {
        synchronized (this) {
            // A null or empty response leaves all state unchanged.
            if (!NullChecker.isNullOrEmpty(responseText)) {
                JSONObject jsonObject = new JSONObject(responseText);
                // The three top-level keys are tested in order and only the first present one is
                // handled; clientAccess is checked afterwards whatever the branch.
                if (jsonObject.has(JSON_PARSER_RESP)) {

                    JSONObject respJsonObject = jsonObject.getJSONObject(JSON_PARSER_RESP);

                    if (respJsonObject.has(JSON_PARSER_COMMUNICATIONS)) {

                        JSONObject communicationsJsonObject = respJsonObject.getJSONObject(JSON_PARSER_COMMUNICATIONS);

                        // Each unread count present replaces only its own map entry, so counts
                        // missing from this response keep their earlier values.
                        if (communicationsJsonObject.has(JSON_PARSER_MESSAGES_UNREAD_COUNT)) {
                            if (mUnreadCommunicationsCount == null) {
                                mUnreadCommunicationsCount = new HashMap<>();
                            }
                            mUnreadCommunicationsCount.put(
                                    CommunicationsType.MESSAGE,
                                    communicationsJsonObject.getString(JSON_PARSER_MESSAGES_UNREAD_COUNT));
                        }

                        if (communicationsJsonObject.has(JSON_PARSER_NOTIFICATIONS_UNREAD_COUNT)) {
                            if (mUnreadCommunicationsCount == null) {
                                mUnreadCommunicationsCount = new HashMap<>();
                            }
                            mUnreadCommunicationsCount.put(
                                    CommunicationsType.NOTIFICATION,
                                    communicationsJsonObject.getString(JSON_PARSER_NOTIFICATIONS_UNREAD_COUNT));
                        }

                        if (communicationsJsonObject.has(JSON_PARSER_SHARED_FILES_UNREAD_COUNT)) {
                            if (mUnreadCommunicationsCount == null) {
                                mUnreadCommunicationsCount = new HashMap<>();
                            }
                            mUnreadCommunicationsCount.put(
                                    CommunicationsType.SHARED_FILE,
                                    communicationsJsonObject.getString(JSON_PARSER_SHARED_FILES_UNREAD_COUNT));
                        }

                        if (communicationsJsonObject.has(JSON_PARSER_SECURE_MESSAGES)) {

                            // An explicit JSON null counts as received, so the guard below returns
                            // and the list keeps its earlier contents.
                            if (communicationsJsonObject.isNull(JSON_PARSER_SECURE_MESSAGES)) {
                                mReceivedSecureMessagesData = true;
                            }

                            // The return leaves parseAndpopulate entirely, so notifications and
                            // clientAccess in the same response are not read once secure messages
                            // were already received or came as null.
                            if (mReceivedSecureMessagesData) {
                                return;
                            }
                            mReceivedSecureMessagesData = true;

                            JSONArray secureMessagesObjects = communicationsJsonObject.getJSONArray(JSON_PARSER_SECURE_MESSAGES);
                            if (secureMessagesObjects != null) {
                                // Reset before the loop, so an empty array leaves the list null
                                // rather than empty, and a non-empty one replaces the old list
                                // completely.
                                mSecureMessages = null;
                                for (int mId = 0; mId < secureMessagesObjects.length(); mId++) {
                                    JSONObject object = secureMessagesObjects.getJSONObject(mId);
                                    if (mSecureMessages == null) {
                                        mSecureMessages = new ArrayList<>();
                                    }
                                    mSecureMessages.add(new SecureMessage(object));
                                }
                            }
                        }

                        // Same load-once pattern as secure messages, and its return also skips the
                        // clientAccess step.
                        if (communicationsJsonObject.has(JSON_PARSER_NOTIFICATIONS)) {

                            if (communicationsJsonObject.isNull(JSON_PARSER_NOTIFICATIONS)) {
                                mReceivedNotificationsData = true;
                            }

                            if (mReceivedNotificationsData) {
                                return;
                            }
                            mReceivedNotificationsData = true;

                            JSONArray notificationsObjects = communicationsJsonObject.getJSONArray(JSON_PARSER_NOTIFICATIONS);

                            if (notificationsObjects != null) {

                                // As with secure messages, an empty array or entries without
                                // alerts leave the list null.
                                mNotifications = null;
                                for (int mId = 0; mId < notificationsObjects.length(); mId++) {

                                    JSONObject notificationJsonObject = notificationsObjects.getJSONObject(mId);
                                    // Entries with no alerts key add nothing; with two entries of
                                    // 2 and 3 alerts the list ends with 5 Notification objects in
                                    // array order.
                                    if (notificationJsonObject.has(JSON_PARSER_ALERTS)) {

                                        JSONArray alertsObjects = notificationJsonObject.getJSONArray(JSON_PARSER_ALERTS);
                                        // The alerts of every notification entry are flattened
                                        // into one list of Notification objects.
                                        for (int nId = 0; nId < alertsObjects.length(); nId++) {
                                            JSONObject alertJsonObject = alertsObjects.getJSONObject(nId);
                                            if (alertJsonObject != null) {
                                                if (mNotifications == null) {
                                                    mNotifications = new ArrayList<>();
                                                }
                                                mNotifications.add(new Notification(alertJsonObject));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                } else if (jsonObject.has(JSON_PARSER_FILES)) {

                    // A null files value marks files as received and returns before clientAccess
                    // is read.
                    if (jsonObject.isNull(JSON_PARSER_FILES)) {
                        mReceivedSharedFilesData = true;
                        return;
                    }

                    JSONObject filesObject = jsonObject.getJSONObject(JSON_PARSER_FILES);

                    // If "file" is absent nothing changes and the received flag stays false, so a
                    // later files response is still parsed.
                    if (filesObject != null && filesObject.has(JSON_PARSER_FILE)) {

                        if (mReceivedSharedFilesData) {
                            return;
                        }
                        mReceivedSharedFilesData = true;

                        JSONArray fileObjects = filesObject.getJSONArray(JSON_PARSER_FILE);
                        if (fileObjects != null) {
                            // An empty file array leaves mSharedFiles null; otherwise the list is
                            // rebuilt from scratch in array order.
                            mSharedFiles = null;
                            for (int mId = 0; mId < fileObjects.length(); mId++) {
                                JSONObject object = fileObjects.getJSONObject(mId);
                                if (mSharedFiles == null) {
                                    mSharedFiles = new ArrayList<>();
                                }
                                mSharedFiles.add(new SharedFile(object));
                            }
                        }
                    }

                } else if (jsonObject.has(JSON_PARSER_FOLDERS)) {

                    // Mirrors the files branch: a null value marks folders received and returns at
                    // once.
                    if (jsonObject.isNull(JSON_PARSER_FOLDERS)) {
                        mReceivedSharedFoldersData = true;
                        return;
                    }

                    JSONObject foldersObject = jsonObject.getJSONObject(JSON_PARSER_FOLDERS);

                    // Without a "folder" key the flag stays false and the current folders,
                    // including ones added with addSharedFolder, are kept.
                    if (foldersObject != null && foldersObject.has(JSON_PARSER_FOLDER)) {

                        if (mReceivedSharedFoldersData) {
                            return;
                        }
                        mReceivedSharedFoldersData = true;

                        JSONArray folderObjects = foldersObject.getJSONArray(JSON_PARSER_FOLDER);
                        if (folderObjects != null) {
                            // Replaces any folders added with addSharedFolder; an empty array
                            // leaves the list null.
                            mSharedFolders = null;
                            for (int mId = 0; mId < folderObjects.length(); mId++) {
                                JSONObject object = folderObjects.getJSONObject(mId);
                                if (mSharedFolders == null) {
                                    mSharedFolders = new ArrayList<>();
                                }
                                mSharedFolders.add(new SharedFolder(object));
                            }
                        }
                    }
                }

	            // Reached only when no branch above returned early; both the key and its inner
	            // expirationDate must be present and non-null.
	            if (jsonObject.has(JSON_PARSER_CLIENT_ACCESS) && !jsonObject.isNull(JSON_PARSER_CLIENT_ACCESS)) {
		            JSONObject clientAccessJSONObject = jsonObject.getJSONObject(JSON_PARSER_CLIENT_ACCESS);
		            if (clientAccessJSONObject.has(JSON_PARSER_EXPIRATION_DATE) && !clientAccessJSONObject.isNull(JSON_PARSER_EXPIRATION_DATE)) {
			            try {
				            // getLong expects a number of milliseconds since the epoch and throws
				            // if the value cannot be read as a long.
				            setClientAccessExpirationDate(clientAccessJSONObject.getLong(JSON_PARSER_EXPIRATION_DATE));
			            } catch (Exception e) {
				            // A bad expiry is logged and skipped, so the earlier expiration date
				            // is kept.
				            Log.e(getClass().getSimpleName(), "no expiration date", e);
			            }
		            }
	            }
            }
        }
    }

    // Takes milliseconds since the epoch, e.g. 0 becomes 1 January 1970 UTC.
    public void setClientAccessExpirationDate(final long clientAccessExpirationDate) {
        this.mClientAccessExpirationDate = new Date(clientAccessExpirationDate);
    }

    public void setClientAccessExpirationDate(final Date clientAccessExpirationDate) {
        this.mClientAccessExpirationDate = clientAccessExpirationDate;
    }

    public void setCurrentSharedFolder(SharedFolder currentSharedFolder) {
        this.mCurrentSharedFolder = currentSharedFolder;
    }

    // A null argument stores an empty list, not null; otherwise ArrayList.clone stores a shallow
    // copy, so adding or removing items in the caller's list later does not change this one, while
    // the Notification objects are shared.
    public void setNotifications(ArrayList<Notification> notifications) {
        if (notifications == null) {
            mNotifications = new ArrayList<>();
        } else {
            mNotifications = (ArrayList<Notification>) notifications.clone();
        }
    }

    public void setNotificationsResponseError(boolean notificationsResponseError) {
        this.mNotificationsResponseError = notificationsResponseError;
    }

    public void setReceivedNotificationsData(boolean receivedNotificationsData) {
        this.mReceivedNotificationsData = receivedNotificationsData;
    }

    public void setReceivedSecureMessagesData(boolean receivedSecureMessagesData) {
        this.mReceivedSecureMessagesData = receivedSecureMessagesData;
    }

    public void setReceivedSharedFilesData(boolean sharedFilesData) {
        mReceivedSharedFilesData = sharedFilesData;
    }

    public void setReceivedSharedFoldersData(boolean receivedSharedFoldersData) {
        this.mReceivedSharedFoldersData = receivedSharedFoldersData;
    }

    // Same null-to-empty and shallow-copy rule as setNotifications.
    public void setSecureMessages(ArrayList<SecureMessage> secureMessages) {
        if (secureMessages == null) {
            mSecureMessages = new ArrayList<>();
        } else {
            mSecureMessages = (ArrayList<SecureMessage>) secureMessages.clone();
        }
    }

    public void setSecureMessagesResponseError(boolean secureMessagesResponseError) {
        this.mSecureMessagesResponseError = secureMessagesResponseError;
    }

    // Same null-to-empty and shallow-copy rule as setNotifications.
    public void setSharedFiles(ArrayList<SharedFile> sharedFiles) {
        if (sharedFiles == null) {
            mSharedFiles = new ArrayList<>();
        } else {
            mSharedFiles = (ArrayList<SharedFile>) sharedFiles.clone();
        }
    }

    public void setSharedFilesResponseError(boolean sharedFilesResponseError) {
        this.mSharedFilesResponseError = sharedFilesResponseError;
    }

    // Unlike the other list setters this stores the caller's list itself and keeps null as null.
    public void setSharedFolders(ArrayList<SharedFolder> sharedFolders) {
        this.mSharedFolders = sharedFolders;
    }

    public void setSharedFoldersResponseError(boolean sharedFoldersResponseError) {
        this.mSharedFoldersResponseError = sharedFoldersResponseError;
    }

    // Stores the caller's map itself; later unread counts parsed from a response are written into
    // this same map.
    public void setUnreadCommunicationsCount(HashMap<CommunicationsType, String> unreadCommunicationsCount) {
        this.mUnreadCommunicationsCount = unreadCommunicationsCount;
    }
}
