package org.garmenex.irest.model.business.ret;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Each amount is set independently. Nothing checks that vestedBalance plus nonVestedBalance equals
 * currentBalance, or that vestingPercent agrees with them. A null field means the figure was never
 * set, not zero. There are no binding annotations, so XML names follow the property names.
 */
public class SourceDetail implements Serializable
{
    private String code;
    private BigDecimal currentBalance;
    private BigDecimal futureAllocation;
    private BigDecimal lastContribution;
    private BigDecimal lifeToDateContribution;
    private String name;
    private BigDecimal nonVestedBalance;
    private BigDecimal vestedBalance;
    /**
     * The value is stored exactly as given. This class does not fix whether it is a fraction or a
     * whole-number percentage, so callers must agree on the form.
     */
    private BigDecimal vestingPercent;

    /**
     * @return the code
     */
    public String getCode()
    {
        return code;
    }

    /**
     * @return the currentBalance
     */
    public BigDecimal getCurrentBalance()
    {
        return currentBalance;
    }

    /**
     * @return the futureAllocation
     */
    public BigDecimal getFutureAllocation()
    {
        return futureAllocation;
    }

    /**
     * @return the lastContribution
     */
    public BigDecimal getLastContribution()
    {
        return lastContribution;
    }

    /**
     * @return the lifeToDateContribution
     */
    public BigDecimal getLifeToDateContribution()
    {
        return lifeToDateContribution;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @return the nonVestedBalance
     */
    public BigDecimal getNonVestedBalance()
    {
        return nonVestedBalance;
    }

    /**
     * @return the vestedBalance
     */
    public BigDecimal getVestedBalance()
    {
        return vestedBalance;
    }

    /**
     * @return the vestingPercent
     */
    public BigDecimal getVestingPercent()
    {
        return vestingPercent;
    }

    /**
     * @param code
     *            the code to set
     */
    public void setCode(String code)
    {
        this.code = code;
    }

    /**
     * @param currentBalance
     *            the currentBalance to set
     */
    public void setCurrentBalance(BigDecimal currentBalance)
    {
        this.currentBalance = currentBalance;
    }

    /**
     * @param futureAllocation
     *            the futureAllocation to set
     */
    public void setFutureAllocation(BigDecimal futureAllocation)
    {
        this.futureAllocation = futureAllocation;
    }

    /**
     * @param lastContribution
     *            the lastContribution to set
     */
    public void setLastContribution(BigDecimal lastContribution)
    {
        this.lastContribution = lastContribution;
    }

    /**
     * @param lifeToDateContribution
     *            the lifeToDateContribution to set
     */
    public void setLifeToDateContribution(BigDecimal lifeToDateContribution)
    {
        this.lifeToDateContribution = lifeToDateContribution;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @param nonVestedBalance
     *            the nonVestedBalance to set
     */
    public void setNonVestedBalance(BigDecimal nonVestedBalance)
    {
        this.nonVestedBalance = nonVestedBalance;
    }

    /**
     * @param vestedBalance
     *            the vestedBalance to set
     */
    public void setVestedBalance(BigDecimal vestedBalance)
    {
        this.vestedBalance = vestedBalance;
    }

    /**
     * @param vestingPercent
     *            the vestingPercent to set
     */
    public void setVestingPercent(BigDecimal vestingPercent)
    {
        this.vestingPercent = vestingPercent;
    }
}
