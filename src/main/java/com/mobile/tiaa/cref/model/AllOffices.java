/*
 * Holds offices grouped as state, then city, then office in mOfficeStates, which parseAndpopulate
 * builds from JSON keyed by US state name. populateBackupOffices feeds the bundled "offices.json"
 * asset through the same parser. getClosestOffice ranks every office by great-circle distance from
 * a point, and getSateOffices flattens one state's offices. Both query methods read mOfficeStates
 * directly, so it must be populated first.
 */
package com.mobile.tiaa.cref.model;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.exceptions.GlobalConfigsException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONObject;

public class AllOffices implements ServiceContract {

	/**
	 * Stays null until parseAndpopulate finds at least one state.
	 */
	private ArrayList<OfficeState> mOfficeStates;

	
	/**
	 * Returns null when currentLocation is null. officesToReturn must not exceed the total number
	 * of offices, or distances.get(i) throws IndexOutOfBoundsException.
	 */
	public ArrayList<OfficeCity.Office> getClosestOffice(LatLng currentLocation, int officesToReturn ) {

		ArrayList<OfficeCity.Office> offices = null;
		ArrayList<Double> distances = null;


		// calculate for closest offices
		if (currentLocation != null) {
			HashMap<Double, OfficeCity.Office> nearestOfficesMap = new HashMap<Double, OfficeCity.Office>();

			// Let's cycle thru offices to calculate distance
			for (int i = 0; i < mOfficeStates.size(); i++) {
				OfficeState state = mOfficeStates.get(i);
				for (int j = 0; j < state.getOfficeCities().size(); j++) {
					OfficeCity oCity = (OfficeCity) state.getOfficeCities().get(j);
					for (int k = 0; k < oCity.getOffices().size(); k++) {
						OfficeCity.Office office = (OfficeCity.Office) oCity.getOffices().get(k);

						// Makes two LatLng from both geo coordinates
						LatLng officeGeoLocation = new LatLng(office.getLatitude(), office.getLongitude());

						// calculate the distance
						double xDistance = SphericalUtil.computeDistanceBetween(currentLocation, officeGeoLocation
																					   );

						// check distance against others, if no entry
						// at that distance, add it, else +0.1 and try again
						while(nearestOfficesMap.get(xDistance) != null) {
							xDistance += 0.1;
						}
						nearestOfficesMap.put(xDistance, office);
					}
				}
			}

			distances = new ArrayList<Double>();
			distances.addAll(nearestOfficesMap.keySet());
			// sort it
			Collections.sort(distances, new Comparator<Double>() {
				@Override
				public int compare(Double o1, Double o2) {
					return o1.compareTo(o2);
				}
			});

			// save the results of shortest distance to designated value
			offices = new ArrayList<OfficeCity.Office>();
			for(int i= 0; i < officesToReturn; i++) {
				offices.add(nearestOfficesMap.get(distances.get(i)));
			}
		}

		return offices;
	}

	public ArrayList<OfficeState> getOfficeStates() {
		return mOfficeStates;
	}

	
	/**
	 * Matches the state name without regard to case and stops at the first match. Returns null
	 * when no state matches, and returns the offices of all of that state's cities in one list
	 * otherwise.
	 */
	public ArrayList<OfficeCity.Office> getSateOffices(String stateName) {
		ArrayList<OfficeCity.Office> offices = null;
		for (int i = 0; i < mOfficeStates.size(); i++) {
			OfficeState state = mOfficeStates.get(i);
			if(state.getState().getName().equalsIgnoreCase(stateName)){
				offices = new ArrayList<OfficeCity.Office>();
				for (int j = 0; j < state.getOfficeCities().size(); j++) {
					OfficeCity oCity = (OfficeCity) state.getOfficeCities().get(j);
					offices.addAll(oCity.getOffices());
				}
				break;
			}
		}
		return offices;
	}

	@Override
	public void parseAndpopulate(String responseString) throws Exception {

		try {
			JSONObject jsonObject = new JSONObject(responseString);

			// Walks the USState values in declaration order, so states are added in that order
			// rather than in JSON order. Each call appends to any existing list instead of
			// replacing it.
			for (int i = 0; i < USState.values().length; i++) {
				USState currentState = USState.values()[i];
				if (jsonObject.has(currentState.getName())) {
					JSONObject object = jsonObject.getJSONObject(currentState.getName());
					OfficeState officeState = new OfficeState(object, currentState);
					if (mOfficeStates == null)
						mOfficeStates = new ArrayList<OfficeState>();

					mOfficeStates.add(officeState);
				}
			}

		} catch (Exception je) {

		}
	}

	public void populateBackupOffices(Context context) {
		Log.d(getClass().getSimpleName(), "Fallback offices Flow ");
		try {
			// Reads the whole asset into one buffer sized by available(), decodes it as UTF-8 and
			// parses it exactly like a service response.
			InputStream is = context.getAssets().open("offices.json");

			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			String jsonString = new String(buffer, "UTF-8");

			parseAndpopulate(jsonString);

		} catch (IOException ioe) {
			Log.e(getClass().getSimpleName(), ioe.getMessage());

		} catch (GlobalConfigsException gcce) {
			Log.e(getClass().getSimpleName(), gcce.getMessage());

		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), e.getMessage());
		}

	}

	public void setOfficeStates(ArrayList<OfficeState> mOfficeStates) {
		this.mOfficeStates = mOfficeStates;
	}

}
