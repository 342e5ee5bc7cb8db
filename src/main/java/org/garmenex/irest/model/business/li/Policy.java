package org.garmenex.irest.model.business.li;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.datatype.XMLGregorianCalendar;

public class Policy implements Serializable {

	private XMLGregorianCalendar accountIssueDate;
	private XMLGregorianCalendar accountTerminationDate;
	private String basePlanCategory;
	private BigDecimal cashValue;
	private BigDecimal deathBeneAmount;
	private String description;
	private BigDecimal faceAmount;
	/**
	 * Primitive booleans are always written, as false when never set.
	 */
	private boolean hasDollarCostAvergaing;
	private boolean hasFreeLook;
	private boolean hasStopBill;
	private String insuredIndividual;
	/**
	 * Exposed through isDisabled and setDisabled, so the property and its element are named
	 * disabled, not isDisabled.
	 */
	private boolean isDisabled;
	/**
	 * This is a java.util.Date, unlike the XMLGregorianCalendar dates here. JAXB writes it as an
	 * xs:dateTime value.
	 */
	private Date lastUpdateDate;
	private String number;
	private String policyOwner;
	private String policyRelation;
	private String policyStatus;

	private String policyType;

	/**
	 * JAXB needs this no-argument constructor to unmarshal, because other constructors are
	 * declared.
	 */
	public Policy() {
		super();

	}

	/**
	 * Sets only these four values. The dates, cash value, owner, insured individual, category,
	 * relation, status and type stay null, and the flags stay false.
	 */
	public Policy(final String number, final String description,
			final BigDecimal faceAmount, final BigDecimal deathBeneAmount) {
		super();
		this.faceAmount = faceAmount;
		this.deathBeneAmount = deathBeneAmount;
		this.number = number;
		this.description = description;
	}

	/**
	 * @param number
	 * @param description
	 * @param faceAmount
	 * @param deathBeneAmount
	 * @param accountIssueDate
	 * @param accountTerminationDate
	 * @param cashValue
	 * @param insuredIndividual
	 * @param policyOwner
	 */
	public Policy(final String number, final String description,
			final BigDecimal faceAmount, final BigDecimal deathBeneAmount,
			final XMLGregorianCalendar accountIssueDate,
			final XMLGregorianCalendar accountTerminationDate,
			final BigDecimal cashValue, final String insuredIndividual,
			final String policyOwner) {
		// Arguments come in this order: number, description, face amount, death benefit, the two
		// dates, cash value, insured individual, owner. basePlanCategory, policyRelation,
		// policyStatus, policyType and lastUpdateDate stay null, and the flags stay false.
		super();
		this.faceAmount = faceAmount;
		this.deathBeneAmount = deathBeneAmount;
		this.number = number;
		this.description = description;
		this.accountIssueDate = accountIssueDate;
		this.accountTerminationDate = accountTerminationDate;
		this.cashValue = cashValue;
		this.insuredIndividual = insuredIndividual;
		this.policyOwner = policyOwner;
	}

	/**
	 * @return the accountIssueDate
	 */
	public XMLGregorianCalendar getAccountIssueDate() {
		return this.accountIssueDate;
	}

	/**
	 * @return the accountTerminationDate
	 */
	public XMLGregorianCalendar getAccountTerminationDate() {
		return this.accountTerminationDate;
	}

	/**
	 * @return the basePlanCategory
	 */
	public String getBasePlanCategory() {
		return this.basePlanCategory;
	}

	/**
	 * @return the cashValue
	 */
	public BigDecimal getCashValue() {
		return this.cashValue;
	}

	/**
	 * The element is named deathtotal. Renaming this method leaves the XML unchanged, but changing
	 * the name here changes the output.
	 */
	@XmlElement(name = "deathtotal")
	public BigDecimal getDeathBeneAmount() {
		return this.deathBeneAmount;
	}

	@XmlElement(name = "desc")
	public String getDescription() {
		return this.description;
	}

	@XmlElement(name = "facetotal")
	public BigDecimal getFaceAmount() {
		return this.faceAmount;
	}

	/**
	 * @return the insuredIndividual
	 */
	public String getInsuredIndividual() {
		return this.insuredIndividual;
	}

	/**
	 * @return the lastUpdateDate
	 */
	public Date getLastUpdateDate() {
		return this.lastUpdateDate;
	}

	/**
	 * @return the number
	 */
	public String getNumber() {
		return this.number;
	}

