/*
 * Holds one payment record: a check date, a frequency indicator and five amounts, all kept as the
 * raw strings they were set with. Each field has one getter and one setter that read or assign it
 * directly, with no parsing or validation, so any field not set stays null.
 */
package com.mobile.tiaa.cref.model.ia;

public class LastPayment {

	/**
	 * No field is derived from another: gross, deduction, net, taxable and nontaxable amounts are
	 * stored independently and may disagree.
	 */
	private String checkPaymentDate;
	private String deductionAmount;
	private String grossAmount;
	private String netAmount;
	private String nontaxableAmount;
	private String paymentFrequencyIndicator;
	private String taxableAmount;

	public String getCheckPaymentDate() {
		return checkPaymentDate;
	}

	public String getDeductionAmount() {
		return deductionAmount;
	}

	public String getGrossAmount() {
		return grossAmount;
	}

	public String getNetAmount() {
		return netAmount;
	}

	public String getNontaxableAmount() {
		return nontaxableAmount;
	}

	public String getPaymentFrequencyIndicator() {
		return paymentFrequencyIndicator;
	}

	public String getTaxableAmount() {
		return taxableAmount;
	}

	public void setCheckPaymentDate(String checkPaymentDate) {
		this.checkPaymentDate = checkPaymentDate;
	}

	public void setDeductionAmount(String deductionAmount) {
		this.deductionAmount = deductionAmount;
	}

	public void setGrossAmount(String grossAmount) {
		this.grossAmount = grossAmount;
	}

	public void setNetAmount(String netAmount) {
		this.netAmount = netAmount;
	}

	public void setNontaxableAmount(String nontaxableAmount) {
		this.nontaxableAmount = nontaxableAmount;
	}

	public void setPaymentFrequencyIndicator(String paymentFrequencyIndicator) {
		this.paymentFrequencyIndicator = paymentFrequencyIndicator;
	}

	public void setTaxableAmount(String taxableAmount) {
		this.taxableAmount = taxableAmount;
	}

}
