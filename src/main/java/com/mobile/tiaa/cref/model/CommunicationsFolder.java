/*
 * Holds one communications folder (its type, id, display name, item list, notification and search
 * counts, and a search-item flag) and defines how folders sort. Folders are ordered by the
 * getOrder value of their FolderType. When both folders are OTHER, the folder named Shared Files
 * comes first, and the rest sort by lower-cased name. Getters and setters give direct access to
 * every field.
 */
package com.mobile.tiaa.cref.model;

import java.util.ArrayList;

public class CommunicationsFolder implements Comparable<CommunicationsFolder>
{
	private CommunicationsType	mCommunicationsType;
	private String				mFolderId;
	private String				mFolderName;
	private FolderType			mFolderType;
	private ArrayList<?>		mItems;
	private int					mNotifications;
	private int					mSearchItems;
	private boolean				mIsSearchItem;

	/**
	 * Leaves every field null, zero or false, so callers fill the folder through the setters
	 * before sorting it.
	 */
	public CommunicationsFolder()
	{	
		
	}
	
	public CommunicationsFolder(CommunicationsType communicationsType, FolderType folderType, String folderName)
	{
		mCommunicationsType = communicationsType;
		mFolderType = folderType;
		mFolderName = folderName;
	}

	@Override
	public int compareTo(CommunicationsFolder folder)
	{
		// The name ordering applies only when both sides are OTHER, and both names must be
		// non-null. An OTHER folder compared with any other type falls through to the order
		// comparison below.
		if(getFolderType() == FolderType.OTHER && folder.getFolderType() == FolderType.OTHER)
		{
			// The Shared Files folder always sorts before the other OTHER folders.
			if(getFolderName().equalsIgnoreCase("Shared Files"))
			{
				return -1;
			}
			
			if(folder.getFolderName().equalsIgnoreCase("Shared Files"))
			{
				return 1;
			}
			
			// Lower-casing makes the order case-insensitive, so "archive" sorts before "Bills".
			return (getFolderName().toLowerCase()).compareTo(folder.getFolderName().toLowerCase());
		}

		// The difference is reduced to -1, 0 or 1. For example, orders 3 and 1 give 2 and return
		// 1. Two different folders whose types share an order compare as 0.
		int orderDiff = getFolderType().getOrder() - folder.getFolderType().getOrder();

		if(orderDiff > 0)
		{
			return 1;
		}
		else if(orderDiff < 0)
		{
			return -1;
		}

		return 0;
	}
	
	public CommunicationsType getCommunicationsType()
	{
		return mCommunicationsType;
	}

	public String getFolderId()
	{
		return mFolderId;
	}

	public String getFolderName()
	{
		return mFolderName;
	}

	public FolderType getFolderType()
	{
		return mFolderType;
	}

	/**
	 * Returns the raw list as stored, without copying it, so changes made by the caller show in
	 * this folder.
	 */
	public ArrayList getItems()
	{
		return mItems;
	}

	public int getNotifications()
	{
		return mNotifications;
	}

	public int getSearchItems()
	{
		return mSearchItems;
	}

	public boolean isSearchItem()
	{
		return mIsSearchItem;
	}

	public void setCommunicationsType(CommunicationsType communicationsType)
	{
		mCommunicationsType = communicationsType;
	}

	public void setFolderId(String folderId)
	{
		mFolderId = folderId;
	}

	public void setFolderName(String folderName)
	{
		mFolderName = folderName;
	}

	public void setFolderType(FolderType folderType)
	{
		mFolderType = folderType;
	}

	public void setIsSearchItem(boolean isSearchItem)
	{
		mIsSearchItem = isSearchItem;
	}

	public void setItems(ArrayList<?> items)
	{
		mItems = items;
	}

	public void setNotifications(int notifications)
	{
		mNotifications = notifications;
	}

	public void setSearchItems(int searchItems)
	{
		mSearchItems = searchItems;
	}
}
