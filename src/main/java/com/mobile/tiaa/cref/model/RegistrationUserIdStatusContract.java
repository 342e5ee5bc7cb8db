package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;

import org.json.JSONObject;

/**
 * Parses the status of a user ID. status and responseCode start as empty strings, so their getters
 * return "" rather than null when the response omits them. userId starts null and parsing never
 * sets it.
 */
public class RegistrationUserIdStatusContract implements ServiceContract
{
    /** field responseCode. */
    String responseCode = "";

    /** field status. */
    String status = "";

    /** field userId. */
    String userId;

    /**
     * @return the responseCode.
     */
    public String getResponseCode()
    {
        return responseCode;
    }

    /**
     * @return the status.
     */
    public String getStatus()
    {
        return status;
    }

    /**
     * @return the userId.
     */
    public String getUserId()
    {
        return userId;
    }

    public void parseAndpopulate(String resp) throws Exception
    {
        JSONObject mainObject = new JSONObject(resp);
        // A missing ResponseStatus throws before either field changes.
        if (!mainObject.has("ResponseStatus"))
        {
            throw new Exception("No Data");
        }

        JSONObject responseStatusObject = mainObject.getJSONObject("ResponseStatus");
        if (responseStatusObject.has("Status"))
        {
            setStatus(responseStatusObject.getString("Status"));
        }
        // An absent ResponseCode keeps the previous value, which is "" on a fresh instance.
        if (responseStatusObject.has("ResponseCode"))
        {
            setResponseCode(responseStatusObject.getString("ResponseCode"));
        }
    }

    /**
     * @param responseCode The responseCode to set.
     */
    public void setResponseCode(String responseCode)
    {
        this.responseCode = responseCode;
    }

    /**
     * @param status The status to set.
     */
    public void setStatus(String status)
    {
        this.status = status;
    }

    /**
     * @param userId The userId to set.
     */
    public void setUserId(String userId)
    {
        this.userId = userId;
    }
}
