/*
 * Callback the brokerage polling helper calls after storing fresh brokerage data.
 */
package com.mobile.tiaa.cref.helpers.brokerage;

public interface UpdateUiInterface {
	public void updateUi();
}
