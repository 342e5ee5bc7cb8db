/*
 * Feeds a RecyclerView with the rows of one asset class, followed by a final "Total" row. In
 * holdings mode there is one row per holding sub-class, showing name, percentage and dollar total.
 * Otherwise there is one row per investment, showing name and dollar total. Every row uses the
 * same holding_holder layout and a bare view holder, so onBindViewHolder looks up and fills the
 * text views itself on each bind. The data rows follow the constructor flag, but the Total row
 * asks the callback's isHoldings() to decide how its right cell is hidden.
 */
package com.mobile.tiaa.cref.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.fragments.Dialog.HoldingAndInvestmentSelectionDialogFragment;
import com.mobile.tiaa.cref.model.AssetClassesCAC;
import com.mobile.tiaa.cref.model.Investment;
import com.mobile.tiaa.cref.utils.Utils;

public class LandingAssetPullUpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private final AssetClassesCAC mAssetClasses;
    /**
     * Picks which list of mAssetClasses supplies the data rows: holding sub-classes when true,
     * investments when false.
     */
    private final boolean mHoldings;
    /**
     * Read only while binding the Total row, so it must be non-null whenever that row is bound.
     */
    private HoldingAndInvestmentSelectionDialogFragment.HoldingAndInvestmentDialogCallback mCallbackListener;

    public LandingAssetPullUpAdapter(final AssetClassesCAC assetClasses, final boolean holdings, final HoldingAndInvestmentSelectionDialogFragment.HoldingAndInvestmentDialogCallback callbackListener){
        mAssetClasses = assetClasses;
        mHoldings = holdings;
        mCallbackListener = callbackListener;
    }

    @Override
    public int getItemCount(){
        // The count is the chosen list's size plus one for the Total row, so three investments
        // give four rows and an empty list gives just the Total row. A null asset class or a null
        // chosen list gives zero rows, with no Total row at all.
        int items = 0;
        if(mAssetClasses != null) {
            if (mHoldings) {
                if (mAssetClasses.getHoldingSubClass() != null)
                    items = mAssetClasses.getHoldingSubClass().size() + 1;
            } else {
                if (mAssetClasses.getInvestments() != null)
                    items = mAssetClasses.getInvestments().size() + 1;
            }
        }
        return items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;

        // The Total row is always last, so with four rows positions 0 to 2 are data rows and 3 is
        // the total. Data positions therefore map directly to list indexes.
        if(position == getItemCount() - 1) {
            // The layout is shared by all rows, so this row sets the left cell's visibility, font,
            // text and end gravity itself instead of relying on what the inflated view happens to
            // hold.
            holder.itemView.findViewById(R.id.data_element_left).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.data_element_left)).setTypeface(MainActivity.appFont_Bold);
            ((TextView) view.findViewById(R.id.data_element_left)).setText("Total");
            ((TextView) view.findViewById(R.id.data_element_left)).setGravity(Gravity.END);

            // INVISIBLE keeps the right column's width so the total lines up under the
            // three-column holding rows. GONE collapses it to match investment rows, which hide
            // that column too.
            if(mCallbackListener.isHoldings())
                view.findViewById(R.id.data_element_right).setVisibility(View.INVISIBLE);
            else
                view.findViewById(R.id.data_element_right).setVisibility(View.GONE);

            ((TextView) view.findViewById(R.id.data_element_second_right)).setTypeface(MainActivity.appFont_Bold);
            ((TextView) view.findViewById(R.id.data_element_second_right)).setText(Utils.priceWithDecimalandDollar(mAssetClasses.getTotal()));
        }else {

            // Here position is below the list size, because the last position was handled above.
            if (mHoldings) {
                AssetClassesCAC holding = mAssetClasses.getHoldingSubClass().get(position);

                ((TextView) view.findViewById(R.id.data_element_left)).setTypeface(MainActivity.appFont_medium);
                ((TextView) view.findViewById(R.id.data_element_left)).setText(holding.getName());

                ((TextView) view.findViewById(R.id.data_element_right)).setTypeface(MainActivity.appFont_medium);
                ((TextView) view.findViewById(R.id.data_element_right)).setText(Utils.percentWithDecimalDuo(holding.getPercentage()));

                ((TextView) view.findViewById(R.id.data_element_second_right)).setTypeface(MainActivity.appFont_medium);
                ((TextView) view.findViewById(R.id.data_element_second_right)).setText(Utils.priceWithDecimalandDollar(holding.getTotal()));
            } else {
                Investment investment = mAssetClasses.getInvestments().get(position);

                ((TextView) view.findViewById(R.id.data_element_left)).setTypeface(MainActivity.appFont_medium);
                ((TextView) view.findViewById(R.id.data_element_left)).setText(investment.getName());

                // Investment rows have no percentage value, so the right cell is collapsed and the
                // dollar total sits in the second-right cell.
                view.findViewById(R.id.data_element_right).setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.data_element_second_right)).setTypeface(MainActivity.appFont_medium);
                ((TextView) view.findViewById(R.id.data_element_second_right)).setText(Utils.priceWithDecimalandDollar(investment.getTotal()));
            }
        }
        // Colouring runs after both branches, so the Total row and the data rows are tinted alike.
        setAssetClassColor(((TextView) view.findViewById(R.id.data_element_left)));
        setAssetClassColor(((TextView) view.findViewById(R.id.data_element_second_right)));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself. Every view
        // type gets the same layout.
        return new LandingAssetPullUpAdapter.LandingAssetPullUpViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.holding_holder, parent, false));
    }

    public class LandingAssetPullUpViewHolder extends RecyclerView.ViewHolder
    {
        public LandingAssetPullUpViewHolder (View v){
            super (v);

        }
    }

    /**
     * Only sets a colour for real-estate asset classes. Otherwise the view keeps whatever text
     * colour it already has.
     */
    private void setAssetClassColor(TextView view)
    {
        if (Utils.isRealEstate(mAssetClasses))
        {
            view.setTextColor(view.getContext().getResources().getColor(R.color.real_estate_blue));
        }
    }

}
