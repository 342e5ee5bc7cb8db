/*
 * Holds one summary of contract payments as a JAXB root element: a contract count, two indicator
 * strings, a net total, current- and previous-year summaries and the contracts themselves. JAXB
 * reads and writes it through the annotated getters and their matching setters. The propOrder list
 * sets the element order on output, which differs from the field order. Nothing here computes or
 * checks a value; callers set each one.
 */
package org.garmenex.irest.model.business.ia;

import java.math.BigDecimal;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(propOrder = { "contractCount", "deductionInterestIndicator",
		"summary2yrindicator", "summaryNetTotal", "summaryCurrentYear",
		"summaryPreviousYear", "contractPaymentInfo" })
public class SummaryInfo {

	// A primitive, so it defaults to 0 and is always written; it is set on its own and is not
	// derived from the size of contractPaymentInfo.
	private int contractCount;

	private List<IAContract> contractPaymentInfo;

	private String deductionInterestIndicator;

	private String summary2yrindicator;

	private SummaryCurrentYear summaryCurrentYear;

	private BigDecimal summaryNetTotal;

	private SummaryPreviousYear summaryPreviousYear;

	@XmlElement(name = "contractCount")
	public int getContractCount() {
		return this.contractCount;
	}

	// Each list entry is written as its own contractPaymentInfo element with no wrapper; a null
	// list writes none.
	@XmlElement(name = "contractPaymentInfo")
	public List<IAContract> getContractPaymentInfo() {
		return this.contractPaymentInfo;
	}

	@XmlElement(name = "deductionInterestIndicator")
	public String getDeductionInterestIndicator() {
		return this.deductionInterestIndicator;
	}

	/**
	 * 
	 * @return the summary2yrindicator
	 */
	@XmlElement(name = "summary2yrindicator")
	public String getSummary2yrindicator() {
		return this.summary2yrindicator;
	}

	@XmlElement(name = "summaryCurrentYear")
	public SummaryCurrentYear getSummaryCurrentYear() {
		return this.summaryCurrentYear;
	}

	@XmlElement(name = "summaryNetTotal")
	public BigDecimal getSummaryNetTotal() {
		return this.summaryNetTotal;
	}

	@XmlElement(name = "summaryPreviousYear")
	public SummaryPreviousYear getSummaryPreviousYear() {
		return this.summaryPreviousYear;
	}

	/**
	 * @param contractCount
	 *            the contractCount to set
	 */
	public void setContractCount(final int contractCount) {
		this.contractCount = contractCount;
	}

	/**
	 * 
	 * @param contractPaymentInfo
	 *            the contractPaymentInfo to set
	 */
	public void setContractPaymentInfo(
			final List<IAContract> contractPaymentInfo) {
		// Keeps the caller's list reference, so later changes to that list show up in this object.
		this.contractPaymentInfo = contractPaymentInfo;
	}

	/**
	 * @param deductionInterestIndicator
	 *            the deductionInterestIndicator to set
	 */
	public void setDeductionInterestIndicator(
			final String deductionInterestIndicator) {
		this.deductionInterestIndicator = deductionInterestIndicator;
	}

	/**
	 * @param summary2yrindicator
	 *            the summary2yrindicator to set
	 */
	public void setSummary2yrindicator(final String summary2yrindicator) {
		this.summary2yrindicator = summary2yrindicator;
	}

	/**
	 * 
	 * @param summaryCurrentYear
	 *            the summaryCurrentYear to set
	 */
	public void setSummaryCurrentYear(
			final SummaryCurrentYear summaryCurrentYear) {
		this.summaryCurrentYear = summaryCurrentYear;
	}

	/**
	 * 
	 * @param summaryNetTotal
	 *            the summaryNetTotal to set
	 */
	public void setSummaryNetTotal(final BigDecimal summaryNetTotal) {
		this.summaryNetTotal = summaryNetTotal;
	}

	/**
	 * 
	 * @param summaryPreviousYear
	 *            the summaryPreviousYear to set
	 */
	public void setSummaryPreviousYear(
			final SummaryPreviousYear summaryPreviousYear) {
		this.summaryPreviousYear = summaryPreviousYear;
	}

}
