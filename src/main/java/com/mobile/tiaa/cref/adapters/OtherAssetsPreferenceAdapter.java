/*
 * Lists external accounts, each with a switch for its financial-advisor privacy flag, and edits
 * working copies of those accounts. The constructor clones every account, so switch changes and
 * setAllFAPrivacyFlag change only the copies until a caller reads them back through
 * getUpdatedAccounts. Each bind builds the row text, links the row tap to the switch, and writes
 * the switch state back into the copy. Subclasses implement switchWasFlipped, which runs whenever
 * a switch is turned off.
 */
package com.mobile.tiaa.cref.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.model.ExternalAccount;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;

public abstract class OtherAssetsPreferenceAdapter extends RecyclerView.Adapter<OtherAssetsPreferenceAdapter.ViewHolder> {
    /**
     * Holds only clones made in the constructor, never the caller's objects.
     */
    ArrayList<ExternalAccount> mExternalAccounts = new ArrayList<>();
    protected static final String NOT_AVAILABLE = "N/A";

    public OtherAssetsPreferenceAdapter(ArrayList<ExternalAccount> externalAccounts) {
        //this is so that we can update reference state of finAdvFlag while keeping original state as is
        for (ExternalAccount externalAccount: externalAccounts) {
            // A null list, or a null entry in it, would throw here, since the loop iterates and
            // clones without checking.
            mExternalAccounts.add(externalAccount.clone());
        }
    }

    @Override
    public int getItemCount() {
        return mExternalAccounts.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is never reused for a different
        // position.
        return position;
    }

    /**
     * Returns the live cloned list, including any flag changes made by the user.
     */
    public ArrayList<ExternalAccount> getUpdatedAccounts() {
        return mExternalAccounts;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ExternalAccount account = mExternalAccounts.get(position);
        TextView header = (TextView) holder.itemView.findViewById(R.id.header);
        TextView amount = (TextView) holder.itemView.findViewById(R.id.amount);
        TextView underHeader = (TextView) holder.itemView.findViewById(R.id.under_header);
        TextView asOfDate = (TextView) holder.itemView.findViewById(R.id.as_of_date);

        underHeader.setAllCaps(false);

        // Header example: institution "Bank" and account name "Savings" give "Bank: Savings". Only
        // a name gives "Savings", and neither gives N/A.
        String headerText = "";
        if (!NullChecker.isNullOrEmpty(account.getFinancialInstitutionName())) {
            headerText = account.getFinancialInstitutionName();
        }
        if (!NullChecker.isNullOrEmpty(account.getAccountName())) {
            headerText = (!NullChecker.isNullOrEmpty(headerText))? (headerText + ": " +  account.getAccountName()) : account.getAccountName();
        }

        if (!NullChecker.isNullOrEmpty(headerText)) {
            header.setText(headerText);
        } else {
            header.setText(NOT_AVAILABLE);
        }

        if (!NullChecker.isNullOrEmpty(account.getBalanceAmount())) {
            amount.setText("$" + Utils.priceWithDecimal(account.getBalanceAmount()));
        } else {
            // A missing balance shows a placeholder in error red. This path sets the color only
            // for missing balances.
            amount.setText("$-.--");
            amount.setTextColor(holder.itemView.getResources().getColor(R.color.error_red));
        }

        if (!NullChecker.isNullOrEmpty(account.getAccountNumber())) {
            underHeader.setText("Account " + account.getAccountNumber().toUpperCase());
            underHeader.setAllCaps(false);// keep the case intact
        } else {
            underHeader.setVisibility(View.GONE);
        }

        // Reset to visible first, so the branch below alone decides whether the date is shown.
        asOfDate.setVisibility(View.VISIBLE);
        if (!NullChecker.isNullOrEmpty(account.getLastUpdatedDate())) {
            asOfDate.setText("Last updated: " + DateUtils.getStringDate(account.getLastUpdatedDate()));
        } else {
            asOfDate.setVisibility(View.GONE);
        }

        underHeader.setTypeface(MainActivity.appFont_regular);
        header.setTypeface(MainActivity.appFont_regular);
        amount.setTypeface(MainActivity.appFont_Bold);
        asOfDate.setTypeface(MainActivity.appFont_medium);

        //to remove divider from last item
        if (position == mExternalAccounts.size() - 1) {
            LinearLayout bottomDivider = (LinearLayout)holder.itemView.findViewById(R.id.bottom_divider);
            bottomDivider.setVisibility(View.INVISIBLE);
        }

        final Switch prefSwitch = (Switch)holder.itemView.findViewById(R.id.pref_switch);
        // The switch is on only when the copy's flag is "Y", compared without regard to case. Any
        // other value, including null, shows it off.
        prefSwitch.setChecked("Y".equalsIgnoreCase(account.getFAPrivacyFlag()));
        prefSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes back to the cloned account captured for this row, so the change is kept
                // even if the row scrolls away.
                account.setFAPrivacyFlag(isChecked ? "Y" : "N");
                // The subclass is told only when a switch is turned off, not when it is turned on.
                if (!isChecked) {
                    switchWasFlipped();
                }
            }
        });

        holder.itemView.findViewById(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row content toggles the switch, which runs the change listener
                // above.
                prefSwitch.setChecked(!prefSwitch.isChecked());
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.other_assets_preference_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Overwrites the flag on every copy, then rebinds all rows so each switch shows its new state.
     */
    public void setAllFAPrivacyFlag(Boolean flag) {
        for (ExternalAccount externalAccount: mExternalAccounts) {
            externalAccount.setFAPrivacyFlag(flag? "Y" : "N");
        }
        notifyDataSetChanged();
    }

    /**
     * Holds only the root view. Child views are looked up on each bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    //called whenever a fin adv flag switch is turned off. can be used to check for state where all flags are false
    public abstract void switchWasFlipped();
}
