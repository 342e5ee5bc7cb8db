/*
 * Feeds a RecyclerView one list of transaction cards: pending contract transactions first, then
 * completed ones, or a placeholder card for the loading, empty and "no recent" states.
 * updateTransactionsList flattens the input into a mixed list and records where completed items
 * begin. getItemViewType maps each element's exact class to one of three card types, which
 * onCreateViewHolder inflates and onBindViewHolder fills. Pending cards list up to five
 * investments; when there are more, or no investments array at all, a tap opens a dialog built by
 * transactionsClicked. Completed cards open a detail fragment on the parent, and subclasses supply
 * phoneNumberClicked for the notice above the first pending card.
 */
package com.mobile.tiaa.cref.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.fragments.BaseRecyclerTransFragment;
import com.mobile.tiaa.cref.fragments.Dialog.InformationDialogFragment;
import com.mobile.tiaa.cref.model.PendingTransaction;
import com.mobile.tiaa.cref.model.RecentTransaction;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.AnimationHelperUtil;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Abstract only because of phoneNumberClicked. mParent supplies the activity for inflating,
 * strings, colors and the fragment manager, so it needs an attached activity whenever rows are
 * bound or clicked.
 */
public abstract class RetAllTransAdapter extends RecyclerView.Adapter<RetAllTransAdapter.ViewHolder> {

    private static final String TAG = "RetAllTransAdapter";

    /**
     * Set only by updateTransactionsFail. When true, the placeholder at position 0 says no
     * transactions are available. updateTransactionsList does not reset it, so it stays true after
     * later updates.
     */
    boolean noTrans = false;
    /**
     * Holds PendingTransItem objects followed by RecentTransaction objects, or a single String
     * placeholder after the pending items when there are no recent ones. Each update replaces the
     * whole list rather than editing it.
     */
    private ArrayList<Object> mTransactions;
    private BaseFragment mParent;
    /**
     * Index of the first item after the pending rows, equal to the number of PendingTransItem
     * entries; the completed header is drawn at this position.
     */
    int mRecentStart = 0;
    /**
     * TYPE_LOADING covers every element that is neither a pending nor a recent item, including the
     * String placeholder and the single slot shown for an empty list.
     */
    static final int TYPE_PENDING = 1;
    static final int TYPE_RECENT = 2;
    static final int TYPE_LOADING = 3;
    /**
     * Position of the last bound row of any type; the next bind compares against it to choose the
     * animation direction.
     */
    int previousPosition = 0;
    /**
     * Taken from the parent ViewGroup in onCreateViewHolder, so it is set only once a holder
     * exists. Recent rows read it for the caret description, which works because RecyclerView
     * creates a holder before binding it.
     */
    private Context context;

    public RetAllTransAdapter(PendingTransaction[] pendingTrans, ArrayList<RecentTransaction> recentTrans,
                              BaseFragment parent) {
        // Assigned before the list is built because updateTransactionsList reads mParent to update
        // the parent fragment's indicator.
        this.mParent = parent;
        updateTransactionsList(pendingTrans, recentTrans);
    }

    /**
     * One row for one contract transaction. It copies the identifying fields of its parent pending
     * transaction and holds a single contract transaction, so a pending transaction with three
     * contract transactions becomes three rows sharing the same plan name and id.
     */
    private class PendingTransItem extends PendingTransaction {

        PendingContractTransaction contractTrans;

        public PendingTransItem(PendingTransaction pendingTrans, PendingContractTransaction trans) {
            setId(pendingTrans.getId());
            setNumber(pendingTrans.getNumber());
            setPlanName(pendingTrans.getPlanName());
            setPlanNumber(pendingTrans.getPlanNumber());
            setProductCode(pendingTrans.getProductCode());
            setContractTrans(trans);
            // Runs after the copied fields and the contract transaction are set; rows read their
            // data through getContractTrans rather than the inherited list.
            resetPendingContractTransactions();
        }

        public PendingContractTransaction getContractTrans() {
            return contractTrans;
        }

        public void setContractTrans(PendingContractTransaction contractTrans) {
            this.contractTrans = contractTrans;
        }

    }

