/*
 * Shows a row of up to two colored cards, left and right, each with an asset-class title and a
 * percentage. setData stores one or two data objects and calls populate. populate shows or hides
 * each card and binds its color, text color, title font, accessibility description and click
 * handler. A click on a card is passed to this class's own OnClickListener along with that card's
 * data object. AssetClassDuoUtil builds those data objects from AssetClassesCAC models.
 */
package com.mobile.tiaa.cref.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.model.AssetClassesCAC;
import com.mobile.tiaa.cref.utils.Utils;

public class AssetClassDuoLayout extends LinearLayout
{
    private CardView mLeftCard, mRightCard;
    private TiaaTextView mLeftTitle, mRightTitle, mLeftAmount, mRightAmount;

    /**
     * Data for one card; only the converter in AssetClassDuoUtil fills these fields.
     */
    public static class AssetClassDuoObject
    {
        private boolean mBlackText = false;
        String mTitle, mAmount;
        int mColor;
        boolean mSelected;
        public int mPosition;
        /**
         * Set by the converter when it appended an asterisk to a money market name.
         */
        boolean mHasMoneyMarket;
        /**
         * Set by the converter when it appended an asterisk to a multi-asset name.
         */
        boolean mHasMultiAsset;

        public int getPosition()
        {
            return mPosition;
        }

        public boolean isHasMoneyMarket()
        {
            return mHasMoneyMarket;
        }

        public boolean isHasMultiAsset()
        {
            return mHasMultiAsset;
        }
    }

    private AssetClassDuoObject mLeftObject, mRightObject;

    private OnClickListener mOnClickListener;

    private String getContentDescription(TextView textView, TextView percent)
    {
        // For example, title "Bonds" and amount "40%" give "Fund Bonds, percent 40%, " followed by
        // the string resource.
        return "Fund " + textView.getText().toString() + ", percent " + percent.getText().toString() + ", " + getContext().getResources().getString(R.string.accessibility_cac_click_to_show_more);
    }

