/*
 * Builds the retirement performance tab as a vertical stack of cards from the retirement data held
 * by the TiaaCrefDataHandler singleton. onCreateView inflates the container layout, keeps its
 * LinearLayout, and then populateItems adds a change-in-balance card, a rate-of-return card in a
 * full or an error form (or none), and a life-to-date contributions chart card. Clicking the
 * rate-of-return card starts a GET_PRR request with this fragment as the listener and sends a
 * SiteCatalyst click event. The reply arrives in onReceiveEventCallback, which opens the PRR
 * screen on success or shows an error dialog on failure.
 */
package com.mobile.tiaa.cref.fragments.Retirement;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.charts.LifeToDateContributionsPieChart;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.Performance;
import com.mobile.tiaa.cref.model.PerformanceContract;
import com.mobile.tiaa.cref.model.Retirement;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class RetirementPerformanceFragment extends BaseFragment implements EventCallbackListener {
    /**
     * Assigned in onCreateView before populateItems runs; every card is added here, so calling
     * addViewToLayout earlier would fail with a NullPointerException.
     */
    private LinearLayout mLinearLayout;

    public RetirementPerformanceFragment() {
        //Empty Constructor
    }

    public static RetirementPerformanceFragment getInstance() {
        return new RetirementPerformanceFragment();
    }

    protected void addViewToLayout(View view) {
        mLinearLayout.addView(view);
    }

    @Override
    public String getPageTitle() {
        return "Performance";
    }

    /**
     * Used by both forms of the rate-of-return card. Each click wraps the performance in a new
     * PerformanceContract and passes this fragment as the callback, so the answer comes back
     * through onReceiveEventCallback. It then sends a link-tracking event keyed
     * "tiaacref.prop.linktracking".
     */
    public View.OnClickListener getPrrOnClickListener(final Performance performance) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executeGetPRRTask(RetirementPerformanceFragment.this, new PerformanceContract(performance));
                HashMap clickedEvents = new HashMap<>();
                clickedEvents.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_prrclick));
                SiteCatalyst.getInstance().getDataForClick(null, clickedEvents, false);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_performance_fragment_redesigned, container, false);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.performance_linear_layout);
        populateItems(inflater);
        return view;
    }

    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String messageString, Object data, REQUEST.REQ_ID reqId) {
        // Loading is stopped for every callback, whatever its request id, before any branching.
        stopLoading();
        if (reqId == REQUEST.REQ_ID.GET_PRR) {
            if (status == HttpsConnectionManager.STATUS.DID_SUCCEED) {
                // On success the returned data is expected to be the PerformanceContract for the
                // PRR screen.
                startPRRFragment((PerformanceContract) data);
            } else {
                // The error dialog needs a MainActivity host, so a failure is silent if the
                // fragment is detached or hosted elsewhere.
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showErrorMessageDialog(getActivity().getResources().getString(R.string.prr_error_data_retrieval_message),
                            getActivity().getResources().getString(R.string.prr_error_data_title));
                }
            }
        }
    }

    //populates the items of card which are dependent on model layer
    protected void populateItems(LayoutInflater inflater) {
        // With no retirement data loaded, no cards are added and the layout stays empty.
        Retirement retirement = TiaaCrefDataHandler.getInstance().getRetirement();
        if (retirement == null) {
            return;
        }

        //Populate Change in Balance Card
        View cardView = inflater.inflate(R.layout.change_in_balance_card_layout, null);
        TextView cibTitle = (TextView) cardView.findViewById(R.id.cib_title1);
        cibTitle.setTypeface(MainActivity.appFont_Bold);

        TextView changeInBalanceTextView = (TextView) cardView.findViewById(R.id.change_in_bal);
        // The sign in the text and the colour below both come from the same current-quarter change
        // amount.
        changeInBalanceTextView.setText(Utils.priceWithDecimalAndSign(retirement.getCurrQtrChgAmt()));
        changeInBalanceTextView.setTextColor(getResources().getColor(Utils.getColorForValue(retirement.getCurrQtrChgAmt())));
        changeInBalanceTextView.setTypeface(MainActivity.appFont_Bold);

        TextView asOfDatetextView = (TextView) cardView.findViewById(R.id.as_of_date);
        // When the formatted quarter-end date is empty the view is hidden, so a bare "since " is
        // never seen even though the text is still set.
        if (NullChecker.isNullOrEmpty(DateUtils.getStringDate(retirement.getLastQuarterEndDate()))) {
            asOfDatetextView.setVisibility(View.GONE);
        }
        asOfDatetextView.setText("since " + DateUtils.getStringDate(retirement.getLastQuarterEndDate()));
        asOfDatetextView.setTypeface(MainActivity.appFont_regular);

        // This card is made focusable but not clickable, unlike the rate-of-return card.
        Utils.setFocusable(cardView);
        addViewToLayout(cardView);

        // if PRR data is valid, then show the PRR card.
        cardView = inflater.inflate(R.layout.rate_of_return_card_layout, null);
        // The full card needs a performance that passes Utils.isPerformanceValid. Otherwise the
        // error form is used if summaries exist, and with neither no rate-of-return card is added,
        // although the layout is inflated anyway.
        if (retirement.getPerformance() != null && Utils.isPerformanceValid(retirement.getPerformance())) {
            TextView prrTitle = (TextView) cardView.findViewById(R.id.prr_title1);
            prrTitle.setTypeface(MainActivity.appFont_Bold);

            TextView rateOfReturnTextView = (TextView) cardView.findViewById(R.id.rate_of_return);
            rateOfReturnTextView.setText(Utils.percentWithDecimalAndSign(retirement.getPerformance().getPrr()));
            rateOfReturnTextView.setTextColor(getResources().getColor(Utils.getColorForValue(retirement.getPerformance().getPrr())));
            rateOfReturnTextView.setTypeface(MainActivity.appFont_Bold);

            TextView dateTextView = (TextView) cardView.findViewById(R.id.as_of_date);
            String startDateStr = DateUtils.getStringDate(retirement.getPerformance().getStartDate());
            String endDateStr = DateUtils.getStringDate(retirement.getPerformance().getEndDate());

            ImageView infoButton = (ImageView) cardView.findViewById(R.id.info_button);
            setupPrrInformationDialog(infoButton);

            // The range reads "start - end" only when both dates format to non-empty text; if
            // either is missing the date line is hidden.
            if (NullChecker.isNullOrEmpty(startDateStr) || NullChecker.isNullOrEmpty(endDateStr)) {
                dateTextView.setVisibility(View.GONE);
            } else {
                dateTextView.setText(startDateStr + " - " + endDateStr);
            }
            dateTextView.setTypeface(MainActivity.appFont_regular);

            cardView.setOnClickListener(getPrrOnClickListener(retirement.getPerformance()));

            Utils.setClickableAndFocusable(cardView);
            // Adding the ripple may place cardView inside a parent view. A view that already has a
            // parent cannot be added to another ViewGroup, so the check below adds that parent
            // instead.
            Utils.setMaterialRippleLayout(cardView);

            //check if cardView has parent that is a ripple layout then add it to the parent layout.
            if (cardView.getParent() != null) {
                addViewToLayout((View) cardView.getParent());
            } else {
                addViewToLayout(cardView);
            }
        } else if (retirement.getPerformance() != null && !NullChecker.isNullOrEmpty(retirement.getPerformance().getSummaries())) {
            //Hide the PRR value and date and show the error message
            TextView errorMessageTextView = (TextView) cardView.findViewById(R.id.error_message);
            // The error form hides the value and the date, shows the message and the carat, and
            // keeps the card clickable so the PRR request can still be tried.
            errorMessageTextView.setVisibility(TextView.VISIBLE);
            errorMessageTextView.setTypeface(MainActivity.appFont_mediumitalic, Typeface.ITALIC);

            TextView rateofReturnTextView = (TextView) cardView.findViewById(R.id.rate_of_return);
            rateofReturnTextView.setVisibility(TextView.GONE);

            TextView dateTextView = (TextView) cardView.findViewById(R.id.as_of_date);
            dateTextView.setVisibility(TextView.GONE);

            View carat = cardView.findViewById(R.id.carat);
            carat.setVisibility(View.VISIBLE);

            cardView.setOnClickListener(getPrrOnClickListener(retirement.getPerformance()));

            //Setup the listener for the prrInformation Dialog
            ImageView infoButton = (ImageView) cardView.findViewById(R.id.info_button);
            setupPrrInformationDialog(infoButton);

            // This form gets no ripple wrapping, so the card itself is added.
            addViewToLayout(cardView);
        }

        //Populate Life to Date Contribution Card
        if (!(retirement.getLtdContributions().getTotal().equalsIgnoreCase("0"))) {
            // The card is skipped only when the total is the exact string "0", ignoring case. The
            // as-of date is parsed with the pattern "yyyy-MM-ddZ", a date followed by a zone
            // offset, and the host activity is cast to MainActivity.
            View view = new LifeToDateContributionsPieChart().getLifeToDateContributionsCard((MainActivity) getActivity(),
                    retirement.getLtdContributions(), DateUtils.getStringDate(retirement.getAsOfDate(),
                            new SimpleDateFormat("yyyy-MM-ddZ", Locale.US)));
            Utils.setClickableAndFocusable(view);
            addViewToLayout(view);
        }
    }
}
