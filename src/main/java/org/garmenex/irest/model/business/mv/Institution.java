/*
 * Serializable bean for one institution in a multi-vendor tree: MultiVendorInstitutions holds a
 * list of these, each holds a list of Provider, and each Provider holds MultiVendorPlan entries.
 * It only stores values, and nothing here computes totalBalance from the providers or checks
 * asOfDate against them.
 */
package org.garmenex.irest.model.business.mv;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

public class Institution implements Serializable
{
    private XMLGregorianCalendar asOfDate;

    private String clientId;

    private String institutionName;

    /**
     * No default list is created, so getProviders() returns null until setProviders is called.
     */
    private List<Provider> providers;

    /**
     * Stored as given, not summed from the providers.
     */
    private BigDecimal totalBalance;

    public XMLGregorianCalendar getAsOfDate ()
    {
        return this.asOfDate;
    }

    public String getClientId ()
    {
        return this.clientId;
    }

    public String getInstitutionName ()
    {
        return this.institutionName;
    }

    public List<Provider> getProviders ()
    {
        return this.providers;
    }

    public BigDecimal getTotalBalance ()
    {
        return this.totalBalance;
    }

    public void setAsOfDate (final XMLGregorianCalendar asOfDate)
    {
        this.asOfDate = asOfDate;
    }

    public void setClientId (final String clientId)
    {
        this.clientId = clientId;
    }

    public void setInstitutionName (final String institutionName)
    {
        this.institutionName = institutionName;
    }

    public void setProviders (final List<Provider> providers)
    {
        this.providers = providers;
    }

    public void setTotalBalance (final BigDecimal totalBalance)
    {
        this.totalBalance = totalBalance;
    }
}
