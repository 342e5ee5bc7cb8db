/*
 * Shows brokerage accounts in a RecyclerView as a title row followed by one row per account, and
 * passes each row's click to a listener given at construction. getItemCount and getItemViewType
 * lay out the rows, onCreateViewHolder builds the matching holder, and onBindViewHolder fills
 * account rows from the shared account list, shifting each position by the title offset. update
 * swaps in a new list and chooses between per-row notifications and a full redraw. Clicks reach
 * the listener only for funded accounts.
 */
package com.mobile.tiaa.cref.adapters.brokerage;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.viewholders.TitleViewHolder;
import com.mobile.tiaa.cref.model.brokerage.BrokerageAccount;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.MaterialRippleButton;
import com.mobile.tiaa.cref.views.TiaaTextView;

import java.util.ArrayList;

public class BrokerageSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType: title only at position 0, body for every other
     * position.
     */
    private static final int VIEW_TYPE_BODY = 1;
    private static int VIEW_TYPE_TITLE = 0;
    /**
     * The list passed in is kept as is, not copied, and is read by getItemCount, onBindViewHolder
     * and update.
     */
    private ArrayList<BrokerageAccount> mBrokerageAccounts;
    /**
     * May be null; the row click handler checks for that before calling it.
     */
    private BrokerageOnClickListener mOnClickListener;
    // Position 0 holds the title row, so accounts start one row later
    private int mOffset = 1;

    public BrokerageSummaryAdapter(ArrayList<BrokerageAccount> brokerageAccounts, BrokerageOnClickListener listener) {
        mBrokerageAccounts = brokerageAccounts;
        mOnClickListener = listener;
    }


    /**
     * Recycled rows keep their earlier state, so each branch sets the colour, the enabled state
     * and the listener; the null listener means an unfunded row never keeps a listener for an
     * earlier account. It is called with the amount text view, so it is the amount's colour that
     * changes.
     */
    private void enableOrDisableClick(TiaaTextView mTextUnderHeader, MaterialRippleButton mBtnRippleLayout, BrokerageAccount brokerageAccount) {
        if (!brokerageAccount.isFunded()) {
            mTextUnderHeader.setTextColor(mTextUnderHeader.getContext().getResources().getColor(R.color.tiaa_text_color_black));
            mBtnRippleLayout.disable();
            mBtnRippleLayout.setOnClickListener(null);
        } else {
            mTextUnderHeader.setTextColor(mTextUnderHeader.getContext().getResources().getColor(R.color.highlight_text_color));
            mBtnRippleLayout.enable();
            mBtnRippleLayout.setOnClickListener(onClickListener(brokerageAccount));
        }
    }

    private String getAmount(BrokerageAccount brokerageAccount) {
        return Utils.priceWithDecimalandDollar(brokerageAccount.getTotal());

    }

    /**
     * Joins account type and number with one space, leaving out any part that is null or empty:
     * type "A" and number "42" give "A 42", a missing type gives " 42", and both missing give " ".
     */
    private String getBrokerageHeader(BrokerageAccount brokerageAccount) {
        String header = "";
        if (!NullChecker.isNullOrEmpty(brokerageAccount.getAccountType()))
            header = brokerageAccount.getAccountType();
        header = header + " ";
        if (!NullChecker.isNullOrEmpty(brokerageAccount.getAccountNumber()))
            header = header + brokerageAccount.getAccountNumber();
        return header;
    }

    /**
     * Falls back to the full name only when the nickname is null or empty.
     */
    private String getBrokerageName(BrokerageAccount brokerageAccount) {
        if (!NullChecker.isNullOrEmpty(brokerageAccount.getNickName()))
            return brokerageAccount.getNickName();
        else
            return brokerageAccount.getName();
    }

    /**
     * Each listener captures the one account bound to the row, so rebinding a row replaces it with
     * a listener for the new account.
     */
    private View.OnClickListener onClickListener(final BrokerageAccount brokerageAccount) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mOnClickListener != null)
                    mOnClickListener.onClick(brokerageAccount);

            }
        };
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give 0, so no title row shows without accounts; three accounts
        // give 4 rows.
        return NullChecker.isNullOrEmpty(mBrokerageAccounts) ? 0 : mBrokerageAccounts.size() + mOffset;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_TITLE : VIEW_TYPE_BODY;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof AccountViewHolder) {

            // Position 1 maps to account 0; the title holder at position 0 fails the instanceof
            // check and is never bound.
            BrokerageAccount brokerageAccount = mBrokerageAccounts.get(position - mOffset);
            ((AccountViewHolder) holder).header.setText(getBrokerageHeader(brokerageAccount));
            ((AccountViewHolder) holder).underHeader.setText(getBrokerageName(brokerageAccount));
            ((AccountViewHolder) holder).amount.setText(getAmount(brokerageAccount));
            enableOrDisableClick(((AccountViewHolder) holder).amount, ((AccountViewHolder) holder).materialButton, brokerageAccount);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The title holder gets its heading "Accounts" when it is created, which is why
        // onBindViewHolder leaves it alone.
        if (viewType == VIEW_TYPE_TITLE) {
            viewHolder = new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_title_layout, parent, false), "Accounts");
        } else {
            viewHolder = new AccountViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.brokerage_summary_adapter_layout, parent, false));
        }

        return viewHolder;

    }

    /**
     * Matches each new account against the old list with indexOf, so matching uses equals. A found
     * account is redrawn only when its total differs; an account not found is notified as an
     * insertion. When the title row comes or goes, or an old account is gone, the whole list is
     * redrawn instead.
     */
    public void update(ArrayList<BrokerageAccount> brokerageAccounts) {
        // Snapshot of the old contents, taken before the field is replaced; a null field counts as
        // empty, which forces a full redraw below.
        ArrayList<BrokerageAccount> oldBrokerageAccounts = mBrokerageAccounts == null ? new ArrayList<BrokerageAccount>() : new ArrayList<>(mBrokerageAccounts);
        mBrokerageAccounts = brokerageAccounts;

        // Single removals are never notified, so any old account missing from the new list falls
        // back to notifyDataSetChanged, as do the empty cases.
        if (oldBrokerageAccounts.isEmpty() || NullChecker.isNullOrEmpty(mBrokerageAccounts) || !mBrokerageAccounts.containsAll(oldBrokerageAccounts)) {
            notifyDataSetChanged();
        } else {
            for (int i = 0; i < mBrokerageAccounts.size(); i++) {
                BrokerageAccount accountTransactionDetail = mBrokerageAccounts.get(i);
                int index = oldBrokerageAccounts.indexOf(accountTransactionDetail);
                if (index != -1) {
                    if (accountTransactionDetail.getTotal() != oldBrokerageAccounts.get(index).getTotal()) {
                        // Account index i sits at row i + 1, so account 2 redraws row 3.
                        notifyItemChanged(i + mOffset);
                    }
                } else {
                    notifyItemInserted(i + mOffset);
                }
            }
        }
    }

    public interface BrokerageOnClickListener {
        void onClick(BrokerageAccount brokerageAccount);
    }

    /**
     * Looks up the row's views once, when the row is inflated, so each bind only sets text and
     * state.
     */
    public class AccountViewHolder extends RecyclerView.ViewHolder {

        TiaaTextView header;
        TiaaTextView underHeader;
        TiaaTextView amount;
        MaterialRippleButton materialButton;

        public AccountViewHolder(View itemView) {
            super(itemView);
            header = (TiaaTextView) itemView.findViewById(R.id.brokerage_acc_header);
            underHeader = (TiaaTextView) itemView.findViewById(R.id.brokerage_acc_under_header);
            amount = (TiaaTextView) itemView.findViewById(R.id.brokerage_acc_amount);
            materialButton = (MaterialRippleButton) itemView.findViewById(R.id.material_ripple_button);
        }
    }
}
