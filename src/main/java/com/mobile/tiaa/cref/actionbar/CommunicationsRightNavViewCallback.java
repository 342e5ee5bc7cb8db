package com.mobile.tiaa.cref.actionbar;

import android.widget.ImageView;

/**
 * Lets a folder screen configure the action bar's back-arrow and search icons.
 */
public interface CommunicationsRightNavViewCallback {
    /**
     * Action for the different folders in Action Bar.
     */
    void folderIconCallback(ImageView mBackArrow, ImageView mSearch);
}
