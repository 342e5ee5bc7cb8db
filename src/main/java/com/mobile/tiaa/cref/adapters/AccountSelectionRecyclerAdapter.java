/*
 * Builds a two-tier RecyclerView list of holdings from a HoldingProducts object. setData flattens
 * the retirement, directly held mutual fund and retirement healthcare groups into DisplayClass
 * rows: each group is a level-0 header followed by its level-1 plans or accounts. getItemViewType
 * turns level into TIER1 or TIER2, so onCreateViewHolder wraps one shared layout in TopViewHolder
 * or ViewHolder, and each shows a different section of it. onBindViewHolder formats amounts, greys
 * out zero rows, sends tapped rows' model objects to the listener, then calls itemSelected. Rows
 * matching LandingAssetHelper's selection are highlighted. setData must run before binding,
 * because displayArray stays null until then.
 */
package com.mobile.tiaa.cref.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.helpers.LandingAssetHelper;
import com.mobile.tiaa.cref.model.AssetClassesCAC;
import com.mobile.tiaa.cref.model.HoldingProducts;
import com.mobile.tiaa.cref.model.MFAccount;
import com.mobile.tiaa.cref.model.Splan;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;

/**
 * Subclasses implement only itemSelected, which runs after any tap on a row whose formatted amount
 * is not zero, right after the listener (if any) has been given that row's model object.
 */
