/*
 * Holds a bank account type read from a JSON object: a category, a numeric id, and long and short
 * descriptions. Each key is optional.
 */
package com.mobile.tiaa.cref.model;

import org.json.JSONException;
import org.json.JSONObject;

public class BankType
{
	// constants
	private static final String JSON_PARSER_CATEGORY   = "category";
	private static final String JSON_PARSER_ID         = "id";
	private static final String JSON_PARSER_LONG_DESC  = "longDesc";
	private static final String JSON_PARSER_SHORT_DESC = "shortDesc";

	// private members
	private String              mCategory;
	/**
	 * Stays 0 when the id key is absent, so 0 cannot be told apart from a missing id.
	 */
	private long                mId;
	private String              mLongDesc;
	private String              mShortDesc;

	public BankType(JSONObject dataObject) throws JSONException
	{
		if (dataObject.has(JSON_PARSER_CATEGORY)) {
			mCategory = dataObject.getString(JSON_PARSER_CATEGORY);
		}
		if (dataObject.has(JSON_PARSER_ID)) {
			// getLong throws JSONException when the value cannot be read as a number.
			mId = dataObject.getLong(JSON_PARSER_ID);
		}
		if (dataObject.has(JSON_PARSER_LONG_DESC)) {
			mLongDesc = dataObject.getString(JSON_PARSER_LONG_DESC);
		}
		if (dataObject.has(JSON_PARSER_SHORT_DESC)) {
			mShortDesc = dataObject.getString(JSON_PARSER_SHORT_DESC);
		}
	}

	public String getCategory()
	{
		return mCategory;
	}

	public long getId()
	{
		return mId;
	}

	public String getLongDesc()
	{
		return mLongDesc;
	}

	public String getShortDesc()
	{
		return mShortDesc;
	}

	public void setCategory(String category)
	{
		this.mCategory = category;
	}

	public void setId(long id)
	{
		this.mId = id;
	}

	public void setLongDesc(String longDesc)
	{
		this.mLongDesc = longDesc;
	}

	public void setShortDesc(String shortDesc)
	{
		this.mShortDesc = shortDesc;
	}

}
