package com.mobile.tiaa.cref.model.ata;

import java.util.ArrayList;
import java.util.List;

public class ContractAccumulation {

	/**
	 * Holds a single Contract despite the plural name. It is null when the response had no
	 * "contract" object.
	 */
	private Contract contracts;
	/**
	 * Starts empty, so the getter never returns null unless a setter passes null.
	 */
	private List<AssetClasses> assetClasses = new ArrayList<AssetClasses>();
	
	public List<AssetClasses> getAssetClasses() {
		return assetClasses;
	}
	
	public void setAssetClasses(List<AssetClasses> assetClasses) {
		this.assetClasses = assetClasses;
	}
	
	public void setContracts(Contract contracts) {
		this.contracts = contracts;
	}

	public Contract getContracts() {
		return contracts;
	}
	
	
	
}
