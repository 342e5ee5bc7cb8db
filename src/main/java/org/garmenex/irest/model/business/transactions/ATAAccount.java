/*
 * Describes one account by name, number, type and as-of date, together with its list of
 * AccountTransaction records. RecentTransactions holds these in its ATAAccounts list. The class
 * only stores and returns references, and any property not yet set reads as null.
 */
package org.garmenex.irest.model.business.transactions;

import java.io.Serializable;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

public class ATAAccount implements Serializable {
    private String accountName;
    private String accountNumber;
    private List<AccountTransaction> accountTransactions;
    private String accountType;
	/**
	 * asOfDate is a mutable XMLGregorianCalendar held by reference, so changing the caller's
	 * object after setAsOfDate changes what getAsOfDate returns.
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

    /**
     * The list is kept by reference, so entries the caller adds afterwards are seen through
     * getAccountTransactions.
     */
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
