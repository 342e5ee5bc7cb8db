/*
 * Reads an optional elevation dimension from XML and applies it as the view's elevation. On
 * platforms older than API 21, where View.setElevation does not exist, it does nothing.
 */
package com.mobile.tiaa.cref.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mobile.tiaa.cref.R;

/**
 * Class: LinearLayoutWithElevation For: crefmobile Description: Quickie class to add elevation
 * to a linear layout while supporting pre lollipop
 */
public class LinearLayoutWithElevation extends LinearLayout
{
    public LinearLayoutWithElevation(Context context)
    {
        this(context, null);
    }

    public LinearLayoutWithElevation(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LinearLayoutWithElevation(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void init(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        float elevation = 0;
        if (attrs != null)
        {
            // Only index 0 of the styleable array is read, and a missing attribute yields 0.
            // recycle hands the TypedArray back once the value has been read.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LinearLayoutWithElevation, defStyleAttr, 0);
            elevation = a.getDimension(0, 0);
            a.recycle();
        }
        setLayoutElevation(elevation);
    }

    public void setLayoutElevation(final float elevation)
    {
        // The version check keeps older devices from calling a method they lack. On those devices
        // the value is accepted and ignored, with no shadow drawn in its place.
        if (Build.VERSION.SDK_INT >= 21)
        {
            setElevation(elevation);
        }
    }
}
