/*
 * Feeds a RecyclerView with a title row, a pie chart row, rows of asset classes shown two per row,
 * and a footer row, all drawn from one sorted list of asset classes. The list comes from the data
 * handler at construction or from setData. The isSwitched flag picks the investment or holdings
 * view of that list for the tiles, chart, footer and tracking tags. Tapping a tile marks that
 * class selected and hands it to the subclass through assetClassSelectedForPullUp, with a callback
 * that can change or clear the selection. The chart's dropdown flips isSwitched and reports it
 * through AssetSelectionCallback, while its account picker returns through
 * onAssetSelected(Object), which reloads the list and redraws every row.
 */
package com.mobile.tiaa.cref.adapters.landing;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.AccountSelectionRecyclerAdapter;
import com.mobile.tiaa.cref.adapters.viewholders.TitleViewHolder;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.charts.AssetClassPieChartHelper;
import com.mobile.tiaa.cref.fragments.Dialog.AccountSelectionDialogFragment;
import com.mobile.tiaa.cref.fragments.Dialog.HoldingAndInvestmentSelectionDialogFragment;
import com.mobile.tiaa.cref.fragments.Popup.PopupWindowHelper;
import com.mobile.tiaa.cref.helpers.LandingAssetHelper;
import com.mobile.tiaa.cref.model.AssetClassesCAC;
import com.mobile.tiaa.cref.sitecatalyst.HierarchyManager;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.AnimationHelperUtil;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.AssetClassDuoLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Subclasses supply assetClassSelectedForPullUp, the step that shows a tapped class and reports
 * back through the given callback. The adapter itself serves as the account picker's listener.
 */
public abstract class AssetClassWithChartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AccountSelectionRecyclerAdapter.AccountSelectionListener {

    /**
     * View type ids are chosen only by position in getItemViewType, so their values need only be
     * distinct.
     */
    private static final int VIEW_TYPE_CHART = 0;
    private static final int VIEW_TYPE_TITLE = 1;
    private static final int VIEW_TYPE_ASSET_CLASSES = 2;
    private static final int VIEW_TYPE_FOOTER = 3;

    private final MainActivity mContext;
    /**
     * Sorted list behind every asset-class row and the chart; the pair row at adapter position p
     * shows entries 2(p-2) and 2(p-2)+1. While it is null the adapter reports no items.
     */
    private ArrayList<AssetClassesCAC> mAllTiaaFundsMap;

    private AssetClassPieChartHelper mChart;

    /**
     * False for the investment view, true for the holdings view. Only the dropdown listeners set
     * it; it is read at bind time, when an account is chosen and when taps are tagged.
     */
    private boolean isSwitched;

    private AssetSelectionCallback listener;

    /**
     * Turned on when a bound pair row holds a multi-asset or money-market class, and recomputed
     * from the whole list by setData; the footer reads both to decide which links to show.
     */
    private boolean hasMultiAsset;
    private boolean hasMoneyMarket;
    /**
     * True only while a selection made inside the pull-up callback is applied, so
     * onAssetSelected(int) returns without opening another pull-up.
     */
    private boolean mFromPopup = false;

    public AssetClassWithChartAdapter(MainActivity context, AssetSelectionCallback listener) {
        mContext = context;
        // Without holding products the list stays null and getItemCount reports 0. The list is
        // sorted in place by the element type's natural order.
        if (TiaaCrefDataHandler.getInstance().getHoldingProducts() != null) {
            mAllTiaaFundsMap = TiaaCrefDataHandler.getInstance().getHoldingProducts().getAssetClasses();
            if (mAllTiaaFundsMap != null) {
                Collections.sort(mAllTiaaFundsMap);
            }
        }
        this.listener = listener;
    }

