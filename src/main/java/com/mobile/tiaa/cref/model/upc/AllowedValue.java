/*
 * Holds one selectable value of a preference: its id, name, description, audit info, a
 * written-authorization flag and a display position. clone() copies each field and gives the copy
 * its own AuditInfo, and ASCENDING_COMPARATOR orders values by display position.
 */
package com.mobile.tiaa.cref.model.upc;

import java.util.Comparator;

public class AllowedValue
{

	private String allowedValueDescription;
	private String allowedValueId;
	private String allowedValueName;
	private AuditInfo updatedBy;
	/**
	 * When true, PartyPreference.getValidAllowedValuesList leaves this value's name out of the
	 * list it builds.
	 */
	private boolean writtenAuthorizationRequiredInd;
	private int displayOrder;

	public AllowedValue clone()
	{
		AllowedValue cloned = new AllowedValue();
		cloned.allowedValueDescription = this.allowedValueDescription;
		cloned.allowedValueId = this.allowedValueId;
		cloned.allowedValueName = this.allowedValueName;
		// The audit record is cloned rather than shared, so edits to the copy's AuditInfo leave
		// this value's record unchanged.
		cloned.updatedBy = this.updatedBy.clone();
		cloned.writtenAuthorizationRequiredInd = this.writtenAuthorizationRequiredInd;
		cloned.displayOrder = this.displayOrder;
		return cloned;
	}

	public String getAllowedValueDescription()
	{
		return allowedValueDescription;
	}

	public String getAllowedValueId()
	{
		return allowedValueId;
	}

	public String getAllowedValueName()
	{
		return allowedValueName;
	}

	public int getDisplayOrder()
	{
		return displayOrder;
	}

	public AuditInfo getUpdatedBy()
	{
		return updatedBy;
	}

	public boolean isWrittenAuthorizationRequiredInd()
	{
		return writtenAuthorizationRequiredInd;
	}

	public void setAllowedValueDescription(String allowedValueDescription)
	{
		this.allowedValueDescription = allowedValueDescription;
	}

	public void setAllowedValueId(String allowedValueId)
	{
		this.allowedValueId = allowedValueId;
	}

	public void setAllowedValueName(String allowedValueName)
	{
		this.allowedValueName = allowedValueName;
	}

	public void setDisplayOrder(int displayOrder)
	{
		this.displayOrder = displayOrder;
	}

	public void setUpdatedBy(AuditInfo updatedBy)
	{
		this.updatedBy = updatedBy;
	}

	public void setWrittenAuthorizationRequiredInd(boolean writtenAuthorizationRequiredInd)
	{
		this.writtenAuthorizationRequiredInd = writtenAuthorizationRequiredInd;
	}

	/**
	 * Sorts by ascending displayOrder: orders 2 and 5 give 2 - 5 = -3, so the value at 2 comes
	 * first, and equal orders compare as 0.
	 */
	public static final Comparator<AllowedValue> ASCENDING_COMPARATOR = new Comparator<AllowedValue>()
	{

		public int compare(AllowedValue one, AllowedValue another)
		{
			return one.getDisplayOrder() - another.getDisplayOrder();
		}
	};

}
