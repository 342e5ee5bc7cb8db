/*
 * Holds one fund's price, expense, yield and asset figures taken from a JSON service response.
 * parseAndpopulate is the entry point. It reads only the first object of the "Results" array and
 * passes each key it finds to the matching setter, so a missing key leaves its field at whatever
 * value it already held. A response with an "Errors" key, or with an empty "Results" array, makes
 * it throw an Exception with the message "No Data". A response with neither key returns without
 * changing anything.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.utils.NullChecker;

import org.json.JSONArray;
import org.json.JSONObject;

public class FundProfile implements ServiceContract {

	/**
	 * Fields are package-private, so classes in the same package can write them directly and skip
	 * the empty-value checks in the yield setters.
	 */
	String mName;
	String mTicker;
	/**
	 * Numeric fields the response leaves unset stay at Java's default 0.0, which callers cannot
	 * tell apart from a real zero.
	 */
	double mPriceLast;
	String mPriceChange;
	String mPriceChangePercent;
	String mNetExpenseRatio;
	String mGrossExpenseRatio;
	String mAsOfDate;
	double mPrice52WeekLow;
	double mPrice52WeekHigh;
	String mPrice52WeekLowDate;
	String mPrice52WeekHighDate;
	String mSECYield30Day;
	String mIssueID;
	/**
	 * The two seven-day yields start as "0" so that a profile whose response omits them, or sends
	 * them empty, still reports "0" instead of null.
	 */
	String mEffective7DayAnnualizedYield = "0";
	String mCurrent7DayAnnualizedYield = "0";
	double mTotalAssets;
	
	
	public String getAsOfDate() {
		return mAsOfDate;
	}


	public String getCurrent7DayAnnualizedYield() {
		return mCurrent7DayAnnualizedYield;
	}


	public String getEffective7DayAnnualizedYield() {
		return mEffective7DayAnnualizedYield;
	}


	public String getGrossExpenseRatio() {
		return mGrossExpenseRatio;
	}


	public String getIssueID() {
		return mIssueID;
	}


	public String getName() {
		return mName;
	}


	public String getNetExpenseRatio() {
		return mNetExpenseRatio;
	}


	public double getPrice52WeekHigh() {
		return mPrice52WeekHigh;
	}


	public String getPrice52WeekHighDate() {
		return mPrice52WeekHighDate;
	}


	public double getPrice52WeekLow() {
		return mPrice52WeekLow;
	}


	public String getPrice52WeekLowDate() {
		return mPrice52WeekLowDate;
	}


	public String getPriceChange() {
		return mPriceChange;
	}


	public String getPriceChangePercent() {
		return mPriceChangePercent;
	}


	public double getPriceLast() {
		return mPriceLast;
	}


	public String getSECYield30Day() {
		return mSECYield30Day;
	}


	public String getTicker() {
		return mTicker;
	}
	
	public double getTotalAssets()
	{
		return mTotalAssets;
	}
	

	@Override
	public void parseAndpopulate(String value) throws Exception {
		
		// The JSONObject constructor throws JSONException when value is not a JSON object, and the
		// throws clause passes that to the caller.
		JSONObject jobject = new JSONObject(value);

		// Errors is checked before Results, so a response carrying both keys is still rejected.
		if (jobject.has("Errors")) {
			
			throw new Exception("No Data");
		}

		if (jobject.has("Results")) {
			
			
			JSONArray jresults = jobject.getJSONArray("Results");
			// Entries after index 0 are ignored; a Results array of three funds fills this object
			// from the first fund only.
			if (jresults.length() > 0) {
				
				JSONObject jEntry = jresults.getJSONObject(0);
				if (jEntry.has("Name")) {
					setName(jEntry.getString("Name"));
				}
				if (jEntry.has("Symbol")) {
					setTicker(jEntry.getString("Symbol"));
				}
				if (jEntry.has("PriceLast")) {
					// getDouble accepts a JSON number or a numeric string. Any other value throws
					// JSONException and stops parsing, leaving the fields already set by earlier
					// keys changed.
					setPriceLast(jEntry.getDouble("PriceLast"));
				}
				if (jEntry.has("PriceChange")) {
					setPriceChange(jEntry.getString("PriceChange"));
				}
				if (jEntry.has("PriceChangePercent")) {
					setPriceChangePercent(jEntry.getString("PriceChangePercent"));
				}
				if (jEntry.has("NetExpenseRatio")) {
					setNetExpenseRatio(jEntry.getString("NetExpenseRatio"));
				}
				if (jEntry.has("GrossExpenseRatio")) {
					setGrossExpenseRatio(jEntry.getString("GrossExpenseRatio"));
				}
				if (jEntry.has("AsOfDate")) {
					setAsOfDate(jEntry.getString("AsOfDate"));
				}
				if (jEntry.has("Price52WeekLow")) {
					setPrice52WeekLow(jEntry.getDouble("Price52WeekLow"));
				}
				if (jEntry.has("Price52WeekHigh")) {
					setPrice52WeekHigh(jEntry.getDouble("Price52WeekHigh"));
				}
				if (jEntry.has("Price52WeekLowDate")) {
					setPrice52WeekLowDate(jEntry.getString("Price52WeekLowDate"));
				}
				if (jEntry.has("Price52WeekHighDate")) {
					setPrice52WeekHighDate(jEntry.getString("Price52WeekHighDate"));
				}
				if (jEntry.has("SECYield30Day")) {
					setSECYield30Day(jEntry.getString("SECYield30Day"));
				}
				if (jEntry.has("IssueID")) {
					setIssueID(jEntry.getString("IssueID"));
				}
				// Unlike the other keys, the two yield setters drop empty values, so a yield key
				// that is present but empty keeps the earlier value.
				if (jEntry.has("Effective7DayAnnualizedYield")) {
					setEffective7DayAnnualizedYield(jEntry.getString("Effective7DayAnnualizedYield"));
				}
				if (jEntry.has("Current7DayAnnualizedYield")) {
					setCurrent7DayAnnualizedYield(jEntry.getString("Current7DayAnnualizedYield"));
				}
				if (jEntry.has("TotalAssets")) {
					setTotalAssets(jEntry.getDouble("TotalAssets"));
				}
			
			}
			else {
				// Reached only when Results exists but holds no entries.
				throw new Exception("No Data");
			}
		}
	}

	
	
	/**
	 * Seeds the ticker before any parsing; a Symbol key in a later response overwrites it.
	 */
	public FundProfile(String ticker)
	{
		this.mCurrent7DayAnnualizedYield = "0";
		this.mTicker = ticker;
	}
	
	public FundProfile()
	{
		this.mCurrent7DayAnnualizedYield = "0";
	}


	public void setAsOfDate(String asOfDate) {
		this.mAsOfDate = asOfDate;
	}
	
	

	public void setCurrent7DayAnnualizedYield(String current7DayAnnualizedYield) {
		// The value replaces the current yield only when NullChecker.isNullOrEmptyJSONString
		// returns false; otherwise the earlier value, at first "0", is kept.
		if (!NullChecker.isNullOrEmptyJSONString(current7DayAnnualizedYield)) {
			this.mCurrent7DayAnnualizedYield = current7DayAnnualizedYield;
		}
	}


	public void setEffective7DayAnnualizedYield(String effective7DayAnnualizedYield) {
		if (!NullChecker.isNullOrEmptyJSONString(effective7DayAnnualizedYield)) {
			this.mEffective7DayAnnualizedYield = effective7DayAnnualizedYield;

		}
	}


	public void setGrossExpenseRatio(String grossExpenseRatio) {
		this.mGrossExpenseRatio = grossExpenseRatio;
	}


	public void setIssueID(String issueID) {
		this.mIssueID = issueID;
	}


	public void setName(String name) {
		this.mName = name;
	}


	public void setNetExpenseRatio(String netExpenseRatio) {
		this.mNetExpenseRatio = netExpenseRatio;
	}


	public void setPrice52WeekHigh(double price52WeekHigh) {
		this.mPrice52WeekHigh = price52WeekHigh;
	}


	public void setPrice52WeekHighDate(String price52WeekHighDate) {
		this.mPrice52WeekHighDate = price52WeekHighDate;
	}


	public void setPrice52WeekLow(double price52WeekLow) {
		this.mPrice52WeekLow = price52WeekLow;
	}


	public void setPrice52WeekLowDate(String price52WeekLowDate) {
		this.mPrice52WeekLowDate = price52WeekLowDate;
	}


	public void setPriceChange(String priceChange) {
		this.mPriceChange = priceChange;
	}


	public void setPriceChangePercent(String priceChangePercent) {
		this.mPriceChangePercent = priceChangePercent;
	}


	public void setPriceLast(double priceLast) {
		this.mPriceLast = priceLast;
	}


	public void setSECYield30Day(String ySECield30Day) {
		this.mSECYield30Day = ySECield30Day;
	}


	public void setTicker(String ticker) {
		this.mTicker = ticker;
	}
	
	public void setTotalAssets(double totalAssets) {
		this.mTotalAssets = totalAssets;
	}
	
	
}
