/*
 * Base for the login screens: it inflates a shared frame layout, adds an inner layout chosen by
 * the subclass into it, and wires up the common footer tabs, warning banner and lock overlays.
 * Subclasses move between login steps by calling the start methods. Each one replaces the
 * container fragment, adds a back-stack entry and passes the username, next URL and flags in a
 * Bundle. Remembered-username state lives in two static fields that every instance shares, and
 * setUsernamePreference writes it to the rememberMePref SharedPreferences file. getConfigView
 * builds a settings dialog whose spinners and switches write straight into the GlobalConfigs held
 * by TiaaCrefDataHandler.
 */
package com.mobile.tiaa.cref.fragments.Login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.gesture.GestureOverlayView;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.business.TiaaCrefEvent;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.model.ChallengeRequestJSONContract;
import com.mobile.tiaa.cref.model.Credential;
import com.mobile.tiaa.cref.model.GlobalConfigs;
import com.mobile.tiaa.cref.model.LegacyCredential;
import com.mobile.tiaa.cref.model.TIAAEnvironment;
import com.mobile.tiaa.cref.sitecatalyst.HierarchyManager;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.UsernameTransformationMethod;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.TIAAFormField;

import java.net.CookieStore;
import java.util.ArrayList;

/**
 * Subclasses supply the inner layout through InnerFragmentName(). onCreateView inflates it into
 * login_top_frame before initAllElements looks up views, so ids used there may come from either
 * layout.
 */
public abstract class LoginBaseFragment extends BaseFragment {

	/**
	 * Bundle key read by maskUsernameTextView. When it is true, the username is shown as typed.
	 */
	protected static final String ARG_IS_NEW_USERNAME = "is_new_username";
	public static final String ARG_NEXT_URL = "next_url";
	public static final String ARG_USERNAME = "username";
	public static final String ARG_SECTION_NUMBER = "section_number";
	/**
	 * Name of the SharedPreferences file that keeps the remembered username under PREF_USERNAME.
	 */
	public static final String PREFS_NAME = "rememberMePref";
	protected static final String DIALOG_CHANGE_CONFIG = "change_config";
	protected static final String EMPTY_STRING = "";
	public static final String PREF_USERNAME = "username";
	/**
	 * Static, so a value set on one login screen is still seen by the next fragment instance.
	 * setUsernamePreference persists it when the toggle is on.
	 */
	protected static String mLoginUsername = "user0000001";
	protected TextWatcher mTextListener;
	/**
	 * Static and shared by all instances. It decides whether setUsernamePreference stores or
	 * clears the username.
	 */
	protected static boolean mRememberUsernameToggle = false;

	/**
	 * Per instance. startLowRiskLoginFragment passes it on as ARG_USERNAME, and the legacy and
	 * medium-risk starters pass it as "user-id".
	 */
	protected String mUserId = "user0000002";
	protected String mLoginReplacementUsername;
	protected TIAAFormField mUsernameFormField;
	protected TIAAFormField mPasswordFormField;

	protected enum LoginLayout {
		USERNAME, PASSWORD, PASSWORD_LEGACY, PASSWORD_MED_RISK
	}

	protected LoginLayout mLoginLayout;
	protected boolean mHasListener;

	protected View forgotUtilsLoginLayout;
	protected View forgotUtilsLayout;

	protected TextView forgotUserID;
	protected TextView forgotPassword;
	protected TextView mMarketResearchButton;
	protected TextView mFindLocalOfficeButton;
	protected TextView mEducationalToolsButton;
	
