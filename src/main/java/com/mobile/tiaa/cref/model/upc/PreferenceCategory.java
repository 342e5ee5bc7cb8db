/*
 * Describes a preference category with its id, name, description, validity dates, audit info and
 * display position, read and written through getters and setters. ASCENDING_COMPARATOR sorts
 * categories by display position.
 */
package com.mobile.tiaa.cref.model.upc;

import java.util.Comparator;

public class PreferenceCategory
{

	/**
	 * The fields are package-private, so classes in this package can read and write them without
	 * going through the setters.
	 */
	String categoryDescription;
	String categoryId;
	String categoryName;
	int displayOrder;
	long endDate;
	long startDate;
	AuditInfo updatedBy;

	public String getCategoryDescription()
	{
		return categoryDescription;
	}

	public String getCategoryId()
	{
		return categoryId;
	}

	public String getCategoryName()
	{
		return categoryName;
	}

	public int getDisplayOrder()
	{
		return displayOrder;
	}

	public long getEndDate()
	{
		return endDate;
	}

	public long getStartDate()
	{
		return startDate;
	}

	public AuditInfo getUpdatedBy()
	{
		return updatedBy;
	}

	public void setCategoryDescription(String categoryDescription)
	{
		this.categoryDescription = categoryDescription;
	}

	public void setCategoryId(String categoryId)
	{
		this.categoryId = categoryId;
	}

	public void setCategoryName(String categoryName)
	{
		this.categoryName = categoryName;

	}

	public void setDisplayOrder(int displayOrder)
	{
		this.displayOrder = displayOrder;
	}

	public void setEndDate(long endDate)
	{
		this.endDate = endDate;
	}

	public void setStartDate(long startDate)
	{
		this.startDate = startDate;
	}

	public void setUpdatedBy(AuditInfo updatedBy)
	{
		this.updatedBy = updatedBy;
	}

	/**
	 * Sorts ascending by displayOrder: 1 against 4 gives -3, so the category at 1 comes first. Two
	 * categories at 4 compare as 0 and keep their relative order under a stable sort such as
	 * Collections.sort.
	 */
	public static final Comparator<PreferenceCategory> ASCENDING_COMPARATOR = new Comparator<PreferenceCategory>()
	{

		public int compare(PreferenceCategory one, PreferenceCategory another)
		{
			return one.getDisplayOrder() - another.getDisplayOrder();
		}
	};

}
