/*
 * Serializable pair of a message code and its text parameters, both kept as given.
 */
package org.garmenex.irest.model.business.ata;

import java.io.Serializable;
import java.util.List;

public class ContractMessages implements Serializable {

	/**
	 * A fixed id keeps the serialized form readable across recompiles, as long as field changes
	 * stay compatible.
	 */
	private static final long serialVersionUID = 2778351605644678599L;

	private String messageCode;
	private List<String> messageParameters;

	public String getMessageCode() {
		return messageCode;
	}

	public List<String> getMessageParameters() {
		return messageParameters;
	}

	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}

	public void setMessageParameters(List<String> messageParameters) {
		this.messageParameters = messageParameters;
	}

}
