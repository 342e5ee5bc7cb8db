/*
 * Holds a city, zip and distance, all kept as strings exactly as set, so any numeric sorting or
 * arithmetic on distance must parse it first.
 */
package com.mobile.tiaa.cref.model;

public class FindMyAdvisorLocation {
    private String mCity;
    private String mDistance;
    private String mZip;

    public String getCity() {
        return mCity;
    }

    public String getDistance() {
        return mDistance;
    }

    public String getZip() {
        return mZip;
    }

    public void setCity(final String city) {
        mCity = city;
    }

    public void setDistance(final String distance) {
        mDistance = distance;
    }

    public void setZip(final String zip) {
        mZip = zip;
    }
}
