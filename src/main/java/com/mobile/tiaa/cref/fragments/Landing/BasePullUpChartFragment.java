/*
 * Shows a line chart of monthly balances, supplied by a subclass, in a pull-up panel. Above the
 * chart sit a row of period buttons, a header and a sub-header. getPullUpView inflates the layout
 * and calls initViews, which rebuilds the buttons and header and then the chart. Clicking a
 * different period updates mSelectedBtn and runs initViews again. Both the sub-header text and the
 * chart data are computed in UIBackThreadLoadHelper background work and applied in postExecute.
 * The chosen period and the first-load flag are kept in saved state, and the period can also be
 * seeded from the arguments.
 */
package com.mobile.tiaa.cref.fragments.Landing;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.CommunicationsAllMessagesAdapter;
import com.mobile.tiaa.cref.charts.MonthlyBalanceComparator;
import com.mobile.tiaa.cref.charts.ReusableLineChartUtil;
import com.mobile.tiaa.cref.fragments.BasePullUpFragment;
import com.mobile.tiaa.cref.helpers.UIBackThreadLoadHelper;
import com.mobile.tiaa.cref.model.MonthlyBalance;
import com.mobile.tiaa.cref.model.landing.SelectionChoices;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.views.pullup.PullUpLineGraph;
import com.mobile.tiaa.cref.views.pullup.PullUpSelectButtonView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public abstract class BasePullUpChartFragment extends BasePullUpFragment
{

	/**
	 * True until shouldComeUpHalfWay first runs; it is saved in state so that a recreated fragment
	 * does not count as a first load again.
	 */
	private boolean mFirstTime = true;
	/**
	 * Argument holding the initial period as a number of years. SelectionChoices.getFromYears maps
	 * it, and the TWO_YR year count is the default.
	 */
	public static final String YEARS_SELECTED_BUNDLE = "bundle_years_selected";


	private static final String ARG_FIRST_TIME = "first_time_arg";
	private static final String ARG_SELECTED_CHOICE = "selected_choice_arg";

	/**
	 * Read once in onCreate and may be null or empty. setUpSelectYears sorts it in place, and both
	 * background tasks read it.
	 */
	@Nullable
	private ArrayList<MonthlyBalance> mMonthlyBalances;
    /**
     * Precedence is this default, then the arguments value, then the saved state, since onCreate
     * applies them in that order.
     */
    private SelectionChoices mSelectedBtn = SelectionChoices.TWO_YR;
    private TextView mHeader;
    private TextView mHeaderSub;

	private ViewGroup mPullUpYears;

    protected PullUpLineGraph mChartLayout;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        // Fetched once here; the views use this reference rather than calling getMonthlyBalances
        // again.
        mMonthlyBalances = getMonthlyBalances();
        if (getArguments() != null)
        {
            mSelectedBtn = SelectionChoices.getFromYears(getArguments().getInt(YEARS_SELECTED_BUNDLE,
                                                                               SelectionChoices.TWO_YR.getYears()));
        }
        // Saved state is read after the arguments, so a restored selection wins over the argument
        // value.
        if (savedInstanceState != null) {
            mFirstTime = savedInstanceState.getBoolean(ARG_FIRST_TIME, true);
            Serializable selectedSerialized = savedInstanceState.getSerializable(ARG_SELECTED_CHOICE);
            // A selection is restored only when the stored value really is a SelectionChoices;
            // otherwise the earlier value stays.
            if (selectedSerialized != null && selectedSerialized instanceof SelectionChoices) {
                mSelectedBtn = (SelectionChoices) selectedSerialized;
            }
        }
	}

	@Override
	public void onSaveInstanceState(final Bundle pOutState)
	{
		super.onSaveInstanceState(pOutState);
		pOutState.putBoolean(ARG_FIRST_TIME, mFirstTime);
		pOutState.putSerializable(ARG_SELECTED_CHOICE, mSelectedBtn);
	}

	@Override
	protected boolean shouldComeUpHalfWay()
    {
        // Returns true only on the first call in portrait. Any later call, or a first call in
        // landscape, with a MainActivity host shows the toolbar in portrait or hides it in
        // landscape and returns false. If the host is not a MainActivity, that branch is skipped
        // and true is returned.
        boolean comeUpHalfWay = true;
        //Only the first load in portrait comes up half way
        if (mFirstTime && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            comeUpHalfWay = true;
        }
        else if (getActivity() != null && getActivity() instanceof MainActivity)
        {
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                ((MainActivity) getActivity()).showToolbar();
            }
            else
            {
                ((MainActivity) getActivity()).hideToolbar();
            }
            comeUpHalfWay = false;
        }

        // Cleared on every call, so only the first call can take the half-way branch.
        mFirstTime = false;

        return comeUpHalfWay;

	}

	/**
	 * Called once from onCreate. A null or empty result gives no period buttons and a sub-header
	 * of "N/A".
	 */
	public abstract ArrayList<MonthlyBalance> getMonthlyBalances();

    private View getPullUpButton(final SelectionChoices pType)
    {
        PullUpSelectButtonView btn = new PullUpSelectButtonView(getActivity());
        btn.setText(pType.getText());
        // Only the button matching the current period is shown selected.
        btn.setSelected(pType == mSelectedBtn ? true : false);
        btn.setOnClickListener(getButtonClickListener(pType));
        return btn;
    }

    private View.OnClickListener getButtonClickListener(final SelectionChoices pType)
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // Tapping the already selected period does nothing. Otherwise the whole button row
                // and the chart are rebuilt so the highlight and the data follow the new period.
                if (pType != mSelectedBtn)
                {
                    mSelectedBtn = pType;
                    initViews();
                }
            }
        };
    }


    /**
     * Buttons and header go first, then the chart; both read mSelectedBtn at the moment they run.
     */
    private void initViews()
    {
        setUpSelectYears();
        setUpChartLayout();
    }

    /**
     * Hook passed to populate; subclasses can override the default of false.
     */
    protected boolean shouldShowContributionBalances() {
        return false;
    }

	@Override
	public int getHeight()
	{

        // Uses the space the content needs, capped at the base height. Example: base 1200 and
        // content 900 gives 900. Content of 0 (views not yet measured) or 1500 gives 1200, and so
        // does any call before the views exist.
        int inUse;
		int alwaysUse = super.getHeight();

        if (mHeader != null && mHeaderSub != null && mPullUpYears != null && mChartLayout != null)
        {
            inUse =
                    getContext().getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin) + mChartLayout
                            .getMeasuredHeight() + mHeader.getMeasuredHeight() + mHeaderSub.getMeasuredHeight() + mPullUpYears.getMeasuredHeight();
        }
        else
        {
            inUse = alwaysUse;
        }


		return ((inUse == 0) || (inUse > alwaysUse)) ? alwaysUse : inUse;
	}

	@Override
	public View getPullUpView(final LayoutInflater inflater, final ViewGroup container)
	{
		// Inflated without attaching; the caller owns placing it in the container.
		final View layout = inflater.inflate(R.layout.fragment_pull_up_chart_view, container, false);

		mChartLayout = (PullUpLineGraph) layout.findViewById(R.id.pull_up_chart_layout);
		mPullUpYears = (ViewGroup) layout.findViewById(R.id.brokerage_pull_up_years);
		mHeader = (TextView) layout.findViewById(R.id.brokerage_pull_up_change);
        mHeaderSub = (TextView) layout.findViewById(R.id.brokerage_pull_up_change_months);
        // All four view fields must be set first, because setUpSelectYears and
        // setUpHeaderAndSubHeader dereference them.
        initViews();

		return layout;
	}

	@Override
    public void onResume()
    {
        super.onResume();

    }

    private void setUpSelectYears()
	{
        // Cleared first so that repeated initViews calls do not stack duplicate buttons.
        mPullUpYears.removeAllViews();
        if (!NullChecker.isNullOrEmpty(mMonthlyBalances))
        {
            // Sorted in place, so the first and last elements give the start and end years used
            // below, and initChart later reads the last element of this same sorted list.
            Collections.sort(mMonthlyBalances, new MonthlyBalanceComparator());

            Calendar cal = Calendar.getInstance();

            cal.setTimeInMillis(ReusableLineChartUtil.getDate(mMonthlyBalances.get(0).getAsOfDate()));
            int startYear = cal.get(Calendar.YEAR);

            cal.setTimeInMillis(ReusableLineChartUtil.getDate(mMonthlyBalances.get(mMonthlyBalances.size() - 1).getAsOfDate()));
            int endYear = cal.get(Calendar.YEAR);

            boolean hasYTD = ReusableLineChartUtil.hasYTD(mMonthlyBalances);

            if (hasYTD)
            {
                mPullUpYears.addView(getPullUpButton(SelectionChoices.YTD));
            }
            // ONE_YR is always offered when there is data, and YTD only when hasYTD says so.
            mPullUpYears.addView(getPullUpButton(SelectionChoices.ONE_YR));

            // Needs more than one calendar year between the ends. A start year Y and end year Y+1
            // gives no two-year button; Y to Y+2 does.
            if ((endYear - startYear) > 1)
            {
                mPullUpYears.addView(getPullUpButton(SelectionChoices.TWO_YR)); // 2 years
            }

        }
        // Runs even with no data, so the header still updates and the sub-header falls back to
        // "N/A".
        setUpHeaderAndSubHeader();
    }

    @SuppressLint("PrivateResource")
	private void handleRotateGraphLayout()
	{
	}

    @SuppressLint("SetTextI18n")
    private void setUpHeaderAndSubHeader()
	{

        mHeader.setTypeface(MainActivity.appFont_Bold);
        mHeaderSub.setTypeface(MainActivity.appFont_medium);
        mHeader.setText(mSelectedBtn.getLongText());
        // Hidden until the background text is ready; postExecute reveals it with an animation.
        mHeaderSub.setVisibility(View.INVISIBLE);

        new UIBackThreadLoadHelper()
        {
            String subHeaderText;
            @Override
            public void doInBackgroundThread()
            {
				ArrayList<MonthlyBalance> list = ReusableLineChartUtil
						.getChartData(mMonthlyBalances,
								mSelectedBtn);
				if (!NullChecker.isNullOrEmpty(list))
				{
					// For YTD, only entries in today's calendar year count. The first match sets
					// firstMonth and each later match overwrites lastMonth. Example: matches in
					// months 0, 1 and 2 give the names of months 0 and 2 joined by " - ". A single
					// match leaves lastMonth at -1, giving "<month> - N/A".
					if (mSelectedBtn == SelectionChoices.YTD)
					{
						Calendar today = Calendar.getInstance();
						Calendar then = Calendar.getInstance();
						int firstMonth = -1;
						int lastMonth = -1;
						for (MonthlyBalance bal : list)
						{
							then.setTimeInMillis(ReusableLineChartUtil.getDate(bal.getAsOfDate()));
							if (today.get(Calendar.YEAR) == then.get(Calendar.YEAR))
							{
								if (firstMonth == -1)
								{
									firstMonth = then.get(Calendar.MONTH);
								}
								else
								{
									lastMonth = then.get(Calendar.MONTH);
								}
							}
						}
						StringBuilder builder = new StringBuilder();

						String first = "N/A";
						if (firstMonth != -1)
						{
							first = CommunicationsAllMessagesAdapter.Month.getThisMonth(firstMonth).getMonthName();
						}
						builder.append(first);

						builder.append(" - ");

						String last = "N/A";
						if (lastMonth != -1)
						{
							last = CommunicationsAllMessagesAdapter.Month.getThisMonth(lastMonth).getMonthName();
						}
						builder.append(last);
						subHeaderText = builder.toString();
					}
					else
					{
						// Other periods use the short month name and year of the first and last
						// chart entries, in the order getChartData returned them, e.g. "<short>
						// <year> - <short> <year>".
						Calendar today = Calendar.getInstance();
						today.setTimeInMillis(ReusableLineChartUtil.getDate(list.get(0).getAsOfDate()));
						int firstYear = today.get(Calendar.YEAR);
						String firstMonth = CommunicationsAllMessagesAdapter.Month.getThisMonth(today.get(Calendar.MONTH)).getShortName();
						today.setTimeInMillis(ReusableLineChartUtil.getDate(list.get(list.size() - 1).getAsOfDate()));

						int currentYear = today.get(Calendar.YEAR);
						String currentMonth = CommunicationsAllMessagesAdapter.Month.getThisMonth(today.get(Calendar.MONTH)).getShortName();
						subHeaderText = firstMonth + " " + String.valueOf(firstYear) + " - " + currentMonth + " " + String.valueOf(currentYear);
					}
				}
				else
				{
					// A null or empty chart list shows just "N/A".
					subHeaderText = "N/A";
				}
            }

            @Override
            @SuppressLint("PrivateResource")
            public void postExecute()
            {
                // Skips the update if the fragment lost its activity or views while the background
                // work ran.
                if (mHeaderSub != null && getActivity() != null)
                {
                    mHeaderSub.setText(subHeaderText);
                    mHeaderSub.setVisibility(View.VISIBLE);
                    mHeaderSub.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_grow_fade_in_from_bottom));
                }
            }
        }.start();
    }


    private void setUpChartLayout()
    {
        // This base class always draws with the LANDING screen layout.
        final ReusableLineChartUtil.Screen screen = ReusableLineChartUtil.Screen.LANDING;

        initChart(screen, mSelectedBtn);
    }

    protected void initChart(final ReusableLineChartUtil.Screen screen, final SelectionChoices selectionChoices)
    {
        new UIBackThreadLoadHelper()
        {
            public ArrayList<MonthlyBalance> data;

            @Override
            public void doInBackgroundThread()
            {
                // Data is filtered for the given period off the UI thread; everything touching
                // mChartLayout waits for postExecute.
                data = ReusableLineChartUtil.getChartData(mMonthlyBalances, selectionChoices);
            }

            @Override
            public void postExecute()
            {
                mChartLayout.setData(data, screen);
                Collections.sort(data, new MonthlyBalanceComparator());
                // The total and date come from the last element of the full mMonthlyBalances list,
                // not from data. data only decides whether they are shown; when data is empty,
                // -1.0 and an empty date are set.
                if (data.size() >= 1)
                {
                    mChartLayout.setTotalAmount(mMonthlyBalances.get(mMonthlyBalances.size() - 1).getBalance());
                    mChartLayout.updateDate(DateUtils.getStringDate(mMonthlyBalances.get(mMonthlyBalances.size() - 1).getAsOfDate()));
                }
                else
                {
                    mChartLayout.setTotalAmount(-1.0);
                    mChartLayout.updateDate("");
                }

                // Drawn last, after data, total and date are set, with the contribution flag from
                // the subclass hook.
                mChartLayout.populate(getActivity(), shouldShowContributionBalances(), screen);
            }
        }.start();
    }

	@Override
	public void expandPullUpView()
	{
		super.expandPullUpView();
		// Rotation is enabled only once the panel is fully expanded.
		enableRotate();
		handleRotateGraphLayout();
	}


	@Override
	public void exitPullUpView()
	{
		// Restores the toolbar, which shouldComeUpHalfWay may have hidden in landscape.
		super.exitPullUpView();
		((MainActivity) getActivity()).showToolbar();
	}

	@Override
	protected void expandToFullViewInstantly()
	{
		super.expandToFullViewInstantly();
		handleRotateGraphLayout();
	}


}
