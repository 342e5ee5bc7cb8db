/*
 * Serializable leaf of the multi-vendor tree, held in a Provider's list: one plan with its name,
 * plan number, total balance and as-of date, each stored as given with no checks.
 */
package org.garmenex.irest.model.business.mv;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.xml.datatype.XMLGregorianCalendar;

public class MultiVendorPlan implements Serializable
{

    private XMLGregorianCalendar asOfDate;

    private String multiVendorPlanName;

    /**
     * Kept as a String, so leading zeros or letters in a plan number survive unchanged.
     */
    private String planNumber;

    /**
     * May be null until set, so callers that add balances must allow for that.
     */
    private BigDecimal totalBalance;

    public XMLGregorianCalendar getAsOfDate ()
    {
        return this.asOfDate;
    }

    public String getMultiVendorPlanName ()
    {
        return this.multiVendorPlanName;
    }

    public String getPlanNumber ()
    {
        return this.planNumber;
    }

    public BigDecimal getTotalBalance ()
    {
        return this.totalBalance;
    }

    public void setAsOfDate (final XMLGregorianCalendar asOfDate)
    {
        this.asOfDate = asOfDate;
    }

    public void setMultiVendorPlanName (final String multiVendorPlanName)
    {
        this.multiVendorPlanName = multiVendorPlanName;
    }

    public void setPlanNumber (final String planNumber)
    {
        this.planNumber = planNumber;
    }

    public void setTotalBalance (final BigDecimal totalBalance)
    {
        this.totalBalance = totalBalance;
    }
}
