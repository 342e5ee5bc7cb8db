package com.mobile.tiaa.cref.fragments;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.touchlisteners.PullUpContainerListener;
import com.mobile.tiaa.cref.utils.AnimationHelperUtil;
import com.mobile.tiaa.cref.views.pullup.NestedScrollableLinearLayout;

/**
 * Abstract Class which adds a pull up container to an existing fragment.
 * <p/>
 * Based on {@link PullUpContainerListener}'s properties, this fragment is able
 * to be pulled up and down.
 * <p/>
 * NOTE : Subclasses supply the content of the pull up view through getPullUpView.
 */
public abstract class BasePullUpFragment extends BaseFragment implements PullUpContainerListener.PullUpCallbacks {
    protected NestedScrollableLinearLayout mViewContainer;
    protected View mOverallLayout;
    protected boolean mIsExpanded = false;

    /**
     * This is where the view to be populated on the Pullup view is done here..
     * It can be a combination of anything.
     *
     * @param inflater  - LayoutInflater responsible for creating the view.
     * @param container - View Group to look for an identified for the container
     * @return - View to be added to the PullUpContainer View Group
     */
    public abstract View getPullUpView(LayoutInflater inflater, ViewGroup container);

    /**
     * Called when the pull up view is shown fully expanded right away.
     */
    protected void expandToFullViewInstantly() {
        // Nothing to do here
    }

    /**
     * A constant to base on for identifying by how much relative to the container to budge a pull
     * up fragment
     *
     * @return the pull up constant
     */
    protected int getPullUpConstant() {
        // Passed to the pull-down listener in addPullDownTouchListener. Subclasses override this
        // to change how far the container moves.
        return 2;
    }

    /**
     * Returning false shows the pull up view fully expanded instead of half way.
     * @return true if the pull up view should come up half way
     */
    protected boolean shouldComeUpHalfWay(){
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View overallLayout = inflater.inflate(R.layout.pull_up_fragment_container, container, false);
        mOverallLayout = overallLayout;
        mViewContainer = (NestedScrollableLinearLayout) mOverallLayout.findViewById(R.id.pull_up_layout_container);
        // Callbacks are set before any content is added, so touches on the content can already
        // reach this fragment.
        mViewContainer.setPullUpCallbacks(this);
        addElevationEffect(mViewContainer, getActivity());
        View pullUpView = getPullUpView(inflater, mViewContainer);
        // A null pull-up view is allowed. The container then stays empty but keeps its listeners.
        if(pullUpView != null) {
            mViewContainer.addView(pullUpView);
        }

        // Half-way mode starts with the container unclickable and hidden. It slides in after the
        // first layout, and taps outside it collapse it.
        if (shouldComeUpHalfWay()) {
            mViewContainer.setClickable(false);
            populateOnTouchListener();
            setUpSlideUpAndDownTouchListener(overallLayout, mViewContainer);
        } else {
            // Full mode gives both layouts MATCH_PARENT right away, so no layout pass or animation
            // is needed.
            mOverallLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mOverallLayout.requestLayout();
            mViewContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewContainer.requestLayout();
            expandToFullViewInstantly();
            // The pull down listener is only attached in portrait orientation
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                addPullDownTouchListener();
            }

        }

