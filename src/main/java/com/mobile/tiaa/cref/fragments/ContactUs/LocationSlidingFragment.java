/*
 * Shows a card with the current office's caption, phone, toll-free number and address, each
 * replaced by "N/A" when missing. The office is read from TiaaCrefDataHandler once, in the
 * constructor. The card therefore reflects the office that was current when the fragment was
 * created, not when its view is built. The arrow next to each number opens the dialer through
 * callPhoneNumber. The address text and its arrow open a map through showMap and record the click
 * for link tracking.
 */
package com.mobile.tiaa.cref.fragments.ContactUs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.model.OfficeCity;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.HashMap;

public class LocationSlidingFragment extends Fragment {
    private static final String NOT_AVAILABLE = "N/A";

    private OfficeCity.Office mOffice;

    public LocationSlidingFragment() {
        // Read at construction; if null, every field in onCreateView falls back to NOT_AVAILABLE.
        mOffice = TiaaCrefDataHandler.getInstance().getCurrentOffice();
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call is placed and no
     * call permission is needed.
     */
    public void callPhoneNumber(String phoneNumber) {
        try {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
        } catch (ActivityNotFoundException activityException) {
            // With no dialer app installed, the tap is only logged and nothing else happens.
            Logger.v(this.getClass().getSimpleName(), "Market not found", activityException);
        }
    }

    /**
     * One listener instance is created for each view that uses it, and each wraps the same geo
     * URI.
     */
    private View.OnClickListener getOfficeListener(final Uri uri) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map is opened before the click is tracked, so the tracking call runs even
                // when showMap finds no map app.
                showMap(uri);
                HashMap<String, Object> contextData = new HashMap<>();
                contextData.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_address));
                SiteCatalyst.getInstance().getDataForClick(null, contextData, false);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_us_find_location_card, container, false);

        TextView leftPhoneTextView = (TextView) view.findViewById(R.id.find_local_office_phone_left_column);
        TextView leftTollFreeTextView = (TextView) view.findViewById(R.id.find_local_office_toll_free_left_column);
        TextView leftAddressTextView = (TextView) view.findViewById(R.id.find_local_office_address_left_column);
        leftPhoneTextView.setTypeface(MainActivity.appFont_Bold);
        leftTollFreeTextView.setTypeface(MainActivity.appFont_Bold);
        leftAddressTextView.setTypeface(MainActivity.appFont_Bold);

        TextView leftHeaderTextView = (TextView) view.findViewById(R.id.find_location_card_header);
        final TextView rightPhoneTextView = (TextView) view.findViewById(R.id.find_local_office_phone_right_column);
        final TextView rightTollFreeTextView = (TextView) view.findViewById(R.id.find_local_office_toll_free_right_column);
        final TextView rightAddressTextView = (TextView) view.findViewById(R.id.find_local_office_address_right_column);
        ImageView tollFreeArrow = (ImageView) view.findViewById(R.id.find_local_office_toll_free_iv);
        ImageView phoneArrow = (ImageView) view.findViewById(R.id.find_local_office_phone_iv);
        ImageView addressArrow = (ImageView) view.findViewById(R.id.find_local_office_map_iv);

        leftHeaderTextView.setTypeface(MainActivity.appFont_Bold);
        rightPhoneTextView.setTypeface(MainActivity.appFont_Bold);
        rightTollFreeTextView.setTypeface(MainActivity.appFont_Bold);
        rightAddressTextView.setTypeface(MainActivity.appFont_medium);

        // The phone arrow gets a listener only when a number exists, so with "N/A" a tap on the
        // arrow does nothing.
        if (mOffice != null && !NullChecker.isNullOrEmpty(mOffice.getPhone())) {
            rightPhoneTextView.setText(mOffice.getPhone());
            // Linkify also makes the number text itself tappable, alongside the arrow.
            Linkify.addLinks(rightPhoneTextView, Linkify.PHONE_NUMBERS);
            Utils.stripUnderlines(rightPhoneTextView);

            phoneArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dials the text as displayed, which is the office phone set just above.
                    callPhoneNumber(rightPhoneTextView.getText().toString());
                }
            });
        } else {
            rightPhoneTextView.setText(NOT_AVAILABLE);
        }

        if (mOffice != null && !NullChecker.isNullOrEmpty(mOffice.getTollFree())) {
            rightTollFreeTextView.setText(mOffice.getTollFree());
            Linkify.addLinks(rightTollFreeTextView, Linkify.PHONE_NUMBERS);
            Utils.stripUnderlines(rightTollFreeTextView);
            // Same pattern as the phone row, using the toll-free number.
            tollFreeArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhoneNumber(rightTollFreeTextView.getText().toString());
                }
            });
        } else {
            rightTollFreeTextView.setText(NOT_AVAILABLE);
        }

        if (mOffice != null && !NullChecker.isNullOrEmpty(mOffice.getAddress())) {
            rightAddressTextView.setText(mOffice.getAddress());

            // For example, latitude 40.7, longitude -74.0 and address "1 Main St" give
            // "geo:40.7,-74.0?q=1 Main St".
            final Uri uri = Uri.parse("geo:" + mOffice.getLatitude() + "," + mOffice.getLongitude() + "?q=" + mOffice.getAddress());

            // The blue color marks the address as tappable, since Linkify is not applied to it.
            rightAddressTextView.setTextColor(getResources().getColor(R.color.underline_blue));
            rightAddressTextView.setOnClickListener(getOfficeListener(uri));
            addressArrow.setOnClickListener(getOfficeListener(uri));
            Utils.stripUnderlines(rightAddressTextView);
        } else {
            rightAddressTextView.setText(NOT_AVAILABLE);
        }

        // Without a caption, the header also shows "N/A".
        if(mOffice != null && !NullChecker.isNullOrEmpty(mOffice.getCaption())) {
            leftHeaderTextView.setText(mOffice.getCaption());
        }
        else {
            leftHeaderTextView.setText(NOT_AVAILABLE);
        }
        return view;
    }

    public void showMap(Uri geoLocation) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(geoLocation);
        // Checking resolveActivity first avoids ActivityNotFoundException; with no map app the tap
        // does nothing. It needs the fragment to be attached, since getActivity() is dereferenced.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
