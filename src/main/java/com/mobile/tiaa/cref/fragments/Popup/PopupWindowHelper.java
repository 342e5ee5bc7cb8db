/*
 * Builds a PopupWindow from inflated content, shows it as a drop-down below an anchor view, and
 * records it on the hosting activity when that activity is a MainActivity. Each constructor
 * inflates its content without a parent, creates the window, calls the subclass hook viewIsReady,
 * sets the window to focusable with a transparent background, shows it, and then calls
 * saveLastPopup. The constructors differ in placement. One uses fixed offsets, with a
 * screen-position test for one anchor id. One takes a caller-given gravity. One builds rows from a
 * list of strings and sizes the window to the widest row. Because viewIsReady runs inside the
 * superclass constructor, fields declared in a subclass are not yet initialised when it is called.
 */
package com.mobile.tiaa.cref.fragments.Popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;

/**
 * This helper class creates a popup window.
 */
public abstract class PopupWindowHelper
{
	/**
	 * Sentinel for the gravity argument of the second constructor; it is turned into offsets plus
	 * Gravity.END and is never passed to the platform as is.
	 */
	public static final int SPECIAL_GRAVITY_TOP_CENTER = 601;

	public PopupWindowHelper(final Activity activity, final int resource, final View anchor)
	{
		final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View popupContentView = inflater.inflate(resource, null); // Do not attach

		/*
		 * Popup window settings
		 */
		@SuppressWarnings("SuspiciousNameCombination")
		final PopupWindow popupWindow = new PopupWindow(popupContentView, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		// The hook runs after the window exists but before it is shown, so a subclass can bind
		// content or listeners that are in place when the popup appears.
		viewIsReady(popupContentView, popupWindow);

		popupWindow.setFocusable(true);
		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(popupContentView);
		// The transparent drawable gives the window a background without painting one, so only the
		// inflated content is visible.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		/*
		 * Show pop up window
		 */
		if (anchor.getId() == R.id.change_mci_view_image)
		{
			final int[] location = new int[2];
			// location[1] is the anchor's top edge in screen pixels, which is compared against the
			// display height below.
			anchor.getLocationOnScreen(location);

			DisplayMetrics metrics = popupContentView.getResources().getDisplayMetrics();
			Display display = activity.getWindowManager().getDefaultDisplay();
			// getMetrics overwrites the resource metrics object with the default display's values,
			// so heightPixels is the display height in pixels.
			display.getMetrics(metrics);

			int screenHeight = metrics.heightPixels;

			// Example with a screen height of 1920: the threshold is 1330, so an anchor at y=1000
			// drops down shifted left 107dp and up 5dp, while an anchor at y=1500 is shifted up
			// 140dp and opens over the anchor instead of below it.
			if (location[1] < (screenHeight + -590))
			{
				popupWindow.showAsDropDown(anchor, -Utils.convertDpToPx(107, metrics),
						-Utils.convertDpToPx(5, metrics));
			}
			else
			{
				popupWindow.showAsDropDown(anchor, -Utils.convertDpToPx(112, metrics),
						-Utils.convertDpToPx(140, metrics));
			}
		}
		else
		{
			// Every other anchor gets raw pixel offsets that are not converted from dp, so the
			// visual gap changes with screen density.
			popupWindow.showAsDropDown(anchor, -20, -8);
		}
		/*
		 * Save reference to this pop up
		 */
		saveLastPopup(popupWindow, activity);

	}

	public PopupWindowHelper(final Activity activity, final int resource, final View anchor, final int gravity)
	{
		final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View popupContentView = inflater.inflate(resource, null); // Do not attach

		/*
		 * Popup window settings
		 */
		final PopupWindow popupWindow = new PopupWindow(popupContentView, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		viewIsReady(popupContentView, popupWindow);

		popupWindow.setFocusable(true);
		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(popupContentView);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// With any ordinary Gravity value the offsets stay 0 and the gravity is passed through
		// unchanged.
		int yOffset = 0;
		int xOffset = 0;
		int customGravity = gravity;

		/*
		 * Support for our special gravity
		 */
		if (gravity == SPECIAL_GRAVITY_TOP_CENTER)
		{
			// Example with a 200x80 anchor: yOffset is -80 and xOffset is -100, with END
			// alignment, so the popup is lifted by the anchor's height and moved left by half its
			// width.
			yOffset = -anchor.getHeight();
			xOffset = -anchor.getWidth() / 2;
			customGravity = Gravity.END;
		}

		/*
		 * Save reference to popup
		 */
		saveLastPopup(popupWindow, activity);

		/*
		 * The gravity parameter is only used from API 19 on
		 */
		if (Build.VERSION.SDK_INT >= 19)
		{
			// The four-argument overload that takes a gravity exists only from API 19.
			popupWindow.showAsDropDown(anchor, xOffset, yOffset, customGravity);
		}
		else
		{
			// On older APIs the computed xOffset and gravity are dropped, and a fixed 20px left
			// shift is used instead.
			popupWindow.showAsDropDown(anchor, -20, yOffset);
		}

		/*
		 * Save reference to popup
		 */
		saveLastPopup(popupWindow, activity);
	}

	/**
	 * The root of popup_message_more_overflow must be a LinearLayout, because each option row is
	 * cast-appended to it.
	 */
	public PopupWindowHelper(Activity activity, View anchor, ArrayList<String> overflowOptions)
	{
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupContentView = inflater.inflate(R.layout.popup_message_more_overflow, null); // Do not attach

		// Tracks the widest row in pixels; with an empty list it stays 0 unless the container
		// itself measures wider.
		int largestWidth = 0;
		for (String overflowOption : overflowOptions)
		{
			View newOptionView = inflater.inflate(R.layout.popup_message_more_overflow_item, null); // Do not attach

			TextView textView = (TextView) newOptionView.findViewById(R.id.overflow_option);
			textView.setText(overflowOption);
			textView.setTypeface(MainActivity.appFont_medium);

			// Measuring with UNSPECIFIED lets each row report its natural, unconstrained width.
			newOptionView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			int width = newOptionView.getMeasuredWidth();

			if (width > largestWidth)
			{
				largestWidth = width;
			}

			((LinearLayout) popupContentView).addView(newOptionView);
		}

		/*
		 * Popup window settings
		 */
		final PopupWindow popupWindow = new PopupWindow(popupContentView);

		/*
		 * Manually calculate largestWidth
		 */
		popupContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// The container's own measured width may exceed every single row, for example because of
		// its padding, and the larger of the two wins.
		if (popupContentView.getMeasuredWidth() > largestWidth)
		{
			largestWidth = popupContentView.getMeasuredWidth();
		}

		viewIsReady(popupContentView, popupWindow);

		popupWindow.setFocusable(true);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// Falls back to WRAP_CONTENT only when nothing measured wider than 0.
		if (largestWidth == 0)
		{
			popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		}
		else
		{
			// Example: a widest row of 300px and a margin dimension of 48px give a window width of
			// 348px.
			popupWindow.setWidth(largestWidth + activity.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin));
		}
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setAnimationStyle(R.anim.abc_slide_in_top);
		// Fixed pixel offsets: 50 to the right of the anchor and 8 up.
		popupWindow.showAsDropDown(anchor, 50, -8);

		/*
		 * Save reference to popup
		 */
		saveLastPopup(popupWindow, activity);
	}

	/*
	 * Abstract method that will be called when pop up is ready.
	 */
	public abstract void viewIsReady(View view, PopupWindow popupWindow);

	/**
	 * Only a MainActivity host receives the reference; for any other activity nothing is stored.
	 */
	private void saveLastPopup(final PopupWindow popupWindow, final Activity activity)
	{
		if (activity instanceof MainActivity)
		{
			((MainActivity) activity).setLastPopupWindow(popupWindow);
		}
	}

}
