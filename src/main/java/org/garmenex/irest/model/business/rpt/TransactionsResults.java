/*
 * JAXB-mapped response bean holding a response status, an effect date, a user confirmation number,
 * a rebalance transfer date and a list of CreateTransactionType entries. It matches the submit and
 * systematic transfer result beans element for element, yet they share no base type, so each is
 * maintained on its own. It is not Serializable.
 */
package org.garmenex.irest.model.business.rpt;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Controls the marshalled element order, independent of the field order below; each entry must
 * equal a getter-derived property name.
 */
@XmlType(propOrder = { "responseStatus", "effectDate", "userConfirmNumber", "rebalanceTransferDate", "createTransactionType" })

public class TransactionsResults {
	private List<CreateTransactionType> createTransactionType;

	private XMLGregorianCalendar effectDate;

	private XMLGregorianCalendar rebalanceTransferDate;

	private String responseStatus;

	private String userConfirmNumber;

	// Marshalled as repeated createTransactionType elements, one per entry, with no wrapper; a
	// null or empty list produces no element.
	@XmlElement(name = "createTransactionType")
	public List<CreateTransactionType> getCreateTransactionType() {
		return this.createTransactionType;
	}

	@XmlElement(name = "effectDate")
	public XMLGregorianCalendar getEffectDate() {
		return this.effectDate;
	}

	@XmlElement(name = "rebalanceTransferDate")
	public XMLGregorianCalendar getRebalanceTransferDate() {
		return this.rebalanceTransferDate;
	}

	@XmlElement(name = "responseStatus")
	public String getResponseStatus() {
		return this.responseStatus;
	}

	@XmlElement(name = "userConfirmNumber")
	public String getUserConfirmNumber() {
		return this.userConfirmNumber;
	}

	public void setCreateTransactionType(List<CreateTransactionType> createTransactionType) {
		this.createTransactionType = createTransactionType;
	}

	public void setEffectDate(XMLGregorianCalendar effectDate) {
		this.effectDate = effectDate;
	}

	public void setRebalanceTransferDate(XMLGregorianCalendar rebalanceTransferDate) {
		this.rebalanceTransferDate = rebalanceTransferDate;
	}

	public void setResponseStatus(String responseStatus) {
		this.responseStatus = responseStatus;
	}

	public void setUserConfirmNumber(String userConfirmNumber) {
		this.userConfirmNumber = userConfirmNumber;
	}
}
