/*
 * Builds an asset-allocation card whose pie chart, legend rows and percentage column all come from
 * the classes a subclass returns from setAssetClasses. getAssetClassAllocationPieChart binds the
 * card's views into fields before generatePieData runs, because generatePieData fills the legend
 * and the slice colors in the same pass. Selecting a slice goes through assetPieChartValueChanged
 * and displaySelectedAmount, which replace the legend with the class's amount, name and a colored
 * sidebar. Clearing the selection goes through setOnNothingSelected, which puts the legend back.
 * The subclass hears each change through assetClassFilter, except while blockAnimation is set.
 */
package com.mobile.tiaa.cref.charts;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.model.AssetClass;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;

public abstract class AssetClassAllocationPieChart extends BaseCharts {

    /**
     * Slice colors resolved by addToLegend, appended in the same order as the pie entries, so
     * color i belongs to class i; the list is created lazily and only ever appended to.
     */
    private ArrayList<Integer> mColors;
    private MainActivity mMainActivity;
    private TextView mAmount;
    private LinearLayout mLegend;
    private LinearLayout mPercentages;
    private View mSidebar;
    /**
     * True while a slice is selected; the card's touch listener clears the highlight only when
     * this is set, and setOnNothingSelected resets it.
     */
    private boolean mIsCurrentlyHighlighted = false;
    private TextView mHeader;

