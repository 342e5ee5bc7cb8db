/*
 * Stand-in for the capture SDK's QuadrilateralCropCallback (the SDK jar is not available): told
 * when the crop screen opened by CaptureImage.showQuadrilateralCrop closes.
 */
package emc.captiva.mobile.sdk;

public interface QuadrilateralCropCallback {

    /**
     * @param cropped true when the user cropped the current image, false when the screen was left
     *                without cropping
     */
    void cropComplete(boolean cropped);
}
