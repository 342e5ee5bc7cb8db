/*
 * Stores a single payment's check date, frequency indicator and five amounts as unparsed strings.
 * Each accessor reads or assigns one field directly, with no conversion or checks, so a field
 * never set remains null.
 */
package com.mobile.tiaa.cref.model.ia;

public class PreviousPayment {

	/**
	 * The amounts are independent values as supplied; nothing here derives net from gross and
	 * deduction or checks that taxable and nontaxable add up to gross.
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