    /**
     * Inflates one legend row (color box and display name) and one matching percentage row, and
     * records the class color for the data set. mLegend and mPercentages must already be bound,
     * because both rows are added to them.
     */
    private void addToLegend(MainActivity activity, AssetClass assetClass) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View legendItem = inflater.inflate(R.layout.charts_legend_item, null);
        View percentItem = inflater.inflate(R.layout.charts_legend_percentage, null);
        ImageView legendBox = (ImageView) legendItem.findViewById(R.id.chart_legend_box);
        TextView legendText = (TextView) legendItem.findViewById(R.id.chart_legend_text);
        TextView legendPercentage = (TextView) percentItem.findViewById(R.id.chart_legend_text_percentage);
        legendText.setTypeface(MainActivity.appFont_medium);
        legendPercentage.setTypeface(MainActivity.appFont_medium);
        int color = assetClass.getType().getColor();
        String text = assetClass.getType().getDisplayName();
        if (mColors == null) {
            mColors = new ArrayList<>();
        }
        mColors.add(activity.getResources().getColor(color));
        // One color resource id is used twice: resolved to an int for the slice, and loaded as a
        // drawable for the legend box.
        legendBox.setBackground(activity.getResources().getDrawable(color));
        legendText.setText(text);
        String percentage = Utils.percentWithoutDecimalWithSign(assetClass.getPercent());
        legendPercentage.setText(percentage);
        mPercentages.addView(percentItem);
        mLegend.addView(legendItem);
    }

    /**
     * Gives each class an entry whose x-index equals its list position, which lets the selection
     * handler map an entry back to its class through getXIndex.
     */
    private PieData generatePieData(MainActivity activity, ArrayList<AssetClass> data) {
        ArrayList<Entry> entries1 = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            AssetClass dataElement = data.get(i);
            addToLegend(activity, dataElement);
            xVals.add((dataElement.getType().getName()));
            // The slice value is the same Utils.percentWithoutDecimal result that
            // displaySelectedAmount compares against, so both places must keep using this
            // conversion.
            entries1.add(new Entry(Utils.percentWithoutDecimal(dataElement.getPercent()), i));
        }

        PieDataSet pieDataSet = setUpPieDataSet(entries1, mColors);

        return new PieData(xVals, pieDataSet);
    }

    /**
     * Supplies the classes to chart; a null or empty result makes getAssetClassAllocationPieChart
     * return null instead of a card.
     */
    public abstract ArrayList<AssetClass> setAssetClasses();

    /**
     * Receives the selected class when a slice is chosen and null when the selection clears, in
     * both cases only while blockAnimation is false.
     */
    public abstract void assetClassFilter(AssetClass assetClass);

    /**
     * Marks the chart as highlighted, updates the card for the chosen class and writes the slice
     * value into the center hole. For example, an entry value of 100.0f gives the string "100.0",
     * which is shown as "100%", while 42.0f is shown as "42.0%".
     */
    protected void assetPieChartValueChanged(ArrayList<AssetClass> assetClasses, Entry e) {
        mIsCurrentlyHighlighted = true;
        String value = String.valueOf(e.getVal());
        // Only the slice's own class is passed, so equal percents cannot resolve to another class.
        displaySelectedAmount(new ArrayList<>(assetClasses.subList(e.getXIndex(), e.getXIndex() + 1)), e.getVal());
        if (!NullChecker.isNullOrEmpty(value)) {
            mAssetsPieChart.setDrawCenterText(true);
            if (value.equalsIgnoreCase("100.0")) {
                value = "100";
            }
            mAssetsPieChart.setCenterText(value + "%");
        } else {
            mAssetsPieChart.setDrawCenterText(false);
            mAssetsPieChart.setCenterText("");
        }
    }

    /**
     * Takes the first class whose converted percent equals the given value; if none matches, the
     * card stays as it was. With blockAnimation set, the visibility switches still run and only
     * the filter callback and the fade animations are skipped.
     */
    protected void displaySelectedAmount(ArrayList<AssetClass> assetClasses, float percent) {
        AssetClass assetClass = null;
        for (AssetClass presentAssetClass : assetClasses) {
            if (Utils.percentWithoutDecimal(presentAssetClass.getPercent()) == percent) {
                assetClass = presentAssetClass;
                break;
            }
        }
        if (assetClass != null) {
            if(!blockAnimation) {
                assetClassFilter(assetClass);
            }
            // A total of exactly 0 shows N/A instead of a zero dollar amount.
            if (assetClass.getTotal() != 0) {
                mAmount.setText("$" + Utils.priceToString(assetClass.getTotal()));
            } else {
                mAmount.setText("N/A");
            }
            mAmount.startAnimation(AnimationUtils.loadAnimation(mMainActivity, R.anim.abc_slide_in_bottom));
            mAmount.setVisibility(View.VISIBLE);
            mHeader.setText(assetClass.getType().getDisplayName());
            if(!blockAnimation) {
                mLegend.startAnimation(AnimationUtils.loadAnimation(mMainActivity, R.anim.abc_fade_out));
                mPercentages.startAnimation(AnimationUtils.loadAnimation(mMainActivity, R.anim.abc_fade_out));
            }
            mLegend.setVisibility(View.GONE);
            mPercentages.setVisibility(View.GONE);
            mSidebar.setVisibility(View.VISIBLE);
            mSidebar.setBackground(mMainActivity.getResources().getDrawable(assetClass.getType().getColor()));
        }
    }

    /**
     * Restores the unselected card: default header, legend and percentages visible, amount and
     * sidebar hidden, center text off.
     */
    private void setOnNothingSelected() {
        mIsCurrentlyHighlighted = false;
        setLastIndex(0);
        mAssetsPieChart.setDrawCenterText(false);
        mAssetsPieChart.setCenterText("");
        mHeader.setText(mMainActivity.getResources().getString(R.string.asset_class_allocation_header));
        mAmount.setVisibility(View.GONE);
        mLegend.setVisibility(View.VISIBLE);
        mPercentages.setVisibility(View.VISIBLE);
        mSidebar.setVisibility(View.GONE);
        // While blockAnimation is set, the views still switch back but the subclass is not told
        // that the filter cleared.
        if(!blockAnimation) {
            assetClassFilter(null);
            mAmount.startAnimation(AnimationUtils.loadAnimation(mMainActivity, R.anim.abc_fade_out));
            mSidebar.startAnimation(AnimationUtils.loadAnimation(mMainActivity, R.anim.abc_fade_out));
            mLegend.startAnimation(AnimationUtils.loadAnimation(mMainActivity, R.anim.abc_slide_in_bottom));
            mPercentages.startAnimation(AnimationUtils.loadAnimation(mMainActivity, R.anim.abc_slide_in_bottom));
        }
    }

    public View getAssetClassAllocationPieChart(MainActivity activity, String routeTitle) {
        mMainActivity = activity;
        final ArrayList<AssetClass> assetClasses = setAssetClasses();

        // Runs before the empty check, so it happens even when no card is returned.
        setLastHighlightReset(false);

        if (assetClasses == null || assetClasses.size() == 0) {
            return null;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        View card;
        card = inflater.inflate(R.layout.assets_allocation_card_layout, null);
        mHeader = (TextView) card.findViewById(R.id.asset_class_allocations_header);
        mLegend = (LinearLayout) card.findViewById(R.id.asset_class_allocations_legend);
        mPercentages = (LinearLayout) card.findViewById(R.id.asset_class_allocations_right_of_legend);
        mSidebar = card.findViewById(R.id.sidebar);
        mHeader.setTypeface(MainActivity.appFont_Bold);
        mAmount = (TextView) card.findViewById(R.id.asset_class_allocations_amount);
        mAmount.setVisibility(View.GONE);
        mAmount.setTypeface(MainActivity.appFont_Bold);
        mAssetsPieChart = (PieChart) card.findViewById(R.id.asset_class_allocations_pie_chart);
        mAssetsPieChart.setNoDataTextDescription("No Data Found");
        setUpPieChart(mAssetsPieChart);
        mAssetsPieChart.setRotationEnabled(false);


        PieData mPieData = generatePieData(activity, assetClasses);
        mAssetsPieChart.setData(mPieData);
        mAssetsPieChart.setOnTouchListener(new CustomPieRadarChartTouchListener(mAssetsPieChart));
        // Touching the card outside the chart clears the current highlight
        card.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mIsCurrentlyHighlighted) {
                    mAssetsPieChart.highlightTouch(null);
                    setLastHighlightReset(true);
                }
                // Returning false leaves the touch unconsumed, so the card still handles it
                // normally.
                return false;
            }
        });
        // Queued on the view's message queue, so the animation starts after this method has
        // returned rather than while the card is still being built.
        mAssetsPieChart.post(new Runnable() {
            @Override
            public void run() {
                animateAllCharts();
            }
        });
        mAssetsPieChart.setDrawSliceText(false);
        mAssetsPieChart.getLegend().setEnabled(false);
        // Both selection and clearing arrive here; the captured assetClasses list is what entry
        // x-indexes are mapped back onto.
        mAssetsPieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                assetPieChartValueChanged(assetClasses, entry);
            }
            @Override
            public void onNothingSelected() {
                setOnNothingSelected();
            }
        });
        return card;
    }
}
