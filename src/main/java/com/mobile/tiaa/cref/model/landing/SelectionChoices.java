/*
 * Fixed set of period choices, each pairing a short label, a longer label and a year count;
 * getFromYears maps a count back to its choice, checking them in declaration order.
 */
package com.mobile.tiaa.cref.model.landing;

public enum SelectionChoices { YTD("YTD", "YTD", 0), ONE_YR("1 YR", "1 year", 1), TWO_YR("2 YR", "2 years", 2), NONE("N/A", "N/A", -1);

	public static SelectionChoices getFromYears(final int years)
	{
		for(final SelectionChoices sc : SelectionChoices.values())
		{
			if(sc.getYears() == years)
			{
				return sc;
			}
		}

		// Reached for any count with no match, for example 5; a count of -1 also yields NONE, but
		// through the loop.
		return NONE;
	}

	private SelectionChoices(final String text, final String longText, final int years)
	{
		this.text = text;
		this.years = years;
		this.longText = longText;
	}

	public String getLongText()
	{
		return longText;
	}

	public String getText()
	{
		return text;
	}

	public int getYears()
	{
		return years;
	}

	private String longText;
	private String text;
	private int years;
}
