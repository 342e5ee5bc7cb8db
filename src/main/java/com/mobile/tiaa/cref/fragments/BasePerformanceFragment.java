/*
 * Builds a performance page as a vertical list of rows. onCreateView inflates the base layout and
 * keeps the inflater and the linear container, then hands control to the subclass's populateItems,
 * which adds rows through addViewToLayout. On every resume, the bottom margin of the last row is
 * set again from a dimension resource.
 */
package com.mobile.tiaa.cref.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;

public abstract class BasePerformanceFragment extends BaseFragment {
    protected LinearLayout mLinearLayout;
    protected LineChart mLineChart;
    protected LayoutInflater mLayoutInflater;

    @Override
    public String getPageTitle() {
        return "Performance";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        View rootview = mLayoutInflater.inflate(R.layout.base_performance_fragment, container, false);
        mLinearLayout = (LinearLayout)rootview.findViewById(R.id.performance_linear_layout);
        // populateItems runs only after mLinearLayout has been found, so addViewToLayout calls
        // made from it have a container; before onCreateView, addViewToLayout would hit a null
        // mLinearLayout.
        populateItems(mLayoutInflater);
        return rootview;

    }

    protected abstract void populateItems(LayoutInflater inflater);

    protected void addViewToLayout(View view) {
        mLinearLayout.addView(view);
    }

    /**
     * Halves the bottom margin of the last item in the layout.
     */
    @Override
    public void onResume() {
        super.onResume();

        // With no rows there is no last child to adjust, so nothing happens.
        if (mLinearLayout.getChildCount() > 0) {
            View childAt = mLinearLayout.getChildAt(mLinearLayout.getChildCount() - 1);
            // The cast works because children of a LinearLayout carry LinearLayout.LayoutParams,
            // which extend MarginLayoutParams.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)childAt.getLayoutParams();

            // The pixel value from getDimension goes through applyDimension with the dip unit,
            // which multiplies it by the display density; with density 2 and a value of 16, px is
            // 32 and the margin set below is 16.
            float pixels = getActivity().getResources().getDimension(R.dimen.cardview_marginBotom);
            Resources r = getResources();
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    pixels,
                    r.getDisplayMetrics());

            // Keep this at the bottom of cardview for last element.
            params.bottomMargin = px/2;

            // Setting the params again makes the row lay out with the new margin.
            childAt.setLayoutParams(params);
        }
    }
}
