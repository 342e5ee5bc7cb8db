/*
 * Drives the retirement summary list: an abstract RecyclerView adapter that shows an optional
 * performance title and balance chart, a pair of summary tiles, an accounts title and a view-by
 * selector row, followed by one row per entry grouped by plan, contract or employer.
 * getItemViewType, getItemCount and getCorrectedPosition must agree on the same header offset: 5
 * rows when the chart is shown, 3 when it is not. The grouping lives in the static mViewBy, and
 * updateData points mCurrentViewData at the matching prepared map. The view-by popup changes the
 * grouping, updates the label and rebuilds the list. Subclasses decide what taps do through the
 * abstract click hooks and the getListener overloads.
 */
package com.mobile.tiaa.cref.adapters.retirement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.viewholders.ChartViewHolder;
import com.mobile.tiaa.cref.adapters.viewholders.TitleViewHolder;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.charts.ReusableLineChartUtil;
import com.mobile.tiaa.cref.fragments.Popup.PopupWindowHelper;
import com.mobile.tiaa.cref.fragments.Retirement.RetirementSummaryFragment;
import com.mobile.tiaa.cref.helpers.UIBackThreadLoadHelper;
import com.mobile.tiaa.cref.model.Performance;
import com.mobile.tiaa.cref.model.PlanLevelRetPlan;
import com.mobile.tiaa.cref.model.Retirement;
import com.mobile.tiaa.cref.model.RetirementContract;
import com.mobile.tiaa.cref.sitecatalyst.HierarchyManager;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.AnimationHelperUtil;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.LineGraphChartLayout;
import com.mobile.tiaa.cref.views.RetirementDuoLayout;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class RetirementSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; an
     * unknown code falls through to the single plan row layout there.
     */
    public static final int ITEM_VIEW_TITLE_PERFORMANCE = 0;
    public static final int ITEM_VIEW_TYPE_CHART = 1;
    public static final int ITEM_VIEW_TITLE_ACCOUNTS = 2;
    public static final int ITEM_VIEW_TYPE_VIEW_BY = 3;
    public static final int ITEM_VIEW_TYPE_PLAN = 4;
    public static final int ITEM_VIEW_TYPE_EMPLOYER = 5;
    public static final int ITEM_VIEW_TYPE_DUO_LAYOUT = 6;
    /**
     * Static, so every adapter instance shares the chosen grouping and a newly built adapter opens
     * in the last one chosen; it starts as PLAN.
     */
    static ViewBy mViewBy = ViewBy.PLAN;
    /**
     * Label in the view-by row; each ViewByViewHolder constructor overwrites it, so it refers to
     * the most recently created view-by row, and the popup selection listener rewrites its text.
     */
    TextView mciViewByText;
    public String TAG = "RetirementSummaryAdapter";
    private final MainActivity mContext;
    private LayoutInflater mInflater;
    private final Retirement mRetirement;
    /**
     * Highest adapter position bound so far; onBindViewHolder animates a row only when its
     * position is greater than this value.
     */
    int previousPosition = 0;
    public TextView planTextView;
    /**
     * Screen density from the display metrics, used to turn the 2 dp edge padding of list rows
     * into pixels.
     */
    private float scaleForDP;
    /**
     * Decided once in the constructor by shouldShowChart; when true it adds two leading rows and
     * moves every later position down by 2.
     */
    private boolean mShowChart = false;
    /**
     * In the plan and contract maps the entry list sits under the empty-string key; the employer
     * map's keys are RetirementSummaryFragment.ViewHolder group headers, each mapped to that
     * employer's entries.
     */
    private HashMap<?, ArrayList<RetirementSummaryFragment.ViewHolder>> mViewDataPlan;

    private HashMap<?, ArrayList<RetirementSummaryFragment.ViewHolder>> mViewDataEmployer;
    private HashMap<?, ArrayList<RetirementSummaryFragment.ViewHolder>> mViewDataContract;

    /**
     * Built once on a background thread the first time the chart row is bound, then reused by
     * later binds.
     */
    private ReusableLineChartUtil.ReusableLineData mChartData;
    /**
     * Holds the same map object as whichever prepared map matches mViewBy, not a copy; updateData
     * reassigns it.
     */
    private HashMap<?, ArrayList<RetirementSummaryFragment.ViewHolder>> mCurrentViewData;
    /**
     * Cached result of isMCIEmployers; it is refreshed in onCreateViewHolder before the
     * ViewByViewHolder constructor reads it.
     */
    private boolean isMCIEmployers;

    /**
     * Maps a spinner entry to a grouping by the enum display names: "Contracts" gives CONTRACT,
     * and any other unmatched text gives PLAN. A null string makes the switch throw
     * NullPointerException.
     */
    private ViewBy convertStringToViewBy(String viewByName){
        switch (viewByName){
            case "Contracts":
                return ViewBy.CONTRACT;
            case "Plans":
                return ViewBy.PLAN;
            case "Employer":
                return ViewBy.EMPLOYER;
            default:
                return ViewBy.PLAN;
        }
    }

    /**
     * Called when the chart layout in the chart row is tapped.
     */
    protected abstract void chartClicked();

    /**
     * Receives the performance object read from the data handler at tap time, not the one present
     * at bind time.
     */
    protected abstract void prrClicked(Performance performance);

    /**
     * Called when the contributions tile of the duo layout is tapped.
     */
    protected abstract void ltdPullUpView();

    public TextView contractTextView;
    public TextView employerTextView;

    /**
     * Each grouping has two labels. The name (for example "Plan View") is the text of the popup
     * option and, with its spaces removed, part of the tracking value. The display name (for
     * example "Plans") is the view-by row label and is the text convertStringToViewBy matches.
     */
    public enum ViewBy {
        EMPLOYER("Employer View", "Employer"),PLAN("Plan View", "Plans"),CONTRACT("Contract View", "Contracts");

        String mViewByName = "";
        String mViewByDisplayName = "";

        ViewBy(String name, String displayName) {
            mViewByName = name;
            mViewByDisplayName = displayName;
        }

        public String getViewByDisplayName() {
            return mViewByDisplayName;
        }

        public String getViewByName() {
            return mViewByName;
        }
    }

    /**
     * Stores the three prepared maps and picks the current one from the static mViewBy. mShowChart
     * is decided here once and is not recomputed if the retirement data changes later.
     */
    public RetirementSummaryAdapter(MainActivity context, HashMap<?, ArrayList<RetirementSummaryFragment.ViewHolder>> viewDataPlan,  HashMap<?, ArrayList<RetirementSummaryFragment.ViewHolder>> viewDataEmployer, HashMap<?, ArrayList<RetirementSummaryFragment.ViewHolder>> viewDataContract, final Retirement retirement) {

        mContext = context;
        mViewDataPlan = viewDataPlan;
        mViewDataEmployer = viewDataEmployer;
        mViewDataContract = viewDataContract;
        mInflater = LayoutInflater.from(context);
        scaleForDP = mContext.getResources().getDisplayMetrics().density;
        mRetirement = retirement;
        mShowChart = shouldShowChart(mRetirement);
        updateData(mViewBy);
    }

    /**
     * Points mCurrentViewData at the map for the given grouping. It must run after mViewBy changes
     * and before getItemCount or any binding reads the data.
     */
    private void updateData(ViewBy viewBy) {
        switch (viewBy) {
            case PLAN:
                mCurrentViewData = mViewDataPlan;
                break;
            case EMPLOYER:
                mCurrentViewData = mViewDataEmployer;
                break;
            case CONTRACT:
                mCurrentViewData = mViewDataContract;
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Refreshed here because the ViewByViewHolder constructor below reads this field to decide
        // whether to show the selector.
        isMCIEmployers = isMCIEmployers();
        // Selects the map again because mViewBy is static and another adapter instance may have
        // changed it.
        updateData(mViewBy);
        switch (viewType) {
            case ITEM_VIEW_TYPE_EMPLOYER:
                holder = new ViewByEmployerViewHolder(mInflater.inflate(R.layout.mci_employer_list_layout_cardview, parent, false));
                break;
            // Plan entries, contract entries and any unknown view type all use the single-row
            // layout.
            case ITEM_VIEW_TYPE_PLAN:
            default:
                holder = new PlanViewHolder(mInflater.inflate(R.layout.mci_employer_list_layout, parent, false));
                break;
            case ITEM_VIEW_TYPE_CHART: {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(R.layout.recycler_view_chart_layout, parent, false);
                holder = new ChartViewHolder(view);
                break;
            }
            case ITEM_VIEW_TYPE_VIEW_BY:
                holder = new ViewByViewHolder(mInflater.inflate(R.layout.retirement_view_by_holder, parent, false));
                break;
            case ITEM_VIEW_TITLE_PERFORMANCE: {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(R.layout.recycler_view_title_layout, parent, false);
                holder = new TitleViewHolder(view, "Performance");
                break;
            }
            case ITEM_VIEW_TITLE_ACCOUNTS: {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(R.layout.recycler_view_title_layout, parent, false);
                holder = new TitleViewHolder(view, "Accounts");
                break;
            }
            case ITEM_VIEW_TYPE_DUO_LAYOUT:{
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(R.layout.retirement_fragment_duo_main_layout, parent, false);
                holder = new RetDuoLayoutViewHolder(view);
                break;
            }
        }
        return holder;
    }

    /**
     * Builds one detached row for a plan inside an employer card, inflating generic_list_item
     * again on each call; the caller adds the row to the card's planListLayout. The header and
     * amount go into the new row, while the sub-header visibility and text are applied to the card
     * holder's under-header view.
     */
    @SuppressLint ("SetTextI18n")
    private View getListItemView( RetirementSummaryFragment.ViewHolder item, ViewByEmployerViewHolder listItemViewHolder, final int position, final int totalListSize) {
        View baseView = mInflater.inflate(R.layout.generic_list_item, null);
        TextView headerText = baseView.findViewById(R.id.header);
        TextView underHeaderText = baseView.findViewById(R.id.under_header);
        TextView amount = baseView.findViewById(R.id.amount);

        if (item.getHeader() != null) {
            headerText.setText(item.getHeader());
        }

        if (mViewBy == ViewBy.CONTRACT) {
            listItemViewHolder.underHeaderText.setVisibility(View.VISIBLE);
        } else {
            listItemViewHolder.underHeaderText.setVisibility(View.GONE);
        }

        if (NullChecker.isNullOrEmpty(item.getSubHeader())) {
            listItemViewHolder.underHeaderText.setVisibility(View.GONE);
        } else {
            listItemViewHolder.underHeaderText.setText(item.getSubHeader());
        }

        // A non-zero amount gets a listener from the subclass: by contract in contract view,
        // otherwise by plan with the current grouping. A zero amount such as "0.00" adds no
        // listener. A non-numeric amount makes Double.parseDouble throw NumberFormatException.
        if (!NullChecker.isNullOrEmpty(item.getAmount())) {
            amount.setText("$" + Utils.priceWithDecimal(item.getAmount()));
            if (Double.parseDouble(item.getAmount()) != 0)   {
                amount.setTextColor(mContext.getResources().getColor(R.color.blue_light));
                if (mViewBy == ViewBy.CONTRACT) {
                    baseView.setOnClickListener(getListener(item.getRetirementContract()));
                } else {
                    baseView.setOnClickListener(getListener(item.getPlan(), mViewBy));
                }
            } else {
                listItemViewHolder.itemView.setOnClickListener(null);
                amount.setTextColor(mContext.getResources().getColor(R.color.tiaa_text_color_black));
            }
        } else {
            // A missing or empty amount shows N/A and adds no listener.
            amount.setText("N/A");
        }

        // The last child of the card hides its bottom divider; with 3 plans, that is index 2.
        if (position == totalListSize - 1) {
            View bottomDivider = baseView.findViewById(R.id.bottom_divider);
            bottomDivider.setVisibility(View.GONE);
        }
        if (baseView.getParent() != null) {
            baseView = (View) baseView.getParent();
        }

        // These styling calls run after the amount branch, so the amount always ends up in the
        // balance-amount blue, whatever color was set above.
        underHeaderText.setTypeface(MainActivity.appFont_roboto_medium);
        headerText.setTypeface(MainActivity.appFont_roboto_medium);
        headerText.setTextColor(ContextCompat.getColor(mContext, R.color.tiaa_chart_black_text_color));
        amount.setTypeface(MainActivity.appFont_roboto_light);
        amount.setTextColor(ContextCompat.getColor(mContext, R.color.tiaa_balance_amount_blue_text_color));

        return baseView;
    }

    /**
     * Returns true when any contract of the retirement held by the data handler singleton is an
     * employer plan, and false for a null or empty contract list. It reads the singleton, not the
     * retirement passed to the constructor.
     */
    private boolean isMCIEmployers() {
        Retirement retirement = TiaaCrefDataHandler.getInstance().getRetirement();
        if (retirement != null && retirement.getRetirementContracts() != null && !retirement.getRetirementContracts().isEmpty()) {
            for (RetirementContract retirementContract : retirement.getRetirementContracts()){
                if (retirementContract.isEmployersPlan()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fills the chart header with the signed change for the current quarter, colored by
     * Utils.getColorForValue, plus the legend and the two under texts.
     */
    private void populateTextAndUnderText(Retirement retirement, LineGraphChartLayout layout) {
        String startBalanceString = Utils.priceWithDecimalAndSign(retirement.getCurrQtrChgAmt());
        int fontColor = Utils.getColorForValue(startBalanceString);
        String dateString = "";
        // The second under text reads "since <date>" only when the last quarter end date formats
        // to a non-empty string; otherwise it stays blank.
        String retrievedDateString = DateUtils.getStringDate(retirement.getLastQuarterEndDate());
        if (!NullChecker.isNullOrEmpty(retrievedDateString)) {
            dateString ="since " + retrievedDateString;
        }
        layout.setChangeInBalanceText(startBalanceString);
        layout.setChangeInBalanceColor(fontColor);
        Spannable wordtoSpan = new SpannableString("Balance vs contributions");
        // Spans 0 to 7 color "Balance" to match the balance line, and spans 11 to 24 color
        // "contributions" to match the contribution line. The offsets are tied to this exact
        // literal and must change with it.
        wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.balance_history_balance_line_green_redesign)), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.tiaa_chart_black_text_color)), 9, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.balance_history_contribution_line_grey_redesign)), 11, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        layout.setmBalanceContributionsSpannableText(wordtoSpan);
        layout.setUnderText("Change in balance");
        layout.setUnderText2(dateString);
    }

    @SuppressLint ("SetTextI18n")
	private void setListItemView(RetirementSummaryFragment.ViewHolder item, PlanViewHolder listItemViewHolder, final int position, final int totalListSize) {
        if (item.getHeader() != null) {
            listItemViewHolder.headerText.setText(item.getHeader());
        }

        // The sub-header shows only in contract view and only when the entry has a non-empty
        // sub-header; the check that follows can hide it again.
        if (mViewBy == ViewBy.CONTRACT) {
            listItemViewHolder.underHeaderText.setVisibility(View.VISIBLE);
        } else {
            listItemViewHolder.underHeaderText.setVisibility(View.GONE);
        }

        if (NullChecker.isNullOrEmpty(item.getSubHeader())) {
            listItemViewHolder.underHeaderText.setVisibility(View.GONE);
        } else {
            listItemViewHolder.underHeaderText.setText(item.getSubHeader());
        }

        // Uses the same amount rules as getListItemView, but the listener goes on the row's
        // container, and a zero amount clears that container's listener.
        if (!NullChecker.isNullOrEmpty(item.getAmount())) {
            listItemViewHolder.amount.setText("$" + Utils.priceWithDecimal(item.getAmount()));
            if (Double.parseDouble(item.getAmount()) != 0)    {
                listItemViewHolder.amount.setTextColor(mContext.getResources().getColor(R.color.blue_light));
                if (mViewBy == ViewBy.CONTRACT) {
                    listItemViewHolder.container.setOnClickListener(getListener(item.getRetirementContract()));
                } else {
                    listItemViewHolder.container.setOnClickListener(getListener(item.getPlan(), mViewBy));
                }
            } else {
                listItemViewHolder.container.setOnClickListener(null);
                listItemViewHolder.amount.setTextColor(mContext.getResources().getColor(R.color.tiaa_text_color_black));
            }
        } else {
            listItemViewHolder.amount.setText("N/A");
        }

        // The first and last rows get 2 dp side padding, rounded to pixels: at density 2.75, 2 *
        // 2.75 + 0.5 = 6.0, giving 6 px; at density 1.5, 3.5 truncates to 3 px.
        if (position == totalListSize -1) {
            listItemViewHolder.bottomDivider.setVisibility(View.GONE);
            final int addExtraMarginInDP = 2;
            int selector = (int) (addExtraMarginInDP * scaleForDP + 0.5f);
            listItemViewHolder.main_container.setPadding(selector, 0, selector, 0);
        } else {
            listItemViewHolder.bottomDivider.setVisibility(View.VISIBLE);
        }
        if (position == 0){
            final int addExtraMarginInDP = 2;
            int selector = (int) (addExtraMarginInDP * scaleForDP + 0.5f);
            listItemViewHolder.main_container.setPadding(selector, 0, selector, 0);
        }

        // As in getListItemView, these calls run last, so the amount color always ends as the
        // balance-amount blue.
        listItemViewHolder.headerText.setTypeface(MainActivity.appFont_roboto_medium);
        listItemViewHolder.headerText.setTextColor(ContextCompat.getColor(mContext, R.color.tiaa_chart_black_text_color));
        listItemViewHolder.underHeaderText.setTypeface(MainActivity.appFont_roboto_light);
        listItemViewHolder.underHeaderText.setTextColor(ContextCompat.getColor(mContext, R.color.tiaa_black_grey_text_color));
        listItemViewHolder.amount.setTypeface(MainActivity.appFont_roboto_light);
        listItemViewHolder.amount.setTextColor(ContextCompat.getColor(mContext, R.color.tiaa_balance_amount_blue_text_color));
    }

    /**
     * Returns a listener that opens the view-by popup anchored to the given button; the popup
     * helper calls back into getviewIsReady once the popup view exists.
     */
    public OnClickListener getViewByClickListener(final ImageView button) {
        return new OnClickListener() {
            @Override
            public void onClick(final View v) {
                new PopupWindowHelper(mContext, R.layout.popup_mci_layout, button) {
                    @Override
                    public void viewIsReady(View view, PopupWindow window) {
                        RetirementSummaryAdapter.this.getviewIsReady(view, window);
                    }
                };

            }
        };
    }

    /**
     * Runs each time the popup opens. It finds the three option views, highlights the current
     * grouping through boolView, records a tracking event for opening the selector, and gives each
     * option a listener bound to its grouping and to this popup window.
     */
    public void getviewIsReady(View view, PopupWindow window) {
        contractTextView = view.findViewById(R.id.mci_contract);
        planTextView = view.findViewById(R.id.mci_plan);
        employerTextView = view.findViewById(R.id.mci_employer);
        boolView(mViewBy, contractTextView, planTextView, employerTextView);
        HashMap<String, Object> events = HierarchyManager.getInstance().collectDataforPageTag();
        events.put("tiaacref.prop.linktracking", mContext.getResources().getString(R.string.sitecatalyst_mci_view_by));
        SiteCatalyst.getInstance().trackLink(events);
        contractTextView.setOnClickListener(getNewMciSelectedListener(ViewBy.CONTRACT, window));
        planTextView.setOnClickListener(getNewMciSelectedListener(ViewBy.PLAN, window));
        employerTextView.setOnClickListener(getNewMciSelectedListener(ViewBy.EMPLOYER, window));
    }

    /**
     * Tapping the current grouping does nothing and leaves the popup open. Otherwise mViewBy
     * changes first, so that tracking, updateData and the label all use the new value.
     * notifyDataSetChanged comes last, so getItemCount and getItemViewType see the new map.
     * Choosing EMPLOYER, for example, tracks the sitecatalyst_mci_view_by string followed by
     * ":EmployerView".
     */
    public OnClickListener getNewMciSelectedListener(final ViewBy thisTextsViewBy, final PopupWindow window) {
        return new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (thisTextsViewBy == mViewBy) return;
                mViewBy = thisTextsViewBy;
                HashMap<String, Object> events = HierarchyManager.getInstance().collectDataforPageTag();
                events.put("tiaacref.prop.linktracking", (mContext.getResources().getString(R.string.sitecatalyst_mci_view_by) + ":" + mViewBy.getViewByName().replaceAll(" ", "")));
                SiteCatalyst.getInstance().trackLink(events);
                window.dismiss();
                updateData(mViewBy);
                // mciViewByText is the label of the most recently built view-by row.
                mciViewByText.setText(mViewBy.getViewByDisplayName());
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Sets the option texts from the enum names and colors only the option that matches the given
     * grouping; the other options keep the color their layout gives them.
     */
    public void boolView(final ViewBy thisTextsViewBy, TextView contractTextView, TextView planTextView, TextView employerTextView) {
        // Reset all options to the same font, then highlight the selected one
        contractTextView.setTypeface(MainActivity.appFont_medium);
        planTextView.setTypeface(MainActivity.appFont_medium);
        employerTextView.setTypeface(MainActivity.appFont_medium);
        contractTextView.setText(ViewBy.CONTRACT.getViewByName());
        planTextView.setText(ViewBy.PLAN.getViewByName());
        employerTextView.setText(ViewBy.EMPLOYER.getViewByName());
        switch (thisTextsViewBy) {
            case CONTRACT :
                contractTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_highlighted));
                break;
            case PLAN:
                planTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_highlighted));
                break;
            case EMPLOYER:
                employerTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_highlighted));
                break;
        }
    }

    /**
     * The subclass supplies the tap action for a row in contract view.
     */
    public abstract OnClickListener getListener(RetirementContract contract);

    /**
     * The subclass supplies the tap action for a row in plan or employer view; it also receives
     * the grouping that was current when the row was bound.
     */
    public abstract OnClickListener getListener(PlanLevelRetPlan plan, ViewBy viewBy);

    /**
     * The chart needs at least two monthly balances: a null retirement, a null or empty list, or a
     * single entry all give false.
     */
    private boolean shouldShowChart(Retirement retirement) {
        if (retirement == null || NullChecker.isNullOrEmpty(retirement.getMonthlyBalances()) || retirement.getMonthlyBalances().size() == 1)
            return false;

        return true;
    }

    /**
     * With the chart, positions 0 to 4 are the performance title, chart, duo tiles, accounts title
     * and view-by row. Without it, the "position == n" alternatives map positions 0 to 2 to the
     * duo tiles, accounts title and view-by row. Branch order matters: with the chart, position 1
     * returns the chart before the accounts test is reached. Later positions are list rows, whose
     * type depends on mViewBy.
     */
    @Override
    public int getItemViewType(final int position) {
        if (position == 0 && mShowChart) {// Chart title.
            return ITEM_VIEW_TITLE_PERFORMANCE;
        } else if (position == 1 && mShowChart) { // Chart itself
            return ITEM_VIEW_TYPE_CHART;
        } else if (position == 2 && mShowChart || position == 0) { // Duo layouts
            return ITEM_VIEW_TYPE_DUO_LAYOUT;
        } else if (position == 3 && mShowChart  || position == 1) { // Accounts title.
            return ITEM_VIEW_TITLE_ACCOUNTS;
        } else if (position == 4 && mShowChart || position == 2) { // View by layout.
            return ITEM_VIEW_TYPE_VIEW_BY;
        } else if (mViewBy == ViewBy.EMPLOYER){// Plan Item list.
            return ITEM_VIEW_TYPE_EMPLOYER;
        } else{// Plan Item list.
            return ITEM_VIEW_TYPE_PLAN;
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint ("RecyclerView") final int position) {
        if (holder instanceof ChartViewHolder) {

            // The chart data loads off the UI thread, while the dates, header texts and tap
            // handler below are set right away, before the data arrives.
            new UIBackThreadLoadHelper() {
                @Override
                public void doInBackgroundThread() {
                    if (mChartData == null) mChartData = ReusableLineChartUtil.getChartData(mRetirement);
                }

                @Override
                public void postExecute() {
                    ((ChartViewHolder) holder).getLineGraphChartLayout().setChartData(mChartData);
                }
            }.start();

            ((ChartViewHolder) holder).getLineGraphChartLayout().updateStartAndEndDate(mRetirement).hideSwitcher(true);
            // The header texts and legend come from the retirement given to the constructor.
            populateTextAndUnderText(mRetirement, ((ChartViewHolder) holder).getLineGraphChartLayout());
            ((ChartViewHolder) holder).getLineGraphChartLayout().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    chartClicked();
                }
            });

        } else if (holder instanceof PlanViewHolder) {

            // Plan rows are filled only in plan or contract view, from the list under the
            // empty-string key with the header offset removed. With the chart, position 6 reads
            // index 1; without it, position 4 does.
            if (mViewBy != ViewBy.EMPLOYER) {
                ((PlanViewHolder) holder).planListLayout.removeAllViews();
                ArrayList<RetirementSummaryFragment.ViewHolder> dataList = mCurrentViewData.get("");
                setListItemView(dataList.get(getCorrectedPosition(position)), ((PlanViewHolder) holder), getCorrectedPosition(position), dataList.size());
            }
        }  else if (holder instanceof ViewByEmployerViewHolder) {
            ((ViewByEmployerViewHolder)holder).planListLayout.removeAllViews();
            // The group key is chosen by its index in the map's key set, so card order follows the
            // HashMap's iteration order. The key is cast to RetirementSummaryFragment.ViewHolder
            // and supplies the card's header and total.
            Object key = mCurrentViewData.keySet().toArray()[getCorrectedPosition(position)];
            ((ViewByEmployerViewHolder)holder).headerText.setText(((RetirementSummaryFragment.ViewHolder)key).getHeader());
            ((ViewByEmployerViewHolder)holder).headerText.setTypeface(MainActivity.appFont_regular);

            ((ViewByEmployerViewHolder)holder).amount.setTypeface(MainActivity.appFont_Bold);
            ((ViewByEmployerViewHolder)holder).amount.setTextColor(mContext.getResources().getColor(R.color.tiaa_text_color_black));
            ((ViewByEmployerViewHolder)holder).headerText.setTextColor(mContext.getResources().getColor(R.color.tiaa_text_color_black));

            ((ViewByEmployerViewHolder)holder).carat.setVisibility(View.GONE);
            // The group card itself has no tap action; only its child rows with non-zero amounts
            // get listeners.
            holder.itemView.setOnClickListener(null);

            ((ViewByEmployerViewHolder) holder).headerText.setTypeface(MainActivity.appFont_roboto_medium);
            ((ViewByEmployerViewHolder) holder).headerText.setTextColor(ContextCompat.getColor(mContext, R.color.tiaa_chart_black_text_color));
            ((ViewByEmployerViewHolder) holder).amount.setTypeface(MainActivity.appFont_roboto_light);
            ((ViewByEmployerViewHolder) holder).amount.setTextColor(ContextCompat.getColor(mContext, R.color.tiaa_balance_amount_blue_text_color));
            // A missing group total shows N/A; unlike the child rows, the total is not checked for
            // zero.
            if (!NullChecker.isNullOrEmpty(((RetirementSummaryFragment.ViewHolder)key).getAmount())) {
                ((ViewByEmployerViewHolder) holder).amount.setText("$" + Utils.priceWithDecimal(((RetirementSummaryFragment.ViewHolder)key).getAmount()));
            } else {
                ((ViewByEmployerViewHolder) holder).amount.setText("N/A");
            }
            // The child rows are rebuilt on each bind after removeAllViews, one inflated row per
            // entry. Each gets its index and the list size, so the last child hides its divider.
            ArrayList<RetirementSummaryFragment.ViewHolder> dataList = mCurrentViewData.get(key);
            for (int i = 0; i < dataList.size(); i++) {
                RetirementSummaryFragment.ViewHolder item = dataList.get(i);
                View listItemView = getListItemView(item, ((ViewByEmployerViewHolder) holder), i, dataList.size());
                ((ViewByEmployerViewHolder) holder).planListLayout.addView(listItemView);
            }

        } else if (holder instanceof RetDuoLayoutViewHolder) {
            // The PRR and contributions tiles read from the data handler singleton, not from
            // mRetirement. If the singleton lacks retirement, performance or contributions data,
            // these chained calls throw NullPointerException.
            final RetDuoLayoutViewHolder duoHolder = (RetDuoLayoutViewHolder) holder;

            final String prrValue = TiaaCrefDataHandler.getInstance().getRetirement().getPerformance().getPrr();
            final String realizedDate = TiaaCrefDataHandler.getInstance().getRetirement().getPerformance().getEndDate();
            final String ltdValue = TiaaCrefDataHandler.getInstance().getRetirement().getLtdContributions().getTotal();

            RetirementDuoLayout.RetirementDuoObject prrObject = RetirementDuoLayout.RetirementDuoUtil.getDataPRR(prrValue, realizedDate);
            RetirementDuoLayout.RetirementDuoObject ltdObject = RetirementDuoLayout.RetirementDuoUtil.getDataLTDContributions(ltdValue);

            duoHolder.mLayout.setPRRClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    prrClicked(TiaaCrefDataHandler.getInstance().getRetirement().getPerformance());
                }
            });

            duoHolder.mLayout.setLTDClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ltdPullUpView();
                }
            });

            duoHolder.mLayout.setData(prrObject, ltdObject);
        } else if (holder instanceof ViewByViewHolderSpinner) {
            ((ViewByViewHolderSpinner)holder).mMciViewBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // The selected spinner text goes through convertStringToViewBy, so unknown
                    // entries fall back to PLAN; the map is then swapped and the whole list
                    // rebuilt.
                    String selectedViewByString = parent.getItemAtPosition(pos).toString();
                    mViewBy = convertStringToViewBy(selectedViewByString);
                    updateData(mViewBy);
                    notifyDataSetChanged();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // With nothing selected, the current grouping is kept, but the data and rows
                    // are still refreshed.
                    updateData(mViewBy);
                    notifyDataSetChanged();
                }
            });
        } else if (holder instanceof TitleViewHolder) {
            // Titles need no binding.
        } else { // View by.
            ((ViewByViewHolder)holder).mciClickableLayout.setOnClickListener(getViewByClickListener(((ViewByViewHolder) holder).mciViewByButton));
            ((ViewByViewHolder)holder).mciViewByButton.setOnClickListener(getViewByClickListener(((ViewByViewHolder) holder).mciViewByButton));
        }

        // A row animates only when its position is past the highest one bound so far: the chart
        // passes false to animateWithDirection and all other rows pass true. Rows bound again at
        // lower positions do not animate, and previousPosition never decreases.
        if (position > previousPosition) {
            if (holder instanceof ChartViewHolder) {
                AnimationHelperUtil.animateWithDirection(holder, false);
            } else {
                AnimationHelperUtil.animateWithDirection(holder, true);
            }
            previousPosition = position;
        }
    }

    /**
     * Loads the sb__top_in animation and attaches it to the row's view.
     */
    public void animate(RecyclerView.ViewHolder viewHolder) {
        final Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(mContext, R.anim.sb__top_in);
        viewHolder.itemView.setAnimation(animAnticipateOvershoot);
    }


    @Override
    public int getItemCount() {
        int size = 0;
        // Employer view counts group keys; the other views count the entries under the
        // empty-string key, so that key must exist in the plan and contract maps or size() is
        // called on null.
        if (mViewBy == ViewBy.EMPLOYER) {
            size = mCurrentViewData.keySet().size();
        } else {
            size = mCurrentViewData.get("").size();
        }
        int viewByPlusXOfSuperSizeItems = 0;
        // The row count is the list size plus 3, or plus 5 when the chart is shown. For example, 3
        // plans with the chart give 8 rows, and 3 plans without it give 6. In employer view the
        // size is the number of group keys, not the number of plans.
        final int otherItemCount = 3;// This is the number of items that aren't linked to the list size.
        viewByPlusXOfSuperSizeItems += otherItemCount;
        if (mShowChart) {
            viewByPlusXOfSuperSizeItems += 2;
        }
        return viewByPlusXOfSuperSizeItems + size;
    }

    public int getCorrectedPosition(int position) {
        // Turns an adapter position into an index in the current list by subtracting 5 with the
        // chart or 3 without it. For example, position 5 with the chart and position 3 without it
        // both map to index 0. This must stay in step with getItemViewType and getItemCount.
        final int otherItemCount = 5;//This is the number of items that aren't linked to the list size.

        if (mShowChart) {
            return position - otherItemCount;
        }
        return position - (otherItemCount -2);
    }

    /**
     * Holds the views of the single-row list layout; setListItemView uses the header, sub-header,
     * amount, divider and both containers, and onBindViewHolder clears planListLayout before
     * binding.
     */
    public class PlanViewHolder extends RecyclerView.ViewHolder {
        ViewGroup container;
        LinearLayout planListLayout;
        TextView amountChanged;
        LinearLayout bottomDivider;
        TextView headerText;
        TextView asOfDate;
        TextView amount;
        TextView afterAmount;
        TextView underHeaderText;
        ViewGroup main_container;

        public PlanViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_layout_container);
            planListLayout = itemView.findViewById(R.id.within_employer_list);
            bottomDivider = itemView.findViewById(R.id.bottom_divider);
            headerText = itemView.findViewById(R.id.header);
            main_container = itemView.findViewById(R.id.layout_container);
            underHeaderText = itemView.findViewById(R.id.under_header);
            amount = itemView.findViewById(R.id.amount);
            afterAmount = itemView.findViewById(R.id.after_amount);
            afterAmount = itemView.findViewById(R.id.after_amount);
            asOfDate = itemView.findViewById(R.id.as_of_date);
            amountChanged = itemView.findViewById(R.id.amount_changed);
        }

    }

    /**
     * Spinner form of the view-by row, filled from the view_by_array resource; onBindViewHolder
     * attaches its selection handling.
     */
    private class ViewByViewHolderSpinner extends RecyclerView.ViewHolder {
        Spinner mMciViewBySpinner;
        ImageView mciViewByButton;

        public ViewByViewHolderSpinner(View itemView) {
            super(itemView);
            mMciViewBySpinner = (Spinner) itemView.findViewById(R.id.mci_view_by_spinner);
            mciViewByButton = itemView.findViewById(R.id.change_mci_view_image);
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mContext, R.array.view_by_array, R.layout.retirement_view_by_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mMciViewBySpinner.setAdapter(adapter);
        }
    }

    /**
     * Builds the view-by row. It places the current-grouping container before the change button,
     * shows the selector block only when isMCIEmployers was true at creation, and publishes its
     * label through the adapter's mciViewByText field.
     */
    private class ViewByViewHolder extends RecyclerView.ViewHolder {
        ImageView mciViewByButton;
        RelativeLayout mCurrentMciEmployerContainer;
        LinearLayout mciClickableLayout;
        /**
         * Inside this class, this field hides the adapter's mContext with the row's own context.
         */
        Context mContext;

        public ViewByViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mCurrentMciEmployerContainer = itemView.findViewById(R.id.current_mci_view_by_container);
            mciViewByButton = itemView.findViewById(R.id.change_mci_view_image);
            mciClickableLayout = itemView.findViewById(R.id.mci_clickable_layout);

            // Replaces the container's layout params in code, so its layout-file params are
            // dropped and only the start-of rule and wrap-content sizes apply.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.START_OF, R.id.change_mci_view_image);
            mCurrentMciEmployerContainer.setLayoutParams(layoutParams);

            // When the flag is false, visibility stays as the layout file sets it; the block is
            // not hidden here.
            if (isMCIEmployers) {
                itemView.findViewById(R.id.mci_view_by_holder).setVisibility(View.VISIBLE);
            }

            mciViewByText = itemView.findViewById(R.id.current_mci_view_by);
            mciViewByText.setText(mViewBy.getViewByDisplayName());
            mciViewByText.setTypeface(MainActivity.appFont_roboto_regular);
            mciViewByText.setTextColor(ContextCompat.getColor(mContext, R.color.tiaa_grey_view_by_text_color));
        }
    }

    /**
     * Card for one employer group; its child plan rows are added to planListLayout during binding.
     * Its mContext references resolve to the adapter's activity, because this class declares no
     * context field of its own.
     */
    private class ViewByEmployerViewHolder extends RecyclerView.ViewHolder {
        ViewGroup container;
        LinearLayout planListLayout;
        TextView amountChanged;
        LinearLayout bottomDivider;
        TextView headerText;
        TextView asOfDate;
        TextView amount;
        TextView afterAmount;
        TextView underHeaderText;
        ViewGroup main_container;
        ImageView carat;

        public ViewByEmployerViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_layout_container);
            planListLayout = itemView.findViewById(R.id.within_employer_list);
            bottomDivider = itemView.findViewById(R.id.bottom_divider);
            headerText = itemView.findViewById(R.id.header);
            main_container = itemView.findViewById(R.id.layout_container);
            underHeaderText = itemView.findViewById(R.id.under_header);
            amount = itemView.findViewById(R.id.amount);
            afterAmount = itemView.findViewById(R.id.after_amount);
            carat = itemView.findViewById(R.id.carat);
            afterAmount = itemView.findViewById(R.id.after_amount);
            asOfDate = itemView.findViewById(R.id.as_of_date);
            amountChanged = itemView.findViewById(R.id.amount_changed);

            headerText.setTypeface(MainActivity.appFont_roboto_medium);
            headerText.setTextColor(ContextCompat.getColor(mContext, R.color.tiaa_chart_black_text_color));
            amount.setTypeface(MainActivity.appFont_roboto_light);
            amount.setTextColor(ContextCompat.getColor(mContext, R.color.tiaa_balance_amount_blue_text_color));
        }

    }

    /**
     * Wraps the RetirementDuoLayout that shows the PRR and contributions tiles.
     */
    private class RetDuoLayoutViewHolder extends RecyclerView.ViewHolder {
        RetirementDuoLayout mLayout;

        public RetDuoLayoutViewHolder(View itemView) {
            super(itemView);
            mLayout = (RetirementDuoLayout) itemView.findViewById(R.id.retirement_duo_layout);
        }
    }

}
