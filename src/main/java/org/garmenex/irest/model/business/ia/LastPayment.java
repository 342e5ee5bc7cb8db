/*
 * Records one payment as a mutable bean: its check date, a frequency indicator and six BigDecimal
 * amounts. IAContract and PaymentInfoType each hold one. PreviousPayment has the same fields and
 * constructor but is a separate type, so values must be copied field by field to move between
 * them.
 */
package org.garmenex.irest.model.business.ia;

import java.math.BigDecimal;

import javax.xml.datatype.XMLGregorianCalendar;

public class LastPayment {

	private XMLGregorianCalendar checkPaymentDate;

	private BigDecimal deductionAmount;

	private BigDecimal grossAmount;

	private BigDecimal interestAmount;

	/**
	 * Amounts are kept as given with no cross-check. Taxable 80 and nontaxable 30 are accepted
	 * alongside gross 100.
	 */
	private BigDecimal netAmount;

	private BigDecimal nontaxableAmount;

	/**
	 * A free String with no fixed set of values enforced in this class.
	 */
	private String paymentFrequencyIndicator;

	private BigDecimal taxableAmount;

	public LastPayment() {
	}

	/**
	 * Fills six fields in the order deduction, gross, net, taxable, date, nontaxable.
	 * interestAmount and paymentFrequencyIndicator stay null and need their setters.
	 */
	public LastPayment(final BigDecimal deductionAmount, final BigDecimal grossAmount, final BigDecimal netAmount,
			final BigDecimal taxableAmount, final XMLGregorianCalendar checkPaymentDate, final BigDecimal nontaxableAmount) {
		this.deductionAmount = deductionAmount;
		this.grossAmount = grossAmount;
		this.netAmount = netAmount;
		this.taxableAmount = taxableAmount;
		this.checkPaymentDate = checkPaymentDate;
		this.nontaxableAmount = nontaxableAmount;
	}

	public XMLGregorianCalendar getCheckPaymentDate() {
		return checkPaymentDate;
	}

	public BigDecimal getDeductionAmount() {
		return deductionAmount;
	}

	public BigDecimal getGrossAmount() {
		return grossAmount;
	}

	public BigDecimal getInterestAmount() {
		return interestAmount;
	}

	public BigDecimal getNetAmount() {
		return netAmount;
	}

	public BigDecimal getNontaxableAmount() {
		return nontaxableAmount;
	}

	public String getPaymentFrequencyIndicator() {
		return paymentFrequencyIndicator;
	}

	public BigDecimal getTaxableAmount() {
		return taxableAmount;
	}

	public void setCheckPaymentDate(XMLGregorianCalendar checkPaymentDate) {
		this.checkPaymentDate = checkPaymentDate;
	}

	public void setDeductionAmount(BigDecimal deductionAmount) {
		this.deductionAmount = deductionAmount;
	}

	public void setGrossAmount(BigDecimal grossAmount) {
		this.grossAmount = grossAmount;
	}

	public void setInterestAmount(BigDecimal interestAmount) {
		this.interestAmount = interestAmount;
	}

	public void setNetAmount(BigDecimal netAmount) {
		this.netAmount = netAmount;
	}

	public void setNontaxableAmount(BigDecimal nontaxableAmount) {
		this.nontaxableAmount = nontaxableAmount;
	}

	public void setPaymentFrequencyIndicator(String paymentFrequencyIndicator) {
		this.paymentFrequencyIndicator = paymentFrequencyIndicator;
	}

	public void setTaxableAmount(BigDecimal taxableAmount) {
		this.taxableAmount = taxableAmount;
	}

}
