/*
 * Hosts the portfolio landing screen: a two-tab pager with the account summary on tab 0 and the
 * asset classes on tab 1, under a "Portfolio" header that shows the total balance. Products are
 * read from TiaaCrefDataHandler in onCreate, before onCreateView builds the header. On the first
 * view creation it may start the touch fragment; otherwise it asks a GoGreenHelper, made on first
 * use and given this fragment as its callback, whether to act. The asset tab reports its load
 * through assetDataRetrieved, which can raise an error or no-data dialog whose dismissal returns
 * to tab 0.
 */
package com.mobile.tiaa.cref.fragments.Landing;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.TabPagerAdapter;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.BioMetricsManager;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseOverallContainerFragment;
import com.mobile.tiaa.cref.fragments.Dialog.InformationDialogFragment;
import com.mobile.tiaa.cref.fragments.Dialog.MaterialErrorDialogFragment;
import com.mobile.tiaa.cref.helpers.GoGreenHelper;
import com.mobile.tiaa.cref.helpers.LandingAssetHelper;
import com.mobile.tiaa.cref.model.HoldingProducts;
import com.mobile.tiaa.cref.model.Products;
import com.mobile.tiaa.cref.sitecatalyst.HierarchyManager;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.LandingNotificationManager;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.DeactivatableViewPager;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.listeners.ActionClickListener;

import java.util.HashMap;

public class LandingFragment extends BaseOverallContainerFragment implements LandingAssetFragment.AssetDataCallback, InformationDialogFragment.OnDismissCallback, GoGreenHelper.GoGreenCallbackInterface {
    private static final String HEADER_TEXT = "Portfolio";
    private LandingAssetFragment mLandingAssetFragment;
    private Products mProducts;
    /**
     * Result of the last asset load; onDismissed refreshes the asset tab only when this is set.
     */
    private boolean mHasError;
    /**
     * Lets showPageBasedonStatus act only on the first onCreateView of this instance, so a
     * recreated view does not repeat the prompts.
     */
    private boolean isFirstLoad = true;
    private GoGreenHelper mGoGreenHelper;
    private ViewGroup mPullUpLayout;

    /**
     * Null or empty text counts as zero. Any other text is parsed as a double and compared
     * numerically, so "0", "0.00" and "-0" all give true, while "12.5" gives false.
     */
    public boolean isZero(String total) {
        if (!NullChecker.isNullOrEmpty(total)) {
            Double value = Double.parseDouble(total);
            return value == 0;
        }
        return true;
    }

    /**
     * True when there are no holdings or their account total is zero or blank; assetDataRetrieved
     * then shows the no-data dialog.
     */
    public boolean isHoldingsDataAtNull() {
        HoldingProducts holdings = TiaaCrefDataHandler.getInstance().getHoldingProducts();
        if (holdings != null && !isZero(holdings.getAccountTotal())) {
            return false;
        }
        return true;
    }

