/*
 * Acts as a top-level container that groups recent transactions by account kind, in separate lists
 * of ATAAccount, MutualFundAccount and RetirementContract objects. Each list is stored and
 * returned by reference and is null until set.
 */
package org.garmenex.irest.model.business.transactions;

import java.io.Serializable;
import java.util.List;

public class RecentTransactions implements Serializable {
    /**
     * The field begins with two capitals, so under the JavaBeans naming rule the property derived
     * from getATAAccounts is ATAAccounts, not aTAAccounts.
     */
    private List<ATAAccount> ATAAccounts;
    private List<MutualFundAccount> mutualFundAccounts;
    private List<RetirementContract> retirementContracts;

    public List<ATAAccount> getATAAccounts() {
        return this.ATAAccounts;
    }

    public List<MutualFundAccount> getMutualFundAccounts() {
        return this.mutualFundAccounts;
    }

    public List<RetirementContract> getRetirementContracts() {
        return this.retirementContracts;
    }

	public void setATAAccounts(List<ATAAccount> ATAAccounts) {
		this.ATAAccounts = ATAAccounts;
	}

	public void setMutualFundAccounts(List<MutualFundAccount> mutualFundAccounts) {
		this.mutualFundAccounts = mutualFundAccounts;
	}

	public void setRetirementContracts(List<RetirementContract> retirementContracts) {
		this.retirementContracts = retirementContracts;
	}
}
