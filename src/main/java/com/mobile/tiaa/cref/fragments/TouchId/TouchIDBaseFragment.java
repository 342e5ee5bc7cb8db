/*
 * Runs the fingerprint sign-in screen. It inflates one layout holding three stacked frames
 * (register, authenticated result, legal terms) and shows one at a time, choosing which from
 * BioMetricsManager's enrollment and registered-finger state on every resume. BioMetricsManager
 * reports touch results through the FragmentCallbacks methods here; each result redraws the
 * authenticated frame and, after a three-second timer, either re-evaluates the page, shows the
 * terms or leaves the flow. After a successful touch the grow animation's end hands off to
 * MainActivity.initTouchLogin; onLoginSuccess then requests the products list, and the answer
 * comes back through onReceiveEventCallback. Every screen and button also sends analytics through
 * SiteCatalyst with tags from getBaseTag. skipTouchFlow is the single exit and decides how far to
 * pop the back stack.
 */
package com.mobile.tiaa.cref.fragments.TouchId;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitec.mobilesdk.XfaMobileSdk;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.BioMetricsManager;
import com.mobile.tiaa.cref.business.PermissionContract;
import com.mobile.tiaa.cref.business.PermissionsManager;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.business.TiaaCrefEvent;
import com.mobile.tiaa.cref.business.TiaaCrefRunner;
import com.mobile.tiaa.cref.fragments.Dialog.PermissionsDeniedDialog;
import com.mobile.tiaa.cref.fragments.Settings.EnrollTouchIdFragment;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.Products;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import java.util.ArrayList;
import java.util.HashMap;

public class TouchIDBaseFragment extends BaseFragment implements BioMetricsManager.FragmentCallbacks, EventCallbackListener, PermissionContract {

    /**
     * Loaded once in onCreate and reused on every successful touch, so each call to
     * showAuthenticatedLayout replaces its listener instead of adding another.
     */
    private Animation mGrowAnimation;
    private Animation mAlphaAnimation;
    /**
     * Sibling frames found in onCreateView; each show method makes exactly one of them VISIBLE and
     * sets the other two to GONE.
     */
    FrameLayout legalLayout, authenticatedLayout, registerLayout;
    private TextView registerButton, skipRegisterLayout;
    /**
     * Null until showAuthenticatedLayout first runs, which also assigns autMessage and authImage,
     * so the null check on this field in onLoginFailed and onTempFlowActivated covers those two
     * views as well.
     */
    CircularProgressBar mCircularProgress;
    private TextView autMessage;
    ImageView authImage;
    /**
     * Set through isAdvertiseFlow; when true, back sends the app home, and skipTouchFlow pops one
     * level and can record a skip.
     */
    private boolean advertisement = false;

    /**
     * Asks the activity's PermissionsManager for the TOUCH_ID_PERMISSIONS set; callers take true
     * as already granted, and when it is false the outcome reaches requestPermissionsResult.
     */
    private boolean checkForPermissions() {
        return ((MainActivity) getActivity()).getPermissionManager().requestPermission(PermissionsManager.TOUCH_ID_PERMISSIONS, getActivity());
    }

    /**
     * Joins the labels with ", " and puts a single space after the last, then picks the verb by
     * count and appends the message resource; for ["Location", "Storage"] the text is "Location,
     * Storage permissions are " plus the message, and for a one-item or empty list it uses
     * "permissions is ".
     */
    private String getTextForPermissions(ArrayList<String> permissions) {
        String str = "";
        for (int i = 0; i < permissions.size(); i++) {
            str = str + permissions.get(i) + (i == permissions.size() - 1 ? " " : ", ");

        }
        if (permissions.size() > 1) {
            str += "permissions are ";
        } else {
            str += "permissions is ";
        }
        str += getActivity().getResources().getString(R.string.fingerprint_permisisons_message);
        return str;
    }

