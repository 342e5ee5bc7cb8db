/*
 * Serializable view of one asset class for contribution screens. It holds a name, display order,
 * investments and three contribution amounts, with a flag marking each amount invalid and a flag
 * marking the whole class valid for the contribution view. Lists of these are wrapped by
 * FutureAllocationAssetClasses and LifeToDateContributionAssetClasses. Nothing here sets a flag
 * from an amount, so callers must keep them consistent.
 */
package org.garmenex.irest.model.business.ret;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import org.garmenex.irest.model.business.Investment;

public class ContributionAssetClass implements Serializable
{
    private Integer   displayOrder;

    private BigDecimal           futureAllocation;

    /**
     * A boxed Boolean has three states: null means not set, alongside true and false.
     */
    private Boolean     interestRateAvailable;

    /**
     * The primitive flags start false, so a new instance reads as having valid amounts until a
     * caller marks one invalid.
     */
    private boolean invalidFutureAllocation;

    private boolean invalidLastContribution;

    private boolean invalidLtdContribution;

    private List<Investment>            investments;

    private BigDecimal           lastContribution;

    private BigDecimal           ltdContribution;

    private String                      name;

    /**
     * Also primitive, so it starts false and reads as not valid for the contribution view until
     * set to true.
     */
    private boolean validAssetClassForContributionView;



    public Integer getDisplayOrder ()
    {
        return this.displayOrder;
    }

    public BigDecimal getFutureAllocation ()
    {
        return this.futureAllocation;
    }

    /**
     * Uses the get prefix because JavaBeans introspection only accepts is for a primitive boolean.
     * Renaming this to isInterestRateAvailable would hide the property from bean-based tools.
     */
    public Boolean getInterestRateAvailable ()
    {
        return this.interestRateAvailable;
    }

    public List<Investment> getInvestments ()
    {
        return this.investments;
    }

    public BigDecimal getLastContribution ()
    {
        return this.lastContribution;
    }

    public BigDecimal getLtdContribution ()
    {
        return this.ltdContribution;
    }

    public String getName ()
    {
        return this.name;
    }

    /**
     * Each invalid flag is independent of its amount: setting futureAllocation to null or to a
     * negative value leaves this flag unchanged.
     */
    public boolean isInvalidFutureAllocation ()
    {
        return this.invalidFutureAllocation;
    }

    public boolean isInvalidLastContribution ()
    {
        return this.invalidLastContribution;
    }

    public boolean isInvalidLtdContribution ()
    {
        return this.invalidLtdContribution;
    }

    public boolean isValidAssetClassForContributionView ()
    {
        return this.validAssetClassForContributionView;
    }

    public void setDisplayOrder (final Integer displayOrder)
    {
        this.displayOrder = displayOrder;
    }

    public void setFutureAllocation (final BigDecimal futureAllocation)
    {
        this.futureAllocation = futureAllocation;
    }

    public void setInterestRateAvailable (final Boolean interestRateAvailable)
    {
        this.interestRateAvailable = interestRateAvailable;
    }

    public void setInvalidFutureAllocation (final boolean invalidFutureAllocation)
    {
        this.invalidFutureAllocation = invalidFutureAllocation;
    }

    public void setInvalidLastContribution (final boolean invalidLastContribution)
    {
        this.invalidLastContribution = invalidLastContribution;
    }

    public void setInvalidLtdContribution (final boolean invalidLtdContribution)
    {
        this.invalidLtdContribution = invalidLtdContribution;
    }

    public void setInvestments (final List<Investment> investments)
    {
        this.investments = investments;
    }

    public void setLastContribution (final BigDecimal lastContribution)
    {
        this.lastContribution = lastContribution;
    }

    public void setLtdContribution (final BigDecimal ltdContribution)
    {
        this.ltdContribution = ltdContribution;
    }

    public void setName (final String name)
    {
        this.name = name;
    }

    public void setValidAssetClassForContributionView (final boolean validAssetClassForContributionView)
    {
        this.validAssetClassForContributionView = validAssetClassForContributionView;
    }

}