    private View.OnClickListener getOnClickListener(final AssetClassDuoObject index)
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clicks are passed on only while the clicked view is visible.
                if (v.getVisibility() == VISIBLE)
                {
                    if (mOnClickListener != null)
                    {
                        mOnClickListener.onClick(index);
                    }
                }

            }
        };

    }

    private void init(Context context)
    {
        inflate(context, R.layout.asset_class_duo_layout, this);

        View leftView = findViewById(R.id.asset_class_duo_left_layout);
        View rightView = findViewById(R.id.asset_class_duo_right_layout);

        mLeftCard = (CardView) leftView.findViewById(R.id.asset_class_duo_card_layout);
        mRightCard = (CardView) rightView.findViewById(R.id.asset_class_duo_card_layout);

        mLeftTitle = (TiaaTextView) leftView.findViewById(R.id.asset_class_duo_card_title);
        mRightTitle = (TiaaTextView) rightView.findViewById(R.id.asset_class_duo_card_title);

        mLeftAmount = (TiaaTextView) leftView.findViewById(R.id.asset_class_duo_card_amount);
        mRightAmount = (TiaaTextView) rightView.findViewById(R.id.asset_class_duo_card_amount);

        // Both cards stay hidden until setData supplies objects for them.
        mLeftCard.setVisibility(GONE);
        mRightCard.setVisibility(GONE);
    }

    public AssetClassDuoLayout(Context context)
    {
        this(context, null, 0);
    }

    public AssetClassDuoLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AssetClassDuoLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void populate()
    {
        // A null left object hides the left card, which can happen when setData is given a single
        // null element.
        if (mLeftObject != null)
        {
            mLeftCard.setVisibility(VISIBLE);
            mLeftCard.setCardBackgroundColor(mLeftObject.mColor);
            if (mLeftObject.mBlackText)
            {
                mLeftTitle.setTextColor(getContext().getResources().getColor(R.color.tiaa_text_color_black));
                mLeftAmount.setTextColor(getContext().getResources().getColor(R.color.tiaa_text_color_black));
            }
            else
            {
                mLeftTitle.setTextColor(getContext().getResources().getColor(R.color.text_color_white));
                mLeftAmount.setTextColor(getContext().getResources().getColor(R.color.text_color_white));
            }
            mLeftTitle.setText(mLeftObject.mTitle);
            mLeftAmount.setText(mLeftObject.mAmount);
            if (mLeftObject.mSelected)
            {
                mLeftTitle.setTypeface(MainActivity.appFont_Bold);
            }
            else
            {
                mLeftTitle.setTypeface(MainActivity.appFont_medium);
            }
            mLeftCard.setContentDescription(getContentDescription(mLeftTitle, mLeftAmount));
            mLeftCard.setClickable(true);
            // The handler goes on the inner clickable child, not the card, and captures the object
            // bound now; the next setData binds new objects.
            mLeftCard.findViewById(R.id.asset_class_duo_clickable).setOnClickListener(getOnClickListener(mLeftObject));
        }
        else
        {
            mLeftCard.setVisibility(GONE);
        }
        if (mRightObject != null)
        {
            mRightCard.setVisibility(VISIBLE);
            mRightCard.setCardBackgroundColor(mRightObject.mColor);
            mRightTitle.setText(mRightObject.mTitle);
            mRightAmount.setText(mRightObject.mAmount);
            if (mRightObject.mBlackText)
            {
                mRightTitle.setTextColor(getContext().getResources().getColor(R.color.tiaa_text_color_black));
                mRightAmount.setTextColor(getContext().getResources().getColor(R.color.tiaa_text_color_black));
            }
            else
            {
                mRightTitle.setTextColor(getContext().getResources().getColor(R.color.text_color_white));
                mRightAmount.setTextColor(getContext().getResources().getColor(R.color.text_color_white));
            }

            if (mRightObject.mSelected)
            {
                mRightTitle.setTypeface(MainActivity.appFont_Bold);
            }
            else
            {
                mRightTitle.setTypeface(MainActivity.appFont_medium);
            }
            mRightCard.setContentDescription(getContentDescription(mRightTitle, mRightAmount));
            mRightCard.setClickable(true);
            mRightCard.findViewById(R.id.asset_class_duo_clickable).setOnClickListener(getOnClickListener(mRightObject));
        }
        else
        {
            mRightCard.setVisibility(GONE);
        }
        // Requests a new layout, since a card may have switched between visible and gone.
        requestLayout();
    }

    public AssetClassDuoLayout setData(AssetClassDuoObject... objects)
    {
        // Accepts exactly one or two objects; a null array, no objects, or three or more throws.
        if (objects == null || objects.length == 0 || objects.length > 2)
        {
            throw new RuntimeException("Only 1 or 2 Elements are allowed");
        }
        mLeftObject = objects[0];
        // Reset first, so a one-object call hides a right card left over from an earlier
        // two-object call.
        mRightObject = null;
        if (objects.length == 2)
        {
            mRightObject = objects[1];
        }
        populate();
        return this;
    }

    /**
     * This interface shares its name with View.OnClickListener, which is why getOnClickListener
     * names the View version in full. setOnClickListener below overloads View's method with a
     * different parameter type.
     */
    public interface OnClickListener
    {
        void onClick(AssetClassDuoObject index);
    }

    public void setOnClickListener(OnClickListener onClickListener)
    {
        mOnClickListener = onClickListener;
    }

    public static class AssetClassDuoUtil
    {
        /**
         * Returns null for a null cac. Unless hideIndicator is set, a case-insensitive name match
         * adds an asterisk and a flag: "Money Market Fund" becomes "Money Market Fund*" with
         * mHasMoneyMarket true. Money market is checked first, so a name with both phrases sets
         * only that flag.
         */
        public static AssetClassDuoObject convertToAssetClassDuoObject(AssetClassesCAC cac, boolean hideIndicator, int position)
        {
            if (cac == null)
            {
                return null;
            }
            AssetClassDuoObject object = new AssetClassDuoObject();

            String tempName;
            if (!hideIndicator && cac.getName() != null && cac.getName().toLowerCase().contains("money market"))
            {
                tempName = cac.getName() + "*";
                object.mHasMoneyMarket = true;
            }
            else if (!hideIndicator && cac.getName() != null && cac.getName().toLowerCase().contains("multi-asset"))
            {
                tempName = cac.getName() + "*";
                object.mHasMultiAsset = true;
            }

            else
            {
                tempName = cac.getName();
            }

            object.mTitle = tempName;
            object.mAmount = Utils.percentWithDecimalDuo(cac.getPercentage());
            object.mColor = Utils.getColor(cac);
            object.mSelected = cac.isSelected();
            object.mPosition = position;

            // Real estate cards get black text; every other card gets white text in populate.
            if (Utils.isRealEstate(cac))
            {
                object.mBlackText = true;
            }
            return object;
        }
    }

}
