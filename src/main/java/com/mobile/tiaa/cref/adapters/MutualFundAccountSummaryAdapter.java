/*
 * Shows a mutual fund account summary: the first row is a performance card, the second is a title
 * row, and each later row is a card for one MFAccInvestment. Adapter positions and investment
 * indices differ by two, since getItemCount adds two and onBindViewHolder subtracts two. Fund rows
 * look up the matching fund by ticker in the shared data handler. Only funds flagged isDataAtMod
 * become clickable; a click reports the symbol and asset class to the parent fragment and sends a
 * click-tracking event. The performance card reads the shared mutual fund and the current plan at
 * bind time.
 */
package com.mobile.tiaa.cref.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.viewholders.TitleViewHolder;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.MutualFunds.MutualFundAccountSummaryFragment;
import com.mobile.tiaa.cref.model.AssetClassType;
import com.mobile.tiaa.cref.model.MFAccInvestment;
import com.mobile.tiaa.cref.model.MutualFund;
import com.mobile.tiaa.cref.model.TIAAFund;
import com.mobile.tiaa.cref.model.TIAAFunds;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class MutualFundAccountSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row types by position: 0 is PERFORMANCE, 1 is TITLE and every later position is VIEWHOLDER.
     */
    private static final int PERFORMANCE = 2;
    private static final int TITLE = 0;
    private static final int VIEWHOLDER = 1;
    private Context mContext;
    private MutualFundAccountSummaryFragment mParent;
    private ArrayList<MFAccInvestment> mfAccInvestments;

    public MutualFundAccountSummaryAdapter(

            MFAccInvestment[] _mfAccInvestments
            , Context context
            , MutualFundAccountSummaryFragment parent) {
        this.mContext = context;
        this.mParent = parent;
        // A null or empty array becomes an empty list, so getItemCount is then 2 and only the
        // performance and title rows show.
        if (_mfAccInvestments != null && _mfAccInvestments.length > 0) {
            mfAccInvestments = new ArrayList<MFAccInvestment>(Arrays.asList(_mfAccInvestments));
        } else {
            mfAccInvestments = new ArrayList<MFAccInvestment>();
        }
    }

    /**
     * Takes the investment index, not the adapter position: the first fund card (adapter position
     * 2, index 0) hides its top divider and every later card shows it. Both states are set
     * explicitly so a recycled row does not keep the old one.
     */
    private void handleDividerTop(ViewHolder holder, int position) {
        if (position == 0)
            holder.divider.setVisibility(View.GONE);
        else
            holder.divider.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        if (mfAccInvestments != null) {
            // Two extra rows for the performance card and the title.
            return mfAccInvestments.size() + 2;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return PERFORMANCE;
        } else if (position == 1) {
            return TITLE;
        }
        return VIEWHOLDER;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int offsetPosition) {
        // The performance card and the title occupy the first two rows
        final int position = offsetPosition - 2;
        // For the first two rows the position is -2 or -1, so mfAccInvestments.get is reached only
        // for fund rows; adapter position 5, for example, maps to investment index 3.
        if (holder.getItemViewType() == VIEWHOLDER && holder instanceof ViewHolder) {

            final MFAccInvestment _mfAccInvestment = mfAccInvestments.get(position);


            TIAAFunds tiaaFunds = TiaaCrefDataHandler.getInstance().getTIAAFunds();
            TIAAFund mTIAAFund = null;
            boolean mFundInLG = false;

            // With no fund data loaded or an unknown ticker, the fund stays non-clickable and its
            // asset class stays NONE.
            if (tiaaFunds != null) {
                mTIAAFund = tiaaFunds.getFundByTicker(_mfAccInvestment.getSymbol());
                if (mTIAAFund != null) {
                    mFundInLG = mTIAAFund.isDataAtMod();
                }
            }

            AssetClassType _assetClassType = AssetClassType.NONE;
            if (mTIAAFund != null) {
                _assetClassType = mTIAAFund.getCategoryClassType();
            }
            // Copied to a final local so the click listener can capture it.
            final AssetClassType mAssetClassType = _assetClassType;

            ((ViewHolder) holder).price.setText(_mfAccInvestment.getPrice());
            ((ViewHolder) holder).holdings.setText(_mfAccInvestment.getTotalHolding());
            ((ViewHolder) holder).qty.setText(_mfAccInvestment.getShares());
            ((ViewHolder) holder).total.setText(Utils.priceWithDecimalAndNegativeSign(_mfAccInvestment.getBalanceAmount()));

            ((ViewHolder) holder).mutualFundType.setText(_mfAccInvestment.getName() + " - " + _mfAccInvestment.getFundCode());

            // Only funds flagged by isDataAtMod get a click listener.
            if (mFundInLG) {
                ((ViewHolder) holder).cardView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Notifies the parent fragment first, then sends a tracking event whose
                        // link name comes from a string resource.
                        mParent.OnInvestmentClick(_mfAccInvestment.getSymbol(), mAssetClassType);
                        HashMap<String, String> linkData = new HashMap<String, String>();
                        linkData.put(
                                "tiaacref.prop.linktracking"
                                , mContext
                                        .getResources()
                                        .getString(R.string.sitecatalyst_ListItem)
                        );
                        SiteCatalyst.getInstance().getDataForClick(null, linkData, false);
                    }
                });

                handleDividerTop((ViewHolder) holder, position);
            } else {
                ((ViewHolder) holder).cardView.setOnClickListener(null);
                handleDividerTop((ViewHolder) holder, position);
            }
        } else if (holder.getItemViewType() == PERFORMANCE && holder instanceof PerformanceViewHolder) {
            // If no mutual fund is loaded, the card keeps the values from its layout.
            MutualFund _mMutualFund = TiaaCrefDataHandler.getInstance().getMutualFund();

            if (_mMutualFund != null) {
                ((PerformanceViewHolder) holder).changeInBal.setText(Utils.priceWithDecimalAndSign(_mMutualFund.getChangeInBalance()));
                ((PerformanceViewHolder) holder).rateOfReturn.setText(Utils.rorPercentWithDecimalAndSign(TiaaCrefDataHandler.getInstance().getCurrentPlan().getPersonalRateOfReturn()));
                // The since date is checked separately for each label; when it is blank, that
                // label is hidden rather than left empty.
                if (!NullChecker.isNullOrEmpty(_mMutualFund.getSince())) {
                    ((PerformanceViewHolder) holder).asOfDate.setText("since" + _mMutualFund.getSince());
                } else {
                    ((PerformanceViewHolder) holder).asOfDate.setVisibility(View.GONE);
                }

                if (!NullChecker.isNullOrEmpty(_mMutualFund.getSince())) {
                    ((PerformanceViewHolder) holder).asOfDateReturn.setText("since" + _mMutualFund.getSince());
                } else {
                    ((PerformanceViewHolder) holder).asOfDateReturn.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TITLE) {
            // The title row always carries the fixed text "Funds".
            return new TitleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_view_title_layout,
                            parent, false), "Funds");
        } else if (viewType == VIEWHOLDER) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mutualfund_summary,
                            parent, false));
        } else if (viewType == PERFORMANCE) {
            return new PerformanceViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.change_in_balance_card_layout,
                            parent, false));
        }
        // Reached only for a view type other than the three that getItemViewType returns.
        return null;
    }

    public class PerformanceViewHolder extends RecyclerView.ViewHolder {
        private final TextView rateOfReturn;
        private final TextView asOfDate;
        private final TextView changeInBal;
        private final TextView asOfDateReturn;

        public PerformanceViewHolder(View itemView) {
            super(itemView);
            changeInBal = (TextView) itemView.findViewById(R.id.change_in_bal);
            asOfDate = (TextView) itemView.findViewById(R.id.as_of_date);
            rateOfReturn = (TextView) itemView.findViewById(R.id.rateOfreturn);
            asOfDateReturn = (TextView) itemView.findViewById(R.id.as_of_date_rate);
        }
    }

    /**
     * Holder for one fund card: cardView receives the click listener and divider is toggled by
     * handleDividerTop.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View divider;
        private final TextView mutualFundType;
        private final TextView holdings;
        private final TextView price;
        private final TextView qty;
        private final TextView total;
        private final LinearLayout cardView;

        public ViewHolder(View itemView) {
            super(itemView);

            cardView = (LinearLayout) itemView.findViewById(R.id.cardview);
            divider = itemView.findViewById(R.id.dividerMF);
            mutualFundType = (TextView) itemView.findViewById(R.id.mutualFundType);
            holdings = (TextView) itemView.findViewById(R.id.holdingsVal);
            price = (TextView) itemView.findViewById(R.id.priceVal);
            qty = (TextView) itemView.findViewById(R.id.qtyVal);
            total = (TextView) itemView.findViewById(R.id.total);

        }
    }
}
