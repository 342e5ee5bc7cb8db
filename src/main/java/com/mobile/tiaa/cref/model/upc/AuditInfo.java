/*
 * Records who acted on an entity, that actor's name and type, and when, filled either through
 * setters or from a JSON object. clone() returns a field-by-field copy, which AllowedValue and
 * PartyPreference call when they clone themselves.
 */
package com.mobile.tiaa.cref.model.upc;

import com.mobile.tiaa.cref.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditInfo
{

	private String actionBy;
	private long actionDate;
	private String actionbyName;
	private String actionbyType;

	public AuditInfo()
	{
		super();
	}

	/**
	 * Reads each key only when it is present and not JSON null, and otherwise leaves the field at
	 * its default. The JSON keys use a capital B (actionByType, actionByName), while the fields do
	 * not.
	 */
	public AuditInfo(JSONObject json)
	{
		try
		{
			if (json.has("actionBy") && !json.isNull("actionBy"))
			{
				setActionBy(json.getString("actionBy"));
			}

			if (json.has("actionByType") && !json.isNull("actionByType"))
			{
				setActionbyType(json.getString("actionByType"));
			}

			if (json.has("actionByName") && !json.isNull("actionByName"))
			{
				setActionbyName(json.getString("actionByName"));
			}

			if (json.has("actionDate") && !json.isNull("actionDate"))
			{
				setActionDate(json.getLong("actionDate"));
			}

		}
		catch (JSONException exception)
		{
			// A JSONException stops the remaining reads and is only logged. Fields read before the
			// failure keep their values, and the object is still built.
			Logger.e(getClass().getSimpleName(), exception.getMessage());
		}
	}

	public AuditInfo clone()
	{
		AuditInfo cloned = new AuditInfo();
		cloned.actionBy = this.actionBy;
		cloned.actionDate = this.actionDate;
		cloned.actionbyType = this.actionbyType;
		cloned.actionbyName = this.actionbyName;
		return cloned;
	}

	public String getActionBy()
	{
		return actionBy;
	}

	public long getActionDate()
	{
		return actionDate;
	}

	public String getActionbyName()
	{
		return actionbyName;
	}

	public String getActionbyType()
	{
		return actionbyType;
	}

	public void setActionBy(String actionBy)
	{
		this.actionBy = actionBy;
	}

	public void setActionDate(long actionDate)
	{
		this.actionDate = actionDate;
	}

	public void setActionbyName(String actionbyName)
	{
		this.actionbyName = actionbyName;
	}

	public void setActionbyType(String actionbyType)
	{
		this.actionbyType = actionbyType;
	}
}
