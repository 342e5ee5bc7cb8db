/*
 * Parses a service response into a status, a next resource with its HTTP method and href, and an
 * array of credentials. The transaction id is then taken from the href. Each section is read only
 * when its key is present, but inside a section getString throws if a required key is missing.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallMeNow implements ServiceContract
{
	/**
	 * Stays null if the Type is neither POST nor GET, ignoring case.
	 */
	private METHOD_TYPE method;
	private String      nextResource;
	/**
	 * Stays null when the status text is not SUCCESS, PARTIAL or FAILURE, ignoring case.
	 */
	private STATUS      status;
	private String      responseCode;
	private String      transactionID;
	private boolean     hasAnswer = false;
	private Credential[]      credentialList;
	public enum STATUS{SUCCESS, FAILURE, PARTIAL}
	public enum METHOD_TYPE{POST, GET}

	public Credential[] getCredentialList()
	{
		return credentialList;
	}

	public METHOD_TYPE getMethod()
	{
		return method;
	}

	public String getNextResource()
	{
		return nextResource;
	}

	public String getResponseCode()
	{
		return responseCode;
	}

	public STATUS getStatus()
	{
		return status;
	}

	public String getTransactionID()
	{
		return transactionID;
	}

	public boolean hasAnswer()
	{
		return hasAnswer;
	}

	@Override
	public void parseAndpopulate(String jsonData) throws Exception
	{
		JSONObject jObject;
		jObject = new JSONObject(jsonData);
		String temp;

		if(jObject.has("ResponseStatus"))
		{
			JSONObject subObject = jObject.getJSONObject("ResponseStatus");
			// Status and ResponseCode are required once ResponseStatus exists; a missing key
			// throws JSONException.
			temp = subObject.getString("Status");

			if(temp != null && temp.equalsIgnoreCase("SUCCESS"))
				status = STATUS.SUCCESS;
			else if(temp != null && temp.equalsIgnoreCase("PARTIAL"))
				status = STATUS.PARTIAL;
			else if(temp != null && temp.equalsIgnoreCase("FAILURE"))
				status = STATUS.FAILURE;
			responseCode = subObject.getString("ResponseCode");
		}

		if(jObject.has("NextResource"))
		{
			JSONObject subObject = jObject.getJSONObject("NextResource");
			// Type and Href are both required inside NextResource.
			temp = subObject.getString("Type");

			if(temp != null && temp.equalsIgnoreCase("POST"))
				method = METHOD_TYPE.POST;
			else if(temp != null && temp.equalsIgnoreCase("GET"))
				method = METHOD_TYPE.GET;
			nextResource= subObject.getString("Href");
		}

		if(jObject.has("Credentials"))
		{
			JSONObject subObject = jObject.getJSONObject("Credentials");
			if(subObject.has("Credential"))
			{
				JSONArray credentialArray = subObject.getJSONArray("Credential");
				// The array has exactly one slot per entry, and each entry must carry a Type.
				credentialList = new Credential[credentialArray.length()];
				for(int i=0;i<credentialArray.length();i++)
				{
					subObject = credentialArray.getJSONObject(i);
					credentialList[i] = new Credential();
					credentialList[i].setType(subObject.getString("Type"));
					if(subObject.has("ChallengeQuestion"))
						credentialList[i].setChallengeQuestion(subObject.getString("ChallengeQuestion"));
					if (subObject.has("Answer"))
					{
						credentialList[i].setAnswer(subObject.getString("Answer"));
						// Becomes true if any credential carries an Answer and is never reset,
						// even by a later parse.
						hasAnswer = true;
					}

				}
			}
		}

		// The id is the third piece of the href split on "/". For "/a/b/c" the pieces are "", "a",
		// "b", "c", so the id is "b". A shorter href throws, the error is logged, and
		// transactionID keeps its earlier value.
		try
		{
			if(nextResource != null)
				transactionID = nextResource.split("/")[2];
		}
		catch(Exception e)
		{
			Logger.e(getClass().getSimpleName(), e.getMessage());
		}

	}

	public void setMethod(METHOD_TYPE method)
	{
		this.method = method;
	}

	public void setNextResource(String nextResource)
	{
		this.nextResource = nextResource;
	}

	public void setResponseCode(String responseCode)
	{
		this.responseCode = responseCode;
	}

	public void setStatus(STATUS status)
	{
		this.status = status;
	}

}
