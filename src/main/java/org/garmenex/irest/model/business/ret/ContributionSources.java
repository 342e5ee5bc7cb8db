/*
 * Serializable wrapper holding a list of MoneySource entries. The list starts empty, so
 * getContributionSources() returns a list unless null has been set.
 */
package org.garmenex.irest.model.business.ret;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContributionSources implements Serializable
{
  private List<MoneySource> ContributionSources = new ArrayList<MoneySource>();

  public List<MoneySource> getContributionSources ()
  {
    return this.ContributionSources;
  }

  public void setContributionSources (final List<MoneySource> contributionSources)
  {
    this.ContributionSources = contributionSources;
  }
}
