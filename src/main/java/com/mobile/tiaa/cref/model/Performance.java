package com.mobile.tiaa.cref.model;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the personal rate of return (PRR) for a date range, with per-year summaries. Every field
 * stays null until it is set or parsed.
 */
public class Performance {

	public static final String JSON_PARSER_PRR_START_DATE = "prrStartDate";
	public static final String JSON_PARSER_PRR_END_DATE = "prrEndDate";
	public static final String JSON_PARSER_PRR_SUPPRESSION_CODE = "suppressionCode";
	public static final String JSON_PARSER_PRR = "prr";
	
	/**
	 * PRR value
	 */
	String prr = null;
	
	/**
	 * Used to determine when the prr calculation begins 
	 */
	String startDate = null;
	
	/**
	 * Used to determine when the prr calculation ends
	 */
	String endDate = null;
	
	/**
	 * Contains the year over year PRR info
	 */
	AnnualSummary summaries[];
	
	/**
	 * Suppression code
	 */
	String suppressionCode = null;

	/**
	 * Base constructor
	 */
	public Performance() {
		
	}
	
	/**
	 * Parses the given JSONObject and updates 
	 * the instance variables.
	 * 
	 * @param perfObj - performance JSON object
	 * @throws JSONException
	 */
	public Performance(JSONObject perfObj) throws JSONException {
		
		// A null object, or a missing key, leaves the matching field null instead of failing.
		if(perfObj != null) {
			
			if(perfObj.has(JSON_PARSER_PRR)) {
				setPrr(perfObj.getString(JSON_PARSER_PRR));
			}
			if(perfObj.has(JSON_PARSER_PRR_START_DATE)) {
				setStartDate(perfObj.getString(JSON_PARSER_PRR_START_DATE));
			}
			if(perfObj.has(JSON_PARSER_PRR_END_DATE)) {
				setEndDate(perfObj.getString(JSON_PARSER_PRR_END_DATE));
			}
			if(perfObj.has(JSON_PARSER_PRR_SUPPRESSION_CODE)) {
				setSuppressionCode(perfObj.getString(JSON_PARSER_PRR_SUPPRESSION_CODE));
			}
		}
	}

	/**
	 * Returns the instance variable endDate	
	 * 
	 * @return
	 */
	public String getEndDate() {
		return endDate;
	}

	/**
	 * Returns the instance variable prr	
	 * 
	 * @return
	 */
	public String getPrr() {
		return prr;
	}

	/**
	 * Returns the instance variable startDate
	 * 
	 * @return
	 */
	public String getStartDate() {
		return startDate;
	}

	/**
	 * Returns the instance variable summaries array	
	 * 
	 * @return
	 */
	public AnnualSummary[] getSummaries() {
		// Returns the stored array itself, not a copy. It is null until setSummaries or the copy
		// constructor assigns it.
		return summaries;
	}

	/**
	 * Returns the instance variable suppressionCode
	 * 
	 * @return
	 */
	public String getSuppressionCode() {
		return suppressionCode;
	}

	/**
	 * Sets the instance variable endDate
	 * 
	 * @param endDate
	 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * Sets the instance variable prr
	 * 
	 * @param prr
	 */
	public void setPrr(String prr) {
		this.prr = prr;
	}

	/**
	 * Sets the instance variable startDate
	 * 
	 * @param startDate
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * Sets the instance variable summaries by copying elements in the given array to summaries
	 * 
	 * @param in
	 */
	public void setSummaries(AnnualSummary[] in) {
		// A null input stores an empty array, so after this call getSummaries never returns null.
		if(in == null) {
			summaries = new AnnualSummary[0];
		}
		else {
			// This is a shallow copy. Later changes to the caller's array do not reach this one,
			// but the AnnualSummary objects are shared.
			summaries = Arrays.copyOf(in, in.length);
		}
	}

	/**
	 * Sets the instance variable suppressionCode
	 * 
	 * @param suppressionCode
	 */
	public void setSuppressionCode(String suppressionCode) {
		this.suppressionCode = suppressionCode;
	}
}