    /**
     * Called for every pending row except position 0, because a reused holder may still show the
     * notice from an earlier bind.
     */
    private void disableTopNotification(View v) {
        LinearLayout mTopLayout = (LinearLayout) v
                .findViewById(R.id.ret_pending_transactions_top_message);
        mTopLayout.setVisibility(View.GONE);
    }

    /**
     * Joins the start text, the phone number wrapped in <b> tags and the end text, and parses the
     * result with Html.fromHtml. The whole view is colored blue, and a tap anywhere on it calls
     * the subclass's phoneNumberClicked.
     */
    private void enableTopNotification(View v) {
        final LinearLayout mTopLayout = (LinearLayout) v
                .findViewById(R.id.ret_pending_transactions_top_message);
        TextView mTopLayoutText = (TextView) mTopLayout
                .findViewById(R.id.ret_pending_transactions_top_message_text);
        mTopLayoutText.setTypeface(MainActivity.appFont_medium);

        String mTopLayoutTextStart = mParent.getActivity().getString(
                R.string.ret_pending_transactions_message_start);
        String mTopLayoutTextEnd = mParent.getActivity().getString(
                R.string.ret_pending_transactions_message_end);
        String mTopLayoutTextPhone = mParent.getActivity().getString(
                R.string.ret_pending_transactions_phone_number);
        SpannableString spannableStringStart = new SpannableString(
                mTopLayoutTextStart);
        SpannableString spannableStringEnd = new SpannableString(
                mTopLayoutTextEnd);
        SpannableString spannableStringPhone = new SpannableString(
                mTopLayoutTextPhone);

        spannableStringStart.setSpan(
                new ForegroundColorSpan(mParent.getActivity().getResources()
                        .getColor(R.color.underline_blue)), 0,
                (mTopLayoutTextStart.length() - 1), 0);
        spannableStringEnd.setSpan(
                new ForegroundColorSpan(mParent.getActivity().getResources()
                        .getColor(R.color.underline_blue)), 0,
                (mTopLayoutTextEnd.length() - 1), 0);
        spannableStringPhone.setSpan(
                new ForegroundColorSpan(mParent.getActivity().getResources()
                        .getColor(R.color.underline_blue)), 0,
                (mTopLayoutTextPhone.length() - 1), 0);
        spannableStringPhone.setSpan(
                new StyleSpan(android.graphics.Typeface.BOLD), 0,
                (spannableStringPhone.length() - 1), 0);

        mTopLayoutText.setText(Html.fromHtml(spannableStringStart + " <b>"
                + spannableStringPhone + "</b> " + spannableStringEnd));

        mTopLayoutText.setTextColor(mParent.getActivity().getResources()
                .getColor(R.color.underline_blue));
        mTopLayoutText.setClickable(true);
        Utils.setClickableAndFocusable(mTopLayoutText);
        mTopLayoutText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                phoneNumberClicked();
            }

        });
        // Made visible last, after the text and click listener are ready.
        mTopLayout.setVisibility(View.VISIBLE);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Captures the bound position, so a tap opens the dialog for the row that was bound;
     * transactionsClicked looks the item up by this index when the tap happens.
     */
    private View.OnClickListener getClickHandlerForPosition(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transactionsClicked(position);
            }
        };
    }

    /**
     * Inflates one pending_investment_item row per investment and appends it, so callers must
     * clear the layout first when refilling. A null array adds nothing. Each row shows the name
     * plus either the percent with "%" or, when the percent is null or empty, the cash amount with
     * "$".
     */
    public void fillViewWithInvestments(LinearLayout investyHome, PendingTransaction.PendingInvestment[] investments) {

        if (investments != null) {
            for (PendingTransaction.PendingInvestment p : investments) {
                View tmp = LayoutInflater.from(mParent.getActivity()).inflate(R.layout.pending_investment_item, null, false);
                TextView tv = (TextView) tmp.findViewById(R.id.investment_name);
                tv.setText(p.getInvestmentName());
                tv.setTypeface(MainActivity.appFont_medium);
                tv = (TextView) tmp.findViewById(R.id.investment_pc);
                if (NullChecker.isNullOrEmpty(p.getPercent())) {
                    // no percentage given, show the cash amount instead
                    tv.setText("$" + Utils.priceWithDecimal(p.getCash()));
                } else {
                    tv.setText(Utils.formatPercentString(p.getPercent()) + "%");
                }

                tv.setTypeface(MainActivity.appFont_Bold);
                investyHome.addView(tmp);
            }
        }
    }

    @Override
    public void onBindViewHolder(final RetAllTransAdapter.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_PENDING) {

            TextView mHeader = (TextView) holder.itemView.findViewById(R.id.group_header);
            // Only the first pending row carries the section header and the phone notice. Other
            // rows hide both because holders are reused.
            if (position == 0) {
                // pending transactions header
                mHeader.setVisibility(View.VISIBLE);
                mHeader.setText("Pending transactions");
                mHeader.setTypeface(MainActivity.appFont_Bold);
                enableTopNotification(holder.itemView);
            } else {
                disableTopNotification(holder.itemView);
                mHeader.setVisibility(View.GONE);
            }
            // The cast holds because this branch runs only when getItemViewType found a
            // PendingTransItem at this position.
            final PendingTransItem trans = (PendingTransItem) mTransactions.get(position);

            // Transaction description
            TextView tv = (TextView) holder.itemView.findViewById(R.id.description);
            tv.setText(trans.getContractTrans().getDesc());
            tv.setTypeface(MainActivity.appFont_Bold);

            // Plan name
            tv = (TextView) holder.itemView.findViewById(R.id.plan_name);
            tv.setText(trans.getPlanName());
            tv.setTypeface(MainActivity.appFont_medium);

            // Transaction ID
            tv = (TextView) holder.itemView.findViewById(R.id.transaction_number);
            tv.setText(trans.getId());
            tv.setTypeface(MainActivity.appFont_regular);

            // Transfer date
            tv = (TextView) holder.itemView.findViewById(R.id.transfer_date);
            tv.setText(DateUtils.getStringDate(trans.getContractTrans().getEffectiveDate()));
            tv.setTypeface(MainActivity.appFont_regular);

            // Investment rows, at most five on the card; the rest are shown in the dialog
            LinearLayout investyHome = (LinearLayout) holder.itemView.findViewById(R.id.investment_layout);
            // Cleared before refilling because fillViewWithInvestments appends, and the holder may
            // still carry another row's investments.
            investyHome.removeAllViews();
            View divider = holder.itemView.findViewById(R.id.divider);

            final TextView more = (TextView) holder.itemView.findViewById(R.id.more_btn);
            // Hidden on every bind and shown again below only when the dialog has more to show.
            more.setVisibility(View.GONE);
            Utils.setClickableAndFocusable(holder.itemView);
            if (trans.getContractTrans().getInvestments() != null) {
                // The card shows at most five investments. With 8, the first 5 are copied here,
                // "more" appears and a tap opens the dialog listing all 8. With 3, the original
                // array is used as is and the row's click listener is cleared.
                PendingTransaction.PendingInvestment[] investments = new PendingTransaction.PendingInvestment[5];

                if (trans.getContractTrans().getInvestments().length > 5) {
                    System.arraycopy(trans.getContractTrans().getInvestments(), 0, investments, 0, 5);
                } else {
                    investments = trans.getContractTrans().getInvestments();
                }

                fillViewWithInvestments(investyHome, investments);
                if (trans.getContractTrans().getInvestments().length > 5) {
                    more.setVisibility(View.VISIBLE);
                    more.setTypeface(MainActivity.appFont_Bold);

                    holder.itemView.setOnClickListener(getClickHandlerForPosition(position));
                } else {
                    // Cleared so a reused holder does not keep an earlier row's dialog listener.
                    holder.itemView.setOnClickListener(null);
                }

                divider.setVisibility(View.VISIBLE);
            } else {
                // With no investments array, the card has no divider but always offers "more"; the
                // dialog then shows the from and to fund lists instead.
                divider.setVisibility(View.GONE);
                more.setVisibility(View.VISIBLE);
                more.setTypeface(MainActivity.appFont_Bold);
                holder.itemView.setOnClickListener(getClickHandlerForPosition(position));
            }

        } else if (getItemViewType(position) == TYPE_RECENT) {
            TextView mHeader = (TextView) holder.itemView.findViewById(R.id.group_header);
            // The first completed row carries the header and hides the parent's recent indicator,
            // which updateTransactionsList shows while pending rows lead the list.
            if (position == mRecentStart) {
                mHeader.setTypeface(MainActivity.appFont_Bold);
                mHeader.setText("Completed transactions");
                mHeader.setVisibility(View.VISIBLE);
                if (mParent instanceof BaseRecyclerTransFragment) {
                    ((BaseRecyclerTransFragment) mParent).setRecentIndicatorVisible(false);
                }
            } else {
                mHeader.setVisibility(View.GONE);
            }
            // The cast holds because this branch runs only for elements whose class is exactly
            // RecentTransaction.
            final RecentTransaction transItem = (RecentTransaction) mTransactions.get(position);


            TextView recentHeaderBigView = (TextView) holder.itemView.findViewById(R.id.generic_card_list_item_header);
            TextView recentHeaderSmallView = (TextView) holder.itemView.findViewById(R.id.generic_card_list_item_under_header);
            TextView recentCaptionView = (TextView) holder.itemView.findViewById(R.id.generic_card_list_item_amount);
            TextView recentCaptionDateView = (TextView) holder.itemView.findViewById(R.id.generic_card_list_item_as_of_date);
            TextView aboveHeaderSmallView = (TextView) holder.itemView.findViewById(R.id.generic_card_list_item_after_header);
            LinearLayout botDivider = (LinearLayout) holder.itemView.findViewById(R.id.generic_card_list_item_bottom_divider);
            TextView afterAmountView = (TextView) holder.itemView.findViewById(R.id.generic_card_list_item_after_amount);
            afterAmountView.setVisibility(View.GONE);


            ImageView recentCaratView = (ImageView) holder.itemView.findViewById(R.id.generic_card_list_item_carat);

            recentHeaderSmallView.setVisibility(View.VISIBLE);
            recentCaratView.setVisibility(View.VISIBLE);
            recentCaratView.setContentDescription(context.getResources().getString(R.string.accessibilty_clickforinfo));
            recentHeaderBigView.setVisibility(View.VISIBLE);
            recentCaptionDateView.setVisibility(View.VISIBLE);
            aboveHeaderSmallView.setVisibility(View.VISIBLE);

            // With an empty contract number the text is cleared, so a recycled view does not keep
            // a previous row's number.
            if (!NullChecker.isNullOrEmpty(transItem.getContractNumber())) {
                aboveHeaderSmallView.setText(transItem.getContractNumber());
                aboveHeaderSmallView.setTypeface(MainActivity.appFont_medium);

            } else {
                // Cleared so a reused view does not keep a previous row's number.
                aboveHeaderSmallView.setText("");
            }
            recentHeaderBigView.setText(transItem.getDescription());
            recentHeaderBigView.setTypeface(MainActivity.appFont_Bold);

            recentHeaderSmallView.setText(transItem.getDisplayName());
            recentHeaderSmallView.setTypeface(MainActivity.appFont_medium);
            recentHeaderSmallView.setTextColor(mParent.getActivity().getResources()
                    .getColor(R.color.tiaa_text_color_black));
            recentCaptionView.setText(Utils.priceWithDecimalAndNegativeSign(transItem.getTotalContribution()));
            recentHeaderSmallView.setTypeface(MainActivity.appFont_regular);
            recentCaptionView.setTypeface(MainActivity.appFont_Bold);
            recentCaptionView.setTextColor(holder.itemView.getResources().getColor(R.color.blue_light));
            recentCaptionDateView.setText(DateUtils.getStringDate(transItem.getEffectiveDate()));
            recentCaptionDateView.setTextColor(holder.itemView.getResources().getColor(R.color.text_color_dark));
            recentCaptionDateView.setTypeface(MainActivity.appFont_regular);
            // The bottom divider is dropped only for the last item in the whole list.
            if (position == mTransactions.size() - 1) {
                botDivider.setVisibility(View.GONE);
            } else {
                botDivider.setVisibility(View.VISIBLE);
            }

            final View cardLayout = holder.itemView.findViewById(R.id.generic_list_card_view);
            Utils.setMaterialRippleLayout(cardLayout);
            Utils.setClickableAndFocusable(cardLayout);
            // A tap opens the parent's detail fragment with this item's history object, then sends
            // a link-tracking click using the list-item string.
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mParent.startTransDetailFragment(transItem.getTransactionHistoryObject());

                    HashMap<String, String> s_props = new HashMap<String, String>();
                    s_props.put("tiaacref.prop.linktracking", mParent.getResources().getString(R.string.sitecatalyst_ListItem));
                    SiteCatalyst.getInstance().getDataForClick(null, s_props, false);
                }
            });

        } else {
            TextView infoView = (TextView) holder.itemView.findViewById(R.id.loading_info);
            infoView.setTypeface(MainActivity.appFont_medium);
            // A placeholder at a non-zero position is the String that updateTransactionsList adds
            // after the pending rows when there are no recent ones. It therefore stands in for the
            // completed section, with its own header, and hides the parent's recent indicator.
            if (position != 0) {
                // completed transactions header
                infoView.setText("You have no recent transactions at this time.");
                TextView mHeader = (TextView) holder.itemView.findViewById(R.id.group_header);
                mHeader.setVisibility(View.VISIBLE);
                mHeader.setText("Completed transactions");
                mHeader.setTypeface(MainActivity.appFont_Bold);
                if (mParent instanceof BaseRecyclerTransFragment) {
                    ((BaseRecyclerTransFragment) mParent).setRecentIndicatorVisible(false);
                }
            } else {
                // Says no transactions are available when updateTransactionsFail set noTrans or
                // the adapter reports a single item, which includes the empty list; otherwise it
                // reads as loading.
                if (noTrans || getItemCount() == 1) {
                    infoView.setText("You have no transactions available at this time.");
                } else {
                    infoView.setText("Loading transactions...");
                }
            }
        }

        // A position above the previous one animates in one direction and anything else in the
        // other. previousPosition is shared across all view types.
        if(position > previousPosition){
            AnimationHelperUtil.animateWithDirection(holder, true);
        }else{
            AnimationHelperUtil.animateWithDirection(holder, false);
        }
        //save previous position
        previousPosition = position;
    }

    /**
     * Compares exact classes, so only PendingTransItem and RecentTransaction instances themselves
     * get their card types. Subclasses, the String placeholder and the empty-list slot all fall
     * through to TYPE_LOADING.
     */
    @Override
    public int getItemViewType(int position) {
        if (!NullChecker.isNullOrEmpty(mTransactions)) {
            if (mTransactions.get(position).getClass() == PendingTransItem.class) {
                return TYPE_PENDING;
            } else if (mTransactions.get(position).getClass() == RecentTransaction.class) {
                return TYPE_RECENT;
            }
        }
        return TYPE_LOADING;
    }

    /**
     * @return number of items, or 1 for the loading / empty card when there are none.
     */
    @Override
    public int getItemCount() {
        // An empty or null list still reports one item, so the placeholder card can show the
        // loading or empty message.
        if (NullChecker.isNullOrEmpty(mTransactions)) {
            return 1;
        }
        return mTransactions.size();
    }

    @Override
    public RetAllTransAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == TYPE_PENDING) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pending_transaction_card_layout, parent, false);
        } else if (viewType == TYPE_RECENT) {
            v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.generic_card_list_item,
                    parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.list_item_loading_card, parent, false);
            // Only the placeholder card gets extra top padding, equal to the card top margin.
            v.setPadding(0, mParent.getActivity().getResources()
                            .getDimensionPixelOffset(R.dimen.cardview_marginTop), 0, 0
            );
        }
        // Recorded on every creation; recent rows read it while binding.
        context = parent.getContext();
        return new RetAllTransAdapter.ViewHolder(v);
    }


    public abstract void phoneNumberClicked();

    /**
     * Reflects the last updateTransactionsList call.
     */
    public int getRecentStart() {
        return mRecentStart;
    }

    /**
     * Logs a tracking click and inflates a fresh copy of the pending card layout. The description
     * is hidden because it becomes the dialog title, and the outer date is hidden in favor of the
     * inner one. The chosen content view is detached from its parent before it goes to
     * InformationDialogFragment, since an Android view can have only one parent.
     */
    protected void transactionsClicked(int position) {

        HashMap<String, String> s_props = new HashMap<String, String>();
        s_props.put("tiaacref.prop.linktracking", mParent.getResources().getString(R.string.sitecatalyst_ListItem));
        SiteCatalyst.getInstance().getDataForClick(null, s_props, false);

        final PendingTransItem transItem = (PendingTransItem) mTransactions.get(position);

        // A new layout for each tap, so the dialog never shares views with the RecyclerView rows.
        View baseLayout = LayoutInflater.from(mParent.getActivity()).inflate(R.layout.pending_transaction_card_layout, null, false);

        // Transaction description
        TextView tv = (TextView) baseLayout.findViewById(R.id.description);
        tv.setVisibility(View.GONE);

        // Transfer date
        tv = (TextView) baseLayout.findViewById(R.id.transfer_date);
        tv.setVisibility(View.GONE);

        // Plan name
        tv = (TextView) baseLayout.findViewById(R.id.plan_name);
        tv.setText(transItem.getPlanName());
        tv.setTypeface(MainActivity.appFont_medium);

        // Transaction ID
        tv = (TextView) baseLayout.findViewById(R.id.transaction_number);
        tv.setText(transItem.getId());
        tv.setTypeface(MainActivity.appFont_regular);

        // Transfer date
        tv = (TextView) baseLayout.findViewById(R.id.transfer_date_inner);
        tv.setText(DateUtils.getStringDate(transItem.getContractTrans().getEffectiveDate()));
        tv.setTypeface(MainActivity.appFont_regular);

        View newcontentView;
        // With an investments array, all of them are listed in the scroll view, not just five, and
        // only the inner pending_content_layout goes to the dialog.
        if (transItem.getContractTrans().getInvestments() != null) {
            ScrollView inv_layout_sv = (ScrollView) baseLayout.findViewById(R.id.investment_layout_scrollview);
            inv_layout_sv.setVisibility(View.VISIBLE);
            LinearLayout investyHome = (LinearLayout) baseLayout.findViewById(R.id.investment_layout_scroll_content);
            fillViewWithInvestments(investyHome, transItem.getContractTrans().getInvestments());
            newcontentView = baseLayout.findViewById(R.id.pending_content_layout);
            RelativeLayout removeParent = (RelativeLayout) baseLayout.findViewById(R.id.pending_content_layout_large);
            removeParent.removeView(newcontentView);
        } else {//show  the bottom buttons
            // Without one, the larger layout with the bottom panel is used. The From and To
            // buttons switch the list between getFromInvestments and getToInvestments; the
            // selected button gets btn_top_border and the other btn_top_white_border.
            newcontentView = baseLayout.findViewById(R.id.pending_content_layout_large);

            LinearLayout pendLayout = (LinearLayout) baseLayout.findViewById(R.id.bottom_panel);
            pendLayout.setVisibility(View.VISIBLE);

            final TextView itype = (TextView) baseLayout.findViewById(R.id.investmentType);
            itype.setVisibility(View.VISIBLE);
            // The dialog opens on the from funds, matching the initial button backgrounds set
            // below.
            itype.setText("From Funds");
            itype.setTypeface(MainActivity.appFont_Bold);

            ScrollView inv_layout_sv = (ScrollView) baseLayout.findViewById(R.id.investment_layout_scrollview);

            inv_layout_sv.setVisibility(View.VISIBLE);
            final LinearLayout investmentLayout = (LinearLayout) baseLayout.findViewById(R.id.investment_layout_scroll_content);
            fillViewWithInvestments(investmentLayout, transItem.getContractTrans().getFromInvestments());

            final View fromButton = baseLayout.findViewById(R.id.fromButton);
            TextView mButtonLbl = (TextView) baseLayout.findViewById(R.id.fromButtonLbl);
            mButtonLbl.setTypeface(MainActivity.appFont_Bold);
            fromButton.setBackgroundResource(R.drawable.btn_top_border);
            final View toButton = baseLayout.findViewById(R.id.toButton);
            mButtonLbl = (TextView) baseLayout.findViewById(R.id.toButtonLbl);
            mButtonLbl.setTypeface(MainActivity.appFont_Bold);
            toButton.setBackgroundResource(R.drawable.btn_top_white_border);
            Utils.setClickableAndFocusable(fromButton);
            fromButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itype.setText("From Funds");
                    // Cleared first because fillViewWithInvestments appends; without this, each
                    // tap would stack another copy of the list.
                    investmentLayout.removeAllViews();
                    fillViewWithInvestments(investmentLayout, transItem.getContractTrans().getFromInvestments());
                    fromButton.setBackgroundResource(R.drawable.btn_top_border);
                    toButton.setBackgroundResource(R.drawable.btn_top_white_border);
                    SiteCatalyst.getInstance().getDataForClick( fromButton, null, true);
                }
            });
            Utils.setClickableAndFocusable(toButton);
            toButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itype.setText("To Funds");
                    investmentLayout.removeAllViews();
                    fillViewWithInvestments(investmentLayout, transItem.getContractTrans().getToInvestments());
                    toButton.setBackgroundResource(R.drawable.btn_top_border);
                    fromButton.setBackgroundResource(R.drawable.btn_top_white_border);
                    SiteCatalyst.getInstance().getDataForClick( toButton, null, true);
                }
            });

            // detach the content from its card so the dialog can host it
            CardView removeParent = (CardView) baseLayout.findViewById(R.id.account_detail_card_view);
            removeParent.removeView(newcontentView);

        }
        InformationDialogFragment dialog = new InformationDialogFragment();
        // The title is the contract transaction's description, and the dialog is shown through the
        // activity's support fragment manager under the tag "transactionInformation".
        dialog.setTitleText(transItem.getContractTrans().getDesc()).setCustomView(newcontentView).show(mParent.getActivity().getSupportFragmentManager(), "transactionInformation");
    }

    /**
     * Replaces the list with an empty one, so getItemCount returns 1 and the single placeholder
     * says no transactions are available. The parent's indicator is not changed here.
     */
    public void updateTransactionsFail() {
        mTransactions = new ArrayList<Object>();
        noTrans = true;
        notifyDataSetChanged();
    }

    /**
     * @param pendingTrans new array of pending transactions.
     * @param recentTrans  new list of recent transactions.
     */
    public void updateTransactionsList(final PendingTransaction[] pendingTrans,
                                       ArrayList<RecentTransaction> recentTrans) {
        // True when pending rows head the list; passed to the parent to show its recent indicator,
        // which the completed header hides again when it binds.
        boolean hasTop = false;
        mTransactions = new ArrayList<Object>();
        if (!NullChecker.isNullOrEmpty(pendingTrans)) {
            hasTop = true;
            for (PendingTransaction eachPending : pendingTrans) {
                // Each contract transaction becomes its own row, in array order within each
                // pending transaction.
                for (int i = 0; i < eachPending.getPendingContractTransactions().length; i++) {
                    PendingTransItem newItem = new PendingTransItem(eachPending, eachPending.getPendingContractTransactions()[i]);
                    mTransactions.add(newItem);
                }
            }
        }

        // With pending P1 holding 2 contract transactions, P2 holding 1, and 4 recent items, rows
        // 0 to 2 are pending, mRecentStart is 3, rows 3 to 6 are recent and the count is 7. With
        // the same pending data and no recent items, row 3 is the String placeholder and the count
        // is 4.
        mRecentStart = mTransactions.size();
        if (!NullChecker.isNullOrEmpty(recentTrans)) {
            mTransactions.addAll(recentTrans);
        } else if (!NullChecker.isNullOrEmpty(pendingTrans)) {
            mTransactions
                    .add("You have no recent transactions at this time.");
        } else {
            // With neither pending nor recent data the list stays empty and the indicator is
            // hidden.
            hasTop = false;
        }
        if (mParent instanceof BaseRecyclerTransFragment) {
            ((BaseRecyclerTransFragment) mParent).setRecentIndicatorVisible(hasTop);
        }
        // The whole list is rebuilt, so every row is rebound; mRecentStart is already updated when
        // the rows are bound again.
        notifyDataSetChanged();
    }
}
