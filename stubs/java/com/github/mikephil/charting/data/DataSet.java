/*
 * Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves:
 * a labelled list of entries with its colours, value formatter and the axis it belongs to.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    protected List<T> mYVals;
    private final String mLabel;
    private List<Integer> mColors = new ArrayList<>();
    private ValueFormatter mValueFormatter;
    private int mValueTextColor = Color.BLACK;
    private boolean mDrawValues = true;
    /**
     * Always true, with no setter, unlike the library's DataSet, whose setVisible can hide a set.
     */
    private final boolean mVisible = true;
    /**
     * Always LEFT, with no setter, so getFirstRight in ChartData always returns null; the
     * library's DataSet offers setAxisDependency.
     */
    private final YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<T> yVals, String label) {
        mYVals = yVals == null ? new ArrayList<T>() : yVals;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getYVals() {
        return mYVals;
    }

    public int getEntryCount() {
        return mYVals.size();
    }

    public String getLabel() {
        return mLabel;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T e : mYVals) {
            min = Math.min(min, e.getVal());
        }
        return mYVals.isEmpty() ? 0f : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T e : mYVals) {
            max = Math.max(max, e.getVal());
        }
        return mYVals.isEmpty() ? 0f : max;
    }

    public float getYValueSum() {
        float sum = 0f;
        for (T e : mYVals) {
            sum += Math.abs(e.getVal());
        }
        return sum;
    }

    /** The entry at the given x index, or the one nearest to it; null when the set is empty. */
    public T getEntryForXIndex(int xIndex) {
        T best = null;
        for (T e : mYVals) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
            if (best == null || Math.abs(e.getXIndex() - xIndex) < Math.abs(best.getXIndex() - xIndex)) {
                best = e;
            }
        }
        return best;
    }

    /** The value at exactly the given x index, NaN when there is none. */
    public float getYValForXIndex(int xIndex) {
        for (T e : mYVals) {
            if (e.getXIndex() == xIndex) {
                return e.getVal();
            }
        }
        return Float.NaN;
    }

    public int getEntryPosition(Entry e) {
        for (int i = 0; i < mYVals.size(); i++) {
            if (mYVals.get(i) == e) {
                return i;
            }
        }
        return -1;
    }

    public void setColors(List<Integer> colors) {
        mColors = colors == null ? new ArrayList<Integer>() : colors;
    }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public int getColor() {
        return getColor(0);
    }

    /** The colour for the given position; colours repeat when there are fewer than entries. */
    public int getColor(int index) {
        return mColors.isEmpty() ? Color.BLACK : mColors.get(index % mColors.size());
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }
}
