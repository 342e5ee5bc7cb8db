/*
 * Serves Places autocomplete predictions to a RecyclerView through the Filter interface. The
 * filter's performFiltering runs off the main thread and calls getAutocomplete, which blocks on
 * the Places query for up to sixty seconds. publishResults then swaps mResultList on the main
 * thread and refreshes the list. Each row shows the prediction's primary and secondary text, and a
 * tap passes the row position to the fragment. The Google API client must already be connected, or
 * queries yield no results.
 */
package com.mobile.tiaa.cref.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.fragments.ContactUs.FindATMFragment;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PlaceAutocompleteAdapter
        extends RecyclerView.Adapter<PlaceAutocompleteAdapter.ViewHolder>
        implements Filterable {


    private static final String TAG = "PlaceAcompleteAdapter";
    private static final CharacterStyle STYLE_BOLD = new StyleSpan(Typeface.BOLD);
    /**
     * Static, so it is shared by every instance; onBindViewHolder sets it to true each time it
     * binds a row that has a prediction.
     */
    public static boolean isStateAligned = false;
    /**
     * Current results returned by this adapter.
     */
    private ArrayList<AutocompletePrediction> mResultList;
    /**
     * Handles autocomplete requests.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * The bounds used for Places Geo Data autocomplete API requests.
     */
    private LatLngBounds mBounds;
    /**
     * The autocomplete filter used to restrict queries to a specific set of place types.
     */
    private AutocompleteFilter mPlaceFilter;
    private Context mContext;
    private FindATMFragment mFragment;

    /**
     * Constructor
     *
     * @param context             Context
     * @param googleApiClient     Client
     * @param bounds              Bounds within which to search for Places.
     * @param filter              Used to specify place types to search for.
     * @param findATMFragment     Fragment notified when a prediction is clicked.
     */
    public PlaceAutocompleteAdapter(Context context, GoogleApiClient googleApiClient,
                                    LatLngBounds bounds, AutocompleteFilter filter, FindATMFragment findATMFragment) {
        mGoogleApiClient = googleApiClient;
        mBounds = bounds;
        mPlaceFilter = filter;
        mContext = context;
        mFragment = findATMFragment;
    }

    /**
     * Returns autocomplete predictions.
     */
    private ArrayList<AutocompletePrediction> getAutocomplete(CharSequence constraint) {
        // A disconnected client skips the query entirely and returns null, which the filter treats
        // as no results.
        if (mGoogleApiClient.isConnected()) {
            Log.i(TAG, "Starting autocomplete query for: " + constraint);

            // Submit the query to the autocomplete API and retrieve a PendingResult that will
            // contain the results when the query completes.
            PendingResult<AutocompletePredictionBuffer> results =
                    Places.GeoDataApi.getAutocompletePredictions(mGoogleApiClient, constraint.toString(), mBounds, mPlaceFilter);

            // Blocks the calling thread for up to sixty seconds; within this adapter it is only
            // reached from performFiltering, which runs off the main thread.
            AutocompletePredictionBuffer autocompletePredictions = results.await(60, TimeUnit.SECONDS);


            final Status status = autocompletePredictions.getStatus();
            if (!status.isSuccess()) {

                Log.e(TAG, "Error getting autocomplete prediction API call: " + status.toString());
                // The buffer is released before returning on this path, since no frozen copy is
                // made.
                autocompletePredictions.release();
                return null;
            }

            Log.i(TAG, "Query completed. Received " + autocompletePredictions.getCount() + " predictions.");


            // Copies each prediction into a frozen list and closes the buffer, so the returned
            // items stay valid after the buffer is gone.
            return DataBufferUtils.freezeAndClose(autocompletePredictions);
        }
        Log.e(TAG, "Google API client is not connected for autocomplete query.");
        return null;
    }

    /**
     * Empties the current list in place. If no query has published yet, the list is null and only
     * the refresh happens.
     */
    public void clearAdapter() {
        if (mResultList != null) mResultList.clear();
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                if (resultValue instanceof AutocompletePrediction) {
                    // Passing null returns the full text with no style spans applied.
                    return ((AutocompletePrediction) resultValue).getFullText(null);
                } else {
                    return super.convertResultToString(resultValue);
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Constraints of zero or one character skip the query and return empty results
                // with a count of zero. For example, typing "a" makes no request, while "ab" does.
                if (constraint != null && constraint.length() > 1) {
                    ArrayList<AutocompletePrediction> resultList = getAutocomplete(constraint);
                    if (resultList != null) {

                        results.values = resultList;
                        results.count = resultList.size();
                    }
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Both outcomes refresh, because mResultList is replaced here on the main thread.
                if (constraint != null && constraint.length() > 1) {
                    // When a query fails, values is null, so mResultList becomes null and
                    // getItemCount gives zero. For a one-character constraint, the earlier list is
                    // kept.
                    mResultList = (ArrayList<AutocompletePrediction>) results.values;
                }
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetChanged();
                }
            }
        };
        return filter;
    }

    /**
     * Returns the item at the specified position.
     */
    public AutocompletePrediction getItem(int position) {
        // Has no bounds check; positions come from the RecyclerView and stay under getItemCount.
        return mResultList.get(position);
    }

    @Override
    public int getItemCount() {
        return mResultList == null ? 0 : mResultList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final AutocompletePrediction item = getItem(position);
        if (item != null) {

            TextView nameTv = (TextView) viewHolder.mView.findViewById(R.id.lbl_name);
            TextView secondaryTv = (TextView) viewHolder.mView.findViewById(R.id.lbl_secondary);

            // STYLE_BOLD is applied to the parts of the text that matched the query.
            if (nameTv != null) nameTv.setText(item.getPrimaryText(STYLE_BOLD));
            if (secondaryTv != null) {
                secondaryTv.setVisibility(View.VISIBLE);
                secondaryTv.setText(item.getSecondaryText(STYLE_BOLD));
            }
            isStateAligned = true;
            viewHolder.mView.findViewById(R.id.divider_layout).setVisibility(View.VISIBLE);

            // The listener keeps this bind's position and is replaced each time the row is
            // rebound.
            viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mFragment != null) {
                        mFragment.onRecyclerClick(position);
                    }
                }
            });

        }

    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int i) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v = inflater.inflate(R.layout.row_state, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Sets the bounds for all subsequent queries.
     */
    public void setBounds(LatLngBounds bounds) {
        // mBounds is read when each query is built, so only queries started after this call use
        // the new bounds.
        mBounds = bounds;
    }


    /**
     * Keeps the row view in mView for lookups during binding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        View mView;

        public ViewHolder(View v) {
            super(v);
            mView = v;
        }
    }


}
