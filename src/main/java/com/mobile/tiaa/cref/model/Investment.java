/*
 * Holds one fund position for display: name, ticker and amounts kept as strings, life-to-date
 * change and contribution as doubles, and flags for brokerage and an unavailable unit value. A
 * copy constructor duplicates every field, and the natural ordering sorts on displayOrder.
 */
package com.mobile.tiaa.cref.model;

public class Investment implements Comparable<Investment> {
	/**
	 * String fields start as empty strings rather than null, so until a setter replaces them the
	 * getters return non-null text for a position built without those values.
	 */
	String name = "";
	String ticker = "";
	String total = "";
	String unitValue = "";
	String units = "";
	String employeeAmount = "";
	String employerAmount = "";
	int displayOrder = 0;
	boolean brokerage = false;
	double ltdChange, ltdContribution;
	boolean unitValueNA = false;

	public Investment()
	{
		
	}
	//copy constructor
    public Investment(final Investment investment) {
          name = investment.name;
          ticker = investment.ticker;
          total = investment.total;
          unitValue = investment.unitValue;
          units = investment.units;
          employeeAmount = investment.employeeAmount;
          employerAmount = investment.employerAmount;
          displayOrder = investment.displayOrder;
          brokerage = investment.brokerage;
          ltdChange = investment.ltdChange;
		  ltdContribution = investment.ltdContribution;
          unitValueNA = investment.unitValueNA;
    }
	
	/**
	 * Subtracts this order from the other's, so a larger displayOrder sorts first. With orders 1
	 * and 3, calling compareTo on the first returns 3 - 1 = 2, which places it after the 3.
	 */
	@Override
	public int compareTo(final Investment other) {
		return (other.displayOrder - displayOrder);
	}
	
	public int getDisplayOrder() {
		return displayOrder;
	}
	
	public String getEmployeeAmount() {
		return employeeAmount;
	}
	
	public String getEmployerAmount() {
		return employerAmount;
	}

	public double getLtdChange() {
		return ltdChange;
	}

	public double getLtdContribution() {
		return ltdContribution;
	}

	public String getName() {
		return name;
	}
	
	public String getTicker() {
		return ticker;
	}
	
	public String getTotal() {
		return total;
	}
	
	public String getUnitValue() {
		return unitValue;
	}
	
	public String getUnits() {
		return units;
	}
	
	public boolean isBrokerage() {
		return brokerage;
	}
	
	public boolean isUnitValueNA() {
		return unitValueNA;
	}
	
	public void setBrokerage(final boolean brokerage) {
		this.brokerage = brokerage;
	}
	
	public void setDisplayOrder(final int displayOrder) {
		this.displayOrder = displayOrder;
	}
	
	public void setEmployeeAmount(final String employeeAmount) {
		this.employeeAmount = employeeAmount;
	}
	
	public void setEmployerAmount(final String employerAmount) {
		this.employerAmount = employerAmount;
	}
	
	public void setLtdChange(final double ltdChange) {
		this.ltdChange = ltdChange;
	}
	
	public void setLtdContribution(final double ltdContribution) {
		this.ltdContribution = ltdContribution;
	}
	
	public void setName(final String name) {
		this.name = name;
	}
	
	public void setTicker(final String ticker) {
		this.ticker = ticker;
	}
	
	public void setTotal(final String total) {
		this.total = total;
	}
	
	public void setUnitValue(final String unitValue) {
		this.unitValue = unitValue;
	}
	
	public void setUnitValueNA(final boolean unitValueNA) {
		this.unitValueNA = unitValueNA;
	}
	
	public void setUnits(final String units) {
		this.units = units;
	}
}
