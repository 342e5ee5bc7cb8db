/*
 * Holds a participant's contact details: three mailing address lines, city, state, zip, country,
 * and primary and secondary email ids. parseAndpopulate reads them from the resp.participant
 * object of a JSON service response. Each key that is present goes through its setter. The city,
 * state and zip setters discard placeholder values, so those fields keep their previous value,
 * starting as empty string. clone gives a field-by-field copy, and isInternational classifies the
 * address by its country.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;

import org.json.JSONObject;

public class ContactDetailsContract implements ServiceContract
{

	/**
	 * Placeholder values that the city, state and zip setters reject, compared ignoring case.
	 */
	private static final String DUMMY_CITY  = "N/A";
	private static final String DUMMY_STATE = "UN";
	private static final String DUMMY_ZIP   = "00000";
	String mailingAddressLineOne;
	String mailingAddressLineThree;
	String mailingAddressLineTwo;
	/**
	 * City, state and zip start as empty strings rather than null, so a rejected placeholder
	 * leaves them empty. The other fields stay null when the response lacks them.
	 */
	String mailingCity           = "";
	String mailingCountry;
	String mailingState          = "";
	String mailingZip            = "";
	String primaryEmailId;
	String secondaryEmailId;

	/**
	 * Copies the fields directly instead of calling the setters, so the placeholder filtering is
	 * not applied again. The copied Strings are immutable, so sharing them does not tie the two
	 * objects together.
	 */
	@Override
	public ContactDetailsContract clone()
	{
		ContactDetailsContract cloneObj = new ContactDetailsContract();
		cloneObj.primaryEmailId = primaryEmailId;
		cloneObj.secondaryEmailId = secondaryEmailId;
		cloneObj.mailingAddressLineOne = mailingAddressLineOne;
		cloneObj.mailingAddressLineTwo = mailingAddressLineTwo;
		cloneObj.mailingAddressLineThree = mailingAddressLineThree;
		cloneObj.mailingCity = mailingCity;
		cloneObj.mailingCountry = mailingCountry;
		cloneObj.mailingState = mailingState;
		cloneObj.mailingZip = mailingZip;
		return cloneObj;
	}

	public String getMailingAddressLineOne()
	{
		return mailingAddressLineOne;
	}

	public String getMailingAddressLineThree()
	{
		return mailingAddressLineThree;
	}

	public String getMailingAddressLineTwo()
	{
		return mailingAddressLineTwo;
	}

	public String getMailingCity()
	{
		return mailingCity;
	}

	public String getMailingCountry()
	{
		return mailingCountry;
	}

	public String getMailingState()
	{
		return mailingState;
	}

	public String getMailingZip()
	{
		return mailingZip;
	}

	public String getPrimaryEmailId()
	{
		return primaryEmailId;
	}

	public String getSecondaryEmailId()
	{
		return secondaryEmailId;
	}

	public boolean isInternational()
	{
		// Any country other than "united states", in any case, counts as international, including
		// null. For example, "USA" returns true.
		if (!"united states".equalsIgnoreCase(mailingCountry))
		{
			return true;
		}
		return false;
	}

	@Override
	public void parseAndpopulate(String serviceResponse) throws Exception
	{
		JSONObject contactServiceResp = new JSONObject(serviceResponse);
		// Requires a resp object that contains a participant key; otherwise it throws "No Data".
		// Malformed JSON throws from the JSONObject constructor before this check.
		if(contactServiceResp!=null && contactServiceResp.has("resp") && contactServiceResp.getJSONObject("resp").has("participant"))
		{ 
			JSONObject participant = contactServiceResp.getJSONObject("resp").getJSONObject("participant");
			// Each field is copied only when its key is present. Absent keys keep their current
			// values, so parsing into an existing object merges the new data over the old.
			if(participant!=null && participant.has("mailingAddressLineOne"))
			{
				setMailingAddressLineOne(participant.getString("mailingAddressLineOne"));
			}                       
			if(participant!=null && participant.has("mailingAddressLineTwo"))
			{
				setMailingAddressLineTwo(participant.getString("mailingAddressLineTwo"));
			}                       
			if(participant!=null && participant.has("mailingAddressLineThree"))
			{
				setMailingAddressLineThree(participant.getString("mailingAddressLineThree"));
			}                       
			if(participant!=null && participant.has("mailingCity"))
			{
				// Going through the setter means "N/A" is dropped here and the city keeps its
				// prior value.
				setMailingCity(participant.getString("mailingCity"));
			}                       
			if(participant!=null && participant.has("mailingCountry")){
				setMailingCountry(participant.getString("mailingCountry"));
			}                       
			if(participant!=null && participant.has("mailingState"))
			{
				setMailingState(participant.getString("mailingState"));
			}                       
			if(participant!=null && participant.has("mailingZip"))
			{
				// The setter drops "00000", while a value such as "00000-1234" is stored as given.
				setMailingZip(participant.getString("mailingZip"));
			}                       
			if(participant!=null && participant.has("primaryEmailId"))
			{
				setPrimaryEmailId(participant.getString("primaryEmailId"));
			}                       
			if(participant!=null && participant.has("secondaryEmailId"))
			{
				setSecondaryEmailId(participant.getString("secondaryEmailId"));
			}
		}
		else
		{
			// Reached when resp is absent or resp has no participant key. No fields are changed in
			// that case.
			throw new Exception("No Data");
		}
	}

	public void setMailingAddressLineOne(String mailingAddressLineOne)
	{
		this.mailingAddressLineOne = mailingAddressLineOne;
	}

	public void setMailingAddressLineThree(String mailingAddressLineThree)
	{
		this.mailingAddressLineThree = mailingAddressLineThree;
	}

	public void setMailingAddressLineTwo(String mailingAddressLineTwo)
	{
		this.mailingAddressLineTwo = mailingAddressLineTwo;
	}

	public void setMailingCity(String mailingCity)
	{
		// The placeholder is matched ignoring case, so "n/a" is also ignored. A null argument does
		// not match the placeholder and is stored.
		if (!DUMMY_CITY.equalsIgnoreCase(mailingCity))
		{
			this.mailingCity = mailingCity;
		}
	}

	public void setMailingCountry(String mailingCountry)
	{
		this.mailingCountry = mailingCountry;
	}

	public void setMailingState(String mailingState)
	{
		// "UN" and "un" are both ignored, so the state keeps its earlier value.
		if (!DUMMY_STATE.equalsIgnoreCase(mailingState))
		{
			this.mailingState = mailingState;
		}
	}

	public void setMailingZip(String mailingZip)
	{
		// Only the exact placeholder, ignoring case, is dropped. Any other value, including null,
		// replaces the zip.
		if (!DUMMY_ZIP.equalsIgnoreCase(mailingZip))
		{
			this.mailingZip = mailingZip;
		}
	}

	public void setPrimaryEmailId(String primaryEmailId)
	{
		this.primaryEmailId = primaryEmailId;
	}

	public void setSecondaryEmailId(String secondaryEmailId)
	{
		this.secondaryEmailId = secondaryEmailId;
	}

}
