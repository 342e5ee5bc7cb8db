/*
 * Lists the app's menu entries, each with a display name, a priority, a top-menu flag and a
 * position, and MenuItemComparator sorts entries by ascending priority.
 */
package com.mobile.tiaa.cref.model;

import java.util.Comparator;

public enum MenuItem
{

	HOME("Portfolio", 1, true, 0),
	NEWS("News", 2, true, 1),
	/**
	 * Priorities repeat across groups, for example HOME and SETTINGS both have 1, so sorting a
	 * mixed list leaves those entries tied. The position values are separate and unique.
	 */
	MARKETS("Markets", 3, true, 2), SETTINGS("Settings", 1, false, 8),
	CONTACT_US("Contact Us", 2, false, 3),
	FIND_AN_ADVISOR("Find an Advisor", 4, true, 6), MY_ADVISOR("My Advisor", 6, true, 5), MESSAGE_CENTER("Message Center", 5, true, 9);

	private String name;
	private int priority;
	private boolean topMenu;
	private int position;

	private MenuItem(String name, int priority, boolean topMenu, int position)
	{
		this.name = name;
		this.priority = priority;
		this.topMenu = topMenu;
		this.position = position;
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @return the position
	 */
	public int getPosition()
	{
		return position;
	}

	/**
	 * @return the priority
	 */
	public int getPriority()
	{
		return priority;
	}

	/**
	 * @return the topMenu
	 */
	public boolean isTopMenu()
	{
		return topMenu;
	}

	public static class MenuItemComparator implements Comparator<MenuItem>
	{
		// Ascending order of priority
		@Override
		public int compare(MenuItem item, MenuItem otherItem)
		{
			// A negative result puts item first. NEWS(2) against HOME(1) gives 1, so HOME sorts
			// first. Ties return 0, and a stable sort such as Collections.sort keeps them in input
			// order.
			return (item.getPriority() - otherItem.getPriority());
		}
	}
}
