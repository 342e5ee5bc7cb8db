/*
 * Shows the detail screen for the fund held in the shared TiaaCrefDataHandler. The screen has a
 * header with ticker, name, price, price change, expense ratio, star rating and a watchlist
 * toggle, above a swipeable pager of profile, performance and risk tabs. onCreateView reads the
 * shared Fund and renders any parts already cached on it. For each missing part it stores an empty
 * model on the Fund and issues a request with this fragment as the listener.
 * onReceiveEventCallback then stores each response on the Fund, writes the Fund back to the data
 * handler, and forwards the data or an error to the matching tab fragment.
 */
package com.mobile.tiaa.cref.fragments.FundTracker;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.TabPagerAdapter;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.charts.BaseCharts;
import com.mobile.tiaa.cref.fragments.BasePerformanceFragment;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.AssetClassType;
import com.mobile.tiaa.cref.model.Fund;
import com.mobile.tiaa.cref.model.FundAllNavData;
import com.mobile.tiaa.cref.model.FundBenchmark;
import com.mobile.tiaa.cref.model.FundProfile;
import com.mobile.tiaa.cref.model.MorningStar;
import com.mobile.tiaa.cref.model.Risk;
import com.mobile.tiaa.cref.model.TIAAFund;
import com.mobile.tiaa.cref.model.TIAAFunds;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.PeekViewTouchListener;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.utils.WatchlistUtil;
import com.mobile.tiaa.cref.views.TIAAPagerSlidingTabStrip;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * Detail screen for one fund; it implements EventCallbackListener so it receives the responses of
 * the requests it starts in onCreateView.
 */
public class FundDetailFragment extends BaseFragment implements EventCallbackListener
{
    /**
     * Set as the action bar title each time the fragment resumes.
     */
    public static final String TITLE = "Investment Profile";

    protected ViewPager mViewPager;
    /**
     * Holds the three tab fragments in constructor order: 0 profile, 1 performance, 2 risk.
     * onReceiveEventCallback casts getItem results by these indexes, so reordering the constructor
     * arguments breaks those casts.
     */
    protected TabPagerAdapter mTabPagerAdapter;
    protected TIAAPagerSlidingTabStrip mPagerSlidingTabStrip;
    TextView tickerTitle, tickerName, totalPrice, priceInfo, priceDate, priceTime;
    TextView watchlistLbl, daysLbl, gerLbl, gerVal;
    Button changeAmount;
    TextView morningStarLbl, msInfo, msDate;
    ImageView addWatchlistButton;
    LinearLayout mStarLayout;
    /**
     * Taken from the data handler in onCreateView. When it is null there, onCreateView returns
     * before the header views are bound, so every method that touches the header fields assumes it
     * was non-null.
     */
    protected Fund mFund;
    /**
     * When set, pageSelected starts chart animations on tabs whose fragment is exactly this class.
     */
    protected Class mBaseFragmentClass;
    /**
     * Resolved lazily by ticker from the shared TIAAFunds list, in peekViewTouched or on the first
     * add click. It is the object passed to WatchlistUtil when adding.
     */
    private TIAAFund mTiaaFund;

    /**
     * Read from the stored watchlist in onCreateView and flipped only after a successful add or
     * remove. It decides both the button icon and whether the next click adds or removes.
     */
    private boolean mIsAddedToWatchlist;

    int mRequestCount = 0;

    /**
     * Fills the star-rating area from mFund's MorningStar model; called from onCreateView when the
     * rating is already cached and from the GET_FUND_MNG_STR success callback.
     */
    private void UpdateMStarUI()
    {

        {
            // An as-of date that fails DateUtils.isValidMODDate hides the count and date and shows
            // the "not available" text instead of stars.
            if (DateUtils.isValidMODDate(mFund.getMorningStar().getAsOfDate())) {
                // Html.fromHtml renders the total fund count in bold inside the sentence.
                msInfo.setText(Html.fromHtml("Out of <b>" + mFund.getMorningStar().getRatingOverallTotalCount() + "</b> funds"));
                msDate.setText(DateUtils.getStringDate(mFund.getMorningStar().getAsOfDate(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US), false));

                int count = mFund.getMorningStar().getRatingOverall();
                // A negative overall rating is treated as no rating: the error text is shown and
                // the count line hidden, even though the date was valid.
                if (count < 0) {
                    showMSError();
                    msInfo.setVisibility(View.GONE);

                } else {
                    // Always adds five star images, filled for positions up to the rating; for
                    // example a rating of 3 gives blue stars at i = 1, 2, 3 and gray at 4, 5, and
                    // a rating of 0 gives five gray stars.
                    for (int i = 1; i <= 5; i++) {
                        ImageView img = new ImageView(mStarLayout.getContext());
                        img.setLayoutParams(new ActionBar.LayoutParams(
                                ActionBar.LayoutParams.WRAP_CONTENT,
                                ActionBar.LayoutParams.WRAP_CONTENT));
                        if (count >= i) {
                            img.setImageResource(R.drawable.blue_star_large);
                        } else {
                            img.setImageResource(R.drawable.gray_star_large);
                        }
                        mStarLayout.addView(img);
                    }
                }
            } else {
                showMSError();
            }
        }


    }

