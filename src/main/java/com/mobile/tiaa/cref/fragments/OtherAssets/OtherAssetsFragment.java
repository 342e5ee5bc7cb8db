/*
 * Shows the outside-assets account screen. onCreate caches the External data from the shared
 * handler, and updateView fills the inherited header views from it. updateView shows a permissions
 * link that opens the external preference fragment, writes the total or "N/A", and sets up a
 * single-tab pager that hosts OtherAssetsSummaryFragment. onResume sets the action bar title each
 * time the fragment comes back into view.
 */
package com.mobile.tiaa.cref.fragments.OtherAssets;

import android.os.Bundle;
import android.view.View;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.TabPagerAdapter;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseAccountFragment;
import com.mobile.tiaa.cref.model.External;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

public class OtherAssetsFragment extends BaseAccountFragment {

    private static final String TITLE = "Outside Assets";

    private External mExternal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The External object is read once here, and updateView dereferences it without a null
        // check, so the handler must already hold External data when this fragment is created.
        mExternal = TiaaCrefDataHandler.getInstance().getExternal();
    }

    @Override
    protected String accountLabelText() {
        return "Outside Assets Total";
    }

    @Override
    protected void updateView() {

        mChangePermissionsText.setVisibility(View.VISIBLE);
        mChangePermissionsText.setTypeface(MainActivity.appFont_medium);
        mChangePermissionsText.setTextColor(getResources().getColor(R.color.blue_light));

        mChangePermissionsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startExternalPreferenceFragment();
            }
        });

        stopLoading();
        // A null or empty total shows "N/A" instead of a formatted "$" amount.
        if (NullChecker.isNullOrEmpty(mExternal.getTotal())) {
            mAccountTotal.setText("N/A");
        } else {
            mAccountTotal.setText("$" + Utils.priceWithDecimal(mExternal.getTotal()));
        }
        // The pager adapter gets only the summary fragment class, and the tab strip is reduced to
        // one tab to match.
        mTabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), OtherAssetsSummaryFragment.class);
        Utils.setToSingleTab(mPagerSlidingTabStrip);

    }

    @Override
    protected String accountFooterText() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBarUtil.setNavigationalActionBar(getActivity(), TITLE);
    }
}
