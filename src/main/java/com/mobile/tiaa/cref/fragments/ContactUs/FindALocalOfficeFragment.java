/*
 * Shows the office nearest the device on a Google map with a swipeable pager of office cards, and
 * lets the user pick a state from a search list instead. onCreateView takes the offices from the
 * data handler's cache or starts a fetch through MainActivity whose result arrives in
 * onReceiveEventCallback. Once offices exist, onMapReady obtains the map asynchronously, re-enters
 * itself, then uses GPSTracker to feed the nearest office to updateViewPager, or opens search when
 * no location is available. updateViewPager builds the pager adapter, which stores the offices in
 * the shared static list, then draws indicator dots and a marker; page swipes move the dot and the
 * marker. Lifecycle callbacks are forwarded to the MapView, which needs them to render.
 */
package com.mobile.tiaa.cref.fragments.ContactUs;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.FindLocationSearchRecyclerViewAdapter;
import com.mobile.tiaa.cref.business.PermissionContract;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.AllOffices;
import com.mobile.tiaa.cref.model.OfficeCity;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.FragmentPagerAdapterNoCache;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.TIAAFormField;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

public class FindALocalOfficeFragment extends ContactUsBaseFragment implements EventCallbackListener, PermissionContract
{
	/**
	 * Pixels added to both width and height of the selected pager indicator and removed again when
	 * it is deselected.
	 */
	private static final int SIZE_INCREASE = 15;
	private MapView mapFragment;
	private ViewPager mViewPager;
	/**
	 * True while the search field and state list are shown; the back-key handler uses it to close
	 * search instead of leaving the screen.
	 */
	private boolean mInSearchMode = false;
	private AllOffices mAllOffices;
	private GoogleMap mGoogleMap;
	private TextView mPageTitle;
	/**
	 * Static list of the offices the pager currently shows, assigned by the adapter constructor
	 * and read by getCount, getItem and the page-change listener.
	 */
	private static ArrayList<OfficeCity.Office> mCurrentOffices;
	private RelativeLayout mErrorRelativeLayout;
	/**
	 * The indicator dot currently enlarged, so moveToThePoint can shrink it before enlarging the
	 * next one.
	 */
	private LinearLayout imageView;
	/**
	 * Assigned only in onActivityResult, so onDestroy stops GPS only when that path has run.
	 */
	private GPSTracker mGpsTracker;
	/**
	 * Cached root view; onCreateView returns it unchanged while it is non-null, and onDestroy
	 * clears it so the next creation inflates afresh.
	 */
	private View view;
	private LinearLayout mViewPagerIndicatorContainer;
	private TextView mWarningText;
	private ImageView mSearchImageView;
	private TIAAFormField mSearchText;
	private LinearLayout mRecyclerView;
	/**
	 * Last camera move made by updateMarker, replayed in onResume to restore the view the user
	 * last saw.
	 */
	private CameraUpdate mAnimateCamera;

