/*
 * Holds one outside account built from a JSON object, with a field-by-field copy and plain getters
 * and setters. The JSON constructor checks each known key and, when the key is present, reads it
 * through the matching setter. Absent keys leave the field at its Java default: null for strings,
 * and 0 for the error code and the numeric account number. clone builds a fresh instance through
 * the no-argument constructor and the same setters.
 */
package com.mobile.tiaa.cref.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalAccount {

	/**
	 * Key names looked up in each outsideAccounts element; matching is exact and case-sensitive,
	 * so FAPrivacyFlag must keep its capitals.
	 */
	private static final String JSON_PARSER_ACCOUNT_CATEGORY = "accountCategory";
	private static final String JSON_PARSER_ACCOUNT_HOLDER = "accountHolder";
	private static final String JSON_PARSER_ACCOUNT_NAME = "accountName";
	private static final String JSON_PARSER_ACCOUNT_NUMBER = "accountNumber";
	private static final String JSON_PARSER_BALANCE_AMOUNT = "balanceAmount";
	private static final String JSON_PARSER_BALANCE_UNIT = "balanceUnit";
	private static final String JSON_PARSER_ERROR_CODE = "errorCode";
	private static final String JSON_PARSER_FA_PRIVACY_FLAG = "FAPrivacyFlag";
	private static final String JSON_PARSER_FINANCIAL_INSTITUTION_NAME = "financialInstitutionName";
	private static final String JSON_PARSER_LAST_UPDATE_DATE = "lastUpdateDate";
	private static final String JSON_PARSER_YODLEE_ACCOUNT_NUMBER = "yodleeAccountNumber";

	private String mAccountCategory;
	private String mAccountHolder;
	private String mAccountName;
	private String mAccountNumber;
	/**
	 * The balance is kept as the raw text from the reply, not parsed to a number, so formatting
	 * and arithmetic are left to callers.
	 */
	private String mBalanceAmount;
	private String mBalanceUnit;
	/**
	 * Zero both when the reply sends 0 and when the key is absent, so callers cannot tell the two
	 * cases apart.
	 */
	private int mErrorCode;
	private String mFAPrivacyFlag;
	private String mFinancialInstitutionName;
	private String mLastUpdatedDate;
	/**
	 * Read with getDouble, so the reply may carry either a number or a numeric string; any other
	 * value throws JSONException.
	 */
	private double mYodleeAccountNumber;

	public ExternalAccount() {
		super();
	}

	/**
	 * Each key is read on its own, so the order of the checks does not matter. A present key whose
	 * value getInt or getDouble cannot convert throws JSONException, which aborts this account
	 * and, through External, the whole parse.
	 */
	public ExternalAccount(JSONObject array) throws JSONException {
		if (array.has(JSON_PARSER_ACCOUNT_CATEGORY)) {
			setAccountCategory(array.getString(JSON_PARSER_ACCOUNT_CATEGORY));
		}
		if (array.has(JSON_PARSER_ACCOUNT_NAME)) {
			setAccountName(array.getString(JSON_PARSER_ACCOUNT_NAME));
		}
		if (array.has(JSON_PARSER_ACCOUNT_HOLDER)) {
			setAccountHolder(array.getString(JSON_PARSER_ACCOUNT_HOLDER));
		}
		if (array.has(JSON_PARSER_ACCOUNT_NUMBER)) {
			setAccountNumber(array.getString(JSON_PARSER_ACCOUNT_NUMBER));
		}
		if (array.has(JSON_PARSER_BALANCE_AMOUNT)) {
			setBalanceAmount(array.getString(JSON_PARSER_BALANCE_AMOUNT));
		}
		if (array.has(JSON_PARSER_BALANCE_UNIT)) {
			setBalanceUnit(array.getString(JSON_PARSER_BALANCE_UNIT));
		}
		if (array.has(JSON_PARSER_ERROR_CODE)) {
			setErrorCode(array.getInt(JSON_PARSER_ERROR_CODE));
		}
		if (array.has(JSON_PARSER_FINANCIAL_INSTITUTION_NAME)) {
			setFinancialInstitutionName(array.getString(JSON_PARSER_FINANCIAL_INSTITUTION_NAME));
		}
		if (array.has(JSON_PARSER_LAST_UPDATE_DATE)) {
			setLastUpdatedDate(array.getString(JSON_PARSER_LAST_UPDATE_DATE));
		}
		if (array.has(JSON_PARSER_YODLEE_ACCOUNT_NUMBER)) {
			setYodleeAccountNumber(array.getDouble(JSON_PARSER_YODLEE_ACCOUNT_NUMBER));
		}
		if (array.has(JSON_PARSER_FA_PRIVACY_FLAG)) {
			setFAPrivacyFlag(array.getString(JSON_PARSER_FA_PRIVACY_FLAG));
		}
	}

	/**
	 * Copies all eleven fields through the setters instead of calling Object.clone. The strings
	 * are shared but immutable and the two numbers are copied by value, so later setter calls on
	 * either object do not affect the other.
	 */
	@Override
	public ExternalAccount clone() {
		ExternalAccount account = new ExternalAccount();
		account.setAccountCategory(mAccountCategory);
		account.setAccountName(mAccountName);
		account.setAccountNumber(mAccountNumber);
		account.setBalanceAmount(mBalanceAmount);
		account.setBalanceUnit(mBalanceUnit);
		account.setErrorCode(mErrorCode);
		account.setFinancialInstitutionName(mFinancialInstitutionName);
		account.setLastUpdatedDate(mLastUpdatedDate);
		account.setYodleeAccountNumber(mYodleeAccountNumber);
		account.setAccountHolder(mAccountHolder);
		account.setFAPrivacyFlag(mFAPrivacyFlag);
		return account;
	}

	public String getAccountCategory() {
		return mAccountCategory;
	}

	public String getAccountHolder() {
		return mAccountHolder;
	}

	public String getAccountName() {
		return mAccountName;
	}

	public String getAccountNumber() {
		return mAccountNumber;
	}

	public String getBalanceAmount() {
		return mBalanceAmount;
	}

	public String getBalanceUnit() {
		return mBalanceUnit;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getFAPrivacyFlag() {
		return mFAPrivacyFlag;
	}

	public String getFinancialInstitutionName() {
		return mFinancialInstitutionName;
	}

	/**
	 * Returns the lastUpdateDate text exactly as it came from the reply; no parsing or time-zone
	 * handling happens here.
	 */
	public String getLastUpdatedDate() {
		return mLastUpdatedDate;
	}

	public double getYodleeAccountNumber() {
		return mYodleeAccountNumber;
	}

	public void setAccountCategory(String accountCategory) {
		this.mAccountCategory = accountCategory;
	}

	public void setAccountHolder(String accountHolder) {
		this.mAccountHolder = accountHolder;
	}

	public void setAccountName(String accountName) {
		this.mAccountName = accountName;
	}

	public void setAccountNumber(String accountNumber) {
		this.mAccountNumber = accountNumber;
	}

	public void setBalanceAmount(String mBalanceAmount) {
		this.mBalanceAmount = mBalanceAmount;
	}

	public void setBalanceUnit(String mBalanceUnit) {
		this.mBalanceUnit = mBalanceUnit;
	}

	public void setErrorCode(int errorCode) {
		this.mErrorCode = errorCode;
	}

	public void setFAPrivacyFlag(String aPrivacyFlag) {
		mFAPrivacyFlag = aPrivacyFlag;
	}

	public void setFinancialInstitutionName(String financialInstitutionName) {
		this.mFinancialInstitutionName = financialInstitutionName;
	}

	public void setLastUpdatedDate(String lastUpdatedDate) {
		this.mLastUpdatedDate = lastUpdatedDate;
	}

	public void setYodleeAccountNumber(double yodleeAccountNumber) {
		this.mYodleeAccountNumber = yodleeAccountNumber;
	}
}
