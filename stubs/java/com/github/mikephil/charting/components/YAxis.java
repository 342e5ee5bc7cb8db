/*
 * Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves:
 * a y axis: its range (with room above and below the data) and its labels.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    /** Label values, from bottom to top, and how many there are. */
    public float[] mEntries = new float[]{};
    public int mEntryCount;
    /** Range of the axis (data range plus the spaces). */
    public float mAxisMinimum;
    public float mAxisMaximum;
    public float mAxisRange;

    private final AxisDependency mAxisDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private boolean mStartAtZero = true;
    private boolean mDrawTopYLabelEntry = true;
    private float mSpacePercentTop = 10f;
    private float mSpacePercentBottom = 10f;
    private int mLabelCount = 6;
    private ValueFormatter mValueFormatter;

    public YAxis(AxisDependency axisDependency) {
        mAxisDependency = axisDependency;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    public void setDrawTopYLabelEntry(boolean enabled) {
        mDrawTopYLabelEntry = enabled;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return mDrawTopYLabelEntry;
    }

    /** Room above the data, in percent of the data range. */
    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }

    /** Room below the data, in percent of the data range. */
    public void setSpaceBottom(float percent) {
        mSpacePercentBottom = percent;
    }

    /**
     * Always 6 here, having no setter, unlike the library's setLabelCount.
     */
    public int getLabelCount() {
        return mLabelCount;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** The formatter set, or one that shows as many decimals as the label step needs. */
    public ValueFormatter getValueFormatter() {
        if (mValueFormatter == null) {
            final float step = mEntryCount > 1 ? Math.abs(mEntries[1] - mEntries[0]) : 1f;
            final int decimals = step >= 1f || step == 0f ? 0 : (int) Math.ceil(-Math.log10(step));
            StringBuilder pattern = new StringBuilder("###,###,###,##0");
            for (int i = 0; i < decimals; i++) {
                pattern.append(i == 0 ? ".0" : "0");
            }
            final DecimalFormat format = new DecimalFormat(pattern.toString());
            return new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return format.format(value);
                }
            };
        }
        return mValueFormatter;
    }

    public String getFormattedLabel(int index) {
        if (index < 0 || index >= mEntries.length) {
            return "";
        }
        return getValueFormatter().getFormattedValue(mEntries[index]);
    }

    /** Sets the range from the data's minimum and maximum, with the spaces and zero rule. */
    public void calculate(float dataMin, float dataMax) {
        float min = dataMin;
        float max = dataMax;
        if (mStartAtZero) {
            min = Math.min(0f, min);
            max = Math.max(0f, max);
        }
        float range = Math.abs(max - min);
        if (range == 0f) {
            range = max == 0f ? 1f : Math.abs(max);
            max += range / 2f;
            if (!mStartAtZero || min < 0f) {
                min -= range / 2f;
            }
            range = Math.abs(max - min);
        }
        float bottom = (mStartAtZero && min >= 0f) ? 0f : range / 100f * mSpacePercentBottom;
        float top = range / 100f * mSpacePercentTop;
        mAxisMinimum = min - bottom;
        mAxisMaximum = max + top;
        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }
}
