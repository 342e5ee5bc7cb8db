package org.garmenex.irest.model.business.li;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for PolicyCoverage complex type.
 * 
 * <pre>
 * &lt;complexType name="PolicyCoverage">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *         &lt;sequence>
 *                 &lt;element name="deathBenefitOption" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                 &lt;element name="baseCoverageUnits" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *                 &lt;element name="coverageExpirationDate" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *                 &lt;element name="costOfLivingCoverageStatus" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                 &lt;element name="costOfLivingCoverageUnit" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *                 &lt;element name="additionalCoverageStatus" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                 &lt;element name="additionalCoverageUnit" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *                 &lt;element name="autoIncreaseRiderCoverageStatus" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                 &lt;element name="autoIncreaseRiderCoverageUnit" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *                 &lt;element name="jointLevelTermRiderCoverageStatus" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                 &lt;element name="jointLevelTermRiderCoverageUnit" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *                 &lt;element name="jointFourYearLevelTermRiderCoverageStatus" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                 &lt;element name="jointFourYearLevelTermRiderCoverageUnit" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *                 &lt;element name="singleLifeTermRiderCoverageStatus" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *                 &lt;element name="singleLifeTermRiderCoverageUnit" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *             &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlType(name = "PolicyCoverage", propOrder = { "deathBenefitOption",
		"baseCoverageUnits", "coverageExpirationDate",
		"costOfLivingCoverageStatus", "costOfLivingCoverageUnit",
		"additionalCoverageStatus", "additionalCoverageUnit",
		"autoIncreaseRiderCoverageStatus", "autoIncreaseRiderCoverageUnit",
		"jointLevelTermRiderCoverageStatus", "jointLevelTermRiderCoverageUnit",
		"jointFourYearLevelTermRiderCoverageStatus",
		"jointFourYearLevelTermRiderCoverageUnit",
		"singleLifeTermRiderCoverageStatus", "singleLifeTermRiderCoverageUnit" })
public class PolicyCoverage implements Serializable {
	// propOrder lists these fifteen properties in the same order as the schema sequence above,
	// while the fields are declared alphabetically. Output order comes from propOrder, and any new
	// property must be added there too. The fields are protected, so the default public-member
	// access maps the annotated getters instead. Making a field public would give JAXB two
	// properties of the same name, and context creation would fail.
	protected String additionalCoverageStatus;
	// Each Status and Unit pair is stored independently. Nothing here requires a unit when a
	// status is set, or a status when a unit is set.
	protected BigDecimal additionalCoverageUnit;
	protected String autoIncreaseRiderCoverageStatus;
	protected BigDecimal autoIncreaseRiderCoverageUnit;
	// The name baseCoverageUnits is plural, while the rider units are singular. Element names
	// repeat these property names exactly, so a rename changes the XML.
	protected BigDecimal baseCoverageUnits;
	protected String costOfLivingCoverageStatus;
	protected BigDecimal costOfLivingCoverageUnit;
	// The schema types this as xs:date. JAXB writes whatever fields the calendar has set, so a
	// calendar with time or zone fields set carries them into the output.
	protected XMLGregorianCalendar coverageExpirationDate;
	// This property heads both the propOrder and the schema sequence, even though it is declared
	// last among the first group of fields.
	protected String deathBenefitOption;

	protected String jointFourYearLevelTermRiderCoverageStatus;
	protected BigDecimal jointFourYearLevelTermRiderCoverageUnit;
	protected String jointLevelTermRiderCoverageStatus;
	protected BigDecimal jointLevelTermRiderCoverageUnit;
	protected String singleLifeTermRiderCoverageStatus;
	protected BigDecimal singleLifeTermRiderCoverageUnit;

