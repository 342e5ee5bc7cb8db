/*
 * Pairs one contract with its asset classes, as one entry of the contractAccumulation array. The
 * asset class list starts empty and setAssetClasses replaces it whole. getAssetClasses returns the
 * live list.
 */
package com.mobile.tiaa.cref.model.ata;

import java.util.ArrayList;
import java.util.List;

public class ContractAccumulation {

	/**
	 * It is null when the response had no "contract" object.
	 */
	private Contract contract;
	private List<AssetClasses> assetClasses = new ArrayList<AssetClasses>();
	
	public List<AssetClasses> getAssetClasses() {
		return assetClasses;
	}
	
	public void setAssetClasses(List<AssetClasses> assetClasses) {
		this.assetClasses = assetClasses;
	}
	
	public void setContract(Contract contract) {
		this.contract = contract;
	}

	public Contract getContract() {
		return contract;
	}
	
	
	
}
