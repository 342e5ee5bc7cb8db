/*
 * Shows an asset class's breakdown in a pull-up panel: a header with the class name and percentage
 * sits above a list driven by LandingAssetPullUpAdapter. getInstance stores the asset class and
 * callback through chained setters. getPullUpView later inflates the layout, keeps the background,
 * header and list views in fields, fills the header and list, and applies the class colour.
 * getHeight reads those kept views to fit the panel to its content. Closing the panel is reported
 * through the same callback that feeds the adapter.
 */
package com.mobile.tiaa.cref.fragments.Landing;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.LandingAssetPullUpAdapter;
import com.mobile.tiaa.cref.fragments.BasePullUpFragment;
import com.mobile.tiaa.cref.fragments.Dialog.HoldingAndInvestmentSelectionDialogFragment;
import com.mobile.tiaa.cref.model.AssetClassesCAC;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.pullup.PullUpRecyclerView;

public class LandingAssetPullUpFragment extends BasePullUpFragment {
    /**
     * Set through setAssetClass before the view is built, and read by getPullUpView for the
     * header, the list and the colours.
     */
    private AssetClassesCAC mAssetClass;
    private HoldingAndInvestmentSelectionDialogFragment.HoldingAndInvestmentDialogCallback mCallbackListener;

    private View mFullLayout;
    private PullUpRecyclerView mRecyclerLayout;
    private View mHeaderLayoutContainer;

    /**
     * Real-estate classes get the real_estate_blue colour on the title, percentage and divider;
     * other classes keep the colours from the layout.
     */
    private void fixColorForRealEstate(TextView title, TextView percent, View line, AssetClassesCAC assetClass) {
        if (Utils.isRealEstate(assetClass)) {
            int color = getContext().getResources().getColor(R.color.real_estate_blue);
            title.setTextColor(color);
            percent.setTextColor(color);
            line.setBackgroundColor(color);
        }
    }

    public static LandingAssetPullUpFragment getInstance(AssetClassesCAC assetClass, HoldingAndInvestmentSelectionDialogFragment.HoldingAndInvestmentDialogCallback callback) {
        return new LandingAssetPullUpFragment().setAssetClass(assetClass).setCallbackListener(callback);
    }

    /**
     * One colour from Utils.getColor goes on both the whole layout and the inherited
     * mViewContainer, so the panel shows as a single colour block.
     */
    private void populateColor(AssetClassesCAC assetClass) {
        int color = Utils.getColor(assetClass);
        mFullLayout.setBackgroundColor(color);
        mViewContainer.setBackgroundColor(color);
    }

    @SuppressLint("SetTextI18n")
    private void populateTitleAndPercent(TextView title, TextView percent) {
        // A class that is not a holding gets a trailing space after its name; a holding shows the
        // name alone.
        title.setText(mAssetClass.getName() + ((!mAssetClass.isHolding()) ? " " : ""));
        percent.setText(Utils.percentWithDecimalDuo(mAssetClass.getPercentage()));
    }

    @Override
    public void exitPullUpView() {
        super.exitPullUpView();
        // Runs after the base class has closed the panel, so the listener hears of the dismissal
        // once it has happened.
        mCallbackListener.holdingsPopupDismissed();
    }

    @Override
    public int getHeight() {
        int maxHeight = super.getHeight();
        mRecyclerLayout.getChildCount();
        // Adds the header height to each list child's measured height and caps the sum at the base
        // height. For example, with a base of 1000 and a header of 200, two children of 300 give
        // 800. Three children give 1100, so 1000 is returned.
        if(mRecyclerLayout != null && mRecyclerLayout.getChildCount() > 0) {
            int totalHeight = mHeaderLayoutContainer.getMeasuredHeight();
            int childCount = mRecyclerLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                int height = mRecyclerLayout.getChildAt(i).getMeasuredHeight();
                if(height != 0) {
                    totalHeight += height;
                }
                else {
                    // a child that has not been measured yet: fall back to the full height
                    totalHeight = maxHeight;
                    break;
                }
            }

            if(totalHeight > maxHeight) {
                return maxHeight;
            }
            return totalHeight;
        }

        // With no list or an empty list, the panel takes the base height.
        return maxHeight;
    }

    @Override
    public View getPullUpView(LayoutInflater inflate, ViewGroup container) {
        View rootLayout = inflate.inflate(R.layout.asset_class_pull_up_details, null);

        mFullLayout = rootLayout.findViewById(R.id.information_dialog_overall_layout);
        mHeaderLayoutContainer = rootLayout.findViewById(R.id.header_layout);
        mRecyclerLayout = (PullUpRecyclerView) rootLayout.findViewById(R.id.recycler_layout);
        View line = rootLayout.findViewById(R.id.asset_class_divider);
        // The list is set up here, before populateView attaches its adapter.
        Utils.initRecyclerView(mRecyclerLayout, getActivity());

        TextView title = (TextView) rootLayout.findViewById(R.id.all_accounts_tv);
        TextView percentageTextView = (TextView) rootLayout.findViewById(R.id.multi_asset_dialog_body_tv);
        percentageTextView.setTypeface(MainActivity.appFont_Bold);
        title.setTypeface(MainActivity.appFont_Bold);

        fixColorForRealEstate(title, percentageTextView, line, mAssetClass);

        if(mAssetClass != null) {
            populateTitleAndPercent(title, percentageTextView);
        }
        populateView(mAssetClass);
        populateColor(mAssetClass);

        return rootLayout;
    }

    public void populateView(AssetClassesCAC assetClass) {
        // A new adapter is made on each call from the given class and the callback's isHoldings
        // flag, so mCallbackListener must be set before the view is created.
        LandingAssetPullUpAdapter mAdapter = new LandingAssetPullUpAdapter(assetClass, mCallbackListener.isHoldings(), mCallbackListener);
        mRecyclerLayout.setAdapter(mAdapter);
        mRecyclerLayout.setOnInterceptTouchListener(new PullUpRecyclerView.OnInterceptTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                // While the panel is collapsed, each touch goes to the inherited container first.
                // If the container consumes it, the list intercepts the touch so its rows don't
                // also react. Once the panel is expanded, the list handles touches normally.
                if(!mIsExpanded && mViewContainer.dispatchTouchEvent(event)) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * This setter and setCallbackListener return this, so getInstance can build the fragment in
     * one expression.
     */
    public LandingAssetPullUpFragment setAssetClass(AssetClassesCAC assetClass) {
        mAssetClass = assetClass;
        return this;
    }

    public LandingAssetPullUpFragment setCallbackListener(HoldingAndInvestmentSelectionDialogFragment.HoldingAndInvestmentDialogCallback callbackListener) {
        this.mCallbackListener = callbackListener;
        return this;
    }
}
