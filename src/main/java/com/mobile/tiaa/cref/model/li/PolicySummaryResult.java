/*
 * Groups one policy entry: its Policy, its death-benefit amounts and two benefit totals as
 * strings. Any part the response lacked stays null, so callers check getPolicy and
 * getDeathBenefitSummaryResult before use.
 */
package com.mobile.tiaa.cref.model.li;

public class PolicySummaryResult {

	private DeathBenefitSummaryResult deathBenefitSummaryResult;

	private Policy policy;

	private String totalAdditionalBenefit;

	private String totalBenefit;

	public DeathBenefitSummaryResult getDeathBenefitSummaryResult() {
		return deathBenefitSummaryResult;
	}

	public Policy getPolicy() {
		return policy;
	}

	public String getTotalAdditionalBenefit() {
		return totalAdditionalBenefit;
	}

	public String getTotalBenefit() {
		return totalBenefit;
	}

	public void setDeathBenefitSummaryResult(
			DeathBenefitSummaryResult deathBenefitSummaryResult) {
		this.deathBenefitSummaryResult = deathBenefitSummaryResult;
	}

	public void setPolicy(Policy policy) {
		this.policy = policy;
	}

	public void setTotalAdditionalBenefit(String totalAdditionalBenefit) {
		this.totalAdditionalBenefit = totalAdditionalBenefit;
	}

	public void setTotalBenefit(String totalBenefit) {
		this.totalBenefit = totalBenefit;
	}

	/**
	 * Nested objects print through their own toString, so one call shows the whole entry; a null
	 * part prints as null.
	 */
	@Override
	public String toString() {
		return "ClassPojo [totalBenefit = " + totalBenefit + ", policy = "
				+ policy + ", deathBenefitSummaryResult = "
				+ deathBenefitSummaryResult + ", totalAdditionalBenefit = "
				+ totalAdditionalBenefit + "]";
	}
}
