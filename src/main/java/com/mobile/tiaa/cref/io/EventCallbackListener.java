/*
 * Receives a request's outcome: status, message, result object and request ID, so one listener can
 * tell its replies apart.
 */
package com.mobile.tiaa.cref.io;

import com.mobile.tiaa.cref.business.REQUEST;

public interface EventCallbackListener {
	public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String reason, Object object, REQUEST.REQ_ID requestType);
}
