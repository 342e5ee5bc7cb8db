/*
 * Holds the retirement part of an account response and fills it from service JSON.
 * parseAndpopulate reads one of three shapes under "resp": a "ret" summary (open and closed plans,
 * performance, monthly balances, contributions), a pending transaction list, or recent
 * transactions grouped by contract. A call only overwrites the parts its payload carries, so one
 * instance can take the summary first and transactions later. setRecentTransactions keeps only
 * transactions whose plan number is among the open contracts already held, so the summary must be
 * parsed before it is called. RetirementParserHelper later updates the held contracts and sets the
 * all-contracts flag.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Retirement extends ProductAccBase implements ServiceContract
{
    /**
     * JSON key for the monthly balance array that parseAndpopulate reads.
     */
    private static final String JSON_PARSER_MONTHLY_BALANCES = "monthlyBalances";
    /**
     * False until set through setAllContractsRetrieved, which RetirementParserHelper calls after
     * applying a detail plan response.
     */
    boolean mAllContractsRetrieved;
    /**
     * Closed plans from "closedSubplans"; stays null until a parse carries a non-empty array.
     */
    private ArrayList<RetirementContract> mClosedAccounts;
    private String currQtrChgAmt;
    private String lastQuarterEndDate;
    private LTDContributions ltdContributions;
    /**
     * Null when no balances were parsed or when the last "monthlyBalances" array was empty.
     */
    private ArrayList<MonthlyBalance> mMonthlyBalances;
    private ArrayList<RecentTransaction> recentTransactions;
    /**
     * Replaced as a whole by each pending transaction response; an empty JSON array yields a
     * zero-length array, not null.
     */
    private PendingTransaction[] pendingTransactions;
    private Performance performance;
    /**
     * Written on every "ret" parse, falling back to 0 when the key is missing.
     */
    private int pendingTransactionCount;
    /**
     * Open plans from "splan"; containsPlanNumber and setRecentTransactions filter against this
     * list.
     */
    private ArrayList<RetirementContract> mRetirementContracts;

    public Retirement()
    {
        // The key set here equals the name of the "ret" object that parseAndpopulate reads.
        setDisplayName("Retirement Accounts");
        setKey("ret");
    }

    /**
     * True only when a held open contract has this plan number, compared ignoring case. A null or
     * empty plan number, or a null or empty contract list, gives false. Each held contract's plan
     * number must be non-null because it is the receiver of the comparison.
     */
    private boolean containsPlanNumber(String planNumber)
    {
        if(!NullChecker.isNullOrEmpty(planNumber))
        {
            if(!NullChecker.isNullOrEmpty(getRetirementContracts()))
            {
                for(RetirementContract contract : getRetirementContracts())
                {
                    if(contract.getPlanNumber().equalsIgnoreCase(planNumber))
                        return true;
                }
            }
        }
        return false;
    }

    public ArrayList<RetirementContract> getClosedAccounts()
    {
        return mClosedAccounts;
    }

    public String getCurrQtrChgAmt()
    {
        return currQtrChgAmt;
    }

    public String getLastQuarterEndDate()
    {
        return lastQuarterEndDate;
    }

    public LTDContributions getLtdContributions()
    {
        return ltdContributions;
    }

    public ArrayList<MonthlyBalance> getMonthlyBalances()
    {
        return mMonthlyBalances;
    }

    public int getPendingTransactionCount()
    {
        return pendingTransactionCount;
    }

    public PendingTransaction[] getPendingTransactions()
    {
        return pendingTransactions;
    }

    public Performance getPerformance()
    {
        return performance;
    }

    public ArrayList<RecentTransaction> getRecentTransactions()
    {
        return recentTransactions;
    }

    public ArrayList<RetirementContract> getRetirementContracts()
    {
        return mRetirementContracts;
    }

    public boolean isAllContractsRetrieved()
    {
        return mAllContractsRetrieved;
    }

    /**
     * The branches are exclusive: "ret" takes precedence over "pendingTransactions", which takes
     * precedence over "recentTransactions", so a payload with several keys is read only for the
     * first. A missing "resp" throws. If org.json throws JSONException on a type mismatch, fields
     * already assigned stay assigned, and a list being rebuilt at that moment keeps only the
     * entries parsed so far.
     */
    @Override
    public void parseAndpopulate(String jsonString) throws Exception
    {
        PendingTransaction[] tempTransactions = null;
        RetirementContract tempRetirementContract = null;
        MonthlyBalance tempMonthlyBalance = null;
        AnnualSummary tempAnnualSummary = null;
        Performance tempPerformance = null;
        LTDContributions tempLTDContributions = null;
        JSONObject jsonResponse = new JSONObject(jsonString);
        JSONObject respJSONObject;
        JSONObject totalJSONObject;
        JSONArray retirementArray;
        JSONArray pendingTransArray;
        JSONArray recentTransArray;
        JSONObject closedPlanObject;
        JSONArray closedPlanArray;
        JSONObject performanceObj;
        JSONArray summaryArray;
        JSONObject summaryObj;
        AnnualSummary[] annualSummaryArr;
        JSONArray monthlyBalanceArray;
        PendingTransaction tempPendingTransaction;
        JSONObject tempPTObject;
        JSONObject recentTransactionJSONObject;
        JSONObject contractObject;
        String contractNumber;
        String displayName;
        String planNumber;
        JSONArray transactionArray;
        RecentTransaction tempRecentTransaction;
        JSONObject ltdContJSONObject;
        if(!jsonResponse.has("resp"))
            throw new Exception("ESB Exception Pending Transaction");
        respJSONObject = jsonResponse.getJSONObject("resp");
        if(respJSONObject.has("ret"))
        {
            totalJSONObject = respJSONObject.getJSONObject("ret");
            if(totalJSONObject.has("total"))
                this.setTotal(totalJSONObject.getString("total"));
            if(totalJSONObject.has("asOfDate"))
                this.setAsOfDate(totalJSONObject.getString("asOfDate"));
            if(totalJSONObject.has("currQtrChgAmt"))
                this.setCurrQtrChgAmt(totalJSONObject.getString("currQtrChgAmt"));
            if(totalJSONObject.has("lastQuarterEndDate"))
                this.setLastQuarterEndDate(totalJSONObject.getString("lastQuarterEndDate"));
            if(totalJSONObject.has("splan"))
            {
                retirementArray = totalJSONObject.getJSONArray("splan");
                // Cleared before rebuilding so a present "splan" replaces earlier contracts. The
                // list is created lazily, so an empty array leaves it null rather than empty, and
                // an absent key leaves the old contracts untouched.
                mRetirementContracts = null;
                for(int index = 0; index < retirementArray.length(); index++)
                {
                    tempRetirementContract = new RetirementContract();
                    // Parsed with the false flag; RetirementParserHelper re-parses matched plans
                    // with true.
                    tempRetirementContract.parsePlan(retirementArray.getJSONObject(index), false);
                    if(mRetirementContracts == null)
                        mRetirementContracts = new ArrayList<RetirementContract>();
                    mRetirementContracts.add(tempRetirementContract);
                }
            }
            if(totalJSONObject.has("closedSubplans"))
            {
                closedPlanArray = totalJSONObject.getJSONArray("closedSubplans");
                // Same lazy rebuild as the open plans: an empty array leaves the closed list null.
                mClosedAccounts = null;
                for(int index = 0; index < closedPlanArray.length(); index++)
                {
                    closedPlanObject = closedPlanArray.getJSONObject(index);
                    tempRetirementContract = new RetirementContract();
                    tempRetirementContract.parsePlan(closedPlanObject, false);
                    if(mClosedAccounts == null)
                        mClosedAccounts = new ArrayList<RetirementContract>();
                    mClosedAccounts.add(tempRetirementContract);
                }
            }
            if(totalJSONObject.has("performance"))
            {
                performanceObj = totalJSONObject.getJSONObject("performance");
                tempPerformance = new Performance();
                if(performanceObj.has("prr"))
                    tempPerformance.setPrr(performanceObj.getString("prr"));
                if(performanceObj.has("prrStartDate"))
                    tempPerformance.setStartDate(performanceObj.getString("prrStartDate"));
                if(performanceObj.has("prrEndDate"))
                    tempPerformance.setEndDate(performanceObj.getString("prrEndDate"));
                if(performanceObj.has("suppressionCode"))
                    tempPerformance.setSuppressionCode(performanceObj.getString("suppressionCode"));
                if(performanceObj.has("annualSummary"))
                {
                    summaryArray = performanceObj.getJSONArray("annualSummary");
                    // Sized to the JSON array so slot i holds entry i. Every slot is filled, and
                    // keys missing from an entry leave those fields unset on its summary.
                    annualSummaryArr = new AnnualSummary[summaryArray.length()];
                    for(int index = 0; index < summaryArray.length(); index++)
                    {
                        summaryObj = summaryArray.getJSONObject(index);
                        tempAnnualSummary = new AnnualSummary();
                        if(summaryObj.has("beginningBalance"))
                            tempAnnualSummary.setBeginningBalance(summaryObj.getString("beginningBalance"));
                        if(summaryObj.has("changeInBalance"))
                            tempAnnualSummary.setChangeInBalance(summaryObj.getString("changeInBalance"));
                        if(summaryObj.has("endingBalance"))
                            tempAnnualSummary.setEndingBalance(summaryObj.getString("endingBalance"));
                        if(summaryObj.has("rateOfReturn"))
                            tempAnnualSummary.setRateOfReturn(summaryObj.getString("rateOfReturn"));
                        // getInt throws JSONException when "year" is neither a number nor a
                        // numeric string.
                        if(summaryObj.has("year"))
                            tempAnnualSummary.setYear(summaryObj.getInt("year"));
                        if(summaryObj.has("suppressionCode"))
                            tempAnnualSummary.setSuppressionCode(summaryObj.getString("suppressionCode"));
                        annualSummaryArr[index] = tempAnnualSummary;
                    }
                    tempPerformance.setSummaries(annualSummaryArr);
                }
                // A present "performance" object always replaces the held Performance, even when
                // it carries none of the known keys.
                this.setPerformance(tempPerformance);
            }
            if(totalJSONObject.has(JSON_PARSER_MONTHLY_BALANCES))
            {
                monthlyBalanceArray = totalJSONObject.getJSONArray(JSON_PARSER_MONTHLY_BALANCES);
                // Same reset rule as contracts and closed accounts: each parse that carries
                // "monthlyBalances" replaces any balances already held.
                mMonthlyBalances = null;
                for(int index = 0; index < monthlyBalanceArray.length(); index++)
                {
                    tempMonthlyBalance = new MonthlyBalance(monthlyBalanceArray.getJSONObject(index));
                    if(mMonthlyBalances == null)
                        mMonthlyBalances = new ArrayList<MonthlyBalance>();
                    mMonthlyBalances.add(tempMonthlyBalance);
                }
            }
            if(totalJSONObject.has("ltdContributions"))
            {
                ltdContJSONObject = totalJSONObject.getJSONObject("ltdContributions");
                tempLTDContributions = new LTDContributions();
                if(ltdContJSONObject.has("employee"))
                    tempLTDContributions.setEmployee(ltdContJSONObject.getString("employee"));
                if(ltdContJSONObject.has("employer"))
                    tempLTDContributions.setEmployer(ltdContJSONObject.getString("employer"));
                if(ltdContJSONObject.has("roth"))
                    tempLTDContributions.setRoth(ltdContJSONObject.getString("roth"));
                if(ltdContJSONObject.has("total"))
                    tempLTDContributions.setTotal(ltdContJSONObject.getString("total"));
                // A present "ltdContributions" object always replaces the held contributions;
                // missing sub-keys stay unset on the new object.
                this.setLtdContributions(tempLTDContributions);
            }
            // An absent count resets to 0 instead of keeping the earlier one: a count of 3
            // followed by a summary without the key leaves 0.
            if(!totalJSONObject.has("pendingTransactionCount"))
                this.setPendingTransactionCount(0);
            else
                this.setPendingTransactionCount(totalJSONObject.getInt("pendingTransactionCount"));
        }
        else if(respJSONObject.has("pendingTransactions"))
        {
            pendingTransArray = respJSONObject.getJSONArray("pendingTransactions");
            // Sized to the JSON array so slot i holds entry i, then swapped in whole after the
            // loop.
            tempTransactions = new PendingTransaction[pendingTransArray.length()];
            for(int index = 0; index < pendingTransArray.length(); index++)
            {
                tempPendingTransaction = new PendingTransaction();
                tempPTObject = pendingTransArray.getJSONObject(index);
                tempPendingTransaction.parseAndpopulate(tempPTObject);
                tempTransactions[index] = tempPendingTransaction;
            }
            pendingTransactions = tempTransactions;
        }
        else if(respJSONObject.has("recentTransactions"))
        {
            recentTransactionJSONObject = respJSONObject.getJSONObject("recentTransactions");
            if(recentTransactionJSONObject.has("retirementContracts"))
            {
                recentTransArray = recentTransactionJSONObject.getJSONArray("retirementContracts");
                // A new list is built whenever "retirementContracts" is present, discarding
                // earlier entries, including any merged in by setRecentTransactions; without the
                // key the old list stays.
                this.recentTransactions = new ArrayList<RecentTransaction>();
                for(int index = 0; index < recentTransArray.length(); index++)
                {
                    tempRecentTransaction = null;
                    contractObject = recentTransArray.getJSONObject(index);
                    // These "" defaults stay when the contract object lacks a key, so every
                    // transaction still gets non-null labels.
                    contractNumber = "";
                    displayName = "";
                    planNumber = "";
                    if(contractObject.has("contractNumber"))
                        contractNumber = contractObject.getString("contractNumber");
                    if(contractObject.has("displayName"))
                        displayName = contractObject.getString("displayName");
                    if(contractObject.has("planNumber"))
                        planNumber = contractObject.getString("planNumber");
                    if(contractObject.has("transactions"))
                    {
                        transactionArray = contractObject.getJSONArray("transactions");
                        // Flattens the contracts into one list: two contracts with 3 and 0
                        // transactions give 3 entries, all carrying the first contract's labels. A
                        // contract without "transactions" adds nothing.
                        for(int i = 0; i < transactionArray.length(); i++)
                        {
                            tempRecentTransaction = new RecentTransaction();
                            tempRecentTransaction.parseAndpopulate(transactionArray.getJSONObject(i));
                            // The labels are set after the transaction's own parse, so the
                            // contract-level values replace anything it read.
                            tempRecentTransaction.setDisplayName(displayName);
                            tempRecentTransaction.setContractNumber(contractNumber);
                            tempRecentTransaction.setPlanNumber(planNumber);
                            this.recentTransactions.add(tempRecentTransaction);
                        }
                    }
                }
            }
        }
    }

    /**
     * RetirementParserHelper calls this once it has applied a detail "splan" response.
     */
    public void setAllContractsRetrieved(boolean pAllContractsRetrieved)
    {
        mAllContractsRetrieved = pAllContractsRetrieved;
    }

    public void setCurrQtrChgAmt(String currQtrChgAmt)
    {
        this.currQtrChgAmt = currQtrChgAmt;
    }

    public void setLastQuarterEndDate(String lastQuarterEndDate)
    {
        this.lastQuarterEndDate = lastQuarterEndDate;
    }

    public void setLtdContributions(LTDContributions ltdContributions)
    {
        this.ltdContributions = ltdContributions;
    }

    public void setMonthlyBalances(ArrayList<MonthlyBalance> monthlyBalances)
    {
        mMonthlyBalances = monthlyBalances;
    }

    public void setPendingTransactionCount(int pendingTransactionCount)
    {
        this.pendingTransactionCount = pendingTransactionCount;
    }

    public void setPerformance(Performance performance)
    {
        this.performance = performance;
    }

    /**
     * Merges rather than replaces: each incoming transaction whose plan number matches a held open
     * contract is appended, creating the list if needed, and the rest are dropped. Passing null
     * resets the list to empty. Example: with held plans "A" and "B" and incoming plans A, C, b,
     * two entries are appended. Passing the same list twice appends duplicates.
     */
    public void setRecentTransactions(ArrayList<RecentTransaction> pRecentTransaction)
    {
        if(pRecentTransaction != null)
        {
            for(RecentTransaction recentTransaction : pRecentTransaction)
            {
                if(containsPlanNumber(recentTransaction.getPlanNumber()))
                {
                    if(recentTransactions == null)
                        recentTransactions = new ArrayList<RecentTransaction>();
                    recentTransactions.add(recentTransaction);
                }
            }
        }
        else
        {
            recentTransactions = new ArrayList<RecentTransaction>();
        }
    }

    public void setRetirementContracts(ArrayList<RetirementContract> retirementContracts)
    {
        mRetirementContracts = retirementContracts;
    }
}
