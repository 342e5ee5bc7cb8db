/*
 * Builds the drawer's views and sends every tap (menu list, large-screen grid or logout entry)
 * through selectItem. selectItem closes the drawer unless the item was registered with
 * blockClosingForItems, then notifies the attached activity. The activity must call setUp once the
 * drawer layout exists, which connects the drawer to the action-bar toggle. Log-in state, unread
 * count and advisor picture arrive through the loggedIn and loggedOut methods, and most of those
 * rebuild both adapters through showMenu. A layout may hold only the list or only the grid, so
 * both are null-checked throughout.
 */
package com.mobile.tiaa.cref;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.mobile.tiaa.cref.adapters.MenuGridAdapter;
import com.mobile.tiaa.cref.adapters.MenuListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The left drawer: the main menu (a list, or a grid on large screens), the submenu list that
 * MainActivity fills, the user's name and the logout entry. Every choice goes to
 * {@link NavigationDrawerCallbacks#onNavigationDrawerItemSelected(int)} with one of MainActivity's
 * MENU_ITEM / ACTION_ITEM values.
 */
public class NavigationDrawerFragment extends Fragment {

	/**
	 * Implemented by the host activity, which onAttach casts to this type, so an activity without
	 * it fails at attach with a ClassCastException.
	 */
	public interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}

	/**
	 * Row order of the list menu in each log-in state; showMenu passes the whole list to
	 * MenuListAdapter.
	 */
	private static final List<com.mobile.tiaa.cref.model.MenuItem> LOGGED_OUT_ITEMS = Arrays.asList(
			com.mobile.tiaa.cref.model.MenuItem.HOME, com.mobile.tiaa.cref.model.MenuItem.NEWS,
			com.mobile.tiaa.cref.model.MenuItem.MARKETS, com.mobile.tiaa.cref.model.MenuItem.FIND_AN_ADVISOR,
			com.mobile.tiaa.cref.model.MenuItem.CONTACT_US);
	private static final List<com.mobile.tiaa.cref.model.MenuItem> LOGGED_IN_ITEMS = Arrays.asList(
			com.mobile.tiaa.cref.model.MenuItem.HOME, com.mobile.tiaa.cref.model.MenuItem.NEWS,
			com.mobile.tiaa.cref.model.MenuItem.MARKETS, com.mobile.tiaa.cref.model.MenuItem.MESSAGE_CENTER,
			com.mobile.tiaa.cref.model.MenuItem.MY_ADVISOR, com.mobile.tiaa.cref.model.MenuItem.CONTACT_US,
			com.mobile.tiaa.cref.model.MenuItem.SETTINGS);

	/**
	 * Grid cells follow MenuGridAdapter's positions: 0 to 3 are the first four menu items, 4 is
	 * messages (find an advisor when logged out), 5 my advisor, 6 settings.
	 */
	private static final String[] GRID_LOGGED_OUT = {"Portfolio", "News", "Markets", "Contact Us", "Find an\nAdvisor"};
	/**
	 * showMenu copies these labels into a new ArrayList, so the grid adapter never holds the array
	 * itself.
	 */
	private static final String[] GRID_LOGGED_IN = {"Portfolio", "News", "Markets", "Contact Us", "Messages", "My Advisor", "Settings"};
	/**
	 * Must stay index-aligned with GRID_LOGGED_IN, because the grid's click listener maps a tapped
	 * cell's position straight to the action at the same index; for example, cell 4 "Messages"
	 * sends MENU_MESSAGES.
	 */
	private static final int[] GRID_LOGGED_IN_ACTIONS = {MainActivity.MENU_ITEM_ACCOUNTS, MainActivity.MENU_ITEM_INSIGHTS,
			MainActivity.MENU_ITEM_FUNDS, MainActivity.MENU_ITEM_HELP, MainActivity.MENU_MESSAGES,
			MainActivity.MENU_ITEM_MY_ADVISOR, MainActivity.ACTION_ITEM_SETTINGS};
	/**
	 * Pairs with GRID_LOGGED_OUT, five labels to five actions; cell 4 sends
	 * MENU_ITEM_FIND_MY_ADVISOR.
	 */
	private static final int[] GRID_LOGGED_OUT_ACTIONS = {MainActivity.MENU_ITEM_ACCOUNTS, MainActivity.MENU_ITEM_INSIGHTS,
			MainActivity.MENU_ITEM_FUNDS, MainActivity.MENU_ITEM_HELP, MainActivity.MENU_ITEM_FIND_MY_ADVISOR};

	/**
	 * Set in onAttach and cleared in onDetach; selectItem skips the callback while it is null.
	 */
	private NavigationDrawerCallbacks mCallbacks;
	/**
	 * Created in setUp and null until then, which is why onOptionsItemSelected checks it first.
	 */
	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	/**
	 * The drawer's own view inside mDrawerLayout, looked up by id in setUp; open, close and
	 * isDrawerOpen do nothing useful until both are set.
	 */
	private View mFragmentContainerView;
	private RecyclerView mMenuList;
	/**
	 * Only one of mMenuList and mMenuGrid need exist in the inflated layout, so either can be
	 * null.
	 */
	private GridView mMenuGrid;
	/**
	 * Handed to the activity through getSecondaryView to fill, and hidden again each time the
	 * drawer closes.
	 */
	private RecyclerView mSecondaryList;
	private TextView mUserName;
	private View mLogout;

	/**
	 * Action values that leave the drawer open; it starts empty, so by default every selection
	 * closes the drawer.
	 */
	private int[] mKeepOpenItems = new int[0];
	private boolean mLoggedIn = false;
	/**
	 * Unread count passed to both adapters on each rebuild; null means it is not yet known.
	 */
	private String mNotificationCount;
	/**
	 * Advisor picture passed to the adapters; loggedOutGrid leaves it in place.
	 */
	private File mAdvisorFile;
	private MenuListAdapter mListAdapter;
	private MenuGridAdapter mGridAdapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mCallbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Required for onOptionsItemSelected to receive the home button taps.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		mMenuList = (RecyclerView) view.findViewById(R.id.drawer_menu_list);
		mMenuGrid = (GridView) view.findViewById(R.id.drawer_menu_grid);
		mSecondaryList = (RecyclerView) view.findViewById(R.id.drawer_sub_menu_list);
		mUserName = (TextView) view.findViewById(R.id.drawer_user_name);
		mLogout = view.findViewById(R.id.drawer_logout);

		// Only a layout that has the list needs a layout manager.
		if (mMenuList != null) {
			mMenuList.setLayoutManager(new LinearLayoutManager(getActivity()));
		}
		if (mMenuGrid != null) {
			mMenuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// The array is chosen at tap time from the current log-in state; the two
					// arrays agree on cells 0 to 3 and differ from cell 4.
					int[] actions = mLoggedIn ? GRID_LOGGED_IN_ACTIONS : GRID_LOGGED_OUT_ACTIONS;
					selectItem(actions[position]);
				}
			});
		}
		mLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectItem(MainActivity.ACTION_ITEM_LOGOUT);
			}
		});
		mUserName.setTypeface(MainActivity.appFont_Bold);
		// Starts with the guest greeting; setUserDetails replaces it after log-in.
		reSetUserDetails();
		// Until now showMenu had no views to fill, so earlier calls only stored state; this builds
		// the adapters from that state.
		showMenu();
		return view;
	}

	private ActionBar getActionBar() {
		return ((AppCompatActivity) getActivity()).getSupportActionBar();
	}

	/**
	 * Items listed in blockClosingForItems open a submenu, so the drawer stays open for them.
	 */
	private void selectItem(int position) {
		// Linear scan: with keep-open items {3, 7}, selecting 7 leaves the drawer open, while
		// selecting 5 closes it before the callback runs.
		boolean keepOpen = false;
		for (int item : mKeepOpenItems) {
			if (item == position) {
				keepOpen = true;
			}
		}
		if (!keepOpen) {
			closeDrawer();
		}
		// After detach the selection is dropped, though the drawer has still been closed.
		if (mCallbacks != null) {
			mCallbacks.onNavigationDrawerItemSelected(position);
		}
	}

	/**
	 * Rebuilds the menu for the current log-in state, count and advisor picture.
	 */
	private void showMenu() {
		// The adapters need a context, so before attach or after detach the rebuild is skipped and
		// the stored state waits for the next call.
		if (getActivity() == null) {
			return;
		}
		if (mMenuList != null) {
			// A new adapter is built on every call rather than updating the old one; its onClick
			// passes the row's action value to selectItem.
			mListAdapter = new MenuListAdapter(getActivity(), mLoggedIn ? LOGGED_IN_ITEMS : LOGGED_OUT_ITEMS, mNotificationCount, mAdvisorFile) {
				@Override
				public void onClick(int position) {
					selectItem(position);
				}
			};
			mMenuList.setAdapter(mListAdapter);
		}
		if (mMenuGrid != null) {
			// The grid adapter has no click hook; taps reach selectItem through the listener set
			// in onCreateView.
			mGridAdapter = new MenuGridAdapter(getActivity(), new ArrayList<String>(Arrays.asList(mLoggedIn ? GRID_LOGGED_IN : GRID_LOGGED_OUT)), mNotificationCount, mAdvisorFile);
			mMenuGrid.setAdapter(mGridAdapter);
		}
	}

	public void addLogoutMenu() {
		if (mLogout != null) {
			mLogout.setVisibility(View.VISIBLE);
		}
	}

	public void removeLogoutMenu() {
		if (mLogout != null) {
			mLogout.setVisibility(View.GONE);
		}
	}

	/**
	 * Logged-out menu; the unread count is forgotten, so the next log-in shows the loader first.
	 */
	public void loggedOutGrid() {
		mLoggedIn = false;
		mNotificationCount = null;
		showMenu();
	}

	public void loggedInGrid() {
		mLoggedIn = true;
		showMenu();
	}

	/**
	 * Like the notification count, a picture that arrives after logout is kept for the next
	 * log-in and does not bring the logged-in menu back.
	 */
	public void loggedInGridWithAdvisorImage(File advisorFile) {
		mAdvisorFile = advisorFile;
		if (mLoggedIn) {
			showMenu();
		}
	}

	/**
	 * Null shows the loader on the messages entry, "0" nothing, any other value the badge.
	 */
	public void loggedInGridWithNotifications(String count) {
		mNotificationCount = count;
		if (mLoggedIn) {
			showMenu();
		}
	}

	public void clearAdvisorPicture() {
		// Clears the stored file and tells the current adapters, without rebuilding them.
		mAdvisorFile = null;
		if (mListAdapter != null) {
			mListAdapter.clearAdvisorFile();
		}
		if (mGridAdapter != null) {
			mGridAdapter.clearAdvisorFile();
		}
	}

	public void setUserDetails(String firstName) {
		if (mUserName != null) {
			// A null first name still formats, giving the welcome text with an empty name.
			mUserName.setText(getString(R.string.drawer_welcome, firstName == null ? "" : firstName));
		}
	}

	public void reSetUserDetails() {
		if (mUserName != null) {
			mUserName.setText(R.string.drawer_welcome_guest);
		}
	}

	public RecyclerView getMenuList() {
		return mMenuList;
	}

	public RecyclerView getSecondaryView() {
		return mSecondaryList;
	}

	public void blockClosingForItems(int[] items) {
		// Copied so later changes to the caller's array do not change which items keep the drawer
		// open; null resets to none.
		mKeepOpenItems = items == null ? new int[0] : items.clone();
	}

	public boolean isDrawerOpen() {
		// False until setUp has supplied both the layout and the drawer view.
		return mDrawerLayout != null && mFragmentContainerView != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	public void closeDrawer() {
		if (mDrawerLayout != null && mFragmentContainerView != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
	}

	/**
	 * A locked drawer stays closed and ignores swipes and the home button.
	 */
	public void lockDrawer(boolean lock) {
		if (mDrawerLayout != null) {
			mDrawerLayout.setDrawerLockMode(lock ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
		}
	}

	public void setContentDescription(@StringRes int description) {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setHomeActionContentDescription(description);
		}
	}

	/**
	 * Joins the drawer to the action bar's home button. Called again each time the home bar is
	 * shown, which puts the menu icon back in place of a back arrow.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout, @StringRes int description) {
		// Looked up in the activity, so setUp must run after the activity's view holds this
		// fragment's container.
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
		// A toggle is built only on the first call or when a different DrawerLayout is passed;
		// otherwise the existing one is only resynced, so repeated calls do not stack listeners.
		// The description argument therefore takes effect only when a new toggle is made.
		if (mDrawerToggle == null || mDrawerLayout != drawerLayout) {
			// The old toggle is removed from the old layout so it no longer reacts to that drawer.
			if (mDrawerLayout != null && mDrawerToggle != null) {
				mDrawerLayout.removeDrawerListener(mDrawerToggle);
			}
			mDrawerLayout = drawerLayout;
			mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, description, R.string.navigation_drawer_close) {
				@Override
				public void onDrawerClosed(View drawerView) {
					super.onDrawerClosed(drawerView);
					// The next opening starts from the main menu.
					if (mSecondaryList != null) {
						mSecondaryList.setVisibility(View.GONE);
					}
					// Drawer events can arrive after the fragment is removed, when getActivity
					// would be null.
					if (isAdded()) {
						getActivity().supportInvalidateOptionsMenu();
					}
				}

				@Override
				public void onDrawerOpened(View drawerView) {
					super.onDrawerOpened(drawerView);
					if (isAdded()) {
						getActivity().supportInvalidateOptionsMenu();
					}
				}
			};
			mDrawerLayout.addDrawerListener(mDrawerToggle);
		}
		// Matches the home icon to the drawer's current open state on every call.
		mDrawerToggle.syncState();
	}

	/**
	 * While the bar shows a back arrow or close icon, home goes back instead of opening the drawer.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The back behaviour applies only when the host is MainActivity; other hosts go straight
		// to the toggle.
		if (item.getItemId() == android.R.id.home && getActivity() instanceof MainActivity) {
			MainActivity activity = (MainActivity) getActivity();
			if (activity.getNavigationalActionBar() || activity.getCommCenterNaviagtionalOverride()) {
				activity.onBackPressed();
				return true;
			}
		}
		// The toggle opens or closes the drawer on a home tap and reports true; any other item
		// falls through to the superclass.
		if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
