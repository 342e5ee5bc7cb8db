/*
 * Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves:
 * text measuring, dp conversion and the search for the data set closest to a touch.
 */
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public final class Utils {

    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * A null text gives a width of 0 here, whereas Paint.measureText throws
     * IllegalArgumentException when it is given null.
     */
    public static int calcTextWidth(Paint paint, String text) {
        return text == null ? 0 : (int) paint.measureText(text);
    }

    public static int calcTextHeight(Paint paint, String text) {
        Rect r = new Rect();
        if (text != null) {
            paint.getTextBounds(text, 0, text.length(), r);
        }
        return r.height();
    }

    /**
     * Index of the data set whose value at the touched x index is closest to val. Items are
     * SelInfo (line and bar charts) or Entry (one per data set, in data set order).
     */
    public static int getClosestDataSetIndex(List<?> valsAtIndex, float val, YAxis.AxisDependency axis) {
        int index = -1;
        float distance = Float.MAX_VALUE;
        for (int i = 0; i < valsAtIndex.size(); i++) {
            Object item = valsAtIndex.get(i);
            float v;
            int dataSetIndex = i;
            if (item instanceof SelInfo) {
                SelInfo sel = (SelInfo) item;
                if (axis != null && sel.dataSet != null && sel.dataSet.getAxisDependency() != axis) {
                    continue;
                }
                v = sel.val;
                dataSetIndex = sel.dataSetIndex;
            } else if (item instanceof Entry) {
                v = ((Entry) item).getVal();
            } else {
                continue;
            }
            float d = Math.abs(v - val);
            if (d < distance) {
                distance = d;
                index = dataSetIndex;
            }
        }
        return index;
    }

    /** Smallest distance between val and the values of the data sets on the given axis. */
    public static float getMinimumDistance(List<SelInfo> valsAtIndex, float val, YAxis.AxisDependency axis) {
        float distance = Float.MAX_VALUE;
        for (SelInfo sel : valsAtIndex) {
            if (sel.dataSet == null || sel.dataSet.getAxisDependency() == axis) {
                distance = Math.min(distance, Math.abs(sel.val - val));
            }
        }
        return distance;
    }
}
