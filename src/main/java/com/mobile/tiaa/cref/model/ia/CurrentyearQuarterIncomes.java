/*
 * Stores one quarter's income amounts and its period label, all as strings. IA's parser creates
 * one per element of the current-year "quarterIncomes" array, while the previous year uses
 * QuarterIncomes.
 */
package com.mobile.tiaa.cref.model.ia;

public class CurrentyearQuarterIncomes
{
	/**
	 * Each field stays null when its JSON key was absent, because the parser calls setters only
	 * for keys that are present.
	 */
	private String grossAmount, quarterPeriod, taxableAmount, deductionAmount, netAmount;

	public CurrentyearQuarterIncomes()
	{
	}

	public String getDeductionAmount()
	{
		return deductionAmount;
	}

	public String getGrossAmount()
	{
		return grossAmount;
	}

	public String getNetAmount()
	{
		return netAmount;
	}

	public String getQuarterPeriod()
	{
		return quarterPeriod;
	}

	public String getTaxableAmount()
	{
		return taxableAmount;
	}

	public void setDeductionAmount(final String iDeductionAmount)
	{
		deductionAmount = iDeductionAmount;
	}

	public void setGrossAmount(final String iGrossAmount)
	{
		grossAmount = iGrossAmount;
	}

	public void setNetAmount(final String iNetAmount)
	{
		netAmount = iNetAmount;
	}

	public void setQuarterPeriod(final String iQuarterPeriod)
	{
		quarterPeriod = iQuarterPeriod;
	}

	public void setTaxableAmount(final String iTaxableAmount)
	{
		taxableAmount = iTaxableAmount;
	}
}
