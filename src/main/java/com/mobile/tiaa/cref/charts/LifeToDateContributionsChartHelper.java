/*
 * Builds the chart data and appearance for a three-slice pie of Employer, Employee and Roth
 * contribution amounts. generatePieData checks each amount with the matching has* method, adds one
 * entry and one color per category in that fixed order, then hands both lists to setUpPieDataSet
 * to wrap them into a styled data set. setUpPieChart only styles a chart and shares no state with
 * the data methods, so the two can be called in either order. Every method is static, and nothing
 * is kept between calls.
 */
package com.mobile.tiaa.cref.charts;

import android.graphics.Color;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.model.LTDContributions;

import java.util.ArrayList;

public class LifeToDateContributionsChartHelper {

    /**
     * Returns null for a null ltd; otherwise always three entries at x-indices 0, 1 and 2, even
     * when an amount is missing or not positive, so they line up with the three labels in xVals.
     * For example, employer "1500.50", employee null and roth "0" give entries 1500.5, 0 and 0.
     */
    public static PieData generatePieData(MainActivity mMainActivity, LTDContributions ltd) {
        if (ltd == null) {
            return null;
        }

        // count is the x-index of the next entry and always equals that entry's position in xVals.
        int count = 0;

        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Integer> colors = new ArrayList<Integer>();

        xVals.add("Employer");

        // A color is added for every entry, so colors stays aligned with entries by index.
        if (hasEmployer(ltd)) {
            int color = mMainActivity.getResources().getColor(R.color.life_to_date_contribution_employer);
            colors.add(color);
            entries.add(new Entry(Float.parseFloat(ltd.getEmployer()), count));
        } else {
            colors.add(mMainActivity.getResources().getColor(R.color.life_to_date_contribution_employer));
            entries.add(new Entry(0, count));
        }

        count++;
        xVals.add("Employee");

        if (hasEmployee(ltd)) {
            int color = mMainActivity.getResources().getColor(R.color.life_to_date_contributions_employee);
            colors.add(color);
            entries.add(new Entry(Float.parseFloat(ltd.getEmployee()), count));
        } else {
            colors.add(mMainActivity.getResources().getColor(R.color.life_to_date_contributions_employee));
            entries.add(new Entry(0, count));
        }

        count++;
        xVals.add("Roth");

        if (hasRoth(ltd)) {
            int color = mMainActivity.getResources().getColor(R.color.life_to_date_contributions_roth);
            colors.add(color);
            entries.add(new Entry(Float.parseFloat(ltd.getRoth()), count));
        } else {
            colors.add(mMainActivity.getResources().getColor(R.color.life_to_date_contributions_roth));
            entries.add(new Entry(0, count));
        }

        PieDataSet dataSet = setUpPieDataSet(entries, colors);

        return new PieData(xVals, dataSet);
    }

    /**
     * True only when the amount is non-null and parses above zero; zero or negative gives false,
     * and a non-numeric string makes Float.parseFloat throw NumberFormatException.
     */
    public static boolean hasEmployee(LTDContributions ltd) {
        if (ltd.getEmployee() != null && Float.parseFloat(ltd.getEmployee()) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Same rule as hasEmployee, applied to the employer amount.
     */
    public static boolean hasEmployer(LTDContributions ltd) {
        if (ltd.getEmployer() != null && Float.parseFloat(ltd.getEmployer()) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Same rule as hasEmployee, applied to the Roth amount.
     */
    public static boolean hasRoth(LTDContributions ltd) {
        if (ltd.getRoth() != null && Float.parseFloat(ltd.getRoth()) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Sets the hole to 60 with a transparent ring at 62, so only a thin band shows around it, and
     * turns off the description, legend, slice labels and rotation.
     */
    public static void setUpPieChart(final PieChart pieChart) {
        pieChart.setDescription("");
        pieChart.setDrawCenterText(false);
        pieChart.setHoleRadius(60f);
        pieChart.setTransparentCircleRadius(62f);
        pieChart.setCenterTextTypeface(MainActivity.appFont_Bold);
        pieChart.setCenterTextSize(20f);
        pieChart.setRotationEnabled(false);
        pieChart.setHoleColorTransparent(false);
        pieChart.getLegend().setEnabled(false);
        pieChart.setDrawSliceText(false);
        // post queues the animation on the view's message queue, so it starts after the current UI
        // pass instead of inside this setup call.
        pieChart.post(new Runnable() {

            @Override
            public void run() {
                pieChart.animateX(300);
            }
        });
    }

    /**
     * colors must match entries index for index. Values are not drawn, so the PercentFormatter and
     * white value text are used only if drawing values is turned on later.
     */
    protected static PieDataSet setUpPieDataSet(ArrayList<Entry> entries, ArrayList<Integer> colors) {
        PieDataSet dataSet = new PieDataSet(entries, null);
        dataSet.setColors(colors);
        dataSet.setSliceSpace(0);
        dataSet.setValueFormatter(new PercentFormatter());
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setDrawValues(false);
        return dataSet;
    }
}
