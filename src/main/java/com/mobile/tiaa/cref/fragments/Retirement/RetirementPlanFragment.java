/*
 * Shows one retirement plan or contract as three tabs (summary, performance, transactions), with
 * left and right arrows that step to the neighbouring plan. The current item is read from
 * TiaaCrefDataHandler. On view creation the neighbours are searched for in one of three lists,
 * chosen by the handler's view-by mode, and only items with a non-zero total count as neighbours.
 * Tapping an arrow stores the neighbour as the handler's current contract, clears the chart
 * caches, and detaches and reattaches the fragment tagged "retirementPlanFragment". That rebuilds
 * the view and repeats the search. mHasSwiped and mLeftSwipe carry the tap and its direction from
 * the arrow handlers into startRetPlanFragment.
 */
package com.mobile.tiaa.cref.fragments.Retirement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.TabPagerAdapter;
import com.mobile.tiaa.cref.adapters.retirement.RetirementSummaryAdapter;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.charts.BaseCharts;
import com.mobile.tiaa.cref.fragments.BaseOverallContainerFragment;
import com.mobile.tiaa.cref.model.PlanLevelRetPlan;
import com.mobile.tiaa.cref.model.Retirement;
import com.mobile.tiaa.cref.model.RetirementContract;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.DeactivatableViewPager;

import java.util.ArrayList;

public class RetirementPlanFragment extends BaseOverallContainerFragment {

    private TabPagerAdapter mTabPagerAdapter;

    //Variables that help to move from one plan to other by swiping
    private boolean mHasSwiped;
    /**
     * True when moving to the previous neighbour. Set by getPrevPlanData and getNextPlanData, and
     * read in startRetPlanFragment to pick the target and to reverse the animations.
     */
    private boolean mLeftSwipe;
    /**
     * Null when no neighbour was found on that side. Both are cleared after a move so the next
     * search starts fresh.
     */
    private RetirementContract mPrevRetirementContract;
    private RetirementContract mNextRetirementContract;

    // The constant for Plan Level
    public static final String TITLE_PLAN = "Retirement Plan";
    
    // The constant for Contract Level
    public static final String TITLE_CONTRACT = "Retirement Contract";

