/*
 * Turns one JSON service response into fields: a SUCCESS or FAILURE state with a response code and
 * text, an optional list of Credential entries, the next resource's HTTP method and link, a
 * customer number, a transaction id, and cookies. parseAndpopulate, required by ServiceContract,
 * must run before the getters return anything but their initial values. It sets only the fields
 * whose keys are present, so a second call on the same object keeps any values the new response
 * omits.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.networkconnections.TiaaCookieStore;
import com.mobile.tiaa.cref.utils.Utils;

import java.net.CookieStore;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PasswordReset
implements ServiceContract {
    private NEXT_RESOURCE_TYPE resource_type;
    private String resourceLink;
    private STATUS_STATE statusstate;
    private String responseCode = null;
    private String responseText = null;
    private ArrayList<Credential> credentialList;
    private String nextResourceType = null;
    private String customerNumber = null;
    private String transactionID = null;
    /**
     * Replaced on every parse with whatever Utils.setCookies returns, and exposed through the
     * standard CookieStore type.
     */
    private TiaaCookieStore cookieStore;

    @Override
    public void parseAndpopulate(String objectJSON) throws Exception {
        JSONObject object = new JSONObject(objectJSON);
        JSONObject responseStatusobj = null;
        if (object.has("ResponseStatus")) {
            responseStatusobj = object.getJSONObject("ResponseStatus");
            // A Status of "success" in any case maps to SUCCESS, and any other value, e.g.
            // "ERROR", maps to FAILURE. Without a Status key the state keeps its previous value,
            // which is null on a new object.
            if (responseStatusobj.has("Status")) {
                String statusString = responseStatusobj.getString("Status");
                if (statusString != null && statusString.equalsIgnoreCase("SUCCESS")) {
                    this.statusstate = STATUS_STATE.SUCCESS;
                } else {
                    this.statusstate = STATUS_STATE.FAILURE;
                }
            }
            if (responseStatusobj.has("ResponseCode")) {
                this.setResponseCode(responseStatusobj.getString("ResponseCode"));
            }
            if (responseStatusobj.has("ResponseText")) {
                this.setResponseText(responseStatusobj.getString("ResponseText"));
            }
        }
        if (object.has("Credentials")) {
            JSONObject credentialJSONObject = object.getJSONObject("Credentials");
            if (credentialJSONObject.has("Credential")) {
                JSONArray credentialJSONArray = credentialJSONObject.getJSONArray("Credential");
                // A fresh list replaces any earlier one, so it holds only this response's
                // credentials. Because it is assigned before the loop, an exception partway
                // through leaves the entries read so far visible.
                this.credentialList = new ArrayList<>();
                int i = 0;
                while (i < credentialJSONArray.length()) {
                    JSONObject tmpCredentialObject = credentialJSONArray.getJSONObject(i);
                    Credential tmpcredential = new Credential();
                    // "Type" is required here: getString throws JSONException when it is missing,
                    // which ends the whole parse. "ChallengeQuestion" is optional and stays unset
                    // when absent.
                    tmpcredential.setType(tmpCredentialObject.getString("Type"));
                    if (tmpCredentialObject.has("ChallengeQuestion")) {
                        tmpcredential.setChallengeQuestion(tmpCredentialObject.getString("ChallengeQuestion"));
                    }
                    this.credentialList.add(tmpcredential);
                    ++i;
                }
            }
        }
        if (object.has("NextResource")) {
            JSONObject nextResourceObject = object.getJSONObject("NextResource");
            if (nextResourceObject.has("Type")) {
                String typeString = nextResourceObject.getString("Type");
                // Only POST and GET, in any case, are recognised; any other type, e.g. "PUT",
                // leaves resource_type unchanged.
                if (typeString != null && typeString.equalsIgnoreCase("POST")) {
                    this.resource_type = NEXT_RESOURCE_TYPE.POST;
                } else if (typeString != null && typeString.equalsIgnoreCase("GET")) {
                    this.resource_type = NEXT_RESOURCE_TYPE.GET;
                }
            }
            if (nextResourceObject.has("Href")) {
                this.resourceLink = nextResourceObject.getString("Href");
            }
        }
        // Runs on every parse whatever other sections the response had; the current store is
        // passed in, and the returned store replaces it.
        this.cookieStore = Utils.setCookies(object, this.cookieStore);
        if (object.has("CustomerNumber")) {
            this.setCustomerNumber(object.getString("CustomerNumber"));
        }
        if (object.has("TransactionId")) {
            this.setTransactionID(object.getString("TransactionId"));
        }
    }

    public ArrayList<Credential> getCredentialList() {
        return this.credentialList;
    }

    public void setCredentialList(ArrayList<Credential> credentialList) {
        this.credentialList = credentialList;
    }

    public String getResourceLink() {
        return this.resourceLink;
    }

    public void setResourceLink(String resourceLink) {
        this.resourceLink = resourceLink;
    }

    public STATUS_STATE getStatusstate() {
        return this.statusstate;
    }

    public void setStatusstate(STATUS_STATE statusstate) {
        this.statusstate = statusstate;
    }

    public String getResponseCode() {
        return this.responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseText() {
        return this.responseText;
    }

    public void setResponseText(String responseText) {
        this.responseText = responseText;
    }

    public String getNextResourceType() {
        return this.nextResourceType;
    }

    public void setNextResourceType(String nextResourceType) {
        this.nextResourceType = nextResourceType;
    }

    public NEXT_RESOURCE_TYPE getResource_type() {
        return this.resource_type;
    }

    public void setResource_type(NEXT_RESOURCE_TYPE resource_type) {
        this.resource_type = resource_type;
    }

    public String getCustomerNumber() {
        return this.customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getTransactionID() {
        return this.transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    /**
     * Returns the stored TiaaCookieStore typed as java.net.CookieStore; it is null before the
     * first parse.
     */
    public CookieStore getCookieStore() {
        return this.cookieStore;
    }

    private enum NEXT_RESOURCE_TYPE {
        POST,
        GET
    }

    public enum STATUS_STATE {
        SUCCESS,
        FAILURE
    }

}
