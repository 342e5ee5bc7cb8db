/*
 * JAXB-mapped response bean with an effect date, a response status and a validation status,
 * written in propOrder sequence: responseStatus, effectDate, validationStatus. Unlike the submit
 * result beans, it has no confirmation number and no created-transaction list.
 */
package org.garmenex.irest.model.business.rpt;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlType(propOrder = { "responseStatus", "effectDate", "validationStatus" })

public class ValidateTransactionResults {
	// XMLGregorianCalendar marshals to its XML lexical form, including only the fields that were
	// set, such as the timezone.
	private XMLGregorianCalendar effectDate;
	private String responseStatus;
	private String validationStatus;

	@XmlElement(name = "effectDate")
	public XMLGregorianCalendar getEffectDate() {
		return this.effectDate;
	}

	@XmlElement(name = "responseStatus")
	public String getResponseStatus() {
		return this.responseStatus;
	}

	@XmlElement(name = "validationStatus")
	public String getValidationStatus() {
		return this.validationStatus;
	}

	public void setEffectDate(XMLGregorianCalendar effectDate) {
		this.effectDate = effectDate;
	}

	public void setResponseStatus(String responseStatus) {
		this.responseStatus = responseStatus;
	}

	public void setValidationStatus(String validationStatus) {
		this.validationStatus = validationStatus;
	}
}
