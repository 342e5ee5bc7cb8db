/*
 * Serializable wrapper around a list of ContributionAssetClass entries for life-to-date
 * contributions, with the same shape as FutureAllocationAssetClasses. The list starts empty, and
 * the getter returns the live list.
 */
package org.garmenex.irest.model.business.ret;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LifeToDateContributionAssetClasses implements Serializable
{
    private List<ContributionAssetClass> LifeToDateContributionAssetClasses = new ArrayList<ContributionAssetClass>();

    public List<ContributionAssetClass> getLifeToDateContributionAssetClasses ()
    {
        return this.LifeToDateContributionAssetClasses;
    }

    public void setLifeToDateContributionAssetClasses (final List<ContributionAssetClass> lifeToDateContributionAssetClasses)
    {
        this.LifeToDateContributionAssetClasses = lifeToDateContributionAssetClasses;
    }
}
