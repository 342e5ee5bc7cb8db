/*
 * Holds a fund's current NAV, its as-of date, a list of NAV history points and a history count,
 * which parseAndpopulate fills from a JSON reply. Only the first element of the reply's Results
 * array is read. Its Summary supplies the current values, and its History array becomes
 * FundHistory objects, one per entry and in order.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FundAllNavData implements ServiceContract{
	
	String ticker;
	String currentNav;
	String currentNavAsOfDate;
	ArrayList<FundHistory> navHistory;
	/**
	 * Copied from the reply's HistoryCount as given rather than counted from navHistory, so the
	 * two can differ; it is 0 until set.
	 */
	int mHistoryCount;
	
	public FundAllNavData(String ticker) {
		this.ticker=ticker;
	}
	
	public FundAllNavData(){
		
	}
	
	public String getCurrentNav() {
		return currentNav;
	}
	public String getCurrentNavAsOfDate() {
		return currentNavAsOfDate;
	}
	public ArrayList<FundHistory> getNavHistory() {
		return navHistory;
	}
	public int getHistoryCount() {
		return mHistoryCount;
	}
	
	public String getTicker() {
		return ticker;
	}

	public void setCurrentNav(String currentNav) {
		this.currentNav = currentNav;
	}

	public void setCurrentNavAsOfDate(String currentNavAsOfDate) {
		this.currentNavAsOfDate = currentNavAsOfDate;
	}

	public void setNavHistory(ArrayList<FundHistory> navHistory) {
		this.navHistory = navHistory;
	}
	
	public void setHistoryCount(int count) {
		this.mHistoryCount = count;
	}
	
	@Override
	public void parseAndpopulate(String resultString) throws Exception {
		JSONObject jsonObject = null;
		jsonObject = new JSONObject(resultString);

		// An Errors key fails the whole parse even when Results is also present. Without a Results
		// key the method returns with nothing set, while an empty Results array throws.
		if (jsonObject.has("Errors")) {
			throw new Exception("No Data");
		}

		if (jsonObject.has("Results")) {
			JSONArray resultsArray = jsonObject.getJSONArray("Results");

			if (resultsArray.length() > 0) {

				JSONObject resultObj = resultsArray.getJSONObject(0);

				if (resultObj.has("Summary")) {
					JSONObject summaryObj = resultObj.getJSONObject("Summary");

					if (summaryObj.has("CurrentNav")) {
						setCurrentNav(summaryObj.getString("CurrentNav"));
					}

					if (summaryObj.has("CurrentNavAsOfDate")) {
						setCurrentNavAsOfDate(summaryObj
								.getString("CurrentNavAsOfDate"));
					}
				}

				if (resultObj.has("History")) {
					JSONArray navHistoryArray = resultObj.getJSONArray("History");
					ArrayList<FundHistory> navHistoryList = new ArrayList<FundHistory>();

					for (int j = 0; j < navHistoryArray.length(); j++) {
						JSONObject navHistoryArrayJSONObject = navHistoryArray
								.getJSONObject(j);
						FundHistory fundHist = new FundHistory();
						
						// A bad Open value is only logged and leaves that point's open unset, but
						// a bad Close, High or Low makes getDouble throw out of the whole parse.
						if (navHistoryArrayJSONObject.has("Open")) {
							try {
								Double data = Double.valueOf(navHistoryArrayJSONObject.getDouble("Open"));

								fundHist.setOpen(data.doubleValue());
							} catch (Exception e) {
								Logger.e(this.getClass().getSimpleName(),"Exception",e);
							}
						}
						
						if (navHistoryArrayJSONObject.has("Close")) {
							fundHist.setClose(navHistoryArrayJSONObject.getDouble("Close"));
						}
						
						if (navHistoryArrayJSONObject.has("Date")) {
							fundHist.setDate(navHistoryArrayJSONObject.getString("Date"));
						}
						
						if (navHistoryArrayJSONObject.has("High")) {
							fundHist.setHigh(navHistoryArrayJSONObject.getDouble("High"));
						}
						
						if (navHistoryArrayJSONObject.has("Low")) {
							fundHist.setLow(navHistoryArrayJSONObject.getDouble("Low"));
							
						}
						
						// Every entry is added, even one with none of the keys. Example: History
						// [{"Close":10.5,"Date":"d1"},{"Open":10.4}] gives two points, the first
						// with close 10.5 and date "d1", the second with only open 10.4.
						navHistoryList.add(fundHist);
					}
					
					// The list is replaced only when History is present; otherwise the list from
					// an earlier parse stays.
					setNavHistory(navHistoryList);
				}
				
				if (resultObj.has("HistoryCount")) {
					setHistoryCount(resultObj.getInt("HistoryCount"));
				}
			} else {
				throw new Exception("No Data");
			}
		}
		
	}
}
