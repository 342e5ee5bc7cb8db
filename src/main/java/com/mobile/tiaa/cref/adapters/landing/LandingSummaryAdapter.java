/*
 * Drives a RecyclerView summary list with an optional performance section (a title strip and a
 * balance line chart), an accounts title, one row per product account, and a closing legal
 * disclosure row. The constructor sorts the monthly balances and decides from them whether the
 * chart appears. That choice fixes both the item count and the mapping from position to view type,
 * which getItemViewType and onBindViewHolder rely on. Binding a row styles it by account subtype
 * and records which account classes are clickable in a shared list that click listeners check
 * later. Picking a new chart period from the popup clears the cached chart data and rebinds
 * position 1, so the data is rebuilt on a background thread, while subclasses decide what account,
 * chart and disclosure taps do.
 */
package com.mobile.tiaa.cref.adapters.landing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.viewholders.ChartViewHolder;
import com.mobile.tiaa.cref.adapters.viewholders.TitleViewHolder;
import com.mobile.tiaa.cref.charts.MonthlyBalanceComparator;
import com.mobile.tiaa.cref.charts.ReusableLineChartUtil;
import com.mobile.tiaa.cref.fragments.Popup.PopupWindowHelper;
import com.mobile.tiaa.cref.helpers.UIBackThreadLoadHelper;
import com.mobile.tiaa.cref.model.Brokerage;
import com.mobile.tiaa.cref.model.DepositAccount;
import com.mobile.tiaa.cref.model.External;
import com.mobile.tiaa.cref.model.MonthlyBalance;
import com.mobile.tiaa.cref.model.MutualFund;
import com.mobile.tiaa.cref.model.ProductAccBase;
import com.mobile.tiaa.cref.model.Products;
import com.mobile.tiaa.cref.model.RHSP;
import com.mobile.tiaa.cref.model.Retirement;
import com.mobile.tiaa.cref.model.Trust;
import com.mobile.tiaa.cref.model.ata.AfterTaxAnnuity;
import com.mobile.tiaa.cref.model.ia.IA;
import com.mobile.tiaa.cref.model.landing.SelectionChoices;
import com.mobile.tiaa.cref.model.li.Li;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.PeekViewTouchDashboard;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.DeactivatableViewPager;
import com.mobile.tiaa.cref.views.LineGraphChartLayout;
import com.mobile.tiaa.cref.views.MaterialRippleButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public abstract class LandingSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; account
     * rows fall to the default branch there.
     */
    private static final int ITEM_VIEW_TYPE_CHART = 0;
    private static final int ITEM_VIEW_TITLE = 1;
    private static final int ITEM_VIEW_TYPE_LIST_ITEM = 2;
    private static final int ITEM_VIEW_DISCLOSURE = 3;
    private static final int ITEM_VIEW_TYPE_PERFORMANCE_TITLE = 4;

    /**
     * Shown wherever a name, amount, date or rate is missing.
     */
    private static final String NOT_AVAILABLE = "N/A";
    protected static final String AS_OF_DATE_TODAY = "Today";
    /**
     * Compared case-insensitively against the products' banking flag before a deposit account may
     * show its error state.
     */
    protected static final String TRUE_FLAG = "True";

    /**
     * Passed, along with the view pager, to each retirement row's touch handler.
     */
    private final RecyclerView mRecyclerView;
    private final Products mProducts;
    private final DeactivatableViewPager mViewPager;
    /**
     * Fixed at construction; every position calculation in this class skips three header rows when
     * true and one when false.
     */
    private final boolean mShowChart;
    /**
     * Computed once in the constructor; the last position, mSize - 1, is always the disclosure row
     * when there are products.
     */
    private final int mSize;
    private final Activity mContext;
    /**
     * Longest period the data supports; it limits which popup options are visible and is the
     * initial selection.
     */
    private final SelectionChoices mMaxYears;
    private final boolean mHasYTD;
    /**
     * Current chart period; the TWO_YR initializer is overwritten in the constructor with
     * mMaxYears.
     */
    private SelectionChoices mYearsSelected = SelectionChoices.TWO_YR;
    /**
     * Cached chart series for mYearsSelected; filled on the background thread only when null, and
     * cleared by onClick so the next chart bind rebuilds it.
     */
    private ReusableLineChartUtil.ReusableLineData mChartData;
    /**
     * Holds Class objects registered by setClickableItem; entries are only ever added, and click
     * handlers let an account through only when its class is listed.
     */
    private ArrayList<Object> mClickableAccounts;
    /**
     * Monthly balances after sorting; the chart's change text treats the last element as the
     * starting balance.
     */
    private ArrayList<MonthlyBalance> mMonthlyBalances;

    /**
     * Order matters: mProducts is assigned before getIsShowChart reads it, and mShowChart is set
     * before getTotalItemSize uses it to count the header and disclosure rows.
     */
    public LandingSummaryAdapter(Products products, DeactivatableViewPager viewPager, RecyclerView recyclerView, Activity context) {
        mProducts = products;
        mShowChart = getIsShowChart();
        mSize = getTotalItemSize();
        mContext = context;
        mViewPager = viewPager;
        mRecyclerView = recyclerView;

        //Sorting the data
        if (mProducts != null) {
            mMonthlyBalances = mProducts.getMonthlyBalances();
            if (!NullChecker.isNullOrEmpty(mMonthlyBalances)) {
                // Sorts the returned list in place, so the element populateTextAndUnderText picks
                // as the start balance follows this comparator's order.
                Collections.sort(mMonthlyBalances, new MonthlyBalanceComparator());
            }
        }
        // The popup's available periods come from the products, and the selection starts at the
        // longest one.
        mMaxYears = ReusableLineChartUtil.getMaxYears(mProducts);
        mHasYTD = ReusableLineChartUtil.hasYTD(mProducts);
        mYearsSelected = mMaxYears;
    }

    /**
     * The chart needs at least two monthly balances; null products, a null or empty list, or a
     * single entry hide the whole performance section.
     */
    public boolean getIsShowChart() {
        return mProducts != null && !NullChecker.isNullOrEmpty(mProducts.getMonthlyBalances()) && (mProducts.getMonthlyBalances().size() != 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both title strips share one layout and holder and differ only in the text passed in.
        switch (viewType) {
            case ITEM_VIEW_TYPE_CHART:
                return new ChartViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.recycler_view_chart_layout, parent, false));
            case ITEM_VIEW_TITLE:
                return new TitleViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.recycler_view_title_layout, parent, false), "Accounts");
            case ITEM_VIEW_TYPE_PERFORMANCE_TITLE:
                return new TitleViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.recycler_view_title_layout, parent, false), "Performance");
            case ITEM_VIEW_DISCLOSURE:
                return new LegalDisclosureViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.fund_legal_disclosure, parent, false));
            default:
                // ITEM_VIEW_TYPE_LIST_ITEM and any unknown code get an account row.
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_landing_item_layout, parent, false));
        }
    }

    /**
     * Which view for that position will be used
     *
     * @param position of the view in recyclerview
     * @return the performance title, chart, accounts title, disclosure or list item view type for the position
     */
    @Override
    public int getItemViewType(int position) {
        // With the chart, the rows are 0 performance title, 1 chart, 2 accounts title, 3 to mSize
        // - 2 accounts, and mSize - 1 disclosure. Without it, they are 0 accounts title, 1 to
        // mSize - 2 accounts, and mSize - 1 disclosure. For example, 5 accounts with a chart give
        // mSize 9, with accounts at 3 to 7 and the disclosure at 8.
        if (position == 0 && mShowChart) {
            return ITEM_VIEW_TYPE_PERFORMANCE_TITLE;
        } else if (position == 1 && mShowChart) {
            return ITEM_VIEW_TYPE_CHART;
        } else if ((position == 2 && mShowChart) || (position == 0)) {
            return ITEM_VIEW_TITLE;
        } else {
            if (position == (mSize - 1)) {
                return ITEM_VIEW_DISCLOSURE;
            }
            return ITEM_VIEW_TYPE_LIST_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        return mSize;
    }

    /**
     * With null or empty products the count stays 1, leaving only the accounts title at position
     * 0. Three accounts give 7 items with the chart and 5 without.
     */
    public int getTotalItemSize() {
        int total = 1;
        if (mProducts != null && !NullChecker.isNullOrEmpty(mProducts.getProductList())) {
            total = mProducts.getProductList().size();
            //4 covers the 'Performance' and 'Accounts' title strips, the chart and the disclosure.
            //2 covers the 'Accounts' title strip and the disclosure when no chart is shown.
            total += mShowChart ? 4 : 2;
        }
        return total;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Holders are recycled, so the row is first reset to unclickable, its touch handler
        // removed and the unit label hidden before the new account's state is applied.
        if (holder instanceof ItemViewHolder) {
            final ProductAccBase acc;
            setUnClickableItem(((ItemViewHolder) holder).amount, ((ItemViewHolder) holder));
            ((ItemViewHolder) holder).mSecondLayout.setOnTouchListener(null);
            // Turns the adapter position back into a product index by subtracting the header rows:
            // three with the chart, one without.
            acc = mProducts.getProductList().get(mShowChart ? (position - 3) : (position - 1));
            // Only retirement rows get the peek view and an enabled second layout.
            if (acc instanceof Retirement) {
                ((ItemViewHolder) holder).mPeekView.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).mSecondLayout.enable();
            } else {
                ((ItemViewHolder) holder).mPeekView.setVisibility(View.INVISIBLE);
                ((ItemViewHolder) holder).mSecondLayout.disable();
            }
            ((ItemViewHolder) holder).afterAmount.setVisibility(View.GONE);
            if (!NullChecker.isNullOrEmpty(acc.getDisplayName())) {

                // Deposit and mutual fund rows replace the display name with a fixed string
                // resource; this writes into the model object itself, and only when the name was
                // non-empty.
                if(acc instanceof DepositAccount) {
                    acc.setDisplayName(mContext.getResources().getString(R.string.banking_display_name));
                }else if(acc instanceof MutualFund) {
                    acc.setDisplayName(mContext.getResources().getString(R.string.mutual_funds_display_name));
                }

                ((ItemViewHolder) holder).headerText.setText(Html.fromHtml(acc.getDisplayName()));
            } else {
                ((ItemViewHolder) holder).headerText.setText(NOT_AVAILABLE);
            }
            // IA and Li rows show a count instead of a currency amount, followed by a singular or
            // plural unit word.
            if (acc instanceof IA || acc instanceof Li) {
                // Only IA has a null-data error state here; Li always takes the count branch.
                if ((acc instanceof IA && ((IA) acc).isNull())) {
                    setErrorVisible(holder.itemView, ((ItemViewHolder) holder).amount);
                } else {
                    setErrorInvisible(holder.itemView, ((ItemViewHolder) holder).amount);
                    if (!NullChecker.isNullOrEmpty(acc.getTotal())) {
                        ((ItemViewHolder) holder).amount.setText(acc.getTotal());
                        ((ItemViewHolder) holder).mSecondLayout.setOnClickListener(getListener(acc));
                        if (acc instanceof IA) {
                            // A total of "1" gives "contract", "0" gives an empty label, and any
                            // other count such as "4" gives "contracts".
                            if (Integer.parseInt(acc.getTotal()) == 1) {
                                ((ItemViewHolder) holder).afterAmount.setText("contract");
                            } else if (acc.getTotal() == null || acc.getTotal().equalsIgnoreCase("0")) {
                                ((ItemViewHolder) holder).afterAmount.setText("");
                            } else {
                                ((ItemViewHolder) holder).afterAmount.setText("contracts");
                            }
                        } else {
                            // Same rule as above with "policy" and "policies".
                            if (Integer.parseInt(acc.getTotal()) == 1) {
                                ((ItemViewHolder) holder).afterAmount.setText("policy");
                            } else if (acc.getTotal() == null || acc.getTotal().equalsIgnoreCase("0")) {
                                ((ItemViewHolder) holder).afterAmount.setText("");
                            } else {
                                ((ItemViewHolder) holder).afterAmount.setText("policies");
                            }
                        }
                        ((ItemViewHolder) holder).afterAmount.setVisibility(View.VISIBLE);
                        // A zero count keeps the black, unclickable styling from the reset at the
                        // top of the bind.
                        if (!Utils.isAmountZero(acc.getTotal())) {
                            setClickableItem(((ItemViewHolder) holder).amount, acc.getClass(), ((ItemViewHolder) holder));
                            ((ItemViewHolder) holder).afterAmount.setTextColor(mContext.getResources().getColor(R.color.blue_light));
                        }
                    } else {
                        ((ItemViewHolder) holder).afterAmount.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).amount.setText(NOT_AVAILABLE);
                    }
                }
            } else {
                // A deposit account with no data shows the error label only when the products'
                // banking flag is set; otherwise it falls through to the normal amount display.
                if (acc instanceof DepositAccount && ((DepositAccount) acc).isNull() && TRUE_FLAG.equalsIgnoreCase(mProducts.getHasBanking())) {
                    setErrorVisible(holder.itemView, ((ItemViewHolder) holder).amount);
                } else {
                    setErrorInvisible(holder.itemView, ((ItemViewHolder) holder).amount);
                    // An empty total shows N/A and attaches no listener to the second layout.
                    if (!NullChecker.isNullOrEmpty(acc.getTotal())) {
                        ((ItemViewHolder) holder).amount.setText(Utils.priceWithDecimalAndNegativeSign(acc.getTotal()));
                        ((ItemViewHolder) holder).mSecondLayout.setOnClickListener(getListener(acc));
                    } else {
                        ((ItemViewHolder) holder).amount.setText(NOT_AVAILABLE);
                    }
                    // Clickability depends on type: mutual fund and RHSP rows only with a non-zero
                    // total, trust, external, deposit, after-tax annuity and brokerage rows
                    // always, and retirement rows through their own touch handling below.
                    if (acc instanceof MutualFund || acc instanceof RHSP) {
                        if (!Utils.isAmountZero(acc.getTotal())) {
                            setClickableItem(((ItemViewHolder) holder).amount, acc.getClass(), ((ItemViewHolder) holder));
                        }
                    } else if (acc instanceof Trust || acc instanceof External || acc instanceof DepositAccount
                            || acc instanceof AfterTaxAnnuity || acc instanceof Brokerage) {
                        setClickableItem(((ItemViewHolder) holder).amount, acc.getClass(), ((ItemViewHolder) holder));
                    } else if (acc instanceof Retirement) {
                        final Retirement retirement = (Retirement) acc;
                        // Ripple hover and overlay are off in both branches; a non-zero total
                        // registers Retirement as clickable but, with no holder passed, does not
                        // enable the row's outer button.
                        if (!Utils.isAmountZero(acc.getTotal())) {
                            ((ItemViewHolder) holder).mSecondLayout.setRippleHover(false);
                            ((ItemViewHolder) holder).mSecondLayout.setRippleOverlay(false);
                            setClickableItemRetirement(((ItemViewHolder) holder).amount);
                        } else {
                            ((ItemViewHolder) holder).mSecondLayout.setRippleHover(false);
                            ((ItemViewHolder) holder).mSecondLayout.setRippleOverlay(false);
                        }

                        // The right half of the peek view shows the change since a date, or N/A
                        // with the date and caption hidden.
                        if (NullChecker.isNullOrEmpty(retirement.getSinceChangeAmount())) {
                            ((ItemViewHolder) holder).percentageHeaderRight.setText(NOT_AVAILABLE);
                            ((ItemViewHolder) holder).dateright.setVisibility(View.INVISIBLE);
                            ((ItemViewHolder) holder).headerBottomRight.setVisibility(View.INVISIBLE);
                        } else {
                            ((ItemViewHolder) holder).percentageHeaderRight.setText(Utils.priceWithDecimalAndSign(retirement.getSinceChangeAmount()));
                            ((ItemViewHolder) holder).dateright.setText(DateUtils.getStringDate(retirement.getSinceChangeDate()));
                            ((ItemViewHolder) holder).headerBottomRight.setVisibility(View.VISIBLE);
                        }
                        ((ItemViewHolder) holder).peekViewRight.setBackground(mContext.getResources().getDrawable(Utils.getColorForValue(retirement.getSinceChangeAmount())));

                        // Builds the spoken summary that touchListener announces for accessibility
                        // when the row is touched.
                        String talkbackData = "";

                        // The left half shows the rate of return when performance data is present
                        // and valid; otherwise it turns grey with N/A and the date hidden.
                        if (retirement.getPerformance() != null && Utils.isPerformanceValid(retirement.getPerformance())) {
                            ((ItemViewHolder) holder).percentageHeaderLeft.setText(Utils.percentWithDecimalAndAllSign(retirement.getPerformance().getPrr()));
                            talkbackData += "Performance is " + Utils.percentWithDecimalAndAllSign(retirement.getPerformance().getPrr());

                            ((ItemViewHolder) holder).peekViewLeft.setBackground(mContext.getResources().getDrawable(Utils.getColorForValue(retirement.getPerformance().getPrr())));

                            String year = DateUtils.getYear(retirement.getPerformance().getStartDate());
                            String startDateString = DateUtils.getStringDate(retirement.getPerformance().getStartDate());
                            String endDateString = DateUtils.getStringDate(retirement.getPerformance().getEndDate());

                            if ((startDateString == null) || (endDateString == null)) {
                                ((ItemViewHolder) holder).dateLeft.setText(NOT_AVAILABLE);
                                talkbackData += "Date is not available";
                            } else {
                                try {
                                    // When both dates contain the start date's year, the year and
                                    // comma are dropped from the start date to shorten the range.
                                    // For example, "Jan 01, 2020" and "Dec 31, 2020" become "Jan
                                    // 01 - Dec 31, 2020"; otherwise both full dates are joined.
                                    if (startDateString.contains(year) && endDateString.contains(year)) {
                                        String modifiedStartDate = startDateString.replace(year, "");
                                        if (modifiedStartDate.contains(",")) {
                                            modifiedStartDate = modifiedStartDate.replace(",", "");
                                        }
                                        ((ItemViewHolder) holder).dateLeft.setText(modifiedStartDate + "- " + endDateString);
                                        talkbackData += "Date is " + modifiedStartDate + "- " + endDateString;
                                    } else {
                                        ((ItemViewHolder) holder).dateLeft.setText(startDateString + "- " + endDateString);
                                        talkbackData += "Date is " + startDateString + "- " + endDateString;
                                    }
                                } catch (Exception e) {
                                    // A failure while building the range is only logged, leaving
                                    // the date text as it was before this bind.
                                    Logger.e(getClass().getSimpleName(), "Exception", e);
                                }
                            }
                        } else {
                            ((ItemViewHolder) holder).peekViewLeft.setBackground(mContext.getResources().getDrawable(R.color.prr_gray_background));
                            ((ItemViewHolder) holder).percentageHeaderLeft.setText(NOT_AVAILABLE);
                            ((ItemViewHolder) holder).dateLeft.setText(NOT_AVAILABLE);
                            ((ItemViewHolder) holder).dateLeft.setVisibility(View.INVISIBLE);
                            talkbackData += "";
                            talkbackData += "Rate of return is not available";
                        }

                        // Retirement rows drop any click listener and rely only on the touch
                        // handler, which is given the row, its peek view, the view pager and the
                        // recycler view.
                        final String finalTalkbackData = talkbackData;
                        ((ItemViewHolder) holder).mSecondLayout.setOnClickListener(null);
                        ((ItemViewHolder) holder).mSecondLayout
                                .setOnTouchListener(new PeekViewTouchDashboard(((ItemViewHolder) holder).mSecondLayout,
                                        ((ItemViewHolder) holder).mPeekView, mViewPager, mRecyclerView) {
                                    @Override
                                    public void touchListener() {
                                        Utils.sendAccessibilityEvent(finalTalkbackData, ((ItemViewHolder) holder).mPeekView);
                                    }

                                    @Override
                                    public void onClick() {
                                        // A tap opens the account only after some retirement row
                                        // with a non-zero total has registered Retirement as
                                        // clickable, and the tap is then reported to the analytics
                                        // tracker with the retirement link name.
                                        if (mClickableAccounts != null && mClickableAccounts.contains(Retirement.class)) {
                                            accountClicked(acc);
                                            HashMap<String, String> contextData = new HashMap<String, String>();
                                            contextData.put("tiaacref.prop.linktracking", mContext.getResources().getString(R.string.sitecatalyst_retirement));
                                            SiteCatalyst.getInstance().getDataForClick(null, contextData, false);
                                            return;
                                        }

                                    }
                                });
                    }
                }
            }

            // The as-of line reads Today when the date is the current day, and "As of" plus the
            // date otherwise; a date that formats to empty leaves the line's visibility unchanged.
            if (!NullChecker.isNullOrEmpty(acc.getAsOfDate())) {
                //Month is formatted as 'Sep' instead of 'September'.
                SimpleDateFormat sdfMonth = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
                String dateStirng = DateUtils.getStringDate(acc.getAsOfDate());
                if (!NullChecker.isNullOrEmpty(dateStirng)) {
                    if (DateUtils.isCurrentDate(dateStirng, sdfMonth)) {
                        ((ItemViewHolder) holder).asOfDate.setText(AS_OF_DATE_TODAY);
                    } else {
                        ((ItemViewHolder) holder).asOfDate.setText("As of " + dateStirng);
                    }
                    ((ItemViewHolder) holder).asOfDate.setVisibility(View.VISIBLE);
                }
            } else {
                ((ItemViewHolder) holder).asOfDate.setVisibility(View.GONE);
            }
            // Deposit rows override the as-of line with a balance caption when a total exists and
            // hide it when the total is null.
            if (acc instanceof DepositAccount) {
                if (acc.getTotal() == null) {
                    ((ItemViewHolder) holder).asOfDate.setVisibility(View.GONE);
                } else {
                    ((ItemViewHolder) holder).asOfDate.setText("Available Balance");
                    ((ItemViewHolder) holder).asOfDate.setVisibility(View.VISIBLE);
                }
            }
            // Non-retirement rows get their listener on the clickable layout, whose parent button
            // is enabled here even if setClickableItem was not called; the listener itself still
            // checks mClickableAccounts.
            if (!(acc instanceof Retirement)) {
                ((MaterialRippleButton) ((ItemViewHolder) holder).mClickableLayout.getParent()).enable();
                ((ItemViewHolder) holder).mClickableLayout.setOnClickListener(getListener(acc));
            } else {
                ((ItemViewHolder) holder).amountChanged.setVisibility(View.GONE);
                ((ItemViewHolder) holder).afterAmount.setVisibility(View.GONE);
            }

        } else if (holder instanceof ChartViewHolder) {
            // Chart data is built off the UI thread only when the cache is empty, so rebinding the
            // chart with an unchanged period reuses the series.
            new UIBackThreadLoadHelper() {
                @Override
                public void doInBackgroundThread() {
                    if (mChartData == null) {
                        mChartData = ReusableLineChartUtil.getChartData(mProducts, mYearsSelected);
                    }
                }

                // Applies the finished data and refreshes the date range on the chart layout after
                // the background step completes.
                @Override
                public void postExecute() {
                    (((ChartViewHolder) holder).getLineGraphChartLayout()).setChartData(mChartData);
                    (((ChartViewHolder) holder).getLineGraphChartLayout()).updateStartAndEndDate(mProducts, mYearsSelected);
                }
            }.start();

            ((ChartViewHolder) holder).getLineGraphChartLayout().updateStartAndEndDate(mProducts, mYearsSelected).setSelectedDate(mYearsSelected);
            ((ChartViewHolder) holder).getLineGraphChartLayout().setPopupListener(new LineGraphChartLayout.LineChartPopupListener() {
                @Override
                public void popupClicked(View view) {
                    setUpPopup(view);
                }
            });
            // The change-in-balance text is recomputed from the sorted balances on every chart
            // bind.
            populateTextAndUnderText(mProducts, ((ChartViewHolder) holder).getLineGraphChartLayout(), mMonthlyBalances);
            ((ChartViewHolder) holder).getLineGraphChartLayout().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the current period so the subclass can act on the same range the
                    // chart shows.
                    chartClicked(mYearsSelected);
                }
            });
        } else if (holder instanceof LegalDisclosureViewHolder) {
            ((LegalDisclosureViewHolder) holder).label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    legalDisclosureClicked();
                }
            });
        }
    }

    /**
     * Called with the period currently shown when the chart area is tapped.
     */
    protected abstract void chartClicked(SelectionChoices choice);

    /**
     * Set the text for Amount and show appropriate below text for it.
     *
     * @param products    the information of all accounts.
     * @param chartLayout the layout which is created for chart and shows underneath it.
     */
    private void populateTextAndUnderText(Products products,
                                          LineGraphChartLayout chartLayout, ArrayList<MonthlyBalance> monthlyBalances) {
        // The list is non-empty here because the chart row exists only when there are at least two
        // balances.
        MonthlyBalance startBalance = monthlyBalances.get(monthlyBalances.size() - 1);
        // change since price
        double diff = Double.parseDouble(products.getTotal()) - startBalance.getBalance();
        // subtract outside assets
        External outsideAssets = getOutsideAssetsFromProducts(products.getProductList());
        // Only the first External account found is subtracted, and an empty total leaves the
        // difference unchanged.
        if (outsideAssets != null && !NullChecker.isNullOrEmpty(outsideAssets.getTotal())) {
            diff -= Double.parseDouble(outsideAssets.getTotal());
        }
        String since = Utils.priceWithDecimalAndNegativeSign(String.valueOf(diff));

        String percent = null;
        boolean isPercentShown = false;
        // A zero starting balance skips the percentage to avoid dividing by zero. For example,
        // total 120000, start 100000 and outside assets 5000 give a difference of 15000 and a
        // change of 0.15, passed as a fraction to the formatter.
        if (startBalance.getBalance() != 0) {
            double change = diff / startBalance.getBalance();
            percent = Utils.percentWithDecimalAndSignDuo(String.valueOf(change));
            isPercentShown = true;
        }
        // The start balance's date is parsed with a year-month-day pattern followed by a zone
        // offset.
        SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-ddZ", Locale.US);
        String since1 = DateUtils.getStringDate(startBalance.getAsOfDate(), mFormatter);
        // The colour comes from the amount alone, taken before the percentage is appended in
        // brackets.
        int color = Utils.getColorForValue(since);
        since = since + (NullChecker.isNullOrEmpty(percent) ? "" : " (" + percent + ")");
        String text = "Since ";
        // With a percentage the caption uses the longer explanatory message, a line break and a
        // lowercase "since"; without one it is just "Since" and the date.
        if (isPercentShown) {
            String percentText = mContext.getResources().getText(R.string.change_since_tiaa_cref_outside_assets_message) + "\n"
                    + "since ";
            text = percentText;
        }
        text += since1;
        chartLayout.setChangeInBalanceText(since);
        chartLayout.setChangeInBalanceColor(color);
        chartLayout.setUnderText(text);
    }

    /**
     * Registers Retirement and colours the amount, but passes no holder, so the row's buttons keep
     * the state set by the reset.
     */
    private void setClickableItemRetirement(TextView amountText) {
        setClickableItem(amountText, Retirement.class, null);
    }

    /**
     * The class is added once, so every later row of the same class passes the click checks. The
     * outer button is then enabled and the second layout disabled so taps go through the clickable
     * layout.
     */
    private void setClickableItem(TextView amountText, Class<? extends ProductAccBase> tClass, ItemViewHolder itemViewHolder) {
        if (mClickableAccounts == null) {
            mClickableAccounts = new ArrayList<>();
        }
        if (!mClickableAccounts.contains(tClass)) {
            mClickableAccounts.add(tClass);
        }

        amountText.setTextColor(mContext.getResources().getColor(R.color.blue_light));
        if (itemViewHolder != null) {
            ((MaterialRippleButton) itemViewHolder.mClickableLayout.getParent()).enable();
            (itemViewHolder).mSecondLayout.disable();
        }
    }

    /**
     * Default state applied at the start of every account row bind: both buttons disabled and the
     * amount black.
     */
    private void setUnClickableItem(TextView amountText, ItemViewHolder itemViewHolder) {
        ((MaterialRippleButton) itemViewHolder.mClickableLayout.getParent()).disable();
        (itemViewHolder).mSecondLayout.disable();
        amountText.setTextColor(mContext.getResources().getColor(R.color.tiaa_text_color_black));
    }

    /**
     * The first view is the row searched for the not_available label, and the second is the amount
     * view that label replaces.
     */
    public void setErrorInvisible(View view, View view1) {
        (view.findViewById(R.id.not_available)).setVisibility(View.GONE);
        view1.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the amount for the italic not-available label.
     */
    public void setErrorVisible(View view, View view1) {
        TextView na = (TextView) (view.findViewById(R.id.not_available));
        na.setVisibility(View.VISIBLE);
        na.setTypeface(MainActivity.appFont_mediumitalic);
        view1.setVisibility(View.GONE);
    }

    /**
     * Checks mClickableAccounts at tap time rather than bind time, so a class registered later by
     * another row still lets this row through.
     */
    private OnClickListener getListener(final ProductAccBase acc) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickableAccounts == null || !mClickableAccounts.contains(acc.getClass())) {
                    return;
                }
                accountClicked(acc);
            }
        };
    }

    /**
     * Receives the account of a tapped row whose class was registered as clickable.
     */
    public abstract void accountClicked(ProductAccBase acc);

    /**
     * Called when the disclosure label is tapped.
     */
    protected abstract void legalDisclosureClicked();

    /**
     * Simple list item entries are put in ViewHolder
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView headerText;
        TextView amount;
        TextView afterAmount;
        TextView amountChanged;
        TextView asOfDate;
        View mClickableLayout;
        TextView percentageHeaderLeft;
        TextView percentageHeaderRight;
        TextView dateright;
        TextView dateLeft;
        TextView headerBottom;
        TextView headerBottomRight;
        View divider;
        LinearLayout peekViewLeft;
        LinearLayout peekViewRight;
        MaterialRippleButton mSecondLayout;
        View mPeekView;

        /**
         * Inner rather than nested because it reads the adapter's context to unscale text sizes;
         * the bottom divider is always hidden.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            mPeekView = itemView.findViewById(R.id.peekview);
            mSecondLayout = (MaterialRippleButton) itemView.findViewById(R.id.second_layout);
            divider = itemView.findViewById(R.id.bottom_divider);
            mClickableLayout = itemView.findViewById(R.id.clickable_layout);
            divider.setVisibility(View.GONE);
            headerText = (TextView) itemView.findViewById(R.id.header);
            amount = (TextView) itemView.findViewById(R.id.amount);
            afterAmount = (TextView) itemView.findViewById(R.id.after_amount);
            asOfDate = (TextView) itemView.findViewById(R.id.as_of_date);
            amountChanged = (TextView) itemView.findViewById(R.id.amount_changed);
            amountChanged.setTypeface(MainActivity.appFont_medium);
            afterAmount.setTypeface(MainActivity.appFont_medium);
            headerText.setTypeface(MainActivity.appFont_medium);
            amount.setTypeface(MainActivity.appFont_medium);
            asOfDate.setTypeface(MainActivity.appFont_medium);
            percentageHeaderLeft = (TextView) itemView.findViewById(R.id.peek_view_top_header);
            percentageHeaderRight = (TextView) itemView.findViewById(R.id.peek_view_top_header1);
            headerBottom = (TextView) itemView.findViewById(R.id.peek_view_bottom_header);
            headerBottomRight = (TextView) itemView.findViewById(R.id.peek_view_bottom_header1);
            dateLeft = (TextView) itemView.findViewById(R.id.peek_view_gross_percentage_text_view);
            dateright = (TextView) itemView.findViewById(R.id.peek_view_gross_percentage_text_view1);

            // Keep the peek view text sizes independent of the font scale
            Utils.getTextSizeUnScale(mContext, percentageHeaderLeft);
            Utils.getTextSizeUnScale(mContext, percentageHeaderRight);
            Utils.getTextSizeUnScale(mContext, dateLeft);
            Utils.getTextSizeUnScale(mContext, dateright);
            Utils.getTextSizeUnScale(mContext, headerBottom);
            Utils.getTextSizeUnScale(mContext, headerBottomRight);
            percentageHeaderLeft.setTypeface(MainActivity.appFont_medium);
            percentageHeaderRight.setTypeface(MainActivity.appFont_medium);
            dateLeft.setTypeface(MainActivity.appFont_medium);
            dateright.setTypeface(MainActivity.appFont_medium);
            headerBottom.setTypeface(MainActivity.appFont_medium);
            headerBottomRight.setTypeface(MainActivity.appFont_medium);
            peekViewLeft = (LinearLayout) itemView.findViewById(R.id.peekview_jr_left);
            peekViewRight = (LinearLayout) itemView.findViewById(R.id.peekview_jr_right);

        }
    }

    /**
     * The helper inflates the period menu anchored at the end edge of the tapped view and hands
     * back the layout and window through viewIsReady.
     */
    private void setUpPopup(View view) {
        new PopupWindowHelper(mContext, R.layout.layout_line_chart_popup, view, Gravity.END) {
            @Override
            public void viewIsReady(View layout, final PopupWindow popup) {
                getPopupView(layout, popup);
            }
        };
    }

    /**
     * Sets up the three period options: fonts, spoken descriptions, visibility limited by the
     * data's range, a highlight on the current choice, and click handling.
     */
    private void getPopupView(View layout, final PopupWindow popup) {
        MaterialRippleLayout twoYear = (MaterialRippleLayout) layout.findViewById(R.id.two_year);
        MaterialRippleLayout oneYear = (MaterialRippleLayout) layout.findViewById(R.id.one_year);
        MaterialRippleLayout ytd = (MaterialRippleLayout) layout.findViewById(R.id.ytd);
        Utils.setTypefacesToChildren(twoYear, MainActivity.appFont_medium);
        Utils.setTypefacesToChildren(oneYear, MainActivity.appFont_medium);
        Utils.setTypefacesToChildren(ytd, MainActivity.appFont_medium);
        Utils.sendAccessibilityEvent(mContext.getResources().
                getString(R.string.accessibility_line_chart_dropdown), mContext);
        oneYear.setContentDescription(mContext.getResources().
                getString(R.string.accessibility_line_chart_three_years));
        twoYear.setContentDescription(mContext.getResources().
                getString(R.string.accessibility_line_chart_two_years));
        ytd.setContentDescription(mContext.getResources().
                getString(R.string.accessibility_line_chart_one_years));


        // Hides each option's inner text from accessibility so the option's own content
        // description is what gets read.
        ViewCompat.setImportantForAccessibility((twoYear).getChildAt(0),
                ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        ViewCompat.setImportantForAccessibility((oneYear).getChildAt(0),
                ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        ViewCompat.setImportantForAccessibility((ytd).getChildAt(0),
                ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // A YTD maximum leaves only the YTD option; a ONE_YR maximum hides the two-year option;
        // otherwise YTD is hidden when the data has no year-to-date range.
        if (mMaxYears == SelectionChoices.YTD) {
            oneYear.setVisibility(View.GONE);
            twoYear.setVisibility(View.GONE);
        } else {
            if (mMaxYears == SelectionChoices.ONE_YR) {
                twoYear.setVisibility(View.GONE);
            }
            if (!mHasYTD) {
                ytd.setVisibility(View.GONE);
            }
        }
        // Any selection other than YTD or ONE_YR highlights the two-year option.
        if (mYearsSelected == SelectionChoices.YTD) {
            setSelected(ytd);
        } else if (mYearsSelected == SelectionChoices.ONE_YR) {
            setSelected(oneYear);
        } else {
            setSelected(twoYear);
        }
        addOnClickListener(oneYear, popup, SelectionChoices.ONE_YR);
        addOnClickListener(twoYear, popup, SelectionChoices.TWO_YR);
        addOnClickListener(ytd, popup, SelectionChoices.YTD);
    }

    /**
     * Position 1 is the chart row; the popup opens only from the chart, which exists only when
     * mShowChart holds, so this index targets it.
     */
    private void onClick(PopupWindow popup, SelectionChoices period) {
        popup.dismiss();
        mYearsSelected = period;
        // Clearing the cached chart data makes the chart reload for the new period.
        mChartData = null;
        notifyItemChanged(1);
    }

    private void addOnClickListener(View view, final PopupWindow popup,
                                    final SelectionChoices period) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the period already shown does nothing, leaving the popup open and the
                // cached data intact.
                if (mYearsSelected != period) {
                    LandingSummaryAdapter.this.onClick(popup, period);
                }
            }
        });
    }

    /**
     * Colours the option's first child, cast to a TextView, with the highlight colour; the other
     * options keep their inflated colour.
     */
    public void setSelected(MaterialRippleLayout layout) {
        TextView oneYear = (TextView) layout.getChildAt(0);
        Context contetxt = oneYear.getContext();
        oneYear.setTextColor(contetxt.getResources().
                getColor(R.color.highlight_text_color));
    }

    /**
     * Returns the first External in the list, or null when there is none.
     */
    private External getOutsideAssetsFromProducts(ArrayList<ProductAccBase> list) {
        for (ProductAccBase tBase : list) {
            if (tBase instanceof External) {
                return (External) tBase;
            }
        }
        return null;
    }

    public class LegalDisclosureViewHolder extends RecyclerView.ViewHolder {

        TextView label;

        /**
         * Moves the disclosure label down by both vertical margins and shrinks its bottom margin
         * by the small one; the label's layout params must be RelativeLayout params.
         */
        public LegalDisclosureViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.label);
            label.setTypeface(MainActivity.appFont_medium);
            int topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin)
                    + mContext.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin_small);
            int bottomMarginLess = mContext.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin_small);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) label.getLayoutParams();
            params.topMargin = topMargin;
            params.bottomMargin -= bottomMarginLess;
            label.requestLayout();
        }
    }

}
