/*
 * Serializable holder of life-to-date contribution amounts split into employee, employer and roth,
 * with a total.
 */
package org.garmenex.irest.model.business.ret;

import java.io.Serializable;
import java.math.BigDecimal;

public class LifeToDateContribution implements Serializable
{
    private BigDecimal employee;

    private BigDecimal employer;

    private BigDecimal roth;

    /**
     * Stored, not computed: for employee 100, employer 50 and roth 25, the caller must set 175
     * itself, and nothing checks the sum.
     */
    private BigDecimal total;

    public BigDecimal getEmployee ()
    {
        return this.employee;
    }

    public BigDecimal getEmployer ()
    {
        return this.employer;
    }

    public BigDecimal getRoth ()
    {
        return this.roth;
    }

    public BigDecimal getTotal ()
    {
        return this.total;
    }

    public void setEmployee (final BigDecimal employee)
    {
        this.employee = employee;
    }

    public void setEmployer (final BigDecimal employer)
    {
        this.employer = employer;
    }

    public void setRoth (final BigDecimal roth)
    {
        this.roth = roth;
    }

    public void setTotal (final BigDecimal total)
    {
        this.total = total;
    }
}
