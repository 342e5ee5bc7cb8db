/*
 * One account card: its product type plus display and balance figures stored as received text.
 * MiniProducts builds one per product group, either setting fields directly or through
 * parseProductAccount, and adds it to its product list.
 */
package com.mobile.tiaa.lib.model;

public class ProductsAccBaseWearable
{
	public static enum ACCOUNT_TYPE
	{
		/**
		 * The declaration order matches the order in which parseAndpopulate appends the cards.
		 */
		PORTFOLIO, BANK, BROKERAGE, RETIREMENT, NHSE, MF, TRUST, AFTER_ANNUITIES, HEALTHCARE, OUTSIDE_ASSETS
	}
	
	/**
	 * Stays null when a card is built with the no-arg constructor.
	 */
	private ACCOUNT_TYPE account_type;
	/**
	 * Starts as an empty string rather than null; parseAndpopulate never sets it.
	 */
	private String key = "";
	private String mDisplayName;
	/**
	 * Zero unless the group JSON has a position key, which is read with getInt.
	 */
	private int position;
	private String sinceChangeAmount;
	private String sinceChangeDate;
	
	private boolean isPortfolio;
	/**
	 * A parsed deposit card has isBankingCard and bankingAvailable both true; the placeholder bank
	 * card has true and false; every other card has both false.
	 */
	private boolean isBankingCard = false;
	private boolean bankingAvailable = false;
	
	
	/**
	 * True whenever the group had a performance object, even if prr itself is null.
	 */
	private boolean hasPrr;
	private String prr;
	private String prrStartDate;
	private String prrEndDate;
	private String suppressionCode;
	
	/**
	 * Kept as received text, with no numeric parsing. It can also hold the count value.
	 */
	private String total;
	private String asOfDate;
	
	public ProductsAccBaseWearable()
	{
		
	}
	public ProductsAccBaseWearable(ACCOUNT_TYPE type)
	{
		account_type = type;
		
	}
	public ACCOUNT_TYPE getAccount_type()
	{
		return account_type;
	}
	
	
	public String getAsOfDate()
	{
		return asOfDate;
	}
	public String getDisplayName()
	{
		return mDisplayName;
	}
	public String getKey()
	{
		return key;
	}
	public int getPosition()
	{
		return position;
	}
	public String getPrr()
	{
		return prr;
	}
	public String getPrrEndDate()
	{
		return prrEndDate;
	}
	public String getPrrStartDate()
	{
		return prrStartDate;
	}
	public String getSinceChangeAmount()
	{
		return sinceChangeAmount;
	}
	public String getSinceChangeDate()
	{
		return sinceChangeDate;
	}
	public String getSuppressionCode()
	{
		return suppressionCode;
	}
	public String getTotal()
	{
		return total;
	}
	public boolean isBankingAvailable()
	{
		return bankingAvailable;
	}
	public boolean isBankingCard()
	{
		return isBankingCard;
	}
	public boolean isHasPrr()
	{
		return hasPrr;
	}
	public void setAsOfDate(String asOfDate)
	{
		this.asOfDate = asOfDate;
	}
	public void setBankingAvailable(boolean bankingAvailable)
	{
		this.bankingAvailable = bankingAvailable;
	}
	public void setDisplayName(String mDisplayName)
	{
		this.mDisplayName = mDisplayName;
	}
	public void setHasPrr(boolean hasPrr)
	{
		this.hasPrr = hasPrr;
	}
	public void setIsBankingCard(boolean isBankingCard)
	{
		this.isBankingCard = isBankingCard;
	}
	public void setKey(String key)
	{
		this.key = key;
	}
	public void setPosition(int position)
	{
		this.position = position;
	}
	public void setPrr(String prr)
	{
		this.prr = prr;
	}
	public void setPrrEndDate(String prrEndDate)
	{
		this.prrEndDate = prrEndDate;
	}
	public void setPrrStartDate(String prrStartDate)
	{
		this.prrStartDate = prrStartDate;
	}
	public void setSinceChangeAmount(String sinceChangeAmount)
	{
		this.sinceChangeAmount = sinceChangeAmount;
	}
	public void setSinceChangeDate(String sinceChangeDate)
	{
		this.sinceChangeDate = sinceChangeDate;
	}
	public void setSuppressionCode(String suppressionCode)
	{
		this.suppressionCode = suppressionCode;
	}
	public void setTotal(String total)
	{
		this.total = total;
	}
	
	
}
