/*
 * Builds an account screen with a total row, a "since changed" strip, an optional balance-history
 * chart and a tab pager, and slides and fades that header as the tab content scrolls. onCreateView
 * inflates the layout and fills it through the abstract hooks for label text, total amount,
 * monthly balances and contribution flag. It builds the chart only when there are at least two
 * monthly balances, then hands the root view and pager to subclasses. Scroll events arrive at
 * onScrollChanged, which clamps the offset and passes it to updateScrollView to move the chart,
 * the strip and the tab bar; onResume replays a scroll of zero to restore the header.
 */
package com.mobile.tiaa.cref.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.TabPagerAdapter;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.charts.BalanceHistoryLineGraph;
import com.mobile.tiaa.cref.charts.BaseCharts;
import com.mobile.tiaa.cref.model.MonthlyBalance;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.DeactivatableViewPager;
import com.mobile.tiaa.cref.views.TIAAPagerSlidingTabStrip;

import java.util.ArrayList;

public abstract class BaseAccountOverscrollFragment extends BaseFragment implements ObservableScrollViewCallbacks {
    public static final String HAS_DRAG                     = "hasDrag";
    /**
     * Pixel height read from a dimension resource in onCreateView; onScrollChanged uses it as the
     * upper clamp for the scroll offset.
     */
    protected           int    mFlexibleSpaceImageHeight;
    protected           int    mViewPagerTab                = 0;

    protected View                       mChartView;

    /**
     * Starts true and is cleared in onCreateView when no chart view exists; while false,
     * onScrollChanged ignores every scroll event.
     */
    protected boolean mHasChart     = true;
    /**
     * Passed to the chart builder when the balance-history card is created.
     */
    protected boolean mHasDrag      = false;
    /**
     * Reset to false at the start of each onCreateView, before the subclass is told to lay out the
     * since-changed strip.
     */
    protected boolean mHasBalanceChanged;

    protected LinearLayout mSinceChangedLayout;
    protected ImageButton  mInformationButton;

    protected TextView               mOrganizationName;
    protected TextView               mAssetAmount;
    protected ImageView              mCaratViewAssetClass;
    protected RelativeLayout         mAssetHolder;
    protected TextView               accountPortfolioTotal;
    protected RelativeLayout         mAccountLayout;
    protected TextView               mAccountTotal;
    protected DeactivatableViewPager mViewPager;

    protected TIAAPagerSlidingTabStrip mPagerSlidingTabStrip;
    protected TabPagerAdapter          mTabPagerAdapter;
    /**
     * Chart height in pixels: it is the denominator of the fade in updateScrollView and the scroll
     * limit past which the chart stays pinned.
     */
    protected int                      mGraphHeight;

    protected boolean assetShowing;

    protected LinearLayout mChartContainer;
    /**
     * Holds the last raw scroll offset applied by updateScrollView; -5000 marks that none has been
     * applied yet.
     */
    protected int          mLastScrollY          = -5000;
    /**
     * Records which background the account row and asset holder have, so drawables are swapped
     * only when the 10% threshold is crossed, not on every scroll event.
     */
    protected boolean      isShadowBackground    = false;
    /**
     * While true, onScrollChanged skips every event, which freezes the header in its current
     * position.
     */
    protected boolean      blockFromUpdatingChart = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The chart cache is cleared here and again in onDestroy, at both ends of the fragment's
        // life.
        BaseCharts.clearAllCache();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View              view = inflater.inflate(R.layout.fragment_flexiblespacewithimagescrollview, container, false);
        TextView          accountSinceChangedDate;
        TextView          accountSinceChangedAmount;

        mSinceChangedLayout = (LinearLayout) view.findViewById(R.id.pducts_since_changed_layout);
        mAccountLayout = (RelativeLayout) view.findViewById(R.id.pducts_account_total_layout);
        mAccountLayout.requestFocus();
        mAccountTotal = (TextView) view.findViewById(R.id.pducts_account_total_label);
        accountSinceChangedDate = (TextView) view.findViewById(R.id.pducts_account_since_changed_date);
        accountSinceChangedAmount = (TextView) view.findViewById(R.id.pducts_account_since_changed_amount);
        // The subclass lays out the since-changed strip for the no-change case before any typeface
        // or text is applied.
        mHasBalanceChanged = false;
        updateSinceChangedLayout(mHasBalanceChanged);

