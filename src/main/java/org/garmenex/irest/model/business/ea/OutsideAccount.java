/*
 * Describes one account held outside, with its institution, holder, name, number, category,
 * balance with a separate unit, last update time, an error code and a flag. Instances are
 * collected in the outsideAccounts list of ExternalAccounts. No field is checked or derived, and
 * each setter stores the value it is given.
 */
package org.garmenex.irest.model.business.ea;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.xml.datatype.XMLGregorianCalendar;

public class OutsideAccount implements Serializable {

    /**
     * The field name starts with two capitals, so JavaBeans introspection keeps the property name
     * as FAPrivacyFlag instead of lower-casing its first letter.
     */
    private String FAPrivacyFlag;
    private String accountCategory;
    private String accountHolder;
    private String accountName;
    private String accountNumber;
    /**
     * BigDecimal keeps the decimal amount exact, without binary floating-point rounding. The
     * balance carries no unit of its own, so readers must pair it with balanceUnit.
     */
    private BigDecimal balanceAmount;
    private String balanceUnit;
    /**
     * Stored as given; nothing in this class reads or interprets the code.
     */
    private String errorCode;
    private String financialInstitutionName;
    /**
     * XMLGregorianCalendar keeps the XML Schema date-time form, including an optional timezone.
     * The setter stores the caller's object itself, so later changes the caller makes to it show
     * here.
     */
    private XMLGregorianCalendar lastUpdateDate;
    private String yodleeAccountNumber;

    public String getAccountCategory() {
        return accountCategory;
    }

    public String getAccountHolder() {
        return accountHolder;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public BigDecimal getBalanceAmount() {
        return balanceAmount;
    }

    public String getBalanceUnit() {
        return balanceUnit;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getFAPrivacyFlag() {
        return FAPrivacyFlag;
    }

    public String getFinancialInstitutionName() {
        return financialInstitutionName;
    }

    public XMLGregorianCalendar getLastUpdateDate() {
        return lastUpdateDate;
    }

    public String getYodleeAccountNumber() {
        return yodleeAccountNumber;
    }

    public void setAccountCategory(String accountCategory) {
        this.accountCategory = accountCategory;
    }

    public void setAccountHolder(String accountHolder) {
        this.accountHolder = accountHolder;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setBalanceAmount(BigDecimal balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public void setBalanceUnit(String balanceUnit) {
        this.balanceUnit = balanceUnit;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setFAPrivacyFlag(String FAPrivacyFlag) {
        this.FAPrivacyFlag = FAPrivacyFlag;
    }

    public void setFinancialInstitutionName(String financialInstitutionName) {
        this.financialInstitutionName = financialInstitutionName;
    }

    public void setLastUpdateDate(XMLGregorianCalendar lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public void setYodleeAccountNumber(String yodleeAccountNumber) {
        this.yodleeAccountNumber = yodleeAccountNumber;
    }
}
