/*
 * Drives a read-only pie chart of asset categories plus the account selector around it, with every
 * view found inside the one view handed to the constructor. A subclass pushes new data through
 * updateData. updateData sorts the data and rebuilds the slices with their own colors, then sets
 * the view-type label, rewires the selector buttons and shows the account name and balance. Clicks
 * on the drop-down and change-account buttons go to the subclass's abstract handlers. The info
 * icon opens an explanation dialog chosen by the isInvestmentView flag.
 */
package com.mobile.tiaa.cref.charts;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.fragments.Dialog.SimpleAssetDialog;
import com.mobile.tiaa.cref.helpers.LandingAssetHelper;
import com.mobile.tiaa.cref.model.AssetClassesCAC;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.MaterialRippleButton;
import com.mobile.tiaa.cref.views.TiaaTextView;

import java.util.ArrayList;
import java.util.Collections;

public abstract class AssetClassPieChartHelper {

    private final MainActivity mActivity;
    private final View mView;
    private PieChart mPieChart;
    private MaterialRippleButton mChangeAccounts;
    private TiaaTextView mChosenAccount;
    private TextView mAccountType;
    private TiaaTextView mChosenBalance;
    private ImageView mSwitchingImageView;
    private ImageView mInfoView;

    /**
     * Binds and configures all views at once, so the view passed in must already contain the chart
     * and selector ids; no abstract method is called from here.
     */
    public AssetClassPieChartHelper(MainActivity activity, View view) {
        mActivity = activity;
        mView = view;
        init();
    }

