/*
 * Builds a fund's performance tab as three stacked sections, a price history chart, a Morningstar
 * rating card and a benchmark bar chart, followed by a legal disclosure. populateItems creates one
 * container per section from the fund held by the shared data handler, filling each with its real
 * card when the data is already present or with a loading card otherwise. Callers later push data
 * in through the add methods, which clear a container and draw the card, or through the show error
 * methods, which put a message on the loading card. The benchmark chart is drawn only once both
 * the quarterly and the monthly benchmark are held, whichever arrives first. The add and show
 * methods need populateItems to have created the containers first.
 */
package com.mobile.tiaa.cref.fragments.FundTracker;

import android.app.ActionBar;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.charts.FundBenchmarkBarChart;
import com.mobile.tiaa.cref.charts.FundNavHistoryLineGraph;
import com.mobile.tiaa.cref.fragments.BasePerformanceFragment;
import com.mobile.tiaa.cref.fragments.Dialog.InformationDialogFragment;
import com.mobile.tiaa.cref.model.Fund;
import com.mobile.tiaa.cref.model.FundAllNavData;
import com.mobile.tiaa.cref.model.FundBenchmark;
import com.mobile.tiaa.cref.model.FundHistory;
import com.mobile.tiaa.cref.model.MorningStar;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FundDetailPerformanceFragment extends BasePerformanceFragment {

    /**
     * Container for the price history chart or its loading or error card; created in
     * populateItems.
     */
    private LinearLayout mNavGraphLayout;

    private LinearLayout mMorningStarLayout;

    private LinearLayout mBenchMarkLayout;

    /**
     * Holds the quarterly benchmark until the monthly one is also present, so the chart can be
     * drawn with both.
     */
    private FundBenchmark mQuarterlyBenchmark;

    private FundBenchmark mMonthlyBenchmark;

    /**
     * Builds one of the 3, 5 and 10 year mini cards for when the whole Morningstar rating is
     * invalid: the title is shown, the "out of N funds" line is hidden, and grey italic 11sp
     * "Rating not available" text takes the place of the stars. Unlike getMiniStarLayout, it adds
     * no top padding and does not make the card focusable.
     */
    private View getMiniStarErrorLayout(LayoutInflater inflater, String title) {
        // Inflating with a null parent drops the root layout params from the XML, so the params
        // are set by hand below.
        View cardView = inflater.inflate(R.layout.morning_star_mini, null);
        TextView ratingLabel = (TextView) cardView.findViewById(R.id.morningstar_rating_label);
        TextView ratingInfo = (TextView) cardView.findViewById(R.id.ms_info);
        LinearLayout starContainer = (LinearLayout) cardView.findViewById(R.id.star_layout);
        ratingLabel.setTypeface(MainActivity.appFont_Bold);
        ratingLabel.setText(title);
        ratingInfo.setVisibility(View.GONE);
        TextView ratingNotAvailable = new TextView(starContainer.getContext());
        ratingNotAvailable.setText("Rating not available");
        ratingNotAvailable.setLayoutParams(
                new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams
                        .WRAP_CONTENT));
        ratingNotAvailable.setTypeface(MainActivity.appFont_mediumitalic);
        ratingNotAvailable.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        ratingNotAvailable.setTextColor(getResources().getColor(R.color.tiaa_light_grey_color));
        starContainer.addView(ratingNotAvailable);
        // Weight 33.3 lets the three mini cards share the year row equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 33.3f);
        cardView.setLayoutParams(params);

        return cardView;
    }

    /**
     * Builds one mini rating card, where stars of -1 means no rating. Otherwise five images are
     * added and the first stars of them are blue, the rest grey. For example, stars = 3 gives blue
     * for i = 1 to 3 and grey for 4 and 5; 0 gives five grey stars and any value above 5 gives
     * five blue ones.
     */
    private View getMiniStarLayout(LayoutInflater inflater, String title, int stars, String total) {
        View cardView = inflater.inflate(R.layout.morning_star_mini, null);
        TextView ratingLabel = (TextView) cardView.findViewById(R.id.morningstar_rating_label);
        TextView ratingInfo = (TextView) cardView.findViewById(R.id.ms_info);
        LinearLayout starContainer = (LinearLayout) cardView.findViewById(R.id.star_layout);
        ratingLabel.setTypeface(MainActivity.appFont_Bold);
        ratingInfo.setTypeface(MainActivity.appFont_medium);
        ratingLabel.setText(title);
        // The total is put inside bold tags, so a total of "250" shows as "Out of 250 funds" with
        // the number in bold.
        ratingInfo.setText(Html.fromHtml("Out of <b>" + total + "</b> funds"));
        if (stars == -1) {
            TextView ratingNotAvailable = new TextView(starContainer.getContext());
            ratingNotAvailable.setText("Rating not available");
            ratingNotAvailable.setLayoutParams(
                    new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams
                            .WRAP_CONTENT));
            ratingNotAvailable.setTypeface(MainActivity.appFont_mediumitalic);
            ratingNotAvailable.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

            // The 2dp top padding is converted to pixels for the screen density.
            ratingNotAvailable.setPadding(0, Utils.convertDpToPx(2, getResources().getDisplayMetrics()), 0, 0);

            ratingNotAvailable.setTextColor(getResources().getColor(R.color.tiaa_light_grey_color));

            starContainer.addView(ratingNotAvailable);
        } else {
            for (int i = 1; i <= 5; i++) {
                ImageView star = new ImageView(starContainer.getContext());
                star.setLayoutParams(
                        new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar
                                .LayoutParams.WRAP_CONTENT));
                if (stars >= i)
                    star.setImageResource(R.drawable.blue_star_small);
                else
                    star.setImageResource(R.drawable.gray_star_small);
                starContainer.addView(star);
            }
            // Accessibility text made of the star count followed by a fixed phrase, set on the
            // container rather than on each star.
            starContainer.setContentDescription(stars + "Start MorningStart Rating");
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 33.3f);
        cardView.setLayoutParams(params);
        Utils.setFocusable(cardView);
        return cardView;
    }

    /**
     * Returns true when the chart should not be drawn: the history is null or empty, or the first
     * and last entries are less than one year apart. Only the span between those two entries
     * counts, not how many entries there are; entries eleven months apart give about 0.92 years
     * and so an error.
     */
    private boolean showErrorForNavHistoryGraph(ArrayList<FundHistory> navHistory) {
        boolean showError;
        if (navHistory != null && !navHistory.isEmpty()) {
            Date firstDate = DateUtils.getDateFromString(navHistory.get(0).getDate(), new SimpleDateFormat
                    ("yyyy-MM-dd hh:mm:ssZ", Locale.US));
            Date lastDate = DateUtils.getDateFromString((navHistory.get(navHistory.size() - 1)).getDate(),
                    new SimpleDateFormat("yyyy-MM-dd hh:mm:ssZ", Locale.US));

            final float yearsDifference = DateUtils.getYearsDifference(firstDate, lastDate);
            if (yearsDifference < 1f) {
                showError = true; // less than 12 months of history
            } else
                showError = false;
        } else {
            showError = true;// empty or null
        }
        return showError;
    }

    /**
     * Draws the benchmark card starting on the quarterly view with the all tab selected.
     */
    public void addBenchmark(final FundBenchmark fundBenchmarkQuarterly, final FundBenchmark fundBenchmarkMonthly) {
        addBenchmark(fundBenchmarkQuarterly, fundBenchmarkMonthly, true, FundBenchmarkBarChart.TAB.TAB_ALL);
    }

    /**
     * Rebuilds the benchmark card from scratch. The chart's toggle callback calls back into this
     * method with the same two benchmarks and the new period and tab, so each toggle throws the
     * old card away and creates a new one. Does nothing if populateItems has not yet created the
     * container.
     */
    public void addBenchmark(final FundBenchmark fundBenchmarkQuarterly, final FundBenchmark fundBenchmarkMonthly,
                             boolean mbQuarterlyBenchmark, FundBenchmarkBarChart.TAB mSelectedTab) {
        if (mBenchMarkLayout == null)
            return;

        // Clearing first removes the loading card or the previous chart, so only one card is ever
        // shown.
        mBenchMarkLayout.removeAllViews();

        FundBenchmarkBarChart fundBenchmarkBarChart = new FundBenchmarkBarChart() {
            @Override
            public void toggleQuarterlyMonthlyBenchmark(boolean isPeriodBoolean, FundBenchmarkBarChart.TAB selectedTab) {
                FundDetailPerformanceFragment.this.addBenchmark(fundBenchmarkQuarterly, fundBenchmarkMonthly,
                        isPeriodBoolean, selectedTab);
            }
        };

        View cardView = fundBenchmarkBarChart.getFundNAVHistoryCard((MainActivity) getActivity(),
                fundBenchmarkQuarterly, fundBenchmarkMonthly, mbQuarterlyBenchmark, mSelectedTab);
        mBenchMarkLayout.addView(cardView);
    }

    /**
     * Stores the monthly benchmark and draws only if the quarterly one is already held. Together
     * with addQuarterlyBenchmark this means the second of the two to arrive triggers the draw, and
     * any later call redraws with the new value. The parameter shares the field's name, hence
     * this.
     */
    public void addMonthlyBenchmark(FundBenchmark mMonthlyBenchmark) {
        this.mMonthlyBenchmark = mMonthlyBenchmark;
        if (mQuarterlyBenchmark != null) {
            addBenchmark(mQuarterlyBenchmark, this.mMonthlyBenchmark);
        }
    }

    /**
     * Replaces the Morningstar section with the full rating card. When the as-of date is valid, it
     * shows the fund count, the formatted date, the overall stars and three mini cards with their
     * own ratings. When it is not valid, it hides the count and date and shows "not available"
     * text in every place. The category is read before any check, so morningStar must not be null;
     * does nothing before populateItems has created the container.
     */
    public void addMorningStar(MorningStar morningStar) {
        if (mMorningStarLayout == null)
            return;

        mMorningStarLayout.removeAllViews();
        View cardView = mLayoutInflater.inflate(R.layout.morning_star_card_layout, null);

        final TextView ratingLabel = (TextView) cardView.findViewById(R.id.morningstar_rating_label);
        TextView ratingDisLabel = (TextView) cardView.findViewById(R.id.morningstar_rating_dis);
        final TextView ratingDate = (TextView) cardView.findViewById(R.id.ms_date);
        final TextView ratingInfo = (TextView) cardView.findViewById(R.id.ms_info);
        final TextView ratingDisclaimer = (TextView) cardView.findViewById(R.id.ms_disclaimer);
        TextView fundCategory = (TextView) cardView.findViewById(R.id.category);
        TextView fundCategoryHdr = (TextView) cardView.findViewById(R.id.category_hdr);
        LinearLayout mStarContainer = (LinearLayout) cardView.findViewById(R.id.star_layout);
        LinearLayout mex_year_container = (LinearLayout) cardView.findViewById(R.id.morning_star_year_container);

        ImageButton infoIconButton = (ImageButton) cardView.findViewById(R.id.info_button);
        Utils.setClickableAndFocusable(infoIconButton);
        // Each tap records a link-tracking click through SiteCatalyst with the information-button
        // string, then opens the Morningstar explanation dialog under the tag
        // "morning_star_information".
        infoIconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Map<String, String> extras = new HashMap<String, String>();
                String category = getActivity().getResources().getString(R.string.sitecatalyst_informationbutton);
                extras.put("tiaacref.prop.linktracking", category);
                final SiteCatalyst siteCatalyst = SiteCatalyst.getInstance();
                siteCatalyst.getDataForClick(null, extras, false);
                InformationDialogFragment fragment = new InformationDialogFragment();
                fragment.setTitleResource(R.string.morning_star_title);
                fragment.setMessageResource(R.string.morning_star_text);
                fragment.show(getActivity().getSupportFragmentManager(), "morning_star_information");
            }
        });

        ratingDisLabel.setTypeface(MainActivity.appFont_medium);
        ratingLabel.setTypeface(MainActivity.appFont_medium);
        ratingDate.setTypeface(MainActivity.appFont_medium);
        ratingInfo.setTypeface(MainActivity.appFont_medium);
        ratingDisclaimer.setTypeface(MainActivity.appFont_medium);
        fundCategory.setTypeface(MainActivity.appFont_medium);
        fundCategoryHdr.setTypeface(MainActivity.appFont_Bold);

        fundCategory.setText(morningStar.getCategory());

        // The date check decides everything that follows. An invalid date means no stars or counts
        // are shown, even if ratings are present.
        if (DateUtils.isValidMODDate(morningStar.getAsOfDate())) {
            ratingInfo.setText(Html.fromHtml("Out of <br/> <b>" + morningStar.getRatingOverallTotalCount() + "</b> funds"));
            // The as-of date is parsed with the pattern "yyyy-MM-dd HH:mm:ss" before it is
            // formatted for display.
            ratingDate.setText(DateUtils.getStringDate(morningStar.getAsOfDate(), new SimpleDateFormat("yyyy-MM-dd " +
                    "HH:mm:ss", Locale.US), false));

            // Same -1 rule as the mini cards, but the stars use the large drawables and the
            // missing-rating text is 13sp.
            int stars = morningStar.getRatingOverall();
            if (stars == -1) {
                TextView ratingNotAvailable = new TextView(mStarContainer.getContext());
                ratingNotAvailable.setText("Rating not available");
                ratingNotAvailable.setLayoutParams(
                        new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar
                                .LayoutParams.WRAP_CONTENT));
                ratingNotAvailable.setTypeface(MainActivity.appFont_mediumitalic);
                ratingNotAvailable.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

                ratingNotAvailable.setPadding(0, Utils.convertDpToPx(2, getActivity().getResources()
                        .getDisplayMetrics()), 0, 0);

                ratingNotAvailable.setTextColor(getActivity().getResources().getColor(R.color.tiaa_light_grey_color));

                mStarContainer.addView(ratingNotAvailable);
                // With no overall rating, the "out of N funds" line is hidden. The mini cards
                // below are still built, each with its own rating and count.
                ratingInfo.setVisibility(View.GONE);

            } else {
                for (int j = 1; j <= 5; j++) {
                    ImageView star = new ImageView(mStarContainer.getContext());
                    star.setLayoutParams(
                            new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar
                                    .LayoutParams.WRAP_CONTENT));
                    if (stars >= j)
                        star.setImageResource(R.drawable.blue_star_large);
                    else
                        star.setImageResource(R.drawable.gray_star_large);
                    mStarContainer.addView(star);
                }
                mStarContainer.setContentDescription(stars + "Start MorningStart Rating");

            }

            // The mini cards are added in 3, 5 and 10 year order, which is their left-to-right
            // order in the row.
            View v3Year = this.getMiniStarLayout(mLayoutInflater, "3YR", morningStar.getRating3Year(),
                    morningStar.getRating3YearTotalCount());
            View v5Year = this.getMiniStarLayout(mLayoutInflater, "5YR", morningStar.getRating5Year(),
                    morningStar.getRating5YearTotalCount());
            View v10Year = this.getMiniStarLayout(mLayoutInflater, "10YR", morningStar.getRating10Year(),
                    morningStar.getRating10YearTotalCount());

            mex_year_container.addView(v3Year);
            mex_year_container.addView(v5Year);
            mex_year_container.addView(v10Year);
        } else {

            // Both the count and the date are hidden, because neither can be trusted without a
            // valid as-of date.
            ratingInfo.setVisibility(View.GONE);
            ratingDate.setVisibility(View.GONE);

            TextView ratingNotAvailable = new TextView(mStarContainer.getContext());
            ratingNotAvailable.setText("Rating not available");
            ratingNotAvailable.setLayoutParams(
                    new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams
                            .WRAP_CONTENT));
            ratingNotAvailable.setTypeface(MainActivity.appFont_mediumitalic);
            ratingNotAvailable.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            ratingNotAvailable.setTextColor(getActivity().getResources().getColor(R.color.tiaa_light_grey_color));

            mStarContainer.addView(ratingNotAvailable);

            // The error mini cards carry only their titles, so no per-period counts or ratings are
            // read here.
            View v3Year = this.getMiniStarErrorLayout(mLayoutInflater, "3YR");
            View v5Year = this.getMiniStarErrorLayout(mLayoutInflater, "5YR");
            View v10Year = this.getMiniStarErrorLayout(mLayoutInflater, "10YR");

            mex_year_container.addView(v3Year);
            mex_year_container.addView(v5Year);
            mex_year_container.addView(v10Year);
        }
        mMorningStarLayout.addView(cardView);
    }

    /**
     * Shows the price chart, or an error if the history fails showErrorForNavHistoryGraph. On
     * error the current contents stay and showNavGraphError writes its message, so a loading card
     * becomes the error card. navData must not be null.
     */
    public void addNavGraph(FundAllNavData navData) {
        if (showErrorForNavHistoryGraph(navData.getNavHistory())) {
            showNavGraphError();
            return;
        }
        // Only the success path clears the container, so the loading or error card is replaced by
        // the chart.
        mNavGraphLayout.removeAllViews();
        FundNavHistoryLineGraph fundNavHistoryLineGraph = new FundNavHistoryLineGraph();

        View cardView = fundNavHistoryLineGraph.getFundNAVHistoryCard((MainActivity) getActivity(),
                navData.getNavHistory());
        mNavGraphLayout.addView(cardView);
    }

    /**
     * Mirror of addMonthlyBenchmark: stores the quarterly benchmark and draws only once the
     * monthly one is also held.
     */
    public void addQuarterlyBenchmark(FundBenchmark fundBenchmark) {
        mQuarterlyBenchmark = fundBenchmark;
        if (this.mMonthlyBenchmark != null)
            addBenchmark(mQuarterlyBenchmark, mMonthlyBenchmark);
    }

    @Override
    public String getPageTitle() {
        return "Performance";
    }

    /**
     * Inflates a new full-width loading card 200dp tall on each call. Callers write their text
     * into its loading_info view, which is the view the show error methods look up later.
     */
    public View getLoadingCard() {
        View mLoadingCard = mLayoutInflater.inflate(R.layout.loading_card_large, null);
        mLoadingCard.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.convertDpToPx(200, getActivity().getResources().getDisplayMetrics())));
        return mLoadingCard;
    }

    /**
     * Creates and adds the sections in screen order: price chart, Morningstar, benchmark,
     * disclosure. If the handler has no fund, it returns after creating only the price chart
     * container, without adding it. The other two containers then stay null, so addMorningStar and
     * addBenchmark return without drawing.
     */
    @Override
    protected void populateItems(LayoutInflater inflater) {
        mNavGraphLayout = new LinearLayout(getActivity());
        mNavGraphLayout.setOrientation(LinearLayout.VERTICAL);
        mNavGraphLayout.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams
                .WRAP_CONTENT));
        final Fund fund = TiaaCrefDataHandler.getInstance().getFund();
        if (fund == null)
            return;

        FundAllNavData navData = fund.getNavData();
        // A missing current price counts as not loaded even if a history exists. When it is
        // present, addNavGraph may still show an error if the history covers less than a year.
        if (navData == null || NullChecker.isNullOrEmpty(navData.getCurrentNav())) {
            View mLoadingCard = getLoadingCard();
            TextView mLoadingText = (TextView) mLoadingCard.findViewById(R.id.loading_info);
            mLoadingText.setTypeface(MainActivity.appFont_medium);
            mLoadingText.setText("Loading Price Chart ...");
            mNavGraphLayout.addView(mLoadingCard);
        } else {
            addNavGraph(navData);
        }

        Utils.setClickableAndFocusable(mNavGraphLayout);
        addViewToLayout(mNavGraphLayout);

        mMorningStarLayout = new LinearLayout(getActivity());
        mMorningStarLayout.setOrientation(LinearLayout.VERTICAL);

        MorningStar morningStar = fund.getMorningStar();

        // Morningstar data counts as loaded once the overall total count is non-empty; the as-of
        // date is checked later inside addMorningStar.
        if (morningStar == null || NullChecker.isNullOrEmpty(morningStar.getRatingOverallTotalCount())) {
            View mLoadingCard = getLoadingCard();
            TextView mLoadingText = (TextView) mLoadingCard.findViewById(R.id.loading_info);
            mLoadingText.setTypeface(MainActivity.appFont_medium);
            mLoadingText.setText("Loading Morningstar ...");
            mMorningStarLayout.addView(mLoadingCard);
        } else {
            addMorningStar(morningStar);
        }

        Utils.setClickableAndFocusable(mMorningStarLayout);
        addViewToLayout(mMorningStarLayout);

        mBenchMarkLayout = new LinearLayout(getActivity());
        mBenchMarkLayout.setOrientation(LinearLayout.VERTICAL);
        FundBenchmark quartersBenchmark = fund.getQuarterlyBenchmark();
        FundBenchmark monthlyBenchmark = fund.getMonthlyBenchmark();
        // Both benchmarks need non-empty performance data, since the chart always takes both. If
        // either is missing, a loading card is shown and the add methods draw the chart later.
        if (quartersBenchmark == null || monthlyBenchmark == null || NullChecker.isNullOrEmpty
                (quartersBenchmark.getFundBenchmarkPerf()) || NullChecker.isNullOrEmpty
                (monthlyBenchmark.getFundBenchmarkPerf())) {
            // Builds the same 200dp loading card as getLoadingCard, but with the inflater passed
            // in.
            View mLoadingCard = inflater.inflate(R.layout.loading_card_large, null);
            mLoadingCard.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    Utils.convertDpToPx(200, getResources().getDisplayMetrics())));
            TextView mLoadingText = (TextView) mLoadingCard.findViewById(R.id.loading_info);
            mLoadingText.setTypeface(MainActivity.appFont_medium);
            mLoadingText.setText("Loading Performance Returns ...");
            mBenchMarkLayout.addView(mLoadingCard);
        } else {
            addBenchmark(quartersBenchmark, monthlyBenchmark);
        }
        Utils.setClickableAndFocusable(mBenchMarkLayout);
        addViewToLayout(mBenchMarkLayout);

        // The disclosure comes from FundDetailFragment's static helper and is added last, so it
        // always sits below the three sections.
        View legalDisclosureLayout = FundDetailFragment.getLegalDisclosureLayout(true, this);

        addViewToLayout(legalDisclosureLayout);
    }

    /**
     * Only rewrites text on a view with the loading_info id inside the container. If there is
     * none, such as before populateItems or once a drawn chart holds no such view, nothing
     * changes.
     */
    public void showBenchmarkError() {
        if (mBenchMarkLayout != null) {
            TextView errorTv = (TextView) mBenchMarkLayout.findViewById(R.id.loading_info);
            if (errorTv != null)
                errorTv.setText("Performance Returns data not available");
        }
    }

    /**
     * Only rewrites the loading card's text. If the Morningstar card has already replaced it,
     * nothing changes.
     */
    public void showMorningStarError() {
        if (mMorningStarLayout == null)
            return;

        TextView errorTv = (TextView) mMorningStarLayout.findViewById(R.id.loading_info);
        if (errorTv != null)
            errorTv.setText("Morningstar data not available");
    }

    /**
     * Unlike the other two error methods, this one adds a new loading card when none is present,
     * so the message always appears. The new card is added after whatever the container already
     * holds.
     */
    public void showNavGraphError() {
        if (mNavGraphLayout != null) {
            TextView errorTv = (TextView) mNavGraphLayout.findViewById(R.id.loading_info);
            if (errorTv == null) {
                View mLoadingCard = getLoadingCard();
                errorTv = (TextView) mLoadingCard.findViewById(R.id.loading_info);
                errorTv.setTypeface(MainActivity.appFont_medium);
                mNavGraphLayout.addView(mLoadingCard);
            }
            errorTv.setText("Price Chart data not available");
        }
    }

}
