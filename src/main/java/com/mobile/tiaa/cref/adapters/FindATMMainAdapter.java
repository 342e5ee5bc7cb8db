/*
 * Shows ATM locations in a list. Each row has a name, an address, surcharge text, a distance and a
 * directions button. Tapping a row sets the selected flag on that location's data object, clears
 * it on all others, redraws the list and asks the fragment to animate to that index. Only the
 * selected row shows its selection line. The directions button tries a geo: map intent built from
 * the location's coordinates, and on any exception it opens the location's map URL instead.
 */
package com.mobile.tiaa.cref.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.fragments.ContactUs.FindATMFragment;
import com.mobile.tiaa.cref.model.ATMLocatorContract;

import java.util.ArrayList;

public class FindATMMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept as the caller's list, so selection flags set here change objects the caller also holds.
     */
    ArrayList<ATMLocatorContract.LocationData> mLocationData;
    FindATMFragment mFragment;

    public FindATMMainAdapter(ArrayList<ATMLocatorContract.LocationData> locationData, FindATMFragment fragment) {
        mLocationData = locationData;
        mFragment = fragment;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (mLocationData != null) {
            return mLocationData.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // onCreateViewHolder only ever returns ViewHolder, so this check always passes here.
        if (holder instanceof ViewHolder) {
            commonViewElements(holder, i);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.find_atm_list_cell, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Views are found by id on every bind rather than cached in the holder.
     */
    public void commonViewElements(RecyclerView.ViewHolder holder, int position) {
        final ATMLocatorContract.LocationData currentLocationData = mLocationData.get(position);
        // A null entry is skipped, so a recycled row keeps whatever it showed from its previous
        // bind.
        if (currentLocationData != null) {
            // Location data header
            TextView titleTextView = (TextView) holder.itemView.findViewById(R.id.header1);
            // Location Data address Line 1
            TextView addressLine1TextView = (TextView) holder.itemView.findViewById(R.id.address_line1);
            // Location Data address Line 2
            TextView atmAddress2 = (TextView) holder.itemView.findViewById(R.id.address_line2);

            // Location Data address Line 3
            TextView addressLine3TextView = (TextView) holder.itemView.findViewById(R.id.address_line3);
            // Location Data surchargeFee
            TextView atmIsSurchargeFree = (TextView) holder.itemView.findViewById(R.id.surcharge_free);
            // Location Data Distance
            TextView distance = (TextView) holder.itemView.findViewById(R.id.distance);
            // Location Data Button
            ImageView directionBtn = (ImageView) holder.itemView.findViewById(R.id.directions_button);
            //Layout
            LinearLayout somelayout = (LinearLayout) holder.itemView.findViewById(R.id.somelayout);

            LinearLayout linearLayoutSelectColor = (LinearLayout) holder.itemView.findViewById(R.id.selectionline);
            // Visibility is set in both branches because rows are recycled.
            if (currentLocationData.isSelected()) {
                linearLayoutSelectColor.setVisibility(View.VISIBLE);
            } else {
                linearLayoutSelectColor.setVisibility(View.GONE);
            }

            /**
             * On Click of row the row should slide up
             */
            somelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position given at bind time. The full redraw in resetAllbutOne
                    // rebinds every row, so the captured positions are refreshed.
                    resetAllbutOne(position);
                }
            });

            directionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Parsing a null or non-numeric latitude or longitude, or having no app
                        // that handles the geo intent, throws an exception and sends control to
                        // the map URL fallback. Tracking is recorded only when the map launch
                        // succeeds.
                        launchGoogleMaps(mFragment.getActivity(), Double.parseDouble(currentLocationData.getLatitude()), Double.parseDouble(currentLocationData.getLongitude()), currentLocationData.getLocationName());
                        if (mFragment != null) {
                            mFragment.trackDirectionsClicked();
                        }
                    } catch (Exception ex) {
                        // The fallback opens the location's map URL with a plain view intent.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(currentLocationData.getMapUrl()));
                        mFragment.getActivity().startActivity(intent);
                    }
                }
            });

            titleTextView.setTypeface(MainActivity.appFont_Bold);
            addressLine1TextView.setTypeface(MainActivity.appFont_regular);
            atmAddress2.setTypeface(MainActivity.appFont_regular);
            addressLine3TextView.setTypeface(MainActivity.appFont_regular);
            atmIsSurchargeFree.setTypeface(MainActivity.appFont_regular);
            distance.setTypeface(MainActivity.appFont_regular);

            titleTextView.setText(currentLocationData.getLocationName());
            addressLine1TextView.setText(currentLocationData.getAddressLine());
            // For example, city "Denver", state "CO" and postal code "80202" give "Denver,CO
            // 80202".
            addressLine3TextView.setText(currentLocationData.getCityName() + "," + currentLocationData.getStateCode() + " " + currentLocationData.getPostalCode());
            atmIsSurchargeFree.setText(currentLocationData.getSurchargeFree());
            // The unit is appended with no space, so a distance of "1.2" shows as "1.2mi".
            distance.setText(currentLocationData.getDistance() + "mi");

        }
    }

    /**
     * Builds a geo URI centred at 0,0 whose query puts the coordinates first and the label in
     * parentheses. For example, lat 40.5, lng -74.25 and name "Main St" give
     * "geo:0,0?q=40.5,-74.25(Main St)".
     */
    public static void launchGoogleMaps(Context context, double lat, double lng, String locName) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:0,0?q=" + Double.toString(lat)
                        + "," + Double.toString(lng) + "(" + locName + ")"));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

    }

    /**
     * Sets selected on the entry at index me and clears it on every other entry. An index outside
     * the list, such as -1, clears them all. notifyDataSetChanged redraws the selection lines
     * before the fragment is asked to animate to index me.
     */
    public void resetAllbutOne(int me) {
        if (mLocationData != null) {
            for (int locationDataIndex = 0; locationDataIndex < mLocationData.size(); locationDataIndex++) {
                if (locationDataIndex == me) {
                    mLocationData.get(locationDataIndex).setIsSelected(true);
                } else {
                    mLocationData.get(locationDataIndex).setIsSelected(false);
                }
            }
        }
        notifyDataSetChanged();
        mFragment.animatePosistion( me);
    }


    /**
     * A plain holder, since commonViewElements looks views up on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View mView;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
        }


    }
}
