// Stand-in for Google Places (play-services-places is not served by Maven Central): the places of
// one lookup by id, with the lookup's status.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class PlaceBuffer implements Result {

    private final List<Place> mPlaces;
    private final Status mStatus;

    PlaceBuffer(Status status, List<Place> places) {
        mStatus = status;
        mPlaces = new ArrayList<>(places);
    }

    public Place get(int position) {
        return mPlaces.get(position);
    }

    @Override
    public Status getStatus() {
        return mStatus;
    }

    public void release() {
        mPlaces.clear();
    }
}
