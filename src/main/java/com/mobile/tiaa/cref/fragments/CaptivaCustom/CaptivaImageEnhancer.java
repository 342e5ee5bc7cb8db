/*
 * Loads one image, found from a content URI, into the capture SDK's current image, lets the user
 * crop it on the SDK's quadrilateral crop screen, then cleans it up and saves it. Control runs in
 * a set order: the constructor loads the image, reformatImage opens the crop screen, and the SDK
 * then calls cropComplete. cropComplete applies adaptive binarization, portrait rotation and a
 * resize off the UI thread, then writes a 300-DPI PNG. Each step works through static CaptureImage
 * calls rather than fields of this object, and the outcome goes to the subclass's OnFormatSuccess.
 */
package com.mobile.tiaa.cref.fragments.CaptivaCustom;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.utils.Logger;

import emc.captiva.mobile.sdk.CaptureException;
import emc.captiva.mobile.sdk.CaptureImage;
import emc.captiva.mobile.sdk.QuadrilateralCropCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class CaptivaImageEnhancer implements QuadrilateralCropCallback{

    /**
     * Pixel bounds used both as the fixed target of the resize filter and as the threshold in the
     * size check.
     */
    private static final int MAX_WIDTH = 2550;
    private static final int MAX_HEIGHT = 3450;
    private Activity mActivity;
   /**
    * On IllegalArgumentException the error is only logged and shown in a dialog, not rethrown, so
    * the object is still built but with no image loaded.
    */
   public CaptivaImageEnhancer(Uri aImageUri, MainActivity aActivity){
       mActivity = aActivity;
       File hInImageFile = new File(CaptivaCoreHelper.getFilePathFromContentUri(mActivity, aImageUri));
       try {
           CaptureImage.load(hInImageFile.getAbsolutePath());
       } catch (IllegalArgumentException ie){
           Logger.e(this.getClass().getSimpleName(), "Illegal Argument Exception", ie);
           ((MainActivity) mActivity).showErrorMessageDialog("Sorry there was a problem, please try again");
       }
    }

    /**
     * Passing this as the callback is what makes the SDK call cropComplete once the user finishes
     * cropping.
     */
    private void showQuadCropWindow(){
        HashMap<String, Object> params = new HashMap<>();
        params.put(CaptureImage.CROP_CONTEXT, mActivity);
        params.put(CaptureImage.CROP_COLOR, "blue");
        params.put(CaptureImage.CROP_LINE_WIDTH, 4);
        params.put(CaptureImage.CROP_CIRCLE_RADIUS, 24);
        params.put(CaptureImage.CROP_SHADE_BACKGROUND, true);
        CaptureImage.showQuadrilateralCrop(this, params);

    }


    /**
     * The flag b is ignored, so filtering and saving run after every crop callback.
     */
    @Override
    public void cropComplete(boolean b) {
        AsyncTask<Void, Void, Void> lAsyncTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Runs on a background thread, so the image work does not block the UI.
                applyFilters();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // onPostExecute runs on the main thread, so the save and OnFormatSuccess both
                // happen there.
                try {
                    File hFile = CaptivaImageEnhancer.this.saveCurrentImage();
                    OnFormatSuccess(hFile != null, hFile);
                } catch (CaptureException e) {
                    Log.e(this.getClass().getSimpleName(), e.getMessage());
                    // A failed save is reported as false with a null file.
                    OnFormatSuccess(false, null);
                }
            }
        };
        lAsyncTask.execute((Void)null);

    }

    // This method will get the quality of the image
    public int getQuality(){
        // Each of the three measures is switched on with the value 1, and the SDK's integer score
        // is returned as is.
        return CaptureImage.measureQuality(new HashMap<String, Object>() {
            {
                put(CaptureImage.MEASURE_GLARE, 1);
                put(CaptureImage.MEASURE_QUADRILATERAL, 1);
                put(CaptureImage.MEASURE_PERSPECTIVE, 1);
            }
        });
    }

    /**
     * The order matters: rotation reads the width and height of the image after binarization, and
     * resize runs last. Any exception stops the remaining filters, but because it is caught here,
     * saving still goes ahead.
     */
    protected void applyFilters() {
        try {

            CaptureImage.applyFilters(new String[]{CaptureImage.FILTER_ADAPTIVE_BINARY}, null);
            CaptureImage.applyFilters(new String[] {CaptureImage.FILTER_ROTATION}, getRotationParameters());
            CaptureImage.applyFilters(new String[]{CaptureImage.FILTER_RESIZE}, getScaleParameters());
        } catch (Exception ex){
            Log.e("DASH", ex.getMessage(), ex);
        }
    }

    public abstract void OnFormatSuccess(boolean success, File imageFile);


    public void reformatImage(){
        showQuadCropWindow();
    }

    /**
     * Landscape images are turned upright, so 4000x3000 gives 90 degrees, while 3000x4000 or a
     * square 3000x3000 gives 0.
     */
    private Map<String, Object>  getRotationParameters(){
        Map<String, Object> filterParams = new HashMap<>();

        Map<String, Object> properties = CaptureImage.getImageProperties();

        int width = (Integer) properties.get(CaptureImage.IMAGE_PROPERTY_WIDTH);
        int height = (Integer) properties.get(CaptureImage.IMAGE_PROPERTY_HEIGHT);
        filterParams.put(CaptureImage.FILTER_PARAM_ROTATION_DEGREE, (width > height) ? 90 : 0);
        Log.v("DASH", "Degree: " + filterParams.get(CaptureImage.FILTER_PARAM_ROTATION_DEGREE));
        return filterParams;
    }

    private Map<String, Object> getAutoCropPadding(){
        Map<String, Object> pad = new HashMap<>();
        pad.put(CaptureImage.FILTER_PARAM_CROP_PADDING, 0f);

        return pad;
    }
    /**
     * Both bounds are always passed, whatever the current size of the image.
     */
    private Map<String, Object>  getScaleParameters(){

        Map<String, Object> params = new HashMap<>();
        params.put(CaptureImage.FILTER_PARAM_RESIZE_WIDTH, MAX_WIDTH);
        params.put(CaptureImage.FILTER_PARAM_RESIZE_HEIGHT, MAX_HEIGHT);

        return params;
    }
    /**
     * Resizes only when both sides are over their bounds, so 3000x3000 is left alone because 3000
     * is not above 3450.
     */
    private void resizeImageIfNecesary(){
        Map<String, Object> FilterParams = new HashMap<>();
        Map<String, Object> properties = CaptureImage.getImageProperties();
        final int width = (Integer) properties.get(CaptureImage.IMAGE_PROPERTY_WIDTH);
        final int height = (Integer) properties.get(CaptureImage.IMAGE_PROPERTY_HEIGHT);

        if (width > MAX_WIDTH && height > MAX_HEIGHT) {
            // Resize image to maximum dimensions allowed
            FilterParams.put(CaptureImage.FILTER_PARAM_RESIZE_WIDTH, MAX_WIDTH);
            FilterParams.put(CaptureImage.FILTER_PARAM_RESIZE_HEIGHT,MAX_HEIGHT);
            CaptureImage.applyFilters(new String[]{CaptureImage.FILTER_RESIZE},
                    FilterParams);
        }
    }
    /**
     * Builds a unique name under the gallery path, saves the current image there as a PNG at 300
     * DPI on both axes, and logs any CaptureException before rethrowing it.
     */
    private File saveCurrentImage() throws CaptureException {

        try {

            final String SAVE_FORMAT = CaptureImage.SAVE_PNG;
            final File hImageFile = new File(CaptivaCoreHelper.getImageGalleryPath(),CaptivaCoreHelper.getUniqueFilename("Img", "." + CaptureImage.SAVE_PNG));
            String filePathName = hImageFile.toString();
            //get the mediascanner to scan the file and hence add it to the gallery
            mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(hImageFile)));
            final Map<String, Object> params = new HashMap<String, Object>();

            params.put(CaptureImage.SAVE_DPIX, 300);
            params.put(CaptureImage.SAVE_DPIY, 300);
            CaptureImage.saveToFile(filePathName, SAVE_FORMAT, params);
            return hImageFile;
        } catch (CaptureException ex) {
            Log.e("DASH",ex.getMessage(), ex);
            throw ex;
        }
    }
}
