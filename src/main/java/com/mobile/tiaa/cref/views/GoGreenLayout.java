/*
 * Builds a self-contained sign-up panel. It inflates its own layout, wires every child listener
 * once during construction, and reports the user's choice to one GoGreenLayoutCallbacks receiver,
 * which is set later through setGoGreenLayoutCallbacks. A collapsible terms section starts hidden,
 * slides up when the terms text is tapped, and slides away when its header is tapped. The agree
 * checkbox only restyles the sign-up button. The sign-up click handler checks the box again
 * itself, so the button stays tappable but reports nothing until the box is ticked. Touches that
 * no child consumes stop at this view.
 */
package com.mobile.tiaa.cref.views;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.R;

public class GoGreenLayout extends LinearLayout
{

    /**
     * Receiver for the three button outcomes. It may stay null, and every click handler checks it
     * first, so clicks made before a callback is set are dropped.
     */
    private GoGreenLayoutCallbacks mGoGreenLayoutCallbacks;

    public GoGreenLayout(Context context)
    {
        this(context, null);
    }

    public GoGreenLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public GoGreenLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Counterpart of show: it removes the view from layout first and then starts the bottom-out
     * animation on it.
     */
    private void hide(final View view)
    {
        view.setVisibility(GONE);
        view.startAnimation(android.view.animation.AnimationUtils.loadAnimation(view.getContext(), R.anim.sb__bottom_out));
    }

    /**
     * Every lookup below searches the children added by the inflate call, so it must come first.
     * The casts assume the XML holds a TextView, ViewGroup, MaterialButton and AppCompatCheckBox
     * at the matching ids.
     */
    private void init(Context context)
    {
        inflate(context, R.layout.view_layout_go_green, this);

        final View eDeliveryLayout = findViewById(R.id.delivery_and_terms_layout);
        final ViewGroup deliveryHeader = (ViewGroup) findViewById(R.id.delivery_and_terms_header);
        TextView edeliveryTerms = (TextView) findViewById(R.id.edelivery_terms);
        final MaterialButton signUpButton = (MaterialButton) findViewById(R.id.go_green_sign_up_button);
        MaterialButton noThanksButton = (MaterialButton) findViewById(R.id.go_green_sign_no_thanks);
        MaterialButton maybeLaterButton = (MaterialButton) findViewById(R.id.go_green_sign_maybe_later);

        // make button disabled by default
        signUpButton.setBackground(R.drawable.grey_button);
        // The checkbox listener below fires only on changes. Without this grey starting look, the
        // button would not match the unchecked box until the first toggle.
        signUpButton.setTextColor(getContext().getResources().getColor(R.color.tiaa_grey_text_color));

        // Terms start collapsed; only a tap on the terms text shows them.
        eDeliveryLayout.setVisibility(GONE);

        edeliveryTerms.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                show(eDeliveryLayout);
            }
        });

        deliveryHeader.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                hide(eDeliveryLayout);
            }
        });

        final AppCompatCheckBox agreeToTerms = (AppCompatCheckBox) findViewById(R.id.go_green_agree_to_terms);
        agreeToTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean b)
            {
                // b is the new checked state: true gives the blue enabled look, and false returns
                // to the grey look set above.
                if (b)
                {
                    signUpButton.setBackground(R.drawable.light_blue_button);
                    signUpButton.setTextColor(getContext().getResources().getColor(R.color.text_color_white));
                }
                else
                {
                    signUpButton.setBackground(R.drawable.grey_button);
                    signUpButton.setTextColor(getContext().getResources().getColor(R.color.tiaa_grey_text_color));
                }
            }
        });

        signUpButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Both conditions matter. A missing callback is skipped, and an unticked box makes
                // the tap a no-op even though the button still receives it.
                if ((mGoGreenLayoutCallbacks != null) && agreeToTerms.isChecked())
                {
                    mGoGreenLayoutCallbacks.signUpClicked(GoGreenLayout.this);
                }
            }
        });

        noThanksButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mGoGreenLayoutCallbacks != null)
                {
                    mGoGreenLayoutCallbacks.noThanksClicked(GoGreenLayout.this);
                }
            }
        });

        maybeLaterButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mGoGreenLayoutCallbacks != null)
                {
                    mGoGreenLayoutCallbacks.maybeLaterClicked(GoGreenLayout.this);
                }
            }
        });
    }

    private void show(final View view)
    {
        view.setVisibility(VISIBLE);
        view.startAnimation(android.view.animation.AnimationUtils.loadAnimation(view.getContext(), R.anim.up_from_bottom));
    }

    /**
     * Android offers a touch to child views before this method, so the buttons and checkbox still
     * get their taps; only touches they leave unhandled end here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        //Consume the touch event so it doesn't pass to views underneath
        return true;
    }

    public void setGoGreenLayoutCallbacks(final GoGreenLayoutCallbacks goGreenLayoutCallbacks)
    {
        this.mGoGreenLayoutCallbacks = goGreenLayoutCallbacks;
    }

    /**
     * Each method receives the panel that was clicked, passed as GoGreenLayout.this.
     */
    public interface GoGreenLayoutCallbacks
    {
        void maybeLaterClicked(GoGreenLayout goGreenLayout);

        void noThanksClicked(GoGreenLayout goGreenLayout);

        void signUpClicked(GoGreenLayout goGreenLayout);
    }
}
