/*
 * Plain holder for one asset class row of a mutual fund. The allocation type, amount and percent
 * stay the strings as received, with no parsing or formatting, so callers must convert them before
 * doing any arithmetic.
 */
package com.mobile.tiaa.cref.model;

/**
 * One asset class of a mutual fund (allocation type, amount, percent).
 */
public class MFAssetClass
{
	private String mAllocationType;
	private String mAmount;
	private String mPercent;

	public String getAllocationType()
	{
		return mAllocationType;
	}

	public String getAmount()
	{
		return mAmount;
	}

	public String getPercent()
	{
		return mPercent;
	}

	public void setAllocationType(String allocationType)
	{
		this.mAllocationType = allocationType;
	}

	public void setAmount(String amount)
	{
		this.mAmount = amount;
	}

	public void setPercent(String percent)
	{
		this.mPercent = percent;
	}
}
