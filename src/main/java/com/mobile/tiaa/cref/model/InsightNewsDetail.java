/*
 * Holds the full text of one news article, keyed by the document ID given to the constructor, and
 * fills the headline, date and body from a JSON response.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;

import org.json.JSONObject;

public class InsightNewsDetail implements ServiceContract
{
	String date;
	String body;
	String header;
	String documentId;
	/**
	 * Stays false until a parse without an Errors key completes; hasData reports it.
	 */
	boolean dataFlag=false;
	public InsightNewsDetail(String documentId)
	{
		super();
		this.documentId = documentId;
	}
	public String getDate()
	{
		return date;
	}
	public void setDate(String date)
	{
		this.date = date;
	}
	public String getBody()
	{
		return body;
	}
	public void setBody(String body)
	{
		this.body = body;
	}
	public String getHeader()
	{
		return header;
	}
	public void setHeader(String header)
	{
		this.header = header;
	}
	public void setDocumentId(String documentId)
	{
		this.documentId = documentId;
	}
	public String getDocumentId()
	{
		return documentId;
	}
	@Override
	public void parseAndpopulate(String response) throws Exception
	{
		JSONObject responseObject=new JSONObject(response);
		if(responseObject.has("Errors"))
		{
			// Throws before touching any field, so the flag and earlier values are kept.
			throw new Exception("No Data Exception");
		}
		else
		{
			if(responseObject.has("Headline"))
			{
				this.setHeader(responseObject.getString("Headline"));
			}
			if(responseObject.has("Date"))
			{
				this.setDate(responseObject.getString("Date"));
			}
			if(responseObject.has("Body"))
			{
				this.setBody(responseObject.getString("Body"));
			}
			// Set even when none of Headline, Date or Body were present.
			dataFlag=true;
		}
		
	}
	public boolean hasData()
	{
		return dataFlag;
	}
}
