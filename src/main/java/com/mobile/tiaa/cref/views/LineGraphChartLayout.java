/*
 * Assembles the balance history chart card: a LineGraphChart plus text rows for the change in
 * balance, the captions under it, the period label and a date range. Most setters return this, so
 * a screen can configure the card in one chained call. Data reaches the chart through
 * setChartData. The date range is worked out separately by one of three updateStartAndEndDate
 * overloads, from the monthly balances of a product, a retirement or a pension contract. A tap on
 * the switcher view is passed to a LineChartPopupListener, with the tapped view as the anchor.
 */
package com.mobile.tiaa.cref.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.charts.ReusableLineChartUtil;
import com.mobile.tiaa.cref.model.MonthlyBalance;
import com.mobile.tiaa.cref.model.Products;
import com.mobile.tiaa.cref.model.Retirement;
import com.mobile.tiaa.cref.model.RetirementContract;
import com.mobile.tiaa.cref.model.landing.SelectionChoices;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class LineGraphChartLayout extends LinearLayout
{
    /**
     * Pattern of the asOfDate strings in MonthlyBalance. They are parsed with it and then
     * reformatted with OUTPUT_DATE_FORMAT as short month name, day and year.
     */
    private static final String MONTHLY_BALANCE_DATE_FORMAT = "yyyy-MM-dd";
    private static final String OUTPUT_DATE_FORMAT = "MMM dd yyyy";
    /**
     * Public, so outside code can reach it. setSelectedDate and
     * setmBalanceContributionsSpannableText also write its text.
     */
    public TiaaTextView mBalanceContributions;
    private TiaaTextView mChangeInBalanceText;

    private LineGraphChart mLineGraphChart;
    private TiaaTextView mStartAndEndDate;
    private View mSwitcher;
    private TiaaTextView mUnderText;

    private TiaaTextView mUnderText2;

    public LineGraphChartLayout(Context context)
    {
        this(context, null, 0);
    }

    public LineGraphChartLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LineGraphChartLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Get the date in format Month date Year
     */
    private String getDate(String date)
    {
        // A missing date shows as the literal N/A, the same text the updateStartAndEndDate methods
        // use when there are no balances.
        if (NullChecker.isNullOrEmpty(date))
        {
            return "N/A";
        }
        // Both formatters use Locale.US, so month names come out in English whatever the device
        // language is. New formatter instances are built on every call.
        return DateUtils.getStringDate(date, new SimpleDateFormat(MONTHLY_BALANCE_DATE_FORMAT, Locale.US), new SimpleDateFormat(OUTPUT_DATE_FORMAT, Locale.US), true);
    }

    /**
     * Get the list of monthly balance between the start date and end date
     */
    private ArrayList<MonthlyBalance> getSelectedBalances(final ArrayList<MonthlyBalance> balances, final SelectionChoices choice)
    {
        ArrayList<MonthlyBalance> selectedBalances = new ArrayList<>();
        for (int i = 0; i < balances.size(); i++)
        {
            MonthlyBalance balance = balances.get(i);
            // Each balance is tested against the choice relative to the youngest date of the whole
            // input list, which is recomputed on every pass. Matching balances keep their input
            // order.
            if (ReusableLineChartUtil.isWithinRange(balance, choice, ReusableLineChartUtil.getYoungestDate(balances)))
            {
                selectedBalances.add(balance);
            }
        }
        return selectedBalances;
    }

    /**
     * Gets the start and end date in format {startDate} - {endDate}
     */
    private String getStartAndEndDate(ArrayList<MonthlyBalance> balances)
    {
        // Precondition: the list is non-empty, because both branches read index 0; each caller
        // checks for an empty list first. One balance gives a single date. Two or more give the
        // first and last entries joined by " - ", taken in list order without sorting.
        if (balances.size() == 1)
        {
            return getDate(balances.get(0).getAsOfDate());
        }
        else
        {
            return getDate(balances.get(0).getAsOfDate()) + " - " + getDate(balances.get(balances.size() - 1).getAsOfDate());
        }
    }

    /**
     * Pass true to remove the switcher from layout (GONE, not INVISIBLE), or false to show it.
     */
    public LineGraphChartLayout hideSwitcher(boolean hide)
    {
        if (hide)
        {
            mSwitcher.setVisibility(GONE);
        }
        else
        {
            mSwitcher.setVisibility(VISIBLE);
        }
        return this;
    }

    /**
     * Public, but every constructor already calls it. Calling it again would inflate a second copy
     * of the layout into this view, while the fields would still point at the first copy.
     */
    public void init(Context context)
    {
        inflate(context, R.layout.line_chart_layout, this);
        mUnderText = (TiaaTextView) findViewById(R.id.line_chart_under_change);
        mUnderText2 = (TiaaTextView) findViewById(R.id.line_chart_under_change_2);
        mChangeInBalanceText = (TiaaTextView) findViewById(R.id.line_chart_change);
        mStartAndEndDate = (TiaaTextView) findViewById(R.id.line_chart_start_end_Date);
        mLineGraphChart = (LineGraphChart) findViewById(R.id.line_graph_chart);
        mBalanceContributions = (TiaaTextView) findViewById(R.id.chart_balance_vs_contributions_text);
        // Reads a static typeface field on MainActivity at construction time, so the label gets
        // whatever that field holds at that moment.
        mBalanceContributions.setTypeface(MainActivity.appFont_roboto_light);
        mSwitcher = findViewById(R.id.line_chart_switcher);
    }

    public LineGraphChartLayout setChangeInBalanceColor(int colorRes)
    {
        // colorRes is a color resource id. It is resolved here through Resources.getColor before
        // being applied.
        mChangeInBalanceText.setTextColor(getContext().getResources().getColor(colorRes));
        return this;
    }

    public LineGraphChartLayout setChangeInBalanceText(CharSequence change)
    {
        mChangeInBalanceText.setText(change);
        mChangeInBalanceText.setTypeface(MainActivity.appFont_roboto_light);
        return this;
    }

    public LineGraphChartLayout setChartData(final ReusableLineChartUtil.ReusableLineData data)
    {
        mLineGraphChart.setChartData(data);
        return this;
    }

    public LineGraphChartLayout setPopupListener(final LineChartPopupListener popupListener)
    {
        mSwitcher.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The tapped switcher view itself is passed on, so the listener can anchor a popup
                // to it.
                popupListener.popupClicked(view);
            }
        });
        return this;
    }

    public LineGraphChartLayout setSelectedDate(SelectionChoices selection)
    {
        // setmBalanceContributionsSpannableText writes the same view, so whichever of the two runs
        // last decides the text shown.
        mBalanceContributions.setText(selection.getLongText());
        return this;
    }

    public LineGraphChartLayout setUnderText(CharSequence command)
    {
        mUnderText.setText(command);
        mUnderText.setTypeface(MainActivity.appFont_roboto_medium);
        mUnderText.setTextColor(ContextCompat.getColor(getContext(), R.color.tiaa_chart_black_text_color));
        return this;
    }

    /**
     * Sets text for and makes text visible for second changeInvestmentText textview
     *
     * @param underText2 changeInvestmentText to be used
     */
    public LineGraphChartLayout setUnderText2(CharSequence underText2)
    {
        // Visibility is set on every call, so the second caption appears once text is given;
        // nothing in this class hides it again.
        mUnderText2.setVisibility(VISIBLE);
        mUnderText2.setText(underText2);
        mUnderText2.setTypeface(MainActivity.appFont_roboto_light);
        return this;
    }

    public void setmBalanceContributionsSpannableText(Spannable balanceContributions)
    {
        mBalanceContributions.setText(balanceContributions);
    }

    /**
     * Updates the start and end date of the specified account in the specified time duration period
     */
    public LineGraphChartLayout updateStartAndEndDate(Products account, SelectionChoices choice)
    {
        // Only this overload narrows the balances to the selected period. The Retirement and
        // RetirementContract overloads show the range of their whole list.
        if (account != null && !NullChecker.isNullOrEmpty(account.getMonthlyBalances()))
        {
            ArrayList<MonthlyBalance> selectedBalances = getSelectedBalances(account.getMonthlyBalances(), choice);
            // The filter can leave nothing, for example when no balance falls in the chosen
            // period. That case shows N/A instead of calling getStartAndEndDate with an empty
            // list.
            if (selectedBalances == null || selectedBalances.size() == 0)
            {
                mStartAndEndDate.setText("N/A");
            }
            else
            {
                mStartAndEndDate.setText(getStartAndEndDate(selectedBalances));
            }
        }
        else
        {
            mStartAndEndDate.setText("N/A");
        }
        // The font is applied again on every path, including the N/A ones.
        mStartAndEndDate.setTypeface(MainActivity.appFont_lyon_regular);
        return this;
    }

    /**
     * Updates the start and end date of the specified Retirement
     */
    public LineGraphChartLayout updateStartAndEndDate(Retirement retirement)
    {
        // Null or empty balances show N/A, which also keeps getStartAndEndDate from receiving an
        // empty list.
        if (retirement != null && !NullChecker.isNullOrEmpty(retirement.getMonthlyBalances()))
        {
            mStartAndEndDate.setText(getStartAndEndDate(retirement.getMonthlyBalances()));
        }
        else
        {
            mStartAndEndDate.setText("N/A");
        }
        mStartAndEndDate.setTypeface(MainActivity.appFont_lyon_regular);
        return this;
    }

    public LineGraphChartLayout updateStartAndEndDate(final RetirementContract pension)
    {
        if (pension != null && !NullChecker.isNullOrEmpty(pension.getMonthlyBalances()))
        {
            mStartAndEndDate.setText(getStartAndEndDate(pension.getMonthlyBalances()));
        }
        else
        {
            mStartAndEndDate.setText("N/A");
        }
        mStartAndEndDate.setTypeface(MainActivity.appFont_lyon_regular);
        return this;
    }


    /**
     * anchor receives the switcher view that was tapped.
     */
    public interface LineChartPopupListener
    {
        void popupClicked(final View anchor);
    }
}
