package org.garmenex.irest.model.business.li;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DeathBenefitSummary complex type.
 * 
 * <pre>
 * &lt;complexType name="DeathBenefitSummary">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="baseDeathBenefitAmount" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *         &lt;element name="costOfLivingDeathBenefitAmount" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *         &lt;element name="totalDeathBenefitAmount" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@

XmlAccessorType(XmlAccessType.FIELD)
@

XmlType(name = "DeathBenefitSummary", propOrder = { "baseDeathBenefitAmount",
		"costOfLivingDeathBenefitAmount", "totalDeathBenefitAmount" })
public class DeathBenefitSummaryResult implements Serializable {
	// FIELD access binds these fields rather than the getters. Each field's name is therefore its
	// element name and must match its propOrder entry.
	protected BigDecimal baseDeathBenefitAmount;
	protected BigDecimal costOfLivingDeathBenefitAmount;
	// Stored exactly as given. The class neither computes this value nor checks it against the
	// base and cost-of-living amounts. A null omits the element, which minOccurs 0 allows.
	protected BigDecimal totalDeathBenefitAmount;

	/**
	 * Gets the value of the baseDeathBenefitAmount property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getBaseDeathBenefitAmount() {
		return this.baseDeathBenefitAmount;
	}

	/**
	 * Gets the value of the costOfLivingDeathBenefitAmount property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getCostOfLivingDeathBenefitAmount() {
		return this.costOfLivingDeathBenefitAmount;
	}

	/**
	 * Gets the value of the totalDeathBenefitAmount property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getTotalDeathBenefitAmount() {
		return this.totalDeathBenefitAmount;
	}

	/**
	 * Sets the value of the baseDeathBenefitAmount property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setBaseDeathBenefitAmount(final BigDecimal value) {
		// JAXB prints BigDecimal in plain form and keeps its scale: new BigDecimal("1.50") is
		// written as 1.50, not 1.5.
		this.baseDeathBenefitAmount = value;
	}

	/**
	 * Sets the value of the costOfLivingDeathBenefitAmount property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setCostOfLivingDeathBenefitAmount(final BigDecimal value) {
		this.costOfLivingDeathBenefitAmount = value;
	}

	/**
	 * Sets the value of the totalDeathBenefitAmount property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setTotalDeathBenefitAmount(final BigDecimal value) {
		this.totalDeathBenefitAmount = value;
	}

}
