/*
 * Transaction subtype whose overrides store the investments list in its own field instead of the
 * inherited one.
 */
package org.garmenex.irest.model.business.ret.trans;

import java.util.List;

public class Allocation extends Transaction {
	private List<TransactionInvestment> investments;

	@Override
	public List<TransactionInvestment> getInvestments() {
		return this.investments;
	}

	@Override
	public void setInvestments(List<TransactionInvestment> investments) {
		this.investments = investments;
	}
}
