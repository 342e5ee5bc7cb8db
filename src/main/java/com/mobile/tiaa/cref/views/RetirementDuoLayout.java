/*
 * Shows up to two summary cards side by side: a left card with a personal rate of return and its
 * start date, and a right card with life-to-date contributions. init inflates the layout and hides
 * both cards. setData then stores one or two RetirementDuoObject values, and populate fills,
 * styles and shows the card for each non-null one. RetirementDuoUtil builds those objects. The two
 * click setters attach handlers to the first child of each card, so they depend on the card
 * references that init caches.
 */
package com.mobile.tiaa.cref.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.Utils;

public class RetirementDuoLayout extends LinearLayout {
    /**
     * Tag for the verbose log line written when the left card is filled.
     */
    private static final String TAG = "RetirementDuoLayout";
    private RetirementDuoObject mLeftObject;
    private RetirementDuoObject mRightObject;
    private TiaaTextView mLeftPRRTitle;
    private TiaaTextView mLeftAmount;
    private TiaaTextView mLeftDate;
    private TiaaTextView mRightLDC;
    private TiaaTextView mRightAmount;
    private LinearLayout mLeftCard;
    private LinearLayout mRightCard;
    private Context mContext;

    public RetirementDuoLayout(Context context) {
        this(context, null, 0);
    }

    public RetirementDuoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RetirementDuoLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Builds the spoken description "Fund <label>, percent <value>, " followed by a string
     * resource. For example, label "A" and value "B" give "Fund A, percent B, " plus that
     * resource's text.
     */
    private String getContentDescription(TextView label, TextView value) {
        StringBuilder contentDesc = new StringBuilder();
        contentDesc.append("Fund").append(" ").append(label.getText().toString()).append(", ")
                .append("percent").append(" ").append(value.getText().toString()).append(", ")
                .append(getContext().getResources().getString(R.string.accessibility_cac_click_to_show_more));

        return contentDesc.toString();
    }

    private void init(Context context) {
        mContext = context;
        // Both halves use the same card ids, so each card's views are looked up inside their own
        // half rather than from this view.
        inflate(mContext, R.layout.retirement_duo_layout, this);
        View leftLayout = findViewById(R.id.retirement_duo_left_layout);
        View rightLayout = findViewById(R.id.retirement_duo_right_layout);
        mLeftCard = (LinearLayout) leftLayout.findViewById(R.id.retirement_duo_card_layout);
        mRightCard = (LinearLayout) rightLayout.findViewById(R.id.retirement_duo_card_layout);
        mLeftPRRTitle = (TiaaTextView) leftLayout.findViewById(R.id.retirement_duo_card_title);
        mLeftAmount = (TiaaTextView) leftLayout.findViewById(R.id.retirement_duo_card_amount);
        mLeftDate = (TiaaTextView) leftLayout.findViewById(R.id.retirement_duo_card_date);
        mRightAmount = (TiaaTextView) rightLayout.findViewById(R.id.retirement_duo_card_amount);
        mRightLDC = (TiaaTextView) rightLayout.findViewById(R.id.retirement_duo_card_title);
        // Both cards stay hidden until setData supplies an object for them.
        mLeftCard.setVisibility(View.GONE);
        mRightCard.setVisibility(View.GONE);
    }

    private void populate() {
        if (mLeftObject != null) {
            Logger.v(TAG, " mLeftObject " + mLeftObject + mLeftCard);
            // Background, elevation, fonts and colours are reapplied on every populate call, so
            // repeated setData calls leave the card looking the same.
            mLeftCard.setVisibility(VISIBLE);
            mLeftCard.setBackground(ContextCompat.getDrawable(mContext, R.drawable.custom_corner_radius_background_top_bottom));
            // setElevation exists only from API 21, so older devices get the background without a
            // shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mLeftCard.setElevation(getResources().getDimension(R.dimen.card_elevation));
            }
            // Utils formats the amount as a percentage and reformats the date, and the title is
            // set as fixed text.
            mLeftAmount.setText(Utils.percentWithDecimalAndSign(mLeftObject.mAmount));
            mLeftDate.setText("since " + Utils.formatDateWithoutDay(mLeftObject.mDate));
            mLeftPRRTitle.setText("Personal rate of return");
            mLeftAmount.setTypeface(MainActivity.appFont_roboto_medium);
            mLeftDate.setTypeface(MainActivity.appFont_roboto_light);
            mLeftPRRTitle.setTypeface(MainActivity.appFont_roboto_medium);
            mLeftAmount.setTextColor(Color.parseColor("#2AA594"));
            mLeftDate.setTextColor(Color.parseColor("#545454"));
            mLeftPRRTitle.setTextColor(Color.parseColor("#545454"));
            // This is set after the texts because the description is built from the text the two
            // views now hold.
            mLeftCard.setContentDescription(getContentDescription(mLeftPRRTitle, mLeftAmount));
        }

