// Stand-in for Google Places (play-services-places is not served by Maven Central): the filter that
// restricts predictions to place types. The stand-in offers no types, so every filter lets all through.
package com.google.android.gms.location.places;

public class AutocompleteFilter {
}
