/*
 * Shows the watchlist of market elements as cards, lets the user flip every card's change button
 * between price change and percent change, and supports an edit mode for picking elements to
 * remove. The element list is read from the shared data handler at construction, and mToggleText
 * is kept parallel to it so entry i is the button text for element i. In normal mode a card tap
 * looks up the fund for the element's ticker and asks the owning fragment to load its profile. In
 * edit mode radio buttons mark elements as checked; the first mark asks the fragment to show
 * remove and cancel. getRemoveList then drops the checked elements and returns their tickers,
 * while inNormalMode only clears the marks.
 */
package com.mobile.tiaa.cref.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.FundTracker.MarketResearchFragment;
import com.mobile.tiaa.cref.model.Fund;
import com.mobile.tiaa.cref.model.FundProfile;
import com.mobile.tiaa.cref.model.TIAAFund;
import com.mobile.tiaa.cref.model.WorldMarkets.WorldMarketElement;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.utils.WatchlistUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class WatchListAdapter extends
        RecyclerView.Adapter<WatchListAdapter.ViewHolder> {
    /**
     * Holds the handler's element list by reference, so removals in getRemoveList change that list
     * too.
     */
    private ArrayList<WorldMarketElement> marketData = null;
    /**
     * True means the toggle texts show price change; false means percent change.
     */
    private boolean isTotalDollar = true;
    private Context mContext;
    /**
     * Set on the first radio tap in an edit session so showRemoveAndCancel is called once;
     * getRemoveList and inNormalMode clear it.
     */
    private boolean isdirty = false;
    private MarketResearchFragment fragment;
    private Animation fadeIn;
    private boolean editMode = false;
    private final ArrayList<String> mToggleText;

    public class ViewHolder extends RecyclerView.ViewHolder {

        View mView;

        public ViewHolder(final View itemView) {
            super(itemView);
            mView = itemView;

        }
    }

    public WatchListAdapter(Context context, MarketResearchFragment fragment) {
        this.mContext = context;
        mToggleText = new ArrayList<>();
        this.fragment = fragment;

        // The field starts null, so this block runs on every construction and fills one
        // price-change text per element.
        if (marketData == null) {
            marketData = (TiaaCrefDataHandler.getInstance()).getWatchListData()
                    .getElements();
            for (int i = 0; i < marketData.size(); i++) {
                mToggleText.add(Utils
                        .priceWithDecimalAndNegativeWithoutSignPrecise(marketData
                                .get(i).getPriceChange()));
            }
            isTotalDollar = true;
        }
        // Loaded once and reused for every radio button shown in edit mode.
        fadeIn = AnimationUtils.loadAnimation(mContext, R.anim.abc_fade_in);

    }

    // Method onClick on watchListElements
    private void watchlistElementClicked(View view,
            WorldMarketElement worldElement) {

        try {

            // In edit mode the tap does not open a fund; the tracking call below still runs.
            if (!editMode) {
                // Fetching the fund object for the ticker symbol of
                // worldMarketElement
                TIAAFund tiaafund = WatchlistUtil.getFundByTicker(
                        worldElement.getTicker(), mContext);
                // A ticker with no matching fund does nothing beyond the tracking call.
                if (tiaafund != null) {
                    Fund fundObj = new Fund(tiaafund.getExternalTickerSymbol());
                    fundObj.setCategoryClassType(tiaafund
                            .getCategoryClassType());
                    fundObj.setFundProfile(new FundProfile(fundObj.getTicker()));
                    // Setting the global fund object
                    (TiaaCrefDataHandler.getInstance()).setFund(fundObj);
                    fragment.executeFundProfileTask(fragment,
                            fundObj.getFundProfile());
                }
            }

            // site catalyst call for watchlist elements
            HashMap<String, String> params1 = new HashMap();
            params1.put("tiaacref.prop.linktracking",
                    mContext.getResources().getString(
                            R.string.sitecatalyst_ListItem));
            SiteCatalyst.getInstance().getDataForClick(null, params1, false);

        } catch (Exception e) {
            // Any exception, including from the fund lookup or profile task, is only logged with
            // its message, so the click has no visible effect.
            Logger.v("WatchlistAdapter", e.getMessage());
        }

    }

    @Override
    public int getItemCount() {
        return marketData.size();
    }

    /**
     * Each position gets its own view type; onCreateViewHolder ignores it and inflates the same
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Ends edit mode and returns the tickers of checked elements in list order. Checked elements
     * are gathered first and removed in a second loop, since removing while iterating marketData
     * would throw a ConcurrentModificationException. Example: elements A, B, C with B checked
     * returns [B] and leaves A, C, with toggle text index 1 removed.
     */
    public ArrayList<String> getRemoveList() {
        ArrayList<String> removeArray = new ArrayList<String>();

        this.isdirty = false;
        editMode = false;
        if (marketData != null && marketData.size() > 0) {
            ArrayList<WorldMarketElement> toremove = new ArrayList<WorldMarketElement>();

            for (WorldMarketElement element : marketData) {
                if (element.isChecked()) {
                    removeArray.add(element.getTicker());
                    toremove.add(element);
                }
            }

            for (WorldMarketElement element : toremove) {
                // Keep the toggle texts aligned with the remaining elements
                int index = marketData.indexOf(element);
                marketData.remove(element);
                if (index >= 0 && index < mToggleText.size()) {
                    mToggleText.remove(index);
                }
            }

        }

        this.notifyDataSetChanged();

        return removeArray;
    }

    /**
     * Rebinding shows the radio buttons on every card.
     */
    public void inEditMode() {
        editMode = true;
        this.notifyDataSetChanged();
    }

    /**
     * Leaves edit mode without removing anything: all checked flags are cleared and the cards
     * rebound.
     */
    public void inNormalMode() {
        this.isdirty = false;
        editMode = false;
        if (marketData != null && marketData.size() > 0) {

            for (WorldMarketElement element : marketData) {
                element.setChecked(false);
            }

        }

        this.notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        /*
         * Setting the margins of the first and last card in the RecyclerView
         */
        if (position == 0) {

            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            final View view = holder.mView;
            int rightMargin = view.getResources().getDimensionPixelSize(
                    R.dimen.cardview_marginRight);
            int topMargin = view.getResources().getDimensionPixelSize(
                    R.dimen.cardview_marginTop_small);
            int leftMargin = view.getResources().getDimensionPixelSize(
                    R.dimen.cardview_marginLeft);
            int bottomMargin = view.getResources().getDimensionPixelSize(
                    R.dimen.market_research_item_card_margin_bottom);
            params.setMargins(rightMargin, topMargin, leftMargin, bottomMargin);
            view.setLayoutParams(params);

        } else if (position == marketData.size() - 1) {

            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            final View view = holder.mView;
            int rightMargin = view.getResources().getDimensionPixelSize(
                    R.dimen.cardview_marginRight);
            int topMargin = view.getResources().getDimensionPixelSize(
                    R.dimen.market_research_item_card_margin_top);
            int leftMargin = view.getResources().getDimensionPixelSize(
                    R.dimen.cardview_marginLeft);
            int bottomMargin = view.getResources().getDimensionPixelSize(
                    R.dimen.cardview_marginTop_small);
            params.setMargins(rightMargin, topMargin, leftMargin, bottomMargin);
            view.setLayoutParams(params);
        }
        final WorldMarketElement worldelement = marketData.get(position);

        final TextView priceInfoTv = (TextView) holder.mView
                .findViewById(R.id.price_info);
        priceInfoTv.setText(worldelement.getName() + " - "
                + worldelement.getTicker());
        priceInfoTv.setTypeface(MainActivity.appFont_medium);

        final TextView lastPriceTv = (TextView) holder.mView
                .findViewById(R.id.last_price_tv);
        lastPriceTv.setText(Utils.priceWithDecimalAndNegativeSign(worldelement
                .getPriceLast()));
        lastPriceTv.setTypeface(MainActivity.appFont_Bold);

        // Material Ripple to Watchlist elements
        final MaterialRippleLayout watchlistELements = (MaterialRippleLayout) holder.mView
                .findViewById(R.id.watchlist_elements_holder);
        // Accessibility: make the element clickable and focusable
        Utils.setClickableAndFocusable(watchlistELements.getChildView());
        // This is added for Click on Watchlist elements
        watchlistELements.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                watchlistElementClicked(v, worldelement);
            }
        });

        final Button button = (Button) holder.mView.findViewById(R.id.button);
        // Reads the text for this position from the parallel list, so mToggleText must have at
        // least as many entries as marketData.
        final String text = mToggleText.get(position);
        button.setText(text);
        // The button background is picked from the displayed text by Utils.getDrawableForValue.
        Drawable drawable = holder.mView.getResources().getDrawable(
                Utils.getDrawableForValue(text));
        button.setBackground(drawable);
        // Accessibility: make the button clickable and focusable
        Utils.setClickableAndFocusable(button);
        button.setTypeface(MainActivity.appFont_Bold);

        // Tapping any card's button switches every card between dollar and percent change; the
        // notify call then rebinds all rows with the new texts.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toggleTextUpdate();

                /*
                 * The call that actually updates the data-set
                 */
                notifyDataSetChanged();
            }
        });

        final RadioButton radiobtn = (RadioButton) holder.mView
                .findViewById(R.id.radioButton);
        final ImageView textViewCarat = (ImageView) holder.mView
                .findViewById(R.id.generic_card_list_item_carat);

        // In edit mode the radio button fades in, the carat fades out, and the radio state is
        // restored from the element's checked flag.
        if (editMode) {
            radiobtn.setVisibility(View.VISIBLE);
            radiobtn.startAnimation(fadeIn);
            textViewCarat.setVisibility(View.GONE);
            Animation anim = (AnimationUtils.loadAnimation(
                    mContext, R.anim.abc_fade_out));
            textViewCarat.startAnimation(anim);
            radiobtn.setChecked(worldelement.isChecked());

            radiobtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // sitecatalyst call for the toggled element
                    HashMap<String, String> params1 = new HashMap();
                    // The tracking label ends with ":" and the position of the toggled card.
                    params1.put("tiaacref.prop.linktracking",
                            mContext.getResources().getString(
                                    R.string.sitecatalyst_toggle)
                                    + ":" + position);
                    SiteCatalyst.getInstance().getDataForClick(null, params1,
                            false);

                    // The element's flag and the radio button are flipped together, so a rebind
                    // shows the same state.
                    if (worldelement.isChecked()) {
                        worldelement.setChecked(false);
                        radiobtn.setChecked(false);

                    } else {

                        worldelement.setChecked(true);
                        radiobtn.setChecked(true);
                    }

                    if (!isdirty) {
                        isdirty = true;
                        fragment.showRemoveAndCancel();
                    }

                }
            });

        } else {
            textViewCarat.setVisibility(View.VISIBLE);
            textViewCarat.setContentDescription(mContext.getResources().getString(
                R.string.accessibilty_clickforinfo));
            radiobtn.setVisibility(View.GONE);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.watchlist_element, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Flips isTotalDollar and rebuilds every toggle text from the current marketData in the other
     * format. It does not notify the adapter itself; the button listener does that right after.
     */
    public void toggleTextUpdate() {

        if (isTotalDollar) {
            isTotalDollar = false;
            mToggleText.clear();
            for (int i = 0; i < marketData.size(); i++) {
                WorldMarketElement tempData = marketData.get(i);
                mToggleText.add(Utils
                        .percentWithDecimalAndAllSignAlreadyPercent(tempData
                                .getPriceChangePercent()));

            }

        } else {
            isTotalDollar = true;
            mToggleText.clear();
            for (int i = 0; i < marketData.size(); i++) {
                WorldMarketElement tempData = marketData.get(i);
                mToggleText.add(Utils
                        .priceWithDecimalAndNegativeWithoutSignPrecise(tempData
                                .getPriceChange()));

            }

        }

    }

}
