/*
 * Holds one mutual fund holding: its reporting sequence, CUSIP, fund code, symbol and name, plus
 * shares, price, balance amount and total holding. Every value is kept as a String with no parsing
 * or checks, and each one is null until its setter runs.
 */
package com.mobile.tiaa.cref.model;

public class MFAccInvestment {

	private String reportingSequence;
	
	private String cusip;
	
	private String fundCode;
	
	private String symbol;
	
	private String name;
	
	private String shares;
	
	private String price;
	
	/**
	 * The balance amount and the total holding are stored separately, with no link kept between
	 * them here. Neither value is derived from shares and price by this class.
	 */
	private String balanceAmount;
	
	private String totalHolding;
	
	public MFAccInvestment() {

	}
	
	public String getBalanceAmount() {
		return balanceAmount;
	}
	
	public String getCusip() {
		return cusip;
	}
	
	public String getFundCode() {
		return fundCode;
	}
	
	public String getName() {
		return name;
	}
	
	public String getPrice() {
		return price;
	}
	
	public String getReportingSequence() {
		return reportingSequence;
	}
	
	public String getShares() {
		return shares;
	}
	
	public String getSymbol() {
		return symbol;
	}
	
	public String getTotalHolding() {
		return totalHolding;
	}
	
	public void setBalanceAmount(final String balanceAmount) {
		this.balanceAmount = balanceAmount;
	}
	
	public void setCusip(final String cusip) {
		this.cusip = cusip;
	}
	
	public void setFundCode(final String fundCode) {
		this.fundCode = fundCode;
	}
	
	public void setName(final String name) {
		this.name = name;
	}
	
	public void setPrice(final String price) {
		this.price = price;
	}
	
	public void setReportingSequence(final String reportingSequence) {
		this.reportingSequence = reportingSequence;
	}
	
	public void setShares(final String shares) {
		this.shares = shares;
	}
	
	public void setSymbol(final String symbol) {
		this.symbol = symbol;
	}
	
	public void setTotalHolding(final String totalHolding) {
		this.totalHolding = totalHolding;
	}
}
