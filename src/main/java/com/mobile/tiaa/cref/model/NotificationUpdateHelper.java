/*
 * Tracks whether a server update covering a list of notifications succeeded. The list passed to
 * the constructor is stored by reference and only read back through the getter. parseAndpopulate
 * never touches that list and only sets the success flag, using the same responseStatus.status
 * check and key constants as Notification.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Object for notification processing.
 *
 */
public class NotificationUpdateHelper implements ServiceContract {

	/**
	 * Held as given, with no copy, so changes the caller makes to the list show through
	 * getNotifications.
	 */
	private ArrayList<Notification> mNotifications;
	private boolean mHasBeenUpdatedSuccessfully;

	/**
	 * Constructor.
	 * @param notifications list of notifications
	 */
	public NotificationUpdateHelper(ArrayList<Notification> notifications) {
		setNotifications(notifications);
	}

	/**
	 * Parse json to get the notifications updated status.
	 * @param jsonResponse json notification data
	 */
    @Override
	public void parseAndpopulate(String jsonResponse) throws Exception {

		// A null or empty response counts as failure; otherwise malformed JSON throws before the
		// flag changes, and only a status equal to SUCCESS, ignoring case, sets it true.
		if (NullChecker.isNullOrEmpty(jsonResponse)) {
			setHasBeenUpdatedSuccessfully(false);
		}
		else {
			JSONObject jsonResult = new JSONObject(jsonResponse);
			if (jsonResult.has(Notification.JSON_PARSER_RESPONSE_STATUS)) {
                JSONObject responseStatus = jsonResult.getJSONObject(Notification.JSON_PARSER_RESPONSE_STATUS);

                if ( responseStatus.has(Notification.JSON_PARSER_STATUS))
                {
                    String status = responseStatus.getString(Notification.JSON_PARSER_STATUS);

                    if (status.equalsIgnoreCase(Notification.JSON_PARSER_SUCCESS)) {
                        setHasBeenUpdatedSuccessfully(true);
                    } else {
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

	public ArrayList<Notification> getNotifications() {
		return mNotifications;
	}

	public void setNotifications(ArrayList<Notification> notifications) {
		mNotifications = notifications;
	}

	public boolean isHasBeenUpdatedSuccessfully() {
		return mHasBeenUpdatedSuccessfully;
	}

	public void setHasBeenUpdatedSuccessfully(boolean hasBeenUpdatedSuccessfully) {
		mHasBeenUpdatedSuccessfully = hasBeenUpdatedSuccessfully;
	}
}
