/*
 * Mutable holder for one policy's three death-benefit amounts, kept as the strings received; Li's
 * parser sets each one only when its JSON key is present, so absent amounts stay null.
 */
package com.mobile.tiaa.cref.model.li;

public class DeathBenefitSummaryResult {
	private String baseDeathBenefitAmount;

	private String costOfLivingDeathBenefitAmount;

	private String totalDeathBenefitAmount;

	public String getBaseDeathBenefitAmount() {
		return baseDeathBenefitAmount;
	}

	public String getCostOfLivingDeathBenefitAmount() {
		return costOfLivingDeathBenefitAmount;
	}

	public String getTotalDeathBenefitAmount() {
		return totalDeathBenefitAmount;
	}

	public void setBaseDeathBenefitAmount(String baseDeathBenefitAmount) {
		this.baseDeathBenefitAmount = baseDeathBenefitAmount;
	}

	public void setCostOfLivingDeathBenefitAmount(
			String costOfLivingDeathBenefitAmount) {
		this.costOfLivingDeathBenefitAmount = costOfLivingDeathBenefitAmount;
	}

	public void setTotalDeathBenefitAmount(String totalDeathBenefitAmount) {
		this.totalDeathBenefitAmount = totalDeathBenefitAmount;
	}

	/**
	 * Labels the output ClassPojo rather than the class name, and prints null for any amount never
	 * set.
	 */
	@Override
	public String toString() {
		return "ClassPojo [totalDeathBenefitAmount = "
				+ totalDeathBenefitAmount + ", baseDeathBenefitAmount = "
				+ baseDeathBenefitAmount + ", costOfLivingDeathBenefitAmount = "
				+ costOfLivingDeathBenefitAmount + "]";
	}
}
