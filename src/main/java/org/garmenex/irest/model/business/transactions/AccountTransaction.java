/*
 * Represents one transaction entry: a description, a net amount, settlement and transaction dates,
 * and the ProductInvestment lines it involved. ATAAccount and MutualFundAccount both hold lists of
 * these and store them without checks.
 */
package org.garmenex.irest.model.business.transactions;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

public class AccountTransaction implements Serializable {
    private String description;
    /**
     * netTransactionAmount is stored as given and is not computed from productInvestments, so the
     * two can disagree; for example, lines of 100 and 50 alongside a net amount of 120 are
     * accepted as they are.
     */
    private BigDecimal netTransactionAmount;
    private List<ProductInvestment> productInvestments;
    /**
     * settlementDate and transactionDate are set independently, and no order between the two dates
     * is checked.
     */
    private XMLGregorianCalendar settlementDate;
    private XMLGregorianCalendar transactionDate;

    public String getDescription() {
        return this.description;
    }

    public BigDecimal getNetTransactionAmount() {
        return this.netTransactionAmount;
    }

    public List<ProductInvestment> getProductInvestments() {
        return this.productInvestments;
    }

    public XMLGregorianCalendar getSettlementDate() {
        return this.settlementDate;
    }

    public XMLGregorianCalendar getTransactionDate() {
        return this.transactionDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNetTransactionAmount(BigDecimal netTransactionAmount) {
        this.netTransactionAmount = netTransactionAmount;
    }

    public void setProductInvestments(List<ProductInvestment> productInvestments) {
        this.productInvestments = productInvestments;
    }

    public void setSettlementDate(XMLGregorianCalendar settlementDate) {
        this.settlementDate = settlementDate;
    }

    public void setTransactionDate(XMLGregorianCalendar transactionDate) {
        this.transactionDate = transactionDate;
    }

}
