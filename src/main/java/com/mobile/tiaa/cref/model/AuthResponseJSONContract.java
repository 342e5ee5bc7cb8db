/*
 * Reads an authentication response into a status, a response code, customer fields, a
 * next-resource link and cookies, all through parseAndpopulate. The key names are public
 * constants. The ResponseStatus object is required and every other key is optional. The cookie
 * store is passed to Utils.setCookies together with the parsed JSON, and whatever that call
 * returns becomes the new store.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.networkconnections.TiaaCookieStore;
import com.mobile.tiaa.cref.utils.Utils;

import org.json.JSONObject;

public class AuthResponseJSONContract implements ServiceContract
{

	final public static String KEY_ResponseStatus       = "ResponseStatus";
	final public static String KEY_Status               = "Status";
	final public static String KEY_ResponseCode         = "ResponseCode";

	final public static String KEY_NextResource         = "NextResource";
	final public static String KEY_NextResource_Href    = "Href";

	final public static String KEY_CustomerNumber       = "CustomerNumber";
	final public static String KEY_CustomerType         = "CustomerType";
	final public static String KEY_TransactionId        = "TransactionId";

	final public static String KEY_Cookies              = "Cookies";
	final public static String KEY_Cookie               = "Cookie";

	/**
	 * Fields are package-private. customerType has a setter but no getter in this class.
	 */
	String                     status;
	String                     mResponseCode;
	String                     mCustomerNumber;
	String                     customerType;
	String                     mTransactionId;
	String                     mNextResource;
	TiaaCookieStore            mCookies;

	public TiaaCookieStore getCookies()
	{
		return mCookies;
	}

	public String getCustomerNumber()
	{
		return mCustomerNumber;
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
		return status;
	}

	public String getTransactionId()
	{
		return mTransactionId;
	}

	@Override
	public void parseAndpopulate(String jsonData) throws Exception
	{
		JSONObject jsonObject;
		jsonObject = new JSONObject(jsonData);

		// Without ResponseStatus the method stops at once, before any field or cookie is touched.
		if (!jsonObject.has(KEY_ResponseStatus))
			throw new Exception("No Data");

		JSONObject objResponseStatus = jsonObject.getJSONObject(KEY_ResponseStatus);

		if (objResponseStatus.has(KEY_Status))
			setStatus(objResponseStatus.getString(KEY_Status));

		if (objResponseStatus.has(KEY_ResponseCode))
			setResponseCode(objResponseStatus.getString(KEY_ResponseCode));

		if (jsonObject.has(KEY_CustomerNumber))
			setCustomerNumber(jsonObject.getString(KEY_CustomerNumber));

		if (jsonObject.has(KEY_CustomerType))
			setCustomerType(jsonObject.getString(KEY_CustomerType));

		if (jsonObject.has(KEY_TransactionId))
			setTransactionId(jsonObject.getString(KEY_TransactionId));

		// The link is read only from NextResource.Href, and setNextResource then decides whether
		// it is stored.
		if (jsonObject.has(KEY_NextResource))
		{
			JSONObject objNextResource = jsonObject.getJSONObject(KEY_NextResource);
			if (objNextResource.has(KEY_NextResource_Href))
				setNextResource(objNextResource.getString(KEY_NextResource_Href));
		}

		// The existing store is handed in, so a second parse works from the cookies already held.
		mCookies = Utils.setCookies(jsonObject, mCookies);
		
	}

	public void setCustomerNumber(String mCustomerNumber)
	{
		this.mCustomerNumber = mCustomerNumber;
	}

	public void setCustomerType(String customerType)
	{
		this.customerType = customerType;
	}

	/**
	 * Keeps only the first non-null value. After "a" is stored, a later "b" is ignored, even one
	 * coming from a later parse.
	 */
	public void setNextResource(String mNextResource)
	{
		if (this.mNextResource == null)
			this.mNextResource = mNextResource;
	}

	public void setResponseCode(String mResponseCode)
	{
		this.mResponseCode = mResponseCode;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public void setTransactionId(String mTransactionId)
	{
		this.mTransactionId = mTransactionId;
	}

}
