package com.mobile.tiaa.cref.charts;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.animation.AnimationEasing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.model.AssetClassesCAC;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Asset class allocation pie chart for the landing screen.
 * Selecting a slice reports the matching asset class through valueSelected.
 */
public abstract class AssetClassPieChartLandingScreen extends BaseCharts {
	/**
	 * Set to the center text view on each successful build; generatePieData and updateData write
	 * to it.
	 */
	private TextView mPieCenterText;
	private ArrayList<AssetClassesCAC> mAssets;
	private MainActivity mMainActivity;
	boolean mFromList = false;
    private boolean mIsCurrentlyHighlighted = false;
    private View mView;

    public AssetClassPieChartLandingScreen() {
	}

    public AssetClassPieChartLandingScreen(View view) {
		mView = view;
	}

	/**
	 * Inflates the legend views for an asset class and fills in its percentage.
	 * @param mainActivity - used to inflate the legend layouts
	 * @param assetClass - the asset class to show
	 */
	private void addToLegend(MainActivity mainActivity, AssetClassesCAC assetClass) {
		LayoutInflater inflater = LayoutInflater.from(mainActivity);
		View legendItem = inflater.inflate(R.layout.charts_legend_item, null);
		View legendPercentage = inflater.inflate(R.layout.charts_legend_percentage, null);

		TextView legendText = (TextView) legendItem.findViewById(R.id.chart_legend_text);
		TextView legendPercentageText = (TextView) legendPercentage.findViewById(R.id.chart_legend_text_percentage);

		legendText.setTypeface(MainActivity.appFont_medium);
		legendPercentageText.setTypeface(MainActivity.appFont_medium);
		legendPercentageText.setText(Utils.percentWithoutDecimalWithSign(assetClass.getPercentage()));
	}

	/**
	 * Builds the pie data from the asset classes and sets the center text.
	 * Colors that cannot be parsed fall back to gray.
	 * @param mainActivity - used for the legend views.
	 * @param assetClassesCACs - the asset classes to chart.
	 * @return the pie data
	 */
	private PieData generatePieData(MainActivity mainActivity, ArrayList<AssetClassesCAC> assetClassesCACs) {
		ArrayList<Integer> colors = new ArrayList<>();
		// y values
		ArrayList<Entry> values = new ArrayList<>();
		ArrayList<String> xVals = new ArrayList<>();

		// The center text depends only on the first asset's isHolding flag. An empty list leaves
		// the current text unchanged.
		if (assetClassesCACs.size() > 0) {
			if (assetClassesCACs.get(0).isHolding()) {
				mPieCenterText.setText(mMainActivity.getResources().getString(R.string.holding_composition));
			} else {
				mPieCenterText.setText(mMainActivity.getResources().getString(R.string.investment_category));
			}
		}

		for (int i = 0; i < assetClassesCACs.size(); i++) {
			AssetClassesCAC assetClass = assetClassesCACs.get(i);
			addToLegend(mainActivity, assetClass);
			xVals.add(assetClass.getName());
			// The x index i ties each slice to its position in the sorted list, and
			// getSelectedValue relies on this. A percentage of 0.25 becomes 25.0 before it is
			// passed to percentWithoutDecimal.
			values.add(new Entry(Utils.percentWithoutDecimal(assetClass.getPercentage() * 100.0), i));

			int color;
			// parseColor throws IllegalArgumentException for an unrecognized color string. Falling
			// back to gray keeps one color per entry, so slices and colors stay aligned.
			try {
				color = Color.parseColor(assetClass.getColor());
			} catch (IllegalArgumentException e) {
				color = Color.GRAY;
			}
			colors.add(color);
		}

		return new PieData(xVals, setUpPieDataSet(values, colors));
	}

	/**
     * Resets the selection state of this chart.
     */
    private void setOnNothingSelected() {
        mIsCurrentlyHighlighted = false;
        setLastIndex(0);
        mAssetsPieChart.setDrawCenterText(false);
        // Clearing the text as well as disabling it keeps no stale label from the previous
        // selection.
        mAssetsPieChart.setCenterText("");
    }

	/**
	 * Animation using animateX value.
	 */
	public void animateThisChart() {
		if (mAssetsPieChart != null) {
			mAssetsPieChart.animateX(900, AnimationEasing.EasingOption.EaseInExpo);
		}
	}

