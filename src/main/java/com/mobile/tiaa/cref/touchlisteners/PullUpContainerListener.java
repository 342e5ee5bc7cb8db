/*
 * Lets the user resize a pull-up panel by dragging: each move changes the view's layout height by
 * the drag distance and fades the background of a second view to match. On release, a drag longer
 * than MIN_DISTANCE from the press point counts as a swipe: downward calls exitPullUpView, and
 * upward resets the translation and calls expandPullUpView. A shorter drag animates the view back
 * to its first measured height. Subclasses get expanded-state updates through isExpanded.
 */
package com.mobile.tiaa.cref.touchlisteners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.mobile.tiaa.cref.utils.AnimationHelperUtil;

public abstract class PullUpContainerListener implements View.OnTouchListener {

  public static final int PULL_UP_AND_DOWN = 1;
  public static final int PULL_DOWN_ONLY = 2;
  public static final int PULL_DOWN_QUICK = 3;
  /**
   * Static, and set on each listener's first touch to 15% of that view's height, so all instances
   * share the value set last.
   */
  public static float MIN_DISTANCE = 300;

  /**
   * Percentage of cutoffHeight that expandHeight represents, clamped to 0..100; e.g. 450 of 600
   * gives 75, and 900 of 600 gives 100.
   */
  public static int getAlpha(float expandHeight, int cutoffHeight) {
    int fin = (int) (100.0 * expandHeight / cutoffHeight);

    if (fin > 100) {
      fin = 100;
    } else if (fin < 0) {
      fin = 0;
    }
    return fin;
  }

  private float touchStartY = -1;
  private final int mPullAction;
  private final PullUpCallbacks mCallback;
  private float prevY = 0;
  private boolean mIsExpandedOriginally = false;
  private float prevHeight;
  private final View mOriginalLayout;
  /**
   * Stays -1 until the first touch caches the measured height; resetTranslationY sets it back to
   * -1, so the next touch measures again.
   */
  int height = -1;

  public abstract void isExpanded(boolean b);

  @SuppressWarnings("unused")
  public PullUpContainerListener(PullUpCallbacks callback, View oView,
                                 int pullAction, boolean isExpandedOriginally) {
    this(callback, oView, pullAction);
    mIsExpandedOriginally = isExpandedOriginally;
  }

  public PullUpContainerListener(PullUpCallbacks callback, View oView,
                                 int pullAction) {
    mCallback = callback;
    mPullAction = pullAction;
    mOriginalLayout = oView;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {

    if (height < 0) {
      height = view.getMeasuredHeight();
      prevHeight = height;
      // Example: a view 1000px tall sets the swipe threshold to 150px.
      MIN_DISTANCE = height * 0.15f;
    }

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        touchStartY = event.getRawY();
        break;
      case MotionEvent.ACTION_MOVE:
        float newY = event.getRawY();

        if (touchStartY < 0) {
          touchStartY = newY;
        }

        // 0 marks the first move since the last release, so a raw Y of exactly 0 is treated the
        // same way.
        if (prevY == 0) {
          prevY = newY;
        }

        RelativeLayout.LayoutParams layParams = (android.widget.RelativeLayout.LayoutParams) view.getLayoutParams();

        // Moving the finger up lowers raw Y, so the panel grows; e.g. prevY 800 and newY 760 add
        // 40px.
        prevHeight += (prevY - newY);
        layParams.height = (int) prevHeight;
        view.requestLayout();

        mOriginalLayout.getBackground().setAlpha(getAlpha(prevHeight, height));

        prevY = newY;

        isExpanded(false);
        break;

      case MotionEvent.ACTION_UP:
        float endY = event.getRawY();

        // When deltaYLogic returns true it has already called the exit or expand callback, so only
        // a short drag is snapped back here.
        if (!deltaYLogic(endY, view, MIN_DISTANCE)) {

          int curHeight = view.getHeight();

          AnimationHelperUtil.expandTo(view, curHeight, height);
          isExpanded(mIsExpandedOriginally);
          view.requestLayout();
          prevY = 0;
          prevHeight = height;

          // PULL_DOWN_QUICK still expands the panel after a short drag.
          if (mPullAction == PULL_DOWN_QUICK) {
            mCallback.expandPullUpView();
          }
        } else {
          prevY = 0;
        }

        break;

    }

    // Consumes every event, so this view keeps getting the rest of the gesture.
    return true;
  }

  private void expandPullUp(View view) {
    resetTranslationY(view);
    mCallback.expandPullUpView();
  }

  private void resetTranslationY(View view) {
    view.setTranslationY(0);
    height = -1;
  }

  private void exitPullUp() {
    mCallback.exitPullUpView();
  }

  private boolean deltaYLogic(float newY, View view, float mINDistance) {
    // Compares the release position with the press position; a distance exactly equal to the
    // threshold still counts as a short drag.
    if (Math.abs(newY - touchStartY) > mINDistance) {

      if (newY > touchStartY) {
        // new Y is bigger than touch start, exit

        exitPullUp();
      } else {
        expandPullUp(view);
      }
      return true;
    }

    return false;
  }

  public interface PullUpCallbacks {
    public void expandPullUpView();

    public void exitPullUpView();

  }
}
