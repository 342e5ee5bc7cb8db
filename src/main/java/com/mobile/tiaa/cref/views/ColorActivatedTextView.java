/*
 * A TextView that colors its text red when the text contains a hyphen, such as "-1.2%", and green
 * otherwise, including null text. The color is chosen on each setText call, so a color set earlier
 * is overwritten.
 */
package com.mobile.tiaa.cref.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mobile.tiaa.cref.R;

public class ColorActivatedTextView extends TextView
{
    public ColorActivatedTextView(Context context)
    {
        super(context);
    }

    public ColorActivatedTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type)
    {
        // A hyphen anywhere in the text counts, not only a leading minus sign.
        if (text != null && text.toString().contains("-"))
        {
            setTextColor(getContext().getResources().getColor(R.color.failed_red));
        }
        else
        {
            setTextColor(getContext().getResources().getColor(R.color.success_green));
        }
        super.setText(text, type);
    }
}
