package org.garmenex.irest.model.business.ret;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.datatype.XMLGregorianCalendar;

import org.garmenex.irest.model.Link;
import org.garmenex.irest.model.business.Investment;
import org.garmenex.irest.model.business.ret.trans.Transaction;
import org.garmenex.irest.util.Util;

/**
 * This root element has no propOrder, so element order follows JAXB's default. Consumers read the
 * renamed properties (id, total, consPductCode, assetClass, link) by those names, so changing a
 * name attribute changes the XML.
 */
@XmlRootElement
public class Subplan implements Serializable, Cloneable
{
    /**
     * This is the only collection created at construction. It has no setter, so it is never null,
     * and addErrors and getErrors need no null check. Duplicate entries collapse according to the
     * Error type's equals and hashCode.
     */
    private Set<Error> errors = new HashSet<Error>();
    /**
     * This stays null until the first addFYIMessageCode call.
     */
    private List<String> fyiMessages;
    private String clientId;
    private String employerId;
    private String name;
    private String number;
    private Boolean employerPlan;
    private Boolean isIRA;
    private String employerName;
    private String consolidatedProductCode;
    private String productCode;
    private String productSubCode;
    private String planNumber;
    /**
     * This field is primitive, so it defaults to false. The Boolean flags in this class default to
     * null, and callers must treat null separately from false.
     */
    private boolean starPlan;
    private String planName;
    private String contractNumber;
    private String crefContractNumber;
    private String nickName;
    private Boolean employersProductCodeIndicator;
    private XMLGregorianCalendar contractIssueDate;
    private BigDecimal currentQuarterTotal;
    private BigDecimal currentQuarterRothTotal;
    private BigDecimal lastQuarterTotal;
    private XMLGregorianCalendar lastQuarterEndDate;
    private BigDecimal lastLastQuarterTotal;
    private BigDecimal futureAllocation;
    /**
     * The is- accessors for these Boolean flags return null when a flag is unset. Unboxing that
     * null in a condition throws NullPointerException.
     */
    private Boolean RHSP;
    private BigDecimal currentQtrNetChangeAmount;
    private BigDecimal ltdContribution;
    private BigDecimal lastContribution;
    /**
     * java.util.Date is mutable and is stored by reference, so later changes to the caller's Date
     * show up here and in any clone.
     */
    private Date lastContributionDate;
    private String qmaEnrollmentStatus;
    private Performance performance;
    private Boolean TPA;
    private Date TPAAnniversaryDate;
    private Integer TPANumberOfPayments;
    private Boolean IP7;
    private Boolean IPRO;
    private Boolean TP7;
    private Boolean QMAEnrolled;
    private String vestingPlan;
    private List<AssetClass> assetClasses;
    private List<AssetClass> holdingsAssetClasses;
    private List<Link> links;
    private FutureAllocationAssetClasses futureAllocationAssetClasses;
    private LifeToDateContributionAssetClasses lifeToDateContributionAssetClasses;
    private List<Transaction> pendingContractTransactions;
    private List<MonthlyBalance> monthlyBalances;
    private String tiaaCertMailed;
    /**
     * The field name matches its type name. Inside this class, a bare ContributionSources in an
     * expression means this field.
     */
    private ContributionSources ContributionSources;

    /**
     * This merges into the existing set rather than replacing it, and a null argument throws
     * NullPointerException from addAll. The set is shared with any clone, so errors added through
     * a copy also appear on the original.
     */
    public void addErrors(Set<Error> errors)
    {
        this.errors.addAll(errors);
    }

    public void addFYIMessageCode(String messageCode)
    {
        // the list has no setter, so it is created on first use
        if (this.fyiMessages == null)
        {
            this.fyiMessages = new ArrayList<String>();
        }
        // Codes are kept in insertion order, and duplicates and null are accepted.
        this.fyiMessages.add(messageCode);       
    }
    
