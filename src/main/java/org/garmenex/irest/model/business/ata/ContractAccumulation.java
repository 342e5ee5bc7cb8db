/*
 * Serializable JAXB wrapper that pairs one Contract with asset classes, messages and a last
 * premium, written in the propOrder sequence contract, assetClasses, contractMessages,
 * lastPremium.
 */
package org.garmenex.irest.model.business.ata;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.garmenex.irest.model.business.ret.AssetClass;

@XmlType(propOrder = { "contract", "assetClasses", "contractMessages",
		"lastPremium" })
public class ContractAccumulation implements Serializable {

	private List<AssetClass> assetClasses;
	private Contract contract;
	// These messages and this last premium are fields separate from the ones inside Contract;
	// nothing here copies or syncs one to the other, so the two can differ.
	private ContractMessages contractMessages;
	private LastPremium lastPremium;

	@XmlElement(name = "assetClasses")
	public List<AssetClass> getAssetClasses() {
		return assetClasses;
	}

	@XmlElement(name = "contract")
	public Contract getContract() {
		return contract;
	}

	@XmlElement(name = "contractMessages")
	public ContractMessages getContractMessages() {
		return contractMessages;
	}

	@XmlElement(name = "lastPremium")
	public LastPremium getLastPremium() {
		return lastPremium;
	}

	public void setAssetClasses(List<AssetClass> assetClasses) {
		this.assetClasses = assetClasses;
	}

	public void setContract(Contract contract) {
		this.contract = contract;
	}

	public void setContractMessages(ContractMessages contractMessages) {
		this.contractMessages = contractMessages;
	}

	public void setLastPremium(LastPremium lastPremium) {
		this.lastPremium = lastPremium;
	}

}
