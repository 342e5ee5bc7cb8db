/*
 * Lists funds grouped under investment-type headers, lets the user narrow them with a search
 * string, and adds a fund to the watchlist from its row. One list holds InvestmentType headers and
 * TIAAFund entries side by side, and getItemViewType picks a header or body holder from each
 * element's class. filter rebuilds that list from the static fund map and stores the search text
 * so onBindViewHolder can colour the match. Add taps go through AddButtonClickListener, which
 * checks the watchlist and calls the subclass hook. It then slides in a result banner and
 * refilters when the animation ends.
 */
package com.mobile.tiaa.cref.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.model.TIAAFund;
import com.mobile.tiaa.cref.model.TIAAFunds;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.utils.WatchlistUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;

public abstract class FundsExploreRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder. Any code
     * other than TIAA_FUND_TYPE gets a header holder.
     */
    private static final int TIAA_FUND_TYPE = 0;
    private static final int TITLE_FUND_TYPE = 1;
    /**
     * Shared across instances. It is set once an add starts and cleared when its banner animation
     * ends, so add taps during the animation are ignored. Binding any fund row also clears it.
     */
    private static boolean isAdding = false;
    /**
     * Loaded from the data handler by the first instance that finds it null. Later instances reuse
     * the same object.
     */
    private static TIAAFunds sTIAAFunds;
    /**
     * Last search text given to filter, lowercased. Because it is static, all instances share it.
     * When empty, rows get no highlight; the add listener refilters with it after each add.
     */
    private static String filterText = "";
    /**
     * Mixed list in which each InvestmentType header is followed by its TIAAFund rows. A type with
     * no funds gets no header.
     */
    private ArrayList mAllTiaaFundsMap;
    private Context mContext;
    /**
     * Accessibility suffix appended to each fund row's content description.
     */
    private String mTapLabel;

    public FundsExploreRecyclerAdapter(Context context) {
        mContext = context;
        if (sTIAAFunds == null) {
            sTIAAFunds = TiaaCrefDataHandler.getInstance().getTIAAFunds();
        }
        if (mAllTiaaFundsMap == null) {
            // Always true for a new instance, so construction fills the list with every type and
            // fund.
            filter("");
        }
        if (context != null) {
            mTapLabel = mContext.getResources().getString(R.string.accessibilty_clickforinfo);
            mTapLabel = mContext.getResources().getString(R.string.accessibilty_clicktoadd);
        }
    }

    /**
     * Returns true only when the fund's ticker is not on the watchlist. A watchlist read error
     * also returns false, so search results leave that fund out.
     */
    private boolean checkIfContains(TIAAFund tiaaFund) {
        try {
            boolean result = WatchlistUtil.containsByTicker(tiaaFund.getExternalTickerSymbol(), mContext);
            if (result) {
                return false;
            }
        } catch (JSONException e) {
            Logger.e(getClass().getSimpleName(), e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * A row tap opens the fund only when isDataAtMod is true; otherwise the tap does nothing,
     * which matches the hidden carat set in onBindViewHolder.
     */
    private View.OnClickListener getListener(final TIAAFund fund) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fund.isDataAtMod()) {
                    onItemClickListener(fund);
                }
            }
        };
    }

    public void filter(String filterText) {
        if (mAllTiaaFundsMap == null) {
            mAllTiaaFundsMap = new ArrayList();
        }
        filterText = filterText.toLowerCase(Locale.getDefault());
        mAllTiaaFundsMap.clear();
        // A missing or empty fund map leaves the list empty, but the search text is still stored
        // and the view refreshed.
        if (sTIAAFunds != null && sTIAAFunds.getTIAAFunds() != null && !sTIAAFunds.getTIAAFunds().isEmpty()) {
            if (filterText.length() == 0) {
                // An empty search shows every fund, including ones already on the watchlist.
                mAllTiaaFundsMap.addAll(setUpList());
            } else {
                // For a search, a fund is kept when its name plus ticker contains the text and its
                // ticker is not yet on the watchlist. For example, "bond" keeps "Core Bond Fund
                // XYZ".
                Iterator<TIAAFunds.InvestmentType> investmentTypeIterator = sTIAAFunds.getTIAAFunds().keySet().iterator();
                while (investmentTypeIterator.hasNext()) {
                    TIAAFunds.InvestmentType investmentType = investmentTypeIterator.next();
                    ArrayList<TIAAFund> list = sTIAAFunds.getTIAAFunds().get(investmentType);
                    ArrayList<TIAAFund> filterList = new ArrayList<>();
                    for (TIAAFund tiaaFund : list) {
                        if (getConcatenatedText(tiaaFund).toLowerCase().contains(filterText)) {
                            if (checkIfContains(tiaaFund)) {
                                filterList.add(tiaaFund);
                            }
                        }
                    }
                    // A header is added only for a type that kept at least one fund.
                    if (filterList.size() > 0) {
                        mAllTiaaFundsMap.add(investmentType);
                        mAllTiaaFundsMap.addAll(filterList);
                    }
                }
            }
        }
        // Writes the static field, not the parameter, so onBindViewHolder and the add listener see
        // the lowercased text.
        this.filterText = filterText;
        notifyDataSetChanged();
    }

    /**
     * Name and ticker joined by one space. The same string is used for matching, row text and
     * content descriptions, so the highlight index lines up with the matched text.
     */
    public String getConcatenatedText(TIAAFund fund) {
        return fund.getFundName() + " " + fund.getExternalTickerSymbol();
    }

    @Override
    public int getItemCount() {
        return mAllTiaaFundsMap.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a TIAAFund, meaning an InvestmentType header, is a title row.
        if (mAllTiaaFundsMap.get(position) instanceof TIAAFund) {
            return TIAA_FUND_TYPE;
        } else {
            return TITLE_FUND_TYPE;
        }
    }

    public abstract boolean onAddToWatchlistListener(TIAAFund fund, View mView);

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TitleViewHolder) {
            final TIAAFunds.InvestmentType type = (TIAAFunds.InvestmentType) mAllTiaaFundsMap.get(position);
            ((TitleViewHolder) holder).mHeader.setText(type.getName());
        } else if (holder instanceof BodyViewHolder) {
            TIAAFund tiaaFund = (TIAAFund) mAllTiaaFundsMap.get(position);
            // Resets the banner state, since a recycled holder may still show the banner from an
            // earlier add.
            if (((BodyViewHolder) holder).mViewToShow.getVisibility() != View.GONE) {
                ((BodyViewHolder) holder).mViewToShow.setVisibility(View.GONE);
            }
            if (((BodyViewHolder) holder).mViewToHide.getVisibility() != View.VISIBLE) {
                ((BodyViewHolder) holder).mViewToHide.setVisibility(View.VISIBLE);
            }
            if (isAdding) {
                isAdding = false;
            }
            ((BodyViewHolder) holder).mButton.setOnClickListener(new AddButtonClickListener(((BodyViewHolder) holder).mView, ((BodyViewHolder) holder).mViewToHide, ((BodyViewHolder) holder).mViewToShow, tiaaFund, position));
            ((BodyViewHolder) holder).mFundText.setText(getConcatenatedText(tiaaFund));
            ((BodyViewHolder) holder).mFundText.setOnClickListener(getListener(tiaaFund));
            ((BodyViewHolder) holder).mCarat.setOnClickListener(getListener(tiaaFund));
            ((BodyViewHolder) holder).mFundText.setContentDescription(getConcatenatedText(tiaaFund) + mTapLabel);
            ((BodyViewHolder) holder).mButton.setContentDescription(getConcatenatedText(tiaaFund) + mTapLabel);
            // While searching, the first case-insensitive occurrence of the text is coloured. Each
            // filtered row contains it, so the index is at least 0. For example, "bond" in "Core
            // Bond Fund XYZ" gives location 5 and spans characters 5 to 9.
            if (!filterText.equalsIgnoreCase("")) {
                Spannable wordToSpan = new SpannableString(((BodyViewHolder) holder).mFundText.getText());
                int location = ((BodyViewHolder) holder).mFundText.getText().toString().toLowerCase().indexOf(filterText.toLowerCase());
                wordToSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.tiaa_text_color_black)), location, location + filterText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((BodyViewHolder) holder).mFundText.setText(wordToSpan);
            }
            // Only funds with data get the carat, a link colour and the info description. Other
            // funds get black text and an invisible carat, which still takes up space.
            if (tiaaFund.isDataAtMod()) {
                ((BodyViewHolder) holder).mCarat.setContentDescription(mContext.getResources().getString(R.string.accessibilty_clickforinfo));
                ((BodyViewHolder) holder).mCarat.setVisibility(View.VISIBLE);
                ((BodyViewHolder) holder).mFundText.setTextColor(mContext.getResources().getColor(R.color.blue_light));
            } else {
                ((BodyViewHolder) holder).mCarat.setVisibility(View.INVISIBLE);
                ((BodyViewHolder) holder).mFundText.setTextColor(mContext.getResources().getColor(R.color.tiaa_text_color_black));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both holder types inflate one layout, and each holder shows its own section and hides
        // the other.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fund_explore_card_list_item, parent, false);
        switch (viewType) {
            case TIAA_FUND_TYPE:
                return new BodyViewHolder(rowView);
            case TITLE_FUND_TYPE:
            default:
                return new TitleViewHolder(rowView);
        }
    }

    public abstract void onItemClickListener(TIAAFund fund);

    /**
     * Set the list for the searching purpose
     *
     * @return investment types each followed by their funds
     */
    public Collection setUpList() {
        // Unlike the search path, this keeps funds already on the watchlist. The order follows the
        // map's key iteration.
        ArrayList list = new ArrayList();
        if (sTIAAFunds != null && sTIAAFunds.getTIAAFunds() != null) {
            for (TIAAFunds.InvestmentType type : sTIAAFunds.getTIAAFunds().keySet()) {
                ArrayList<TIAAFund> fundList = sTIAAFunds.getTIAAFunds().get(type);
                if (fundList.size() > 0) {
                    list.add(type);
                    list.addAll(fundList);
                }
            }
        }
        return list;
    }

    /**
     * ViewHolder for an investment type header
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        View mView;
        TextView mHeader;

        public TitleViewHolder(View view) {
            super(view);
            mView = view;
            // Header rows hide the fund card section and show only the title.
            mView.findViewById(R.id.fund_explore_card).setVisibility(View.GONE);
            mView.findViewById(R.id.fund_explore_title).setVisibility(View.VISIBLE);
            mHeader = ((TextView) mView.findViewById(R.id.header));
            mHeader.setTypeface(MainActivity.appFont_Bold);
        }
    }

    /**
     * ViewHolder for a fund row
     */
    class BodyViewHolder extends RecyclerView.ViewHolder {
        View mView;
        ImageButton mButton;
        TextView mFundText;
        ImageView mCarat;
        View mViewToHide;
        View mViewToShow;

        public BodyViewHolder(View view) {
            super(view);
            mView = view;
            mView.findViewById(R.id.fund_explore_card).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.fund_explore_title).setVisibility(View.GONE);
            mButton = (ImageButton) mView.findViewById(R.id.explore_fund_add_button);
            mFundText = ((TextView) mView.findViewById(R.id.explore_fund_text));
            mFundText.setTypeface(MainActivity.appFont_medium);
            mCarat = (ImageView) mView.findViewById(R.id.generic_card_list_item_carat);
            mViewToShow = mView.findViewById(R.id.message_after_add);
            // The result banner starts hidden and the row content starts visible.
            mViewToShow.setVisibility(View.GONE);
            mViewToHide = mView.findViewById(R.id.view_to_hide);
            mViewToHide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds a fund to the watchlist and animates the result message
     */
    private class AddButtonClickListener implements View.OnClickListener {
        View mainView;
        View viewToHide;
        View viewToShow;
        TIAAFund tiaaFund;
        int position;

        AddButtonClickListener(View mainView, View viewToHide, View viewToShow, TIAAFund tiaaFund, int position) {
            this.mainView = mainView;
            this.viewToHide = viewToHide;
            this.viewToShow = viewToShow;
            this.tiaaFund = tiaaFund;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The tap is tracked before the isAdding check, so taps ignored during an animation
            // are still counted.
            HashMap<String, String> eVar = new HashMap<>();
            eVar.put("tiaacref.prop.linktracking", mContext.getResources().getString(R.string.sitecatalyst_addtoWatchList));
            SiteCatalyst.getInstance(). getDataForClick(null, eVar, false);
            if (isAdding) {
                return;
            }
            try {
                // If the fund is already listed, or the watchlist cannot be read, the
                // already-added toast is shown and the add stops.
                if (WatchlistUtil.containsByTicker(tiaaFund.getExternalTickerSymbol(), mContext)) {
                    Utils.showToast(mContext.getResources().getString(R.string.fund_watchlist_already_added), mContext);
                    return;
                }
            } catch (JSONException e) {
                Utils.showToast(mContext.getResources().getString(R.string.fund_watchlist_already_added), mContext);
                return;
            }
            try {
                // Reaching the watchlist limit, or a read error, shows the max-added toast and
                // stops.
                if (WatchlistUtil.hasMaxFundsAdded(mContext)) {
                    Utils.showToast(mContext.getResources().getString(R.string.fund_watchlist_max_added), mContext);
                    return;
                }
            } catch (JSONException e) {
                Utils.showToast(mContext.getResources().getString(R.string.fund_watchlist_max_added), mContext);
                return;
            }
            // The subclass performs the add. isAdding is set after it returns and blocks further
            // taps until the banner animation ends.
            boolean success = onAddToWatchlistListener(tiaaFund, mainView);
            isAdding = true;
            TextView textView;
            if (success) {
                textView = (TextView) viewToShow.findViewById(R.id.message_after_text);
                textView.setText(mContext.getResources().getText(R.string.fund_explore_success_message));
                viewToShow.setBackground(mContext.getResources().getDrawable(R.color.success_green));
                Animation exit = AnimationUtils.loadAnimation(mContext, R.anim.exit_right);
                // The 750 ms set after the listener is the duration in effect when the animation
                // starts.
                exit.setDuration(600);
                exit.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Refiltering with the stored search text drops the newly added fund from
                        // search results; the empty-text list still includes it. The row is then
                        // restored and adds are allowed again.
                        filter(filterText);
                        viewToShow.setVisibility(View.GONE);
                        viewToHide.setVisibility(View.VISIBLE);
                        isAdding = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                exit.setDuration(750);
                textView.setTypeface(MainActivity.appFont_medium);
                // The row content plays the exit animation while the banner takes its place.
                // INVISIBLE keeps the row's size.
                viewToHide.startAnimation(exit);
                viewToShow.setVisibility(View.VISIBLE);
                viewToHide.setVisibility(View.INVISIBLE);
            } else {
                textView = (TextView) viewToShow.findViewById(R.id.message_after_text);
                textView.setText(mContext.getResources().getText(R.string.fund_explore_failed_message));
                // A failed add shows a red banner and follows the same animate, refilter and
                // restore flow.
                viewToShow.setBackground(mContext.getResources().getDrawable(R.color.failed_red));
                textView.setTypeface(MainActivity.appFont_medium);
                Animation exit = AnimationUtils.loadAnimation(mContext, R.anim.exit_right);
                exit.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        filter(filterText);
                        viewToShow.setVisibility(View.GONE);
                        viewToHide.setVisibility(View.VISIBLE);
                        isAdding = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                exit.setDuration(750);
                viewToHide.startAnimation(exit);
                viewToShow.setVisibility(View.VISIBLE);
                viewToHide.setVisibility(View.INVISIBLE);
            }
        }
    }
}
