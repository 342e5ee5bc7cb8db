/*
 * Runs the first login step, where the user enters a username and sends it to the server to learn
 * which authentication step comes next. onCreateView wires the views and listeners. onResume
 * restores a remembered username in masked form and may open the touch login screen. The login
 * button validates the field, swaps the masked text back for the real stored username, and starts
 * a login request. The result arrives in onReceiveEventCallback, which picks the next screen from
 * the response code or sends a products result to a preview screen. mLoginUsername,
 * mLoginReplacementUsername, mUserId and mIsNewUsername are shared by these steps and with
 * inherited base-class methods.
 */
package com.mobile.tiaa.cref.fragments.Login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.GestureOverlayView.OnGesturePerformedListener;
import android.gesture.Prediction;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.BioMetricsManager;
import com.mobile.tiaa.cref.business.PermissionContract;
import com.mobile.tiaa.cref.business.PermissionsManager;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.business.TiaaCrefEvent;
import com.mobile.tiaa.cref.business.TiaaCrefRunner;
import com.mobile.tiaa.cref.fragments.Dialog.InformationDialogFragment;
import com.mobile.tiaa.cref.fragments.Landing.LandingPreviewFragment;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.CredentialType;
import com.mobile.tiaa.cref.model.LegacyCredential;
import com.mobile.tiaa.cref.model.LoginContract;
import com.mobile.tiaa.cref.model.Products;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.CONSTANTS;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.UsernameTransformationMethod;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.utils.WatchlistUtil;
import com.mobile.tiaa.cref.views.TIAAFormField;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the event callback for both the login and products requests, as the gesture listener for
 * the overlay pad, and as the receiver of permission results.
 */
