/*
 * Serializable middle level of the multi-vendor tree. An Institution lists providers, and each
 * provider holds its name, its MultiVendorPlan entries, a total balance and an as-of date.
 */
package org.garmenex.irest.model.business.mv;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

public class Provider implements Serializable
{

    private XMLGregorianCalendar asOfDate;

    /**
     * Null until setMultiVendorPlans is called, because no empty list is created by default.
     */
    private List<MultiVendorPlan> multiVendorPlans;

    private String providerName;

    /**
     * Not computed from the plans' balances, so it can differ from their sum if callers set it
     * that way.
     */
    private BigDecimal totalBalance;

    public XMLGregorianCalendar getAsOfDate ()
    {
        return this.asOfDate;
    }

    public List<MultiVendorPlan> getMultiVendorPlans ()
    {
        return this.multiVendorPlans;
    }

    public String getProviderName ()
    {
        return this.providerName;
    }

    public BigDecimal getTotalBalance ()
    {
        return this.totalBalance;
    }

    public void setAsOfDate (final XMLGregorianCalendar asOfDate)
    {
        this.asOfDate = asOfDate;
    }

    public void setMultiVendorPlans (final List<MultiVendorPlan> multiVendorPlans)
    {
        this.multiVendorPlans = multiVendorPlans;
    }

    public void setProviderName (final String providerName)
    {
        this.providerName = providerName;
    }

    public void setTotalBalance (final BigDecimal totalBalance)
    {
        this.totalBalance = totalBalance;
    }
}
