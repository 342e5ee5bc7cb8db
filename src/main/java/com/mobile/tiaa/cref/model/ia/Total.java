/*
 * Holds summed gross, deduction, net and taxable amounts as unparsed strings with plain accessors.
 * Nothing here computes them from quarter entries; the values are whatever a caller sets, and null
 * until then.
 */
package com.mobile.tiaa.cref.model.ia;

public class Total {

	private String deductionAmount;
	private String grossAmount;
	private String netAmount;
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

	public void setTaxableAmount(String taxableAmount) {
		this.taxableAmount = taxableAmount;
	}

}
