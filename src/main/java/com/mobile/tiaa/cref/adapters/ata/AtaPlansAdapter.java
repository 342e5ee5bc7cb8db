/*
 * Shows a list of plans under a single "Plans" title row, each plan as a header row followed by
 * one body row per contract accumulation it holds. The constructor flattens the plans once into a
 * mixed list of Plan and ContractAccumulation objects. Adapter positions are that list's indexes
 * plus one, because position 0 is reserved for the title. getItemViewType picks the row kind from
 * the object's class, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * it. Taps on a contract row are handed to the subclass through getPullFragment.
 */
package com.mobile.tiaa.cref.adapters.ata;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.viewholders.TitleViewHolder;
import com.mobile.tiaa.cref.model.ata.ContractAccumulation;
import com.mobile.tiaa.cref.model.ata.Plan;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class AtaPlansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes; onCreateViewHolder checks TITLE first, then BODY, and builds a header
     * holder for any other code.
     */
    private static final int HEADER = 1;
    private static final int BODY = 2;
    private static int TITLE = 0;

    /**
     * Flattened rows without the title; set once in the constructor from getData, which always
     * returns a list, so it is never null afterwards.
     */
    private ArrayList<Object> mData;
    /**
     * Cleared after the first header row this adapter instance binds, so only that one bind gets a
     * zero top margin.
     */
    private boolean mFirstPlan = true;

    public AtaPlansAdapter(List<Plan> plans) {
        mData = getData(plans);
    }

    /**
     * Keeps plan order, each Plan followed directly by its contracts; a null plan list gives an
     * empty list, and a plan whose accumulations are null contributes only itself. For example P1
     * with contracts C1, C2 and P2 with none give [P1, C1, C2, P2].
     */
    private ArrayList<Object> getData(List<Plan> plans) {
        ArrayList<Object> data = new ArrayList<>();
        if (plans != null) {
            for (Plan plan : plans) {
                data.add(plan);
                if (plan.getContractAccumulations() != null
                        && plan.getContractAccumulations().getContractAccumulation() != null) {
                    for (ContractAccumulation contract : plan.getContractAccumulations().getContractAccumulation()) {
                        data.add(contract);
                    }
                }
            }
        }
        return data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TITLE) {
            return new TitleViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.recycler_view_title_layout, parent, false),
                    "Plans");
        } else if (viewType == BODY) {
            return new BodyViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_ata_body, parent, false));
        } else {
            return new HeaderViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_ata_header, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // Shifted by one for the title row, so position 1 reads mData[0]; getItemViewType only
            // yields a header type where that element is a Plan.
            final Plan plan = (Plan) mData.get(position - 1);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // The first header bound gets no top margin; every later bind, including rebinding a
            // recycled header, uses activity_vertical_margin.
            if (mFirstPlan) {
                layoutParams.topMargin = 0;
                mFirstPlan = false;
            } else {
                layoutParams.topMargin = holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
            }

            // Schedules a new layout pass so the changed top margin is applied.
            holder.itemView.requestLayout();
            ((HeaderViewHolder) holder).name.setText(plan.getName());
            ((HeaderViewHolder) holder).code.setText(plan.getCode());
        } else if (holder instanceof BodyViewHolder) {
            final ContractAccumulation contractAccumulation = (ContractAccumulation) mData.get(position - 1);
            ((BodyViewHolder) holder).contractAmount.setText(Utils.priceWithDecimalandDollar(contractAccumulation.getContract().getTotalAccumulation()));
            ((BodyViewHolder) holder).contractName.setText(contractAccumulation.getContract().getNumber());
            ((BodyViewHolder) holder).clickableLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // contractAccumulation is captured per bind, so a recycled row reports the
                    // contract it currently shows.
                    getPullFragment(contractAccumulation);
                }
            });
        }

    }

    /**
     * Implemented by the owner to react to a tap on a contract row; it receives the tapped
     * contract itself, not a position.
     */
    public abstract void getPullFragment(ContractAccumulation contractAccumulation);

    @Override
    public int getItemCount() {
        // With [P1, C1, C2, P2] this gives 5 rows; a null or empty plan list still yields one row,
        // the title.
        if (mData != null) {
            return 1 + mData.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the title; other positions are classified by the class of mData[position -
        // 1], so anything that is not a Plan becomes a body row.
        if (position == 0) {
            return TITLE;
        } else if (mData.get(position - 1) instanceof Plan) {
            return HEADER;
        } else {
            return BODY;
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView name, code;

        public HeaderViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.ata_header_plan_name);
            code = (TextView) view.findViewById(R.id.ata_header_code);
        }
    }

    public class BodyViewHolder extends RecyclerView.ViewHolder {

        private View clickableLayout;
        private TextView contractName;
        private TextView contractAmount;

        public BodyViewHolder(View view) {
            super(view);
            contractName = (TextView) view.findViewById(R.id.ata_body_contract_number);
            contractAmount = (TextView) view.findViewById(R.id.ata_body_amount);
            clickableLayout = (View) view.findViewById(R.id.ata_body_layout);
        }
    }
}
