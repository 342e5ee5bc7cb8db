/*
 * Wraps a button and an underline into a toggle whose selection is shown only by whether the
 * underline is visible. init reads the attributes, inflates the layout and routes the inner
 * button's clicks to a private handler. That handler flips the underline and reports the new state
 * through this class's own two-argument OnClickListener, stored by setOnClickListener. Clicks and
 * direct setSelected calls share the underline's visibility as their one piece of state.
 */
package com.mobile.tiaa.cref.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.mobile.tiaa.cref.R;

public class SelectableButton extends LinearLayout {

    private MaterialButton mButton;
    private View mUnderline;
    private OnClickListener mListener;

    public SelectableButton(Context context) {
        this(context, null);
    }

    public SelectableButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    /**
     * The text colour defaults to white from resources when attrs are null or the colour attribute
     * is absent.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        CharSequence text = "";
        int textColor = getResources().getColor(R.color.text_color_white);
        boolean showUnderline =  false;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectableButton, defStyleAttr, 0);
            // The styleable indices as read here are 0 for text colour, 1 for text and 2 for the
            // underline flag. A missing text gives null, which the check below skips, so the
            // button keeps its own text.
            text = a.getText(1);
            showUnderline = a.getBoolean(2, false);
            textColor = a.getColor(0, getResources().getColor(R.color.text_color_white));
            a.recycle();
        }

        inflate(context, R.layout.view_selectable_button, this);
        mButton = (MaterialButton) findViewById(R.id.selectable_button_button);
        mUnderline = findViewById(R.id.selectable_button_underline);

        mButton.setTextColor(textColor);
        if (text != null) {
            mButton.setButtonText(text);
        }
        if (showUnderline) {
            mUnderline.setVisibility(View.VISIBLE);
        } else {
            mUnderline.setVisibility(View.GONE);
        }
        // mOnClickListener is a field initializer, which runs before this constructor body, so it
        // is already set here.
        mButton.setOnClickListener(mOnClickListener);
    }

    /**
     * This takes the nested two-argument interface, so it overloads View.setOnClickListener rather
     * than replacing it. The listener is only called from the inner button's clicks.
     */
    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    // Toggles the underline and reports the new selection state
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The current state is read from the underline: GONE means unselected, so a click
            // selects, and VISIBLE means selected, so a click deselects.
            if (mUnderline.getVisibility() == View.GONE) {
                setSelected(true);
                if (mListener != null) {
                    mListener.onClick(v, true);
                }
            } else {
                setSelected(false);
                if (mListener != null) {
                    mListener.onClick(v, false);
                }
            }
        }
    };

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            mUnderline.setVisibility(View.VISIBLE);
            mUnderline.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.grow_and_fade_in));
        } else {
            mUnderline.setVisibility(View.GONE);
            mUnderline.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shrink_and_fade_out));
        }
    }

    /**
     * Changes only the label, leaving the selection and the listener untouched.
     */
    public void setText(CharSequence text) {
        mButton.setButtonText(text);
    }

    /**
     * This shares its name with View.OnClickListener, so inside this class OnClickListener means
     * this interface.
     */
    public interface OnClickListener {
        void onClick(View v, boolean isSelected);
    }
}
