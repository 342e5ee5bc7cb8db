/*
 * Models one asset class row with a display position, a future allocation figure, an
 * ltdContribution amount, a name, and flags marking which of these values are invalid. An instance
 * is built either from the no-argument constructor plus setters, or from a JSON object whose keys
 * are each optional. duplicate copies every field onto another instance. compareTo orders rows by
 * displayOrder and then by ltdContribution, both ascending, so sorting a list puts the rows in
 * display order.
 */
package com.mobile.tiaa.cref.model;

import org.json.JSONException;
import org.json.JSONObject;

public class FutureAllocationAssetClasses implements Comparable<FutureAllocationAssetClasses> {

	private int displayOrder;
	
	private double futureAllocation;
	
	/**
	 * Each invalid flag defaults to false, so a row whose JSON lacks that key counts as valid for
	 * that value.
	 */
	private boolean invalidFutureAllocation;
	
	private boolean invalidLastContribution;
	
	private boolean invalidLtdContribution;
	
	private double ltdContribution;
	
	private String name;
	
	private boolean validAssetClassForContributionView;
	
	public FutureAllocationAssetClasses()
	{
		
	}
	/**
	 * Absent keys keep Java defaults (0, 0.0, false, null). A key present with the wrong type,
	 * such as a non-numeric displayOrder, makes the org.json getter throw JSONException and
	 * abandons construction.
	 */
	public FutureAllocationAssetClasses(JSONObject assetclassObj) throws JSONException
	{
		if (assetclassObj.has("displayOrder"))
		{
			setDisplayOrder(assetclassObj.getInt("displayOrder"));
		}
		if (assetclassObj.has("futureAllocation"))
		{
			setFutureAllocation(assetclassObj.getDouble("futureAllocation"));
		}
		if (assetclassObj.has("invalidFutureAllocation"))
		{
			setInvalidFutureAllocation(assetclassObj.getBoolean("invalidFutureAllocation"));
		}
		if (assetclassObj.has("invalidLastContribution"))
		{
			setInvalidLastContribution(assetclassObj.getBoolean("invalidLastContribution"));
		}
		if (assetclassObj.has("invalidLtdContribution"))
		{
			setInvalidLtdContribution(assetclassObj.getBoolean("invalidLtdContribution"));
		}
		if (assetclassObj.has("ltdContribution"))
		{
			setLtdContribution(assetclassObj.getDouble("ltdContribution"));
		}
		if (assetclassObj.has("name"))
		{
			setName(assetclassObj.getString("name"));
		}
		if (assetclassObj.has("validAssetClassForContributionView"))
		{
			setValidAssetClassForContributionView(assetclassObj.getBoolean("validAssetClassForContributionView"));
		}
	}

	public int getDisplayOrder() {
		return displayOrder;
	}


	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}


	public double getFutureAllocation() {
		return futureAllocation;
	}


	public void setFutureAllocation(double futureAllocation) {
		this.futureAllocation = futureAllocation;
	}


	public boolean isInvalidFutureAllocation() {
		return invalidFutureAllocation;
	}


	public void setInvalidFutureAllocation(boolean invalidFutureAllocation) {
		this.invalidFutureAllocation = invalidFutureAllocation;
	}


	public boolean isInvalidLastContribution() {
		return invalidLastContribution;
	}


	public void setInvalidLastContribution(boolean invalidLastContribution) {
		this.invalidLastContribution = invalidLastContribution;
	}


	public boolean isInvalidLtdContribution() {
		return invalidLtdContribution;
	}


	public void setInvalidLtdContribution(boolean invalidLtdContribution) {
		this.invalidLtdContribution = invalidLtdContribution;
	}


	public double getLtdContribution() {
		return ltdContribution;
	}


	public void setLtdContribution(double ltdContribution) {
		this.ltdContribution = ltdContribution;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public boolean isValidAssetClassForContributionView() {
		return validAssetClassForContributionView;
	}


	public void setValidAssetClassForContributionView(boolean validAssetClassForContributionView) {
		this.validAssetClassForContributionView = validAssetClassForContributionView;
	}

	/**
	 * Copies all eight fields onto the caller-supplied target and returns that same object. The
	 * type parameter lets a subclass instance come back as its own type without a cast. The name
	 * reference is shared between the two objects, not rebuilt.
	 */
	public <T extends FutureAllocationAssetClasses> T duplicate(T futureAllocationAssetClasses) {
		
		futureAllocationAssetClasses.setDisplayOrder(displayOrder);
		futureAllocationAssetClasses.setFutureAllocation(futureAllocation);
		futureAllocationAssetClasses.setInvalidFutureAllocation(invalidFutureAllocation);
		futureAllocationAssetClasses.setInvalidLastContribution(invalidLastContribution);
		futureAllocationAssetClasses.setInvalidLtdContribution(invalidLtdContribution);
		futureAllocationAssetClasses.setLtdContribution(ltdContribution);
		futureAllocationAssetClasses.setName(name);
		futureAllocationAssetClasses.setValidAssetClassForContributionView(validAssetClassForContributionView);
		
		return futureAllocationAssetClasses;
	}
	
	/**
	 * Compares in ascending order based on Display Order
	 */
	@Override
	public int compareTo(FutureAllocationAssetClasses futureAllocationAssetClasses) {
		// Example: display orders 2 and 5 give 2 - 5 = -3, so this row sorts before the other.
		int compareTo = displayOrder - futureAllocationAssetClasses.displayOrder;
		
		// If display orders are equal, compare based on LTD Contribution
		if (compareTo == 0) {			
			// Ties break on ltdContribution: 100.0 against 50.0 returns 1, which puts the smaller
			// contribution first. If either value is NaN, both comparisons are false and 0 is
			// returned.
			if ( getLtdContribution() >  futureAllocationAssetClasses.getLtdContribution()) {
				return 1;
			} else if ( getLtdContribution() < futureAllocationAssetClasses.getLtdContribution()) {
				return -1;
			} else {
				return 0;
			}
		} else {
			return compareTo;
		}
	}
	
}
