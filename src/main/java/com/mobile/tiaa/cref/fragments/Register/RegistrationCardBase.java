/*
 * Provides the shared base for the registration step cards: a LinearLayout that inflates the
 * layout a subclass names into itself while it is being built. Subclasses supply the layout id, a
 * submit check in canSubmit and a request object from getContract. The base adds keyboard helpers,
 * wiring for the continue button and page-view tracking through the SiteCatalyst singleton.
 */
package com.mobile.tiaa.cref.fragments.Register;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;

import java.util.HashMap;
import java.util.Map;

public abstract class RegistrationCardBase extends LinearLayout {
    /**
     * Host fragment; the card's context and activity both come from it.
     */
    BaseFragment baseFragment;

    public RegistrationCardBase(BaseFragment baseFragment) {
        this(baseFragment, null);
    }

    public RegistrationCardBase(BaseFragment baseFragment, AttributeSet attrs) {
        this(baseFragment, attrs, 0);
    }

    /**
     * init runs inside this constructor, before any subclass field initializers. A subclass field
     * with an explicit initializer is set again after init returns, so views found in init belong
     * in fields without one.
     */
    public RegistrationCardBase(BaseFragment baseFragment, AttributeSet attrs, int defStyle) {
        super(baseFragment.getActivity(), attrs, defStyle);
        this.baseFragment = baseFragment;
        init();
    }

    public abstract boolean canSubmit();

    public FragmentActivity getActivity() {

        return baseFragment.getActivity();
    }

    abstract int getLayoutId();

    public abstract ServiceContract getContract();

    /**
     * Does nothing when the fragment has no activity or no view has focus.
     */
    public void hideKeyboard() {
        if (getActivity() != null) {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    protected void init() {
        inflate(getContext(), getLayoutId(), this);
    }

    /**
     * The layout from getLayoutId must contain a view with id continue_button, or findViewById
     * returns null here.
     */
    public void setContinueOnClickListener(OnClickListener submitListener) {

        View submit_btn = findViewById(R.id.continue_button);
        submit_btn.setOnClickListener(submitListener);
    }

    public void showErrorMessage(String error) {

    }

    public void showErrorMessage(boolean isSessionTimeOutErr) {

    }

    /**
     * Shows the keyboard only when the view accepted focus.
     */
    public void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The page name from the resource fills four keys, and the subsection and level-two keys share
     * the web registration string.
     */
    protected void trackPage(int pageNameId) {
        String pageName = getResources().getString(pageNameId);
        Map<String, Object> map = new HashMap<>();
        map.put("tiaacref.pagename", pageName);
        map.put("tiaacref.channel", "Android");
        map.put("tiaacref.evar.sitesection", "Android");
        map.put("tiaacref.prop.sitesubsection", getResources().getString(R.string.sitecatalyst_ss_webregistration));
        map.put("tiaacref.evar.pagename", pageName);
        map.put("tiaacref.prop.sitesectionlevel3", pageName);
        map.put("tiaacref.prop.sitesection.level2", getResources().getString(R.string.sitecatalyst_ss_webregistration));
        map.put("tiaacref.heirarchy2", pageName);
        SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, map);
    }
}
