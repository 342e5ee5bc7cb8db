/*
 * Parses a recent-transactions response and flattens it into one list of RecentTransaction objects
 * across all retirement contracts. For each contract it reads the contract number, display name
 * and plan number. It parses each of that contract's transactions with
 * RecentTransaction.parseAndpopulate, then stamps those three values onto every transaction.
 * Parsing fills only the retirement list; the RHSP and mutual-fund lists are filled only through
 * their setters.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecentTransactions implements ServiceContract {

    private ArrayList<RecentTransaction> mRHSPRecentTransactions;
    private ArrayList<RecentTransaction> mRetirementRecentTransactions;
    private ArrayList<RecentTransaction> mMutualFundsTransactions;

    /**
     * Becomes true as soon as the response has a "resp" object, even when that object holds no
     * transactions.
     */
    private boolean mHasRetrievedData;

    public ArrayList<RecentTransaction> getMutualFundsTransactions() {
        return mMutualFundsTransactions;
    }

    /**
     * @return the RHSPRecenttransactions
     */
    public ArrayList<RecentTransaction> getRHSPRecenttransactions() {
        return mRHSPRecentTransactions;
    }

    /**
     * @return the retirementRecentTransactions
     */
    public ArrayList<RecentTransaction> getRetirementRecentTransactions() {
        return mRetirementRecentTransactions;
    }

    /**
     * @return the hasRetrievedData
     */
    public boolean isHasRetrievedData() {
        return mHasRetrievedData;
    }

    @Override
    public void parseAndpopulate(String responseBody) throws Exception {

        JSONObject objResp;
        JSONObject objRecentTransactions;
        JSONObject objRetirementContract;
        JSONArray objRetirementContracts;
        JSONArray objRetirementContractTransactions;

        // An empty or malformed body throws from the JSONObject constructor.
        objResp = new JSONObject(responseBody);

        if (objResp.has("resp")) {

            // The flag turns true before any nested parsing, so it stays true if a later step
            // throws.
            this.setHasRetrievedData(true);

            if (objResp.getJSONObject("resp").has("recentTransactions")) {

                objRecentTransactions = objResp.getJSONObject("resp").getJSONObject("recentTransactions");

                if (objRecentTransactions.has("retirementContracts")) {

                    objRetirementContracts = objRecentTransactions.getJSONArray("retirementContracts");

                    // The list is replaced only when "retirementContracts" exists. A contract with
                    // no "transactions" adds nothing, so the list can be empty even when contracts
                    // were present.
                    mRetirementRecentTransactions = new ArrayList<RecentTransaction>();

                    for (int i = 0; i < objRetirementContracts.length(); i++) {

                        objRetirementContract = objRetirementContracts.getJSONObject(i);

                        // Each contract starts these at empty strings, so a contract missing any
                        // of these keys still stamps non-null values on its transactions.
                        String displayName = "";
                        String contractNumber = "";
                        String planNumber = "";

                        if (objRetirementContract.has("contractNumber")) {
                            contractNumber = objRetirementContract.getString("contractNumber");
                        }

                        if (objRetirementContract.has("displayName")) {
                            displayName = objRetirementContract.getString("displayName");
                        }

                        if (objRetirementContract.has("planNumber")) {
                            planNumber = objRetirementContract.getString("planNumber");
                        }

                        if (objRetirementContract.has("transactions")) {

                            objRetirementContractTransactions = objRetirementContract
                                    .getJSONArray("transactions");

                            for (int j = 0; j < objRetirementContractTransactions.length(); j++) {

                                RecentTransaction recentTransaction = new RecentTransaction();

                                recentTransaction.parseAndpopulate(objRetirementContractTransactions
                                        .getJSONObject(j));

                                // These are set after parsing each transaction. With two contracts
                                // of two transactions each, the list ends with four entries in
                                // contract order.
                                recentTransaction.setDisplayName(displayName);
                                recentTransaction.setContractNumber(contractNumber);
                                recentTransaction.setPlanNumber(planNumber);

                                mRetirementRecentTransactions.add(recentTransaction);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * @param hasRetrievedData the hasRetrievedData to set
     */
    public void setHasRetrievedData(boolean hasRetrievedData) {
        mHasRetrievedData = hasRetrievedData;
    }

    public void setMutualFundsTransactions(ArrayList<RecentTransaction> transactions) {
        mMutualFundsTransactions = transactions;
    }

    /**
     * @param transactions the RHSPRecenttransactions to set
     */
    public void setRHSPRecenttransactions(ArrayList<RecentTransaction> transactions) {
        mRHSPRecentTransactions = transactions;
    }

    /**
     * @param retirementRecentTransactions the retirementRecentTransactions to set
     */
    public void setRetirementRecentTransactions(ArrayList<RecentTransaction> retirementRecentTransactions) {
        mRetirementRecentTransactions = retirementRecentTransactions;
    }
}
