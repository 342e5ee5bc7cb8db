/*
 * Serializable value object for a single holding: name, ticker, display order, employee and
 * employer amounts, total, units, unit value, and the ltdContribution and ltdChange amounts. Every
 * accessor passes values through unchanged, so nothing here links units, unitValue and total, and
 * the unitValueNA flag is kept apart from unitValue.
 */
package org.garmenex.irest.model.business;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Describes a single investment.
 */
public class Investment implements Serializable {
    /**
     * All amounts are BigDecimal, so the scale stays as passed: 1.0 and 1.00 are not equal under
     * equals, though compareTo treats them as equal.
     */
    private BigDecimal employeeAmount;
    private BigDecimal employerAmount;
    private BigDecimal total;
    /**
     * Example: units 10 and unitValue 2.50 do not fill total with 25.00; total remains whatever
     * setTotal last stored.
     */
    private BigDecimal units;
    private BigDecimal unitValue;
    /**
     * Independent of unitValue: setting it true does not clear unitValue, and a null unitValue
     * leaves it false.
     */
    private boolean unitValueNA;
    private String name;
    private String ticker;
    /**
     * Boxed Integer, so it stays null when unset instead of defaulting to 0; unboxing an unset
     * value throws NullPointerException.
     */
    private Integer displayOrder;
    private BigDecimal ltdContribution;
    private BigDecimal ltdChange;

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public BigDecimal getEmployeeAmount() {
        return employeeAmount;
    }

    public BigDecimal getEmployerAmount() {
        return employerAmount;
    }

    public BigDecimal getLtdChange() {
        return ltdChange;
    }

    public BigDecimal getLtdContribution() {
        return ltdContribution;
    }

    public String getName() {
        return name;
    }

    public String getTicker() {
        return ticker;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public BigDecimal getUnitValue() {
        return unitValue;
    }

    public BigDecimal getUnits() {
        return units;
    }

    public boolean isUnitValueNA() {
        return unitValueNA;
    }

    public void setDisplayOrder(final Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setEmployeeAmount(final BigDecimal employeeAmount) {
        this.employeeAmount = employeeAmount;
    }

    public void setEmployerAmount(final BigDecimal employerAmount) {
        this.employerAmount = employerAmount;
    }

    public void setLtdChange(final BigDecimal ltdChange) {
        this.ltdChange = ltdChange;
    }

    public void setLtdContribution(final BigDecimal ltdContribution) {
        this.ltdContribution = ltdContribution;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setTicker(final String ticker) {
        this.ticker = ticker;
    }

    public void setTotal(final BigDecimal total) {
        this.total = total;
    }

    public void setUnitValue(final BigDecimal unitValue) {
        this.unitValue = unitValue;
    }

    public void setUnitValueNA(final boolean unitValueNA) {
        this.unitValueNA = unitValueNA;
    }

    public void setUnits(final BigDecimal units) {
        this.units = units;
    }
}
