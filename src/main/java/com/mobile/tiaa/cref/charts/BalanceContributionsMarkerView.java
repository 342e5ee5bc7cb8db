/*
 * Shows the month, balance and contribution for the entry selected on a line chart, with the text
 * supplied by subclasses through the three abstract lookup methods keyed by x index.
 * refreshContent stores the selected x index, which getXOffset then uses to keep the marker inside
 * the chart near the edges. The static y offset is shared by every instance and picks the mode:
 * when it is zero, the marker hides its contents and re-highlights the line chart, and otherwise
 * it fills in and shows the values. setSmallText can be chained after the constructor.
 */
package com.mobile.tiaa.cref.charts;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Highlight;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.utils.Utils;

public abstract class BalanceContributionsMarkerView extends MarkerView {
	private TextView monthHeader,balanceAmount,contributionsAmount;
	private Context mContext;
	/**
	 * Static, so one value set through setyOffsetFromHighlight applies to all markers; zero means
	 * no offset has been given.
	 */
	private static float yOffsetFromHighlight;
	private final CustomLineChart mLineChart;
	private final View totalView;
	private int dataCount;
	private boolean mSmallText;
	private int xIndex;
	public String mAccessibility;

	/**
	 * Constructor. Sets up the MarkerView with a custom layout resource.
	 * @param mContext the context
	 * @param layoutResource the layout resource to use for the MarkerView
	 * @param dataCount number of data points
	 */
	public BalanceContributionsMarkerView(Context mContext, int layoutResource, int dataCount, CustomLineChart mLineChart) {
		super(mContext, layoutResource);
		this.mContext = mContext;
		this.dataCount = dataCount;
		monthHeader = (TextView) findViewById(R.id.marker_view_month_header);
		balanceAmount = (TextView) findViewById(R.id.marker_view_balance_amount);
		contributionsAmount = (TextView) findViewById(R.id.marker_view_contributions_amount);
		TextView balanceLabel = (TextView) findViewById(R.id.marker_view_balance_amount_label);
		TextView contributionsLabel = (TextView) findViewById(R.id.marker_view_contributions_amount_label);
		if(mSmallText){
			monthHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
			balanceAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			contributionsAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			balanceLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			contributionsLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		}
		balanceLabel.setTypeface(MainActivity.appFont_medium);
		Utils.getTextSizeUnScale(mContext, balanceLabel);
		contributionsLabel.setTypeface(MainActivity.appFont_medium);
		Utils.getTextSizeUnScale(mContext, contributionsLabel);

		monthHeader.setTypeface(MainActivity.appFont_Bold);
		Utils.getTextSizeUnScale(mContext, monthHeader);
		balanceAmount.setTypeface(MainActivity.appFont_medium);
		Utils.getTextSizeUnScale(mContext, balanceAmount);
		contributionsAmount.setTypeface(MainActivity.appFont_medium);
		Utils.getTextSizeUnScale(mContext, contributionsAmount);
		totalView = findViewById(R.id.marker_view_all_holder);
		this.mLineChart = mLineChart;
	}

	public static void setyOffsetFromHighlight(float yOffset) {
		yOffsetFromHighlight = yOffset;
	}

	@Override
	public int getXOffset() {
		// keep the marker-view inside the chart near the edges, otherwise center it horizontally
		if (xIndex > (-5 + dataCount)) {
			// Near the right end the marker shifts mostly left of the point, e.g. dataCount 20 and
			// xIndex 16 (over 15) with width 160 gives -150.
			return -(15 * getWidth() / 16);
		} else if (xIndex < 5 && dataCount > 8) {
			// Near the left end, only when there are more than 8 points, the marker shifts mostly
			// right, e.g. width 160 gives -10.
			return -(1 * getWidth() / 16);
		} else {
			return -(getWidth() / 2);
		}
	}

	@Override
	public int getYOffset() {
		// this will cause the marker-view to be above the selected value
		if (yOffsetFromHighlight != 0) {
			// For example, an offset of 20 with height 100 gives -80.
			return (int) yOffsetFromHighlight - getHeight();
		} else {
			// With no offset given, the marker is placed two of its heights above the point.
			return -getHeight()-getHeight();
		}
	}


	@Override
	public void refreshContent(Entry e, int dataSetIndex) {
		// set the text based on the selected entry
		// which month does the entry represent
		xIndex = e.getXIndex();

		// Without an offset the contents stay hidden and the entry is highlighted directly on the
		// line chart.
		if (yOffsetFromHighlight == 0) {
			totalView.setVisibility(View.INVISIBLE);
			Highlight highlight = new Highlight(e.getXIndex(), dataSetIndex);
			mLineChart.highlightTouch(highlight);
		}else {

			// Index 0 and index dataCount + 1 show nothing, e.g. 0 and 13 when dataCount is 12.
			if (xIndex == 0 || xIndex == (1+dataCount)) {
				totalView.setVisibility(View.INVISIBLE);
			} else {
				totalView.setVisibility(View.VISIBLE);

				if (mSmallText) {
					// The labels are looked up again because only the amounts and the header are
					// kept in fields.
					TextView balanceLabel = (TextView) findViewById(R.id.marker_view_balance_amount_label);
					TextView contributionsLabel = (TextView) findViewById(R.id.marker_view_contributions_amount_label);
					monthHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
					balanceAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					contributionsAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					balanceLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					contributionsLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

				}

					String currentContribution = contributionDataForXIndex(xIndex);
					String currentBalance = balanceDataForXIndex(xIndex);
					String xIndexMonth = xIndexMonth(xIndex);
					String xAixsLabel = "On Date " + xIndexMonth + "," + "Contribution was " + currentContribution + " and Balance was " + currentBalance;
					// Announces the description only once mAccessibility holds a value and the
					// text has changed, so the same point is not read out twice.
					if (mAccessibility != null && !(mAccessibility.equalsIgnoreCase(xAixsLabel))) {
						mAccessibility = xAixsLabel;
						Utils.sendAccessibilityEvent(xAixsLabel, this);
					}

					balanceAmount.setText(currentBalance);
					contributionsAmount.setText(currentContribution);
					monthHeader.setText(xIndexMonth);

			}

		}

	}

	public abstract String balanceDataForXIndex(int xIndex);
	public abstract String contributionDataForXIndex(int xIndex);
	protected abstract String xIndexMonth(int xIndex);

	/**
	 * Returns this for chaining; refreshContent reads the flag each time a point between the
	 * hidden indexes is shown.
	 */
	public BalanceContributionsMarkerView setSmallText(boolean isSmallText){
		mSmallText = isSmallText;
		return this;
	}

}
