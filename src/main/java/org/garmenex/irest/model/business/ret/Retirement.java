package org.garmenex.irest.model.business.ret;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.datatype.XMLGregorianCalendar;

import org.garmenex.irest.model.BigDecimalScale2RounderAdapter;
import org.garmenex.irest.model.Link;

/**
 * propOrder names Java properties, not element names, so "currentQtrNetChangeAmount" is written as
 * currQtrChgAmt and "subplans" as splan. JAXB rejects the class if a bound property is missing
 * from this list or a listed name has no property. A new getter/setter pair therefore needs an
 * entry here, and its position sets its element order in the output.
 */
@XmlRootElement
@XmlType(propOrder ={ "msgs", "errors", "asOfDate", "total", "currentQtrNetChangeAmount", "currentQtrNetChangePct", "lastQuarterEndDate", "ltdContribution",
    "employerLtdContribution", "employeeLtdContribution", "assetClasses", "holdingsAssetClasses",
    "plans", "subplans", "links", "performance", "lifeToDateContribution", "pendingTransactionCount", "monthlyBalances", "name", "position", "closedSubplans" })
public class Retirement implements Serializable, Cloneable
{
    // The binding annotations sit on the getters. With the default access type the private fields
    // are not bound themselves, so moving an annotation onto a field would bind the same property
    // twice.
    private List<Msg> msgs;
    private List<Error> errors;
    private XMLGregorianCalendar asOfDate;
    private BigDecimal total;
    private BigDecimal currentQtrNetChangeAmount;
    private BigDecimal currentQtrNetChangePct;
    private XMLGregorianCalendar lastQuarterEndDate;
    private BigDecimal ltdContribution;
    private BigDecimal employerLtdContribution;
    private BigDecimal employeeLtdContribution;
    private List<AssetClass> assetClasses;
    private List<AssetClass> holdingsAssetClasses;
    private List<Plan> plans;
    private List<Subplan> subplans;
    private List<Link> links;
    private Performance performance;
    private LifeToDateContribution lifeToDateContribution;
    // A null count, like any null property, is left out of the XML rather than written as zero.
    private Integer pendingTransactionCount;
    private List<MonthlyBalance> monthlyBalances;
    private String name;
    private BigDecimal position;
    private List<Subplan> closedSubplans;

