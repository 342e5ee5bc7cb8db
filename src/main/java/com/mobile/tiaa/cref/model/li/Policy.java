/*
 * Plain mutable record of one policy's descriptive fields as parsed from JSON; dates and amounts
 * stay as the received strings, with no parsing or validation.
 */
package com.mobile.tiaa.cref.model.li;

public class Policy {

	private String accountIssueDate;

	private String basePlanCategory;

	private String desc;

	/**
	 * Boolean wrappers rather than boolean: null means the key was absent, which is distinct from
	 * false, and unboxing an unset flag throws NullPointerException.
	 */
	private Boolean disabled;

	/**
	 * Kept as received text; this class does no numeric conversion.
	 */
	private String facetotal;

	private Boolean hasDollarCostAvergaing;

	private Boolean hasFreeLook;

	private Boolean hasStopBill;

	/**
	 * Kept as a raw string, like accountIssueDate; no date parsing happens here.
	 */
	private String lastUpdateDate;

	/**
	 * A string, so leading zeros or letters in it are kept exactly as received.
	 */
	private String number;

	private String policyOwner;

	private String policyStatus;

	private String policyType;

	public String getAccountIssueDate() {
		return accountIssueDate;
	}

	public String getBasePlanCategory() {
		return basePlanCategory;
	}

	public String getDesc() {
		return desc;
	}

	public Boolean getDisabled() {
		return disabled;
	}

	public String getFacetotal() {
		return facetotal;
	}

	public Boolean getHasDollarCostAvergaing() {
		return hasDollarCostAvergaing;
	}

	public Boolean getHasFreeLook() {
		return hasFreeLook;
	}

	public Boolean getHasStopBill() {
		return hasStopBill;
	}

	public String getLastUpdateDate() {
		return lastUpdateDate;
	}

	public String getNumber() {
		return number;
	}

	public String getPolicyOwner() {
		return policyOwner;
	}

	public String getPolicyStatus() {
		return policyStatus;
	}

	public String getPolicyType() {
		return policyType;
	}

	public void setAccountIssueDate(String accountIssueDate) {
		this.accountIssueDate = accountIssueDate;
	}

	public void setBasePlanCategory(String basePlanCategory) {
		this.basePlanCategory = basePlanCategory;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Accepts null, which returns the flag to the unset state.
	 */
	public void setDisabled(Boolean disabled) {
		this.disabled = disabled;
	}

	public void setFacetotal(String facetotal) {
		this.facetotal = facetotal;
	}

	public void setHasDollarCostAvergaing(Boolean hasDollarCostAvergaing) {
		this.hasDollarCostAvergaing = hasDollarCostAvergaing;
	}

	public void setHasFreeLook(Boolean hasFreeLook) {
		this.hasFreeLook = hasFreeLook;
	}

	public void setHasStopBill(Boolean hasStopBill) {
		this.hasStopBill = hasStopBill;
	}

	public void setLastUpdateDate(String lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setPolicyOwner(String policyOwner) {
		this.policyOwner = policyOwner;
	}

	public void setPolicyStatus(String policyStatus) {
		this.policyStatus = policyStatus;
	}

	public void setPolicyType(String policyType) {
		this.policyType = policyType;
	}

	/**
	 * Prints every field, showing unset values as null; the output starts with ClassPojo, not the
	 * class name.
	 */
	@Override
	public String toString() {
		return "ClassPojo [basePlanCategory = " + basePlanCategory + ", desc = "
				+ desc + ", number = " + number + ", facetotal = " + facetotal
				+ ", policyType = " + policyType + ", lastUpdateDate = "
				+ lastUpdateDate + ", hasDollarCostAvergaing = "
				+ hasDollarCostAvergaing + ", accountIssueDate = "
				+ accountIssueDate + ", hasFreeLook = " + hasFreeLook
				+ ", policyStatus = " + policyStatus + ", hasStopBill = "
				+ hasStopBill + ", disabled = " + disabled + ", policyOwner = "
				+ policyOwner + "]";
	}
}
