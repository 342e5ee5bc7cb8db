/*
 * Lists life insurance policy summaries in a RecyclerView under a "Policies" title row. Position 0
 * is the title, and each later position p shows list element p-1 through the nested ViewHolder.
 * That holder fills in the policy number, description, benefit totals, face amount and owner. Each
 * policy card can expand and collapse: tapping show_layout toggles two extra detail blocks and a
 * "show less" label, swaps the arrow image and plays animations. The expanded state is kept only
 * in the card's views, not in the adapter.
 */
package com.mobile.tiaa.cref.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.viewholders.TitleViewHolder;
import com.mobile.tiaa.cref.model.li.PolicySummaryResult;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;

public class LifeInsuranceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<PolicySummaryResult> mLI;
    /**
     * The view-type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder. Only position 0 gets TITLE.
     */
    private static final int TITLE = 0;
    private static final int VIEWHOLDER = 1;

    public LifeInsuranceAdapter(final ArrayList<PolicySummaryResult> LI) {
        mLI = LI;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (mLI != null) {
            // One extra row for the title, so two policies give three rows. An empty list shows
            // only the title, while a null list shows nothing, not even the title.
            count = mLI.size() + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return LifeInsuranceAdapter.TITLE;
        else
            return LifeInsuranceAdapter.VIEWHOLDER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Shifts past the title row: position 1 reads element 0, position 2 reads element 1.
        int index = position - 1;
        // Title rows fall through with nothing to bind. The instanceof check guards the casts
        // below.
        if (holder.getItemViewType() == LifeInsuranceAdapter.VIEWHOLDER && holder instanceof LifeInsuranceAdapter.ViewHolder) {
            ((LifeInsuranceAdapter.ViewHolder)holder).id.setText(mLI.get(index).getPolicy().getNumber());
            ((LifeInsuranceAdapter.ViewHolder)holder).ordinaryLife.setText(mLI.get(index).getPolicy().getDesc());
            ((LifeInsuranceAdapter.ViewHolder)holder).totalBenefit.setText(Utils.priceWithDecimalandDollar(mLI.get(index).getTotalBenefit()));
            ((LifeInsuranceAdapter.ViewHolder)holder).additionalBenefits.setText(Utils.priceWithDecimalandDollar(mLI.get(index).getTotalAdditionalBenefit()));
            ((LifeInsuranceAdapter.ViewHolder)holder).faceAmount.setText(Utils.priceWithDecimalandDollar(mLI.get(index).getPolicy().getFacetotal()));
            ((LifeInsuranceAdapter.ViewHolder)holder).relationship.setText(mLI.get(index).getPolicy().getPolicyOwner());
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The title row's text is fixed here, not taken from the data.
        if (viewType == TITLE) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_view_title_layout, parent, false), "Policies");
        }
        return new LifeInsuranceAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lifeinsurance_adapter, parent, false));
    }

    /**
     * Looks up every child view once when the holder is created, so binding only sets text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView id;
        private final TextView ordinaryLife;
        private final TextView totalBenefit;
        private final TextView additionalBenefits;
        private final ImageView show;
        private final LinearLayout showOne;
        private final LinearLayout showTwo;
        private final TextView faceAmount;
        private final TextView relationship;

        public ViewHolder(View v) {
            super(v);
            show = (ImageView) v.findViewById(R.id.show);
            id = (TextView) v.findViewById(R.id.id);
            ordinaryLife = (TextView) v.findViewById(R.id.ordinaryLife);
            totalBenefit = (TextView) v.findViewById(R.id.totalBenefit);
            relationship = (TextView) v.findViewById(R.id.relationship);
            faceAmount = (TextView) v.findViewById(R.id.faceAmount);
            additionalBenefits = (TextView) v.findViewById(R.id.additionalBenefits);
            showOne = (LinearLayout) v.findViewById(R.id.showOne);
            showTwo = (LinearLayout) v.findViewById(R.id.showTwo);
            // Held only as locals, because the click listener below is their only user.
            final TextView showLess = (TextView) v.findViewById(R.id.show_less);
            final View showLayout = v.findViewById(R.id.show_layout);

            showLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // isShown() is false while the detail block is GONE, so a tap on a collapsed
                    // card takes this branch and expands it.
                    if (showOne.isShown() == false) {
                        showOne.setVisibility(View.VISIBLE);
                        showTwo.setVisibility(View.VISIBLE);
                        showLess.setVisibility(View.VISIBLE);
                        // The "show less" label gets its own grow-and-fade animation.
                        showLess.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.grow_and_fade_in));

                        show.setImageResource(R.drawable.card_up_arrow);
                        // One Animation instance is shared by both detail blocks so they slide in
                        // together.
                        final Animation show_anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.sb__bottom_in);
                        showOne.setAnimation(show_anim);
                        showTwo.setAnimation(show_anim);
                    } else {
                        // Collapsing hides the detail blocks and the "show less" label, then
                        // restores the down arrow.
                        showOne.setVisibility(View.GONE);
                        showTwo.setVisibility(View.GONE);

                        show.setImageResource(R.drawable.card_down_arrow);
                        final Animation show_anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.sb__bottom_out);
                        showLess.setVisibility(View.GONE);
                        showOne.setAnimation(show_anim);
                        showTwo.setAnimation(show_anim);
                    }
                }
            });

        }
    }
}
