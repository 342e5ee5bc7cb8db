// Stand-in for Google Places (play-services-places is not served by Maven Central). The online
// place search is replaced by the platform Geocoder: the predictions for a text are the addresses
// the Geocoder finds for it, and a place id is "latitude,longitude" of such an address.
package com.google.android.gms.location.places;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeoDataApi {

    private static final int MAX_PREDICTIONS = 5;

    /** The bounds only bias the real search; the Geocoder searches everywhere. */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
            LatLngBounds bounds, AutocompleteFilter filter) {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        Status status = Status.RESULT_SUCCESS;
        try {
            // This stub runs the Geocoder lookup on the calling thread and returns a result that
            // is already complete, whereas the library fills its PendingResult in later; Geocoder
            // blocks for the network lookup, so calling this on the main thread stalls it.
            List<Address> addresses = new Geocoder(client.getContext()).getFromLocationName(query, MAX_PREDICTIONS);
            if (addresses != null) {
                for (Address address : addresses) {
                    if (address.hasLatitude() && address.hasLongitude()) {
                        predictions.add(toPrediction(address));
                    }
                }
            }
        } catch (IOException e) {
            status = new Status(CommonStatusCodes.NETWORK_ERROR, e.getMessage());
        }
        return PendingResults.immediatePendingResult(new AutocompletePredictionBuffer(status, predictions));
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        List<Place> places = new ArrayList<>();
        Status status = Status.RESULT_SUCCESS;
        try {
            for (String placeId : placeIds) {
                String[] latLng = placeId.split(",");
                places.add(new Place(new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]))));
            }
        } catch (RuntimeException e) {
            status = new Status(CommonStatusCodes.ERROR, "Unknown place id");
            places.clear();
        }
        return PendingResults.immediatePendingResult(new PlaceBuffer(status, places));
    }

    private static AutocompletePrediction toPrediction(Address address) {
        String primary = address.getFeatureName() != null ? address.getFeatureName() : address.getAddressLine(0);
        StringBuilder secondary = new StringBuilder();
        for (String part : new String[] {address.getLocality(), address.getAdminArea(), address.getCountryName()}) {
            if (part != null && !part.isEmpty() && !part.equals(primary)) {
                secondary.append(secondary.length() > 0 ? ", " : "").append(part);
            }
        }
        return new AutocompletePrediction(address.getLatitude() + "," + address.getLongitude(),
                primary == null ? "" : primary, secondary.toString());
    }
}
