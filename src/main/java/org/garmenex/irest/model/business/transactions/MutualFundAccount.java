/*
 * Describes one account by name, number, type and as-of date, with its list of AccountTransaction
 * records, using the same five properties as ATAAccount. RecentTransactions keeps these in its
 * mutualFundAccounts list. Values are stored and returned by reference, and any unset property is
 * null.
 */
package org.garmenex.irest.model.business.transactions;

import java.io.Serializable;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

public class MutualFundAccount implements Serializable {
    private String accountName;
    private String accountNumber;
    /**
     * The transaction list is shared with whoever set it, so changes made through either reference
     * are visible to both.
     */
    private List<AccountTransaction> accountTransactions;
    private String accountType;
	/**
	 * The as-of date is a mutable calendar held by reference, not copied.
	 */
	private XMLGregorianCalendar asOfDate;

    public String getAccountName() {
        return this.accountName;
    }

    public String getAccountNumber() {
        return this.accountNumber;
    }

    public List<AccountTransaction> getAccountTransactions() {
        return this.accountTransactions;
    }

    public String getAccountType() {
        return this.accountType;
    }
    
    public XMLGregorianCalendar getAsOfDate() {
        return this.asOfDate;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountTransactions(List<AccountTransaction> accountTransactions) {
        this.accountTransactions = accountTransactions;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
    
    public void setAsOfDate(XMLGregorianCalendar asOfDate) {
    	this.asOfDate = asOfDate;
    }
}
