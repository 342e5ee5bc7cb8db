/*
 * Parses a JSON service reply into a SUCCESS or FAILURE state, a response code and a response
 * text, and owns a cookie store.
 */
package com.mobile.tiaa.cref.model;

import android.util.Log;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.networkconnections.TiaaCookieStore;

import java.net.CookieStore;

import org.json.JSONObject;

public class ForgotID implements ServiceContract {
    CookieStore cookieStore;
    private String responseCode;
    private String responseText;
    private STATUS_STATE statusstate;

    public enum STATUS_STATE {
        SUCCESS, FAILURE
    }

    /**
     * Each instance starts with its own new TiaaCookieStore, and setCookieStore replaces it.
     */
    public ForgotID() {
        cookieStore = new TiaaCookieStore();
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseText() {
        return responseText;
    }

    public STATUS_STATE getStatusstate() {
        return statusstate;
    }

    /**
     * Requires a top-level ResponseStatus object and throws an Exception with no message without
     * one, while invalid JSON makes the JSONObject constructor throw. The whole response is
     * written to the log at error level before parsing.
     */
    @Override
    public void parseAndpopulate(String response) throws Exception {
        Log.e("parseAndpopulate", response);
        JSONObject primaryJsonObject = new JSONObject(response);

        if (primaryJsonObject.has("ResponseStatus")) {
            JSONObject columnsObject = primaryJsonObject.getJSONObject("ResponseStatus");

            // Only "SUCCESS", in any case, gives SUCCESS, and any other value, such as "Success "
            // with a trailing space, gives FAILURE. With no Status key the state stays as it was,
            // which is null on a fresh object.
            if (columnsObject.has("Status")) {
                String status = columnsObject.getString("Status");
                if (status != null && status.equalsIgnoreCase("SUCCESS")) {
                    this.statusstate = STATUS_STATE.SUCCESS;
                } else {
                    this.statusstate = STATUS_STATE.FAILURE;
                }
            }

            // Code and text are overwritten only when they are present, so a reused object keeps
            // the values from an earlier reply.
            if (columnsObject.has("ResponseCode")) {
                this.responseCode = columnsObject.getString("ResponseCode");
            }

            if (columnsObject.has("ResponseText")) {
                this.setResponseText(columnsObject.getString("ResponseText"));
            }
        } else {
            throw new Exception();
        }
    }

    public void setCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseText(String responseText) {
        this.responseText = responseText;
    }

    public void setStatusstate(STATUS_STATE statusstate) {
        this.statusstate = statusstate;
    }
}