    private void initHeader() {
        setAccountHeader(HEADER_TEXT);
        mAccountHeaderLayout.setShowInformationButton(false);
        setPortfolioBalance();
        // The pager and tab strip are linked both ways: a swipe moves the tab indicator, and a tab
        // tap moves the pager and logs the page.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mSlidingTabStrip));
        mSlidingTabStrip.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                showOnPageSelected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public OnClickListener getInfoClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                new InformationDialogFragment()
                        .setTitleResource(R.string.pducts_information_title)
                        .setMessageResource(R.string.pducts_information)
                        .show(getActivity().getSupportFragmentManager(), "profile_information");
            }
        };
    }

    public DeactivatableViewPager getViewPager() {
        return this.mViewPager;
    }

    /**
     * Missing products, or a null or empty total, show "N/A". Otherwise the total is formatted by
     * Utils.priceWithDecimal with a dollar sign in front.
     */
    private void setPortfolioBalance() {
        if (mProducts != null && !NullChecker.isNullOrEmpty(mProducts.getTotal())) {
            setAccountBalance("$" + Utils.priceWithDecimal(mProducts.getTotal()));
        } else {
            setAccountBalance("N/A");
        }
    }

    @Override
    public void show() {
        // Loading stops first, and the remaining steps need an attached activity. It calls
        // showNotification(2), hands the pull-up container to GoGreenHelper for its popup and
        // locks the activity menu until hide unlocks it.
        stopLoading();
        if (getActivity() != null) {
            LandingNotificationManager.showNotification(2);
            getGoGreenHelper().showGoGreenPopup(mPullUpLayout, getActivity(), this);
            ((MainActivity) getActivity()).lockMenu();
        }
    }

    @Override
    public void hide() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).unlockMenu();
        }
    }

    @Override
    public void showFailureToast() {
        showFailurePopup();
    }


    @Override
    public void showSuccessToast() {
        // The snackbar's VIEW action opens the communication preferences through
        // startCommPreference.
        stopLoading();
        if (getActivity() != null) {
            String message = getActivity().getResources().getString(R.string.edelivery_success);
            Snackbar snackbar = Snackbar.with(getActivity().getApplicationContext())
                    .text(message)
                    .actionColor(getActivity().getResources().getColor(R.color.tiaa_primary_light))
                    .actionLabel("VIEW")
                    .actionListener(new ActionClickListener() {
                        @Override
                        public void onActionClicked(Snackbar snackbar) {
                            startCommPreference();
                        }
                    });
            snackbar.setContentDescription(message + " press Undo to cancel the action");
            SnackbarManager.show(snackbar, getActivity());
        }
    }

    private void startCommPreference() {
        // Only MainActivity has startCommPrefs, so a detached fragment or any other host does
        // nothing.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).startCommPrefs();
        }
    }

    private void showFailurePopup() {
        stopLoading();
        if (getActivity() != null) {
            MaterialErrorDialogFragment customView = new MaterialErrorDialogFragment();
            // Builds a go-green error dialog with its title, body and button text taken from
            // resources, and shows it under the GO_GREEN_ERROR tag.
            customView.setTitle(getContext().getResources().getString(R.string.go_green_error_title)).setBody(getContext().getResources().getString(R.string.go_green_error_body)).setButtonText(getContext().getResources().getString(R.string.go_green_error_confirm_button)).show(getActivity().getSupportFragmentManager(), "GO_GREEN_ERROR");
        }
    }

    @Override
    public PagerAdapter getPagerAdapter(DeactivatableViewPager viewPager) {
        // The order of this array fixes the tab indexes: 0 is the summary and 1 is the asset
        // fragment. The asset fragment is kept in a field and gets this fragment as its data
        // callback.
        mLandingAssetFragment = LandingAssetFragment.getInstance(this);
        return new TabPagerAdapter(getChildFragmentManager(), new BaseFragment[]{LandingSummaryFragment.getInstance(viewPager), mLandingAssetFragment});
    }

    @Override
    public void executeCall() {
        if (getActivity() != null) {
            showLoading();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootlayout = super.onCreateView(inflater, container, savedInstanceState);
        if (rootlayout != null) {
            // The pull-up container is looked up in the activity's layout, not in this fragment's
            // view; show later hands it to GoGreenHelper.
            mPullUpLayout = (ViewGroup) getActivity().findViewById(R.id.pull_up_fragment_container);
        }
        // Runs before initHeader, so the touch fragment or the go-green check starts before the
        // header is filled.
        showPageBasedonStatus();
        initHeader();
        return rootlayout;
    }

    public void showPageBasedonStatus() {
        if (isFirstLoad) {
            isFirstLoad = false;
            // The touch fragment starts only when all of these hold: notification 1 is eligible,
            // the user is not enrolled, touch ID is available, the CPU is supported and
            // Utils.getSkipped is false. Otherwise, when notification 2 is eligible and
            // GoGreenHelper agrees, the helper checks the user's mail settings.
            if (LandingNotificationManager.isEligibleNotification(1) && !BioMetricsManager.getInstance().isSyvitecEnrolled(getActivity()) && BioMetricsManager.getInstance().isTouchIDAvailable() && BioMetricsManager.getInstance().cpuSupported() && !Utils.getSkipped(getContext())) {
                ((MainActivity) getActivity()).startTouchFragment(true);
                LandingNotificationManager.showNotification(1);
            } else if (LandingNotificationManager.isEligibleNotification(2)) {
                if (getGoGreenHelper().shouldShowGoGreenPopup()) {
                    getGoGreenHelper().checkIfUserNeedsUpdateAnyMail(this);
                }
            }
        }
    }

    private void showErrorHoldingAssetClasses() {
        // Shown only while the asset tab (index 1) is current. This fragment is the dialog's
        // callback, so dismissing the dialog runs onDismissed.
        if (mViewPager != null && mViewPager.getCurrentItem() == 1) {
            InformationDialogFragment dialog = new InformationDialogFragment()
                    .setTitleResource(R.string.assets_error_retrieving_data_title)
                    .setMessageResource(R.string.assets_error_retrieving_data_body);
            dialog.setCallback(this);
            dialog.setShowErrorIcon(true);
            dialog.setCenterText(true);
            dialog.show(getActivity().getSupportFragmentManager(), "no_data_loaded_error");
        }
    }

    private void showNoDataAvailable() {
        // Uses the same tab check as the error dialog, but without the error icon or centred text.
        if (mViewPager != null && mViewPager.getCurrentItem() == 1) {
            InformationDialogFragment dialog = new InformationDialogFragment()
                    .setTitleResource(R.string.assets_no_data_available_title)
                    .setMessageResource(R.string.assets_no_data_available_body);
            dialog.setCallback(this);
            dialog.show(getActivity().getSupportFragmentManager(), "no_data_error");
        }
    }

    public GoGreenHelper getGoGreenHelper() {
        // Made on first use and then kept, so every later call shares the same helper and its
        // state.
        if (mGoGreenHelper == null) {
            mGoGreenHelper = new GoGreenHelper(this);
        }
        return mGoGreenHelper;
    }

    @Override
    public void onDismissed() {
        // Any dismissed dialog sends the user back to the summary tab; the asset tab reloads only
        // if its last load failed.
        if(mViewPager != null) {
            mViewPager.setCurrentItem(0);
        }
        if (mHasError && mLandingAssetFragment != null) {
            mLandingAssetFragment.refresh();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Reads the field directly so a back press never creates a helper that was not already in
        // use; the base class still decides the return value.
        if (mGoGreenHelper != null) {
            mGoGreenHelper.handleBackButton();
        }
        return super.onBackPressed();
    }

    @Override
    public void assetDataRetrieved(boolean hasError) {
        // The flag is stored first so onDismissed knows whether to refresh. An error takes
        // precedence. Otherwise an empty or zero holdings total shows the no-data dialog, and a
        // nonzero total shows nothing.
        mHasError = hasError;
        if (hasError) {
            showErrorHoldingAssetClasses();
        } else if (isHoldingsDataAtNull()) {
            showNoDataAvailable();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before onCreateView, so setPortfolioBalance has the products when the header
        // is built.
        mProducts = TiaaCrefDataHandler.getInstance().getProducts();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied again on each resume, with the info listener that opens the products information
        // dialog.
        ActionBarUtil.setHomeActionWithMessagesBar(getActivity(), getInfoClickListener());
    }

    private void showOnPageSelected(int position) {
        // Tab 1 opens the account info popup and tab 0 clears the asset selection. Both send a
        // link-tracking entry whose value is the landing base string plus "AssetClass" or
        // "Accounts". Any other position tracks nothing.
        HashMap data;
        if (position == 1) {
            LandingAssetHelper.getInstance().showAccountInfoPopup((MainActivity) getActivity());
            data = HierarchyManager.getInstance().collectDataforPageTag();
            data.put("tiaacref.prop.linktracking", getActivity().getResources().getString(R.string.sitecatalyst_landing_base) + "AssetClass");
            SiteCatalyst.getInstance().trackLink(data);
        } else if (position == 0) {
            LandingAssetHelper.getInstance().resetSelected();
            data = HierarchyManager.getInstance().collectDataforPageTag();
            data.put("tiaacref.prop.linktracking", getActivity().getResources().getString(R.string.sitecatalyst_landing_base) + "Accounts");
            SiteCatalyst.getInstance().trackLink(data);
        }
    }
}
