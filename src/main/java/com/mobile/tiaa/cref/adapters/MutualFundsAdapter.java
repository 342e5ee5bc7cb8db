package com.mobile.tiaa.cref.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.viewholders.TitleViewHolder;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.model.MFAccount;
import com.mobile.tiaa.cref.model.MutualFund;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;

/**
 * MutualFundsAdapter class is used as Recycler view adapter for Mutual Funds Portfolio.
 * This class creates view holders for the change-in-balance card, a title row, and
 * retirement cells which display the respective accounts details with recycler view.
 */
public abstract class MutualFundsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * getItemViewType maps position 0 to the balance card, position 1 to the title and every later
     * position to an account cell.
     */
    private static final int TITLE = 0;
    private static final int PERFORMANCEVIEWHOLDER = 1;
    private static final int VIEWHOLDER = 2;

    private final ArrayList<MFAccount> mfAccounts;

    /**
     * Initializing member fields and variables of MutualFundsAdapter
     *
     * @param context    context
     * @param mutualFund arraylist of total accounts objects
     */
    public MutualFundsAdapter(Context context, ArrayList<MFAccount> mutualFund) {
        mfAccounts = mutualFund;
        mContext = context;
    }

    /**
     * ViewHolder class which iniatializes some views inside retiement-cell layout including Linear layout
     * which holds details about the corresponding account neatly in its child views. Retirement cell is the
     * parent layout for this ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout cardView;
        private final View divider;
        private final TextView mTvTop;
        private final TextView mTvBottom;
        private final TextView mTvMiddle;

        /**
         * initializing member variables
         *
         * @param view inflated retirement cell view
         */
        public ViewHolder(View view) {
            super(view);
            cardView = (LinearLayout) view.findViewById(R.id.cardview);
            divider = view.findViewById(R.id.dividerMF);
            mTvTop = (TextView) view.findViewById(R.id.listitem211);
            mTvMiddle = (TextView) view.findViewById(R.id.listitem2112);
            mTvBottom = (TextView) view.findViewById(R.id.listitem_tax);

        }
    }


    public class PerformanceViewHolder extends RecyclerView.ViewHolder {
        private final TextView changeInBal;
        private final TextView rateOfReturn;
        private final TextView rateOfReturnlbl;
        private final TextView asOfDate;
        private final TextView asOfDateReturn;

        public PerformanceViewHolder(View itemView) {
            super(itemView);
            changeInBal = (TextView) itemView.findViewById(R.id.change_in_bal);
            asOfDate = (TextView) itemView.findViewById(R.id.as_of_date);
            rateOfReturn = (TextView) itemView.findViewById(R.id.rateOfreturn);
            rateOfReturnlbl = (TextView) itemView.findViewById(R.id.rate_of_return_labl);
            asOfDateReturn = (TextView) itemView.findViewById(R.id.as_of_date_rate);
            // The rate-of-return label is hidden once, at creation, because this card never shows
            // a rate of return.
            rateOfReturnlbl.setVisibility(View.GONE);
        }
    }

    /**
     * handleDividerTop method handles the divider for card view.
     *
     * @param holder   ViewHolder that has divider.
     * @param position retirement cell layout position in recycler view.
     */
    private void handleDividerTop(ViewHolder holder, int position) {
        // position here is the index into the account list, not the adapter position.
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onCreateViewHolder method handle the view holder to be passed to the recycler view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TITLE) {
            TitleViewHolder tvh =
                    new TitleViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.recycler_view_title_layout, parent, false), "Accounts");
            return tvh;
        } else if (viewType == VIEWHOLDER) {
            final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.retirement_cell, parent, false));
            return holder;
        } else if (viewType == PERFORMANCEVIEWHOLDER) {
            final PerformanceViewHolder holder = new PerformanceViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.change_in_balance_card_layout, parent, false));
            return holder;
        }
        // getItemViewType only returns the three types above.
        return null;
    }

    /**
     * onBindViewHolder fills account cells and the change-in-balance card.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Accounts start after the balance card and the title, so adapter position 2 maps to
        // account index 0.
        int index = position - 2;
        // The type check and the instanceof test guard the cast. A holder of any other type is
        // left unbound here.
        if (holder.getItemViewType() == VIEWHOLDER && holder instanceof ViewHolder) {
            final MFAccount plan = mfAccounts.get(index);
            ((ViewHolder) holder).mTvTop.setText(plan.getAccountName());
            ((ViewHolder) holder).mTvMiddle.setText(plan.getSocialCodeDesc() + " " + plan
                    .getAccountNumber());
            ((ViewHolder) holder).mTvBottom.setText("$" + Utils.priceWithDecimal(plan
                    .getAccountBalance()));
            ((ViewHolder) holder).cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the tapped account to the subclass.
                    getPullupView(plan);
                }
            });
            // Passing the account index rather than the adapter position hides the divider on the
            // first account cell only.
            handleDividerTop((ViewHolder) holder, index);
        } else if (holder.getItemViewType() == PERFORMANCEVIEWHOLDER && holder instanceof PerformanceViewHolder) {
            // The card reads the shared data handler, not this adapter's list. Without a mutual
            // fund, the card keeps its layout defaults.
            MutualFund mutualFund = TiaaCrefDataHandler.getInstance().getMutualFund();
            if (mutualFund != null) {
                ((PerformanceViewHolder) holder).changeInBal.setText(Utils.priceWithDecimalAndSign(mutualFund.getChangeInBalance()));
                // Without a since value the date line is hidden rather than showing "since" on its
                // own.
                if (!NullChecker.isNullOrEmpty(mutualFund.getSince())) {
                    ((PerformanceViewHolder) holder).asOfDate.setText("since" + mutualFund.getSince());
                } else {
                    ((PerformanceViewHolder) holder).asOfDate.setVisibility(View.GONE);
                }
                ((PerformanceViewHolder) holder).rateOfReturn.setVisibility(View.GONE);
                ((PerformanceViewHolder) holder).asOfDateReturn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * getItemViewType relating position with VIEWHOLDER.
     */
    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? PERFORMANCEVIEWHOLDER : (position == 1) ? TITLE : VIEWHOLDER;
    }

    /**
     * getItemCount decides how many items are visible in recycler view.
     */
    @Override
    public int getItemCount() {
        // A null list shows nothing, not even the card and the title. An empty list still shows
        // both, giving 2 rows.
        return (mfAccounts != null) ? 2 + mfAccounts.size() : 0;
    }

    /**
     * Abstract method getPullupView to get pullup view.
     *
     * @param plan MFAccount.
     */
    public abstract void getPullupView(MFAccount plan);

}
