package com.mobile.tiaa.cref.actionbar;

import android.view.View;

/**
 * Receives taps on any icon shown in the communications action bar.
 */
public interface CommunicationsActionBarCallback {
    /**
     * This method is called when any icon is clicked from the action bar.
     *
     * @param id   - id of the icon clicked.
     * @param view - View of the icon clicked.
     */
    void iconClickCallback(int id, View view);
}
