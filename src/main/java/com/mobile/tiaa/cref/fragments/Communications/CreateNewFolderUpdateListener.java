/*
 * Callback reporting whether a shared folder was created, with the new folder.
 */
package com.mobile.tiaa.cref.fragments.Communications;

import com.mobile.tiaa.cref.model.SharedFolder;

public interface CreateNewFolderUpdateListener
{
	public void onNewFolderCreated(boolean success, SharedFolder newFolder);
}
