/*
 * Groups two lists of AssetClassesCAC, holding and ret, with the ret as-of date and total kept as
 * strings. The class does no parsing, and every field stays null until its setter is called.
 */
package com.mobile.tiaa.cref.model;

import java.util.ArrayList;

public class BaseAssetClass
{

	/**
	 * The lists are stored by reference, so later changes to them by a caller show through the
	 * getters.
	 */
	private ArrayList<AssetClassesCAC>    holdingAssetClass;
	private String                        retAsOfDate;
	private ArrayList<AssetClassesCAC>    retAssetClass;
	private String                        retTotal;

	public ArrayList<AssetClassesCAC> getHoldingAssetClass()
	{
		return holdingAssetClass;
	}

	public String getRetAsOfDate()
	{
		return retAsOfDate;
	}

	public ArrayList<AssetClassesCAC> getRetAssetClass()
	{
		return retAssetClass;
	}

	public String getRetTotal()
	{
		return retTotal;
	}

	public void setHoldingAssetClass(ArrayList<AssetClassesCAC> holdingAssetClass)
	{
		this.holdingAssetClass = holdingAssetClass;
	}

	public void setRetAsOfDate(String asOfDate)
	{
		this.retAsOfDate = asOfDate;
	}

	public void setRetAssetClass(ArrayList<AssetClassesCAC> retAssetClass)
	{
		this.retAssetClass = retAssetClass;
	}

	public void setRetTotal(String total)
	{
		this.retTotal = total;
	}

}
