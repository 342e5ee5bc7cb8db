/*
 * Pairs a current-year and a previous-year summary, the same two types SummaryInfo holds, but
 * without its count, indicators or totals; either reference may stay null.
 */
package org.garmenex.irest.model.business.ia;

public class YearlySummaryType {
	private SummaryCurrentYear summaryCurrentYear;
	private SummaryPreviousYear summaryPreviousYear;

	public SummaryCurrentYear getSummaryCurrentYear() {
		return this.summaryCurrentYear;
	}

	public SummaryPreviousYear getSummaryPreviousYear() {
		return this.summaryPreviousYear;
	}

	public void setSummaryCurrentYear(
			final SummaryCurrentYear summaryCurrentYear) {
		this.summaryCurrentYear = summaryCurrentYear;
	}

	public void setSummaryPreviousYear(
			final SummaryPreviousYear summaryPreviousYear) {
		this.summaryPreviousYear = summaryPreviousYear;
	}
}
