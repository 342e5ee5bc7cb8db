/*
 * Pairs a display string with a form string for one best-time-to-call option. An instance is built
 * either from JSON or by looking up a display string in the best-times list from the global
 * configs.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BestTime
{
	private static final String JSON_PARSER_FORM_STRING    = "formString";
	private static final String JSON_PARSER_DISPLAY_STRING = "displayString";
	private String              mFormString;
	private String              mDisplayString;

	public BestTime()
	{

	}

	/**
	 * Matches case-insensitively, and if several entries match, the last one wins. With an entry
	 * {"Morning", "AM"}, the input "morning" gives display "Morning" and form "AM". With no match,
	 * or with no list at all, both fields take the input. The input must be non-null whenever the
	 * list has entries.
	 */
	public BestTime(String displayString)
	{
		ArrayList<BestTime> bestTimesGlobalList = TiaaCrefDataHandler.getInstance().getGlobalConfigs().getBestTimesToCall();
		if (bestTimesGlobalList == null)
		{
			this.mDisplayString = displayString;
			this.mFormString = displayString;
		}
		else
		{
			for (int i = 0; i < bestTimesGlobalList.size(); i++)
			{
				if (displayString.equalsIgnoreCase(bestTimesGlobalList.get(i).getDisplayString()))
				{
					mFormString = bestTimesGlobalList.get(i).getFormString();
					mDisplayString = bestTimesGlobalList.get(i).getDisplayString();
				}
			}
			// These fallbacks also cover a matched entry whose strings are null or empty.
			if (NullChecker.isNullOrEmpty(mFormString))
			{
				mFormString = displayString;
			}
			if (NullChecker.isNullOrEmpty(mDisplayString))
			{
				this.mDisplayString = displayString;
			}
		}

	}

	/**
	 * A null object, or absent keys, leave both fields null.
	 */
	public BestTime(JSONObject jSONObject) throws JSONException
	{
		if (jSONObject != null)
		{
			if (jSONObject.has(JSON_PARSER_FORM_STRING))
			{
				mFormString = jSONObject.getString(JSON_PARSER_FORM_STRING);
			}
			if (jSONObject.has(JSON_PARSER_DISPLAY_STRING))
			{
				mDisplayString = jSONObject.getString(JSON_PARSER_DISPLAY_STRING);
			}
		}
	}

	public String getDisplayString()
	{
		return mDisplayString;
	}

	public String getFormString()
	{
		return mFormString;
	}

	public void setDisplayString(String displayString)
	{
		this.mDisplayString = displayString;
	}

	public void setFormString(String formString)
	{
		this.mFormString = formString;
	}

}
