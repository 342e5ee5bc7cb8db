/*
 * Parses the JSON reply to an identity-verification step into a status, a response code, a
 * customer number and the next resource link. It also carries the cookie store that goes with the
 * session. Callers run parseAndpopulate on the raw response string and then read the results
 * through the getters.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.networkconnections.TiaaCookieStore;
import com.mobile.tiaa.cref.utils.Utils;

import org.json.JSONObject;

public class KBAAuthContract implements ServiceContract {

	/**
	 * These are the key names looked up in the response. KEY_NextResource_Href is read inside the
	 * NextResource object, not at the top level.
	 */
	public static final String KEY_ResponseStatus = "ResponseStatus";
	public static final String KEY_Status = "Status";
	public static final String KEY_ResponseCode = "ResponseCode";
	public static final String KEY_CustomerNumber = "CustomerNumber";
	public static final String KEY_NextResource = "NextResource";
	public static final String KEY_NextResource_Href = "Href";
	
	TiaaCookieStore mCookieStore; //cookies taken from the service response
	String mStatus;
	String mResponseCode;
	String mNextResource;
	String mCustomerNumber;
	
	public TiaaCookieStore getCookieStore() {
		return mCookieStore;
	}
	
	public String getCustomerNumber() {
		return mCustomerNumber;
	}
	
	public String getNextResource() {
		return mNextResource;
	}
	
	public String getResponseCode() {
		return mResponseCode;
	}
	
	public String getStatus() {
		return mStatus;
	}
	
	@Override
	public void parseAndpopulate(final String strSessionResponse) throws Exception {
		
		final JSONObject respJSONObj = new JSONObject(strSessionResponse);
		
		// ResponseStatus is required. Without it the method throws "No Data" before the customer
		// number, next link or cookies are read, so those fields keep their earlier values.
		if(respJSONObj.has(KEY_ResponseStatus))
		{
			final JSONObject respStatus = respJSONObj.getJSONObject(KEY_ResponseStatus);
			if(respStatus.has(KEY_Status))
				setStatus(respStatus.getString(KEY_Status));
			if(respStatus.has(KEY_ResponseCode))
				setResponseCode(respStatus.getString(KEY_ResponseCode));
		}
		else throw new Exception("No Data");
		
		if(respJSONObj.has(KEY_CustomerNumber))
		{	
			setCustomerNumber(respJSONObj.getString(KEY_CustomerNumber));
		}
		
		if(respJSONObj.has(KEY_NextResource))
		{	
			final JSONObject nextResource = respJSONObj.getJSONObject(KEY_NextResource);
			if(nextResource.has(KEY_NextResource_Href))
				setNextResource(nextResource.getString(KEY_NextResource_Href));
		}
		// Runs last. It passes the current store to Utils.setCookies together with this response
		// and replaces mCookieStore with whatever that call returns.
		mCookieStore = Utils.setCookies(respJSONObj, mCookieStore);
	}
	
	public void setCookieStore(final TiaaCookieStore cookieStore) {
		this.mCookieStore = cookieStore;
	}
	
	public void setCustomerNumber(final String customerNumber) {
		this.mCustomerNumber = customerNumber;
	}
	
	public void setNextResource(final String nextResource) {
		this.mNextResource = nextResource;
	}
	
	public void setResponseCode(final String responseCode) {
		this.mResponseCode = responseCode;
	}
	
	public void setStatus(final String status) {
		this.mStatus = status;
	}
}
