/*
 * Displays a titled card with a list of body text rows and a bar of action buttons, each built at
 * runtime into containers found in its inflated layout. setTextColor stores a color resource id
 * that later addBodyText calls apply to the rows they create. show and hide toggle visibility with
 * grow and shrink animations.
 */
package com.mobile.tiaa.cref.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.tiaa.cref.R;

public class PriorityCard extends CardView
{
    private ViewGroup mActionBarHolder;
    private ViewGroup mBodyTextHolder;
    private TextView mPriortyTitle;
    /**
     * Color resource id stored by setTextColor; 0 means unset and leaves the default colors.
     */
    private int mTextColor;

    public PriorityCard(Context context)
    {
        super(context);
        init(context);
    }

    public PriorityCard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public PriorityCard(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        inflate(context, R.layout.view_priority_card, this);
        mPriortyTitle = (TextView) findViewById(R.id.priority_title_text);
        mBodyTextHolder = (ViewGroup) findViewById(R.id.priority_body_list_container);
        mActionBarHolder = (ViewGroup) findViewById(R.id.priority_action_button_bar);
        setCardElevation(context.getResources().getDimension(R.dimen.card_elevation));
    }

    public void addActionButton(final String text, final OnClickListener listener)
    {
        // Each call appends a new button; earlier ones stay until clearAllButtons removes them.
        MaterialButton actionButton = new MaterialButton(getContext());
        actionButton.setOnClickListener(listener);
        actionButton.setButtonText(text);
        if (mTextColor != 0)
        {
            actionButton.setTextColor(getContext().getResources().getColor(mTextColor));
        }
        actionButton.setTextColor(getContext().getResources().getColor(R.color.text_color_white));
        mActionBarHolder.addView(actionButton);
    }

    public void addBodyText(final CharSequence... text)
    {
        // Replaces rather than appends: old rows are removed first, so each call shows exactly the
        // given texts, and calling it with no arguments leaves the list empty.
        mBodyTextHolder.removeAllViews();
        for (int i = 0; i < text.length; i++)
        {
            // Inflated without a parent, so the row's root layout attributes are not resolved
            // against the container, and addView gives the row default layout params.
            View view = inflate(getContext(), R.layout.view_priority_card_list_item, null);
            TextView textView = (TextView) view.findViewById(R.id.priority_body_text);
            View textViewLine = view.findViewById(R.id.priority_body_divider);
            // Every row but the last keeps its divider; with three texts, rows 0 and 1 show a
            // divider and row 2 hides it.
            if (i == (text.length - 1))
            {
                textViewLine.setVisibility(GONE);
            }
            textView.setText(text[i]);
            if (mTextColor != 0)
            {
                textView.setTextColor(getContext().getResources().getColor(mTextColor));
            }
            mBodyTextHolder.addView(view);
        }
    }

    public void clearAllButtons()
    {
        mActionBarHolder.removeAllViews();
    }

    public void hide()
    {
        setVisibility(GONE);
        startAnimation(android.view.animation.AnimationUtils.loadAnimation(getContext(), R.anim.shrink_and_fade_out));
    }

    public void setTextColor(int resId)
    {
        mTextColor = resId;
        // Only the title changes color at once; body rows get the color when addBodyText next
        // rebuilds them.
        mPriortyTitle.setTextColor(getContext().getResources().getColor(resId));
    }

    public void setTitle(CharSequence title)
    {
        mPriortyTitle.setText(title);
    }

    public void show()
    {
        setVisibility(VISIBLE);
        startAnimation(android.view.animation.AnimationUtils.loadAnimation(getContext(), R.anim.grow_and_fade_in));
    }
}
