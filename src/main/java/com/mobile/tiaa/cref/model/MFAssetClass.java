package com.mobile.tiaa.cref.model;

import java.util.ArrayList;

/**
 * The mutual fund part of the holdings (its accounts) and one asset class of a mutual fund
 * (allocation type, amount, percent).
 */
public class MFAssetClass extends BaseAssetClass
{
	private ArrayList<MFAccount> mAccounts;
	private String mAllocationType;
	private String mAmount;
	private String mPercent;

	public ArrayList<MFAccount> getAccounts()
	{
		return mAccounts;
	}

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

	public void setAccounts(ArrayList<MFAccount> accounts)
	{
		this.mAccounts = accounts;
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
