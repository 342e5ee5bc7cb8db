/*
 * Plain holder for one asset class: a name, a total kept as a string, a percent as a double, a
 * colour and a list of Investment entries. All are set through setters; percent defaults to 0.0
 * and the rest stay null until set.
 */
package com.mobile.tiaa.cref.model;

import java.util.ArrayList;

public class SplanAssetClass {

	private String name;
	private String total;
	private double percent;
	private String color;

	/**
	 * Stored and returned by reference, so the list is shared with whoever set or read it.
	 */
	private ArrayList<Investment> investments;

	public String getColor() {
		return color;
	}

	public ArrayList<Investment> getInvestments() {
		return investments;
	}

	public String getName() {
		return name;
	}

	public double getPercent() {
		return percent;
	}

	public String getTotal() {
		return total;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setInvestments(ArrayList<Investment> investments) {
		this.investments = investments;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPercent(double percent) {
		this.percent = percent;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
