/*
 * A mutable holder for one asset class entry: its name, percent, total, type and a selection flag.
 * No setter validates its input.
 */
package com.mobile.tiaa.cref.model;

public class AssetClass {
	private String name;
	private double mPercent;
	private double mTotal;
	private AssetClassType mType;
	private boolean selected = false;

	/**
	 * Percent and total start at 0, type starts as null and selected starts as false until they
	 * are set.
	 */
	public AssetClass() {
		name = "Random Name";
	}

	public String getName() {
		return name;
	}

	public double getPercent() {
		return mPercent;
	}

	public double getTotal() {
		return mTotal;
	}

	public AssetClassType getType() {
		return mType;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPercent(double percent) {
		mPercent = percent;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setTotal(double total) {
		mTotal = total;
	}

	public void setType(AssetClassType type) {
		mType = type;
	}

}
