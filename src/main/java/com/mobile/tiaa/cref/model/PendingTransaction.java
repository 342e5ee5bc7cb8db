/*
 * Builds a pending-transaction record from a JSONObject: plan and product identifiers, then
 * PendingContractTransaction entries, each holding dates, counts and a description plus up to
 * three PendingInvestment arrays (investments, fromInvestments, toInvestments). parseAndpopulate
 * walks this tree in one pass and copies a key only when it is present, so missing keys leave
 * fields null, while an empty JSON array gives a zero-length Java array. The nested types are
 * inner classes, created inside parseAndpopulate with this object as their enclosing instance.
 * resetPendingContractTransactions clears the one field the parser replaces as a whole.
 */
package com.mobile.tiaa.cref.model;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class PendingTransaction {
    String productCode;
    String planNumber;
    String number;
    String id;
    String planName;
    /**
     * Null until a parse sees the pendingContractTransactions key, and null again after a reset;
     * otherwise it has one entry per JSON element, in the same order.
     */
    PendingContractTransaction[] pendingContractTransactions;

    public String getId() {
        return this.id;
    }

    public String getNumber() {
        return this.number;
    }

    /**
     * Returns the array built by the last parse that completed that section, or null.
     */
    public PendingContractTransaction[] getPendingContractTransactions() {
        return this.pendingContractTransactions;
    }

    public String getPlanName() {
        return this.planName;
    }

    public String getPlanNumber() {
        return this.planNumber;
    }

    public String getProductCode() {
        return this.productCode;
    }

    /**
     * Top-level keys are optional and are set through the setters; an absent key keeps the current
     * value, so parsing again into the same object can mix old and new data. Example:
     * {"id":"7","pendingContractTransactions":[{"desc":"X","investments":[{"name":"F","percent":"50"}]}]}
     * sets id "7" and one contract transaction with desc "X" and one investment named F at "50".
     * That investment's contribSource and cash stay null, and the transaction's fromInvestments
     * and toInvestments stay null.
     */
    public void parseAndpopulate(JSONObject pendingTranObject) throws Exception {
        if (pendingTranObject.has("id")) {
            this.setId(pendingTranObject.getString("id"));
        }
        if (pendingTranObject.has("number")) {
            this.setNumber(pendingTranObject.getString("number"));
        }
        if (pendingTranObject.has("planName")) {
            this.setPlanName(pendingTranObject.getString("planName"));
        }
        if (pendingTranObject.has("planNumber")) {
            this.setPlanNumber(pendingTranObject.getString("planNumber"));
        }
        if (pendingTranObject.has("productCode")) {
            this.setProductCode(pendingTranObject.getString("productCode"));
        }
        // Only the key's presence is checked; a value that is not an array makes getJSONArray
        // throw JSONException before anything in this branch is stored.
        if (pendingTranObject.has("pendingContractTransactions")) {
            JSONArray pendingContractTranArray = pendingTranObject.getJSONArray("pendingContractTransactions");
            // The array is sized from the JSON length up front, and every slot is filled by index,
            // so no slot is left null once the loop finishes.
            PendingContractTransaction[] tmpPendingConTranArray = new PendingContractTransaction[pendingContractTranArray.length()];
            int i = 0;
            while (i < pendingContractTranArray.length()) {
                // getJSONObject throws JSONException if an element is not an object. Because the
                // new array is assigned to the field only after the loop, such a failure leaves
                // the previous pendingContractTransactions in place.
                JSONObject tmpPendingContractObject = pendingContractTranArray.getJSONObject(i);
                PendingContractTransaction tmpPendingConTran = new PendingContractTransaction();
                if (tmpPendingContractObject.has("completedTransfers")) {
                    tmpPendingConTran.setCompletedTransfers(tmpPendingContractObject.getString("completedTransfers"));
                }
                if (tmpPendingContractObject.has("desc")) {
                    tmpPendingConTran.setDesc(tmpPendingContractObject.getString("desc"));
                }
                if (tmpPendingContractObject.has("effectiveDate")) {
                    tmpPendingConTran.setEffectiveDate(tmpPendingContractObject.getString("effectiveDate"));
                }
                if (tmpPendingContractObject.has("numberOfTransfers")) {
                    tmpPendingConTran.setNumberOfTransfers(tmpPendingContractObject.getString("numberOfTransfers"));
                }
                if (tmpPendingContractObject.has("submittedVia")) {
                    tmpPendingConTran.setSubmittedVia(tmpPendingContractObject.getString("submittedVia"));
                }
                if (tmpPendingContractObject.has("transactionType")) {
                    tmpPendingConTran.setTransactionType(tmpPendingContractObject.getString("transactionType"));
                }
                if (tmpPendingContractObject.has("transferDate")) {
                    tmpPendingConTran.setTransferDate(tmpPendingContractObject.getString("transferDate"));
                }
                if (tmpPendingContractObject.has("investments")) {
                    // investments, fromInvestments and toInvestments are read by three loops with
                    // the same four keys, so any change to the investment keys must be made in all
                    // three.
                    JSONArray investmentsArray = tmpPendingContractObject.getJSONArray("investments");
                    PendingInvestment[] tmpInvestArray = new PendingInvestment[investmentsArray.length()];
                    int j = 0;
                    while (j < investmentsArray.length()) {
                        JSONObject tmpInvetsObject = investmentsArray.getJSONObject(j);
                        PendingInvestment tmpInvestment = new PendingInvestment();
                        if (tmpInvetsObject.has("contribSource")) {
                            tmpInvestment.setContribSource(tmpInvetsObject.getString("contribSource"));
                        }
                        if (tmpInvetsObject.has("name")) {
                            // The JSON key is "name", but the value lands in investmentName.
                            tmpInvestment.setInvestmentName(tmpInvetsObject.getString("name"));
                        }
                        if (tmpInvetsObject.has("percent")) {
                            tmpInvestment.setPercent(tmpInvetsObject.getString("percent"));
                        }
                        if (tmpInvetsObject.has("cash")) {
                            tmpInvestment.setCash(tmpInvetsObject.getString("cash"));
                        }
                        // Each row goes to the index it had in the JSON array, which keeps the
                        // source order.
                        tmpInvestArray[j] = tmpInvestment;
                        ++j;
                    }
                    // The setter stores a copy of the array, so the local array and the stored one
                    // are separate objects that share the same PendingInvestment elements.
                    tmpPendingConTran.setInvestments(tmpInvestArray);
                }
                // An absent key leaves fromInvestments null, while an empty JSON array gives a
                // zero-length array, so callers can tell the two apart.
                if (tmpPendingContractObject.has("fromInvestments")) {
                    JSONArray fromInvestmentsArray = tmpPendingContractObject.getJSONArray("fromInvestments");
                    PendingInvestment[] tmpFromInvestArray = new PendingInvestment[fromInvestmentsArray.length()];
                    int j = 0;
                    while (j < fromInvestmentsArray.length()) {
                        JSONObject tmpFromInvetsObject = fromInvestmentsArray.getJSONObject(j);
                        PendingInvestment tmpInvestment = new PendingInvestment();
                        if (tmpFromInvetsObject.has("contribSource")) {
                            tmpInvestment.setContribSource(tmpFromInvetsObject.getString("contribSource"));
                        }
                        if (tmpFromInvetsObject.has("name")) {
                            tmpInvestment.setInvestmentName(tmpFromInvetsObject.getString("name"));
                        }
                        if (tmpFromInvetsObject.has("percent")) {
                            tmpInvestment.setPercent(tmpFromInvetsObject.getString("percent"));
                        }
                        if (tmpFromInvetsObject.has("cash")) {
                            tmpInvestment.setCash(tmpFromInvetsObject.getString("cash"));
                        }
                        tmpFromInvestArray[j] = tmpInvestment;
                        ++j;
                    }
                    tmpPendingConTran.setFromInvestments(tmpFromInvestArray);
                }
                // Parsed the same way as the two arrays above and stored through setToInvestments.
                if (tmpPendingContractObject.has("toInvestments")) {
                    JSONArray toInvestmentsArray = tmpPendingContractObject.getJSONArray("toInvestments");
                    PendingInvestment[] tmpToInvestArray = new PendingInvestment[toInvestmentsArray.length()];
                    int j = 0;
                    while (j < toInvestmentsArray.length()) {
                        JSONObject tmpToInvetsObject = toInvestmentsArray.getJSONObject(j);
                        PendingInvestment tmpInvestment = new PendingInvestment();
                        if (tmpToInvetsObject.has("contribSource")) {
                            tmpInvestment.setContribSource(tmpToInvetsObject.getString("contribSource"));
                        }
                        if (tmpToInvetsObject.has("name")) {
                            tmpInvestment.setInvestmentName(tmpToInvetsObject.getString("name"));
                        }
                        if (tmpToInvetsObject.has("percent")) {
                            tmpInvestment.setPercent(tmpToInvetsObject.getString("percent"));
                        }
                        if (tmpToInvetsObject.has("cash")) {
                            tmpInvestment.setCash(tmpToInvetsObject.getString("cash"));
                        }
                        tmpToInvestArray[j] = tmpInvestment;
                        ++j;
                    }
                    tmpPendingConTran.setToInvestments(tmpToInvestArray);
                }
                tmpPendingConTranArray[i] = tmpPendingConTran;
                ++i;
            }
            this.pendingContractTransactions = tmpPendingConTranArray;
        }
    }

    /**
     * parseAndpopulate assigns this field only when its key is present, so this is the way to drop
     * transactions from an earlier parse before reusing the object.
     */
    public void resetPendingContractTransactions() {
        this.pendingContractTransactions = null;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setPlanNumber(String planNumber) {
        this.planNumber = planNumber;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * One pending change within a contract. Every scalar field is the raw JSON string, so counts
     * and dates are not parsed, and each investment array may be null.
     */
    public class PendingContractTransaction {
        String completedTransfers;
        String desc;
        String effectiveDate;
        PendingInvestment[] investments;
        PendingInvestment[] fromInvestments;
        PendingInvestment[] toInvestments;
        String numberOfTransfers;
        String submittedVia;
        String transactionType;
        String transferDate;

        public String getCompletedTransfers() {
            return this.completedTransfers;
        }

        public String getDesc() {
            return this.desc;
        }

        public String getEffectiveDate() {
            return this.effectiveDate;
        }

        public PendingInvestment[] getFromInvestments() {
            return this.fromInvestments;
        }

        public PendingInvestment[] getInvestments() {
            return this.investments;
        }

        public String getNumberOfTransfers() {
            return this.numberOfTransfers;
        }

        public String getSubmittedVia() {
            return this.submittedVia;
        }

        public PendingInvestment[] getToInvestments() {
            return this.toInvestments;
        }

        public String getTransactionType() {
            return this.transactionType;
        }

        public String getTransferDate() {
            return this.transferDate;
        }

        public void setCompletedTransfers(String completedTransfers) {
            this.completedTransfers = completedTransfers;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setEffectiveDate(String effectiveDate) {
            this.effectiveDate = effectiveDate;
        }

        /**
         * Stores a shallow copy: later writes to the caller's array do not reach this object, but
         * the PendingInvestment elements are shared. A null argument is stored as null.
         */
        public void setFromInvestments(PendingInvestment[] fromInvestments) {
            if (fromInvestments == null) {
                this.fromInvestments = null;
            } else {
                this.fromInvestments = Arrays.copyOf(fromInvestments, fromInvestments.length);
            }
        }

        /**
         * Same shallow-copy and null rule as setFromInvestments.
         */
        public void setInvestments(PendingInvestment[] investments) {
            if (investments == null) {
                this.investments = null;
            } else {
                this.investments = Arrays.copyOf(investments, investments.length);
            }
        }

        public void setNumberOfTransfers(String numberOfTransfers) {
            this.numberOfTransfers = numberOfTransfers;
        }

        public void setSubmittedVia(String submittedVia) {
            this.submittedVia = submittedVia;
        }

        /**
         * Same shallow-copy and null rule as setFromInvestments.
         */
        public void setToInvestments(PendingInvestment[] toInvestments) {
            if (toInvestments == null) {
                this.toInvestments = null;
            } else {
                this.toInvestments = Arrays.copyOf(toInvestments, toInvestments.length);
            }
        }

        public void setTransactionType(String transactionType) {
            this.transactionType = transactionType;
        }

        public void setTransferDate(String transferDate) {
            this.transferDate = transferDate;
        }
    }

    /**
     * One fund row holding source, name, percent and cash, all strings as received; any of them
     * may be null when the JSON row lacks that key.
     */
    public class PendingInvestment {
        String contribSource;
        String investmentName;
        String percent;
        String cash;

        public String getCash() {
            return this.cash;
        }

        public String getContribSource() {
            return this.contribSource;
        }

        public String getInvestmentName() {
            return this.investmentName;
        }

        public String getPercent() {
            return this.percent;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public void setContribSource(String contribSource) {
            this.contribSource = contribSource;
        }

        public void setInvestmentName(String name) {
            this.investmentName = name;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }
    }

}
