/*
 * Shows the funds of one contract: rows with a fund's name, accumulation, units and unit value,
 * then a row with the contract's free withdrawal amount and a final hint row. Row kinds depend
 * only on position relative to the end: with n funds, positions 0 to n - 2 show funds 0 to n - 2,
 * position n - 1 is the withdrawal row and position n is the hint. The fund at index n - 1 gets no
 * fund row; its accumulation only decides whether the withdrawal amount or N/A appears. Missing
 * values, and the units and unit value of guaranteed funds, show N/A.
 */
package com.mobile.tiaa.cref.adapters.ata;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.model.AssetClassType;
import com.mobile.tiaa.cref.model.ata.Contract;
import com.mobile.tiaa.cref.model.ata.Fund;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.List;

public class FundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes; onCreateViewHolder checks TOTAL, then FWA, and builds a hint holder for any
     * other code.
     */
    private static final int HINT = 1;
    private static final int FWA = 2;

    /**
     * View type for fund rows and the fallback of getItemViewType.
     */
    public static int TOTAL = 0;
    private final List<Fund> mFunds;
    private final Contract mContracts;
    /**
     * Shown in place of any missing name, accumulation, units, unit value or withdrawal amount.
     */
    private static final String NOT_AVAILABLE = "N/A";


    public FundAdapter(List<Fund> funds, Contract contracts) {
        mFunds = funds;
        mContracts = contracts;

    }

    /**
     * Guaranteed funds get N/A for units and unit value; the check compares the enum constant by
     * identity.
     */
    private boolean isGuaranteed(@NonNull Fund fund){
        if(fund.getAssetClassType()== AssetClassType.GUARANTEED){
            return true;
        }
        return false;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TOTAL) {
            return new TotalViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.ata_funds, parent, false));
        } else if (viewType == FWA) {
            return new FundViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.fund_fwa, parent, false));
        }
        return new HintViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ata_fundhint, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TotalViewHolder) {

            // Position maps straight to the fund index, since this adapter has no title row.
            Fund currentFund = mFunds.get(position);
            if(!NullChecker.isNullOrEmpty(currentFund.getName())){
                ((TotalViewHolder) holder).fundTitle.setText(currentFund.getName());
            }else {
                ((TotalViewHolder) holder).fundTitle.setText(NOT_AVAILABLE);
            }

            if(!NullChecker.isNullOrEmpty(currentFund.getAccumulation())){
                ((TotalViewHolder) holder).fundAccumulation.setText(Utils.priceWithDecimalandDollar(currentFund.getAccumulation()));
            }else {
                ((TotalViewHolder) holder).fundAccumulation.setText(NOT_AVAILABLE);
            }
            // A guaranteed fund shows N/A here even when its units are present.
            if(isEmptyOrGuaranteedUnits(currentFund)){
                ((TotalViewHolder) holder).unit.setText(NOT_AVAILABLE);
            }else {
                ((TotalViewHolder) holder).unit.setText(Utils.numberWithDecimalPrecise(currentFund.getUnits()));
            }

            if(isEmptyOrGuaranteedUnitValue(currentFund)){
                ((TotalViewHolder) holder).unitValue.setText(NOT_AVAILABLE);
            }else {
                ((TotalViewHolder) holder).unitValue.setText(Utils.priceWithDecimalPreciseAndDollarSign(currentFund.getUnitValue()));
            }

        }else if(holder instanceof FundViewHolder){
            // Tests the accumulation of the fund at this position, index n - 1, but displays the
            // contract's free withdrawal amount.
            if(!NullChecker.isNullOrEmpty(mFunds.get(position).getAccumulation())) {
                ((FundViewHolder) holder).fwa.setText(Utils.priceWithDecimalandDollar(mContracts.getFreeWithdrawalAmount()));
            }else{
                ((FundViewHolder) holder).fwa.setText(NOT_AVAILABLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row beyond the funds, for the hint; a null list gives no rows at all.
        if (mFunds != null)
            return 1 + mFunds.size();
        else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The last row is the hint, the one before it the free withdrawal amount
        int count = getItemCount() - 1;
        // Example with 3 funds: count is 3, so position 3 is HINT, 2 is FWA, and 0 and 1 are
        // TOTAL. With no funds the only row, position 0, is the hint; with one fund position 0 is
        // FWA and position 1 the hint.
        if (position == count) {
            return HINT;
        } else if (position == count - 1) {
            return FWA;
        } else {
            return TOTAL;
        }

    }

    /**
     * True for a null fund, a unit value NullChecker reports as empty, or a guaranteed fund; the
     * fund row then shows N/A for unit value.
     */
    public boolean isEmptyOrGuaranteedUnitValue(Fund fund){
        boolean empty = false;
        if(fund==null || NullChecker.isNullOrEmpty(fund.getUnitValue()) || isGuaranteed(fund)){
           empty = true;
        }
        return empty;
    }

    /**
     * Same test as for unit value but on units, deciding whether the fund row shows N/A for units.
     */
    public boolean isEmptyOrGuaranteedUnits(Fund fund){
        boolean empty = false;
        if(fund==null || NullChecker.isNullOrEmpty(fund.getUnits()) || isGuaranteed(fund)){
            empty = true;
        }
        return empty;
    }

    public class TotalViewHolder extends RecyclerView.ViewHolder {
        TextView fundTitle;
        TextView fundAccumulation;
        TextView unitValue;
        TextView unit;

        public TotalViewHolder(View itemView) {
            super(itemView);
            fundTitle = (TextView) itemView.findViewById(R.id.fixed);
            fundAccumulation = (TextView) itemView.findViewById(R.id.amountFixed);
            unitValue = (TextView) itemView.findViewById(R.id.fixedunitvalueText);
            unit = (TextView) itemView.findViewById(R.id.fixedunitstext);
        }
    }

    public class FundViewHolder extends RecyclerView.ViewHolder {
        TextView fwa;

        public FundViewHolder(View itemView) {
            super(itemView);
            fwa = (TextView) itemView.findViewById(R.id.amountFWA);
        }
    }

    public class HintViewHolder extends RecyclerView.ViewHolder {
        private final TextView mHint;

        public HintViewHolder(View itemView) {
            super(itemView);
            mHint = (TextView) itemView.findViewById(R.id.hint);
            // The typeface is applied only when the layout contains the hint view;
            // onBindViewHolder never sets the hint text.
            if (mHint != null) {
                mHint.setTypeface(MainActivity.appFont_regular);
            }
        }
    }

}
