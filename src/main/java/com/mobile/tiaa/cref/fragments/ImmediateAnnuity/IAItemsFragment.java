/*
 * Shows the payments of one immediate-annuity contract in a pull-up panel, filtered to either the
 * current calendar year or the year before. The static factory stores the chosen contract in the
 * shared data-handler singleton, and onCreate reads it back into mContract, so getInstance must
 * run before the fragment is created. getPullUpView fills the header and the current-year totals,
 * then builds the list, which falls back to last year when this year has no matching payments. The
 * two year buttons rebuild the list through getPaymentInfo, which merges matching entries from
 * both the current-year and previous-year payment lists of the contract.
 */
package com.mobile.tiaa.cref.fragments.ImmediateAnnuity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.ia.IAItemsAdapter;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BasePullUpFragment;
import com.mobile.tiaa.cref.model.ia.ContractPaymentInfo;
import com.mobile.tiaa.cref.model.ia.iacontract.IAContract;
import com.mobile.tiaa.cref.model.ia.iacontract.IAPaymentInfo;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.SelectableButton;
import com.mobile.tiaa.cref.views.pullup.PullUpRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;

public class IAItemsFragment extends BasePullUpFragment {

    /**
     * Contract read from the shared data handler in onCreate; it may be null, and every reader
     * here checks for that before use.
     */
    private IAContract mContract;
    /**
     * Year toggle buttons, assigned in getPullUpView before initAndPopulateRecyclerView runs,
     * because that method hides, selects and attaches listeners to both.
     */
    private SelectableButton currentYear;
    private SelectableButton previousYear;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picks up whatever contract the last getInstance call stored in the singleton.
        mContract = TiaaCrefDataHandler.getInstance().getImmediateAnnuityContract();
    }

    /**
     * Appends, in source order, each entry whose check date contains the year text; the target is
     * never cleared, so successive calls accumulate into one list.
     */
    private void addToArray(final ArrayList<? extends IAPaymentInfo> sourceArry, final ArrayList<IAPaymentInfo> targetArry, final String year) {
        for(int i=0;i < sourceArry.size(); i++) {
            IAPaymentInfo paymentItem = sourceArry.get(i);
            if (matches(paymentItem, year)) {
                targetArry.add(paymentItem);
            }
        }
    }

    /**
     * Read from the device clock on every call rather than cached.
     */
    private int getCurrentYear() {
        final Calendar currentCalendar = Calendar.getInstance();
        return currentCalendar.get(Calendar.YEAR);
    }

    /**
     * The contract is passed through the singleton rather than fragment arguments;
     * contractPaymentInfo must not be null, since its contract is read before the fragment is
     * built.
     */
    public static IAItemsFragment getInstance(final ContractPaymentInfo contractPaymentInfo) {

        final TiaaCrefDataHandler tiaaCrefDataHandler = TiaaCrefDataHandler.getInstance();
        tiaaCrefDataHandler.setImmediateAnnuityContract(contractPaymentInfo.getIAContract());
        return new IAItemsFragment();
    }

    /**
     * Always returns a new list, never null; it is empty when mContract is null or neither payment
     * list has an entry for that year, and current-year entries come before previous-year ones.
     */
    private ArrayList<IAPaymentInfo> getPaymentInfo(final int year) {
        final String yearString = String.valueOf(year);
        final ArrayList<IAPaymentInfo> paymentInfo = new ArrayList<>();

        if (mContract != null)
        {
            ArrayList<? extends IAPaymentInfo> currentPaymentsInfoList = null;
            ArrayList<? extends IAPaymentInfo> previousPaymentsInfoList = null;

            if (mContract.getCurrentYearPayments() != null && mContract.getCurrentYearPayments().getCurrentYearPaymentsInfo() != null) {
                currentPaymentsInfoList = mContract.getCurrentYearPayments().getCurrentYearPaymentsInfo();
            }
            if (currentPaymentsInfoList != null) {
                addToArray(currentPaymentsInfoList, paymentInfo, yearString);
            }

            if (mContract.getPreviousYearPayments() != null && mContract.getPreviousYearPayments().getPreviousYearPaymentsInfo() != null) {
                previousPaymentsInfoList = mContract.getPreviousYearPayments().getPreviousYearPaymentsInfo();
            }
            if (previousPaymentsInfoList != null) {
                addToArray(previousPaymentsInfoList, paymentInfo, yearString);
            }
        }
        return paymentInfo;
    }

    private void initAndPopulateRecyclerView(final View view) {

        final PullUpRecyclerView recyclerView = (PullUpRecyclerView) view.findViewById(R.id.ia_list);
        Utils.initRecyclerView(recyclerView, getActivity());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // While the panel is not expanded, touches are intercepted (inherited mIsExpanded flag) so
        // the drag moves the pull-up panel instead of scrolling the list.
        recyclerView.setOnInterceptTouchListener(new PullUpRecyclerView.OnInterceptTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(final MotionEvent ev) {
                return !mIsExpanded;
            }
        });

        ArrayList<IAPaymentInfo> iaPaymentInfo = getPaymentInfo(getCurrentYear());

        // When nothing matches this year, show last year instead, hide the current-year button and
        // mark the previous-year one selected; in 2024 with only 2023 dates, the list shows the
        // 2023 entries and only the 2023 button remains.
        if (iaPaymentInfo == null || iaPaymentInfo.size() == 0) {
            int previousYear = getCurrentYear() - 1;
            iaPaymentInfo = getPaymentInfo(previousYear);
            currentYear.setVisibility(View.GONE);
            this.previousYear.setSelected(true);
        }

        // One adapter serves the fragment's lifetime; the year buttons swap its data through
        // update instead of creating new adapters.
        final IAItemsAdapter adapter = new IAItemsAdapter(iaPaymentInfo);
        recyclerView.setAdapter(adapter);

        currentYear.setOnClickListener(new SelectableButton.OnClickListener() {
            @Override
            public void onClick(final View view, final boolean isSelected) {

                final int currentYear = getCurrentYear();
                final ArrayList<IAPaymentInfo> iaPaymentInfo = getPaymentInfo(currentYear);
                adapter.update(iaPaymentInfo);
                // Deselects the other button so only one year looks chosen; isSelected is not
                // read, so clicking an already selected year still reloads the list.
                previousYear.setSelected(false);
            }
        });

        previousYear.setOnClickListener(new SelectableButton.OnClickListener() {
            @Override
            public void onClick(final View view, final boolean isSelected) {

                final int previousYear = getCurrentYear() - 1;
                final ArrayList<IAPaymentInfo> iaPaymentInfo = getPaymentInfo(previousYear);
                adapter.update(iaPaymentInfo);
                currentYear.setSelected(false);
            }
        });
    }

    /**
     * Matches by plain substring with no date parsing: a check date text such as "12/15/2023"
     * contains "2023" and so matches year 2023; a null date never matches.
     */
    private boolean matches(final IAPaymentInfo iaPaymentInfo, final String year) {

        if (iaPaymentInfo.getCheckPaymentDate() != null && iaPaymentInfo.getCheckPaymentDate().contains(year)) {
            return true;
        }
        return false;
    }

    @Override
    public View getPullUpView(final LayoutInflater inflater, final ViewGroup container) {

        final View rootView = inflater.inflate(R.layout.fragment_ia_layout, container, false);

        final TextView contractNumberTextView = (TextView) rootView.findViewById(R.id.contractNumber);
        final TextView typeAnnuityTextView = (TextView) rootView.findViewById(R.id.typeAnnuity);

        setContractNum(contractNumberTextView);

        //currentYear
        currentYear = (SelectableButton) rootView.findViewById(R.id.current_year);
        // Buttons are labelled with the year numbers, for example 2024 and 2023 when the clock
        // reads 2024.
        currentYear.setText(String.valueOf(getCurrentYear()));

        previousYear = (SelectableButton) rootView.findViewById(R.id.previous_year);
        previousYear.setText(String.valueOf(getCurrentYear() - 1));

        //gross
        //netpament
        //Deduction
        final TextView grossAmount = (TextView) rootView.findViewById(R.id.grossAmount);
        final TextView netPaymentAmount = (TextView) rootView.findViewById(R.id.netPaymentAmount);
        final TextView deductionAmount = (TextView) rootView.findViewById(R.id.deductionAmount);

        // Totals always come from the current-year payments, whichever year button is selected;
        // without that data the amount views keep their layout text.
        if (mContract != null && mContract.getCurrentYearPayments() != null) {
            grossAmount.setText(Utils.priceWithDecimalandDollar(mContract.getCurrentYearPayments().getTotalGross()));
            netPaymentAmount.setText(Utils.priceWithDecimalandDollar(mContract.getCurrentYearPayments().getTotalNet()));
            deductionAmount.setText(Utils.priceWithDecimalandDollar(mContract.getCurrentYearPayments().getTotalDeduction()));
        }

        // Must follow the button lookups above, since it uses both buttons.
        initAndPopulateRecyclerView(rootView);

        return rootView;
    }

    /**
     * Shows "Contract " followed by the number, or "N/A" when the contract is missing or its
     * number is null or empty; the lint suppression covers the concatenated literal passed to
     * setText.
     */
    @SuppressLint("SetTextI18n")
    public void setContractNum(final TextView paymentPpcnNumberTextView) {

        if (mContract != null && !(NullChecker.isNullOrEmpty(mContract.getPaymentPpcnNumber()))) {

            paymentPpcnNumberTextView.setText("Contract " + mContract.getPaymentPpcnNumber());
        } else {
            paymentPpcnNumberTextView.setText("N/A");
        }
    }
}
