/*
 * Wraps the SummaryInfo that IA's parser builds; that summary stays null until it is set.
 */
package com.mobile.tiaa.cref.model.ia;

public class Income
{
	private SummaryInfo summaryInfo;

	public Income()
	{
	}

	public SummaryInfo getSummaryInfo()
	{
		return summaryInfo;
	}

	public void setSummaryInfo(final SummaryInfo iSummaryInfo)
	{
		summaryInfo = iSummaryInfo;
	}
}
