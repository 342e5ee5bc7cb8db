/*
 * Reads the outside-accounts section of a JSON service reply into a product-account model.
 * parseAndpopulate walks resp, then externalAccounts, and hands that object to the base-class
 * parser for the shared fields. It then turns each element of the outsideAccounts array into an
 * ExternalAccount kept in a list.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class External extends ProductAccBase implements ServiceContract {

	private static final String JSON_PARSER_EXTERNAL_ACCOUNTS = "externalAccounts";
	private static final String JSON_PARSER_OUTSIDE_ACCOUNTS = "outsideAccounts";
	/**
	 * Stays null until a parse finds at least one outside account. A second parse on the same
	 * instance appends to the existing list rather than replacing it.
	 */
	private ArrayList<ExternalAccount> mExternalAccounts;

	public External() {
		super();
		setDisplayName("Outside Assets");
		setKey("external");
	}

	public ArrayList<ExternalAccount> getExternalAccounts() {
		return mExternalAccounts;
	}

	@Override
	public void parseAndpopulate(String data) throws Exception {
		JSONObject root = new JSONObject(data);
		if (root.has("resp")) {
			if (root.getJSONObject("resp").has(JSON_PARSER_EXTERNAL_ACCOUNTS)) {
				JSONObject mJson = root.getJSONObject("resp").getJSONObject(JSON_PARSER_EXTERNAL_ACCOUNTS);
				// Parse all the common fields for External
				parseProductAccount(mJson, this);
				if (mJson.has(JSON_PARSER_OUTSIDE_ACCOUNTS)) {
					JSONArray mArray = mJson.getJSONArray(JSON_PARSER_OUTSIDE_ACCOUNTS);
					for (int i = 0; i < mArray.length(); i++) {
						ExternalAccount account = new ExternalAccount(mArray.getJSONObject(i));
						if (account != null) {
							if (mExternalAccounts == null) {
								mExternalAccounts = new ArrayList<ExternalAccount>();
							}
							mExternalAccounts.add(account);
						}
					}
				}
			}
		}

	}

	public void setExternalAccounts(ArrayList<ExternalAccount> mExternalAccounts) {
		this.mExternalAccounts = mExternalAccounts;
	}
}
