/*
 * Wraps the list of per-policy summaries. The setter stores the given list itself, so later
 * changes to that list show here. Null until set.
 */
package com.mobile.tiaa.cref.model.li;

import java.util.ArrayList;

public class PoliciesSummaryResult {
	private ArrayList<PolicySummaryResult> policySummaryResult;

	public ArrayList<PolicySummaryResult> getPolicySummaryResult() {
		return policySummaryResult;
	}

	public void setPolicySummaryResult(
			ArrayList<PolicySummaryResult> arrayList) {
		this.policySummaryResult = arrayList;
	}

	@Override
	public String toString() {
		return "ClassPojo [policySummaryResult = " + policySummaryResult + "]";
	}
}
