// Stand-in for Google Places (play-services-places is not served by Maven Central): one suggestion
// for the typed text, made from an address the platform Geocoder found (see GeoDataApi).
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

import com.google.android.gms.common.data.Freezable;

public class AutocompletePrediction implements Freezable<AutocompletePrediction> {

    private final String mPlaceId;
    private final String mPrimaryText;
    private final String mSecondaryText;

    AutocompletePrediction(String placeId, String primaryText, String secondaryText) {
        mPlaceId = placeId;
        mPrimaryText = primaryText;
        mSecondaryText = secondaryText;
    }

    /** The style (used to mark the matched part) is not applied by the stand-in. */
    public CharSequence getFullText(CharacterStyle matchStyle) {
        return mSecondaryText.isEmpty() ? mPrimaryText : mPrimaryText + ", " + mSecondaryText;
    }

    public String getPlaceId() {
        return mPlaceId;
    }

    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return mPrimaryText;
    }

    public CharSequence getSecondaryText(CharacterStyle matchStyle) {
        return mSecondaryText;
    }

    @Override
    public AutocompletePrediction freeze() {
        return this;
    }

    @Override
    public boolean isDataValid() {
        return true;
    }
}
