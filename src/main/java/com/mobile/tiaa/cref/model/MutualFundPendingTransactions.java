/*
 * Parses pending mutual fund transactions from a service response and keeps them as a list of
 * inner Transactions objects. parseAndpopulate looks for resp.mf.mfPendingTransactions. If the
 * resp or mf object is missing it logs and returns; if the array key is absent it does nothing. In
 * both cases any earlier list is left as it was. accountNumber is not read from the response and
 * must be set by the caller.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MutualFundPendingTransactions implements ServiceContract {
    String accountNumber;
    ArrayList<Transactions> pendingTransactionses;

    public String getAccountNumber() {
        return accountNumber;
    }

    public ArrayList<Transactions> getPendingTransactionses() {
        return pendingTransactionses;
    }

    @Override
    public void parseAndpopulate(String response) throws Exception {
        // The raw response is logged before parsing, so a response that is not valid JSON is still
        // logged before the next line throws JSONException.
        Logger.v("Response", response);
        JSONObject responseJsonObject = new JSONObject(response);
        JSONObject resp;
        try {
             // Only the lookup of resp and mf is guarded. Later failures, such as a missing field
             // in a transaction, propagate to the caller.
             resp = responseJsonObject.getJSONObject("resp").getJSONObject("mf");

        } catch (Exception e) {
            Logger.e("Resp","no pending data"+e.getMessage());
            return;
        }
        if (resp != null && resp.has("mfPendingTransactions")) {
            JSONArray mfPendingTransactions = resp.getJSONArray("mfPendingTransactions");
            Logger.e("mfPendingTransactions", "found");
            ArrayList<Transactions> pendingTransactionses = new ArrayList<>();
            for (int k = 0; k < mfPendingTransactions.length(); k++) {
                // resp is reused to hold each array element. This works because the array was
                // already taken out of it.
                resp = mfPendingTransactions.getJSONObject(k);
                Transactions transactions = new Transactions();
                // Every field read here is required. A missing one throws JSONException, and then
                // no list is stored, because the setter runs only after the loop.
                transactions.setDescription(resp.getString("description"));
                transactions.setExpandedGrossAmount(resp.getString("expandedGrossAmount"));
                transactions.setFundName(resp.getString("fundName"));
                transactions.setShares(resp.getString("shares"));
                transactions.setShares(resp.getString("shares"));
                transactions.setSymbol(resp.getString("symbol"));
                transactions.setTransDate(resp.getString("transDate"));
                pendingTransactionses.add(transactions);
                Logger.e(
                        "mfPendingTransactions",
                        transactions.toString());
            }
            this.setPendingTransactionses(pendingTransactionses);
        }

    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    /**
     * Stores the list it is given rather than a copy, so later changes made by the caller are
     * visible here.
     */
    public void setPendingTransactionses(ArrayList<Transactions> pendingTransactionses) {
        this.pendingTransactionses = pendingTransactionses;
    }

    /**
     * This is an inner, non-static class, so each instance is tied to an enclosing
     * MutualFundPendingTransactions. parseAndpopulate creates them against this one.
     */
    public class Transactions {

        String shares;
        String symbol;
        String fundName;
        String transDate;
        String description;
        String expandedGrossAmount;

        public String getDescription() {
            return description;
        }

        public String getExpandedGrossAmount() {
            return expandedGrossAmount;
        }

        public String getFundName() {
            return fundName;
        }

        public String getShares() {
            return shares;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getTransDate() {
            return transDate;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setExpandedGrossAmount(String expandedGrossAmount) {
            this.expandedGrossAmount = expandedGrossAmount;
        }

        public void setFundName(String fundName) {
            this.fundName = fundName;
        }

        public void setShares(String shares) {
            this.shares = shares;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public void setTransDate(String transDate) {
            this.transDate = transDate;
        }
    }
}
