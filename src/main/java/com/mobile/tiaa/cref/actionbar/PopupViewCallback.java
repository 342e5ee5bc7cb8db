package com.mobile.tiaa.cref.actionbar;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Supplies a popup window's layout id, then receives the inflated view for setup.
 */
public interface PopupViewCallback {
    /**
     * Return the layout id for the popupwindow
     */
    int viewLayoutId();

    /**
     * This is called once the View is retrieved from inflation.
     * manipulate view to set other behaviours or add data.
     */
    void viewCallback(final View view, PopupWindow popupWindow);
}
