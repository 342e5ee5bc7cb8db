/*
 * Shows a four-step registration header in which one step title is drawn in the selected color and
 * the other three in the unselected color. init inflates the step layout into this LinearLayout,
 * looks up the four title views, gives them the app's medium font and highlights step 1.
 * highlightStep sets the color of all four titles on each call, so the previous highlight never
 * needs clearing. Callers pass a step number from 1 to 4; any other value highlights step 1.
 */
package com.mobile.tiaa.cref.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;

/**
 * A compound view that extends LinearLayout and includes additional controls to handle
 * the registration steps display at the top of each registration screen.
 *
 */
@SuppressWarnings("unused")
public class TIAARegistrationStepStrip extends LinearLayout {

    /**
     * Bound once in init; highlightStep needs all four to be non-null.
     */
    private TextView mTitleStep1;
    private TextView mTitleStep2;
    private TextView mTitleStep3;
    private TextView mTitleStep4;

    public TIAARegistrationStepStrip(Context context) {
        this(context, null);
    }

    public TIAARegistrationStepStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TIAARegistrationStepStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below can find them.
        inflate(getContext(), R.layout.registration_step_strip, this);

        mTitleStep1 = (TextView) findViewById(R.id.title_step_1);
        mTitleStep2 = (TextView) findViewById(R.id.title_step_2);
        mTitleStep3 = (TextView) findViewById(R.id.title_step_3);
        mTitleStep4 = (TextView) findViewById(R.id.title_step_4);

        mTitleStep1.setTypeface(MainActivity.appFont_medium);
        mTitleStep2.setTypeface(MainActivity.appFont_medium);
        mTitleStep3.setTypeface(MainActivity.appFont_medium);
        mTitleStep4.setTypeface(MainActivity.appFont_medium);

        // Gives a new strip step 1 as its starting highlight.
        highlightStep(1);
    }

    /**
     * Step 3, for example, colors only mTitleStep3 as selected and the other three as unselected.
     */
    public void highlightStep(int step) {
        switch (step) {
            case 1:
                mTitleStep1.setTextColor(getResources().getColor(R.color.strip_text_color_selected));
                mTitleStep2.setTextColor(getResources().getColor(R.color.strip_text_color_unselected));
                mTitleStep3.setTextColor(getResources().getColor(R.color.strip_text_color_unselected));
                mTitleStep4.setTextColor(getResources().getColor(R.color.strip_text_color_unselected));
                break;
            case 2:
                mTitleStep1.setTextColor(getResources().getColor(R.color.strip_text_color_unselected));
                mTitleStep2.setTextColor(getResources().getColor(R.color.strip_text_color_selected));
                mTitleStep3.setTextColor(getResources().getColor(R.color.strip_text_color_unselected));
                mTitleStep4.setTextColor(getResources().getColor(R.color.strip_text_color_unselected));
                break;
            case 3:
                mTitleStep1.setTextColor(getResources().getColor(R.color.strip_text_color_unselected));
                mTitleStep2.setTextColor(getResources().getColor(R.color.strip_text_color_unselected));
                mTitleStep3.setTextColor(getResources().getColor(R.color.strip_text_color_selected));
                mTitleStep4.setTextColor(getResources().getColor(R.color.strip_text_color_unselected));
                break;
            case 4:
                mTitleStep1.setTextColor(getResources().getColor(R.color.strip_text_color_unselected));
                mTitleStep2.setTextColor(getResources().getColor(R.color.strip_text_color_unselected));
                mTitleStep3.setTextColor(getResources().getColor(R.color.strip_text_color_unselected));
                mTitleStep4.setTextColor(getResources().getColor(R.color.strip_text_color_selected));
                break;
            // Values such as 0, 5 or -1 fall back to the step 1 highlight.
            default:
                mTitleStep1.setTextColor(getResources().getColor(R.color.strip_text_color_selected));
                mTitleStep2.setTextColor(getResources().getColor(R.color.strip_text_color_unselected));
                mTitleStep3.setTextColor(getResources().getColor(R.color.strip_text_color_unselected));
                mTitleStep4.setTextColor(getResources().getColor(R.color.strip_text_color_unselected));
        }
    }
}
