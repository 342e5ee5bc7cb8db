/*
 * Holds the five parts of a party's name, each an independent string set through its own setter.
 * clone builds a new PartyName and copies all five values. Strings are immutable, so later setters
 * on either object leave the other unchanged.
 */
package com.mobile.tiaa.cref.model.upc;

/**
 * The name of a party, in its parts.
 */
public class PartyName
{

	private String firstName;
	private String lastName;
	private String middleName;
	private String prefix;
	private String suffix;

	public PartyName clone()
	{
		PartyName cloned = new PartyName();
		cloned.firstName = this.firstName;
		cloned.lastName = this.lastName;
		cloned.middleName = this.middleName;
		cloned.prefix = this.prefix;
		cloned.suffix = this.suffix;
		return cloned;
	}

	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}

	public void setMiddleName(String middleName)
	{
		this.middleName = middleName;
	}

	public void setPrefix(String prefix)
	{
		this.prefix = prefix;
	}

	public void setSuffix(String suffix)
	{
		this.suffix = suffix;
	}
}