public class UsernameFragment extends LoginBaseFragment implements EventCallbackListener,
        OnGesturePerformedListener, PermissionContract {
    /**
     * Gestures loaded from the raw gestures resource in onCreateView; onGesturePerformed is
     * registered only when that load succeeds.
     */
    GestureLibrary mLibrary;
    /**
     * Set to true when a products request starts and back to false when its response arrives.
     */
    boolean swipeLeft = false;
    /**
     * Elapsed-realtime timestamp of the last accepted login press; presses within 1000 ms of it
     * are ignored.
     */
    protected long lastClickTime = 0;
    private Button mLoginButton;
    protected GestureOverlayView mGesturePad;
    /**
     * True when the field holds text the user typed rather than the remembered username; this flag
     * is passed on to the password and legacy login screens.
     */
    private boolean mIsNewUsername = true;
    private RelativeLayout mRememberMeLayout;
    /**
     * Set in onPause when the field text differs from the masked username, so that onResume keeps
     * the typed text instead of reloading the preference.
     */
    private boolean mUsernameSavedState = false;

    /**
     * Handles the functions for when the text in the Username field is changed. This will remove the 'this'
     * TextWatcher from the field on first character change. It will also remove the mask from the field and set the
     * field to empty ready for user input.
     */
    private void addListenerToLoginEditText() {
        // On the first edit of the masked remembered username, the watcher clears the field so the
        // user types a whole new value instead of editing the masked one.
        mTextListener = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removed before setText so that clearing the field below does not call this
                // callback again.
                mUsernameFormField.getEditText().removeTextChangedListener(mTextListener);
                mHasListener = false;
                // Drops the masking transformation so the new input shows as typed.
                mUsernameFormField.getEditText().setTransformationMethod(null);
                mUsernameFormField.setText("");
                // Long-press was disabled while the masked value was shown; it is enabled again
                // for the user's own text.
                mUsernameFormField.getEditText().setLongClickable(true);
                mIsNewUsername = true;
            }
        };
        // mHasListener keeps the field to a single watcher when this runs again; onPause and
        // onResume reset it so the watcher can be added once more.
        if (!mHasListener) {
            mUsernameFormField.getEditText().addTextChangedListener(mTextListener);
            // Long-press actions stay blocked while the masked value is shown.
            mUsernameFormField.getEditText().setLongClickable(false);
            mHasListener = true;
        }
    }

    /**
     * Intentionally empty.
     */
    private void addListenerToMarketResearch() {
    }

    /**
     * This will retrieve the username preference and display it if the username was saved. If it wasn't, the field
     * is cleared. It will also give the mask to the field to show obscured text.
     * <p/>
     * mLoginUsername is the real username and mLoginReplacementUsername is the obscured username
     */
    private void getUsernamePreference() {
        // Reads the private rememberMePref preferences; the remembered value is stored under the
        // key username.
        SharedPreferences savedUsernamePrefs = getActivity().getSharedPreferences("rememberMePref", Context.MODE_PRIVATE);

        if (savedUsernamePrefs != null) {

            String username = savedUsernamePrefs.getString("username", null);

            if (username != null && username.length() > 0) {

                mLoginUsername = username;

                // Shows only the first four characters. Example: abcdefgh is displayed as
                // abcd*****. A value of four characters or fewer is shown unchanged.
                if (username.length() > 4) {
                    mLoginReplacementUsername = username.substring(0, 4) + "*****";
                } else {
                    mLoginReplacementUsername = username;
                }

                mUsernameFormField.setText(mLoginReplacementUsername);
                mUsernameFormField.getEditText().setTransformationMethod(UsernameTransformationMethod.getInstance());
                // If the switch was off, this fires the listener set in onCreateView, which sets
                // mRememberUsernameToggle and sends a tracking call.
                mRememberMeCheckbox.setChecked(true);
                // Marks the field as holding the remembered value, so the next screens receive
                // false for a new username.
                mIsNewUsername = false;

                // Puts the cursor at the end of the masked text.
                mUsernameFormField.getEditText().setSelection(mUsernameFormField.getText().length());
                // Added last so that setting the masked text above does not trigger the clearing
                // watcher.
                addListenerToLoginEditText();
            } else {
                // With no stored username, the real, masked and user id values are all reset, so
                // an earlier user id does not carry into the next login.
                mLoginUsername = "";
                mUserId = "";
                mLoginReplacementUsername = "";
                mUsernameFormField.setText("");
                mUsernameFormField.getEditText().setTransformationMethod(null);
            }
        } else {
            // Same reset as the branch for no stored username.
            mLoginUsername = "";
            mUserId = "";
            mLoginReplacementUsername = "";
            mUsernameFormField.setText("");
            mUsernameFormField.getEditText().setTransformationMethod(null);
        }
    }

    /**
     * Method that validates that the username is between 6 and 20 characters long.
     */
    private boolean isUsernameValid(String username) {

        // Both bounds are inclusive, so a length equal to UID_MIN_LENGTH or UID_MAX_LENGTH passes.
        // A null or out-of-range value shakes the field and announces an accessibility hint.
        boolean isValid = true;

        if (null != username) {
            if (username.length() < CONSTANTS.UID_MIN_LENGTH || username.length() > CONSTANTS.UID_MAX_LENGTH) {
                ErrorShake(mUsernameFormField);
                Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_entercorrect) + " "
                        + getResources().getString(R.string.sitecatalyst_username), mUsernameFormField);
                isValid = false;
            }
        } else {
            ErrorShake(mUsernameFormField);
            Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_entercorrect) + " "
                    + getResources().getString(R.string.sitecatalyst_username), mUsernameFormField);
            isValid = false;
        }

        return isValid;
    }


    /**
     * Method that is called when the login button is pressed.
     * <p/>
     * It will validate the field then start the loader. It will also set the current field to the username.
     * Then it will start the login task.
     */
    private void loginButtonPressed() {
        // A second press within 1000 ms of the last accepted one is dropped.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            Log.v(this.getClass().getSimpleName(), "Double click prevented");
            return;
        }
        // Login waits until the activity has finished loading its configs; until then the press is
        // ignored and lastClickTime is not updated.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            boolean hasCompletedLoadingConfigs = ((MainActivity) getActivity()).hasCompletedLoadingConfigs();
            if (!hasCompletedLoadingConfigs) {
                return;
            }
        }
        SiteCatalyst.getInstance().getDataForClick(mLoginButton, null, true);
        lastClickTime = SystemClock.elapsedRealtime();

        if (isUsernameValid(mUsernameFormField.getText().toString())) {

            // If the field still shows the masked text, the real stored username is sent;
            // otherwise the typed text becomes the new username. Example: stored abcdefgh with
            // field abcd***** gives mUserId abcdefgh. The comparison ignores case.
            mUserId = mUsernameFormField.getText().toString();
            if (mUserId.equalsIgnoreCase(mLoginReplacementUsername)) {
                mUserId = mLoginUsername;
            } else {
                mLoginUsername = mUserId;
            }

            HashMap<String, Object> props = new HashMap<>();

            // Puts the user id in the shared data handler before the request starts.
            TiaaCrefDataHandler.getInstance().setUserId(mUserId);

            SiteCatalyst.getInstance().getDataForClick(mLoginButton, props, true);

            // The loading indicator starts here; onReceiveEventCallback stops it for every status.
            startLoading();

            startLoginTask();

        } else {
            // The failed check has already shaken the field; this also announces a prompt on the
            // whole view.
            Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_enter_username), getView());
        }
    }

    /**
     * Util function called when settings is selected from the menu.
     */
    private void openConfigs() {
        //Show configs dialog
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // getConfigView builds the dialog content, and the dialog is shown under the tag
        // change_config.
        InformationDialogFragment dialog = new InformationDialogFragment();
        dialog.setCustomView(getConfigView()).setTitleResource(R.string.configs_title).show(fm, "change_config");
    }

    /**
     * Starts the login task.
     */
    private void startLoginTask() {

        ((MainActivity) getActivity()).showLoading();

        // Sends the username and the remember-me flag as POST_LOGIN_USERNAME; because this
        // fragment is the listener, the result arrives in onReceiveEventCallback.
        TiaaCrefEvent event = new TiaaCrefEvent(new LoginContract());
        event.setContext(getActivity());
        event.setListener(this);
        event.addRequestParam(REQUEST.REQ_PARAM.USERNAME, mUserId);
        event.addRequestParam(REQUEST.REQ_PARAM.REMEMBER_USER, mRememberUsernameToggle);
        event.setRequestID(REQUEST.REQ_ID.POST_LOGIN_USERNAME);
        executeEvent(event);
    }

    /**
     * Starts the preview username fragment.
     * @param products the products to preview.
     */
    private void startPreviewUsernameFragment(Products products) {
        LandingPreviewFragment fragment = LandingPreviewFragment.getInstance(products);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // The custom animations apply both when the preview enters and when it is popped back.
        fragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                // Always put a backstack for a back button.
                .addToBackStack(fragment.getClass().getSimpleName())
                .replace(R.id.container, fragment, fragment.getClass().getSimpleName()).commit();
    }

    /**
     * Provides access to R.layout.login_username_fragment
     */
    @Override
    protected int InnerFragmentName() {
        return R.layout.login_username_fragment;
    }

    /**
     * Sets the click listener of the login button.
     */
    protected void addListenerToLoginButton() {
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginButtonPressed();
            }
        });
    }

    /**
     * Tracks the switch click and sets the boolean for remembering the user.
     */
    protected void addListenerToRememberMeCheckbox() {
        // Each toggle sends a tracking call, then records the choice in mRememberUsernameToggle,
        // which startLoginTask sends with the request.
        mRememberMeCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                HashMap<String, Object> props = new HashMap<>();

                props.put("tiaacref.prop.linktracking", getResources().getString(
                        R.string.sitecatalyst_accessuserid));

                SiteCatalyst.getInstance().getDataForClickV2(mRememberMeCheckbox, props, false, true);

                mRememberUsernameToggle = isChecked;
            }
        });
    }

    /**
     * This sets the layout, shows the username field and remember me checkbox. No logic is relevant.
     */
    protected void displayUsernameLayout() {

        // Records the current step in the inherited mLoginLayout.
        mLoginLayout = LoginLayout.USERNAME;

        // Shows the real mLoginUsername here; onResume runs later and replaces it with the masked
        // form when a username is stored.
        mUsernameFormField.setText(mLoginUsername);

        mUsernameFormField.requestFocus();

        FadeIn(mRememberMeLayout);
        FadeIn(mUsernameFormField);
    }

    /**
     * Called when the product request is to be made.
     * <p/>
     * startLoading() will enable the loading symbol to appear.
     * <P/>
     * Products request is then executed.
     */
    protected void executeMiniPducts() {

        swipeLeft = true;

        startLoading();

        TiaaCrefEvent event = new TiaaCrefEvent(new Products());
        event.setContext(getActivity());
        event.setListener(this);
        event.setRequestID(REQUEST.REQ_ID.MINI_PDUCTS);
        // The response comes back to onReceiveEventCallback under the id MINI_PDUCTS.
        TiaaCrefRunner trunner = new TiaaCrefRunner();
        trunner.execute(event);
    }

    /**
     * @return OnClickListener returns the onCLick for the settings icon.
     */
    public OnClickListener getSettingsButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openConfigs();
            }
        };
    }

    /**
     * Sets the content view of the fragment, adds the header as well as other logic needed to show the layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout; a null result leaves nothing to set up.
        final View inflate = super.onCreateView(inflater, container, savedInstanceState);

        if (inflate == null) {
            return null;
        }

        mGesturePad = (GestureOverlayView) inflate.findViewById(R.id.gesture_pad);
        ImageView settingsBtn = (ImageView) inflate.findViewById(R.id.setting_button);
        settingsBtn.setOnClickListener(getSettingsButtonClickListener());

        mGesturePad.setVisibility(View.VISIBLE);
        settingsBtn.setVisibility(View.VISIBLE);

        // If loading fails, the pad stays visible but no listener is attached, so gestures on it
        // do nothing.
        mLibrary = GestureLibraries.fromRawResource(getActivity(), R.raw.gestures);
        if (mLibrary.load()) {
            mGesturePad.addOnGesturePerformedListener(this);
        }

        mLoginButton = (Button) inflate.findViewById(R.id.login_button);
        mLoginButton.setTypeface(MainActivity.appFont_Bold);
        mUsernameFormField = (TIAAFormField) inflate.findViewById(R.id.login_username_tiaa_form_field);
        mUsernameFormField.setTypefaceOnText(MainActivity.appFont_regular);
        mRememberMeLayout = (RelativeLayout) inflate.findViewById(R.id.login_layout_remember_me);
        mRememberMeCheckbox = (SwitchCompat) inflate.findViewById(R.id.login_remember_me_switch);

        // Both preview views are hidden on this screen.
        setupQuickPreviewLayout(
                inflate.findViewById(R.id.quick_preview_layout),
                inflate.findViewById(R.id.preview_hint_layout)
        );

        TextView rememberMeSwitchTxt = (TextView) inflate.findViewById(R.id.login_remember_me_switch_text);

        rememberMeSwitchTxt.setTypeface(MainActivity.appFont_regular);

        mRememberMeLayout = (RelativeLayout) inflate.findViewById(R.id.login_layout_remember_me);

        // These inherited views are made visible and given the bold font here.
        forgotUtilsLoginLayout.setVisibility(View.VISIBLE);
        forgotUtilsLayout.setVisibility(View.VISIBLE);
        forgotUserID.setTypeface(MainActivity.appFont_Bold);
        registerUser.setTypeface(MainActivity.appFont_Bold);

        // Each link sends a tracking call before opening its screen.
        forgotUserID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> props = new HashMap<>();

                props.put("tiaacref.prop.linktracking", getResources().getString(
                        R.string.sitecatalyst_forgotuserid));

                SiteCatalyst.getInstance().getDataForClickV2(forgotUserID, props, true, true);

                startForgotFragment();
            }
        });
        registerUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> props = new HashMap<>();

                props.put("tiaacref.prop.linktracking", getResources().getString(
                        R.string.sitecatalyst_register));

                SiteCatalyst.getInstance().getDataForClickV2(registerUser, props, true, true);

                startRegisterUserFragment();
            }
        });

        FrameLayout baseFrameLayout = (FrameLayout) inflate.findViewById(R.id.mainUsernameFramLayout);
        // Tapping the base layout hides the keyboard for the username input.
        addListenerToHideKeyboard(baseFrameLayout, mUsernameFormField.getEditText());
        addListenerToMarketResearch();
        addListenerToLoginButton();
        addListenerToRememberMeCheckbox();
        // Runs last, after all views and listeners exist.
        displayUsernameLayout();

        return inflate;
    }

    /**
     * Handles the gesture events
     */
    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
        // Only the first prediction is used; GestureLibrary returns predictions with the highest
        // score first.
        ArrayList<Prediction> predictions = mLibrary.recognize(gesture);

        // We want at least one prediction
        if (predictions.size() > 0) {
            Prediction prediction = predictions.get(0);

            // We want at least some confidence in the result
            if (prediction.score > 1.5) {
                // Example: a settings match scoring 2.0 opens the configs dialog; a score of 1.5
                // or less is ignored.
                String action = prediction.name;
                if ("settings".equalsIgnoreCase(action)) {
                    openConfigs();
                } else if ("watchlist".equalsIgnoreCase(action)
                        && (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    WatchlistUtil.removeAllFromWatchlist(getActivity());
                    Toast.makeText(getActivity(), "Watchlist Cleared", Toast.LENGTH_SHORT).show();
                    Utils.changeTouchLock(getActivity(), false);
                    Toast.makeText(getActivity(), "Touch Lock Cleared", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Called when the app is going from an active state to an inactive state.
     * <p/>
     * Removes the TextWatcher so that it can be reapplied later.
     */
    @Override
    public void onPause() {
        super.onPause();

        // The watcher is removed here so that onResume can add exactly one again.
        mUsernameFormField.getEditText().removeTextChangedListener(mTextListener);
        mHasListener = false;

        // If the user changed the field, onResume keeps that text instead of reloading the saved
        // username. The comparison ignores case.
        if (mLoginReplacementUsername != null && !mUsernameFormField.getEditText().getText().toString().equalsIgnoreCase(mLoginReplacementUsername)) {
            mUsernameSavedState = true;
        }
    }

    /**
     * Parses the response of the event, if any, to handle next steps.
     */
    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String errormessage, Object response, REQUEST.REQ_ID requestID) {
        // A login success is split by response code: AUTHENTICATE_PASSWORD goes to the password
        // screen, AUTHENTICATE_CREDENTIALS and INVALID_USERID need a legacy credential, and any
        // other code is an unexpected error.
        if (status == HttpsConnectionManager.STATUS.DID_SUCCEED) {
            if (requestID == REQUEST.REQ_ID.POST_LOGIN_USERNAME) {
                LoginContract contractResponse = (LoginContract) response;
                String responseName = contractResponse.getResponseCode();

                if (responseName.contentEquals("AUTHENTICATE_PASSWORD")) {
                    startLowRiskLoginFragment(contractResponse.getNextResource(), mIsNewUsername);

                } else if (responseName.contentEquals("AUTHENTICATE_CREDENTIALS") || responseName.contentEquals("INVALID_USERID")) {
                    String passwordURI = contractResponse.getNextResource();
                    LegacyCredential legacyCredential = null;

                    if (contractResponse.getLegacyCredentials() != null) {
                        // Takes the first credential whose type is not PWD; if every listed one is
                        // PWD or the list is empty, the unexpected-error screen opens.
                        for (LegacyCredential legacy : contractResponse.getLegacyCredentials()) {
                            if (legacy.getCredentialType() != CredentialType.PWD) {
                                legacyCredential = legacy;
                                break;
                            }
                        }
                        if (legacyCredential == null) {
                            startUnexpectedError();
                        } else {
                            // The last argument tells the legacy screen whether the response code
                            // was INVALID_USERID.
                            startLegacyPasswordLayout(legacyCredential, passwordURI, mIsNewUsername, responseName.contentEquals("INVALID_USERID"));
                        }
                    } else {
                        ((MainActivity) getActivity()).showErrorMessageDialog("Unexpected error has occurred. Please try again.");
                        // With no legacy list, an error dialog is shown and the username screen is
                        // started again.
                        startUsernameFragment(false);
                    }
                } else {
                    startUnexpectedError();
                }
            } else if (requestID == REQUEST.REQ_ID.MINI_PDUCTS) {
                // Clears the in-flight flag and opens the preview with the returned products.
                swipeLeft = false;
                startPreviewUsernameFragment((Products) response);
            }
        } else if (status == HttpsConnectionManager.STATUS.ERROR_NW_UNAVAILABLE) {
            // Network-unavailable and unknown-host failures get their own screens; every other
            // status is logged and treated as unexpected.
            startNetworkUnavailable();
        } else if (status == HttpsConnectionManager.STATUS.ERROR_UNKNOWN_HOST) {
            startUnknownHostError();
        } else {
            Logger.e(this.getClass().getSimpleName(), "Error from task - Response - " + status);
            startUnexpectedError();
        }

        // Runs for every status and request id, ending the loading started by both request
        // methods.
        stopLoading();
    }

    /**
     * Sets up the toolbar, restores the saved username unless the field was edited, and shows the touch login
     * fragment when it is available and has not been shown yet.
     */
    @Override
    public void onResume() {
        super.onResume();
        ActionBarUtil.setHomeActionBar(getActivity());
        showToolbar();

        // onPause removed the watcher; resetting the flag lets getUsernamePreference add it again.
        mHasListener = false;

        // The saved username is reloaded unless onPause saw the user's own edit; the flag is then
        // cleared, so only one resume skips the reload.
        if (!mUsernameSavedState) {
            getUsernamePreference();
        }

        mUsernameSavedState = false;

        Logger.e("isTouchIDAvailable", "" + BioMetricsManager.getInstance().isTouchIDAvailable());
        Logger.e("syvitecSDKInitSuccess", "" + ((MainActivity) getActivity()).syvitecSDKInitSuccess());
        Logger.e("isSyvitecEnrolled", "" + BioMetricsManager.getInstance().isSyvitecEnrolled(getActivity()));

        // Touch login opens on its own only when all six checks pass; setTouchShowed(true) then
        // stops later resumes from opening it again.
        if (
                BioMetricsManager.getInstance().isTouchIDAvailable()
                        && ((MainActivity) getActivity()).syvitecSDKInitSuccess()
                        && BioMetricsManager.getInstance().isSyvitecEnrolled(getActivity())
                        && BioMetricsManager.getInstance().hasRegisteredFinger()
                        && !TiaaCrefDataHandler.getInstance().isTouchShowed()
                        && !Utils.isTouchLocked(getActivity())
                ) {
            ((MainActivity) getActivity()).startTouchFragment(false);
            TiaaCrefDataHandler.getInstance().setTouchShowed(true);
        }
    }

    /**
     * Requests the basic permissions.
     */
    @Override
    public void onStart() {
        super.onStart();
        // The basic permissions are requested each time the fragment starts; the outcome reaches
        // requestPermissionsResult.
        getPermissionManager().requestPermission(PermissionsManager.BASIC_PERMISSIONS, getActivity());
    }

    /**
     * Handle the results of what is allowed.
     * <p/>
     * Only logs the request code.
     */
    @Override
    public void requestPermissionsResult(int permissionsCheckId, String[] permissions, int[] grantResults) {
        // Only the request id is logged; the grant results are not read.
        Log.e("requestPermissionsR", "" + permissionsCheckId);
    }

    /**
     * Used to setup the quick preview layout. Not displayed here.
     */
    public void setupQuickPreviewLayout(View quickPreviewLayout, View previewHintLayout) {
        // Both preview views are hidden on this screen.
        quickPreviewLayout.setVisibility(View.GONE);
        previewHintLayout.setVisibility(View.GONE);
    }
}
