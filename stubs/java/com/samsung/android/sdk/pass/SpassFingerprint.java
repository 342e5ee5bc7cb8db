// Stand-in for the Samsung Pass SDK (not served by any Maven repository): the fingerprint sensor
// of a device that has none. No finger is registered, and identifying cannot start.
package com.samsung.android.sdk.pass;

import android.content.Context;

public class SpassFingerprint {

    public interface IdentifyListener {
        void onFinished(int eventStatus);

        void onReady();

        void onStarted();
    }

    public interface RegisterListener {
        void onFinished();
    }

    public SpassFingerprint(Context context) {
    }

    public boolean hasRegisteredFinger() {
        return false;
    }

    public void startIdentify(IdentifyListener listener) {
        throw new SpassInvalidStateException("No fingerprint sensor on this device", 1);
    }

    public void cancelIdentify() {
    }

    public int getIdentifiedFingerprintIndex() {
        throw new IllegalStateException("No fingerprint was identified");
    }

    public void registerFinger(Context context, RegisterListener listener) {
        // This stub calls onFinished at once on the calling thread, whereas the SDK first opens
        // its enrolment screen.
        listener.onFinished();
    }
}
