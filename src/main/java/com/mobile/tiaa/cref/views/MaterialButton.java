/*
 * Presents a ripple-backed button as a single view. It inflates a MaterialRippleButton that holds
 * a TiaaTextView and styles both from XML attributes. setOnClickListener and performClick forward
 * to that inner ripple view, so click handling and ripple feedback live there rather than on this
 * outer LinearLayout.
 */
package com.mobile.tiaa.cref.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;

public class MaterialButton extends LinearLayout
{
    /**
     * textWeight value that selects the medium font; any other value selects the light font.
     */
    private static int MEDIUM = 0;
    private TiaaTextView mButtonText;
    private MaterialRippleButton mOverallLayout;

    public MaterialButton(final Context context)
    {
        this(context, null, 0);
    }

    public MaterialButton(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MaterialButton(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr)
    {
        // -1 means that no background color was given; getColor below also falls back to -1, so an
        // attribute whose color int equals -1 is treated as absent.
        int backgroundColor = -1;
        CharSequence text = "";
        int textColor = getResources().getColor(R.color.tiaa_text_color_black);
        Drawable background = null;
        int textWeight = 0;

        if (attrs != null)
        {
            // prepare value container
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialButton, defStyleAttr, 0);
            // Attributes are read by their position in R.styleable.MaterialButton, so these
            // indices must match the positions there. getText returns null when the text attribute
            // is missing.
            backgroundColor = a.getColor(2, -1);
            text = a.getText(1);
            textWeight = a.getInt(4, 0);
            background = a.getDrawable(0);
            textColor = a.getColor(3, getResources().getColor(R.color.tiaa_text_color_black));
            a.recycle();
        }

        inflate(context, R.layout.view_material_ripple_button, this);
        mButtonText = (TiaaTextView) findViewById(R.id.material_button_text);
        // textWeight defaults to 0, which equals MEDIUM, so a button without the attribute gets
        // the medium font; a value of 1, for example, gives the light font.
        if (textWeight == MEDIUM)
        {
            mButtonText.setTypeface(MainActivity.appFont_roboto_medium);
        }
        else
        {
            mButtonText.setTypeface(MainActivity.appFont_roboto_light);
        }
        mButtonText.setText(text);
        mButtonText.setTextColor(textColor);
        mOverallLayout = (MaterialRippleButton) findViewById(R.id.material_button_overall_layout);
        if (backgroundColor != -1)
        {
            mOverallLayout.setBackgroundColor(backgroundColor);
        }
        // Checked after the color, so when both are given the drawable replaces the color.
        if (background != null)
        {
            mOverallLayout.setBackground(background);
        }
        // The corner radius always comes from the cardview_radius dimension, not from XML.
        mOverallLayout.setRadius(getContext().getResources().getDimensionPixelSize(R.dimen.cardview_radius));
    }

    @Override
    public boolean performClick()
    {
        // mOverallLayout is null until init has found it; before that, the plain LinearLayout
        // behavior applies.
        if (mOverallLayout != null)
        {
            return mOverallLayout.performClick();
        }
        return super.performClick();
    }

    public void setBackground(int background)
    {
        mOverallLayout.setBackground(getContext().getResources().getDrawable(background));
    }

    public void setButtonText(CharSequence text)
    {
        this.mButtonText.setText(text);
    }

    @Override
    public void setOnClickListener(OnClickListener l)
    {
        // A listener set before init is not stored anywhere. Afterwards, it attaches to the ripple
        // layout, which is the view that receives the touches.
        if (mOverallLayout != null)
        {
            mOverallLayout.setOnClickListener(l);
        }
    }

    public void setTextColor(final int resId)
    {
        // The value goes straight to TextView.setTextColor, so it must already be a resolved
        // color; PriorityCard resolves resource ids before calling it.
        this.mButtonText.setTextColor(resId);
    }
}