    /**
     * Percentages arrive as fractions and are scaled by 100 before conversion, so 0.25 becomes
     * 25.0. Entry x-index i and color i both follow the already sorted list.
     */
    private PieData generatePieData(ArrayList<AssetClassesCAC> data) {
        ArrayList<Entry> entries1 = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            AssetClassesCAC dataElement = data.get(i);
            xVals.add(dataElement.getName());
            entries1.add(new Entry(Utils.percentWithoutDecimal(dataElement.getPercentage() * 100.0), i));
            int backgroundColor;
            // A color string that Color.parseColor rejects falls back to gray instead of failing
            // the whole chart.
            try {
                backgroundColor = Color.parseColor(dataElement.getColor());
            } catch (IllegalArgumentException e) {
                backgroundColor = Color.GRAY;
            }
            colors.add(backgroundColor);
        }
        PieDataSet pieDataSet = setUpPieDataSet(entries1, colors);
        return new PieData(xVals, pieDataSet);
    }

    private void init() {
        mChosenAccount = (TiaaTextView) mView.findViewById(R.id.asset_account_chosen_account);
        mChosenBalance = (TiaaTextView) mView.findViewById(R.id.asset_account_balance);
        mAccountType = (TextView) mView.findViewById(R.id.cac_type_text_view);
        mPieChart = (PieChart) mView.findViewById(R.id.asset_class_allocations_pie_chart);
        initPieChart();
        initSelectorView();
    }

    /**
     * Touch is disabled, so slices cannot be selected and the center text stays off; the hole and
     * transparent-circle radii are percentages of the chart radius.
     */
    private void initPieChart() {
        mPieChart.setContentDescription("Select pie tabs to see fund breakdown");
        mPieChart.setNoDataTextDescription("No Data Found");
        mPieChart.setRotationEnabled(false);
        mPieChart.setDescription("");
        mPieChart.setTouchEnabled(false);
        mPieChart.setDrawCenterText(false);
        mPieChart.setHoleRadius(60f);
        mPieChart.setTransparentCircleRadius(62f);
        mPieChart.setCenterTextTypeface(MainActivity.appFont_Bold);
        mPieChart.setCenterTextSize(20f);
        mPieChart.setHoleColorTransparent(false);
        // Each time the chart is attached to a window, it replays a 500 ms animation on both axes.
        mPieChart.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                mPieChart.animateXY(500, 500);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        mPieChart.setDrawSliceText(false);
        mPieChart.getLegend().setEnabled(false);
    }

    public abstract ArrayList<AssetClassesCAC> getData();

    public abstract void getAccountSelector();

    public abstract void getInvestmentHoldingDropDownView(View view);

    /**
     * Builds an unlabeled data set with no gap between slices; values are not drawn, so the
     * percent formatter and white text color take effect only if drawing is turned on.
     */
    protected PieDataSet setUpPieDataSet(ArrayList<Entry> entries, ArrayList<Integer> colors) {
        PieDataSet pieDataSet = new PieDataSet(entries, null);
        pieDataSet.setColors(colors);
        pieDataSet.setSliceSpace(0);
        pieDataSet.setValueFormatter(new PercentFormatter());
        pieDataSet.setValueTextColor(Color.WHITE);
        pieDataSet.setDrawValues(false);
        return pieDataSet;
    }

    private void initSelectorView() {
        mSwitchingImageView = (ImageView) mView.findViewById(R.id.cac_switch_burgler_view);
        mInfoView = (ImageView) mView.findViewById(R.id.cac_information_view);
        mChangeAccounts = (MaterialRippleButton) mView.findViewById(R.id.change_accounts_button);
        // This is the same id that init binds to mAccountType, so the header font and the
        // view-type text end up on one view.
        TextView header = (TextView) mView.findViewById(R.id.cac_type_text_view);
        header.setTypeface(MainActivity.appFont_medium);
    }

    /**
     * Rewires the info, drop-down and change-account clicks on every call; isInvestmentView picks
     * which explanation dialog the info icon shows. updateData calls this, so the listeners follow
     * the latest view type.
     */
    public void setUpSelectorLayout(final boolean isInvestmentView) {
        mInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInvestmentView) {
                    SimpleAssetDialog simpleAssetDialog = new SimpleAssetDialog();
                    simpleAssetDialog.setData("Holding Composition View", mActivity.getResources().getString(R.string.holding_data));
                    simpleAssetDialog.show(mActivity.getSupportFragmentManager(), "holding_view");
                } else {
                    SimpleAssetDialog simpleAssetDialog = new SimpleAssetDialog();
                    simpleAssetDialog.setData("Investment Category View", mActivity.getResources().getString(R.string.investment_data));
                    simpleAssetDialog.show(mActivity.getSupportFragmentManager(), "investment_view");
                }
            }
        });
        mSwitchingImageView.setContentDescription(mActivity.getResources().getString(R.string.accessibility_cac_dropdown_button));
        setUpSwitchingLayout(mSwitchingImageView);
        setUpSwitchingAccountsLayout(mChangeAccounts);
    }

    public void setUpSwitchingAccountsLayout(MaterialRippleButton changeAccounts) {
        changeAccounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAccountSelector();
            }
        });
    }

    public void setUpSwitchingLayout(final ImageView dropDowns) {
        dropDowns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getInvestmentHoldingDropDownView(dropDowns);
            }
        });
    }

    /**
     * The account name and balance come from the LandingAssetHelper singleton, not from the chart
     * data.
     */
    private void populateAccountAndAmount() {
        mChosenAccount.setText(LandingAssetHelper.getInstance().getOrganization());
        mChosenBalance.setText(LandingAssetHelper.getInstance().getTotal());
    }

    /**
     * Sorts the caller's list in place by AssetClassesCAC's natural order before charting, and
     * clears the chart when the list is null. The header text, selector listeners and account
     * fields are refreshed in both cases.
     */
    public void updateData(ArrayList<AssetClassesCAC> data, boolean isInvestmentView) {
        if (data != null) {
            Collections.sort(data);
            PieData pieData = generatePieData(data);
            mPieChart.setData(pieData);
        } else {
            mPieChart.clear();
        }
        mPieChart.invalidate();
        if (isInvestmentView) {
            mAccountType.setText(mActivity.getResources().getString(R.string.holding_composition_with_space));
        } else {
            mAccountType.setText(mActivity.getResources().getString(R.string.investment_category_with_space));
        }
        setUpSelectorLayout(isInvestmentView);
        populateAccountAndAmount();
        mPieChart.invalidate();
    }
}
