/*
 * Base for redesigned summary pages whose content scrolls in a CustomObservableScrollView that
 * reports to its parent fragment. onCreate reads two flags from the arguments. onCreateView uses
 * them to hide chart holders, connects the scroll view to the parent's container and callbacks,
 * passes it to ObservableUtils.enableFullWindowScrolling with the flags and the subclass's
 * hasExpandedHeader answer, and then calls populateList. stopTracking and startTracking detach and
 * reattach the parent callbacks, and every resume scrolls the content back to the top.
 */
package com.mobile.tiaa.cref.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.utils.ObservableUtils;
import com.mobile.tiaa.cref.views.CustomObservableScrollView;

import java.util.ArrayList;

public abstract class BaseSummaryObservableFragment extends BaseFragment {
    protected LayoutInflater mLayoutInflater;
    protected LayoutInflater mDisclaimerInflater;
    protected RelativeLayout mRelativeLayout;
    protected LinearLayout mLinearLayout;
    protected LinearLayout disclaimerInsideScroll;
    protected LinearLayout disclaimerOutsideScroll;
    protected LinearLayout mCardView;

    /**
     * Both flags start false and stay false when the fragment has no arguments bundle; onCreate
     * reads them, and it runs before onCreateView uses them.
     */
    protected boolean mHasBalanceData = false;
    protected boolean mHasLastData = false;
    protected static final String AS_OF_DATE_TODAY = "Today";
    protected static final String NOT_AVAILABLE = "N/A";
    protected static final String TRUE_FLAG = "True";
    /**
     * Argument keys under which callers store the two booleans when they build this fragment's
     * arguments.
     */
    public static final String HAS_BALANCE_DATA = "balanceDataArg";
    public static final String HAS_SINCE_CHANGED = "sinceChangedDataArg";

    protected ArrayList<Class> mClickableAccounts;

    protected CustomObservableScrollView mObservableScrollView;

     @Override
    public String getPageTitle(){
        return "Summary";
    }

    /**
     * Used to determine if the header has expanded even after scrolling
     * @return true if it's an expanded header
     */
    protected abstract boolean hasExpandedHeader();

    /**
     * Returns the scrolling distance of the fragment
     * @return the vertical scroll position, or 0 if there is no scroll view
     */
    public int getScrollDistance(){
        return (mObservableScrollView != null) ? mObservableScrollView.getScrollY() : 0;
    }

    /**
     * Scrolls the list to the given vertical position.
     */
    public void setScrollDistance(int distance) {

        if(mObservableScrollView != null) {
            // While the scroll view is null, before onCreateView, the request is ignored.
            mObservableScrollView.scrollVerticallyTo(distance);

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            mHasBalanceData = bundle.getBoolean(HAS_BALANCE_DATA, false);
            mHasLastData = bundle.getBoolean(HAS_SINCE_CHANGED, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        View rootview = mLayoutInflater.inflate(R.layout.account_fragment_summary_redesigned, container, false);
        // Worked cases: balance true and since-changed false hides the since-changed holder twice;
        // balance false and since-changed true hides only the chart height holder; both true still
        // hides the since-changed holder through the else branch; both false hides both holders.
        if(!mHasBalanceData) {
            rootview.findViewById(R.id.pducts_chart_height_holder).setVisibility(View.GONE);
        } else {
            rootview.findViewById(R.id.pducts_chart_since_changed_holder).setVisibility(View.GONE);
        }

        if(!mHasLastData) {
            rootview.findViewById(R.id.pducts_chart_since_changed_holder).setVisibility(View.GONE);
        }

        mRelativeLayout = (RelativeLayout) rootview.findViewById(R.id.account_summary_layout);
        mLinearLayout = (LinearLayout) rootview.findViewById(R.id.accounts_linear_layout);
        mCardView = (LinearLayout)rootview.findViewById(R.id.accounts_card_view);
        disclaimerInsideScroll = (LinearLayout) rootview.findViewById(R.id.footer_layout);
        disclaimerOutsideScroll = (LinearLayout) rootview.findViewById(R.id.footer_layout_outside_scroll);
        mObservableScrollView = (CustomObservableScrollView) rootview.findViewById(R.id.observable_scroll_view);
        // Retrieve that observable views.. if it exists.
        Fragment parent = getParentFragment();
        // The container for touch interception is looked up in the parent's view; if there is no
        // parent or no parent view yet, neither interception nor callbacks are set here, and
        // startTracking can set them later.
        if (parent != null) {
            ViewGroup viewGroup = (ViewGroup) parent.getView();
            if (viewGroup != null) {
                mObservableScrollView.setTouchInterceptionViewGroup((ViewGroup) viewGroup.findViewById(R.id.container));
                // Scroll callbacks are attached only when the parent implements
                // ObservableScrollViewCallbacks; otherwise touches are still intercepted through
                // the container, but scrolls are reported to no one.
                if (parent instanceof ObservableScrollViewCallbacks) {
                    mObservableScrollView.setScrollViewCallbacks((ObservableScrollViewCallbacks) parent);
                }
            }
        }
        // The activity must be a MainActivity or this cast throws. hasExpandedHeader is asked
        // here, before populateList, so subclasses must answer it without their list contents.
        ObservableUtils.enableFullWindowScrolling(mObservableScrollView, (MainActivity)getActivity(), mHasBalanceData, mHasLastData, hasExpandedHeader());

        // rootview is passed along so subclasses can look up views that are not kept in fields.
        populateList(mLayoutInflater, rootview);

        return rootview;
    }

    public abstract void populateList(LayoutInflater mLayoutInflater, View rootView);

    public void stopTracking() {
        if(mObservableScrollView == null) {
            return;
        }
        // Only the scroll callbacks are cleared; the touch interception view group set earlier
        // stays in place.
        mObservableScrollView.setScrollViewCallbacks(null);
    }

    public void startTracking() {
        if(mObservableScrollView == null) {
            return;
        }

        // Retrieve that observable views.. if it exists.
        Fragment parent = getParentFragment();
        if (parent != null) {
            ViewGroup viewGroup = (ViewGroup) parent.getView();
            if (viewGroup != null) {
                mObservableScrollView.setTouchInterceptionViewGroup((ViewGroup) viewGroup.findViewById(R.id.container));
                if (parent instanceof ObservableScrollViewCallbacks) {
                    mObservableScrollView.setScrollViewCallbacks((ObservableScrollViewCallbacks) parent);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mObservableScrollView != null) {
            // The reset is posted to run after the current UI work, so any position set earlier,
            // for example through setScrollDistance, is replaced with 0 on every resume.
            mObservableScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mObservableScrollView.scrollVerticallyTo(0);
                }
            });
        }
    }

}
