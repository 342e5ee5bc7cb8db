/*
 * Runs the password-reset screen. The user types a new password twice; it is checked for length
 * and for a match, and then one of two reset requests is sent, depending on temp mode. Each
 * request carries userID, nextURL and (in normal mode) transactionID, so setData or the single
 * setters must be called before Continue is tapped. Replies come back through
 * onReceiveEventCallback. On success it stores the cookies and customer number in
 * TiaaCrefDataHandler and asks for products, and the products reply then hands off to
 * MainActivity. Other replies show a dialog and move to the username, lock or error screens, while
 * the label callbacks swap the instruction lines for a strength label.
 */
package com.mobile.tiaa.cref.fragments.WebRegistration;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.TabPagerAdapter;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.business.TiaaCrefEvent;
import com.mobile.tiaa.cref.fragments.Login.BlockedFragment;
import com.mobile.tiaa.cref.fragments.Login.MediumRiskLoginFragment;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.AuthResponseJSONContract;
import com.mobile.tiaa.cref.model.Credential;
import com.mobile.tiaa.cref.model.PasswordReset;
import com.mobile.tiaa.cref.model.Products;
import com.mobile.tiaa.cref.networkconnections.RESPONSECODES;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.PasswordStrengthValidator;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.LabelStatusCallback;
import com.mobile.tiaa.cref.views.TIAAFormField;
import com.mobile.tiaa.cref.views.TIAAPagerSlidingTabStrip;

import java.net.CookieStore;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own event listener for both reset requests and the products request, and as the
 * label listener for the first password field.
 */
public class ResetPassword extends ForgotBaseFragment implements EventCallbackListener, LabelStatusCallback {
    protected Button mContinue;
    protected TabPagerAdapter mTabPagerAdapter;
    protected TIAAPagerSlidingTabStrip mPagerSlidingTabStrip;
    protected ViewPager mViewPager;
    private TIAAFormField mEnterPasswordEditText;
    private TIAAFormField mReEnterPasswordEditText;
    /**
     * Sent only with the normal reset request, and handed to startFullAccountLock when the reply
     * says the account is locked.
     */
    private String transactionID;
    private boolean isRSA;
    /**
     * Sent as the username, used as the key for saved cookies, and passed to the medium-risk
     * screen as "user-id".
     */
    private String userID;
    /**
     * Chooses between the temp request (no transaction ID) and the normal reset request. It stays
     * false unless setIsTempMode is called.
     */
    private boolean isTempMode = false;
    protected TextView mTvheader;
    private ImageView mStrengthIndicator;
    /**
     * Five instruction lines. tv0 also serves as the strength label while the user types.
     */
    private TextView tv0, tv1, tv2, tv3, tv4;
    /**
     * Sent as the next-URL parameter with both kinds of reset request.
     */
    private String nextURL;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View reset_password = inflater.inflate(R.layout.reset_password, container, false);
        mTvheader = (TextView) reset_password.findViewById(R.id.tv_email_text);
        mTvheader.setTypeface(MainActivity.appFont_demibold);
        mContinue = (Button) reset_password.findViewById(R.id.continue_button);
        mContinue.setTypeface(MainActivity.appFont_Bold);
        mStrengthIndicator = (ImageView) reset_password.findViewById(R.id.strengthindicator);
        // Looks up the same view id as mTvheader, so this bold typeface is the one that ends up
        // applied to that header.
        TextView txtview = (TextView) reset_password.findViewById(R.id.tv_email_text);
        txtview.setTypeface(MainActivity.appFont_Bold);
        // Must run before any strength callback can fire, because showStrength and hideStrength
        // read tv0 to tv4 without null checks.
        setupInstructions(reset_password);

        mEnterPasswordEditText = (TIAAFormField) reset_password.findViewById(R.id.enter_password);
        mReEnterPasswordEditText = (TIAAFormField) reset_password.findViewById(R.id.enter_newpassword);

