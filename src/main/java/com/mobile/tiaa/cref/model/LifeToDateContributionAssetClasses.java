/*
 * Extends the future-allocation asset class with the list of investments inside it, each carrying
 * a life-to-date change and contribution. The JSON constructor lets the base class read its own
 * fields, then builds one Investment per entry of the investments array and sorts them. duplicate
 * makes a copy that does not share Investment objects with the original.
 */
package com.mobile.tiaa.cref.model;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeToDateContributionAssetClasses extends
		FutureAllocationAssetClasses {
	private ArrayList<Investment> mInvestments;

	public LifeToDateContributionAssetClasses() {

	}

	public LifeToDateContributionAssetClasses(final JSONObject jsonAllocMainObject)
			throws JSONException {
		super(jsonAllocMainObject);

		if (jsonAllocMainObject.has("investments")) {
			final JSONArray investmentJArray = jsonAllocMainObject
					.getJSONArray("investments");

			for (int j = 0; j < investmentJArray.length(); j++) {

				final JSONObject investmentJObject = investmentJArray
						.getJSONObject(j);
				final Investment investment = new Investment();

				if (investmentJObject.has("name"))
					investment.setName(investmentJObject.getString("name"));

				if (investmentJObject.has("ticker"))
					investment.setTicker(investmentJObject.getString("ticker"));

				if (investmentJObject.has("total"))
					investment.setTotal(investmentJObject.getString("total"));

				if (investmentJObject.has("unitValue"))
					investment.setUnitValue(investmentJObject
							.getString("unitValue"));

				if (investmentJObject.has("unitValueNA"))
					investment.setUnitValueNA(investmentJObject
							.getBoolean("unitValueNA"));
				
				if (investmentJObject.has("ltdChange"))
					investment.setLtdChange(investmentJObject
							.getDouble("ltdChange"));
				
				if (investmentJObject.has("ltdContribution"))
					investment.setLtdContribution(investmentJObject
							.getDouble("ltdContribution"));

				if (investmentJObject.has("units"))
					investment.setUnits(investmentJObject
							.getString("units"));

				if (investmentJObject.has("displayOrder"))
					investment.setDisplayOrder(investmentJObject
							.getInt("displayOrder"));

				// The list is created lazily on the first entry, so an absent or empty investments
				// array leaves it null.
				if (mInvestments == null)
					mInvestments = new ArrayList<Investment>();

				mInvestments.add(investment);
			}

			// Sorting uses Investment.compareTo, which puts higher displayOrder values first.
			// Entries without displayOrder count as 0 and so come after any entry with a positive
			// order.
			if (mInvestments != null)
				Collections.sort(mInvestments);
		}
	}

	public LifeToDateContributionAssetClasses duplicate() {
		final LifeToDateContributionAssetClasses newObj = super
				.duplicate(new LifeToDateContributionAssetClasses());
		// The copy always gets a non-null list, even when this object's list is null. Each
		// Investment goes through its copy constructor, so changing an entry in one object does
		// not change the other's entries.
		newObj.setInvestments(new ArrayList<Investment>());
		final ArrayList<Investment> investments = mInvestments;
		if (investments != null) {
			for (final Investment investment : investments) {
				newObj.getInvestments().add(new Investment(investment));
			}
		}
		return newObj;
	}

	public ArrayList<Investment> getInvestments() {
		return mInvestments;
	}

	public void setInvestments(final ArrayList<Investment> investments) {
		this.mInvestments = investments;
	}

}
