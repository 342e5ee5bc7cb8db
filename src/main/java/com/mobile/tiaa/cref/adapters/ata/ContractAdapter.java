/*
 * Lists contract accumulations under an "Accounts" title row, one card per contract showing its
 * number, plan name and total accumulation. Row 0 is the title and row p shows list element p - 1.
 * A tap on a card passes that list index to the subclass through getPullFragment.
 */
package com.mobile.tiaa.cref.adapters.ata;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.viewholders.TitleViewHolder;
import com.mobile.tiaa.cref.model.ata.ContractAccumulation;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.List;

public abstract class ContractAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept as passed in; a null list gives zero rows, not even the title.
     */
    private final List<ContractAccumulation> mATA;
    private static final int TITLE = 0;
    private static final int VIEWHOLDER = 1;

    public ContractAdapter(List<ContractAccumulation> ATA) {
        mATA = ATA;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TITLE) {
            return new TitleViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.recycler_view_title_layout, parent, false),
                    "Accounts");
        }
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ata_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Converts the adapter position to a list index; for the title row this is -1, but it is
        // only read inside the card branch.
        final int pos = position - 1;
        if (holder.getItemViewType() == VIEWHOLDER && holder instanceof ViewHolder) {
            ((ViewHolder) holder).id.setText(mATA.get(pos).getContract().getNumber());
            ((ViewHolder) holder).planName.setText(mATA.get(pos).getContract().getPlanName());
            ((ViewHolder) holder).total
                    .setText(Utils.priceWithDecimalandDollar(mATA.get(pos).getContract().getTotalAccumulation()));

            ((ViewHolder) holder).card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the list index captured at bind time, e.g. the card at position 2
                    // reports 1.
                    getPullFragment(pos);
                }
            });
        }

	}
	/**
	 * Receives the index into the contract list, not the adapter position.
	 */
	public abstract void getPullFragment(int position);

	@Override
	public int getItemCount() {
		if (mATA != null) {
			// One extra row for the title, so three contracts give four rows.
			return 1 + mATA.size();
		}
		return 0;
	}

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TITLE;
        } else {
            return VIEWHOLDER;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView plans;
        private TextView id;
        private TextView planName;
        private TextView total;
        private LinearLayout card;

		public ViewHolder(View itemView) {
            super(itemView);
            card = (LinearLayout) itemView.findViewById(R.id.card_view);
	        id = (TextView) itemView.findViewById(R.id.id);
	        plans = (TextView) itemView.findViewById(R.id.plan);
	        planName = (TextView) itemView.findViewById(R.id.tpa);
	        total = (TextView) itemView.findViewById(R.id.tax);
			// The plan field of the ata_adapter layout is hidden in every card of this list.
			plans.setVisibility(View.GONE);
        }
    }
}
