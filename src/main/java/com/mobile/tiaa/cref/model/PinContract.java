/*
 * Parses a create-PIN response. When it finds a pin, it stores the PIN in the shared
 * TiaaCrefDataHandler singleton and changes the response code from its initial FAIL to SUCCESS.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;

import org.json.JSONObject;

/**
 * Create Pin ServiceContract
 */
public class PinContract implements ServiceContract
{
	String mId;
	
	/**
	 * Stays FAIL unless parseAndpopulate reads a pin, so callers can check it after parsing to
	 * learn the outcome.
	 */
	String mResponseCode = "FAIL";
	
	public String getId() {
		return mId;
	}
	
	public String getResponseCode()
	{
		return mResponseCode;
	}

	@Override
	public void parseAndpopulate(String responseString) throws Exception 
	{
		JSONObject object = new JSONObject(responseString);
		JSONObject id = object.getJSONObject("resp");
		
		if(id != null)
		{
			// getString throws JSONException when resp has no pin key, so the singleton is not
			// updated and the code stays FAIL.
			if(id.getString("pin") != null)
			{
				TiaaCrefDataHandler.getInstance().setPin(id.getString("pin"));
				setResponseCode("SUCCESS");
			}
				
		}
		else
		{
			if(object.has("TIAA-ESB ResponseStatus"))
			{
				JSONObject respStats = object.getJSONObject("TIAA-ESB ResponseStatus");
				
				if(respStats.getString("Status").equalsIgnoreCase("FAILURE"))
				{
					throw new Exception("ESB Failure");
				}
			}
		}
	}

	public void setId(String mId) {
		this.mId = mId;
	}

	public void setResponseCode(String responseCode) {
		this.mResponseCode = responseCode;
	}
}
