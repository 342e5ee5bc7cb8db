/*
 * Plain holder for one plan's identifiers, display values and two lists of AssetClassesCAC, filled
 * only through setters. Every field starts null until it is set.
 */
package com.mobile.tiaa.cref.model;

import java.util.ArrayList;

public class Splan {

	private String id;
	private String name;
	/**
	 * total and lastQuarterTotal are kept as strings, so any arithmetic on them needs parsing by
	 * the caller.
	 */
	private String total;
	private String consPductCode;
	private String planNumber;
	private String planName;
	private String color;
	private String lastQuarterTotal;

	/**
	 * Both lists are stored and returned by reference, so the object shares them with whoever set
	 * them or read them.
	 */
	private ArrayList<AssetClassesCAC> assetClass;
	private ArrayList<AssetClassesCAC> holdingAssets;

	public ArrayList<AssetClassesCAC> getAssetClass() {
		return assetClass;
	}

	public String getColor() {
		return color;
	}

	public String getConsPductCode() {
		return consPductCode;
	}

	public ArrayList<AssetClassesCAC> getHoldingAssets() {
		return holdingAssets;
	}

	public String getId() {
		return id;
	}

	public String getLastQuarterTotal() {
		return lastQuarterTotal;
	}

	public String getName() {
		return name;
	}

	public String getPlanName() {
		return planName;
	}

	public String getPlanNumber() {
		return planNumber;
	}

	public String getTotal() {
		return total;
	}

	/**
	 * Stores the given list without copying it; passing null clears the field.
	 */
	public void setAssetClass(ArrayList<AssetClassesCAC> assetClass) {
		this.assetClass = assetClass;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setConsPductCode(String consPductCode) {
		this.consPductCode = consPductCode;
	}

	public void setHoldingAssets(ArrayList<AssetClassesCAC> holdingAssets) {
		this.holdingAssets = holdingAssets;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLastQuarterTotal(String lastQuarterTotal) {
		this.lastQuarterTotal = lastQuarterTotal;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}

	public void setPlanNumber(String planNumber) {
		this.planNumber = planNumber;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
