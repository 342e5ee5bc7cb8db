/*
 * Serializable record of one past transaction: a description, an effective date, employee and
 * employer amounts, a total and a list of Investment entries. Each setter stores its argument
 * unchanged, so total is never derived here from the two amounts.
 */
package org.garmenex.irest.model.business;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Describes a transaction that occurred in the past.
 */
public class HistoricTransaction implements Serializable {
    private String desc;
    /**
     * XMLGregorianCalendar keeps the XML date form, including an optional timezone, rather than a
     * java.util.Date.
     */
    private XMLGregorianCalendar effectiveDate;
    private BigDecimal employeeAmount;
    private BigDecimal employerAmount;
    /**
     * Stores the caller's list reference; null until set.
     */
    private List<Investment> investments;
    /**
     * Example: setting employeeAmount 100.00 and employerAmount 50.00 leaves total null until
     * setTotal stores a value.
     */
    private BigDecimal total;

    public String getDesc() {
        return desc;
    }

    public XMLGregorianCalendar getEffectiveDate() {
        return effectiveDate;
    }

    public BigDecimal getEmployeeAmount() {
        return employeeAmount;
    }

    public BigDecimal getEmployerAmount() {
        return employerAmount;
    }

    public List<Investment> getInvestments() {
        return investments;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setDesc(final String desc) {
        this.desc = desc;
    }

    public void setEffectiveDate(final XMLGregorianCalendar effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setEmployeeAmount(final BigDecimal employeeAmount) {
        this.employeeAmount = employeeAmount;
    }

    public void setEmployerAmount(final BigDecimal employerAmount) {
        this.employerAmount = employerAmount;
    }

    public void setInvestments(final List<Investment> investments) {
        this.investments = investments;
    }

    public void setTotal(final BigDecimal total) {
        this.total = total;
    }
}
