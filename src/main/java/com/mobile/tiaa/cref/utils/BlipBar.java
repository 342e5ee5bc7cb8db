/*
 * Extends SeekBar so that, after the normal bar is drawn, a short hint label is painted near the
 * bottom of the view at a horizontal spot that follows the current progress. Each redraw
 * recomputes the spot and nudges the label inward near either edge.
 */
package com.mobile.tiaa.cref.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;

public class BlipBar extends SeekBar {

	/**
	 * Static, so every BlipBar instance draws the same label text.
	 */
	static String _hintText = "Today";
	
	public BlipBar(Context context) {
		super(context);
	}

	public BlipBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BlipBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int thumbOffset = -1 * this.getThumbOffset();
		// The x spot is the progress fraction of the width less twice the offset: width 300,
		// offset 10, progress 50 of 100 gives 280 × 0.5 = 140.
		double xPos = (((double) (this.getWidth()) - 2 * (double) (thumbOffset)))
				* ((double) this.getProgress() / (double) this.getMax());

		Paint paint = new Paint();
		paint.setColor(getResources().getColor(R.color.tiaa_text_color_black));
		paint.setTypeface(MainActivity.appFont_Bold);

		int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, getResources().getDisplayMetrics());
		paint.setTextSize(textSize);
		float textLength = paint.measureText(_hintText);
		// Gap of 5dp kept between the text baseline and the bottom of the view.
		int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());

		// Shift the hint text so it stays within the bar near its edges
		if(xPos <= thumbOffset) {
			xPos = xPos + thumbOffset;
			canvas.drawText(_hintText, (float)xPos, (float) this.getHeight() - dp, paint);			
		}
		else if(xPos + textLength >= this.getWidth() - thumbOffset) {
			// Near the right edge the label moves left by the offset plus a quarter of its width;
			// elsewhere it moves left by the offset plus a fifth of its width.
			xPos = xPos - (thumbOffset + textLength/4);
			canvas.drawText(_hintText, (float)xPos, (float) this.getHeight() - dp,
					paint);			
		}
		else {
			xPos = xPos - (thumbOffset + textLength/5);			
			canvas.drawText(_hintText, (float)xPos, (float) this.getHeight() - dp,
					paint);			
		}				
	}	
}