        // Only the first field reports strength changes, so the indicator reflects that entry
        // alone and never the confirmation field.
        mEnterPasswordEditText.setLabelListener(this);
        mContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPassword();
            }
        });
        return reset_password;
    }

    /**
     * Checks length before the match. For example, "abc1234" (7 characters) gets the invalid
     * dialog and a validation-error tag. "abc12345" typed identically in both fields sends a
     * request, while a mismatch shows the mismatch dialog.
     */
    private void getPassword() {

        String password = mEnterPasswordEditText.getText().toString();
        String reEnteredPassword = mReEnterPasswordEditText.getText().toString();
        // Hides the keyboard before any request or dialog, for every outcome.
        hideKeyboard();
        if (isValidPassword(password)) {
            if(password.equals(reEnteredPassword)){
                // Temp mode posts POST_TEMP_RESET_PASSWORD, parsed as AuthResponseJSONContract.
                // Otherwise GET_RESETPASSWORD_AUTHENTICATE is sent, parsed as PasswordReset.
                if (isTempMode) {
                    sendTempPasswordResetRequest(password);
                } else {
                    sendPasswordResetRequest(password);
                }
            } else{
                ((MainActivity) getActivity()).showErrorMessageDialog("The password you provided does not match. Please enter your correct password", R.string.error_apologies);
            }
            // Reached whenever the length check passes, so the Continue link is tracked both after
            // a request and after a mismatch dialog.
            HashMap<String, Object> map = getBaseTag();
            map.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_webregcontinue));
            SiteCatalyst.getInstance().trackLink(map);
        } else {
            ((MainActivity) getActivity()).showErrorMessageDialog("The password you provided is not valid. Please enter your valid password", R.string.error_apologies);
            addBaseTag();
        }
    }

    /**
     * Extends the base tag with the password field and the same text the invalid-password dialog
     * shows, then records it as a Continue link.
     */
    private void addBaseTag() {
        HashMap<String, Object> map = getBaseTag();
        map.put("tiaacref.prop.validationerrorfield", getResources().getString(R.string.sitecatalyst_password_field));
        map.put("tiaacref.prop.validationerrormessage", "The password you provided is not valid. Please enter your valid password");
        map.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_webregcontinue));
        SiteCatalyst.getInstance().trackLink(map);
    }

    /**
     * The reply arrives in onReceiveEventCallback with POST_TEMP_RESET_PASSWORD, where only
     * AUTHENTICATION_COMPLETED (any case) and PASSWORD_ALREADY_USED are handled specially.
     */
    private void sendTempPasswordResetRequest(String password) {
        TiaaCrefEvent contract = new TiaaCrefEvent(new AuthResponseJSONContract());
        contract.setContext(getActivity());
        contract.setListener(this);
        contract.addRequestParam(REQUEST.REQ_PARAM.USERNAME, userID);
        contract.addRequestParam(REQUEST.REQ_PARAM.NEXT_URL, nextURL);
        contract.addRequestParam(REQUEST.REQ_PARAM.PASSWORD, password);
        contract.setRequestID(REQUEST.REQ_ID.POST_TEMP_RESET_PASSWORD);
        executeEvent(contract);
    }

    /**
     * Builds a new map on each call, so callers can add their own keys without affecting other
     * tags.
     */
    public HashMap<String, Object> getBaseTag() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("tiaacref.pagename", getResources().getString(R.string.sitecatalyst_password_reset));
        map.put("tiaacref.evar.pagename", getResources().getString(R.string.sitecatalyst_password_reset));
        map.put("tiaacref.channel", "Android");
        map.put("tiaacref.evar.sitesection", "Android");
        map.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.sitecatalyst_ss_webregistration));
        map.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.sitecatalyst_ss_webregistration));
        map.put("tiaacref.heirarchy2", getResources().getString(R.string.sitecatalyst_password_reset_hier));
        return map;
    }

    /**
     * Reuses tv0 for the strength label. tv1 to tv3 are GONE, but tv4 is INVISIBLE and so keeps
     * its space in the layout.
     */
    public void hideInstructions(String label) {
        tv0.setText(label);
        tv1.setVisibility(View.GONE);
        tv2.setVisibility(View.GONE);
        tv3.setVisibility(View.GONE);
        tv4.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view attached to the window would supply a usable token. The Continue button is used
        // here.
        imm.hideSoftInputFromWindow(mContinue.getWindowToken(), 0);
    }

    @Override
    public void hideStrength() {
        showInstructions();
    }

    // A valid password has 8 to 12 characters.
    @Override
    protected boolean isValidPassword(String password) {
        // Short-circuit order means length() is read only after the null-or-empty test has passed.
        // For example, length 7 gives false, 8 and 12 give true, and 13 gives false.
        if (NullChecker.isNullOrEmpty(password) || password.length() <= 7 || password.length() >= 13) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Consumes every back press (returns true) and goes to the username screen with false
        // instead of popping this fragment.
        startUsernameFragment(false);
        return true;
    }

    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String message, Object result, REQUEST.REQ_ID req_iD) {
        // Stops the loading indicator before branching, so it is cleared for every status and
        // request id.
        stopLoading();
        if (status == HttpsConnectionManager.STATUS.DID_SUCCEED) {
            // On success the chain runs reset reply, then executePDuctsTask, then a GET_PDUCTS
            // reply, then the products screen.
            if (req_iD == REQUEST.REQ_ID.GET_RESETPASSWORD_AUTHENTICATE) {
                PasswordReset contract = (PasswordReset) result;
                String responseCode = contract.getResponseCode();
                // A null response code skips every branch below and ends in startUnexpectedError.
                if (responseCode != null && RESPONSECODES.isAuthFromPasswordResetComplete(responseCode)) {
                    if (contract.getCookieStore() != null) {
                        // Saves the cookies under userID, both to prefs and to the shared handler,
                        // before the products request is issued.
                        setCookiesFromLogin(userID, contract.getCookieStore(), getActivity());
                    }
                    TiaaCrefDataHandler.getInstance().setPin(contract.getCustomerNumber());
                    executePDuctsTask(this);

                } else if (responseCode != null && responseCode.contentEquals("INVALID_PASSWORD_CHALLENGE_PASSWORD")) {
                    ((MainActivity) getActivity()).showErrorMessageDialog("Invalid UserID and/or Password. Please enter the correct information and try again.");
                    // The only failure that passes true to startUsernameFragment.
                    startUsernameFragment(true);
                } else if (responseCode != null && responseCode.contentEquals("PASSWORD_ALREADY_USED")) {
                    ((MainActivity) getActivity()).showErrorMessageDialog("This password has already been used with this account. Please select a new one and try again.");
                } else if (responseCode != null && responseCode.contentEquals("RESET_PASSWORD_LDAP_FAILURE")) {
                    ((MainActivity) getActivity()).showErrorMessageDialog("Password reset failed. Please try again later.");
                } else if (responseCode != null && responseCode.contentEquals("FORGOT_PASSWORD_IMPLICIT_LOGIN_FAILED")) {
                    ((MainActivity) getActivity()).showErrorMessageDialog("Password reset completed. However, implicit login failed. Please login with your new password.");
                    // The reset itself succeeded here, so the user is sent back to sign in with
                    // the new password.
                    startUsernameFragment(false);
                } else if (responseCode != null && RESPONSECODES.isAccoutLocked(responseCode)) {
                    // Clears the remembered username before leaving for the lock screen, and the
                    // blocked branch below does the same.
                    resetUsernamePreference();
                    startFullAccountLock(transactionID);
                } else if (responseCode != null && RESPONSECODES.isBlocked(responseCode)) {
                    resetUsernamePreference();
                    startAccountLockedFragment();
                } else {
                    startUnexpectedError();
                }
            } else if (req_iD == REQUEST.REQ_ID.POST_TEMP_RESET_PASSWORD) {
                AuthResponseJSONContract contract = (AuthResponseJSONContract) result;
                String responseCode = contract.getResponseCode();
                if (responseCode != null && responseCode.equalsIgnoreCase("AUTHENTICATION_COMPLETED")) {
                    if (contract.getCookies() != null) {
                        setCookiesFromLogin(userID, contract.getCookies(), getActivity());
                    }
                    TiaaCrefDataHandler.getInstance().setPin(contract.getCustomerNumber());
                    executePDuctsTask(this);
                } else if (responseCode != null && responseCode.contentEquals("PASSWORD_ALREADY_USED")) {
                    ((MainActivity) getActivity()).showErrorMessageDialog("This password has already been used with this account. Please select a new one and try again.");
                } else {
                    startUnexpectedError();
                }
            } else if (req_iD == REQUEST.REQ_ID.GET_PDUCTS) {
                TiaaCrefDataHandler.getInstance().setProducts((Products) result);
                startPductsFragment();
            } else {
                startUnexpectedError();
            }
        } else if (message != null && message.equalsIgnoreCase("500Error")) {
            startPductsErrorFragment();
        } else if (status == HttpsConnectionManager.STATUS.ERROR_UNKNOWN_HOST
                || status == HttpsConnectionManager.STATUS.ERROR_CONN_TIMEOUT
                || status == HttpsConnectionManager.STATUS.ERROR_UNKNOWN_HOST) {
            startNetworkUnavailable();
        } else {
            startUnexpectedError();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBarUtil.setNavigationalActionBar(getActivity(), "Reset Password");

    }

    /**
     * A null value passed to putString removes the key. commit writes synchronously, so the stored
     * username is gone before navigation continues.
     */
    @Override
    public void resetUsernamePreference() {
        SharedPreferences shared = getActivity().getSharedPreferences("rememberMePref", Context.MODE_PRIVATE);
        shared.edit().putString("username", null).commit();
    }

    public void sendPasswordResetRequest(String password) {
        ((MainActivity) getActivity()).showLoading();
        TiaaCrefEvent dataChaningContract = new TiaaCrefEvent(new PasswordReset());
        dataChaningContract.setContext(getActivity());
        dataChaningContract.setListener(this);
        dataChaningContract.addRequestParam(REQUEST.REQ_PARAM.USERNAME, userID);
        dataChaningContract.addRequestParam(REQUEST.REQ_PARAM.NEXT_URL, nextURL);
        dataChaningContract.addRequestParam(REQUEST.REQ_PARAM.PASSWORD, password);
        dataChaningContract.addRequestParam(REQUEST.REQ_PARAM.TRANSACTION_ID, transactionID);
        // Always sent as true, whatever value setData stored in isRSA.
        dataChaningContract.addRequestParam(REQUEST.REQ_PARAM.IS_RSA_ENROLLED, Boolean.valueOf(true));
        dataChaningContract.setRequestID(REQUEST.REQ_ID.GET_RESETPASSWORD_AUTHENTICATE);
        executeEvent(dataChaningContract);
    }

    @Override
    protected void setCookiesFromLogin(String userName, CookieStore cookieStore, Context context) {
        // Keeps the cookies in two places: in prefs keyed by user name, and in the in-memory data
        // handler.
        Utils.saveCookiesToPrefs(userName, cookieStore, context);
        TiaaCrefDataHandler.getInstance().setCookieStore(cookieStore);
    }

    /**
     * Values are read only when Continue is tapped, so calling this after the view is created
     * still takes effect.
     */
    public void setData(String userId, String transactionId, String nextUrl, boolean isRSAEnrolled) {
        userID = userId;
        transactionID = transactionId;
        isRSA = isRSAEnrolled;
        nextURL = nextUrl;
    }

    public void setIsTempMode(boolean isTempMode) {
        this.isTempMode = isTempMode;
    }

    public void setNextURL(String nextURL) {
        this.nextURL = nextURL;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        try {
            // Any NullPointerException from the superclass is logged and swallowed, so page-view
            // tracking below still runs.
            super.setUserVisibleHint(isVisibleToUser);
        } catch (NullPointerException e) {
            Logger.e(this.getClass().getSimpleName(), "isVisible Null Pointer Exception", e);
        }
        if (isVisibleToUser) {
            // Records a page view each time the fragment becomes visible, including repeat visits.
            SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, getBaseTag());
        }
    }

    public void setupInstructions(View view) {
        tv0 = (TextView) view.findViewById(R.id.tv_zero);
        tv0.setTypeface(MainActivity.appFont_regular);
        tv1 = (TextView) view.findViewById(R.id.tv_one);
        tv1.setTypeface(MainActivity.appFont_regular);
        tv2 = (TextView) view.findViewById(R.id.tv_two);
        tv2.setTypeface(MainActivity.appFont_regular);
        tv3 = (TextView) view.findViewById(R.id.tv_three);
        tv3.setTypeface(MainActivity.appFont_regular);
        tv4 = (TextView) view.findViewById(R.id.tv_four);
        tv4.setTypeface(MainActivity.appFont_regular);
    }

    /**
     * Reached through hideStrength. It puts back tv0's original text, shows the other lines and
     * hides the strength image.
     */
    public void showInstructions() {
        mStrengthIndicator.setVisibility(View.GONE);
        tv0.setText("" + getString(R.string.alpha_characters));
        tv1.setVisibility(View.VISIBLE);
        tv2.setVisibility(View.VISIBLE);
        tv3.setVisibility(View.VISIBLE);
        tv4.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStrength(PasswordStrengthValidator.PasswordStrength strength) {
        // An unmatched strength value leaves this empty, and the instructions are still hidden
        // with a blank label.
        String label = "";
        // STRENGTH_INVALID hides the image. Fair, Low and Strong each show their own drawable, and
        // their labels start with a space.
        if (strength.equals(PasswordStrengthValidator.PasswordStrength.STRENGTH_INVALID)) {
            label = "Invalid";
            mStrengthIndicator.setVisibility(View.GONE);
        } else if (strength.equals(PasswordStrengthValidator.PasswordStrength.STRENGTH_FAIR)) {
            label = " Fair";
            mStrengthIndicator.setVisibility(View.VISIBLE);
            mStrengthIndicator.setImageResource(R.drawable.password_medium);
        } else if (strength.equals(PasswordStrengthValidator.PasswordStrength.STRENGTH_LOW)) {
            label = " Low";
            mStrengthIndicator.setVisibility(View.VISIBLE);
            mStrengthIndicator.setImageResource(R.drawable.password_weak);
        } else if (strength.equals(PasswordStrengthValidator.PasswordStrength.STRENGTH_STRONG)) {
            label = " Strong";
            mStrengthIndicator.setVisibility(View.VISIBLE);
            mStrengthIndicator.setImageResource(R.drawable.password_strong);
        }
        hideInstructions(label);
    }

    @Override
    public void startAccountLockedFragment() {
        BlockedFragment blockedFragment = new BlockedFragment();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, blockedFragment);
        // Puts the blocked screen on the back stack under "highRisk".
        fragmentTransaction.addToBackStack("highRisk");
        fragmentTransaction.commit();

    }

    @Override
    protected void startMediumRiskFragment(String nextUrl, ArrayList<Credential> credentialArrayList) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment mediumRiskLoginFragment = new MediumRiskLoginFragment();
        // The credentials go through the shared handler rather than the bundle, while the bundle
        // carries only "next_url" and "user-id".
        TiaaCrefDataHandler.getInstance().setCredentials(credentialArrayList);
        Bundle mediumRiskLoginArgs = new Bundle();
        mediumRiskLoginArgs.putString("next_url", nextUrl);
        mediumRiskLoginArgs.putString("user-id", userID);
        mediumRiskLoginFragment.setArguments(mediumRiskLoginArgs);
        fragmentManager.beginTransaction().replace(R.id.container, mediumRiskLoginFragment).addToBackStack("startMedium").commit();
    }

    @Override
    protected void startNetworkUnavailable() {
        ((MainActivity) getActivity()).showErrorMessageDialog("Your Network is Unavailable.\nPlease check your connection and try again.");
        // Uses the same dialog text as startUnknownHostError and the same return to the username
        // screen.
        startUsernameFragment(false);
    }

    @Override
    protected void startPductsErrorFragment() {
        ((MainActivity) getActivity()).startErrorPductsFragment();
    }

    @Override
    protected void startPductsFragment() {
        // Does nothing if the fragment is detached or its host is not MainActivity.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).startPductsFragment();
        }
    }

    @Override
    protected void startUnexpectedError() {
        ((MainActivity) getActivity()).showErrorMessageDialog("Unexpected error has occurred. Please try again.");
        // Shows the dialog and then returns to the username screen, so the reset flow starts over.
        startUsernameFragment(false);
    }

    @Override
    protected void startUnknownHostError() {
        ((MainActivity) getActivity()).showErrorMessageDialog("Your Network is Unavailable.\nPlease check your connection and try again.");
        startUsernameFragment(false);
    }
}
