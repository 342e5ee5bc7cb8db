/*
 * Parses the advisors-team response into a list of Advisor objects, enriches that list through
 * AdvisoryUtility.mapAdvisorDetailsList and sorts it by Advisor's natural order. An ESB failure or
 * a "resp" without a "participant" key throws. A null participant or one without "advisorsTeam"
 * yields an empty list and skips mapping and sorting.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.utils.AdvisoryUtility;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvisorsTeam implements ServiceContract {
    private ArrayList<Advisor> advisors;

    public ArrayList<Advisor> getAdvisors() {
        return advisors;
    }

    @Override
    public void parseAndpopulate(String responseString) throws Exception {
        JSONObject jsonObject = new JSONObject(responseString);
        if (!jsonObject.has("resp") && jsonObject.has("TIAA-ESB ResponseStatus"))
            throw new Exception("ESB Failure");

        if (!jsonObject.getJSONObject("resp").has("participant")) {
            throw new Exception("No Data");
        }

        if (jsonObject.getJSONObject("resp").isNull("participant")) {
            advisors = new ArrayList<>();
            return;
        }
        JSONObject participant = jsonObject.getJSONObject("resp").getJSONObject("participant");
        if (!participant.has("advisorsTeam")) {
            advisors = new ArrayList<>();
            return;
        }
        JSONArray advisorsJsonArray = participant.getJSONArray("advisorsTeam");
        advisors = new ArrayList<>();
        for (int i = 0; i < advisorsJsonArray.length(); i++) {
            Advisor advisor = new Advisor(advisorsJsonArray.getJSONObject(i));
            advisors.add(advisor);
        }

        if (advisors != null) {
            // The list returned by mapAdvisorDetailsList replaces the field. Sorting it requires
            // Advisor to be Comparable.
            advisors = AdvisoryUtility.mapAdvisorDetailsList(advisors);
            Collections.sort(advisors);
        }
    }

    public void setAdvisors(ArrayList<Advisor> advisors) {
        this.advisors = advisors;
    }

}
