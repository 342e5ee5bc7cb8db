/*
 * Stand-in for the capture SDK's ContinuousCaptureCallback (the SDK jar is not available):
 * receives each picture of CaptureImage.continuousCapture and says whether to go on.
 */
package emc.captiva.mobile.sdk;

import java.util.HashMap;

public interface ContinuousCaptureCallback {

    enum ContinuousCaptureOperation {
        /** Take another picture; the new one becomes the base for the next similarity. */
        ContinuousCaptureContinue,
        /** Take another picture and keep comparing with the previous base. */
        ContinuousCaptureContinueWithPrevious,
        /** Stop capturing and close the camera. */
        ContinuousCaptureStop
    }

    /**
     * @param imageData the encoded picture
     * @param extra     "Similarity" (Double) to the previous picture
     */
    ContinuousCaptureOperation newImage(byte[] imageData, HashMap<String, Object> extra);

    /**
     * @param reason 0 back button, 1 sensors not met when optimal conditions are required,
     *               2 no picture from the camera
     */
    void onContinuousCaptureCanceled(int reason);
}
