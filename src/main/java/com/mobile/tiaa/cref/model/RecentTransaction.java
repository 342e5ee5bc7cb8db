/*
 * Holds one recent transaction parsed from a single JSON object, plus a contract number, plan
 * number and display name that the caller sets from the enclosing contract. parseAndpopulate maps
 * each optional key onto a field. It also builds an Investment list from the "investments" array,
 * renaming the JSON keys to Investment properties. getTransactionHistoryObject turns the parsed
 * values into a TransactionHistory.
 */
package com.mobile.tiaa.cref.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecentTransaction {

    String description;
    String totalContribution;
    String effectiveDate;
    String employeeContribution;
    String employerContribution;

    /**
     * Null until parseAndpopulate sees an "investments" key or setInvestments is called.
     */
    ArrayList<Investment> investments;

    /**
     * These three are not read from the transaction JSON. RecentTransactions copies them from the
     * owning contract after parsing.
     */
    String contractNumber;
    String planNumber;
    String displayName;

    public String getContractNumber() {
        return contractNumber;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return the displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @return the effectiveDate
     */
    public String getEffectiveDate() {
        return effectiveDate;
    }

    /**
     * @return the employeeContribution
     */
    public String getEmployeeContribution() {
        return employeeContribution;
    }

    /**
     * @return the employerContribution
     */
    public String getEmployerContribution() {
        return employerContribution;
    }

    /**
     * @return the investments
     */
    public ArrayList<Investment> getInvestments() {
        return investments;
    }

    /**
     * @return the planNumber
     */
    public String getPlanNumber() {
        return planNumber;
    }

    /**
     * @return the totalContribution
     */
    public String getTotalContribution() {
        return totalContribution;
    }

    public TransactionHistory getTransactionHistoryObject() {

        // A new TransactionHistory is built on every call from the current field values, passing
        // the investments list itself. contractNumber and planNumber are not included.
        return new TransactionHistory(description, effectiveDate,
                employeeContribution, employerContribution, totalContribution,
                displayName, investments);
    }

    public void parseAndpopulate(JSONObject jsonObject) throws Exception {
        JSONObject objInvestment;

        // Every top-level key is optional, and an absent key leaves its field unchanged. Parsing
        // twice into one instance therefore keeps any values the second object lacks.
        if (jsonObject.has("description")) {
            this.setDescription(jsonObject.getString("description"));
        }

        if (jsonObject.has("effectiveDate")) {
            this.setEffectiveDate(jsonObject.getString("effectiveDate"));
        }

        if (jsonObject.has("employeeContribution")) {
            this.setEmployeeContribution(jsonObject
                    .getString("employeeContribution"));
        }

        if (jsonObject.has("employerContribution")) {
            this.setEmployerContribution(jsonObject
                    .getString("employerContribution"));
        }

        if (jsonObject.has("totalContribution")) {
            this.setTotalContribution(jsonObject.getString("totalContribution"));
        }

        if (jsonObject.has("investments")) {
            JSONArray objInvestments = jsonObject.getJSONArray("investments");

            // The list is built again whenever the key is present, so a second parse replaces
            // earlier investments instead of adding to them. An empty array gives an empty list.
            this.investments = new ArrayList<Investment>();

            for (int i = 0; i < objInvestments.length(); i++) {
                objInvestment = objInvestments.getJSONObject(i);

                Investment investment = new Investment();

                if (objInvestment.has("employerAmount")) {
                    investment.setEmployerAmount(objInvestment.getString("employerAmount"));
                }

                if (objInvestment.has("employeeAmount")) {
                    investment.setEmployeeAmount(objInvestment.getString("employeeAmount"));
                }

                // The JSON names differ from the Investment setters: shareCount becomes units,
                // shareValue becomes unitValue, totalAmount becomes total, and description becomes
                // the investment name.
                if (objInvestment.has("shareCount")) {
                    investment.setUnits(objInvestment.getString("shareCount"));
                }

                // unitValueNA and brokerage are read with getBoolean, so a value there that is
                // neither a boolean nor the text true or false throws out of the method.
                if (objInvestment.has("unitValueNA")) {
                    investment.setUnitValueNA(objInvestment.getBoolean("unitValueNA"));
                }

                if (objInvestment.has("shareValue")) {
                    investment.setUnitValue(objInvestment.getString("shareValue"));
                }

                if (objInvestment.has("totalAmount")) {
                    investment.setTotal(objInvestment.getString("totalAmount"));
                }

                if (objInvestment.has("ticker")) {
                    investment.setTicker(objInvestment.getString("ticker"));
                }

                if (objInvestment.has("description")) {
                    investment.setName(objInvestment.getString("description"));
                }

                if (objInvestment.has("brokerage")) {
                    investment.setBrokerage(objInvestment.getBoolean("brokerage"));
                }

                this.investments.add(investment);
            }
        }
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setEmployeeContribution(String employeeContribution) {
        this.employeeContribution = employeeContribution;
    }

    public void setEmployerContribution(String employerContribution) {
        this.employerContribution = employerContribution;
    }

    public void setInvestments(ArrayList<Investment> investments) {
        this.investments = investments;
    }

    public void setPlanNumber(String planNumber) {
        this.planNumber = planNumber;
    }

    public void setTotalContribution(String totalContribution) {
        this.totalContribution = totalContribution;
    }
}
