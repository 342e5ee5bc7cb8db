/*
 * Lists the credential kinds with their wire strings. getCredentialType matches a string ignoring
 * case and falls back to QUESTION when the input is unknown or null.
 */
package com.mobile.tiaa.cref.model;

public enum CredentialType
{
	PWD("PWD"),
	DOB("DOB"),
	QUESTION("QUESTION");

	private String	mParser;

	private CredentialType(String parser)
	{
		mParser = parser;
	}

	public static CredentialType getCredentialType(String parser)
	{
		for (CredentialType credential : CredentialType.values())
		{
			if (credential.getParser().equalsIgnoreCase(parser))
			{
				return credential;
			}

		}
		return CredentialType.QUESTION;
	}

	public String getParser()
	{
		return mParser;
	}

}
