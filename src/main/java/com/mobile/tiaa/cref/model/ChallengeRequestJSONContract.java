/*
 * Parses a challenge response into a status, a response code, a list of challenge credentials and
 * a next-resource link. ResponseStatus is required, and every other key is optional, both at the
 * top level and inside each credential. Unlike the authentication contract, every parse overwrites
 * the next resource.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChallengeRequestJSONContract implements ServiceContract
{

    final public static String KEY_ResponseStatus       = "ResponseStatus";
    final public static String KEY_Status               = "Status";
    final public static String KEY_ResponseCode         = "ResponseCode";

    final public static String KEY_NextResource         = "NextResource";
    final public static String KEY_NextResource_Href    = "Href";

    final public static String KEY_Credentials          = "Credentials";
    final public static String KEY_Credential           = "Credential";
    final public static String KEY_Type                 = "Type";
    final public static String KEY_ChallengeQuestion    = "ChallengeQuestion";
    final public static String KEY_ChallengeID          = "ChallengeID";

    String                     mStatus;
    String                     mResponseCode;
    String                     mNextResource;

    /**
     * Null until a Credentials object with a Credential array is parsed; an empty array gives an
     * empty list.
     */
    ArrayList<Credential>      mCredentialList;

    public ArrayList<Credential> getCredentialList()
    {
        return mCredentialList;
    }

    public String getNextResource()
    {
        return mNextResource;
    }

    public String getResponseCode()
    {
        return mResponseCode;
    }

    public String getStatus()
    {
        return mStatus;
    }

    @Override
    public void parseAndpopulate(String jsonData) throws Exception
    {
        JSONObject jsonObject;
        // Invalid JSON throws here, before any field changes.
        jsonObject = new JSONObject(jsonData);

        // The check runs before any field is set, so a response without ResponseStatus leaves the
        // object as it was.
        if (!jsonObject.has(KEY_ResponseStatus))
            throw new Exception("No Data");

        JSONObject objResponseStatus = jsonObject.getJSONObject(KEY_ResponseStatus);

        if (objResponseStatus.has(KEY_Status))
            setStatus(objResponseStatus.getString(KEY_Status));

        if (objResponseStatus.has(KEY_ResponseCode))
            setResponseCode(objResponseStatus.getString(KEY_ResponseCode));

        // If Credentials is absent, a list from an earlier parse is kept.
        if (jsonObject.has(KEY_Credentials))
        {
            JSONObject objCredentials = jsonObject.getJSONObject(KEY_Credentials);

            if (objCredentials.has(KEY_Credential))
            {
                JSONArray arrayCredential = objCredentials.getJSONArray(KEY_Credential);

                // A new list replaces any earlier one.
                mCredentialList = new ArrayList<>();
                for (int i = 0; i < arrayCredential.length(); i++)
                {
                    JSONObject objCredential = arrayCredential.getJSONObject(i);

                    Credential credential = new Credential();
                    // The credential is added before its fields are filled, so an entry with none
                    // of the keys still appears, with null fields.
                    mCredentialList.add(credential);

                    if (objCredential.has(KEY_Type))
                        credential.setType(objCredential.getString(KEY_Type));

                    if (objCredential.has(KEY_ChallengeQuestion))
                        credential.setChallengeQuestion(objCredential.getString(KEY_ChallengeQuestion));

                    // The challenge id is stored as a string as given.
                    if (objCredential.has(KEY_ChallengeID))
                        credential.setChallengeID(objCredential.getString(KEY_ChallengeID));
                }
            }
        }

        if (jsonObject.has(KEY_NextResource))
        {
            JSONObject objNextResource = jsonObject.getJSONObject(KEY_NextResource);
            // Overwrites any earlier link, unlike AuthResponseJSONContract, which keeps its first
            // one.
            if (objNextResource.has(KEY_NextResource_Href))
                setNextResource(objNextResource.getString(KEY_NextResource_Href));
        }

    }

    /**
     * Stores the caller's list itself, so later changes by the caller show through
     * getCredentialList.
     */
    public void setCredentialList(ArrayList<Credential> credentialList)
    {
        this.mCredentialList = credentialList;
    }

    public void setNextResource(String nextResource)
    {
        this.mNextResource = nextResource;
    }

    public void setResponseCode(String responseCode)
    {
        this.mResponseCode = responseCode;
    }

    public void setStatus(String status)
    {
        this.mStatus = status;
    }

}
