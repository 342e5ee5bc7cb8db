/*
 * Represents the immediate-annuity product under the key ia: the constructor sets the display name
 * and key, and parseAndpopulate reads resp.ia, passes it to the inherited parseProductAccount for
 * the shared account fields, then turns its contract array into InsuranceAnnuityContract objects.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImmediateAnnuity extends ProductAccBase implements ServiceContract
{
	private static final String JSON_RESPONSE_INSURANCE_ANNUITY = "ia";

	private static final String JSON_RESPONSE_INSURANCE_ANNUITY_CONTRACT = "contract";

	/**
	 * Set only by the constructor or setIsNull; parsing never changes it.
	 */
	private boolean isNull;

	private ArrayList<InsuranceAnnuityContract> mInsuranceAnnuityContracts;

	public ImmediateAnnuity()
	{
		super();
		setDisplayName("Immediate Annuities"); 
		setKey(JSON_RESPONSE_INSURANCE_ANNUITY);
	}

	public ImmediateAnnuity(boolean isNull)
	{
		// Chaining to the no-argument constructor first keeps the display name and key set on this
		// path too.
		this();
		setIsNull(isNull);
	}

	/**
	 * @return the mInsuranceAnnuityContracts
	 */
	public ArrayList<InsuranceAnnuityContract> getInsuranceAnnuityContracts()
	{
		return mInsuranceAnnuityContracts;
	}

	/**
	 * @return the isNull
	 */
	public boolean isNull()
	{
		return isNull;
	}

	@Override
	public void parseAndpopulate(String response) throws Exception
	{
		JSONObject jsonObject = new JSONObject(response);
		if(jsonObject.has("resp"))
		{
			JSONObject resObject=jsonObject.getJSONObject("resp");
			// Without resp or ia the method returns silently and throws nothing.
			if (resObject.has(JSON_RESPONSE_INSURANCE_ANNUITY))
			{
				JSONObject credObject = resObject.getJSONObject(JSON_RESPONSE_INSURANCE_ANNUITY);
				parseProductAccount(credObject, this);

				// Parse the array of insurance annuity contracts

				if (credObject.has(JSON_RESPONSE_INSURANCE_ANNUITY_CONTRACT))
				{
					JSONArray contractJsonArray = credObject.getJSONArray(JSON_RESPONSE_INSURANCE_ANNUITY_CONTRACT);
					// The list is created on the first contract, so it stays null when the array
					// is empty or missing, and a second parse on the same object appends to the
					// existing list instead of replacing it.
					for (int i = 0; i < contractJsonArray.length(); i++)
					{
						InsuranceAnnuityContract iaContract = new InsuranceAnnuityContract(contractJsonArray.getJSONObject(i));
						if (iaContract != null)
						{
							if (mInsuranceAnnuityContracts == null)
							{
								mInsuranceAnnuityContracts = new ArrayList<InsuranceAnnuityContract>();
							}
							mInsuranceAnnuityContracts.add(iaContract);
						}
					}
				}

			}
		}
	}

	/**
	 * @param insuranceAnnuityContracts
	 *            the mInsuranceAnnuityContracts to set
	 */
	public void setInsuranceAnnuityContracts(ArrayList<InsuranceAnnuityContract> insuranceAnnuityContracts)
	{
		this.mInsuranceAnnuityContracts = insuranceAnnuityContracts;
	}

	/**
	 * @param isNull
	 *            the isNull to set
	 */
	public void setIsNull(boolean isNull)
	{
		this.isNull = isNull;
	}

}
