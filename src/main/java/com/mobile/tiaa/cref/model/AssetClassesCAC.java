/*
 * Holds one asset-class row read from a JSON object, with an optional list of investments and an
 * optional list of nested subclasses. Instances sort by display order and then by name. The JSON
 * constructor sets each field only when its key is present. Because allocationType and amount are
 * read after name and total, they replace those values when both keys appear. The color starts as
 * a fixed default string, and the JSON color key replaces it.
 */
package com.mobile.tiaa.cref.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetClassesCAC implements Comparable<AssetClassesCAC>
{
	private static final String    JSON_NAME               					 	  = "name";
	private static final String    JSON_TOTAL              					 	  = "total";
	private static final String    JSON_DISPLAY_ORDER        				 	  = "displayOrder";
	private static final String    JSON_LAST_QUARTER_TOTAL               	  	  = "lastQuarterTotal";
	private static final String    JSON_PERCENT              					 	  = "percent";
	private static final String    JSON_COLOR               					 	  = "color";
	private static final String    JSON_ALLOCATION_TYPE        				 	  = "allocationType";
	private static final String    JSON_AMOUNT              				 	  	  = "amount";

	/**
	 * Only setIsHolding changes this flag; neither constructor sets it, so it stays false until
	 * that call.
	 */
	private boolean				   isHolding = false;
	
	private String                 name;
	private String                 total;
	private int        			   displayOrder;
	/**
	 * Filled from the JSON key lastQuarterTotal, not from a key of its own name.
	 */
	private String                 lastQuarterOrder;
	private double        		   percentage;
	private String                 color;
	
	private boolean                selected = false;

	/**
	 * Stays null unless the JSON has a non-null investments array or setInvestments is called.
	 */
	private ArrayList<Investment>  investments;
	
	/**
	 * Only setHoldingSubClass fills this list; no constructor reads it from JSON.
	 */
	private ArrayList<AssetClassesCAC> holdingSubClass;

	/**
	 * Sorts by ascending displayOrder, found by subtraction: orders 2 and 5 give -3, so this
	 * object comes first. Names are compared only when the orders are equal, and both names must
	 * then be non-null.
	 */
	public int compareTo(AssetClassesCAC another)
	{
		int diff = displayOrder - another.displayOrder;
		if (diff != 0)
			return diff;
		return getName().compareTo(another.getName());
	}

	public String getColor()
	{
		return color;
	}

	public int getDisplayOrder()
	{
		return displayOrder;
	}
	
	public ArrayList<AssetClassesCAC> getHoldingSubClass()
	{
		return holdingSubClass;
	}

	public ArrayList<Investment> getInvestments()
	{
		return investments;
	}

	public String getLastQuarterOrder()
	{
		return lastQuarterOrder;
	}

	public String getName()
	{
		return name;
	}

	public double getPercentage()
	{
		return percentage;
	}

	public String getTotal()
	{
		return total;
	}
	
	public boolean isHolding()
	{
		return isHolding;
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setColor(String color)
	{
		this.color = color;
	}

	public void setDisplayOrder(int displayOrder)
	{
		this.displayOrder = displayOrder;
	}
	
	public void setHoldingSubClass(ArrayList<AssetClassesCAC> holdingSubClass)
	{
		this.holdingSubClass = holdingSubClass;
	}
	
	public void setInvestments(ArrayList<Investment> list)
	{
		this.investments = list;
	}

	public void setIsHolding(boolean isHolding)
	{
		this.isHolding = isHolding;
	}
	
	public void setLastQuarterOrder(String lastQuarterOrder)
	{
		this.lastQuarterOrder = lastQuarterOrder;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setPercentage(double percentage)
	{
		this.percentage = percentage;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public void setTotal(String total)
	{
		this.total = total;
	}

	/**
	 * Sets only the default color; every other field keeps its Java default until a setter is
	 * called.
	 */
	public AssetClassesCAC()
	{
		color = "818285";
	}
	
	public AssetClassesCAC(JSONObject jObject) throws JSONException
	{
		// The default is set before parsing so that a color key in the JSON can replace it.
		color = "818285";
		
		if(jObject.has(JSON_NAME))
			setName(jObject.getString(JSON_NAME));
			
		if(jObject.has(JSON_TOTAL))
			setTotal(jObject.getString(JSON_TOTAL));
		
		if(jObject.has(JSON_DISPLAY_ORDER))
			setDisplayOrder(jObject.getInt(JSON_DISPLAY_ORDER));
			
		if(jObject.has(JSON_LAST_QUARTER_TOTAL))
			setLastQuarterOrder(jObject.getString(JSON_LAST_QUARTER_TOTAL));
			
		if(jObject.has(JSON_PERCENT))
			setPercentage(jObject.getDouble(JSON_PERCENT));
			
		if(jObject.has(JSON_COLOR))
			setColor(jObject.getString(JSON_COLOR));
			
		// Runs after the name key, so it wins: with name "Equities" and allocationType "Stocks",
		// the name ends up "Stocks".
		if(jObject.has(JSON_ALLOCATION_TYPE))
			setName(jObject.getString(JSON_ALLOCATION_TYPE));
			
		// In the same way, amount replaces any value already read from total.
		if(jObject.has(JSON_AMOUNT))
			setTotal(jObject.getString(JSON_AMOUNT));
		
		// An explicit JSON null skips this block, so investments stays null rather than becoming
		// an empty list.
		if(jObject.has("investments") && !jObject.isNull("investments"))
		{
			JSONArray investmentArray = jObject.getJSONArray("investments");

			ArrayList<Investment> list = new ArrayList<Investment>();
			
			if (investmentArray != null)
			{
				for (int j = 0; j < investmentArray.length(); j++)
				{
					// getJSONObject throws JSONException if an element is not an object, and that
					// exception leaves the constructor.
					JSONObject object = investmentArray.getJSONObject(j);
					if (object != null)
					{
						// Any key missing from an element leaves the matching Investment field
						// unset, but the item is still added.
						Investment item = new Investment();

						if(object.has("name"))
							item.setName(object.getString("name"));

						if(object.has("ticker"))
							item.setTicker(object.getString("ticker"));

						if(object.has("total"))
							item.setTotal(object.getString("total"));

						if(object.has("unitValue"))
							item.setUnitValue(object.getString("unitValue"));

						if(object.has("unitValueNA"))
							item.setUnitValueNA(object.getBoolean("unitValueNA"));

						if(object.has("units"))
							item.setUnits(object.getString("units"));
						
						list.add(item);
					}
				}
			}
			// An empty array still yields an empty list here, not null.
			setInvestments(list);
		}
	}

}
