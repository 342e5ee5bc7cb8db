/*
 * Holds one asset class: its code, name and display order as text, plus its funds. The funds list
 * starts empty. setFunds replaces it with the caller's list, and getFunds returns that same list
 * without copying it.
 */
package com.mobile.tiaa.cref.model.ata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetClasses {

	private String code;
	private String name;
	/**
	 * Kept as text, so ordering by it needs a numeric conversion by the caller.
	 */
	private String displayOrder;
	private List<Fund> funds = new ArrayList<Fund>();
	private Map<String,Object> additionalProperties;


	/**
	 * 
	 * asset classes
	 */
	public AssetClasses()
	{
		additionalProperties = new HashMap<String,Object>();
	}
	
	public String getCode() {
		return code;
	}

	public String getDisplayOrder() {
		return displayOrder;
	}

	public List<Fund> getFunds() {
		return funds;
	}

	public String getName() {
		return name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDisplayOrder(String displayOrder) {
		this.displayOrder = displayOrder;
	}

	public void setFunds(List<Fund> funds) {
		this.funds = funds;
	}

	public void setName(String name) {
		this.name = name;
	}	


}
