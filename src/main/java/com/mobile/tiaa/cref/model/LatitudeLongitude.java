/*
 * Mutable pair of doubles for one map coordinate. Both default to 0.0, so a point that was never
 * set reads as 0,0.
 */
package com.mobile.tiaa.cref.model;

/**
 * A point on the map found for an address.
 */
public class LatitudeLongitude {

	private double latitude;
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
