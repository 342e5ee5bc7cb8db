/*
 * Represents one retirement contract, identified by contract number, plan number and display name,
 * with its list of RetirementTransaction records. RecentTransactions keeps a list of these. Values
 * pass through unchanged, and unset properties are null.
 */
package org.garmenex.irest.model.business.transactions;

import java.io.Serializable;
import java.util.List;

public class RetirementContract implements Serializable {
    private String contractNumber;
    private String displayName;
    private String planNumber;
    private List<RetirementTransaction> transactions;

    public String getContractNumber() {
        return this.contractNumber;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getPlanNumber() {
        return this.planNumber;
    }

    public List<RetirementTransaction> getTransactions() {
        return this.transactions;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPlanNumber(String planNumber) {
        this.planNumber = planNumber;
    }

    /**
     * The transactions list is held by reference, so the caller and this object share the same
     * list.
     */
    public void setTransactions(List<RetirementTransaction> transactions) {
        this.transactions = transactions;
    }
}