        mAccountTotal.setText(accountLabelText());
        mAccountTotal.setTypeface(MainActivity.appFont_Bold);
        accountSinceChangedDate.setTypeface(MainActivity.appFont_medium);
        accountSinceChangedAmount.setTypeface(MainActivity.appFont_medium);
        Utils.getTextSizeUnScale(getActivity(), mAccountTotal);

        mFlexibleSpaceImageHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
        mGraphHeight = getResources().getDimensionPixelSize(R.dimen.pducts_chart_height);

        mChartContainer = (LinearLayout) view.findViewById(R.id.chart_container);
        accountPortfolioTotal = (TextView) view.findViewById(R.id.pducts_account_total_amount);
        Utils.getTextSizeUnScale(getActivity(), accountPortfolioTotal);
        accountPortfolioTotal.setText(accountPortfolioTotalAmount());
        accountPortfolioTotal.setTypeface(MainActivity.appFont_Bold);

        //check if we have a chart
        if(mChartView == null && chartMonthlyBalances() != null && !chartMonthlyBalances().isEmpty() && chartMonthlyBalances().size() > 1) {
            mChartView = new BalanceHistoryLineGraph().getBalanceHistoryCard((MainActivity)getActivity(), inflater, chartMonthlyBalances(), mHasDrag, includeContribution());
        }

