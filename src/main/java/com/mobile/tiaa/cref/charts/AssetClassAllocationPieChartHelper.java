/*
 * Converts fund and retirement asset rows, which carry their numbers as strings, into AssetClass
 * lists for the allocation pie chart. Rows that lack data or would draw an empty slice are
 * dropped. Fund rows bring their own percent, while retirement rows get a percent computed from
 * their share of the combined total.
 */
package com.mobile.tiaa.cref.charts;

import com.mobile.tiaa.cref.model.AssetClass;
import com.mobile.tiaa.cref.model.AssetClassType;
import com.mobile.tiaa.cref.model.MFAssetClass;
import com.mobile.tiaa.cref.model.RetAssetClass;

import java.util.ArrayList;

public class AssetClassAllocationPieChartHelper {
    /**
     * Returns null for a null or empty array; otherwise returns a list, which may be empty. A row
     * is kept only when its amount and percent are present, both parse to nonzero numbers, and
     * AssetClassType.fromString resolves its type. A non-numeric string makes Double.parseDouble
     * throw NumberFormatException out of this method.
     */
    public static ArrayList<AssetClass> convertMFAssetToAssetClass(MFAssetClass[] mfAssetClasses) {
        ArrayList<AssetClass> assetClasses = null;
        if (mfAssetClasses != null && mfAssetClasses.length != 0) {
            assetClasses = new ArrayList<>();
            for (int i = 0; i < mfAssetClasses.length; i++) {
                if (mfAssetClasses[i].getAmount() != null) {
                    double total = Double.parseDouble(mfAssetClasses[i].getAmount());
                    AssetClassType type = AssetClassType.fromString(mfAssetClasses[i].getAllocationType());
                    if (mfAssetClasses[i].getPercent() != null) {
                        double percent = Double.parseDouble(mfAssetClasses[i].getPercent());
                        if (!(total == 0 || type == null || percent == 0)) {
                            final AssetClass assetClass = new AssetClass();
                            assetClass.setTotal(total);
                            assetClass.setType(type);
                            assetClass.setPercent(percent);
                            assetClasses.add(assetClass);
                        }
                    }
                }
            }
        }
        return assetClasses;
    }

    /**
     * Rows carry no percent here: a row is kept when it has a total, the total parses to nonzero
     * and the type is non-null, and convertToPercent then derives each share from the kept totals.
     */
    public static ArrayList<AssetClass> convertRetAssetToAssetClass(RetAssetClass[] retAssetClasses) {
        ArrayList<AssetClass> assetClasses = null;
        if (retAssetClasses != null && retAssetClasses.length != 0) {
            assetClasses = new ArrayList<>();
            for (int i = 0; i < retAssetClasses.length; i++) {
                if(retAssetClasses[i].getTotal() != null) {
                    double total = Double.parseDouble(retAssetClasses[i].getTotal());
                    AssetClassType assetType = retAssetClasses[i].getName();

                    if (!(total == 0 || assetType == null)) {
                        final AssetClass assetClass = new AssetClass();
                        assetClass.setTotal(total);
                        assetClass.setType(assetType);
                        assetClasses.add(assetClass);
                    }
                }
            }
            convertToPercent(assetClasses);
        }
        return assetClasses;
    }

    /**
     * Sets each nonzero class's percent to its share of the summed totals; for example, totals 300
     * and 100 sum to 400 and give 75.0 and 25.0. When the sum is 0, as for an empty list, no
     * percent is set.
     */
    private static void convertToPercent(ArrayList<AssetClass> assetClasses) {
        double total = 0;
        if(assetClasses.size() > 0) {
            for (int i = 0; i < assetClasses.size(); i++) {
                if (assetClasses.get(i).getTotal() != 0) {
                    total += assetClasses.get(i).getTotal();
                }
            }
            if (total != 0) {
                for (int i = 0; i < assetClasses.size(); i++) {
                    if (assetClasses.get(i).getTotal() != 0) {
                        assetClasses.get(i).setPercent(((assetClasses.get(i).getTotal() / total) * 100));
                    }
                }
            }
        }
    }
}
