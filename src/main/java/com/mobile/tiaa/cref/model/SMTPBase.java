/*
 * Shared helpers for building email payloads and finding advisors in the team held by the data
 * handler singleton. emailToString turns an Email into a JSON string. The advisor lookups match
 * the current id, or a given one, against that team.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.utils.AdvisoryUtility;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.garmenex.irest.model.business.Email;

public class SMTPBase
{
    /**
     * Writes the five basic fields, then adds "ccEmailList" only when the cc list is non-null; an
     * empty list gives an empty array. org.json's put removes a key whose value is null, so null
     * fields are left out of the output rather than written as null.
     */
    protected String emailToString(Email pEmail) throws JSONException
    {
        JSONObject jsonOBJ = new JSONObject();
        jsonOBJ.put("fromAddress", pEmail.getFromAddress());
        jsonOBJ.put("emailReplyTo", pEmail.getEmailReplyTo());
        jsonOBJ.put("toAddress", pEmail.getToAddress());
        jsonOBJ.put("subject", pEmail.getSubject());
        jsonOBJ.put("message", pEmail.getMessage());
        if(pEmail.getCcEmailList() != null)
        {
            JSONArray jsonArray = new JSONArray();
            for(String value : pEmail.getCcEmailList())
            {
                jsonArray.put(value);
            }
            jsonOBJ.put("ccEmailList", jsonArray);
        }
        return jsonOBJ.toString();
    }

    /**
     * Returns "" when no advisor matches. When one does, its email is returned unchanged, and that
     * email can itself be null.
     */
    public String getAdvisorEmailFromRacfid()
    {
        Advisor tempAdvisor = getAdvisorFromRacfid();
        if(tempAdvisor == null)
            return "";
        return tempAdvisor.getEmail();
    }

    /**
     *
     *
     * This will return Advisor object if it can find the current RacfId in the team.
     *
     * if RacfId is null or the advisor can not be found then it will return null.
     *
     */
    public Advisor getAdvisorFromRacfid()
    {
        String racfid = TiaaCrefDataHandler.getInstance().getRacfID();
        return getAdvisorFromRacfid(racfid);
    }

    /**
     * Returns the first team member whose id equals the argument ignoring case, so later
     * duplicates are never reached. Each member's id must be non-null because it is the receiver
     * of the comparison.
     */
    public Advisor getAdvisorFromRacfid(String pRacfid)
    {
        ArrayList<Advisor> pAdvisors = TiaaCrefDataHandler.getInstance().getAdvisorsTeam();
        if(!NullChecker.isNullOrEmpty(pRacfid) && pAdvisors != null)
        {
            for(Advisor post : pAdvisors)
            {
                if(post.getRacfId().equalsIgnoreCase(pRacfid))
                {
                    return post;
                }
            }
        }
        return null;
    }

    /**
     * Passes the whole team from the data handler, together with the chosen advisor, to
     * AdvisoryUtility.
     */
    protected ArrayList<Advisor> getCCAdvisors(Advisor pCcAdvisor)
    {
        return AdvisoryUtility.constructPrimaryAndCoverageTeamForCC(TiaaCrefDataHandler.getInstance().getAdvisorsTeam(), pCcAdvisor);
    }
}
