/*
 * Transaction subtype that redeclares the from and to investment lists and the
 * investment-transfer-units string. A Transfer keeps these three values here, while dates, counts
 * and the other properties come from Transaction.
 */
package org.garmenex.irest.model.business.ret.trans;

import java.util.List;

public class Transfer extends Transaction {
	private List<TransactionInvestment> fromInvestments;
	private String investmentTransferUnits;
	private List<TransactionInvestment> toInvestments;

	@Override
	public List<TransactionInvestment> getFromInvestments() {
		return this.fromInvestments;
	}

	@Override
	public String getInvestmentTransferUnits() {
		return this.investmentTransferUnits;
	}

	@Override
	public List<TransactionInvestment> getToInvestments() {
		return this.toInvestments;
	}

	/**
	 * These overrides bypass the base setters, so Transaction's own fromInvestments,
	 * investmentTransferUnits and toInvestments stay null on a Transfer.
	 */
	@Override
	public void setFromInvestments(List<TransactionInvestment> fromInvestments) {
		this.fromInvestments = fromInvestments;
	}

	@Override
	public void setInvestmentTransferUnits(String investmentTransferUnits) {
		this.investmentTransferUnits = investmentTransferUnits;
	}

	@Override
	public void setToInvestments(List<TransactionInvestment> toInvestments) {
		this.toInvestments = toInvestments;
	}
}
