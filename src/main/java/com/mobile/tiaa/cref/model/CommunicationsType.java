/*
 * Enumerates the kinds of communication, each with a display name. getType maps a name back to its
 * constant, ignoring case, and returns ALL_MESSAGES when no name matches, including for null.
 */
package com.mobile.tiaa.cref.model;

public enum CommunicationsType
{
	MESSAGE("Messages"), 
	SHARED_FILE("Shared Files"),
	NOTIFICATION("Notifications"),
	ALL_MESSAGES("All Messages");
	
	private String mMessageTypeName;

	private CommunicationsType(String messageTypeName)
	{
		mMessageTypeName = messageTypeName;
	}

	public String getMessageTypeName()
	{
		return mMessageTypeName;
	}

	/**
	 * This is an instance method, so it must be called on some constant. The result does not
	 * depend on which constant it is called on.
	 */
	public CommunicationsType getType(String messageTypeName)
	{
		for(CommunicationsType messageType : values())
		{
			if(messageType.getMessageTypeName().equalsIgnoreCase(messageTypeName))
			{
				return messageType;
			}
		}
		return CommunicationsType.ALL_MESSAGES;
	}
	
	/**
	 * Changes the name on the single shared constant, so every later getMessageTypeName and
	 * getType lookup in the process sees the new name.
	 */
	public void setMessageTypeName(String messageTypeName)
	{
		mMessageTypeName = messageTypeName;
	}
}
