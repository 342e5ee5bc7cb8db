/*
 * Turns an XML location response into a list of LocationData with a streaming pull parser.
 * parseAndpopulate walks events in order: a locations start tag creates the list, each attributes
 * element yields one LocationData, and each attribute element writes its last text into the field
 * named by its key attribute. getLocations returns that list, which stays null until a locations
 * tag has been parsed. LocationData keeps every value as raw text plus a selection flag the parser
 * never sets.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ATMLocatorContract implements ServiceContract {

    public ATMLocatorContract() {

    }

    /**
     * Created only when a locations start tag is seen; a second such tag replaces it with an empty
     * list, dropping earlier entries.
     */
    ArrayList<LocationData> mLocationDatas;

    /**
     * Returns the field itself, so caller edits to the list change this contract's data.
     */
    public ArrayList<LocationData> getLocations() {
        return mLocationDatas;
    }

    @Override
    public void parseAndpopulate(String serviceResponse) throws Exception {

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // With namespaces on, getName gives the local name, so prefixed tags still match the cases
        // below.
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(serviceResponse));

        // Holds the text of the most recent TEXT event and is never reset, so an attribute element
        // with no content gets the last text seen before it, often whitespace between tags.
        String text = null;
        int eventType = parser.getEventType();
        LocationData locationData = null;
        // Key of the attribute element currently open; getAttributeValue returns null when the
        // element has no key attribute.
        String key = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // Null for TEXT and document events; it is only compared inside the tag cases, where
            // it is set.
            final String tag = parser.getName();

            switch (eventType) {
                case XmlPullParser.START_TAG:
                    switch (tag) {
                        case "locations":
                            mLocationDatas = new ArrayList<>();
                            break;
                        case "attributes":
                            // A fresh object per attributes element; keys not supplied inside it
                            // leave those fields null.
                            locationData = new LocationData();
                            break;
                        case "attribute":
                            key = parser.getAttributeValue(null, "key");
                            break;
                    }
                    break;
                case XmlPullParser.TEXT:
                    text = parser.getText();
                    break;
                case XmlPullParser.END_TAG:
                    // Closing attributes stores the built object; closing attribute assigns text
                    // using the key captured at its start tag. The list must already exist, so
                    // locations has to open before the first attributes closes.
                    if (tag.equals("attributes")) {
                        mLocationDatas.add(locationData);
                    } else if (tag.equals("attribute")) {
                        // Matching is exact and case-sensitive, and unknown keys are skipped; key
                        // must be non-null, since a switch on a null String throws
                        // NullPointerException. Example: an attribute element with key CityName
                        // and text Springfield sets the city name to Springfield.
                        switch (key) {
                            case "LocationID":
                                locationData.setLocationID(text);
                                break;
                            case "LocationType":
                                locationData.setLocationType(text);
                                break;
                            case "LocationTypeLabel":
                                locationData.setLocationTypeLabel(text);
                                break;
                            case "LocationName":
                                locationData.setLocationName(text);
                                break;
                            case "AddressLine":
                                locationData.setAddressLine(text);
                                break;
                            case "CityName":
                                locationData.setCityName(text);
                                break;
                            case "StateCode":
                                locationData.setStateCode(text);
                                break;
                            case "PostalCode":
                                locationData.setPostalCode(text);
                                break;
                            case "CountryCode":
                                locationData.setCountryCode(text);
                                break;
                            case "Latitude":
                                // Coordinates stay text; callers must parse them, and non-numeric
                                // text is not rejected here.
                                locationData.setLatitude(text);
                                break;
                            case "Longitude":
                                locationData.setLongitude(text);
                                break;
                            case "Distance":
                                locationData.setDistance(text);
                                break;
                            case "DistanceUnit":
                                locationData.setDistanceUnit(text);
                                break;
                            case "MapUrl":
                                locationData.setMapUrl(text);
                                break;
                            case "SurchargeFree":
                                locationData.setSurchargeFree(text);
                                break;

                        }
                    }
                    break;

            }
            // next moves to the following event, reporting text between tags as TEXT; the loop
            // stops at END_DOCUMENT.
            eventType = parser.next();
        }

    }

    /**
     * Inner class tied to an ATMLocatorContract instance; every field is raw text except the
     * selection flag.
     */
    public class LocationData {
        /**
         * Untouched by parsing: false until setIsSelected changes it.
         */
        private boolean isSelected = false;
        private String mAddressLine;
        private String mCityName;
        private String mCountryCode;
        private String mDistance;
        private String mDistanceUnit;
        private String mLatitude;
        private String mLocationID;
        private String mLocationName;
        private String mLocationType;
        private String mLocationTypeLabel;
        private String mLongitude;
        private String mMapUrl;
        private String mPostalCode;
        private String mStateCode;
        private String mSurchargeFree;

        /**
         * Empty constructor; parseAndpopulate fills fields one setter at a time as attribute
         * elements close.
         */
        public LocationData() {

        }

        public String getAddressLine() {
            return mAddressLine;
        }

        public String getCityName() {
            return mCityName;
        }

        public String getCountryCode() {
            return mCountryCode;
        }

        public String getDistance() {
            return mDistance;
        }

        public String getDistanceUnit() {
            return mDistanceUnit;
        }

        public String getLatitude() {
            return mLatitude;
        }

        public String getLocationID() {
            return mLocationID;
        }

        public String getLocationName() {
            return mLocationName;
        }

        public String getLocationType() {
            return mLocationType;
        }

        public String getLocationTypeLabel() {
            return mLocationTypeLabel;
        }

        public String getLongitude() {
            return mLongitude;
        }

        public String getMapUrl() {
            return mMapUrl;
        }

        public String getPostalCode() {
            return mPostalCode;
        }

        public String getStateCode() {
            return mStateCode;
        }

        public String getSurchargeFree() {
            return mSurchargeFree;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setAddressLine(String addressLine) {
            mAddressLine = addressLine;
        }

        public void setCityName(String cityName) {
            mCityName = cityName;
        }

        public void setCountryCode(String countryCode) {
            mCountryCode = countryCode;
        }

        public void setDistance(String distance) {
            mDistance = distance;
        }

        public void setDistanceUnit(String distanceUnit) {
            mDistanceUnit = distanceUnit;
        }

        /**
         * Only writer of isSelected; each parse creates new objects, so selections do not carry
         * over to a re-parsed list.
         */
        public void setIsSelected(final boolean selected) {
            isSelected = selected;

        }

        public void setLatitude(String latitude) {
            mLatitude = latitude;
        }

        public void setLocationID(String locationID) {
            mLocationID = locationID;
        }

        public void setLocationName(String locationName) {
            mLocationName = locationName;
        }

        public void setLocationType(String locationType) {

            mLocationType = locationType;
        }

        public void setLocationTypeLabel(String locationTypeLabel) {
            mLocationTypeLabel = locationTypeLabel;
        }

        public void setLongitude(String longitude) {
            mLongitude = longitude;
        }

        public void setMapUrl(String mapUrl) {
            mMapUrl = mapUrl;
        }

        public void setPostalCode(String postalCode) {
            mPostalCode = postalCode;
        }

        public void setStateCode(String stateCode) {
            mStateCode = stateCode;
        }

        public void setSurchargeFree(String surchargeFree) {
            // Surcharge flag kept as the raw text from the response, with no boolean conversion.
            mSurchargeFree = surchargeFree;
        }

    }
}
