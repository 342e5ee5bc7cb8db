/*
 * Carries one trust account's identity, its balances and two asset class lists as a serializable
 * bean. Nothing here computes or checks values. Every getter returns the stored reference, so a
 * caller can change a list read from it in place.
 */
package org.garmenex.irest.model.business.ta;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import org.garmenex.irest.model.business.ret.AssetClass;

public class TrustAccount implements Serializable {
    private String accountName;
    private String accountNumber;
    /**
     * assetClasses and holdingsAssetClasses are separate lists of the same element type; setting
     * one leaves the other untouched.
     */
    private List<AssetClass> assetClasses;
    /**
     * balanceAmount and previousQuarterBalance are independent: neither is derived from the other
     * or from the asset class lists, and both stay null until they are set.
     */
    private BigDecimal balanceAmount;
    private String entitlementCode;
    private List<AssetClass> holdingsAssetClasses;
    private BigDecimal previousQuarterBalance;
    private String roleType;
    
    public String getAccountName() {
        return accountName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public List<AssetClass> getAssetClasses() {
        return assetClasses;
    }

    public BigDecimal getBalanceAmount() {
        return balanceAmount;
    }

    public String getEntitlementCode() {
        return entitlementCode;
    }

    public List<AssetClass> getHoldingsAssetClasses() {
        return holdingsAssetClasses;
    }

    public BigDecimal getPreviousQuarterBalance() {
        return previousQuarterBalance;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later additions to that list appear here as
     * well.
     */
    public void setAssetClasses(List<AssetClass> assetClasses) {
        this.assetClasses = assetClasses;
    }

    public void setBalanceAmount(BigDecimal balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public void setEntitlementCode(String entitlementCode) {
        this.entitlementCode = entitlementCode;
    }

    public void setHoldingsAssetClasses(List<AssetClass> holdingsAssetClasses) {
        this.holdingsAssetClasses = holdingsAssetClasses;
    }

    public void setPreviousQuarterBalance(BigDecimal previousQuarterBalance) {
        this.previousQuarterBalance = previousQuarterBalance;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

}
