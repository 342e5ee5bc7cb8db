/*
 * Holds a call request's name, phone, state and best time, all set by the caller, plus the outcome
 * read from the service reply. parseAndpopulate only decides that outcome: a "ResultSets" key
 * gives "SUCCESS", and anything else gives "FAILURE".
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;

import org.json.JSONObject;

public class ScheduleCall implements ServiceContract
{
    private BestTime mBestTime;
    private String mFirstName;
    private String mLastName;
    private String mPhoneNumber;
    private String mResponse;
    private String mState;

    public BestTime getBestTime()
    {
        return mBestTime;
    }

    public String getFirstName()
    {
        return mFirstName;
    }

    public String getLastName()
    {
        return mLastName;
    }

    public String getPhoneNumber()
    {
        return mPhoneNumber;
    }

    public String getResponse()
    {
        return mResponse;
    }

    public String getState()
    {
        return mState;
    }

    /**
     * Malformed JSON throws from the JSONObject constructor instead of yielding "FAILURE". Parsing
     * never touches the request fields.
     */
    @Override
    public void parseAndpopulate(String pJsonString) throws Exception
    {
        JSONObject joResponse = new JSONObject(pJsonString);
        if(joResponse != null && joResponse.has("ResultSets"))
        {
            mResponse = "SUCCESS";
        }
        else
        {
            mResponse = "FAILURE";
        }

    }

    public void setBestTime(BestTime pBestTime)
    {
        mBestTime = pBestTime;
    }

    /**
     * Wraps the string in a new BestTime, replacing any held one.
     */
    public void setBestTime(String pBestTime)
    {
        mBestTime = new BestTime(pBestTime);
    }

    public void setFirstName(String pFirstName)
    {
        mFirstName = pFirstName;
    }

    public void setLastName(String pLastName)
    {
        mLastName = pLastName;
    }

    public void setPhoneNumber(String pPhoneNumber)
    {
        mPhoneNumber = pPhoneNumber;
    }

    public void setResponse(String pResponse)
    {
        mResponse = pResponse;
    }

    public void setState(String pState)
    {
        mState = pState;
    }
}
