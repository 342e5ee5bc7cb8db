/*
 * Lists a contract's payments as a header row followed by one row per payment, with gross, net and
 * deducted amounts formatted by Utils.priceWithDecimalandDollar. Position 0 is the header, and row
 * p shows payment p - 1 from the shared list, which update replaces before redrawing everything.
 * getDeducted is package-visible and static, so IAItems2014Adapter reuses the same subtraction.
 */
package com.mobile.tiaa.cref.adapters.ia;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.model.ia.iacontract.IAPaymentInfo;
import com.mobile.tiaa.cref.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class IAItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int LIST = 1;
    private static int TITLE = 0;
    private ArrayList<IAPaymentInfo> mIA;

    public IAItemsAdapter(ArrayList<IAPaymentInfo> iaPaymentInfoArrayList) {
        mIA = iaPaymentInfoArrayList;
    }


    @Override
    public int getItemCount() {
        // Only a null list gives 0; an empty list still shows the header alone.
        return mIA != null ? mIA.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(final int position) {
        int viewType = LIST;
        if (position == 0) {
            viewType = TITLE;
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The header holder fails this check and is never bound; row 1 shows payment 0.
        if (holder instanceof ListViewHolder) {
            ((ListViewHolder) holder).date.setText(mIA.get(position - 1).getCheckPaymentDate());
            ((ListViewHolder) holder).gross.setText(Utils.priceWithDecimalandDollar(mIA.get(position - 1).getGrossAmount()));
            ((ListViewHolder) holder).net.setText(Utils.priceWithDecimalandDollar(mIA.get(position - 1).getNetAmount()));
            ((ListViewHolder) holder).deducted.setText(Utils.priceWithDecimalandDollar(getDeducted(mIA.get(position - 1))));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        if (viewType == LIST) {
            return new ListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.iaitems_adapter, parent, false));
        } else {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.iatitle_adapter, parent, false));
        }


    }

    /**
     * What was deducted from a payment: its gross less its net, so 1200.00 and 1020.00 give
     * "180.00". Null when either amount is missing or no number.
     */
    static String getDeducted(final IAPaymentInfo payment) {
        try {
            // BigDecimal subtracts the decimal strings exactly, with no binary rounding, and
            // toPlainString avoids exponent notation, so "1E+3" less "1E+2" gives "900" rather
            // than "9E+2". A null payment also ends in the null result, through the caught
            // NullPointerException.
            return new BigDecimal(payment.getGrossAmount()).subtract(new BigDecimal(payment.getNetAmount())).toPlainString();
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }

    /**
     * Swaps in the new list and redraws every row, header included, since no per-row differences
     * are worked out.
     */
    public void update(ArrayList<IAPaymentInfo> iaPaymentInfoArrayList) {
        mIA = iaPaymentInfoArrayList;
        notifyDataSetChanged();

    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
        private final TextView date;
        private final TextView deducted;
        private final TextView gross;
        private final TextView net;

        public ListViewHolder(final View inflate) {
            super(inflate);
            date = inflate.findViewById(R.id.date);
            gross = inflate.findViewById(R.id.gross);
            deducted = inflate.findViewById(R.id.deducted);
            net = inflate.findViewById(R.id.net);

        }
    }

    /**
     * Binds nothing; the header's text comes from its layout.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(final View inflate) {
            super(inflate);
        }
    }

}
