/*
 * Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves:
 * the (x index, value) pairs of the entries from one position up to another, scaled by the
 * animation phase, ready to be turned into pixels.
 */
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class CircleBuffer {

    public final float[] buffer;
    private float mPhaseX = 1f;
    private float mPhaseY = 1f;
    private int mFrom = 0;
    private int mTo = 0;

    public CircleBuffer(int size) {
        buffer = new float[size];
    }

    public void setPhases(float phaseX, float phaseY) {
        mPhaseX = phaseX;
        mPhaseY = phaseY;
    }

    public void limitFrom(int from) {
        mFrom = Math.max(0, from);
    }

    public void limitTo(int to) {
        mTo = Math.max(0, to);
    }

    public void feed(List<? extends Entry> entries) {
        int end = Math.min(entries.size(), mFrom + (int) Math.ceil((mTo - mFrom) * mPhaseX));
        int index = 0;
        for (int i = mFrom; i < end && index + 1 < buffer.length; i++) {
            Entry e = entries.get(i);
            buffer[index++] = e.getXIndex();
            buffer[index++] = e.getVal() * mPhaseY;
        }
    }
}
