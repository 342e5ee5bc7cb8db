/*
 * Parses a news-list response in one of two formats. Text containing <insights> is cut down to
 * that element and read with an XML pull parser into weeklyMarketUpdateList; anything else is read
 * as JSON whose Articles array fills insightNewsList. Each parse sets one of the two lists and
 * leaves the other as it was, and pageNumber is only stored and returned, never set by parsing.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class InsightNewsHolder implements ServiceContract
{
	ArrayList<InsightNews> insightNewsList;
	ArrayList<InsightNews> weeklyMarketUpdateList;
	int pageNumber;


	public ArrayList<InsightNews> getInsightNewsList()
	{
		return insightNewsList;
	}


	public int getPageNumber()
	{
		return pageNumber;
	}


	public ArrayList<InsightNews> getWeeklyMarketUpdateList()
	{
		return weeklyMarketUpdateList;
	}


	@Override
	public void parseAndpopulate(String response) throws Exception
	{
		if (!NullChecker.isNullOrEmpty(response))
		{
			// The check is >= 0, so a response that begins exactly with "<insights>" takes the XML
			// branch.
			if (response.indexOf("<insights>") >= 0)
			{
				// The end index adds 11, the length of "</insights>", so the closing tag is kept;
				// for "ab<insights>x</insights>cd" the result is "<insights>x</insights>".
				response = response.substring(response.indexOf("<insights>"), response.indexOf("</insights>") + 11);
				// Every "&" is escaped for the pull parser, including existing entities. For
				// example, "&amp;" becomes "&amp;amp;" and then parses back as "&amp;".
				response = response.replaceAll("&", "&amp;");
				// parseXMLResponse stores its list itself, so its return value is not needed here.
				parseXMLResponse(response);
			}
			else
			{
		   JSONObject responseObject = new JSONObject(response);
		   // This format reports failure under Error, singular, and getJSONArray below throws if
		   // Articles is missing.
		   if (responseObject.has("Error"))
		   {
			   throw new Exception("No Data");
		   }
		   JSONArray articles = responseObject.getJSONArray("Articles");
		   ArrayList<InsightNews> insightsNewsList = new ArrayList<InsightNews>();
		   for (int i = 0; i < articles.length(); i++)
		   {
				JSONObject insighObject = articles.getJSONObject(i);
				InsightNews insightNews = new InsightNews();
				if (insighObject.has("Date"))
				{
					insightNews.setDate(insighObject.getString("Date"));
				}
				if (insighObject.has("Headline"))
				{
					// Headline and teaser are trimmed; date and document ID are stored as given.
					insightNews.setHeader(insighObject.getString("Headline").trim());
				}
				if (insighObject.has("Teaser"))
				{
					insightNews.setTeaser(insighObject.getString("Teaser").trim());
				}
				if (insighObject.has("DocumentID"))
				{
					insightNews.setDocumentID(insighObject.getString("DocumentID"));
				}
				insightsNewsList.add(insightNews);
		   }
		   // A new list replaces the previous one on every JSON parse.
		   this.setInsightNewsList(insightsNewsList);
		}
		}
		else
		{
			// Null or empty input, as judged by NullChecker, throws the same No Data exception as
			// an Error response.
			throw new Exception("No Data");
		}
	}
	
	/**
	 * Runs one pass over the pull events: googleSource holds the most recent TEXT event, and each
	 * closing title, date, location or type tag copies it into the current article. An empty
	 * element produces no TEXT event, so it receives whatever text came before it.
	 */
	public ArrayList<InsightNews> parseXMLResponse(String xmlStr) {
		ArrayList<InsightNews> marketUpadateList = new ArrayList<InsightNews>();		
		// Field tags seen before the first article start go into this placeholder, which is added
		// only when an article end tag follows.
		InsightNews marketUpdate = new InsightNews();
		XmlPullParserFactory factory;
		String googleSource = "";
		String title;

		try {
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
		    XmlPullParser xpp = factory.newPullParser();
		    xpp.setInput(new StringReader(xmlStr) );
		    
		    int eventType = xpp.getEventType();
		    while (eventType != XmlPullParser.END_DOCUMENT)  
		    {
			    switch (eventType) 
			    {
		    		case XmlPullParser.START_TAG:
		    			String NodeName = xpp.getName();
		    			if (NodeName.equalsIgnoreCase("article"))
		    			{
		    				// Each article start begins a new object; the matching end tag appends
		    				// it to the list.
		    				marketUpdate = new InsightNews();
		    			}
		    			break;
		    		case XmlPullParser.TEXT:
		    			googleSource = xpp.getText();
		    			break;
		    		case XmlPullParser.END_TAG:
		    			String name = xpp.getName();
		    					    			
		    			if (name.equalsIgnoreCase("article"))
		    			{
		    				marketUpadateList.add(marketUpdate);		    			
		    			}

		    			else if (name.equalsIgnoreCase("title")) 
		    			{
		    				title = googleSource;
		    				// The XML title goes into teaser, not header.
		    				marketUpdate.setTeaser(title);
		    			}  
		    			else if (name.equalsIgnoreCase("date")) 
		    			{		    				
		    				marketUpdate.setDate(googleSource.trim());
		    			}
		    			else if (name.equalsIgnoreCase("location")) 
		    			{
		    				marketUpdate.setLocationUrl(googleSource);
		    			}
		    			else if (name.equalsIgnoreCase("type")) 
		    			{
		    				marketUpdate.setType(googleSource);
		    			}		    			
		    			break;
		    		case XmlPullParser.START_DOCUMENT: break;
		    	}
			    eventType = xpp.next();
		    }
		} catch (XmlPullParserException xmlEx) {
			// Parse errors are logged rather than thrown, so articles completed before the error
			// are still stored and returned.
			Logger.e(this.getClass().getSimpleName(), xmlEx.getMessage());			
		} catch (IOException e) {
			Logger.e(this.getClass().getSimpleName(), e.getMessage());			
		}
		
		setWeeklyMarketUpdateList(marketUpadateList);
		return marketUpadateList;
	}
	
	public void setInsightNewsList(ArrayList<InsightNews> insightNewsList)
	{
		this.insightNewsList = insightNewsList;
	}


	public void setPageNumber(int pageNumber)
	{
		this.pageNumber = pageNumber;
	}


	public void setWeeklyMarketUpdateList(ArrayList<InsightNews> weeklyMarketUpdateList)
	{
		this.weeklyMarketUpdateList = weeklyMarketUpdateList;
	}
	

}
