/*
 * Finds ATMs near a point and shows them as map markers and as a list. The point is either the
 * device position from GPSTracker or a place the user picks from Places autocomplete search. Both
 * paths end in fetchLocation, whose reply reaches onReceiveEventCallback and is kept in
 * mLastResponse. onStart, onResume and animatePosistion redraw markers from that stored reply, and
 * mInSearchMode keeps onStart from redrawing while search is open. The MapView is created in
 * onViewCreated and receives onResume, onPause and onDestroy from the matching fragment callbacks.
 */
package com.mobile.tiaa.cref.fragments.ContactUs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.FindATMMainAdapter;
import com.mobile.tiaa.cref.adapters.PlaceAutocompleteAdapter;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefEvent;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.ATMLocatorContract;
import com.mobile.tiaa.cref.networkconnections.FileTaskDelegate;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Passes itself as the listener for network replies, to both list adapters and to each GPSTracker,
 * and implements marker-click and Google API connection-failure callbacks.
 */
public class FindATMFragment extends BaseFragment implements EventCallbackListener, FileTaskDelegate, GoogleMap.OnMarkerClickListener, GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Handles the getPlaceById reply from onRecyclerClick by turning the chosen place into
     * coordinates for a new ATM lookup. The buffer is released on both the failure and the success
     * path.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback = new ResultCallback<PlaceBuffer>()
    {
        @Override
        public void onResult(PlaceBuffer places)
        {
            if (!places.getStatus().isSuccess())
            {
                // Request did not complete successfully
                Log.e("", "Place query did not complete. Error: " + places.getStatus().toString());
                // Released before the early return so a failed buffer is not left open.
                places.release();
                return;
            }
            // Get the Place object from the buffer.
            final Place place = places.get(0);
            // Only the first place in the buffer is used. Its latitude and longitude become the
            // new search centre, so the list and markers are replaced once the ATM reply arrives.
            fetchLocation(place.getLatLng().latitude, place.getLatLng().longitude);

            places.release();
        }
    };

    /**
     * Its visibility, VISIBLE or GONE, is what setupSearch reads to decide whether search is open.
     */
    EditText txtSearch;
    ImageView searchBackIcon;
    private ImageView searchIcon;
    private RecyclerView mRecyclerView;
    private LinearLayout mRecyclerViewHolder;
    private TextView mErrorText;
    private RelativeLayout mErrorRelativeLayout;
    /**
     * Kept from onCreateView so the search click listener can inflate the suggestion list later.
     */
    LayoutInflater inflater;
    /**
     * Stays null until getMapAsync delivers a map, and stays null for good without Play services,
     * so every use checks it first.
     */
    private GoogleMap mGoogleMap;
    private MapView mMapView;
    /**
     * Replaced on each afterMapSetupComplete call. onDestroy stops only the tracker held here.
     */
    private GPSTracker mGpsTracker;
    private TextView mLocationDetails;
    private FindATMMainAdapter mainAdapter;
    private RecyclerView mRecyclerViewMain;
    private View mRootView;
    /**
     * Last successful ATM reply. List positions index into its locations, and it is redrawn on
     * start and resume.
     */
    private ATMLocatorContract mLastResponse;
    /**
     * True between displaySearch and closeSearch. While it is true, onStart leaves the map and
     * list as they are.
     */
    private boolean mInSearchMode = false;
    /**
     * Handed to the autocomplete adapter both in its constructor and through setBounds.
     */
    private static final LatLngBounds BOUNDS_GREATER_SYDNEY = new LatLngBounds(
            new LatLng(-34.041458, 150.790100), new LatLng(-33.682247, 151.383362));

    /**
     * Built lazily in runGoogleClient with only the Places geo data API, then connected in onStart
     * and displaySearch and disconnected in onStop.
     */
    protected GoogleApiClient mGoogleApiClient;

    /**
     * Created on the first displaySearch and reused, keeping the client it was built with.
     */
    private PlaceAutocompleteAdapter mAdapter;

    /**
     * Normally runs in two passes. The first pass asks for the map and returns, then onMapReady
     * stores the map and calls back in, which skips the request and fetches ATMs at the GPS
     * position. Each pass builds a new GPSTracker.
     */
    private void afterMapSetupComplete(MapView mapView)
    {
        mGpsTracker = new GPSTracker((MainActivity) getActivity(), this);
        // Without Play services no map comes, and the ATMs are fetched without it.
        if (mGoogleMap == null && mGpsTracker.isPlayServicesAvailable()) {
            mapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap)
                {
                    mGoogleMap = googleMap;
                    afterMapSetupComplete(mapView);
                }
            });
            return;
        }

        // No request is sent when the tracker has no usable location, so the list and map stay as
        // they were.
        if (mGpsTracker.canGetLocation == true) {
            Log.e("GoogleMap", "1");
            fetchLocation(mGpsTracker.getLatitude(), mGpsTracker.getLongitude());
        }
    }

    /**
     * Reverses displaySearch. It clears suggestions, hides the input and keyboard, removes the
     * suggestion list and turns the icon back into the search image with a transparent background.
     */
    private void closeSearch(ImageView searchImage, EditText inputLayout, LinearLayout utilityLayout)
    {
        mInSearchMode = false;
        if (mAdapter != null) {
            mAdapter.clearAdapter();
        }
        inputLayout.setVisibility(View.GONE);
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Clearing the text fires any TextWatcher added by displaySearch, which runs the filter
        // once with an empty query.
        inputLayout.setText("");
        utilityLayout.setVisibility(View.GONE);
        // Drops the RecyclerView that displaySearch added, so the next opening attaches a freshly
        // inflated one.
        utilityLayout.removeAllViews();
        searchImage.setVisibility(View.VISIBLE);
        searchImage.setImageDrawable(getResources().getDrawable(R.drawable.map_search));
        ((View) searchImage.getParent()).setBackground(getResources().getDrawable(android.R.color.transparent));
        searchImage.setClickable(true);
    }

    @SuppressLint("InflateParams")
    private void displaySearch(ImageView searchImage, final EditText inputLayout, LinearLayout utilityLayout, LayoutInflater inflater)
    {
        mInSearchMode = true;
        mGoogleApiClient.connect();

        inputLayout.setVisibility(View.VISIBLE);
        utilityLayout.setVisibility(View.VISIBLE);
        searchImage.setVisibility(View.VISIBLE);
        searchImage.setImageDrawable(getResources().getDrawable(R.drawable.map_back));
        ((View) searchImage.getParent()).setBackground(getResources().getDrawable(R.color.cardview_white_background));
        searchImage.setClickable(true);
        // Inflated without a parent. It is attached only by the addView at the end of this method.
        mRecyclerView = (RecyclerView) inflater.inflate(R.layout.recycler_view, null, false);
        Utils.initRecyclerView(mRecyclerView, getActivity());
        if (mAdapter == null) {
            mAdapter = new PlaceAutocompleteAdapter(getActivity(), mGoogleApiClient, BOUNDS_GREATER_SYDNEY, null, this);
            mAdapter.setBounds(BOUNDS_GREATER_SYDNEY);
        }
        mAdapter.clearAdapter();

        mRecyclerView.setAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();
        inputLayout.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit lowercases the whole input with the default locale before filtering,
                // so typing "NY" queries "ny".
                String toSearch = inputLayout.getText().toString().toLowerCase(Locale.getDefault());
                mAdapter.getFilter().filter(toSearch);

                mRecyclerView.setAdapter(mAdapter);
            }
        });
        utilityLayout.addView(mRecyclerView);
    }


    /**
     * Clears the search text and wires the back icon to restore the middle layout and main list
     * and hide the search layout. onRecyclerClick repeats the same view steps after a pick.
     */
    private void displayToPopupWindow(final View view)
    {
        txtSearch.setText("");
        searchBackIcon = (ImageView) view.findViewById(R.id.back_icon);
        searchBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.findViewById(R.id.middle_view_layout).setVisibility(View.VISIBLE);
                view.findViewById(R.id.generic_recycler_view).setVisibility(View.VISIBLE);
                view.findViewById(R.id.search_layout).setVisibility(View.GONE);

                closeSearch(searchIcon, txtSearch, mRecyclerViewHolder);
            }
        });
    }

    private void hideError()
    {
        mErrorText.setVisibility(View.GONE);
    }

    /**
     * The flag only picks the message. True comes from populateMarkers when it is given a null
     * list, and false comes from an empty or failed reply. It also clears the map and any
     * suggestions.
     */
    @SuppressLint("SetTextI18n")
    private void populateError(boolean searchFailure)
    {
        showNoRecords();
        if (searchFailure == true) {
            mErrorText.setText("You have nothing selected");
        } else {
            mErrorText.setText("No results found");
        }
        mErrorText.setVisibility(View.VISIBLE);
        if (mGoogleMap != null) {
            mGoogleMap.clear();
        }
        if (mAdapter != null) {
            mAdapter.clearAdapter();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The MapView must receive onCreate before getMapAsync. MapsInitializer readies the factories
     * that updateMarker and animatePosistion use, such as BitmapDescriptorFactory and
     * CameraUpdateFactory.
     */
    private void setUpMap(MapView mapView, Bundle savedInstanceState)
    {
        mapView.onCreate(savedInstanceState);
        MapsInitializer.initialize(getActivity());

    }

    /**
     * Applies the manager only when displaySearch has already inflated mRecyclerView. From
     * onCreateView that field is still null.
     */
    private void setUpRecyclerView()
    {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(manager);
        }

    }

    /**
     * A toggle driven by the input's visibility. INVISIBLE matches neither branch and does
     * nothing. Called once from onCreateView, so the layout's starting visibility decides the
     * first action.
     */
    private void setupSearch(ImageView searchImage, EditText inputLayout, LinearLayout utilityLayout, LayoutInflater inflater)
    {
        if (inputLayout.getVisibility() == View.VISIBLE) {
            closeSearch(searchImage, inputLayout, utilityLayout);
        } else if (inputLayout.getVisibility() == View.GONE) {
            displaySearch(searchImage, inputLayout, utilityLayout, inflater);
        }
    }

    @SuppressLint("SetTextI18n")
    private void showNoRecords()
    {
        mLocationDetails.setText("");
    }

    /**
     * Adds a link-tracking key to a fresh copy of the page tags and sends it to the analytics
     * tracker.
     */
    private void trackSearchClicked()
    {
        HashMap map = this.getBaseTag();
        map.put("tiaacref.prop.linktracking", getResources().getString(R.string.find_an_advisor_search));
        SiteCatalyst.getInstance().trackLink(map);
    }

    @SuppressLint("SetTextI18n")
    private void updateMarker(ATMLocatorContract.LocationData location, boolean isSelected)
    {
        LatLng curr_location = new LatLng(Double.parseDouble(location.getLatitude()), Double.parseDouble(location.getLongitude()));
        if (mGoogleMap != null) {
            int marker = R.drawable.map_pin;
            if (isSelected == true) {
                marker = R.drawable.map_pin_selected;
            }
            MarkerOptions markerOption = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(marker))
                    .position(curr_location)
                    .title(location.getLocationName())
                    .snippet(location.getAddressLine() + "\n" + location.getCityName() + "," + location.getStateCode() + "," + location.getPostalCode());
            mGoogleMap.addMarker(markerOption);
            if (isSelected == true) {
                // With city Boston and state MA the text becomes " Boston, MA", leading space
                // included. The camera then zooms to level 13 on that ATM.
                mLocationDetails.setText(" " + location.getCityName() + ", " + location.getStateCode());
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(curr_location, 13);
                mGoogleMap.animateCamera(update);
            }
        }
    }

    /**
     * Selects one list position. The guard returns when there is no reply, no list, or position is
     * at or past the end: with 3 locations, position 3 returns. Otherwise it redraws every marker
     * with this one selected and moves the camera there.
     */
    public void animatePosistion(int position)
    {
        if ((mLastResponse == null) || (mLastResponse != null && (mLastResponse.getLocations() == null || mLastResponse.getLocations() != null && mLastResponse.getLocations().size() <= position))) {
            return;
        }
        ATMLocatorContract.LocationData location = mLastResponse.getLocations().get(position);
        if (mLastResponse != null && mLastResponse.getLocations() != null && mLastResponse.getLocations().size() > 0) {
            populateMarkers(mLastResponse.getLocations(), position);
        }
        // Without Play services there is no map to move, as in updateMarker.
        if (mGoogleMap != null) {
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(location.getLatitude()), Double.parseDouble(location.getLongitude())), 13);
            mGoogleMap.animateCamera(update);
        }

    }

    /**
     * Sends a GET_FIND_ATM request with this fragment as listener, so the reply arrives in
     * onReceiveEventCallback. Coordinates are sent as strings by concatenation, so 40.5 becomes
     * "40.5".
     */
    protected void fetchLocation(double curr_location_lat, double curr_location_lng)
    {
        TiaaCrefEvent event = new TiaaCrefEvent(new ATMLocatorContract());
        event.setContext(getActivity());
        event.setListener(this);
        event.addRequestParam(REQUEST.REQ_PARAM.LAT, "" + curr_location_lat);
        event.addRequestParam(REQUEST.REQ_PARAM.LNG, "" + curr_location_lng);
        event.setRequestID(REQUEST.REQ_ID.GET_FIND_ATM);
        executeEvent(event);
    }

    /**
     * Builds a new map on each call, so trackSearchClicked and trackDirectionsClicked can add
     * their key without touching other callers. Several section keys share one string resource.
     */
    public HashMap<String, Object> getBaseTag()
    {
        final HashMap<String, Object> omnitureDataMap = new HashMap<String, Object>();
        omnitureDataMap.put("tiaacref.pagename", getResources().getString(R.string.sitecatalyst_findatm));
        omnitureDataMap.put("tiaacref.evar.pagename", getResources().getString(R.string.sitecatalyst_findatm));
        omnitureDataMap.put("tiaacref.channel", getResources().getString(R.string.sitecatalyst_myadvisor_subsection));
        omnitureDataMap.put("tiaacref.evar.sitesection", getResources().getString(R.string.sitecatalyst_myadvisor_subsection));
        omnitureDataMap.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.sitecatalyst_myadvisor_subsection));
        omnitureDataMap.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.sitecatalyst_myadvisor_subsection));
        omnitureDataMap.put("tiaacref.heirarchy2", getResources().getString(R.string.sitecatalyst_findatm_hier));
        return omnitureDataMap;

    }

    @Override
    public String getPageTitle()
    {
        return "Find an ATM";
    }

    /**
     * The returned listener logs the click, animates the search layout in and shows it, wires the
     * back icon, then opens search. It calls displaySearch directly rather than the setupSearch
     * toggle.
     */
    public View.OnClickListener getSearchListener(final View view)
    {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                trackSearchClicked();
                view.findViewById(R.id.search_layout).startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_grow_fade_in_from_bottom));
                view.findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
                displayToPopupWindow(view);
                displaySearch(searchIcon, txtSearch, mRecyclerViewHolder, inflater);
            }
        };
        return onClickListener;
    }

    /**
     * Swaps the map for the error layout. Its button opens the Play Store page for Google Play
     * services, and falls back to the web page when no app handles the market scheme.
     */
    public void handlePlayServicesUnavailable()
    {
        mMapView.setVisibility(View.GONE);
        mErrorRelativeLayout.setVisibility(View.VISIBLE);
        final Button goToPlayStoreButton = (Button) mErrorRelativeLayout.findViewById(R.id.error_play_services_button);
        TextView errorMessage = (TextView) mErrorRelativeLayout.findViewById(R.id.error_play_services_message);
        errorMessage.setTypeface(MainActivity.appFont_Bold);
        goToPlayStoreButton.setTypeface(MainActivity.appFont_Bold);
        goToPlayStoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                SiteCatalyst.getInstance().getDataForClick(goToPlayStoreButton, null, true);

                try {
                    startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")), 1);
                } catch (ActivityNotFoundException anfe) {
                    startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")), 1);
                }
            }
        });
    }

    /**
     * A page view is logged on each attach, using the same base tags as the link tracking.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, getBaseTag());
    }

    /**
     * Only reports the error code in the log and a short toast. No retry is made here.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        Log.e("GMS", "onConnectionFailed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());

        Toast.makeText(getActivity(), "Could not connect to Google API Client: Error " + connectionResult.getErrorCode(), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ANALYTICS_DISABLED = true;
    }

    /**
     * Order matters here. The client is built before any search can open, the inflater is stored
     * before the click listener that reads it, and setupSearch runs only after the suggestion
     * holder has been found.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mRootView = inflater.inflate(R.layout.find_atm_fragment, container, false);
        runGoogleClient();
        mMapView = (MapView) mRootView.findViewById(R.id.find_an_advisor_map);
        mLocationDetails = (TextView) mRootView.findViewById(R.id.location_details_view);

        txtSearch = (EditText) mRootView.findViewById(R.id.txt_search);
        int mColor = getResources().getColor(R.color.tiaa_primary_light);
        // SRC_ATOP tints the input's background drawable with the light primary colour.
        txtSearch.getBackground().setColorFilter(mColor, PorterDuff.Mode.SRC_ATOP);

        TextView mTextView = (TextView) mRootView.findViewById(R.id.nearest_title);
        mTextView.setTypeface(MainActivity.appFont_Bold);
        mLocationDetails.setTypeface(MainActivity.appFont_Bold);
        mErrorText = (TextView) mRootView.findViewById(R.id.error_text);
        mErrorText.setTypeface(MainActivity.appFont_medium);
        setUpRecyclerView();
        searchIcon = (ImageView) mRootView.findViewById(R.id.search_state_zip);

        this.inflater = inflater;
        searchIcon.setOnClickListener(getSearchListener(mRootView));
        mRecyclerViewHolder = (LinearLayout) mRootView.findViewById(R.id.recycler_view_holder);
        mRecyclerViewMain = (RecyclerView) mRootView.findViewById(R.id.generic_recycler_view_main);
        Utils.initRecyclerView(mRecyclerViewMain, getActivity());
        mErrorRelativeLayout = (RelativeLayout) mRootView.findViewById(R.id.error_play_services_layout);
        setupSearch(searchIcon, txtSearch, mRecyclerViewHolder, inflater);

        // This tracker is used only for the Play services check. afterMapSetupComplete creates the
        // one kept in mGpsTracker.
        GPSTracker gpsTracker = new GPSTracker((MainActivity) getActivity(), this);
        if (gpsTracker.isPlayServicesAvailable() == false) {
            handlePlayServicesUnavailable();
        }
        return mRootView;
    }

    /**
     * No file download is handled by this screen.
     */
    @Override
    public void onDataRetrieved(boolean success, File path)
    {

    }

    /**
     * Forwards destruction to the MapView, and stops GPS only if afterMapSetupComplete ever
     * created a tracker.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mMapView.onDestroy();
        if (mGpsTracker != null) {
            mGpsTracker.stopUsingGPS();
        }

    }

    /**
     * Returning false leaves default marker handling to the map.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public boolean onMarkerClick(Marker marker)
    {
        return false;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Ignores replies that arrive after detaching. A successful reply with a null list first calls
     * populateError(false) and then, through populateMarkers(null), populateError(true), so the
     * shown message ends as "You have nothing selected".
     */
    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String message, Object data, REQUEST.REQ_ID requestID)
    {
        if (getActivity() == null) {
            return;
        }
        if (requestID == REQUEST.REQ_ID.GET_FIND_ATM) {
            ((MainActivity) getActivity()).hideLoading();
            if (status == HttpsConnectionManager.STATUS.DID_SUCCEED) {
                Log.e("onReceiveEventCallback", "data updated");

                // The cast relies on this request id always carrying an ATMLocatorContract.
                mLastResponse = (ATMLocatorContract) data;
                if (mLastResponse.getLocations() != null && mLastResponse.getLocations().size() > 0) {
                    hideError();
                } else {
                    populateError(false);
                }
                populateMarkers(mLastResponse.getLocations());
                // A new adapter is built for each reply rather than updating the old one.
                mainAdapter = new FindATMMainAdapter(mLastResponse.getLocations(), this);
                mRecyclerViewMain.setAdapter(mainAdapter);

                mainAdapter.resetAllbutOne(0);
            } else {
                Log.e("onReceiveEventCallback", "else updated");
                showNoRecords();
                populateError(false);
            }
        }
    }

    /**
     * Position indexes the autocomplete adapter's predictions. The details request is
     * asynchronous, so search closes at once, before mUpdatePlaceDetailsCallback starts the new
     * ATM lookup. The item is read before closeSearch clears the adapter.
     */
    public void onRecyclerClick(int position)
    {
        final AutocompletePrediction item = mAdapter.getItem(position);
        final String placeId = item.getPlaceId();
        // Passing null as the match style returns the text without highlighting.
        final CharSequence primaryText = item.getPrimaryText(null);

        Log.i("", "Autocomplete item selected: " + primaryText);

        /*
         Issue a request to the Places Geo Data API to retrieve a Place object with additional
         details about the place.
          */
        PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                .getPlaceById(mGoogleApiClient, placeId);
        placeResult.setResultCallback(mUpdatePlaceDetailsCallback);

        mRootView.findViewById(R.id.middle_view_layout).setVisibility(View.VISIBLE);
        mRootView.findViewById(R.id.generic_recycler_view).setVisibility(View.VISIBLE);
        mRootView.findViewById(R.id.search_layout).setVisibility(View.GONE);

        closeSearch(searchIcon, txtSearch, mRecyclerViewHolder);
    }

    /**
     * Redraws markers with the first location selected whenever a reply with items is stored, then
     * sets the action bar title.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        mMapView.onResume();
        if (mLastResponse != null && mLastResponse.getLocations() != null && mLastResponse.getLocations().size() > 0) {
            populateMarkers(mLastResponse.getLocations());
        }
        ActionBarUtil.setNavigationalActionBar(getActivity(), "Contact TIAA");

    }

    /**
     * Reconnects the client and reruns afterMapSetupComplete, so a new GPS lookup is sent whenever
     * a location is available. Outside search mode it also rebuilds the map, camera and list from
     * the stored reply.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }

        afterMapSetupComplete(mMapView);
        if (mLastResponse != null && mInSearchMode == false) {
            if (mGoogleMap != null) {
                mGoogleMap.clear();
            }
            populateMarkers(mLastResponse.getLocations());
            if (mLastResponse.getLocations() != null && mLastResponse.getLocations().size() > 0) {
                animatePosistion(0);
            }
            mainAdapter = new FindATMMainAdapter(mLastResponse.getLocations(), this);
            mRecyclerViewMain.setAdapter(mainAdapter);
        }
    }

    /**
     * Disconnects only a connected client, and does so before the superclass stops.
     */
    @Override
    public void onStop()
    {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * The map must be created here before afterMapSetupComplete asks it for the GoogleMap.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setUpMap(mMapView, savedInstanceState);
        afterMapSetupComplete(mMapView);
    }

    /**
     * Selects the first location by default.
     */
    public void populateMarkers(ArrayList<ATMLocatorContract.LocationData> locations)
    {
        populateMarkers(locations, 0);
    }

    /**
     * A null list shows the "nothing selected" error instead. Otherwise the map is cleared and
     * every location redrawn: with 3 locations and selectedPosition 1, indices 0 and 2 get the
     * plain pin and index 1 the selected pin and camera move. An out-of-range position leaves all
     * pins plain.
     */
    public void populateMarkers(ArrayList<ATMLocatorContract.LocationData> locations, int selectedPosition)
    {
        if (locations == null) {
            populateError(true);
            return;
        }
        if (mGoogleMap != null) {
            mGoogleMap.clear();
        }
        for (int index = 0; index < (locations == null ? 0 : locations.size()); index++) {
            ATMLocatorContract.LocationData location = locations.get(index);
            if (index == selectedPosition) {
                updateMarker(location, true);
            } else {
                updateMarker(location, false);
            }
        }
    }

    /**
     * Builds the client only once, so repeated view creation keeps the same instance.
     */
    public void runGoogleClient()
    {
        if (mGoogleApiClient == null)
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(Places.GEO_DATA_API)
                    .build();

    }

    /**
     * Same tagging pattern as trackSearchClicked, using the directions link string.
     */
    public void trackDirectionsClicked()
    {
        HashMap map = this.getBaseTag();
        map.put("tiaacref.prop.linktracking", getResources().getString(R.string.find_an_advisor_direction));
        SiteCatalyst.getInstance().trackLink(map);
    }
}
