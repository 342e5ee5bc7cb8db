package org.garmenex.irest.model.business.ia;

import java.math.BigDecimal;

public class Total {

	private BigDecimal deductionAmount;
	private BigDecimal grossAmount;
	private BigDecimal interestAmount;
	private BigDecimal netAmount;
	private BigDecimal taxableAmount;
	private BigDecimal withholding;

	/**
	 * JAXB needs this no-argument constructor to unmarshal, because another constructor is
	 * declared.
	 */
	public Total() {

	}

	// the Integer argument is accepted but not stored; withholding stays unset
	public Total(final BigDecimal deductionAmount,
			final BigDecimal grossAmount, final BigDecimal netAmount,
			final BigDecimal taxableAmount, final Integer integer,
			final BigDecimal interestAmount) {
		// Parameter order differs from field order: interestAmount comes last, after the Integer,
		// so positional callers must match that order.
		this.deductionAmount = deductionAmount;
		this.grossAmount = grossAmount;
		this.netAmount = netAmount;
		this.taxableAmount = taxableAmount;
		this.interestAmount = interestAmount;

	}

	/**
	 * @return the deductionAmount
	 */
	public BigDecimal getDeductionAmount() {
		return this.deductionAmount;
	}

	/**
	 * @return the grossAmount
	 */
	public BigDecimal getGrossAmount() {
		return this.grossAmount;
	}

	/**
	 * @return the interestAmount
	 */
	public BigDecimal getInterestAmount() {
		return this.interestAmount;
	}

	/**
	 * @return the netAmount
	 */
	public BigDecimal getNetAmount() {
		return this.netAmount;
	}

	/**
	 * @return the taxableAmount
	 */
	public BigDecimal getTaxableAmount() {
		return this.taxableAmount;
	}

	/**
	 * @return the withholding
	 */
	public BigDecimal getWithholding() {
		return this.withholding;
	}

	/**
	 * @param deductionAmount
	 *            the deductionAmount to set
	 */
	public void setDeductionAmount(final BigDecimal deductionAmount) {
		this.deductionAmount = deductionAmount;
	}

	/**
	 * @param grossAmount
	 *            the grossAmount to set
	 */
	public void setGrossAmount(final BigDecimal grossAmount) {
		this.grossAmount = grossAmount;
	}

	/**
	 * @param interestAmount
	 *            the interestAmount to set
	 */
	public void setInterestAmount(final BigDecimal interestAmount) {
		this.interestAmount = interestAmount;
	}

	/**
	 * @param netAmount
	 *            the netAmount to set
	 */
	public void setNetAmount(final BigDecimal netAmount) {
		this.netAmount = netAmount;
	}

	/**
	 * @param taxableAmount
	 *            the taxableAmount to set
	 */
	public void setTaxableAmount(final BigDecimal taxableAmount) {
		this.taxableAmount = taxableAmount;
	}

	/**
	 * @param withholding
	 *            the withholding to set
	 */
	public void setWithholding(final BigDecimal withholding) {
		this.withholding = withholding;
	}

}
