/*
 * Turns pending transactions into one card per contract transaction for a RecyclerView, and opens
 * a detail dialog for cards that have more to show. updateTransactions flattens the source arrays
 * into mTransactions, and getItemCount and onBindViewHolder read that list by position. Binding
 * fills a card with up to five investment rows and, when needed, attaches a listener that calls
 * pendingTransactionClicked with that card's position. That method inflates a fresh copy of the
 * card layout, detaches one part of it and hands it to an InformationDialogFragment.
 * fillViewWithInvestments builds the investment rows for both the card and the dialog, and the
 * context must be a FragmentActivity because the dialog is shown through its support fragment
 * manager.
 */
package com.mobile.tiaa.cref.adapters;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.fragments.Dialog.InformationDialogFragment;
import com.mobile.tiaa.cref.model.PendingTransaction;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class PendingTransactionsAdapter extends RecyclerView.Adapter<PendingTransactionsAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Holds one entry per contract transaction and is rebuilt by updateTransactions; the positions
     * used by binding and click code index into this list.
     */
    private ArrayList<TransactionItem> mTransactions;

    public PendingTransactionsAdapter(PendingTransaction[] sourceTransactions, Context context) {
        // updateTransactions runs before mContext is assigned, and this order only works because
        // updateTransactions never touches mContext.
        updateTransactions(sourceTransactions);
        this.mContext = context;
    }

    /**
     * The listener keeps the position from the bind that created it. Rebinding the view replaces
     * the listener, so the position stays in step with the card on screen.
     */
    private View.OnClickListener getClickHandlerForPosition(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingTransactionClicked(position);
            }
        };
    }

    /**
     * Logs the list-item click, then builds the dialog from the transaction at the given position.
     * When the contract transaction has an investments array, the dialog shows the compact content
     * with every investment, not just the five on the card. Otherwise it shows the large content
     * with a bottom panel whose From and To tabs switch between the from-investment and
     * to-investment lists.
     */
    private void pendingTransactionClicked(final int position) {
        HashMap<String, String> siteCatalystData = new HashMap<>();
        siteCatalystData.put("tiaacref.prop.linktracking", mContext.getResources().getString(R.string.sitecatalyst_ListItem));
        SiteCatalyst.getInstance().getDataForClick(null, siteCatalystData, false);

        InformationDialogFragment informationDialogFragment = new InformationDialogFragment();
        // Inflated with no parent, so this is a new view tree apart from any card in the list, and
        // its pieces can be detached and reused.
        View inflatedView = LayoutInflater.from(mContext).inflate(R.layout.pending_transaction_card_layout, null, false);
        TextView titleView = (TextView) inflatedView.findViewById(R.id.description);
        // The description is hidden here because it becomes the dialog title at the end.
        titleView.setVisibility(View.GONE);
        TextView transferDateView = (TextView) inflatedView.findViewById(R.id.transfer_date);
        // The outer date is hidden; the inner date view below shows the same effective date inside
        // the dialog content.
        transferDateView.setVisibility(View.GONE);
        TextView planNameView = (TextView) inflatedView.findViewById(R.id.plan_name);
        planNameView.setText(mTransactions.get(position).getPlanName());
        planNameView.setTypeface(MainActivity.appFont_medium);
        TextView transactionNumberView = (TextView) inflatedView.findViewById(R.id.transaction_number);
        transactionNumberView.setText(mTransactions.get(position).getId());
        transactionNumberView.setTypeface(MainActivity.appFont_regular);
        final TextView transactionTransferDateView = (TextView) inflatedView.findViewById(R.id.transfer_date_inner);
        transactionTransferDateView.setText(DateUtils.getStringDate(mTransactions.get(position).getContractTrans().getEffectiveDate()));
        transactionTransferDateView.setTypeface(MainActivity.appFont_regular);

        ScrollView investmentLayoutScrollView;
        View dialogContentView;
        // A non-null investments array picks the single-list dialog, and a null one picks the
        // dialog with From and To tabs.
        if (mTransactions.get(position).getContractTrans().getInvestments() != null) {
            investmentLayoutScrollView = (ScrollView) inflatedView.findViewById(R.id.investment_layout_scrollview);
            investmentLayoutScrollView.setVisibility(View.VISIBLE);
            LinearLayout scrollView = (LinearLayout) inflatedView.findViewById(R.id.investment_layout_scroll_content);
            fillViewWithInvestments(scrollView, mTransactions.get(position).getContractTrans().getInvestments());
            dialogContentView = inflatedView.findViewById(R.id.pending_content_layout);
            RelativeLayout pendingTransationCardContentLayout = (RelativeLayout) inflatedView.findViewById(R.id.pending_content_layout_large);
            // The compact content is taken out of its parent so that it has no parent when it is
            // passed to the dialog; Android refuses to add a view that already has one.
            pendingTransationCardContentLayout.removeView(dialogContentView);
        } else {
            // In this branch the large content itself becomes the dialog body, including the
            // bottom panel and its tabs.
            dialogContentView = inflatedView.findViewById(R.id.pending_content_layout_large);
            LinearLayout pendingTransactionCardBottomPanel = (LinearLayout) inflatedView.findViewById(R.id.bottom_panel);
            pendingTransactionCardBottomPanel.setVisibility(View.VISIBLE);
            final TextView investmentType = (TextView) inflatedView.findViewById(R.id.investmentType);
            investmentType.setVisibility(View.VISIBLE);
            // The From tab starts selected, which matches the backgrounds set on the two tabs
            // below: the selected tab gets btn_top_border and the other gets btn_top_white_border.
            investmentType.setText("From Funds");
            investmentType.setTypeface(MainActivity.appFont_Bold);


            investmentLayoutScrollView = (ScrollView) inflatedView.findViewById(R.id.investment_layout_scrollview);
            investmentLayoutScrollView.setVisibility(View.VISIBLE);
            final LinearLayout scrollView = (LinearLayout) inflatedView.findViewById(R.id.investment_layout_scroll_content);
            fillViewWithInvestments(scrollView, mTransactions.get(position).getContractTrans().getFromInvestments());
            final View fromBtn = inflatedView.findViewById(R.id.fromButton);
            final TextView fromButtonLbl = (TextView) inflatedView.findViewById(R.id.fromButtonLbl);
            fromButtonLbl.setTypeface(MainActivity.appFont_Bold);
            fromBtn.setBackgroundResource(R.drawable.btn_top_border);

            final View toButton = inflatedView.findViewById(R.id.toButton);
            final TextView toButtonLbl = (TextView) inflatedView.findViewById(R.id.toButtonLbl);
            toButtonLbl.setTypeface(MainActivity.appFont_Bold);
            toButton.setBackgroundResource(R.drawable.btn_top_white_border);
            fromBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    investmentType.setText("From Funds");
                    // fillViewWithInvestments only appends, so the old rows must be cleared first,
                    // or rows from both lists would pile up on each tab switch.
                    scrollView.removeAllViews();
                    fillViewWithInvestments(scrollView, mTransactions.get(position).getContractTrans().getFromInvestments());
                    fromBtn.setBackgroundResource(R.drawable.btn_top_border);
                    toButton.setBackgroundResource(R.drawable.btn_top_white_border);
                    SiteCatalyst.getInstance().getDataForClick(fromBtn, null, true);
                }
            });

            toButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirrors the From handler, using the to-investments and swapping the two tab
                    // backgrounds.
                    investmentType.setText("To Funds");
                    scrollView.removeAllViews();
                    fillViewWithInvestments(scrollView, mTransactions.get(position).getContractTrans().getToInvestments());
                    toButton.setBackgroundResource(R.drawable.btn_top_border);
                    fromBtn.setBackgroundResource(R.drawable.btn_top_white_border);
                    SiteCatalyst.getInstance().getDataForClick(toButton, null, true);
                }
            });
            CardView pendingTransationCard = (CardView) inflatedView.findViewById(R.id.account_detail_card_view);
            // Detached from the card view for the same reason as the compact content in the other
            // branch.
            pendingTransationCard.removeView(dialogContentView);

        }
        // The contract transaction's description becomes the dialog title, and the tag names the
        // fragment in the activity's fragment manager.
        informationDialogFragment.setTitleText(mTransactions.get(position).getContractTrans().getDesc())
                .setCustomView(dialogContentView)
                .show(((FragmentActivity) mContext).getSupportFragmentManager(), "transactionInformation");
    }

    /**
     * Appends one inflated row per investment and never clears targetLayout, so callers clear it
     * first when they refill it. investments must be non-null because the loop iterates it
     * directly. Each row shows the investment name and either a percent or a cash amount.
     */
    public void fillViewWithInvestments(LinearLayout targetLayout, PendingTransaction.PendingInvestment[] investments) {
        for (PendingTransaction.PendingInvestment investment : investments) {
            View inflatedView = LayoutInflater.from(mContext).inflate(R.layout.pending_investment_item, null, false);
            TextView investmentName = (TextView) inflatedView.findViewById(R.id.investment_name);
            investmentName.setText(investment.getInvestmentName());
            investmentName.setTypeface(MainActivity.appFont_medium);
            TextView percentageCashView = (TextView) inflatedView.findViewById(R.id.investment_pc);
            // A null or empty percent switches the row to the cash amount with a "$" prefix;
            // otherwise the formatted percent gets a "%" suffix.
            if (NullChecker.isNullOrEmpty(investment.getPercent())) {
                percentageCashView.setText("$" + Utils.priceWithDecimal(investment.getCash()));
            } else {
                percentageCashView.setText(Utils.formatPercentString(investment.getPercent()) + "%");
            }
            percentageCashView.setTypeface(MainActivity.appFont_Bold);
            targetLayout.addView(inflatedView);
        }
    }

    @Override
    public int getItemCount() {
        // Counts items after flattening, not source transactions.
        return mTransactions.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        TextView titleView = (TextView) viewHolder.itemView.findViewById(R.id.description);
        titleView.setText(mTransactions.get(position).getContractTrans().getDesc());
        titleView.setTypeface(MainActivity.appFont_Bold);
        TextView planNameView = (TextView) viewHolder.itemView.findViewById(R.id.plan_name);
        planNameView.setText(mTransactions.get(position).getPlanName());
        planNameView.setTypeface(MainActivity.appFont_medium);
        TextView transactionNumberView = (TextView) viewHolder.itemView.findViewById(R.id.transaction_number);
        transactionNumberView.setText(mTransactions.get(position).getId());
        transactionNumberView.setTypeface(MainActivity.appFont_regular);

        TextView transferDateView = (TextView) viewHolder.itemView.findViewById(R.id.transfer_date);
        transferDateView.setText(DateUtils.getStringDate(mTransactions.get(position).getContractTrans().getEffectiveDate()));
        transferDateView.setTypeface(MainActivity.appFont_regular);
        final LinearLayout investmentLayout = (LinearLayout) viewHolder.itemView.findViewById(R.id.investment_layout);
        // Clears rows left over from a previous item, since fillViewWithInvestments only appends.
        investmentLayout.removeAllViews();
        View divider = viewHolder.itemView.findViewById(R.id.divider);
        TextView moreBtn = (TextView) viewHolder.itemView.findViewById(R.id.more_btn);
        moreBtn.setVisibility(View.GONE);
        if (mTransactions.get(position).getContractTrans().getInvestments() != null) {
            // The card shows at most five investments; the rest are listed in the dialog
            PendingTransaction.PendingInvestment[] smallInvestmentList = new PendingTransaction.PendingInvestment[5];
            // With more than five investments, the first five are copied into the fixed-size
            // array. Otherwise the original array is used as is, so no empty slots reach
            // fillViewWithInvestments.
            if (mTransactions.get(position).getContractTrans().getInvestments().length > 5) {
                System.arraycopy(mTransactions.get(position).getContractTrans().getInvestments(), 0, smallInvestmentList, 0, 5);
            } else {
                smallInvestmentList = mTransactions.get(position).getContractTrans().getInvestments();
            }
            fillViewWithInvestments(investmentLayout, smallInvestmentList);
            if (mTransactions.get(position).getContractTrans().getInvestments().length > 5) {
                moreBtn.setVisibility(View.VISIBLE);
                moreBtn.setTypeface(MainActivity.appFont_Bold);
                viewHolder.itemView.setOnClickListener(getClickHandlerForPosition(position));
            } else {
                // Clears any listener set while this recycled view showed an item with more than
                // five investments.
                viewHolder.itemView.setOnClickListener(null);
            }
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
            moreBtn.setVisibility(View.VISIBLE);
            moreBtn.setTypeface(MainActivity.appFont_Bold);
            viewHolder.itemView.setOnClickListener(getClickHandlerForPosition(position));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching it, so the RecyclerView's layout
        // parameters apply and the RecyclerView adds the view itself.
        View viewHolderView = LayoutInflater.from(mContext).inflate(R.layout.pending_transaction_card_layout, viewGroup, false);
        return new ViewHolder(viewHolderView);
    }

    /**
     * Replaces the whole list. A null source leaves it empty, notifies and returns. Each
     * contract transaction becomes its own item with its parent's id and plan fields. For example,
     * two transactions with three and one contract transactions give four cards.
     * getPendingContractTransactions must not return null.
     */
    public void updateTransactions(PendingTransaction[] sourceTransactions) {
        // Builds a new list on each call rather than clearing the old one in place.
        mTransactions = new ArrayList<>();
        if (sourceTransactions == null) {
            notifyDataSetChanged();
            return;
        }
        for (PendingTransaction pendingTransaction : sourceTransactions) {
            for (int i = 0; i < pendingTransaction.getPendingContractTransactions().length; i++) {
                PendingTransaction.PendingContractTransaction pendingContractTransaction = pendingTransaction.getPendingContractTransactions()[i];
                TransactionItem transactionItem = new TransactionItem();
                transactionItem.setId(pendingTransaction.getId());
                transactionItem.setNumber(pendingTransaction.getNumber());
                transactionItem.setPlanName(pendingTransaction.getPlanName());
                transactionItem.setPlanNumber(pendingTransaction.getPlanNumber());
                transactionItem.setProductCode(pendingTransaction.getProductCode());
                transactionItem.setContractTrans(pendingContractTransaction);
                mTransactions.add(transactionItem);
            }
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A flattened list entry: the parent transaction's id, number, plan and product fields copied
     * next to one of its contract transactions, so each card can show both.
     */
    private class TransactionItem {
        String id;
        String number;
        String planName;
        String planNumber;
        String productCode;

        PendingTransaction.PendingContractTransaction contractTrans;


        public PendingTransaction.PendingContractTransaction getContractTrans() {
            return contractTrans;
        }

        public String getId() {
            return id;
        }

        public String getNumber() {
            return number;
        }

        public String getPlanName() {
            return planName;
        }

        public String getPlanNumber() {
            return planNumber;
        }

        public void setContractTrans(PendingTransaction.PendingContractTransaction contractTrans) {
            this.contractTrans = contractTrans;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public void setPlanNumber(String planNumber) {
            this.planNumber = planNumber;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }
    }
}
