/*
 * Turns a mutual fund account's pending and completed transactions into one flat list of rows for
 * a RecyclerView. UpdateDataSet rebuilds that list and refreshes the view, and the constructor
 * calls it once. Pending rows come first, then completed rows, and the first row of each group
 * carries a section header. Each position is its own view type, so onCreateViewHolder can look up
 * the item by viewType to set margins and header text. onBindViewHolder then fills every field and
 * sets the top margin again.
 */
package com.mobile.tiaa.cref.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.model.AccountHistory;
import com.mobile.tiaa.cref.model.MFAccount;
import com.mobile.tiaa.cref.model.MutualFundPendingTransactions;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;

public class MutualFundAccountTransactionAdapter extends RecyclerView.Adapter<MutualFundAccountTransactionAdapter.ViewHolder> {

    /**
     * Replaced by a new list on each UpdateDataSet call rather than cleared, so it is non-null
     * once the constructor has run.
     */
    private ArrayList<InvestmentItem> mAssetInvestments;

    public MutualFundAccountTransactionAdapter(MFAccount mfAccount, MutualFundPendingTransactions mMutualFundPendingTransaction, Context context) {
        UpdateDataSet(mfAccount, mMutualFundPendingTransaction);
    }

    /**
     * Either argument may be null, and a null account or null pending list just gives an empty
     * group. For example, 2 pending and 3 completed transactions give 5 rows, with headers at
     * positions 0 and 2.
     */
    public void UpdateDataSet(MFAccount mfAccount, MutualFundPendingTransactions mMutualFundPendingTransaction) {
        mAssetInvestments = new ArrayList<>();
        ArrayList<AccountHistory> accountsHistoryArrayList = null;
        if (mfAccount != null) {
            accountsHistoryArrayList = mfAccount.getAccountHistory();
        }

        InvestmentItem investmentItem;
        if (mMutualFundPendingTransaction != null && mMutualFundPendingTransaction.getPendingTransactionses() != null) {
            ArrayList<MutualFundPendingTransactions.Transactions> pendingTransactions = mMutualFundPendingTransaction.getPendingTransactionses();
            for (int i = 0; i < pendingTransactions.size(); i++) {
                MutualFundPendingTransactions.Transactions accountsHistory = pendingTransactions.get(i);
                investmentItem = new InvestmentItem();
                investmentItem.isPending = true;
                // Only the first row of the group is flagged, so the header appears once above the
                // group.
                if (i == 0) {
                    investmentItem.isFirst = true;
                    investmentItem.header = "Pending transactions";
                }
                // Pending rows take the expanded gross amount and the symbol but have no unit
                // price, so unitPrice stays null for them.
                investmentItem.amount = accountsHistory.getExpandedGrossAmount();
                investmentItem.date = accountsHistory.getTransDate();
                investmentItem.name = accountsHistory.getDescription();
                investmentItem.type = accountsHistory.getFundName();
                investmentItem.symbol = accountsHistory.getSymbol();
                investmentItem.quantity = accountsHistory.getShares();
                mAssetInvestments.add(investmentItem);
            }
        }

        if (accountsHistoryArrayList != null) {
            for (int i = 0; i < accountsHistoryArrayList.size(); i++) {
                AccountHistory accountsHistory = accountsHistoryArrayList.get(i);
                investmentItem = new InvestmentItem();
                investmentItem.isPending = false;
                // The index restarts at 0 for this group, so the first completed row gets its own
                // header even when pending rows come before it.
                if (i == 0) {
                    investmentItem.isFirst = true;
                    investmentItem.header = "Completed transactions";
                }
                investmentItem.amount = accountsHistory.getAmount();
                investmentItem.date = accountsHistory.getTransDate();
                investmentItem.name = accountsHistory.getDescription();
                investmentItem.type = accountsHistory.getFundName();
                investmentItem.quantity = accountsHistory.getShares();
                investmentItem.unitPrice = accountsHistory.getSharePrice();
                mAssetInvestments.add(investmentItem);
            }
        }

        // Runs after both groups are built, so the view reloads from the finished list.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mAssetInvestments.size();
    }