    // This is a shallow copy. The clone shares every list, calendar and nested object with the
    // original, so adding to a list through one is visible through the other. Only replacing a
    // field through a setter separates them.
    @Override
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // This is unreachable while the class implements Cloneable. The name is fully
            // qualified so it never resolves to a same-package type called Error.
            throw new java.lang.Error(getClass().getName() + " implements Cloneable, clone() should never fail!!!",
                e);
        }
    }

    /**
     * @return the asOfDate
     */
    public XMLGregorianCalendar getAsOfDate()
    {
        return asOfDate;
    }

    /**
     * @return the assetClasses
     */
    @XmlElement( name="assetClasses")
    public List<AssetClass> getAssetClasses()
    {
        // The explicit name matches the default, so renaming the property would not change this
        // element's name.
        return assetClasses;
    }

    /**
     * @return the closedSubplans
     */
    public List<Subplan> getClosedSubplans()
    {
        return closedSubplans;
    }

    /**
     * @return the currentQtrNetChangeAmount
     */
    @XmlElement(name="currQtrChgAmt")
    @XmlJavaTypeAdapter(BigDecimalScale2RounderAdapter.class)
    public BigDecimal getCurrentQtrNetChangeAmount()
    {
        // The adapter applies only when marshalling or unmarshalling. This getter returns the
        // stored value at whatever scale it was set with, so Java callers can see more digits than
        // the XML carries.
        return currentQtrNetChangeAmount;
    }

    /**
     * @return the currentQtrNetChangePct
     */
    @XmlElement(name="currQtrChgPct")
    @XmlJavaTypeAdapter(BigDecimalScale2RounderAdapter.class)
    public BigDecimal getCurrentQtrNetChangePct()
    {
        // This uses the same adapter as the amount. The percentage is an ordinary BigDecimal and
        // is not multiplied or divided by 100 here.
        return currentQtrNetChangePct;
    }

    /**
     * @return the employeeLtdContribution
     */
    public BigDecimal getEmployeeLtdContribution()
    {
        return employeeLtdContribution;
    }

    /**
     * @return the employerLtdContribution
     */
    public BigDecimal getEmployerLtdContribution()
    {
        return employerLtdContribution;
    }

    /**
     * @return the errors
     */
    public List<Error> getErrors()
    {
        return errors;
    }

    /**
     * @return the holdingsAssetClasses
     */
    public List<AssetClass> getHoldingsAssetClasses()
    {
        return holdingsAssetClasses;
    }

    /**
     * @return the lastQuarterEndDate
     */
    public XMLGregorianCalendar getLastQuarterEndDate()
    {
        return lastQuarterEndDate;
    }

    /**
     * @return the lifeToDateContribution
     */
    @XmlElement(name="ltdContributions")
    public LifeToDateContribution getLifeToDateContribution()
    {
        // This is written as ltdContributions, a name close to the separate ltdContribution total.
        // Nothing here keeps that total consistent with this object or with the employer and
        // employee figures.
        return lifeToDateContribution;
    }

    /**
     * @return the links
     */
    @XmlElement(name="link")
    public List<Link> getLinks()
    {
        // Each link is written as its own repeated link element, with no wrapper element.
        return links;
    }

    /**
     * @return the ltdContribution
     */
    public BigDecimal getLtdContribution()
    {
        return ltdContribution;
    }

    /**
     * @return the monthlyBalances
     */
    public List<MonthlyBalance> getMonthlyBalances()
    {
        return monthlyBalances;
    }

    /**
     * @return the msgs
     */
    public List<Msg> getMsgs()
    {
        return msgs;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @return the pendingTransactionCount
     */
    public Integer getPendingTransactionCount()
    {
        return pendingTransactionCount;
    }

    /**
     * @return the performance
     */
    public Performance getPerformance()
    {
        return performance;
    }

    /**
     * @return the plans
     */
    public List<Plan> getPlans()
    {
        return plans;
    }

    /**
     * @return the position
     */
    public BigDecimal getPosition()
    {
        return position;
    }

    /**
     * @return the subplans
     */
    @XmlElement(name="splan" )
    public List<Subplan> getSubplans()
    {
        // Subplans go out as repeated splan elements. closedSubplans is a separate list, keeps its
        // default name and is not checked against this one.
        return subplans;
    }

    /**
     * @return the total
     */
    @XmlJavaTypeAdapter(BigDecimalScale2RounderAdapter.class)
    public BigDecimal getTotal()
    {
        // The total uses the same scale adapter as the quarter-change fields, so only the XML form
        // is affected.
        return total;
    }

    /**
     * @param asOfDate
     *            the asOfDate to set
     */
    public void setAsOfDate(XMLGregorianCalendar asOfDate)
    {
        this.asOfDate = asOfDate;
    }

    /**
     * @param assetClasses
     *            the assetClasses to set
     */
    public void setAssetClasses(List<AssetClass> assetClasses)
    {
        this.assetClasses = assetClasses;
    }

    /**
     * @param closedSubplans
     *            the closedSubplans to set
     */
    public void setClosedSubplans(List<Subplan> closedSubplans)
    {
        this.closedSubplans = closedSubplans;
    }

    /**
     * @param currentQtrNetChangeAmount
     *            the currentQtrNetChangeAmount to set
     */
    public void setCurrentQtrNetChangeAmount(BigDecimal currentQtrNetChangeAmount)
    {
        this.currentQtrNetChangeAmount = currentQtrNetChangeAmount;
    }

    /**
     * @param currentQtrNetChangePct
     *            the currentQtrNetChangePct to set
     */
    public void setCurrentQtrNetChangePct(BigDecimal currentQtrNetChangePct)
    {
        this.currentQtrNetChangePct = currentQtrNetChangePct;
    }

    /**
     * @param employeeLtdContribution
     *            the employeeLtdContribution to set
     */
    public void setEmployeeLtdContribution(BigDecimal employeeLtdContribution)
    {
        this.employeeLtdContribution = employeeLtdContribution;
    }

    /**
     * @param employerLtdContribution
     *            the employerLtdContribution to set
     */
    public void setEmployerLtdContribution(BigDecimal employerLtdContribution)
    {
        this.employerLtdContribution = employerLtdContribution;
    }

    /**
     * @param errors
     *            the errors to set
     */
    public void setErrors(List<Error> errors)
    {
        this.errors = errors;
    }

    /**
     * @param holdingsAssetClasses
     *            the holdingsAssetClasses to set
     */
    public void setHoldingsAssetClasses(List<AssetClass> holdingsAssetClasses)
    {
        this.holdingsAssetClasses = holdingsAssetClasses;
    }

    /**
     * @param lastQuarterEndDate
     *            the lastQuarterEndDate to set
     */
    public void setLastQuarterEndDate(XMLGregorianCalendar lastQuarterEndDate)
    {
        this.lastQuarterEndDate = lastQuarterEndDate;
    }

    /**
     * @param lifeToDateContribution
     *            the lifeToDateContribution to set
     */
    public void setLifeToDateContribution(LifeToDateContribution lifeToDateContribution)
    {
        this.lifeToDateContribution = lifeToDateContribution;
    }

    /**
     * @param links
     *            the links to set
     */
    public void setLinks(List<Link> links)
    {
        this.links = links;
    }

    /**
     * @param ltdContribution
     *            the ltdContribution to set
     */
    public void setLtdContribution(BigDecimal ltdContribution)
    {
        this.ltdContribution = ltdContribution;
    }

    /**
     * @param monthlyBalances
     *            the monthlyBalances to set
     */
    public void setMonthlyBalances(List<MonthlyBalance> monthlyBalances)
    {
        this.monthlyBalances = monthlyBalances;
    }

    /**
     * @param msgs
     *            the msgs to set
     */
    public void setMsgs(List<Msg> msgs)
    {
        this.msgs = msgs;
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
     * @param pendingTransactionCount
     *            the pendingTransactionCount to set
     */
    public void setPendingTransactionCount(Integer pendingTransactionCount)
    {
        this.pendingTransactionCount = pendingTransactionCount;
    }

    /**
     * @param performance
     *            the performance to set
     */
    public void setPerformance(Performance performance)
    {
        this.performance = performance;
    }

    /**
     * @param plans
     *            the plans to set
     */
    public void setPlans(List<Plan> plans)
    {
        this.plans = plans;
    }

    /**
     * @param position
     *            the position to set
     */
    public void setPosition(BigDecimal position)
    {
        this.position = position;
    }

    /**
     * @param subplans
     *            the subplans to set
     */
    public void setSubplans(List<Subplan> subplans)
    {
        this.subplans = subplans;
    }

    /**
     * @param total
     *            the total to set
     */
    public void setTotal(BigDecimal total)
    {
        this.total = total;
    }
}
