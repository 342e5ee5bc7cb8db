/*
 * Base adapter for a contracts list: a "Contracts" title row followed by one card per contract
 * showing two of its fields. Subclasses supply getPullFragment, which a card click calls with that
 * card's contract. Position 0 is the title and row p shows contract p - 1. The first contract's
 * card hides its top divider while later cards show theirs.
 */
package com.mobile.tiaa.cref.adapters.ia;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.viewholders.TitleViewHolder;
import com.mobile.tiaa.cref.model.ia.ContractPaymentInfo;

import java.util.ArrayList;

/**
 * Abstract Class for Immediate Annuity.
 */
public abstract class ImmediateAnnuityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TITLE = 0;
    private static final int VIEWHOLDER = 1;
    private final ArrayList<ContractPaymentInfo> mIA;
    private final Context mContext;

    public ImmediateAnnuityAdapter(Context ctx, final ArrayList<ContractPaymentInfo> contracts) {
        mIA = contracts;
        mContext = ctx;
    }

    /**
     * Takes the contract index, not the adapter position; both branches set visibility because
     * recycled holders keep the last value, so index 0 gets GONE and index 3 gets VISIBLE.
     */
    private void handleDividerTop(ViewHolder holder, int position) {
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);

        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Null gives 0 rows; an empty list still shows the title alone.
        return mIA != null ? mIA.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(final int position) {
        return position == 0 ? TITLE : VIEWHOLDER;
    }

    /**
     * Called with the contract whose row was clicked.
     *
     * @param ia the clicked contract
     */
    public abstract void getPullFragment(ContractPaymentInfo ia);

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Both checks must pass; the title holder is never bound, because its heading is fixed
        // when it is created.
        if (holder.getItemViewType() == VIEWHOLDER) {
            if (holder instanceof ViewHolder) {
                final ContractPaymentInfo ia = mIA.get(position - 1);
                ((ViewHolder) holder).typeAnuity.setText(ia.getPaymentDeductionInterestIndicator());
                ((ViewHolder) holder).id.setText(ia.getPaymentPpcnNumber());

                handleDividerTop((ViewHolder) holder, position - 1);

                ((ViewHolder) holder).card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        getPullFragment(ia);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        // getItemViewType yields only TITLE or VIEWHOLDER, so this adapter's own types never reach
        // the final null return.
        if (viewType == TITLE) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_title_layout, parent, false), "Contracts");
        } else if (viewType == VIEWHOLDER) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ia_adapter, parent, false));
        }

        return null;
    }

    /**
     * Views of one contract card, looked up once when the card is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout card;
        private View divider;
        private TextView id;
        private TextView typeAnuity;

        public ViewHolder(final View inflatedView) {
            super(inflatedView);
            card = inflatedView.findViewById(R.id.card_view);
            id = inflatedView.findViewById(R.id.id);
            typeAnuity = inflatedView.findViewById(R.id.typeAnnuity);
            divider = inflatedView.findViewById(R.id.dividerIA);
        }
    }

}
