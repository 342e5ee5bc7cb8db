/*
 * Holds risk statistics for one fund, named by the ticker given at construction, and fills them
 * from a JSON lookup result. parseAndpopulate reads only the first element of the "Result" array
 * and copies each statistic that is present as a string. Every rejected case throws an Exception
 * with the same "No Data" message, so callers cannot tell an error payload from an empty result.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.utils.NullChecker;

import org.json.JSONArray;
import org.json.JSONObject;

public class Risk implements ServiceContract
{
    private String asofDate;
    private String beta;
    private String issueID;
    private String name;
    private String rsquared;
    private String sharperatio;
    private String standardDeviation;
    /**
     * Set only by the constructor; parsing never changes it.
     */
    private String ticker;

    public Risk(String pTicker)
    {
        ticker = pTicker;
    }

    public String getAsofDate()
    {
        return asofDate;
    }

    public String getBeta()
    {
        return beta;
    }

    public String getIssueID()
    {
        return issueID;
    }

    public String getName()
    {
        return name;
    }

    public String getRsquared()
    {
        return rsquared;
    }

    public String getSharperatio()
    {
        return sharperatio;
    }

    public String getStandardDeviation()
    {
        return standardDeviation;
    }

    public String getTicker()
    {
        return ticker;
    }

    /**
     * Checks in order: null or empty input, a top-level "Errors" key, an empty "Result" array, and
     * a present but empty "Name" each throw. A payload with neither "Errors" nor "Result" returns
     * without changes. A missing "Name" is accepted and leaves the old name. Fields set before a
     * later getString failure stay set.
     */
    @Override
    public void parseAndpopulate(String jsonString) throws Exception
    {
        if(NullChecker.isNullOrEmpty(jsonString))
            throw new Exception("No Data");
        JSONObject obj = new JSONObject(jsonString);
        if(obj.has("Errors"))
            throw new Exception("No Data");
        if(obj.has("Result"))
        {
            JSONArray resultArray = obj.getJSONArray("Result");
            if(resultArray.length() > 0)
            {
                // Further results are ignored: with two results, the statistics come from index 0
                // only.
                JSONObject resultObj = resultArray.getJSONObject(0);
                if(resultObj.has("Name"))
                {
                    if(NullChecker.isNullOrEmpty(resultObj.getString("Name")))
                        throw new Exception("No Data");
                    else
                        this.setName(resultObj.getString("Name"));
                }
                if(resultObj.has("StandardDeviation"))
                    this.setStandardDeviation(resultObj.getString("StandardDeviation"));
                if(resultObj.has("RSquared"))
                    this.setRsquared(resultObj.getString("RSquared"));
                if(resultObj.has("SharpeRatio"))
                    this.setSharperatio(resultObj.getString("SharpeRatio"));
                if(resultObj.has("Beta"))
                    this.setBeta(resultObj.getString("Beta"));
                if(resultObj.has("AsOfDate"))
                    this.setAsofDate(resultObj.getString("AsOfDate"));
                if(resultObj.has("IssueID"))
                    this.setIssueID(resultObj.getString("IssueID"));
            }
            else
                throw new Exception("No Data");
        }
    }

    public void setAsofDate(String asofDate)
    {
        this.asofDate = asofDate;
    }

    public void setBeta(String beta)
    {
        this.beta = beta;
    }

    public void setIssueID(String issueID)
    {
        this.issueID = issueID;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setRsquared(String rsquared)
    {
        this.rsquared = rsquared;
    }

    public void setSharperatio(String sharperatio)
    {
        this.sharperatio = sharperatio;
    }

    public void setStandardDeviation(String standardDeviation)
    {
        this.standardDeviation = standardDeviation;
    }
}