    /**
     * Each position is its own view type, so a holder is only reused for the same position. The
     * header text and top margin are still set again in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public boolean hasData() {
        // True when there is at least one pending or completed row.
        if (mAssetInvestments != null && mAssetInvestments.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The holder keeps only its root view, so each field is looked up again on every bind. The
        // local names are not the ids they hold.
        TextView mTvUnitPrice = (TextView) holder.mView.findViewById(R.id.account_name_textView);
        TextView mPerUnitPrice = (TextView) holder.mView.findViewById(R.id.txt_money_market_percentage);
        TextView mTvUnits = (TextView) holder.mView.findViewById(R.id.unit_price_label);
        // Typefaces come from static fields on MainActivity and are set again on every bind.
        mTvUnits.setTypeface(MainActivity.appFont_regular);
        mPerUnitPrice.setTypeface(MainActivity.appFont_Bold);

        TextView mTvHeader = (TextView) holder.mView.findViewById(R.id.account_type_textView);
        TextView mTvSmallHEader = (TextView) holder.mView.findViewById(R.id.small_header);
        mTvHeader.setTypeface(MainActivity.appFont_Bold);
        mTvSmallHEader.setTypeface(MainActivity.appFont_Bold);
        mTvSmallHEader.setText(mAssetInvestments.get(position).type);

        // The top divider is hidden only when the inflated layout contains one.
        if (!(holder.mView.findViewById(R.id.top_divider) == null)) {
            holder.mView.findViewById(R.id.top_divider).setVisibility(View.GONE);
        }

        // Visibility is set in both branches because a holder can be bound more than once. The
        // header text and top margin are set here too, since the item at a position can change.
        DisplayMetrics dm = holder.mView.getResources().getDisplayMetrics();
        // The layout params were created in onCreateViewHolder as LinearLayout.LayoutParams, which
        // extend MarginLayoutParams, so the cast holds.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.mView.getLayoutParams();
        if (mAssetInvestments.get(position).isFirst) {
            mTvHeader.setVisibility(View.VISIBLE);
            mTvHeader.setText(mAssetInvestments.get(position).header);
            // The first header sits flush at the top with 0dp. A later header, such as the
            // completed header at position 2 after two pending rows, gets 8dp to space it from the
            // group above.
            params.topMargin = Utils.convertDpToPx(position == 0 ? 0 : 8, dm);
        } else {
            mTvHeader.setVisibility(View.GONE);
            holder.mView.findViewById(R.id.account_type_textView).setVisibility(View.GONE);
            params.topMargin = Utils.convertDpToPx(0, dm);
        }
        holder.mView.setLayoutParams(params);

        // Pending rows have no unit price, so both the unit label and its value are hidden instead
        // of showing a dollar sign with no amount.
        if (mAssetInvestments.get(position).isPending) {
            mTvUnits.setVisibility(View.GONE);
            mPerUnitPrice.setVisibility(View.GONE);
        } else {
            mTvUnits.setVisibility(View.VISIBLE);
            mPerUnitPrice.setVisibility(View.VISIBLE);
            mPerUnitPrice.setText("$" + Utils.priceWithDecimal(mAssetInvestments.get(position).unitPrice));
        }

        TextView mAsOnDateTextView = (TextView) holder.mView.findViewById(R.id.as_of_date);
        // The raw transaction date string is formatted by DateUtils.getStringDate.
        mAsOnDateTextView.setText(DateUtils.getStringDate(mAssetInvestments.get(position).date));

        mTvUnitPrice.setText(mAssetInvestments.get(position).name);
        mTvUnitPrice.setTypeface(MainActivity.appFont_regular);
        TextView mTvUnitPriceName = (TextView) holder.mView.findViewById(R.id.account_detail_price);
        mTvUnitPriceName.setText("$" + Utils.priceWithDecimal(mAssetInvestments.get(position).amount));
        mTvUnitPriceName.setTypeface(MainActivity.appFont_Bold);
        TextView mPercentageTxt = (TextView) holder.mView.findViewById(R.id.txt_fixed_income_percentage);
        // The share quantity is shown exactly as the string received, with no formatting.
        mPercentageTxt.setText(mAssetInvestments.get(position).quantity);
        mPercentageTxt.setTypeface(MainActivity.appFont_Bold);
        ((TextView) holder.mView.findViewById(R.id.account_detail_price_lbl)).setTypeface(MainActivity.appFont_regular);
        ((TextView) holder.mView.findViewById(R.id.fixed_income_percent)).setTypeface(MainActivity.appFont_regular);
    }

    /**
     * viewType equals the adapter position, so it is used directly as an index into
     * mAssetInvestments.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Margins are set when the holder is created; the top margin is set again when it is bound.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // attachToRoot is false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mutual_transactiom_cell, parent, false);
        DisplayMetrics dm = view.getResources().getDisplayMetrics();

        // view types equal positions, so viewType indexes the item list
        if (mAssetInvestments.get(viewType).isFirst) {
            // Same top margin rule as in onBindViewHolder: 0dp for position 0, 8dp for a later
            // header.
            int marginFirst = (viewType == 0 ? 0 : 8);
            ((TextView) view.findViewById(R.id.account_type_textView)).setText(mAssetInvestments.get(viewType).header);
            Log.e("header", mAssetInvestments.get(viewType).header.toString());
            // Every branch here sets 8dp left, right and bottom. Header rows differ only in the
            // top margin chosen above.
            if (mAssetInvestments.size() == viewType + 1) { //last
                params1.setMargins(Utils.convertDpToPx(8, dm), Utils.convertDpToPx(marginFirst, dm), Utils.convertDpToPx(8, dm), Utils.convertDpToPx(8, dm));
            } else if (mAssetInvestments.size() < viewType + 1 && mAssetInvestments.get(viewType + 1).isFirst) {
                params1.setMargins(Utils.convertDpToPx(8, dm), Utils.convertDpToPx(marginFirst, dm), Utils.convertDpToPx(8, dm), Utils.convertDpToPx(8, dm));
            } else {
                params1.setMargins(Utils.convertDpToPx(8, dm), Utils.convertDpToPx(marginFirst, dm), Utils.convertDpToPx(8, dm), Utils.convertDpToPx(8, dm));
            }
        }else{
            // Non-header rows get a 0dp top margin in every branch, so rows in the same group sit
            // against each other.
            if (mAssetInvestments.size() < viewType+1 && mAssetInvestments.get(viewType+1).isFirst) {
                params1.setMargins(Utils.convertDpToPx(8,dm),Utils.convertDpToPx(0,dm) ,Utils.convertDpToPx(8,dm),Utils.convertDpToPx(8,dm));
            }else if(mAssetInvestments.size() == viewType+1){ //last
                params1.setMargins(Utils.convertDpToPx(8,dm),Utils.convertDpToPx(0,dm) ,Utils.convertDpToPx(8,dm),Utils.convertDpToPx(8,dm));
            }else{
                params1.setMargins(Utils.convertDpToPx(8,dm),Utils.convertDpToPx(0,dm) ,Utils.convertDpToPx(8,dm),Utils.convertDpToPx(8,dm));
            }
        }
        // Bind later changes only topMargin on these same params. The side and bottom margins set
        // here stay.
        view.setLayoutParams(params1);

        return new ViewHolder(view);
    }

    /**
     * One flattened row. symbol is set only for pending rows, unitPrice only for completed rows,
     * and header only when isFirst is true.
     */
    private class InvestmentItem {
        String type;
        String date;
        String name;
        String amount;
        boolean isFirst;
        String header;
        String quantity;
        String symbol;
        String unitPrice;
        boolean isPending;
    }

    /**
     * Holds just the root view. The adapter looks up the child views in onBindViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View mView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
        }
    }
}
