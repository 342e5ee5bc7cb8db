/*
 * Serializable wrapper around a list of ContributionAssetClass entries for future allocation. The
 * list starts empty, and the getter hands back the live list, so callers can add to it directly.
 */
package org.garmenex.irest.model.business.ret;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FutureAllocationAssetClasses implements Serializable
{
    private List<ContributionAssetClass> FutureAllocationAssetClasses = new ArrayList<ContributionAssetClass>();

    public List<ContributionAssetClass> getFutureAllocationAssetClasses ()
    {
        return this.FutureAllocationAssetClasses;
    }

    public void setFutureAllocationAssetClasses (final List<ContributionAssetClass> futureAllocationAssetClasses)
    {
        this.FutureAllocationAssetClasses = futureAllocationAssetClasses;
    }
}
