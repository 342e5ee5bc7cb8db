/*
 * Parses the JSON reply to a login attempt into its response code, a list of further credential
 * challenges and the link to the next resource. parseAndpopulate must run before the getters
 * return anything. Each challenge becomes a LegacyCredential whose type is converted from its
 * string.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginContract implements ServiceContract {
	
	ArrayList<LegacyCredential> mLegacyCredentials;	
	String mResponseCode;
	String mNextResource;
	
	
	public static final String KEY_ResponseStatus = "ResponseStatus";
	public static final String KEY_Status = "Status";
	public static final String KEY_ResponseCode = "ResponseCode";
	public static final String KEY_Credentials = "Credentials";
	public static final String KEY_Credential = "Credential";
	public static final String KEY_Type = "Type";
	public static final String KEY_ChallengeQuestion = "ChallengeQuestion";
	public static final String KEY_ResponseText = "ResponseText";
	public static final String KEY_NextResource = "NextResource";
	public static final String KEY_NextResourceHref = "Href";
	
	public ArrayList<LegacyCredential> getLegacyCredentials() {
		return mLegacyCredentials;
	}
	
	public String getNextResource() {
		return mNextResource;		
	}
	
	public String getResponseCode() {
		return mResponseCode;
	}
	
	@Override
	public void parseAndpopulate(final String strSessionResponse) throws Exception {

	    final JSONObject respJSONObj = new JSONObject(strSessionResponse);
		
		// ResponseStatus is required, and its absence throws "No Data". Only ResponseCode is read
		// from it; KEY_Status is not used in this method.
		if(respJSONObj.has(KEY_ResponseStatus))
		{
			final JSONObject respStatus = respJSONObj.getJSONObject(KEY_ResponseStatus);			
			if(respStatus.has(KEY_ResponseCode))
				setResponseCode(respStatus.getString(KEY_ResponseCode));
		}
		else throw new Exception("No Data");

		if (respJSONObj.has(KEY_Credentials)) {

			final JSONObject credentialsJsonObject = respJSONObj.getJSONObject(KEY_Credentials);

			if (credentialsJsonObject.has(KEY_Credential)) {

				final JSONArray QuestionJSONArray = credentialsJsonObject.getJSONArray(KEY_Credential);
				// A fresh list replaces any earlier one whenever the Credential array is present.
				// If the array is absent, the earlier list, or null, is kept, and an empty array
				// gives an empty list.
				mLegacyCredentials = new ArrayList<LegacyCredential>();

				// Build a LegacyCredential for each credential entry
				for (int headerViewCount = 0; headerViewCount < QuestionJSONArray.length(); headerViewCount++) {
					
					final JSONObject credentialObject = QuestionJSONArray.getJSONObject(headerViewCount);

					final LegacyCredential legacyCredential = new LegacyCredential();
					// Each credential is added before its fields are set, so an entry missing Type
					// or ChallengeQuestion still appears in the list with those fields null.
					mLegacyCredentials.add(legacyCredential);

					if (credentialObject.has(KEY_Type)) {
						legacyCredential.setCredentialType(credentialObject.getString(KEY_Type));
					}
					if (credentialObject.has(KEY_ChallengeQuestion)) {
						legacyCredential.setCredentialQuestion(credentialObject.getString(KEY_ChallengeQuestion));
					}					
				}
			}
		}
		
		// The next link is taken only when both NextResource and its Href exist. Otherwise
		// mNextResource keeps its previous value.
		if(respJSONObj.has(KEY_NextResource))
		{	
			final JSONObject nextResource = respJSONObj.getJSONObject(KEY_NextResource);
			if(nextResource.has(KEY_NextResourceHref))
				setNextResource(nextResource.getString(KEY_NextResourceHref));
		}
	}
	
	public void setLegacyCredentials(final ArrayList<LegacyCredential> legacyCredentials) {
		this.mLegacyCredentials = legacyCredentials;
	}
	
	public void setNextResource(final String nextResource) {
		this.mNextResource = nextResource;		
	}
	
	public void setResponseCode(final String responseCode) {
		this.mResponseCode = responseCode;
	}
}
