/*
 * Reads typed values from a JSONObject with a fallback. Each method returns the value under key
 * when the key is present and the typed getter succeeds, otherwise the supplied default.
 */
package com.mobile.tiaa.cref.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserUtils {

	public static boolean parseBoolean(JSONObject json, String key, boolean defaultValue)
	{
		if(json.has(key)) {
			// A JSONException, such as a value that can't be converted to the requested type, is
			// swallowed and the default is returned. A missing key returns the default without
			// calling the getter.
			try {
				defaultValue = json.getBoolean(key);
			} catch (JSONException e) {}
		}

		return defaultValue;
	}

	public static String parseString(JSONObject json, String key, String defaultValue)
	{
		if(json.has(key))
		{
			try
			{
				defaultValue = json.getString(key);

			} catch (JSONException e){}
		}
		return defaultValue;
	}

	public static JSONArray parseArray(JSONObject json, String key, JSONArray defaultValue)
	{
		if(json.has(key))
		{
			try
			{
				defaultValue = json.getJSONArray(key);

			} catch (JSONException e){}
		}
		return defaultValue;
	}

	public static JSONObject parseObject(JSONObject json, String key, JSONObject defaultValue)
	{
		if(json.has(key))
		{
			try
			{
				defaultValue = json.getJSONObject(key);

			} catch (JSONException e){}
		}
		return defaultValue;
	}

	public static double parseDouble(JSONObject json, String key, double defaultValue)
	{
		if(json.has(key))
		{
			try
			{
				defaultValue = json.getDouble(key);

			} catch (JSONException e){}
		}
		return defaultValue;
	}
}
