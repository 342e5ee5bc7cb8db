/*
 * Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves:
 * the x axis: its labels (the chart's x values), where they go and how many are skipped.
 */
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    /** Width and height of the widest label in pixels. */
    public int mLabelWidth = 1;
    public int mLabelHeight = 1;
    /** Only every n-th label is drawn. */
    public int mAxisLabelModulus = 1;

    private List<String> mValues = new ArrayList<>();
    private XAxisPosition mPosition = XAxisPosition.TOP;
    private boolean mAvoidFirstLastClipping = false;
    private boolean mAdjustXLabels = true;
    private int mSpaceBetweenLabels = 4;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return mAvoidFirstLastClipping;
    }

    /** When on, labels that would overlap are skipped (see mAxisLabelModulus). */
    public void setAdjustXLabels(boolean enabled) {
        mAdjustXLabels = enabled;
    }

    public boolean isAdjustXLabelsEnabled() {
        return mAdjustXLabels;
    }

    /** Space between labels, in characters. */
    public void setSpaceBetweenLabels(int spaceCharacters) {
        mSpaceBetweenLabels = spaceCharacters;
    }

    public int getSpaceBetweenLabels() {
        return mSpaceBetweenLabels;
    }

    public void setValues(List<String> values) {
        mValues = values == null ? new ArrayList<String>() : values;
    }

    public List<String> getValues() {
        return mValues;
    }
}
