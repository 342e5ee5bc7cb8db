/*
 * Parses a JSON response carrying a call status, a follow-up resource link with its HTTP method,
 * phone contacts, an email address and a list of credential types. parseAndpopulate fills each
 * part only when its top-level key is present. Inside a present part the nested keys are required,
 * and a missing one makes the org.json getters throw JSONException partway through. Fields that
 * the response does not cover keep their earlier values.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetContactDetailsContract implements ServiceContract {
	public final static String OOB_PHONE = "OOB_PHONE";
	public final static String OTP_EMAIL = "OTP_EMAIL";
	public final static String OOB_SMS = "OOB_SMS";

	private String nextResource;

	private METHOD_TYPE method;

	private String responseCode;

	private String responseText;

	private STATUS status;

	/**
	 * Public, and null until a response containing PhoneContactList is parsed.
	 */
	public ArrayList<PhoneContact> contacts;

	private ArrayList<String> credentials;

	String Email;

	public ArrayList<PhoneContact> getContacts() {
		return contacts;
	}

	public ArrayList<String> getCredentials() {
		return credentials;
	}

	public String getEmail() {
		return Email;
	}

	public METHOD_TYPE getMethod() {
		return method;
	}

	public String getNextResource() {
		return nextResource;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public STATUS getStatus() {
		return status;
	}

	@Override
	public void parseAndpopulate(String jsonString) throws Exception {
		JSONObject jobject = new JSONObject(jsonString);
		if (jobject.has("ResponseStatus")) {
			JSONObject responseStatus = jobject.getJSONObject("ResponseStatus");
			String responseST = responseStatus.getString("Status");

			// Any Status other than SUCCESS, compared without regard to case, is stored as
			// FAILURE.
			if (responseST != null
					&& responseST.equalsIgnoreCase("SUCCESS")) {
				status = STATUS.SUCCESS;
			} else
				status = STATUS.FAILURE;

			responseCode = responseStatus.getString("ResponseCode");
			responseText = responseStatus.getString("ResponseText");

		}

		if (jobject.has("NextResource")) {
			JSONObject jNextRes = jobject.getJSONObject("NextResource");
			String types = jNextRes.getString("Type");
			// A Type other than POST or GET leaves method unchanged (null on a fresh object),
			// while Href is still read.
			if (types != null && types.equalsIgnoreCase("POST")) {
				method = METHOD_TYPE.POST;
			} else if (types != null && types.equalsIgnoreCase("GET")) {
				method = METHOD_TYPE.GET;
			}

			nextResource = jNextRes.getString("Href");
		}

		if (jobject.has("PhoneContactList")) {

			// A fresh list replaces any earlier one, so parsing a second response does not append
			// to the first response's contacts.
			contacts = new ArrayList<PhoneContact>();

			JSONObject phonecontacts = jobject.getJSONObject("PhoneContactList");
			JSONArray phone = phonecontacts.getJSONArray("PhoneInfo");

			for (int i = 0; i < phone.length(); i++) {
				JSONObject jphone = phone.getJSONObject(i);
				PhoneContact pc = new PhoneContact();

				pc.setAreaCode(jphone.getString("AreaCode"));
				pc.setCountryCode(jphone.getString("CountryCode"));
				pc.setPhoneNumber(jphone.getString("PhoneNumber"));
				pc.setPhoneNumberType(jphone.getString("PhoneNumberType"));

				contacts.add(pc);
			}
		}

		if (jobject.has("Email")) {
			JSONObject jemail = jobject.getJSONObject("Email");
			this.setEmail(jemail.getString("Address"));

		}

		if (jobject.has("Credentials")) {
			// The list is created before Credential is checked, so a Credentials object without
			// that key yields an empty list rather than null.
			credentials = new ArrayList<String>();

			JSONObject creds = jobject.getJSONObject("Credentials");
			if (creds.has("Credential")) {
				JSONArray credential = creds.getJSONArray("Credential");

				for (int i = 0; i < credential.length(); i++) {
					JSONObject jcred = credential.getJSONObject(i);
					credentials.add(jcred.getString("Type"));
				}
			}

		}
	}

	public void setCredentials(ArrayList<String> credentials) {
		this.credentials = credentials;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public void setMethod(METHOD_TYPE method) {
		this.method = method;
	}

	public void setNextResource(String nextResource) {
		this.nextResource = nextResource;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public void setStatus(STATUS status) {
		this.status = status;

	}

	public enum METHOD_TYPE {
		POST, GET
	}

	public enum STATUS {
		SUCCESS, FAILURE
	}

}