	/**
	 * Gets the value of the additionalCoverageStatus property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	@XmlElement(name = "additionalCoverageStatus")
	public String getAdditionalCoverageStatus() {
		return this.additionalCoverageStatus;
	}

	/**
	 * Gets the value of the additionalCoverageUnit property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	@XmlElement(name = "additionalCoverageUnit")
	public BigDecimal getAdditionalCoverageUnit() {
		// Returns null when never set, and the element is then omitted, as minOccurs 0 allows.
		return this.additionalCoverageUnit;
	}

	/**
	 * Gets the value of the autoIncreaseRiderCoverageStatus property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	@XmlElement(name = "autoIncreaseRiderCoverageStatus")
	public String getAutoIncreaseRiderCoverageStatus() {
		return this.autoIncreaseRiderCoverageStatus;
	}

	/**
	 * Gets the value of the autoIncreaseRiderCoverageUnit property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	@XmlElement(name = "autoIncreaseRiderCoverageUnit")
	public BigDecimal getAutoIncreaseRiderCoverageUnit() {
		return this.autoIncreaseRiderCoverageUnit;
	}

	/**
	 * Gets the value of the baseCoverageUnits property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	@XmlElement(name = "baseCoverageUnits")
	public BigDecimal getBaseCoverageUnits() {
		return this.baseCoverageUnits;
	}

	/**
	 * Gets the value of the costOfLivingCoverageStatus property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	@XmlElement(name = "costOfLivingCoverageStatus")
	public String getCostOfLivingCoverageStatus() {
		return this.costOfLivingCoverageStatus;
	}

	/**
	 * Gets the value of the costOfLivingCoverageUnit property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	@XmlElement(name = "costOfLivingCoverageUnit")
	public BigDecimal getCostOfLivingCoverageUnit() {
		return this.costOfLivingCoverageUnit;
	}

	/**
	 * Gets the value of the coverageExpirationDate property.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	@XmlElement(name = "coverageExpirationDate")
	public XMLGregorianCalendar getCoverageExpirationDate() {
		// Returns the stored calendar itself, so a caller that changes it changes this object's
		// value.
		return this.coverageExpirationDate;
	}

	/**
	 * Gets the value of the deathBenefitOption property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	@XmlElement(name = "deathBenefitOption")
	public String getDeathBenefitOption() {
		return this.deathBenefitOption;
	}

	/**
	 * Gets the value of the jointFourYearLevelTermRiderCoverageStatus property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	@XmlElement(name = "jointFourYearLevelTermRiderCoverageStatus")
	public String getJointFourYearLevelTermRiderCoverageStatus() {
		return this.jointFourYearLevelTermRiderCoverageStatus;
	}

	/**
	 * Gets the value of the jointFourYearLevelTermRiderCoverageUnit property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	@XmlElement(name = "jointFourYearLevelTermRiderCoverageUnit")
	public BigDecimal getJointFourYearLevelTermRiderCoverageUnit() {
		return this.jointFourYearLevelTermRiderCoverageUnit;
	}

	/**
	 * Gets the value of the jointLevelTermRiderCoverageStatus property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	@XmlElement(name = "jointLevelTermRiderCoverageStatus")
	public String getJointLevelTermRiderCoverageStatus() {
		return this.jointLevelTermRiderCoverageStatus;
	}

	/**
	 * Gets the value of the jointLevelTermRiderCoverageUnit property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	@XmlElement(name = "jointLevelTermRiderCoverageUnit")
	public BigDecimal getJointLevelTermRiderCoverageUnit() {
		return this.jointLevelTermRiderCoverageUnit;
	}

	/**
	 * Gets the value of the singleLifeTermRiderCoverageStatus property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	@XmlElement(name = "singleLifeTermRiderCoverageStatus")
	public String getSingleLifeTermRiderCoverageStatus() {
		return this.singleLifeTermRiderCoverageStatus;
	}

	/**
	 * Gets the value of the singleLifeTermRiderCoverageUnit property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	@XmlElement(name = "singleLifeTermRiderCoverageUnit")
	public BigDecimal getSingleLifeTermRiderCoverageUnit() {
		return this.singleLifeTermRiderCoverageUnit;
	}

	/**
	 * Sets the value of the additionalCoverageStatus property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAdditionalCoverageStatus(final String value) {
		this.additionalCoverageStatus = value;
	}

	/**
	 * Sets the value of the additionalCoverageUnit property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setAdditionalCoverageUnit(final BigDecimal value) {
		this.additionalCoverageUnit = value;
	}

	/**
	 * Sets the value of the autoIncreaseRiderCoverageStatus property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAutoIncreaseRiderCoverageStatus(final String value) {
		this.autoIncreaseRiderCoverageStatus = value;
	}

	/**
	 * Sets the value of the autoIncreaseRiderCoverageUnit property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setAutoIncreaseRiderCoverageUnit(final BigDecimal value) {
		this.autoIncreaseRiderCoverageUnit = value;
	}

	/**
	 * Sets the value of the baseCoverageUnits property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setBaseCoverageUnits(final BigDecimal value) {
		// BigDecimal scale is kept on output: new BigDecimal("2.000") is written as 2.000, and a
		// value of 1E+3 as 1000.
		this.baseCoverageUnits = value;
	}

	/**
	 * Sets the value of the costOfLivingCoverageStatus property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCostOfLivingCoverageStatus(final String value) {
		this.costOfLivingCoverageStatus = value;
	}

	/**
	 * Sets the value of the costOfLivingCoverageUnit property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setCostOfLivingCoverageUnit(final BigDecimal value) {
		this.costOfLivingCoverageUnit = value;
	}

	/**
	 * Sets the value of the coverageExpirationDate property.
	 * 
	 * @param value
	 *            allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setCoverageExpirationDate(final XMLGregorianCalendar value) {
		// Stored without copying, so a calendar the caller changes later changes what gets
		// marshaled.
		this.coverageExpirationDate = value;
	}

	/**
	 * Sets the value of the deathBenefitOption property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDeathBenefitOption(final String value) {
		this.deathBenefitOption = value;
	}

	/**
	 * Sets the value of the jointFourYearLevelTermRiderCoverageStatus
	 * property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setJointFourYearLevelTermRiderCoverageStatus(
			final String value) {
		// Any rename of this property must be applied to both propOrder and @XmlElement, or JAXB
		// rejects the class.
		this.jointFourYearLevelTermRiderCoverageStatus = value;
	}

	/**
	 * Sets the value of the jointFourYearLevelTermRiderCoverageUnit property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setJointFourYearLevelTermRiderCoverageUnit(
			final BigDecimal value) {
		this.jointFourYearLevelTermRiderCoverageUnit = value;
	}

	/**
	 * Sets the value of the jointLevelTermRiderCoverageStatus property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setJointLevelTermRiderCoverageStatus(final String value) {
		this.jointLevelTermRiderCoverageStatus = value;
	}

	/**
	 * Sets the value of the jointLevelTermRiderCoverageUnit property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setJointLevelTermRiderCoverageUnit(final BigDecimal value) {
		this.jointLevelTermRiderCoverageUnit = value;
	}

	/**
	 * Sets the value of the singleLifeTermRiderCoverageStatus property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSingleLifeTermRiderCoverageStatus(final String value) {
		this.singleLifeTermRiderCoverageStatus = value;
	}

	/**
	 * Sets the value of the singleLifeTermRiderCoverageUnit property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setSingleLifeTermRiderCoverageUnit(final BigDecimal value) {
		// Accepts null, which clears the value and omits the element on the next marshal.
		this.singleLifeTermRiderCoverageUnit = value;
	}

}
