/*
 * Wraps one plan's list of contract entries. The list starts empty, so a plan with this wrapper
 * but no entries gives an empty list, not null.
 */
package com.mobile.tiaa.cref.model.ata;

import java.util.ArrayList;
import java.util.List;

public class ContractAccumulations {
	private List<ContractAccumulation> contractAccumulation = new ArrayList<ContractAccumulation>();
	
	public List<ContractAccumulation> getContractAccumulation() {
		return contractAccumulation;
	}

	public void setContractAccumulation(
			List<ContractAccumulation> contractAccumulation) {
		this.contractAccumulation = contractAccumulation;
	}

	
}
