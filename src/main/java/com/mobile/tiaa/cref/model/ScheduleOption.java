/*
 * Holds one display label for a scheduling choice, either passed in directly or read from the
 * "displayString" key of a JSON object.
 */
package com.mobile.tiaa.cref.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleOption
{
    private static final String JSON_PARSER_DISPLAY_STRING = "displayString";

    private String mDisplayString;

    public ScheduleOption()
    {

    }

    public ScheduleOption(String pDisplayString)
    {
        mDisplayString = pDisplayString;
    }

    /**
     * A null object returns early and a missing key leaves the label null.
     */
    public ScheduleOption(JSONObject pJSONObject) throws JSONException
    {
        if(pJSONObject == null)
        {
            return;
        }
        if(pJSONObject.has(JSON_PARSER_DISPLAY_STRING))
        {
            mDisplayString = pJSONObject.getString(JSON_PARSER_DISPLAY_STRING);
        }
    }

    public String getDisplayString()
    {
        return mDisplayString;
    }
}
