/*
 * Models one contribution source with its code, category type, name, total and nested Vesting and
 * SourceDetail. It can be built empty, from JSON, or as a copy of another source. Its natural
 * order ranks the category type Employer, then Employee, then Roth, then any other type, and
 * breaks ties by source name.
 */
package com.mobile.tiaa.cref.model.upc;

import com.mobile.tiaa.cref.model.SourceDetail;
import com.mobile.tiaa.cref.model.Vesting;

import org.json.JSONException;
import org.json.JSONObject;

public class ContributionSources implements Comparable<ContributionSources>
{

	private String code;
	private String sourceCategoryType;
	private String sourceName;
	private double totalContribution;
	private Vesting vesting;
	private SourceDetail sourceDetail;


	public ContributionSources()
	{
		this.code = null;
		this.sourceCategoryType = null;
		this.sourceName = null;
		this.totalContribution = 0.0;
		this.vesting = null;
		this.sourceDetail = null;
	}
	
	/**
	 * Copies the scalar fields and builds new Vesting and SourceDetail objects from the other
	 * source's, so this copy holds its own instances of both.
	 */
	public ContributionSources(ContributionSources contributionSources)
	{
		this.code = contributionSources.code;
		this.sourceCategoryType =contributionSources.sourceCategoryType;
		this.sourceName =contributionSources.sourceName;
		this.totalContribution =contributionSources.totalContribution;
		this.vesting =new Vesting(contributionSources.vesting) ;
		this.sourceDetail =new SourceDetail(contributionSources.sourceDetail) ;	
	}
	/**
	 * Sets each field whose key is present; missing keys leave the fields null or 0.0. A
	 * JSONException from a value that cannot be read as the expected type is thrown to the caller.
	 */
	public ContributionSources(JSONObject json) throws JSONException
	{
		if (json.has("code"))
			setCode(json.getString("code"));
		
		if (json.has("sourceCategoryType"))
			setSourceCategoryType(json.getString("sourceCategoryType"));
		
		if (json.has("sourceName"))
			setSourceName(json.getString("sourceName"));
		
		if (json.has("totalContribution"))
			setTotalContribution(json.getDouble("totalContribution"));
		
		if (json.has("vesting"))
			setVesting(new Vesting(json.getJSONObject("vesting")));
		
		if (json.has("sourceDetail"))
			setSourceDetail(new SourceDetail(json.getJSONObject("sourceDetail")));
	}

	/**
	 * Sort rank of a source category type: Employer, Employee, Roth, then all others.
	 */
	private int getTypeInt(String code)
	{
		// Any type other than the three below keeps rank 4, and the match ignores case: for
		// example "ROTH" ranks 3 and "Match" ranks 4.
		int value = 4;
		if (code.equalsIgnoreCase("Employer"))
		{
			value = 1;
		}
		else
		{
			if (code.equalsIgnoreCase("Employee"))
			{
				value = 2;
			}
			else
			{
				if (code.equalsIgnoreCase("Roth"))
				{
					value = 3;
				}
			}
		}
		return value;
	}

	@Override
	public int compareTo(ContributionSources compareCS)
	{
		String code1 = this.sourceCategoryType;
		String code2 = compareCS.sourceCategoryType;
		// The rank difference decides first: an Employer source against an Employee source gives 1
		// - 2 = -1, so it sorts earlier whatever the names are.
		int compare = getTypeInt(code1) - getTypeInt(code2);

		if (compare != 0)
		{
			return compare;
		}
		else
		{
			// Equal ranks, including two different unlisted types that both rank 4, fall back to
			// case-sensitive String order of sourceName.
			return this.sourceName.compareTo(compareCS.sourceName);
		}
	}

	public String getCode()
	{
		return code;
	}

	public String getSourceCategoryType()
	{
		return sourceCategoryType;
	}

	public SourceDetail getSourceDetail()
	{
		return sourceDetail;
	}

	public String getSourceName()
	{
		return sourceName;
	}

	public double getTotalContribution()
	{
		return totalContribution;
	}

	public Vesting getVesting()
	{
		return vesting;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public void setSourceCategoryType(String sourceCategoryType)
	{
		this.sourceCategoryType = sourceCategoryType;
	}

	public void setSourceDetail(SourceDetail sourceDetail)
	{
		this.sourceDetail = sourceDetail;
	}

	public void setSourceName(String sourceName)
	{
		this.sourceName = sourceName;
	}

	public void setTotalContribution(double totalContribution)
	{
		this.totalContribution = totalContribution;
	}

	public void setVesting(Vesting vesting)
	{
		this.vesting = vesting;
	}
}
