/*
 * Hosts the app's main screen shell, which owns the fragment container, the navigation drawer, the
 * toolbar and a shared loading overlay, and serves as the hub that screens call to start network
 * work. Most requests are built as a TiaaCrefEvent holding a model object, a context, a listener
 * and a REQ_ID, and a new TiaaCrefRunner runs each one; results return to onReceiveEventCallback
 * here or to the listener the caller passed in. Responses are stored in the TiaaCrefDataHandler
 * singleton, which every screen reads. At startup the global configs load on a background thread
 * before GET_CONFIGS is sent. The fingerprint flow chains its enroll, poll, login and login-poll
 * requests through that callback. Advisor image downloads report back through onDataRetrieved.
 */
package com.mobile.tiaa.cref;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.syvitec.mobilesdk.XfaLocalAuthentifier;
import com.syvitec.mobilesdk.XfaMobileSdk;
import com.mobile.tiaa.cref.adapters.SubMenuRecyclerAdapter;
import com.mobile.tiaa.cref.application.BaseActivity;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.BioMetricsManager;
import com.mobile.tiaa.cref.business.PermissionsManager;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.business.TiaaCrefEvent;
import com.mobile.tiaa.cref.business.TiaaCrefRunner;
import com.mobile.tiaa.cref.exceptions.GlobalConfigsException;
import com.mobile.tiaa.cref.fragments.Advisor.AdvisorMainViewFragment;
import com.mobile.tiaa.cref.fragments.Syvitec.MobileSdkCallbacks;
import com.mobile.tiaa.cref.fragments.Communications.CommunicationSubmitForProcessingFileTermsFragment;
import com.mobile.tiaa.cref.fragments.Communications.CommunicationsCreateEditMessageFragment;
import com.mobile.tiaa.cref.fragments.Communications.CommunicationsMessagesFragment;
import com.mobile.tiaa.cref.fragments.ContactUs.ContactUsMainFragment;
import com.mobile.tiaa.cref.fragments.Dialog.ErrorNotificationDialogFragment;
import com.mobile.tiaa.cref.fragments.Dialog.ForceUpdateDialog;
import com.mobile.tiaa.cref.fragments.Dialog.PermissionsDeniedDialog;
import com.mobile.tiaa.cref.fragments.FindAnAdvisor.FindAnAdvisorFragment;
import com.mobile.tiaa.cref.fragments.FundTracker.FundDetailFragment;
import com.mobile.tiaa.cref.fragments.FundTracker.FundExploreFragment;
import com.mobile.tiaa.cref.fragments.FundTracker.MarketResearchFragment;
import com.mobile.tiaa.cref.fragments.Insights.InsightNewsFragment;
import com.mobile.tiaa.cref.fragments.Insights.InsightsNewsFragment;
import com.mobile.tiaa.cref.fragments.Landing.LandingErrorFragment;
import com.mobile.tiaa.cref.fragments.Landing.LandingFragment;
import com.mobile.tiaa.cref.fragments.Login.BlockedFragment;
import com.mobile.tiaa.cref.fragments.Login.FullAccountLockFragment;
import com.mobile.tiaa.cref.fragments.Login.KBAFragment;
import com.mobile.tiaa.cref.fragments.Login.MediumRiskLoginFragment;
import com.mobile.tiaa.cref.fragments.Login.UsernameFragment;
import com.mobile.tiaa.cref.fragments.RateOfReturn.RateOfReturnFragment;
import com.mobile.tiaa.cref.fragments.Retirement.RetirementFragment;
import com.mobile.tiaa.cref.fragments.Retirement.RetirementPlanFragment;
import com.mobile.tiaa.cref.fragments.Settings.CommPreferencesFragment;
import com.mobile.tiaa.cref.fragments.Settings.EnrollTouchIdFragment;
import com.mobile.tiaa.cref.fragments.Settings.PersonalInfoFragment;
import com.mobile.tiaa.cref.fragments.TouchId.TouchIDBaseFragment;
import com.mobile.tiaa.cref.fragments.TransactionSummary.TransactionDetailFragment;
import com.mobile.tiaa.cref.fragments.WebRegistration.AccountRestricted;
import com.mobile.tiaa.cref.fragments.WebViewTestFragment;
import com.mobile.tiaa.cref.helpers.MessageCenterHandler;
import com.mobile.tiaa.cref.helpers.UIBackThreadLoadHelper;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.Advisor;
import com.mobile.tiaa.cref.model.AdvisorsScheduleCallbackDetails;
import com.mobile.tiaa.cref.model.AdvisorsTeam;
import com.mobile.tiaa.cref.model.AllOffices;
import com.mobile.tiaa.cref.model.AssignStatus;
import com.mobile.tiaa.cref.model.Communications;
import com.mobile.tiaa.cref.model.CreateAlert;
import com.mobile.tiaa.cref.model.FatwireResponse;
import com.mobile.tiaa.cref.model.Fund;
import com.mobile.tiaa.cref.model.FundProfile;
import com.mobile.tiaa.cref.model.GlobalConfigs;
import com.mobile.tiaa.cref.model.Notification;
import com.mobile.tiaa.cref.model.NotificationUpdateHelper;
import com.mobile.tiaa.cref.model.ParticipantInfo;
import com.mobile.tiaa.cref.model.PinContract;
import com.mobile.tiaa.cref.model.Products;
import com.mobile.tiaa.cref.model.SecureMessage;
import com.mobile.tiaa.cref.model.SecureMessageAttachment;
import com.mobile.tiaa.cref.model.SharedFile;
import com.mobile.tiaa.cref.model.SharedFileUpdateHelper;
import com.mobile.tiaa.cref.model.SharedFolder;
import com.mobile.tiaa.cref.model.SharedFolderUpdateHelper;
import com.mobile.tiaa.cref.model.TIAAFund;
import com.mobile.tiaa.cref.model.TIAAFunds;
import com.mobile.tiaa.cref.model.TokenContract;
import com.mobile.tiaa.cref.model.TouchEnroll;
import com.mobile.tiaa.cref.model.UploadFileContract;
import com.mobile.tiaa.cref.model.WorldMarkets;
import com.mobile.tiaa.cref.networkconnections.FileDownloader;
import com.mobile.tiaa.cref.networkconnections.FileTaskDelegate;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.FragmentUtils;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.RSAUtils;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.utils.WatchlistUtil;

import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.io.File;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;

/**
 * Implements the drawer callbacks for menu taps and logout, EventCallbackListener for request
 * results sent back to this activity, and FileTaskDelegate for the advisor image downloads started
 * by executeDownloadAdvisorIcon.
 */
@SuppressLint("PrivateResource")
public class MainActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, EventCallbackListener, FileTaskDelegate {

	/**
	 * Bundle key under which onSaveInstanceState stores mNavigationalActionBar; onCreate reads it
	 * back only when the activity is recreated.
	 */
	private static final String ARG_NAVIGATIONAL_ACTION_BAR = "navigational_action_bar";
	/**
	 * Bundle key for mCommCenterNavigationalOverride, written and restored in the same way as the
	 * key above.
	 */
	private static final String ARG_COMM_CENTER_NAVIGATIONAL_OVERRIDE = "comm_center_navigational_override";
	private static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;

	/**
	 * Full-screen layer behind the progress bar. Making it clickable is what swallows touches
	 * while loading, and its clickable state is the flag that showLoadingWithoughtLoader and
	 * hideLoadingWithoutLoader test.
	 */
	private FrameLayout mFrameLayout;
	/**
	 * The visibility of this bar is the in-progress flag: isInProgress, onBackPressed and
	 * hideLoading all read it, so hiding it by any other path also ends the loading state.
	 */
	private ProgressBar mProgressBar;
	/**
	 * Set when onNewIntent handles a widget extra. The explore-funds response opens the explore
	 * screen only while it is true, and startFundDetailsFragment tracks a widget load while it is
	 * true. Only onCreate resets it.
	 */
	private boolean fromWidget = false;
	private Toolbar mToolbar;
	/**
	 * Static so that isVisibleActivity can be read without an instance. It is true from onCreate
	 * or onResume until onPause, and onDataRetrieved and startMyAdvisorFragment check it so they
	 * do not change screens while the activity is paused.
	 */
	private static boolean sIsVisibleActivity = false;
	/**
	 * Most recent popup registered through setLastPopupWindow; logoutOFF dismisses it if one is
	 * set.
	 */
	private PopupWindow mLastPopupWindow;
	/**
	 * Created by initPermissionManager, both in onCreate and lazily in getPermissionManager. Its
	 * contract receives the permission results forwarded by onRequestPermissionsResult.
	 */
	private PermissionsManager mPermissionManager;
	/**
	 * Whether the action bar is in navigational mode. setActionBarNavigational sets it and also
	 * swaps the hamburger content description, and the saved bundle keeps it across recreation.
	 */
	private boolean mNavigationalActionBar = false;
	/**
	 * Flag for the communications screens, set through setActionBarFromCommCenter and read through
	 * its getter; it is saved and restored with the instance state.
	 */
	private boolean mCommCenterNavigationalOverride = false;
	//used for menu
	public static final int MENU_ITEM_ACCOUNTS = 0;
	public static final int MENU_ITEM_INSIGHTS = 1;
	public static final int MENU_ITEM_FUNDS = 2;
	public static final int MENU_ITEM_HELP = 3;
	public static final int MENU_MESSAGES = 4;
	public static final int MENU_ITEM_MY_ADVISOR = 5;
	public static final int MENU_ITEM_FIND_MY_ADVISOR = 6;
	/**
	 * Each of these values is a case label in onNavigationDrawerItemSelected, so they must stay
	 * distinct. MENU_MESSAGES and ACTION_ITEM_MESSAGES lead to the same branch.
	 */
	public static final int ACTION_ITEM_LOGOUT = -1;
	public static final int ACTION_ITEM_SETTINGS = 8;
    public static final int ACTION_ITEM_MESSAGES = 9;
	/**
	 * Typefaces shared by every screen through these statics. initFonts fills them during
	 * onCreate, so they are null until the first activity has been created.
	 */
	public static Typeface appFont_lyon_regular;
	public static Typeface appFont_regular;
	public static Typeface appFont_medium;
	public static Typeface appFont_demibold;
	public static Typeface appFont_Bold;
	public static Typeface appFont_mediumitalic;
	public static Typeface appFont_roboto_medium;
	public static Typeface appFont_roboto_regular;
	public static Typeface appFont_roboto_light;
	public static Typeface appFont_agenda_light;
	/**
	 * Static, so getCircularProgressBar builds the drawable once and every later instance of this
	 * activity reuses it.
	 */
	private static Drawable mCircularProgressBar;
	/**
	 * True only after XfaMobileSdk.initSdk has returned status 0. Any early return in
	 * forceInitTouchSDK leaves the value as it was, and a caught exception sets it false.
	 * shouldEnroll retries initialization while it is false.
	 */
	private boolean touchSDKInitSuccess = false;
	/**
	 * True from shouldEnroll until a touch login outcome is reached. While it is set, the touch
	 * login requests use the full spinner rather than the invisible touch block, and a failed
	 * request also notifies the touch screen.
	 */
	private boolean enrollMode = false;
	/**
	 * Set in the configs postExecute, after GlobalConfigs.init has run on the background thread;
	 * hasCompletedLoadingConfigs returns it.
	 */
	private boolean mCompletedLoadingConfigs = false;
	/**
	 * Number of advisor team images requested by executeAdvisorIcons. While it is zero,
	 * onDataRetrieved treats a download result as the participant's own advisor image. Otherwise
	 * it compares mCallsExecuted against this total.
	 */
	private int mAdvisorImages = 0;

	/**
	 * When true, finishing the team image downloads does not open the advisor screen.
	 */
	private boolean mOverrideStartAdvisorFragment = false;

	/**
	 * Count of team image downloads finished so far. It is reset together with mAdvisorImages once
	 * it reaches that total.
	 */
	private int mCallsExecuted = 0;
	/**
	 * Screen that started touch login through initTouchLogin. It receives the login success,
	 * failure and temp-password outcomes from the response branches.
	 */
	private TouchIDBaseFragment touchIDBaseFragment;
	/**
	 * Refresh token read for touch login, or returned by a completed enrollment.
	 */
	private String refreshToken;
	private String relationShipID;

	/**
	 * Holds the runner most recently started by many of the execute methods. Each call replaces
	 * it, so it does not track earlier requests that are still running.
	 */
	TiaaCrefRunner mRunnerForActivity;
	/**
	 * Set when the messages screen was requested before all communications data had arrived; it is
	 * cleared when the screen opens.
	 */
	private boolean communicationsWasClicked;


	/**
	 * Should we enable touch id
	 */
	private static final boolean ENABLE_TOUCH_ID = false;

	/**
	 * Decides whether fingerprint setup may continue. Below Android M it returns true. If the user
	 * chose never-show-again earlier, it returns false without asking. Otherwise it returns
	 * whether TOUCH_ID_PERMISSIONS are granted, and shows the denied dialog first when they are
	 * not.
	 */
	private boolean checkForPermissions()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			boolean permGranted = true;

