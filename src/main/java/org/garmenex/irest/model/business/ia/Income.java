/*
 * Wraps one SummaryInfo as the income part of an ImmediateAnnuity.
 */
package org.garmenex.irest.model.business.ia;

public class Income {

	private SummaryInfo summaryInfo;

	public SummaryInfo getSummaryInfo() {
		return summaryInfo;
	}

	public void setSummaryInfo(SummaryInfo summaryInfo) {
		this.summaryInfo = summaryInfo;
	}

}
