/*
 * Account group that only sets its display name and the key "multiVendorInstitutions" on the
 * inherited base fields.
 */
package com.mobile.tiaa.cref.model;

public class NHSE extends ProductAccBase
{
	public NHSE()
	{
		setDisplayName("NHSE Assets");
		setKey("multiVendorInstitutions");
	}
}
