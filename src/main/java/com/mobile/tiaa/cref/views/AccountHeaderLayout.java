/*
 * A compound header view that inflates account_header_layout into itself and shows a title, a
 * balance, an as-of date and an optional info image button. All three constructors end in init,
 * which reads the styleable attribute that controls the button, inflates the layout, finds the
 * child views and applies the starting fonts. Each setter returns this so calls can be chained.
 * The title, balance and CharSequence date setters also restyle font and color each time they are
 * called.
 */
package com.mobile.tiaa.cref.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AccountHeaderLayout extends LinearLayout
{
    /**
     * These child views are assigned in init, after the layout has been inflated into this view.
     */
    private TextView headerText = null;
    private TextView balanceText = null;
    private TextView dateText = null;

    private ImageView infoButton = null;

    public AccountHeaderLayout(Context context)
    {
        this(context, null);
    }

    public AccountHeaderLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AccountHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Returns null for a blank date, "As of Today" when DateUtils finds the date is the current
     * day, and otherwise DateUtils' formatted string. Locale.US keeps parsing independent of the
     * device's language.
     */
    private String getDate(String dateString, String dateFormat)
    {
        if (NullChecker.isNullOrEmpty(dateString))
        {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.US);
        if (DateUtils.isCurrentDate(dateString, format))
        {
            return "As of Today";
        }
        return DateUtils.getStringDate(dateString, format);
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr)
    {
        boolean infoButtonVisibility = false;

        if (attrs != null)
        {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AccountHeaderLayout, defStyleAttr, 0);
            // first attribute of the styleable toggles the info button
            infoButtonVisibility = attributes.getBoolean(0, false);
            // The TypedArray is recycled only after the value has been read from it.
            attributes.recycle();
        }

        // The layout is attached to this view, so the findViewById calls below search its
        // children.
        inflate(context, R.layout.account_header_layout, this);

        infoButton = (ImageView) findViewById(R.id.account_information_button_image_view);

        headerText = (TextView) findViewById(R.id.account_header_title);
        balanceText = (TextView) findViewById(R.id.account_balance_amount_text_view);
        dateText = (TextView) findViewById(R.id.account_asofdate_amount_text_view);

        headerText.setTypeface(MainActivity.appFont_regular);
        balanceText.setTypeface(MainActivity.appFont_Bold);
        dateText.setTypeface(MainActivity.appFont_regular);

        // Applied to each text view after the fonts are set, so all three get the same treatment.
        Utils.getTextSizeUnScale(getContext(), headerText);
        Utils.getTextSizeUnScale(getContext(), balanceText);
        Utils.getTextSizeUnScale(getContext(), dateText);

        if (infoButtonVisibility)
        {
            infoButton.setVisibility(VISIBLE);
        }
        else
        {
            infoButton.setVisibility(GONE);
        }
    }

    /**
     * Unlike the String overload, this always shows the date and resets its font and color.
     */
    public AccountHeaderLayout setAsOfDateText(CharSequence res)
    {
        dateText.setText(res);
        dateText.setVisibility(VISIBLE);
        dateText.setTypeface(MainActivity.appFont_lyon_regular);
        dateText.setTextColor(getResources().getColor(R.color.tiaa_grey_unselected_tab_color));

        return this;
    }

    public AccountHeaderLayout setAsOfDateText(String dateString, String dateFormat)
    {
        String text = getDate(dateString, dateFormat);
        // When getDate yields null or empty, the previous text and visibility are left untouched.
        if (!NullChecker.isNullOrEmpty(text))
        {
            dateText.setText(text);
            dateText.setVisibility(VISIBLE);
        }

        return this;
    }

    public AccountHeaderLayout setBalanceText(CharSequence res)
    {
        balanceText.setText(res);
        balanceText.setTypeface(MainActivity.appFont_roboto_medium);
        balanceText.setTextColor(getResources().getColor(R.color.text_color_white));
        return this;
    }

    public AccountHeaderLayout setHeaderText(CharSequence res)
    {
        headerText.setText(res);
        headerText.setTypeface(MainActivity.appFont_roboto_medium);
        headerText.setTextColor(getResources().getColor(R.color.tiaa_grey_unselected_tab_color));
        return this;
    }

    public AccountHeaderLayout setInfoButtonOnClickListener(OnClickListener onClickListener)
    {
        // The listener is attached only if the button is visible now, so
        // setShowInformationButton(true) must come first or the listener is dropped.
        if (infoButton.getVisibility() == VISIBLE)
        {
            infoButton.setOnClickListener(onClickListener);
        }
        return this;
    }

    public AccountHeaderLayout setShowInformationButton(boolean show)
    {
        infoButton.setVisibility(show ? VISIBLE : GONE);
        return this;
    }
}
