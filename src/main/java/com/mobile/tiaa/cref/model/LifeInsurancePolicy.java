/*
 * Holds one life insurance policy as read from a JSON object. The cash value is kept as a number,
 * while the death benefit total, face total, description and policy number are kept as text.
 * LifeInsurance builds one per entry of its policy array with the JSON constructor; the
 * no-argument constructor and the setters allow filling it by hand.
 */
package com.mobile.tiaa.cref.model;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeInsurancePolicy {
	private static final String JSON_PARSER_CASH_VALUE = "cashValue";
	private static final String JSON_PARSER_DEATH_TOTAL = "deathtotal";
	private static final String JSON_PARSER_DESC = "desc";
	private static final String JSON_PARSER_FACE_TOTAL = "facetotal";
	private static final String JSON_PARSER_NUMBER = "number";
	
	/**
	 * Only the cash value is parsed as a double. The other totals keep the response's text form
	 * and are not checked or converted here.
	 */
	private double mCashValue;
	private String mDeathTotal;
	private String mDesc;
	private String mFaceTotal;
	private String mNumber;
	
	public LifeInsurancePolicy() {
		
	}
	
	/**
	 * Every key is optional. A missing key leaves its field null, or 0.0 for the cash value, while
	 * a value of the wrong type throws JSONException.
	 */
	public LifeInsurancePolicy(final JSONObject jsonAccountItemObject) throws JSONException
	{
		if(jsonAccountItemObject.has(JSON_PARSER_CASH_VALUE))
			mCashValue = jsonAccountItemObject.getDouble(JSON_PARSER_CASH_VALUE);
		
		if(jsonAccountItemObject.has(JSON_PARSER_DEATH_TOTAL))
			mDeathTotal = jsonAccountItemObject.getString(JSON_PARSER_DEATH_TOTAL);
		
		if(jsonAccountItemObject.has(JSON_PARSER_DESC))
			mDesc = jsonAccountItemObject.getString(JSON_PARSER_DESC);
		
		if(jsonAccountItemObject.has(JSON_PARSER_FACE_TOTAL))
			mFaceTotal = jsonAccountItemObject.getString(JSON_PARSER_FACE_TOTAL);
		
		if(jsonAccountItemObject.has(JSON_PARSER_NUMBER))
			mNumber = jsonAccountItemObject.getString(JSON_PARSER_NUMBER);
	}

	public double getCashValue() {
		return mCashValue;
	}

	public String getDeathTotal() {
		return mDeathTotal;
	}

	public String getDesc() {
		return mDesc;
	}

	public String getFaceTotal() {
		return mFaceTotal;
	}

	public String getNumber() {
		return mNumber;
	}

	public void setCashValue(final double cashValue) {
		this.mCashValue = cashValue;
	}

	public void setDeathTotal(final String deathTotal) {
		this.mDeathTotal = deathTotal;
	}

	public void setDesc(final String desc) {
		this.mDesc = desc;
	}

	public void setFaceTotal(final String faceTotal) {
		this.mFaceTotal = faceTotal;
	}

	public void setNumber(final String number) {
		this.mNumber = number;
	}
	
}