    // Member variable to save the current plan; it is updated to the next/prev contract/plan on swipe actions.
    private RetirementContract mRetirementContract = TiaaCrefDataHandler.getInstance().getRetirementContract();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The neighbours are found first, so the swipe arrows appear for those that exist.
        checkAndPopulateLeftAndRightPlansForData(mRetirementContract);
        if (mPrevRetirementContract != null) {
            ImageView swipeLeft =  (ImageView) view.findViewById(R.id.swipe_left);
            swipeLeft.setVisibility(View.VISIBLE);
            swipeLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPrevPlanData(true);
                }
            });
        }
        if (mNextRetirementContract != null) {
            ImageView swipeRight = (ImageView) view.findViewById(R.id.swipe_right);
            swipeRight.setVisibility(View.VISIBLE);
            swipeRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getNextPlanData(true);
                }
            });
        }
        initHeader();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clear all cache so that data across tabs is not persisted
        BaseCharts.clearAllCache();
    }

    protected String accountFooterText() {
        return "";
    }

    protected String accountLabelText() {
        // A plan name is shown only when a current contract exists, and an empty label otherwise.
        if (mRetirementContract == null)
            return "";
        else
            return mRetirementContract.getPlanName();
    }

    /**
     * Two contracts match when both their id and their plan number agree, ignoring case.
     */
    private boolean arePlansEqual(RetirementContract contract, RetirementContract currentContract){
        if (contract != null && currentContract != null){
            // Determine that both plans are the same
            return contract.getId().equalsIgnoreCase(currentContract.getId()) 
                    && contract.getPlanNumber().equalsIgnoreCase(currentContract.getPlanNumber());
        }
        
        // If this clause is reached, at least one of the contracts is null, so the plans are not equal.
        return false;
    }

    /**
     * In CONTRACT mode the search walks the retirement's contracts, in EMPLOYER mode it walks the
     * plan-level list limited to the current plan's employer, and in any other mode it walks the
     * whole plan-level list.
     */
    private void checkAndPopulateLeftAndRightPlansForData(RetirementContract retirementContract) {
        if(TiaaCrefDataHandler.getInstance().getViewBy() == RetirementSummaryAdapter.ViewBy.CONTRACT)
            getPrevAndNextPlan(TiaaCrefDataHandler.getInstance().getRetirement(), retirementContract);
        else if(TiaaCrefDataHandler.getInstance().getViewBy() == RetirementSummaryAdapter.ViewBy.EMPLOYER)
            getPrevAndNextPlanInEmployerLevel(TiaaCrefDataHandler.getInstance().getPlanLevelRetPlans(), retirementContract);
        else
            getPrevAndNextPlanInPlanLevel(TiaaCrefDataHandler.getInstance().getPlanLevelRetPlans(), retirementContract);

        // Both calls pass false, so mHasSwiped stays false and startRetPlanFragment returns at
        // once; nothing navigates while the view is being built.
        getPrevPlanData(false);
        getNextPlanData(false);

    }

    /**
     * Contract mode moves without checking getPlan, because startRetPlanFragment uses the contract
     * itself in that mode.
     */
    private void executePlanByContract(RetirementContract prevRetirementContract) {
        startRetPlanFragment(prevRetirementContract);
    }

    /**
     * Plan and employer modes need a plan, because startRetPlanFragment reads the neighbour's
     * getPlan().getRetirementContract().
     */
    private void executePlanByPlan(RetirementContract prevRetirementContract) {
        if (prevRetirementContract != null && prevRetirementContract.getPlan() != null) {
            startRetPlanFragment(prevRetirementContract);
        }
    }

    private void getNextPlanData(boolean hasSwiped) {
        mHasSwiped = hasSwiped;
        mLeftSwipe = false;
        if (mNextRetirementContract != null) {
            if (TiaaCrefDataHandler.getInstance().getViewBy() != RetirementSummaryAdapter.ViewBy.CONTRACT) {
                executePlanByPlan(mNextRetirementContract);
            } else
                executePlanByContract(mNextRetirementContract);
        }
    }

    //find the prev and next plan in the Contract Level
    private void getPrevAndNextPlan(Retirement retirement, RetirementContract currentContract) {
        // One pass: the previous neighbour is the last non-zero item before the match, and the
        // next is the first non-zero item after it. For contracts A(100), B(0), C(current), D(0),
        // E(50), A becomes previous, B is skipped, C sets the flag, D is skipped for its zero
        // total, and E becomes next and ends the loop.
        boolean matchContractFound = false; 

        // The search only runs while both neighbours are null, so a repeat call keeps the earlier
        // results until startRetPlanFragment clears them.
        if (mPrevRetirementContract == null && mNextRetirementContract == null && retirement != null && retirement.getRetirementContracts() != null) {
            for (RetirementContract retirementContract : retirement.getRetirementContracts()) {
                if (matchContractFound && !isPlanEmptyOrNull(retirementContract.getTotal())) {
                    matchContractFound = false;
                    mNextRetirementContract = retirementContract;
                    break;
                }

                if (!arePlansEqual(retirementContract, currentContract)) {
                    if (!isPlanEmptyOrNull(retirementContract.getTotal())) {
                        mPrevRetirementContract = retirementContract;
                    }
                } else {
                    matchContractFound = true;
                }
            }
        }
    }

    private void getPrevAndNextPlanInEmployerLevel(ArrayList<PlanLevelRetPlan> planLevelRetPlans, RetirementContract currentContract) {
        boolean matchContractFound = false;
        
        if (planLevelRetPlans != null) {
            for (PlanLevelRetPlan retirementContract : planLevelRetPlans) {
                // Only entries from the same employer group as the current plan take part. The
                // match uses equals against the current PlanLevelRetPlan, and neighbours store
                // each entry's own retirement contract.
                if (isSameEmployer(retirementContract, currentContract.getPlan())) {
                    if (matchContractFound && !isPlanEmptyOrNull(retirementContract.getTotal())) {
                        matchContractFound = false;
                        mNextRetirementContract = retirementContract.getRetirementContract();
                        break;
                    }

                    if (!currentContract.getPlan().equals(retirementContract)) {
                        if (!isPlanEmptyOrNull(retirementContract.getTotal())) {
                            mPrevRetirementContract = retirementContract.getRetirementContract();
                        }
                    } else {
                        matchContractFound = true;
                    }
                }
            }
        }
    }

    //find the prev and next plan in the Plan Level
    private void getPrevAndNextPlanInPlanLevel(ArrayList<PlanLevelRetPlan> planLevelRetPlans, RetirementContract currentContract) {
        // Same walk as the employer search but over the whole list. The inline total test for the
        // previous neighbour is equivalent to isPlanEmptyOrNull.
        boolean matchContractFound = false;
        if (planLevelRetPlans != null) {
            for (PlanLevelRetPlan planLevelRetPlan : planLevelRetPlans) {
                if (matchContractFound && !isPlanEmptyOrNull(planLevelRetPlan.getTotal())) {
                    matchContractFound = false;
                    mNextRetirementContract = planLevelRetPlan.getRetirementContract();
                    break;
                }
                
                if (!currentContract.getPlan().equals(planLevelRetPlan)) {
                    if (!(NullChecker.isNullOrEmpty(planLevelRetPlan.getTotal())) && (Double.parseDouble(planLevelRetPlan.getTotal()) != 0)) {
                        mPrevRetirementContract = planLevelRetPlan.getRetirementContract();
                    }
                } else {
                    matchContractFound = true;
                }
            }
        }
    }

    private void getPrevPlanData(boolean hasSwiped) {
        mHasSwiped = hasSwiped;
        // Set before dispatching so startRetPlanFragment picks mPrevRetirementContract and uses
        // the reversed animations.
        mLeftSwipe = true;

        if (mPrevRetirementContract != null) {
            if (TiaaCrefDataHandler.getInstance().getViewBy() != RetirementSummaryAdapter.ViewBy.CONTRACT) {
                executePlanByPlan(mPrevRetirementContract);
            } else
                executePlanByContract(mPrevRetirementContract);
        }

    }

    @Override
    public PagerAdapter getPagerAdapter(DeactivatableViewPager viewPager) {
        // The tab fragments are given in the order summary, performance, transactions.
        mTabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), RetirementPlanSummaryFragment.class, RetirementPlanPerformanceFragment.class, RetirementPlanTransactionsFragment.class);
        return mTabPagerAdapter;
    }

    /**
     * mRetirementContract must be non-null here. The balance shows "$" plus the formatted total,
     * or "N/A" when the total is empty.
     */
    private void initHeader() {
        setAccountHeader("Total");
        if (NullChecker.isNullOrEmpty(mRetirementContract.getTotal())) {
            setAccountBalance("N/A");
        } else {
            setAccountBalance("$" + Utils.priceWithDecimal(mRetirementContract.getTotal()));
        }

        // Hide Information icon for Retirement Plan.
        mAccountHeaderLayout.setShowInformationButton(false);

        // onPageChangeListener will be called when ViewPager changes pages (tabs)
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mSlidingTabStrip));
        // onTabSelectedListener will be called when a tab is clicked
        mSlidingTabStrip.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Required for tab swipe/move functionality
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private boolean isPlanEmptyOrNull(String total) {
        // True for null or empty text or any numeric zero, for example "0.00" parses to 0.0; text
        // that is not a number makes Double.parseDouble throw NumberFormatException.
        return (NullChecker.isNullOrEmpty(total) || 0 == Double.parseDouble(total)) ? true : false;
    }

    private boolean isSameEmployer(PlanLevelRetPlan planLevelRetPlan, PlanLevelRetPlan plan) {
        // Both plans must be non-null. Any two plans that are not employer plans match each other,
        // so together they form one group; otherwise the first plan needs a non-empty employer id
        // equal to the second's, ignoring case.
        return planLevelRetPlan != null && plan != null
                && ((!planLevelRetPlan.isEmployersPlan() && !plan.isEmployersPlan())
                || (!NullChecker.isNullOrEmpty(planLevelRetPlan.getEmployerId()) && planLevelRetPlan.getEmployerId().equalsIgnoreCase(plan.getEmployerId())));
    }

    private void startRetPlanFragment(RetirementContract prevRetirementContract) {
        // Does nothing unless an arrow was tapped. In non-contract modes the handler gets the
        // neighbour's plan contract for the chosen direction, and in contract mode it gets the
        // argument directly.
        if (mHasSwiped) {
            if (TiaaCrefDataHandler.getInstance().getViewBy() != RetirementSummaryAdapter.ViewBy.CONTRACT) {
                if (mLeftSwipe) {
                    TiaaCrefDataHandler.getInstance().setRetirementContract(mPrevRetirementContract.getPlan().getRetirementContract());
                } else {
                    TiaaCrefDataHandler.getInstance().setRetirementContract(mNextRetirementContract.getPlan().getRetirementContract());
                }
            } else {
                TiaaCrefDataHandler.getInstance().setRetirementContract(prevRetirementContract);
            }
            BaseCharts.clearAllCache();
            mHasSwiped = false;
            
            // Save the new current plan to the member variable 
            mRetirementContract = prevRetirementContract;
            
            // Clearing is needed because getPrevAndNextPlan only searches when both are null, and
            // the plan-level searches only overwrite a side when they find something. Without it,
            // a stale neighbour would survive the move.
            mPrevRetirementContract = null;
            mNextRetirementContract = null;
            // A move to the right uses enter and exit, with the pop pair for going back; a left
            // move swaps the two pairs.
            int enter= R.anim.enter;
            int exit= R.anim.exit;
            int pop_enter=R.anim.pop_enter;
            int pop_exit=R.anim.pop_exit;

            // Reverse the animations for a left swipe
            if (mLeftSwipe) {
                pop_enter=R.anim.enter;
                pop_exit=R.anim.exit;
                enter=R.anim.pop_enter;
                exit=R.anim.pop_exit;
            }

            BaseCharts.resetCharts();
            // Relies on this fragment having been added to the activity under the tag
            // "retirementPlanFragment". Detaching and attaching it rebuilds its view, so
            // onCreateView runs again with the updated mRetirementContract and cleared neighbours.
            Fragment frg = getActivity().getSupportFragmentManager().findFragmentByTag("retirementPlanFragment");
            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(enter, exit, pop_enter, pop_exit).detach(frg).attach(frg).commit();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();

        // The action bar title depends on the view-by mode, and the subtitle is the current plan
        // name from accountLabelText.
        if (TiaaCrefDataHandler.getInstance().getViewBy() == RetirementSummaryAdapter.ViewBy.CONTRACT) {
            ActionBarUtil.setNavigationalActionBarWithSubTitle(getActivity(), TITLE_CONTRACT, accountLabelText());
        } else {
            ActionBarUtil.setNavigationalActionBarWithSubTitle(getActivity(), TITLE_PLAN, accountLabelText());
        }
    }
}
