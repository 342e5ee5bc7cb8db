/*
 * Holds one trust account built from a JSON object. Each of five keys is copied as a string when
 * present, and toString prints all five.
 */
package com.mobile.tiaa.cref.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TrustAccount {

    /**
     * Key names the JSON constructor looks up; each key is optional.
     */
    public static final String JSON_PARSER_ACCOUNT_NAME = "accountName";
    public static final String JSON_PARSER_ACCOUNT_NUMBER = "accountNumber";
    public static final String JSON_PARSER_BALANCE_AMOUNT = "balanceAmount";
    /**
     * Trust compares this value with Owned, ignoring case, to pick the list an account goes into.
     */
    public static final String JSON_PARSER_ENTITLEMENT_CODE = "entitlementCode";
    public static final String JSON_PARSER_ROLE_TYPE = "roleType";

    private String mAccountName;
    private String mAccountNumber;
    private String mBalanceAmount;
    private String mEntitlementCode;
    private String mRoleType;

    /**
     * Leaves all fields null; values come only from the setters.
     */
    public TrustAccount() {

        //default constructor
    }

    /**
     * Absent keys leave their field null, and Trust skips any account whose entitlement code stays
     * null.
     */
    public TrustAccount(JSONObject json) throws JSONException {

        if(json.has(JSON_PARSER_ACCOUNT_NAME)) {

            mAccountName = json.getString(JSON_PARSER_ACCOUNT_NAME);
        }

        if(json.has(JSON_PARSER_ACCOUNT_NUMBER)) {

            mAccountNumber = json.getString(JSON_PARSER_ACCOUNT_NUMBER);
        }

        if(json.has(JSON_PARSER_BALANCE_AMOUNT)) {

            // The balance stays as text; no number is parsed here.
            mBalanceAmount = json.getString(JSON_PARSER_BALANCE_AMOUNT);
        }

        if(json.has(JSON_PARSER_ENTITLEMENT_CODE)) {

            mEntitlementCode = json.getString(JSON_PARSER_ENTITLEMENT_CODE);
        }

        if(json.has(JSON_PARSER_ROLE_TYPE)) {

            mRoleType = json.getString(JSON_PARSER_ROLE_TYPE);
        }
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

    public String getEntitlementCode() {

        return mEntitlementCode;
    }

    public String getRoleType() {

        return mRoleType;
    }

    public void setAccountName(String mAccountName) {

        this.mAccountName = mAccountName;
    }

    public void setAccountNumber(String mAccountNumber) {

        this.mAccountNumber = mAccountNumber;
    }

    public void setBalanceAmount(String mBalanceAmount) {

        this.mBalanceAmount = mBalanceAmount;
    }

    public void setEntitlementCode(String mEntitlementCode) {

        this.mEntitlementCode = mEntitlementCode;
    }

    public void setRoleType(String mRoleType) {

        this.mRoleType = mRoleType;
    }

    @Override
    public String toString() {

        // Each field is wrapped in single quotes and a null field prints as the text null, so a
        // default-constructed account gives TrustAccount{mAccountName='null',
        // mAccountNumber='null', ...}.
        final StringBuilder sb = new StringBuilder("TrustAccount{");
        sb.append("mAccountName='").append(mAccountName).append('\'');
        sb.append(", mAccountNumber='").append(mAccountNumber).append('\'');
        sb.append(", mBalanceAmount='").append(mBalanceAmount).append('\'');
        sb.append(", mEntitlementCode='").append(mEntitlementCode).append('\'');
        sb.append(", mRoleType='").append(mRoleType).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
