/*
 * Carries a life insurance response as a JAXB root element: a policy count, an as-of date, the
 * policy list, links, a name, a position, an active-policy flag, a total benefit and a nested
 * per-policy summary. Values pass only through the getter and setter pairs, which JAXB uses to
 * write and read the XML in propOrder order; nothing here calculates or validates.
 */
package org.garmenex.irest.model.business.li;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

import org.garmenex.irest.model.Link;

@XmlRootElement
@XmlType(propOrder = { "policyCount", "asOfDate", "policies", "links", "name",
		"position", "isActivePolicyAvailable", "totalBenefit",
		"policiesSummaryResult" })
public class LifeInsurance implements Serializable {

	private XMLGregorianCalendar asOfDate;

	// A Boolean rather than a boolean, so a null value leaves the element out instead of writing
	// false.
	private Boolean isActivePolicyAvailable;
	private List<Link> links;
	private String name;
	private List<Policy> policies;
	private PoliciesSummaryResult policiesSummaryResult;

	// A primitive that defaults to 0 and is always written as count; it is not computed from
	// policies.
	private int policyCount;
	private BigDecimal position;
	private BigDecimal totalBenefit;

	@XmlElement(name = "asOfDate")
	public XMLGregorianCalendar getAsOfDate() {
		return this.asOfDate;
	}

	/**
	 * @return the isActivePolicyAvailable
	 */
	@XmlElement(name = "isActivePolicyAvailable")
	public Boolean getIsActivePolicyAvailable() {
		return this.isActivePolicyAvailable;
	}

	// Each Link becomes its own link element, repeated with no wrapper.
	@XmlElement(name = "link")
	public List<Link> getLinks() {
		return this.links;
	}

	// With no annotation the element takes the property name, here name; position and totalBenefit
	// follow the same rule.
	public String getName() {
		return this.name;
	}

	@XmlElement(name = "policy")
	public List<Policy> getPolicies() {
		return this.policies;
	}

	/**
	 * @return the policiesSummaryResult
	 */
	@XmlElement(name = "policiesSummaryResult")
	public PoliciesSummaryResult getPoliciesSummaryResult() {
		return this.policiesSummaryResult;
	}

	@XmlElement(name = "count")
	public int getPolicyCount() {
		return this.policyCount;
	}

	public BigDecimal getPosition() {
		return this.position;
	}

	public BigDecimal getTotalBenefit() {
		return this.totalBenefit;
	}

	/**
	 * @param asOfDate
	 *            the asOfDate to set
	 */
	public void setAsOfDate(final XMLGregorianCalendar asOfDate) {
		this.asOfDate = asOfDate;
	}

	/**
	 * @param isActivePolicyAvailable
	 *            the isActivePolicyAvailable to set
	 */
	public void setIsActivePolicyAvailable(
			final Boolean isActivePolicyAvailable) {
		this.isActivePolicyAvailable = isActivePolicyAvailable;
	}

	/**
	 * @param links
	 *            the links to set
	 */
	public void setLinks(final List<Link> links) {
		this.links = links;
	}

	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @param policies
	 *            the policies to set
	 */
	public void setPolicies(final List<Policy> policies) {
		this.policies = policies;
	}

	/**
	 * @param policiesSummaryResult
	 *            the policiesSummaryResult to set
	 */
	public void setPoliciesSummaryResult(
			final PoliciesSummaryResult policiesSummaryResult) {
		this.policiesSummaryResult = policiesSummaryResult;
	}

	/**
	 * @param policyCount
	 *            the policyCount to set
	 */
	public void setPolicyCount(final int policyCount) {
		this.policyCount = policyCount;
	}

	public void setPosition(final BigDecimal position) {
		this.position = position;
	}

	public void setTotalBenefit(final BigDecimal totalBenefit) {
		this.totalBenefit = totalBenefit;
	}

}
