/*
 * Stand-in for the capture SDK's PictureCallback (the SDK jar is not available): receives the
 * picture taken by CaptureImage.takePicture, or the reason it was cancelled.
 */
package emc.captiva.mobile.sdk;

public interface PictureCallback {

    void onPictureTaken(byte[] imageData);

    /**
     * @param reason 0 back button, 1 sensors not met when optimal conditions are required,
     *               2 no picture from the camera
     */
    void onPictureCanceled(int reason);
}
