/*
 * Serializable summary of performance: a personal rate of return over a start and an end date, a
 * suppression code and a list of AnnualSummary entries.
 */
package org.garmenex.irest.model.business.ret;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.datatype.XMLGregorianCalendar;

public class Performance implements Serializable
{
    private List<AnnualSummary> annualSummary;

    private BigDecimal personalRateOfReturn;

    /**
     * Start and end dates are stored separately and never compared, so an end before the start
     * passes through unchanged.
     */
    private XMLGregorianCalendar prrEndDate;

    private XMLGregorianCalendar prrStartDate;

    /**
     * A suppression code sits here for the whole period and also on each AnnualSummary, and the
     * two are independent.
     */
    private String suppressionCode;

    public List<AnnualSummary> getAnnualSummary ()
    {
        return this.annualSummary;
    }

    /**
     * JAXB writes this value under the short element name prr instead of personalRateOfReturn,
     * matching the prr prefix of the date properties.
     */
    @XmlElement (name = "prr")
    public BigDecimal getPersonalRateOfReturn ()
    {
        return this.personalRateOfReturn;
    }

    public XMLGregorianCalendar getPrrEndDate ()
    {
        return this.prrEndDate;
    }

    public XMLGregorianCalendar getPrrStartDate ()
    {
        return this.prrStartDate;
    }

    public String getSuppressionCode ()
    {
        return this.suppressionCode;
    }

    public void setAnnualSummary (final List<AnnualSummary> annualSummary)
    {
        this.annualSummary = annualSummary;
    }

    public void setPersonalRateOfReturn (final BigDecimal personalRateOfReturn)
    {
        this.personalRateOfReturn = personalRateOfReturn;
    }

    public void setPrrEndDate (final XMLGregorianCalendar prrEndDate)
    {
        this.prrEndDate = prrEndDate;
    }

    public void setPrrStartDate (final XMLGregorianCalendar prrStartDate)
    {
        this.prrStartDate = prrStartDate;
    }

    public void setSuppressionCode (final String suppressionCode)
    {
        this.suppressionCode = suppressionCode;
    }
}
