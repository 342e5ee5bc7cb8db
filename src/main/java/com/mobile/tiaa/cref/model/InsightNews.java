/*
 * Holds one news article as plain strings, filled by InsightNewsHolder from either a JSON or an
 * XML response.
 */
package com.mobile.tiaa.cref.model;

public class InsightNews
{
	String date;
	String documentID;
	String teaser;
	String header;
	/**
	 * locationUrl and type are filled only by the XML parser; the JSON parser fills header,
	 * teaser, date and document ID.
	 */
	String locationUrl;
	String type;
	/**
	 * Neither InsightNewsHolder parser sets this; it is attached through setNewsDetail.
	 */
	InsightNewsDetail newsDetail;
	public String getDate()
	{
		return date;
	}
	public void setDate(String date)
	{
		this.date = date;
	}
	public String getDocumentID()
	{
		return documentID;
	}
	public void setDocumentID(String documentID)
	{
		this.documentID = documentID;
	}
	public String getTeaser()
	{
		return teaser;
	}
	public void setTeaser(String teaser)
	{
		this.teaser = teaser;
	}
	public String getHeader()
	{
		return header;
	}
	public void setHeader(String header)
	{
		this.header = header;
	}
	public String getLocationUrl()
	{
		return locationUrl;
	}
	public void setLocationUrl(String locationUrl)
	{
		this.locationUrl = locationUrl;
	}
	public String getType()
	{
		return type;
	}
	public void setType(String type)
	{
		this.type = type;
	}
	public InsightNewsDetail getNewsDetail()
	{
		return newsDetail;
	}
	public void setNewsDetail(InsightNewsDetail newsDetail)
	{
		this.newsDetail = newsDetail;
	}
	
}
