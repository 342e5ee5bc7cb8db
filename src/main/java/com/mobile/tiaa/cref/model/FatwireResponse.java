/*
 * Wraps an HTML fragment from a JSON reply into a full page. The constructor stores the two
 * identifiers. parseAndpopulate reads resp.content and, when it is non-empty, stores it inside
 * html and body tags, followed by the fixed style block from getCSS.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.utils.NullChecker;

import org.json.JSONObject;

public class FatwireResponse implements ServiceContract {

	private static final String JSON_RESP = "resp";
	private static final String JSON_CONTENT = "content";

	private String mTCS;
	private String mCID;
	private String mHTML;

	public FatwireResponse(String TCS, String CID) {
		mTCS = TCS;
		mCID = CID;
	}

	public String getCID() {
		return mCID;
	}

	public String getCSS() {
		return "<style type=\"text/css\">.txtb, .emphasis {font-weight: bold !important;}.pagetitle {\n" + "    position: relative;\n" + "    overflow: visible;\n" + "    zoom: 1;\n"
				+ "    padding-top: 10px;\n" + "}</style>";

	}

	public String getHTML() {
		return mHTML;
	}

	public String getTCS() {
		return mTCS;
	}

	@Override
	public void parseAndpopulate(String data) throws Exception {
		JSONObject res = new JSONObject(data);
		if (res.has(JSON_RESP)) {
			JSONObject response = res.getJSONObject(JSON_RESP);
			if (response.has(JSON_CONTENT)) {
				String html = response.getString(JSON_CONTENT);
				// Empty or missing content leaves mHTML as it was, which is null on a fresh
				// instance.
				if (!NullChecker.isNullOrEmpty(html)) {
					mHTML = "<html><body>" + html + getCSS() + "</body></html>";
				}
			}
		}
	}

}
