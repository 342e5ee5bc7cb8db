package com.mobile.tiaa.cref.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfficeCity {

	private String mName;
	private ArrayList<Office> mOffices;

	/** JSON Parser variables */
	private static final String JSON_PARSER_CAPTION = "caption";
	private static final String JSON_PARSER_ADDRESS = "address";
	private static final String JSON_PARSER_MAP_ADDRESS = "map_address";
	private static final String JSON_PARSER_LATITUDE = "latitude";
	private static final String JSON_PARSER_LONGITUDE = "longitude";
	private static final String JSON_PARSER_TOLL_FREE = "tollfree";
	private static final String JSON_PARSER_TOLL_FREE_URL = "tollfree_url";
	private static final String JSON_PARSER_PHONE = "phone";
	private static final String JSON_PARSER_PHONE_URL = "phone_url";

	/**
	 * Public contructor
	 */
	public OfficeCity() {
	}

	/**
	 * Public contructor
	 * @param jsonVariable
	 * @param name
	 * @throws JSONException
	 */
	public OfficeCity(Object jsonVariable, String name) throws JSONException {
		setName(name);
		// A city's value may be a single office object or an array of offices. Each becomes one
		// Office, and any other value type is ignored.
		if (jsonVariable instanceof JSONObject) {
			JSONObject jsonObject = (JSONObject) jsonVariable;
            Office office = new Office(jsonObject);
			// The list is created only when an office is added. It stays null for an empty array
			// or an unsupported value, so callers of getOffices must handle null.
			if (mOffices == null) {
				mOffices = new ArrayList<Office>();
            }
            mOffices.add(office);
		}
		else if (jsonVariable instanceof JSONArray) {
			JSONArray jsonArray = (JSONArray) jsonVariable;
			for (int index = 0; index < jsonArray.length(); index++) {
				// An array element that is not an object throws JSONException, and the whole city
				// fails to build.
				JSONObject jsonObject = jsonArray.getJSONObject(index);
                Office office = new Office(jsonObject);
				if (mOffices == null) {
					mOffices = new ArrayList<Office>();
	            }
	            mOffices.add(office);
			}
		}
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return mName;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		mName = name;
	}

	/**
	 * @return the offices
	 */
	public ArrayList<Office> getOffices() {
		return mOffices;
	}

	/**
	 * @param offices the offices to set
	 */
	public void setOffices(ArrayList<Office> offices) {
		this.mOffices = offices;
	}

	/**
	 * This is an inner class, so creating one from outside needs an OfficeCity instance (outer.new
	 * Office()).
	 */
	public class Office {
		private String mCaption;
		private double mLatitude;
		private double mLongitude;
		private String mPhone;
		private String mPhoneUrl;
		private String mTollFree;
		private String mTollFreeUrl;
		private String mAddress;
		private String mMapAddress;

		public Office() {
		}

		public Office(JSONObject jsonObject) throws JSONException {
			// Keys are optional, and an absent string key leaves its field null.
			if (jsonObject.has(JSON_PARSER_CAPTION)) {
				setCaption(jsonObject.getString(JSON_PARSER_CAPTION));
			}
			if (jsonObject.has(JSON_PARSER_ADDRESS)) {
				setAddress(jsonObject.getString(JSON_PARSER_ADDRESS));
			}
			if (jsonObject.has(JSON_PARSER_MAP_ADDRESS)) {
				setMapAddress(jsonObject.getString(JSON_PARSER_MAP_ADDRESS));
			}
			// A missing latitude or longitude stays 0.0, which cannot be told apart from a real
			// zero coordinate.
			if (jsonObject.has(JSON_PARSER_LATITUDE)) {
				setLatitude(jsonObject.getDouble(JSON_PARSER_LATITUDE));
			}
			if (jsonObject.has(JSON_PARSER_LONGITUDE)) {
				setLongitude(jsonObject.getDouble(JSON_PARSER_LONGITUDE));
			}
			if (jsonObject.has(JSON_PARSER_TOLL_FREE)) {
				setTollFree(jsonObject.getString(JSON_PARSER_TOLL_FREE));
			}
			if (jsonObject.has(JSON_PARSER_TOLL_FREE_URL)) {
				setTollFreeUrl(jsonObject.getString(JSON_PARSER_TOLL_FREE_URL));
			}
			if (jsonObject.has(JSON_PARSER_PHONE)) {
				setPhone(jsonObject.getString(JSON_PARSER_PHONE));
			}
			if (jsonObject.has(JSON_PARSER_PHONE_URL)) {
				setPhoneUrl(jsonObject.getString(JSON_PARSER_PHONE_URL));
			}
		}
		/**
		 * @return the caption
		 */
		public String getCaption() {
			return mCaption;
		}
		/**
		 * @param caption the caption to set
		 */
		public void setCaption(String caption) {
			this.mCaption = caption;
		}
		/**
		 * @return the latitude
		 */
		public double getLatitude() {
			return mLatitude;
		}
		/**
		 * @param latitude the latitude to set
		 */
		public void setLatitude(double latitude) {
			this.mLatitude = latitude;
		}
		/**
		 * @return the longitude
		 */
		public double getLongitude() {
			return mLongitude;
		}
		/**
		 * @param longitude the longitude to set
		 */
		public void setLongitude(double longitude) {
			this.mLongitude = longitude;
		}
		/**
		 * @return the phone
		 */
		public String getPhone() {
			return mPhone;
		}
		/**
		 * @param phone the phone to set
		 */
		public void setPhone(String phone) {
			this.mPhone = phone;
		}
		/**
		 * @return the phoneUrl
		 */
		public String getPhoneUrl() {
			return mPhoneUrl;
		}
		/**
		 * @param phoneUrl the phoneUrl to set
		 */
		public void setPhoneUrl(String phoneUrl) {
			this.mPhoneUrl = phoneUrl;
		}
		/**
		 * @return the tollFree
		 */
		public String getTollFree() {
			return mTollFree;
		}
		/**
		 * @param tollFree the tollFree to set
		 */
		public void setTollFree(String tollFree) {
			this.mTollFree = tollFree;
		}
		/**
		 * @return the tollFreeUrl
		 */
		public String getTollFreeUrl() {
			return mTollFreeUrl;
		}
		/**
		 * @param tollFreeUrl the tollFreeUrl to set
		 */
		public void setTollFreeUrl(String tollFreeUrl) {
			this.mTollFreeUrl = tollFreeUrl;
		}
		/**
		 * @return the address
		 */
		public String getAddress() {
			return mAddress;
		}
		/**
		 * @param address the address to set
		 */
		public void setAddress(String address) {
			this.mAddress = address;
		}
		/**
		 * @return the mapAddress
		 */
		public String getMapAddress() {
			return mMapAddress;
		}
		/**
		 * @param mapAddress the mapAddress to set
		 */
		public void setMapAddress(String mapAddress) {
			this.mMapAddress = mapAddress;
		}


	}
}
