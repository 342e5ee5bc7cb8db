/*
 * Shows a list of asset classes with their percentages in a RecyclerView, framed by a header row
 * and a footer row. The items come from TiaaCrefDataHandler's holding products at construction, or
 * later from setData, and are sorted in both cases. Position 0 is the header and the last position
 * is the footer, so list index i sits at adapter position i + 1. The header's popup flips
 * isSwitched between two views and reports it through AssetSelectionCallback. A row tap selects
 * exactly one item, refreshes the list, reports the index and sends a SiteCatalyst link tag. The
 * money-market and multi-asset flags set while binding rows decide which footer links appear.
 */
package com.mobile.tiaa.cref.adapters;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseAssetFragment;
import com.mobile.tiaa.cref.fragments.Dialog.SimpleAssetDialog;
import com.mobile.tiaa.cref.fragments.Popup.PopupWindowHelper;
import com.mobile.tiaa.cref.model.AssetClassesCAC;
import com.mobile.tiaa.cref.sitecatalyst.HierarchyManager;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Binding, row tap handlers and the popup share mutable state: the sorted list, each item's
 * selected flag, isSwitched and the two footer flags.
 */
public class AssetClassRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * View type for adapter position 0, the header that holds the view toggle and the info button.
     */
    public static final int TOP = 1;

    /**
     * View type for each asset-class row between the header and the footer.
     */
    public static final int MIDDLE = 2;

    /**
     * View type for the last adapter position, the footer with the money-market and multi-asset
     * links.
     */
    public static final int BOTTOM = 3;

    private final MainActivity mContext;

    /**
     * Sorted asset classes. The constructor leaves this non-null, and getItemCount and the row
     * lookups read it directly.
     */
    private ArrayList<AssetClassesCAC> mAllTiaaFundsMap;

    /**
     * Accessibility text for the header title, applied only when non-null.
     */
    private String mSetTopviewDescription;

    private AssetSelectionCallback listener;

    /**
     * False selects the investment category view and true selects the holding composition view. It
     * picks the header title, the info dialog, the asterisk marking, footer link visibility and
     * the analytics prefix. The popup options and setSwitched change it.
     */
    private boolean isSwitched = false;

    private BaseAssetFragment mFragment;

    /**
     * Set while binding a multi-asset row in investment view, and recomputed in
     * resetEverthingExcept. The footer reads it when it is bound.
     */
    private boolean hasMultiAsset = false;

    /**
     * Set in the same way as hasMultiAsset, but for names containing "money market".
     */
    private boolean hasMoneyMarket = false;

    /**
     * Cleared by reset. While it is false, binding the last position asks the fragment to update
     * its item decoration.
     */
    private boolean isUpdated;

    public String mTapLabel;

    /**
     * With no holding products the list stays empty, so the adapter shows only the header and
     * footer and getItemCount returns 2.
     */
    public AssetClassRecyclerAdapter(MainActivity context, BaseAssetFragment fragment, boolean isSwitched)
    {

        this.mAllTiaaFundsMap = new ArrayList<>();
        mContext = context;
        mFragment = fragment;
        this.isSwitched = isSwitched;

        if (TiaaCrefDataHandler.getInstance().getHoldingProducts() != null)
        {
            mAllTiaaFundsMap = TiaaCrefDataHandler.getInstance().getHoldingProducts().getAssetClasses();
            if (mAllTiaaFundsMap != null)
            {
                // Sorts the list returned by getAssetClasses in place, using AssetClassesCAC's
                // natural ordering.
                Collections.sort(mAllTiaaFundsMap);

            }
            else
            {
                // A null asset-class list falls back to an empty one, so later size() calls do not
                // fail.
                mAllTiaaFundsMap = new ArrayList<>();
                if (context != null)
                {
                    mTapLabel = mContext.getResources().getString(R.string.accessibilty_clickforinfo);
                    mTapLabel = mContext.getResources().getString(R.string.accessibilty_clicktoadd);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // All three view types inflate the same layout, and each holder shows only its own
        // section. An unknown viewType returns null.
        RecyclerView.ViewHolder viewHolder = null;

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_asset_class, parent, false);

        switch (viewType)
        {
            case TOP:
                viewHolder = new TopViewHolder(view);
                break;
            case MIDDLE:
                viewHolder = new ViewHolder(view);
                break;
            case BOTTOM:
                viewHolder = new BottomViewHolder(view);
                break;
        }

        return viewHolder;
    }

    public boolean isSwitched()
    {
        return isSwitched;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position)
    {

        if (holder instanceof TopViewHolder)
        {
            if (isSwitched)
            {
                ((TopViewHolder) holder).mTextForInvestmentOrHolding.setText(mContext.getResources().getString(R.string.holding_composition_with_space));
            }
            else
            {
                ((TopViewHolder) holder).mTextForInvestmentOrHolding.setText(mContext.getResources().getString(R.string.investment_category_with_space));
            }


            // INVISIBLE, not GONE, keeps the header's space when the list is empty.
            if (mAllTiaaFundsMap != null && mAllTiaaFundsMap.size() > 0)
            {
                ((TopViewHolder) holder).mTop.setVisibility(View.VISIBLE);
            }
            else
            {
                ((TopViewHolder) holder).mTop.setVisibility(View.INVISIBLE);
            }
            if (mSetTopviewDescription != null)
            {
                ((TopViewHolder) holder).mTextForInvestmentOrHolding.setContentDescription(mSetTopviewDescription);
            }

            ((TopViewHolder) holder).mInfoView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (isSwitched)
                    {
                        SimpleAssetDialog simpleAssetDialog = new SimpleAssetDialog();
                        simpleAssetDialog.setData("Holding Composition View", mContext.getResources().getString(R.string.holding_data));
                        simpleAssetDialog.show(mContext.getSupportFragmentManager(), "holding_view");
                    }
                    else
                    {
                        SimpleAssetDialog simpleAssetDialog = new SimpleAssetDialog();
                        simpleAssetDialog.setData("Investment Category View", mContext.getResources().getString(R.string.investment_data));
                        simpleAssetDialog.show(mContext.getSupportFragmentManager(), "investment_view");
                    }
                }
            });

            ((TopViewHolder) holder).mSwitchingImageView.setContentDescription(mContext.getResources().getString(R.string.accessibility_cac_dropdown_button));
            ((TopViewHolder) holder).mSwitchingImageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The anonymous PopupWindowHelper hands the inflated popup view and its window
                    // to getViewIsReady, which wires the two options.
                    new PopupWindowHelper(mContext, R.layout.cac_selectable_views, ((TopViewHolder) holder).mSwitchingImageView, 5)
                    {
                        @Override
                        public void viewIsReady(View view, PopupWindow window)
                        {
                            getViewIsReady(view, window);
                        }
                    };
                }
            });
        }
        else if (holder instanceof ViewHolder)
        {
            // position - 1 because position 0 is the top item
            final AssetClassesCAC tiaaFund = mAllTiaaFundsMap.get(position - 1);

            // The last data row sits at position size. For example, with size 3 the rows are at
            // positions 1 to 3, and only position 3 hides its bottom divider.
            if (mAllTiaaFundsMap.size() <= position)
            {
                ((ViewHolder) holder).mView.findViewById(R.id.divider_bottom).setVisibility(View.GONE);
            }
            else
            {
                ((ViewHolder) holder).mView.findViewById(R.id.divider_bottom).setVisibility(View.VISIBLE);
            }
            // Matching ignores case. Money market is tested first, so a name containing both
            // phrases gets only the money-market asterisk and flag. In holding view no asterisk is
            // added and no flag is set.
            if (!isSwitched && tiaaFund.getName() != null && tiaaFund.getName().toLowerCase().contains("money market"))
            {
                ((ViewHolder) holder).mFundText.setText(tiaaFund.getName() + "*");
                hasMoneyMarket = true;
            }
            else if (!isSwitched && tiaaFund.getName() != null && tiaaFund.getName().toLowerCase().contains("multi-asset"))
            {
                ((ViewHolder) holder).mFundText.setText(tiaaFund.getName() + "*");
                hasMultiAsset = true;
            }
            else
            {
                ((ViewHolder) holder).mFundText.setText(tiaaFund.getName());
            }
            ((ViewHolder) holder).mPercent.setText(Utils.percentWithDecimalDuo(tiaaFund.getPercentage()));

            // Colors are applied only when a color string exists. getColor turns an unparseable
            // string into gray.
            if (tiaaFund.getColor() != null)
            {

                ((ViewHolder) holder).mTop.setBackgroundColor(getColor(tiaaFund));
                ((ViewHolder) holder).mMiddle.setBackgroundColor(getColor(tiaaFund));
            }

            // Only the item marked selected by resetEverthingExcept is shown in bold. Every other
            // row is set back to regular, which matters because holders are recycled.
            if (tiaaFund.isSelected())
            {
                ((ViewHolder) holder).mFundText.setTypeface(MainActivity.appFont_Bold);
                ((ViewHolder) holder).mPercent.setTypeface(MainActivity.appFont_Bold);
            }
            else
            {
                ((ViewHolder) holder).mFundText.setTypeface(MainActivity.appFont_regular);
                ((ViewHolder) holder).mPercent.setTypeface(MainActivity.appFont_regular);
            }

            // The row is read as "Fund <name>, percent <value>" followed by the show-more hint,
            // with the text taken from the views just filled.
            String label = getContentDescription(((ViewHolder) holder).mFundText, ((ViewHolder) holder).mPercent);
            ((ViewHolder) holder).mView.setContentDescription(label
                    + ", " + mFragment.getActivity().getResources().getString(R.string.accessibility_cac_click_to_show_more));
            ((ViewHolder) holder).mView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // position is captured at bind time. The call marks this row, rebinds every
                    // row and reports index position - 1 to the listener.
                    assetClassSelected(position);
                    // The tag suffix is the name with spaces, hyphens and slashes removed, so
                    // "Multi-Asset" gives "MultiAsset". Null or empty names send no tag, but the
                    // selection above still happens.
                    String tagAddString = "";
                    if (!NullChecker.isNullOrEmpty(tiaaFund.getName()))
                    {
                        tagAddString = tiaaFund.getName();
                        tagAddString = tagAddString.replaceAll(" ", "");
                        tagAddString = tagAddString.replace("-", "");
                        tagAddString = tagAddString.replaceAll("/", "");

                        // The suffix is prefixed with the holding or investment tracking string,
                        // chosen by the view that is current when the row is tapped.
                        if (isSwitched)
                        {
                            HashMap<String, String> tags = HierarchyManager.getInstance().collectDataforPageTag();
                            tags.put("tiaacref.prop.linktracking", mContext.getResources().getString(R.string.sitecatalyst_holding_cac) + tagAddString);
                            SiteCatalyst.getInstance().trackLink(tags);
                        }
                        else
                        {
                            HashMap<String, String> tags = HierarchyManager.getInstance().collectDataforPageTag();
                            tags.put("tiaacref.prop.linktracking", mContext.getResources().getString(R.string.sitecatalyst_investment_cac) + tagAddString);
                            SiteCatalyst.getInstance().trackLink(tags);
                        }

                    }


                }
            });
        }
        else if (holder instanceof BottomViewHolder)
        {
            // The right link shows only in investment view when a money-market row was flagged.
            // Otherwise it is hidden, because a recycled footer could still be visible.
            if (!isSwitched && hasMoneyMarket)
            {
                ((BottomViewHolder) holder).layoutRight.setVisibility(View.VISIBLE);
                ((BottomViewHolder) holder).layoutRight.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (listener != null)
                        {
                            listener.moneyMarketSelected();
                        }
                    }
                });
            }
            else
            {
                ((BottomViewHolder) holder).layoutRight.setVisibility(View.GONE);
            }
            // The left link follows the same rule for multi-asset rows and calls
            // multiAssetSelected when tapped.
            if (!isSwitched && hasMultiAsset)
            {
                ((BottomViewHolder) holder).layoutLeft.setVisibility(View.VISIBLE);
                ((BottomViewHolder) holder).layoutLeft.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (listener != null)
                            listener.multiAssetSelected();
                    }
                });
            }
            else
            {
                ((BottomViewHolder) holder).layoutLeft.setVisibility(View.GONE);
            }

            ((BottomViewHolder) holder).mView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {

                }
            });

        }
        // Binding the last adapter position, the footer, asks the fragment to update its item
        // decoration.
        if (!isUpdated && position == getItemCount() - 1)
        {
            mFragment.updateItemDecoration();
        }

        if (position == getItemCount() - 1)
        {
            mFragment.updateItemDecoration();
        }

    }

    /**
     * In investment view the investment option is highlighted as the current one, and only the
     * holdings option gets a click handler. Tapping it sets isSwitched, tells the listener, closes
     * the popup and sends the holdings dropdown tag. The adapter does not refresh itself here.
     */
    private void addNotSwitchedFunc(MaterialRippleLayout investmentLayout, MaterialRippleLayout holdingsLayout, final PopupWindow window)
    {
        ((TextView) investmentLayout.getChildAt(0)).setTextColor(mContext.getResources().getColor(R.color.highlight_text_color));
        ((TextView) holdingsLayout.getChildAt(0)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                isSwitched = true;

                listener.onButtonChecked(isSwitched);
                window.dismiss();
                HashMap<String, String> tags = HierarchyManager.getInstance().collectDataforPageTag();
                tags.put("tiaacref.prop.linktracking", mContext.getResources().getString(R.string.sitecatalyst_dropdown_holdings_cac));
                SiteCatalyst.getInstance().trackLink(tags);
            }
        });
    }

    /**
     * Sends the link tag for switching back to the investment category view.
     */
    private void addTags()
    {
        HashMap<String, String> tags = HierarchyManager.getInstance().collectDataforPageTag();
        tags.put("tiaacref.prop.linktracking", mContext.getResources().getString(R.string.sitecatalyst_dropdown_investment_cac));
        SiteCatalyst.getInstance().trackLink(tags);
    }

    /**
     * Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB". It throws
     * IllegalArgumentException for other strings, which this method turns into gray.
     */
    private int getColor(AssetClassesCAC tiaaFund)
    {

        try
        {
            return Color.parseColor(tiaaFund.getColor())
                    ;
        }
        catch (IllegalArgumentException e)
        {
            return Color.GRAY;
        }
    }

    /**
     * Sets fonts and content descriptions on both popup options and announces that the dropdown
     * opened. It hides each option's inner text from accessibility so that only the layout's
     * description is read.
     */
    private void getViewIsReady(View view, final PopupWindow window)
    {
        MaterialRippleLayout investmentLayout = (MaterialRippleLayout) view.findViewById(R.id.investment_category);
        MaterialRippleLayout holdingsLayout = (MaterialRippleLayout) view.findViewById(R.id.holdings_category);
        Utils.setTypefacesToChildren(investmentLayout, MainActivity.appFont_medium);
        Utils.setTypefacesToChildren(holdingsLayout, MainActivity.appFont_medium);
        Utils.sendAccessibilityEvent(mContext.getResources().getString(R.string.accessibility_cac_dropdown_opened), mContext);
        investmentLayout.setContentDescription(mContext.getResources().getString(R.string.accessibility_cac_investmnet_category_option));
        holdingsLayout.setContentDescription(mContext.getResources().getString(R.string.accessibility_cac_holdings_coposition_option));
        ViewCompat.setImportantForAccessibility(investmentLayout.getChildAt(0), ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        ViewCompat.setImportantForAccessibility(holdingsLayout.getChildAt(0), ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // Only the option that is not current gets a click handler. The current one is only
        // highlighted.
        if (!isSwitched)
        {
            addNotSwitchedFunc(investmentLayout, holdingsLayout, window);
        }
        else
        {
            ((TextView) holdingsLayout.getChildAt(0)).setTextColor(mContext.getResources().getColor(R.color.highlight_text_color));
            ((TextView) investmentLayout.getChildAt(0)).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Switches back to investment view, tells the listener and closes the popup,
                    // and addTags records the change.
                    isSwitched = false;
                    listener.onButtonChecked(isSwitched);
                    window.dismiss();
                    addTags();
                }
            });

        }
    }

    /**
     * For example, texts "Bond" and "10%" give "Fund Bond, percent 10%".
     */
    private String getContentDescription(TextView fundName, TextView fundPercentage)
    {
        String fund = "Fund " + fundName.getText().toString();
        String fundPercent = ", percent " + fundPercentage.getText().toString();
        return fund + fundPercent;
    }

    /**
     * Finds the item by reference (==), not equals, so an equal but distinct object is not found
     * and nothing happens. Null clears every selection through resetEverthingExcept(-1), and -1
     * matches no list index.
     */
    public void assetClassSelected(AssetClassesCAC assetClassSelected)
    {
        if (assetClassSelected == null)
        {
            // clear the selection
            resetEverthingExcept(-1);
        }
        else
        {
            for (int i = 0; i < mAllTiaaFundsMap.size(); i++)
            {
                AssetClassesCAC temp = mAllTiaaFundsMap.get(i);
                if (temp == assetClassSelected)
                {

                    // + 1 because of the top item in the list
                    Utils.sendAccessibilityEvent("Asset class selected " + temp.getName() + " value " + (100.0 * temp.getPercentage()) + "%", mContext);

                    assetClassSelected(i + 1);

                    break;
                }
            }
        }
    }

    /**
     * Takes an adapter position, not a list index. It marks that row, refreshes, and reports the
     * index to the listener when one is set.
     */
    private void assetClassSelected(int positionSelected)
    {
        resetEverthingExcept(positionSelected);

        if (listener != null)
            // -1 converts the adapter position back to a list index
            listener.onAssetSelected(positionSelected - 1);
    }

    /**
     * Returns the adapter's own list, so changes to it affect what is bound.
     */
    public ArrayList<AssetClassesCAC> getData()
    {
        return mAllTiaaFundsMap;
    }

    /**
     * Clears every item's selection and both footer flags without calling notifyDataSetChanged, so
     * visible rows keep their old look until rebound.
     */
    public void reset()
    {
        if (mAllTiaaFundsMap != null)
        {
            for (int i = 0; i < mAllTiaaFundsMap.size(); i++)
            {
                AssetClassesCAC temp = mAllTiaaFundsMap.get(i);
                temp.setSelected(false);
            }
        }
        hasMultiAsset = false;
        hasMoneyMarket = false;
        isUpdated = false;
    }

    /**
     * positionSelected is an adapter position. For example, 3 selects index 2. A value of 0 or
     * less, or greater than size, selects nothing.
     */
    public void resetEverthingExcept(int positionSelected)
    {

        for (int i = 0; i < mAllTiaaFundsMap.size(); i++)
        {
            // positionSelected - 1 because positionSelected == 0 is top
            if ((positionSelected - 1) == (i))
            {
                mAllTiaaFundsMap.get(i).setSelected(true);
            }

            else
            {
                mAllTiaaFundsMap.get(i).setSelected(false);

            }
        }
        // The flags are recomputed from the whole list before the refresh, so rows that are not
        // bound again still count.
        hasMultiAsset = false;
        hasMoneyMarket = false;
        // The flags are set here whatever isSwitched is. The footer still checks isSwitched before
        // showing any link.
        for (AssetClassesCAC fund : mAllTiaaFundsMap)
        {
            String name = fund.getName();
            if (name != null && name.toLowerCase().contains("money market"))
            {
                hasMoneyMarket = true;
            }
            else if (name != null && name.toLowerCase().contains("multi-asset"))
            {
                hasMultiAsset = true;
            }
        }

        // Rebinds every row, so the bold styling and the footer links follow the new selection and
        // flags.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position)
    {
        // With an empty list, position 0 is TOP and position 1 is BOTTOM, so no MIDDLE row is
        // created.
        if (position == 0)
        {
            return TOP;
        }
        else if (position == getItemCount() - 1)
        {
            return BOTTOM;
        }
        return MIDDLE;
    }

    @Override
    public int getItemCount()
    {
        // The two extra positions are the header and the footer.
        return mAllTiaaFundsMap.size() + 2;
    }

    /**
     * The listener receives row selections, view toggles and footer link taps. The header popup
     * calls it without a null check, so set it before the popup can be used.
     */
    public void setListener(AssetSelectionCallback listener)
    {
        this.listener = listener;
    }

    /**
     * Sorts the given list in place before storing it. It does not call notifyDataSetChanged.
     */
    public void setData(ArrayList<AssetClassesCAC> mAllTiaaFundsMap)
    {
        if (mAllTiaaFundsMap != null)
        {

            Collections.sort(mAllTiaaFundsMap);
        }
        this.mAllTiaaFundsMap = mAllTiaaFundsMap;
    }

    /**
     * Changes only the field. Rows already bound keep their text until they are bound again.
     */
    public void setSwitched(boolean isSwitched)
    {
        this.isSwitched = isSwitched;
    }

    /**
     * Takes effect the next time the header is bound.
     */
    public void setTopviewDescription(String mSetTopviewDescription)
    {
        this.mSetTopviewDescription = mSetTopviewDescription;
    }

    /**
     * onAssetSelected gets a list index, not an adapter position. onButtonChecked gets the new
     * isSwitched value.
     */
    public interface AssetSelectionCallback
    {
        void onAssetSelected(int position);

        void onButtonChecked(boolean isSwitched);

        void moneyMarketSelected();

        void multiAssetSelected();
    }

    /**
     * Shows the layout's top toggle section and hides the row and footer sections, then finds the
     * title, dropdown and info views.
     */
    public static class TopViewHolder extends RecyclerView.ViewHolder
    {

        public View mView;

        TextView mFundText;

        RelativeLayout mTop;

        LinearLayout mMiddle;

        LinearLayout mBottom;

        private TextView mTextForInvestmentOrHolding;

        private ImageView mSwitchingImageView;

        private ImageView mInfoView;

        public TopViewHolder(View view)
        {
            super(view);

            mView = view;

            this.mFundText = (TextView) mView.findViewById(R.id.explore_fund_text);
            this.mFundText.setTypeface(MainActivity.appFont_medium);
            mTop = (RelativeLayout) mView.findViewById(R.id.top_toggle);
            mTop.setVisibility(View.VISIBLE);

            mMiddle = (LinearLayout) mView.findViewById(R.id.asset_list_item_holder);
            mBottom = (LinearLayout) mView.findViewById(R.id.bottom_layout);

            mMiddle.setVisibility(View.GONE);

            mBottom.setVisibility(View.GONE);
            mSwitchingImageView = (ImageView) view.findViewById(R.id.cac_switch_burgler_view);
            mInfoView = (ImageView) view.findViewById(R.id.cac_information_view);
            mTextForInvestmentOrHolding = (TextView) view.findViewById(R.id.cac_type_text_view);
            mTextForInvestmentOrHolding.setTypeface(MainActivity.appFont_Bold);
        }

    }

    /**
     * Shows only the asset row section, which holds the name, percentage and color views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {

        public View mView;

        TextView mFundText;

        RelativeLayout mTop;

        LinearLayout mMiddle;

        LinearLayout mBottom;

        TextView mPercent;

        public ViewHolder(View view)
        {
            super(view);

            mView = view;

            this.mFundText = (TextView) mView.findViewById(R.id.explore_fund_text);
            this.mFundText.setTypeface(MainActivity.appFont_medium);

            mTop = (RelativeLayout) mView.findViewById(R.id.top_toggle);
            mTop.setVisibility(View.GONE);

            mMiddle = (LinearLayout) mView.findViewById(R.id.asset_list_item_holder);
            mBottom = (LinearLayout) mView.findViewById(R.id.bottom_layout);

            mMiddle.setVisibility(View.VISIBLE);
            mPercent = (TextView) view.findViewById(R.id.percentage_text);

            mBottom.setVisibility(View.GONE);

        }

    }

    /**
     * Shows only the footer section. Both links start hidden, and onBindViewHolder shows them from
     * isSwitched and the two flags.
     */
    public static class BottomViewHolder extends RecyclerView.ViewHolder
    {

        public View mView;

        TextView mFundText, mFundText1;

        RelativeLayout layoutLeft, layoutRight;

        RelativeLayout mTop;

        LinearLayout mMiddle;

        LinearLayout mBottom;

        public BottomViewHolder(View view)
        {
            super(view);

            mView = view;

            mFundText = (TextView) mView.findViewById(R.id.special_tv);
            mFundText1 = (TextView) mView.findViewById(R.id.special_tv1);
            mFundText1.setTypeface(MainActivity.appFont_regular);
            mFundText.setTypeface(MainActivity.appFont_regular);
            layoutLeft = (RelativeLayout) mView.findViewById(R.id.rel_bottom_layout_left);
            layoutRight = (RelativeLayout) mView.findViewById(R.id.rel_bottom_layout_right);
            layoutLeft.setVisibility(View.GONE);

            layoutRight.setVisibility(View.GONE);

            mTop = (RelativeLayout) mView.findViewById(R.id.top_toggle);
            mTop.setVisibility(View.GONE);

            mMiddle = (LinearLayout) mView.findViewById(R.id.asset_list_item_holder);
            mBottom = (LinearLayout) mView.findViewById(R.id.bottom_layout);

            mMiddle.setVisibility(View.GONE);

            mBottom.setVisibility(View.VISIBLE);
        }

    }
}