	/**
	 * Runs twice on the first pass: with no map yet and Play services present it requests the map
	 * and returns, and the callback stores the map and calls back in, now skipping that branch.
	 * Without Play services mGoogleMap stays null, so it goes straight to locating; drawMarker and
	 * updateMarker tolerate the null map and only the pager is filled. mAllOffices must already be
	 * set, because drawMarker reads it.
	 */
	public void onMapReady(MapView mapView)
	{
		final GPSTracker gpsTracker = new GPSTracker((MainActivity) getActivity(), this);

		// Without Play services no map comes, and the offices are shown without it.
		if (mGoogleMap == null && gpsTracker.isPlayServicesAvailable())
		{
			// The async callback re-enters with the same MapView, so the location step below
			// always runs after the map exists.
			mapView.getMapAsync(new OnMapReadyCallback()
			{
				@Override
				public void onMapReady(GoogleMap googleMap)
				{
					mGoogleMap = googleMap;
					FindALocalOfficeFragment.this.onMapReady(mapView);
				}
			});
			return;
		}

		// With a location the nearest office is shown; otherwise the state search opens so the
		// user can still choose offices, unless it is already visible.
		if (gpsTracker.canGetLocation())
		{
			drawMarker(gpsTracker, mGoogleMap);
		}
		else
		{
			if (mSearchImageView != null && !(mSearchText.getVisibility() == View.VISIBLE))
			{
				displaySearch(mSearchImageView, mSearchText, mRecyclerView, (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			}
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// Stays false when the offices must be fetched; then onReceiveEventCallback triggers the
		// map step instead of the call below.
		boolean didGetOffices = false;
		AllOffices allOffices = TiaaCrefDataHandler.getInstance().getAllOffices();

		if (allOffices == null)
		{
			// Fetch runs with this fragment as listener; its errors are only logged, leaving the
			// warning text on screen.
			try
			{
				((MainActivity) getActivity()).executeAllOfficesTask(FindALocalOfficeFragment.this);
			}
			catch (ExecutionException e)
			{
				Log.e(getClass().getSimpleName(), e.getMessage());
			}
			catch (InterruptedException e)
			{
				Log.e(getClass().getSimpleName(), e.getMessage());
			}
		}
		else
		{
			mAllOffices = allOffices;
			didGetOffices = true;
		}

		// A retained view is returned as is, so none of the setup below is repeated for it; the
		// office fetch above still runs each time.
		if (view != null)
		{
			return view;
		}
		else
		{
			view = inflater.inflate(R.layout.fragment_contact_us_find_my_location, container, false);
		}

		mWarningText = (TextView) view.findViewById(R.id.warning_text);
		mWarningText.setTypeface(MainActivity.appFont_Bold);

		mPageTitle = (TextView) view.findViewById(R.id.nearest_title);
		mPageTitle.setTypeface(MainActivity.appFont_Bold);

		mViewPager = (ViewPager) view.findViewById(R.id.location_view_scroller);
		mViewPagerIndicatorContainer = (LinearLayout) view.findViewById(R.id.location_view_scroller_identifier);

		mapFragment = (MapView) view.findViewById(R.id.find_location_map);
		// MapView needs its lifecycle calls forwarded, starting with onCreate, and the maps
		// initializer run before any map objects are used.
		mapFragment.onCreate(savedInstanceState);
		MapsInitializer.initialize(getActivity());
		mErrorRelativeLayout = (RelativeLayout) view.findViewById(R.id.error_play_services_layout);

		mSearchImageView = (ImageView) view.findViewById(R.id.find_icon);
		mSearchText = (TIAAFormField) view.findViewById(R.id.find_local_office_search_edit_text);
		mRecyclerView = (LinearLayout) view.findViewById(R.id.recycler_view_holder);

		// Search is wired before onMapReady because onMapReady may open the search panel when no
		// location is available.
		setupSearch(mSearchImageView, mSearchText, mRecyclerView, inflater);

		// Shown until updateViewPager hides it, so it stays visible if no offices ever load.
		mWarningText.setVisibility(View.VISIBLE);

		if (didGetOffices)
		{
			onMapReady(mapFragment);
		}

		// The root must hold focus for its key listener to receive the back key.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Only key-up is handled, and any back press is consumed: it closes search when
				// open, otherwise delegates to the activity.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
				{
					if (mInSearchMode)
					{
						closeSearch(mSearchImageView, mSearchText, mRecyclerView);
						return true;
					}
					else
						getActivity().onBackPressed();

					return true;
				}

				return false;
			}
		});
		// Checked once more after setup, so the Play-services error layout replaces the map on
		// every fresh inflation without Play services.
		GPSTracker gpsTracker = new GPSTracker((MainActivity) getActivity(), this);
		if (!gpsTracker.isPlayServicesAvailable())
		{
			handlePlayServicesUnavailable();
		}
		return view;
	}

