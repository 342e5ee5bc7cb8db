/*
 * Builds the life-to-date contributions card: it inflates the layout, shows the total and the
 * as-of date, fills a legend and a pie of Employer, Employee and Roth amounts, and reacts to slice
 * selection. getLifeToDateContributionsCard has to run first, because it assigns mMainActivity,
 * mHeader, mAmount, mLegend and mSidebar, which the other methods use. generatePieData fills
 * mColors through addToLegend for positive amounts and addColorOnly for the rest, so the colors
 * stay aligned with the entries. Selecting a slice runs getPercentage and displaySelectedAmount,
 * which update the center text, header, amount and sidebar and bold one legend row. Deselecting
 * calls setOnNothingSelected, which restores the total. mIsCurrentlyHighlighted lets a touch
 * anywhere on the card clear the current highlight.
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
import com.mobile.tiaa.cref.fragments.Dialog.InformationDialogFragment;
import com.mobile.tiaa.cref.model.LTDContributions;
import com.mobile.tiaa.cref.model.Retirement;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class LifeToDateContributionsPieChart extends BaseCharts {

    /**
     * Filled with one color per entry, in Employer, Employee, Roth order. It becomes the data
     * set's color list.
     */
    private ArrayList<Integer> mColors;

    /**
     * Shows the total by default and the selected category's amount while a slice is highlighted.
     */
    private TextView mAmount;
    /**
     * Colored strip tinted with the selected category's color; it is hidden again when nothing is
     * selected.
     */
    private View mSidebar;
    private MainActivity mMainActivity;

    private TextView mHeader;
    private LinearLayout mLegend;

    /**
     * Set in onValueSelected, cleared in setOnNothingSelected, and read by the card's touch
     * listener.
     */
    private boolean mIsCurrentlyHighlighted = false;

    /**
     * Inflates one legend row, sets its label and color box, and appends the same color to
     * mColors. For a positive amount this call is what supplies the slice color, so it must run
     * exactly once per such category, in entry order. mLegend must already be assigned.
     */
    private void addToLegend(MainActivity mMainActivity, LTDContributionType type) {

        LayoutInflater inflater = LayoutInflater.from(mMainActivity);
        View item = inflater.inflate(R.layout.charts_legend_item_small, null);

        ImageView box = (ImageView) item.findViewById(R.id.chart_legend_box);
        TextView text = (TextView) item.findViewById(R.id.chart_legend_text);

        text.setTypeface(MainActivity.appFont_medium);

        int color;
        String label;

        // Any type other than EMPLOYEE and EMPLOYER falls through to Roth.
        if (type == LTDContributionType.EMPLOYEE) {
            color = R.color.life_to_date_contributions_employee;
            label = "Employee";
        } else if (type == LTDContributionType.EMPLOYER) {
            color = R.color.life_to_date_contribution_employer;
            label = "Employer";
        } else {
            color = R.color.life_to_date_contributions_roth;
            label = "Roth";
        }

        if (mColors == null) {
            mColors = new ArrayList<>();
        }

        mColors.add(mMainActivity.getResources().getColor(color));

        box.setBackground(mMainActivity.getResources().getDrawable(color));
        text.setText(label);
        mLegend.addView(item);
    }

    /**
     * Picks the category by comparing the slice value with each parsed amount. Each check runs on
     * its own, so if two fields hold the same amount, both branches run and the later one's
     * header, sidebar color and bold row are what remain. When blockAnimation is set, only the
     * legend weights change.
     */
    private void displaySelectedAmount(LTDContributions ltd, float val) {
        if (ltd != null) {

            if (ltd.getEmployee() != null && val == Float.parseFloat(ltd.getEmployee())) {
                if (!blockAnimation) {
                    mHeader.setText("Employee Contributions");
                    mAmount.setText("$" + Utils.priceWithDecimal(ltd.getEmployee()));
                    mAmount.startAnimation(AnimationUtils.loadAnimation(mMainActivity, R.anim.abc_slide_in_bottom));
                    mSidebar.setVisibility(View.VISIBLE);
                    mSidebar.startAnimation(AnimationUtils.loadAnimation(mMainActivity, R.anim.abc_fade_in));
                    mSidebar.setBackground(mMainActivity.getResources().getDrawable(R.color.life_to_date_contributions_employee));
                }
                setAllToNormalText();
                setToBold("Employee");
            }

            if (ltd.getEmployer() != null && val == Float.parseFloat(ltd.getEmployer())) {
                if (!blockAnimation) {
                    mHeader.setText("Employer Contributions");
                    mAmount.setText("$" + Utils.priceWithDecimal(ltd.getEmployer()));
                    mAmount.startAnimation(AnimationUtils.loadAnimation(mMainActivity, R.anim.abc_slide_in_bottom));
                    mSidebar.setVisibility(View.VISIBLE);
                    mSidebar.startAnimation(AnimationUtils.loadAnimation(mMainActivity, R.anim.abc_fade_in));
                    mSidebar.setBackground(mMainActivity.getResources().getDrawable(R.color.life_to_date_contribution_employer));
                }
                setAllToNormalText();
                setToBold("Employer");
            }

            if (ltd.getRoth() != null && val == Float.parseFloat(ltd.getRoth())) {
                if (!blockAnimation) {
                    mHeader.setText("Roth Contributions");
                    mAmount.setText("$" + Utils.priceWithDecimal(ltd.getRoth()));
                    mAmount.startAnimation(AnimationUtils.loadAnimation(mMainActivity, R.anim.abc_slide_in_bottom));
                    mSidebar.setVisibility(View.VISIBLE);
                    mSidebar.startAnimation(AnimationUtils.loadAnimation(mMainActivity, R.anim.abc_fade_in));
                    mSidebar.setBackground(mMainActivity.getResources().getDrawable(R.color.life_to_date_contributions_roth));
                }
                setAllToNormalText();
                setToBold("Roth");
            }
        }
    }

    /**
     * Adds the color of a zero or missing category without a legend row, so mColors still has one
     * color per entry index.
     */
    private void addColorOnly(MainActivity mMainActivity, int color) {
        if (mColors == null) {
            mColors = new ArrayList<>();
        }
        mColors.add(mMainActivity.getResources().getColor(color));
    }

    /**
     * Returns null for null ltd; otherwise three entries at x-indices 0 to 2, plus legend rows and
     * colors as side effects. For example, employer "2000", employee "0" and roth null give
     * entries 2000, 0 and 0, three colors in mColors, and a single Employer legend row.
     */
    private PieData generatePieData(MainActivity mMainActivity, LTDContributions ltd) {
        if (ltd == null) {
            return null;
        }
        int count = 0;
        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();
        xVals.add("Employer");
        // Only positive amounts get a legend row. The other fields still get a zero entry and a
        // color so the x indices stay 0, 1 and 2 and colors stay aligned with entries.
        if (ltd.getEmployer() != null && Float.parseFloat(ltd.getEmployer()) > 0) {
            addToLegend(mMainActivity, LTDContributionType.EMPLOYER);
            entries.add(new Entry(Float.parseFloat(ltd.getEmployer()), count));
        } else {
            addColorOnly(mMainActivity, R.color.life_to_date_contribution_employer);
            entries.add(new Entry(0, count));
        }
        count++;
        xVals.add("Employee");
        if (ltd.getEmployee() != null && Float.parseFloat(ltd.getEmployee()) > 0) {
            addToLegend(mMainActivity, LTDContributionType.EMPLOYEE);
            entries.add(new Entry(Float.parseFloat(ltd.getEmployee()), count));
        } else {
            addColorOnly(mMainActivity, R.color.life_to_date_contributions_employee);
            entries.add(new Entry(0, count));
        }
        count++;
        xVals.add("Roth");
        if (ltd.getRoth() != null && Float.parseFloat(ltd.getRoth()) > 0) {
            entries.add(new Entry(Float.parseFloat(ltd.getRoth()), count));
            addToLegend(mMainActivity, LTDContributionType.ROTH);
        } else {
            addColorOnly(mMainActivity, R.color.life_to_date_contributions_roth);
            entries.add(new Entry(0, count));
        }

        if (mColors == null) {
            mColors = new ArrayList<>();
        }

        PieDataSet dataSet = setUpPieDataSet(entries, mColors);
        return new PieData(xVals, dataSet);
    }

    /**
     * Sums the non-empty amounts and returns val's share as formatted text. Employee 300, employer
     * 700 and an empty roth give a total of 1000, so selecting 300 passes 30.0 to the formatter.
     * An exact zero share returns null, and the caller then hides the center text.
     */
    private String getPercentage(LTDContributions ltd, float val) {
        float total = 0;
        if (!NullChecker.isNullOrEmpty(ltd.getEmployee())) {
            total += Float.parseFloat(ltd.getEmployee());
        }
        if (!NullChecker.isNullOrEmpty(ltd.getEmployer())) {
            total += Float.parseFloat(ltd.getEmployer());
        }
        if (!NullChecker.isNullOrEmpty(ltd.getRoth())) {
            total += Float.parseFloat(ltd.getRoth());
        }

        float percent = val / total * 100;

        if (percent == 0) {
            return null;
        }
        return String.valueOf(Utils.percentWithoutDecimalWithSign(percent));
    }

    /**
     * Puts every legend label back to regular weight before one is bolded; rows without the text
     * view are skipped.
     */
    private void setAllToNormalText() {
        int count = mLegend.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView text = (TextView) mLegend.getChildAt(i).findViewById(R.id.chart_legend_text);
            if (text != null) {
                text.setTypeface(MainActivity.appFont_regular);
            }
        }
    }

    /**
     * Shows "N/A" when there is no data or the total is empty; otherwise the total is shown
     * formatted with a leading dollar sign.
     */
    private void setDefaultLTDAmount(LTDContributions ltd) {
        if (ltd == null || NullChecker.isNullOrEmpty(ltd.getTotal())) {
            mAmount.setText("N/A");
        } else {
            mAmount.setText("$" + Utils.priceWithDecimal(ltd.getTotal()));
        }
    }

    /**
     * Undoes a selection: clears the highlight flag, empties and hides the center text, restores
     * the title and the total, and hides the sidebar.
     */
    private void setOnNothingSelected(LTDContributions ltd) {
        mIsCurrentlyHighlighted = false;
        setLastIndex(0);
        mPieChart.setDrawCenterText(false);
        mPieChart.setCenterText("");
        mHeader.setText(mMainActivity.getResources().getString(R.string.life_to_date_contributions_title));
        setDefaultLTDAmount(ltd);
        mSidebar.setVisibility(View.GONE);
        if (!blockAnimation) {
            mAmount.startAnimation(AnimationUtils.loadAnimation(mMainActivity,
                    R.anim.abc_slide_in_bottom));
            mSidebar.startAnimation(AnimationUtils.loadAnimation(mMainActivity,
                    R.anim.abc_fade_out));
        }
        setAllToNormalText();
    }

    /**
     * Collects legend views whose text matches the label and bolds only when exactly one is found,
     * so a category with no legend row (a zero amount) changes nothing.
     */
    private void setToBold(String text) {
        ArrayList<View> textViews = new ArrayList<View>();
        mLegend.findViewsWithText(textViews, text, View.FIND_VIEWS_WITH_TEXT);
        if (textViews.size() == 1) {
            ((TextView) textViews.get(0)).setTypeface(MainActivity.appFont_Bold);
        }
    }

    /**
     * Replaces the date with "Today" when it matches the current date in the US "MMM dd, yyyy"
     * form, and hides the as-of view when the date is empty. Returns the inflated card with its
     * chart and listeners attached.
     */
    public View getLifeToDateContributionsCard(final MainActivity mainActivity, final LTDContributions ltdContributions, String date) {

        if (!NullChecker.isNullOrEmpty(date)) {
            if (DateUtils.isCurrentDate(date, new SimpleDateFormat("MMM dd, yyyy", Locale.US))) {
                date = "Today";
            }
        }

        setLastHighlightReset(false);

        mMainActivity = mainActivity;

        LayoutInflater inflater = LayoutInflater.from(mainActivity);
        Retirement retirement = new Retirement();

        retirement.getAsOfDate();

        View layout = inflater.inflate(R.layout.life_to_date_contributions_card_layout, null);
        mHeader = (TextView) layout.findViewById(R.id.life_to_date_contributions_header);
        mAmount = (TextView) layout.findViewById(R.id.life_to_date_contributions_amount);
        TextView asOfDateTextView = (TextView) layout.findViewById(R.id.life_to_date_contributions_as_of_date);
        mLegend = (LinearLayout) layout.findViewById(R.id.life_to_date_legend);
        TextView selectedAmount = (TextView) layout.findViewById(R.id.life_to_date_selected_amount);
        mSidebar = layout.findViewById(R.id.sidebar);

        ImageView helpIcon = (ImageView) layout.findViewById(R.id.help_icon);

        // Logs a link-tracking event with SiteCatalyst, then shows the information dialog.
        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> contextData = new HashMap<String, String>();
                // Adding the call details to the context object of site catalyst.
                contextData.put("tiaacref.prop.linktracking"
                        , mainActivity.getResources().getString(R.string.sitecatalyst_ltdcontributions));

                SiteCatalyst.getInstance().getDataForClick(null, contextData, false);

                //Displays the popup dialog with data and title
                InformationDialogFragment dialogFragment = new InformationDialogFragment();
                dialogFragment.setTitleResource(R.string.ltd_info_popup_title)
                        .setMessageResource(R.string.ltd_info_popup_text)
                        .show(mainActivity.getSupportFragmentManager(), "life_to_date_contribution");

            }
        });

        setDefaultLTDAmount(ltdContributions);

        if (!NullChecker.isNullOrEmpty(date)) {
            asOfDateTextView.setText(date);
        } else {
            asOfDateTextView.setVisibility(View.GONE);
        }

        selectedAmount.setTypeface(MainActivity.appFont_Bold);
        mHeader.setTypeface(MainActivity.appFont_Bold);
        mAmount.setTypeface(MainActivity.appFont_Bold);
        asOfDateTextView.setTypeface(MainActivity.appFont_regular);

        mPieChart = (PieChart) layout.findViewById(R.id.life_to_date_pie_view);

        setUpPieChart(mPieChart);
        mPieChart.setOnTouchListener(new CustomPieRadarChartTouchListener(mPieChart));

        // While a slice is highlighted, any touch on the card clears the chart highlight and
        // records the reset. Returning false leaves the event unconsumed, so the touch is not
        // swallowed here.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mIsCurrentlyHighlighted) {
                    mPieChart.highlightTouch(null);
                    setLastHighlightReset(true);
                }
                return false;
            }
        });

        // Must run after mLegend is assigned above, because it adds the legend rows and fills
        // mColors.
        final PieData data = generatePieData(mainActivity, ltdContributions);

        // Data and the selection listener are attached only when a data set and mColors exist;
        // with null contributions the chart gets neither and the amount reads "N/A".
        if (data != null && data.getDataSet() != null && data.getDataSets().size() != 0 && mColors != null) {
            mPieChart.setData(data);

            mPieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

                @Override
                public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                    mIsCurrentlyHighlighted = true;
                    String percent = getPercentage(ltdContributions, e.getVal());
                    displaySelectedAmount(ltdContributions, e.getVal());
                    if (!NullChecker.isNullOrEmpty(percent)) {
                        mPieChart.setDrawCenterText(true);
                        mPieChart.setCenterText(percent);
                    } else {
                        mPieChart.setDrawCenterText(false);
                        mPieChart.setCenterText("");
                    }
                }

                @Override
                public void onNothingSelected() {
                    LifeToDateContributionsPieChart.this.setOnNothingSelected(ltdContributions);
                }
            });
        }
        mPieChart.getLegend().setEnabled(false);
        mPieChart.setDrawSliceText(false);
        return layout;
    }

    /**
     * Chooses the color and label used in addToLegend.
     */
    private enum LTDContributionType {
        EMPLOYEE, EMPLOYER, ROTH
    }
}