	/**
	 * @return the policyOwner
	 */
	public String getPolicyOwner() {
		return this.policyOwner;
	}

	/**
	 * @return the policyRelation
	 */
	public String getPolicyRelation() {
		return this.policyRelation;
	}

	/**
	 * @return the policyStatus
	 */
	public String getPolicyStatus() {
		return this.policyStatus;
	}

	/**
	 * @return the policyType
	 */
	public String getPolicyType() {
		return this.policyType;
	}

	/**
	 * @return the isDisabled
	 */
	public boolean isDisabled() {
		return this.isDisabled;
	}

	/**
	 * @return the hasDollarCostAvergaing
	 */
	public boolean isHasDollarCostAvergaing() {
		// The property and element names follow this getter/setter pair as written, so renaming
		// either one changes the element.
		return this.hasDollarCostAvergaing;
	}

	/**
	 * @return the hasFreeLook
	 */
	public boolean isHasFreeLook() {
		return this.hasFreeLook;
	}

	/**
	 * @return the hasStopBill
	 */
	public boolean isHasStopBill() {
		return this.hasStopBill;
	}

	/**
	 * @param accountIssueDate
	 *            the accountIssueDate to set
	 */
	public void setAccountIssueDate(
			final XMLGregorianCalendar accountIssueDate) {
		this.accountIssueDate = accountIssueDate;
	}

	/**
	 * @param accountTerminationDate
	 *            the accountTerminationDate to set
	 */
	public void setAccountTerminationDate(
			final XMLGregorianCalendar accountTerminationDate) {
		this.accountTerminationDate = accountTerminationDate;
	}

	/**
	 * @param basePlanCategory
	 *            the basePlanCategory to set
	 */
	public void setBasePlanCategory(final String basePlanCategory) {
		this.basePlanCategory = basePlanCategory;
	}

	/**
	 * @param cashValue
	 *            the cashValue to set
	 */
	public void setCashValue(final BigDecimal cashValue) {
		this.cashValue = cashValue;
	}

	/**
	 * 
	 * @param deathBeneAmount
	 */
	public void setDeathBeneAmount(final BigDecimal deathBeneAmount) {
		this.deathBeneAmount = deathBeneAmount;
	}

	/**
	 * 
	 * @param description
	 */
	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * @param isDisabled
	 *            the isDisabled to set
	 */
	public void setDisabled(final boolean isDisabled) {
		this.isDisabled = isDisabled;
	}

	/**
	 * 
	 * @param faceAmount
	 */
	public void setFaceAmount(final BigDecimal faceAmount) {
		this.faceAmount = faceAmount;
	}

	/**
	 * @param hasDollarCostAvergaing
	 *            the hasDollarCostAvergaing to set
	 */
	public void setHasDollarCostAvergaing(final boolean hasDollarCostAvergaing) {
		this.hasDollarCostAvergaing = hasDollarCostAvergaing;
	}

	/**
	 * @param hasFreeLook
	 *            the hasFreeLook to set
	 */
	public void setHasFreeLook(final boolean hasFreeLook) {
		this.hasFreeLook = hasFreeLook;
	}

	/**
	 * @param hasStopBill
	 *            the hasStopBill to set
	 */
	public void setHasStopBill(final boolean hasStopBill) {
		this.hasStopBill = hasStopBill;
	}

	/**
	 * @param insuredIndividual
	 *            the insuredIndividual to set
	 */
	public void setInsuredIndividual(final String insuredIndividual) {
		this.insuredIndividual = insuredIndividual;
	}

	/**
	 * @param lastUpdateDate
	 *            the lastUpdateDate to set
	 */
	public void setLastUpdateDate(final Date lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	/**
	 * @param number
	 *            the number to set
	 */
	public void setNumber(final String number) {
		this.number = number;
	}

	/**
	 * @param policyOwner
	 *            the policyOwner to set
	 */
	public void setPolicyOwner(final String policyOwner) {
		this.policyOwner = policyOwner;
	}

	/**
	 * @param policyRelation
	 *            the policyRelation to set
	 */
	public void setPolicyRelation(final String policyRelation) {
		this.policyRelation = policyRelation;
	}

	/**
	 * @param policyStatus
	 *            the policyStatus to set
	 */
	public void setPolicyStatus(final String policyStatus) {
		this.policyStatus = policyStatus;
	}

	/**
	 * @param policyType
	 *            the policyType to set
	 */
	public void setPolicyType(final String policyType) {
		this.policyType = policyType;
	}

}
