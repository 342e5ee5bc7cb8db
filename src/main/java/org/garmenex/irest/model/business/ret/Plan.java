package org.garmenex.irest.model.business.ret;

import java.io.Serializable;
import java.util.List;

import org.garmenex.irest.model.business.ata.Contract;
import org.garmenex.irest.model.business.ata.ContractAccumulations;
import org.garmenex.irest.model.business.ata.ContractMessages;
import org.garmenex.irest.model.business.ata.LastPremium;

/**
 * Plain serializable bean with no binding annotations, so any XML form uses the default property
 * names. Every field is null until its setter runs, and nothing here validates the fields or links
 * them to each other.
 */
public class Plan implements Serializable
{
    private List<AssetClass> assetClasses;
    private String code;
    /**
     * contractAccumulations, contractMessages and lastPremium are types from the ata package; this
     * bean only carries them.
     */
    private ContractAccumulations contractAccumulations;
    private ContractMessages contractMessages;
    private List<Contract> contracts;
    private LastPremium lastPremium;
    private String name;
    private String number;
    /**
     * These subplans are separate from the subplans held by Retirement, and nothing keeps the two
     * lists in step.
     */
    private List<Subplan> subplans;

    /**
     * @return the assetClasses
     */
    public List<AssetClass> getAssetClasses()
    {
        return assetClasses;
    }

    /**
     * @return the code
     */
    public String getCode()
    {
        return code;
    }

    /**
     * @return the contractAccumulations
     */
    public ContractAccumulations getContractAccumulations()
    {
        return contractAccumulations;
    }

    /**
     * @return the contractMessages
     */
    public ContractMessages getContractMessages()
    {
        return contractMessages;
    }

    /**
     * @return the contracts
     */
    public List<Contract> getContracts()
    {
        return contracts;
    }

    /**
     * @return the lastPremium
     */
    public LastPremium getLastPremium()
    {
        return lastPremium;
    }

    /**
     * @return the name
     */
    public String getName()
    {
        return name;
    }

    /**
     * @return the number
     */
    public String getNumber()
    {
        return number;
    }

    /**
     * @return the subplans
     */
    public List<Subplan> getSubplans()
    {
        return subplans;
    }

    /**
     * @param assetClasses
     *            the assetClasses to set
     */
    public void setAssetClasses(List<AssetClass> assetClasses)
    {
        // The list is stored as passed, not copied, so later changes a caller makes to it also
        // show up in this plan.
        this.assetClasses = assetClasses;
    }

    /**
     * @param code
     *            the code to set
     */
    public void setCode(String code)
    {
        this.code = code;
    }

    /**
     * @param contractAccumulations
     *            the contractAccumulations to set
     */
    public void setContractAccumulations(ContractAccumulations contractAccumulations)
    {
        this.contractAccumulations = contractAccumulations;
    }

    /**
     * @param contractMessages
     *            the contractMessages to set
     */
    public void setContractMessages(ContractMessages contractMessages)
    {
        this.contractMessages = contractMessages;
    }

    /**
     * @param contracts
     *            the contracts to set
     */
    public void setContracts(List<Contract> contracts)
    {
        this.contracts = contracts;
    }

    /**
     * @param lastPremium
     *            the lastPremium to set
     */
    public void setLastPremium(LastPremium lastPremium)
    {
        this.lastPremium = lastPremium;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @param number
     *            the number to set
     */
    public void setNumber(String number)
    {
        this.number = number;
    }

    /**
     * @param subplans
     *            the subplans to set
     */
    public void setSubplans(List<Subplan> subplans)
    {
        this.subplans = subplans;
    }
}
