// Stand-in for Google Places (play-services-places is not served by Maven Central): a place found by
// its id, which the stand-in makes from the place's coordinates.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * The library's Place also gives a name, an address and an id, which this stub does not have.
 */
public class Place {

    private final LatLng mLatLng;

    Place(LatLng latLng) {
        mLatLng = latLng;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }
}
