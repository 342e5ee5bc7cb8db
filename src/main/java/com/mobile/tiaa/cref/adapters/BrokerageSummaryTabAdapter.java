/*
 * Drives a brokerage summary list that shows a title and a content row for balances, performance
 * and holdings, followed by extra holdings rows. The constructor builds a sample list, whose size
 * sets the item count. It also parses monthly balances from a bundled JSON asset into the list the
 * line chart draws from. getItemViewType fixes positions 0–5 to the six section types and leaves
 * every later position at 0, which onCreateViewHolder turns into a holdings row. onBindViewHolder
 * fills the chart card and the holdings rows. The overflow and sort buttons open popup menus whose
 * items only show a toast.
 */
package com.mobile.tiaa.cref.adapters;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.viewholders.TitleViewHolder;
import com.mobile.tiaa.cref.charts.ReusableLineChartUtil;
import com.mobile.tiaa.cref.model.MonthlyBalance;
import com.mobile.tiaa.cref.views.LineGraphChart;
import com.mobile.tiaa.cref.views.TiaaTextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrokerageSummaryTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for reading assets, building popup menus and showing toasts; the inner holders reach it
     * through the enclosing adapter instance.
     */
    private Context mContext;
    /**
     * Only the size of this list is read here, and it gives getItemCount its 20.
     */
    private ArrayList<DummyData> dummyList;
    /**
     * Stays null until populateChartData finds at least one element under the monthly-balances
     * key. It then holds one MonthlyBalance per array element, in asset order.
     */
    private ArrayList<MonthlyBalance> mMonthlyBalances;

    /**
     * The view-type codes start at 10, so none of them equals 0, the value super.getItemViewType
     * returns for positions past 5. That 0 lands in the default case of onCreateViewHolder.
     */
    private static final int VIEW_TYPE_TITLE_BALANCES = 10;
    private static final int VIEW_TYPE_TITLE_PERFORMANCE = 11;
    private static final int VIEW_TYPE_TITLE_HOLDINGS = 12;

    private static final int VIEW_TYPE_ITEM_BALANCES = 13;
    private static final int VIEW_TYPE_ITEM_PERFORMANCE = 14;
    private static final int VIEW_TYPE_ITEM_HOLDINGS = 15;

    /**
     * Header texts handed to TitleViewHolder when one of the three title types is created.
     */
    private static final String TITLE_BALANCES = "Balances";
    private static final String TITLE_PERFORMANCE = "Performance";
    private static final String TITLE_HOLDINGS = "Holdings";
    /**
     * Key looked up inside the "pducts" object, which sits under "resp" in the asset JSON.
     */
    private static final String JSON_PARSE_MONTHLY_BALANCE = "monthlyBalances";

    /**
     * Every item falls to the default branch, so any menu entry just toasts its title plus "
     * Clicked". Returning false reports the click as not consumed.
     */
    private PopupMenu.OnMenuItemClickListener performanceMenuItemClickListner = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                default:
                    Toast.makeText(mContext, item.getTitle() + " Clicked", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    };

    /**
     * Same handling as the performance listener, attached to the holdings sort menu.
     */
    private PopupMenu.OnMenuItemClickListener holdingsMenuItemClickListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                default:
                    Toast.makeText(mContext, item.getTitle() + " Clicked", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    };

    /**
     * Both lists are built eagerly, so the asset is read and parsed on whatever thread constructs
     * the adapter.
     */
    public BrokerageSummaryTabAdapter(Context context) {
        mContext = context;
        populateDummyData();
        populateChartData();

    }

    private void populateChartData() {
        try {
            // The JSON must hold a "resp" object that contains a "pducts" object. Otherwise
            // getJSONObject throws JSONException, which is printed and leaves mMonthlyBalances
            // null.
            JSONObject jsonObject = new JSONObject(loadJSONFromAsset());
            Log.d("json data", jsonObject.toString());
            JSONObject iB40AlernateJobPlanningObject = jsonObject.getJSONObject("resp").getJSONObject("pducts");
            if (iB40AlernateJobPlanningObject.has(JSON_PARSE_MONTHLY_BALANCE)) {
                JSONArray jsonArray = iB40AlernateJobPlanningObject.getJSONArray(JSON_PARSE_MONTHLY_BALANCE);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Because the list is created lazily, an empty array also leaves it null, and
                    // that null is what getChartData then receives.
                    if (mMonthlyBalances == null)
                        mMonthlyBalances = new ArrayList<>();
                    mMonthlyBalances.add(new MonthlyBalance(jsonArray.getJSONObject(i)));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void populateDummyData() {
        dummyList = new ArrayList<>();
        // Ten iterations of two adds each give 20 entries.
        for (int i = 0; i < 10; i++) {
            dummyList.add(new DummyData("total account value", "$12329231293"));
            dummyList.add(new DummyData("cash", "$1239231293"));
        }
    }

    @Override
    public int getItemCount() {
        // Gives 20 rows: positions 0–5 get the fixed section layouts, and positions 6–19 all
        // become holdings rows through view type 0.
        return dummyList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed order: 0 is the Balances title, 1 the balances card, 2 the Performance title, 3
        // the chart card, 4 the Holdings title and 5 the holdings header row. For example,
        // position 7 hits the default case and returns 0.
        switch (position) {
            case 0:
                return VIEW_TYPE_TITLE_BALANCES;
            case 1:
                return VIEW_TYPE_ITEM_BALANCES;
            case 2:
                return VIEW_TYPE_TITLE_PERFORMANCE;
            case 3:
                return VIEW_TYPE_ITEM_PERFORMANCE;
            case 4:
                return VIEW_TYPE_TITLE_HOLDINGS;
            case 5:
                return VIEW_TYPE_ITEM_HOLDINGS;
            default:
                return super.getItemViewType(position);
        }
    }

    /*Loading Mock Json Data from Asset Folder*/
    public String loadJSONFromAsset() {
        // Returns null when opening or reading the asset throws IOException.
        String json = null;
        try {
            InputStream is = mContext.getAssets().open(
                    "responses/GET_phs_1020649_pducts?version=1.1");
            // The buffer is sized from available() and filled by one read call, then decoded as
            // UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Balances and title holders get no binding here; the title holders already received their
        // text when they were created.
        if (holder instanceof PerformanceViewHolder) {
            PerformanceViewHolder performanceViewHolder = (PerformanceViewHolder) holder;
            // Only position 3 carries the chart card, so the chart data and its fixed labels are
            // set just there.
            if (position == 3) {
                // Passes the monthly list, which may be null, together with false as
                // getChartData's second argument.
                performanceViewHolder.lineGraphChart.setChartData(ReusableLineChartUtil.getChartData(mMonthlyBalances,false));
                performanceViewHolder.txtRange.setText("Today");
                performanceViewHolder.txtTimings.setText("8am - 6pm EST");
                performanceViewHolder.txtPercentage.setText("(0.02%)");
                performanceViewHolder.txtAmount.setText("$304.00");
            }
        } else if (holder instanceof HoldingsItemViewHolder) {
            HoldingsItemViewHolder holdingsItemViewHolder = (HoldingsItemViewHolder) holder;
            // Position 5 puts the holdings layout into its header form: the item row and divider
            // are hidden, and the updated-time bar with the sort label is shown.
            if (position == 5) {
                holdingsItemViewHolder.holdingsDivider.setVisibility(View.GONE);
                holdingsItemViewHolder.holdingsItemContainer.setVisibility(View.GONE);
                holdingsItemViewHolder.holdingsUpdatedContainer.setVisibility(View.VISIBLE);
                holdingsItemViewHolder.txtLastUpdated.setText("Updated today, 3:20PM ");
                holdingsItemViewHolder.txtSortBy.setText("Symbol");
            } else {
                holdingsItemViewHolder.txtSymbol.setText("AAPL");
                holdingsItemViewHolder.txtDayChange.setText("+$106.34(0.02%)");
                holdingsItemViewHolder.txtHoldingAmount.setText("$12,854.49");
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder viewHolder;
        // Each type inflates its own layout, except the three title types, which share one layout
        // and differ only by the title string.
        switch (viewType) {
            case VIEW_TYPE_ITEM_BALANCES:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.brokerage_summary_balances, parent, false);
                viewHolder = new BalancesViewHolder(v);
                break;

            case VIEW_TYPE_ITEM_PERFORMANCE:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.brokerage_summary_performance, parent, false);
                viewHolder = new PerformanceViewHolder(v);
                break;

            case VIEW_TYPE_ITEM_HOLDINGS:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.brokerage_summary_holdings_item, parent, false);
                viewHolder = new HoldingsItemViewHolder(v);
                break;

            case VIEW_TYPE_TITLE_BALANCES:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recycler_view_title_layout, parent, false);
                viewHolder = new TitleViewHolder(v, TITLE_BALANCES);
                break;

            case VIEW_TYPE_TITLE_PERFORMANCE:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recycler_view_title_layout, parent, false);
                viewHolder = new TitleViewHolder(v, TITLE_PERFORMANCE);
                break;

            case VIEW_TYPE_TITLE_HOLDINGS:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recycler_view_title_layout, parent, false);
                viewHolder = new TitleViewHolder(v, TITLE_HOLDINGS);
                break;

            // Reached for view type 0, that is, every position from 6 on.
            default:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.brokerage_summary_holdings_item, parent, false);
                viewHolder = new HoldingsItemViewHolder(v);
                break;
        }
        return viewHolder;
    }

    /**
     * Looks up the four balance text views; nothing in this adapter writes to them.
     */
    public class BalancesViewHolder extends RecyclerView.ViewHolder {

        private TiaaTextView txtValueTitle;
        private TiaaTextView txtValueAmount;
        private TiaaTextView txtCashTitle;
        private TiaaTextView txtCashAmount;

        public BalancesViewHolder(View itemView) {
            super(itemView);
            txtValueTitle = ((TiaaTextView) itemView.findViewById(R.id.txt_value_title));
            txtValueAmount = ((TiaaTextView) itemView.findViewById(R.id.txt_value_amount));
            txtCashTitle = ((TiaaTextView) itemView.findViewById(R.id.txt_cash_title));
            txtCashAmount = ((TiaaTextView) itemView.findViewById(R.id.txt_cash_amount));
        }
    }

    public class PerformanceViewHolder extends RecyclerView.ViewHolder {

        public LineGraphChart lineGraphChart;
        public ImageView btnOptions;
        public TiaaTextView txtTimings;
        public TiaaTextView txtRange;
        public TiaaTextView txtAmount;
        public TiaaTextView txtPercentage;

        public PerformanceViewHolder(View itemView) {
            super(itemView);
            btnOptions = ((ImageView) itemView.findViewById(R.id.btn_options));
            lineGraphChart = (LineGraphChart) itemView.findViewById(R.id.line_graph_chart);
            txtTimings = ((TiaaTextView) itemView.findViewById(R.id.txt_performance_timings));
            txtRange = ((TiaaTextView) itemView.findViewById(R.id.txt_performance_range));
            txtAmount = ((TiaaTextView) itemView.findViewById(R.id.txt_performance_amount));
            txtPercentage = ((TiaaTextView) itemView.findViewById(R.id.txt_performance_percentage));

            // Each tap builds a new popup from the performance menu resource, anchored to the
            // tapped button.
            btnOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popupMenu = new PopupMenu(mContext, view);
                    popupMenu.getMenuInflater().inflate(R.menu.brokerage_performance_menu, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(performanceMenuItemClickListner);
                    popupMenu.show();
                }
            });
        }
    }

    public class HoldingsItemViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout holdingsItemContainer;
        public LinearLayout holdingsDivider;
        private ImageView btnSort;
        public TiaaTextView txtSymbol;
        public TiaaTextView txtDayChange;
        public TiaaTextView txtHoldingAmount;

        public RelativeLayout holdingsUpdatedContainer;
        public TiaaTextView txtLastUpdated;
        public TiaaTextView txtSortBy;

        public HoldingsItemViewHolder(View itemView) {
            super(itemView);
            holdingsUpdatedContainer = (RelativeLayout) itemView.findViewById(R.id.holdings_updated_container);
            holdingsItemContainer = (LinearLayout) itemView.findViewById(R.id.holdings_item_container);
            holdingsDivider = (LinearLayout) itemView.findViewById(R.id.holdings_divider);
            btnSort = (ImageView) itemView.findViewById(R.id.btn_sort);

            txtLastUpdated = ((TiaaTextView) itemView.findViewById(R.id.txt_last_updated));
            txtSortBy = ((TiaaTextView) itemView.findViewById(R.id.txt_sortby));

            txtSymbol = ((TiaaTextView) itemView.findViewById(R.id.txt_symbol));
            txtDayChange = ((TiaaTextView) itemView.findViewById(R.id.txt_day_change));
            txtHoldingAmount = ((TiaaTextView) itemView.findViewById(R.id.txt_holding_amount));

            // findViewById returns null when the inflated layout has no btn_sort, so the sort
            // listener is attached only when the view is found.
            if (btnSort != null) {
                btnSort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popupMenu = new PopupMenu(mContext, view);
                        popupMenu.getMenuInflater().inflate(R.menu.brokerage_holdings_menu, popupMenu.getMenu());
                        popupMenu.setOnMenuItemClickListener(holdingsMenuItemClickListener);
                        popupMenu.show();
                    }
                });
            }

        }
    }

    /**
     * Two-string sample record; this adapter only counts the instances and never reads their
     * fields.
     */
    public class DummyData {
        private String someString;
        private String someOtherString;

        public DummyData(String s1, String s2) {
            someString = s1;
            someOtherString = s2;
        }

        public String getSomeOtherString() {
            return someOtherString;
        }

        public String getSomeString() {
            return someString;
        }

        public void setSomeOtherString(String someOtherString) {
            this.someOtherString = someOtherString;
        }

        public void setSomeString(String someString) {
            this.someString = someString;
        }
    }
}
