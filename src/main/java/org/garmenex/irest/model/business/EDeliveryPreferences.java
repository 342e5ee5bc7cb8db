/*
 * Holds a participant's primary and secondary e-mail addresses with a list of EDeliveryCategory
 * entries, each carrying its own items and primary-address flag. Every setter stores its argument
 * as given and every getter returns it, with no checks on address format or list contents.
 */
package org.garmenex.irest.model.business;

import java.io.Serializable;
import java.util.List;

/**
 * Describes the participant's ability to receive online delivery of reports, etc.
 */
public class EDeliveryPreferences implements Serializable {
    private String primaryEmailAddress;
    private String secondaryEmailAddress;
    /**
     * Unset, this is null rather than an empty list, so callers iterating it must check first.
     */
    private List<EDeliveryCategory> eDeliveryCategories;

    public List<EDeliveryCategory> getEDeliveryCategories() {
        return eDeliveryCategories;
    }

    public String getPrimaryEmailAddress() {
        return primaryEmailAddress;
    }

    public String getSecondaryEmailAddress() {
        return secondaryEmailAddress;
    }

    public void setEDeliveryCategories(final List<EDeliveryCategory> eDeliveryCategories) {
        this.eDeliveryCategories = eDeliveryCategories;
    }

    public void setPrimaryEmailAddress(final String primaryEmailAddress) {
        this.primaryEmailAddress = primaryEmailAddress;
    }

    public void setSecondaryEmailAddress(final String secondaryEmailAddress) {
        this.secondaryEmailAddress = secondaryEmailAddress;
    }
}
