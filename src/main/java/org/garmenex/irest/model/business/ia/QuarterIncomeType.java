/*
 * Holds one quarter's income: a quarterPeriod number plus deduction, gross, interest, net and
 * taxable amounts. SummaryCurrentYear keeps a list of these.
 */
package org.garmenex.irest.model.business.ia;

import java.math.BigDecimal;

public class QuarterIncomeType {

	private BigDecimal deductionAmount;

	private BigDecimal grossAmount;

	private BigDecimal interestAmount;

	private BigDecimal netAmount;

	/**
	 * An Integer, so it can be null, and nothing here limits its range. Unboxing a null value into
	 * an int throws NullPointerException.
	 */
	private Integer quarterPeriod;

	private BigDecimal taxableAmount;

	public QuarterIncomeType() {
	}

	/**
	 * The order is deduction, gross, net, taxable, period, interest, not field order. Swapping two
	 * BigDecimal arguments compiles and stores the wrong amounts.
	 */
	public QuarterIncomeType(BigDecimal deductionAmount, BigDecimal grossAmount, BigDecimal netAmount,
			BigDecimal taxableAmount, Integer period, BigDecimal interestAmount) {
		this.deductionAmount = deductionAmount;
		this.grossAmount = grossAmount;
		this.netAmount = netAmount;
		this.taxableAmount = taxableAmount;
		this.quarterPeriod = period;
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

	public Integer getQuarterPeriod() {
		return quarterPeriod;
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

	public void setQuarterPeriod(Integer quarterPeriod) {
		this.quarterPeriod = quarterPeriod;
	}

	public void setTaxableAmount(BigDecimal taxableAmount) {
		this.taxableAmount = taxableAmount;
	}

}
