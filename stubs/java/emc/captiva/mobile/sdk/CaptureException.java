/*
 * Stand-in for the capture SDK's CaptureException (the SDK jar is not available): an error with
 * one of the CaptureImage.ERROR_* codes.
 */
package emc.captiva.mobile.sdk;

public class CaptureException extends Exception {

    private final int mErrorCode;

    public CaptureException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public CaptureException(int errorCode, Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        mErrorCode = errorCode;
    }

    /**
     * @return one of the CaptureImage.ERROR_* codes
     */
    public int getErrorCode() {
        return mErrorCode;
    }
}
