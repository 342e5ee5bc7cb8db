/*
 * Holds the three values of a transaction validation result as a JAXB-mapped bean. Callers fill it
 * through the setters, and a marshaller reads it through the annotated getters. No checks or
 * defaults are applied, so any property not set reads as null.
 */
package org.garmenex.irest.model.business.rpt;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * This list sets the order of elements on output, so responseStatus is written before effectDate
 * even though the fields are declared in another order; each name must match a bean property
 * derived from a getter and setter pair.
 */
@XmlType(propOrder = {
    "responseStatus",
    "effectDate",
    "validationStatus"
})
public class ValidateTransactionsResults {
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

    // The calendar reference is stored as given, so later changes to the caller's
    // XMLGregorianCalendar also change the marshalled date.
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
