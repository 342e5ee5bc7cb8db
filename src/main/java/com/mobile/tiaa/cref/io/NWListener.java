/*
 * Callback contract: implementers receive an NWData object and an integer status.
 */
package com.mobile.tiaa.cref.io;

public interface NWListener
{
	public void onReceive(NWData data, int status);
}
