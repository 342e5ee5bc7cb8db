/*
 * Serializable record of the last credited premium: an amount, the date it was credited and a
 * message code.
 */
package org.garmenex.irest.model.business.ata;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.xml.datatype.XMLGregorianCalendar;

public class LastPremium implements Serializable {

	/**
	 * A fixed id keeps serialized copies readable after recompiling, provided field changes remain
	 * compatible.
	 */
	private static final long serialVersionUID = -6842675492902548611L;

	/**
	 * BigDecimal keeps the amount's exact decimal digits; no rounding is done here.
	 */
	private BigDecimal creditAmount;
	private XMLGregorianCalendar creditedDate;
	private String messageCode;

	public BigDecimal getCreditAmount() {
		return creditAmount;
	}

	public XMLGregorianCalendar getCreditedDate() {
		return creditedDate;
	}

	public String getMessageCode() {
		return messageCode;
	}

	public void setCreditAmount(BigDecimal creditAmount) {
		this.creditAmount = creditAmount;
	}

	public void setCreditedDate(XMLGregorianCalendar creditedDate) {
		this.creditedDate = creditedDate;
	}

	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}

}