	/**
	 * Builds the pie chart view and sets up its touch and selection listeners.
	 *
	 * @param mainActivity - the hosting activity.
	 * @return the chart view, or null without an activity or asset classes
	 */
	public View getAssetClassAllocationPieChart(MainActivity mainActivity) {
        if (mainActivity == null) {
            return null;
        }
		// This is a view passed to the constructor or one from an earlier call, so repeated calls
		// reuse the same layout.
		if (mView == null) {
			// first time we instantiate the chart.
			mView = LayoutInflater.from(mainActivity).inflate(R.layout.common_asset_pie_chart, null);
		}
		mMainActivity = mainActivity;
		mAssets = setAssetClasses();
		// This runs before the empty check, so the reset flag is cleared even when null is
		// returned.
		setLastHighlightReset(false);
		if (mAssets == null || mAssets.size() == 0) {
			return null;
		}
		// Sort before building slices, because slice x indices are positions in mAssets and must
		// match the order used for lookups.
		Collections.sort(mAssets);
		mPieCenterText = (TextView) mView.findViewById(R.id.pie_centertext);
		mPieCenterText.setTypeface(MainActivity.appFont_Bold);
		mAssetsPieChart = (PieChart) mView.findViewById(R.id.asset_class_allocations_pie_chart);
		mAssetsPieChart.setContentDescription("Select pie tabs to see fund breakdown");
		mAssetsPieChart.setNoDataTextDescription("No Data Found");
		setUpPieChart(mAssetsPieChart);
		mAssetsPieChart.setRotationEnabled(false);
		mAssetsPieChart.setData(generatePieData(mainActivity, mAssets));
		setLastIndex(0);
		// Returning false lets the touch continue to the chart. Any touch on the view clears an
		// active highlight first.
		mView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mIsCurrentlyHighlighted) {
					mAssetsPieChart.highlightTouch(null);
					BaseCharts.setLastHighlightReset(true);
				}
				return false;
			}
		});
		// Posting defers the animation of all charts until after the current UI work, once this
		// chart's data is set.
		mAssetsPieChart.post(new Runnable() {
			@Override
			public void run() {
				BaseCharts.animateAllCharts();
			}
		});

		mAssetsPieChart.setDrawSliceText(false);
		mAssetsPieChart.getLegend().setEnabled(false);
		mAssetsPieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
				// Set before valueSelected so the next touch on the view clears this highlight.
				mIsCurrentlyHighlighted = true;
				valueSelected(getSelectedValue(e));
			}

			@Override
			public void onNothingSelected() {
				setOnNothingSelected();
				valueSelected(null);
			}
		});

		mFromList = false;
		return mView;
	}

	public AssetClassPieChartLandingScreen getChart() {
		return this;
	}

	/**
	 * Returns the asset class for the selected entry, or null if there is none.
	 * @param entry the selected entry
	 */
	protected AssetClassesCAC getSelectedValue(Entry entry) {
		// The index is checked against the current list, which updateData may have replaced with a
		// shorter one.
		if (mAssets != null && entry.getXIndex() < mAssets.size()) {
			return mAssets.get(entry.getXIndex());
		}
		return null;
	}

	/**
	 * Highlights the slice at the given index; an index of 0 or less clears the highlight.
	 * @param index the slice index
	 */
	public void highlightSlice(int index) {
		mFromList = true;

		// Index 0 or below only clears the highlight, so the first slice cannot be highlighted
		// through this method.
		if (index <= 0) {
			mAssetsPieChart.highlightTouch(null);
			return;
		}
		mAssetsPieChart.highlightValue(index, index);
		// The pie data holds a single data set, so the highlight uses data set 0.
		Highlight highLight = new Highlight(index, 0);
		mAssetsPieChart.highlightTouch(highLight);
		mFromList = false;
	}

	public abstract ArrayList<AssetClassesCAC> setAssetClasses();

	/**
	 * Update the data.
	 */
	public void updateData(ArrayList<AssetClassesCAC> newAssets, boolean isHoldings) {
		// Requires getAssetClassAllocationPieChart to have run first, since that sets the chart,
		// activity and center text view used here.
		mAssets = newAssets;
		if (mAssets != null) {
			Collections.sort(mAssets);
		}
		mAssetsPieChart.setData(generatePieData(mMainActivity, mAssets != null ? mAssets : new ArrayList<AssetClassesCAC>()));
		mAssetsPieChart.invalidate();
		// This overrides the center text that generatePieData chose from the first element.
		if (isHoldings) {
			mPieCenterText.setText(mMainActivity.getResources().getString(R.string.holding_composition));
		} else {
			mPieCenterText.setText(mMainActivity.getResources().getString(R.string.investment_category));
		}
		// reset
		mAssetsPieChart.highlightTouch(null);
		mAssetsPieChart.invalidate();
	}

	/**
	 * Called when a value is selected, from selection or unselecting (null).
	 */
	protected abstract void valueSelected(AssetClassesCAC value);
}
