/*
 * Builds the retirement summary screen's three row groupings (by plan, by employer and by
 * contract) from the contracts held in the TiaaCrefDataHandler singleton, and hands all three to a
 * RetirementSummaryAdapter. getAdapter calls getViewData once per mode. Plan rows come from
 * getPlanViewHolders, which groups contracts by plan key and sums their totals, and employer rows
 * are built from those cached plan rows. A row click records the clicked plan or contract in
 * fields. If contract details are not loaded yet, it requests all contracts, and
 * onReceiveEventCallback then opens the plan screen from those fields when the response arrives.
 */
package com.mobile.tiaa.cref.fragments.Retirement;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.retirement.RetirementSummaryAdapter;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseSummaryRecyclerFragment;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.Performance;
import com.mobile.tiaa.cref.model.PerformanceContract;
import com.mobile.tiaa.cref.model.PlanLevelRetPlan;
import com.mobile.tiaa.cref.model.RetirementContract;
import com.mobile.tiaa.cref.model.RetirementParserHelper;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.RecyclerViewUtils;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class RetirementSummaryFragment extends BaseSummaryRecyclerFragment implements EventCallbackListener {
    /**
     * Bucket key that collects every plan row that is not the employer's plan into one employer
     * group.
     */
    private static final String NON_EMPLOYER_PLAN = "Not Employer Sponsored";

    /**
     * Counter that gives each plan without an employer id its own key ("0", then "1", ...). It is
     * incremented on each such call and never reset here.
     */
    private int DUMMY_KEY = 0;

    /**
     * Employer key to plan rows. It is linked so that iteration follows insertion order, which is
     * the sorted plan order in which each employer first appears.
     */
    private LinkedHashMap<String, ArrayList<ViewHolder>> mEmployerMap;
    /**
     * Employer summary row to its plan rows, returned as the employer view data. ViewHolder does
     * not override equals or hashCode, so each key is matched by identity.
     */
    private LinkedHashMap<ViewHolder, ArrayList<ViewHolder>> mEmployerViewHolder;
    /**
     * Sorted plan rows, built once and reused by both the PLAN and the EMPLOYER groupings.
     */
    private ArrayList<ViewHolder> mPlanViewHolder;
    /**
     * Last clicked row targets, read by onReceiveEventCallback once the all-contracts response
     * arrives.
     */
    private RetirementContract mContractClicked;
    private PlanLevelRetPlan mPlanClicked;
    private RetirementSummaryAdapter.ViewBy mViewBy = RetirementSummaryAdapter.ViewBy.PLAN;

    /**
     * Needs mPlanClicked to be set, so it is only called after a plan click has stored one.
     */
    private RetirementContract convertPlanToRetPlan() {
        return mPlanClicked.getRetirementContract();
    }

    /**
     * Returns null when the row has no plan, so getViewData skips that row. A plan without an
     * employer id gets a fresh synthetic key, so two such plans never share a group.
     */
    @Nullable
    private String getEmployerKey(ViewHolder viewHolder) {
        String key = null;

        if (viewHolder.getPlan() != null) {
            if (viewHolder.getPlan().getEmployerId() == null) {
                key = String.valueOf(DUMMY_KEY);
                DUMMY_KEY++;
            } else {
                key = viewHolder.getPlan().getEmployerId();
            }
        }

        return key;
    }

    /**
     * Walks every row and keeps the last non-empty employer name, so a later row's name wins if
     * the names differ. Returns "N/A" when no row has a name.
     */
    private String getHeaderForEmployer(ArrayList<ViewHolder> viewHolderList) {
        String header = "N/A";

        for (ViewHolder viewHolder : viewHolderList) {
            if (viewHolder.getPlan() != null && !NullChecker.isNullOrEmpty(viewHolder.getPlan().getEmployerName())) {
                header = viewHolder.getPlan().getEmployerName();
            }
        }

        return header;
    }

    @NonNull
    public static RetirementSummaryFragment getInstance() {
        return new RetirementSummaryFragment();
    }

    /**
     * Stores the plan and its contract before anything else, because the async callback reads
     * these fields. When the handler reports that not all contracts are retrieved, it only starts
     * the request and leaves opening the plan screen to onReceiveEventCallback. Unlike the
     * contract listener, it does not show a loading indicator here.
     */
    @NonNull
    private View.OnClickListener getListener(@NonNull final PlanLevelRetPlan plan) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPlanClicked = plan;
                mContractClicked = convertPlanToRetPlan();
                if (!TiaaCrefDataHandler.getInstance().getRetirement().isAllContractsRetrieved()) {
                    //Get the response from server, then open the plan view
                    executeRetirementAllContractsTask(RetirementSummaryFragment.this, new RetirementParserHelper(TiaaCrefDataHandler.getInstance().getRetirement()));
                } else {
                    startRetirementPlanFragment(convertPlanToRetPlan());
                }

                //track tiaa cref for retirement summary item touch on
                HashMap<String, String> events = new HashMap<>();
                events.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_ListItem));
                SiteCatalyst.getInstance().getDataForClick(null, events, false);
            }
        };
    }

    /**
     * Decides whether to fetch from this contract's own hasData flag, not from the handler's
     * all-contracts flag used by the plan listener.
     */
    @NonNull
    private View.OnClickListener getListener(@NonNull final RetirementContract retContract) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContractClicked = retContract;
                // Cleared because onReceiveEventCallback prefers mPlanClicked when it is set; a
                // stale plan would otherwise open instead of this contract.
                mPlanClicked = null;

                if (!retContract.hasData()) {
                    // We need all contracts downloaded
                    ((MainActivity) getActivity()).showLoading();
                    executeRetirementAllContractsTask(RetirementSummaryFragment.this, new RetirementParserHelper(TiaaCrefDataHandler.getInstance().getRetirement()));
                } else {
                    startRetirementPlanFragment(retContract);
                }

                //track tiaa cref for retirement contract item touch on
                HashMap<String, String> events = new HashMap<>();
                events.put("tiaacref.prop.linktracking", getResources().getString(R.string.sitecatalyst_ListItem));
                SiteCatalyst.getInstance().getDataForClick(null, events, false);
            }
        };
    }

    /**
     * Contracts that share a key become one plan row. Employer plans group by plan number, and all
     * others group by Utils.getPlanKey.
     */
    @NonNull
    private String getPlanKey(@NonNull RetirementContract contract) {
        String key = null;
        if (contract.isEmployersPlan()) {
            key = contract.getPlanNumber();
        } else {
            key = Utils.getPlanKey(contract);
        }

        return key;
    }

    /**
     * Two passes: first bucket contracts by plan key, then make one row per bucket. For example,
     * contracts with totals "100.5" and "50" under one key, plus one with an empty total under
     * another key, give two rows with amounts "150.5" and "0.0". The sub header is always the
     * empty string.
     */
    @NonNull
    private ArrayList<ViewHolder> getPlanViewHolders(@NonNull ArrayList<RetirementContract> contracts) {
        ArrayList<ViewHolder> viewHolders = new ArrayList<>();
        HashMap<String, ArrayList<RetirementContract>> planMap = new HashMap<>();
        for (RetirementContract contract : contracts) {
            String key = getPlanKey(contract);

            if (planMap.containsKey(key)) {
                ArrayList<RetirementContract> contractList = planMap.get(key);
                contractList.add(contract);
            } else {
                ArrayList<RetirementContract> contractList = new ArrayList<>();
                contractList.add(contract);
                planMap.put(key, contractList);
            }
        }

        for (ArrayList<RetirementContract> contractList : planMap.values()) {
            ViewHolder viewHolder = new ViewHolder();
            Double amount = 0.0d;
            for (RetirementContract contract : contractList) {
                // Null or empty totals are skipped rather than counted as zero. Any other text
                // must parse as a double, or parseDouble throws NumberFormatException.
                if (!NullChecker.isNullOrEmpty(contract.getTotal())) {
                    amount += Double.parseDouble(contract.getTotal());
                }

                // The header stays empty until a contract with a non-empty plan name is seen, so
                // the first such name wins.
                if (NullChecker.isNullOrEmpty(viewHolder.getHeader())) {
                    viewHolder.setHeader(contract.getPlanName());
                }

                if (NullChecker.isNullOrEmpty(viewHolder.getSubHeader())) {
                    viewHolder.setSubHeader("");
                }

            }
            viewHolder.setPlan(new PlanLevelRetPlan(contractList));
            viewHolder.setAmount(amount.toString());
            viewHolders.add(viewHolder);
        }

        // Needed because HashMap.values() has no defined order; this orders rows by their plans'
        // compareTo.
        Collections.sort(viewHolders);

        // Called for its side effect of storing the sorted plan list in the handler. Its return
        // value is ignored here.
        populateRetPlans(viewHolders);

        return viewHolders;
    }

    /**
     * Sums the plan totals and skips rows without a plan or total, e.g. "100.5" and "50" give
     * "150.5". An empty list gives "0.0".
     */
    @NonNull
    private String getTotalForEmployer(ArrayList<ViewHolder> viewHolderList) {
        double total = 0;

        for (ViewHolder viewHolder : viewHolderList) {
            if (viewHolder.getPlan() != null && !NullChecker.isNullOrEmpty(viewHolder.getPlan().getTotal())) {
                total += Double.parseDouble(viewHolder.getPlan().getTotal());
            }
        }
        return String.valueOf(total);
    }

    /**
     * Also records the mode in the handler on every call. PLAN and CONTRACT return a fresh
     * one-entry map under the "" key. EMPLOYER returns the cached map keyed by summary rows, which
     * is why the key type is a wildcard.
     */
    @NonNull
    private HashMap<?, ArrayList<ViewHolder>> getViewData(@NonNull RetirementSummaryAdapter.ViewBy viewBy) {
        HashMap<String, ArrayList<ViewHolder>> viewHoldersMap = new HashMap<>();
        ArrayList<RetirementContract> contracts = TiaaCrefDataHandler.getInstance().getRetirement().getRetirementContracts();

        ArrayList<ViewHolder> viewHolders = new ArrayList<>();

        TiaaCrefDataHandler.getInstance().setViewBy(viewBy);

        switch (viewBy) {
            case PLAN:
                // Built only once, so later calls reuse these rows even if the handler's contracts
                // have changed since.
                if (mPlanViewHolder == null) {
                    mPlanViewHolder = getPlanViewHolders(contracts);
                }
                viewHolders.addAll(mPlanViewHolder);

                break;

            case CONTRACT:

                // A null list yields an empty section. The sort reorders the handler's own list in
                // place.
                if (contracts != null) {
                    Collections.sort(contracts);
                    for (RetirementContract contract : contracts) {
                        ViewHolder viewHolder = new ViewHolder();
                        viewHolder.setHeader(Utils.generateRetirementHeader(contract));
                        viewHolder.setSubHeader(Utils.generateRetirementSubHeader(contract));
                        viewHolder.setAmount(contract.getTotal());
                        viewHolder.setRetirementContract(contract);
                        viewHolders.add(viewHolder);
                    }
                }
                break;

            case EMPLOYER:

                // The grouping is built on the first EMPLOYER request only.
                if (mEmployerMap == null) {
                    mEmployerMap = new LinkedHashMap
                            <String,
                                    ArrayList<ViewHolder>>();

                    if (mPlanViewHolder == null) {
                        mPlanViewHolder = getPlanViewHolders(contracts);
                    }

                    for (ViewHolder viewHolder : mPlanViewHolder) {

                        String key = getEmployerKey(viewHolder);
                        if (key != null) {
                            if (mEmployerMap.containsKey(key)) {
                                ArrayList<ViewHolder> employerPlans = mEmployerMap.get(key);
                                employerPlans.add(viewHolder);
                            } else {
                                ArrayList<ViewHolder> employerPlans = new ArrayList<>();
                                employerPlans.add(viewHolder);

                                // For a new key whose plan is not the employer's plan, the row
                                // goes into the shared NON_EMPLOYER_PLAN bucket instead of under
                                // its own key. The first such row creates the bucket with its new
                                // list, and later ones append to it.
                                if (!viewHolder.getPlan().isEmployersPlan()) {
                                    if (mEmployerMap.containsKey(NON_EMPLOYER_PLAN)) {
                                        mEmployerMap.get(NON_EMPLOYER_PLAN).add(viewHolder);
                                    } else {
                                        mEmployerMap.put(NON_EMPLOYER_PLAN, employerPlans);
                                    }
                                } else {
                                    mEmployerMap.put(key, employerPlans);
                                }
                            }
                        }
                    }
                }

                // Built once from mEmployerMap, in the same order, with one summary row per
                // employer holding the summed total and the employer name.
                if (mEmployerViewHolder == null) {
                    mEmployerViewHolder = new LinkedHashMap<>();

                    for (String key : mEmployerMap.keySet()) {
                        ArrayList<ViewHolder> viewHolderList = mEmployerMap.get(key);

                        ViewHolder viewHolder = new ViewHolder();
                        viewHolder.setAmount(getTotalForEmployer(viewHolderList));
                        viewHolder.setHeader(getHeaderForEmployer(viewHolderList));
                        mEmployerViewHolder.put(viewHolder, viewHolderList);
                    }
                }
                // Returns the cached map itself, not a copy, so the adapter and this fragment
                // share it.
                return mEmployerViewHolder;

            default:
                break;
        }

        // Single section under an empty header
        viewHoldersMap.put("", viewHolders);
        return viewHoldersMap;
    }

    /**
     * If the handler already holds a plan list, that list is returned unchanged and nothing is
     * stored, so the first caller's list stays in place. Otherwise it collects each row's plan,
     * sorts the plans and stores them in the handler.
     */
    private ArrayList<PlanLevelRetPlan> populateRetPlans(ArrayList<ViewHolder> viewHolders) {
        if (TiaaCrefDataHandler.getInstance().getPlanLevelRetPlans() != null) {
            return TiaaCrefDataHandler.getInstance().getPlanLevelRetPlans();
        }

        ArrayList<PlanLevelRetPlan> retPlans = new ArrayList<>();

        for (ViewHolder viewHolder : viewHolders) {
            retPlans.add(viewHolder.getPlan());
        }

        Collections.sort(retPlans);

        TiaaCrefDataHandler.getInstance().setPlanLevelRetPlans(retPlans);

        return retPlans;
    }

    /**
     * Builds the data sets in the order PLAN, EMPLOYER, CONTRACT. Each getViewData call writes the
     * mode to the handler, so after this method both the handler and mViewBy hold CONTRACT until a
     * listener is built.
     */
    @Override
    protected RecyclerView.Adapter getAdapter() {

        // The layout is applied to the recycler before the adapter is created and returned.
        RecyclerViewUtils.setReducedSpaceRecyclerLayout(mRecyclerView, getActivity());

        mViewBy = RetirementSummaryAdapter.ViewBy.PLAN;
        HashMap<?, ArrayList<ViewHolder>> planViewHolders = getViewData(mViewBy);
        mViewBy = RetirementSummaryAdapter.ViewBy.EMPLOYER;
        HashMap<?, ArrayList<ViewHolder>> employerViewHolders = getViewData(mViewBy);
        mViewBy = RetirementSummaryAdapter.ViewBy.CONTRACT;
        HashMap<?, ArrayList<ViewHolder>> contractViewHolders = getViewData(mViewBy);
        return new RetirementSummaryAdapter((MainActivity) getActivity(), planViewHolders, employerViewHolders, contractViewHolders, TiaaCrefDataHandler.getInstance().getRetirement()) {
            @Override
            protected void chartClicked() {
                initPullUpView(RetirementChartPullUpFragment.getInstance());
            }

            @Override
            public View.OnClickListener getListener(@NonNull PlanLevelRetPlan planLevelRetPlan, @NonNull RetirementSummaryAdapter.ViewBy viewBy) {
                // mViewBy is set when the listener is built, not when it is clicked.
                // onReceiveEventCallback uses the last clicked row, not this mode.
                RetirementSummaryFragment.this.mViewBy = viewBy;
                return RetirementSummaryFragment.this.getListener(planLevelRetPlan);
            }

            @Override
            public View.OnClickListener getListener(@NonNull RetirementContract retirementContract) {
                // Every contract listener built marks the current mode as CONTRACT, whatever mode
                // the adapter is showing.
                RetirementSummaryFragment.this.mViewBy = RetirementSummaryAdapter.ViewBy.CONTRACT;
                return RetirementSummaryFragment.this.getListener(retirementContract);
            }

            @Override
            protected void ltdPullUpView() {
                initPullUpView(RetirementLTDPullUpFragment.getInstance());
            }

            @Override
            protected void prrClicked(Performance prrResponse) {
                // The outcome arrives in onReceiveEventCallback as GET_PRR.
                executeGetPRRTask(RetirementSummaryFragment.this, new PerformanceContract(prrResponse));
                HashMap<String, String> events = new HashMap<>();
                events.put("tiaacref.prop.linktracking", RetirementSummaryFragment.this.getResources().getString(R.string.sitecatalyst_prrclick));
                SiteCatalyst.getInstance().getDataForClick(null, events, false);
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the mode from the last listener the adapter built, which may differ from the mode
        // on screen.
        TiaaCrefDataHandler.getInstance().setViewBy(mViewBy);
    }

    @Override
    public void onReceiveEventCallback(@NonNull final HttpsConnectionManager.STATUS status, @Nullable String failureResponse, @Nullable Object result, @NonNull REQUEST.REQ_ID requestId) {
        // On failure, the loading indicator is stopped and a generic error is shown, and no screen
        // is opened.
        if (requestId == REQUEST.REQ_ID.GET_ALL_CONTRACTS) {
            if (status != HttpsConnectionManager.STATUS.DID_SUCCEED) {
                stopLoading();
                Utils.handleGenericErrorResponse((MainActivity) getActivity(), status);
                return;
            }
            RetirementContract contract;

            // When a plan row was clicked last, the contract comes from that plan; otherwise it
            // is the clicked contract itself.
            contract = mPlanClicked != null ? convertPlanToRetPlan() : mContractClicked;
            startRetirementPlanFragment(contract);
            // Stopped only after the plan screen is started on success.
            stopLoading();

        } else if (requestId == REQUEST.REQ_ID.GET_PRR) {
            // Stopped first so the indicator is cleared on both success and failure.
            stopLoading();
            if (status == HttpsConnectionManager.STATUS.DID_SUCCEED) {
                startPRRFragment((PerformanceContract) result);

            } else {
                // Skips the dialog when the fragment is detached or hosted by another activity
                // type.
                if (getActivity() != null && getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).showErrorMessageDialog(getActivity().getResources().getString(R.string.prr_error_data_retrieval_message),
                            getActivity().getResources().getString(R.string.prr_error_data_title));
                return;
            }
        }

    }

    /**
     * Plain row model, not a RecyclerView.ViewHolder. Plan and employer rows use the header, sub
     * header and amount, and contract rows also carry their contract.
     */
    public class ViewHolder implements Comparable<ViewHolder> {
        private String mHeader;
        private String mSubHeader;
        private String mAmount;

        private RetirementContract mRetirementContract;
        private PlanLevelRetPlan mPlan;

        /**
         * Both rows must have a plan. Only plan rows are sorted with this, in getPlanViewHolders,
         * where every row gets one.
         */
        @Override
        public int compareTo(@NonNull ViewHolder another) {
            return getPlan().compareTo(another.getPlan());
        }

        public String getAmount() {
            return mAmount;
        }

        public String getHeader() {
            return mHeader;
        }

        public PlanLevelRetPlan getPlan() {
            return mPlan;
        }

        public RetirementContract getRetirementContract() {
            return mRetirementContract;
        }

        public String getSubHeader() {
            return mSubHeader;
        }

        public void setAmount(@NonNull String amount) {
            mAmount = amount;
        }

        public void setHeader(String header) {
            mHeader = header;
        }

        public void setPlan(@NonNull PlanLevelRetPlan plan) {
            this.mPlan = plan;
        }

        public void setRetirementContract(RetirementContract retirementContract) {
            this.mRetirementContract = retirementContract;
        }

        public void setSubHeader(@Nullable String subHeader) {
            mSubHeader = subHeader;
        }
    }
}
