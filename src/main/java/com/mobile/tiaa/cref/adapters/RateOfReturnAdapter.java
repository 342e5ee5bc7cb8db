/*
 * RecyclerView adapter that shows one card per AnnualSummary, with the year, rate of return,
 * change in balance, and beginning and ending balances. The constructor copies the input and sorts
 * it once with AnnualSummary.DESCENDING_COMPARATOR, fixing the row order for the adapter's
 * lifetime. getItemViewType returns the position, which lets onCreateViewHolder recognise the last
 * row and give only that card its own margins. The rate of return is shown only when
 * Utils.canShowPrr accepts the summary; otherwise an error label replaces it.
 */
package com.mobile.tiaa.cref.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.model.AnnualSummary;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.Arrays;

@Deprecated
public class RateOfReturnAdapter extends RecyclerView.Adapter<RateOfReturnAdapter.ViewHolder> {
    /**
     * Never null after construction: either an empty array or a sorted copy of the input.
     */
    private AnnualSummary[] mSummaries;
    private Context mContext;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View mView;

        public ViewHolder(View v) {
            super(v);
            mView = v;
        }
    }

    public RateOfReturnAdapter(AnnualSummary[] summaries, Context context) {
        // A null input becomes an empty array, so getItemCount returns 0 instead of failing.
        if (summaries == null) {
            mSummaries = new AnnualSummary[0];
        } else {
            // Copies the array so the sort below does not reorder the caller's array. The
            // AnnualSummary objects themselves are still shared.
            mSummaries = Arrays.copyOf(summaries, summaries.length);
        }

        Arrays.sort(mSummaries, AnnualSummary.DESCENDING_COMPARATOR);
        mContext = context;

    }

    /**
     * Rounds rather than truncates: 8dp at density 2.625 is 21.0, giving 21px, and 12dp gives
     * 31.5, rounding to 32px.
     */
    private int convertDpToPx(int dp, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    @Override
    public RateOfReturnAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.prr_summary_cell_card_deprecated, parent, false);
        ViewHolder holder = new ViewHolder(v);
        // Since viewType equals the position, this matches only the last row, e.g. viewType 4 with
        // five summaries. Each position is its own view type, so this holder is reused only for
        // that position and its margins never carry over to another card.
        if (viewType == mSummaries.length - 1) {
            CardView cardView = v.findViewById(R.id.prr_card_view);

            DisplayMetrics metrics = cardView.getResources().getDisplayMetrics();
            // The last card gets 8dp side margins, no top margin and a 12dp bottom margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(
                    convertDpToPx(8, metrics),
                    0,
                    convertDpToPx(8, metrics),
                    convertDpToPx(12, metrics));
            cardView.setLayoutParams(params);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RateOfReturnAdapter.ViewHolder holder, int position) {
        // The holder keeps only the root view, so every field is looked up again on each bind.
        TextView tv = holder.mView.findViewById(R.id.year_textView);
        tv.setText(mSummaries[position].getYear().toString());
        tv.setTypeface(MainActivity.appFont_Bold);

        tv = holder.mView.findViewById(R.id.rate_of_return);
        TextView errorTv = holder.mView.findViewById(R.id.rate_of_return_error);
        // Both branches set the rate text and the error label's visibility, so a rebound holder
        // never keeps the other branch's state.
        if(Utils.canShowPrr(mSummaries[position])){
            tv.setText(Utils.percentWithDecimalAndSign(mSummaries[position].getRateOfReturn()));
            // The text colour comes from the value itself through Utils.getColorForValue. The
            // change in balance below is coloured the same way.
            tv.setTextColor(mContext.getResources().getColor(Utils.getColorForValue(mSummaries[position].getRateOfReturn())));
            tv.setTypeface(MainActivity.appFont_Bold);
            errorTv.setVisibility(View.GONE);
        } else {
            tv.setText("");
            errorTv.setTypeface(MainActivity.appFont_mediumitalic);
            errorTv.setVisibility(View.VISIBLE);
        }

        tv = holder.mView.findViewById(R.id.change_balance);
        tv.setText(Utils.priceWithDecimalAndSign(mSummaries[position].getChangeInBalance()));
        tv.setTextColor(mContext.getResources().getColor(Utils.getColorForValue(mSummaries[position].getChangeInBalance())));
        tv.setTypeface(MainActivity.appFont_Bold);

        tv = holder.mView.findViewById(R.id.begining_balance);
        tv.setText(Utils.priceWithDecimalandDollar(mSummaries[position].getBeginningBalance()));
        tv.setTypeface(MainActivity.appFont_Bold);

        tv = holder.mView.findViewById(R.id.end_balance);
        tv.setText(Utils.priceWithDecimalandDollar(mSummaries[position].getEndingBalance()));
        tv.setTypeface(MainActivity.appFont_Bold);

        // Labels keep their layout text; only their font is set.
        tv = holder.mView.findViewById(R.id.rate_of_return_lbl);
        tv.setTypeface(MainActivity.appFont_regular);

        tv = holder.mView.findViewById(R.id.change_balance_lbl);
        tv.setTypeface(MainActivity.appFont_regular);

        tv = holder.mView.findViewById(R.id.begining_balance_lbl);
        tv.setTypeface(MainActivity.appFont_regular);

        tv = holder.mView.findViewById(R.id.end_balance_lbl);
        tv.setTypeface(MainActivity.appFont_regular);
    }

    @Override
    public int getItemViewType(int position) {
        // Gives every position its own view type so onCreateViewHolder can tell which row it is
        // building.
        return position;
    }

    @Override
    public int getItemCount() {
        return mSummaries.length;
    }
}
