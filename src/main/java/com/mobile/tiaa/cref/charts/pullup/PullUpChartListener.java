package com.mobile.tiaa.cref.charts.pullup;

/**
 * Notifies when the chart has been clicked.
 */

public interface PullUpChartListener {
    /**
     * Takes no arguments, so listeners learn only that a click happened.
     */
    void onChartClicked();
}