	/**
	 * Hides the map, shows the error layout and wires its button to open the Play services store
	 * page.
	 */
	public void handlePlayServicesUnavailable()
	{
		mapFragment.setVisibility(View.GONE);
		mErrorRelativeLayout.setVisibility(View.VISIBLE);
		final Button goToPlayStoreButton = (Button) mErrorRelativeLayout.findViewById(R.id.error_play_services_button);
		TextView playServicesText = (TextView) mErrorRelativeLayout.findViewById(R.id.error_play_services_message);
		playServicesText.setTypeface(MainActivity.appFont_Bold);
		goToPlayStoreButton.setTypeface(MainActivity.appFont_Bold);
		goToPlayStoreButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				SiteCatalyst.getInstance().getDataForClick(goToPlayStoreButton, null, true);

				try
				{
					// The market URI needs a store app; when none can handle it, the same page
					// opens through its web URL. Both use request code 1, which leads back to
					// onActivityResult.
					startActivityForResult(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.google.android.gms")), 1);
				}
				catch (ActivityNotFoundException ignored)
				{
					// in case a user does not have play store or Google Account
					startActivityForResult(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")), 1);
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		mGpsTracker = new GPSTracker((MainActivity) getActivity(), this);
		if (mGpsTracker.isPlayServicesAvailable())
		{
			mErrorRelativeLayout.setVisibility(View.GONE);
			mapFragment.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getPermissionManager().requestPermission(new String[] { "com.google.android.providers.gsf.permisson.READ_GSERVICES" }, getActivity());
	}

	/**
	 * Only office responses are handled. On success the offices are cached in the data handler for
	 * later screens and the map step runs if the view already exists; a null payload is ignored.
	 */
	@Override
	public void onReceiveEventCallback(HttpsConnectionManager.STATUS responseStatusCode, String eventMessage, Object data, REQUEST.REQ_ID reqId)
	{
		if (reqId == REQUEST.REQ_ID.GET_OFFICES)
		{
			if (responseStatusCode != HttpsConnectionManager.STATUS.DID_SUCCEED)
			{
				((MainActivity) getActivity()).showErrorMessageDialog("Error retrieving office information. Please try again later.");
				return;
			}

			if (data != null)
			{
				TiaaCrefDataHandler.getInstance().setAllOffices((AllOffices) data);
				mAllOffices = (AllOffices) data;
				if (mapFragment != null)
				{
					onMapReady(mapFragment);
				}
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (mapFragment != null)
		{
			mapFragment.onDestroy();
		}

		view = null;

		if (mGpsTracker != null)
		{
			mGpsTracker.stopUsingGPS();
		}
	}

	@Override
	public void onDetach()
	{
		// Clears the support Fragment's private child fragment manager field by reflection after
		// detaching; if the field is absent or not accessible, detach fails with an unchecked
		// exception.
		super.onDetach();

		try
		{
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		}
		catch (NoSuchFieldException e)
		{
			throw new RuntimeException(e);
		}
		catch (IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onResume()
	{
		// Besides resuming the MapView, this restores the camera saved by updateMarker; a failure
		// there is logged and the screen stays usable.
		super.onResume();
		Logger.v(getClass().getSimpleName(), "onResume in ContactUsFindALocalOffice - promptToEnableGPS - " +
				promptToEnableGPS);

		if (mapFragment != null)
		{
			mapFragment.onResume();
		}

		if(mGoogleMap != null && mAnimateCamera != null)	// animates camera back into last viewed camera state
		{
			try
			{
				mGoogleMap.animateCamera(mAnimateCamera);
			}
			catch (IllegalMonitorStateException e)
			{
				Logger.e(getClass().getSimpleName(), "Animate Camera cannot happen because Google servers failed to load", e);
			}
		}

		((MainActivity) getActivity()).hideLoading();
	}

	@Override
	public void onPause()
	{
		// The MapView is paused before the fragment's own pause.
		if (mapFragment != null)
		{
			mapFragment.onPause();
		}

		super.onPause();
	}

	/**
	 * Hides the keyboard for whatever view holds focus, empties the field and discards the list
	 * views, so the next displaySearch rebuilds the list from scratch.
	 */
	private void closeSearch(final ImageView searchImageView, TIAAFormField searchText, LinearLayout recyclerViewContainer)
	{
		mInSearchMode = false;
		searchText.setVisibility(View.GONE);

		final View currentFocusedView = getActivity().getCurrentFocus();
		if (currentFocusedView != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

		searchText.setText("");
		recyclerViewContainer.setVisibility(View.GONE);
		recyclerViewContainer.removeAllViews();
		searchImageView.setVisibility(View.VISIBLE);
		searchImageView.setImageDrawable(getResources().getDrawable(R.drawable.map_search));
		((View) searchImageView.getParent()).setBackground(getResources().getDrawable(android.R.color.transparent));
		searchImageView.setClickable(true);
	}

	/**
	 * Leaves search closed but shows the back image and makes it unclickable; updateLocation uses
	 * it before re-locating.
	 */
	private void closeSearchAndDisableBack(final ImageView searchImageView, TIAAFormField searchText, LinearLayout recyclerViewContainer)
	{
		closeSearch(searchImageView, searchText, recyclerViewContainer);
		searchImageView.setImageDrawable(getResources().getDrawable(R.drawable.map_back));
		searchImageView.setClickable(false);
	}

	@SuppressLint("InflateParams")
	private void displaySearch(final ImageView searchImageView, final TIAAFormField searchText, final LinearLayout recyclerViewContainer, final LayoutInflater layoutInflater)
	{
		mInSearchMode = true;
		searchText.setVisibility(View.VISIBLE);
		recyclerViewContainer.setVisibility(View.VISIBLE);
		searchImageView.setVisibility(View.VISIBLE);
		searchImageView.setImageDrawable(getResources().getDrawable(R.drawable.map_back));
		((View) searchImageView.getParent()).setBackground(getResources().getDrawable(R.color.cardview_white_background));
		searchImageView.setClickable(true);
		final FindLocationSearchRecyclerViewAdapter adapter = new FindLocationSearchRecyclerViewAdapter()
		{
			@Override
			public void onClickListener(View clickedView)
			{
				TextView selectorTextView = (TextView) clickedView.findViewById(R.id.selector_item_text_view);
				String textView = selectorTextView.getText().toString();
				ArrayList<OfficeCity.Office> selectedOffices = mAllOffices.getSateOffices(textView);
				updateViewPager(selectedOffices);
				mPageTitle.setText(textView);
				SiteCatalyst.getInstance().getDataForClick(selectorTextView, null, true);
				closeSearch(searchImageView, searchText, recyclerViewContainer);
			}
		};

		final RecyclerView recyclerView = (RecyclerView) layoutInflater.inflate(R.layout.recycler_view, null, false);
		Utils.initRecyclerView(recyclerView, getActivity());
		recyclerView.setAdapter(adapter);

		searchText.getEditText().addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable editable)
			{
				// The query is lowercased with the default locale before filtering, and the
				// adapter is set again so the list redraws with the filtered rows.
				String text = searchText.getText().toString().toLowerCase(Locale.getDefault());
				((FindLocationSearchRecyclerViewAdapter) adapter).filter(text);
				recyclerView.setAdapter((FindLocationSearchRecyclerViewAdapter) adapter);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				/* do nothing */
			}
		});

		recyclerViewContainer.addView(recyclerView);
	}

	/**
	 * The search image toggles the panel by the field's visibility; a field that is INVISIBLE
	 * matches neither branch, yet the click is still tracked.
	 */
	private void setupSearch(final ImageView searchImageView, final TIAAFormField searchText, final LinearLayout recyclerViewContainer, final LayoutInflater inflater)
	{
		searchImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (searchText.getVisibility() == View.VISIBLE)
				{
					closeSearch(searchImageView, searchText, recyclerViewContainer);
				}
				else if (searchText.getVisibility() == View.GONE)
				{
					displaySearch(searchImageView, searchText, recyclerViewContainer, inflater);
				}

				HashMap<String, String> trackingData = new HashMap<>();
				trackingData.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_searchclicked));
				SiteCatalyst.getInstance().getDataForClick(null, trackingData, false);
			}
		});
	}

	@Override
	public String getPageTitle()
	{
		return "Find a local office";
	}

	/**
	 * Closes search with back disabled and re-runs the map and location step; does nothing before
	 * the view is created.
	 */
	public void updateLocation()
	{
		if(mapFragment != null)
		{
			closeSearchAndDisableBack(mSearchImageView, mSearchText, mRecyclerView);
			onMapReady(mapFragment);
		}
	}

	/**
	 * Clears old markers, then asks for offices closest to the current GPS position with a count
	 * of 1 and shows them in the pager.
	 */
	private void drawMarker(GPSTracker gpsTracker, GoogleMap googleMap)
	{
		if (googleMap != null)
		{
			googleMap.clear();
		}

		double latitude = gpsTracker.getLatitude();
		double longitude = gpsTracker.getLongitude();
		LatLng mLatLng = new LatLng(latitude, longitude);
		final ArrayList<OfficeCity.Office> closestOffice = mAllOffices.getClosestOffice(mLatLng, 1);

		updateViewPager(closestOffice);
	}

	/**
	 * Pending child-fragment transactions, such as removals committed by destroyItem, are executed
	 * before the new adapter is attached. The list must hold at least one office, since its first
	 * entry gets the marker.
	 */
	private void updateViewPager(final ArrayList<OfficeCity.Office> closestOffice)
	{
		if (mViewPager != null)
		{
			getChildFragmentManager().executePendingTransactions();
			mWarningText.setVisibility(View.GONE);
			LocationSlidingPagerAdapter locationSlidingPagerAdapter = new LocationSlidingPagerAdapter(getChildFragmentManager(), closestOffice);
			mViewPager.setAdapter(locationSlidingPagerAdapter);
			setUpViewPagerCircles(getActivity(), mViewPager, mViewPagerIndicatorContainer);
			updateMarker(closestOffice.get(0));
		}
	}

	/**
	 * Adds a pin with the office caption and address and zooms to level 13; the move is saved so
	 * onResume can replay it. With no map this does nothing.
	 */
	private void updateMarker(OfficeCity.Office closest)
	{
		LatLng latLng = new LatLng(closest.getLatitude(), closest.getLongitude());

		if (mGoogleMap != null)
		{
			mGoogleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin))
					.position(latLng).title(closest.getCaption()).snippet(closest.getMapAddress()));