public abstract class AccountSelectionRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for level-0 group header rows; getItemViewType returns it and onCreateViewHolder
     * switches on it.
     */
    public static final int TIER1 = 1;
    /**
     * View type for every row whose level is not 0, that is the plans and accounts under a header.
     */
    public static final int TIER2 = 2;
    private static final String ZERO = "0.00";
    /**
     * Loaded from resources only when a context is given; the second of the two assignments in the
     * constructor is the value that stays.
     */
    public String mTapLabel;
    /**
     * Flattened rows in display order, each header directly followed by its children; replaced
     * wholesale by every setData call.
     */
    private ArrayList<DisplayClass> displayArray;
    private final Context mContext;
    /**
     * May be null; both click handlers check it before calling, and they still run itemSelected
     * either way.
     */
    private AccountSelectionListener listener;

    /**
     * The object passed is a row's correspondingClass: a RetAssetClass, MFAssetClass,
     * RHSPAssetClass, Splan or MFAccount, depending on which row was tapped.
     */
    public interface AccountSelectionListener {
        /**
         * This is called when an item is clicked.
         * Use listener to implement the behavior.
         */
        void onAssetSelected(Object object);
    }

    /**
     * Construct AccountSelectionRecyclerAdapter using this constructor.
     */
    public AccountSelectionRecyclerAdapter(Context context, AccountSelectionListener listener) {
        mContext = context;
        this.listener = listener;
        // displayArray has not been assigned yet at this point, so only a non-null context decides
        // whether the label is loaded.
        if ((this.displayArray == null) && mContext != null) {
            mTapLabel = mContext.getResources().getString(R.string.accessibilty_clickforinfo);
            mTapLabel = mContext.getResources().getString(R.string.accessibilty_clicktoadd);
        }
    }

    /**
     * Calculate the share of the asset in the given total.
     */
    private double calculatePercentage(AssetClassesCAC asset, double retTotal) {
        // The result is a fraction, not a percent: an asset total of "250" against a retTotal of
        // 1000 gives 0.25. A null or empty asset total gives 0.
        double percent;
        if (NullChecker.isNullOrEmpty(asset.getTotal())) {
            return 0;
        } else {
            double assetTotal = Double.parseDouble(asset.getTotal());
            percent = assetTotal / retTotal;
        }
        return percent;
    }

    /**
     * Strips "$" and commas before handing the text to Utils.priceWithDecimal, so "$1,234.5" goes
     * in as "1234.5". The result is prefixed with "$". Null or empty input, a parse failure, an
     * empty result or "N/A" all yield "$0.00", which isZero recognises.
     */
    private String formatAmount(String amount) {
        if (NullChecker.isNullOrEmpty(amount))
            return "$0.00";
        String stringAmount = "";
        try {
            stringAmount = Utils.priceWithDecimal(amount.replaceAll("\\$", "").replaceAll(",", ""));
        } catch (NumberFormatException e) {
            // stringAmount stays empty after the exception, so the return below falls back to
            // "$0.00".
            Log.e(getClass().getSimpleName(), "Error Formatting", e);
        }
        return (NullChecker.isNullOrEmpty(stringAmount) || stringAmount.equalsIgnoreCase("N/A")) ? "$0.00" : "$" + stringAmount;
    }

    /**
     * Calculate and return balance for mutual fund account
     */
    private String getTotalMF(MFAccount account) {
        // With no asset classes, the method stores and returns "0.00". A non-empty stored balance
        // is returned unchanged, which skips the percentage pass. Otherwise the method sums the
        // asset totals, fills in missing shares and caches the sum on the account. Example: totals
        // "300" and "700" give retTotal 1000.0, percentages 0.3 and 0.7, and the string "1000.0".
        double retTotal = 0;
        if (account.getAssetClasses() == null) {
            account.setAccountBalance("0.00");
            return "0.00";
        }
        if (!NullChecker.isNullOrEmpty(account.getAccountBalance())) {
            return account.getAccountBalance();
        }
        boolean noAssetPercent = false;
        // Empty or null totals are left out of the sum. Non-numeric text would throw
        // NumberFormatException from parseDouble, and this method does not catch it.
        for (AssetClassesCAC asset : account.getAssetClasses()) {
            if (!NullChecker.isNullOrEmpty(asset.getTotal())) {
                retTotal = retTotal + Double.parseDouble(asset.getTotal());
                if (!noAssetPercent && asset.getPercentage() == 0) {
                    noAssetPercent = true;
                }

            }
        }
        // A second pass is needed because each share depends on the full sum. Only assets whose
        // percentage is still 0 are overwritten, so percentages that are already set are kept.
        for (AssetClassesCAC asset : account.getAssetClasses()) {
            if (asset.getPercentage() == 0) {
                double assetTotal = calculatePercentage(asset, retTotal);
                asset.setPercentage(assetTotal);
            }
        }
        // Writing the balance back makes any later call for this account return early at the
        // non-empty balance check.
        account.setAccountBalance(String.valueOf(retTotal));
        return String.valueOf(retTotal);
    }

    /**
     * Matches both the bare and the dollar-prefixed zero forms; formatAmount always returns the
     * prefixed one.
     */
    private boolean isZero(String amount) {
        return amount.equalsIgnoreCase("0.00") || amount.equalsIgnoreCase("$0.00");
    }

    @Override
    public int getItemCount() {
        return displayArray == null ? 0 : displayArray.size();
    }

    /**
     * Level 0 maps to TIER1 and every other level maps to TIER2.
     */
    @Override
    public int getItemViewType(int position) {
        DisplayClass displayClass = displayArray.get(position);
        return displayClass.getLevel() == 0 ? TIER1 : TIER2;
    }

    /**
     * Called when an item is selected.
     */
    public abstract void itemSelected();

    /**
     * Every bind sets a new click listener and the text colours again, because a recycled holder
     * still carries the previous row's listener and colours.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DisplayClass displayClass = displayArray.get(position);
        if (holder instanceof TopViewHolder) {
            String totalAmount = formatAmount(displayClass.getAmount());
            ((TopViewHolder) holder).leftHeaderTxt.setText(displayClass.getName());
            ((TopViewHolder) holder).rightAmount.setText(totalAmount);
            // A header with a zero formatted total is greyed out, and a tap on it only shows a
            // toast; the listener and itemSelected are not reached.
            if (isZero(totalAmount)) {
                ((TopViewHolder) holder).rightAmount.setTextColor(mContext.getResources().getColor(R.color.tiaa_dark_grey_color));
                ((TopViewHolder) holder).mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(mContext, "There are currently no funds available to view in this account.", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                ((TopViewHolder) holder).rightAmount.setTextColor(mContext.getResources().getColor(R.color.tiaa_text_color_black));
                ((TopViewHolder) holder).mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onAssetSelected(displayClass.getCorrespondingClass());
                        itemSelected();
                    }
                });
            }
            // This check runs after the zero check, so a selected header's amount colour is
            // overridden by the highlight. An unselected header resets only its name colour and
            // keeps the amount colour chosen above.
            if (!LandingAssetHelper.getInstance().isSelectedObject(displayClass.getCorrespondingClass())) {
                ((TopViewHolder) holder).leftHeaderTxt.setTextColor(mContext.getResources().getColor(R.color.tiaa_text_color_black));
            } else {
                ((TopViewHolder) holder).rightAmount.setTextColor(mContext.getResources().getColor(R.color.highlight_text_color));
                ((TopViewHolder) holder).leftHeaderTxt.setTextColor(mContext.getResources().getColor(R.color.highlight_text_color));
            }

        } else if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).mFundText.setText(displayClass.getName());
            ((ViewHolder) holder).mfundTExt1.setText(displayClass.getSecondname());
            // Child rows use the same zero rule as headers, and their formatted amount is shown in
            // mPercent.
            String totalAmount = formatAmount(displayClass.getAmount());
            if (isZero(totalAmount)) {
                ((ViewHolder) holder).mPercent.setTextColor(mContext.getResources().getColor(R.color.tiaa_dark_grey_color));
                ((ViewHolder) holder).mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(mContext, "There are currently no funds available to view in this account.", Toast.LENGTH_SHORT).show();

                    }
                });
            } else {
                ((ViewHolder) holder).mPercent.setTextColor(mContext.getResources().getColor(R.color.tiaa_text_color_black));
                ((ViewHolder) holder).mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAssetSelected(displayClass.getCorrespondingClass());
                        }
                        itemSelected();
                    }
                });
            }
            ((ViewHolder) holder).mPercent.setText(totalAmount);
            // Highlighting comes last, so it overrides the mPercent colour set by the zero check.
            // The unselected branch leaves mPercent's colour as the zero check set it.
            if (LandingAssetHelper.getInstance().isSelectedObject(displayClass.getCorrespondingClass())) {
                ((ViewHolder) holder).mPercent.setTextColor(mContext.getResources().getColor(R.color.highlight_text_color));
                ((ViewHolder) holder).mFundText.setTextColor(mContext.getResources().getColor(R.color.highlight_text_color));
                ((ViewHolder) holder).mfundTExt1.setTextColor(mContext.getResources().getColor(R.color.highlight_text_color));
            } else {
                ((ViewHolder) holder).mFundText.setTextColor(mContext.getResources().getColor(R.color.tiaa_text_color_black));
                ((ViewHolder) holder).mfundTExt1.setTextColor(mContext.getResources().getColor(R.color.tiaa_grey_color));
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both tiers inflate the same layout; each holder's constructor shows one section of it
        // and hides the other.
        View listView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_account_selection, parent, false);
        RecyclerView.ViewHolder viewHolder = null;
        // A view type other than the two tiers would return null, but getItemViewType only
        // produces TIER1 or TIER2.
        switch (viewType) {
            case TIER1:
                viewHolder = new TopViewHolder(listView);
                break;
            case TIER2:
                viewHolder = new ViewHolder(listView);
                break;
        }
        return viewHolder;
    }

    /**
     * Sets the data to the ViewHolders.
     */
    public void setData(HoldingProducts object) {
        // Each call starts a fresh list, so earlier rows are dropped; a null object leaves an
        // empty list and getItemCount returns 0.
        displayArray = new ArrayList<>();
        if (object != null) {
            HoldingProducts.RetAssetClass retAssetClassObject = object.getRetAssetClass();
            HoldingProducts.MFAssetClass mfAssetClassObject = object.getMFAssetClass();
            HoldingProducts.RHSPAssetClass rhspAssetClassObject = object.getRHSPAssetClass();
            // Groups are added in a fixed order: retirement, then mutual funds, then retirement
            // healthcare. A group appears only when its asset-class object is non-null.
            if (retAssetClassObject != null) {
                String rettotal = retAssetClassObject.getRetTotal();
                ArrayList<Splan> planList = retAssetClassObject.getSplan();
                DisplayClass displayClass = new DisplayClass();
                displayClass.setAmount(rettotal);
                displayClass.setLevel(0);
                displayClass.setCorrespondingClass(retAssetClassObject);
                displayClass.setName("Retirement Investments");
                displayArray.add(displayClass);
                if (planList != null) {
                    for (int i = 0; i < planList.size(); i++) {
                        Splan plan = planList.get(i);
                        DisplayClass planClass = new DisplayClass();
                        planClass.setName(plan.getPlanName());
                        // The second line joins the product code and the id, for example code "RA"
                        // and id "12" give "RA (12)".
                        planClass.setSecondname(plan.getConsPductCode() + " (" + plan.getId() + ")");
                        planClass.setAmount(plan.getTotal());
                        planClass.setLevel(1);
                        planClass.setCorrespondingClass(plan);
                        displayArray.add(planClass);
                    }
                }
            }
            // The mutual fund header takes its amount from the group's own getRetTotal, not from
            // the sum of its accounts.
            if (mfAssetClassObject != null) {
                String mftotal = mfAssetClassObject.getRetTotal();
                ArrayList<MFAccount> accountList = mfAssetClassObject.getAccounts();
                DisplayClass displayClass = new DisplayClass();
                displayClass.setAmount(mftotal);
                displayClass.setLevel(0);
                displayClass.setCorrespondingClass(mfAssetClassObject);
                displayClass.setName("Directly Held Mutual Funds");
                displayArray.add(displayClass);
                if (accountList != null) {
                    for (int i = 0; i < accountList.size(); i++) {
                        MFAccount account = accountList.get(i);
                        DisplayClass accountClass = new DisplayClass();
                        accountClass.setName(account.getAccountName());
                        // An empty or null social code description becomes an empty string, so the
                        // line starts with a space before the account number.
                        accountClass.setSecondname((NullChecker.isNullOrEmpty(account.getSocialCodeDesc()) ? "" : account.getSocialCodeDesc()) + " " + account.getAccountNumber());
                        // getTotalMF can also fill in the asset percentages and cache the balance
                        // on this account object while the row is being built.
                        accountClass.setAmount(getTotalMF(account));
                        accountClass.setLevel(1);
                        accountClass.setCorrespondingClass(account);
                        displayArray.add(accountClass);
                    }
                }
            }
            // Built the same way as the retirement block, from the healthcare group's total and
            // plan list.
            if (rhspAssetClassObject != null) {
                String rettotal = rhspAssetClassObject.getRetTotal();
                ArrayList<Splan> planList = rhspAssetClassObject.getSplan();
                DisplayClass displayClass = new DisplayClass();
                displayClass.setAmount(rettotal);
                displayClass.setLevel(0);
                displayClass.setCorrespondingClass(rhspAssetClassObject);
                displayClass.setName("Retirement Healthcare Investments");
                displayArray.add(displayClass);
                if (planList != null) {
                    for (int i = 0; i < planList.size(); i++) {
                        Splan plan = planList.get(i);
                        DisplayClass planClass = new DisplayClass();
                        planClass.setName(plan.getPlanName());
                        planClass.setSecondname(plan.getConsPductCode() + " (" + plan.getId() + ")");
                        planClass.setAmount(plan.getTotal());
                        planClass.setLevel(1);
                        planClass.setCorrespondingClass(plan);
                        displayArray.add(planClass);
                    }
                }
            }
        }
    }

    /**
     * Holder for Tier 1 views.
     */
    public static class TopViewHolder extends RecyclerView.ViewHolder {
        TextView leftHeaderTxt;
        TextView rightAmount;
        View mView;
        LinearLayout mMiddle;
        LinearLayout mBottom;

        /**
         * Header rows show the bottom section, with the name on the left and the amount, and hide
         * the middle section. The fonts come from static fields on MainActivity.
         */
        public TopViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            leftHeaderTxt = (TextView) mView.findViewById(R.id.special_tv);
            leftHeaderTxt.setTypeface(MainActivity.appFont_medium);
            rightAmount = (TextView) mView.findViewById(R.id.amount_text);
            rightAmount.setTypeface(MainActivity.appFont_Bold);
            mMiddle = (LinearLayout) mView.findViewById(R.id.asset_list_item_holder);
            mBottom = (LinearLayout) mView.findViewById(R.id.bottom_layout);
            mMiddle.setVisibility(View.GONE);
            mBottom.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Holder for Tier 2 views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mFundText;
        TextView mfundTExt1;
        /**
         * Holds the formatted dollar amount of the child row; onBindViewHolder sets its text and
         * colour.
         */
        TextView mPercent;
        LinearLayout mMiddle;
        LinearLayout mBottom;
        View mView;

        /**
         * Child rows show the middle section with the two fund text lines and the amount, and hide
         * the bottom section.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mFundText = (TextView) mView.findViewById(R.id.explore_fund_text);
            mFundText.setTypeface(MainActivity.appFont_medium);
            mfundTExt1 = (TextView) mView.findViewById(R.id.explore_fund_text1);
            mfundTExt1.setTypeface(MainActivity.appFont_medium);
            mMiddle = (LinearLayout) mView.findViewById(R.id.asset_list_item_holder);
            mBottom = (LinearLayout) mView.findViewById(R.id.bottom_layout);
            mMiddle.setVisibility(View.VISIBLE);
            mPercent = (TextView) mView.findViewById(R.id.percentage_text);
            mPercent.setTypeface(MainActivity.appFont_Bold);
            mBottom.setVisibility(View.GONE);

        }
    }

    /**
     * View model.
     */
    class DisplayClass {
        /**
         * One list row: name and secondname are display text, and amount is the raw string that is
         * formatted at bind time.
         */
        private String name;
        private String secondname;
        private String amount;
        /**
         * 0 marks a group header and 1 marks a child; any value other than 0 is rendered as TIER2.
         */
        private int level = 0;
        /**
         * The model object behind the row; it is passed to the listener on tap and compared with
         * LandingAssetHelper's selection for highlighting.
         */
        private Object correspondingClass;

        public String getAmount() {
            return amount;
        }

        public Object getCorrespondingClass() {
            return correspondingClass;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getSecondname() {
            return secondname;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCorrespondingClass(Object correspondingClass) {
            this.correspondingClass = correspondingClass;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSecondname(String secondname) {
            this.secondname = secondname;
        }
    }
}
