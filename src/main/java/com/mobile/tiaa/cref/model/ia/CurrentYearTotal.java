/*
 * Stores the current-year totals for immediate annuity income as four amount strings. It keeps its
 * own fields and overrides every Total accessor, so a value set through a Total reference is
 * stored here. IA's parser uses it for the current-year total.
 */
package com.mobile.tiaa.cref.model.ia;

public class CurrentYearTotal extends Total
{
	/**
	 * Amounts are kept as the strings received, with no numeric parsing; each stays null until its
	 * setter is called.
	 */
	private String grossAmount, taxableAmount, deductionAmount, netAmount;

	public CurrentYearTotal()
	{
	}

	@Override
	public String getDeductionAmount()
	{
		return deductionAmount;
	}

	@Override
	public String getGrossAmount()
	{
		return grossAmount;
	}

	@Override
	public String getNetAmount()
	{
		return netAmount;
	}

	@Override
	public String getTaxableAmount()
	{
		return taxableAmount;
	}

	@Override
	public void setDeductionAmount(final String iDeductionAmount)
	{
		deductionAmount = iDeductionAmount;
	}

	@Override
	public void setGrossAmount(final String iGrossAmount)
	{
		grossAmount = iGrossAmount;
	}

	@Override
	public void setNetAmount(final String iNetAmount)
	{
		netAmount = iNetAmount;
	}

	@Override
	public void setTaxableAmount(final String iTaxableAmount)
	{
		taxableAmount = iTaxableAmount;
	}
}
