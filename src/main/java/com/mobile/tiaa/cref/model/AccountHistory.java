/*
 * Holds one account-history entry as seven String fields read and written through plain accessors;
 * amount, shares, share price and transaction date stay unparsed text, so conversion and
 * formatting fall to callers.
 */
package com.mobile.tiaa.cref.model;

public class AccountHistory
{
	/**
	 * Every field starts null and setters accept any value, including null, without validation.
	 */
	private String amount;
	private String description;
	private String fundName;
	private String sharePrice;
	private String shares;
	private String symbol;
	private String transDate;

	public String getAmount()
	{
		return amount;
	}

	public String getDescription()
	{
		return description;
	}

	public String getFundName()
	{
		return fundName;
	}

	public String getSharePrice()
	{
		return sharePrice;
	}

	public String getShares()
	{
		return shares;
	}

	public String getSymbol()
	{
		return symbol;
	}

	public String getTransDate()
	{
		return transDate;
	}

	public void setAmount(String amount)
	{
		this.amount = amount;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setFundName(String fundName)
	{
		this.fundName = fundName;
	}

	public void setSharePrice(String sharePrice)
	{
		this.sharePrice = sharePrice;
	}

	public void setShares(String shares)
	{
		this.shares = shares;
	}

	public void setSymbol(String symbol)
	{
		this.symbol = symbol;
	}

	public void setTransDate(String transDate)
	{
		this.transDate = transDate;
	}
}
