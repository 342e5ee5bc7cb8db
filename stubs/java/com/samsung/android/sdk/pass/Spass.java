// Stand-in for the Samsung Pass SDK (not served by any Maven repository): a device without a
// Samsung fingerprint sensor. initialize succeeds and no feature is enabled.
package com.samsung.android.sdk.pass;

import android.content.Context;

public class Spass {

    public static final int DEVICE_FINGERPRINT = 0;

    /**
     * This stub never throws, whereas the SDK's initialize throws SsdkUnsupportedException on
     * devices it does not support.
     */
    public void initialize(Context context) {
    }

    public boolean isFeatureEnabled(int type) {
        return false;
    }
}