    /**
     * This is a shallow copy. The errors set, the message list once it exists, and all nested
     * lists and objects are shared with the original. A clone taken before any message code was
     * added creates its own list on its first add. A clone taken afterwards appends to the
     * original's list.
     */
    @Override
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // This is unreachable while the class implements Cloneable. The name is qualified so
            // it never resolves to a same-package type called Error.
            throw new java.lang.Error(getClass().getName() + " implements Cloneable, clone() should never fail!!!",
                e);
        }
    }
    /**
     * @return the assetClasses
     */
    @XmlElement(name = "assetClass")
    public List<AssetClass> getAssetClasses()
    {
        // The list is marshalled as repeated assetClass elements. listInvestmentsForAssetClass
        // searches only this list, never holdingsAssetClasses.
        return assetClasses;
    }

    /**
     * @return the clientId
     */
    public String getClientId()
    {
        return clientId;
    }

    /**
     * @return the consolidatedProductCode
     */
    @XmlElement( name="consPductCode")
    public String getConsolidatedProductCode()
    {
        // The XML element name for this property is consPductCode.
        return consolidatedProductCode;
    }

    /**
     * @return the contractIssueDate
     */
    public XMLGregorianCalendar getContractIssueDate()
    {
        return contractIssueDate;
    }

    /**
     * @return the contractNumber
     */
    @XmlElement( name = "id" )
    public String getContractNumber()
    {
        // The contract number is written as id. number and planNumber are separate fields, and
        // nothing keeps them consistent with it.
        return contractNumber;
    }

    public ContributionSources getContributionSources()
    {
        return ContributionSources;
    }

    /**
     * @return the crefContractNumber
     */
    public String getCrefContractNumber()
    {
        return crefContractNumber;
    }

    /**
     * @return the currentQtrNetChangeAmount
     */
    public BigDecimal getCurrentQtrNetChangeAmount()
    {
        return currentQtrNetChangeAmount;
    }

    /**
     * @return the currentQuarterRothTotal
     */
    public BigDecimal getCurrentQuarterRothTotal()
    {
        return currentQuarterRothTotal;
    }

    /**
     * @return the currentQuarterTotal
     */
    @XmlElement(name = "total")
    public BigDecimal getCurrentQuarterTotal()
    {
        // This is written as total. currentQuarterRothTotal is a separate figure, and nothing here
        // states whether it is included in this one.
        return currentQuarterTotal;
    }

    /**
     * @return the employerId
     */
    public String getEmployerId()
    {
        return employerId;
    }

    /**
     * @return the employerName
     */
    public String getEmployerName()
    {
        return employerName;
    }

    /**
     * @return the employerPlan
     */
    public Boolean getEmployerPlan()
    {
        return employerPlan;
    }

    /**
     * @return the employersProductCodeIndicator
     */
    public Boolean getEmployersProductCodeIndicator()
    {
        return employersProductCodeIndicator;
    }

    /**
     * @return the errors
     */
    public Set<Error> getErrors()
    {
        // This returns the live set, so callers can add or remove errors directly without going
        // through addErrors.
        return errors;
    }

    public List<String> getFYIMessageCodes()
    {
        // This returns null, not an empty list, until a code has been added. Once created, the
        // live list is returned.
        return this.fyiMessages;
    }

    /**
     * @return the futureAllocation
     */
    public BigDecimal getFutureAllocation()
    {
        return futureAllocation;
    }

    /**
     * @return the futureAllocationAssetClasses
     */
    public FutureAllocationAssetClasses getFutureAllocationAssetClasses()
    {
        return futureAllocationAssetClasses;
    }

    /**
     * @return the holdingsAssetClasses
     */
    public List<AssetClass> getHoldingsAssetClasses()
    {
        return holdingsAssetClasses;
    }

    /**
     * @return the isIRA
     */
    public Boolean getIsIRA()
    {
        return isIRA;
    }

    /**
     * @return the lastContribution
     */
    public BigDecimal getLastContribution()
    {
        return lastContribution;
    }

    /**
     * @return the lastContributionDate
     */
    public Date getLastContributionDate()
    {
        return lastContributionDate;
    }

    /**
     * @return the lastLastQuarterTotal
     */
    public BigDecimal getLastLastQuarterTotal()
    {
        return lastLastQuarterTotal;
    }

    /**
     * @return the lastQuarterEndDate
     */
    public XMLGregorianCalendar getLastQuarterEndDate()
    {
        return lastQuarterEndDate;
    }

    /**
     * @return the lastQuarterTotal
     */
    public BigDecimal getLastQuarterTotal()
    {
        return lastQuarterTotal;
    }

    /**
     * @return the lifeToDateContributionAssetClasses
     */
    public LifeToDateContributionAssetClasses getLifeToDateContributionAssetClasses()
    {
        return lifeToDateContributionAssetClasses;
    }

    /**
     * @return the links
     */
    @XmlElement(name = "link")
    public List<Link> getLinks()
    {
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
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @return the nickName
     */
    public String getNickName()
    {
        return nickName;
    }

    /**
     * @return the number
     */
    public String getNumber()
    {
        return number;
    }

    /**
     * @return the pendingContractTransactions
     */
    public List<Transaction> getPendingContractTransactions()
    {
        return pendingContractTransactions;
    }

    /**
     * @return the performance
     */
    public Performance getPerformance()
    {
        return performance;
    }

    /**
     * @return the planName
     */
    public String getPlanName()
    {
        return planName;
    }

    /**
     * @return the planNumber
     */
    public String getPlanNumber()
    {
        return planNumber;
    }

    /**
     * @return the productCode
     */
    public String getProductCode()
    {
        return productCode;
    }

    /**
     * @return the productSubCode
     */
    public String getProductSubCode()
    {
        return productSubCode;
    }

    /**
     * @return the qmaEnrollmentStatus
     */
    public String getQmaEnrollmentStatus()
    {
        return qmaEnrollmentStatus;
    }

    /**
     * @return the tPAAnniversaryDate
     */
    public Date getTPAAnniversaryDate()
    {
        return TPAAnniversaryDate;
    }

    /**
     * @return the tPANumberOfPayments
     */
    public Integer getTPANumberOfPayments()
    {
        return TPANumberOfPayments;
    }

    public String getTiaaCertMailed()
    {
        return this.tiaaCertMailed;
    }

    /**
     * @return the vestingPlan
     */
    public String getVestingPlan()
    {
        return vestingPlan;
    }

    /**
     * @return the iP7
     */
    public Boolean isIP7()
    {
        return IP7;
    }

    /**
     * @return the iPRO
     */
    public Boolean isIPRO()
    {
        return IPRO;
    }

    /**
     * @return the qMAEnrolled
     */
    public Boolean isQMAEnrolled()
    {
        return QMAEnrolled;
    }

    /**
     * @return the rHSP
     */
    public Boolean isRHSP()
    {
        return RHSP;
    }

    public boolean isStarPlan()
    {
        // This returns false when the flag was never set, unlike the Boolean flags, which return
        // null.
        return starPlan;
    }

    /**
     * @return the tP7
     */
    public Boolean isTP7()
    {
        return TP7;
    }

    /**
     * @return the tPA
     */
    public Boolean isTPA()
    {
        return TPA;
    }

    /**
     * Returns the investments of the first asset class whose name equals ac exactly, with case
     * mattering. It returns null when nothing matches or the guard rejects the list, so callers
     * must handle null. A null ac throws NullPointerException once the loop reaches an asset
     * class.
     */
    public List<Investment> listInvestmentsForAssetClass(final String ac)
    {
        if (!Util.isNullOrEmpty(this.assetClasses))
        {
            for (AssetClass assetClass : this.assetClasses)
            {
                // Calling equals on ac rather than on the name means an asset class with a null
                // name is skipped instead of throwing.
                if (ac.equals(assetClass.getName()))
                {
                    return assetClass.getInvestments();
                }
            }
        }
        return null;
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
     * @param clientId
     *            the clientId to set
     */
    public void setClientId(String clientId)
    {
        this.clientId = clientId;
    }

    /**
     * @param consolidatedProductCode
     *            the consolidatedProductCode to set
     */
    public void setConsolidatedProductCode(String consolidatedProductCode)
    {
        this.consolidatedProductCode = consolidatedProductCode;
    }

    /**
     * @param contractIssueDate
     *            the contractIssueDate to set
     */
    public void setContractIssueDate(XMLGregorianCalendar contractIssueDate)
    {
        this.contractIssueDate = contractIssueDate;
    }

    /**
     * @param contractNumber
     *            the contractNumber to set
     */
    public void setContractNumber(String contractNumber)
    {
        this.contractNumber = contractNumber;
    }

    public void setContributionSources(ContributionSources contributionSources)
    {
        // The lower-case parameter is assigned to the capitalized field, which is the one
        // getContributionSources returns.
        this.ContributionSources = contributionSources;
    }

    /**
     * @param crefContractNumber
     *            the crefContractNumber to set
     */
    public void setCrefContractNumber(String crefContractNumber)
    {
        this.crefContractNumber = crefContractNumber;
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
     * @param currentQuarterRothTotal
     *            the currentQuarterRothTotal to set
     */
    public void setCurrentQuarterRothTotal(BigDecimal currentQuarterRothTotal)
    {
        this.currentQuarterRothTotal = currentQuarterRothTotal;
    }

    /**
     * @param currentQuarterTotal
     *            the currentQuarterTotal to set
     */
    public void setCurrentQuarterTotal(BigDecimal currentQuarterTotal)
    {
        this.currentQuarterTotal = currentQuarterTotal;
    }

    /**
     * @param employerId
     *            the employerId to set
     */
    public void setEmployerId(String employerId)
    {
        this.employerId = employerId;
    }

    /**
     * @param employerName
     *            the employerName to set
     */
    public void setEmployerName(String employerName)
    {
        this.employerName = employerName;
    }

    /**
     * @param employerPlan
     *            the employerPlan to set
     */
    public void setEmployerPlan(Boolean employerPlan)
    {
        this.employerPlan = employerPlan;
    }

    /**
     * @param employersProductCodeIndicator
     *            the employersProductCodeIndicator to set
     */
    public void setEmployersProductCodeIndicator(Boolean employersProductCodeIndicator)
    {
        this.employersProductCodeIndicator = employersProductCodeIndicator;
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
     * @param futureAllocationAssetClasses
     *            the futureAllocationAssetClasses to set
     */
    public void setFutureAllocationAssetClasses(FutureAllocationAssetClasses futureAllocationAssetClasses)
    {
        this.futureAllocationAssetClasses = futureAllocationAssetClasses;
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
     * @param ip7
     *            the iP7 to set
     */
    public void setIP7(Boolean ip7)
    {
        this.IP7 = ip7;
    }

    /**
     * @param ipro
     *            the iPRO to set
     */
    public void setIPRO(Boolean ipro)
    {
        this.IPRO = ipro;
    }

    /**
     * @param isIRA
     *            the isIRA to set
     */
    public void setIsIRA(Boolean isIRA)
    {
        this.isIRA = isIRA;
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
     * @param lastContributionDate
     *            the lastContributionDate to set
     */
    public void setLastContributionDate(Date lastContributionDate)
    {
        // The Date is kept by reference, not copied.
        this.lastContributionDate = lastContributionDate;
    }

    /**
     * @param lastLastQuarterTotal
     *            the lastLastQuarterTotal to set
     */
    public void setLastLastQuarterTotal(BigDecimal lastLastQuarterTotal)
    {
        this.lastLastQuarterTotal = lastLastQuarterTotal;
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
     * @param lastQuarterTotal
     *            the lastQuarterTotal to set
     */
    public void setLastQuarterTotal(BigDecimal lastQuarterTotal)
    {
        this.lastQuarterTotal = lastQuarterTotal;
    }

    /**
     * @param lifeToDateContributionAssetClasses
     *            the lifeToDateContributionAssetClasses to set
     */
    public void setLifeToDateContributionAssetClasses(
        LifeToDateContributionAssetClasses lifeToDateContributionAssetClasses)
    {
        this.lifeToDateContributionAssetClasses = lifeToDateContributionAssetClasses;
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
     * @param name
     *            the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @param nickName
     *            the nickName to set
     */
    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    /**
     * @param number
     *            the number to set
     */
    public void setNumber(String number)
    {
        this.number = number;
    }

    /**
     * @param pendingContractTransactions
     *            the pendingContractTransactions to set
     */
    public void setPendingContractTransactions(List<Transaction> pendingContractTransactions)
    {
        this.pendingContractTransactions = pendingContractTransactions;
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
     * @param planName
     *            the planName to set
     */
    public void setPlanName(String planName)
    {
        this.planName = planName;
    }

    /**
     * @param planNumber
     *            the planNumber to set
     */
    public void setPlanNumber(String planNumber)
    {
        this.planNumber = planNumber;
    }

    /**
     * @param productCode
     *            the productCode to set
     */
    public void setProductCode(String productCode)
    {
        this.productCode = productCode;
    }

    /**
     * @param productSubCode
     *            the productSubCode to set
     */
    public void setProductSubCode(String productSubCode)
    {
        this.productSubCode = productSubCode;
    }

    /**
     * @param qMAEnrolled
     *            the qMAEnrolled to set
     */
    public void setQMAEnrolled(Boolean qMAEnrolled)
    {
        QMAEnrolled = qMAEnrolled;
    }

    /**
     * @param qmaEnrollmentStatus
     *            the qmaEnrollmentStatus to set
     */
    public void setQmaEnrollmentStatus(String qmaEnrollmentStatus)
    {
        this.qmaEnrollmentStatus = qmaEnrollmentStatus;
    }

    /**
     * @param rHSP
     *            the rHSP to set
     */
    public void setRHSP(Boolean rHSP)
    {
        RHSP = rHSP;
    }

    public void setStarPlan(boolean starPlan)
    {
        this.starPlan = starPlan;
    }

    /**
     * @param tP7
     *            the tP7 to set
     */
    public void setTP7(Boolean tP7)
    {
        TP7 = tP7;
    }

    /**
     * @param tPA
     *            the tPA to set
     */
    public void setTPA(Boolean tPA)
    {
        TPA = tPA;
    }

    /**
     * @param tPAAnniversaryDate
     *            the tPAAnniversaryDate to set
     */
    public void setTPAAnniversaryDate(Date tPAAnniversaryDate)
    {
        TPAAnniversaryDate = tPAAnniversaryDate;
    }

    /**
     * @param tPANumberOfPayments
     *            the tPANumberOfPayments to set
     */
    public void setTPANumberOfPayments(Integer tPANumberOfPayments)
    {
        TPANumberOfPayments = tPANumberOfPayments;
    }

    public void setTiaaCertMailed(String tiaaCertMailed)
    {
        this.tiaaCertMailed = tiaaCertMailed;
    }

    /**
     * @param vestingPlan
     *            the vestingPlan to set
     */
    public void setVestingPlan(String vestingPlan)
    {
        this.vestingPlan = vestingPlan;
    }
}
