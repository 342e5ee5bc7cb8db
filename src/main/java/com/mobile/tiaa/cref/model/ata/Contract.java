/*
 * Holds one contract's details as read from the response. Amounts, rate, identifiers and status
 * are kept as strings, and four flags are kept as Boolean. Every field is null until its setter
 * runs. The parser calls a setter only when the matching key is present, so a null field means
 * that key was not set.
 */
package com.mobile.tiaa.cref.model.ata;

import java.util.HashMap;
import java.util.Map;

public class Contract {

	/**
	 * Amounts and the rate are stored exactly as the response sent them, with no parsing or
	 * rounding.
	 */
	private String freeWithdrawalAmount;
	private String interestRate;
	/**
	 * The flags are Boolean wrappers rather than boolean, so an absent key leaves them null. Using
	 * a null flag directly in a condition unboxes it and throws NullPointerException, so check for
	 * null first.
	 */
	private Boolean isContractFixed;
	private Boolean isEligibleForAllocation;
	private Boolean isEligibleForTransfer;
	private String number;
	private String planCode;
	private String planName;
	private String replacementIndicator;
	private String replacementNumber;
	private String status;
	private String totalAccumulation;
	private String type;
	private Boolean viewable;
	private Map<String,Object> additionalProperties = new HashMap<String,Object>();
	
	public String getFreeWithdrawalAmount() {
		return freeWithdrawalAmount;
	}

	public String getInterestRate() {
		return interestRate;
	}
	
	public Boolean getIsContractFixed() {
		return isContractFixed;
	}
	
	public Boolean getIsEligibleForAllocation() {
		return isEligibleForAllocation;
	}
	
	public Boolean getIsEligibleForTransfer() {
		return isEligibleForTransfer;
	}
	
	public String getNumber() {
		return number;
	}
	
	public String getPlanCode() {
		return planCode;
	}
	
	public String getPlanName() {
		return planName;
	}
	
	public String getReplacementIndicator() {
		return replacementIndicator;
	}
	
	public String getReplacementNumber() {
		return replacementNumber;
	}
	
	public String getStatus() {
		return status;
	}
	
	public String getTotalAccumulation() {
		return totalAccumulation;
	}
	
	public String getType() {
		return type;
	}
	
	public Boolean getViewable() {
		return viewable;
	}
	
	public void setFreeWithdrawalAmount(String freeWithdrawalAmount) {
		this.freeWithdrawalAmount = freeWithdrawalAmount;
	}

	public void setInterestRate(String interestRate) {
		this.interestRate = interestRate;
	}

	public void setIsContractFixed(Boolean isContractFixed) {
		this.isContractFixed = isContractFixed;
	}

	public void setIsEligibleForAllocation(Boolean isEligibleForAllocation) {
		this.isEligibleForAllocation = isEligibleForAllocation;
	}

	public void setIsEligibleForTransfer(Boolean isEligibleForTransfer) {
		this.isEligibleForTransfer = isEligibleForTransfer;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setPlanCode(String planCode) {
		this.planCode = planCode;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}

	public void setReplacementIndicator(String replacementIndicator) {
		this.replacementIndicator = replacementIndicator;
	}

	public void setReplacementNumber(String replacementNumber) {
		this.replacementNumber = replacementNumber;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTotalAccumulation(String totalAccumulation) {
		this.totalAccumulation = totalAccumulation;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setViewable(Boolean viewable) {
		this.viewable = viewable;
	}
}
