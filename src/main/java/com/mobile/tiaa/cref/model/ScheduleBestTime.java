/*
 * Pairs a best-time-to-call label shown to the user with the value sent in a form. The string
 * constructor resolves the pair from the global config list of times and falls back to the given
 * label for both. The JSON constructor reads both values directly.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleBestTime
{
    private static final String JSON_PARSER_DISPLAY_STRING = "displayString";
    private static final String JSON_PARSER_FORM_STRING = "formString";

    private String mDisplayString;
    private String mFormString;

    public ScheduleBestTime()
    {

    }

    /**
     * Without a config list, both strings are the argument. Otherwise every entry is compared
     * ignoring case, and the last match wins because the loop never stops early; the argument must
     * be non-null here. Example: config ("Morning", "AM") and input "morning" give display
     * "Morning" and form "AM". Input "Noon" with no match gives "Noon" for both.
     */
    public ScheduleBestTime(String pDisplayString)
    {
        ArrayList<ScheduleBestTime> scheduleBestTimes = TiaaCrefDataHandler.getInstance().getGlobalConfigs().getSBestTimesToCall();
        if(scheduleBestTimes == null)
        {
            mDisplayString = pDisplayString;
            mFormString = pDisplayString;
        }
        else
        {
            for(int i = 0; i < scheduleBestTimes.size(); i++)
            {
                if(pDisplayString.equalsIgnoreCase(scheduleBestTimes.get(i).getDisplayString()))
                {
                    mFormString = scheduleBestTimes.get(i).getFormString();
                    mDisplayString = scheduleBestTimes.get(i).getDisplayString();
                }
            }
            // The fallback also covers a matched entry whose own values are null or empty.
            if(NullChecker.isNullOrEmpty(mFormString))
                mFormString = pDisplayString;
            if(NullChecker.isNullOrEmpty(mDisplayString))
            {
                mDisplayString = pDisplayString;
            }
        }

    }

    /**
     * A null object or a missing key leaves that field null; neither value falls back to the
     * other.
     */
    public ScheduleBestTime(JSONObject pJSONObject) throws JSONException
    {
        if(pJSONObject != null)
        {
            if(pJSONObject.has(JSON_PARSER_FORM_STRING))
                mFormString = pJSONObject.getString(JSON_PARSER_FORM_STRING);
            if(pJSONObject.has(JSON_PARSER_DISPLAY_STRING))
            {
                mDisplayString = pJSONObject.getString(JSON_PARSER_DISPLAY_STRING);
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

    public void setDisplayString(String pDisplayString)
    {
        mDisplayString = pDisplayString;
    }

    public void setFormString(String pFormString)
    {
        mFormString = pFormString;
    }
}
