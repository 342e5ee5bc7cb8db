/*
 * Holds five BigDecimal income amounts (deduction, gross, interest, net, taxable) in a mutable
 * bean with no validation or arithmetic among them.
 */
package org.garmenex.irest.model.business.ia;

import java.math.BigDecimal;

public class IncomeType {

	private BigDecimal deductionAmount;

	private BigDecimal grossAmount;

	private BigDecimal interestAmount;

	/**
	 * Net is kept as passed and never checked against gross minus deduction. Gross 100, deduction
	 * 20 and net 90 are all accepted.
	 */
	private BigDecimal netAmount;

	private BigDecimal taxableAmount;

	public IncomeType() {
	}

	/**
	 * Arguments come in the order deduction, gross, net, taxable, period, interest, which is not
	 * field order. Since the amounts are all BigDecimal, swapping two still compiles and stores
	 * the wrong value.
	 */
	public IncomeType(BigDecimal deductionAmount, BigDecimal grossAmount, BigDecimal netAmount,
			BigDecimal taxableAmount, Integer period, BigDecimal interestAmount) {
		this.deductionAmount = deductionAmount;
		this.grossAmount = grossAmount;
		this.netAmount = netAmount;
		this.taxableAmount = taxableAmount;
		this.interestAmount = interestAmount;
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

	public BigDecimal getTaxableAmount() {
		return taxableAmount;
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

	public void setTaxableAmount(BigDecimal taxableAmount) {
		this.taxableAmount = taxableAmount;
	}

}
