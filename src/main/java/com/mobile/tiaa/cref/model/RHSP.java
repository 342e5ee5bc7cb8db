/*
 * Product entry for retirement health savings plans that fills itself from one of two response
 * shapes. When resp carries pendingTransactions, only that array is parsed; otherwise a resp.ret
 * block supplies the totals, dates, plans, performance and pending count. setRecentTransactions
 * keeps only transactions whose plan number matches a stored plan, so plans must be parsed before
 * recent transactions are set. The constructor fixes the key "rhsp", which Products uses to place
 * this entry in its sort order.
 */
package com.mobile.tiaa.cref.model;

import android.util.Log;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class RHSP extends ProductAccBase implements ServiceContract {
    String currQtrChgAmt;
    String lastQuarterEndDate;
    int pendingTransactionCount;
    PendingTransaction[] pendingTransactions;
    Performance performance;
    ArrayList<RecentTransaction> recentTransactions;
    ArrayList<RHSPPlan> rhspPlans;
    String total;

    public RHSP() {
        setDisplayName("Retirement Healthcare Savings Plans");
        setKey("rhsp");
    }

    /**
     * True only when planNumber is non-empty and matches, ignoring case, the plan number of a
     * stored plan; false when no plans are stored.
     */
    private boolean containsPlanNumber(String planNumber) {
        boolean result = false;
        if (!NullChecker.isNullOrEmpty(planNumber)) {
            ArrayList<RHSPPlan> myPlans = getRHSPPlans();
            if (!NullChecker.isNullOrEmpty(myPlans)) {
                for (RHSPPlan myPlan : getRHSPPlans()) {
                    if (myPlan.getPlanNumber().equalsIgnoreCase(planNumber)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    public String getCurrQtrChgAmt() {
        return this.currQtrChgAmt;
    }

    public String getLastQuarterEndDate() {
        return this.lastQuarterEndDate;
    }

    public int getPendingTransactionCount() {
        return this.pendingTransactionCount;
    }

    public PendingTransaction[] getPendingTransactions() {
        return this.pendingTransactions;
    }

    public Performance getPerformance() {
        return this.performance;
    }

    public ArrayList<RHSPPlan> getRHSPPlans() {
        return this.rhspPlans;
    }

    public ArrayList<RecentTransaction> getRecentTransactions() {
        return this.recentTransactions;
    }

    public String getTotal() {
        return this.total;
    }

    /**
     * resp is required, because getJSONObject throws without it. The two branches exclude each
     * other: a response with pendingTransactions never updates totals or plans, and a response
     * with neither key changes nothing.
     */
    public void parseAndpopulate(String response) throws Exception {
        JSONObject jsonObject = new JSONObject(response);
        JSONArray array;
        ArrayList<RHSPPlan> rhspPlans;
        JSONObject jsonObjectrhspPlan;
        JSONObject pefmObject;
        boolean containsPending = jsonObject.getJSONObject("resp").has("pendingTransactions");
        if (containsPending) {
            jsonObject = jsonObject.getJSONObject("resp");
            array = jsonObject.getJSONArray("pendingTransactions");
            // The array is sized from the response and assigned directly, without the copy that
            // setPendingTransactions makes.
            PendingTransaction[] pendingTransactions = new PendingTransaction[array.length()];
            for (int i = 0; i < array.length(); i++) {
                PendingTransaction pendingTransaction = new PendingTransaction();
                pendingTransaction.parseAndpopulate(array.getJSONObject(i));
                pendingTransactions[i] = pendingTransaction;
            }
            this.pendingTransactions = pendingTransactions;
        } else if (jsonObject.getJSONObject("resp").has("ret")) {
            jsonObject = jsonObject.getJSONObject("resp").getJSONObject("ret");
            if (jsonObject.has("total")) {
                setTotal(jsonObject.getString("total"));
            }
            if (jsonObject.has("asOfDate"))
                setAsOfDate(jsonObject.getString("asOfDate"));
            if (jsonObject.has("currQtrChgAmt"))
                setCurrQtrChgAmt(jsonObject.getString("currQtrChgAmt"));
            if (jsonObject.has("lastQuarterEndDate"))
                setLastQuarterEndDate(jsonObject.getString("lastQuarterEndDate"));
            // Each splan element becomes one RHSPPlan; keys missing from an element leave that
            // plan field unset, and the new plan list replaces the old one rather than merging
            // with it.
            if (jsonObject.has("splan")) {
                array = jsonObject.getJSONArray("splan");
                rhspPlans = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    jsonObjectrhspPlan = array.getJSONObject(i);
                    RHSPPlan rhspPlan = new RHSPPlan();
                    if (jsonObjectrhspPlan.has("consPductCode")) {
                        rhspPlan.setConsPductCode(jsonObjectrhspPlan.getString("consPductCode"));
                    }

                    if (jsonObjectrhspPlan.has("id"))
                        rhspPlan.setId(jsonObjectrhspPlan.getString("id"));
                    if (jsonObjectrhspPlan.has("total")) {
                        // total is read with getDouble, so a non-numeric value throws.
                        rhspPlan.setTotal(jsonObjectrhspPlan.getDouble("total"));
                    }

                    if (jsonObjectrhspPlan.has("name"))
                        rhspPlan.setName(jsonObjectrhspPlan.getString("name"));

                    if (jsonObjectrhspPlan.has("nickName")) {
                        rhspPlan.setNickName(jsonObjectrhspPlan.getString("nickName"));
                    }

                    if (jsonObjectrhspPlan.has("planName")) {
                        rhspPlan.setPlanName(jsonObjectrhspPlan.getString("planName"));
                    }

                    if (jsonObjectrhspPlan.has("planNumber")) {
                        rhspPlan.setPlanNumber(jsonObjectrhspPlan.getString("planNumber"));
                    }

                    rhspPlans.add(rhspPlan);
                }

                setRHSPPlans(rhspPlans);
            }
            if (jsonObject.has("performance")) {
                pefmObject = jsonObject.getJSONObject("performance");

                Performance performance = new Performance();
                // annualSummary is stored as the PRR value.
                if (pefmObject.has("annualSummary")) {
                    performance.setPrr(pefmObject.getString("annualSummary"));
                }
                if (pefmObject.has("prrStartDate")) {
                    performance.setStartDate(pefmObject.getString("prrStartDate"));
                }
                if (pefmObject.has("prrEndDate")) {
                    performance.setEndDate(pefmObject.getString("prrEndDate"));
                }
                setPerformance(performance);
            }

            // A missing count resets the field to 0 instead of keeping an earlier value.
            if (jsonObject.has("pendingTransactionCount")) {
                setPendingTransactionCount(jsonObject.getInt("pendingTransactionCount"));
            } else {
                setPendingTransactionCount(0);
            }
        }


        Log.v("RHSP Response: ", response);
    }


    public void setCurrQtrChgAmt(String currQtrChgAmt) {
        this.currQtrChgAmt = currQtrChgAmt;
    }

    public void setLastQuarterEndDate(String lastQuarterEndDate) {
        this.lastQuarterEndDate = lastQuarterEndDate;
    }

    public void setPendingTransactionCount(int pendingTransactionCount) {
        this.pendingTransactionCount = pendingTransactionCount;
    }

    /**
     * Stores a shallow copy of the array, so the caller can reuse its array without affecting this
     * entry; null clears the field.
     */
    public void setPendingTransactions(PendingTransaction[] pendingTransactions) {
        if (pendingTransactions == null) {
            this.pendingTransactions = null;
        } else {
            this.pendingTransactions = Arrays.copyOf(pendingTransactions, pendingTransactions.length);
        }
    }

    public void setPerformance(Performance performance) {
        this.performance = performance;
    }

    public void setRHSPPlans(ArrayList<RHSPPlan> rhspPlans) {
        this.rhspPlans = rhspPlans;
    }

    /**
     * Appends matches to any existing list without clearing it, and creates the list only on the
     * first match, so non-null input with no matches leaves a null list null; null input replaces
     * the list with an empty one. Example: with plans P1 and P2, transactions for P1, P3 and P2
     * keep P1 and P2 in that order.
     */
    public void setRecentTransactions(ArrayList<RecentTransaction> recentTransaction) {
        if (recentTransaction != null) {
            for (RecentTransaction myRecentTransaction : recentTransaction) {
                if (containsPlanNumber(myRecentTransaction.getPlanNumber())) {
                    if (this.recentTransactions == null) {
                        this.recentTransactions = new ArrayList<>();
                    }
                    this.recentTransactions.add(myRecentTransaction);
                }
            }
        } else {
            this.recentTransactions = new ArrayList<>();
        }
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
