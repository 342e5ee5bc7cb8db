/*
 * Transaction subtype that redeclares the investments list, sequence number and transfer date, so
 * these three values live in this class while every other property comes from Transaction.
 */
package org.garmenex.irest.model.business.ret.trans;

import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

public class Rebalance extends Transaction {
	private List<TransactionInvestment> investments;
	private String sequenceNumber;
	private XMLGregorianCalendar transferDate;

	@Override
	public List<TransactionInvestment> getInvestments() {
		return this.investments;
	}

	@Override
	public String getSequenceNumber() {
		return this.sequenceNumber;
	}

	@Override
	public XMLGregorianCalendar getTransferDate() {
		return this.transferDate;
	}

	/**
	 * These overrides bypass the base setters, so Transaction's own investments, sequenceNumber
	 * and transferDate fields stay null on a Rebalance.
	 */
	@Override
	public void setInvestments(List<TransactionInvestment> investments) {
		this.investments = investments;
	}

	@Override
	public void setSequenceNumber(String sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	@Override
	public void setTransferDate(XMLGregorianCalendar transferDate) {
		this.transferDate = transferDate;
	}
}
