/*
 * Filters MainActivity's network responses by request id; a true return means the response was
 * consumed here. The four message center fetches are merged into one shared Communications object
 * on the data handler, each marking its part received and whether it failed. The screen opens only
 * once all four are in and the user had tapped for it. The unread-count reply is summed into a
 * single badge value, and the advisor team and schedule callback replies are stored on the data
 * handler.
 */
package com.mobile.tiaa.cref.helpers;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.Advisor;
import com.mobile.tiaa.cref.model.AdvisorsScheduleCallbackDetails;
import com.mobile.tiaa.cref.model.AdvisorsTeam;
import com.mobile.tiaa.cref.model.Communications;
import com.mobile.tiaa.cref.model.CommunicationsType;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sees the responses sent to MainActivity before it does, and takes those of the message center
 * and of the advisor screen: the four message center fetches (the screen opens once all are back,
 * if the user asked for it), the unread count for the badge, the advisory team and the schedule
 * callback details.
 */
public class MessageCenterHandler {

    /**
     * Created lazily; getInstance is synchronized so two threads cannot make two instances.
     */
    private static MessageCenterHandler sInstance;

    public static synchronized MessageCenterHandler getInstance() {
        if (sInstance == null) {
            sInstance = new MessageCenterHandler();
        }
        return sInstance;
    }

    /**
     * @return true when the response was handled here and MainActivity must not handle it too
     */
    public boolean handleResponse(HttpsConnectionManager.STATUS status, Object returnedItem, REQUEST.REQ_ID reqId, MainActivity activity) {
        // Any status other than DID_SUCCEED counts as failure in every case below.
        boolean succeeded = status == HttpsConnectionManager.STATUS.DID_SUCCEED;
        switch (reqId) {
            case GET_SECURE_MESSAGES:
            case GET_NOTIFICATIONS:
            case GET_SHARED_FILES:
            case GET_SHARED_FOLDERS:
                // All four ids share one handler, which tells them apart by reqId.
                handleCommunications(succeeded, returnedItem, reqId, activity);
                return true;
            case GET_NOTIFICATIONS_COUNT:
                handleNotificationsCount(succeeded, returnedItem, activity);
                return true;
            case GET_ADVISORS_TEAM:
                if (succeeded && returnedItem instanceof AdvisorsTeam) {
                    AdvisorsTeam team = (AdvisorsTeam) returnedItem;
                    // An empty team is still a team: startMyAdvisorFragment fetches again while it is null.
                    TiaaCrefDataHandler.getInstance().setAdvisorsTeam(team.getAdvisors() != null ? team.getAdvisors() : new ArrayList<Advisor>());
                    // The activity takes over with the team from here; on this path the loader is
                    // not hidden here.
                    activity.executeAdvisorIcons(team, false);
                } else {
                    // A failure or an unexpected payload type hides the loader and shows the
                    // generic error for the status.
                    activity.hideLoading();
                    Utils.handleGenericErrorResponse(activity, status);
                }
                return true;
            case GET_SCHEDULE_CALLBACK_DETAILS:
                // Kept for the schedule callback screen; a failure is fetched again from there.
                if (succeeded && returnedItem instanceof AdvisorsScheduleCallbackDetails) {
                    TiaaCrefDataHandler.getInstance().setAdvisorScheduleCallDetails((AdvisorsScheduleCallbackDetails) returnedItem);
                }
                return true;
            default:
                // Ids not listed return false, so MainActivity handles them itself.
                return false;
        }
    }

    /**
     * Each reply marks its part as received, with its error flag for the screen to report. Once
     * every part is in and the user had asked for the message center, it opens.
     */
    private void handleCommunications(boolean succeeded, Object returnedItem, REQUEST.REQ_ID reqId, MainActivity activity) {
        // Starts from the stored object, so a failed reply still updates the flags kept there.
        Communications communications = TiaaCrefDataHandler.getInstance().getCommunications();
        if (succeeded && returnedItem instanceof Communications) {
            // A successful reply's payload becomes the stored object, and its flags are set below.
            communications = (Communications) returnedItem;
            TiaaCrefDataHandler.getInstance().setCommunications(communications);
        }
        // The first reply may fail with nothing stored yet; an empty object is made so the
        // received and error flags still have somewhere to go.
        if (communications == null) {
            communications = new Communications();
            TiaaCrefDataHandler.getInstance().setCommunications(communications);
        }

        if (reqId == REQUEST.REQ_ID.GET_SECURE_MESSAGES) {
            communications.setSecureMessagesResponseError(!succeeded);
            communications.setReceivedSecureMessagesData(true);
        } else if (reqId == REQUEST.REQ_ID.GET_NOTIFICATIONS) {
            communications.setNotificationsResponseError(!succeeded);
            communications.setReceivedNotificationsData(true);
        } else if (reqId == REQUEST.REQ_ID.GET_SHARED_FILES) {
            communications.setSharedFilesResponseError(!succeeded);
            communications.setReceivedSharedFilesData(true);
        } else {
            // The only other id routed here is GET_SHARED_FOLDERS.
            communications.setSharedFoldersResponseError(!succeeded);
            communications.setReceivedSharedFoldersData(true);
        }

        // For example, if messages, notifications and files are back but folders are not, nothing
        // opens yet; the folders reply then opens the screen if the user had tapped.
        if (Utils.hasReceivedAllData(communications) && activity.isCommunicationWasClicked()) {
            activity.startCommunicationsFragment();
        }
    }

    /**
     * The badge shows the sum of the unread messages, notifications and shared files. A failed
     * count shows no badge rather than a loader that never ends.
     */
    private void handleNotificationsCount(boolean succeeded, Object returnedItem, MainActivity activity) {
        // Stays null on failure or an unexpected type, which leaves the total at 0.
        HashMap<CommunicationsType, String> counts = null;
        if (succeeded && returnedItem instanceof Communications) {
            counts = ((Communications) returnedItem).getUnreadCommunicationsCount();
        }
        int total = 0;
        if (counts != null) {
            // Only these three types are summed, and any other key is ignored. For example,
            // MESSAGE "2", NOTIFICATION " 1 " and SHARED_FILE "x" give 3, because each value is
            // trimmed and a non-number adds nothing.
            for (CommunicationsType type : new CommunicationsType[]{CommunicationsType.MESSAGE, CommunicationsType.NOTIFICATION, CommunicationsType.SHARED_FILE}) {
                try {
                    if (counts.get(type) != null) {
                        total += Integer.parseInt(counts.get(type).trim());
                    }
                } catch (NumberFormatException e) {
                    // a count that is not a number adds nothing
                }
            }
        }
        HashMap<CommunicationsType, String> badge = new HashMap<>();
        // Stored only under ALL_MESSAGES as text, for example "3"; a failed count stores "0".
        badge.put(CommunicationsType.ALL_MESSAGES, String.valueOf(total));
        TiaaCrefDataHandler.getInstance().setNotifications(badge);
        // Refreshes the action bar's notification display with the stored communications.
        ActionBarUtil.updateNewNotifications(TiaaCrefDataHandler.getInstance().getCommunications(), activity);
    }
}
