/*
 * Product account preset with display name Brokerage and key bk.
 */
package com.mobile.tiaa.cref.model;

public class Brokerage extends ProductAccBase
{
	public Brokerage()
	{
		setDisplayName("Brokerage");
		setKey("bk");
	}
}
