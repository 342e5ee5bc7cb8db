/*
 * Holds one annuity contract's description, number, payment frequency and payment amount. It can
 * be filled through the setters or by reading the matching keys from a JSON object, where any
 * absent key leaves its field at the Java default.
 */
package com.mobile.tiaa.cref.model;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceAnnuityContract {
	private static final String JSON_PARSER_DESC = "desc";
	private static final String JSON_PARSER_FREQ = "freq";
	private static final String JSON_PARSER_NUMBER = "number";
	private static final String JSON_PARSER_PAYAMT = "payamt";
	
	private String mDesc;
	private double mFreq;
	private String mNumber;
	private double mPayamt;
	
	public InsuranceAnnuityContract() {
		super();
	}
	
	/**
	 * Each key is read only if present, so a missing key leaves a String field null and a double
	 * at 0.0. A key whose value cannot be read as the requested type makes the getter throw
	 * JSONException out of the constructor.
	 */
	public InsuranceAnnuityContract(final JSONObject nextAccJSONObject)  throws JSONException
	{
		if(nextAccJSONObject.has(JSON_PARSER_DESC))
			mDesc = nextAccJSONObject.getString(JSON_PARSER_DESC);
		
		if(nextAccJSONObject.has(JSON_PARSER_FREQ))
			mFreq = nextAccJSONObject.getDouble(JSON_PARSER_FREQ);
		
		if(nextAccJSONObject.has(JSON_PARSER_PAYAMT))
			mPayamt = nextAccJSONObject.getDouble(JSON_PARSER_PAYAMT);
		
		if(nextAccJSONObject.has(JSON_PARSER_NUMBER))
			mNumber = nextAccJSONObject.getString(JSON_PARSER_NUMBER);
	}

	public String getDesc() {
		return mDesc;
	}

	public double getFreq() {
		return mFreq;
	}

	public String getNumber() {
		return mNumber;
	}

	public double getPayamt() {
		return mPayamt;
	}

	public void setDesc(final String desc) {
		this.mDesc = desc;
	}

	public void setFreq(final double freq) {
		this.mFreq = freq;
	}
	
	public void setNumber(final String number) {
		this.mNumber = number;
	}
	
	public void setPayamt(final double payamt) {
		this.mPayamt = payamt;
	}

}
