/*
 * Parses a preference-category response into an array of PreferenceCategory objects, one per
 * element of preferenceCategories.preferenceCategory and in JSON order. Each category field is
 * copied only when its key is present.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.model.upc.AuditInfo;
import com.mobile.tiaa.cref.model.upc.PreferenceCategory;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Retrieve PreferenceCategory ServiceContract
 */
public class PreferenceCategoryContract implements ServiceContract
{
	private PreferenceCategory[] preferenceCategories;
	
	public PreferenceCategory[] getPreferenceCategories() {
		return preferenceCategories;
	}

	@Override
    public void parseAndpopulate(String responseString) throws Exception
    {
		JSONObject categories = new JSONObject(responseString);
		
		if (!categories.has("preferenceCategories")) {
			throw new Exception("No Data");
		}
		
		// The variable is reused to point at the inner object. getJSONObject throws if
		// preferenceCategories is not an object.
		categories = categories.getJSONObject("preferenceCategories");
		
		// getJSONArray throws when preferenceCategory arrives as a single object rather than an
		// array.
		JSONArray jsonCategories = categories.getJSONArray("preferenceCategory");
		
		// The array is allocated at full length and each slot is filled before its fields are
		// read. If a later field throws, the array holds the entries built so far and nulls after
		// them.
		preferenceCategories = new PreferenceCategory[jsonCategories.length()];
		
		for (int i = 0; i < jsonCategories.length(); i+=1) {
			
			JSONObject category = jsonCategories.getJSONObject(i);
			PreferenceCategory P = new PreferenceCategory();
			
			preferenceCategories[i] = P;
			
			if (category.has("categoryId")) {
				P.setCategoryId(category.getString("categoryId"));			
			}
			if (category.has("categoryName")) {
				P.setCategoryName(category.getString("categoryName"));
			}
			// The isNull checks skip fields sent as JSON null, leaving those properties at their
			// defaults. categoryId, categoryName and displayOrder have no such check.
			if (category.has("categoryDescription") && !category.isNull("categoryDescription")) {
				P.setCategoryDescription(category.getString("categoryDescription"));
			}
			if (category.has("startDate") && !category.isNull("startDate")) {
				// startDate and endDate are read as long numbers, not as strings.
				P.setStartDate(category.getLong("startDate"));
			}
			if (category.has("endDate") && !category.isNull("endDate")) {
				P.setEndDate(category.getLong("endDate"));
			}
			if (category.has("displayOrder")) {
				P.setDisplayOrder(category.getInt("displayOrder"));
			}
			if (category.has("updatedBy") && !category.isNull("updatedBy")) {
				// The nested updatedBy object is handed to AuditInfo's constructor to parse.
				P.setUpdatedBy(new AuditInfo(category.getJSONObject("updatedBy")));
			}
		}
    }

	/**
	 * Overwrite the list of PreferenceCategory values with a copy of the given values
	 * @param in the list to overwrite the instance variable with; ignored when null. 
	 */
	public void setPreferenceCategories(PreferenceCategory[] in) {
		if(in != null) {
			preferenceCategories = Arrays.copyOf(in, in.length);
		}
	}
}
