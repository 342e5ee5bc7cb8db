/*
 * Serializable JAXB wrapper around a list of ContractAccumulation, each written as a repeated
 * contractAccumulation element; the list is null until set and is stored by reference.
 */
package org.garmenex.irest.model.business.ata;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(propOrder = { "contractAccumulation" })
public class ContractAccumulations implements Serializable {

	private List<ContractAccumulation> contractAccumulation;

	@XmlElement(name = "contractAccumulation")
	public List<ContractAccumulation> getContractAccumulation() {
		return contractAccumulation;
	}

	public void setContractAccumulation(
			List<ContractAccumulation> contractAccumulation) {
		this.contractAccumulation = contractAccumulation;
	}

}
