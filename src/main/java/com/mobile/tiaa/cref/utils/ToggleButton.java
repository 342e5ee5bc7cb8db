/*
 * Base row for single-choice controls: subclasses build their own children and call
 * notifyValueChanged when the user picks one, and the listener set here, if any, receives the
 * index. Only one listener is kept; setting another replaces the first.
 */
package com.mobile.tiaa.cref.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of choices of which one is on; tells its listener the index of the choice the user
 * picks.
 */
public abstract class ToggleButton extends LinearLayout {

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    private OnValueChangedListener mListener;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        mListener = listener;
    }

    protected void notifyValueChanged(int value) {
        if (mListener != null) {
            mListener.onValueChanged(value);
        }
    }
}
