/*
 * Transaction subtype for a recurring transfer that redeclares seven values: begin and end dates,
 * frequency, completed and total transfer counts, and the from and to investment lists. These are
 * kept in this class, while the description, effective date, type and the remaining properties
 * stay in Transaction.
 */
package org.garmenex.irest.model.business.ret.trans;

import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

public class SystematicTransfer extends Transaction {
	private XMLGregorianCalendar beginDate;
	/**
	 * Primitive int, so it reads 0 rather than null when no value was given; numberOfTransfers
	 * behaves the same.
	 */
	private int completedTransfers;
	private XMLGregorianCalendar endDate;
	private String frequency;
	private List<TransactionInvestment> fromInvestments;
	private int numberOfTransfers;
	private List<TransactionInvestment> toInvestments;

	@Override
	public XMLGregorianCalendar getBeginDate() {
		return this.beginDate;
	}

	@Override
	public int getCompletedTransfers() {
		return this.completedTransfers;
	}

	@Override
	public XMLGregorianCalendar getEndDate() {
		return this.endDate;
	}

	@Override
	public String getFrequency() {
		return this.frequency;
	}

	@Override
	public List<TransactionInvestment> getFromInvestments() {
		return this.fromInvestments;
	}

	@Override
	public int getNumberOfTransfers() {
		return this.numberOfTransfers;
	}

	@Override
	public List<TransactionInvestment> getToInvestments() {
		return this.toInvestments;
	}

	/**
	 * Each setter here stores into this class's field, leaving Transaction's private copy at null
	 * or 0; calls made through a Transaction reference still reach these overrides.
	 */
	@Override
	public void setBeginDate(XMLGregorianCalendar beginDate) {
		this.beginDate = beginDate;
	}

	@Override
	public void setCompletedTransfers(int completedTransfers) {
		this.completedTransfers = completedTransfers;
	}

	@Override
	public void setEndDate(XMLGregorianCalendar endDate) {
		this.endDate = endDate;
	}

	@Override
	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	@Override
	public void setFromInvestments(List<TransactionInvestment> fromInvestments) {
		this.fromInvestments = fromInvestments;
	}

	@Override
	public void setNumberOfTransfers(int numberOfTransfers) {
		this.numberOfTransfers = numberOfTransfers;
	}

	@Override
	public void setToInvestments(List<TransactionInvestment> toInvestments) {
		this.toInvestments = toInvestments;
	}
}