			mAnimateCamera = CameraUpdateFactory.newLatLngZoom(latLng, 13);
			mGoogleMap.animateCamera(mAnimateCamera);
		}
	}

	/**
	 * Builds one indicator per page and enlarges the first; with zero or one page no indicators
	 * appear. For example, three offices give three dots, the first grown by 15 pixels each way.
	 * Old listeners are cleared so repeated calls leave exactly one.
	 */
	private void setUpViewPagerCircles(Context context, ViewPager customViewPager, final LinearLayout container)
	{
		container.removeAllViews();

		PagerAdapter locationSlidingPagerAdapter = customViewPager.getAdapter();
		final int pageCount = locationSlidingPagerAdapter.getCount();
		LayoutInflater inflater = LayoutInflater.from(context);

		if (pageCount <= 1)
		{
			return;
		}

		for (int i = 0; i < pageCount; i++)
		{
			View view = inflater.inflate(R.layout.view_pager_indicator, null, false);

			if (i == 0)
			{
				imageView = (LinearLayout) view.findViewById(R.id.view_pager_circle);
				increaseTheSizeOfIndicator(imageView);
			}

			container.addView(view);
		}

		customViewPager.clearOnPageChangeListeners();

		customViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageSelected(int position)
			{
				// Selecting a page moves the enlarged dot and re-centres the map on that office
				// from the shared list.
				if (container.getChildCount() > position)
				{
					moveToThePoint(container, position);
				}

				updateMarker(mCurrentOffices.get(position));
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});
	}

	/**
	 * Shrinks the dot enlarged before and enlarges the one at the new position; for a 20-pixel
	 * dot, moving from page 0 to 2 turns dot 0 from 35 back to 20 and dot 2 from 20 to 35.
	 */
	private void moveToThePoint(LinearLayout container, int position)
	{
		View view = container.getChildAt(position);

		if (imageView != null)
		{
			restoreTheSizeOfIndicator(imageView);
		}

		imageView = (LinearLayout) view.findViewById(R.id.view_pager_circle);

		if (imageView != null)
		{
			increaseTheSizeOfIndicator(imageView);
		}
	}

	/**
	 * Reverses increaseTheSizeOfIndicator; the two must be paired on the same view or the dot
	 * drifts in size.
	 */
	private void restoreTheSizeOfIndicator(View v)
	{
		LinearLayout.LayoutParams imageViewParams = (LinearLayout.LayoutParams) v.getLayoutParams();
		imageViewParams.height -= SIZE_INCREASE;
		imageViewParams.width -= SIZE_INCREASE;
		v.setLayoutParams(imageViewParams);
	}

	private void increaseTheSizeOfIndicator(View v)
	{
		LinearLayout.LayoutParams imageViewParams = (LinearLayout.LayoutParams) v.getLayoutParams();
		imageViewParams.height += SIZE_INCREASE;
		imageViewParams.width += SIZE_INCREASE;
		v.setLayoutParams(imageViewParams);
	}

	@Override
	public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{

	}

	/**
	 * Pager adapter over the shared office list; its constructor replaces that static list, so
	 * creating one changes what any earlier adapter and the page listener read.
	 */
	private class LocationSlidingPagerAdapter extends FragmentPagerAdapterNoCache
	{
		/**
		 * A constructor for the FragmentPagerAdapter that handles swiping and paging
		 *
		 * @param fm                 the fragment manager. Must be a child fragment manager.
		 * @param currentLocationMap the offices to page through
		 */
		public LocationSlidingPagerAdapter(FragmentManager fm, ArrayList<OfficeCity.Office> currentLocationMap)
		{
			super(fm);
			mCurrentOffices = currentLocationMap;
		}

		/**
		 * After the superclass handling, the page fragment is also removed through its own
		 * fragment manager when it still has one.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);
			final FragmentManager fm = ((Fragment) object).getFragmentManager();
			if (fm != null)
			{
				final FragmentTransaction transaction = fm.beginTransaction();
				transaction.remove((Fragment) object);
				transaction.commit();
			}
		}

		@Override
		public int getCount()
		{
			return mCurrentOffices.size();
		}

		/**
		 * The office for this page is placed in the data handler as the current office, and a new
		 * LocationSlidingFragment is returned without arguments.
		 */
		@Override
		public Fragment getItem(int position)
		{
			TiaaCrefDataHandler.getInstance().setCurrentOffice(mCurrentOffices.get(position));
			return new LocationSlidingFragment();
		}
	}
}
