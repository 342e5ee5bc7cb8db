package com.mobile.tiaa.cref.model;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class OfficeState {

	private USState mState;
	private ArrayList<OfficeCity> mOfficeCities;


	/**
	 * public constructor
	 */
	public OfficeState() {
    }

	/**
	 * Public constructor.
	 * @param jsonObject
	 * @param state
	 * @throws JSONException
	 */
	public OfficeState(JSONObject jsonObject, USState state) throws JSONException {
		setState(state);
		// Each top-level key is taken as a city name, and its value is handed to OfficeCity. City
		// order follows whatever order keys() returns.
		Iterator<?> iterator = jsonObject.keys();
	    while (iterator.hasNext()) {
	        String name = (String) iterator.next();
	        if (jsonObject.has(name)) {
	        	OfficeCity officeCity = new OfficeCity(jsonObject.get(name), name);
	        	// Created only when a first key is found, so an empty object leaves the list null.
	        	if (mOfficeCities == null) {
	        		mOfficeCities = new ArrayList<OfficeCity>();
	        	}
	        	mOfficeCities.add(officeCity);
	        }
	    }
    }

	/**
	 * @return the state
	 */
	public USState getState() {
		return mState;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(USState state) {
		this.mState = state;
	}

	/**
	 * @return the officeCities
	 */
	public ArrayList<OfficeCity> getOfficeCities() {
		return mOfficeCities;
	}

	/**
	 * @param officeCities the officeCities to set
	 */
	public void setOfficeCities(ArrayList<OfficeCity> officeCities) {
		this.mOfficeCities = officeCities;
	}
}
