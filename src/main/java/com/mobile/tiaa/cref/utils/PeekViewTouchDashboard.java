/*
 * Touch listener that lets a card be dragged sideways while a second view follows at half the
 * distance, then animates both back. A touch with no significant horizontal move is reported
 * through onClick on release. Every snap-back re-enables paging, logs the swipe direction to
 * SiteCatalyst and then calls touchListener; subclasses supply those two hooks. Down coordinates
 * and the recorded translation are shared across events and reset to zero by snapBack.
 */
package com.mobile.tiaa.cref.utils;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.balysv.materialripple.MaterialRippleLayout;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.views.DeactivatableRecyclerView;
import com.mobile.tiaa.cref.views.DeactivatableViewPager;

import java.util.HashMap;

public abstract class PeekViewTouchDashboard implements View.OnTouchListener {

	/**
	 * Raw down coordinates. Both are zero after snapBack, which makes later moves be ignored until
	 * the next ACTION_DOWN.
	 */
	private float mDownY, mDownX;
	private View mSlowScrollView;
	private float mTranslationX;
	private View mView;
	private View mleftPeekView;
	private long mAnimationTime;
	private int mMarginLeftOfPeekView;
	private int mViewWidth = 1;
	private DeactivatableViewPager mViewPager;
	private final RecyclerView mRecyclerView;
	double distance = 0;
	boolean isOnClick;
	private SiteCatalyst.SWIPE swipe = SiteCatalyst.SWIPE.RIGHT;

	private boolean cancelMaterialRipple = false;

	public PeekViewTouchDashboard(View view, View dashboardPeekView, DeactivatableViewPager dashboardViewPager, RecyclerView recyclerView) {
		mAnimationTime = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
		mSlowScrollView = dashboardPeekView.findViewById(R.id.peekview_jr_left);
		mView = view;
		mleftPeekView = dashboardPeekView.findViewById(R.id.peekview_jr_right);
		mMarginLeftOfPeekView = mleftPeekView.getContext().getResources().getDimensionPixelSize(R.dimen.peek_view_margin_left);
		mViewPager = dashboardViewPager;
		mRecyclerView = recyclerView;
	}

	private void disableViewPager() {
		if (mViewPager == null) return;
		if (mRecyclerView != null && mRecyclerView instanceof DeactivatableRecyclerView) {
			((DeactivatableRecyclerView) mRecyclerView).setIsPagingEnabled(false);
		}
		mViewPager.setIsPagingEnabled(false);
	}

	private void enableViewPager() {
		if (mViewPager == null) return;
		if (mRecyclerView != null && mRecyclerView instanceof DeactivatableRecyclerView) {
			((DeactivatableRecyclerView) mRecyclerView).setIsPagingEnabled(true);
		}
		mViewPager.setIsPagingEnabled(true);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		event.offsetLocation(mTranslationX, 0);
		if (mViewWidth < 2) {
			mViewWidth = mView.getWidth();
		}

		float peekHeight = mleftPeekView.getHeight();
		float peekWidth = mleftPeekView.getWidth();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

			// Returning true here keeps the following move and up events of this gesture coming to
			// this listener.
			case MotionEvent.ACTION_DOWN:
				mDownX = event.getRawX();
				mDownY = event.getRawY();
				isOnClick = true;
				return true;

			case MotionEvent.ACTION_CANCEL:
				if (event.getRawY() - mDownY > peekHeight / 2) {
					snapBack();
				}

				snapBack();
				return false;

			case MotionEvent.ACTION_UP:
				if (isOnClick) {
					onClick();
				}
				if (cancelMaterialRipple) {
					return false;
				}

				snapBack();
				return false;

			case MotionEvent.ACTION_MOVE:
				distance = event.getRawX() - mDownX;

				// Past 20 px to the right, or past four peek margins to the left (40 px for a 10
				// px margin), the gesture is no longer a tap. A synthetic event with an unmatched
				// action is then dispatched to the ripple layout after its ripple alpha is set to
				// 0.
				if (distance > 20 || distance < -4 * mMarginLeftOfPeekView) {
					isOnClick = false;
					// turns off the ripple effect when the user scrolls
					if (mView instanceof MaterialRippleLayout) {
						cancelMaterialRipple = true;
						((MaterialRippleLayout) mView).setRippleAlpha(0);
						MotionEvent cancelEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, -1, 0, 0, 0);
						mView.dispatchTouchEvent(cancelEvent);
						cancelMaterialRipple = false;
					}
				}


				if (mDownX == 0 && mDownY == 0) {
					return false;
				}

				float dx = (event.getRawX() - mDownX);
				float dy = (event.getRawY() - mDownY); // >0 if moved down, relative to touch point


				// Paging of the pager and of a DeactivatableRecyclerView is switched off only for
				// rightward drags beyond 20 px, and switched back on in snapBack.
				if (dx > 20) {
					disableViewPager();
				}

				if (mDownX > event.getRawX()) {
					swipe = SiteCatalyst.SWIPE.LEFT;
				} else {
					swipe = SiteCatalyst.SWIPE.RIGHT;
				}

				// The uncapped offset is kept. The applied one is clamped between minus four peek
				// margins and the peek view's width, so a 200 px drag with a 120 px wide peek view
				// moves the card 120 px.
				mTranslationX = dx; // Record for later touch events

				// Cap translation distances to peekview's width
				if (dx > peekWidth) dx = peekWidth;
				if (dx < -4 * mMarginLeftOfPeekView) dx = -4 * mMarginLeftOfPeekView;

				// Ignore translation if user is moving vertically
				if (Math.abs(dy) > Math.abs(peekHeight)) {
					snapBack();
					return false;
				}

				mView.setTranslationX(dx);
				mSlowScrollView.setTranslationX(dx / 2);

				return true;

			default:
				return true;
		}
	}

	private void snapBack() {
		enableViewPager();
		mView.animate()
				.translationX(0)
				.alpha(1)
				.setInterpolator(new OvershootInterpolator(4))
				.setDuration(mAnimationTime)
				.setListener(null);

		mSlowScrollView.animate()
				.translationX(0)
				.alpha(1)
				.setInterpolator(new OvershootInterpolator(4))
				.setDuration(mAnimationTime)
				.setListener(null);

		mTranslationX = mDownX = mDownY = 0;

		HashMap<String, String> eventMap = new HashMap<>();
		// The swipe direction is logged on every snap-back, including after a tap, with the same
		// string as key and value. It is RIGHT unless the last move went left of the down point.
		eventMap.put(SiteCatalyst.getInstance().getSwipe(swipe), SiteCatalyst.getInstance().getSwipe(swipe));
		SiteCatalyst.getInstance().getDataForClick(null, eventMap, false);

		touchListener();
	}

	public abstract void touchListener();

	public abstract void onClick();
}
