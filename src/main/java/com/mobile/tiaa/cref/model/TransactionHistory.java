/*
 * Plain holder for one transaction entry: a description, effective date, employee, employer and
 * total amounts, plan name and a list of investments, filled by the full constructor or the
 * setters.
 */
package com.mobile.tiaa.cref.model;

import java.util.ArrayList;

public class TransactionHistory {
    /**
     * Amounts and the date are kept as the strings given. Nothing here parses them or checks that
     * total equals the sum of the two amounts.
     */
    String desc;
    String effectiveDate;
    String employeeAmount;
    String employerAmount;
    String total;
    String planName;
    ArrayList<Investment> mIvestments;

    /**
     * Leaves every field null until the setters are called.
     */
    public TransactionHistory() {
    }

    public TransactionHistory(String desc, String effectiveDate, String employeeAmount, String employerAmount, String total, String planName, ArrayList<Investment> ivestments) {
        this.desc = desc;
        this.effectiveDate = effectiveDate;
        this.employeeAmount = employeeAmount;
        this.employerAmount = employerAmount;
        this.total = total;
        this.planName = planName;
        // The list is stored as passed, so later changes the caller makes to it show through
        // getmIvestments.
        mIvestments = ivestments;
    }

    public String getDesc() {
        return desc;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public String getEmployeeAmount() {
        return employeeAmount;
    }

    public String getEmployerAmount() {
        return employerAmount;
    }

    public String getPlanName() {
        return planName;
    }

    public String getTotal() {
        return total;
    }

    public ArrayList<Investment> getmIvestments() {
        return mIvestments;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setEmployeeAmount(String employeeAmount) {
        this.employeeAmount = employeeAmount;
    }

    public void setEmployerAmount(String employerAmount) {
        this.employerAmount = employerAmount;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setmIvestments(ArrayList<Investment> ivestments) {
        mIvestments = ivestments;
    }
}
