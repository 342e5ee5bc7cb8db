/*
 * Holds one plan's name, code and contract entries. contractAccumulations stays null when the plan
 * entry has no "contractAccumulations" object, so check it before reading.
 */
package com.mobile.tiaa.cref.model.ata;

public class Plan {
	
	private String name;
	private String code;
	private String total;
	private ContractAccumulations contractAccumulations;
	
	public String getName() {
		return name;
	}

	public ContractAccumulations getContractAccumulations() {
		return contractAccumulations;
	}
	
	public String getCode() {
		return code;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setContractAccumulations(
			ContractAccumulations contractAccumulations) {
		this.contractAccumulations = contractAccumulations;
	}
	
	public void setCode(String code) {
		this.code = code;
	}

	
}
