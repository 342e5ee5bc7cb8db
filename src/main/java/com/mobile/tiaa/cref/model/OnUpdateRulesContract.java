/*
 * Reads a party-preference update response into an array of UpdatedRule entries, one per element
 * of partyPreferences.partyPreference, alongside a UPCContract supplied by the caller.
 * parseAndpopulate replaces the array wholesale, and each entry's linked PartyPreference stays
 * null until setLinkedPreference is called.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.model.upc.PartyPreference;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rules updated reponse object
 *
 */
public class OnUpdateRulesContract implements ServiceContract {
    private UPCContract upcContract;
    private UpdatedRule[] updatedRules;

    public OnUpdateRulesContract(){}

    public OnUpdateRulesContract(UPCContract upcContract){
        setUpcContract(upcContract);
    }

    public UPCContract getUpcContract() {
        return upcContract;
    }

    public UpdatedRule[] getUpdatedRules() {
        return updatedRules;
    }

    @Override
    public void parseAndpopulate(String jsonString) throws Exception{
        JSONObject jsonObject = new JSONObject(jsonString);
        // A response without partyPreferences throws "No Data"; if partyPreferences exists but has
        // no partyPreference array, getJSONArray throws a JSONException instead.
        if(jsonObject.has("partyPreferences")){
            JSONArray preferenceArray  =
                    jsonObject.getJSONObject("partyPreferences")
                            .getJSONArray("partyPreference");
            // The array is sized to the input, and every slot gets an UpdatedRule even when an
            // element has neither key, so there are no null entries; an empty input array gives a
            // zero-length result.
            updatedRules = new UpdatedRule[preferenceArray.length()];
            JSONObject preference;
            for (int index = 0; index < preferenceArray.length(); index++){
                preference = preferenceArray.getJSONObject(index);
                UpdatedRule updatedRule = new UpdatedRule();
                updatedRules[index] = updatedRule;
                if(preference.has("preferenceId")){
                    updatedRule.setPreferenceId(preference.getString("preferenceId"));
                }
                if(preference.has("preferenceActionValue")){
                    updatedRule.setPreferenceActionValue(preference.getString("preferenceActionValue"));
                }
            }
        }
        else{
            throw new Exception("No Data");
        }
    }

    public void setUpdatedRules(UpdatedRule[] updatedRules) {
        if (updatedRules != null) {
            // Stores a shallow copy, so reassigning slots in the caller's array does not affect
            // this object; a null argument is ignored and keeps the current rules.
            this.updatedRules = Arrays.copyOf(updatedRules, updatedRules.length);
        }
    }

    public void setUpcContract(UPCContract currentUpcPO) {
        upcContract = currentUpcPO;
    }

    /**
     * Inner, non-static class, so each instance is tied to an enclosing OnUpdateRulesContract.
     */
    public class UpdatedRule {
        String preferenceId;
        String preferenceActionValue;
        PartyPreference linkedPreference;

        public PartyPreference getLinkedPreference() {
            return linkedPreference;
        }
        public String getPreferenceActionValue() {
            return preferenceActionValue;
        }

        public String getPreferenceId() {
            return preferenceId;
        }

        public void setLinkedPreference(PartyPreference linkedPreference) {
            this.linkedPreference = linkedPreference;
        }
        public void setPreferenceActionValue(String preferenceActionValue) {
            this.preferenceActionValue = preferenceActionValue;
        }
        public void setPreferenceId(String preferenceId) {
            this.preferenceId = preferenceId;
        }
    }
}
