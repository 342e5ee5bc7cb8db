/*
 * Holds a party identifier and its type. clone returns a new Party with both fields copied, so the
 * setters on one object never change the other.
 */
package com.mobile.tiaa.cref.model.upc;

/**
 * One identifier of a party: the id and the kind of id it is.
 */
public class Party
{

	private String id;
	private String idType;

	public Party clone()
	{
		Party cloned = new Party();
		cloned.id = this.id;
		cloned.idType = this.idType;
		return cloned;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setIdType(String idType)
	{
		this.idType = idType;
	}
}