        if (mRightObject != null) {
            mRightCard.setVisibility(VISIBLE);
            mRightCard.setBackground(ContextCompat.getDrawable(mContext, R.drawable.custom_corner_radius_background_top_bottom));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mRightCard.setElevation(getResources().getDimension(R.dimen.card_elevation));
            }
            // The right amount is formatted as a dollar price, and this card shows no date.
            mRightAmount.setText(Utils.priceWithDecimalandDollar(mRightObject.mAmount));
            mRightLDC.setText("Life to date contributions");
            mRightAmount.setTypeface(MainActivity.appFont_roboto_medium);
            mRightLDC.setTypeface(MainActivity.appFont_roboto_medium);
            mRightAmount.setTextColor(Color.parseColor("#0191EA"));
            mRightLDC.setTextColor(Color.parseColor("#545454"));
            mRightCard.setContentDescription(getContentDescription(mRightLDC, mRightAmount));
        }

        // Asks for a new layout pass because the cards may have just gone from GONE to VISIBLE.
        requestLayout();
    }

    /**
     * Accepts one or two objects, and a null, empty or longer argument list throws a
     * RuntimeException. The first object goes to the left card and the second, if given, to the
     * right. With a single argument, a right object from an earlier call is kept. A null element
     * leaves its card in whatever state it had. Returns this so calls can be chained.
     */
    public RetirementDuoLayout setData(RetirementDuoObject... args) {
        if (args == null || (args != null && args.length == 0) || (args.length > 2))
            throw new RuntimeException("Only 1 or 2 Element are allowed");
        mLeftObject = args[0];
        if (args.length == 2) {
            mRightObject = args[1];
        }

        populate();
        return this;
    }

    /**
     * Attaches the handler to the first child of the right card, the life-to-date contributions
     * card. This works before or after setData, since the card views exist from init onward.
     */
    public void setLTDClickListener(OnClickListener onClickListener) {
        View anyView = mRightCard.getChildAt(0);
        anyView.setOnClickListener(onClickListener);
    }

    /**
     * Attaches the handler to the first child of the left card, the personal rate of return card.
     */
    public void setPRRClickListener(OnClickListener onClickListener) {
        View anyView = mLeftCard.getChildAt(0);
        anyView.setOnClickListener(onClickListener);
    }

    /**
     * Factory helpers that fill a RetirementDuoObject for each card kind.
     */
    public static class RetirementDuoUtil {

        /**
         * The rate-of-return object carries an amount and a date, and populate passes both to
         * Utils formatters.
         */
        public static RetirementDuoObject getDataPRR(String mAmount, String mDate) {
            RetirementDuoObject retirementInfo = new RetirementDuoObject();
            retirementInfo.mTitle = "Personal rate of return";
            retirementInfo.mAmount = mAmount;
            retirementInfo.mDate = mDate;
            return retirementInfo;
        }

        /**
         * The contributions object has no date, and populate reads none for the right card.
         */
        public static RetirementDuoObject getDataLTDContributions(String mAmount) {
            RetirementDuoObject retirementInfo = new RetirementDuoObject();
            retirementInfo.mTitle = "Life to date contributions";
            retirementInfo.mAmount = mAmount;
            return retirementInfo;
        }
    }

    /**
     * Holds the card values. Its value fields are package-private, so only code in this package
     * sets them, while mPosition is public and set from outside.
     */
    public static class RetirementDuoObject {
        String mTitle;
        String mAmount;
        String mDate;
        public int mPosition;

        public int getPosition() {
            return mPosition;
        }
    }
}
