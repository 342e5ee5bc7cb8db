/*
 * Serializable record of one money source, as listed in ContributionSources. It holds code, name,
 * category and vesting type strings, balance and contribution amounts, a share count and value,
 * and nested SourceDetail and Vesting objects. All fields start null and are only stored, with no
 * validation or arithmetic.
 */
package org.garmenex.irest.model.business.ret;

import java.io.Serializable;
import java.math.BigDecimal;

public class MoneySource implements Serializable
{
    private String     code;

    private BigDecimal currentBalance;

    private BigDecimal futureAllocation;

    private BigDecimal lastContribution;

    private BigDecimal ltdContribution;

    /**
     * Share count and share value are independent of currentBalance: 10 shares at 2.50 give 25.00
     * only if a caller sets currentBalance to that.
     */
    private BigDecimal shareCount;

    private BigDecimal shareValue;

    private String     sourceCategoryType;

    private SourceDetail sourceDetail;

    /**
     * Capitalized field. The bean property seen through getSourceName and setSourceName is still
     * sourceName, so property-based binding is unaffected, but field-based access would see the
     * capitalized name.
     */
    private String     SourceName;

    /**
     * Held apart from ltdContribution and lastContribution, and no relation between them is
     * enforced here.
     */
    private BigDecimal totalContribution;

    /**
     * Nested objects are null until set, so callers reading vesting or sourceDetail must check for
     * null first.
     */
    private Vesting    vesting;

    /**
     * Free-form string, like sourceCategoryType and code, with no check against a fixed set of
     * values.
     */
    private String     vestingSourceType;

    public String getCode ()
    {
        return this.code;
    }

    public BigDecimal getCurrentBalance ()
    {
        return this.currentBalance;
    }

    public BigDecimal getFutureAllocation ()
    {
        return this.futureAllocation;
    }

    public BigDecimal getLastContribution ()
    {
        return this.lastContribution;
    }

    public BigDecimal getLtdContribution ()
    {
        return this.ltdContribution;
    }

    public BigDecimal getShareCount ()
    {
        return this.shareCount;
    }

    public BigDecimal getShareValue ()
    {
        return this.shareValue;
    }

    public String getSourceCategoryType ()
    {
        return this.sourceCategoryType;
    }

    public SourceDetail getSourceDetail ()
    {
        return this.sourceDetail;
    }

    public String getSourceName ()
    {
        return this.SourceName;
    }

    public BigDecimal getTotalContribution ()
    {
        return this.totalContribution;
    }

    public Vesting getVesting ()
    {
        return this.vesting;
    }

    public String getVestingSourceType ()
    {
        return this.vestingSourceType;
    }

    public void setCode (final String code)
    {
        this.code = code;
    }

    public void setCurrentBalance (final BigDecimal currentBalance)
    {
        this.currentBalance = currentBalance;
    }

    public void setFutureAllocation (final BigDecimal futureAllocation)
    {
        this.futureAllocation = futureAllocation;
    }

    public void setLastContribution (final BigDecimal lastContribution)
    {
        this.lastContribution = lastContribution;
    }

    public void setLtdContribution (final BigDecimal ltdContribution)
    {
        this.ltdContribution = ltdContribution;
    }

    public void setShareCount (final BigDecimal shareCount)
    {
        this.shareCount = shareCount;
    }

    public void setShareValue (final BigDecimal shareValue)
    {
        this.shareValue = shareValue;
    }

    public void setSourceCategoryType (final String sourceCategoryType)
    {
        this.sourceCategoryType = sourceCategoryType;
    }

    public void setSourceDetail (final SourceDetail sourceDetail)
    {
        this.sourceDetail = sourceDetail;
    }

    public void setSourceName (final String sourceName)
    {
        this.SourceName = sourceName;
    }

    public void setTotalContribution (final BigDecimal totalContribution)
    {
        this.totalContribution = totalContribution;
    }

    public void setVesting (final Vesting vesting)
    {
        this.vesting = vesting;
    }

    public void setVestingSourceType (final String vestingSourceType)
    {
        this.vestingSourceType = vestingSourceType;
    }
}
