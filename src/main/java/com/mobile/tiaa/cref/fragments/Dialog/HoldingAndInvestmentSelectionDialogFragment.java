/*
 * Shows one asset class in a popup you can page through. A coloured header shows the class name, a
 * title shows its percentage, and a list of rows ends in a bold Total row; left and right buttons
 * step through the list given to setData. The rows depend on the callback's isHoldings(): holding
 * subclasses show a percent and an amount, investments show only an amount. The callback, current
 * class, list and position live only in fields, so getInstance and setData must run before the
 * dialog is created. Each step re-renders the view and reports the new class to the callback.
 */
package com.mobile.tiaa.cref.fragments.Dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.comparators.InvestmentsComparator;
import com.mobile.tiaa.cref.model.AssetClassesCAC;
import com.mobile.tiaa.cref.model.Investment;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;

public class HoldingAndInvestmentSelectionDialogFragment extends DialogFragment {
    /**
     * isHoldings is asked each time the rows are built; assetClassSelected fires after every left
     * or right step; holdingsPopupDismissed fires only when the header is tapped, not when the
     * popup is closed by an outside tap.
     */
    public interface HoldingAndInvestmentDialogCallback {
        public boolean isHoldings();

        public void assetClassSelected(AssetClassesCAC assetClassesCAC);

        public void holdingsPopupDismissed();
    }

    private LayoutInflater inflater;
    private LinearLayout leftbutton, rightButton;
    private TextView title, title_percent, mHeader;
    private AssetClassesCAC assetClassesCAC;
    private LinearLayout mAddElement;
    private ArrayList<AssetClassesCAC> entireList;
    /**
     * Index of assetClassesCAC within entireList; it stays -1 until setData, and both step
     * handlers then ignore taps.
     */
    private int currentPosition = -1;
    private View mFooterLayout, mHeaderContainer;
    private HoldingAndInvestmentDialogCallback mCallbackListener;

    /**
     * Only attaches the callback; the data still has to come from setData.
     */
    public static HoldingAndInvestmentSelectionDialogFragment getInstance(HoldingAndInvestmentDialogCallback callback) {
        HoldingAndInvestmentSelectionDialogFragment fragment = new HoldingAndInvestmentSelectionDialogFragment();
        return fragment.setCallbackListener(callback);
    }

    /**
     * Re-created by the fragment manager (rotation, process restore), the dialog has lost its
     * callback and data, which are kept in fields only; it closes rather than show without them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.closeRecreatedDialog(this, savedInstanceState != null);
    }

    private void leftButtonClicked() {
        // A left step needs a position of at least 1 that lies inside the list, so at 0 or -1 the
        // tap does nothing. For example, at 2 of 5 it moves to 1 and shows the right button again,
        // because a next item now exists.
        if (currentPosition > 0 && entireList != null && currentPosition < entireList.size()) {
            if (currentPosition == 0) {
                currentPosition = 0;
            } else {
                currentPosition = currentPosition - 1;
            }
            rightButton.setVisibility(View.VISIBLE);
            assetClassesCAC = entireList.get(currentPosition);
            populateViewAfterClick();
        }
    }

    private void populateColor(AssetClassesCAC assetClassesCAC) {
        mHeaderContainer.setBackgroundColor(Utils.getColor(assetClassesCAC));
        mFooterLayout.setBackgroundColor(Utils.getColor(assetClassesCAC));
    }

    private void populateHeader() {
        if (assetClassesCAC != null && !NullChecker.isNullOrEmpty(assetClassesCAC.getName())) {
            mHeader.setVisibility(View.VISIBLE);
            mHeader.setText(assetClassesCAC.getName());
            populateColor(assetClassesCAC);
        } else {
            mHeader.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void populateTitleAndPercent() {
        // The name gets one trailing space when the class is not a holding; the percentage goes to
        // its own bold view.
        title.setText(assetClassesCAC.getName() + (assetClassesCAC.isHolding() ? "" : " "));
        title_percent.setText(Utils.percentWithDecimalDuo(assetClassesCAC.getPercentage()));
    }

    /**
     * Called after currentPosition and assetClassesCAC are updated. It only hides a button at an
     * end, and each click handler shows the opposite button again. For example, with 3 items a
     * right step from 1 to 2 shows left and hides right, because 2 >= 3 - 1.
     */
    private void populateViewAfterClick() {
        populateTitleAndPercent();
        populateView(assetClassesCAC);
        populateHeader();
        if (currentPosition == 0) {
            leftbutton.setVisibility(View.INVISIBLE);
        }
        if (currentPosition >= entireList.size() - 1) {
            rightButton.setVisibility(View.INVISIBLE);
        }
        mCallbackListener.assetClassSelected(assetClassesCAC);
    }

