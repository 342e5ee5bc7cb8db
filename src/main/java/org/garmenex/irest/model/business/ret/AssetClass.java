/*
 * Serializable node of an asset-class tree. Each class carries its code, name, color, display
 * order, percent, several totals and contribution figures, plus lists of sub-classes, Fund entries
 * and Investment entries. Sub-classes are AssetClass objects themselves, so the tree can nest to
 * any depth. Only JAXB naming is set here: every value is stored as given, and none is summed from
 * the children.
 */
package org.garmenex.irest.model.business.ret;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

import org.garmenex.irest.model.business.Investment;
import org.garmenex.irest.model.business.ata.Fund;

public class AssetClass implements Serializable
{
    /**
     * Fixed serial version, so serialized instances stay readable after recompiling as long as
     * changes to the fields stay compatible.
     */
    private static final long   serialVersionUID = 1L;

    /**
     * Each element is another AssetClass with its own sub-class list. It is null until set, so
     * code that walks the tree must stop at null or empty lists.
     */
    private List<AssetClass>    assetSubClasses;

    private String              code;

    private String              color;

    private BigDecimal          currentQuarterTotal;

    /**
     * Boxed, so it may be null, and a sort that unboxes it throws NullPointerException on a class
     * whose order was never set.
     */
    private Integer             displayOrder;

    private List<Fund>          funds;

    private BigDecimal          futureAllocation;

    private List<Investment>    investments;

    private BigDecimal          lastContribution;

    private BigDecimal          lastQuarterTotal;

    private BigDecimal          ltdContribution;

    private String              name;

    private BigDecimal          percent;

    private BigDecimal          total;

    public List<AssetClass> getAssetSubClasses ()
    {
        return this.assetSubClasses;
    }

    public String getCode ()
    {
        return this.code;
    }

    public String getColor ()
    {
        return this.color;
    }

    /**
     * JAXB writes this value under the element name total instead of currentQuarterTotal, so XML
     * readers see the current-quarter figure under that name.
     */
    @XmlElement (name = "total")
    public BigDecimal getCurrentQuarterTotal ()
    {
        return this.currentQuarterTotal;
    }

    public Integer getDisplayOrder ()
    {
        return this.displayOrder;
    }

    public List<Fund> getFunds ()
    {
        return this.funds;
    }

    public BigDecimal getFutureAllocation ()
    {
        return this.futureAllocation;
    }

    public List<Investment> getInvestments ()
    {
        return this.investments;
    }

    public BigDecimal getLastContribution ()
    {
        return this.lastContribution;
    }

    public BigDecimal getLastQuarterTotal ()
    {
        return this.lastQuarterTotal;
    }

    public BigDecimal getLtdContribution ()
    {
        return this.ltdContribution;
    }

    public String getName ()
    {
        return this.name;
    }

    public BigDecimal getPercent ()
    {
        return this.percent;
    }

    /**
     * This field is separate from currentQuarterTotal. Keep the element name on
     * getCurrentQuarterTotal in mind when changing the XML name of either property.
     */
    public BigDecimal getTotal ()
    {
        return this.total;
    }

    public void setAssetSubClasses (final List<AssetClass> assetSubClasses)
    {
        this.assetSubClasses = assetSubClasses;
    }

    public void setCode (final String code)
    {
        this.code = code;
    }

    public void setColor (final String color)
    {
        this.color = color;
    }

    public void setCurrentQuarterTotal (final BigDecimal currentQuarterTotal)
    {
        this.currentQuarterTotal = currentQuarterTotal;
    }

    public void setDisplayOrder (final Integer displayOrder)
    {
        this.displayOrder = displayOrder;
    }

    public void setFunds (final List<Fund> funds)
    {
        this.funds = funds;
    }

    public void setFutureAllocation (final BigDecimal futureAllocation)
    {
        this.futureAllocation = futureAllocation;
    }

    public void setInvestments (final List<Investment> investments)
    {
        this.investments = investments;
    }

    public void setLastContribution (final BigDecimal lastContribution)
    {
        this.lastContribution = lastContribution;
    }

    public void setLastQuarterTotal (final BigDecimal lastQuarterTotal)
    {
        this.lastQuarterTotal = lastQuarterTotal;
    }

    public void setLtdContribution (final BigDecimal ltdContribution)
    {
        this.ltdContribution = ltdContribution;
    }

    public void setName (final String name)
    {
        this.name = name;
    }

    public void setPercent (final BigDecimal percent)
    {
        this.percent = percent;
    }

    public void setTotal (final BigDecimal total)
    {
        this.total = total;
    }
}
