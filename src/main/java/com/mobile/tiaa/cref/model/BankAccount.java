/*
 * Holds one bank account read from a JSON object. Each key is optional, and a missing key leaves
 * its field null. The type key is parsed into a nested BankType. Setters let callers replace any
 * field after construction.
 */
package com.mobile.tiaa.cref.model;

import org.json.JSONException;
import org.json.JSONObject;

public class BankAccount
{
	// constants
	private static final String JSON_PARSER_AVAILABLE_BALANCE = "availableBalance";
	private static final String JSON_PARSER_CURRENT_BALANCE   = "currentBalance";
	/**
	 * Maps the JSON key fisNumberHash to mFisNumberHash.
	 */
	private static final String JSON_PARSER_FIRST_NUMBER_HASH = "fisNumberHash";
	private static final String JSON_PARSER_NUMBER            = "number";
	private static final String JSON_PARSER_NAME              = "name";
	private static final String JSON_PARSER_RELATIONSHIP      = "relationship";
	private static final String JSON_PARSER_STATUS            = "status";
	private static final String JSON_PARSER_TYPE              = "type";

	// private members
	private String              mAvailableBalance;
	private String              mCurrentBalance;
	private String              mFisNumberHash;
	private String              mName;
	private String              mNumber;
	private String              mRelationship;
	private String              mStatus;
	private BankType            mType;

	/**
	 * Any JSONException from a present key leaves the constructor, so no partly filled object is
	 * returned.
	 */
	public BankAccount(JSONObject dataObject) throws JSONException
	{
		if (dataObject.has(JSON_PARSER_AVAILABLE_BALANCE)) {
			mAvailableBalance = dataObject.getString(JSON_PARSER_AVAILABLE_BALANCE);
		}
		if (dataObject.has(JSON_PARSER_CURRENT_BALANCE)) {
			mCurrentBalance = dataObject.getString(JSON_PARSER_CURRENT_BALANCE);
		}
		if (dataObject.has(JSON_PARSER_FIRST_NUMBER_HASH)) {
			mFisNumberHash = dataObject.getString(JSON_PARSER_FIRST_NUMBER_HASH);
		}
		if (dataObject.has(JSON_PARSER_NAME)) {
			mName = dataObject.getString(JSON_PARSER_NAME);
		}
		if (dataObject.has(JSON_PARSER_NUMBER)) {
			mNumber = dataObject.getString(JSON_PARSER_NUMBER);
		}
		if (dataObject.has(JSON_PARSER_RELATIONSHIP)) {
			mRelationship = dataObject.getString(JSON_PARSER_RELATIONSHIP);
		}
		if (dataObject.has(JSON_PARSER_STATUS)) {
			mStatus = dataObject.getString(JSON_PARSER_STATUS);
		}
		// The type value must be a JSON object; otherwise getJSONObject throws JSONException. When
		// the key is absent, mType stays null, so callers of getType must allow for null.
		if (dataObject.has(JSON_PARSER_TYPE)) {
			mType = new BankType(dataObject.getJSONObject(JSON_PARSER_TYPE));
		}
	}

	public String getAvailableBalance()
	{
		return mAvailableBalance;
	}

	public String getCurrentBalance()
	{
		return mCurrentBalance;
	}

	public String getFisNumberHash()
	{
		return mFisNumberHash;
	}

	public String getName()
	{
		return mName;
	}

	public String getNumber()
	{
		return mNumber;
	}

	public String getRelationship()
	{
		return mRelationship;
	}

	public String getStatus()
	{
		return mStatus;
	}

	public BankType getType()
	{
		return mType;
	}

	public void setAvailableBalance(String availableBalance)
	{
		this.mAvailableBalance = availableBalance;
	}

	public void setCurrentBalance(String currentBalance)
	{
		this.mCurrentBalance = currentBalance;
	}

	public void setFisNumberHash(String fisNumberHash)
	{
		this.mFisNumberHash = fisNumberHash;
	}

	public void setName(String name)
	{
		this.mName = name;
	}

	public void setNumber(String number)
	{
		this.mNumber = number;
	}

	public void setRelationship(String relationship)
	{
		this.mRelationship = relationship;
	}

	public void setStatus(String status)
	{
		this.mStatus = status;
	}

	public void setType(BankType type)
	{
		this.mType = type;
	}

}
