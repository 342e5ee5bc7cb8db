/*
 * Represents one investment line within a RetirementTransaction: name, ticker and description,
 * share count and value, employee, employer and total amounts, and two flags. The class only
 * stores and returns values.
 */
package org.garmenex.irest.model.business.transactions;

import java.io.Serializable;
import java.math.BigDecimal;

public class RetirementInvestment implements Serializable {
    private boolean brokerage;
	private String description;
    private BigDecimal employeeAmount;
    private BigDecimal employerAmount;
	private String name;
    /**
     * shareCount and shareValue are not multiplied into any of the amount fields here.
     */
    private BigDecimal shareCount;
    private BigDecimal shareValue;
    private String ticker;
    /**
     * totalAmount is a separate field and is not computed from employeeAmount and employerAmount;
     * with an employee amount of 30 and an employer amount of 20, getTotalAmount still returns
     * null until setTotalAmount is called.
     */
    private BigDecimal totalAmount;
	/**
	 * Both primitive booleans default to false when their setters are never called.
	 */
	private boolean unitsValueNA;

	public String getDescription() {
		return this.description;
	}

	public BigDecimal getEmployeeAmount() {
		return this.employeeAmount;
	}

	public BigDecimal getEmployerAmount() {
		return this.employerAmount;
	}

	public String getName() {
		return this.name;
	}

	public BigDecimal getShareCount() {
		return this.shareCount;
	}

	public BigDecimal getShareValue() {
		return this.shareValue;
	}

	public String getTicker() {
		return this.ticker;
	}

	public BigDecimal getTotalAmount() {
		return this.totalAmount;
	}

	public boolean isBrokerage() {
		return this.brokerage;
	}

	public boolean isUnitsValueNA() {
		return this.unitsValueNA;
	}

	public void setBrokerage(boolean brokerage) {
		this.brokerage = brokerage;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEmployeeAmount(BigDecimal employeeAmount) {
		this.employeeAmount = employeeAmount;
	}

	public void setEmployerAmount(BigDecimal employerAmount) {
		this.employerAmount = employerAmount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setShareCount(BigDecimal shareCount) {
		this.shareCount = shareCount;
	}

	public void setShareValue(BigDecimal shareValue) {
		this.shareValue = shareValue;
	}

	public void setTicker(String ticker) {
		this.ticker = ticker;
	}

	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setUnitsValueNA(boolean unitsValueNA) {
		this.unitsValueNA = unitsValueNA;
	}
}