        return overallLayout;
    }

    /**
     * Gives the pull up container an elevation on API 21 and above.
     *
     * @param container
     */
    private void addElevationEffect(ViewGroup container, FragmentActivity activity) {
        // View.setElevation only exists from API 21, so older devices get no elevation.
        if (Build.VERSION.SDK_INT >= 21) {
            container.setElevation(activity.getResources().getDimensionPixelSize(R.dimen.large_elevation));
        }
    }

    private void populateOnTouchListener() {
        // INVISIBLE rather than GONE keeps the container in layout, so the heights read in
        // onGlobalLayout are real.
        mViewContainer.setVisibility(View.INVISIBLE);
        mOverallLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int pixel;
                        // A height taller than the overall layout falls back to the default. For
                        // example, with an overall height of 1200 and getHeight() returning 1500,
                        // the height becomes 800.
                        int containerHeight = getHeight();
                        int viewHeight = mOverallLayout.getHeight();
                        if (containerHeight > viewHeight) {
                            containerHeight = getDefaultHeight();
                            pixel = containerHeight;
                        } else {
                            pixel = containerHeight;
                        }
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewContainer.getLayoutParams();
                        params.height = pixel;

                        // Change the alpha constant to reflect the departure from original position
                        int alpha = PullUpContainerListener.getAlpha(containerHeight, mOverallLayout.getHeight());
                        mOverallLayout.getBackground().setAlpha(alpha);

                        // Apply animation for pull up
                        mViewContainer.post(new Runnable() {
                            @SuppressLint("PrivateResource")
                            @Override
                            public void run() {
                                if (mViewContainer != null) {
                                    mViewContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_in_bottom));
                                    mViewContainer.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        mViewContainer.requestLayout();
                        // Runs once. Left attached, every later layout (such as expanding) would
                        // reset the height and replay the slide-in.
                        mOverallLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );
    }

    /**
     * Get the header height when the fragment is not maximized.
     * By default, it's 2/3 of the height of the overall layout.
     * Subclasses may override this function.
     * @return integer - the height in pixels
     */
    public int getHeight() {
        return getDefaultHeight();
    }

    /**
     * Get the default height of this pull up fragment.
     * This should reflect the height which the user sees when pull up is down.
     *
     * @return 2/3 of the overall layout height
     */
    private int getDefaultHeight() {
        // Integer division truncates, so a height of 1000 gives 666.
        return (mOverallLayout.getHeight() * 2) / 3;
    }

    /**
     * Function that adds touch listener to the ViewGroup targetted.
     * By default, we will be using PullUpContainerListener which is a swipe listener.
     *
     * @param targetLayout - the ViewGroup to add the OnTouchListenr
     */
    private void setUpSlideUpAndDownTouchListener(View viewContainer, final ViewGroup targetLayout) {
        // The container gets the swipe listener. The surrounding layout gets the tap-outside
        // listener.
        targetLayout.setOnTouchListener(getTargetLayoutTouchListener());
        viewContainer.setOnTouchListener(overallLayoutTouchListener());
    }

    public View.OnTouchListener getTargetLayoutTouchListener() {
        return new PullUpContainerListener(this, mOverallLayout, 1) {
            @Override
            public void isExpanded(boolean isExpand) {
                mIsExpanded = isExpand;
            }
        };
    }

    /**
     * A touch listener to detect whether the user has tapped outside the pull up area
     * to exit the pull up.
     */
    private View.OnTouchListener overallLayoutTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Only ACTION_DOWN is consumed, so a single touch outside the container
                    // collapses it.
                    case MotionEvent.ACTION_DOWN:
                        exitPullUpView();
                        return true;
                    default:
                        return false;
                }
            }
        };
    }

    /**
     * Collapses the pull up view back into its original shape.
     */
    @Override
    public void exitPullUpView() {
        FragmentActivity act = getActivity();
        // When the fragment is detached, the collapse animation is skipped, but the state is still
        // marked collapsed.
        if (act != null) {
            AnimationHelperUtil.collapse(mViewContainer, act);
        }
        mIsExpanded = false;
    }

    /**
     * Expands the view into a full view.
     * <p/>
     * Also adds a {@link PullUpContainerListener} to the pull up view.
     */
    @Override
    public void expandPullUpView() {
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams overallParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mOverallLayout.setLayoutParams(overallParams);
        mViewContainer.setLayoutParams(relativeLayoutParams);
        // The expand animation only runs under MainActivity. Otherwise the MATCH_PARENT params
        // alone make the container full size.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            AnimationHelperUtil.expand(mViewContainer, mViewContainer.getHeight(), mOverallLayout.getHeight());
        }

        mViewContainer.setClickable(true);
        // Removes both the swipe-up listener and the tap-outside listener, so tapping outside no
        // longer collapses the expanded view.
        removeTouchListenerFromContainer();
        addPullDownTouchListener();
        mIsExpanded = true;
    }

    private void removeTouchListenerFromContainer() {
        mViewContainer.setOnTouchListener(null);
        mOverallLayout.setOnTouchListener(null);
    }

    private void addPullDownTouchListener() {
        mViewContainer.setOnTouchListener(new PullUpContainerListener(this, mOverallLayout, getPullUpConstant(), true) {
            @Override
            public void isExpanded(boolean isExpand) {
                // Always records collapsed, whatever value the listener passes in.
                mIsExpanded = false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
