/*
 * Shows a text label over a ripple button. Click listeners go to the inner button, and selection
 * is shown only through the label's colour.
 */
package com.mobile.tiaa.cref.views.pullup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.views.MaterialRippleButton;

/**
 * Selectable button with a text label whose colour reflects the selected state.
 */
public class PullUpSelectButtonView extends LinearLayout {


	private TextView mSelectedText;
	private MaterialRippleButton mButton;

	public PullUpSelectButtonView(Context context) {
		this(context, null, 0);
	}

	public PullUpSelectButtonView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullUpSelectButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private int getSelectedColor() {
		return getContext().getResources().getColor(R.color.highlight_text_color);
	}

	private int getUnSelectedColor() {
		return getContext().getResources().getColor(R.color.text_color_white);
	}

	private void init(Context context) {
		inflate(context, R.layout.pull_up_chart_select_button, this);
		mSelectedText = (TextView) findViewById(R.id.pull_up_select_text);
		mSelectedText.setTypeface(MainActivity.appFont_Bold);
		mButton = (MaterialRippleButton) findViewById(R.id.pull_up_select_clickable_layout);
		// Starts with the unselected colour.
		setSelected(false);
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		// Clicks register on the inner ripple button, not on this layout itself.
		mButton.setOnClickListener(l);
	}

	@Override
	public void setSelected(boolean selected) {
		if (selected) {
			mSelectedText.setTextColor(getSelectedColor());
		} else {
			mSelectedText.setTextColor(getUnSelectedColor());
		}
	}

	public void setText(CharSequence text) {
		mSelectedText.setText(text);
	}

}
