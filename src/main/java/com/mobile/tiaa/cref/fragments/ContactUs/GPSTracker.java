/*
 * Finds the device's current position and reverse-geocodes it to a US state, and builds the alerts
 * that send the user to location settings or the Play Store. The constructor checks Play Services
 * and then calls getLocation, so the flags and cached fix are filled as soon as an instance
 * exists. getLocation reads the enabled providers and asks MainActivity's permission manager for
 * location permission. It then registers this object for updates and takes the last known fix:
 * network first, GPS only when that yields nothing. The coordinate getters and
 * getStateFromLocation read the cached fix, and stopUsingGPS unregisters the listener.
 */
package com.mobile.tiaa.cref.fragments.ContactUs;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.PermissionContract;
import com.mobile.tiaa.cref.model.USState;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * There is no no-argument constructor, so the system cannot create this as a running service;
 * onBind returns null and nothing binds to it.
 */
public class GPSTracker extends Service implements LocationListener, PermissionContract {

    private final MainActivity mContext;
    private final Fragment mFragment; // starts the settings and Play Store activities for result
    boolean isGPSEnabled = false;           // flag for GPS status
    boolean isNetworkEnabled = false;       // flag for network status
    /**
     * True only when the latest getLocation call obtained a last known fix; that call resets it to
     * false first.
     */
    boolean canGetLocation = false;
    boolean isPlayServicesAvailable = false;
    /**
     * Cached fix shared by the getters and getStateFromLocation; only getLocation assigns it,
     * because onLocationChanged stores nothing.
     */
    Location location;           // location
    /**
     * Keeps the last value read, so it stays 0.0 until a fix has been seen.
     */
    double latitude;           // latitude
    double longitude;           // longitude

    /**
     * The minimum distance passed to requestLocationUpdates, in meters.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    /**
     * 1000 * 60 * 1 = 60000 ms, so updates are asked for at most once per minute.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1;
    /**
     * Static, so one "Not Right Now" press is seen by every GPSTracker instance; nothing shown
     * resets it to false.
     */
    private static boolean notRightNow = false;  // Set when the user declines the location settings alert

    protected LocationManager locationManager;

    /**
     * The mContext specific constructor
     *
     * @param fragment the fragment to start the activity for result
     * @param context the mContext under which to being used
     */
    public GPSTracker(MainActivity context, Fragment fragment) {
        // Both fields must be set before the two calls below, because getLocation and the alert
        // listeners use them.
        this.mContext = context;
        mFragment = fragment;
        getGooglePlayServices();
        getLocation();
    }

    public boolean canGetLocation() {
        return this.canGetLocation;
    }

    /**
     * Checks whether Google Play Services is available and records the result
     */
    public boolean getGooglePlayServices() {
        // Any status other than SUCCESS leaves isPlayServicesAvailable at its prior value and
        // returns false.
        int playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
        if (playServicesStatus == ConnectionResult.SUCCESS) {
            isPlayServicesAvailable = true;
            return true;
        }
        return false;
    }

    /**
     * Function to get latitude
     */
    public double getLatitude() {
        // A fresh fix overwrites the stored value; with no fix, the last stored latitude is
        // returned.
        if (location != null) {
            latitude = location.getLatitude();
        }

        return latitude;
    }

