/*
 * Contract for sending an NWData request of a given connection type and returning an NWData with
 * the result.
 */
package com.mobile.tiaa.cref.io;

import java.io.IOException;

public interface ConnectionManager {
	public NWData sendRequest(NWData data, HttpsConnectionManager.CONNECTION_TYPE postType)
			throws IOException;
}
