// Stand-in for the fingerprint SDK's XfaCoreCallbackObject (library not available): one event
// from the native core, queued by XfaCore until its event loop handles it.
package com.syvitec.mobilesdk;

import com.syvitec.utilities.DataPoolObject;

public class XfaCoreCallbackObject extends DataPoolObject {
    public int callbackEvent;
    public int status;
    public final StringBuilder callbackData = new StringBuilder();

    @Override
    public void init() {
        callbackEvent = 0;
        status = 0;
        clearString(callbackData);
    }

    @Override
    public void deinit() {
    }
}
