/*
 * Works as a LinearLayout inside a nested-scroll chain, as parent of a scrolling child and also as
 * child of its own nested-scroll parent. It turns the child's leftover downward pull into a
 * vertical translation of itself. onNestedScroll adds negative unconsumed vertical scroll to
 * mTotalUnconsumed and shifts the layout down by that many pixels. onNestedPreScroll takes
 * positive scroll back out of that offset before the outer parent sees the rest. When the gesture
 * stops, onStopNestedScroll either calls exitPullUpView, if the offset passed 35% of the laid-out
 * height, or animates back to rest and calls expandPullUpView.
 */
package com.mobile.tiaa.cref.views.pullup;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.mobile.tiaa.cref.touchlisteners.PullUpContainerListener;

public class NestedScrollableLinearLayout extends LinearLayout implements NestedScrollingChild, NestedScrollingParent {

	/**
	 * Lets this view act as a nested-scroll child, so deltas it does not use reach its own
	 * scrolling parent.
	 */
	private NestedScrollingChildHelper mNestedScrollingChildHelper;
	private NestedScrollingParentHelper mNestedScrollingParentHelper;
	/**
	 * Receives the outer parent's window offset from dispatchNestedScroll; its y part is added to
	 * the child's unconsumed dy in onNestedScroll.
	 */
	private final int[] mParentOffsetInWindow;
	/**
	 * Reused on every pre-scroll so the parent's consumed amounts are collected without a new
	 * array per event.
	 */
	private final int[] mParentScrollConsumed = new int[2];
	/**
	 * Current pull distance in pixels, mirrored by translationY; it only grows by absolute values
	 * and shrinks by at most itself, so it stays at or above zero, and it is reset when a scroll
	 * is accepted and when it stops.
	 */
	private int mTotalUnconsumed;
	private PullUpContainerListener.PullUpCallbacks mPullUpCallbacks;
	/**
	 * Measured height from the last layout; translationY does not change it, so the close
	 * threshold stays fixed while dragging.
	 */
	private int mOriginalHeight;

	public NestedScrollableLinearLayout(Context context) {
		this(context, null);
	}

	public NestedScrollableLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NestedScrollableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mParentOffsetInWindow = new int[2];
		init();
	}

	private void init() {
		mNestedScrollingChildHelper = new NestedScrollingChildHelper(this);
		mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);
		// Must be on for the startNestedScroll call in onNestedScrollAccepted to find an outer
		// parent.
		setNestedScrollingEnabled(true);
	}

	private void moveTargetLayout(int totalUnconsumed) {
		// Translation moves only the drawn position, with no new layout pass.
		setTranslationY(totalUnconsumed);
	}

	private void snackBackOrClose(int totalUnconsumed) {
		// Example: with a height of 1000 px the threshold is 350, so an offset of 400 exits and an
		// offset of 300 snaps back.
		if (totalUnconsumed > (0.35 * mOriginalHeight)) {
			if (mPullUpCallbacks != null) {
				mPullUpCallbacks.exitPullUpView();
			}
		} else {
			// Returns translation to 0 and alpha to 1 over 250 ms; setListener(null) clears any
			// listener left on the shared animator so none fires for this animation.
			animate()
					.translationY(0)
					.alpha(1.0f)
					.setInterpolator(new DecelerateInterpolator())
					.setDuration(250)
					.setListener(null);
			if (mPullUpCallbacks != null) {
				mPullUpCallbacks.expandPullUpView();
			}
		}
	}

	@Override
	public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
		return mNestedScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
	}

	@Override
	public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
		return mNestedScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
	}

	@Override
	public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
		return mNestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed,
				offsetInWindow);
	}

	@Override
	public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
	                                    @Nullable int[] offsetInWindow) {
		return mNestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed,
				dyUnconsumed, offsetInWindow);
	}

	@Override
	public int getNestedScrollAxes() {
		return mNestedScrollingParentHelper.getNestedScrollAxes();
	}

	@Override
	public boolean hasNestedScrollingParent() {
		return mNestedScrollingChildHelper.hasNestedScrollingParent();
	}

	@Override
	public boolean isNestedScrollingEnabled() {
		return mNestedScrollingChildHelper.isNestedScrollingEnabled();
	}

	@Override
	public boolean onInterceptHoverEvent(MotionEvent event) {
		return super.onInterceptHoverEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		mOriginalHeight = getMeasuredHeight();
	}

	@Override
	public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
		return dispatchNestedFling(velocityX, velocityY, consumed);
	}

	@Override
	public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
		return dispatchNestedPreFling(velocityX, velocityY);
	}

	@Override
	public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
		// Positive dy first reduces the pull offset. Example: with offset 100, dy 30 consumes 30
		// and leaves 70, while dy 150 consumes 100, leaves 0, and passes 50 on.
		if (dy > 0 && mTotalUnconsumed > 0) {
			if (dy > mTotalUnconsumed) {
				consumed[1] = mTotalUnconsumed;
				mTotalUnconsumed = 0;
			} else {
				mTotalUnconsumed -= dy;
				consumed[1] = dy;
			}
			moveTargetLayout(mTotalUnconsumed);
		}
		final int[] parentConsumed = mParentScrollConsumed;
		// Only the part this view did not take is offered to the outer parent, and its share is
		// added to consumed.
		if (dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], parentConsumed, null)) {
			consumed[0] += parentConsumed[0];
			consumed[1] += parentConsumed[1];
		}
	}

	@Override
	public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
		dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed,
				dyUnconsumed, mParentOffsetInWindow);
		// Example: with dyUnconsumed -20 and a parent offset of 0, dy is -20 and the pull grows by
		// 20 px; positive values leave the pull as it is.
		final int dy = dyUnconsumed + mParentOffsetInWindow[1];
		if (dy < 0) {
			mTotalUnconsumed += Math.abs(dy);
			moveTargetLayout(mTotalUnconsumed);
		}

	}

	@Override
	public void onNestedScrollAccepted(View child, View target, int axes) {
		mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes);
		// Starts a vertical-only nested scroll outward, so the outer parent takes part in the same
		// gesture.
		startNestedScroll(axes & ViewCompat.SCROLL_AXIS_VERTICAL);
		mTotalUnconsumed = 0;
	}

	@Override
	public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
		// Accepts every axis whenever the view is enabled.
		return isEnabled();
	}

	@Override
	public void onStopNestedScroll(View target) {
		mNestedScrollingParentHelper.onStopNestedScroll(target);
		// Runs only when the layout was actually pulled; a gesture without a pull ends with no
		// animation or callback.
		if (mTotalUnconsumed > 0) {
			snackBackOrClose(mTotalUnconsumed);
			mTotalUnconsumed = 0;
		}
		stopNestedScroll();
	}

	@Override
	public void setNestedScrollingEnabled(boolean enabled) {
		mNestedScrollingChildHelper.setNestedScrollingEnabled(enabled);
	}

	@Override
	public boolean startNestedScroll(int axes) {
		return mNestedScrollingChildHelper.startNestedScroll(axes);
	}

	@Override
	public void stopNestedScroll() {
		mNestedScrollingChildHelper.stopNestedScroll();
	}

	public void setPullUpCallbacks(PullUpContainerListener.PullUpCallbacks pullUpCallbacksListener) {
		this.mPullUpCallbacks = pullUpCallbacksListener;
	}
}
