/*
 * Lets the user choose, for each outside account, whether it is included, through a list of
 * account switches and a "select all" switch. The RecyclerView adapter is built over the external
 * accounts from the shared handler. Turning select all on or off pushes that value to every
 * account through setAllFAPrivacyFlag. Flipping any single account while select all is on turns
 * select all off. mBlockFromSwitching makes that programmatic turn-off skip the listener once, so
 * the individual choices are kept. On back press, the adapter's updated accounts are stored in the
 * handler as temporary accounts, which the summary screen posts.
 */
package com.mobile.tiaa.cref.fragments.OtherAssets;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.OtherAssetsPreferenceAdapter;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.utils.ActionBarUtil;

public class OtherAssetsPreferenceFragment extends BaseFragment {

    private static final String TITLE = "Outside Assets View Permissions";

    private OtherAssetsPreferenceAdapter mPreferenceAdapter;
    /**
     * Set to true just before the adapter clicks the select-all switch, and cleared by the switch
     * listener on its next call; this one-shot flag keeps that click from resetting every account.
     */
    private boolean mBlockFromSwitching = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View preferenceView = inflater.inflate(R.layout.fragment_other_assets_preferences, container, false);

        ((TextView) preferenceView.findViewById(R.id.outher_acc_pref_info_text)).setTypeface(MainActivity.appFont_medium);
        ((TextView) preferenceView.findViewById(R.id.outher_acc_pref_info_text_footer)).setTypeface(MainActivity.appFont_medium);
        ((TextView) preferenceView.findViewById(R.id.outher_acc_pref_info_text_footer)).setText(Html.fromHtml(getResources().getString(R.string.outher_acc_pref_info_text_footer)));
        ((TextView) preferenceView.findViewById(R.id.select_all_lbl)).setTypeface(MainActivity.appFont_Bold);

        final Switch selectAllSwitch = (Switch) preferenceView.findViewById(R.id.select_all_switch);
        // The switch starts off each time the view is created, whatever the accounts' current
        // flags are.
        selectAllSwitch.setChecked(false);
        selectAllSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (mBlockFromSwitching) {
                    // This is a little hacky. When the adapter de-selects all of the "Don't Include" fields, it sets the "Select All" switch to false
                    // That causes a loop. The below line stops that loop by not performing the function when that is the case.
                    mBlockFromSwitching = false;
                    return;
                }

                // b is the switch's new state, and it is applied to every account through the
                // adapter.
                mPreferenceAdapter.setAllFAPrivacyFlag(b);
            }
        });


        // Setup the recycler view
        final RecyclerView accountsRecycler = (RecyclerView) preferenceView.findViewById(R.id.accounts_recycler);
        accountsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // getExternal() is dereferenced directly, so the handler must hold External data before
        // this view is created.
        mPreferenceAdapter = new OtherAssetsPreferenceAdapter(TiaaCrefDataHandler.getInstance().getExternal().getExternalAccounts()) {
            @Override
            public void switchWasFlipped() {
                // This acts only while select all is on. performClick toggles the switch off and
                // fires its listener. The flag set just before makes that listener return without
                // calling setAllFAPrivacyFlag(false).
                if (selectAllSwitch.isChecked()) {
                    mBlockFromSwitching = true;
                    selectAllSwitch.performClick();
                }
            }
        };

        accountsRecycler.setAdapter(mPreferenceAdapter);
        return preferenceView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBarUtil.setNavigationalActionBar(getActivity(), TITLE);
    }

    @Override
    public boolean onBackPressed() {
        // The edited accounts go into the handler as temporary accounts, and
        // OtherAssetsSummaryFragment.onResume posts them when the list is non-empty.
        TiaaCrefDataHandler.getInstance().setTempExternalAcc(mPreferenceAdapter.getUpdatedAccounts());
        return false;
    }
}
