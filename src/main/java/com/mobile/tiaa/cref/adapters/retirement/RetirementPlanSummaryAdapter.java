/*
 * Feeds a RecyclerView with a retirement contract summary: a performance title, a balance line
 * chart, a life-to-date contributions card, a funds title, then one card per investment. The
 * constructor flattens the asset classes into InvestmentItem rows held in mAssetToDisplay.
 * getItemCount and getItemViewType map adapter positions onto the four header rows plus the fund
 * rows, where fund position p reads item p - 4. onCreateViewHolder inflates a holder for each view
 * type, and onBindViewHolder fills it from the contract, from fund data in the shared
 * TiaaCrefDataHandler, and from a chart series built once on a background thread and cached in
 * mChartData.
 */
package com.mobile.tiaa.cref.adapters.retirement;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.viewholders.ChartViewHolder;
import com.mobile.tiaa.cref.adapters.viewholders.TitleViewHolder;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.charts.ReusableLineChartUtil;
import com.mobile.tiaa.cref.fragments.BaseSummaryRecyclerFragment;
import com.mobile.tiaa.cref.fragments.RHSP.RHSPPlanSummaryFragment;
import com.mobile.tiaa.cref.fragments.Retirement.RetirementPlanSummaryFragment;
import com.mobile.tiaa.cref.helpers.UIBackThreadLoadHelper;
import com.mobile.tiaa.cref.model.AssetClassType;
import com.mobile.tiaa.cref.model.Investment;
import com.mobile.tiaa.cref.model.MonthlyBalance;
import com.mobile.tiaa.cref.model.RetAssetClass;
import com.mobile.tiaa.cref.model.RetirementContract;
import com.mobile.tiaa.cref.model.TIAAFund;
import com.mobile.tiaa.cref.model.TIAAFunds;
import com.mobile.tiaa.cref.model.upc.ContributionSources;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.LineGraphChartLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Abstract only because subclasses must supply chartClicked, which runs when the chart row is
 * tapped.
 */
