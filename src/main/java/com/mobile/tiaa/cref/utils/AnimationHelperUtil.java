package com.mobile.tiaa.cref.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.fragments.BasePullUpFragment;

import java.util.List;

/**
 * Animation utility for app animations
 */
public class AnimationHelperUtil {

    /**
     * View holder animation for bottom to top
     *
     * @param viewHolder
     *        View Holder
     * @param context
     */
    public static void animate(final RecyclerView.ViewHolder viewHolder, Context context) {
        android.view.animation.Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(
                context, R.anim.from_bottom);
        // setAnimation, not startAnimation: the loaded animation runs when the item is next drawn.
        viewHolder.itemView.setAnimation(animAnticipateOvershoot);
    }

    /**
     * View holder animation for version 2 accordion scroll
     * forward - translate from bottom to top
     * backward - translate from top to bottom
     *
     * @param viewHolder
     *        View Holder
     */

    public static void animateWithDirection(RecyclerView.ViewHolder viewHolder, boolean forward) {

        // Distances are in pixels. Forward starts 500px below its place and slides up; backward
        // starts 500px above and slides down. Both run for 500 ms.
        ObjectAnimator animObject =
                ObjectAnimator.ofFloat(viewHolder.itemView, "translationY", forward ?
                        500.0f : -500.0f, 0);

        animObject.setDuration(500L);

        animObject.start();
    }

    /**
     *
     * This method animates the handle line and the expansion area of the PullUpView.
     *
     * @param view
     *        View
     * @param activity
     */
    public static void collapse(final View view, final Activity activity) {
        // Read before the animation, so every frame scales from the same start height. An
        // unmeasured view gives 0 and a zero duration.
        final int initialHeight = view.getMeasuredHeight();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        view.requestLayout();

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation content) {
                // On the last frame the view is hidden rather than shrunk to 0. The active pull-up
                // is closed only when the activity is a MainActivity.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                    if (activity instanceof MainActivity) {
                        hidePullUp((MainActivity) activity);
                    }

                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();

                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        anim.setInterpolator(interpolator);
        // Duration in ms equals the height in dp: 300px at density 2.0 gives 150 ms.
        anim.setDuration((int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(anim);

    }

    private static void disableRotate(Activity activity) {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     *
     * This method animates the handle line and the expansion area of the PullUpView.
     *
     * @param view
     *        View
     * @param originalHeight
     *        int the starting height of the view
     * @param targetHeight
     *        int the height to animate to
     */
    public static void expand(final View view, final int originalHeight, final int targetHeight) {
        view.getLayoutParams().height = originalHeight;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        view.setVisibility(View.VISIBLE);

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation content) {

                // Exact float comparison. It holds when interpolatedTime is 1 or when both heights
                // are equal.
                boolean isCompleted = ((targetHeight - originalHeight) * interpolatedTime + originalHeight) == targetHeight;

                if (isCompleted) {
                    // AutoCorrectAnimationListener replaces this MATCH_PARENT with targetHeight
                    // when the animation ends.
                    view.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
                } else {
                    view.getLayoutParams().height = (int)
                            (originalHeight + (targetHeight - originalHeight) * interpolatedTime);
                }

                view.requestLayout();
            }

        @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 0.5dp/ms
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        anim.setInterpolator(interpolator);
        anim.setAnimationListener(new AutoCorrectAnimationListener(view,targetHeight));
        // Doubled below, e.g. 400px at density 2.0 gives 200 dp and a 400 ms animation.
        int duration = (int) (Math.abs(targetHeight - originalHeight)
                / view.getContext().getResources().getDisplayMetrics().density);

        anim.setDuration(2*duration);
        view.startAnimation(anim);
    }

    /**
     * Animates the view to a new target height
     * 
     * @param view
     *        View the view to be resized
     * @param originalHeight
     *        int the original height of the view
     * @param toHeight
     *        int the height to animate to
     */   
    public static void expandTo(final View view, final int originalHeight, final int toHeight) {

    	/**
    	 * Dont recompute duration for every frame , this way we get a steady change
    	 */
    	int duration = (int) (Math.abs(toHeight - originalHeight)					          
					          / view.getContext().getResources().getDisplayMetrics().density);    	
    	
    	view.setVisibility(View.VISIBLE);
        
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation content) {

                boolean isCompleted = ((toHeight - originalHeight) * interpolatedTime + originalHeight) == toHeight;

                if (isCompleted) {
                    view.getLayoutParams().height = toHeight;
                } else {
                    view.getLayoutParams().height = (int)
                            (originalHeight + (toHeight - originalHeight) * interpolatedTime);
                }

                view.requestLayout();
            }

        @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 0.5dp/ms
        DecelerateInterpolator interpolator = new DecelerateInterpolator();        
        anim.setInterpolator(interpolator);
        anim.setAnimationListener(new AutoCorrectAnimationListener(view,toHeight));
       
        anim.setDuration(2*duration);
        // Only attached; the animation plays on the view's next draw, not immediately.
        view.setAnimation(anim);
    }    
    
    /**
     * Sets the view to its target height when the animation ends
     */
    public static class AutoCorrectAnimationListener implements AnimationListener{

        private final View v;
        private final int toHeight;
        
        public AutoCorrectAnimationListener(View v, int toHeight){
            this.v = v;
            this.toHeight = toHeight;
        }
        
        @Override
        public void onAnimationEnd(Animation animation) {
            // Snaps to the exact target, since the int-truncated frame heights can stop a pixel
            // short.
            v.getLayoutParams().height = toHeight;
            v.requestLayout();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    }

    /**
     * This method hides the active pullup view.
     *
     * @param activity
     */
    private static void hidePullUp(MainActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm != null && fm.getFragments() != null && fm.getFragments().size() > 0) {
            List<Fragment> fragments = fm.getFragments();
            // Only the last entry of getFragments() is checked. The back press is sent only when
            // it is a BasePullUpFragment.
            Fragment fragment = fragments.get(fragments.size() - 1);
            if (fragment != null && BasePullUpFragment.class.isAssignableFrom(fragment.getClass())) {
                activity.onBackPressed();
            }
        }
        // Orientation is locked to portrait even when no pull-up was closed.
        disableRotate(activity);
    }
}
