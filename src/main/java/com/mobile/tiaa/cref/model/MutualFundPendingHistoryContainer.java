/*
 * Pairs one mutual fund account with its pending transactions so both can be passed around
 * together. It holds plain references, with no copying or checks.
 */
package com.mobile.tiaa.cref.model;

public class MutualFundPendingHistoryContainer {
    private MFAccount mfAccount;
    private MutualFundPendingTransactions mPendingTransactions;

    public MFAccount getMfAccount() {
        return mfAccount;
    }

    public MutualFundPendingTransactions getmPendingTransactions() {
        return mPendingTransactions;
    }

    public void setMfAccount(MFAccount mfAccount) {
        this.mfAccount = mfAccount;
    }

    public void setmPendingTransactions(MutualFundPendingTransactions mPendingTransactions) {
        this.mPendingTransactions = mPendingTransactions;
    }
}
