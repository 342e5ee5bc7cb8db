/*
 * setElementsList rebuilds the row as one equal-width button per text, each click handler holding
 * its own index. select then paints the chosen button with the on colours and the rest with the
 * off colours. mSelected is the index that is on, -1 when none. Clicks on the button already on
 * are ignored, so the listener in ToggleButton only hears real changes. setEnabled keeps the
 * buttons in step with the row.
 */
package com.mobile.tiaa.cref.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.mobile.tiaa.cref.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Segmented control: one button a choice, side by side, the chosen one filled. A tap on another
 * choice selects it and reports its index (its place in the list given to setElementsList).
 */
public class MultiStateToggleButton extends ToggleButton {

    private final List<Button> mButtons = new ArrayList<Button>();
    private int mSelected = -1;

    public MultiStateToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** One button per text; the one equal to selected (ignoring case) starts on. */
    public void setElementsList(List<String> texts, String selected) {
        removeAllViews();
        mButtons.clear();
        // Reset first, so the match below looks for the choice within the new list and never keeps
        // an index from the old one.
        mSelected = -1;
        for (int i = 0; i < texts.size(); i++) {
            final int index = i;
            Button button = new Button(getContext());
            button.setText(texts.get(i));
            button.setAllCaps(false);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            button.setEnabled(isEnabled());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The captured index is compared with the current mSelected at click time, so
                    // a second tap on the chosen button does nothing.
                    if (index != mSelected) {
                        select(index);
                        notifyValueChanged(index);
                    }
                }
            });
            // A width of 0 with weight 1 splits the row evenly: three choices each get a third.
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            mButtons.add(button);
            // Only the first text that matches selected, ignoring case, is chosen. A null or
            // unmatched selected leaves -1, and select(-1) then shows every button off.
            if (mSelected < 0 && texts.get(i) != null && texts.get(i).equalsIgnoreCase(selected)) {
                mSelected = i;
            }
        }
        select(mSelected);
    }

    private void select(int index) {
        mSelected = index;
        for (int i = 0; i < mButtons.size(); i++) {
            boolean on = i == index;
            Button button = mButtons.get(i);
            button.setSelected(on);
            button.setBackgroundColor(getResources().getColor(on ? R.color.toggle_on : R.color.toggle_off));
            button.setTextColor(getResources().getColor(on ? R.color.toggle_on_text : R.color.toggle_off_text));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (Button button : mButtons) {
            button.setEnabled(enabled);
        }
    }
}
