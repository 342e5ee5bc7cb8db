/*
 * Plain holder for one day of a fund's price history. The date stays the text as received, with no
 * parsing, and the four prices are doubles that stay 0 until set.
 */
package com.mobile.tiaa.cref.model;

/**
 * One day of a fund's NAV history: its date as sent and the open, close, high and low values.
 */
public class FundHistory {

	private double close;
	private String date;
	private double high;
	private double low;
	private double open;

	public String getDate() {
		return date;
	}

	public double getHigh() {
		return high;
	}

	public void setClose(double close) {
		this.close = close;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setHigh(double high) {
		this.high = high;
	}

	public void setLow(double low) {
		this.low = low;
	}

	public void setOpen(double open) {
		this.open = open;
	}
}