    private void rightButtonClicked() {
        // A right step needs a valid position. At the last index the position stays the same, but
        // the view is still re-rendered and the callback still fires.
        if (currentPosition > -1 && entireList != null && entireList.size() > currentPosition) {
            if (currentPosition + 1 < entireList.size()) {
                currentPosition = currentPosition + 1;
            }
            leftbutton.setVisibility(View.VISIBLE);

            assetClassesCAC = entireList.get(currentPosition);
            populateViewAfterClick();
        }
    }

    @Override
    @SuppressLint("InflateParams")
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.holding_detal_dialog, null);

        mHeader = (TextView) view.findViewById(R.id.information_header_title);
        mAddElement = (LinearLayout) view.findViewById(R.id.add_element);
        mFooterLayout = view.findViewById(R.id.information_footer_container);
        mHeaderContainer = view.findViewById(R.id.information_header_container);

        title = (TextView) view.findViewById(R.id.all_accounts_tv);
        title_percent = (TextView) view.findViewById(R.id.multi_asset_dialog_body_tv);
        title_percent.setTypeface(MainActivity.appFont_Bold);
        title.setTypeface(MainActivity.appFont_Bold);
        leftbutton = (LinearLayout) view.findViewById(R.id.left_button);
        rightButton = (LinearLayout) view.findViewById(R.id.right_button);

        // Sets the first button state from the position given to setData. For example, position 0
        // in a one-item list hides both buttons; with no list, only the left button can be hidden.
        if (currentPosition <= 0) {
            leftbutton.setVisibility(View.INVISIBLE);
        }
        if (entireList != null && currentPosition >= entireList.size() - 1) {
            rightButton.setVisibility(View.INVISIBLE);
        }
        leftbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftButtonClicked();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightButtonClicked();
            }
        });
        // The header container is the same view as mHeaderContainer and also serves as the close
        // target.
        View closeView = view.findViewById(R.id.information_header_container);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mCallbackListener.holdingsPopupDismissed();
            }
        });

        // The title and percent are filled only when a class was set; otherwise the layout's text
        // stays.
        if (assetClassesCAC != null) {
            populateTitleAndPercent();
        }
        populateView(assetClassesCAC);
        populateHeader();
        setTypefaces();

        builder.setView(view);

        AlertDialog dismissPopup = builder.create();

        // An outside tap closes the popup without calling holdingsPopupDismissed.
        dismissPopup.setCanceledOnTouchOutside(true);

        TiaaCrefDataHandler.getInstance().setAlertDialog(dismissPopup);
        dismissPopup.getWindow().getAttributes().windowAnimations = R.style.windowAnimation;
        return dismissPopup;
    }

    /**
     * Rebuilds all rows from scratch. removeAllViews comes first so that a step does not append to
     * the previous class's rows. Each item inflates a fresh holding_holder row, and the Total row
     * always comes last, even when the class has no items.
     */
    public void populateView(AssetClassesCAC dozerWrapper) {

        mAddElement.removeAllViews();
        if (mCallbackListener.isHoldings()) {
            ArrayList<AssetClassesCAC> holdings = dozerWrapper.getHoldingSubClass();

            if (holdings != null) {
                // Sorts the returned list in place by AssetClassesCAC's natural ordering.
                Collections.sort(holdings);
                for (int i = 0; i < holdings.size(); i++) {
                    AssetClassesCAC holding = holdings.get(i);
                    View view = inflater.inflate(R.layout.holding_holder, null);
                    ((TextView) view.findViewById(R.id.data_element_left)).setTypeface(MainActivity.appFont_medium);
                    ((TextView) view.findViewById(R.id.data_element_left)).setText(holding.getName());
                    ((TextView) view.findViewById(R.id.data_element_right)).setTypeface(MainActivity.appFont_medium);
                    ((TextView) view.findViewById(R.id.data_element_right)).setText(Utils.percentWithDecimalDuo(holding.getPercentage()));
                    ((TextView) view.findViewById(R.id.data_element_second_right)).setTypeface(MainActivity.appFont_medium);
                    ((TextView) view.findViewById(R.id.data_element_second_right)).setText(Utils.priceWithDecimalandDollar(holding.getTotal()));
                    mAddElement.addView(view);
                }
            }
        } else {
            ArrayList<Investment> investments = dozerWrapper.getInvestments();
            if (investments != null) {
                // Sorts the returned list in place with InvestmentsComparator.
                Collections.sort(investments, new InvestmentsComparator());
                for (int i = 0; i < investments.size(); i++) {
                    Investment investement = investments.get(i);
                    View view = inflater.inflate(R.layout.holding_holder, null);
                    ((TextView) view.findViewById(R.id.data_element_left)).setTypeface(MainActivity.appFont_medium);
                    ((TextView) view.findViewById(R.id.data_element_left)).setText(investement.getName());
                    // Investment rows have no percentage, so that column is GONE and the amount
                    // column uses the space.
                    view.findViewById(R.id.data_element_right).setVisibility(View.GONE);
                    ((TextView) view.findViewById(R.id.data_element_second_right)).setTypeface(MainActivity.appFont_medium);
                    ((TextView) view.findViewById(R.id.data_element_second_right)).setText(Utils.priceWithDecimalandDollar(investement.getTotal()));
                    mAddElement.addView(view);
                }
            }
        }

        View view = inflater.inflate(R.layout.holding_holder, null);
        // The label is right-aligned so that "Total" sits next to the amount.
        view.findViewById(R.id.data_element_left).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.data_element_left)).setTypeface(MainActivity.appFont_Bold);
        ((TextView) view.findViewById(R.id.data_element_left)).setText("Total");

        ((TextView) view.findViewById(R.id.data_element_left)).setGravity(Gravity.END);

        // In holdings mode the percent column is INVISIBLE, so it keeps its width and the total
        // lines up under the item amounts. In investment mode it is GONE, matching the item rows.
        if (mCallbackListener.isHoldings()) {
            view.findViewById(R.id.data_element_right).setVisibility(View.INVISIBLE);
        } else {
            view.findViewById(R.id.data_element_right).setVisibility(View.GONE);
        }

        ((TextView) view.findViewById(R.id.data_element_second_right)).setTypeface(MainActivity.appFont_Bold);
        ((TextView) view.findViewById(R.id.data_element_second_right)).setText(Utils.priceWithDecimalandDollar(dozerWrapper.getTotal()));
        mAddElement.addView(view);
    }


    public HoldingAndInvestmentSelectionDialogFragment setCallbackListener(HoldingAndInvestmentDialogCallback callbackLister) {
        this.mCallbackListener = callbackLister;
        return this;
    }

    /**
     * Stores references only. listPosition should be the index of assetClassesCAC in entireList,
     * because each step reads its neighbour from that index.
     */
    public void setData(AssetClassesCAC assetClassesCAC, ArrayList<AssetClassesCAC> entireList, int listPosition) {
        this.assetClassesCAC = assetClassesCAC;
        this.currentPosition = listPosition;
        this.entireList = entireList;
    }

    /**
     * Uses the views found in onCreateDialog, so it only works once they have been assigned.
     */
    public void setTypefaces() {
        mHeader.setTypeface(MainActivity.appFont_medium);
        Utils.setTypefacesToChildren(leftbutton, MainActivity.appFont_medium);
        Utils.setTypefacesToChildren(rightButton, MainActivity.appFont_medium);
    }

}
