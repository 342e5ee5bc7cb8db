/*
 * Serializable record of one year's figures, as listed in Performance: beginning, change and
 * ending balances, a rate of return, a suppression code and the year. Each value is only stored,
 * and the class does no arithmetic.
 */
package org.garmenex.irest.model.business.ret;

import java.io.Serializable;
import java.math.BigDecimal;

public class AnnualSummary implements Serializable
{
    private BigDecimal beginningBalance;

    /**
     * Not checked against the other two balances: for a beginning of 100 and an ending of 130, a
     * caller must set 30 here itself.
     */
    private BigDecimal changeInBalance;

    private BigDecimal endingBalance;

    private BigDecimal rateOfReturn;

    private String suppressionCode;

    /**
     * Held as a BigDecimal, so compare years with compareTo rather than equals, because values
     * such as 5 and 5.0 are not equal under equals.
     */
    private BigDecimal year;

    public BigDecimal getBeginningBalance ()
    {
        return this.beginningBalance;
    }

    public BigDecimal getChangeInBalance ()
    {
        return this.changeInBalance;
    }

    public BigDecimal getEndingBalance ()
    {
        return this.endingBalance;
    }

    public BigDecimal getRateOfReturn ()
    {
        return this.rateOfReturn;
    }

    public String getSuppressionCode ()
    {
        return this.suppressionCode;
    }

    public BigDecimal getYear ()
    {
        return this.year;
    }

    public void setBeginningBalance (final BigDecimal beginningBalance)
    {
        this.beginningBalance = beginningBalance;
    }

    public void setChangeInBalance (final BigDecimal changeInBalance)
    {
        this.changeInBalance = changeInBalance;
    }

    public void setEndingBalance (final BigDecimal endingBalance)
    {
        this.endingBalance = endingBalance;
    }

    public void setRateOfReturn (final BigDecimal rateOfReturn)
    {
        this.rateOfReturn = rateOfReturn;
    }

    public void setSuppressionCode (final String suppressionCode)
    {
        this.suppressionCode = suppressionCode;
    }

    public void setYear (final BigDecimal year)
    {
        this.year = year;
    }
}
