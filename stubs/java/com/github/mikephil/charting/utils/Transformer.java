/*
 * Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves:
 * maps chart values to pixels of the content rectangle and back (a linear mapping of the
 * visible x range and the y range).
 */
package com.github.mikephil.charting.utils;

public class Transformer {

    private final ViewPortHandler mViewPortHandler;
    private float mXMin;
    private float mXRange = 1f;
    private float mYMin;
    private float mYRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Sets the value window shown: x from xMin over xRange, y from yMin over yRange. */
    public void prepareMatrixValuePx(float xMin, float xRange, float yRange, float yMin) {
        mXMin = xMin;
        mXRange = xRange <= 0 ? 1f : xRange;
        mYMin = yMin;
        mYRange = yRange <= 0 ? 1f : yRange;
    }

    /**
     * This stub maps points with plain linear arithmetic over the content rectangle, whereas the
     * library's Transformer also applies the view port's touch matrix, so zoom and pan never move
     * these points.
     */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = mViewPortHandler.contentLeft() + (pts[i] - mXMin) / mXRange * mViewPortHandler.contentWidth();
            pts[i + 1] = mViewPortHandler.contentBottom() - (pts[i + 1] - mYMin) / mYRange * mViewPortHandler.contentHeight();
        }
    }

    public void pixelsToValue(float[] pixels) {
        float width = mViewPortHandler.contentWidth() <= 0 ? 1f : mViewPortHandler.contentWidth();
        float height = mViewPortHandler.contentHeight() <= 0 ? 1f : mViewPortHandler.contentHeight();
        for (int i = 0; i + 1 < pixels.length; i += 2) {
            pixels[i] = mXMin + (pixels[i] - mViewPortHandler.contentLeft()) / width * mXRange;
            pixels[i + 1] = mYMin + (mViewPortHandler.contentBottom() - pixels[i + 1]) / height * mYRange;
        }
    }
}
