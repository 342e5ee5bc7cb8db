/*
 * Runs the advisor search screen: it turns a US zip code or state, typed or taken from the device
 * location, into an advisor request, then shows the results as a list and as map pins. Once the
 * map is ready, or at once without Play services, the current location is reverse-geocoded and
 * passed to search(). The response goes to onReceiveEventCallback, which stores the advisors in
 * the TiaaCrefDataHandler singleton, starts icon downloads and geocodes each distinct address into
 * a pin. The list waits for the last download, counted through onDataRetrieved. Tapping a pin
 * narrows the list to advisors at that address.
 */
package com.mobile.tiaa.cref.fragments.FindAnAdvisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.FindAnAdvisorsListAdapter;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.ContactUs.GPSTracker;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.FindAdvisorList;
import com.mobile.tiaa.cref.model.FindMyAdvisor;
import com.mobile.tiaa.cref.model.FindMyAdvisorLocation;
import com.mobile.tiaa.cref.model.LatitudeLongitude;
import com.mobile.tiaa.cref.model.USState;
import com.mobile.tiaa.cref.networkconnections.FileDownloader;
import com.mobile.tiaa.cref.networkconnections.FileTaskDelegate;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Receives three kinds of callbacks: the advisor response in onReceiveEventCallback, each finished
 * icon download in onDataRetrieved, and pin taps in onMarkerClick. All three read the advisor list
 * held by the TiaaCrefDataHandler singleton, not a field of this fragment.
 */
public class FindAnAdvisorFragment extends BaseFragment implements EventCallbackListener, FileTaskDelegate, GoogleMap.OnMarkerClickListener
{
	/**
	 * The MapView only works if the host lifecycle is forwarded to it: onCreate in setUpMap, then
	 * onResume, onPause and onDestroy below.
	 */
	private MapView mMapView;
	private RecyclerView mRecyclerView;
	private TextView mNearestCount;
	/**
	 * Null until onMapReady delivers the map, and it stays null without Play services, so every
	 * map call below checks for null first.
	 */
	private GoogleMap mGoogleMap;
	private TextView mErrorText, mLocationDetails;
	/**
	 * Created in afterMapSetupComplete and stopped in onDestroy.
	 */
	private GPSTracker mGpsTracker;
	private static final String US_COUNTRY_CODE = "1";
	/**
	 * Created lazily by getLocation and reused for every forward lookup.
	 */
	private Geocoder mGeocoder;
	/**
	 * Number of icon downloads started for the current response. A non-zero value tells
	 * onDataRetrieved that completions are pending. It is reset to 0 when a response arrives and
	 * again after the last completion.
	 */
	private int mFindAdvisorImages = 0;
	/**
	 * Set by search() and read only when the response arrives, for the header format and the list
	 * adapter, so it reflects the latest search.
	 */
	private boolean isZip = false;
	/**
	 * True until the first failed advisor request. That first failure shows "You have nothing
	 * selected"; every later one shows "No results found".
	 */
	private boolean mInitialLoad = true;
	/**
	 * Icon downloads finished so far. It is reset by search() and once it reaches
	 * mFindAdvisorImages.
	 */
	private int mCallsExecuted = 0;

	/**
	 * Null until the search panel is first opened through displayToPopupWindow, so a response from
	 * the location search must check it before reading the text.
	 */
	AutoCompleteTextView txtSearch;
	ImageView searchBackIcon;
	StateAdapter adapter;
	LayoutInflater inflater;
	List<State> mStateList;