    /**
     * Called by the account picker with the chosen account. The helper is updated first, so
     * getAssetClasses returns classes for that account in the current mode. A null result becomes
     * an empty list, which still shows the title, chart and footer rows (count 3).
     */
    @Override
    public void onAssetSelected(Object obj) {
        LandingAssetHelper.getInstance().onAssetSelected(obj);

        ArrayList<AssetClassesCAC> assets = LandingAssetHelper.getInstance().getAssetClasses(isSwitched);

        if (assets == null) {
            assets = new ArrayList<>();
        }

        setData(assets);

        // setData does not notify, so this full refresh is what redraws every row, the chart
        // included.
        notifyDataSetChanged();
    }

    public class AssetClassMainViewHolder extends RecyclerView.ViewHolder {

        AssetClassDuoLayout mLayout;

        public AssetClassMainViewHolder(View view) {
            super(view);

            mLayout = (AssetClassDuoLayout) view.findViewById(R.id.asset_class_duo_layout);

            // mPosition is the index into the full list, as given to the duo object in
            // onBindViewHolder, not the adapter row.
            mLayout.setOnClickListener(new AssetClassDuoLayout.OnClickListener() {
                @Override
                public void onClick(AssetClassDuoLayout.AssetClassDuoObject mDuo) {
                    assetClassSelected(mDuo.mPosition);
                    AssetClassesCAC assetClass = mAllTiaaFundsMap.get(mDuo.mPosition);
                    if(!NullChecker.isNullOrEmpty(assetClass.getName())) {
                        // Spaces, hyphens and slashes are removed before the name is added to the
                        // tag prefix, so "Fixed Income-Core/A" becomes "FixedIncomeCoreA".
                        String categoryName = assetClass.getName().replaceAll(" ", "").replace("-", "").replaceAll("/", "");
                        // The prefix depends on the current mode, so the same tile logs a holdings
                        // link or an investment link.
                        if (isSwitched) {
                            HashMap<String,String> tagMap = HierarchyManager.getInstance().collectDataforPageTag();
                            tagMap.put("tiaacref.prop.linktracking", mContext.getResources()
                                    .getString(R.string.sitecatalyst_holding_cac) +
                                    categoryName);
                            SiteCatalyst.getInstance().trackLink(tagMap);
                        } else {
                            HashMap<String,String> tagMap = HierarchyManager.getInstance().collectDataforPageTag();
                            tagMap.put("tiaacref.prop.linktracking", mContext.getResources()
                                    .getString(R.string.sitecatalyst_investment_cac) +
                                    categoryName);
                            SiteCatalyst.getInstance().trackLink(tagMap);
                        }
                    }

                }
            });

        }

    }

    public class AssetClassFooterViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layoutLeft;
        RelativeLayout layoutRight;

