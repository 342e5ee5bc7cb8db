/*
 * Holds life-to-date contribution amounts split into employee, employer and Roth parts plus a
 * total, all kept as text. Nothing here parses or checks the values, and each field is null until
 * its setter runs.
 */
package com.mobile.tiaa.cref.model;

public class LTDContributions {
	String employee;
	String employer;
	String roth;
	String total;
	
	public LTDContributions()
	{
		
	}
	
	public String getEmployee() {
		return employee;
	}
	
	public String getEmployer() {
		return employer;
	}
	
	public String getRoth() {
		return roth;
	}
	
	public String getTotal() {
		return total;
	}
	
	public void setEmployee(final String employee) {
		this.employee = employee;
	}
	
	public void setEmployer(final String employer) {
		this.employer = employer;
	}
	
	public void setRoth(final String roth) {
		this.roth = roth;
	}
	
	public void setTotal(final String total) {
		this.total = total;
	}
}
