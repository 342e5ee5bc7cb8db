/*
 * Serializable record of one month's account balance and life-to-date contribution balance, tagged
 * with a month string, a year and an as-of date.
 */
package org.garmenex.irest.model.business.ret;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.datatype.XMLGregorianCalendar;

public class MonthlyBalance implements Serializable
{
    private XMLGregorianCalendar asOfDate;

    private BigDecimal balance;

    private BigDecimal ltdContributionBalance;

    /**
     * Month is free text and year is a BigInteger, and neither is checked against asOfDate, so the
     * three can disagree if set that way.
     */
    private String month;

    /**
     * AnnualSummary keeps its year as a BigDecimal while this uses BigInteger, so code moving
     * values between them needs a conversion.
     */
    private BigInteger year;

    public XMLGregorianCalendar getAsOfDate ()
    {
        return this.asOfDate;
    }

    public BigDecimal getBalance ()
    {
        return this.balance;
    }

    public BigDecimal getLtdContributionBalance ()
    {
        return this.ltdContributionBalance;
    }

    public String getMonth ()
    {
        return this.month;
    }

    public BigInteger getYear ()
    {
        return this.year;
    }

    public void setAsOfDate (final XMLGregorianCalendar asOfDate)
    {
        this.asOfDate = asOfDate;
    }

    public void setBalance (final BigDecimal balance)
    {
        this.balance = balance;
    }

    public void setLtdContributionBalance (final BigDecimal ltdContributionBalance)
    {
        this.ltdContributionBalance = ltdContributionBalance;
    }

    public void setMonth (final String month)
    {
        this.month = month;
    }

    public void setYear (final BigInteger year)
    {
        this.year = year;
    }
}