	@Override
	public void onAttach(Activity activity)
	{
		// Runs after super.onAttach, so the getResources calls in getBaseTag have a host to read
		// from.
		super.onAttach(activity);
		SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, getBaseTag());
	}

	@Nullable @Override public View onCreateView(LayoutInflater inflaterParent, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflaterParent.inflate(R.layout.fragment_find_an_advisor, container, false);
		mMapView = (MapView) view.findViewById(R.id.find_an_advisor_map);
		mLocationDetails = (TextView) view.findViewById(R.id.location_details_view);
		mNearestCount = (TextView) view.findViewById(R.id.nearest_title);
		mNearestCount.setTypeface(MainActivity.appFont_Bold);
		mLocationDetails.setTypeface(MainActivity.appFont_Bold);
		mErrorText = (TextView) view.findViewById(R.id.error_text);
		mErrorText.setTypeface(MainActivity.appFont_medium);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.generic_recycler_view);
		mRecyclerView.setFocusable(false);
		mRecyclerView.setFocusableInTouchMode(false);
		setUpRecyclerView();
		ImageView itemSearch = (ImageView) view.findViewById(R.id.search_state_zip);
		inflater = inflaterParent;
		// The handler keeps the root view, so later lookups by id can find the search panel and
		// the results area.
		itemSearch.setOnClickListener(getSearchListener(view));
		// Starts in the empty state, "0 Results" and "You have nothing selected", until a search
		// returns advisors.
		populateError(true);
		// Panning the window instead of resizing it keeps the keyboard from shrinking the map and
		// the list.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		return view;
	}

	/**
	 * Rebuilds the list from the stored advisors whose formatted address equals the pin's snippet,
	 * ignoring case. Two advisors sharing an office match one pin and show "2 Results".
	 */
	@SuppressLint("SetTextI18n") @Override
	public boolean onMarkerClick(Marker marker)
	{
		ArrayList<FindMyAdvisor> advisors = TiaaCrefDataHandler.getInstance().getFindAdvisorList();
		if (advisors != null)
		{
			ArrayList<FindMyAdvisor> currentAdvisors = new ArrayList<FindMyAdvisor>();
			for (FindMyAdvisor advisor : advisors)
			{
				// Uses the same format that executeAdvisorsLatLng uses to build the snippet, so
				// every advisor at that address matches.
				String address = getAdvisorFormat(advisor);
				if (marker.getSnippet().equalsIgnoreCase(address))
				{
					currentAdvisors.add(advisor);
				}
			}
			mNearestCount.setText(currentAdvisors.size() + " Results");
			populateAdvisorList(currentAdvisors);
		}
		// Returning false keeps the map's default tap behaviour: the camera moves to the marker
		// and its info window opens.
		return false;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// MapView.onCreate must run before getMapAsync is called on the view.
		setUpMap(mMapView, savedInstanceState);
		afterMapSetupComplete(mMapView, view);
	}

	/**
	 * With Play services and no map yet, this runs twice. The first pass requests the map and
	 * returns, and onMapReady stores it and calls back in, so the location search only starts once
	 * pins can be drawn.
	 */
	private void afterMapSetupComplete(MapView mapView, View view)
	{
		mGpsTracker = new GPSTracker((MainActivity) getActivity(), this);
		// Without Play services no map comes, and the search runs without it.
		if (mGoogleMap == null && mGpsTracker.isPlayServicesAvailable())
		{
			mapView.getMapAsync(new OnMapReadyCallback() {
				@Override public void onMapReady(GoogleMap googleMap)
				{
					mGoogleMap = googleMap;
					afterMapSetupComplete(mapView, view);
				}
			});
			return;
		}

		// A readable location leads to a reverse-geocoded search. Otherwise the screen stays in
		// the "nothing selected" state.
		if (mGpsTracker.canGetLocation())
		{
			getAdvisorsForCurrentLocation(mGpsTracker, view);
		}
		else{
			populateError(true);
		}
	}


	@Override public void onResume()
	{
		super.onResume();
		ActionBarUtil.setNavigationalActionBar(getActivity(), "Find an Advisor");
		mMapView.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		mMapView.onDestroy();
		// Null when onViewCreated never ran.
		if (mGpsTracker != null)
			mGpsTracker.stopUsingGPS();
	}

	@SuppressLint("SetTextI18n") @Override
	public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String message, Object data, REQUEST.REQ_ID id)
	{
		((MainActivity)getActivity()).hideLoading();
		// Only the advisor request is handled here; other request ids are ignored.
		if (id == REQUEST.REQ_ID.GET_FIND_MY_ADVISORS)
		{
			if(status != HttpsConnectionManager.STATUS.DID_SUCCEED)
			{
				// The message depends on whether this is the first failure, and the flag is
				// cleared after it so later failures read "No results found".
				populateError(mInitialLoad);
				Utils.handleGenericErrorResponse((MainActivity)getActivity(), status);
				mInitialLoad = false;
				return;
			}

			// A payload of the wrong type, or a null or empty advisor list, gives "No results
			// found" and stores nothing.
			if (!(data instanceof FindAdvisorList) || ((FindAdvisorList) data).getAdvisors() == null
					|| ((FindAdvisorList) data).getAdvisors().size() <= 0)
			{
				populateError(false);
				return;
			}
			// Stored before the icon and pin steps, because they, onDataRetrieved and
			// onMarkerClick all read the list back from the singleton.
			TiaaCrefDataHandler.getInstance().setFindAdvisorList(((FindAdvisorList) data).getAdvisors());
			// Header and count are set only when a location block is present and non-empty. A zip
			// search with city Denver, zip 80202 and distance 25 shows "Denver (80202, 25 MILES)".
			if (((FindAdvisorList) data).getMyAdvisorLocation() != null && ((FindAdvisorList) data).getMyAdvisorLocation() instanceof FindMyAdvisorLocation)
			{
				if (!NullChecker.isNullOrEmpty(((FindAdvisorList) data).getMyAdvisorLocation()))
				{
					if (isZip)
					{
						mLocationDetails.setText(((FindAdvisorList) data).getMyAdvisorLocation().getCity() + " (" + ((FindAdvisorList) data).getMyAdvisorLocation().getZip() + ", "
								+ ((FindAdvisorList) data).getMyAdvisorLocation().getDistance() + " " + "MILES)");
					}
					else
					{
						// State searches echo the typed text. When a location search runs before
						// the panel has ever been opened, the header is left blank.
						mLocationDetails.setText(txtSearch != null ? txtSearch.getText().toString() : "");
					}
					mNearestCount.setText(((FindAdvisorList) data).getAdvisors().size() + " Results");
				}
				else
				{
					// Empties the header and the list, but the icon step below still runs and
					// fills the list again.
					populateError(false);
				}
			}
			executeAdvisorIcons((FindAdvisorList) data);
			executeAdvisorsLatLng(TiaaCrefDataHandler.getInstance().getFindAdvisorList());
		}
	}

	/**
	 * Starts one download for each advisor with a non-empty image URL and counts them. With 5
	 * advisors, 3 of them with URLs, the count is 3 and the list appears after the third
	 * completion. With none, the list is shown at once, since no callback would ever show it.
	 */
	protected void executeAdvisorIcons(FindAdvisorList response)
	{
		mFindAdvisorImages = 0;
		// Clears the list so the previous results don't stay on screen while the downloads run.
		populateAdvisorList(new ArrayList<FindMyAdvisor>());
		if (response != null && response.getAdvisors() != null)
		{
			for (FindMyAdvisor advisor : response.getAdvisors())
			{
				if (!NullChecker.isNullOrEmpty(advisor.getImageUrl()))
				{
					executeDownloadAdvisorIcon(advisor.getImageUrl(), advisor.getImage());
					mFindAdvisorImages++;
				}
			}
			if (mFindAdvisorImages > 0 && getActivity() != null)
			{
				((MainActivity)getActivity()).showLoading();
			}
			// No download was started, so no callback will show the list; it is shown now.
			else if (mFindAdvisorImages == 0)
			{
				populateAdvisorList(response.getAdvisors());
			}
		}
	}

	/**
	 * The advisor's image name goes to the downloader, and populateAdvisorWithImage later matches
	 * the returned file name against that same value.
	 */
	private void executeDownloadAdvisorIcon(String file_url, String image)
	{
		((MainActivity)getActivity()).showLoading();
		FileDownloader fileDownloader = new FileDownloader(getActivity().getApplicationContext(), this, file_url, image);
		fileDownloader.setDeleteDuplicate();
		fileDownloader.setStoreAsCache();
		fileDownloader.execute();
	}

	@Override
	public void onDataRetrieved(boolean didUpdate, File file)
	{
		// Calls that arrive when no downloads are pending are ignored.
		if (mFindAdvisorImages != 0)
		{
			populateAdvisorWithImage(file);
			// A call with a null file attaches nothing but still counts toward the total.
			mCallsExecuted++;
			// After the last expected completion both counters are reset and the list is rebuilt
			// from the singleton, whose advisor objects now carry their image files.
			if (mCallsExecuted >= mFindAdvisorImages)
			{
				mCallsExecuted = 0;
				mFindAdvisorImages = 0;
				((MainActivity) getActivity()).hideLoading();
				populateAdvisorList(TiaaCrefDataHandler.getInstance().getFindAdvisorList());
			}
		}
	}

	/**
	 * Geocodes each distinct address once and stores advisor-to-location entries in the singleton.
	 * It then rebuilds them as address-to-coordinate maps, drops duplicates, adds one pin per
	 * entry and moves the camera to the last pin.
	 */
	private void executeAdvisorsLatLng(ArrayList<FindMyAdvisor> advisors)
	{
		if (advisors != null)
		{
			ArrayList<String> list = new ArrayList<String>();
			for (FindMyAdvisor advisor : advisors)
			{
				// Only advisors with every address part filled, the second street line included,
				// are geocoded.
				if (NullChecker.isNullOrEmpty(advisor.getStreetAddress()) || NullChecker.isNullOrEmpty(advisor.getStreetAddress2()) || NullChecker.isNullOrEmpty(advisor.getStreetAddress())
						|| NullChecker.isNullOrEmpty(advisor.getCity()) || NullChecker.isNullOrEmpty(advisor.getState()) || NullChecker.isNullOrEmpty(advisor.getZip()))
				{
					continue;
				}
				Logger.e("Values: ", advisor.getFullName());
				// Each advisor gets its own one-entry map, and the singleton collects these maps
				// in a list.
				HashMap<FindMyAdvisor, LatitudeLongitude> map = new HashMap<FindMyAdvisor, LatitudeLongitude>();
				String address = getAdvisorFormat(advisor);
				// Addresses already geocoded in this call are skipped, so advisors sharing an
				// office yield one pin. onMarkerClick still finds all of them by matching the
				// address.
				if (!list.contains(address))
				{
					list.add(address);

					// The lookup can return null. The entry is stored anyway and filtered out in
					// the next phase.
					map.put(advisor, getLocation(address));
					TiaaCrefDataHandler.getInstance().addFindAnAdvisorLatLng(map);
				}
			}

			ArrayList<HashMap<String, HashMap<Double, Double>>> latLng = new ArrayList<HashMap<String, HashMap<Double, Double>>>();
			// Reads back every entry collected in the singleton, which search() clears before each
			// request.
			ArrayList<HashMap<FindMyAdvisor, LatitudeLongitude>> latLngAddress = TiaaCrefDataHandler.getInstance().getFindAdvisorListLatLng();
			for (HashMap<FindMyAdvisor, LatitudeLongitude> objectHashMap : latLngAddress)
			{
				for (Map.Entry<FindMyAdvisor, LatitudeLongitude> entry : objectHashMap.entrySet())
				{
					LatitudeLongitude valueLL = entry.getValue();
					FindMyAdvisor mAdvisor = entry.getKey();
					// Rebuilt in the getAdvisorFormat form so the pin snippet matches in
					// onMarkerClick. For example, "100 Main St, Suite 2, Springfield, IL, 62701",
					// with an "undefined" second line left out.
					String address = "";
					if (mAdvisor.getStreetAddress2().equalsIgnoreCase("undefined"))
					{
						address = mAdvisor.getStreetAddress() + ", " + mAdvisor.getCity() + ", " + mAdvisor.getState() + ", " + mAdvisor.getZip();
					}
					else
					{
						address = mAdvisor.getStreetAddress() + ", " + mAdvisor.getStreetAddress2() + ", " + mAdvisor.getCity() + ", " + mAdvisor.getState() + ", " + mAdvisor.getZip();
					}
					if (valueLL != null)
					{
						// Each pin is kept as a one-entry map from address to a one-entry map of
						// latitude to longitude.
						HashMap<String, HashMap<Double, Double>> hashMap = new HashMap<String, HashMap<Double, Double>>();
						HashMap<Double, Double> doubleHashMap = new HashMap<Double, Double>();
						doubleHashMap.put(valueLL.getLatitude(), valueLL.getLongitude());
						hashMap.put(address, doubleHashMap);
						latLng.add(hashMap);
						Logger.e("Values: ", "Latitude : " + valueLL.getLatitude() + " Longitude : " + valueLL.getLongitude());
					}
				}
			}
			// HashMap equality compares contents, so entries with the same address and coordinates
			// collapse into one. After this pass the pins come in the set's iteration order, not
			// the response order.
			Set<HashMap<String, HashMap<Double, Double>>> set = new HashSet<HashMap<String, HashMap<Double, Double>>>();
			set.addAll(latLng);
			latLng.clear();
			latLng.addAll(set);

			// Ends as the last pin added, which is where the camera is centred.
			LatLng latLngLocation = null;
			for (HashMap<String, HashMap<Double, Double>> objectHashMap : latLng)
			{
				for (Map.Entry<String, HashMap<Double, Double>> entry : objectHashMap.entrySet())
				{
					HashMap<Double, Double> value = entry.getValue();
					for (Map.Entry<Double, Double> entryLatLng : value.entrySet())
					{
						Logger.e("tllg", "Address " + entry.getKey() + "Lat" + entryLatLng.getKey() + " lng " + entryLatLng.getValue());
						latLngLocation = new LatLng(entryLatLng.getKey(), entryLatLng.getValue());
						if (mGoogleMap != null)
						{
							// Registered whenever a pin is added, so taps on any pin reach
							// onMarkerClick.
							mGoogleMap.setOnMarkerClickListener(this);
							Logger.e("entered", "entered");
							mGoogleMap.addMarker(getMarkerOption(latLngLocation, entry));
						}
					}
				}
			}
			// With no pins or no map, the camera is left where it was.
			if (latLngLocation != null && mGoogleMap != null)
			{
				mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(latLngLocation));
				// The camera jumps to the last pin, then animates to zoom level 7.
				mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(Float.parseFloat(String.valueOf(7))));
			}
		}

	}

	public MarkerOptions getMarkerOption(LatLng latLng, Map.Entry<String, HashMap<Double, Double>> entry)
	{
		// The snippet carries the address key that onMarkerClick compares against each advisor.
		return new MarkerOptions().position(latLng).title("TIAA").snippet(entry.getKey()).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
	}

	/**
	 * True when the text ends in five digits, whatever precedes them. "02115" and "Boston 02115"
	 * match; "0211" and "02115-1234" don't.
	 */
	private boolean isZip(String zipOrState)
	{
		return zipOrState.matches(".*\\d{5}$");
	}

	private boolean isState(String zipOrState)
	{
		// Only consulted when isZip fails. A null or UNKNOWN result means the text is not treated
		// as a state.
		USState state = USState.getStateFromNameOrAbbr(zipOrState);
		if (state == null || state == USState.UNKNOWN)
			return false;
		return true;
	}

	/**
	 * Forward-geocodes with at most one result and returns null when nothing is found or the
	 * lookup throws IOException.
	 */
	private LatitudeLongitude getLocation(String address)
	{
		if (mGeocoder == null)
			mGeocoder = new Geocoder(getActivity());
		try
		{
			List<Address> geocodeResults = mGeocoder.getFromLocationName(address, 1);
			if (!NullChecker.isNullOrEmpty(geocodeResults))
			{
				LatitudeLongitude mLatLng = new LatitudeLongitude();
				mLatLng.setLatitude(geocodeResults.get(0).getLatitude());
				mLatLng.setLongitude(geocodeResults.get(0).getLongitude());
				return mLatLng;
			}
			else
				return null;
		}
		catch (IOException e)
		{
			Logger.e(this.getClass().getSimpleName(), e.getMessage());
			return null;
		}

	}

	private void setUpRecyclerView()
	{
		// Called from onCreateView once mRecyclerView is bound; lays the list out vertically.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		if (mRecyclerView != null)
			mRecyclerView.setLayoutManager(linearLayoutManager);
	}

	/**
	 * Builds a new adapter on every call and replaces the old one, passing the current isZip. The
	 * error text is hidden only when the list has rows; an empty list leaves it unchanged.
	 */
	private void populateAdvisorList(ArrayList<FindMyAdvisor> response)
	{
		FindAnAdvisorsListAdapter advisorsListAdapter = new FindAnAdvisorsListAdapter((MainActivity) getActivity(), response, isZip)
		{
			@Override public void onClickListener(FindMyAdvisor advisor, int type)
			{
				if (type == CONTACT_TYPE_DIAL)
				{
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					// Dashes and spaces are stripped for the tel: URI, so "555-123 4567" becomes
					// "5551234567". ACTION_DIAL opens the dialer without placing the call.
					String pNumber = advisor.getPhone().replace("-", "").replace(" ", "");
					callIntent.setData(Uri.parse("tel:" + pNumber));
					try
					{
						// startActivity throws when no app can handle the intent, which is caught
						// and shown as a message. Tracking runs either way.
						startActivity(callIntent);
					}
					catch (Exception e)
					{
						((MainActivity) getActivity()).showErrorMessageDialog("Error opening your dialer");
					}
					trackCall(advisor.getFullName());
				}
				else if (type == CONTACT_TYPE_SCHEDULE)
				{
					startFindAnScheduleCall();
					trackContactMe(advisor.getFullName());
				}
			}
		};
		advisorsListAdapter.notifyDataSetChanged();
		mRecyclerView.setAdapter(advisorsListAdapter);

		if(advisorsListAdapter.getItemCount() > 0){
			mErrorText.setVisibility(View.GONE);
		}
	}

	/**
	 * Zeroes the header, empties the list and shows a message: true gives "You have nothing
	 * selected", false gives "No results found".
	 */
	private void populateError(boolean nothingSelected)
	{
		showNoRecords();
		populateAdvisorList(new ArrayList<FindMyAdvisor>());
		if (nothingSelected == true)
		{
			mErrorText.setText("You have nothing selected");
		}
		else
		{
			mErrorText.setText("No results found");
		}
		mErrorText.setVisibility(View.VISIBLE);
	}

	@SuppressLint("SetTextI18n") private void showNoRecords()
	{
		mLocationDetails.setText("");
		mNearestCount.setText("0 Results");
	}

	private String getZipOrStateFromCurrentLocation(double latitude, double longitude)
	{
		Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
		List<Address> addresses = null;
		try
		{
			// Asks for up to two addresses, but only the first is used.
			addresses = geocoder.getFromLocation(latitude, longitude, 2);
		}
		catch (IOException e)
		{
			return null;
		}
		// When the first address passes the country-code test, its postal code is returned, or its
		// admin area when it has no postal code, for isState to match by name.
		if (!NullChecker.isNullOrEmpty(addresses) && addresses.get(0) != null && !addresses.get(0).getCountryCode().equalsIgnoreCase(US_COUNTRY_CODE))
		{
			String zip = addresses.get(0).getPostalCode();
			if (zip != null)
				return zip;
			else
				return addresses.get(0).getAdminArea();
		}
		return null;
	}

	/**
	 * Passes true so an unrecognised value shows "nothing selected". A null value only resets the
	 * header and count.
	 */
	private void getAdvisorsForCurrentLocation(GPSTracker gpsTracker, View view)
	{
		String zipCodeOrState = getZipOrStateFromCurrentLocation(gpsTracker.getLatitude(), gpsTracker.getLongitude());
		if (!NullChecker.isNullOrEmpty(zipCodeOrState))
		{
			search(zipCodeOrState, view, true);
		}
		else
		{
			showNoRecords();
		}
	}

	/**
	 * Each tap replays the grow-and-fade animation and rewires the search field through
	 * displayToPopupWindow, which also clears its text.
	 */
	public View.OnClickListener getSearchListener(final View view)
	{
		return new View.OnClickListener()
		{
			@Override public void onClick(View view1)
			{
				trackStateClicked();
				view.findViewById(R.id.search_layout)
						.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_grow_fade_in_from_bottom));
				view.findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
				displayToPopupWindow(view);
			}
		};
	}

	/**
	 * Always returns true, so the editor action and the touch count as handled. Every caller
	 * passes false, so empty text gives "No results found".
	 */
	private boolean performSearch(View view, boolean notZipCodeSearched)
	{
		hideKeyboard();
		String zipCodeOrState = txtSearch.getText().toString();

		if (!NullChecker.isNullOrEmpty(zipCodeOrState))
		{
			search(zipCodeOrState, view, false);
		}
		else
		{
			populateError(notZipCodeSearched);
		}
		return true;
	}

	/**
	 * The text is classified as a zip first, then as a state whose abbreviation is sent. Either
	 * way, the stored pin locations and the map are cleared and the search panel closes.
	 */
	private void search(String zipCodeOrState, View view, boolean nothingSelected)
	{

		mCallsExecuted = 0;
		if (isZip(zipCodeOrState))
		{
			isZip = true;
			executeGetLocationByZipOrState(true, true, getActivity(), this, zipCodeOrState);
		}
		else if (isState(zipCodeOrState))
		{
			isZip = false;
			USState state = USState.getStateFromNameOrAbbr(zipCodeOrState);
			executeGetLocationByZipOrState(true, false, getActivity(), this, state != null ? state.getAbbreviation() : null);
		}
		else
		{
			populateError(nothingSelected);
		}
		// Old pins are removed even when the input was rejected.
		TiaaCrefDataHandler.getInstance().clearFindAnAdvisorLatLng();
		if (mGoogleMap != null)
			mGoogleMap.clear();
		view.findViewById(R.id.middle_view_layout).setVisibility(View.VISIBLE);
		view.findViewById(R.id.generic_recycler_view).setVisibility(View.VISIBLE);
		view.findViewById(R.id.search_layout).setVisibility(View.GONE);
	}

	private void setUpMap(MapView mapView, Bundle savedInstanceState)
	{
		mapView.onCreate(savedInstanceState);
		// Initialising Maps here lets BitmapDescriptorFactory build pin icons before the map is
		// ready.
		MapsInitializer.initialize(this.getActivity());
	}

	/**
	 * Joins the address parts with ", " and leaves out the second street line when it is null or
	 * "undefined" in any case. The result is both the geocoding query and the pin key.
	 */
	private String getAdvisorFormat(FindMyAdvisor advisor)
	{
		if (advisor.getStreetAddress2() == null || advisor.getStreetAddress2().equalsIgnoreCase("undefined"))
		{
			return advisor.getStreetAddress() + ", " + advisor.getCity() + ", " + advisor.getState() + ", " + advisor.getZip();
		}
		else
		{
			return advisor.getStreetAddress() + ", " + advisor.getStreetAddress2() + ", " + advisor.getCity() + ", " + advisor.getState() + ", " + advisor.getZip();
		}
	}

	/**
	 * Matches the downloaded file name against each advisor's image name, ignoring case, and sets
	 * the file on the first match only. The stored objects are changed in place, so the next list
	 * built from the singleton shows the icon.
	 */
	private void populateAdvisorWithImage(File file)
	{
		ArrayList<FindMyAdvisor> mAdvisors = TiaaCrefDataHandler.getInstance().getFindAdvisorList();
		if (mAdvisors != null && file != null)
		{
			String fileName = file.getName();
			for (FindMyAdvisor advisor : mAdvisors)
			{
				String image = advisor.getImage();
				if (NullChecker.isNullOrEmpty(image))
				{
					continue;
				}
				else if (fileName.equalsIgnoreCase(advisor.getImage()))
				{
					advisor.setImageFile(file);
					break;
				}
			}
		}
	}

	/**
	 * The keyboard search action, a suggestion pick and a tap on the field's end icon all run
	 * performSearch. The back icon closes the panel without searching.
	 */
	private void displayToPopupWindow(final View popupView)
	{
		mStateList = TiaaCrefDataHandler.getInstance().retrieveState();
		txtSearch = (AutoCompleteTextView) popupView.findViewById(R.id.txt_search);
		txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean handledAction = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					handledAction = performSearch(popupView, false);
				}
				return handledAction;
			}
		});
		txtSearch.setTypeface(MainActivity.appFont_medium);
		txtSearch.setText("");
		txtSearch.getBackground()
				.setColorFilter(getResources().getColor(R.color.tiaa_primary_light), PorterDuff.Mode.SRC_ATOP);
		searchBackIcon = (ImageView) popupView.findViewById(R.id.back_icon);
		searchBackIcon.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v)
			{
				popupView.findViewById(R.id.middle_view_layout).setVisibility(View.VISIBLE);
				popupView.findViewById(R.id.generic_recycler_view).setVisibility(View.VISIBLE);
				popupView.findViewById(R.id.search_layout).setVisibility(View.GONE);
			}
		});
		// Suggestions appear after the first typed character.
		txtSearch.setThreshold(1);
		adapter = new StateAdapter(getActivity().getApplicationContext(), R.layout.fragment_find_an_advisor, R.id.lbl_name,
				mStateList);
		txtSearch.setAdapter(adapter);
		txtSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				performSearch(popupView, false);
			}
		});
		txtSearch.setOnTouchListener(getSearchTouchListener(txtSearch, popupView));

	}

	/**
	 * On finger lift, a raw x at or past the right edge minus the end drawable's width triggers a
	 * search. With right at 1000 and a 60-wide icon, touches from 940 count. Any other touch
	 * returns false so the field handles it normally.
	 */
	public View.OnTouchListener getSearchTouchListener(final AutoCompleteTextView mTxtSearch, final View view)
	{
		return new View.OnTouchListener() {
			@Override public boolean onTouch(View touchedView, MotionEvent motionEvent)
			{
				boolean isConsumed = false;
				if (motionEvent.getAction() == MotionEvent.ACTION_UP)
				{
					// Touch landed on the end (right) compound drawable
					if (motionEvent.getRawX() >= (mTxtSearch.getRight() - mTxtSearch.getCompoundDrawables()[2].getBounds()
							.width()))
					{
						isConsumed = performSearch(view, false);
					}
				}
				return isConsumed;
			}
		};

	}

	/**
	 * The link tag is the resource string formatted with the advisor name with its spaces removed.
	 */
	private void trackCall(String advisorName)
	{
		HashMap<String, Object> tagObject = getBaseTag();
		tagObject.put("tiaacref.prop.linktracking",
				String.format(getResources().getString(R.string.find_an_advisor_call_advisor), advisorName.replaceAll(" ", "")));
		SiteCatalyst.getInstance().trackLink(tagObject);
	}

	private void trackContactMe(String advisorName)
	{
		HashMap<String, Object> tagObject = getBaseTag();
		tagObject.put("tiaacref.prop.linktracking",
				String.format(getResources().getString(R.string.find_an_advisor_contact_us), advisorName.replaceAll(" ", "")));
		SiteCatalyst.getInstance().trackLink(tagObject);
	}

	/**
	 * Tags the search button tap with the fixed search string.
	 */
	private void trackStateClicked()
	{
		HashMap<String, Object> tagObject = getBaseTag();
		tagObject.put("tiaacref.prop.linktracking", getResources().getString(R.string.find_an_advisor_search));
		SiteCatalyst.getInstance().trackLink(tagObject);
	}

	/**
	 * A fresh map on each call keeps the link-tracking key one caller adds from reaching the
	 * others.
	 */
	public HashMap<String, Object> getBaseTag()
	{
		HashMap<String, Object> params = new HashMap<>();
		params.put("tiaacref.pagename", getResources().getString(R.string.sitecatalyst_findadvisor));
		params.put("tiaacref.evar.pagename", getResources().getString(R.string.sitecatalyst_findadvisor));
		params.put("tiaacref.channel", getResources().getString(R.string.sitecatalyst_myadvisor_subsection));
		params.put("tiaacref.evar.sitesection", getResources().getString(R.string.sitecatalyst_myadvisor_subsection));
		params.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.sitecatalyst_myadvisor_subsection));
		params.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.sitecatalyst_myadvisor_subsection));
		params.put("tiaacref.heirarchy2", getResources().getString(R.string.sitecatalyst_findadvisor_hier));

		return params;
	}
}
