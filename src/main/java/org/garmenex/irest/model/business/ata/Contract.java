/*
 * Serializable model of one annuity contract: identifiers, plan details, amounts, status flags,
 * asset classes, messages and the last premium. It holds data only, and each getter returns the
 * last value given to its setter.
 */
package org.garmenex.irest.model.business.ata;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import org.garmenex.irest.model.business.ret.AssetClass;

public class Contract implements Serializable {

	private List<AssetClass> assetClasses;
	private ContractMessages contractMessages;
	/**
	 * The withdrawal amount, interest rate and total accumulation are BigDecimal so decimal
	 * amounts keep their exact digits; no scale or rounding is applied in this class.
	 */
	private BigDecimal freeWithdrawalAmount;
	private BigDecimal interestRate;
	/**
	 * These three flags use the Boolean wrapper, so null means the value was never set, as
	 * distinct from true and false.
	 */
	private Boolean isContractFixed;
	private Boolean isEligibleForAllocation;
	private Boolean isEligibleForTransfer;
	/**
	 * This flag is primitive and starts false; its accessors isViewable and setViewable expose it
	 * as the bean property viewable, not isViewable.
	 */
	private boolean isViewable;
	private LastPremium lastPremium;
	private String number;
	private String planCode;
	private String planName;
	/**
	 * Both replacement fields are plain text, and this class checks no link between them.
	 */
	private String replacementIndicator;
	private String replacementNumber;
	private String status;
	private BigDecimal totalAccumulation;
	private String type;

	/**
	 * Returns the stored list itself, so edits by a caller change this contract.
	 */
	public List<AssetClass> getAssetClasses() {
		return assetClasses;
	}

	public ContractMessages getContractMessages() {
		return contractMessages;
	}

	public BigDecimal getFreeWithdrawalAmount() {
		return freeWithdrawalAmount;
	}

	public BigDecimal getInterestRate() {
		return interestRate;
	}

	/**
	 * The getter is named getIsContractFixed, so bean introspection sees a property called
	 * isContractFixed, unlike viewable.
	 */
	public Boolean getIsContractFixed() {
		return isContractFixed;
	}

	public Boolean getIsEligibleForAllocation() {
		return isEligibleForAllocation;
	}

	public Boolean getIsEligibleForTransfer() {
		return isEligibleForTransfer;
	}

	public LastPremium getLastPremium() {
		return lastPremium;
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

	public BigDecimal getTotalAccumulation() {
		return totalAccumulation;
	}

	public String getType() {
		return type;
	}

	public boolean isViewable() {
		return isViewable;
	}

	public void setAssetClasses(List<AssetClass> assetClasses) {
		this.assetClasses = assetClasses;
	}

	public void setContractMessages(ContractMessages contractMessages) {
		this.contractMessages = contractMessages;
	}

	public void setFreeWithdrawalAmount(BigDecimal freeWithdrawalAmount) {
		this.freeWithdrawalAmount = freeWithdrawalAmount;
	}

	public void setInterestRate(BigDecimal interestRate) {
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

	public void setLastPremium(LastPremium lastPremium) {
		this.lastPremium = lastPremium;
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

	public void setTotalAccumulation(BigDecimal totalAccumulation) {
		this.totalAccumulation = totalAccumulation;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setViewable(boolean isViewable) {
		this.isViewable = isViewable;
	}

}