    /**
     * Forces MainActivity to initialise the touch SDK, and once that reports success, removes any
     * device enrollment XfaMobileSdk already holds. An exception from the SDK is logged and
     * swallowed, and nothing happens unless the host is a MainActivity.
     */
    private void initSdk() {
        // initiate sdk after permission granted
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).forceInitTouchSDK((MainActivity) getActivity(), true);
            try {
                if (((MainActivity) getActivity()).syvitecSDKInitSuccess()) {
                    if (XfaMobileSdk.instance().isDeviceEnrolled()) {
                        XfaMobileSdk.instance().deleteDevice();
                    }
                }
            } catch (Exception e) {
                Logger.e("XfaMobileSdk", "deleteDevice failed " + e.getMessage());
            }
        }
    }

    /**
     * Builds a request event around an empty Products model with this fragment as listener and the
     * GET_PDUCTS ID, then hands it to TiaaCrefRunner; onReceiveEventCallback matches on that ID to
     * store the result.
     */
    public void executePDuctsTask() {
        TiaaCrefEvent mTiaaCrefEvent = new TiaaCrefEvent(new Products());
        mTiaaCrefEvent.setContext(getActivity());
        mTiaaCrefEvent.setListener((EventCallbackListener) this);
        mTiaaCrefEvent.setRequestID(REQUEST.REQ_ID.GET_PDUCTS);
        new TiaaCrefRunner().execute(mTiaaCrefEvent);

    }

    /**
     * Chooses which analytics tag set getBaseTag builds.
     */
    private enum PAGE_NAME {SIGNUP, TERMS, LOGIN, AUTHENTICATED, FAILED, REGISTER_FINGER}

    /**
     * Returns a new map on each call. Every map carries the channel and site section "Android";
     * the page type then adds page name, site section level 2 and hierarchy. SIGNUP, TERMS, LOGIN
     * and REGISTER_FINGER add the sub-section, and REGISTER_FINGER, FAILED and AUTHENTICATED add
     * section level 3. Because each map is fresh, callers add "linktracking" to their own copy
     * without touching one already sent to trackState.
     */
    public HashMap<String, Object> getBaseTag(PAGE_NAME pageType) {
        HashMap<String, Object> tagMap = new HashMap<>();

        tagMap.put("tiaacref.channel", "Android");
        tagMap.put("tiaacref.evar.sitesection", "Android");

        switch (pageType) {
            case REGISTER_FINGER:
                tagMap.put("tiaacref.pagename", getResources().getString(R.string.pagename_toucidregisterfinger));
                tagMap.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.subsection_touchid));
                tagMap.put("tiaacref.evar.pagename", getResources().getString(R.string.pagename_toucidfailedscreen));
                tagMap.put("tiaacref.prop.sitesectionlevel3", getResources().getString(R.string.sitesection_toucidregisterfinger));
                tagMap.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.sitesection_l2_toucidregisterfinger));
                tagMap.put("tiaacref.heirarchy2", getResources().getString(R.string.hier_toucidregisterfinger));

                break;
            case FAILED:
                tagMap.put("tiaacref.pagename", getResources().getString(R.string.pagename_toucidfailedscreen));
                tagMap.put("tiaacref.evar.pagename", getResources().getString(R.string.pagename_toucidfailedscreen));
                tagMap.put("tiaacref.prop.sitesectionlevel3", getResources().getString(R.string.pagename_toucidfailedscreen));
                tagMap.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.sitesection_l2_toucidfailedscreen));
                tagMap.put("tiaacref.heirarchy2", getResources().getString(R.string.hier_toucidfailedscreen));
                break;
            case SIGNUP:
                tagMap.put("tiaacref.pagename", getResources().getString(R.string.pagename_signup));
                tagMap.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.subsection_touchid));
                tagMap.put("tiaacref.evar.pagename", getResources().getString(R.string.pagename_signup));
                tagMap.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.sitesectionl2_signup));
                tagMap.put("tiaacref.heirarchy2", getResources().getString(R.string.hier_signup));

                break;

            case TERMS:
                tagMap.put("tiaacref.pagename", getResources().getString(R.string.pagename_terms));
                tagMap.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.subsection_touchid));
                // TERMS reuses the SIGNUP values for the evar page name, level 2 and hierarchy;
                // only the page name differs.
                tagMap.put("tiaacref.evar.pagename", getResources().getString(R.string.pagename_signup));
                tagMap.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.sitesectionl2_signup));
                tagMap.put("tiaacref.heirarchy2", getResources().getString(R.string.hier_signup));

                break;

            case LOGIN:
                tagMap.put("tiaacref.pagename", getResources().getString(R.string.pagename_registerfingerprint));
                tagMap.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.subsection_touchid));
                tagMap.put("tiaacref.evar.pagename", getResources().getString(R.string.pagename_registerfingerprint));
                tagMap.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.sitesection_l2_touchlogin));
                tagMap.put("tiaacref.heirarchy2", getResources().getString(R.string.hier_regsiterfingerprint));

                break;

            case AUTHENTICATED:
                tagMap.put("tiaacref.pagename", getResources().getString(R.string.pagename_authenticatedscreen));
                tagMap.put("tiaacref.evar.pagename", getResources().getString(R.string.pagename_authenticatedscreen));
                tagMap.put("tiaacref.prop.sitesectionlevel3", getResources().getString(R.string.pagename_authenticatedscreen));
                tagMap.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.sitesection_l2_touchlogin));
                tagMap.put("tiaacref.heirarchy2", getResources().getString(R.string.hier_authenticatedscreen));

                break;

        }

        return tagMap;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * In the advertise flow back is consumed and the app goes to the home screen; otherwise
     * BaseFragment decides.
     */
    @Override
    public boolean onBackPressed() {
        if (advertisement) {
            sendAppTobackground();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded here rather than per screen so showAuthenticatedLayout can start the same
        // instances each time.
        mGrowAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.grow);
        mAlphaAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.enroll_fragment_main, container, false);

        // Visibility of these frames is not set here; onResume calls showPageBasedonStatus, which
        // picks the frame to show.
        authenticatedLayout = (FrameLayout) view.findViewById(R.id.authenticated_layout);
        registerLayout = (FrameLayout) view.findViewById(R.id.register_first_layout);
        legalLayout = (FrameLayout) view.findViewById(R.id.enroll_agree_layout);

        // Registers this fragment as the target of the biometric callbacks; a new view registers
        // again.
        BioMetricsManager.getInstance().setFragmentCallbacks(this);
        return view;
    }

    /**
     * Shows the failure text and icon only when the spinner is not INVISIBLE. After
     * showAuthenticatedLayout that happens only once the grow animation has ended and set it
     * VISIBLE, that is while login is under way. The three-second timer starts in any case and
     * then leaves the flow through skipTouchFlow(false).
     */
    public void onLoginFailed() {

        if (getActivity() == null) {
            return;
        }

        if (mCircularProgress != null) {
            if (mCircularProgress.getVisibility() != View.INVISIBLE) {
                mCircularProgress.setVisibility(View.INVISIBLE);
                autMessage.setText(getResources().getString(R.string.loginfailerror));
                authImage.setImageResource(R.drawable.error);
                autMessage.setTextColor(getResources().getColor(R.color.failed_red));
            }
        }

        // A 3000 ms timer with a 1000 ms tick; only onFinish does work. It is not cancelled on
        // pause, so skipTouchFlow's own visibility and activity checks are what stop it once the
        // screen is gone.
        new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                skipTouchFlow(false);
            }
        }.start();
    }

    public void onLoginSuccess() {

        executePDuctsTask();
    }

    /**
     * Pauses the biometric listener and brings back the toolbar that onResume and the show methods
     * hide.
     */
    @Override
    public void onPause() {
        super.onPause();
        BioMetricsManager.getInstance().onPauseBioMetrics();
        showToolbar();
    }

    /**
     * Routes results. A successful GET_PDUCTS stores the products in the TiaaCrefDataHandler
     * singleton and opens the products fragment; success for any other request ID does nothing.
     * Failures are checked in order: network unavailable, unknown host, a "500Error" code
     * (case-insensitive, products request only), and everything else is logged as unexpected. Each
     * failure path leaves the flow through skipTouchFlow(true).
     */
    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String errorCode, Object responseObject, REQUEST.REQ_ID requestId) {
        final HttpsConnectionManager.STATUS failureStatus = status;

        if (getActivity() == null) {
            return;
        }
        // The activity check above matters because the response can arrive after this fragment has
        // been detached, and every branch below casts or uses the activity.
        if (status == HttpsConnectionManager.STATUS.DID_SUCCEED) {
            if (requestId == REQUEST.REQ_ID.GET_PDUCTS) {
                TiaaCrefDataHandler.getInstance().setProducts(((Products) responseObject));
                ((MainActivity) getActivity()).startPductsFragment();
            }
        } else {
            if (status == HttpsConnectionManager.STATUS.ERROR_NW_UNAVAILABLE) {
                startNetworkUnavailable();
            } else if (status == HttpsConnectionManager.STATUS.ERROR_UNKNOWN_HOST) {
                startUnknownHostError();
            } else if (errorCode != null && errorCode.equalsIgnoreCase("500Error") && requestId == REQUEST.REQ_ID.GET_PDUCTS) {
                startPductsErrorFragment();
            } else {
                Logger.e(this.getClass().getSimpleName(), "Error from task - Response - " + failureStatus);
                startUnexpectedError();
            }
        }
    }

    /**
     * Re-evaluates the screen on every resume, so returning from the settings screen or a
     * permission prompt shows whatever the current enrollment state calls for.
     */
    @Override
    public void onResume() {
        super.onResume();
        BioMetricsManager.getInstance().onResumeBioMetrics();
        showPageBasedonStatus();
        hideToolBar();
    }

    /**
     * Shows the same error display as onLoginFailed. After three seconds, and only while the
     * activity is visible, it pops this fragment and opens a screen chosen by temp: 0 opens the
     * username fragment with both flags true, 1 a full account lock with an empty message, 2 the
     * account-locked fragment. Any other value only pops.
     */
    public void onTempFlowActivated(final int temp) {
        if (getActivity() == null) {
            return;
        }

        if (mCircularProgress != null) {
            if (mCircularProgress.getVisibility() != View.INVISIBLE) {
                mCircularProgress.setVisibility(View.INVISIBLE);
                autMessage.setText(getResources().getString(R.string.loginfailerror));
                authImage.setImageResource(R.drawable.error);
                autMessage.setTextColor(getResources().getColor(R.color.failed_red));
            }
        }

        new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (MainActivity.isVisibleActivity() && getActivity() != null) {
                    Logger.e("onTempFlowActivated", "called");
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                    if (temp == 0)
                        startUsernameFragment(true, true);
                    else if (temp == 1)
                        startFullAccountLock("", true);
                    else if (temp == 2)
                        startAccountLockedFragment();
                }
            }
        }.start();


    }

    /**
     * Shows the not-recognised frame, then after three seconds runs showPageBasedonStatus again,
     * which for an enrolled device with a registered finger restarts authenticateFinger. The
     * isAdded check covers the fragment being removed during the wait.
     */
    @Override
    public void onTouchFailed() {

        if (getActivity() == null) {
            return;
        }

        showAuthenticatedLayout(false);

        new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                showPageBasedonStatus();
            }
        }.start();
    }

    /**
     * Shows the not-recognised frame and after three seconds leaves with forceContinue true, so in
     * the advertise flow the skip is recorded.
     */
    @Override
    public void onTouchLocked() {

        showAuthenticatedLayout(false);

        new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                skipTouchFlow(true);
            }
        }.start();
    }

    /**
     * The success frame starts the grow animation, whose end begins the login. After three seconds
     * the terms frame appears only if the activity is still visible and isSyvitecEnrolled reports
     * false, so an already enrolled device goes straight on through the login path.
     */
    @Override
    public void onTouchSuccess() {

        if (getActivity() == null) {
            return;
        }

        showAuthenticatedLayout(true);

        // Show legal screen
        new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if ((getActivity() != null) && MainActivity.isVisibleActivity() && !BioMetricsManager.getInstance().isSyvitecEnrolled(getActivity())) {
                    showLegalLayout();
                }
            }
        }.start();
    }

    /**
     * A grant result other than 0 (PERMISSION_GRANTED) marks the set as not fully granted. Only
     * three permissions have labels; a denied permission outside them still blocks initSdk but
     * adds no label. When shouldShowRequestPermissionRationale is false, as after a permanent
     * denial, the label goes to permissionsToShowRationale; otherwise it goes to
     * permissionsRationale. Example: Location denied permanently and nothing else leaves
     * ["Location"] and an empty second list, which leads to the dialog with a settings link.
     */
    @Override
    public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean isAllPermissionsGranted = true;
        final ArrayList<String> permissionsToShowRationale = new ArrayList<>();
        final ArrayList<String> permissionsRationale = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {

            String permission = permissions[i];
            if (grantResults[i] != 0) {
                isAllPermissionsGranted = false;

                boolean shouldShowRationale = shouldShowRequestPermissionRationale(permission);

                String whichIsGeen = "";
                switch (permission) {
                    case Manifest.permission.ACCESS_COARSE_LOCATION:
                        whichIsGeen = "Location";
                        break;
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        whichIsGeen = "Storage";
                        break;
                    case Manifest.permission.READ_PHONE_STATE:
                        whichIsGeen = "Phone Access";
                        break;
                }
                if (!NullChecker.isNullOrEmpty(whichIsGeen)) {
                    if (!shouldShowRationale) {
                        permissionsToShowRationale.add(whichIsGeen);
                    } else {
                        permissionsRationale.add(whichIsGeen);
                    }
                }
            }
        }

        // initSdk runs only when every permission in the result was granted.
        if (isAllPermissionsGranted) {
            initSdk();
        } else {

            if ((getView() != null) & (getActivity() != null)) {

                // The dialog is shown on a later pass of the main thread's queue, so the activity
                // and its visibility are checked again inside the runnable.
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        if ((getActivity() != null) && MainActivity.isVisibleActivity()) {
                            // The settings-link dialog is used only when all labelled denials are
                            // permanent. Any mix, or only rationale cases, uses the dialog without
                            // a settings link on the child fragment manager. If no label was
                            // collected, that text holds only "permissions is " and the message.
                            if ((permissionsToShowRationale.size() > 0) && (permissionsRationale.size() == 0)) {
                                new PermissionsDeniedDialog().setPermissionsDeniedDialogInterface(getPermissionsDialogInterface()).setText(getTextForPermissions(permissionsToShowRationale)).setSettingsIsNeeded(true).show(getActivity().getSupportFragmentManager(), "permission_dialog");
                            } else {
                                new PermissionsDeniedDialog().setText(getTextForPermissions(permissionsRationale)).setSettingsIsNeeded(false).show(getChildFragmentManager(), "permission_dialog");
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Cancel does nothing. Settings opens this app's details page in system settings, built from a
     * "package" URI of the activity's package name, so the user can grant permissions there.
     */
    public PermissionsDeniedDialog.PermissionsDeniedDialogInterface getPermissionsDialogInterface() {
        return new PermissionsDeniedDialog.PermissionsDeniedDialogInterface() {

            @Override
            public void cancelIconClicked() {

            }

            @Override
            public void settingsIconClicked() {
                // move to settings
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                startActivity(intent);
            }
        };
    }

    /**
     * Must be called before the flow runs to affect back handling and skipTouchFlow.
     */
    public void isAdvertiseFlow(boolean isAdvertise) {
        advertisement = isAdvertise;

    }

    /**
     * Launches the home screen with an ACTION_MAIN and CATEGORY_HOME intent; this fragment and
     * activity stay in place underneath.
     */
    public void sendAppTobackground() {
        Intent startMain = new Intent();
        startMain.setAction(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startActivity(startMain);
    }

    /**
     * Acts only when the activity is visible and the fragment is attached. It leaves the flow
     * without recording a skip, then has MainActivity post the access-denied notice.
     */
    @Override
    public void sensorAccessFailed() {

        if (!MainActivity.isVisibleActivity() || getActivity() == null || !isAdded()) {
            return;
        }
        skipTouchFlow(false);
        ((MainActivity) getActivity()).sendLoginFailedNotice(getResources().getString(R.string.accessdenied));

    }

    /**
     * Shows the result frame and looks its views up again on each call, storing the spinner, image
     * and message in fields that the login callbacks use later. The spinner starts hidden but its
     * drawable is already running, so it animates as soon as it is made visible.
     */
    public void showAuthenticatedLayout(boolean succeeded) {
        legalLayout.setVisibility(View.GONE);
        authenticatedLayout.setVisibility(View.VISIBLE);
        registerLayout.setVisibility(View.GONE);

        mCircularProgress = (CircularProgressBar) authenticatedLayout.findViewById(R.id.circular_progress);
        mCircularProgress.setVisibility(View.INVISIBLE);

        ((CircularProgressDrawable) mCircularProgress.getIndeterminateDrawable()).start();

        TextView skipButton = (TextView) authenticatedLayout.findViewById(R.id.skip_button_authenticatelayout);
        skipButton.setTypeface(MainActivity.appFont_roboto_medium);

        authImage = (ImageView) authenticatedLayout.findViewById(R.id.authenticated_image);
        autMessage = (TextView) authenticatedLayout.findViewById(R.id.authenticated_messagetv);
        // Image
        if (!succeeded) {
            authImage.startAnimation(mAlphaAnimation);
            autMessage.setText(getResources().getString(R.string.notrecognized));
            authImage.setImageResource(R.drawable.error);
            autMessage.setTextColor(getResources().getColor(R.color.failed_red));
            skipButton.setVisibility(View.VISIBLE);

            HashMap<String, Object> tagMap = getBaseTag(PAGE_NAME.FAILED);
            SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, tagMap);

            tagMap = getBaseTag(PAGE_NAME.FAILED);
            tagMap.put("tiaacref.prop.linktracking", getResources().getString(R.string.button_usefingerprint));
            SiteCatalyst.getInstance().trackLink(tagMap);

            return;
        }

        // Success branch: the grow animation plays, and its end listener set below continues the
        // flow.
        authImage.startAnimation(mGrowAnimation);
        autMessage.setText(getResources().getString(R.string.authenticated));
        authImage.setImageResource(R.drawable.authenticated);
        autMessage.setTextColor(getResources().getColor(R.color.fingerprint_green));
        skipButton.setVisibility(View.GONE);
        HashMap<String, Object> tagMap = getBaseTag(PAGE_NAME.AUTHENTICATED);
        SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, tagMap);

        tagMap = getBaseTag(PAGE_NAME.AUTHENTICATED);
        tagMap.put("tiaacref.prop.linktracking", getResources().getString(R.string.button_usefingerprint));
        SiteCatalyst.getInstance().trackLink(tagMap);

        // setAnimationListener replaces any listener left from an earlier success, so
        // initTouchLogin fires once per animation run.
        mGrowAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Making the spinner VISIBLE here is what lets onLoginFailed and
                // onTempFlowActivated swap in the error display later.
                mCircularProgress.setVisibility(View.VISIBLE);

                autMessage.setText(getResources().getString(R.string.nowloading));
                autMessage.setText(getResources().getString(R.string.nowloading));
                autMessage.setTextColor(getResources().getColor(R.color.text_color_white));

                ((MainActivity) getActivity()).initTouchLogin(TouchIDBaseFragment.this);

            }
        });

    }

    /**
     * Shows the terms frame with an enter animation and tracks the TERMS page view. Both buttons
     * leave through skipTouchFlow(true) after tracking their link; only agree first calls
     * MainActivity.shouldEnroll.
     */
    public void showLegalLayout() {
        hideToolBar();
        HashMap<String, Object> tagMap = getBaseTag(PAGE_NAME.TERMS);
        SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, tagMap);

        legalLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.enter));
        legalLayout.setVisibility(View.VISIBLE);
        authenticatedLayout.setVisibility(View.GONE);
        registerLayout.setVisibility(View.GONE);

        TextView agreeButton = (TextView) legalLayout.findViewById(R.id.textView3);
        TextView disagreeButton = (TextView) legalLayout.findViewById(R.id.textView2);

        agreeButton.setTypeface(MainActivity.appFont_roboto_medium);
        disagreeButton.setTypeface(MainActivity.appFont_roboto_medium);

        TextView legalContent = (TextView) legalLayout.findViewById(R.id.legal_content);
        legalContent.setTypeface(MainActivity.appFont_lyon_regular);
        legalContent.setMovementMethod(new ScrollingMovementMethod());

        agreeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).shouldEnroll();

                HashMap<String, Object> tagMap = getBaseTag(PAGE_NAME.TERMS);
                tagMap.put("tiaacref.prop.linktracking", getResources().getString(R.string.button_agree));
                SiteCatalyst.getInstance().trackLink(tagMap);

                skipTouchFlow(true);
            }
        });

        disagreeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HashMap<String, Object> tagMap = getBaseTag(PAGE_NAME.TERMS);
                tagMap.put("tiaacref.prop.linktracking", getResources().getString(R.string.button_disagree));
                SiteCatalyst.getInstance().trackLink(tagMap);

                skipTouchFlow(true);
            }
        });

    }

    /**
     * enrollMode true means a finger is registered but the device is not enrolled: a sign-up
     * button leads to permissions and the terms. enrollMode false means the device is enrolled:
     * the register button is hidden, the skip button moves to the right and reads as password
     * mode, and the caller starts authenticateFinger.
     */
    public void showLoginLayout(final boolean enrollMode) {
        hideToolBar();

        registerLayout.setVisibility(View.VISIBLE);
        authenticatedLayout.setVisibility(View.GONE);
        legalLayout.setVisibility(View.GONE);


        TextView headerTv = (TextView) registerLayout.findViewById(R.id.register_first_header);
        headerTv.setTypeface(MainActivity.appFont_Bold);

        TextView messageTv = (TextView) registerLayout.findViewById(R.id.enroll_message_textview);
        messageTv.setText(getResources().getText(R.string.usefingerprint));
        messageTv.setTypeface(MainActivity.appFont_lyon_regular);
        registerButton = (TextView) registerLayout.findViewById(R.id.register_button);
        skipRegisterLayout = (TextView) registerLayout.findViewById(R.id.skip_button_registerlayout);

        registerButton.setTypeface(MainActivity.appFont_roboto_medium);
        skipRegisterLayout.setTypeface(MainActivity.appFont_roboto_medium);

        // The listener keeps enrollMode and tracks either skip or password mode, then leaves with
        // forceContinue true.
        skipRegisterLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (enrollMode) {
                    HashMap<String, Object> tagMap = getBaseTag(PAGE_NAME.SIGNUP);
                    tagMap.put("tiaacref.prop.linktracking", getResources().getString(R.string.button_skip));
                    SiteCatalyst.getInstance().trackLink(tagMap);
                } else {
                    HashMap<String, Object> tagMap = getBaseTag(PAGE_NAME.LOGIN);
                    tagMap.put("tiaacref.prop.linktracking", getResources().getString(R.string.button_register_password));
                    SiteCatalyst.getInstance().trackLink(tagMap);
                }
                skipTouchFlow(true);
            }
        });


        if (enrollMode) {
            HashMap<String, Object> tagMap = getBaseTag(PAGE_NAME.SIGNUP);
            SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, tagMap);

            messageTv.setText(getResources().getString(R.string.use_touch));
            registerButton.setText(getResources().getString(R.string.signup));
            registerButton.setVisibility(View.VISIBLE);
            skipRegisterLayout.setText(getResources().getString(R.string.skip));

            registerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (enrollMode) {
                        HashMap<String, Object> tagMap = getBaseTag(PAGE_NAME.SIGNUP);
                        tagMap.put("tiaacref.prop.linktracking", getResources().getString(R.string.button_signup));
                        SiteCatalyst.getInstance().trackLink(tagMap);
                    }

                    // When permissions are already granted the terms appear at once; otherwise the
                    // result is handled in requestPermissionsResult.
                    boolean hasPermissions = checkForPermissions();
                    if (hasPermissions) {
                        showLegalLayout();
                    }
                    // Below API 23 (M) there are no runtime permission callbacks, so the SDK is
                    // initialised here if it has not come up yet; initSdk also removes any
                    // existing device enrollment.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        if (!((MainActivity) getActivity()).syvitecSDKInitSuccess()) {
                            initSdk();
                        }
                    }
                }
            });

        } else {
            HashMap<String, Object> tagMap = getBaseTag(PAGE_NAME.LOGIN);
            SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, tagMap);
            registerButton.setVisibility(View.GONE);
            messageTv.setText(getResources().getString(R.string.usefingerprint));
            // The skip button is shared with showRegisterLayout, which removes this rule again, so
            // switching between the two screens keeps the button in the right place.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) skipRegisterLayout.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            skipRegisterLayout.setText(getResources().getString(R.string.passwordmode));
        }

    }

    /**
     * Enrolled with a registered finger shows the login screen and starts finger authentication.
     * Enrolled without one shows the register screen and clears the enrollment. Not enrolled with
     * a registered finger shows the sign-up variant. Not enrolled without one shows the register
     * screen.
     */
    public void showPageBasedonStatus() {
        // If the device is enrolled with Syvitec
        if (BioMetricsManager.getInstance().isSyvitecEnrolled(getActivity())) {
            if (BioMetricsManager.getInstance().hasRegisteredFinger()) {
                showLoginLayout(false);
                BioMetricsManager.getInstance().authenticateFinger();
                //initiate fingerprint
            } else {
                // Show register layout
                showRegisterLayout();
                // remove enrolled device
                BioMetricsManager.getInstance().clearEnroll(getActivity());
            }
        } else {
            if (BioMetricsManager.getInstance().hasRegisteredFinger()) {
                showLoginLayout(true);
            } else {
                showRegisterLayout();
            }
        }
    }

    /**
     * Shows the register frame. Skip leaves without recording a skip; register calls
     * registerFinger and tracks the link only when permissions are already granted. The
     * ALIGN_PARENT_RIGHT rule added by showLoginLayout is removed from the shared skip button.
     */
    public void showRegisterLayout() {
        hideToolBar();
        registerLayout.setVisibility(View.VISIBLE);
        authenticatedLayout.setVisibility(View.GONE);
        legalLayout.setVisibility(View.GONE);

        TextView headerTv = (TextView) registerLayout.findViewById(R.id.register_first_header);
        headerTv.setTypeface(MainActivity.appFont_Bold);

        TextView messageTv = (TextView) registerLayout.findViewById(R.id.enroll_message_textview);
        messageTv.setText(getResources().getText(R.string.register_finger_message));

        registerButton = (TextView) registerLayout.findViewById(R.id.register_button);

        skipRegisterLayout = (TextView) registerLayout.findViewById(R.id.skip_button_registerlayout);
        skipRegisterLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                skipTouchFlow(false);
                HashMap<String, Object> tagMap = getBaseTag(PAGE_NAME.REGISTER_FINGER);
                tagMap.put("tiaacref.prop.linktracking", getResources().getString(R.string.button_skip));
                SiteCatalyst.getInstance().trackLink(tagMap);
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean hasPermissions = checkForPermissions();
                // The empty branch is deliberate: a false result means permission is still
                // pending, and registration waits for the user to press the button again.
                if (!hasPermissions) {
                    // call back will come onRequestPermissionResult
                } else {
                    BioMetricsManager.getInstance().registerFinger();
                    HashMap<String, Object> tagMap = getBaseTag(PAGE_NAME.REGISTER_FINGER);
                    tagMap.put("tiaacref.prop.linktracking", getResources().getString(R.string.button_registerfinger));
                    SiteCatalyst.getInstance().trackLink(tagMap);
                }
            }
        });

        registerButton.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) skipRegisterLayout.getLayoutParams();
        params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        HashMap<String, Object> tagMap = getBaseTag(PAGE_NAME.REGISTER_FINGER);
        SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, tagMap);
    }

    /**
     * Does nothing unless the activity is visible and present. forceContinue only decides whether
     * the advertise flow saves the skipped flag through Utils.putSkipped. When logged in outside
     * the advertise flow, it sets EnrollTouchIdFragment.mSkipThisTime and pops two back-stack
     * entries; in the advertise flow it pops one. When logged out, it pops one and opens the
     * username fragment.
     */
    public void skipTouchFlow(boolean forceContinue) {

        if (!MainActivity.isVisibleActivity() || getActivity() == null) {
            return;
        }

        if (advertisement && forceContinue) {
            Utils.putSkipped(getContext(), true);
        }

        if (((MainActivity) getActivity()).isLoggedIn()) {
            // if controlled by enroll status decide whether to return back 2 pages
            if (!advertisement) {
                EnrollTouchIdFragment.mSkipThisTime = true;
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }

            getActivity().getSupportFragmentManager().popBackStackImmediate();
        } else {
            getActivity().getSupportFragmentManager().popBackStackImmediate();
            ((MainActivity) getActivity()).startUsernameFragment();
        }

        return;
    }

    @Override
    protected void startNetworkUnavailable() {
        // The activity is taken before skipTouchFlow pops this fragment off the back stack.
        MainActivity activity = (MainActivity) getActivity();
        skipTouchFlow(true);
        activity.showErrorMessageDialog("Your Network is Unavailable.\n" + "Please check your connection and try again.");
        startUsernameFragment(false);
    }

    /**
     * Leaves the flow, then has MainActivity show the products error fragment.
     */
    protected void startPductsErrorFragment() {
        skipTouchFlow(true);
        ((MainActivity) getActivity()).startErrorPductsFragment();

    }

    /**
     * Leaves the flow and opens the products fragment only when hosted by MainActivity.
     */
    protected void startPductsFragment() {
        skipTouchFlow(true);
        if ((getActivity() != null) && (getActivity() instanceof MainActivity))
            ((MainActivity) getActivity()).startPductsFragment();

    }

    /**
     * Leaves the flow, shows the generic error dialog and returns to the username screen through
     * BaseFragment's startUsernameFragment(false).
     */
    protected void startUnexpectedError() {
        skipTouchFlow(true);
        ((MainActivity) getActivity()).showErrorMessageDialog("Unexpected error has occurred. Please try again.");
        startUsernameFragment(false);
    }

    /**
     * Handled like network unavailable: it leaves the flow, shows the same connection message and
     * returns to the username screen.
     */
    protected void startUnknownHostError() {
        skipTouchFlow(true);
        ((MainActivity) getActivity()).showErrorMessageDialog("Your Network is Unavailable.\n" + "Please check your connection and try again.");
        startUsernameFragment(false);
    }

}
