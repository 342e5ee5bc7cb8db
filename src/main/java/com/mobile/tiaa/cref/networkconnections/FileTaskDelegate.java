package com.mobile.tiaa.cref.networkconnections;

import java.io.File;

/**
 * Implemented by whoever starts a file task; it receives a flag and the file.
 */
public interface FileTaskDelegate {
	/* Data retrieval complete callback */
	public void onDataRetrieved(boolean flag,File file);
}
