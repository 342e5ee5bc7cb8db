/*
 * Applies a detailed plan response to the contracts a Retirement already holds. Each "splan" entry
 * is matched by id and plan number to an existing contract, which re-parses that entry with the
 * true flag. Entries that have no match or lack either key are skipped, so no contract is ever
 * added. After any "splan" array, the retirement is marked as having all contracts retrieved. The
 * Retirement's summary parse must therefore run before this one.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RetirementParserHelper implements ServiceContract
{
    private Retirement mRetirement;

    public RetirementParserHelper(Retirement mRetirement)
    {
        super();
        this.mRetirement = mRetirement;
    }

    /**
     * Linear scan that returns the first contract whose id and plan number both equal the
     * arguments ignoring case, or null. The list must be non-null because it is iterated directly.
     */
    private RetirementContract getContract(String id, String planNumber, ArrayList<RetirementContract> retirementContracts)
    {
        for(RetirementContract ret : retirementContracts)
        {
            if(id.equalsIgnoreCase(ret.getId()) && planNumber.equalsIgnoreCase(ret.getPlanNumber()))
                return ret;
        }
        return null;
    }
    public Retirement getRetirement()
    {
        return mRetirement;
    }

    @Override
    public void parseAndpopulate(String jsonString) throws Exception
    {
        JSONObject jsonResponse = new JSONObject(jsonString);
        JSONObject respJSONObject;
        if(!jsonResponse.has("resp"))
            throw new Exception("ESB Exception Pending Transaction");
        respJSONObject = jsonResponse.getJSONObject("resp");
        if(respJSONObject.has("ret"))
        {
            JSONObject retciObject = respJSONObject.getJSONObject("ret");
            if(retciObject.has("splan"))
            {
                JSONArray retirementArray = retciObject.getJSONArray("splan");
                JSONObject retObject;
                RetirementContract retirementContract;
                ArrayList<RetirementContract> retirementContracts = mRetirement.getRetirementContracts();
                // Each plan is matched to its existing contract by id and plan number.
                for(int i = 0; i < retirementArray.length(); i++)
                {
                    retObject = retirementArray.getJSONObject(i);
                    String id = null;
                    String pPlanNumber =null;
                    if(retObject.has("id"))
                    {
                        id = retObject.getString("id");
                    }
                    if(retObject.has("planNumber"))
                    {
                        pPlanNumber = retObject.getString("planNumber");
                    }
                    // Entries with a missing or empty id or plan number are skipped, which also
                    // keeps the receivers in getContract non-null.
                    if(!NullChecker.isNullOrEmpty(id)&& !NullChecker.isNullOrEmpty(pPlanNumber))
                    {
                        retirementContract = getContract(id, pPlanNumber, retirementContracts);
                        if(retirementContract != null)
                            retirementContract.parsePlan(retObject, true);
                    }
                }
                // Set whenever "splan" exists, even when it was empty or nothing matched; without
                // "ret" or "splan" the flag is left alone.
                mRetirement.setAllContractsRetrieved(true);
            }
        }
    }

    public void setRetirement(Retirement pRetirement)
    {
        mRetirement = pRetirement;
    }
}
