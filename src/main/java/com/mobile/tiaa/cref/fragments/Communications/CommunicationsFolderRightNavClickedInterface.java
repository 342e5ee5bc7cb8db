/*
 * Callback that receives the communications folder the user tapped.
 */
package com.mobile.tiaa.cref.fragments.Communications;

import com.mobile.tiaa.cref.model.CommunicationsFolder;

public interface CommunicationsFolderRightNavClickedInterface {
    void itemClicked(CommunicationsFolder communicationsFolder);
}
