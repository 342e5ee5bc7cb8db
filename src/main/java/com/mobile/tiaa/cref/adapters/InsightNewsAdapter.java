/*
 * Shows news items in a list, in one of two modes chosen at construction. In weekly-update mode,
 * each row shows the raw date and an HTML teaser, and a tap opens the weekly update detail at its
 * position. In the other mode, a row shows a formatted date and the header, and a tap gives the
 * position to the owning fragment's onNewsItemClick. The list is held by reference, so changes
 * made through getInsightNewsArrayList need a notify call before they are shown.
 */
package com.mobile.tiaa.cref.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.fragments.Insights.InsightNewsFragment;
import com.mobile.tiaa.cref.model.InsightNews;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class InsightNewsAdapter extends RecyclerView.Adapter<InsightNewsAdapter.ViewHolder> {

    /**
     * Owning fragment. In non-weekly mode it must be an InsightNewsFragment, because row taps cast
     * it to that type.
     */
    private BaseFragment mContext;
    private ArrayList<InsightNews> mInsightNewsArrayList;
    private boolean isWeeklyUpdate = false;

    public InsightNewsAdapter(ArrayList<InsightNews> insightNewsArrayList, BaseFragment context, boolean isWeeklyUpdate) {
        this.mContext = context;
        this.isWeeklyUpdate = isWeeklyUpdate;
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        if (insightNewsArrayList == null) {
            this.mInsightNewsArrayList = new ArrayList<>();
        } else {
            this.mInsightNewsArrayList = insightNewsArrayList;
        }
    }

    /**
     * Returns the same list the adapter reads, not a copy.
     */
    public ArrayList<InsightNews> getInsightNewsArrayList() {
        return mInsightNewsArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.insight_news_header, parent, false);
        return new ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final InsightNews insightNews = mInsightNewsArrayList.get(position);
        TextView insightNewsDate = (TextView) holder.mView.findViewById(R.id.insight_news_date);
        insightNewsDate.setTextColor(holder.mView.getResources().getColor(R.color.text_color_dark));
        insightNewsDate.setTypeface(MainActivity.appFont_Bold);
        TextView insightNewsSubject = (TextView) holder.mView.findViewById(R.id.insight_news_subject);
        insightNewsSubject.setTypeface(MainActivity.appFont_Bold);
        insightNewsSubject.setTextColor(holder.mView.getResources().getColor(R.color.blue_extra_light));
        if (isWeeklyUpdate) {
            insightNewsDate.setText(insightNews.getDate());
            // A null or empty date hides the date view; the text is set before the check.
            if (NullChecker.isNullOrEmpty(insightNews.getDate())) {
                insightNewsDate.setVisibility(View.GONE);
            }
            insightNewsSubject.setText(Html.fromHtml(insightNews.getTeaser()));
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the detail first, then records the tracking event with the list-item
                    // label.
                    mContext.startInsightsWeeklyUpdateDetailFragment(position);
                    HashMap<String, String> data = new HashMap<>();
                    data.put("tiaacref.prop.linktracking", mContext.getResources().getString(R.string.sitecatalyst_ListItem));
                    SiteCatalyst.getInstance().getDataForClick(null, data, false);
                }
            });
        } else {
            // Non-weekly dates go to DateUtils with a US-locale parser for year-month-day followed
            // by 24-hour time.
            insightNewsDate.setText(DateUtils.getStringDate(insightNews.getDate(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US), false));
            insightNewsSubject.setText(insightNews.getHeader());
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((InsightNewsFragment) mContext).onNewsItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView rebinds a holder only at the
        // position it was made for and never shares holders between rows.
        return position;
    }

    @Override
    public int getItemCount() {
        return mInsightNewsArrayList.size();
    }

    /**
     * Keeps the row's root view, which onBindViewHolder searches for the date and subject views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View mView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
        }
    }
}
