/*
 * Builds a header bar from a title, a subtitle and an optional info icon, taking their starting
 * values from XML attributes. All three constructors end in init, which reads the attributes,
 * inflates the header layout into this view and caches the three child views. The public setters
 * work on those cached views, so init must have run before any of them is called.
 */
package com.mobile.tiaa.cref.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.R;

public class PullUpHeaderLayout extends LinearLayout {

    private TextView mTitle;
    private TextView mSubTitle;
    private View mInfoView;

    public PullUpHeaderLayout(Context context) {
        this(context, null);
    }

    public PullUpHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullUpHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);

    }

    /**
     * Starts from empty text and a hidden icon, which is what a code-only construction with null
     * attrs keeps.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        String title = "";
        String subTitle = "";
        boolean showInfo = false;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullUpHeaderLayout, defStyleAttr, 0);
            // Attributes are read by index into the styleable: 0 for the title, 1 for the subtitle
            // and 2 for the info flag. An attribute left out of the XML gives null, which TextView
            // shows as empty text.
            title = a.getString(0);
            subTitle = a.getString(1);
            showInfo = a.getBoolean(2, false);
            // recycle hands the typed array back to the system, so it must not be read after this
            // line.
            a.recycle();
        }

        inflate(context, R.layout.view_pull_up_header_layout, this);
        mTitle = (TextView) findViewById(R.id.pull_up_header_title);
        mSubTitle = (TextView) findViewById(R.id.pull_up_sub_header_title);
        mInfoView = findViewById(R.id.pull_up_header_info_icon);

        mTitle.setText(title);
        mSubTitle.setText(subTitle);

        if (showInfo) {
            mInfoView.setVisibility(View.VISIBLE);
        } else {
            mInfoView.setVisibility(View.GONE);
        }

    }

    /**
     * Setting a listener always shows the icon, even when the info attribute was false.
     */
    public void setInfoClickListener(OnClickListener listener) {
        mInfoView.setOnClickListener(listener);
        mInfoView.setVisibility(View.VISIBLE);
    }

    /**
     * Only the stored reference changes, and the inflated subtitle view and its text stay as they
     * were.
     */
    public void setSubTitle(TextView subTitle) {
        mSubTitle = subTitle;
    }

    /**
     * Works like setSubTitle, but for the title reference.
     */
    public void setTitle(TextView title) {
        mTitle = title;
    }
}
