/*
 * JAXB-mapped bean of three strings, nested as entries of the result classes'
 * createTransactionType lists; it has no root-element annotation of its own.
 */
package org.garmenex.irest.model.business.rpt;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Each propOrder entry must match a property name derived from a getter; renaming a getter without
 * updating this list makes JAXB context creation fail.
 */
@XmlType(propOrder = { "orchestrationID", "requestIdentifier", "requestType" })

public class CreateTransactionType {
	private String orchestrationID;
	private String requestIdentifier;
	private String requestType;

	@XmlElement(name = "orchestrationID")
	public String getOrchestrationID() {
		return this.orchestrationID;
	}

	@XmlElement(name = "requestIdentifier")
	public String getRequestIdentifier() {
		return this.requestIdentifier;
	}

	@XmlElement(name = "requestType")
	public String getRequestType() {
		return this.requestType;
	}

	public void setOrchestrationID(String orchestrationID) {
		this.orchestrationID = orchestrationID;
	}

	public void setRequestIdentifier(String requestIdentifier) {
		this.requestIdentifier = requestIdentifier;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}
}
