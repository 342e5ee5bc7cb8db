/*
 * Holds one participant and that participant's list of preferences. parseAndpopulate fills them
 * from a JSON service response, and clone copies them deeply. The parser reads only the first
 * entry of participants.participant. It builds that entry's parties, name and partyIdKey into a
 * fresh Participant, and builds each partyPreference, with its audit records and allowed values,
 * into the preference array. getpreferenceByID then searches that array by preference id, ignoring
 * case. A caller can call setWaitingForResponse(true) so that the next parseAndpopulate call skips
 * its data once, after which the flag clears itself.
 */
package com.mobile.tiaa.cref.model;

import android.util.Log;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.model.upc.AllowedValue;
import com.mobile.tiaa.cref.model.upc.AuditInfo;
import com.mobile.tiaa.cref.model.upc.Participant;
import com.mobile.tiaa.cref.model.upc.Party;
import com.mobile.tiaa.cref.model.upc.PartyName;
import com.mobile.tiaa.cref.model.upc.PartyPreference;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class UPCContract implements ServiceContract {

    /**
     * Replaced with a new Participant at the start of each parse that gets past the participants
     * check, so earlier data is dropped even if a later step of that parse throws.
     */
    private Participant participant;
    /**
     * Null until a parse finds a partyPreference array or a caller sets one. A parse without that
     * array leaves the previous array in place.
     */
    private PartyPreference[] partyPreferences;
    /**
     * One-shot skip flag: when true, the next parseAndpopulate ignores its input and resets this
     * to false. clone does not carry it over, so a copy always starts with false.
     */
    private boolean waitingForResponse = false;

    public UPCContract() { }

    @Override
    public UPCContract clone() {
        // Builds a deep copy: the participant and each preference are cloned rather than shared,
        // so edits to the copy's objects do not reach this contract. Requires participant to be
        // non-null, because getParticipant().clone() is called without a check.
        UPCContract contract = new UPCContract();

        contract.participant = getParticipant().clone();

        // The copy's array stays null whether this contract's array is null or has zero length.
        if(!NullChecker.isNullOrEmpty(partyPreferences)) {
            contract.partyPreferences = new PartyPreference[partyPreferences.length];
            for (int i = 0; i < partyPreferences.length; i++) {
                contract.partyPreferences[i] = partyPreferences[i].clone();
            }
        }

        return contract;
    }

    public Participant getParticipant() {
        return participant;
    }

    public void setParticipant(Participant participant) {
        this.participant = participant;
    }

    public PartyPreference[] getPartyPreferences() {
        return partyPreferences;
    }

    /**
     * Linear scan that returns the first preference whose preferenceId equals matchString ignoring
     * case; for example "abc" matches an id of "ABC". Expects partyPreferences to be set and every
     * scanned preference to have an id.
     */
    public PartyPreference getpreferenceByID(String matchString)
    {
        for (int i = 0; i < partyPreferences.length; i++) {
            if(partyPreferences[i].getPreferenceId().compareToIgnoreCase(matchString) == 0 )
                return partyPreferences[i];
        }

        // When nothing matches, the miss is logged at verbose level and the caller gets null.
        Log.v("DASH", "No Match for "+matchString);
        return null;
    }

    /**
     * A null argument is ignored and keeps the current array. Otherwise the array itself is
     * copied, so later changes to the caller's slots don't reach this contract, though the
     * PartyPreference objects are still shared.
     */
    public void setPartyPreferences(PartyPreference[] partyPreferences) {
        if (partyPreferences != null) {
            this.partyPreferences = Arrays.copyOf(partyPreferences, partyPreferences.length);
        }
    }

    @Override
    public void parseAndpopulate(String jsonData) throws Exception {
        // A pending skip consumes this call without even parsing jsonData, and the next call
        // parses normally. For example, after setWaitingForResponse(true) the first response is
        // dropped and the second fills the contract.
        if (waitingForResponse) {
            waitingForResponse = false;
        } else {
            JSONObject jsonObject = new JSONObject(jsonData);

            // A missing top-level participants key fails with a generic exception before any field
            // is touched, so participant and preferences keep their previous values.
            if(!jsonObject.has("participants"))
                throw new Exception("No Data");

            // Only the first participant is read. org.json throws JSONException if participants
            // lacks a participant array or that array is empty.
            JSONObject participantJSON = jsonObject.getJSONObject("participants").getJSONArray("participant").getJSONObject(0);

            Participant contractParticipant = new Participant();
            // Assigned before its fields are filled, so if a later step throws, the field already
            // points at the new, partly built object.
            participant = contractParticipant;

            //build participant
            if (participantJSON.has("partyIdentifier")) {
                if (participantJSON.getJSONObject("partyIdentifier").has("party")) {

                    JSONArray partyArray = participantJSON.getJSONObject("partyIdentifier").getJSONArray("party");
                    // The parties array is sized to the JSON array up front and each slot is
                    // filled by index. An empty JSON array yields a zero-length array, while a
                    // missing partyIdentifier or party key means setParties is never called.
                    contractParticipant.setParties(new Party[partyArray.length()]);
                    for (int i = 0; i < partyArray.length(); i++) {
                        JSONObject partyObject = partyArray.getJSONObject(i);
                        Party party = new Party();
                        // id and idType are optional; an absent key leaves that Party field at its
                        // default.
                        if (partyObject.has("id")) {
                            party.setId(partyObject.getString("id"));
                        }
                        if (partyObject.has("idType")) {
                            party.setIdType(partyObject.getString("idType"));
                        }
                        contractParticipant.getParties()[i] = party;
                    }
                }
            }

            // A PartyName is created only when the key exists. Each name part is copied only if
            // present, so absent parts stay at the PartyName defaults.
            if (participantJSON.has("partyName")) {
                PartyName partyNameObject = new PartyName();
                contractParticipant.setPartyName(partyNameObject);
                JSONObject jsonPartyName = participantJSON.getJSONObject("partyName");
                if (jsonPartyName.has("firstName")) {
                    partyNameObject.setFirstName(jsonPartyName.getString("firstName"));
                }

                if (jsonPartyName.has("middleName")) {
                    partyNameObject.setMiddleName(jsonPartyName.getString("middleName"));
                }

                if (jsonPartyName.has("lastName")) {
                    partyNameObject.setLastName(jsonPartyName.getString("lastName"));
                }

                if (jsonPartyName.has("prefix")) {
                    partyNameObject.setPrefix(jsonPartyName.getString("prefix"));
                }

                if (jsonPartyName.has("suffix")) {
                    partyNameObject.setSuffix(jsonPartyName.getString("suffix"));
                }
            }

            // partyIdKey is copied as a string only when the key is present.
            if (participantJSON.has("partyIdKey"))
                contractParticipant.setPartyidKey(participantJSON.getString("partyIdKey"));

            //build party preferences
            if ((participantJSON.has("partyPreferences")) && (participantJSON.getJSONObject("partyPreferences").has("partyPreference"))) {
                JSONArray partyPreferenceArray = participantJSON.getJSONObject("partyPreferences").getJSONArray("partyPreference");
                // A fresh array replaces any earlier preferences. Each slot gets a new
                // PartyPreference before its fields are read, so an entry with no recognized keys
                // still appears, holding default values.
                this.partyPreferences = new PartyPreference[partyPreferenceArray.length()];
                for (int i = 0; i < partyPreferenceArray.length(); i++) {
                    this.partyPreferences[i] = new PartyPreference();
                    PartyPreference partyPreference = this.partyPreferences[i];
                    JSONObject preferenceJSON = partyPreferenceArray.getJSONObject(i);
                    // Each optional field is set only if the key exists and is not JSON null, so
                    // an explicit null is skipped rather than read.
                    if (preferenceJSON.has("preferenceKey") && !preferenceJSON.isNull("preferenceKey")) {
                        partyPreference.setPreferenceKey(preferenceJSON.getString("preferenceKey"));
                    }

                    if ((preferenceJSON.has("preferenceInstanceKey")) && !preferenceJSON.isNull("preferenceInstanceKey")) {
                        partyPreference.setPreferenceInstanceKey(preferenceJSON.getString("preferenceInstanceKey"));
                    }

                    if (preferenceJSON.has("preferenceCategory") && !preferenceJSON.isNull("preferenceCategory")) {
                        partyPreference.setPreferenceCategory(preferenceJSON.getString("preferenceCategory"));
                    }

                    if (preferenceJSON.has("preferenceCategoryDescription") && !preferenceJSON.isNull("preferenceCategoryDescription")) {
                        partyPreference.setPreferenceCategoryDescription(preferenceJSON.getString("preferenceCategoryDescription"));
                    }

                    if (preferenceJSON.has("preferenceCategoryId") && !preferenceJSON.isNull("preferenceCategoryId")) {
                        partyPreference.setPreferenceCategoryId(preferenceJSON.getString("preferenceCategoryId"));
                    }
                    if (preferenceJSON.has("preferenceName") && !preferenceJSON.isNull("preferenceName")) {
                        partyPreference.setPreferenceName(preferenceJSON.getString("preferenceName"));
                    }

                    if (preferenceJSON.has("preferenceDescription") && !preferenceJSON.isNull("preferenceDescription")) {
                        partyPreference.setPreferenceDescription(preferenceJSON.getString("preferenceDescription"));
                    }

                    if (preferenceJSON.has("preferenceLegalDescription") && !preferenceJSON.isNull("preferenceLegalDescription")) {
                        partyPreference.setPreferenceLegalDescription(preferenceJSON.getString("preferenceLegalDescription"));
                    }

                    if (preferenceJSON.has("preferenceActionValue") && !preferenceJSON.isNull("preferenceActionValue")) {
                        partyPreference.setPreferenceActionValue(preferenceJSON.getString("preferenceActionValue"));
                    }

                    if (preferenceJSON.has("preferenceId") && !preferenceJSON.isNull("preferenceId")) {
                        partyPreference.setPreferenceId(preferenceJSON.getString("preferenceId"));
                    }

                    // startDate and endDate are read as longs. A value getLong cannot convert
                    // throws JSONException, and the whole parse stops at that preference.
                    if (preferenceJSON.has("startDate") && !preferenceJSON.isNull("startDate")) {
                        partyPreference.setStartDate(preferenceJSON.getLong("startDate"));
                    }

                    if (preferenceJSON.has("endDate") && !preferenceJSON.isNull("endDate")) {
                        partyPreference.setEndDate(preferenceJSON.getLong("endDate"));
                    }

                    if (preferenceJSON.has("sourceIdentification") && !preferenceJSON.isNull("sourceIdentification")) {
                        partyPreference.setSourceIdentification(preferenceJSON.getString("sourceIdentification"));
                    }

                    if (preferenceJSON.has("preferenceEntity") && !preferenceJSON.isNull("preferenceEntity")) {
                        partyPreference.setPreferenceEntity(preferenceJSON.getString("preferenceEntity"));
                    }

                    if (preferenceJSON.has("preferenceReason") && !preferenceJSON.isNull("preferenceReason")) {
                        partyPreference.setPreferenceReason(preferenceJSON.getString("preferenceReason"));
                    }

                    if (preferenceJSON.has("partyPrivPrefIdPK") && !preferenceJSON.isNull("partyPrivPrefIdPK")) {
                        partyPreference.setPartyPrivPrefIdPK(preferenceJSON.getString("partyPrivPrefIdPK"));
                    }

                    if (preferenceJSON.has("preferenceDefaultValue") && !preferenceJSON.isNull("preferenceDefaultValue")) {
                        partyPreference.setPreferenceDefaultValue(preferenceJSON.getString("preferenceDefaultValue"));
                    }

                    // The boolean flags go through getBoolean, which throws on values org.json
                    // cannot read as a boolean.
                    if (preferenceJSON.has("systemDefaulted") && !preferenceJSON.isNull("systemDefaulted")) {
                        partyPreference.setSystemDefaulted(preferenceJSON.getBoolean("systemDefaulted"));
                    }

                    if (preferenceJSON.has("expirationPeriod") && !preferenceJSON.isNull("expirationPeriod")) {
                        partyPreference.setExpirationPeriod(preferenceJSON.getInt("expirationPeriod"));
                    }

                    if (preferenceJSON.has("readAllowed") && !preferenceJSON.isNull("readAllowed")) {
                        partyPreference.setReadAllowed(preferenceJSON.getBoolean("readAllowed"));
                    }

                    if (preferenceJSON.has("updateAllowed") && !preferenceJSON.isNull("updateAllowed")) {
                        partyPreference.setUpdateAllowed(preferenceJSON.getBoolean("updateAllowed"));
                    }

                    if (preferenceJSON.has("imageUrl") && !preferenceJSON.isNull("imageUrl")) {
                        partyPreference.setImageUrl(preferenceJSON.getString("imageUrl"));
                    }

                    if (preferenceJSON.has("displayOrder") && !preferenceJSON.isNull("displayOrder")) {
                        partyPreference.setDisplayOrder(preferenceJSON.getInt("displayOrder"));
                    }

                    // Audit records are nested objects, handed whole to the AuditInfo constructor.
                    if (preferenceJSON.has("preferenceAuditInfo") && !preferenceJSON.isNull("preferenceAuditInfo")) {
                        partyPreference.setPreferenceAuditInfo(new AuditInfo(preferenceJSON.getJSONObject("preferenceAuditInfo")));
                    }

                    if (preferenceJSON.has("entityAuditInfo") && !preferenceJSON.isNull("entityAuditInfo")) {
                        partyPreference.setEntityAuditInfo(new AuditInfo(preferenceJSON.getJSONObject("entityAuditInfo")));
                    }

                    // Allowed values come from allowedValues.preferenceAllowedValue. When either
                    // level is missing, setAllowedValues is never called for this preference.
                    if ((preferenceJSON.has("allowedValues")) && (preferenceJSON.getJSONObject("allowedValues").has("preferenceAllowedValue"))) {
                        JSONArray allowedValues = preferenceJSON.getJSONObject("allowedValues").getJSONArray("preferenceAllowedValue");
                        // Same pattern as the parties: the array is sized first, then each slot is
                        // created and filled through getAllowedValues(), which therefore has to
                        // return the array just set.
                        partyPreference.setAllowedValues(new AllowedValue[allowedValues.length()]);
                        for (int j = 0; j < allowedValues.length(); j++) {
                            JSONObject allowedValueJSON = allowedValues.getJSONObject(j);
                            partyPreference.getAllowedValues()[j] = new AllowedValue();
                            AllowedValue allowedValue = partyPreference.getAllowedValues()[j];

                            if ((allowedValueJSON.has("allowedValueId")) && !allowedValueJSON.isNull("allowedValueId"))
                                allowedValue.setAllowedValueId(allowedValueJSON.getString("allowedValueId"));

                            if ((allowedValueJSON.has("allowedValueName")) && !allowedValueJSON.isNull("allowedValueName"))
                                allowedValue.setAllowedValueName(allowedValueJSON.getString("allowedValueName"));

                            if ((allowedValueJSON.has("allowedValueDescription")) && !allowedValueJSON.isNull("allowedValueDescription"))
                                allowedValue.setAllowedValueDescription(allowedValueJSON.getString("allowedValueDescription"));

                            if ((allowedValueJSON.has("writtenAuthorizationRequiredInd")) && !allowedValueJSON.isNull("writtenAuthorizationRequiredInd"))
                                allowedValue.setWrittenAuthorizationRequiredInd(allowedValueJSON.getBoolean("writtenAuthorizationRequiredInd"));

                            if ((allowedValueJSON.has("updatedBy")) && !allowedValueJSON.isNull("updatedBy"))
                                allowedValue.setUpdatedBy(new AuditInfo(allowedValueJSON.getJSONObject("updatedBy")));

                            if (allowedValueJSON.has("displayOrder"))
                                allowedValue.setDisplayOrder(allowedValueJSON.getInt("displayOrder"));
                        }
                    }
                }
            }
        }
    }

    /**
     * Arms or clears the one-shot skip used by parseAndpopulate; passing true makes the next
     * response be discarded.
     */
    public void setWaitingForResponse(boolean waitingForResponse) {
        this.waitingForResponse = waitingForResponse;
    }
}
