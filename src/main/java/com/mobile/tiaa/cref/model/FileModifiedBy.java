/*
 * Records who last acted on a file and when, read from a JSON object. Each of the four keys is
 * optional. The three text fields pass through Utils.isNull before they are stored, and the date
 * goes through setActionDate, which reads the text as milliseconds since the epoch.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.utils.Utils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FileModifiedBy {

	private static final String JSON_PARSER_ACTION_BY = "actionBy";
	private static final String JSON_PARSER_ACTION_BY_DATE = "actionDate";
	private static final String JSON_PARSER_ACTION_BY_NAME = "actionByName";
	private static final String JSON_PARSER_ACTION_BY_TYPE = "actionByType";

	private String mActionBy;
	private String mActionByName;
	private String mActionByType;
	private Date mActionDate;

	public FileModifiedBy(JSONObject json) throws JSONException {
		if (json.has(JSON_PARSER_ACTION_BY)) {
			setActionBy(Utils.isNull(json.getString(JSON_PARSER_ACTION_BY)));
		}
		if (json.has(JSON_PARSER_ACTION_BY_TYPE)) {
			setActionByType(Utils.isNull(json.getString(JSON_PARSER_ACTION_BY_TYPE)));
		}
		if (json.has(JSON_PARSER_ACTION_BY_NAME)) {
			setActionByName(Utils.isNull(json.getString(JSON_PARSER_ACTION_BY_NAME)));
		}
		// Only the date key is also skipped when it holds JSON null, so setActionDate is never
		// handed that value.
		if (json.has(JSON_PARSER_ACTION_BY_DATE) && !json.isNull(JSON_PARSER_ACTION_BY_DATE)) {
			setActionDate(Utils.isNull(json.getString(JSON_PARSER_ACTION_BY_DATE)));
		}
	}

	public String getActionBy() {
		return mActionBy;
	}

	public String getActionByName() {
		return mActionByName;
	}

	public String getActionByType() {
		return mActionByType;
	}

	public Date getActionDate() {
		return mActionDate;
	}

	public void setActionBy(String actionBy) {
		this.mActionBy = actionBy;
	}

	public void setActionByName(String actionByName) {
		this.mActionByName = actionByName;
	}

	public void setActionByType(String actionByType) {
		this.mActionByType = actionByType;
	}

	/**
	 * Non-numeric text, such as a formatted date, makes Long.parseLong throw
	 * NumberFormatException, which the constructor does not catch.
	 */
	public void setActionDate(String actionDate) {
		mActionDate = new Date(Long.parseLong(actionDate));
	}
}
