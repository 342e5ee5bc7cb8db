/*
 * Plain data holder for one holding asset class: a name, a display order, current and last-quarter
 * totals kept as strings, and a list of sub-classes. Setters store values without validation or
 * copying, and getters return them as stored.
 */
package com.mobile.tiaa.cref.model;

import java.util.ArrayList;

public class HoldingAssetClass {
    private ArrayList<AssetClassesCAC> assetSubClasses;
    /**
     * Defaults to 0 until set; nothing in this class sorts by it.
     */
    private int displayOrder;
    private String lastQuarterTotal;
    private String name;
    private String total;

    public ArrayList<AssetClassesCAC> getAssetSubClasses() {
        return assetSubClasses;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public String getLastQuarterTotal() {
        return lastQuarterTotal;
    }

    public String getName() {
        return name;
    }

    public String getTotal() {
        return total;
    }

    public void setAssetSubClasses(ArrayList<AssetClassesCAC> assetSubClasses) {
        this.assetSubClasses = assetSubClasses;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setLastQuarterTotal(String lastQuarterTotal) {
        this.lastQuarterTotal = lastQuarterTotal;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
