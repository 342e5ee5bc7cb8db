/*
 * Parses a registration-initiate response into status, response code and a transaction id taken
 * from a list of named state parameters. A response without "ResponseStatus" throws. Email is set
 * only by callers.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegistrationInitiateContract implements ServiceContract {

    /**
     * Compared case-insensitively against the "Name" of each state parameter.
     */
    private static final String TRANS_ID = "TRANSACTION_ID";
    String email;
    String responseCode;
    String status;
    String transactionId;

    /**
     * Status, response code and transaction id start as empty strings, so they are non-null even
     * when the response omits them.
     */
    public RegistrationInitiateContract() {

        this.status = "";
        this.responseCode = "";
        this.transactionId = "";
    }

    /**
     * @return the email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @return the responseCode
     */
    public String getResponseCode() {
        return responseCode;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return the transactionId
     */
    public String getTransactionId() {
        return transactionId;
    }

    @Override
    public void parseAndpopulate(String responseBody) throws Exception {
        JSONObject resp = null;
        JSONObject tmp;
        resp = new JSONObject(responseBody);
        // A missing "ResponseStatus" throws "No Data" before any field changes.
        if (!resp.has("ResponseStatus")) {
            throw new Exception("No Data");
        }
        tmp = resp.getJSONObject("ResponseStatus");
        if (tmp.has("Status")) {
            this.setStatus(tmp.getString("Status"));
        }
        if (tmp.has("ResponseCode")) {
            this.setResponseCode(tmp.getString("ResponseCode"));
        }

        if (resp.has("StateParameters")) {
            tmp = resp.getJSONObject("StateParameters");
            if (tmp.has("Parameter")) {
                JSONArray some = tmp.getJSONArray("Parameter");
                // Every Parameter entry must have a "Name", or the loop throws. The loop does not
                // stop at a match, so the last matching entry's Value wins: names TRANSACTION_ID
                // then transaction_id keep the second value.
                for (int i = 0; i < some.length(); i++) {
                    JSONObject actobj = some.getJSONObject(i);
                    if (TRANS_ID.equalsIgnoreCase(actobj.getString("Name"))) {
                        this.setTransactionId(actobj.getString("Value"));
                    }
                }
            }
        }
    }

    /**
     * @param email the email to set
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @param responseCode the responseCode to set
     */
    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @param transactionId the transactionId to set
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

}
