/*
 * Abstract RecyclerView adapter that shows each RHSPPlan as a card with a title, a
 * product-code-and-number line and a dollar total. Subclasses supply the click behaviour through
 * getListener, which onBindViewHolder calls for every bind. The adapter keeps the list reference
 * it is given, so getItemCount and each bind read the caller's current list. Card margins depend
 * on whether the row is first, and previousPosition, shared across binds, picks the direction
 * passed to the row animation.
 */
package com.mobile.tiaa.cref.adapters;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.model.RHSPPlan;
import com.mobile.tiaa.cref.utils.AnimationHelperUtil;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;

public abstract class RHSPSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = RHSPSummaryAdapter.class.getSimpleName();
    /**
     * Used for resources only: the amount colour and the display metrics behind getPixels.
     */
    private final MainActivity mContext;
    /**
     * Assigned as given, not copied, so later changes the caller makes to this list are what the
     * next count or bind sees.
     */
    private ArrayList<RHSPPlan> mRHSPPlan;
    private LayoutInflater mInflater;
    /**
     * Index of the last row bound. Because it starts at 0, the first bind of row 0 takes the false
     * branch of the direction check.
     */
    int previousPosition = 0;

    public RHSPSummaryAdapter(MainActivity context, ArrayList<RHSPPlan> rhspPlanArrayList) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mRHSPPlan = rhspPlanArrayList;
    }

    /**
     * viewType is ignored, so every row inflates the same card layout and gets the same holder
     * class.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.mInflater.inflate(R.layout.rhsp_summary_list_card_view, parent, false);
        return new RHSPSummaryAdapter.RHSPPlanViewHolder(view);
    }

    /**
     * Called on every bind, so a subclass gets a fresh request for a listener each time a holder
     * is reused for a plan.
     */
    public abstract OnClickListener getListener(RHSPPlan accountInteractionsData);

    /**
     * The casts below hold because onCreateViewHolder only ever builds RHSPPlanViewHolder.
     * Visibilities are set on every bind because holders are recycled and may carry state from an
     * earlier row.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        RHSPPlan accountInteractionsData = this.mRHSPPlan.get(position);
        ((RHSPSummaryAdapter.RHSPPlanViewHolder) holder).afterAmount.setVisibility(View.GONE);
        ((RHSPSummaryAdapter.RHSPPlanViewHolder) holder).underHeaderText.setVisibility(View.VISIBLE);
        ((RHSPSummaryAdapter.RHSPPlanViewHolder) holder).carat.setVisibility(View.VISIBLE);
        // Prefers the nickname as the title and falls back to the plan name when the nickname is
        // null or empty by NullChecker's test.
        if (NullChecker.isNullOrEmpty(accountInteractionsData.getNickName())) {
            ((RHSPSummaryAdapter.RHSPPlanViewHolder) holder).headerText.setText(accountInteractionsData.getPlanName());
        } else {
            ((RHSPSummaryAdapter.RHSPPlanViewHolder) holder).headerText.setText(accountInteractionsData.getNickName());
        }
        ((RHSPSummaryAdapter.RHSPPlanViewHolder) holder).underHeaderText.setText(accountInteractionsData.getConsPductCode() + " " + accountInteractionsData.getPlanNumber());
        ((RHSPSummaryAdapter.RHSPPlanViewHolder) holder).amount.setText("$" + Utils.priceWithDecimal(accountInteractionsData.getTotal()));
        ((RHSPSummaryAdapter.RHSPPlanViewHolder) holder).headerText.setTypeface(MainActivity.appFont_regular);
        ((RHSPSummaryAdapter.RHSPPlanViewHolder) holder).underHeaderText.setTypeface(MainActivity.appFont_regular);
        ((RHSPSummaryAdapter.RHSPPlanViewHolder) holder).amount.setTypeface(MainActivity.appFont_Bold);
        ((RHSPSummaryAdapter.RHSPPlanViewHolder) holder).amount.setTextColor(mContext.getResources().getColor(R.color.blue_light));
        // Set per bind so a recycled holder never keeps the listener of the plan it showed before.
        holder.itemView.setOnClickListener(this.getListener(accountInteractionsData));
        ((RHSPSummaryAdapter.RHSPPlanViewHolder) holder).bottomDivider.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams lp;
        // The first card gets a 16dp top margin and 10dp bottom; later cards get 0 top and 12dp
        // bottom. That gives a 10dp gap under the first card and 12dp between the others.
        if (position == 0) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(getPixels(10), getPixels(16), getPixels(10), getPixels(10));
            ((RHSPSummaryAdapter.RHSPPlanViewHolder) holder).itemContainer.setLayoutParams(lp);
        } else {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(getPixels(10), 0, getPixels(10), getPixels(12));
            ((RHSPSummaryAdapter.RHSPPlanViewHolder) holder).itemContainer.setLayoutParams(lp);
        }
        // A row with a higher index than the last one bound (e.g. 3 after 2) passes true; an equal
        // or lower index passes false.
        if (position > previousPosition) {
            AnimationHelperUtil.animateWithDirection(holder, true);
        } else {
            AnimationHelperUtil.animateWithDirection(holder, false);
        }
        // Recorded after the direction is chosen, so the next bind compares against this row.
        previousPosition = position;
    }

    public int getPixels(int unit) {
        Resources r = mContext.getResources();
        // Converts dp to pixels with the screen density, truncating through the int cast: 10dp at
        // density 2.625 is 26.25, giving 26px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, unit, r.getDisplayMetrics());
    }

    public int getItemCount() {
        return this.mRHSPPlan.size();
    }

    /**
     * Looks up the card's views once when the holder is created, so binds only set values on them.
     */
    public class RHSPPlanViewHolder extends RecyclerView.ViewHolder {
        TextView headerText;
        TextView underHeaderText;
        TextView amount;
        TextView afterAmount;
        ImageView carat;
        LinearLayout bottomDivider;
        CardView itemContainer;

        public RHSPPlanViewHolder(final View viewItem) {
            super(viewItem);
            this.headerText = (TextView) viewItem.findViewById(R.id.header);
            this.underHeaderText = (TextView) viewItem.findViewById(R.id.under_header);
            this.amount = (TextView) viewItem.findViewById(R.id.amount);
            this.afterAmount = (TextView) viewItem.findViewById(R.id.after_amount);
            this.carat = (ImageView) viewItem.findViewById(R.id.carat);
            this.bottomDivider = (LinearLayout) viewItem.findViewById(R.id.bottom_divider);
            itemContainer = viewItem.findViewById(R.id.accounts_card_view);
        }
    }
}
