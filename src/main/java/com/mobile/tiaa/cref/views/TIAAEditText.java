/*
 * EditText whose one-argument setSelection recovers from a cursor position outside the text
 * instead of throwing, while the constructors pass straight through to EditText.
 */
package com.mobile.tiaa.cref.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

import com.mobile.tiaa.cref.utils.Logger;

public class TIAAEditText extends EditText {
    public TIAAEditText(Context context) {
        super(context);
    }

    public TIAAEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TIAAEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi (Build.VERSION_CODES.LOLLIPOP)
    public TIAAEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setSelection(int start) {
        // The text is captured before the call so the recovery can restore exactly what was there.
        String tempString = getText().toString();
        try {
            super.setSelection(start);
        } catch (IndexOutOfBoundsException e) {
            // Reset the text and fall back to a position inside it
            setText(tempString);
            // Falls back to one place before the end, or to 0 for empty text. For example, text
            // "abc" with start 7 puts the cursor at 2.
            super.setSelection(tempString.length() == 0 ? 0 : tempString.length() - 1);
            // The exception is only logged, so callers never see it.
            Logger.e(getClass().getSimpleName(), "e", e);
        }
    }
}
