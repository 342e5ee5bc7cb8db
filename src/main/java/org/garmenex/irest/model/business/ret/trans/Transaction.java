/*
 * Base bean for the transaction kinds in this package, holding the union of their properties:
 * dates, transfer counts, frequency, three investment lists and several descriptive strings.
 * Allocation, Realignment, Rebalance, SystematicTransfer and Transfer each redeclare a subset of
 * these fields and override the matching accessors, so for those properties the value lives in the
 * subclass and the field here is left untouched. The four no subclass overrides, desc,
 * effectiveDate, submittedVia and transactionType, are stored here for every kind. Being
 * Serializable, it passes that marker to all five subclasses.
 */
package org.garmenex.irest.model.business.ret.trans;

import java.io.Serializable;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

public class Transaction implements Serializable{
    private XMLGregorianCalendar beginDate;
    /**
     * completedTransfers and numberOfTransfers are ints that default to 0, so an unset count
     * cannot be told apart from a real zero.
     */
    private int completedTransfers;
    private String desc;
    private XMLGregorianCalendar effectiveDate;
    private XMLGregorianCalendar endDate;
    private String frequency;
    /**
     * fromInvestments, investments and toInvestments start null, and the setters store the
     * caller's list by reference without copying it.
     */
    private List<TransactionInvestment> fromInvestments;
    private String investmentTransferUnits;
    private List<TransactionInvestment> investments;
    private int numberOfTransfers;
    private String sequenceNumber;
    private String submittedVia;
    private List<TransactionInvestment> toInvestments;
    /**
     * A free-form string; nothing in this class checks it or chooses a subclass from it.
     */
    private String transactionType;
    private XMLGregorianCalendar transferDate;

    /**
     * On a plain Transaction these accessors read the fields here; on a subclass instance, the
     * overridden ones dispatch to that subclass's fields.
     */
    public XMLGregorianCalendar getBeginDate() {
        return this.beginDate;
    }

    public int getCompletedTransfers() {
        return this.completedTransfers;
    }

    public String getDesc() {
        return this.desc;
    }

    public XMLGregorianCalendar getEffectiveDate() {
        return this.effectiveDate;
    }

    public XMLGregorianCalendar getEndDate() {
        return this.endDate;
    }

    public String getFrequency() {
        return this.frequency;
    }

    public List<TransactionInvestment> getFromInvestments() {
        return this.fromInvestments;
    }

    public String getInvestmentTransferUnits() {
        return this.investmentTransferUnits;
    }

    public List<TransactionInvestment> getInvestments() {
        return this.investments;
    }

    public int getNumberOfTransfers() {
        return this.numberOfTransfers;
    }

    public String getSequenceNumber() {
        return this.sequenceNumber;
    }

    public String getSubmittedVia() {
        return this.submittedVia;
    }

    public List<TransactionInvestment> getToInvestments() {
        return this.toInvestments;
    }

    public String getTransactionType() {
        return this.transactionType;
    }

    public XMLGregorianCalendar getTransferDate() {
        return this.transferDate;
    }

    public void setBeginDate(XMLGregorianCalendar beginDate) {
        this.beginDate = beginDate;
    }

    public void setCompletedTransfers(int completedTransfers) {
        this.completedTransfers = completedTransfers;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEffectiveDate(XMLGregorianCalendar effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setEndDate(XMLGregorianCalendar endDate) {
        this.endDate = endDate;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setFromInvestments(List<TransactionInvestment> fromInvestments) {
        this.fromInvestments = fromInvestments;
    }

    public void setInvestmentTransferUnits(String investmentTransferUnits) {
        this.investmentTransferUnits = investmentTransferUnits;
    }

    public void setInvestments(List<TransactionInvestment> investments) {
        this.investments = investments;
    }

    public void setNumberOfTransfers(int numberOfTransfers) {
        this.numberOfTransfers = numberOfTransfers;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public void setSubmittedVia(String submittedVia) {
        this.submittedVia = submittedVia;
    }

    public void setToInvestments(List<TransactionInvestment> toInvestments) {
        this.toInvestments = toInvestments;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setTransferDate(XMLGregorianCalendar transferDate) {
        this.transferDate = transferDate;
    }
}
