/*
 * Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry serves:
 * the legend of a chart (the app switches it off and draws its own).
 */
package com.github.mikephil.charting.components;

/**
 * Empty here, unlike the library's Legend, which has position and form settings.
 */
public class Legend extends ComponentBase {
}