    /**
     * Returns the cached fix, which may be null. With no provider enabled or permission refused,
     * the field is left as an earlier call set it.
     */
    public Location getLocation() {
        try {
            // Cleared so that a stale true never survives a call that finds no fix.
            canGetLocation = false;
            locationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);//invoking location services in android
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // With neither provider enabled, nothing is requested and canGetLocation stays false.
            if (!isGPSEnabled && !isNetworkEnabled) {
                //no network provider is enabled
            } else {
                boolean permissionStatus = mContext.getPermissionManager().requestPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        mContext);
                // Only when requestPermission reports the permission as held are updates
                // registered; otherwise no provider is touched.
                if (permissionStatus) {
                    if (isNetworkEnabled) {
                        // Registers this object as listener. Because onLocationChanged is empty,
                        // the usable result comes only from getLastKnownLocation below.
                        locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER,
                                MIN_TIME_BW_UPDATES,
                                MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                        Logger.d("Network", "Network");
                        if (locationManager != null) {
                            // May return null when the provider has no cached fix; the GPS branch
                            // then gets its turn.
                            location = locationManager
                                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (location != null) {
                                canGetLocation = true;
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                            }
                        }
                    }
                    // If GPS enabled, get latitude/longitude using GPS Services
                    if (isGPSEnabled) {
                        // GPS is consulted only when the network branch produced no fix, or when
                        // network is disabled and no earlier fix is cached.
                        if (location == null) {
                            locationManager.requestLocationUpdates(
                                    LocationManager.GPS_PROVIDER,
                                    MIN_TIME_BW_UPDATES,
                                    MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                            Logger.d("GPS Enabled", "GPS Enabled");
                            if (locationManager != null) {
                                location = locationManager
                                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                if (location != null) {
                                    canGetLocation = true;
                                    latitude = location.getLatitude();
                                    longitude = location.getLongitude();
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any failure ends the lookup early and the method still returns whatever location
            // holds.
            Log.e(this.getClass().getSimpleName(), e.getMessage());
        }
        return location;
    }

    /**
     * Function to get longitude
     */
    public double getLongitude() {
        if (location != null) {
            longitude = location.getLongitude();
        }

        return longitude;
    }

    /**
     * Function to get the US state of the current location, or null if unknown
     */
    public USState getStateFromLocation() {
        USState uSState = null;

        if (this.location != null) {
            // Uses the device's default locale for the geocoder lookup.
            Geocoder geoCoder = new Geocoder(this.mContext, Locale.getDefault());
            if (geoCoder != null) {
                try {
                    // Asks for at most one address for the cached coordinates.
                    List<Address> addresses = geoCoder.getFromLocation(this.location.getLatitude(), this.location.getLongitude(), 1);
                    if (addresses != null && addresses.size() > 0) {
                        // The admin area of the first address is handed to USState.valueOfName;
                        // with no addresses uSState stays null.
                        uSState = USState.valueOfName(addresses.get(0).getAdminArea());
                    }
                } catch (IOException e) {
                    // A geocoder I/O failure, for example with no network, gives null, the same as
                    // having no fix.
                    return null;
                }
            }
        }

        return uSState;
    }

    /**
     * Checks to see if Not Right Now button on alert was pressed before
     * checkout hours function was called
     */
    public boolean isNotRightNow() {
        return notRightNow;
    }

    /**
     * Checks if Google Play Services is available. Should be set by calling
     * getGooglePlayServices()
     *
     * @return true if available, false otherwise
     */
    public boolean isPlayServicesAvailable() {
        return isPlayServicesAvailable;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind to this service.
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String arg0) {
    }

    @Override
    public void onProviderEnabled(String arg0) {
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }


    /**
     * Function to show Google Play Services settings alert dialog
     */
    public AlertDialog.Builder showPlayServicesAlert() {
        // Returns the builder without showing it; the caller must show it.
        AlertDialog.Builder AlertDialog = new AlertDialog.Builder(mContext);
        AlertDialog.setTitle("Play Services Unavailable");
        AlertDialog.setMessage("To use this feature newest Play Services must be installed");
        AlertDialog.setPositiveButton("Go To Play Services", new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String, Object> contextData = new HashMap<>();
                // Records the button press for link tracking before leaving the app.
                contextData.put("tiaacref.prop.linktracking", mContext.getResources().getString(R.string.sitecatalyst_playservice));
                SiteCatalyst.getInstance().getDataForClick(null, contextData, false);
                try {

                    // Tries the Play Store app first; request code 1 lets the fragment tell this
                    // result apart from the settings screen (code 0).
                    mFragment.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")), 1);
                } catch (ActivityNotFoundException e) {
                    // When no app handles the market scheme, the same page is opened in a browser.
                    mFragment.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")), 1);
                }
            }
        });

        return AlertDialog;
    }

    /**
     * Function to show settings alert dialog
     */
    public AlertDialog.Builder showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("Location must be enabled");
        alertDialog.setMessage("To best use this feature you must enable location services on your phone");
        alertDialog.setPositiveButton("Settings", new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String, Object> contextData = new HashMap<>();
                contextData.put("tiaacref.prop.linktracking", mContext.getResources().getString(R.string.sitecatalyst_gpssettings));
                SiteCatalyst.getInstance().getDataForClick(null, contextData, false);
                // On pressing Settings button
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Opens the system location settings; request code 0 comes back to mFragment's
                // onActivityResult.
                mFragment.startActivityForResult(intent, 0);
            }
        });

        alertDialog.setNegativeButton("Not Right Now", new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Remembered statically so callers can check isNotRightNow and avoid prompting
                // again.
                notRightNow = true;
                dialog.cancel();
            }
        });

        return alertDialog;
    }


    /**
     * Stop using the location services
     */
    public void stopUsingGPS() {
        if (locationManager != null) {
            if (mContext != null) {
                // removeUpdates is called only when fine or coarse location permission is
                // currently granted.
                if ((ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    locationManager.removeUpdates(GPSTracker.this);
                }
            }
        }
    }
}