        public AssetClassFooterViewHolder(View view) {
            super(view);

            layoutLeft = (RelativeLayout) view.findViewById(R.id.rel_bottom_layout_left);
            layoutRight = (RelativeLayout) view.findViewById(R.id.rel_bottom_layout_right);

            // Both footer links start hidden; onBindViewHolder shows each one only when its flag
            // allows.
            layoutLeft.setVisibility(View.GONE);
            layoutRight.setVisibility(View.GONE);

            TextView special_text = (TextView) view.findViewById(R.id.special_tv);
            special_text.setTypeface(MainActivity.appFont_medium);

            TextView special_text1 = (TextView) view.findViewById(R.id.special_tv1);
            special_text1.setTypeface(MainActivity.appFont_medium);
        }


    }

    /**
     * Holds no views of its own; the chart helper takes the whole item view when bound.
     */
    public class AssetChartViewHolder extends RecyclerView.ViewHolder {

        public AssetChartViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Matches by reference, not equals, so only an instance taken from the current list selects
     * anything. A null class clears every selection, since -1 matches no index. On a match it
     * announces the name and percentage, so a stored 0.25 is read as 25.0%.
     */
    public void assetClassSelected(AssetClassesCAC assetClass) {
        if (assetClass == null) {
            resetEverythingExcept(-1);
        } else {
            for (int i = 0; i < mAllTiaaFundsMap.size(); i++) {
                AssetClassesCAC item = mAllTiaaFundsMap.get(i);
                if (item == assetClass) {
                    Utils.sendAccessibilityEvent("Asset class selected " + item.getName() + " value " + (100.0 * item.getPercentage()) + "%", mContext);
                    assetClassSelected(i);
                    break;
                }
            }
        }
    }

    /**
     * Marks the row first, then calls the int overload of onAssetSelected. Exact primitive
     * matching picks that overload over the Object one used by the account picker.
     */
    private void assetClassSelected(int position) {
        resetEverythingExcept(position);
        onAssetSelected(position);
    }

    private void onAssetSelected(int position) {
        // Selections coming back from the pull-up dialog must not reopen it
        if (mFromPopup) {
            return;
        }
        // The callback stays tied to this class, so isHoldings answers from the tapped class even
        // after the selection changes.
        final AssetClassesCAC selectedClass = mAllTiaaFundsMap.get(position);
        assetClassSelectedForPullUp(selectedClass, new HoldingAndInvestmentSelectionDialogFragment.HoldingAndInvestmentDialogCallback() {
            @Override
            public void assetClassSelected(AssetClassesCAC assetClass) {
                // The flag is set around the nested call, so the reselection only updates the
                // selected marks and does not ask the subclass to show the pull-up again.
                mFromPopup = true;
                AssetClassWithChartAdapter.this.assetClassSelected(assetClass);
                mFromPopup = false;
            }

            @Override
            public void holdingsPopupDismissed() {
                // Inside this callback the name resolves to its own assetClassSelected. So this
                // runs with mFromPopup set and passes null on, which clears every selection.
                assetClassSelected(null);
            }

            @Override
            public boolean isHoldings() {
                return selectedClass.isHolding();
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mAllTiaaFundsMap == null) return 0;
        // Rounds the pair count up: 5 classes give 2 full pairs plus 1 half row, so 3 rows and 6
        // items in all; an empty list gives 3.
        int count = mAllTiaaFundsMap.size() / 2 + ((mAllTiaaFundsMap.size() % 2) != 0 ? 1 : 0);
        // Title, chart and footer rows plus one row per pair of asset classes
        return 3 + count;
    }

    @Override
    public int getItemViewType(int position) {
        int itemCount = getItemCount();
        if (position == 0) {
            return VIEW_TYPE_TITLE;
        } else if (position == 1) {
            return VIEW_TYPE_CHART;
        } else if (position == itemCount - 1) {
            return VIEW_TYPE_FOOTER;
        } else {
            return VIEW_TYPE_ASSET_CLASSES;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_TITLE:
                return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_title_layout, parent, false), "Asset allocation");
            case VIEW_TYPE_CHART:
                return new AssetChartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.asset_fragment_chart_layout, parent, false));
            case VIEW_TYPE_FOOTER:
                return new AssetClassFooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.asset_fragment_footer_layout, parent, false));
            // Any other type reaching here is a pair row.
            default:
                return new AssetClassMainViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.asset_fragment_main_layout, parent, false));
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        // Subtracting 2 because Title and Chart occupy 2 positions in the view
        if (viewHolder instanceof AssetClassMainViewHolder) {
            // Position 4 gives row 2, with left index 4 and right index 5. With 5 classes the
            // right fund from getRightFund is null, since the list ends on the left.
            int newPosition = position - 2;
            int leftPosition = newPosition * 2;
            int rightPosition = newPosition * 2 + 1;
            AssetClassesCAC leftItem = mAllTiaaFundsMap.get(newPosition * 2);
            AssetClassesCAC rightItem = getRightFund(newPosition);
            AssetClassMainViewHolder mViewHolder = (AssetClassMainViewHolder) viewHolder;
            AssetClassDuoLayout.AssetClassDuoObject left = AssetClassDuoLayout.AssetClassDuoUtil.convertToAssetClassDuoObject(leftItem, isSwitched, leftPosition);
            AssetClassDuoLayout.AssetClassDuoObject right = AssetClassDuoLayout.AssetClassDuoUtil.convertToAssetClassDuoObject(rightItem, isSwitched, rightPosition);
            mViewHolder.mLayout.setData(left, right);

            // The right object is null-checked because the last row of an odd list has no right
            // fund. The flags only turn on here and only setData turns them off, so once a bound
            // row holds such a class the footer keeps the link.
            if (left.isHasMoneyMarket() || (right != null && right.isHasMoneyMarket())) {
                hasMoneyMarket = true;
            }
            if (left.isHasMultiAsset() || (right != null && right.isHasMultiAsset())) {
                hasMultiAsset = true;
            }

            // The row animation plays on every bind, including rebinds after notifyDataSetChanged.
            AnimationHelperUtil.animate(viewHolder, mContext);
        } else if (viewHolder instanceof AssetClassFooterViewHolder) {
            AssetClassFooterViewHolder footerViewHolder = (AssetClassFooterViewHolder) viewHolder;

            //Hide Right Layout if switched to holdings
            if (isSwitched || !hasMoneyMarket) {
                footerViewHolder.layoutRight.setVisibility(View.GONE);
            } else {
                footerViewHolder.layoutRight.setVisibility(View.VISIBLE);

                // A new listener is attached on each bind, replacing the last one; it ignores
                // clicks when no callback was given.
                footerViewHolder.layoutRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.moneyMarketSelected();
                        }
                    }
                });
            }

            //Hide Left layout if switched to holdings
            if (isSwitched || !hasMultiAsset) {
                footerViewHolder.layoutLeft.setVisibility(View.GONE);
            } else {
                footerViewHolder.layoutLeft.setVisibility(View.VISIBLE);

                footerViewHolder.layoutLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.multiAssetSelected();
                        }
                    }
                });
            }
        } else if (viewHolder instanceof AssetChartViewHolder) {
            // Rebinding the chart row reuses the helper and only pushes the current list and mode.
            setUpAssetClassChart(viewHolder.itemView);
        }
    }

    /**
     * Returns the element after the left one of this row, or null when the list ends on the left;
     * with size 5, row 2 needs index 5, so it returns null.
     */
    private AssetClassesCAC getRightFund(int position) {
        if (mAllTiaaFundsMap.size() > position * 2 + 1)
            return mAllTiaaFundsMap.get(position * 2 + 1);

        return null;
    }

    /**
     * Sets exactly one selected mark, or none when position is -1 or outside the list. The list
     * must not be null here.
     */
    public void resetEverythingExcept(int position) {
        for (int i = 0; i < mAllTiaaFundsMap.size(); i++) {
            if (position == i) {
                mAllTiaaFundsMap.get(i).setSelected(true);
            } else {
                mAllTiaaFundsMap.get(i).setSelected(false);
            }
        }
    }

    /**
     * Callers must refresh the RecyclerView, as onAssetSelected(Object) does. A null list empties
     * the adapter.
     */
    public void setData(ArrayList<AssetClassesCAC> fundsMap) {
        if (fundsMap != null) {
            Collections.sort(fundsMap);
        }
        // The flags are worked out from the whole list, so pair rows that are not bound again
        // still count.
        hasMoneyMarket = false;
        hasMultiAsset = false;
        for (int i = 0; fundsMap != null && i < fundsMap.size(); i++) {
            // The conversion always uses the investment mode and the list index here, only to read
            // the two flags.
            AssetClassDuoLayout.AssetClassDuoObject fund = AssetClassDuoLayout.AssetClassDuoUtil.convertToAssetClassDuoObject(fundsMap.get(i), false, i);
            hasMoneyMarket |= fund.isHasMoneyMarket();
            hasMultiAsset |= fund.isHasMultiAsset();
        }
        mAllTiaaFundsMap = fundsMap;
    }

    /**
     * Implemented by subclasses to present the tapped class. They report a new pick or a dismissal
     * through the callback, which answers isHoldings from that class.
     */
    public abstract void assetClassSelectedForPullUp(AssetClassesCAC assetClass, HoldingAndInvestmentSelectionDialogFragment.HoldingAndInvestmentDialogCallback iCallback);

    /**
     * AssetClass Chart Related Methods
     */

    public void setUpAssetClassChart(final View mchartLayoutrendered) {
        // The helper is built once, with the first chart view, and then kept; later binds only
        // call updateData, so the helper goes on working on that first view.
        if (mChart == null) {
            mChart = new AssetClassPieChartHelper(mContext, mchartLayoutrendered) {
                // Logs the tap, then opens the account picker with this adapter as its listener,
                // which leads back to onAssetSelected(Object).
                @Override
                public void getAccountSelector() {
                    HashMap<String,String> tagMap = HierarchyManager.getInstance().collectDataforPageTag();
                    tagMap.put("tiaacref.prop.linktracking", mContext.getResources()
                            .getString(R.string.sitecatalyst_account_select));
                    SiteCatalyst.getInstance().trackLink(tagMap);
                    AccountSelectionDialog dialog = new AccountSelectionDialog();
                    dialog.mListener = AssetClassWithChartAdapter.this;
                    dialog.show(mContext.getSupportFragmentManager(), "Account_selection");
                }

                // Returns the handler's current classes, not mAllTiaaFundsMap, so after setData
                // this can differ from the rows.
                @Override
                public ArrayList<AssetClassesCAC> getData() {
                    if (TiaaCrefDataHandler.getInstance().getHoldingProducts() != null)
                        return TiaaCrefDataHandler.getInstance().getHoldingProducts().getAssetClasses();
                    return null;
                }

                @Override
                public void getInvestmentHoldingDropDownView(final View attachedView) {
                    // The popup is built on the UI thread, and viewIsReady hands its root view and
                    // window to getViewIsReady.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new PopupWindowHelper(mContext, R.layout.cac_selectable_views, attachedView, Gravity.END) {
                                @Override
                                public void viewIsReady(View rootView, PopupWindow popupWindow) {
                                    getViewIsReady(rootView, popupWindow);
                                }
                            };
                        }
                    });
                }
            };
        }

        mChart.updateData(mAllTiaaFundsMap, isSwitched);
    }

    /**
     * First sets fonts and the opened announcement, and hides each option's inner text from
     * accessibility so only the option's content description is read. Then it highlights the
     * current mode's option and gives a click listener only to the other one, so tapping the
     * current mode does nothing.
     */
    private void getViewIsReady(View rootView, final PopupWindow popupWindow) {
        MaterialRippleLayout investmentCategoryLayout = (MaterialRippleLayout) rootView.findViewById(R.id.investment_category);
        MaterialRippleLayout holdingCategoryLayout = (MaterialRippleLayout) rootView.findViewById(R.id.holdings_category);

        Utils.setTypefacesToChildren(investmentCategoryLayout, MainActivity.appFont_medium);
        Utils.setTypefacesToChildren(holdingCategoryLayout, MainActivity.appFont_medium);

        Utils.sendAccessibilityEvent(mContext.getResources().getString(R.string.accessibility_cac_dropdown_opened), mContext);

        investmentCategoryLayout.setContentDescription(mContext.getResources().getString(R.string.accessibility_cac_investmnet_category_option));
        holdingCategoryLayout.setContentDescription(mContext.getResources().getString(R.string.accessibility_cac_holdings_coposition_option));
        ViewCompat.setImportantForAccessibility(investmentCategoryLayout.getChildAt(0), ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        ViewCompat.setImportantForAccessibility(holdingCategoryLayout.getChildAt(0), ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);

        if (!isSwitched) {
            addNotSwitchedFunc(investmentCategoryLayout, holdingCategoryLayout, popupWindow);
        } else {
            setTextAccordingly(holdingCategoryLayout, investmentCategoryLayout, popupWindow);
        }
    }

    /**
     * Holdings mode: essentialsLayout is the holdings option, which is highlighted, and the
     * investment text switches back.
     */
    private void setTextAccordingly(MaterialRippleLayout essentialsLayout, MaterialRippleLayout investmentCategoryLayout, PopupWindow popupWindow) {
        TextView holding = (TextView) essentialsLayout.getChildAt(0);
        holding.setTextColor(mContext.getResources().getColor(R.color.highlight_text_color));
        TextView investment = (TextView) investmentCategoryLayout.getChildAt(0);
        investment.setOnClickListener(new InvestmentTextListener(popupWindow));
    }

    /**
     * Logs the switch to the investment view; called after the popup is dismissed.
     */
    private void addTags() {
        HashMap<String, String> tagMap = HierarchyManager.getInstance().collectDataforPageTag();
        tagMap.put("tiaacref.prop.linktracking", mContext.getResources().
                getString(R.string.sitecatalyst_dropdown_investment_cac));
        SiteCatalyst.getInstance().trackLink(tagMap);
    }

    private class InvestmentTextListener implements View.OnClickListener {

        private PopupWindow popupWindow;

        public InvestmentTextListener(PopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }

        /**
         * Unlike the footer links, this uses listener without a null check, so the constructor's
         * callback must be non-null once the dropdown is used. Nothing is rebound here; the new
         * mode shows when rows are next bound.
         */
        @Override
        public void onClick(View view) {
            isSwitched = false;
            listener.onButtonChecked(false);
            popupWindow.dismiss();
            addTags();

        }
    }

    /**
     * Investment mode: the investment text is highlighted, and the holdings text switches to
     * holdings.
     */
    private void addNotSwitchedFunc(MaterialRippleLayout investmentCategoryLayout, MaterialRippleLayout holdingCategoryLayout, PopupWindow popupWindow) {
        TextView investment = (TextView) investmentCategoryLayout.getChildAt(0);
        investment.setTextColor(mContext.getResources().getColor(R.color.highlight_text_color));
        TextView holding = (TextView) holdingCategoryLayout.getChildAt(0);
        holding.setOnClickListener(new HoldingTextListener(popupWindow));
    }

    private class HoldingTextListener implements View.OnClickListener {

        private PopupWindow popupWindow;

        public HoldingTextListener(PopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }

        /**
         * Mirrors InvestmentTextListener, but sets holdings mode and logs the holdings dropdown
         * tag inline.
         */
        @Override
        public void onClick(View view) {
            isSwitched = true;
            listener.onButtonChecked(true);
            popupWindow.dismiss();
            HashMap<String,String> tagMap = HierarchyManager.getInstance().collectDataforPageTag();
            tagMap.put("tiaacref.prop.linktracking", mContext.getResources().
                    getString(R.string.sitecatalyst_dropdown_holdings_cac));
            SiteCatalyst.getInstance().trackLink(tagMap);

        }
    }

    /**
     * The account picker, a named public class as the support library requires of a fragment it
     * shows. It hands the chosen account to the adapter that opened it.
     */
    public static class AccountSelectionDialog extends AccountSelectionDialogFragment {
        /**
         * Set by getAccountSelector just before show, and returned to the picker as its selection
         * listener.
         */
        AccountSelectionRecyclerAdapter.AccountSelectionListener mListener;

        @Override
        public AccountSelectionRecyclerAdapter.AccountSelectionListener getSelectionAccountListener() {
            return mListener;
        }
    }

    /**
     * Implemented by the host. The footer links call the first two methods, and the dropdown calls
     * onButtonChecked with true for holdings and false for investment.
     */
    public interface AssetSelectionCallback {
        void moneyMarketSelected();

        void multiAssetSelected();

        Fragment getFragment();

        void onButtonChecked(boolean status);
    }
}