public abstract class RetirementPlanSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "RetirementPlanSummaryAdapter";
    /**
     * These view type constants double as the fixed positions of the header rows while mShowChart
     * is true: 0 performance title, 1 chart, 2 contributions card, 3 funds title, and every row
     * from 4 on is ITEM_VIEW_TYPE_FUND.
     */
    public static final int ITEM_VIEW_TITLE_PERFORMANCE = 0;
    public static final int ITEM_VIEW_TYPE_CHART = 1;
    public static final int ITEM_VIEW_TYPE_LTD_CONTRIBUTIONS = 2;
    public static final int ITEM_VIEW_TITLE_FUNDS = 3;
    public static final int ITEM_VIEW_TYPE_FUND = 4;
    /**
     * Screen metrics used to convert the dp values for card margins and elevation into pixels.
     */
    private DisplayMetrics dm;

    private Context mContext;
    private BaseSummaryRecyclerFragment mParent;

    /**
     * Built from the monthly balances on the first chart bind and reused on every later bind, so
     * rebinding the chart row does not recompute the series.
     */
    private ReusableLineChartUtil.ReusableLineData mChartData;

    /**
     * Both lists stay null when the constructor gets no assets; getItemCount checks that null to
     * decide whether any fund rows exist.
     */
    private ArrayList<Object> mFullList;
    private ArrayList<Object> mAssetToDisplay;
    private RetirementContract mRetirementContract;

    /**
     * Private and never reassigned in this class, so it is always true here and the performance
     * title and chart always lead the list.
     */
    private boolean mShowChart = true;

    private LayoutInflater mInflater;

    /**
     * With null or empty assets it returns before creating the lists, leaving the adapter with
     * only its header rows.
     */
    public RetirementPlanSummaryAdapter(RetAssetClass[] assets, Context context, RetirementContract retirementContract, BaseSummaryRecyclerFragment parent) {
        mContext = context;
        mParent = parent;
        mInflater = LayoutInflater.from(mContext);
        mRetirementContract = retirementContract;
        dm = mContext.getResources().getDisplayMetrics();
        Logger.v(TAG, "assets " + assets);

        if (assets == null || assets.length == 0) {
            return;
        }

        mFullList = new ArrayList<>();

        // isFirst and isLast come from the index in the asset class's full investments array, not
        // from the filtered rows, so a skipped first or last investment leaves no row of that
        // class flagged.
        for (RetAssetClass asset : assets) {
            Investment[] investments = asset.getInvestments();
            // only asset classes with a total are listed; investments with neither a total nor a unit value are skipped
            if (investments != null && !NullChecker.isNullOrEmpty(asset.getTotal())) {
                for (int i = 0; i < investments.length; i++) {
                    Investment inv = investments[i];
                    if (!NullChecker.isNullOrEmpty(inv.getTotal()) || !inv.isUnitValueNA()) {
                        mFullList.add(new InvestmentItem(inv, asset.getName(), i == 0, i == investments.length - 1));
                    }

                }
            }
        }

        // Positions are resolved against this list, which starts as a copy of every collected row.
        mAssetToDisplay = new ArrayList<>();

        mAssetToDisplay.addAll(mFullList);

    }

    /**
     * Sums getTotalContribution over all sources; a null source list gives 0.0. For example,
     * sources of 1500.0 and 250.25 give 1750.25, which reaches the formatter as "1750.25".
     */
    public static String getContribution(RetirementContract retirementContract) {
        ArrayList<ContributionSources> contributionSources = retirementContract.getContributionSources();
        double contribution = 0.00;
        if (contributionSources != null) {
            for (int i = 0; i < contributionSources.size(); i++) {
                contribution += contributionSources.get(i).getTotalContribution();
            }
        }
        return Utils.priceWithDecimalandDollar(String.valueOf(contribution));
    }

    @Override
    public int getItemCount() {
        // With no lists only three rows exist: performance title, chart and contributions card at
        // positions 0 to 2, with no funds title. Otherwise there are four header rows plus one row
        // per fund, so 2 funds give 6 rows with funds at 4 and 5.
        if (mAssetToDisplay == null) {
            return 3;
        } else {
            Logger.v(TAG, " mAssetToDisplay.size() " + mAssetToDisplay.size());
            return 3 + 1 + mAssetToDisplay.size();
        }

    }

    @Override
    public int getItemViewType(int position) {
        Logger.d(TAG, "getItemViewType() called with: position = [" + position + "]");
        // && binds tighter than ||, so each later test reads (position == X && mShowChart) ||
        // position == Y. With mShowChart false, position 0 becomes the contributions card, 1 the
        // funds title and the rest funds, shifting the headers up by two.
        if (position == ITEM_VIEW_TITLE_PERFORMANCE && mShowChart) {
            return ITEM_VIEW_TITLE_PERFORMANCE;
        } else if (position == ITEM_VIEW_TYPE_CHART && mShowChart) {
            return ITEM_VIEW_TYPE_CHART;
        }else if (position == ITEM_VIEW_TYPE_LTD_CONTRIBUTIONS && mShowChart || position == ITEM_VIEW_TITLE_PERFORMANCE) {
            return ITEM_VIEW_TYPE_LTD_CONTRIBUTIONS;
        }else if (position == ITEM_VIEW_TITLE_FUNDS && mShowChart || position == ITEM_VIEW_TYPE_CHART) {
            return ITEM_VIEW_TITLE_FUNDS;
        }else {
            return ITEM_VIEW_TYPE_FUND;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        Logger.v(TAG, "getItemCount() " + getItemCount());

        // Title rows fall through every branch here because their label is fixed when the holder
        // is created.
        if (holder instanceof ChartViewHolder) {
            // Only the first bind computes the series off the main thread; postExecute then hands
            // the cached data to this holder's chart layout.
            new UIBackThreadLoadHelper() {
                @Override
                public void doInBackgroundThread() {
                    if (mChartData == null) {
                        ArrayList<MonthlyBalance> balances = mRetirementContract.getMonthlyBalances();
                        mChartData = ReusableLineChartUtil.getChartData(balances, true);
                    }
                }

                @Override
                public void postExecute() {
                    ((ChartViewHolder) holder).getLineGraphChartLayout().setChartData(mChartData);
                }
            }.start();
            ((ChartViewHolder) holder).getLineGraphChartLayout().updateStartAndEndDate(mRetirementContract);
            // Runs on the calling thread right away, apart from the background chart load, and
            // needs a non-empty monthly balance list and a numeric contract total.
            populateTextAndUnderText(mRetirementContract,((ChartViewHolder) holder).getLineGraphChartLayout(),mRetirementContract.getMonthlyBalances());
            ((ChartViewHolder) holder).getLineGraphChartLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delegated to the subclass hook.
                    chartClicked();
                }
            });
        } else if (holder instanceof LifeToDateContributionViewHolder) {
            ((LifeToDateContributionViewHolder) holder).LTDContributionAmount.setText(getContribution(mRetirementContract));
            ((LifeToDateContributionViewHolder) holder).LTDContributionAmount.setTypeface(MainActivity.appFont_roboto_medium);
            ((LifeToDateContributionViewHolder) holder).LTDContributionAmount.setTextColor(ContextCompat.getColor(mContext, R.color.tiaa_balance_amount_blue_text_color));
            ((LifeToDateContributionViewHolder) holder).LTDContributionLabel.setText("Life to date contributions");
            ((LifeToDateContributionViewHolder) holder).LTDContributionLabel.setTypeface(MainActivity.appFont_roboto_medium);
            ((LifeToDateContributionViewHolder) holder).LTDContributionLabel.setTextColor(ContextCompat.getColor(mContext, R.color.tiaa_black_grey_text_color));


        } else if (holder instanceof FundViewHolder) {
            ((FundViewHolder) holder).accountTotalAmount.setTypeface(MainActivity.appFont_roboto_light);
            ((FundViewHolder) holder).accountName.setTypeface(MainActivity.appFont_roboto_medium);
            ((FundViewHolder) holder).priceValue.setTypeface(MainActivity.appFont_roboto_light);
            ((FundViewHolder) holder).quantityValue.setTypeface(MainActivity.appFont_roboto_light);

            // setElevation exists only from Lollipop on, so older devices keep the card flat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ((FundViewHolder) holder).cardView.setElevation(Utils.convertDpToPx(3, dm));
            }

            // Position 4 is the first fund row, and 5 items means exactly one fund (4 headers plus
            // 1), so that card gets top and bottom rounded corners, a 16dp bottom margin and no
            // divider. Testing position 4 before the last-row branch keeps a single fund, which is
            // both first and last, from getting only bottom corners.
            if (position == 4 && getItemCount() == 5) {
                Logger.v(TAG, " only one fund to display " + position + " getitemcount() " + getItemCount());
                ((FundViewHolder) holder).cardView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.custom_corner_radius_background_top_bottom));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(Utils.convertDpToPx(10, dm), 0, Utils.convertDpToPx(10, dm), Utils.convertDpToPx(16, dm));
                ((FundViewHolder) holder).cardView.setLayoutParams(layoutParams);
                ((FundViewHolder) holder).bottomDivider.setVisibility(View.GONE);

            } else if (position == 4 && getItemCount() != 5) {
                // First card of several: only the top corners are rounded and the divider stays
                // visible to separate it from the next card.
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.setMargins(Utils.convertDpToPx(10, dm), 0, Utils.convertDpToPx(10, dm), Utils.convertDpToPx(0, dm));
                Logger.v(TAG, " position 4 getitemcount() "+getItemCount());
                ((FundViewHolder) holder).cardView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.custom_corner_radius_background_top));
                ((FundViewHolder) holder).bottomDivider.setVisibility(View.VISIBLE);
            } else if (position == getItemCount() - 1) {
                // Last card of several: bottom corners rounded, 16dp bottom margin below the list,
                // divider hidden since nothing follows.
                Logger.v(TAG, " Last item position " + position + " getitemcount() " + getItemCount());
                ((FundViewHolder) holder).cardView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.custom_corner_radius_background_bottom));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(Utils.convertDpToPx(10, dm), 0, Utils.convertDpToPx(10, dm), Utils.convertDpToPx(16, dm));
                ((FundViewHolder) holder).cardView.setLayoutParams(layoutParams);
                ((FundViewHolder) holder).bottomDivider.setVisibility(View.GONE);
            } else {
                ((FundViewHolder) holder).cardView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cardview_white_background));
                ((FundViewHolder) holder).bottomDivider.setVisibility(View.VISIBLE);
            }

            // Fund rows start after the four header rows, so position 6 reads item 2 of
            // mAssetToDisplay.
            if (mAssetToDisplay.get(position - 4) instanceof InvestmentItem) {
                Logger.v(TAG, " mAssetToDisplay " + mAssetToDisplay.get(position - 4));
                final InvestmentItem investment = ((InvestmentItem) mAssetToDisplay.get(position - 4));
                ((FundViewHolder) holder).accountName.setText(investment.name);
                // A missing or empty total is shown as "N/A" rather than passed to the price
                // formatter.
                if (!NullChecker.isNullOrEmpty(investment.total)) {
                    ((FundViewHolder) holder).accountTotalAmount.setText(Utils.priceWithDecimalandDollar(investment.total));
                } else {
                    ((FundViewHolder) holder).accountTotalAmount.setText("N/A");
                }
                // hasMod becomes true only when the handler has a fund list, the ticker resolves
                // to a fund and hasMODData reports data for it. It drives both the blue text
                // colour and whether the card is clickable.
                final TIAAFunds funds = TiaaCrefDataHandler.getInstance().getTIAAFunds();
                TIAAFund tiaaFund = null;
                boolean hasMod = false;
                if (funds != null) {
                    tiaaFund = funds.getFundByTicker(investment.ticker);
                    hasMod = false;
                    if (tiaaFund != null) {
                        hasMod = funds.hasMODData(investment.ticker);
                    }
                }

                if (!hasMod) {
                    ((FundViewHolder) holder).accountTotalAmount.setTextColor(mContext.getResources().getColor(R.color.text_color_dark));
                } else {
                    ((FundViewHolder) holder).accountTotalAmount.setTextColor(mContext.getResources().getColor(R.color.blue_light));
                }

                // If unit price not available then dont show units count or price
                if (investment.unitPriceNA) {
                    ((FundViewHolder) holder).quantityValue.setText("N/A");
                } else {
                    ((FundViewHolder) holder).quantityValue.setText(Utils.numberWithDecimalPrecise(investment.units));
                }

                // The same unitPriceNA flag hides both the unit count and the unit price, so they
                // are never shown half filled.
                if (investment.unitPriceNA) {
                    ((FundViewHolder) holder).priceValue.setText("N/A");
                } else {
                    ((FundViewHolder) holder).priceValue.setText(Utils.priceWithDecimalPreciseAndDollarSign(investment.unitPrice));
                }

                // Stays NONE when the ticker matches no known fund; this value is what the click
                // passes on.
                AssetClassType type = AssetClassType.NONE;

                if (tiaaFund != null) {
                    type = tiaaFund.getCategoryClassType();
                }

                // Copied into a final local so the anonymous click listener can capture it.
                final AssetClassType finalType = type;
                // The else branch clears the listener because holders are recycled and would
                // otherwise keep the click handler of a previously bound fund.
                if (hasMod) {
                    ((FundViewHolder) holder).cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Compares exact classes, so a subclass of either fragment gets no
                            // navigation call, though the click is still tracked below.
                            if(mParent.getClass() == RetirementPlanSummaryFragment.class){
                                ((RetirementPlanSummaryFragment) mParent).OnInvestmentClick(investment.ticker, finalType);
                            }else if(mParent.getClass()== RHSPPlanSummaryFragment.class){
                                ((RHSPPlanSummaryFragment) mParent).OnInvestmentClick(investment.ticker, finalType);

                            }
                            // Each click is also reported to SiteCatalyst, with the link tracking
                            // property set to the list-item string resource.
                            HashMap<String, String> pairs = new HashMap<String, String>();
                            String info = mContext.getResources().getString(R.string.sitecatalyst_ListItem);
                            pairs.put("tiaacref.prop.linktracking", info);
                            SiteCatalyst.getInstance().getDataForClick(null, pairs, false);
                        }
                    });

                } else {
                    ((FundViewHolder) holder).cardView.setOnClickListener(null);
                }
            } else {

                notifyItemRemoved(position);
            }
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.d(TAG, "onCreateViewHolder() called with: parent = [" + parent + "], viewType = [" + viewType + "]");
        // Both title types share one layout and differ only in the label. Fund cards inflate with
        // the adapter's own inflater, the others with the parent's context, and any unknown type
        // falls back to a fund card.
        switch (viewType) {
            case ITEM_VIEW_TITLE_PERFORMANCE:
                return new TitleViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recycler_view_title_layout, parent, false), "Performance");
            case ITEM_VIEW_TYPE_CHART:
                return new ChartViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recycler_view_chart_layout, parent, false));
            case ITEM_VIEW_TYPE_LTD_CONTRIBUTIONS:
                return new LifeToDateContributionViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.retirement_plan_life_to_date_card_view, parent, false));
            case ITEM_VIEW_TITLE_FUNDS:
                return new TitleViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recycler_view_title_layout, parent, false), "Funds");
            case ITEM_VIEW_TYPE_FUND:
                return new FundViewHolder(mInflater.inflate(R.layout.account_detail_funds_summary_card_view, parent, false));
            default:
                return new FundViewHolder(mInflater.inflate(R.layout.account_detail_funds_summary_card_view, parent, false));
        }
    }

    /**
     * Compares the contract total with the newest monthly balance, the last list entry. Example:
     * total "11000" and last balance 10000 give a change of 1000 and a ratio of 0.1, passed to the
     * percent formatter as "0.1". A null or non-numeric total makes parseDouble throw.
     */
    private void populateTextAndUnderText(RetirementContract retirementContract, LineGraphChartLayout lineGraphChartLayout, ArrayList<MonthlyBalance> monthlyBalances) {
        int index = monthlyBalances.size() - 1;
        MonthlyBalance monthlyBalance = monthlyBalances.get(index);
        double totalAmount = Double.parseDouble(retirementContract.getTotal());
        double changeInBalanceAmount = totalAmount - monthlyBalance.getBalance();
        String newAmount = Utils.priceWithDecimalAndNegativeSign(String.valueOf(changeInBalanceAmount));
        String percentage = null;
        boolean isChangeInBalance = false;
        // A zero last balance skips the ratio, avoiding a division by zero, and leaves percentage
        // null so the under text becomes "Since " instead of "Change in balance".
        if (monthlyBalance.getBalance() != 0) {
            isChangeInBalance = true;
            double percent = changeInBalanceAmount / monthlyBalance.getBalance();
            percentage = Utils.percentWithDecimalAndSignDuo(String.valueOf(percent));
        }
        // The as-of date is handed over with a "yyyy-MM-ddZ" formatter and shown in the "since"
        // line.
        String date = DateUtils.getStringDate(monthlyBalance.getAsOfDate(), new SimpleDateFormat("yyyy-MM-ddZ", Locale.US));
        // The colour is picked by Utils from the formatted change string, not from the raw double.
        int color = Utils.getColorForValue(newAmount);
        String onGraphLabel2 = newAmount + (NullChecker.isNullOrEmpty(percentage) ? "" : " " + "(" + percentage + ")");
        String under = isChangeInBalance ? "Change in balance" : "Since ";
        String under2 = "since " + date;
        lineGraphChartLayout.setChangeInBalanceText(newAmount);
        lineGraphChartLayout.setChangeInBalanceColor(color);
        // In this 24-character label, span 0 to 7 colours "Balance" with the balance line colour
        // and span 11 to 24 colours "contributions" with the contribution line colour, matching
        // the chart's two lines.
        Spannable spannableBalanceContributions = new SpannableString("Balance vs contributions");
        spannableBalanceContributions.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.balance_history_balance_line_green_redesign)),0,7,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBalanceContributions.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.tiaa_chart_black_text_color)),9,10,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBalanceContributions.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.balance_history_contribution_line_grey_redesign)),11,24,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        lineGraphChartLayout.setmBalanceContributionsSpannableText(spannableBalanceContributions);
        lineGraphChartLayout.setUnderText(under);
        lineGraphChartLayout.setUnderText2(under2);

    }

    /**
     * Called from the chart row's click listener.
     */
    protected abstract void chartClicked();

    /**
     * Per-row copy of an investment's display values, taken once in the constructor so binding
     * reads only these fields.
     */
    private class InvestmentItem {
        String name;
        String ticker;
        String total;
        String units;
        String unitPrice;
        boolean unitPriceNA;
        AssetClassType assetClassType;
        boolean isFirst;
        boolean isLast;

        public InvestmentItem(Investment investment, AssetClassType type, boolean first, boolean last) {
            Logger.d(TAG, "InvestmentItem() called with: investment = [" + investment + "], type = [" + type + "], first = [" + first + "], last = [" + last + "]");
            this.name = investment.getName();
            this.ticker = investment.getTicker();
            this.total = investment.getTotal();
            this.units = investment.getUnits();
            this.unitPrice = investment.getUnitValue();
            this.unitPriceNA = investment.isUnitValueNA();
            this.assetClassType = type;
            this.isFirst = first;
            this.isLast = last;
            Logger.d(TAG, "name " + this.name + " total " + this.total + " unitPrice " + unitPrice);
        }


    }

    /**
     * Finds the card's views once per inflated layout so each rebind only sets text, colours and
     * backgrounds.
     */
    private class FundViewHolder extends RecyclerView.ViewHolder {
        TextView accountName;
        TextView accountTotalAmount;
        TextView quantityValue;
        TextView priceValue;
        LinearLayout cardView;
        LinearLayout topDivider;
        LinearLayout bottomDivider;
        LinearLayout chartPlaceholder;

        public FundViewHolder(View itemView) {
            super(itemView);
            Logger.d(TAG, "FundViewHolder() called with: itemView = [" + itemView + "]");
            accountName = (TextView) itemView.findViewById(R.id.account_name_textView);
            accountTotalAmount = (TextView) itemView.findViewById(R.id.account_detail_price);
            quantityValue = (TextView) itemView.findViewById(R.id.equities_qty_value);
            priceValue = (TextView) itemView.findViewById(R.id.txt_fixed_income_percentage);
            cardView = (LinearLayout) itemView.findViewById(R.id.account_detail_card_view);

            bottomDivider = (LinearLayout) itemView.findViewById(R.id.bottom_divider);
        }
    }

    /**
     * Holds the amount and label views of the contributions card, which onBindViewHolder fills
     * from getContribution.
     */
    private class LifeToDateContributionViewHolder extends RecyclerView.ViewHolder{
        TextView LTDContributionAmount;
        TextView LTDContributionLabel;
        CardView cardView;
        public LifeToDateContributionViewHolder (View itemView) {
            super(itemView);
            Logger.d(TAG, "LifeToDateContributionViewHolder() called with: itemView = [" + itemView + "]");
            LTDContributionAmount = (TextView) itemView.findViewById(R.id.life_to_date_contributions_amount);
            LTDContributionLabel = (TextView) itemView.findViewById(R.id.life_to_date_contributions_header);
            cardView = (CardView) itemView.findViewById(R.id.life_to_date_contributions_card_view);
        }
    }
}
