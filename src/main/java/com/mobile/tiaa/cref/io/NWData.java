package com.mobile.tiaa.cref.io;

import android.content.Context;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Holds one request's URL, body, headers and context, plus the status and response data stored
 * after it runs. All fields are plain references except the byte body, which setDataBytes copies.
 */
public class NWData
{
	private String mUrl;
	private String mRequestData;
	private Object mResponseData;
	private Hashtable<String, String> mReqHeaders;
	private Map<String, List<String>> mResHeaders;

	private HttpsConnectionManager.STATUS httpStatus;
	private NWListener mHandler;
	private Context mContext;

	private byte[] mRequestDataBytes;

	private ProgressEventCallbackListener mProgressEventCallbackListener;

	public NWData(final String url, NWListener handler, String data,
	    Hashtable<String, String> headers, Context context)
	{
		this.mUrl = url;
		this.mHandler = handler;
		this.mRequestData = data;
		this.mReqHeaders = headers;
		this.mContext = context;
	}

	/**
	 * @return the mContext
	 */
	public Context getContext()
	{
		return this.mContext;
	}

	/**
	 * @return the data
	 */
	public String getData()
	{
		return this.mRequestData;
	}

	/**
	 * @return the dataBytes
	 */
	public byte[] getDataBytes()
	{
		// Returns the stored array itself, so changes by the caller alter the body this object
		// holds.
		return this.mRequestDataBytes;
	}
	
	/**
	 * @return the headers
	 */
	public Hashtable<String, String> getHeaders()
	{
		return this.mReqHeaders;
	}

	/**
	 * @return the httpStatus
	 */
	public HttpsConnectionManager.STATUS getHttpStatus()
	{
		return this.httpStatus;
	}

	/**
	 * @return the mProgressEventCallbackListener
	 */
	public ProgressEventCallbackListener getProgressEventCallbackListener()
	{
		return this.mProgressEventCallbackListener;
	}

	/**
	 * @return the responseData
	 */
	public Object getResponseData()
	{
		return this.mResponseData;
	}

	/**
	 * @return the url
	 */
	public String getUrl()
	{
		return this.mUrl;
	}

	/**
	 * @param argContext
	 *            the mContext to set
	 */
	public void setContext(Context argContext)
	{
		this.mContext = argContext;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(String data)
	{
		this.mRequestData = data;
	}

	/**
	 * @param dataBytes
	 *            the dataBytes to set
	 */
	public void setDataBytes(byte[] dataBytes)
	{
		if (dataBytes == null)
		{
			this.mRequestDataBytes = null;
			return;
		}

		// Copies the array so later writes to the caller's array leave the stored body unchanged.
		// A null argument clears the body instead of copying.
		this.mRequestDataBytes = Arrays.copyOf(dataBytes, dataBytes.length);
	}

	/**
	 * @param httpStatus
	 *            the httpStatus to set
	 */
	public void setHttpStatus(HttpsConnectionManager.STATUS httpStatus)
	{
		this.httpStatus = httpStatus;
	}

	/**
	 * @param progressEventCallbackListener
	 *            the mProgressEventCallbackListener to set
	 */
	public void setProgressEventCallbackListener(ProgressEventCallbackListener progressEventCallbackListener)
	{
		this.mProgressEventCallbackListener = progressEventCallbackListener;
	}

	/**
	 * @param responseData
	 *            the responseData to set
	 */
	public void setResponseData(String responseData)
	{
		// Only a String can be stored here, although the field and getResponseData are typed as
		// Object.
		this.mResponseData = responseData;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url)
	{
		this.mUrl = url;
	}

}