	protected TextView registerUser;
	protected ImageView mBackImage;
	protected ImageView mBlurredImage;
	RelativeLayout mWarningHolder;
	/**
	 * Read only in onCreateView, so showWarningText must be called before the view is created to
	 * have any effect. The same holds for showTempPassWarning.
	 */
	private boolean showWarning = false;
	protected SwitchCompat mRememberMeCheckbox;
	private FrameLayout mAccountRestrictedFrame;
	private FrameLayout mSemiTransparentFrame;
	private FrameLayout mFullAccountLockFrameLayout;
	/**
	 * Only matters when showWarning is also true. It swaps the banner text for the
	 * temporary-password message.
	 */
	private boolean showTempPassWarning = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every new instance starts on the username layout, whatever state was saved.
		mLoginLayout = LoginLayout.USERNAME;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// fragment_main is the shared shell, and the subclass layout is added into
		// login_top_frame. initAllElements must run after that so it can find views from both
		// layouts.
		View rootView = inflater.inflate(R.layout.fragment_main, container,
				false);

		RelativeLayout frame = (RelativeLayout) rootView
				.findViewById(R.id.login_top_frame);

		inflater.inflate(InnerFragmentName(), frame);
		initAllElements(rootView);
		
		// The gesture pad from the shared layout is always hidden on these screens.
		GestureOverlayView mGesturePad = (GestureOverlayView)(Object)rootView.findViewById(R.id.gesture_pad);
		mGesturePad.setVisibility(View.GONE);
		mWarningHolder = (RelativeLayout) rootView.findViewById(R.id.warning_holder);
		// Three banner cases are checked in order: an explicit warning request, then a touch lock
		// reported by Utils.isTouchLocked, then no banner. In the first two, the top frame is
		// placed below the banner so the two do not overlap.
		if (showWarning) {
			mWarningHolder.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)frame.getLayoutParams();
			params.addRule(RelativeLayout.BELOW, R.id.warning_holder);
			frame.setLayoutParams(params);
            if (showTempPassWarning) {
                ((TextView)mWarningHolder.findViewById(R.id.high_textview)).setText(getResources().getString(R.string.temp_message));
            }
			// Announces the banner text to accessibility services, whichever message ended up in
			// it.
			Utils.sendAccessibilityEvent(((TextView)mWarningHolder.findViewById(R.id.high_textview)).getText().toString(), mWarningHolder);
		} else if (Utils.isTouchLocked(getActivity())&&!showWarning) {
			mWarningHolder.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)frame.getLayoutParams();
			params.addRule(RelativeLayout.BELOW, R.id.warning_holder);
			frame.setLayoutParams(params);
			((TextView)mWarningHolder.findViewById(R.id.high_textview)).setText(getResources().getString(R.string.loginfailedmessage));
			Utils.sendAccessibilityEvent(((TextView)mWarningHolder.findViewById(R.id.high_textview)).getText().toString(), mWarningHolder);
		} else {
			// With no banner, the frame is pinned to the parent top and any BELOW rule is removed.
			// The ABOVE rule is then added to the same params object.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)frame.getLayoutParams();
			mWarningHolder.setVisibility(View.GONE);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.removeRule(RelativeLayout.BELOW);
			frame.setLayoutParams(params);
			params.addRule(RelativeLayout.ABOVE, R.id.login_layout_credentials);
		}
		
		// Both lock overlays start hidden. hideElementsForAccountRestricted and
		// hideElementsForFullAccountLock reveal them later, together with the semi-transparent
		// frame.
		mFullAccountLockFrameLayout = (FrameLayout) rootView.findViewById(R.id.full_account_lock_holder);
		mAccountRestrictedFrame = (FrameLayout) rootView.findViewById(R.id.account_restricted_layout);
		mFullAccountLockFrameLayout.setVisibility(View.GONE);
		mAccountRestrictedFrame.setVisibility(View.GONE);
		mSemiTransparentFrame = (FrameLayout) rootView.findViewById(R.id.semitransparent_layout);
		forgotUtilsLayout = rootView.findViewById(R.id.forgot_utils_layout);

		forgotUtilsLoginLayout = rootView.findViewById(R.id.forgot_utils_login_layout);
		forgotUserID = (TextView) rootView.findViewById(R.id.forgot_userid);
		forgotPassword = (TextView) rootView.findViewById(R.id.forgot_password);
		registerUser = (TextView) rootView.findViewById(R.id.register_user);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sets the title, then the navigation hierarchy, then page-view tracking. The tag data is
		// collected from HierarchyManager after this fragment has been registered with it.
		ActionBarUtil.setNavigationalActionBar(getActivity(), "Secure Log In");
		HierarchyManager.getInstance().bootStrapFragment(this);
		SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, HierarchyManager.getInstance().collectDataforPageTag());
	}
	
	public void showTempPassWarning() {
	    showTempPassWarning = true;
	}
	
	public void showWarningText() {
		showWarning = true;
	}
	
	/**
	 * Needs a created view, since mWarningHolder is only assigned in onCreateView.
	 */
	public void hideWarningText() {
		mWarningHolder.setVisibility(View.GONE);
	}
	
	/**
	 * Returns the layout resource id that onCreateView inflates into login_top_frame.
	 */
	protected abstract int InnerFragmentName();

	/**
	 * Fades the view from transparent to opaque over one second, slowing toward the end.
	 */
	protected void FadeIn(View v) {
		AlphaAnimation fadeInAnimation = new AlphaAnimation(0f, 1f);
		fadeInAnimation.setDuration(1000);
		fadeInAnimation.setInterpolator(new DecelerateInterpolator());

		v.startAnimation(fadeInAnimation);
	}

	/**
	 * Writes the vertical activity margin into the top frame's existing layout params object.
	 */
	protected void adjustMargins(View rootView) {
		RelativeLayout topFrame = (RelativeLayout) rootView
				.findViewById(R.id.login_top_frame);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topFrame
				.getLayoutParams();
		params.topMargin = (int) getResources().getDimension(
				R.dimen.activity_vertical_margin);
	}

	/**
	 * Text longer than four characters keeps its first four and gets five asterisks, so "abcdefgh"
	 * becomes "abcd*****". Text of four or fewer characters, such as "abcd", is left as it is. A
	 * missing flag counts as false, so masking is the default, and the transformation method is
	 * applied after the text is set.
	 */
	protected void maskUsernameTextView(Bundle arguments,
			TextView usernameTextView) {
		// A newly entered username is shown as typed, not masked.

		boolean isNewUsername = arguments
				.getBoolean(ARG_IS_NEW_USERNAME, false);

		if (!isNewUsername) {
			String currentDText = usernameTextView.getText().toString();
			if (currentDText.length() > 4) {
				currentDText = currentDText.substring(0, 4) + "*****";
			}
			usernameTextView.setText(currentDText);
			usernameTextView.setTransformationMethod(UsernameTransformationMethod
					.getInstance());
		}
	}

	/**
	 * Persists the cookies for userId through Utils.saveCookiesToPrefs before keeping the store on
	 * TiaaCrefDataHandler.
	 */
	protected void setCookiesFromLogin(String userId, CookieStore cookieStore,
			Context context) {
		Utils.saveCookiesToPrefs(userId, cookieStore, context);
		/*
		 * save off in Singleton; storing it in the singleton makes it more
		 * accessible.
		 */
		TiaaCrefDataHandler.getInstance().setCookieStore(cookieStore);
	}

	/**
	 * Same handling as startNetworkUnavailable: it shows the network message through MainActivity,
	 * then calls startUsernameFragment(false). The cast needs the fragment attached to a
	 * MainActivity.
	 */
	protected void startUnknownHostError() {
		((MainActivity) getActivity()).showErrorMessageDialog("Your Network is Unavailable.\nPlease check your connection and try again.");
		startUsernameFragment(false);
	}


	@Override
	protected void startNetworkUnavailable() {
		((MainActivity) getActivity()).showErrorMessageDialog("Your Network is Unavailable.\nPlease check your connection and try again.");
		startUsernameFragment(false);
	}

	/**
	 * Generic failure path. It shows the retry message and returns to the username step, the same
	 * way as the network errors.
	 */
	protected void startUnexpectedError() {
		((MainActivity) getActivity()).showErrorMessageDialog("Unexpected error has occurred. Please try again.");
		startUsernameFragment(false);
	}



	/**
	 * Replaces the container with a LowRiskLoginFragment and records the step on the back stack as
	 * "lowRiskFragment", so Back returns to the current screen. The username goes under
	 * ARG_USERNAME here, while the legacy and medium-risk starters use "user-id".
	 */
	protected void startLowRiskLoginFragment(String nextUrl, boolean isNewUsername) {

		FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();

		Fragment fragment = new LowRiskLoginFragment();

		Bundle args = new Bundle();
		args.putString(ARG_NEXT_URL, nextUrl);
		args.putString(ARG_USERNAME, mUserId);
		args.putBoolean(ARG_IS_NEW_USERNAME,isNewUsername);
		fragment.setArguments(args);

		supportFragmentManager.beginTransaction()
		.replace(R.id.container, fragment)
		.addToBackStack("lowRiskFragment")
		.commit();
	}
	/**
	 * The question goes into the Bundle through putSerializable. The "invalid_user_id" flag is set
	 * only on this path, alongside the next URL and the new-username flag.
	 */
	protected void startLegacyPasswordLayout(LegacyCredential question, String nextUrl, boolean isNewUsername, boolean invalidUserId){
		FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();

		Fragment fragment = new LegacyLoginFragment();

		Bundle args = new Bundle();
		args.putSerializable("question", question);

		args.putString("user-id", mUserId);
		args.putString(ARG_NEXT_URL, nextUrl);
		args.putBoolean("invalid_user_id", invalidUserId);
		args.putBoolean(ARG_IS_NEW_USERNAME,isNewUsername);
		fragment.setArguments(args);

		supportFragmentManager.beginTransaction()
		.replace(R.id.container, fragment).addToBackStack("legacyPasswordFragment")
		.commit();
	}
	/**
	 * Posts a challenge request for nextUrl and routes the reply to the given fragment. That
	 * fragment must implement EventCallbackListener, or the cast throws ClassCastException.
	 * POST_LOGIN_CHALLENGE_REQUEST is the request id that tags the event.
	 */
	protected void startChallengeReqTask(Fragment fragment, String nextUrl){
		TiaaCrefEvent event = new TiaaCrefEvent(new ChallengeRequestJSONContract());
		event.setContext(getActivity());
		event.setListener((EventCallbackListener) fragment);

		event.addRequestParam(REQUEST.REQ_PARAM.NEXT_URL, nextUrl);
		event.setRequestID(REQUEST.REQ_ID.POST_LOGIN_CHALLENGE_REQUEST);

		LoginBaseFragment.this.executeEvent(event);
	}

	/**
	 * The credential list is handed over through TiaaCrefDataHandler rather than the Bundle, and
	 * it is stored before the transaction is committed. Only the next URL and the user id travel
	 * as arguments.
	 */
	protected void startMediumRiskFragment(String nextUrl, ArrayList<Credential> inCredentials) {

		FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();

		Fragment fragment = new MediumRiskLoginFragment();
		TiaaCrefDataHandler.getInstance().setCredentials(inCredentials);
		Bundle args = new Bundle();

		args.putString(ARG_NEXT_URL, nextUrl);
		args.putString("user-id", mUserId);
		fragment.setArguments(args);

		supportFragmentManager.beginTransaction()
		.replace(R.id.container, fragment)
		.addToBackStack("startMedium")
		.commit();
	}

	/**
	 * Does nothing when the fragment is detached or hosted by another activity.
	 */
	protected void startPductsFragment() {
		if (getActivity() != null && getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).startPductsFragment();
		}
	}
	
	/**
	 * Unlike startPductsFragment, this casts without checking, so it needs an attached
	 * MainActivity.
	 */
	protected void startPductsErrorFragment() {
		((MainActivity) getActivity()).startErrorPductsFragment();
	}

	/**
	 * Gives the three footer tab labels the bold app font and makes each whole tab layout
	 * clickable. Each click records a SiteCatalyst tab event and asks MainActivity to open the
	 * matching screen. The market research tab starts its task before tracking, while the other
	 * two track first.
	 */
	protected void initAllElements(View inView) {
		mBackImage = (ImageView) inView.findViewById(R.id.back_image);
		mBlurredImage = (ImageView) inView.findViewById(R.id.blurred_foreground);
		mMarketResearchButton = (TextView) inView
				.findViewById(R.id.market_research_button);
		LinearLayout mResearchButtonLayout = (LinearLayout) inView.findViewById(R.id.login_layout_market_research_tab);
		
		mFindLocalOfficeButton = (TextView) inView
				.findViewById(R.id.find_local_office_button);
		LinearLayout officeButtonLayout = (LinearLayout) inView.findViewById(R.id.find_local_office_button_layout);
		
		mEducationalToolsButton = (TextView) inView
				.findViewById(R.id.educational_tools_button);
		LinearLayout toolsButtonLayout = (LinearLayout) inView.findViewById(R.id.education_tools_layout);
		mMarketResearchButton.setTypeface(MainActivity.appFont_Bold);
		mFindLocalOfficeButton.setTypeface(MainActivity.appFont_Bold);
		mEducationalToolsButton.setTypeface(MainActivity.appFont_Bold);
		
		mResearchButtonLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).executeWorldMarketTask();
				SiteCatalyst.getInstance().getDataForTabClick(getResources().getString(R.string.sitecatalyst_marketresearch), null);
			}
		});
		
		officeButtonLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SiteCatalyst.getInstance().getDataForTabClick(getResources().getString(R.string.sitecatalyst_findaoffice), null);
				((MainActivity) getActivity()).startFindMyLocation();
			}
		});
		
		toolsButtonLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SiteCatalyst.getInstance().getDataForTabClick(getResources().getString(R.string.sitecatalyst_insight), null);
				((MainActivity) getActivity()).startInsights();
			}
		});
		// The username and password form fields exist only in some inner layouts. When a view is
		// absent, its field is left untouched.
		if(inView.findViewById(R.id.login_username_tiaa_form_field) != null) {
			mUsernameFormField = (TIAAFormField) inView.findViewById(R.id.login_username_tiaa_form_field);
		}
		if(inView.findViewById(R.id.login_password_tiaa_form_field) != null) {
			mPasswordFormField = (TIAAFormField) inView.findViewById(R.id.login_password_tiaa_form_field);
		}
		// The back image keeps a drawing cache, and the blurred overlay starts hidden.
		mBackImage.setDrawingCacheEnabled(true);
		mBlurredImage.setVisibility(View.GONE);		
	}

	protected boolean isValidPassword(String password) {
		// After null or empty is rejected, lengths 8 to 20 inclusive pass. A 7-character password
		// fails, 8 and 20 pass, and 21 fails.
		if(!NullChecker.isNullOrEmpty(password) && password.length() > 7 && password.length()<21) {//Password should 8-20 characters only
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Plays a 100 ms fade-in and a 500 ms slide together, sharing one interpolator. The slide
	 * starts one full view height above the view (-1.0 relative to itself) and ends in its own
	 * place.
	 */
	protected void slideDrownFromTop(View view) {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(100);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(500);
		set.addAnimation(animation);

		view.startAnimation(set);
	}
	/**
	 * Shows the activity's loading indicator and closes the keyboard. The cast requires a
	 * MainActivity host.
	 */
	protected void startLoading() {
		((MainActivity) getActivity()).showLoading();
		hideKeyboard();
	}

	/**
	 * Hides the indicator only when hosted by a MainActivity. When detached, the call does
	 * nothing.
	 */
	@Override
	protected void stopLoading() {
		if (getActivity() != null && getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).hideLoading();
		}
	}
	/**
	 * Passing null to putString removes the key. commit writes synchronously, while
	 * setUsernamePreference uses apply, which writes in the background.
	 */
	public void resetUsernamePreference() {
		SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		settings.edit().putString(PREF_USERNAME, null).commit();
	}

	/**
	 * Stores the shared mLoginUsername when remembering is on, and otherwise removes the entry.
	 * Both static fields should hold their final values before this runs.
	 */
	protected void setUsernamePreference() {
		if (mRememberUsernameToggle) {
			SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			settings.edit().putString(PREF_USERNAME, mLoginUsername).apply();
		} else {
			SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			settings.edit().putString(PREF_USERNAME, null).apply();
		}
	}
	/**
	 * Makes the restricted notice and the semi-transparent frame visible. Both come from
	 * onCreateView, so the view must already exist.
	 */
	public void hideElementsForAccountRestricted() {
		mAccountRestrictedFrame.setVisibility(View.VISIBLE);
		mSemiTransparentFrame.setVisibility(View.VISIBLE);
	}
	public void hideElementsForFullAccountLock() {
		mFullAccountLockFrameLayout.setVisibility(View.VISIBLE);
		mSemiTransparentFrame.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Builds the configuration dialog content. Every control writes its change at once into the
	 * GlobalConfigs of TiaaCrefDataHandler.
	 */
	@SuppressLint("SetTextI18n")
	protected View getConfigView() {
		LayoutInflater li = getActivity().getLayoutInflater();
		View view = li.inflate(R.layout.dialog_config_change, null, false);
		final Spinner environmentSpinner = (Spinner) view.findViewById(R.id.environment_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.environments_spinner_items, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		environmentSpinner.setAdapter(adapter);
		// changeConfigEnvironment turns positions into environments, and setCheckedInRadioGroup
		// uses the same order. The array resource and both mappings must stay in step.
		environmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				changeConfigEnvironment(position);
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		final Spinner dataCenterSpinner = (Spinner) view.findViewById(R.id.data_center_spinner);
		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(getActivity(), R.array.datacenter_spinner_items, android.R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dataCenterSpinner.setAdapter(adapter2);
		// Choosing position 0 also deletes the data-center cookie, as changeDataCenterConfigs
		// shows.
		dataCenterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				changeDataCenterConfigs(position);
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		SwitchCompat dummySwitch  = (SwitchCompat) view.findViewById(R.id.dummy_data_switch);
		// Each switch takes its state from the config before its listener is attached, so this
		// first setChecked does not write back.
		dummySwitch.setChecked(TiaaCrefDataHandler.getInstance().getGlobalConfigs().isUseDummyData());
		dummySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				TiaaCrefDataHandler.getInstance().getGlobalConfigs().setUseDummyData(isChecked);
			}
		});
		
		SwitchCompat bankingSwitch  = (SwitchCompat) view.findViewById(R.id.change_config_banking);
		bankingSwitch.setChecked(TiaaCrefDataHandler.getInstance().getGlobalConfigs().isUseWebViewBanking());
		bankingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				TiaaCrefDataHandler.getInstance().getGlobalConfigs().setUseWebViewBanking(isChecked);
				
			}
		});
	
		// Captured once and used by the text watchers and the switches below, so they all edit
		// this same GlobalConfigs instance.
		final GlobalConfigs globalConfigs = TiaaCrefDataHandler.getInstance().getGlobalConfigs();

		final TIAAFormField smtpToSwitch  = (TIAAFormField) view.findViewById(R.id.config_smtp_to);
		final TIAAFormField smtpCCSwitch  = (TIAAFormField)view.findViewById(R.id.config_smtp_cc);
		final TIAAFormField failedOperationSwitch  = (TIAAFormField)view.findViewById(R.id.config_failed_operation);

		// The failed-operation field is filled only when a non-empty value exists. It is set
		// before its watcher is added, so filling it causes no write.
		if (TiaaCrefDataHandler.getInstance() != null &&
				TiaaCrefDataHandler.getInstance().getGlobalConfigs() != null &&
				!NullChecker.isNullOrEmpty(TiaaCrefDataHandler.getInstance().getGlobalConfigs().getFailedOperation())) {
			failedOperationSwitch.setText(TiaaCrefDataHandler.getInstance().getGlobalConfigs().getFailedOperation());
		}

		// Each edit replaces the stored value with the full field text. The two SMTP fields below
		// do the same for their To and CC values.
		failedOperationSwitch.getEditText().addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

			@Override
			public void afterTextChanged(Editable editable) {
				globalConfigs.setFailedOperation(editable.toString());
			}
		});
		smtpToSwitch.getEditText().addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				
			}

			@Override
			public void afterTextChanged(Editable editable) {
				globalConfigs.setSMTPTo(editable.toString());
			}
		});
		smtpCCSwitch.getEditText().addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				
			}

			@Override
			public void afterTextChanged(Editable editable) {
				globalConfigs.setSMTPCC(editable.toString());
			}
		});

		SwitchCompat disableAlertSwitch  = (SwitchCompat) view.findViewById(R.id.change_config_disable_alert_switch);
		disableAlertSwitch.setChecked(globalConfigs.isAlertDisabled());
		disableAlertSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				globalConfigs.setAlertDisabled(isChecked);

			}
		});


		SwitchCompat enableSMTPSwitch  = (SwitchCompat) view.findViewById(R.id.change_config_enable_smtp_switch);
		enableSMTPSwitch.setChecked(globalConfigs.isEnableSMTP());
		enableSMTPSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				globalConfigs.setEnableSMTP(isChecked);
				
				// The To and CC fields are visible only while SMTP is enabled.
				if(isChecked) {
					smtpToSwitch.setVisibility(View.VISIBLE);
					smtpCCSwitch.setVisibility(View.VISIBLE);					
				} else {
					smtpToSwitch.setVisibility(View.GONE);
					smtpCCSwitch.setVisibility(View.GONE);
				}
				
			}
		});
		
		// Initialize the SMTP fields from the current setting
		enableSMTPSwitch.setChecked(globalConfigs.isEnableSMTP());
		// setChecked on a switch that already holds this value fires no change event, so
		// visibility is set here directly rather than through the listener.
		if (globalConfigs.isEnableSMTP()) {
			smtpCCSwitch.setVisibility(View.VISIBLE);
			smtpToSwitch.setVisibility(View.VISIBLE);
		} else {
			smtpCCSwitch.setVisibility(View.GONE);
			smtpToSwitch.setVisibility(View.GONE);
		}
		
		@SuppressWarnings("deprecation")
		String baseband = Build.getRadioVersion();
        String deviceName = android.os.Build.DEVICE; 
        // Joins the API level with the release name, for example "28 (9)" for SDK 28, release 9.
        String buildVersion = Build.VERSION.SDK_INT + " ("+Build.VERSION.RELEASE+")";
       	TextView buildText = (TextView) view.findViewById(R.id.version_code);
    	TextView versionText = (TextView) view.findViewById(R.id.version_name);
    	TextView deviceText = (TextView) view.findViewById(R.id.device);
    	TextView osText = (TextView) view.findViewById(R.id.os);
    	deviceText.setText(deviceName);
    	// The build code and version name are fixed literals, not read from the package.
    	buildText.setText(Integer.toString(203001));
    	versionText.setText("2.3.1");
    	osText.setText(buildVersion);
		
		// Sets both spinners to match the current config. The listeners are already attached, so
		// any selection event they fire applies the same value again.
		setCheckedInRadioGroup(environmentSpinner);
		setDataCenterConfigs(dataCenterSpinner);
		
		return view;
	}

	/**
	 * Positions 0 to 6 select environments in spinner order, and any other position changes
	 * nothing. For example, position 3 selects ST_2.
	 */
	private void changeConfigEnvironment(int checkedInt) {

		GlobalConfigs configs = TiaaCrefDataHandler.getInstance().getGlobalConfigs();
		if (checkedInt == 0) {
			configs.changeDefaultEnvironment(TIAAEnvironment.EnvironmentName.DEV_INT);
		} else if (checkedInt == 1) {
			configs.changeDefaultEnvironment(TIAAEnvironment.EnvironmentName.DEV_INT2);
		} else if (checkedInt == 2) {
			configs.changeDefaultEnvironment(TIAAEnvironment.EnvironmentName.IT_1);
		} else if (checkedInt == 3) {
			configs.changeDefaultEnvironment(TIAAEnvironment.EnvironmentName.ST_2);
		} else if (checkedInt == 4) {
			configs.changeDefaultEnvironment(TIAAEnvironment.EnvironmentName.ST_4);
		} else if (checkedInt == 5) {
			configs.changeDefaultEnvironment(TIAAEnvironment.EnvironmentName.AT);
		} else if (checkedInt == 6) {
			configs.changeDefaultEnvironment(TIAAEnvironment.EnvironmentName.PRODUCTION);
		}
	}
	
	// 0 - none
	// 1 - CLTA
	// 2 - CLTB
	// 3 - BFD
	
	private void changeDataCenterConfigs(int checkedInt) {

		GlobalConfigs configs = TiaaCrefDataHandler.getInstance().getGlobalConfigs();
		// Only NONE clears the cookie. Choosing a named center leaves the cookie alone.
		switch (checkedInt) {
		case 0:
			configs.setDataCenter(GlobalConfigs.DATA_CENTER.NONE);
			deleteCurrentCookie();
			break;
		case 1:
			configs.setDataCenter(GlobalConfigs.DATA_CENTER.CLTA);
			break;
		case 2:
			configs.setDataCenter(GlobalConfigs.DATA_CENTER.CLTB);
			break;
		case 3:	
			configs.setDataCenter(GlobalConfigs.DATA_CENTER.BFD);
			break;
		default:
			break;
		}
	}
	

	/**
	 * Clears the data-center cookie through TiaaCrefDataHandler. It is called when routing returns
	 * to no data center.
	 */
	protected void deleteCurrentCookie() {
		TiaaCrefDataHandler.getInstance().deleteTiaaDCCookie();
	}
	
	/**
	 * Reverse of changeConfigEnvironment: the current environment name picks the spinner index, so
	 * AT gives 5. A name outside these seven leaves the selection as it is.
	 */
	private void setCheckedInRadioGroup(Spinner environment) {

		TIAAEnvironment.EnvironmentName name = TiaaCrefDataHandler.getInstance().getGlobalConfigs().getEnvironment().getName();
		switch (name) {
		case DEV_INT:
			environment.setSelection(0);
			break;
		case DEV_INT2:
			environment.setSelection(1);
			break;
		case IT_1:
			environment.setSelection(2);
			break;
		case ST_2:
			environment.setSelection(3);
			break;
		case ST_4:
			environment.setSelection(4);
			break;
		case AT:
			environment.setSelection(5);
			break;
		case PRODUCTION:
			environment.setSelection(6);
			break;
		default:
			break;
		}
	}

	/**
	 * Reverse of changeDataCenterConfigs: NONE, CLTA, CLTB and BFD select indexes 0 to 3, matching
	 * the spinner order.
	 */
	private void setDataCenterConfigs(Spinner datacenter) {
		GlobalConfigs.DATA_CENTER name = TiaaCrefDataHandler.getInstance().getGlobalConfigs().getDataCenter();
		switch (name) {
		case NONE:
			datacenter.setSelection(0);
			break;
		case CLTA:
			datacenter.setSelection(1);
			break;
		case CLTB:
			datacenter.setSelection(2);
			break;
		case BFD:
			datacenter.setSelection(3);
			break;

		default:
			break;
		}
	}

}
