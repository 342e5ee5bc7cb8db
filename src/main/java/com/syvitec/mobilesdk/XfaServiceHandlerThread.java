/*
 * Runs a Looper thread that listens for network location fixes and forwards each fix's latitude
 * and longitude to XfaCore.instance. run fetches the LocationManager through XfaCore.instance,
 * registers this object for updates, pushes the last known fix at once, then loops so callbacks
 * arrive on this thread. When a provider is disabled and neither the network nor the GPS provider
 * remains enabled, coordinates are reset to "0", "0".
 */
package com.syvitec.mobilesdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;

class XfaServiceHandlerThread extends Thread implements LocationListener {

	private LocationManager locationManager = null;

	// Inherited from LocationListener
	public void onLocationChanged(Location location) {
		updateLocation(location);
	}

	// Inherited from LocationListener
	public void onProviderDisabled(String provider) {
		// see if there is still an available provider.
		
		if( locationManager != null ) {
			// With true, only currently enabled providers are returned.
			List<String> providerList = locationManager.getProviders(true);                    
			if( providerList != null) { 
				boolean hasNetworkProvider = false;
				boolean hasGpsProvider = false;
				for( int ii = 0; ii < providerList.size(); ii++ ) {
					if( providerList.get(ii).equalsIgnoreCase(LocationManager.NETWORK_PROVIDER) ) {
						hasNetworkProvider = true;
					}else if( providerList.get(ii).equalsIgnoreCase(LocationManager.GPS_PROVIDER) ) {
						hasGpsProvider = true;					
					}
				}
				
				if( !hasNetworkProvider && !hasGpsProvider ) {
					// this indicates no locator providers were enabled.
					XfaCore.instance.setLocationCoords("0", "0");
				}
			}

		}
        
	}

	// Inherited from LocationListener
	public void onProviderEnabled(String provider) {
	}

	// Inherited from LocationListener
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void run() {
		// requestLocationUpdates with a listener needs a Looper on the calling thread; without
		// prepare the registration throws.
		Looper.prepare(); 
		if( locationManager == null ) {
			locationManager = (LocationManager)XfaCore.instance.getSystemService(Context.LOCATION_SERVICE);
		}
		// Updates at most every 300000 ms, which is five minutes, with no minimum distance.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 300000, 0, this);		
		// getLastKnownLocation can return null, which updateLocation ignores.
		updateLocation(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
		// Blocks here dispatching location callbacks until the Looper is quit.
		Looper.loop();
	}

	protected void updateLocation(Location location) {
		if (location != null) {
			// A fix is dropped when no XfaCore instance exists.
			if( XfaCore.instance != null ) {
				String longitude = String.valueOf(location.getLongitude());
				String latitude = String.valueOf(location.getLatitude());
				String providerName = location.getProvider();
				
				if( providerName == null ) {
					providerName = "null";
				}
				XfaCore.instance.dbgPrint(new StringBuilder()
						.append("location changed update from ")
						.append(providerName)
						.toString());
				
				XfaCore.instance.setLocationCoords(latitude, longitude);
			}
		}
	}
	
}
