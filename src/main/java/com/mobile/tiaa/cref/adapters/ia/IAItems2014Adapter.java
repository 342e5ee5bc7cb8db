/*
 * Lists previous-year payments as a header row followed by one row per payment, each showing date,
 * gross, net and deducted amount. getItemViewType marks position 0 as the header,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills payment rows from
 * the list passed at construction. The deducted figure comes from the static helper in
 * IAItemsAdapter.
 */
package com.mobile.tiaa.cref.adapters.ia;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.model.ia.iacontract.PreviousYearPaymentsInfo;

import java.util.ArrayList;

public class IAItems2014Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int LIST = 1;
    private static int TITLE = 0;
    private final Context mContext;
    private final ArrayList<PreviousYearPaymentsInfo> mIA;

    public IAItems2014Adapter(Context ctx, ArrayList<PreviousYearPaymentsInfo> get2014PaymentList) {
        mIA = get2014PaymentList;
        mContext = ctx;
    }


    @Override
    public int getItemCount() {
        // Only a null list gives 0 rows; an empty list still shows the header, one row in all, and
        // five payments give 6.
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
        // Only payment rows bind data; position - 1 skips the header. Values are shown as stored,
        // without currency formatting; the deduction is the gross less the net.
        if (holder instanceof ListViewHolder) {
            ((ListViewHolder) holder).date.setText(mIA.get(position - 1).getCheckPaymentDate());
            ((ListViewHolder) holder).gross.setText(mIA.get(position - 1).getGrossAmount());
            ((ListViewHolder) holder).net.setText(mIA.get(position - 1).getNetAmount());
            ((ListViewHolder) holder).deducted.setText(IAItemsAdapter.getDeducted(mIA.get(position - 1)));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        // Any type other than LIST gets the header layout, and getItemViewType returns only these
        // two values.
        if (viewType == LIST) {
            return new ListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.iaitems_adapter, parent, false));
        } else {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.iatitle_adapter, parent, false));
        }
    }


    /**
     * Holds the four cells of a payment row, looked up once for each inflated row.
     */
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
     * Holds the header's four text views; onBindViewHolder skips this holder, so the header shows
     * the text its layout defines.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        private final TextView dateText;
        private final TextView deductedText;
        private final TextView grossText;
        private final TextView netText;

        public TitleViewHolder(final View inflate) {
            super(inflate);
            dateText = inflate.findViewById(R.id.dateText);
            grossText = inflate.findViewById(R.id.grossText);
            deductedText =inflate.findViewById(R.id.deductedText);
            netText = inflate.findViewById(R.id.netText);

        }
    }

}
