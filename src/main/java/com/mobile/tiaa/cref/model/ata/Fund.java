/*
 * Mutable record with one setter per response field; getters return the accumulation, name, units,
 * unit value and asset class type. No value is checked or converted on the way in, so each getter
 * returns exactly what was set, or null if nothing was.
 */
package com.mobile.tiaa.cref.model.ata;

import com.mobile.tiaa.cref.model.AssetClassType;

/**
 * One fund of an after-tax annuity asset class. Amounts and units are kept as the text received.
 * The asset class type is not in the response; the screen sets it from the fund's asset class.
 */
public class Fund {

	private String accumulation;
	private String allocation;
	/**
	 * This value is not in the response, so it stays null for a Fund that has only been parsed and
	 * not yet tagged by the screen.
	 */
	private AssetClassType assetClassType;
	private String id;
	private String name;
	private String ticker;
	private String type;
	/**
	 * units and unitValue are stored as separate strings, and nothing here works out or checks the
	 * accumulation from them.
	 */
	private String units;
	private String unitValue;

	public String getAccumulation() {
		return accumulation;
	}

	public AssetClassType getAssetClassType() {
		return assetClassType;
	}

	public String getName() {
		return name;
	}

	public String getUnits() {
		return units;
	}

	public String getUnitValue() {
		return unitValue;
	}

	public void setAccumulation(String accumulation) {
		this.accumulation = accumulation;
	}

	public void setAllocation(String allocation) {
		this.allocation = allocation;
	}

	public void setAssetClassType(AssetClassType assetClassType) {
		this.assetClassType = assetClassType;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTicker(String ticker) {
		this.ticker = ticker;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public void setUnitValue(String unitValue) {
		this.unitValue = unitValue;
	}
}
