/*
 * Holds a list row that contains a line-graph chart, looking its chart view up once when the row
 * is created so binding code can reach it through the getter.
 */
package com.mobile.tiaa.cref.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.views.LineGraphChartLayout;

public class ChartViewHolder extends RecyclerView.ViewHolder {
    LineGraphChartLayout mLineGraphChartLayout;

    public ChartViewHolder(View view) {
        super(view);
        mLineGraphChartLayout = (LineGraphChartLayout) view.findViewById(R.id.line_graph_layout);
    }

    public LineGraphChartLayout getLineGraphChartLayout() {
        return mLineGraphChartLayout;
    }
}
