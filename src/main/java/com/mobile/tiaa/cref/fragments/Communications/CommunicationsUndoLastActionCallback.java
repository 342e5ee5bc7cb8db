/*
 * Callback for undoing the most recent move of a secure message.
 */
package com.mobile.tiaa.cref.fragments.Communications;

import com.mobile.tiaa.cref.model.SecureMessage;

public interface CommunicationsUndoLastActionCallback
{
	public void undoLastMessageMove(SecureMessage message);
}
