/*
 * Carries the contact-us form from the screen to the message service and reads the reply back. The
 * setters fill in the sender, state, message and subject, and the subject text is wrapped into a
 * ProductService as it is set. parseAndpopulate then sets the response, which the caller checks
 * through getResponse.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;

import org.json.JSONObject;

/**
 * The contact-us message form: who sends it, the subject (as the product and service it is filed
 * under) and the text, and the result of sending it.
 */
public class SendMessage implements ServiceContract
{
    private String mEmail;
    private String mFirstName;
    private String mLastName;
    private String mMessage;
    /**
     * Null until a reply is parsed, and afterwards only "SUCCESS" or "FAILURE".
     */
    private String mResponse;
    private String mState;
    private ProductService mSubject;

    public String getEmail()
    {
        return mEmail;
    }

    public String getFirstName()
    {
        return mFirstName;
    }

    public String getLastName()
    {
        return mLastName;
    }

    public String getMessage()
    {
        return mMessage;
    }

    public String getResponse()
    {
        return mResponse;
    }

    public String getState()
    {
        return mState;
    }

    public ProductService getSubject()
    {
        return mSubject;
    }

    /**
     * As in ScheduleCall, the form post succeeded when the reply holds "ResultSets".
     */
    @Override
    public void parseAndpopulate(String pJsonString) throws Exception
    {
        JSONObject joResponse = new JSONObject(pJsonString);
        // Only the key's presence counts, not its value: {"ResultSets":[]} gives SUCCESS and any
        // other object gives FAILURE. Text that is not a JSON object throws in the constructor
        // instead, which leaves the previous response unchanged.
        mResponse = joResponse.has("ResultSets") ? "SUCCESS" : "FAILURE";
    }

    public void setEmail(String pEmail)
    {
        mEmail = pEmail;
    }

    public void setFirstName(String pFirstName)
    {
        mFirstName = pFirstName;
    }

    public void setLastName(String pLastName)
    {
        mLastName = pLastName;
    }

    public void setMessage(String pMessage)
    {
        mMessage = pMessage;
    }

    public void setState(String pState)
    {
        mState = pState;
    }

    /**
     * Looks the subject's product and service up by its display text (see ProductService).
     */
    public void setSubject(String pSubject)
    {
        mSubject = new ProductService(pSubject);
    }
}
