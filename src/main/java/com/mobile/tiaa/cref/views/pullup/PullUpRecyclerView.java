/*
 * Extends RecyclerView with a listener that can veto touch handling: if the listener returns true,
 * both intercept and touch handling return false and skip RecyclerView's own handling.
 */
package com.mobile.tiaa.cref.views.pullup;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PullUpRecyclerView extends RecyclerView {

	public OnInterceptTouchListener mOnInterceptTouchListener;

	public PullUpRecyclerView(Context context) {
		super(context);
	}

	public PullUpRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public PullUpRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// With no listener, interception always returns false; with one, super runs only when the
		// listener returns false.
		return mOnInterceptTouchListener != null &&
				!mOnInterceptTouchListener.onInterceptTouchEvent(e) && super.onInterceptTouchEvent(e);
	}

    @Override
    public boolean onTouchEvent(MotionEvent e) {
	// Unlike interception, a missing listener here lets RecyclerView handle the event itself.
	return (mOnInterceptTouchListener == null || !mOnInterceptTouchListener.onInterceptTouchEvent(e))
			&& super.onTouchEvent(e);
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener onInterceptTouchListener) {
		this.mOnInterceptTouchListener = onInterceptTouchListener;
	}

	public interface OnInterceptTouchListener {
		boolean onInterceptTouchEvent(MotionEvent e);
	}
}
