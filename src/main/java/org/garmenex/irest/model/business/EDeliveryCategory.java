/*
 * Serializable bean that groups a list of EDeliveryItem entries under one category value, with a
 * primaryAddress flag; it holds no logic beyond its accessors.
 */
package org.garmenex.irest.model.business;

import java.io.Serializable;
import java.util.List;

/**
 * Describes the category of an e-delivery option.
 */
public class EDeliveryCategory implements Serializable {

    /**
     * The setter keeps the caller's list itself, not a copy, so later changes to that list show
     * here; null until set.
     */
    private List<EDeliveryItem> eDeliveryItems;
    /**
     * No parameter shadows this field, so setCategoryValue assigns it without this.
     */
    private String CategoryValue;
    private boolean primaryAddress;

    public EDeliveryCategory() {
    }

    public String getCategoryValue() {
        return CategoryValue;
    }

    public List<EDeliveryItem> getEDeliveryItems() {
        return eDeliveryItems;
    }

    public boolean isPrimaryAddress() {
        return primaryAddress;
    }

    public void setCategoryValue(final String categoryValue) {
        CategoryValue = categoryValue;
    }

    public void setEDeliveryItems(final List<EDeliveryItem> eDeliveryItems) {
        this.eDeliveryItems = eDeliveryItems;
    }

    public void setPrimaryAddress(final boolean primaryAddress) {
        this.primaryAddress = primaryAddress;
    }
}