    /**
     * Writes the header from mFund's FundProfile: ticker, name, price, as-of date and time, gross
     * expense ratio, and the change button's text and background. It is called from onCreateView
     * for a cached profile and from the GET_FUND_PROFILE success callback.
     */
    private void UpdateProfileUI()
    {
        FundProfile profile = mFund.getFundProfile();
        tickerTitle.setText(profile.getTicker());
        // replaceUniCode returns an empty string for a null name, so setText never receives null
        // here.
        tickerName.setText(replaceUniCode(profile.getName()));

        totalPrice.setText("$" + Utils.priceWithDecimal(Double.valueOf(profile.getPriceLast())));
        priceDate.setText(DateUtils.getStringDate(profile.getAsOfDate(),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US), false));
        priceTime.setText(DateUtils.getProfileTime(profile.getAsOfDate()));
        gerVal.setText(Utils.percentWithDecimalAndAllSignAlreadyPercent(profile.getGrossExpenseRatio()));
        // The change button starts by showing the signed dollar change, matching tag 1 set in
        // onCreateView; its click listener toggles to the percent form.
        changeAmount.setText(Utils.priceWithDecimalAndSignPrecise(profile.getPriceChange()));
        // The background drawable is picked by Utils.getDrawableForValue from the same
        // price-change value that is shown as text.
        changeAmount.setBackground(getActivity().getResources().getDrawable(
                Utils.getDrawableForValue(profile.getPriceChange())));
    }


    /**
     * Builds a vertical block of disclosure TextViews for any fragment to add to its own layout.
     * With bOnlyLegal true it starts with a performance title and message. Then come the legal
     * title, the linkified legal text, any fund-specific disclosure from the shared Fund, and the
     * footnote.
     */
    public static View getLegalDisclosureLayout(boolean bOnlyLegal, BaseFragment baseFragment) {

        LinearLayout linearLayout = new LinearLayout(baseFragment.getActivity());
        LinearLayout.LayoutParams layoutParams4Container = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Both horizontal margins are 12dp converted to pixels with the fragment's display
        // metrics; top and bottom margins are zero.
        layoutParams4Container.setMargins(Utils.convertDpToPx(12, baseFragment.getResources().getDisplayMetrics()), 0, Utils.convertDpToPx(12, baseFragment.getResources().getDisplayMetrics()), 0);

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(layoutParams4Container);
        // Headers get 8dp above and 4dp below, body texts 4dp on both sides, and the footnote 8dp
        // below to close the block.
        int margin4 = Utils.convertDpToPx(4, baseFragment.getResources().getDisplayMetrics());
        int margin8 = Utils.convertDpToPx(8, baseFragment.getResources().getDisplayMetrics());

        if (bOnlyLegal) {
            TextView tvPerformanceTitle = new TextView(baseFragment.getActivity());
            tvPerformanceTitle.setTypeface(MainActivity.appFont_Bold);
            tvPerformanceTitle.setTextColor(baseFragment.getResources().getColor(R.color.text_color_dark));
            tvPerformanceTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tvPerformanceTitle.setText("Performance Disclosure");

            LinearLayout.LayoutParams layoutParams4Header = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams4Header.setMargins(0, margin8, 0, margin4);
            tvPerformanceTitle.setLayoutParams(layoutParams4Header);
            Utils.setFocusable(tvPerformanceTitle);
            linearLayout.addView(tvPerformanceTitle);

            TextView tvPerformanceDisclosure = new TextView(baseFragment.getActivity());
            tvPerformanceDisclosure.setTypeface(MainActivity.appFont_medium);
            tvPerformanceDisclosure.setTextColor(baseFragment.getResources().getColor(R.color.text_color_dark));
            tvPerformanceDisclosure.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tvPerformanceDisclosure.setText(baseFragment.getResources().getString(R.string.performance_disclosure_message));

            LinearLayout.LayoutParams layoutParams4PerformanceDisclosure = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams4PerformanceDisclosure.setMargins(0, margin4, 0, margin4);
            tvPerformanceDisclosure.setLayoutParams(layoutParams4PerformanceDisclosure);
            Utils.setFocusable(tvPerformanceDisclosure);
            linearLayout.addView(tvPerformanceDisclosure);
        }

        TextView tvLegalTitle = new TextView(baseFragment.getActivity());
        tvLegalTitle.setTypeface(MainActivity.appFont_Bold);
        tvLegalTitle.setTextColor(baseFragment.getResources().getColor(R.color.text_color_dark));
        tvLegalTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvLegalTitle.setText(baseFragment.getResources().getString(R.string.legal_disclosure));

        LinearLayout.LayoutParams layoutParams4LegalTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams4LegalTitle.setMargins(0, margin8, 0, margin4);
        tvLegalTitle.setLayoutParams(layoutParams4LegalTitle);
        Utils.setFocusable(tvLegalTitle);
        linearLayout.addView(tvLegalTitle);

        TextView tvLegalDisclosure = new TextView(baseFragment.getActivity());
        tvLegalDisclosure.setTypeface(MainActivity.appFont_Bold);
        tvLegalDisclosure.setTextColor(baseFragment.getResources().getColor(R.color.text_color_dark));
        tvLegalDisclosure.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The legal text is parsed as HTML first; Linkify then scans the resulting text for the
        // address pattern and turns each match into a link.
        tvLegalDisclosure.setText(Html.fromHtml(baseFragment.getResources().getString(R.string.app_disclosure_data_pre)));
        Pattern pattern = Pattern.compile("http://www.fundsite.example");
        // The transform filter ignores the matched text and returns the same fixed address, so
        // every match opens that one URL.
        Linkify.addLinks(tvLegalDisclosure, pattern, "", null, new Linkify.TransformFilter() {
            @Override
            public String transformUrl(final Matcher match, String url) {
                return "http://www.fundsite.example";
            }
        });


        LinearLayout.LayoutParams layoutParams4LegalDisclosure = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams4LegalDisclosure.setMargins(0, margin4, 0, margin4);
        tvLegalDisclosure.setLayoutParams(layoutParams4LegalDisclosure);
        Utils.setFocusable(tvLegalDisclosure);
        linearLayout.addView(tvLegalDisclosure);


        // The fund-specific disclosure comes from the data handler's current Fund, not from the
        // passed fragment, so it reflects whichever fund was last set there.
        TiaaCrefDataHandler instance = TiaaCrefDataHandler.getInstance();
        Fund lFund = instance.getFund();
        if (lFund != null && lFund.getTIAAFund() != null) {
            String disclosure = lFund.getTIAAFund().getDisclosure();
            // Money-market funds get the extra money-market text appended to their own disclosure.
            if (lFund.getTIAAFund().getCategoryClassType() == AssetClassType.MONEY_MARKET) {
                disclosure = disclosure + baseFragment.getResources().getString(R.string.money_market_disclosure);
            }
            // The fund-specific paragraph is added only when the combined text is non-empty.
            // Unlike the other texts, it is not passed to Utils.setFocusable.
            if (!NullChecker.isNullOrEmpty(disclosure)) {
                TextView tvLegalMainTitle = new TextView(baseFragment.getActivity());
                tvLegalMainTitle.setTypeface(MainActivity.appFont_medium);
                tvLegalMainTitle.setTextColor(baseFragment.getResources().getColor(R.color.text_color_dark));
                tvLegalMainTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tvLegalMainTitle.setText(disclosure);

                LinearLayout.LayoutParams layoutParams4LegalMainTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams4LegalMainTitle.setMargins(0, margin4, 0, margin4);
                tvLegalMainTitle.setLayoutParams(layoutParams4LegalMainTitle);
                linearLayout.addView(tvLegalMainTitle);
            }
        }


        // Makes the container itself focusable before the footnote is appended.
        Utils.setFocusable(linearLayout);

        TextView tvFooterDisclosure = new TextView(baseFragment.getActivity());
        tvFooterDisclosure.setTypeface(MainActivity.appFont_medium);
        tvFooterDisclosure.setTextColor(baseFragment.getResources().getColor(R.color.text_color_dark));
        tvFooterDisclosure.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvFooterDisclosure.setText(baseFragment.getResources().getString(R.string.footnote_disclosure));

        LinearLayout.LayoutParams layoutParams4FooterDisclosure = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams4FooterDisclosure.setMargins(0, margin4, 0, margin8);
        tvFooterDisclosure.setLayoutParams(layoutParams4FooterDisclosure);
        Utils.setFocusable(tvFooterDisclosure);
        linearLayout.addView(tvFooterDisclosure);


        return linearLayout;
    }


    /**
     * Runs on every tab change. It may start chart animations, reports the tab title to
     * SiteCatalyst as a tab click, and sends the page content as an accessibility event so screen
     * readers announce the new tab.
     */
    private void pageSelected(int position) {
        BaseFragment fragment = mTabPagerAdapter.getItem(position);
        if (mBaseFragmentClass != null && fragment.getClass() == mBaseFragmentClass) {
            BaseCharts.animateAllCharts();

        }
        // Any tab whose fragment extends BasePerformanceFragment also triggers chart animation,
        // whether or not mBaseFragmentClass matched above.
        if (fragment instanceof BasePerformanceFragment) {
            BaseCharts.animateAllCharts();
        }

        // Concatenating with an empty string turns the CharSequence page title into a String for
        // the analytics call.
        String data = "" + mTabPagerAdapter.getPageTitle(position);
        SiteCatalyst siteCatalyst = SiteCatalyst.getInstance();
        siteCatalyst.getDataForTabClick(data, null);
        Utils.sendAccessibilityEvent(mTabPagerAdapter.getPageContent(position).toString(), mViewPager);
    }


    /**
     * Fills the peek panel with the fund's asset category and total net assets and returns the
     * matching spoken text. The caller stores that text on the touch listener so it can be
     * announced again when the panel snaps. With no FundProfile it leaves the panel unchanged and
     * returns an empty string.
     */
    private String peekViewTouched(RelativeLayout infoLayout, LinearLayout peekLayout, TextView peekHeader, TextView peekValue) {
        Utils.sendAccessibilityEvent("Fund peek , swipe right for more info", infoLayout);
        String acessibilityText = "";
        FundProfile profile = mFund.getFundProfile();
        if (profile != null) {
            TiaaCrefDataHandler instance = TiaaCrefDataHandler.getInstance();
            TIAAFunds tiaaFunds = instance.getTIAAFunds();
            // mTiaaFund is reset and looked up again by ticker on each touch, so it follows the
            // current contents of the shared TIAAFunds list.
            mTiaaFund = null;
            if (tiaaFunds != null) {
                mTiaaFund = tiaaFunds.getFundByTicker(profile.getTicker());
            }

            // The category name from the shared TIAAFund is preferred when it is non-empty, then
            // mFund's own category, otherwise the header shows N/A.
            if (mTiaaFund != null && mTiaaFund.getCategoryClassType() != null && !NullChecker.isNullOrEmpty(mTiaaFund.getCategoryClassType().getName())) {
                acessibilityText = "Fund Peek, " + mTiaaFund.getCategoryClassType().getName();
                peekHeader.setText(mTiaaFund.getCategoryClassType().getName());
            } else if (mFund.getCategoryClassType() != null) {
                acessibilityText = "Fund Peek, " + mFund.getCategoryClassType().getName();
                peekHeader.setText(mFund.getCategoryClassType().getName());
            } else {
                acessibilityText = "Fund Peek, " + "Not available";
                peekHeader.setText("N/A");
            }

            // A total of exactly zero counts as unavailable and shows N/A; any other value is
            // formatted by Utils.doubletoBigCurrency.
            if (0 != profile.getTotalAssets()) {
                acessibilityText = acessibilityText + "Portfolio Net Assets " + profile.getTotalAssets() + "%";
                peekValue.setText(Utils.doubletoBigCurrency(profile.getTotalAssets()));
            } else {
                peekValue.setText("N/A");
                acessibilityText = acessibilityText + "Portfolio Net Assets " + "is not available";
            }
        }
        return acessibilityText;
    }

    /**
     * Swaps each Unicode replacement character in the name for the registered-trademark sign; a
     * null name becomes an empty string.
     */
    private String replaceUniCode(String tickerName) {
        if (tickerName == null) {
            return "";
        }
        return tickerName.replaceAll("\ufffd",
                "\u00ae");
    }


    /**
     * Hides the count and date lines and appends a small grey italic "Rating not available" label
     * to the star layout.
     */
    private void showMSError() {
        msInfo.setVisibility(View.GONE);
        msDate.setVisibility(View.GONE);

        TextView errorView = new TextView(mStarLayout.getContext());
        errorView.setText("Rating not available");
        errorView.setLayoutParams(new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT));
        errorView.setTypeface(MainActivity.appFont_mediumitalic);
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        errorView.setPadding(0, Utils.convertDpToPx(2, getResources().getDisplayMetrics()), 0, 0);
        errorView.setTextColor(getResources().getColor(R.color.tiaa_light_grey_color));
        mStarLayout.addView(errorView);
    }


    /**
     * Trigger for various animation with fragments.
     */
    public void animationStarter() {
        // Does nothing until the adapter exists. It attaches the adapter and tab strip and routes
        // page selection through the tab strip's listener to pageSelected; onCreateView calls it
        // right after its own first attach.
        if (mTabPagerAdapter != null) {
            mViewPager.setAdapter(mTabPagerAdapter);
            mPagerSlidingTabStrip.setViewPager(mViewPager);

            // Only onPageSelected has work to do; scroll progress and scroll-state changes are
            // ignored.
            mPagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    pageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static chart cache is cleared both here and in onDestroy, so each instance of this
        // screen starts and ends with it empty.
        BaseCharts.clearAllCache();


    }

    /**
     * Sets up the pager and tabs first, so they exist even when no fund is available. Then it
     * binds the header, loads watchlist state, links the shared TIAAFund, and either renders
     * cached fund data or requests what is missing. Finally it wires the change toggle and the
     * peek panel.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fund_detail_fragment, container, false);
        mViewPager = (ViewPager) rootView.findViewById(R.id.funds_view_pagers);
        mPagerSlidingTabStrip = (TIAAPagerSlidingTabStrip) rootView.findViewById(R.id.funds_tabs);
        // The tab classes are passed in display order; onReceiveEventCallback relies on profile,
        // performance and risk sitting at indexes 0, 1 and 2.
        mTabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), FundDetailProfileFragment.class, FundDetailPerformanceFragment.class, FundDetailRiskFragment.class);


        mViewPager.setAdapter(mTabPagerAdapter);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        // Tabs stretch to share the strip's width instead of scrolling.
        mPagerSlidingTabStrip.setShouldExpand(true);
        animationStarter();

        TiaaCrefDataHandler instance = TiaaCrefDataHandler.getInstance();
        mFund = instance.getFund();

        // With no current fund, the empty pager is returned and none of the header views,
        // listeners or requests below are set up.
        if (mFund == null) {
            return rootView;
        }
        tickerTitle = (TextView) rootView.findViewById(R.id.ticker_title);
        tickerName = (TextView) rootView.findViewById(R.id.ticker_name);
        totalPrice = (TextView) rootView.findViewById(R.id.total_price);
        priceInfo = (TextView) rootView.findViewById(R.id.price_info);
        priceDate = (TextView) rootView.findViewById(R.id.price_date);
        priceTime = (TextView) rootView.findViewById(R.id.price_time);
        watchlistLbl = (TextView) rootView.findViewById(R.id.watchlist_lbl);
        daysLbl = (TextView) rootView.findViewById(R.id.days_lbl);
        gerLbl = (TextView) rootView.findViewById(R.id.ger_lbl);
        gerVal = (TextView) rootView.findViewById(R.id.ger_value);
        changeAmount = (Button) rootView.findViewById(R.id.change_amount);
        Utils.getTextSizeUnScale(getActivity(), changeAmount);
        // The tag records which form the change button shows: 1 for dollar change, 2 for percent
        // change.
        changeAmount.setTag(1);
        morningStarLbl = (TextView) rootView.findViewById(R.id.morningstar_rating_label);
        msDate = (TextView) rootView.findViewById(R.id.ms_date);
        msInfo = (TextView) rootView.findViewById(R.id.ms_info);
        mStarLayout = ((LinearLayout) rootView.findViewById(R.id.star_layout));
        addWatchlistButton = (ImageView) rootView.findViewById(R.id.watchlist_btn);


        TextView morningStarDisclosure = (TextView) rootView.findViewById(R.id.morningstar_rating_dis);
        morningStarDisclosure.setTypeface(MainActivity.appFont_medium);

        morningStarLbl.setTypeface(MainActivity.appFont_medium);

        mIsAddedToWatchlist = false;
        if (mFund != null) {
            try {
                // A JSON error while reading the stored watchlist is only logged, leaving the fund
                // treated as not on the watchlist.
                mIsAddedToWatchlist = WatchlistUtil.containsByTicker(mFund.getTicker(), getActivity());
            } catch (JSONException e) {
                Logger.e(this.getClass().getSimpleName(), "Error get watchlistUtilBy ticker");
            }

            TiaaCrefDataHandler instance1 = TiaaCrefDataHandler.getInstance();
            TIAAFunds tiaaFunds = instance1.getTIAAFunds();
            // Links the matching TIAAFund from the shared list onto mFund by ticker. If no match
            // is found, the lookup result is still set, which may clear a previous link.
            if (tiaaFunds != null && !NullChecker.isNullOrEmpty(mFund.getTicker())) {
                TIAAFund tiaaFund = tiaaFunds.getFundByTicker(mFund.getTicker());
                mFund.setTIAAFund(tiaaFund);
            }
            // Only mutual funds relabel the price caption; other investment types keep the
            // layout's caption.
            if (mFund.getTIAAFund() != null && mFund.getTIAAFund().getInvestmentType() != null && mFund.getTIAAFund().getInvestmentType() == TIAAFunds.InvestmentType.MUTUAL_FUNDS) {
                priceInfo.setText("Daily NAV");
            }

        }

        if (mIsAddedToWatchlist) {
            addWatchlistButton.setBackgroundResource(R.drawable.fund_remove_watchlist);
        } else {
            addWatchlistButton.setBackgroundResource(R.drawable.fund_add_watchlist);
        }

        //Button Action Event Listener
        LinearLayout watchList = (LinearLayout) rootView.findViewById(R.id.watchlist_layout);
        // The whole watchlist row, not only the icon, handles the click.
        watchList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                watchlistButtonClicked(v);
            }
        });


        // Modifying the font of the Views
        tickerTitle.setTypeface(MainActivity.appFont_medium);
        tickerName.setTypeface(MainActivity.appFont_medium);
        totalPrice.setTypeface(MainActivity.appFont_Bold);
        priceInfo.setTypeface(MainActivity.appFont_medium);
        priceDate.setTypeface(MainActivity.appFont_medium);
        priceTime.setTypeface(MainActivity.appFont_medium);
        watchlistLbl.setTypeface(MainActivity.appFont_medium);
        daysLbl.setTypeface(MainActivity.appFont_medium);
        gerLbl.setTypeface(MainActivity.appFont_medium);
        gerVal.setTypeface(MainActivity.appFont_Bold);
        changeAmount.setTypeface(MainActivity.appFont_Bold);
        morningStarLbl.setTypeface(MainActivity.appFont_medium);
        msDate.setTypeface(MainActivity.appFont_medium);
        msInfo.setTypeface(MainActivity.appFont_medium);

        if (mFund != null) {
            // Each missing part gets an empty model carrying only the ticker, stored on mFund
            // before its request is sent. The success callback later replaces it with the response
            // object; cached parts are rendered straight away instead.
            if (mFund.getFundProfile() == null) {
                mFund.setFundProfile(new FundProfile(mFund.getTicker()));
                executeFundProfileTask(this, mFund.getFundProfile());
                mRequestCount++;
            } else {
                UpdateProfileUI();
            }
            if (mFund.getMorningStar() == null) {
                mFund.setMorningStar(new MorningStar(mFund.getTicker()));
                executeFundMngStrTask(this, mFund.getMorningStar());
                mRequestCount++;
            } else {
                UpdateMStarUI();
            }

            // A missing NAV series also triggers the quarterly and monthly benchmark requests, so
            // these three parts are always requested together.
            if (mFund.getNavData() == null) {
                mFund.setNavData(new FundAllNavData(mFund.getTicker()));
                executeFundDetailGraphTask(this, mFund.getNavData());
                mFund.setMonthlyBenchmark(new FundBenchmark(mFund.getTicker()));
                mFund.setQuarterlyBenchmark(new FundBenchmark(mFund.getTicker()));
                executeFundPerfBenchmarkQuarterly(this, mFund.getQuarterlyBenchmark());
                executeFundPerfBenchmarkMonthly(this, mFund.getMonthlyBenchmark());
                mRequestCount++;

            }

            // A missing Risk model is requested here; when one is already cached, nothing is done
            // with it at this point.
            if (mFund.getRisk() == null) {
                mFund.setRisk(new Risk(mFund.getTicker()));
                executeFundDetailRiskTask(this, mFund.getRisk());
                mRequestCount++;
            }
        }

        changeAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the two forms using the tag. Tag 1 switches to the percent
                // change with a percent sign appended, and any other tag switches back to the
                // signed dollar change.
                if ((Integer) changeAmount.getTag() == 1) {
                    changeAmount.setTag(2);
                    changeAmount.setText(Utils.percentWithLongDecimal(mFund.getFundProfile().getPriceChangePercent()) + "%");
                } else {
                    changeAmount.setTag(1);
                    changeAmount.setText(Utils.priceWithDecimalAndSignPrecise(mFund.getFundProfile().getPriceChange()));
                }

                // Each toggle is reported to SiteCatalyst as a link click, under the change-amount
                // tracking name.
                HashMap<String, Object> contextData = new HashMap<String, Object>();
                contextData.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_changeamounttoggle));
                SiteCatalyst siteCatalyst = SiteCatalyst.getInstance();
                siteCatalyst.getDataForClick(null, contextData, false);

            }
        });

        final LinearLayout peekLayout = (LinearLayout) rootView.findViewById(R.id.peek_view);
        // The peek panel takes its background colour from the fund's asset category when one is
        // set.
        if (mFund.getCategoryClassType() != null) {
            peekLayout.setBackgroundColor(getResources().getColor(mFund.getCategoryClassType().getColor()));

        }
        final RelativeLayout infoLayout = (RelativeLayout) rootView.findViewById(R.id.info_layout);
        final TextView peekValue = (TextView) rootView.findViewById(R.id.peek_view_bottom_value);
        final TextView peekHeader = (TextView) rootView.findViewById(R.id.peek_view_top_header);
        TextView peekBottomHeader = (TextView) rootView.findViewById(R.id.peek_view_bottom_header);
        peekValue.setTypeface(MainActivity.appFont_Bold);
        peekHeader.setTypeface(MainActivity.appFont_Bold);
        peekBottomHeader.setTypeface(MainActivity.appFont_medium);
        // On touch, the peek contents are rebuilt and their spoken text is saved on the listener.
        // When the panel snaps, that saved text is announced for accessibility.
        infoLayout.setOnTouchListener(new PeekViewTouchListener(infoLayout, peekLayout) {
            @Override
            public void touchListener() {
                setAcessibilityData(peekViewTouched(infoLayout, peekLayout, peekHeader, peekValue));
            }

            @Override
            public void snapListener() {
                Utils.sendAccessibilityEvent(getAcessibilityData(), infoLayout);
            }
        });

        // The loading indicator is stopped once the view is built, even if requests are still
        // pending.
        stopLoading();
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        BaseCharts.clearAllCache();
    }

    /**
     * Handles the responses to the requests started in onCreateView. On success it stores resObj
     * on mFund with the type matching reqId and publishes mFund to the data handler. It then
     * passes the data to the tab at the index for that request. On failure it asks that tab to
     * show its error state.
     */
    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String errMsg, Object resObj, REQUEST.REQ_ID reqId)
    {
        // A response that arrives after the fragment has left its activity is dropped, before any
        // view or tab is touched.
        if (getActivity() == null)
        {
            //If Activity is no longer found, then we just don't do anything.
            return;
        }

         if (status == HttpsConnectionManager.STATUS.DID_SUCCEED)
        {
            if (reqId == REQUEST.REQ_ID.GET_FUND_NAV_DATA)
            {
                // NAV data, star rating and both benchmarks go to the performance tab at index 1.
                mFund.setNavData((FundAllNavData)resObj);
                TiaaCrefDataHandler.getInstance().setFund(mFund);
                FundDetailPerformanceFragment fund = (FundDetailPerformanceFragment) mTabPagerAdapter.getItem(1);
                fund.addNavGraph(mFund.getNavData());

            }
            else if (reqId == REQUEST.REQ_ID.GET_FUND_PROFILE)
            {
                // A new profile refreshes this fragment's header and then the profile tab at index
                // 0.
                mFund.setFundProfile((FundProfile)resObj);
                TiaaCrefDataHandler.getInstance().setFund(mFund);
                UpdateProfileUI();
                FundDetailProfileFragment profile = (FundDetailProfileFragment) mTabPagerAdapter.getItem(0);
                profile.OnDataUpdate();
            }
            else if (reqId == REQUEST.REQ_ID.GET_FUND_MNG_STR)
            {
                mFund.setMorningStar((MorningStar)resObj);
                TiaaCrefDataHandler.getInstance().setFund(mFund);
                UpdateMStarUI();

                FundDetailPerformanceFragment fund = (FundDetailPerformanceFragment) mTabPagerAdapter.getItem(1);
                fund.addMorningStar(mFund.getMorningStar());
            }
            else if (reqId == REQUEST.REQ_ID.GET_FUND_RISK)
            {
                // Risk data goes to the risk tab at index 2.
                mFund.setRisk((Risk)resObj);
                TiaaCrefDataHandler.getInstance().setFund(mFund);
                FundDetailRiskFragment risk = (FundDetailRiskFragment) mTabPagerAdapter.getItem(2);
                risk.OnDataUpdate();

            }
            else if (reqId == REQUEST.REQ_ID.GET_FUND_BENCHMARK_PERF_QUARTERLY)
            {
                mFund.setQuarterlyBenchmark((FundBenchmark)resObj);
                TiaaCrefDataHandler.getInstance().setFund(mFund);
                FundDetailPerformanceFragment fund = (FundDetailPerformanceFragment) mTabPagerAdapter.getItem(1);
                fund.addQuarterlyBenchmark(mFund.getQuarterlyBenchmark());
            }
            else if (reqId == REQUEST.REQ_ID.GET_FUND_BENCHMARK_PERF_MONTHLY)
            {
                mFund.setMonthlyBenchmark((FundBenchmark)resObj);
                TiaaCrefDataHandler.getInstance().setFund(mFund);
                FundDetailPerformanceFragment fund = (FundDetailPerformanceFragment) mTabPagerAdapter.getItem(1);
                fund.addMonthlyBenchmark(mFund.getMonthlyBenchmark());
            }
        }
        else
        {
            // A failed profile request has no branch here, so the header keeps whatever it showed.
            if (reqId == REQUEST.REQ_ID.GET_FUND_NAV_DATA)
            {
                FundDetailPerformanceFragment fund = (FundDetailPerformanceFragment) mTabPagerAdapter.getItem(1);
                fund.showNavGraphError();
            }
            else if (reqId == REQUEST.REQ_ID.GET_FUND_BENCHMARK_PERF_QUARTERLY ||
                    reqId == REQUEST.REQ_ID.GET_FUND_BENCHMARK_PERF_MONTHLY)
            {
                // Quarterly and monthly benchmark failures share the same error display on the
                // performance tab.
                FundDetailPerformanceFragment fund = (FundDetailPerformanceFragment) mTabPagerAdapter.getItem(1);
                fund.showBenchmarkError();

            }
            else if (reqId == REQUEST.REQ_ID.GET_FUND_MNG_STR)
            {
                FundDetailPerformanceFragment fund = (FundDetailPerformanceFragment) mTabPagerAdapter.getItem(1);
                fund.showMorningStarError();
            }
            else if (reqId == REQUEST.REQ_ID.GET_FUND_RISK)
            {
                FundDetailRiskFragment risk = (FundDetailRiskFragment) mTabPagerAdapter.getItem(2);
                risk.showRiskError();
            }
        }
    }

    /**
     * This method handles Watchlist button click and sets the UI state
     */
    private void watchlistButtonClicked(View view) {
        // The click is reported to SiteCatalyst with the add-to-watchlist tracking name before the
        // add or remove branch is chosen.
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_addtowatchlist));
        SiteCatalyst siteCatalyst = SiteCatalyst.getInstance();
        siteCatalyst.getDataForClick(null, contextData, false);

        // Adding is refused, with a toast, when the watchlist cannot be read or already holds the
        // maximum number of funds.
        if (!mIsAddedToWatchlist) {
            boolean maxFundsAdded;
            try {
                maxFundsAdded = WatchlistUtil.hasMaxFundsAdded(getActivity());
            } catch (JSONException exp) {
                //Couldn't add item to watchlist
                Utils.showToast(getActivity().getResources().getString(R.string.fund_watchlist_unable_to_add), getActivity());
                return;
            }
            if (maxFundsAdded) {
                Utils.showToast(getActivity().getResources().getString(R.string.fund_watchlist_max_added), getActivity());
                return;
            }


            // If the peek panel has not resolved mTiaaFund yet, it is looked up by the profile's
            // ticker. Without a match, the add stops with an "unable to add" toast.
            if (mTiaaFund == null) {
                TiaaCrefDataHandler instance = TiaaCrefDataHandler.getInstance();
                TIAAFunds tiaaFunds = instance.getTIAAFunds();
                if (tiaaFunds != null && tiaaFunds.getFundByTicker(mFund.getFundProfile().getTicker()) != null) {
                    mTiaaFund = tiaaFunds.getFundByTicker(mFund.getFundProfile().getTicker());
                } else {
                    Utils.showToast(getActivity().getResources().getString(R.string.fund_watchlist_unable_to_add), getActivity());
                }
                if (mTiaaFund == null) {
                    Utils.showToast(getActivity().getResources().getString(R.string.fund_watchlist_unable_to_add), getActivity());
                    return;
                }
            }

            try {
                // The icon swaps and mIsAddedToWatchlist flips only after addItemToWatchlist
                // returns. On any of the caught exceptions, the toast is shown and the state stays
                // as it was.
                WatchlistUtil.addItemToWatchlist(mTiaaFund, getActivity(), false);
                final Animation myRotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
                addWatchlistButton.startAnimation(myRotation);
                addWatchlistButton.setBackgroundResource(R.drawable.fund_remove_watchlist);
                mIsAddedToWatchlist = true;
            } catch (WatchlistUtil.PreferenceAlreadyExistsException exp) {
                // The duplicate-entry exception gets its own "already added" message instead of
                // the generic failure text.
                Utils.showToast(getActivity().getResources().getString(R.string.fund_watchlist_already_added), getActivity());
            } catch (WatchlistUtil.NoPreferenceFoundException exp) {
                Logger.e(this.getClass().getSimpleName(), "Error retrieving parsing", exp);
                Utils.showToast(getActivity().getResources().getString(R.string.fund_watchlist_unable_to_add), getActivity());
            } catch (JSONException exp) {
                Logger.e(this.getClass().getSimpleName(), "Error parsing in WatchlistUtil.addItemToWatchlist", exp);
                Utils.showToast(getActivity().getResources().getString(R.string.fund_watchlist_unable_to_add), getActivity());
            }
        } else {
            // Removal is keyed by mFund's ticker; with no ticker, only the "unable to remove"
            // toast is shown.
            if (mFund.getTicker() != null) {
                try {
                    WatchlistUtil.removeItemFromWatchlist(mFund.getTicker(), getActivity());
                    final Animation myRotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
                    addWatchlistButton.startAnimation(myRotation);
                    addWatchlistButton.setBackgroundResource(R.drawable.fund_add_watchlist);
                    mIsAddedToWatchlist = false;
                } catch (JSONException exp) {
                    Logger.e(this.getClass().getSimpleName(), "Error removing item from watchlist", exp);
                    Utils.showToast(getActivity().getResources().getString(R.string.fund_watchlist_unable_to_remove), getActivity());
                }
            } else {
                Utils.showToast(getActivity().getResources().getString(R.string.fund_watchlist_unable_to_remove), getActivity());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores this screen's navigation action bar and title each time the fragment resumes.
        ActionBarUtil.setNavigationalActionBar(getActivity(), TITLE);
    }
}
