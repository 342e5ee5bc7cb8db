// Stand-in for the Samsung Pass SDK (not served by any Maven repository): raised when the
// fingerprint sensor cannot start; getType tells why.
package com.samsung.android.sdk.pass;

public class SpassInvalidStateException extends IllegalStateException {

    private final int mType;

    public SpassInvalidStateException(String message, int type) {
        super(message);
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
