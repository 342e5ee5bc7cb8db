/*
 * Holds one contract's rate-of-return record: start and end dates, a record type, quarterly and
 * annual lists, and PRR values for one, three and five years, year-to-date and a custom period,
 * plus employer and plan details in ContractDetails. PRR and ContractDetails are inner
 * (non-static) classes, so each instance is tied to an enclosing PRRDetail, and the instantiate
 * methods let callers holding a PRRDetail build them, either empty or straight from a JSONObject.
 * The JSON constructors copy only the keys that are present and leave the rest null. PRRDetail
 * objects sort by their attached RetirementContract, with those lacking one first.
 */
package com.mobile.tiaa.cref.model;

import android.support.annotation.NonNull;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PRRDetail
implements Comparable<PRRDetail> {
    /**
     * Package-private, so other classes in this package can read and write these fields directly
     * without going through the setters.
     */
    ContractDetails contractDetails;
    String prrEndDate;
    String prrStartDate;
    /**
     * Both lists are stored and returned by reference: the setters keep the caller's list, so
     * later changes to that list show through the getters.
     */
    ArrayList<QuarterPRRDetail> quatersPRRDetails;
    String recordType;
    PRR oneYRPRR;
    PRR threeYRPRR;
    PRR fiveYRPRR;
    ArrayList<AnnualSummary> YearlyPRRDetails;
    PRR customPRR;
    PRR ytdPRR;
    /**
     * Only compareTo reads this field, and no parsing here sets it, so it stays null until
     * setRetirementContract is called.
     */
    private RetirementContract mRetirementContract;

    public void setContractDetails(ContractDetails contractDetails) {
        this.contractDetails = contractDetails;
    }

    public void setRetirementContract(RetirementContract retirementContract) {
        this.mRetirementContract = retirementContract;
    }

    public RetirementContract getRetirementContract() {
        return this.mRetirementContract;
    }

    public String getPRREndDate() {
        return this.prrEndDate;
    }

    public String getPRRStartDate() {
        return this.prrStartDate;
    }

    public ArrayList<QuarterPRRDetail> getQuatersPRRDetails() {
        return this.quatersPRRDetails;
    }

    public String getRecordType() {
        return this.recordType;
    }

    public PRR getOneYRPRR() {
        return this.oneYRPRR;
    }

    public PRR getThreeYRPRR() {
        return this.threeYRPRR;
    }

    public PRR getFiveYRPRR() {
        return this.fiveYRPRR;
    }

    public ArrayList<AnnualSummary> getYearlyPRRDetails() {
        return this.YearlyPRRDetails;
    }

    public PRR getCustomPRR() {
        return this.customPRR;
    }

    public PRR getYTDPRR() {
        return this.ytdPRR;
    }

    public void setPRREndDate(String pRREndDate) {
        this.prrEndDate = pRREndDate;
    }

    public void setPRRStartDate(String pRRStartDate) {
        this.prrStartDate = pRRStartDate;
    }

    public void setQuatersPRRDetails(ArrayList<QuarterPRRDetail> quatersPRRDetails) {
        this.quatersPRRDetails = quatersPRRDetails;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public void setOneYRPRR(PRR oneYRPRR) {
        this.oneYRPRR = oneYRPRR;
    }

    public void setThreeYRPRR(PRR threeYRPRR) {
        this.threeYRPRR = threeYRPRR;
    }

    public void setFiveYRPRR(PRR fiveYRPRR) {
        this.fiveYRPRR = fiveYRPRR;
    }

    public void setYearlyPRRDetails(ArrayList<AnnualSummary> YearlyPRRDetails) {
        this.YearlyPRRDetails = YearlyPRRDetails;
    }

    public void setCustomPRR(PRR customPRR) {
        this.customPRR = customPRR;
    }

    public void setYTDPRR(PRR ytdPRR) {
        this.ytdPRR = ytdPRR;
    }

    public ContractDetails getContractDetails() {
        return this.contractDetails;
    }

    /**
     * Inner classes need an enclosing instance, so outside code cannot write new ContractDetails()
     * on its own; these factories use this object as that instance. The result is not attached:
     * the caller must still pass it to setContractDetails.
     */
    public ContractDetails instantiateContractDetailsObj() {
        return new ContractDetails();
    }

    /**
     * Returns a detached PRR with null fields; assign it with setOneYRPRR, setYTDPRR or another
     * PRR setter.
     */
    public PRR instantiatePRRObject() {
        return new PRR();
    }

    /**
     * Any JSONException from the ContractDetails constructor passes straight through to the
     * caller.
     */
    public ContractDetails instantiateContractDetailsObj(JSONObject contractDetails) throws Exception {
        return new ContractDetails(contractDetails);
    }

    public PRR instantiatePRRObject(JSONObject prr) throws JSONException {
        return new PRR(prr);
    }

    public class ContractDetails {
        String employerName;
        String employerID;
        String planNumber;
        String subPlanNumber;
        String tiaaContractNumber;
        String crefContractNumber;

        /**
         * Each of the six keys is copied only when present, so an empty JSONObject yields an
         * object whose fields are all null. JSONObject.has matches case-sensitively, so a key
         * spelled "employerName" would be skipped. A JSONException from getString ends
         * construction, and the caller gets no object.
         */
        public ContractDetails(JSONObject contractDetails) throws JSONException {
            if (contractDetails.has("EmployerName")) {
                this.setEmployerName(contractDetails.getString("EmployerName"));
            }
            if (contractDetails.has("EmployerID")) {
                this.setEmployerID(contractDetails.getString("EmployerID"));
            }
            if (contractDetails.has("PlanNumber")) {
                this.setPlanNumber(contractDetails.getString("PlanNumber"));
            }
            if (contractDetails.has("SubPlanNumber")) {
                this.setSubPlanNumber(contractDetails.getString("SubPlanNumber"));
            }
            if (contractDetails.has("TIAAContractNumber")) {
                this.setTIAAContractNumber(contractDetails.getString("TIAAContractNumber"));
            }
            if (contractDetails.has("CREFContractNumber")) {
                this.setCREFContractNumber(contractDetails.getString("CREFContractNumber"));
            }
        }

        public ContractDetails() {
            super();
        }

        public String getEmployerName() {
            return this.employerName;
        }

        public String getEmployerID() {
            return this.employerID;
        }

        public String getPlanNumber() {
            return this.planNumber;
        }

        public String getSubPlanNumber() {
            return this.subPlanNumber;
        }

        public String getTIAAContractNumber() {
            return this.tiaaContractNumber;
        }

        public String getCREFContractNumber() {
            return this.crefContractNumber;
        }

        public void setEmployerName(String employerName) {
            this.employerName = employerName;
        }

        public void setEmployerID(String employerID) {
            this.employerID = employerID;
        }

        public void setPlanNumber(String planNumber) {
            this.planNumber = planNumber;
        }

        public void setSubPlanNumber(String subPlanNumber) {
            this.subPlanNumber = subPlanNumber;
        }

        public void setTIAAContractNumber(String tIAAContractNumber) {
            this.tiaaContractNumber = tIAAContractNumber;
        }

        public void setCREFContractNumber(String cREFContractNumber) {
            this.crefContractNumber = cREFContractNumber;
        }
    }

    /**
     * A single return figure and its suppression code, both kept as the raw JSON strings; nothing
     * here turns the percentage into a number.
     */
    public class PRR {
        String Percentage;
        String Supressioncode;

        /**
         * The JSON key is "SupressionCode" with a capital C, while the field uses a lower-case c,
         * so renaming the field must leave the key string unchanged. A missing key leaves its
         * field null.
         */
        public PRR(JSONObject prr) throws JSONException {
            if (prr.has("Percentage")) {
                this.Percentage = prr.getString("Percentage");
            }
            if (prr.has("SupressionCode")) {
                this.Supressioncode = prr.getString("SupressionCode");
            }
        }

        public String getPercentage() {
            return this.Percentage;
        }

        public String getSupressioncode() {
            return this.Supressioncode;
        }

        public void setPercentage(String percentage) {
            this.Percentage = percentage;
        }

        public void setSupressioncode(String supressioncode) {
            this.Supressioncode = supressioncode;
        }

        public PRR() {
            super();
        }

        /**
         * Null fields print as the word null, e.g. Percentage "7.25" with no code gives
         * "Percentage: 7.25 | SupressionCode: null".
         */
        @Override
        public String toString() {
            return "Percentage: " + this.Percentage + " | SupressionCode: " + this.Supressioncode;
        }
    }

    /**
     * When both objects have a contract, the result is whatever RetirementContract.compareTo
     * returns. An object without a contract sorts before one with a contract (-1 or 1), and two
     * objects without one compare equal (0). For example, sorting [x with contract, y without]
     * puts y first.
     */
    @Override
    public int compareTo(@NonNull PRRDetail o) {
        RetirementContract lhs = this.getRetirementContract();
        RetirementContract rhs = o.getRetirementContract();
        if (lhs != null && rhs != null) {
            return lhs.compareTo(rhs);
        }
        if (lhs == null && rhs != null) {
            return -1;
        }
        // Reaching this line with lhs non-null means rhs is null, because the case where both are
        // non-null has already returned.
        if (lhs != null) {
            return 1;
        }
        return 0;
    }

}
