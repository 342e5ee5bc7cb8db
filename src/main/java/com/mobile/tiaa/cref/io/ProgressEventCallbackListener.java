/*
 * Callback receiving a progress update given as an integer bytesRead count.
 */
package com.mobile.tiaa.cref.io;

public interface ProgressEventCallbackListener
{
	public void onProgressUpdate(int bytesRead);
}
