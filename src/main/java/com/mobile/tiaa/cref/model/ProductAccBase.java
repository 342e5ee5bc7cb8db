/*
 * Base holder for a product account summary: total, display name, as-of date, list position, a
 * since-change amount and date, and a key. parseProductAccount fills an instance from a JSON
 * object, setting only the fields whose keys are present. It returns the same instance it was
 * given, so a subclass can pass itself or another object and chain the result.
 */
package com.mobile.tiaa.cref.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductAccBase 
{
	protected static final String JSON_PARSER_RESP = "resp";
	protected static final String JSON_PARSER_DISPLAY_NAME = "name";
	protected static final String JSON_PARSER_TOTAL = "total";
	protected static final String JSON_PARSER_COUNT = "count";
	protected static final String JSON_PARSER_AS_OF_DATE = "asOfDate";
	protected static final String JSON_PARSER_POSITION = "position";
	
	/**
	 * Starts as an empty string rather than null, so getKey returns non-null until setKey is given
	 * null.
	 */
	private String key = "";
	private String total;
	private String mDisplayName;
	private String asOfDate;
	private String sinceChangeAmount;
	private String sinceChangeDate;
	private int position;
	
	public ProductAccBase()
	{
		
	}
	
	public ProductAccBase(String displayName)
	{
		this.mDisplayName = displayName;
	}
	
	public String getAsOfDate() {
		return asOfDate;
	}

	public String getDisplayName() {
		return mDisplayName;
	}
	
	public String getKey() {
		return key;
	}
	
	public int getPosition() {
		return position;
	}
	
	public String getSinceChangeAmount() {
		return sinceChangeAmount;
	}

	public String getSinceChangeDate() {
		return sinceChangeDate;
	}

	public String getTotal() {
		return total;
	}

	/**
	 * Writes into the productAccBase argument, not into this, and returns that argument. position
	 * is read with getInt, which throws JSONException for a value that cannot be read as a number.
	 * This method does not set sinceChangeAmount, sinceChangeDate or key.
	 */
	protected ProductAccBase parseProductAccount(JSONObject object, ProductAccBase productAccBase) throws JSONException
	{
		if(object.has(JSON_PARSER_TOTAL))
			productAccBase.setTotal(object.getString(JSON_PARSER_TOTAL));
		
		if(object.has(JSON_PARSER_COUNT))
			productAccBase.setTotal(object.getString(JSON_PARSER_COUNT));
		
		if(object.has(JSON_PARSER_AS_OF_DATE))
			productAccBase.setAsOfDate(object.getString(JSON_PARSER_AS_OF_DATE));
			
		if(object.has(JSON_PARSER_DISPLAY_NAME))
			productAccBase.setDisplayName(object.getString(JSON_PARSER_DISPLAY_NAME));
		
		if(object.has(JSON_PARSER_POSITION))
			productAccBase.setPosition(object.getInt(JSON_PARSER_POSITION));
			
		return productAccBase;
	}

	public void setAsOfDate(String asOfDate) {
		this.asOfDate = asOfDate;
	}

	public void setDisplayName(String mProductKey) {
		this.mDisplayName = mProductKey;
	}

	public void setKey(String key) {
		this.key = key;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	public void setSinceChangeAmount(String sinceChangeAmount) {
		this.sinceChangeAmount = sinceChangeAmount;
	}

	public void setSinceChangeDate(String sinceChangeDate) {
		this.sinceChangeDate = sinceChangeDate;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
