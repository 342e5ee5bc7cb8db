/*
 * Holds one benchmark row: an as-of date and a name as text, plus five return figures for one,
 * three, five and ten years and since inception, stored with no checks or conversion.
 */
package com.mobile.tiaa.cref.model;

public class FundBenchmarkPerf {
	String asOfDate;
	String name;
	/**
	 * The returns are primitive doubles that start at 0.0, so a return the reply left out cannot
	 * be told apart from a real return of zero.
	 */
	double oneYearReturn;
	double threeYearReturn;
	double fiveYearReturn;
	double tenYearReturn;
	double sinceInceptionReturn;

	public String getAsOfDate() {
		return asOfDate;
	}

	public double getFiveYearReturn() {
		return fiveYearReturn;
	}

	public String getName() {
		return name;
	}

	public double getOneYearReturn() {
		return oneYearReturn;
	}

	public double getSinceInceptionReturn() {
		return sinceInceptionReturn;
	}

	public double getTenYearReturn() {
		return tenYearReturn;
	}

	public double getThreeYearReturn() {
		return threeYearReturn;
	}


	public void setAsOfDate(String asOfDate) {
		this.asOfDate = asOfDate;
	}

	public void setFiveYearReturn(double fiveYearReturn) {
		this.fiveYearReturn = fiveYearReturn;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOneYearReturn(double oneYearReturn) {
		this.oneYearReturn = oneYearReturn;
	}

	public void setSinceInceptionReturn(double sinceInceptionReturn) {
		this.sinceInceptionReturn = sinceInceptionReturn;
	}

	public void setTenYearReturn(double tenYearReturn) {
		this.tenYearReturn = tenYearReturn;
	}

	public void setThreeYearReturn(double threeYearReturn) {
		this.threeYearReturn = threeYearReturn;
	}

}
