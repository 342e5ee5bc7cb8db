/*
 * Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves:
 * base of the renderers: the view port and the range of x indices currently visible.
 */
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Renderer {

    protected ViewPortHandler mViewPortHandler;
    /** First and last x index inside the content rectangle. */
    protected int mMinX = 0;
    protected int mMaxX = 0;

    public Renderer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Sets mMinX and mMaxX (x values) from the content edges, within 0 and xMax. */
    public void calcXBounds(Transformer trans, float xMax) {
        float[] pts = new float[]{mViewPortHandler.contentLeft(), 0f, mViewPortHandler.contentRight(), 0f};
        trans.pixelsToValue(pts);
        mMinX = Math.max(0, (int) Math.floor(pts[0]));
        mMaxX = Math.max(0, Math.min((int) Math.floor(xMax), (int) Math.ceil(pts[2])));
    }
}
