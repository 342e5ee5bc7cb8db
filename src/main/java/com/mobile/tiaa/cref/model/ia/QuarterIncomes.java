/*
 * Holds the income figures for one quarter: a quarter period label plus gross, deduction, net and
 * taxable amounts. Each is kept as an unparsed string with a plain getter and setter, and stays
 * null until set.
 */
package com.mobile.tiaa.cref.model.ia;

public class QuarterIncomes {

	private String deductionAmount;
	private String grossAmount;
	private String netAmount;
	/**
	 * The period is text as supplied; nothing here checks its format or range.
	 */
	private String quarterPeriod;
	private String taxableAmount;

	public String getDeductionAmount() {
		return deductionAmount;
	}

	public String getGrossAmount() {
		return grossAmount;
	}

	public String getNetAmount() {
		return netAmount;
	}

	public String getQuarterPeriod() {
		return quarterPeriod;
	}

	public String getTaxableAmount() {
		return taxableAmount;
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

	public void setQuarterPeriod(String quarterPeriod) {
		this.quarterPeriod = quarterPeriod;
	}

	public void setTaxableAmount(String taxableAmount) {
		this.taxableAmount = taxableAmount;
	}

}
