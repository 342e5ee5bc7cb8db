/*
 * Holds a participant's party records, name and key. clone() builds a copy that has its own
 * PartyName and its own clone of each Party.
 */
package com.mobile.tiaa.cref.model.upc;

import java.util.Arrays;

public class Participant
{

	private Party[] parties;
	private PartyName partyName;
	private String partyidKey;

	public Participant clone()
	{
		Participant cloned = new Participant();
		cloned.partyName = this.partyName.clone();
		cloned.partyidKey = this.partyidKey;
		if (this.parties != null)
		{
			cloned.parties = new Party[this.parties.length];
			for (int i = 0; i < this.parties.length; i++)
			{
				cloned.parties[i] = this.parties[i].clone();
			}
		}

		return cloned;
	}

	public Party[] getParties()
	{
		return parties;
	}

	public PartyName getPartyName()
	{
		return partyName;
	}

	public void setParties(Party[] parties)
	{
		// A null argument is ignored and keeps the current parties. Otherwise the array is copied,
		// though its Party elements are the same objects.
		if (parties != null)
		{
			this.parties = Arrays.copyOf(parties, parties.length);
		}
	}

	public void setPartyName(PartyName partyName)
	{
		this.partyName = partyName;
	}

	public String getPartyidKey()
	{
		return partyidKey;
	}

	public void setPartyidKey(String partyidKey)
	{
		this.partyidKey = partyidKey;
	}

}
