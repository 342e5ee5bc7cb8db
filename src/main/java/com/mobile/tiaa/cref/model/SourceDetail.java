/*
 * Holds four double figures for one source (current balance, future allocation, last contribution
 * and life-to-date contributions). They are read from a JSON object or copied from another
 * instance, and each stays 0.0 when not supplied.
 */
package com.mobile.tiaa.cref.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SourceDetail
{
    private double currentBalance;
    private double futureAllocation;
    private double lastContribution;
    private double lifeToDateContributions;

    /**
     * jsonObject must be non-null. Each key is read only when present, so absent keys leave 0.0.
     * The life-to-date value is read from the singular key "lifeToDateContribution". A present but
     * non-numeric value makes getDouble throw JSONException.
     */
    public SourceDetail(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject.has("currentBalance"))
        {
            setCurrentBalance(jsonObject.getDouble("currentBalance"));
        }

        if (jsonObject.has("futureAllocation"))
        {
            setFutureAllocation(jsonObject.getDouble("futureAllocation"));
        }

        if (jsonObject.has("lastContribution"))
        {
            setLastContribution(jsonObject.getDouble("lastContribution"));
        }

        if (jsonObject.has("lifeToDateContribution"))
        {
            setLifeToDateContributions(jsonObject.getDouble("lifeToDateContribution"));
        }
    }

    /**
     * A null source leaves all four values at 0.0. The fields are primitives, so the copy shares
     * nothing with the source afterwards.
     */
    public SourceDetail(SourceDetail detail)
    {
        if(detail==null){
            return;
        }
        currentBalance=detail.currentBalance;
        futureAllocation=detail.futureAllocation;
        lastContribution=detail.lastContribution;
        lifeToDateContributions=detail.lifeToDateContributions;
    }
    
    public double getCurrentBalance()
    {
        return currentBalance;
    }

    public double getFutureAllocation()
    {
        return futureAllocation;
    }

    public double getLastContribution()
    {
        return lastContribution;
    }

    public double getLifeToDateContributions()
    {
        return lifeToDateContributions;
    }

    public void setCurrentBalance(double currentBalance)
    {
        this.currentBalance = currentBalance;
    }

    public void setFutureAllocation(double futureAllocation)
    {
        this.futureAllocation = futureAllocation;
    }

    public void setLastContribution(double lastContribution)
    {
        this.lastContribution = lastContribution;
    }

    public void setLifeToDateContributions(double lifeToDateContributions)
    {
        this.lifeToDateContributions = lifeToDateContributions;
    }
}
