package com.mobile.tiaa.cref.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;

/**
 * Sets a TextView's typeface to one of the app's fonts, chosen by an integer attribute read once
 * when the view is built. The constants hold the attribute values 0 to 7, and the switch maps each
 * to a typeface held in MainActivity. ROBOTO_CONDENSED (7) has no case of its own, so it gets the
 * medium font, as does any unknown value or a missing attribute.
 */
@SuppressWarnings("unused")
public class TiaaTextView extends TextView {
    // Typeface style attribute values
    private static final int MEDIUM = 0;
    private static final int BOLD = 1;
    private static final int ITALIC = 2;
    private static final int LIGHT = 3;
    private static final int ROBOTO_LIGHT = 4;
    private static final int ROBOTO_MEDIUM = 5;
    private static final int ROBOTO_REGULAR = 6;
    private static final int ROBOTO_CONDENSED = 7;

    public TiaaTextView(Context context) {
        this(context, null);
    }

    public TiaaTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TiaaTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    /**
     * Public, so it can be called again; each call resets the typeface from attrs, and null attrs
     * gives the medium font.
     */
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        int typefaceStyle = MEDIUM;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TiaaTextView, defStyleAttr, 0);
            // Reads index 0 of the styleable; when the attribute is not set, typefaceStyle stays
            // MEDIUM.
            typefaceStyle = a.getInt(0, typefaceStyle);
            a.recycle();
        }


        Typeface typeface;
        switch (typefaceStyle) {
            case BOLD:
                typeface = MainActivity.appFont_Bold;
                break;
            case ITALIC:
                typeface = MainActivity.appFont_mediumitalic;
                break;
            case LIGHT:
                typeface = MainActivity.appFont_agenda_light;
                break;
            case ROBOTO_LIGHT:
                typeface = MainActivity.appFont_roboto_light;
                break;
            case ROBOTO_MEDIUM:
                typeface = MainActivity.appFont_roboto_medium;
                break;
            case ROBOTO_REGULAR:
                typeface = MainActivity.appFont_roboto_regular;
                break;
            // MEDIUM shares the default branch, so values 0, 7 and unknown ones all get
            // appFont_medium.
            case MEDIUM:
            default:
                typeface = MainActivity.appFont_medium;
                break;
        }

        setTypeface(typeface);
        // Asks for a new layout pass so the view is measured with the new font.
        requestLayout();
    }
}