        if (mChartView != null) {
            // A reused chart may still belong to the old container, and Android throws
            // IllegalStateException when a view that has a parent is added, so it is detached
            // first.
            if (mChartView.getParent() != null) {
                ((ViewGroup) mChartView.getParent()).removeView(mChartView);
                mChartContainer.removeAllViews();
            }
            mChartContainer.addView(mChartView);
        } else {  //no graph
            // With no chart, the shadow goes on the lowest visible strip: the since-changed strip
            // when a change is shown, otherwise the account total row.
            mChartContainer.setVisibility(View.GONE);
            //no graph add some shadow to bottom layout
            if(mHasBalanceChanged) {
                mSinceChangedLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.shadow_bottom));
            } else {
                mAccountLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.shadow_bottom));
            }
            // Turns off the scroll-driven header animation for this fragment.
            mHasChart = false;
        }

        // pagers and tabs
        mInformationButton = (ImageButton) view.findViewById(R.id.account_information_button);
        mCaratViewAssetClass = (ImageView) view.findViewById(R.id.asset_carat_icon);
        mAssetHolder = (RelativeLayout) view.findViewById(R.id.asset_holder);
        mAssetHolder.setVisibility(View.GONE);
        // Called after the asset holder is hidden and before the carat is hidden, so the carat
        // ends up gone whatever visibility the subclass gives it.
        updateView(view);
        mCaratViewAssetClass.setVisibility(View.GONE);
        mViewPager = (DeactivatableViewPager) view.findViewById(R.id.pducts_view_pagers);
        mPagerSlidingTabStrip = (TIAAPagerSlidingTabStrip) view.findViewById(R.id.pducts_tabs);
        mOrganizationName = (TextView) view.findViewById(R.id.asset_account_name);

        TextView accountBelongName = (TextView) view.findViewById(R.id.organization_name);
        mAssetAmount = (TextView) view.findViewById(R.id.asset_amount);
        mOrganizationName.setTypeface(MainActivity.appFont_demibold);
        mAssetAmount.setTypeface(MainActivity.appFont_Bold);
        accountBelongName.setTypeface(MainActivity.appFont_medium);
        Utils.getTextSizeUnScale(getActivity(), mOrganizationName);
        Utils.getTextSizeUnScale(getActivity(), accountBelongName);
        Utils.getTextSizeUnScale(getActivity(), mAssetAmount);
        // Called last, when every view field is bound, so the subclass can wire the pager and tab
        // strip.
        updateAdapter(mViewPager, mHasBalanceChanged);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs the header through scroll 0 so that it comes back fully visible and untranslated on
        // return.
        resetGraph();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseCharts.clearAllCache();
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // A zero offset with the chart already at translation 0 needs no work; a zero offset with
        // the chart still shifted, as from resetGraph, still restores the header.
        if (!blockFromUpdatingChart && mHasChart && (scrollY != 0 || mChartContainer.getTranslationY() != 0)) {
            int flexibleScrollY;
            // Clamps to [0, flexible height]: with a height of 300, a scroll of 450 becomes 300
            // and -20 becomes 0, while the raw value still goes to updateScrollView.
            if (scrollY > mFlexibleSpaceImageHeight) {
                flexibleScrollY = mFlexibleSpaceImageHeight;
            } else if (scrollY < 0) {
                flexibleScrollY = 0;
            } else {
                flexibleScrollY = scrollY;
            }
            updateScrollView(flexibleScrollY, scrollY);
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    /**
     * Takes the clamped offset for the chart and the fade, and the raw offset for the strip, the
     * background threshold and the tab bar, so the tab bar also follows values beyond the clamp.
     */
    protected void updateScrollView(final int flexibleScrollY, int scrollY) {
        // The alpha works out to 1.1 × (H − f) / H, clamped to [0,1]: with H=200, f=0 gives 1.1 →
        // 1, f=100 gives 0.55 and f=200 gives 0, so the fade ends just before the chart scrolls
        // fully away.
        float x = ((float) mGraphHeight - flexibleScrollY) / mGraphHeight;
        double y = 1.1;
        float alpha = 1.0f - (1.0f - (float) (y * x));
        float clampedAlpha = ScrollUtils.getFloat(alpha, 0, 1);

        // show hide blocks
        if (scrollY < mGraphHeight) {
            // The strip moves at one fifth of the scroll speed using integer division, so a scroll
            // of 47 gives -9, while the chart moves by the full clamped offset.
            mSinceChangedLayout.setTranslationY(-scrollY / 5);
            mSinceChangedLayout.setAlpha(clampedAlpha);
            mChartContainer.setTranslationY(-flexibleScrollY);
            mChartContainer.setAlpha(clampedAlpha);
        } else {
            // Past the graph height the strip is hidden and the chart is held exactly one graph
            // height up.
            mSinceChangedLayout.setAlpha(0);
            mChartContainer.setTranslationY(-mGraphHeight);
        }

        // Below a tenth of the graph height, for example under 20 px when H is 200, the rows get a
        // plain white background; beyond it they get the shadowed drawable.
        if (scrollY < .1 * mGraphHeight) {
            // near the top: plain background
            if(isShadowBackground) {
                mAccountLayout.setBackground(getActivity().getResources().getDrawable(R.color.cardview_white_background));
                mAssetHolder.setBackground(getActivity().getResources().getDrawable(R.color.cardview_white_background));
                isShadowBackground = false;
            }
        } else {
            // scrolled down: shadowed background
            if(!isShadowBackground) {
                mAccountLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.shadow_bottom_landing));
                mAssetHolder.setBackground(getActivity().getResources().getDrawable(R.drawable.shadow_bottom_landing));
                isShadowBackground = true;
            }
        }

        //Always translate the tab bar with the scroll
        mPagerSlidingTabStrip.setTranslationY(-scrollY);
        mLastScrollY = scrollY;
    }


    /**
     * Goes through onScrollChanged so that its guards (block flag, chart present, already at rest)
     * still apply.
     */
    protected void resetGraph() {
        onScrollChanged(0, false, false);
    }

    protected abstract String accountLabelText();

    protected abstract String accountPortfolioTotalAmount();

    protected abstract boolean includeContribution();

    /**
     * Must return at least two entries for a chart to be built; null or a single entry means no
     * chart.
     */
    protected abstract ArrayList<MonthlyBalance> chartMonthlyBalances();

    /**
     * Receives the inflated root view while the asset holder is hidden.
     */
    protected abstract void updateView(View parent);

    protected abstract void updateAdapter(final ViewPager pager, boolean hasBalanceUpdate);

    /**
     * Called in onCreateView before the since-changed text views are styled, always with the reset
     * flag.
     */
    protected abstract void updateSinceChangedLayout(boolean hasBalanceUpdate);

    /**
     * Null until onCreateView has run.
     */
    public DeactivatableViewPager getViewPager() {
        return mViewPager;
    }
}
