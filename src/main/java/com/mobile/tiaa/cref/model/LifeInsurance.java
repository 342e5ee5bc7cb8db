/*
 * Parses the life-insurance section of an account response. It first reads the shared
 * product-account fields through the base class, then turns each entry of the policy array into a
 * LifeInsurancePolicy. The constructor fixes the display name and the section key used to find
 * this section.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LifeInsurance extends ProductAccBase implements ServiceContract {
	
	private static final String JSON_RESPONSE_LIFE_INSURANCE = "li";
	
	private static final String JSON_RESPONSE_LIFE_INSURANCE_POLICY = "policy";
	
	private static final String JSON_RESPONSE_LIFE_INSURANCE_COUNT = "count";
	
	ArrayList<LifeInsurancePolicy> mLifeInsuranceAccounts;

	public LifeInsurance() {
		super();
		setDisplayName("Life Insurance");
		setKey(JSON_RESPONSE_LIFE_INSURANCE);
	}

	public ArrayList<LifeInsurancePolicy> getLifeInsuranceAccounts() {
		return mLifeInsuranceAccounts;
	}
	
	@Override
	public void parseAndpopulate(final String strSessionResponse) throws Exception {
		
		final JSONObject respJSONObj = new JSONObject(strSessionResponse);
		
		// A missing resp or li object is not an error here. The method returns quietly and the
		// policy list stays as it was.
		if(respJSONObj.has("resp"))
		{
			final JSONObject subJSONObj = respJSONObj.getJSONObject("resp");
			if(subJSONObj.has(JSON_RESPONSE_LIFE_INSURANCE))
			{
				final JSONObject productAccountSubJSONObj = subJSONObj.getJSONObject(JSON_RESPONSE_LIFE_INSURANCE);
				
				parseProductAccount(productAccountSubJSONObj, this);
				
				if(productAccountSubJSONObj.has(JSON_RESPONSE_LIFE_INSURANCE_POLICY))
				{
					final JSONArray policyArray = productAccountSubJSONObj.getJSONArray(JSON_RESPONSE_LIFE_INSURANCE_POLICY);
					
					for(int i=0; i<policyArray.length(); i++)
					{
						final JSONObject subObjPolicy = policyArray.getJSONObject(i);
						
						final LifeInsurancePolicy policy = new LifeInsurancePolicy(subObjPolicy);
						
						if(policy != null)
						{
							// The list is created on the first policy. A response with no policy
							// array, or with an empty one, leaves the list null, and a second
							// parse appends to the earlier list.
							if(mLifeInsuranceAccounts == null)
								mLifeInsuranceAccounts = new ArrayList<LifeInsurancePolicy>();
							
							mLifeInsuranceAccounts.add(policy);
						}
					}
				}
				
			}
		}
	}

	public void setLifeInsuranceAccounts(final ArrayList<LifeInsurancePolicy> lifeInsuranceAccounts) {
		this.mLifeInsuranceAccounts = lifeInsuranceAccounts;
	}

}