			// The cancel action in getPermissionsDialogInterface writes this skip flag, so once it
			// is set the dialog is not shown again.
			if (Utils.getPermSkipped(getApplicationContext())) {
				permGranted = false;
			}
			else {

				String[] perms = PermissionsManager.TOUCH_ID_PERMISSIONS;
				permGranted = getPermissionManager().arePermissionsGranted(perms, this);

				if (!permGranted) {
					// The dialog offers a shortcut to app settings and a never-show-again choice,
					// both wired through getPermissionsDialogInterface.
					new PermissionsDeniedDialog()
							.setPermissionsDeniedDialogInterface(getPermissionsDialogInterface())
							.setTitle("Fingerprint permissions are needed")
							.setCancelText(getResources().getString(R.string.never_show_again))
							.setText(getTextForPermissions())
							.setSettingsIsNeeded(true)
							.show(getSupportFragmentManager(), "permission_dialog");

					return false;
				}
			}
			return permGranted;
		}
		return true;
	}

	/**
	 * Runs GlobalConfigs.init off the UI thread and then, in postExecute on the UI side, stores
	 * the configs and sends GET_CONFIGS. A GlobalConfigsException is caught and logged, so the
	 * background step does not throw.
	 */
	private void executeConfigs() {
		new UIBackThreadLoadHelper() {

			@Override
			public void doInBackgroundThread() {
				try {
					GlobalConfigs.init(MainActivity.this, null);
				} catch (GlobalConfigsException e) {
					Logger.e(this.getClass().getSimpleName(), e.getMessage());
				}
			}

			@Override
			public void postExecute() {
				// Runs after init so that the handler, and the event built by
				// getTiaaCrefEventData, read the configs that init loaded.
				TiaaCrefDataHandler.getInstance().setGlobalConfigs();
				mCompletedLoadingConfigs = true;
				getTiaaCrefEventData();
				// Every request reads the configs, so the offices are fetched once they are loaded.
				if(TiaaCrefDataHandler.getInstance().getAllOffices() == null) {
					executeAllOfficesTask();
				}
			}
		}.start();
	}

	/**
	 * The local file name is the last path segment of the URL, including its leading slash: for
	 * a/b/c.png, lastIndexOf finds the slash before c.png and the name becomes /c.png. This
	 * activity is passed as the delegate, so the result arrives in onDataRetrieved.
	 */
	private void executeDownloadAdvisorIcon(String name) {
		String url = name;
		String localName = name.substring(name.lastIndexOf("/"), name.length());
		FileDownloader mobile = new FileDownloader(this, this, url, localName);
		mobile.setDeleteDuplicate();
		mobile.setStoreAsCache();
		mobile.executeInParallel();
	}

	/**
	 * Sends GET_CONFIGS with this activity as the listener. The matching branch in
	 * onReceiveEventCallback then chooses between a forced update, a server fund list and the
	 * local fund CSV.
	 */
	private void getTiaaCrefEventData() {
		//execute Configs - All possible events
		TiaaCrefEvent event = new TiaaCrefEvent(TiaaCrefDataHandler.getInstance().getGlobalConfigs());

		//set context for request.
		event.setContext(this);

		//set listener for request.
		event.setListener(this);

		//set request Id.
		event.setRequestID(REQUEST.REQ_ID.GET_CONFIGS);

		//create the runner.
		mRunnerForActivity = new TiaaCrefRunner();

		//run the request
		mRunnerForActivity.execute(event);

	}


	/**
	 * Puts the overlay into its idle state: the frame is not clickable and the bar is invisible,
	 * which is the state that showLoading and isInProgress test for. It must run after
	 * setContentView because it looks the views up.
	 */
	private void initLoaders() {
		mFrameLayout = (FrameLayout) findViewById(R.id.progress_layout);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		View bg = findViewById(R.id.transparent_background);
		mProgressBar.setIndeterminateDrawable(getCircularProgressBar());
		mFrameLayout.setClickable(false);
		mProgressBar.setVisibility(View.INVISIBLE);
		bg.setVisibility(View.GONE);
	}

	/**
	 * Loads the local fund list at startup unless a fund list is already held.
	 */
	private void initTiaaFunds() {
		setTiaaFundsFromLocal();
	}

	public static boolean isVisibleActivity() {
		return sIsVisibleActivity;
	}

	/**
	 * Clears the whole back stack, with fragment animations turned off during the pops and turned
	 * back on afterwards. A null name with POP_BACK_STACK_INCLUSIVE asks the FragmentManager to
	 * pop every entry. The loop repeats that request once for each entry counted at the start, and
	 * any exception is logged without stopping the loop.
	 */
	private void popAllBackStack() {

		int backStackCount = getSupportFragmentManager().getBackStackEntryCount();

		FragmentUtils.setDisableFragmentAnimations(true);
		for (int i = 0; i < backStackCount; i++) {
			try{
				getSupportFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
				getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			catch(Exception e) {
				Logger.e(this.getClass().getSimpleName(), "Exception on popping backstack", e);
			}
		}
		FragmentUtils.setDisableFragmentAnimations(false);
	}

	/**
	 * Attaches a downloaded team image to the first advisor whose image name contains the file's
	 * name, then stops. For example, an image name ending in /a1.png matches a file named a1.png.
	 * Nothing happens when the team list or the file is null, or when no name matches.
	 */
	private void populateAdvisorWithImage(File file) {
		ArrayList<Advisor> mAdvisors = TiaaCrefDataHandler.getInstance().getAdvisorsTeam();

		if(mAdvisors != null) {
			if(file != null) {

				String fileName = file.getName();
				for (Advisor advisor : mAdvisors) {
					if(!NullChecker.isNullOrEmpty(advisor.getImageName()) && advisor.getImageName().contains(fileName)) {
						advisor.setImageFile(file);

						ParticipantInfo mParticipantInfo =  TiaaCrefDataHandler.getInstance().getParticipantInfo();
						Advisor currentAdvisor = null;

						if(mParticipantInfo!=null) {
							currentAdvisor = TiaaCrefDataHandler.getInstance().getParticipantInfo().getAdvisor();
						}

						if(currentAdvisor != null && currentAdvisor.getRacfId() != null && currentAdvisor.getRacfId().equalsIgnoreCase(advisor.getRacfId())) {
							advisor.setImageFile(file);
						}

						return;
					}
				}
			}
		}
	}

	/**
	 * Sends TOUCH_LOGIN_POLL for the next link returned by the server. The response branch calls
	 * this method again while the status is PENDING. During enrollment the spinner shows;
	 * otherwise touches are blocked while the bar stays hidden.
	 */
	private void secureLoginPoll(String nextUrl) {
		if(enrollMode) {
			showLoading();
		}
		else {
			showLoadingWithoughtLoader();
		}
		TiaaCrefEvent event = new TiaaCrefEvent(new TouchEnroll());

		event.setContext(this);
		event.setListener(this);

		event.addRequestParam(REQUEST.REQ_PARAM.NEXT_URL, nextUrl);
		event.setRequestID(REQUEST.REQ_ID.TOUCH_LOGIN_POLL);
		mRunnerForActivity = new TiaaCrefRunner();
		mRunnerForActivity.execute(event);
	}



	/**
	 * Parses the local CSV through parseCSVFromLocal on a background thread and stores the result
	 * on the UI side in postExecute. It does nothing when a fund list is already held, so a later
	 * call does not replace a server list already stored by the GET_EXPLORE_FUNDS response.
	 */
	private void setTiaaFundsFromLocal() {
		if(TiaaCrefDataHandler.getInstance().getTIAAFunds() == null) {
			new UIBackThreadLoadHelper() {

				// Filled on the background thread and read in postExecute.
				public TIAAFunds mTiaaFunds;

				@Override
				public void doInBackgroundThread() {
					this.mTiaaFunds = new TIAAFunds();
					this.mTiaaFunds.parseCSVFromLocal(MainActivity.this);
				}

				@Override
				public void postExecute() {
					TiaaCrefDataHandler.getInstance().setTIAAFunds(this.mTiaaFunds);
				}
			}.start();
		}
	}

	/**
	 * Turns the drawer into a sub-menu. The secondary list receives the adapter and the enter
	 * animation, while the main menu list receives the exit animation. Nothing happens until the
	 * drawer fragment and its secondary view exist. The help, markets and settings items use this,
	 * and those same three items are passed to blockClosingForItems in onCreate.
	 */
	private void setupRecyclerView(SubMenuRecyclerAdapter adapter) {

		if (mNavigationDrawerFragment != null && mNavigationDrawerFragment.getSecondaryView() != null) {
			final RecyclerView mList = mNavigationDrawerFragment.getSecondaryView();
			Utils.initRecyclerView(mList, this);
			mList.setAdapter(adapter);

			View hideView = mNavigationDrawerFragment.getMenuList();
			if (hideView != null) {
				hideView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.exit));
			}

			mList.setVisibility(View.VISIBLE);
			mList.setAnimation(AnimationUtils.loadAnimation(this, R.anim.enter));
		}
	}

	/**
	 * Set as not cancelable, so back and outside taps do not dismiss it.
	 */
	private void showForceUpdatePopup(String message) {
		ForceUpdateDialog d = new ForceUpdateDialog();
		d.setCancelable(false);
		d.setMessage(message);
		d.show(getSupportFragmentManager(), "force_update_dialog");
	}

	/**
	 * Shows the cannot-enroll error. If XfaMobileSdk reports the device as enrolled, it also
	 * deletes that device registration.
	 */
	private void showTouchIdError() {
		showErrorMessageDialog(getResources().getString(R.string.cannot_enroll));
		if (XfaMobileSdk.instance().isDeviceEnrolled()) {
				XfaMobileSdk.instance().deleteDevice();
			}
	}

	/**
	 * Downloads only the assigned advisor's image, and only when the assign status is ASSIGNED and
	 * the image name is non-empty. This call does not raise mAdvisorImages, so while that count is
	 * zero onDataRetrieved sends the file to the drawer.
	 */
	private void startDownloadingAdvisorIcon() {
		ParticipantInfo mInfo = TiaaCrefDataHandler.getInstance().getParticipantInfo();

		if(mInfo != null && mInfo.getAssignStatus() != null && mInfo.getAssignStatus() == AssignStatus.ASSIGNED && mInfo.getAdvisor() != null) {
			String name = mInfo.getAdvisor().getImageName();
			if(!NullChecker.isNullOrEmpty(name)) {
				executeDownloadAdvisorIcon(name);
			}
		}
	}

	/**
	 * Reuses an existing explore screen: popBackStackImmediate with flag 0 pops down to the
	 * fundExplore entry and leaves it on top. A new screen is pushed, under the same tag and back
	 * stack name, only when nothing was popped and no fragment has that tag, so repeated widget
	 * taps do not stack copies. The widget click is tracked in every case.
	 */
	private void startFundExploreNew() {
		FragmentManager fm = getSupportFragmentManager();
		boolean isPopped = fm.popBackStackImmediate("fundExplore", 0);
		if (!isPopped && fm.findFragmentByTag("fundExplore") == null) {
			FundExploreFragment f = new FundExploreFragment();
			getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.abc_fade_out).replace(R.id.container, f, "fundExplore").addToBackStack("fundExplore").commit();
		}

		Map<String,String> listingsMap = new HashMap<>();
		listingsMap.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_widget_add));
		SiteCatalyst.getInstance().getDataForClick(null,listingsMap,false);

	}

	/**
	 * First step of touch login. It sends TOUCH_LOGIN with the stored relationship id and refresh
	 * token. A SEND_POLL_REQUEST answer leads to secureLoginPoll, and the temp-password codes and
	 * failures are passed to touchIDBaseFragment.
	 */
	private void startTouchLogin(String relationShipID, String refreshToken) {
		if(enrollMode) {
			showLoading();
		}
		else {
			showLoadingWithoughtLoader();
		}
		TiaaCrefEvent event = new TiaaCrefEvent(new TouchEnroll());

		event.setContext(this);
		event.setListener(this);

		event.addRequestParam(REQUEST.REQ_PARAM.RELATIONSHIPID, relationShipID);
		event.addRequestParam(REQUEST.REQ_PARAM.REFRESHTOKEN, refreshToken);
		event.setRequestID(REQUEST.REQ_ID.TOUCH_LOGIN);
		mRunnerForActivity = new TiaaCrefRunner();
		mRunnerForActivity.execute(event);
	}
	/**
	 * Polls the enrollment status using the next link and the one-time code. The finger flag is
	 * true for the poll started by the TOUCH_ENROLL response and false for repeats. The TOUCH_POLL
	 * branch repeats this call while the server answers PENDING with SESSION_INPROGRESS.
	 */
	private void startTouchPoll(String nextUrl, String OTC_CODE, boolean finger) {
		showLoading();

		TiaaCrefEvent event = new TiaaCrefEvent(new TouchEnroll());

		event.setContext(this);
		event.setListener(this);

		event.addRequestParam(REQUEST.REQ_PARAM.NEXT_URL, nextUrl);
		event.addRequestParam(REQUEST.REQ_PARAM.OTC, OTC_CODE);
		event.addRequestParam(REQUEST.REQ_PARAM.FIRST_TIME, finger);
		event.setRequestID(REQUEST.REQ_ID.TOUCH_POLL);
		mRunnerForActivity = new TiaaCrefRunner();
		mRunnerForActivity.execute(event);
	}

	/**
	 * Raises the elevation on the AppBarLayout parent, when the toolbar sits in one, and also on
	 * the support action bar. removeToolbarShadow resets only the parent's elevation.
	 */
	public void addToolbarShadow() {
		if (mToolbar != null) {
			View p = (View) mToolbar.getParent();
			if (p instanceof AppBarLayout) {
				((AppBarLayout) p).setTargetElevation(getResources().getDimension(R.dimen.toolbar_shadow));
				p.requestLayout();
			}

		}

		if (getSupportActionBar() != null) {
			getSupportActionBar().setElevation(getResources().getDimension(R.dimen.toolbar_shadow));
		}

    }

    public boolean syvitecSDKInitSuccess()
    {
        return touchSDKInitSuccess;
    }

	/**
	 * Compares classes exactly, so a subclass of cl does not count. The start methods use it to
	 * avoid pushing a second copy of the screen that is already showing.
	 */
	public boolean checkIfCurrentFragment(Class cl) {
		Fragment f = getVisibleFragment();
		return (f != null && f.getClass() != null && f.getClass() == cl);
	}

	/**
	 * Sends GET_PDUCTS with this activity as the listener. None of the branches after the
	 * MessageCenterHandler step in onReceiveEventCallback matches this id.
	 */
	protected void excecutePDuctsTask() {
		TiaaCrefEvent event = new TiaaCrefEvent(new Products());

		event.setContext(this);
		event.setListener(this);

		event.setRequestID(REQUEST.REQ_ID.GET_PDUCTS);
		mRunnerForActivity = new TiaaCrefRunner();
		mRunnerForActivity.execute(event);
	}

	/**
	 * Requests a token for the session cookie through executeInParallel. On success the GET_TOKEN
	 * branch saves the token, together with the pin and the current iRest environment.
	 */
	protected void excecuteTokenTask(String smCookie) {
		TiaaCrefEvent event = new TiaaCrefEvent(new TokenContract(smCookie));
		event.setContext(this);
		event.setListener(this);
		event.setRequestID(REQUEST.REQ_ID.GET_TOKEN);
		mRunnerForActivity = new TiaaCrefRunner();
		mRunnerForActivity.executeInParallel(event);
	}

	/**
	 * Starts one download for each advisor with an image name and counts them in mAdvisorImages.
	 * onDataRetrieved opens the advisor screen after the last result, unless
	 * isStartAdvisorFragment was true. For example, three advisors of whom two have image names
	 * give two downloads, and the screen opens on the second result. With no named images the
	 * screen opens at once; with no team at all, loading is hidden first.
	 */
	public void executeAdvisorIcons(AdvisorsTeam mAdvisorTeam, boolean isStartAdvisorFragment) {

		mOverrideStartAdvisorFragment = isStartAdvisorFragment;

		mAdvisorImages = 0;
		if(mAdvisorTeam != null && mAdvisorTeam.getAdvisors() != null) {
			for (Advisor advisor : mAdvisorTeam.getAdvisors()) {
				String name = advisor.getImageName();
				if(!NullChecker.isNullOrEmpty(name)) {
					executeDownloadAdvisorIcon(name);
					mAdvisorImages++;
				}
			}

			if(mAdvisorImages == 0) {
				if(!mOverrideStartAdvisorFragment) {
					startMyAdvisorFragment();
					mOverrideStartAdvisorFragment = false;
				}
			}
		}
		else {
			hideLoading();
			if(!mOverrideStartAdvisorFragment) {
				startMyAdvisorFragment();
				mOverrideStartAdvisorFragment = true;
			}
		}
	}

	/**
	 * The result goes to listenClass rather than to this activity, and the runner is not stored in
	 * mRunnerForActivity.
	 */
	public void executeAlertAdvisor(CreateAlert alert, EventCallbackListener listenClass) {
		TiaaCrefEvent event = new TiaaCrefEvent(alert);
		event.setContext(this);
		event.setListener(listenClass);
		event.setRequestID(REQUEST.REQ_ID.POST_COMM_ALERT);
		new TiaaCrefRunner().execute(event);
	}

	/**
	 * Fetches office data with this activity as the listener. Success stores the offices, and
	 * failure stores the backup office list instead.
	 */
	public void executeAllOfficesTask() {
		TiaaCrefEvent event = new TiaaCrefEvent(new AllOffices());
		event.setContext(this);
		event.setListener(this);
		event.setRequestID(REQUEST.REQ_ID.GET_OFFICES);
		mRunnerForActivity = new TiaaCrefRunner();
		mRunnerForActivity.execute(event);
	}

	/**
	 * Sends the result to the fragment, which must implement EventCallbackListener or the cast
	 * throws ClassCastException. Calling get() on the runner makes the caller wait until the
	 * request finishes, and the declared checked exceptions come from that wait.
	 */
	public void executeAllOfficesTask(Fragment maps) throws ExecutionException, InterruptedException {
		TiaaCrefEvent event = new TiaaCrefEvent(new AllOffices());
		event.setContext(maps.getActivity());
		event.setListener((EventCallbackListener) maps);
		event.setRequestID(REQUEST.REQ_ID.GET_OFFICES);
		mRunnerForActivity = new TiaaCrefRunner();
		mRunnerForActivity.execute(event).get();
	}

	/**
	 * Sends GET_BROKERAGE_BALANCES through executeInParallel with this activity as the listener.
	 * Its id has no branch of its own in onReceiveEventCallback.
	 */
	protected void executeBrokerageBalance() {
		TiaaCrefEvent event = new TiaaCrefEvent(new TokenContract("test"));
		event.setContext(this);
		event.setListener(this);
		event.setRequestID(REQUEST.REQ_ID.GET_BROKERAGE_BALANCES);
		mRunnerForActivity = new TiaaCrefRunner();
		mRunnerForActivity.executeInParallel(event);
	}

	public void executeCommunicationCalls() {
		executeCommunicationCalls(this);
	}

	/**
	 * Makes sure the handler holds a Communications object, then starts only the fetches whose
	 * received flag on that object is still false. All four requests share the object as their
	 * model, so a part that is already complete is not fetched again.
	 */
	public void executeCommunicationCalls(EventCallbackListener listener) {
		Communications c = TiaaCrefDataHandler.getInstance().getCommunications();

		if(c == null) {
			c = new Communications();
		}
		TiaaCrefDataHandler.getInstance().setCommunications(c);

		if(!c.isReceivedSecureMessagesData()) {
			executeSecureMessages(listener, this, c);
		}

		if(!c.isReceivedNotificationsData()) {
			executeNotifications(listener, this, c);
		}

		if(!c.isReceivedSharedFilesData()) {
			executeSharedFiles(listener, this, c);
		}

		if(!c.isReceivedSharedFoldersData()) {
			executeSharedFolders(listener, this, c);
		}
	}

	/**
	 * Like the other shared file, folder, message and notification updates below, it builds the
	 * request around an update helper or model, shows the spinner, and sends the result to the
	 * caller's listener.
	 */
	public void executeDeleteFolder(EventCallbackListener listener, String folderName) {
		TiaaCrefEvent event = new TiaaCrefEvent(new SharedFolderUpdateHelper(folderName));
		event.setContext(this);
		event.setListener(listener);
		event.setRequestID(REQUEST.REQ_ID.DELETE_SHARED_FOLDER);
		showLoading();
		mRunnerForActivity = new TiaaCrefRunner();
		mRunnerForActivity.execute(event);
	}

	/**
	 * The caller supplies both the response model to fill and the listener that receives it.
	 */
	public void executeFatwireFetch(FatwireResponse response, EventCallbackListener listener) {
		TiaaCrefEvent event = new TiaaCrefEvent(response);

		event.setContext(this);
		event.setListener(listener);

		event.setRequestID(REQUEST.REQ_ID.GET_FATWIRE_CONTENT);
		mRunnerForActivity = new TiaaCrefRunner();
		mRunnerForActivity.execute(event);
	}

	/**
	 * Uses a local runner, so mRunnerForActivity still points at the previous request.
	 * startMyAdvisorFragment calls this when no advisor team is held.
	 */
	public void executeFetchAdvisorsTask() {
		TiaaCrefEvent event = new TiaaCrefEvent(new AdvisorsTeam());
		event.setContext(this);
		event.setListener(this);
		event.setRequestID(REQUEST.REQ_ID.GET_ADVISORS_TEAM);
		TiaaCrefRunner runner = new TiaaCrefRunner();
		showLoading();
		runner.execute(event);
	}
	/**
	 * Shows the spinner and fetches the schedule callback details for the given listener.
	 * startMyAdvisorFragment calls it whenever any of the four schedule lists is missing.
	 */
	public void executeFetchScheduleCallbackDetailsTask(EventCallbackListener listener) {
		TiaaCrefEvent event = new TiaaCrefEvent(new AdvisorsScheduleCallbackDetails());
		event.setContext(this);
		event.setListener(listener);
		event.setRequestID(REQUEST.REQ_ID.GET_SCHEDULE_CALLBACK_DETAILS);
		TiaaCrefRunner runner = new TiaaCrefRunner();
		showLoading();
		runner.execute(event);
	}

	/**
	 * Fetches the server fund list. With this activity as the listener, success stores the list
	 * and, after a widget tap, opens the explore screen; failure falls back to
	 * setTiaaFundsFromLocal.
	 */
	public void executeFundExplorerTask(Context c, EventCallbackListener listener) {
		TiaaCrefEvent event = new TiaaCrefEvent(new TIAAFunds());

		event.setContext(c);
		event.setListener(listener);

		event.setRequestID(REQUEST.REQ_ID.GET_EXPLORE_FUNDS);
		mRunnerForActivity = new TiaaCrefRunner();
		mRunnerForActivity.execute(event);
	}

	public void executeGetAlertKey(EventCallbackListener listenClass) {
		TiaaCrefEvent event = new TiaaCrefEvent(new CreateAlert());
		event.setContext(this);
		event.setListener(listenClass);
		event.setRequestID(REQUEST.REQ_ID.GET_COMM_ALERT_KEY);
		new TiaaCrefRunner().execute(event);
	}

	/**
	 * exceptionFolderId goes into the update helper, and destinationFolderId travels as the
	 * MESSAGE_MOVE parameter.
	 */
	public void executeMoveFile(EventCallbackListener listener, SharedFile sharedFile, String exceptionFolderId, String destinationFolderId) {
		TiaaCrefEvent event = new TiaaCrefEvent(new SharedFileUpdateHelper(sharedFile, exceptionFolderId));
		event.addRequestParam(REQUEST.REQ_PARAM.MESSAGE_MOVE, destinationFolderId);
		event.setContext(this);
		event.setListener(listener);
		event.setRequestID(REQUEST.REQ_ID.POST_MOVE_SHARED_FILE);
		showLoading();
		mRunnerForActivity = new TiaaCrefRunner();
		mRunnerForActivity.execute(event);
	}

	/**
	 * Bulk form of the move above: the file list and infoLabel go into the helper, and the target
	 * folder again travels as MESSAGE_MOVE.
	 */
	public void executeMoveFiles(EventCallbackListener listener, ArrayList<SharedFile> exceptions, String infoLabel, String destinationFolderId) {
		TiaaCrefEvent event = new TiaaCrefEvent(new SharedFileUpdateHelper(exceptions, infoLabel));
		event.addRequestParam(REQUEST.REQ_PARAM.MESSAGE_MOVE, destinationFolderId);
		event.setContext(this);
		event.setListener(listener);
		event.setRequestID(REQUEST.REQ_ID.POST_MOVE_SHARED_FILE);
		showLoading();
		mRunnerForActivity = new TiaaCrefRunner();
		mRunnerForActivity.execute(event);
	}

	/**
	 * The message id travels as MESSAGE_ID alongside the message model, and the target folder
	 * travels as MESSAGE_MOVE.
	 */
	public void executeMoveMessage(EventCallbackListener listener, SecureMessage sharedMessage, String destinationFolderId) {
		TiaaCrefEvent event = new TiaaCrefEvent(sharedMessage);
		event.addRequestParam(REQUEST.REQ_PARAM.MESSAGE_ID,sharedMessage.getMessageId());
		event.addRequestParam(REQUEST.REQ_PARAM.MESSAGE_MOVE, destinationFolderId);
		event.setContext(this);
		event.setListener(listener);
		event.setRequestID(REQUEST.REQ_ID.POST_MOVE_SECURE_MESSAGE);
		showLoading();
		mRunnerForActivity = new TiaaCrefRunner();
		mRunnerForActivity.execute(event);
	}

	/**
	 * Moves several messages by id. An empty SecureMessage serves as the model, and the ids travel
	 * in MESSAGE_IDS.
	 */
	public void executeMoveMessage(EventCallbackListener listener,ArrayList<String> messages, String destinationFolderId) {
		TiaaCrefEvent event = new TiaaCrefEvent(new SecureMessage());
		event.addRequestParam(REQUEST.REQ_PARAM.MESSAGE_IDS, messages);
		event.addRequestParam(REQUEST.REQ_PARAM.MESSAGE_MOVE, destinationFolderId);
		event.setContext(this);
		event.setListener(listener);
		event.setRequestID(REQUEST.REQ_ID.POST_MOVE_SECURE_MESSAGES);
		showLoading();
		mRunnerForActivity = new TiaaCrefRunner();
		mRunnerForActivity.execute(event);
	}

	public void executeNewFolder(EventCallbackListener listener, ArrayList<SharedFile> exceptions, String folderName) {
		TiaaCrefEvent event = new TiaaCrefEvent(new SharedFolderUpdateHelper(folderName, exceptions));
		event.setContext(this);
		event.setListener(listener);
		event.setRequestID(REQUEST.REQ_ID.POST_CREATE_NEW_FOLDER);
		showLoading();
		mRunnerForActivity = new TiaaCrefRunner();
		mRunnerForActivity.execute(event);
	}

	/**
	 * Starts GET_NOTIFICATIONS through executeInParallel on the shared Communications object, as
	 * the other communications fetches do.
	 */
	public void executeNotifications(EventCallbackListener listener, Context c, Communications communications) {
		TiaaCrefEvent event = new TiaaCrefEvent(communications);

		event.setContext(c);
		event.setListener(listener);

		event.setRequestID(REQUEST.REQ_ID.GET_NOTIFICATIONS);
		new TiaaCrefRunner().executeInParallel(event);
	}

	/**
	 * Creates and stores a Communications object first if none is held, so the count request and
	 * later communications fetches use the same object. startPductsFragment calls this after
	 * landing opens.
	 */
	public void executeNotificationsCount(EventCallbackListener listener, Context c) {
		Communications mComms = TiaaCrefDataHandler.getInstance().getCommunications();
		if (mComms == null) {
			mComms = new Communications();
		}
		TiaaCrefDataHandler.getInstance().setCommunications(mComms);

		TiaaCrefEvent event = new TiaaCrefEvent(mComms);

		event.setContext(c);
		event.setListener(listener);

		event.setRequestID(REQUEST.REQ_ID.GET_NOTIFICATIONS_COUNT);
		new TiaaCrefRunner().executeInParallel(event);
	}

	/**
	 * A null folder id is passed to the helper for this permanent delete.
	 */
	public void executePermDeleteFile(EventCallbackListener listener, SharedFile sharedFile) {
		TiaaCrefEvent event = new TiaaCrefEvent(new SharedFileUpdateHelper(sharedFile, null));
		event.setContext(this);
		event.setListener(listener);
		event.setRequestID(REQUEST.REQ_ID.POST_DELETE_SHARED_FILE);
		showLoading();
		mRunnerForActivity = new TiaaCrefRunner();
		mRunnerForActivity.execute(event);
	}

	public void executePermDeleteFile(EventCallbackListener listener, ArrayList<SharedFile> sharedFiles) {
		TiaaCrefEvent event = new TiaaCrefEvent(new SharedFileUpdateHelper(sharedFiles, null));
		event.setContext(this);
		event.setListener(listener);
		event.setRequestID(REQUEST.REQ_ID.POST_DELETE_SHARED_FILE);
		showLoading();
		mRunnerForActivity = new TiaaCrefRunner();
		mRunnerForActivity.execute(event);
	}

	/**
	 * Called from onNearTimeOut. A successful GET_PIN answer calls sessionRestartSuccess.
	 */
	protected void executePinForNearTimeout() {
		TiaaCrefEvent event = new TiaaCrefEvent(new PinContract());

        event.setContext(this);
		event.setListener(this);

		event.setRequestID(REQUEST.REQ_ID.GET_PIN);
		mRunnerForActivity = new TiaaCrefRunner();
		mRunnerForActivity.execute(event);
	}

	/**
	 * Attaches the contract's progress listener to the event for upload progress. Unlike the other
	 * requests, the spinner is shown after the runner has started.
	 */
	public void executePostUploadFileTask(EventCallbackListener listener, UploadFileContract contract) {
		TiaaCrefEvent event = new TiaaCrefEvent(contract);

		event.setContext(this);
		event.setProgressListener(contract.getProgressListener());
        event.setListener(listener);

		event.setRequestID(REQUEST.REQ_ID.POST_UPLOAD_FILE);

		mRunnerForActivity = new TiaaCrefRunner();
		mRunnerForActivity.execute(event);
		showLoading();
	}

	/**
	 * Requests a refresh token only when the login was not by fingerprint, touch id is available,
	 * the stored pin matches the session pin, the SDK has initialized, and XfaMobileSdk reports
	 * enrollment. On success the PROCESS_TOKEN branch saves the token as the refresh token that
	 * touch login later reads.
	 */
	public void executeProcessTokenTask(String smCookie) {
        if(BioMetricsManager.getInstance().isAuthenticatedUsingFinger() == false  && BioMetricsManager.getInstance().isTouchIDAvailable() &&
                isTheSamePin() && syvitecSDKInitSuccess() && BioMetricsManager.getInstance().isSyvitecEnrolled(this) ) {
			TiaaCrefEvent event = new TiaaCrefEvent(new TokenContract(smCookie));
			event.setContext(this);
			event.setListener(this);
			event.setRequestID(REQUEST.REQ_ID.PROCESS_TOKEN);
			new TiaaCrefRunner().executeInParallel(event);
		}
	}

	/**
	 * The file keeps its current folder id; only its name changes.
	 */
	public void executeRenameFile(EventCallbackListener listener, SharedFile sharedFile, String name) {
		TiaaCrefEvent event = new TiaaCrefEvent(new SharedFileUpdateHelper(sharedFile, sharedFile.getFolderId(), name));
		event.setContext(this);
		event.setListener(listener);
		event.setRequestID(REQUEST.REQ_ID.POST_RENAME_SHARED_FILE);
		showLoading();
		mRunnerForActivity = new TiaaCrefRunner();
		mRunnerForActivity.execute(event);
	}

	/**
	 * Builds the attachment address from the public tools base and fills in the two placeholders.
	 * For example, message m1 and attachment a2 turn the query into messageId=m1&attachmentId=a2.
	 * The file is saved under the attachment's full name and reported to the given delegate.
	 */
	public void executeSecureMessageAttachment(FileTaskDelegate delegate, SecureMessage currentMessage, SecureMessageAttachment item) {
		showLoading();
		String url = TiaaCrefDataHandler.getInstance().getGlobalConfigs().getEnvironment().getTiaaPublicTools() + "/private/securetools/communicationcenter/openAttachment?messageId={message-id}&attachmentId={attachment-id}";
		url = url.replace("{message-id}", currentMessage.getMessageId());
		url = url.replace("{attachment-id}", item.getAttachmentId());
		FileDownloader downloader = new FileDownloader(this, delegate, url, item.getFullFileName());
		downloader.execute();
	}

	public void executeSecureMessages(EventCallbackListener listener, Context c, Communications communications) {
		TiaaCrefEvent event = new TiaaCrefEvent(communications);

		event.setContext(c);
		event.setListener(listener);

		event.setRequestID(REQUEST.REQ_ID.GET_SECURE_MESSAGES);

		new TiaaCrefRunner().executeInParallel(event);
	}

	/**
	 * Builds the statement download path. The doc code is UPLOAD_DOCS for submitted files and
	 * IAS_FILE_SHARE otherwise, and the {pin} placeholder is left for injectPinInPath. A name
	 * without a dot gets the lower-cased type as its extension, so Report with type PDF is saved
	 * as Report.pdf, while report.v2 stays as it is.
	 */
	public void executeSharedFile(SharedFile file, FileTaskDelegate delegate) {
		showLoading();
		String id = file.getMobiusDocId();
		String sUrl = TiaaCrefDataHandler.getInstance().getGlobalConfigs().getEnvironment().getiRest();
		sUrl += TiaaCrefDataHandler.getInstance().injectPinInPath("/irest/phs/{pin}/statements/{doc-id}?doc-code={doc-code}&version=1&id-type=DRI&business-unit-code=PENSION".replace("{doc-id}", id).replace("{doc-code}", file.getSubmittedInd() ? "UPLOAD_DOCS" : "IAS_FILE_SHARE"));

		String sLocalName = file.getName().trim();
		if(!sLocalName.contains(".")) {
			sLocalName += "." + file.getType().toLowerCase();
		}

		FileDownloader downloader = new FileDownloader(this, delegate, sUrl, sLocalName);
		downloader.execute();
	}

	public void executeSharedFiles(EventCallbackListener listener, Context c, Communications communications) {
		TiaaCrefEvent event = new TiaaCrefEvent(communications);

		event.setContext(c);
		event.setListener(listener);

		event.setRequestID(REQUEST.REQ_ID.GET_SHARED_FILES);
		new TiaaCrefRunner().executeInParallel(event);
	}

	public void executeSharedFolders(EventCallbackListener listener, Context c, Communications communications) {
		TiaaCrefEvent event = new TiaaCrefEvent(communications);

		event.setContext(c);
		event.setListener(listener);

		event.setRequestID(REQUEST.REQ_ID.GET_SHARED_FOLDERS);
		new TiaaCrefRunner().executeInParallel(event);
	}

	/**
	 * Reads the session cookie once and starts both token requests with it. When no SMSESSION
	 * cookie exists, an empty string is sent.
	 */
	public void executeTokenCalls() {
		String sm = getSmCookie();
		excecuteTokenTask(sm);
		executeProcessTokenTask(sm);
	}

	/**
	 * Renames the folder to name through the folder update helper and sends UPDATE_SHARED_FOLDER.
	 */
	public void executeUpdateFolder(EventCallbackListener listener, SharedFolder folder, String name) {
		TiaaCrefEvent event = new TiaaCrefEvent(new SharedFolderUpdateHelper(folder, name));
		event.setContext(this);
		event.setListener(listener);
		event.setRequestID(REQUEST.REQ_ID.UPDATE_SHARED_FOLDER);
		showLoading();
		mRunnerForActivity = new TiaaCrefRunner();
		mRunnerForActivity.execute(event);
	}

	/**
	 * state travels as MESSAGE_MOVE for the single notification being updated.
	 */
	public void executeUpdateNotification(EventCallbackListener listener, Notification n, String state) {
		TiaaCrefEvent event = new TiaaCrefEvent(n);
		event.addRequestParam(REQUEST.REQ_PARAM.MESSAGE_MOVE, state);
		event.setContext(this);
		event.setListener(listener);
		event.setRequestID(REQUEST.REQ_ID.POST_UPDATE_NOTIFICATION);
		showLoading();
		mRunnerForActivity = new TiaaCrefRunner();
		mRunnerForActivity.execute(event);
	}

	/**
	 * Bulk form: the selected notifications go into the helper, and folderId travels as
	 * MESSAGE_MOVE.
	 */
	public void executeUpdateNotifications(EventCallbackListener listener, ArrayList<Notification> selected, String folderId) {
		TiaaCrefEvent event = new TiaaCrefEvent(new NotificationUpdateHelper(selected));
		event.addRequestParam(REQUEST.REQ_PARAM.MESSAGE_MOVE, folderId);
		event.setContext(this);
		event.setListener(listener);
		event.setRequestID(REQUEST.REQ_ID.POST_UPDATE_NOTIFICATIONS);
		showLoading();
		mRunnerForActivity = new TiaaCrefRunner();
		mRunnerForActivity.execute(event);
	}

	/**
	 * On success the response branch stores the markets and opens market research; on failure it
	 * shows a generic error.
	 */
	public void executeWorldMarketTask() {

		TiaaCrefEvent event = new TiaaCrefEvent(new WorldMarkets());

		event.setContext(this);
		event.setListener(this);

		event.setRequestID(REQUEST.REQ_ID.GET_WORLDMARKETDATA);
		showLoading();
		new TiaaCrefRunner().execute(event);
	}

	/**
	 * Initializes XfaMobileSdk only after four checks pass: CPU support, touch id availability, an
	 * existing enrollment or attemptingToEnroll, and fingerprint permissions. A failed check
	 * returns without touching touchSDKInitSuccess, and checkForPermissions may show its dialog
	 * along the way. mainActivity is handed to the callbacks object, and a status of 0 from
	 * initSdk counts as success.
	 */
	public void forceInitTouchSDK(MainActivity mainActivity, boolean attemptingToEnroll) {

        try
        {
            if (!BioMetricsManager.getInstance().cpuSupported())
            {
				return;
            }

            if (!BioMetricsManager.getInstance().isTouchIDAvailable())
            {
                return;
            }

            // Continues when the device is already enrolled or attemptingToEnroll is true.
            if ((BioMetricsManager.getInstance().isSyvitecEnrolled(this) || attemptingToEnroll == true) == false)
            {
               return;
            }

            if (checkForPermissions() == false)
            {
               return;
            }

            // Instantiate and initialize the SDK
            XfaMobileSdk xfaMobileSdk = XfaMobileSdk.instance();
            MobileSdkCallbacks sdkCallbackHandler = new MobileSdkCallbacks();
            sdkCallbackHandler.setActvity(mainActivity);

            String appId = "YOUR_SYVITEC_APP_ID";

            // Initialize Syvitec Mobile SDK
			int status = xfaMobileSdk.initSdk(this, appId, sdkCallbackHandler);
			if (status != 0) {
                touchSDKInitSuccess = false;
                // toaster only writes to the log, so the status code is not shown to the user.
                toaster(String.format("Status for call-in: %d", status));
            } else {
                touchSDKInitSuccess = true;
                toaster("Success");
                Logger.e("XfaMobileSdk", "successful");
            }
        }
        catch (Exception e)
        {
            touchSDKInitSuccess = false;
            Logger.e("initTouchSDK", "failed to load");
        }

    }

	/**
	 * Builds the loader once, with two sections and reversed, mirrored motion in the loader
	 * colors, then returns the same drawable on every later call.
	 */
	public Drawable getCircularProgressBar() {
		if(mCircularProgressBar == null) {
			mCircularProgressBar = new SmoothProgressDrawable.Builder(this)
					.reversed(true)
					.color(getResources().getColor(R.color.tiaa_primary_color))
					.mirrorMode(true)
					.colors(getResources().getIntArray(R.array.progress_loader_colors))
					.strokeWidth(getResources().getDimension(R.dimen.progress_loader_width))
					.sectionsCount(2)
					.interpolator(new AccelerateDecelerateInterpolator())
					.separatorLength((int)getResources().getDimension(R.dimen.progress_loader_separator))
					.build();
		}
		return mCircularProgressBar;
	}

	public boolean getCommCenterNaviagtionalOverride() {
		return mCommCenterNavigationalOverride;
	}

	public NavigationDrawerFragment getNavigationDrawerFragment() {
		return mNavigationDrawerFragment;
	}

	public boolean getNavigationalActionBar() {
		return mNavigationalActionBar;
	}

	/**
	 * Creates the manager on first use if onCreate has not yet done so.
	 */
	public PermissionsManager getPermissionManager()
	{
		if (mPermissionManager == null)
		{
			initPermissionManager();
		}

		return mPermissionManager;
	}

	/**
	 * Cancel stores the skip flag, which makes checkForPermissions return false without asking
	 * again. Settings opens this app's system details page, where the permissions can be granted.
	 */
	public PermissionsDeniedDialog.PermissionsDeniedDialogInterface getPermissionsDialogInterface()
	{
		PermissionsDeniedDialog.PermissionsDeniedDialogInterface permissionsDeniedDialogInterface = new PermissionsDeniedDialog.PermissionsDeniedDialogInterface() {
			@Override
			public void cancelIconClicked() {
				Utils.putPermSkipped(getApplicationContext(), true);
			}

			@Override
			public void settingsIconClicked() {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", getPackageName(), null);
				intent.setData(uri);
				startActivity(intent);
			}
		};
		return permissionsDeniedDialogInterface;
	}

	/**
	 * Returns the value of the first cookie named SMSESSION, compared without regard to case. It
	 * returns an empty string when there is no cookie store or no such cookie.
	 */
	public String getSmCookie() {
		String ret = "";
		if (TiaaCrefDataHandler.getInstance().getCookieStore() != null) {
			CookieStore cooks = TiaaCrefDataHandler.getInstance().getCookieStore();
			List<HttpCookie> cookies = cooks.getCookies();
			for (HttpCookie hc : cookies) {
				if (hc.getName().equalsIgnoreCase("SMSESSION")) {
					return hc.getValue();
				}
			}
		}
		return ret;
	}

	public String getTextForPermissions() {
		return getResources().getString(R.string.fingerprint_permisisons_message_full);
	}

	/**
	 * Returns the last visible fragment of the support fragment manager, or null if none is visible.
	 */
	public Fragment getVisibleFragment() {
		// Null entries are skipped. When several fragments are visible, the one that comes latest
		// in the list from getFragments is returned.
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		Fragment parent = null;
		for (Fragment f : fragments) {
			if (f != null && f.isVisible()) {
				parent = f;
			}
		}
		return parent;
	}

	/**
	 * Keeps the SDK's fingerprint authentifier in step with the device. If the SDK lists it as
	 * enrolled but no finger is registered, it is sent as not enrolled; if it is not enrolled but
	 * a finger is registered, it is sent as enrolled. When the fingerprint helper is null, or the
	 * two sides already agree, nothing is sent. The returned status is only logged.
	 */
	public void handleFingerprintEnrollment() {
		List<XfaLocalAuthentifier> xfaLocalAuthentifiers = new ArrayList<XfaLocalAuthentifier>();
		XfaLocalAuthentifier touchAuthentifier = new XfaLocalAuthentifier();
		// authentifier type 5 is used for the fingerprint
		touchAuthentifier.authentifierType = 5;
		boolean isEnrolled = false;
		isEnrolled = XfaMobileSdk.instance().isAuthentifierEnrolled(5);
		if(isEnrolled)
		{
			if (BioMetricsManager.getInstance().getFingerPrintSamsung() != null && BioMetricsManager.getInstance().getFingerPrintSamsung().hasRegisteredFinger() == false) {
				touchAuthentifier.enrolled = false;
				xfaLocalAuthentifiers.add(touchAuthentifier);
				int status = XfaMobileSdk.instance().enrollLocalAuthentifiers(xfaLocalAuthentifiers);
				Logger.d("isAuthentifierEnrolled", "status is "+status);
			}
		}
		else
			{
				if (BioMetricsManager.getInstance().getFingerPrintSamsung() != null && BioMetricsManager.getInstance().getFingerPrintSamsung().hasRegisteredFinger()) {
					touchAuthentifier.enrolled = true;
					xfaLocalAuthentifiers.add(touchAuthentifier);
					int status = XfaMobileSdk.instance().enrollLocalAuthentifiers(xfaLocalAuthentifiers);
					Logger.d("isAuthentifierEnrolled", "status is "+status);
				}
			}

	}

	public boolean hasCompletedLoadingConfigs() {
		return mCompletedLoadingConfigs;
	}

	/**
	 * Acts only while the bar is visible, so it does not undo the block set by
	 * showLoadingWithoughtLoader, whose bar stays hidden; hideLoadingWithoutLoader handles that
	 * case.
	 */
	public void hideLoading() {
		if (isInProgress()) {
			if (mFrameLayout != null) mFrameLayout.setClickable(false);
			if (mProgressBar != null) mProgressBar.setVisibility(View.INVISIBLE);
			if (mNavigationDrawerFragment != null) mNavigationDrawerFragment.lockDrawer(false);
			Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_loaded), mProgressBar);
		}
	}

	/**
	 * Checks whether the frame is clickable rather than whether the bar is visible, so it clears
	 * either kind of block.
	 */
	public void hideLoadingWithoutLoader() {
		if (mFrameLayout != null && mFrameLayout.isClickable()) {
			if (mFrameLayout != null) mFrameLayout.setClickable(false);
			if (mProgressBar != null) mProgressBar.setVisibility(View.INVISIBLE);
			if (mNavigationDrawerFragment != null) mNavigationDrawerFragment.lockDrawer(false);
			Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_loaded), mProgressBar);
		}
	}

	/**
	 * Works on the toolbar's parent view and returns at once when that view is already gone, so no
	 * animation runs twice.
	 */
	public void hideToolbar() {
		if(((View) mToolbar.getParent()).getVisibility() == View.GONE) {
			return;
		}
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top);
		((View) mToolbar.getParent()).setVisibility(View.GONE);
		((View) mToolbar.getParent()).startAnimation(anim);

	}

	/**
	 * The regular, medium and demibold fonts all load the same Agenda-Medium file. Each call
	 * creates new typefaces from the assets and replaces the statics.
	 */
	public void initFonts() {

		appFont_regular = Typeface.createFromAsset(getAssets(), "Agenda-Medium.otf");
		appFont_medium = Typeface.createFromAsset(getAssets(), "Agenda-Medium.otf");
		appFont_demibold = Typeface.createFromAsset(getAssets(), "Agenda-Medium.otf");
		appFont_Bold = Typeface.createFromAsset(getAssets(), "Agenda-Bold.otf");
		appFont_mediumitalic = Typeface.createFromAsset(getAssets(), "Agenda-MediumItalic.otf");
		appFont_lyon_regular = Typeface.createFromAsset(getAssets(), "lyon_text_regular.otf");
		appFont_roboto_medium = Typeface.createFromAsset(getAssets(), "roboto_medium.ttf");
		appFont_roboto_light = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		appFont_roboto_regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		appFont_agenda_light = Typeface.createFromAsset(getAssets(), "Agenda-Light.ttf");
	}

	public void initPermissionManager()
	{
		mPermissionManager = new PermissionsManager();
		if (mPermissionManager.isPermisssionNeeded()) {

		}
	}

	/**
	 * Runs only for a device that XfaMobileSdk reports as enrolled. It keeps the fragment so the
	 * fragment can receive the outcome, and sends the stored relationship id and refresh token.
	 */
	public void initTouchLogin(TouchIDBaseFragment toucl) {
		if(BioMetricsManager.getInstance().isSyvitecEnrolled(this)) {
			touchIDBaseFragment = toucl;
			relationShipID = Utils.getRelationshipID(this);
			refreshToken = Utils.getRefreshToken(this);
			startTouchLogin(relationShipID, refreshToken);
		}
	}

	/**
	 * Initializes without the enrollment override, so a device that is not yet enrolled is not
	 * initialized here.
	 */
	public void initTouchSDK(MainActivity mainActivity) {

		forceInitTouchSDK(mainActivity, false);
	}

	public boolean isCommunicationWasClicked(){
		return communicationsWasClicked;
	}

	public boolean isInProgress() {
		return (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE);
	}

	/**
	 * True only when both the stored pin and the session pin exist and match, ignoring case.
	 */
	public boolean isTheSamePin() {
		return (Utils.getPin(this) != null && TiaaCrefDataHandler.getInstance().getPin() != null && Utils.getPin(this).equalsIgnoreCase(TiaaCrefDataHandler.getInstance().getPin()));
	}

	/**
	 * Closes the drawer before locking it, so it cannot stay open while locked.
	 */
	public void lockMenu() {
		if (mNavigationDrawerFragment != null) {
			mNavigationDrawerFragment.closeDrawer();
			mNavigationDrawerFragment.lockDrawer(true);
		}
	}

	/**
	 * Clears the session state in the handler, shows the username screen, resets prefill data, the
	 * notification badge and any registered popup, then returns the drawer to its logged-out look.
	 * The drawer fragment must already exist.
	 */
	public void logoutOFF() {
		TiaaCrefDataHandler.getInstance().setTouchShowed(false);
		TiaaCrefDataHandler.getInstance().Reset();
		TiaaCrefDataHandler.getInstance().killDialogIfShowing();
		startUsernameFragment();
		BaseFragment.resetPreFillData();
		ActionBarUtil.setTotalNewNotifications(null);
		if (mLastPopupWindow != null) {
			mLastPopupWindow.dismiss();
		}
		mNavigationDrawerFragment.removeLogoutMenu();
		mNavigationDrawerFragment.clearAdvisorPicture();
		mNavigationDrawerFragment.loggedOutGrid();
		mNavigationDrawerFragment.reSetUserDetails();
		setLoggedIn(false);
	}

	/**
	 * Saves the session pin to preferences first, which isTheSamePin later compares against, then
	 * sends TOUCH_ENROLL. A SEND_POLL_REQUEST answer starts startTouchPoll, and any other answer
	 * shows the touch id error.
	 */
	public void makeEnrollRequest() {
		Utils.getInstance();
		Utils.putPin(this, TiaaCrefDataHandler.getInstance().getPin());
		showLoading();
		TiaaCrefEvent event = new TiaaCrefEvent(new TouchEnroll());
		event.setContext(this);
		event.setListener(this);
		event.setRequestID(REQUEST.REQ_ID.TOUCH_ENROLL);
		mRunnerForActivity = new TiaaCrefRunner();
		mRunnerForActivity.execute(event);
	}

	@Override
	public void onBackPressed() {
		onBackPressed(false);
	}

	/**
	 * Set true if the back button needs to be allowed to happen
	 *
	 * @param overrideTransactionLoading
	 */
	public void onBackPressed(boolean overrideTransactionLoading) {

		// Back is ignored while the spinner shows, unless the caller overrides that. The upload
		// progress layout blocks back even with the override.
		if(!overrideTransactionLoading) {
			if(mProgressBar.getVisibility() == View.VISIBLE) {
				return;
			}
		}

		View extraFrame = findViewById(R.id.uploading_progress_bar_layout);
		if (extraFrame != null && extraFrame.getVisibility() == View.VISIBLE) {
			return;
		}

		Fragment currentFragment = getVisibleFragment();
		// The visible BaseFragment gets the first chance and consumes back by returning true; an
		// override skips that step. Otherwise the type of screen chooses the action below.
		if(overrideTransactionLoading==true || currentFragment == null || !(currentFragment instanceof BaseFragment) || !((BaseFragment) currentFragment).onBackPressed()) {
			// From landing or username, back sends the user to the home screen instead of popping,
			// which leaves the activity in place.
			if (currentFragment != null && ((currentFragment instanceof LandingFragment) || (currentFragment instanceof UsernameFragment))) {
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startActivity(startMain);
			} else if (currentFragment != null && ((currentFragment instanceof MediumRiskLoginFragment) || (currentFragment instanceof BlockedFragment) || (currentFragment instanceof KBAFragment) || (currentFragment instanceof LandingErrorFragment) || (currentFragment instanceof AccountRestricted) || currentFragment instanceof FullAccountLockFragment)) {
				// The login side screens (risk, blocked, KBA, landing error, restricted and
				// locked) go back to a fresh username screen.
				startUsernameFragment();
			} else if (currentFragment != null && currentFragment instanceof CommunicationsCreateEditMessageFragment) {
				CommunicationsCreateEditMessageFragment pFragment = (CommunicationsCreateEditMessageFragment) currentFragment;
				// When it returns true, back is held while the draft screen handles the draft;
				// only false leads to a normal back.
				if (!pFragment.checkAndPopulateSaveDeleteDraft()) {
					super.onBackPressed();
				}
			} else if (currentFragment != null && (currentFragment instanceof RetirementPlanFragment || currentFragment instanceof RateOfReturnFragment || currentFragment instanceof TransactionDetailFragment)) {
				// Detail screens reached from retirement: with fewer than two entries, or when the
				// entry below is not retirementFragment, a normal back happens.
				if (getSupportFragmentManager().getBackStackEntryCount() < 2) {
					super.onBackPressed();
					return;
				}
				// Reads the entry below the top one. For example, with entries pducts,
				// retirementFragment and a detail screen, the count is 3 and index 1 is
				// retirementFragment.
				String name = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 2).getName();
				if (name == null || !name.equalsIgnoreCase("retirementFragment")) {
					super.onBackPressed();
					return;
				}
				// Both pops run immediately with animations off, removing the detail entry and the
				// old retirement entry, before a fresh RetirementFragment is pushed under the same
				// name.
				FragmentUtils.setDisableFragmentAnimations(true);
				// clear forward stack
				getSupportFragmentManager().popBackStackImmediate();
				getSupportFragmentManager().popBackStackImmediate();
				RetirementFragment retirementFragment = new RetirementFragment();
				getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.pop_enter, R.anim.pop_exit, R.anim.enter, R.anim.exit)
						.addToBackStack("retirementFragment").replace(R.id.container, retirementFragment).commit();
				FragmentUtils.setDisableFragmentAnimations(false);
			} else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * Builds the shell in a fixed order: content view, toolbar, drawer and loaders first, then
	 * fonts, RSA setup and configs, then the drawer setup and startup requests, and finally the
	 * first screen or the restored state.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marked visible here as well as in onResume.
		sIsVisibleActivity = true;
		initPermissionManager();

		// Initialize Site Catalyst
		SiteCatalyst.getInstance().bootStrapSiteCatalyst(this);
		// The content view must be set before the toolbar, drawer and loader views are looked up.
		setContentView(R.layout.activity_main);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		
		setSupportActionBar(mToolbar);
		fromWidget = false;
		if (getSupportActionBar() != null)
			getSupportActionBar().show();

		
		// ADJUST_PAN moves the window rather than resizing it when the keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		initPermissionManager();
		
		// Runs before any request can call showLoading, which depends on these views.
		initLoaders();
		initFonts();// Set Application font
		
		RSAUtils.getInstance().IntializeRSAUtils();
		TiaaCrefDataHandler.getInstance().setGlobalConfigs();
		// ENABLE_TOUCH_ID is false, so biometrics and the SDK are not initialized at startup;
		// shouldEnroll can still initialize the SDK later.
		if (ENABLE_TOUCH_ID) {
			BioMetricsManager.getInstance().initBioMetrics(this);
			initTouchSDK(this);
		}
		// Funds, help and settings open a sub-menu inside the drawer through setupRecyclerView,
		// and these three are the items handed to blockClosingForItems.
		int[] translucentstatus = new int[]{
				MENU_ITEM_FUNDS,
				MENU_ITEM_HELP,
				ACTION_ITEM_SETTINGS,
				};
		mNavigationDrawerFragment.blockClosingForItems(translucentstatus);

		mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), R.string.navigation_drawer_open);

		// Execute config calls
		executeConfigs();

		initTiaaFunds();

		// A fresh start shows the username screen. After recreation the FragmentManager restores
		// the screens, and only the drawer's first name and the two saved flags are set here.
		if (savedInstanceState == null) {

            startUsernameFragment();
		}
		else {
            if (TiaaCrefDataHandler.getInstance().getProducts() != null && TiaaCrefDataHandler.getInstance().getProducts().getParticipantInfo() != null) {
                mNavigationDrawerFragment.setUserDetails(TiaaCrefDataHandler.getInstance().getParticipantInfo().getFirstName());
            }
			mNavigationalActionBar = savedInstanceState.getBoolean(ARG_NAVIGATIONAL_ACTION_BAR);
			mCommCenterNavigationalOverride = savedInstanceState.getBoolean(ARG_COMM_CENTER_NAVIGATIONAL_OVERRIDE);
		}

		RSAUtils.getInstance().IntializeRSAUtils();
	}

	/**
	 * The options menu appears only while the drawer is open and the base class agrees to show it.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (mNavigationDrawerFragment.isDrawerOpen()) {
			if(super.onCreateOptionsMenu(menu)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Does nothing while the activity is not visible. While mAdvisorImages is zero, the file is
	 * taken as the participant's advisor image and shown in the drawer. Otherwise it is matched to
	 * a team member and counted, whatever wasSuccessful says. The last expected result resets both
	 * counters and opens the advisor screen unless mOverrideStartAdvisorFragment was set.
	 */
	@Override
	public void onDataRetrieved(boolean wasSuccessful, File file) {
		if(isVisibleActivity()) {
			if(mAdvisorImages == 0) {

				Advisor advisor = null;

				if(TiaaCrefDataHandler.getInstance().getParticipantInfo() != null) {
					advisor = TiaaCrefDataHandler.getInstance().getParticipantInfo().getAdvisor();
				}

				if(advisor != null) {
					advisor.setImageFile(file);
				}

				mNavigationDrawerFragment.loggedInGridWithAdvisorImage(file);
			}
			else {
				populateAdvisorWithImage(file);
				mCallsExecuted++;
				if(mCallsExecuted >= mAdvisorImages) {
					mCallsExecuted = 0;
					mAdvisorImages = 0;
					if (!mOverrideStartAdvisorFragment) {
						startMyAdvisorFragment();
					}
					mOverrideStartAdvisorFragment = false;
				}
			}
		}

	}

	/**
	 * Shuts the SDK down before the base class tears the activity down.
	 */
	@Override
	protected void onDestroy() {
		XfaMobileSdk.instance().shutdownSdk();
		super.onDestroy();
	}

	@Override
	public void onLogout() {
		logoutOFF();
	}

	/**
	 * Menu taps either open a screen directly or, for help, markets and settings, fill the
	 * drawer's sub-menu through setupRecyclerView with an adapter whose itemClicked maps positions
	 * to screens.
	 */
	@Override
	public void onNavigationDrawerItemSelected(int position) {
		switch (position)
		{
			case MENU_ITEM_ACCOUNTS:
				// Accounts: when logged out it goes to username; a recorded iRest loading error
				// shows the error landing; missing products log the user out; otherwise landing
				// opens.
				if(!isLoggedIn()) {
					startUsernameFragment();
				} else {
					if(mErrorLoadingIRest==true){ startErrorPductsFragment();return; }
					if(TiaaCrefDataHandler.getInstance().getProducts() == null) { logoutOFF(); }
					else {
                        startPductsFragment();
                    }
				}
				break;
			case MENU_ITEM_INSIGHTS:
				startInsights();
				SiteCatalyst.getInstance().getDataSpecialActionsClick(SiteCatalyst.ACTION.TILE , getResources().getString(R.string.sitecatalyst_insight), null);
				break;
			case MENU_ITEM_HELP:

                SiteCatalyst.getInstance().getDataSpecialActionsClick(SiteCatalyst.ACTION.TILE , getResources().getString(R.string.sitecatalyst_help), null);
				// The position in this array is the page index passed to startContactUs, so the
				// order must match its switch: 0 call, 1 schedule, 2 message, 3 office, 4 ATM.
				String[] items = new String[] {
						"Call us",
						"Schedule a call",
						"Send a message",
						"Find a local office",
						"Find an ATM"
				};
				setupRecyclerView(new SubMenuRecyclerAdapter(this, R.drawable.help, "Contact Us", items) {

					@Override
					public void itemClicked(int pos) {
						startContactUs(pos);
					}
				});

				break;
			case MENU_ITEM_MY_ADVISOR:
				startMyAdvisorFragment();

                SiteCatalyst.getInstance().getDataSpecialActionsClick(SiteCatalyst.ACTION.TILE , getResources().getString(R.string.sitecatalyst_findadvisor_link), null);

				break;
			case MENU_ITEM_FUNDS:
				// Position 0 fetches world markets before opening research; every other position
				// opens fund explore.
				String[] subMenuTitles = new String[] {"Market research",
						"Explore investments"};
                SiteCatalyst.getInstance().getDataSpecialActionsClick(SiteCatalyst.ACTION.TILE , getResources().getString(R.string.sitecatalyst_markets), null);

				setupRecyclerView(new SubMenuRecyclerAdapter(this, R.drawable.markets, "Markets", subMenuTitles) {

					@Override
					public void itemClicked(int pos) {
						switch (pos) {
						case 0:
							executeWorldMarketTask();
                            SiteCatalyst.getInstance().getDataSpecialActionsClick(SiteCatalyst.ACTION.MENU , getResources().getString(R.string.sitecatalyst_worldMarket), null);
							break;
						default:
							startFundsExplore();
                            SiteCatalyst.getInstance().getDataSpecialActionsClick(SiteCatalyst.ACTION.MENU , getResources().getString(R.string.sitecatalyst_fundexplore), null);
							break;
						}

					}

				});
				break;
	
			case MENU_MESSAGES:
			// Both message entries open the same screen.
			case ACTION_ITEM_MESSAGES:
				startCommunicationsFragment();
				break;
			case MENU_ITEM_FIND_MY_ADVISOR:
				startFindAnAdvisorFragment();
				break;
			case ACTION_ITEM_SETTINGS:
				// itemClicked maps positions to the array order: 0 is personal info, 1 is
				// preferences and 2 is the fingerprint flow, which only the first array lists.
				String[] subMenus = null;
				// The fingerprint entry is shown only where touch id is usable
				if(BioMetricsManager.getInstance().isTouchIDAvailable() && BioMetricsManager.getInstance().cpuSupported()) {
					subMenus = new String[] {
							"Your Personal Information",
							"Your Communication Preferences",
				  			"Fingerprint"
					};
				} else {
					subMenus = new String[] {
							"Your Personal Information",
							"Your Communication Preferences",
					};
				}

				setupRecyclerView(new SubMenuRecyclerAdapter(this, R.drawable.settings, "Settings", subMenus) {
					@Override
                    public void itemClicked(int pos) {
                        switch (pos) {
                            case 0:
								startPersonalInfo();
								break;
							case 1:
								startCommPrefs();
								break;
							case 2:
								startTouchSettingsFlow();
								break;
						}
					}
				});
				break;
			case ACTION_ITEM_LOGOUT:
				// Logout notifies only when the user is logged in, but the tracking call happens
				// either way.
				if(isLoggedIn()) {
					notifyLoggedOUT();
				}
                SiteCatalyst.getInstance().getDataSpecialActionsClick(SiteCatalyst.ACTION.MENU , getResources().getString(R.string.sitecatalyst_logout), null);
				break;
						

		}
	}

	@Override
	public void onNearTimeOut() {
		executePinForNearTimeout();
	}

	/**
	 * Handles taps from the watchlist widget. The fund-explore extra, when its value equals its
	 * own key, fetches the fund list; otherwise a ticker extra opens that fund's details. Both
	 * paths set fromWidget and show the spinner, and the response branches hide it.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String tickerId = intent.getStringExtra("com.mobile.tiaa.cref.watchlistwidget.tickerID");
		Logger.e("", "com.mobile.tiaa.cref.watchlistwidget.tickerID" + tickerId);
		String exploreFund = intent.getStringExtra("com.mobile.tiaa.cref.watchlistwidget.fundexplore");
		if (exploreFund != null && exploreFund.equalsIgnoreCase("com.mobile.tiaa.cref.watchlistwidget.fundexplore")) {
			showLoading();
			fromWidget = true;
            executeFundExplorerTask(this, this);
		}
		else if(tickerId != null) {
			try {
				fromWidget = true;
				showLoading();

                // The ticker is resolved to a fund through WatchlistUtil; a JSONException from
                // that lookup is only logged.
                TIAAFund tiaaFund = WatchlistUtil.getFundByTicker(tickerId, getApplicationContext());

                Fund selectedFund = new Fund(tiaaFund.getExternalTickerSymbol());
                selectedFund.setCategoryClassType(tiaaFund.getCategoryClassType());

                FundProfile price = new FundProfile(selectedFund.getTicker());
                selectedFund.setFundProfile(price);
                // The fund is stored before the request so that the GET_FUND_PROFILE branch can
                // attach the returned profile to it.
                TiaaCrefDataHandler.getInstance().setFund(selectedFund);

				TiaaCrefEvent event = new TiaaCrefEvent(price);
				event.setContext(this);
				event.setListener(this);
				event.setRequestID(REQUEST.REQ_ID.GET_FUND_PROFILE);
				new TiaaCrefRunner().execute(event);
			} catch (JSONException e) {
				Logger.e("Exception:","com.mobile.tiaa.cref.watchlistwidget.tickerID" + tickerId );
			}

		}
	}

	/**
	 * Closes the drawer, pauses tracking and clears the spinner. It then marks the activity as not
	 * visible, which keeps onDataRetrieved and startMyAdvisorFragment from changing screens until
	 * onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mNavigationDrawerFragment.closeDrawer();
		SiteCatalyst.getInstance().pauseTracking();
		hideLoading(); 
		sIsVisibleActivity = false;
	}

	/**
	 * MessageCenterHandler sees every result first, and only results it does not consume reach the
	 * branches here, which dispatch on previousReqID. The success and failure halves each handle
	 * their own set of ids, and any other id is ignored.
	 */
	@Override
	public void onReceiveEventCallback(HttpsConnectionManager.STATUS previousStatus, String message, Object returnedItem, REQUEST.REQ_ID previousReqID) {
		boolean consumed = MessageCenterHandler.getInstance().handleResponse(previousStatus, returnedItem, previousReqID, this);
		if (!consumed) {
			if (previousStatus == HttpsConnectionManager.STATUS.DID_SUCCEED) {
				if (previousReqID == REQUEST.REQ_ID.GET_PIN) {
					sessionRestartSuccess();
				} else if (previousReqID == REQUEST.REQ_ID.GET_EXPLORE_FUNDS) {
					// The fund list is stored in every case, but the explore screen opens only
					// when a widget tap started the fetch.
					if (returnedItem != null && returnedItem instanceof TIAAFunds) {
						TiaaCrefDataHandler.getInstance().setTIAAFunds((TIAAFunds) returnedItem);
						if(fromWidget){
							hideLoading();
							startFundExploreNew();
						}
					}
				} else if (previousReqID == REQUEST.REQ_ID.GET_OFFICES) {
					if(returnedItem != null && returnedItem instanceof AllOffices) {
						TiaaCrefDataHandler.getInstance().setAllOffices((AllOffices) returnedItem);
					}
				}else if(previousReqID == REQUEST.REQ_ID.GET_WORLDMARKETDATA) {
					hideLoading();
					TiaaCrefDataHandler.getInstance().setWorldMarkets((WorldMarkets)returnedItem);
					startMarketResearchFragment();
				}
				else if(previousReqID == REQUEST.REQ_ID.GET_FUND_PROFILE) {
					hideLoading();
					// A null fund means no fund was stored for this profile, so an error dialog
					// shows instead of the details screen.
					if(TiaaCrefDataHandler.getInstance().getFund() == null) {
						showErrorMessageDialog("Unexpected error has occurred. Please try again.");
					}
					else {
						TiaaCrefDataHandler.getInstance().getFund().setFundProfile((FundProfile) returnedItem);
						startFundDetailsFragment();
					}
				}
				else if (previousReqID == REQUEST.REQ_ID.GET_CONFIGS) {
					// A required update takes precedence. Otherwise the fund list is fetched from
					// the server only when isModUpdateNeeded, and in every other case read from the
					// CSV last saved from the server, else the bundled one.
					if(TiaaCrefDataHandler.getInstance().getGlobalConfigs().needsUpdate()) {
						showForceUpdatePopup(TiaaCrefDataHandler.getInstance().getGlobalConfigs().getMinVersionMessage());
					}
					else if(TiaaCrefDataHandler.getInstance().getGlobalConfigs().isModUpdateNeeded()) {
						executeFundExplorerTask(this, this);
					}
					else {
						setTiaaFundsFromLocal();
					}
				}
				else if(previousReqID == REQUEST.REQ_ID.GET_TOKEN) {
					hideLoading();
					// A missing token is only logged, but the pin and the current iRest
					// environment are still saved whenever the result is a TokenContract.
					if(returnedItem != null && (returnedItem instanceof TokenContract)) {
						TokenContract tokencontr = (TokenContract) returnedItem;
						if(tokencontr.hasToken()) {
							Utils.putToken(this, tokencontr.getToken());
						}
						else {
							Logger.e("GET_TOKEN", "token not udpated");
						}
						Utils.putPinWear(this, TiaaCrefDataHandler.getInstance().getPin());
						Utils.putLastEnvironment(this, TiaaCrefDataHandler.getInstance().getGlobalConfigs().getEnvironment().getiRest());
					}
				}
				else if(previousReqID == REQUEST.REQ_ID.PROCESS_TOKEN) {
					// The token saved here becomes the refresh token that initTouchLogin later
					// sends.
					if(returnedItem != null && (returnedItem instanceof TokenContract)) {
						TokenContract tokencontr = (TokenContract) returnedItem;
						if(tokencontr.hasToken()) {
							Utils.putRefreshToken(this, tokencontr.getToken());
						}
						else {
							Logger.e("PROCESS_TOKEN", "token not udpated");
						}
					}
				}
				else if(previousReqID == REQUEST.REQ_ID.TOUCH_ENROLL) {
					hideLoading();
					if(returnedItem != null &&  returnedItem instanceof TouchEnroll) {
						TouchEnroll responseData = (TouchEnroll)returnedItem;
						// Only SEND_POLL_REQUEST continues enrollment, with the first-poll flag
						// set to true; any other code, or a result of another type, shows the
						// touch id error.
						if(responseData != null && responseData.getResponseCode() != null && responseData.getResponseCode().equalsIgnoreCase("SEND_POLL_REQUEST")) {
							startTouchPoll(responseData.getNextResourceLink(), responseData.getOTC_CODE(), true);
						}
						else {
							showTouchIdError();
						}
					}
					else {
						showTouchIdError();
					}

				}
				else if(previousReqID == REQUEST.REQ_ID.TOUCH_POLL) {
					hideLoading();
					if(returnedItem != null && (returnedItem instanceof TouchEnroll)) {
						TouchEnroll responseData = (TouchEnroll)returnedItem;
						Logger.e("responseData3", responseData.getResponseCode());
						// PENDING with SESSION_INPROGRESS polls again with the first-poll flag set
						// to false. ENROLL_COMPLETE stores the refresh token and relationship id,
						// both in preferences and in the fields, for later touch logins. Other
						// answers show the error, and a result that is not a TouchEnroll is
						// ignored.
						if(responseData.getStatus().equals(TouchEnroll.STATUS.PENDING) && responseData.getResponseCode() != null && responseData.getResponseCode().equalsIgnoreCase("SESSION_INPROGRESS")) {
							startTouchPoll(responseData.getNextResourceLink(), responseData.getOTC_CODE(), false);
						}
						else if((responseData.getStatus().equals(TouchEnroll.STATUS.SUCCESS)) && responseData.getResponseCode().equalsIgnoreCase("ENROLL_COMPLETE")){
							Toast.makeText(this, "Fingerprint enrollment is complete", Toast.LENGTH_LONG).show();
							Utils.putRefreshToken(this, responseData.getRefreshToken());
							Utils.putRelationshipID(this, responseData.getRelationShipID());
							relationShipID = responseData.getRelationShipID();
							refreshToken = responseData.getRefreshToken();
						}
						else {
							showTouchIdError();
						}
					}
				}
				else if(previousReqID == REQUEST.REQ_ID.TOUCH_LOGIN) {
					// Clears the overlay with the hide call that matches how startTouchLogin
					// showed it.
					if(enrollMode) {
						hideLoading();
					}
					else {
						hideLoadingWithoutLoader();
					}
					if(returnedItem != null && (returnedItem instanceof TouchEnroll)) {
						TouchEnroll responseData = (TouchEnroll)returnedItem;
						Logger.e("responseData", responseData.getResponseCode());
						// SEND_POLL_REQUEST asks XfaMobileSdk to retrieve the secure message by id
						// and then starts login polling. The temp-password outcomes call
						// onTempFlowActivated with 0 for RESET_TEMP_PASSWORD, 1 for the locked
						// codes and 2 for the disabled codes.
						if(responseData.getStatus().equals(TouchEnroll.STATUS.SUCCESS) && responseData.getResponseCode() != null && responseData.getResponseCode().equalsIgnoreCase("SEND_POLL_REQUEST")) {
							Logger.e("XfaMobileSdk", responseData.getSecureMsgId());
							XfaMobileSdk.instance().retrieveSecureMessage(responseData.getSecureMsgId());
							secureLoginPoll(responseData.getNextResourceLink());
						}
						else if((responseData.getStatus().equals(TouchEnroll.STATUS.SUCCESS)) && responseData.getResponseCode() != null && responseData.getResponseCode().equalsIgnoreCase("RESET_TEMP_PASSWORD")){
							Logger.e("onTempFlowActivated", "1");
							if(touchIDBaseFragment != null) {
								touchIDBaseFragment.onTempFlowActivated(0);
							}
							enrollMode = false;
						}
						else if(responseData.getResponseCode() != null && (responseData.getResponseCode().equalsIgnoreCase("TEMP_PWD_LOCKED") || responseData.getResponseCode().equalsIgnoreCase("PWD_LOCKED"))){
							Logger.e("onTempFlowActivated", "2");
							if(touchIDBaseFragment != null){
								touchIDBaseFragment.onTempFlowActivated(1);
							}
							enrollMode = false;
						}
						else if(responseData.getResponseCode() != null && (responseData.getResponseCode().equalsIgnoreCase("PWD_DISABLED") || responseData.getResponseCode().equalsIgnoreCase("TEMP_PWD_DISABLED"))){
							Logger.e("onTempFlowActivated", "3");
							if(touchIDBaseFragment != null){
								touchIDBaseFragment.onTempFlowActivated(2);
							}
							enrollMode = false;
						}
						else {
							// Any other answer counts as a failed login. It is reported only while
							// the touch screen is visible, and enrollMode is cleared only in that
							// case.
							if(touchIDBaseFragment != null && touchIDBaseFragment.isVisible()) {
								touchIDBaseFragment.onLoginFailed();
								enrollMode = false;
							}
						}
					}
					else {
						if(touchIDBaseFragment != null && touchIDBaseFragment.isVisible()) {
							touchIDBaseFragment.onLoginFailed();
							enrollMode = false;
						}
					}
				}
				else if(previousReqID == REQUEST.REQ_ID.TOUCH_LOGIN_POLL) {
					if (enrollMode) {
						hideLoading();
					} else {
						hideLoadingWithoutLoader();
					}
					if(returnedItem != null && (returnedItem instanceof TouchEnroll)) {
						TouchEnroll responseData = (TouchEnroll)returnedItem;
						Logger.e("responseData1", responseData.getResponseCode());
						// PENDING polls again using the next link from this answer.
						if(responseData.getStatus().equals(TouchEnroll.STATUS.PENDING)) {
							secureLoginPoll(responseData.getNextResourceLink());
						}
						else if(responseData.getStatus().equals(TouchEnroll.STATUS.SUCCESS) && (responseData.getResponseCode().equalsIgnoreCase("LOGIN_COMPLETE"))) {
							// LOGIN_COMPLETE marks a fingerprint login and saves the refresh token
							// and cookies. It takes the pin from the response when that pin is
							// non-empty, otherwise from preferences, and installs the cookies in
							// the session if the user is not yet logged in. The touch screen then
							// gets onLoginSuccess if it is visible.
							BioMetricsManager.getInstance().authenticatedUsingFinger(true);
							Utils.putRefreshToken(this, responseData.getRefreshToken());
							Utils.saveCookiesToPrefs(responseData.getPin(), TiaaCrefDataHandler.getInstance().getCookieStore(), this);
							if(responseData.getPin() != null && responseData.getPin().length() > 0) {
								Utils.putPin(this, responseData.getPin());
								TiaaCrefDataHandler.getInstance().setPin(responseData.getPin());
								if(!isLoggedIn()) {
									setCookiesFromLogin(responseData.getPin(), responseData.getCookies(), this);
								}
							}
							else if(Utils.getPin(this).length() > 0) {
								TiaaCrefDataHandler.getInstance().setPin(Utils.getPin(this));
							}

							if(touchIDBaseFragment != null && touchIDBaseFragment.isVisible()) {
								touchIDBaseFragment.onLoginSuccess();
							}
							enrollMode = false;
						}
						else if(responseData.getStatus().equals(TouchEnroll.STATUS.FAILURE)){
							if(touchIDBaseFragment != null && touchIDBaseFragment.isVisible()) {
								touchIDBaseFragment.onLoginFailed();
								enrollMode = false;
							}
						}
						else {
							if(touchIDBaseFragment != null && touchIDBaseFragment.isVisible()) {
								touchIDBaseFragment.onLoginFailed();
								enrollMode = false;
							}
						}
					}
				}
			} else {

				// Failure path: a pending enrollment reports a failed login to the touch screen.
				// hideLoading runs for every id, and the touch login ids also need
				// hideLoadingWithoutLoader, because their block may have no visible bar.
				if(enrollMode) {
					sendLoginFailedNotice("Touch Enroll failed");
				}
				hideLoading();
				if (previousReqID == REQUEST.REQ_ID.TOUCH_LOGIN || previousReqID == REQUEST.REQ_ID.TOUCH_LOGIN_POLL) {
					hideLoadingWithoutLoader();
				}
				if (previousReqID == REQUEST.REQ_ID.GET_WORLDMARKETDATA || previousReqID == REQUEST.REQ_ID.GET_FUND_PROFILE) {
					Utils.handleGenericErrorResponse(this, previousStatus);
				} else if (previousReqID == REQUEST.REQ_ID.GET_OFFICES) {
					hideLoading();
					// A failed office fetch falls back to the backup offices built by
					// populateBackupOffices.
					AllOffices localeOffices = new AllOffices();
					localeOffices.populateBackupOffices(this);
					TiaaCrefDataHandler.getInstance().setAllOffices(localeOffices);
				} else if (previousReqID == REQUEST.REQ_ID.GET_EXPLORE_FUNDS) {
					// A failed fund fetch falls back to the local CSV, unless a fund list is
					// already held.
					setTiaaFundsFromLocal();
				}
				else if(previousReqID == REQUEST.REQ_ID.TOUCH_ENROLL || previousReqID == REQUEST.REQ_ID.TOUCH_POLL) {
					showTouchIdError();
				}
			}
		}
	}

	/**
	 * Forwards the results to the permission manager's current contract; when no contract is set,
	 * it only logs the request code.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (mPermissionManager != null && mPermissionManager.getContract() != null) {
			Logger.e("onRequestPermission", requestCode + "");
			mPermissionManager.getContract().requestPermissionsResult(requestCode, permissions, grantResults);
		}
		else {
			Logger.e("onRequestPermission", requestCode + "listener not specified");
		}
	}

	/**
	 * Hides any soft keyboard left open by the focused view, restarts tracking and marks the
	 * activity visible again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		SiteCatalyst.getInstance().startTracking();
		sIsVisibleActivity = true;
	}

	/**
	 * Writes the two flags that onCreate restores. These are the only activity fields saved here.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(ARG_NAVIGATIONAL_ACTION_BAR, mNavigationalActionBar);
		outState.putBoolean(ARG_COMM_CENTER_NAVIGATIONAL_OVERRIDE, mCommCenterNavigationalOverride);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Leaving while the username screen is visible resets the touch-shown flag.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if(getVisibleFragment() instanceof UsernameFragment) {
			TiaaCrefDataHandler.getInstance().setTouchShowed(false);
		}
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

	/**
	 * Resets only the AppBarLayout parent's elevation, not the action bar elevation that
	 * addToolbarShadow also sets.
	 */
	public void removeToolbarShadow() {
		if (mToolbar != null) {
			View p = (View) mToolbar.getParent();
			if (p instanceof AppBarLayout) {
				((AppBarLayout) p).setTargetElevation(0);
				p.requestLayout();
			}
		}

	}

	public void sartWebviewTestFragment() {
		WebViewTestFragment dfrag = new WebViewTestFragment();
		getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.abc_fade_out).replace(R.id.container, dfrag).addToBackStack("webviewtest").commit();
	}

	/**
	 * Tells the touch login screen, if one is set, that the login failed.
	 */
	public void sendLoginFailedNotice(String status) {
		if(touchIDBaseFragment != null) {
			touchIDBaseFragment.onLoginFailed();
		}
	}

	public void setActionBarFromCommCenter(boolean override) {
		mCommCenterNavigationalOverride = override;
	}

	/**
	 * Also switches the hamburger content description between its open and exit strings.
	 */
	public void setActionBarNavigational(boolean isNavigational) {
		mNavigationalActionBar = isNavigational;
		if (isNavigational) {
			setUpHamburgerMenu(R.string.navigation_drawer_open_exit);
		} else {
			setUpHamburgerMenu(R.string.navigation_drawer_open);
		}
	}

	/**
	 * Saves the cookies to preferences under the pin, then makes them the session's cookie store.
	 */
	protected void setCookiesFromLogin(String pin, CookieStore cookies, Context c) {
		Utils.saveCookiesToPrefs(pin, cookies, c);
		TiaaCrefDataHandler.getInstance().setCookieStore(cookies);
	}

	public void setErrorLoadingIRest(boolean mErrorPDucts) {
		this.mErrorLoadingIRest = mErrorPDucts;
	}

	public void setLastPopupWindow(PopupWindow popupWindow) {
		mLastPopupWindow = popupWindow;
	}

	public void setUpHamburgerMenu(@StringRes int titleStringResourceId) {

		if (mNavigationDrawerFragment != null) {
			mNavigationDrawerFragment.setContentDescription(titleStringResourceId);
		}
	}

	/**
	 * Starts fingerprint enrollment. If the SDK is not initialized, it retries with the enrollment
	 * override; it then sets enrollMode and sends the enroll request whether or not that retry
	 * succeeded.
	 */
	public void shouldEnroll() {
		if(touchSDKInitSuccess == false) {
			forceInitTouchSDK(this, true);
		}
		enrollMode = true;
		makeEnrollRequest();
	}

	/**
	 * Shows an error dialog, choosing the title from the message: the network and incorrect password
	 * messages get their own titles, everything else the general error title.
	 * @param pMessage : a String or a string resource id
	 */
	public void showErrorMessageDialog(Object pMessage) {
		// For example, the network message gets the literal title Network Unavailable, the
		// credentials message gets the incorrect_password resource, and a resource id message
		// keeps the general title.
		Object pTitle = R.string.error_general_title;
		if(pMessage instanceof String) {
			if(((String) pMessage).equalsIgnoreCase("Your Network is Unavailable.\nPlease check your connection and try again.")) {
				pTitle = "Network Unavailable";
			} else if(((String) pMessage).equalsIgnoreCase("Invalid UserID and/or Password. Please enter the correct information and try again.")) {
				pTitle = R.string.incorrect_password;
			}
		}
		showErrorMessageDialog(pMessage, pTitle);
	}

	/**
	 * Resolves resource ids to text only for the accessibility announcement; the dialog itself
	 * receives the original message and title objects. A message or title that is neither an
	 * Integer nor a String throws ClassCastException.
	 */
	public void showErrorMessageDialog(Object pMessage, Object pTitle) {
		int pMessageResID = 0;
		int pTitleResID = 0;
		String pTitleS = "";
		String pMessageS = "";
		if (pMessage instanceof Integer) {
			pMessageResID = (Integer) pMessage;
		}
		else {
			pMessageS = (String) pMessage;
		}
		if (pTitle instanceof Integer) {
			pTitleResID = (Integer) pTitle;
		}
		else {
			pTitleS = (String) pTitle;
		}

		if(pMessageResID != 0) {
			pMessageS = getResources().getString(pMessageResID);
		}
		if(pTitleResID != 0) {
			pTitleS = getResources().getString(pTitleResID);
		}

		if(this != null)
		{
			Utils.sendAccessibilityEvent(pTitleS + "  " + pMessageS, this);
		}

		ErrorNotificationDialogFragment errorNotificationDialogFragment = new ErrorNotificationDialogFragment();
		errorNotificationDialogFragment.isError(true).setTitleText(pTitle).setBodyText(pMessage).show(getSupportFragmentManager(), "error");
	}
	/**
	 * Same as the two-argument form, plus setAutoTagging(validation) on the dialog.
	 */
	public void showErrorMessageDialog(Object pMessage, Object pTitle, boolean validation) {
        int pMessageResID = 0;
        int pTitleResID = 0;
        String pTitleS = "";
        String pMessageS = "";
        if (pMessage instanceof Integer) {
            pMessageResID = (Integer) pMessage;
        }
        else {
            pMessageS = (String) pMessage;
        }
        if (pTitle instanceof Integer) {
            pTitleResID = (Integer) pTitle;
        }
        else {
            pTitleS = (String) pTitle;
        }

        if(pMessageResID != 0) {
            pMessageS = getResources().getString(pMessageResID);
        }
        if(pTitleResID != 0) {
            pTitleS = getResources().getString(pTitleResID);
        }

        if(this != null)
        {
            Utils.sendAccessibilityEvent(pTitleS + "  " + pMessageS, this);
        }

        ErrorNotificationDialogFragment errorNotificationDialogFragment = new ErrorNotificationDialogFragment();

        errorNotificationDialogFragment.setAutoTagging(validation);

        errorNotificationDialogFragment.isError(true).setTitleText(pTitle).setBodyText(pMessage).show(getSupportFragmentManager(), "error");
    }



	/**
	 * Acts only from the idle state: it announces the wait, makes the frame catch touches, shows
	 * the bar and locks the drawer. A second call while loading does nothing, so one hideLoading
	 * clears it.
	 */
	public void showLoading() {
		if (!isInProgress()) {
			Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_wait), mProgressBar);

            if (mFrameLayout != null) mFrameLayout.setClickable(true);
			if (mProgressBar != null) mProgressBar.setVisibility(View.VISIBLE);
			if (mNavigationDrawerFragment != null) mNavigationDrawerFragment.lockDrawer(true);
		}
	}

	/**
	 * Blocks touches and the drawer as showLoading does, but keeps the bar hidden. It is skipped
	 * when the frame already blocks touches.
	 */
	public void showLoadingWithoughtLoader() {
		if (mFrameLayout != null && mFrameLayout.isClickable() == false) {
			Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_wait), mProgressBar);

            if (mFrameLayout != null) mFrameLayout.setClickable(true);
			if (mProgressBar != null) mProgressBar.setVisibility(View.INVISIBLE);
			if (mNavigationDrawerFragment != null) mNavigationDrawerFragment.lockDrawer(true);
		}
	}

	public void showSuccessMessageDialog(Object message) {
		showSuccessMessageDialog(message, null);
	}

	/**
	 * The title is always the thanks string. The message may be a resource id or a String, and it
	 * is resolved only for the announcement.
	 */
	public void showSuccessMessageDialog(Object message, ErrorNotificationDialogFragment.OnDismissListener onDismissListener) {
		int pMessageResID = 0;
		String pMessageS = "";
		String pTitleS = "";
		if (message instanceof Integer) {
			pMessageResID = (Integer) message;
		}
		else {
			pMessageS = (String) message;
		}

		if(pMessageResID != 0) {
			pMessageS = getResources().getString(pMessageResID);
		}

		pTitleS = getResources().getString(R.string.contact_us_header_thanks);

		Utils.sendAccessibilityEvent(pTitleS + "  " + pMessageS, this);
		ErrorNotificationDialogFragment errorNotificationDialogFragment = new ErrorNotificationDialogFragment();
		errorNotificationDialogFragment.isError(false).setTitleText(R.string.contact_us_header_thanks).setBodyText(message).setOnDismissListener(onDismissListener).show(getSupportFragmentManager(), "success_message");
	}

	/**
	 * Same as the two-argument form, plus setAutoTagging(validation) on the dialog.
	 */
	public void showSuccessMessageDialog(Object message, ErrorNotificationDialogFragment.OnDismissListener onDismissListener, boolean validation) {
		int pMessageResID = 0;
		String pMessageS = "";
		String pTitleS = "";
		if (message instanceof Integer) {
			pMessageResID = (Integer) message;
		}
		else {
			pMessageS = (String) message;
		}

		if(pMessageResID != 0) {
			pMessageS = getResources().getString(pMessageResID);
		}

		pTitleS = getResources().getString(R.string.contact_us_header_thanks);

		Utils.sendAccessibilityEvent(pTitleS + "  " + pMessageS, this);
		ErrorNotificationDialogFragment errorNotificationDialogFragment = new ErrorNotificationDialogFragment();
		errorNotificationDialogFragment.isError(false).setTitleText(R.string.contact_us_header_thanks).setBodyText(message).setOnDismissListener(onDismissListener).setAutoTagging(validation).show(getSupportFragmentManager(), "success_message");
	}

	/**
	 * Returns at once when the parent is already visible; otherwise the slide-in animation starts
	 * before the parent is made visible.
	 */
	public void showToolbar() {
		if(((View) mToolbar.getParent()).getVisibility() == View.VISIBLE) {
			return;
		}
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.abc_slide_in_top);
        ((View) mToolbar.getParent()).startAnimation(anim);
        ((View) mToolbar.getParent()).setVisibility(View.VISIBLE);
	}

	/**
	 * Pushes the communication preferences screen under the back stack name commprefs.
	 */
	public void startCommPrefs() {
		CommPreferencesFragment f = new CommPreferencesFragment();
		getSupportFragmentManager().beginTransaction().
				setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.abc_fade_out).replace(R.id.container, f).addToBackStack("commprefs").commit();
	}

	/**
	 * Does nothing while the messages screen already shows. If any communications data is still
	 * missing, it records the click, shows the spinner and starts the fetches, then returns
	 * without opening the screen; isCommunicationWasClicked exposes that pending click. Otherwise
	 * it clears the handler's notifications, resets the flag and pushes the messages screen.
	 */
	public void startCommunicationsFragment() {
		if (checkIfCurrentFragment(CommunicationsMessagesFragment.class)) return;
		if(!Utils.hasReceivedAllData(TiaaCrefDataHandler.getInstance().getCommunications()))
		{
			communicationsWasClicked = true;
			showLoading();
			executeCommunicationCalls();
			return;
		}

		hideLoading();
		TiaaCrefDataHandler.getInstance().setNotifications(null);
		communicationsWasClicked = false;
        CommunicationsMessagesFragment cFrag = new CommunicationsMessagesFragment();
        getSupportFragmentManager().beginTransaction().
                setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).replace(R.id.container, cFrag).addToBackStack("communications").commit();
	}

	/**
	 * To show contact us
	 *
	 * @param to if in range will go to the corresponding fragment
	 */
	@SuppressLint("PrivateResource")
	public void startContactUs(int to) {

		// An unknown position tracks an empty link name but still opens the contact screen with
		// that page value.
		String linkName = "";

        switch (to) {
			case 0:
                linkName = getResources().getString(R.string.sitecatalyst_menu_callus);
				break;
			case 1:
                linkName = getResources().getString(R.string.sitecatalyst_menu_schedulecall);
				break;
			case 2:
                linkName = getResources().getString(R.string.sitecatalyst_menu_sendmessage);
				break;
			case 3:
                linkName = getResources().getString(R.string.sitecatalyst_menu_findLocaloffice);
				break;
			case 4:
                linkName = getResources().getString(R.string.sitecatalyst_menu_findatm);
				break;
			default:
				break;
		}

        Map<String,String> listingsMap = new HashMap<String, String>();
        listingsMap.put("tiaacref.prop.linktracking", linkName);
        SiteCatalyst.getInstance().trackLink(listingsMap);

        ContactUsMainFragment cFrag = new ContactUsMainFragment();
		cFrag.setGoToPage(to);
		getSupportFragmentManager().beginTransaction().
				setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.abc_fade_out).replace(R.id.container, cFrag).addToBackStack("contactUs").commit();
	}

	/**
	 * Clears the back stack, still starts both token requests, adds logout to the drawer and shows
	 * the error landing screen.
	 */
	@SuppressLint("PrivateResource")
	public void startErrorPductsFragment() {
		popAllBackStack();

		String smCookie=getSmCookie();
		excecuteTokenTask(smCookie);
		executeProcessTokenTask(smCookie);

		mNavigationDrawerFragment.addLogoutMenu();
		LandingErrorFragment lFrag = new LandingErrorFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.abc_fade_out);
		ft.replace(R.id.container, lFrag);
		ft.addToBackStack("pducts_error");
		ft.commit();
	}

	public void startFindAnAdvisorFragment() {
		if (checkIfCurrentFragment(FindAnAdvisorFragment.class)) return;

		FindAnAdvisorFragment cFrag = new FindAnAdvisorFragment();
		getSupportFragmentManager().beginTransaction().
				setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).replace(R.id.container, cFrag).addToBackStack("find_an_advisor").commit();
	}

	/**
	 * Page 3 is the local office entry in startContactUs. The spinner is shown here, and this
	 * method does not hide it.
	 */
	public void startFindMyLocation() {
		showLoading();
		startContactUs(3);
	}

	/**
	 * Pushes the details screen, whose fund and profile were stored by the GET_FUND_PROFILE
	 * branch, and tracks the load when a widget tap started it.
	 */
	protected void startFundDetailsFragment() {
		FundDetailFragment dfrag = new FundDetailFragment();
		getSupportFragmentManager().beginTransaction().
				setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).replace(R.id.container, dfrag).addToBackStack("fundProfile").commit();
		if(fromWidget){
			Map<String,String> listingsMap = new HashMap<>();
			listingsMap.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_widget_Loaded));
			SiteCatalyst.getInstance().getDataForClick(null,listingsMap,false);
		}

	}

	public void startFundsExplore() {
		if(checkIfCurrentFragment(FundExploreFragment.class)) return;
		FundExploreFragment cFrag = new FundExploreFragment();
		getSupportFragmentManager().beginTransaction().
				setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.abc_fade_out).replace(R.id.container, cFrag, "fundExplore").addToBackStack("fundExplore").commit();
	}

	public void startInsights() {

		if(checkIfCurrentFragment(InsightsNewsFragment.class)) return;
		InsightsNewsFragment cFrag = new InsightsNewsFragment();
		getSupportFragmentManager().beginTransaction().
				setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.abc_fade_out).replace(R.id.container, cFrag).addToBackStack("insightNews").commit();
		
	}

	public void startMarketResearchFragment() {
		MarketResearchFragment dfrag = new MarketResearchFragment();
		getSupportFragmentManager().beginTransaction().
				setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.abc_fade_out).replace(R.id.container, dfrag).addToBackStack("marketResearch").commit();
	}

	/**
	 * Skipped while the activity is not visible or the advisor screen already shows. Missing
	 * schedule lists are fetched in the background. If no advisor team is held yet, it starts the
	 * team fetch with the spinner and returns without opening the screen; otherwise it hides the
	 * spinner and pushes the advisor screen.
	 */
	public void startMyAdvisorFragment() {
		if(!isVisibleActivity()) return;
		if (checkIfCurrentFragment(AdvisorMainViewFragment.class)) return;

		if(TiaaCrefDataHandler.getInstance().getBestTimeList() == null || TiaaCrefDataHandler.getInstance().getHolidaysList() == null	||
					TiaaCrefDataHandler.getInstance().getTopicList() == null || TiaaCrefDataHandler.getInstance().getPhoneNumberList() == null) {
			executeFetchScheduleCallbackDetailsTask(this);
		}

		if(TiaaCrefDataHandler.getInstance().getAdvisorsTeam() == null)
		{
			executeFetchAdvisorsTask();
			return;
		}

		hideLoading();
		AdvisorMainViewFragment cFrag = new AdvisorMainViewFragment();
		getSupportFragmentManager().beginTransaction().
				setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).replace(R.id.container, cFrag).addToBackStack("my_advisor").commit();
	}

	/**
	 * Skips the call when landing already shows; otherwise the overload runs with animation.
	 */
	public void startPductsFragment() {
		if (checkIfCurrentFragment(LandingFragment.class)) return;
		startPductsFragment(true);
	}

	/**
	 * Enters the logged-in state: it clears the back stack, marks the user logged in, switches the
	 * drawer to its logged-in grid and name, and pushes landing. Afterwards it requests the
	 * notification count, the advisor's drawer image and both tokens.
	 */
	@SuppressLint("PrivateResource")
	public void startPductsFragment(boolean animate) {
		popAllBackStack();
		notifyLoggedIN();

        mNavigationDrawerFragment.addLogoutMenu();
        mNavigationDrawerFragment.loggedInGrid();
        if (TiaaCrefDataHandler.getInstance().getProducts() != null && TiaaCrefDataHandler.getInstance().getProducts().getParticipantInfo() != null) {
			mNavigationDrawerFragment.setUserDetails(TiaaCrefDataHandler.getInstance().getParticipantInfo().getFirstName());
		}
        LandingFragment lFrag = new LandingFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (animate) {
            ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.abc_fade_out);
        }
        ft.replace(R.id.container, lFrag);
        ft.addToBackStack("pducts");
        ft.commit();
        executeNotificationsCount(this, this);
		startDownloadingAdvisorIcon();
		executeTokenCalls();
	}

	public void startPersonalInfo() {
		PersonalInfoFragment f = new PersonalInfoFragment();
		getSupportFragmentManager().beginTransaction().
		setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.abc_fade_out).replace(R.id.container, f).addToBackStack("personalInfo").commit();
	}

    /**
     * Tracks the list item click, then pushes the terms screen built for the given file and
     * submission mode.
     */
    public void startSubmitForProcessingFileFragment(SharedFile sharedFile, boolean isSingleSubmission) {
		Map<String,String> listingsMap = new HashMap<>();
		listingsMap.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_ListItem));
		SiteCatalyst.getInstance().getDataForClick(null,listingsMap,false);
		CommunicationSubmitForProcessingFileTermsFragment f = CommunicationSubmitForProcessingFileTermsFragment.getInstance(sharedFile, isSingleSubmission);
		getSupportFragmentManager().beginTransaction().
				setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.abc_fade_out).replace(R.id.container, f).addToBackStack("submitForProcessingFragment").commit();
	}

	/**
	 * Uses the class's simple name as both the back stack name and the fragment tag, and slides
	 * the screen in from the bottom.
	 */
	public void startTouchFragment(boolean advertiseFlow) {
		Logger.e("startTouchFragment", "advertise" + advertiseFlow);
		TouchIDBaseFragment dfrag = new TouchIDBaseFragment();
		dfrag.isAdvertiseFlow(advertiseFlow);
		int animIn = R.anim.abc_slide_in_bottom;
		getSupportFragmentManager().beginTransaction().
				setCustomAnimations(animIn, R.anim.abc_slide_out_bottom, R.anim.pop_enter, R.anim.pop_exit).addToBackStack(dfrag.getClass().getSimpleName()).replace(R.id.container, dfrag, dfrag.getClass().getSimpleName()).commit();
	}

	public void startTouchSettingsFlow() {
		EnrollTouchIdFragment f = new EnrollTouchIdFragment();
		getSupportFragmentManager().beginTransaction().
				setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.abc_fade_out).replace(R.id.container, f).addToBackStack("EnrollTouchIdFragment").commit();
	}

	/**
	 * Clears the back stack, then adds the username screen to the container with add rather than
	 * replace, under the back stack name username.
	 */
	public void startUsernameFragment() {
		popAllBackStack();
		FragmentManager fragMan = getSupportFragmentManager();
		UsernameFragment cFrag = new UsernameFragment();
		fragMan.beginTransaction().
				add(R.id.container, cFrag).addToBackStack("username").commit();
	}

	/**
	 * Only writes the text to the error log; nothing is shown on screen.
	 */
	public void toaster(String stringToMake) {
		Logger.e("Toaster", stringToMake);
	}

	public void unlockMenu() {
		if (mNavigationDrawerFragment != null)
			mNavigationDrawerFragment.lockDrawer(false);
	}

	/**
	 * Passes the count text straight to the drawer's logged-in grid; the drawer fragment must
	 * exist.
	 */
	public void updateNotificationsInMenu(String co){
		String count=co;
		mNavigationDrawerFragment.loggedInGridWithNotifications(count);
	}


}
