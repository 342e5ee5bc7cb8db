/*
 * Top-level summary holder with a contract count, a list of per-contract payment entries, two
 * indicator strings, a net total string, and current-year and previous-year summaries. Every
 * member is assigned and returned directly, with no parsing, so each starts null until its setter
 * runs.
 */
package com.mobile.tiaa.cref.model.ia;

import java.util.ArrayList;

public class SummaryInfo {

	/**
	 * The count is a string set independently of the list below; nothing keeps it equal to the
	 * list's size.
	 */
	private String contractCount;
	private ArrayList<ContractPaymentInfo> contractPaymentInfo;
	private String deductionInterestIndicator;
	private String summary2yrindicator;
	private SummaryCurrentYear summaryCurrentYear;
	private String summaryNetTotal;
	private SummaryPreviousYear summaryPreviousYear;

	public String getContractCount() {
		return contractCount;
	}

	public ArrayList<ContractPaymentInfo> getContractPaymentInfo() {
		return contractPaymentInfo;
	}

	public String getDeductionInterestIndicator() {
		return deductionInterestIndicator;
	}

	public String getSummary2yrindicator() {
		return summary2yrindicator;
	}

	public SummaryCurrentYear getSummaryCurrentYear() {
		return summaryCurrentYear;
	}

	public String getSummaryNetTotal() {
		return summaryNetTotal;
	}

	public SummaryPreviousYear getSummaryPreviousYear() {
		return summaryPreviousYear;
	}

	public void setContractCount(String contractCount) {
		this.contractCount = contractCount;
	}

	/**
	 * Keeps the given list itself rather than a copy, so later changes made through either
	 * reference are visible in both.
	 */
	public void setContractPaymentInfo(
			ArrayList<ContractPaymentInfo> contractPaymentInfo) {
		this.contractPaymentInfo = contractPaymentInfo;
	}

	public void setDeductionInterestIndicator(
			String deductionInterestIndicator) {
		this.deductionInterestIndicator = deductionInterestIndicator;
	}

	public void setSummary2yrindicator(String summary2yrindicator) {
		this.summary2yrindicator = summary2yrindicator;
	}

	public void setSummaryCurrentYear(SummaryCurrentYear summaryCurrentYear) {
		this.summaryCurrentYear = summaryCurrentYear;
	}

	public void setSummaryNetTotal(String summaryNetTotal) {
		this.summaryNetTotal = summaryNetTotal;
	}

	public void setSummaryPreviousYear(SummaryPreviousYear summaryPreviousYear) {
		this.summaryPreviousYear = summaryPreviousYear;
	}

}
