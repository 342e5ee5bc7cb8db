/*
 * Wraps a single native-backed RawImage, held in the static _image field, behind a static API.
 * load decodes a file or byte array into that image, applyFilters changes it in place,
 * measureQuality scores it, and getEncodedBytes, saveToFile and getImageForDisplay read it back
 * out. takePicture and continuousCapture turn a parameter map into a TakePictureParameters stored
 * in a static field, then start CameraActivity; showQuadrilateralCrop instead starts
 * QuadrilateralCropActivity with styling passed as intent extras. Errors go to one shared
 * _lastError slot: several entry points clear it first, helper methods set it, and several native
 * calls catch OutOfMemoryError and record it rather than throw. Because all state is static, every
 * caller shares the same image, parameter set and error slot.
 */
package emc.captiva.mobile.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Every member is static, so no instance of this class holds state of its own.
 */
public final class CaptureImage {

    /**
     * Error codes carried by the CaptureException values that setLastError and getEncodedBytes
     * create.
     */
    public final static int ERROR_DEVICE_INIT = 1;
    public final static int ERROR_ENCODE = 2;
    public final static int ERROR_NO_IMAGE = 6;
    public final static int ERROR_BAD_DIMENSIONS = 7;
    public final static int ERROR_OUT_OF_MEMORY = 8;
    private static final String TAG = CaptureImage.class.getSimpleName();
    /**
     * JPG quality used when the map has no JpgQuality entry; getEncodedBytes also passes the same
     * quality value to the TIF encoder.
     */
    final static int DEFAULT_JPGCOMPRESSION = 95;
    /**
     * Aspect-ratio window used to infer DPI in getEncodedBytes. A long/short ratio from 1.2 to 1.5
     * counts as a page whose long edge is EDGE_LONG inches. The 11 / 8.5 ratio of the default crop
     * aspect, about 1.29, falls inside this window.
     */
    private final static float TOLERANCE_LOW = 1.2f;
    private final static float TOLERANCE_HIGH = 1.5f;
    /**
     * Long page edge in inches; getEncodedBytes divides the image's long pixel edge by this to get
     * dots per inch.
     */
    private final static float EDGE_LONG = 11;
    /**
     * DPI used when the caller gives no DPI and the image's aspect ratio falls outside the
     * tolerance window.
     */
    private final static int DEFAULT_DPI = 200;
    private static final String DEFAULT_EMPTYSTRING = "";
    private static final int DEFAULT_CONTINUOUSCAPTUREFRAMEDELAY = 500;
    private static final int DEFAULT_CAPTUREDELAY = 500;
    /**
     * Default sensor letters read by readTakePictureParameters: l, f and m turn on the light,
     * focus and motion sensors.
     */
    private static final String DEFAULT_SENSORS = "lfm";
    private static final boolean DEFAULT_GUIDELINES = false;
    private static final float DEFAULT_MOTIONSENSITIVITY = 0.3f;
    private static final int DEFAULT_LIGHTSENSITIVITY = 50;
    private static final int DEFAULT_CAPTURETIMEOUT = 0;
    private static final boolean DEFAULT_IMMEDIATE = false;
    private static final boolean DEFAULT_OPTIMALCONDITIONS = false;
    private static final boolean DEFAULT_PICTURECROP = false;
    private static final String DEFAULT_PICTURECROPCOLOR = "green";
    private static final String DEFAULT_PICTURECROPWARNINGCOLOR = "red";
    private static final float DEFAULT_PICTURECROPASPECTWIDTH = 8.5f;
    private static final float DEFAULT_PICTURECROPASPECTHEIGHT = 11;
    private static final boolean DEFAULT_CANCELBUTTON = false;
    private static final boolean DEFAULT_TORCHBUTTON = false;
    private static final boolean DEFAULT_TORCH = false;
    private static final float DEFAULT_CROPPADDING = 0;
    private static final int DEFAULT_CROPCIRCLERADIUS = 24;
    private static final String DEFAULT_CROPCOLOR = "blue";
    private static final int DEFAULT_CROPLINEWIDTH = 4;
    private static final boolean DEFAULT_CROPSHADEBACKGROUND = true;
    /**
     * Labels longer than this are shortened by truncate.
     */
    private static final int MAX_LENGTH = 150;
    /**
     * Prefix placed before each option name to form the intent extra keys in
     * showQuadrilateralCrop.
     */
    static final String PACKAGE_PREFIX = "emc.captiva.mobile.sdk.";
    /**
     * Keys of the map that getImageProperties returns.
     */
    public static final String IMAGE_PROPERTY_WIDTH = "Width";
    public final static String IMAGE_PROPERTY_HEIGHT = "Height";
    public final static String IMAGE_PROPERTY_CHANNELS = "Channels";
    public final static String IMAGE_PROPERTY_BITSPERPIXEL = "BitsPerPixel";
    /**
     * Filter names accepted by applyFilters; applyFilter matches them ignoring case.
     */
    public final static String FILTER_ADAPTIVE_BINARY = "AdaptiveBinary";
    public final static String FILTER_GRAYSCALE = "Grayscale";
    public final static String FILTER_CONTRAST = "Contrast";
    public final static String FILTER_BRIGHTNESS = "Brightness";
    public final static String FILTER_REMOVE_NOISE = "RemoveNoise";
    public final static String FILTER_PERSPECTIVE = "Deskew";
    public final static String FILTER_CROP = "Crop";
    public final static String FILTER_RESIZE = "Resize";
    public final static String FILTER_ROTATION = "Rotation";
    /**
     * Parameter-map keys that applyFilter reads for the matching filter.
     */
    public final static String FILTER_PARAM_ADAPTIVE_BINARY_FORCE = "AdaptiveBinaryForce";
    public final static String FILTER_PARAM_ADAPTIVE_BINARY_BLACKNESS = "AdaptiveBinaryBlackness";
    public final static String FILTER_PARAM_CROP_PADDING = "CropPadding";
    public final static String FILTER_PARAM_CROP_RECTANGLE = "CropRectangle";
    public final static String FILTER_PARAM_PERPSECTIVE_POINTS = "PerspectivePoints";
    public final static String FILTER_PARAM_RESIZE_WIDTH = "ResizeWidth";
    public final static String FILTER_PARAM_RESIZE_HEIGHT = "ResizeHeight";
    public final static String FILTER_PARAM_ROTATION_DEGREE = "RotationDegree";
    public final static String FILTER_PARAM_BRIGHTNESS_SCALE = "BrightnessScale";
    public final static String FILTER_PARAM_CONTRAST_SCALE = "ContrastScale";
    public final static String FILTER_PARAM_NOISE_SIZE = "NoiseSize";
    /**
     * These constants are built from the enum names, so map keys written with them match the name
     * comparisons in measureQuality and initQualityMeasures.
     */
    public final static String MEASURE_GLARE = MEASURE_QUALITY_KINDS.MeasureGlare.name();
    public final static String MEASURE_QUADRILATERAL = MEASURE_QUALITY_KINDS.MeasureQuadrilateral
            .name();
    public final static String MEASURE_PERSPECTIVE = MEASURE_QUALITY_KINDS.MeasurePerspective.name();
    /**
     * Format names and option keys read by getEncodedBytes and saveToFile.
     */
    public final static String SAVE_JPG = "Jpg";
    public final static String SAVE_PNG = "Png";
    public final static String SAVE_TIF = "Tiff";
    public final static String SAVE_DPIX = "DpiX";
    public final static String SAVE_DPIY = "DpiY";
    public final static String SAVE_JPG_QUALITY = "JpgQuality";
    /**
     * Keys of the capture parameter map read by takePicture, continuousCapture and
     * readTakePictureParameters.
     */
    public final static String PICTURE_CONTEXT = "Context";
    public final static String PICTURE_LABEL_EDGE = "EdgeLabel";
    public final static String PICTURE_LABEL_CENTER = "CenterLabel";
    public final static String PICTURE_LABEL_CAPTURE = "CaptureLabel";
    public final static String PICTURE_SENSORS = "Sensors";
    public final static String PICTURE_CAPTURE_DELAY = "CaptureDelay";
    public final static String PICTURE_CONTINUOUS_CAPTURE_FRAME_DELAY = "ContinuousCaptureFrameDelay";
    public final static String PICTURE_CAPTURE_TIMEOUT = "CaptureTimeout";
    public final static String PICTURE_IMMEDIATE = "CaptureImmediately";
    public final static String PICTURE_GUIDELINES = "Guidelines";
    public final static String PICTURE_CROP = "PictureCrop";
    public final static String PICTURE_CROP_COLOR = "PictureCropColor";
    public final static String PICTURE_CROP_WARNING_COLOR = "PictureCropWarningColor";
    public final static String PICTURE_CROP_ASPECT_WIDTH = "PictureCropAspectWidth";
    public final static String PICTURE_CROP_ASPECT_HEIGHT = "PictureCropAspectHeight";
    public final static String PICTURE_BUTTON_CANCEL = "CancelButton";
    public final static String PICTURE_BUTTON_TORCH = "TorchButton";
    public final static String PICTURE_TORCH = "Torch";
    public final static String PICTURE_OPTIMAL_CONDITIONS = "RequireOptimalConditions";
    public final static String PICTURE_SENSITIVITY_MOTION = "MotionSensitivity";
    public final static String PICTURE_SENSITIVITY_LIGHT = "LightSensitivity";
    public final static String PICTURE_CAPTUREWINDOW = "CaptureWindow";
    public final static String PICTURE_QUALITY_MEASURES = "QualityMeasures";
    /**
     * Keys of the parameter map read by showQuadrilateralCrop.
     */
    public final static String CROP_CONTEXT = "CropContext";
    public final static String CROP_COLOR = "CropColor";
    public final static String CROP_LINE_WIDTH = "CropLineWidth";
    public final static String CROP_CIRCLE_RADIUS = "CropCircleRadius";
    public final static String CROP_SHADE_BACKGROUND = "CropShadeBackground";

    /**
     * Loads libcaptivaimagesdk.so and creates the initial image and picture parameters
     */
    static {
        // If the native library fails to load, the error is logged and rethrown, so class
        // initialization fails and no method of this class can run.
        try {
            System.loadLibrary("captivaimagesdk");
        } catch (UnsatisfiedLinkError er) {
            Log.e(TAG, "Loading captivaimagesdk failed", er);
            throw er;
        }
        // Starts with an empty image and a default parameter set, so both static fields are
        // non-null before any load or capture call.
        _image = new RawImage();
        _takePictureParameters = new TakePictureParameters();
        Log.d(TAG, "static initializer finished");
    }

    /**
     * Set by showQuadrilateralCrop; stays null until that method runs.
     */
    static QuadrilateralCropCallback quadrilateralCropCallback = null;
    /**
     * The one current image shared by every method. load replaces it, and most filters modify it
     * in place.
     */
    private static RawImage _image;
    private static TakePictureParameters _takePictureParameters;
    /**
     * Shared error slot; null means no error. It stays set until a method that calls
     * clearLastError runs.
     */
    private static CaptureException _lastError = null;
    /**
     * Mapper that imagePointToView tries first, ahead of CameraActivity.DimensionMapper.
     */
    static DimensionMapper _pointMapper = null;

    /**
     * Adds license key
     *
     * @param applicationId Installation code
     * @param license       License key
     * @return Returns false if initialization fails, otherwise returns true.
     */
    public static boolean addLicenseKey(final String applicationId,
                                        final String license) {
        clearLastError();
        Log.d(TAG, "addLicenseKey(...)");
        // A null or empty argument throws IllegalArgumentException instead of setting the last
        // error; otherwise the native result is returned unchanged.
        if (applicationId == null || applicationId.length() == 0) {
            throw new IllegalArgumentException("applicationId");
        }
        if (license == null || license.length() == 0) {
            throw new IllegalArgumentException("license");
        }
        boolean retVal = RawImage.addLicenseKey(applicationId, license);
        Log.d(TAG, String.format("addLicenseKey(...) returning %b", retVal));
        return retVal;
    }

    /**
     * Applies one named filter to image in place. Names match ignoring case, and an unrecognized
     * name does nothing. Each parameter is read from parms through CoreHelper.getValue, with a
     * per-filter default when the key is absent.
     */
    @SuppressWarnings("unchecked")
    private static void applyFilter(String filterName,
                                    final Map<String, Object> parms,
                                    RawImage image) {
        if (filterName.equalsIgnoreCase(FILTER_ADAPTIVE_BINARY)) {
            // Defaults are no forcing and a blackness of 6.
            boolean boolAdaptiveForce =
                    CoreHelper.getValue(parms, FILTER_PARAM_ADAPTIVE_BINARY_FORCE, false);
            int intAdaptiveBlackness =
                    CoreHelper.getValue(parms, FILTER_PARAM_ADAPTIVE_BINARY_BLACKNESS, 6);
            image.adaptiveThreshold(boolAdaptiveForce, intAdaptiveBlackness);
        } else if (filterName.equalsIgnoreCase(FILTER_GRAYSCALE)) {
            image.grayscale();
        } else if (filterName.equalsIgnoreCase(FILTER_CONTRAST)) {
            int scale = CoreHelper.getValue(parms, FILTER_PARAM_CONTRAST_SCALE, 0);
            // The scale is clamped to the range -255 to 255, so 300 becomes 255 and -400 becomes
            // -255; the brightness argument stays 0.
            if (scale < -255) {
                scale = -255;
            } else if (scale > 255) {
                scale = 255;
            }
            image.contrastBrightness(scale, 0);
        } else if (filterName.equalsIgnoreCase(FILTER_BRIGHTNESS)) {
            // Same clamping as contrast, but the value goes to the brightness argument and
            // contrast stays 0.
            int scale = CoreHelper.getValue(parms, FILTER_PARAM_BRIGHTNESS_SCALE, 0);
            if (scale < -255) {
                scale = -255;
            } else if (scale > 255) {
                scale = 255;
            }
            image.contrastBrightness(0, scale);
        } else if (filterName.equalsIgnoreCase(FILTER_REMOVE_NOISE)) {
            int noiseSize = CoreHelper.getValue(parms, FILTER_PARAM_NOISE_SIZE, 0);
            // Negative noise sizes become 0.
            noiseSize = noiseSize < 0 ? 0 : noiseSize;
            // In integer arithmetic the removal size is 6 + n*3n/11 - 2n, floored at 1. For n=0 it
            // is 6. For n=2 it is 6 + 12/11 - 4 = 6 + 1 - 4 = 3. For n=5 it is 6 + 75/11 - 10 = 6
            // + 6 - 10 = 2. For n=10 it is 6 + 300/11 - 20 = 6 + 27 - 20 = 13.
            int removeSize = (noiseSize < 0) ? 0 : Math.max(1, 6 + (noiseSize * (noiseSize * 3) /
                    11 - (noiseSize * 2)));
            image.removeNoise(noiseSize, removeSize);
        } else if (filterName.equalsIgnoreCase(FILTER_PERSPECTIVE)) {
            // Binary state is read before the transform so it can be restored afterwards.
            boolean isBinary = image.isBinary();
            Point[] pts = CoreHelper.getValue(parms, FILTER_PARAM_PERPSECTIVE_POINTS, null);
            // Exactly four points select a manual quadrilateral crop. A missing value or any other
            // count falls back to automatic perspective correction.
            if ((pts != null) && (pts.length == 4)) {
                // The points are flattened in x0, y0, x1, y1 order up to x3, y3.
                // getQuadrilateralCropPoints unpacks the result of findQuadrilateral from the same
                // layout.
                int[] pts2 = new int[8];
                for (int i = 0; i < 4; i++) {
                    pts2[i * 2] = pts[i].x;
                    pts2[(i * 2) + 1] = pts[i].y;
                }
                Log.d(TAG,
                        String.format("CaptureImage calling cropToQuadrilateral(): (%d, %d), (%d, " +
                                        "%d), (%d, %d), (%d, %d)", pts2[0], pts2[1], pts2[2],
                                pts2[3], pts2[4], pts2[5], pts2[6],
                                pts2[7]));
                image.cropToQuadrilateral(pts2);
            } else {
                image.perspective();
            }

            if (isBinary) {
                // need to re-binarize since the transformation has
                // introduced grays
                image.adaptiveThreshold(false, 2);
            }
        } else if (filterName.equalsIgnoreCase(FILTER_CROP)) {
            Rect rect = CoreHelper.getValue(parms, FILTER_PARAM_CROP_RECTANGLE, null);
            // Without an explicit rectangle the crop is automatic, and the padding defaults to 0.
            if (rect == null) {
                float padding = CoreHelper.getValue(parms, FILTER_PARAM_CROP_PADDING, DEFAULT_CROPPADDING);
                image.autoCrop(padding);
            } else {
                image.crop(rect);
            }
        } else if (filterName.equalsIgnoreCase(FILTER_RESIZE)) {
            // Width and height default to 0 when absent.
            int width = CoreHelper.getValue(parms, FILTER_PARAM_RESIZE_WIDTH, 0);
            int height = CoreHelper.getValue(parms, FILTER_PARAM_RESIZE_HEIGHT, 0);
            // A binary image is binarized again after resizing, as after the perspective
            // transform.
            boolean wasBitnoal = image.isBinary();
            image.resize(width, height);
            if (wasBitnoal) {
                image.adaptiveThreshold(false, 2);
            }
        } else if (filterName.equalsIgnoreCase(FILTER_ROTATION)) {
            int degrees = CoreHelper.getValue(parms, FILTER_PARAM_ROTATION_DEGREE, 0);
            // Only quarter turns are applied; any other value, including 0, 360 or a negative
            // angle, leaves the image unchanged.
            if ((degrees == 90) || (degrees == 180) || (degrees == 270)) {
                image.rotate(degrees);
            }
        }
    }

    /**
     * Applies image enhancement filters to the latest loaded image with or without user supplied
     * parameters
     */
    public static void applyFilters(final String[] filters,
                                    Map<String, Object> parms) {
        Log.d(TAG, String.format("applyFilters(%s, %s)", filters != null ? Arrays.toString(filters)
                : null, parms));
        // Nothing runs when filters is null or the image fails the processing check. Filters run
        // in array order, each on the output of the one before, so Grayscale then AdaptiveBinary
        // differs from the reverse order.
        if (checkProcessingConstraints() && filters != null) {
            for (String filter : filters) {
                checkProcessingConstraints();
                try {
                    applyFilter(filter, parms, _image);
                } catch (OutOfMemoryError error) {
                    setLastError(ERROR_OUT_OF_MEMORY, error);
                }
            }
        }
    }

    /**
     * Returns true only when no error is already recorded, an image with non-zero size exists, and
     * the native dimension check passes. Otherwise it records ERROR_NO_IMAGE or
     * ERROR_BAD_DIMENSIONS, or leaves an earlier error in place.
     */
    private static boolean checkProcessingConstraints() {
        // Don't process a missing image or one with bad dimensions.
        if (haveImageSetLastError()) {
            if (!_image.checkProcessingConstraints()) {
                setLastError(ERROR_BAD_DIMENSIONS, "Bad image dimensions");
            } else {
                clearLastError();
            }
            if (getLastError() == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called at the start of several entry points so that getLastError reflects only the latest
     * call.
     */
    static void clearLastError() {
        _lastError = null;
    }

    /**
     * Launches the rear-facing camera to perform a requested number of continuous captures.
     * Supports setting capture label and guidelines
     *
     * @param callback Callback to which notification of captured image bytes occurs.
     * @param parms    Collection of parameters supported. <br/>
     *                 Key: "Context", Type: <link href="android.app.Activity">android.app.Activity;</link>
     *                 <br/>
     *                 Key: "ContinuousCaptureFrameDelay", Type: int <br/>
     *                 Key: "CaptureLabel", Type: String <br/>
     *                 Key: "Guidelines", Type: bool: <br/>
     *                 Key: "CaptureWindow", Type: CaptureWindow<br/>
     */
    public static void continuousCapture(final ContinuousCaptureCallback callback,
                                         Map<String, Object> parms) {
        Log.d(TAG, String.format("continuousCapture(%s, %s)", callback, parms));
        // Context and callback are both required; if either is missing the call throws before any
        // parameters are stored.
        Context context = CoreHelper.getValue(parms, PICTURE_CONTEXT, null);
        if (context == null || callback == null) {
            throw new IllegalArgumentException("parameters");
        }
        // The parsed parameters and the callback replace the shared set returned by
        // getPictureParameters, before the camera activity is started.
        _takePictureParameters = readTakePictureParameters(parms);
        _takePictureParameters.setContinuousCaptureCallback(callback);
        Intent intent = new Intent(context, CameraActivity.class);
        context.startActivity(intent);
    }

    /**
     * Determines the regions appropriate for cropping the current image. Currently only supports a
     * rectantular area.
     *
     * @param maxDocumentWidth  Estimated maximum width (in inches) of the page in the image.
     * @param maxDocumentHeight Estimated maximum height (in inches) of the page in the image.
     * @return A rectantular area.
     */
    public static Rect getAutoCropRect(final double maxDocumentWidth,
                                       final double maxDocumentHeight) {
        int[] ret = null;
        // Records ERROR_NO_IMAGE when the current image has no data or zero size.
        haveImageSetLastError();
        try {
            ret = _image.getAutoCropRect(maxDocumentWidth, maxDocumentHeight);
        } catch (OutOfMemoryError error) {
            setLastError(ERROR_OUT_OF_MEMORY, error);
        }
        Rect rect;
        // The native result is read as left, top, right, bottom. A null result, from failure or
        // out-of-memory, gives the empty rectangle (0, 0, 0, 0).
        if (ret != null) {
            rect = new Rect(ret[0], ret[1], ret[2], ret[3]);
        } else {
            rect = new Rect(0, 0, 0, 0);
        }
        Log.d(TAG, String.format("getAutoCropRect(%f, %f) returning %s",
                maxDocumentWidth,
                maxDocumentHeight,
                rect));
        return rect;
    }

    /**
     * Returns a vendor specific ID for the device
     *
     * @return Vendor specific string for the device
     */
    public static String getDeviceId() {
        // Joins Build.MODEL, SERIAL, DEVICE, DISPLAY and VERSION.RELEASE with underscores and
        // skips null fields. With all five present the result reads
        // MODEL_SERIAL_DEVICE_DISPLAY_RELEASE; a null MODEL makes the id start with an underscore.
        clearLastError();

        //@formatter:off
        String deviceId = (Build.MODEL == null   ? "" : Build.MODEL) +
                          (Build.SERIAL == null  ? "" : "_" + Build.SERIAL) +
                          (Build.DEVICE == null  ? "" : "_" + Build.DEVICE) +
                          (Build.DISPLAY == null ? "" : "_" + Build.DISPLAY) +
                          (Build.VERSION.RELEASE == null  ? "" : "_" + Build.VERSION.RELEASE);
        //@formatter:on

        Log.d(TAG, String.format("getDeviceId() returning %s", deviceId));
        return deviceId;
    }

    /**
     * Returns the captured image encoded as a string of bytes
     *
     * @param formatString A string indicating the desired format for the returned value (JPG, PNG,
     *                     TIF)
     * @param parms        Collection of parameters supported. <br/>
     *                     Key: "DpiX", Type: int <br/>
     *                     Key: "DpiY", Type: int <br/>
     *                     Key: "JpgQuality", Type: int: <br/>
     * @return A byte array representing the current image
     */
    public static byte[] getEncodedBytes(String formatString, Map<String, Object>
            parms)
            throws CaptureException {
        Log.d(TAG, String.format("getEncodedBytes(%s, %s)", formatString, parms));
        // A null or empty format means JPG.
        if (formatString == null || formatString.length() <= 0) {
            formatString = SAVE_JPG;
        }
        // -1 marks a DPI the caller did not give.
        int DpiX = CoreHelper.getValue(parms, SAVE_DPIX, -1);
        int DpiY = CoreHelper.getValue(parms, SAVE_DPIY, -1);
        int quality = CoreHelper.getValue(parms, SAVE_JPG_QUALITY, DEFAULT_JPGCOMPRESSION);
        // With neither DPI given, DPI is inferred from the image. A 2200 x 1700 image has ratio
        // 2200 / 1700 ≈ 1.29, inside the window, so both values become (int)(2200 / 11) = 200. A
        // 3000 x 1000 image has ratio 3.0, so both get DEFAULT_DPI, 200.
        if (DpiX < 0 && DpiY < 0) {
            float width = _image.getWidth();
            float height = _image.getHeight();
            float aspectRatio = width > height ? width / height : height / width;

            if ((TOLERANCE_LOW <= aspectRatio) && (aspectRatio <= TOLERANCE_HIGH)) {
                // Both branches divide the longer pixel edge by EDGE_LONG, so a portrait 1700 x
                // 2200 image also gets 200 x 200.
                if (width > height) {
                    DpiY = (int) (width / EDGE_LONG);
                    DpiX = DpiY;
                } else {
                    DpiX = (int) (height / EDGE_LONG);
                    DpiY = DpiX;
                }

            } else {
                DpiX = DEFAULT_DPI;
                DpiY = DEFAULT_DPI;
            }
        } else if (DpiX < 0) {
            DpiX = DpiY;
        } else if (DpiY < 0) {
            DpiY = DpiX;
        }
        byte[] encoded = null;
        // Format names match ignoring case. An unknown name throws IllegalArgumentException rather
        // than a CaptureException.
        if (formatString.equalsIgnoreCase(SAVE_JPG)) {
            encoded = FileHelper.encodeJpg(_image, quality, DpiX, DpiY);
        } else if (formatString.equalsIgnoreCase(SAVE_PNG)) {
            encoded = FileHelper.encodePng(_image, DpiX, DpiY);
        } else if (formatString.equalsIgnoreCase(SAVE_TIF)) {
            // TIF is accepted only for binary images; a colour or gray image throws ERROR_ENCODE
            // before any encoding.
            if (_image.isBinary()) {
                encoded = FileHelper.encodeTif(_image, quality, DpiX, DpiY);
            } else {
                throw new CaptureException(CaptureImage.ERROR_ENCODE,
                        String.format("%s encoding only supports binary images.", SAVE_TIF));
            }
        } else {
            throw new IllegalArgumentException("encoding");
        }

        // A null from any encoder becomes a CaptureException with ERROR_ENCODE.
        if (encoded == null) {
            throw new CaptureException(CaptureImage.ERROR_ENCODE, "Encoding failed");
        }

        Log.d(TAG, String.format("getEncodedBytes(...) returning %d bytes", encoded.length));
        return encoded;
    }

    /**
     * Resizes the results of the current processing filters to fit in the requested bounds and
     * converts the image to a bitmap for display purposes.
     *
     * @param width  The maximum display width.
     * @param height The maximum display height.
     * @param rect   The bounds used to crop the image for display
     * @return A Bitmap fitting the display bounds
     */
    public static Bitmap getImageForDisplay(int width, int height, Rect rect) {

        Log.d(TAG, String.format("getImageForDisplay(%d, %d, %s)", width, height, rect));

        // At least one bound must be positive, otherwise the call throws IllegalArgumentException.
        if ((width > 0) || (height > 0)) {
            Bitmap ret = null;
            try {
                RawImage temp;
                // Work happens on a copy of _image, so the current image is not changed. The crop
                // is applied only when the rectangle has non-zero width and height.
                if ((rect != null) && (rect.width() != 0) && (rect.height() != 0)) {
                    temp = new RawImage(_image);
                    temp.crop(rect);
                    temp.resize(width, height);
                    ret = temp.getBitmap();
                    // The copy's native memory is released once the bitmap has been taken.
                    temp.free();
                } else {
                    temp = new RawImage(_image);
                    temp.resize(width, height);
                    ret = temp.getBitmap();
                    temp.free();
                }
            } catch (OutOfMemoryError error) {
                setLastError(ERROR_OUT_OF_MEMORY, error);
            }
            Log.d(TAG, String.format("getImageForDisplay(...) returning %s", ret));
            return ret;
        } else {
            throw new IllegalArgumentException("width, height");
        }
    }

    /**
     * Returns the properties associated with the current image
     *
     * @return A dictionary containing the image properties
     */
    public static Map<String, Object> getImageProperties() {

        Map<String, Object> properties = null;
        // Records ERROR_NO_IMAGE for an image with zero width or height, but the map is still
        // built, so zero dimensions are reported.
        haveImageSetLastError();

        properties = new HashMap<String, Object>();
        properties.put(IMAGE_PROPERTY_WIDTH, _image.getWidth());
        properties.put(IMAGE_PROPERTY_HEIGHT, _image.getHeight());
        // Binary is tested before gray. The three branches give channels/bits per pixel of 1/1,
        // 1/8 and otherwise 3/24.
        if (_image.isBinary()) {
            properties.put(IMAGE_PROPERTY_CHANNELS, 1);
            properties.put(IMAGE_PROPERTY_BITSPERPIXEL, 1);
        } else if (_image.isGray()) {
            properties.put(IMAGE_PROPERTY_CHANNELS, 1);
            properties.put(IMAGE_PROPERTY_BITSPERPIXEL, 8);
        } else {
            properties.put(IMAGE_PROPERTY_CHANNELS, 3);
            properties.put(IMAGE_PROPERTY_BITSPERPIXEL, 24);
        }

        Log.d(TAG, String.format("getImageProperties() returning %s", properties));
        return properties;
    }

    /**
     * Gets the last error, if any, that occurred.
     *
     * @return Returns null if no error, else the exception describing the error.
     */
    public static CaptureException getLastError() {
        return _lastError;
    }

    /**
     * Package access to the parameter set last stored by takePicture or continuousCapture.
     */
    static TakePictureParameters getPictureParameters() {
        return _takePictureParameters;
    }

    @SuppressWarnings("unused")
    static Point[] getQuadrilateralCropPoints() {
        // Returns the four corners from the native quadrilateral search. Returns null when nothing
        // is found, the result is not eight values long, or memory runs out.
        int[] pts = null;
        try {
            pts = _image.findQuadrilateral();
        } catch (OutOfMemoryError error) {
            setLastError(ERROR_OUT_OF_MEMORY, error);
        }

        Point[] cropPoints = null;
        if ((pts != null) && (pts.length == 8)) {
            Log.d(TAG,
                    String.format("CaptureImage.getQuadrilateralCropPoints(): (%d, %d), (%d, %d)" +
                                    ", (%d, %d), (%d, %d)", pts[0], pts[1], pts[2], pts[3], pts[4],
                            pts[5], pts[6], pts[7]));
            // Consecutive value pairs become points, (pts[0], pts[1]) through (pts[6], pts[7]),
            // the same packing the Deskew filter builds.
            cropPoints = new Point[4];
            cropPoints[0] = new Point(pts[0], pts[1]);
            cropPoints[1] = new Point(pts[2], pts[3]);
            cropPoints[2] = new Point(pts[4], pts[5]);
            cropPoints[3] = new Point(pts[6], pts[7]);
        } else {
            Log.d(TAG, "CaptureImage.getQuadrilateralCropPoints(): No quadrilateral found.");
        }

        return cropPoints;
    }

    /**
     * Gets the CaptureImage SDK version identifier
     *
     * @return CaptureImage version identifier
     */
    public static String getVersion() {
        // Clears the last error and returns a fixed identifier string.
        clearLastError();
        String version = "CMSVersion_2.0.327.7759";
        Log.d(TAG, String.format("getVersion() returning %s", version));
        return version;
    }

    /*
     * returns false and sets last error if there is no current _image.
     */
    private static boolean haveImageSetLastError() {
        // Returns false whenever any error is recorded, including one left by an earlier call,
        // because this method never clears the slot. A missing or zero-sized image also adds
        // ERROR_NO_IMAGE.
        if ((_image == null) || (_image.getWidth() == 0) || (_image.getHeight() == 0)) {
            setLastError(ERROR_NO_IMAGE, "No image");
        }

        if (getLastError() == null) {
            return true;
        }

        return false;
    }

    public static PointF imagePointToView(PointF imagePt) {
        // Uses _pointMapper if it is set, else CameraActivity.DimensionMapper. With neither set,
        // every point maps to (0, 0).
        DimensionMapper mapper = _pointMapper != null ? _pointMapper :
                CameraActivity.DimensionMapper != null ? CameraActivity.DimensionMapper : null;

        if (mapper != null) {
            return mapper.MapImageToView(imagePt);
        } else {
            return new PointF(0, 0);
        }
    }

    private static void initQualityMeasures(Map<String, Object> parms, TakePictureParameters
            pictureParms) {
        // If QualityMeasures is absent, both the measures and the thresholds are set to null.
        HashMap<String, Object> measures =
                CoreHelper.getValue(parms, PICTURE_QUALITY_MEASURES, null);

        if (measures == null) {
            pictureParms.setQualityMeasures(null);
            pictureParms.setQualityThresholds(null);
        } else {
            List<Integer> measuresList = new ArrayList<Integer>();
            List<Integer> thresholdsList = new ArrayList<Integer>();
            Set<String> keys = measures.keySet();
            // Keys match the three measure names ignoring case. Any other key is skipped before
            // its value is read.
            for (String key : keys) {
                int measureInt = MEASURE_QUALITY_KINDS.None.ordinal();
                int threshold;

                Object thresholdObj = measures.get(key);

                if (key.equalsIgnoreCase(MEASURE_GLARE)) {
                    measureInt = MEASURE_QUALITY_KINDS.MeasureGlare.ordinal();
                } else if (key.equalsIgnoreCase(MEASURE_PERSPECTIVE)) {
                    measureInt = MEASURE_QUALITY_KINDS.MeasurePerspective.ordinal();
                } else if (key.equalsIgnoreCase(MEASURE_QUADRILATERAL)) {
                    measureInt = MEASURE_QUALITY_KINDS.MeasureQuadrilateral.ordinal();
                }

                if (measureInt != MEASURE_QUALITY_KINDS.None.ordinal()) {
                    // Values of recognised keys must be Integer, because they are cast directly.
                    threshold = (Integer) thresholdObj;
                    // Unknown keys and thresholds out of range are not passed on
                    if (threshold > 0 && threshold <= 101) {
                        measuresList.add(measureInt);
                        thresholdsList.add(threshold);
                    }
                }
            }

            // Accepted pairs are copied into parallel int arrays, so measures2[i] goes with
            // thresholds2[i]. If none are accepted, neither setter is called and the fresh
            // parameter object keeps its initial values.
            if (measuresList.size() > 0) {
                int[] measures2 = new int[measuresList.size()];
                int[] thresholds2 = new int[measuresList.size()];
                for (int i = 0; i < measuresList.size(); i++) {
                    measures2[i] = measuresList.get(i);
                    thresholds2[i] = thresholdsList.get(i);
                }
                pictureParms.setQualityMeasures(measures2);
                pictureParms.setQualityThresholds(thresholds2);
            }
        } // else measures != null
    }

    /**
     * Loads an image from the requested path optionally enhancing the image with the requested
     * filters
     *
     * @param filePath The path of the file to use as input
     */
    public static void load(String filePath) {
        clearLastError();
        Log.d(TAG, String.format("load(%s)", filePath));
        if (filePath == null || filePath.length() <= 0) {
            throw new IllegalArgumentException("filePath");
        }


        byte[] pBuffer = null;
        int retCode = 0;


        // The file is read with one read call into a buffer sized from File.length().
        File file = new File(filePath);
        pBuffer = new byte[(int) file.length()];
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);
            fin.read(pBuffer);
        } catch (Exception ex) {
            throw new IllegalArgumentException("filePath, retCode=" + retCode);
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (Exception ex) {
                    // ignore
                }
            }
        }

        // Decoding and replacing the current image is left to load(byte[]).
        load(pBuffer);
    }

    /**
     * Loads an image from the provided byte[] optionally enhancing the image with the requested
     * filters
     *
     * @param pBuffer The byte buffer to use as input. Supported image formats are
     *                JPG,PNG,Bitmap,TIFF
     */
    public static void load(byte[] pBuffer) {
        clearLastError();
        Log.d(TAG, String.format("load(%d bytes)", pBuffer != null ? pBuffer.length : 0));
        if (pBuffer == null || pBuffer.length <= 0) {
            throw new IllegalArgumentException("encodedBytes");
        }

        // The previous image's native memory is freed before it is replaced; an address of 0 marks
        // an image with no native data.
        if (_image.getAddress() != 0) {
            _image.free();
        }

        _image = FileHelper.decode(pBuffer);

        // A zero address after decoding means the bytes could not be decoded, so the call throws.
        // By this point _image already refers to the failed result.
        if (_image.getAddress() == 0) {
            throw new IllegalArgumentException("encodedBytes");
        }
        // Called for its side effect: it records ERROR_NO_IMAGE when the decoded image has zero
        // width or height. The returned map is discarded.
        getImageProperties();
        Log.d(TAG, String.format("load(...) loaded at 0x%x", _image.getAddress()));
    }

    /**
     * measures the quality of an image based on the requested dictionary of quality metrics
     *
     * @param parms A dictionary contains the following keys: "MeasureGlare" wch specifies a
     *              minimum threshold quality metric for glare "MeasurePerspective" wch specifies a
     *              minimum threshold quality metric for perspective "MeasureQuadrilateral" wch
     *              specifies a minimum threshold quality metric for quadrilateral Note: the
     *              supported requested values range between 0 (lowest quality) to 100 (highest
     *              quality)
     * @return A quality metric ranging between 0 and 100
     */
    public static int measureQuality(Map<String, Object> parms) {
        // don't measure an image if the processing constraints are not satisfied
        if (!checkProcessingConstraints()) {
            // If the image fails the processing check, or the map is null, the score is 100 and no
            // native call is made.
            return 100;
        }

        if (parms == null) {
            return 100; // no parms means no filtering
        }

        Log.d(TAG, "measureQuality");

        clearLastError();

        int[] keys = null;
        int[] values = null;

        // Keys and values are parallel arrays sized to the map, and each entry fills one slot in
        // iteration order.
        keys = new int[parms.size()];
        values = new int[parms.size()];
        int index = 0;

        Iterator<Map.Entry<String, Object>> entries = parms.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, Object> entry = entries.next();
            int keyInt = MEASURE_QUALITY_KINDS.None.ordinal();
            String key = entry.getKey();
            // Every value must be an Integer, because it is cast before its key is examined.
            int valueInt = (Integer) entry.getValue();
            // Key names match the enum names ignoring case. An unknown key stays None (ordinal 0)
            // but is still passed to the native call together with its value.
            for (MEASURE_QUALITY_KINDS measure : MEASURE_QUALITY_KINDS.values()) {
                if (measure.name().equalsIgnoreCase(key)) {
                    keyInt = measure.ordinal();
                    break;
                }
            }
            if (keyInt == MEASURE_QUALITY_KINDS.None.ordinal()) {
                Log.d(TAG, String.format(".... param (%s) not recognized ....  set to NONE)", key));
            }
            keys[index] = keyInt;
            values[index] = valueInt;
            index++;
        }

        for (int i = 0; i < keys.length; i++) {
            // Logs each pair, turning the ordinal back into its enum name.
            Log.d(TAG,
                    String.format("[%d]: key = %d (%s), value = %d", i, keys[i],
                            MEASURE_QUALITY_KINDS.values()[keys[i]],
                            values[i]));
        }

        int result = 0;
        try {
            // Returns the native score; on out-of-memory the error is recorded and 0 is returned.
            result = _image.measureQuality(keys, values);
        } catch (OutOfMemoryError error) {
            setLastError(ERROR_OUT_OF_MEMORY, error);
        }
        Log.d(TAG, ".... result  = " + result);
        return result;
    }

    private static TakePictureParameters readTakePictureParameters(Map<String, Object>
                                                                           parms) {
        // Builds a fresh parameter set from the map; each absent key takes its DEFAULT_ value.
        TakePictureParameters pictureParms = new TakePictureParameters();
        // Labels pass through truncate, so a 200-character label keeps only its first 149
        // characters.
        pictureParms.setEdgeLabel(truncate(CoreHelper.getValue(parms, PICTURE_LABEL_EDGE,
                DEFAULT_EMPTYSTRING)));
        pictureParms.setCenterLabel(truncate(CoreHelper.getValue(parms, PICTURE_LABEL_CENTER,
                DEFAULT_EMPTYSTRING)));
        pictureParms.setCaptureLabel(truncate(CoreHelper.getValue(parms, PICTURE_LABEL_CAPTURE,
                DEFAULT_EMPTYSTRING)));
        // All sensors start off, and only letters present in the Sensors string turn them on.
        pictureParms.setFocusSensor(false);
        pictureParms.setLevelSensor(false);
        pictureParms.setMotionSensor(false);
        pictureParms.setLightSensor(false);
        pictureParms.setQualitySensor(false);
        // The string is lower-cased, so "LFM" and "lfm" both turn on light, focus and motion.
        // Letters other than f, m, l and q are ignored, and an empty string leaves every sensor
        // off.
        char[] sensors = CoreHelper.getValue(parms, PICTURE_SENSORS, DEFAULT_SENSORS)
                .toLowerCase(Locale.ENGLISH).toCharArray();
        for (char item : sensors) {
            switch (item) {
                case 'f':
                    pictureParms.setFocusSensor(true);
                    break;
                case 'm':
                    pictureParms.setMotionSensor(true);
                    break;
                case 'l':
                    pictureParms.setLightSensor(true);
                    break;
                case 'q':
                    pictureParms.setQualitySensor(true);
                    break;
            }
        }
        // Negative sensitivities are raised to 0.
        float motion =
                Math.max(0, CoreHelper.getValue(parms, PICTURE_SENSITIVITY_MOTION, DEFAULT_MOTIONSENSITIVITY));
        pictureParms.setMotionSensitivity(motion);
        int light =
                Math.max(0, CoreHelper.getValue(parms, PICTURE_SENSITIVITY_LIGHT, DEFAULT_LIGHTSENSITIVITY));
        pictureParms.setLightSensitivity(light);

        // Negative delays and timeouts fall back to their defaults, not to 0; for example, -1
        // becomes 500 for either delay.
        int captureDelay = CoreHelper.getValue(parms, PICTURE_CAPTURE_DELAY, DEFAULT_CAPTUREDELAY);
        pictureParms.setCaptureDelay(captureDelay < 0 ? DEFAULT_CAPTUREDELAY : captureDelay);

        captureDelay = CoreHelper.getValue(parms, PICTURE_CONTINUOUS_CAPTURE_FRAME_DELAY, DEFAULT_CONTINUOUSCAPTUREFRAMEDELAY);
        pictureParms.setContinuousCaptureFrameDelay(captureDelay < 0 ? DEFAULT_CONTINUOUSCAPTUREFRAMEDELAY : captureDelay);


        int timeout = CoreHelper.getValue(parms, PICTURE_CAPTURE_TIMEOUT, DEFAULT_CAPTURETIMEOUT);
        pictureParms.setCaptureTimeout(timeout < 0 ? DEFAULT_CAPTURETIMEOUT : timeout);
        pictureParms.setCaptureImmediately(CoreHelper.getValue(parms, PICTURE_IMMEDIATE, DEFAULT_IMMEDIATE));
        pictureParms.setOptimalConditions(CoreHelper.getValue(parms, PICTURE_OPTIMAL_CONDITIONS, DEFAULT_OPTIMALCONDITIONS));
        pictureParms.setGuidelines(CoreHelper.getValue(parms, PICTURE_GUIDELINES,
                DEFAULT_GUIDELINES));
        pictureParms.setPictureCrop(CoreHelper.getValue(parms, PICTURE_CROP, DEFAULT_PICTURECROP));
        pictureParms.setPictureCropColor(CoreHelper.getValue(parms, PICTURE_CROP_COLOR, DEFAULT_PICTURECROPCOLOR));
        pictureParms.setPictureCropWarningColor(CoreHelper.getValue(parms, PICTURE_CROP_WARNING_COLOR, DEFAULT_PICTURECROPWARNINGCOLOR));
        pictureParms.setPictureCropAspectWidth(CoreHelper.getValue(parms, PICTURE_CROP_ASPECT_WIDTH, DEFAULT_PICTURECROPASPECTWIDTH));
        pictureParms.setPictureCropAspectHeight(CoreHelper.getValue(parms, PICTURE_CROP_ASPECT_HEIGHT, DEFAULT_PICTURECROPASPECTHEIGHT));
        pictureParms.setCancelButton(CoreHelper.getValue(parms, PICTURE_BUTTON_CANCEL, DEFAULT_CANCELBUTTON));
        pictureParms.setTorchButton(CoreHelper.getValue(parms, PICTURE_BUTTON_TORCH, DEFAULT_TORCHBUTTON));
        pictureParms.setTorch(CoreHelper.getValue(parms, PICTURE_TORCH, DEFAULT_TORCH));

        CaptureWindow captureWin = null;
        if (parms != null) {
            // The value is cast directly, so it must be a CaptureWindow. When it is absent, or the
            // map is null, a new default CaptureWindow is set below.
            captureWin = (CaptureWindow) parms.get(PICTURE_CAPTUREWINDOW);
            if (captureWin != null) {
                pictureParms.setCaptureWindow(captureWin);
            }
        }
        // Set defaults if not provided in parms
        if (captureWin == null) {
            pictureParms.setCaptureWindow(new CaptureWindow());
        }

        // Quality measures
        initQualityMeasures(parms, pictureParms);
        return pictureParms;
    }

    /**
     * Returns the latest captured image or currently loaded file and persists it to the requested
     * file path
     *
     * @param path         The path of the file used to save the image
     * @param formatString The desired format of the saved image (JPG, PNG, TIF)
     * @param parms        Collection of parameters supported. <br/>
     *                     Key: "DpiX", Type: int <br/>
     *                     Key: "DpiY", Type: int <br/>
     *                     Key: "JpgQuality", Type: int <br/>
     */
    public static void saveToFile(String path, String formatString, Map<String, Object> parms)
            throws CaptureException {
        Log.d(TAG, String.format("saveToFile(%s, %s, %s)", path, formatString, parms));
        // Without an image the method returns without writing anything, with ERROR_NO_IMAGE
        // recorded.
        if (haveImageSetLastError()) { // sets last error if false
            if (path == null || path.length() <= 0) {
                throw new IllegalArgumentException("filePath");
            }
            // Encoding runs before the file is opened, so a CaptureException from encoding leaves
            // any existing file at that path untouched.
            byte[] encoded = getEncodedBytes(formatString, parms);

            FileOutputStream fOut = null;

            try {
                fOut = new FileOutputStream(path);
                fOut.write(encoded);
            } catch (Exception ex) {
                // A failure to open or write the file becomes an IllegalArgumentException that
                // carries the cause.
                throw new IllegalArgumentException("filePath", ex);
            } finally {
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (Exception ex) {
                        // ignore
                    }
                }
            }
        }
    }

    /**
     * Replaces any earlier error and returns the new exception; this overload does not log.
     */
    static CaptureException setLastError(int code, String message) {
        _lastError = new CaptureException(code, message);
        return _lastError;
    }

    /**
     * Logs at error level with the throwable, then stores it in place of any earlier error.
     */
    static CaptureException setLastError(int code, Throwable ex) {
        Log.e(TAG, "setLastError: code:" + code, ex);
        _lastError = new CaptureException(code, ex);
        return _lastError;
    }

    @SuppressWarnings("unused")
    public static void showQuadrilateralCrop(QuadrilateralCropCallback callback,
                                             HashMap<String, Object> parms) {
        clearLastError();
        Log.d(TAG, String.format("showQuadrilateralCrop(%s, %s)", callback, parms));
        // The callback goes into the static quadrilateralCropCallback field.
        quadrilateralCropCallback = callback;
        Context context = CoreHelper.getValue(parms, CROP_CONTEXT, null);
        // Styling options take their defaults when absent: blue colour, line width 4, circle
        // radius 24 and a shaded background.
        String cColor = CoreHelper.getValue(parms, CROP_COLOR, DEFAULT_CROPCOLOR);
        int lWidth = CoreHelper.getValue(parms, CROP_LINE_WIDTH, DEFAULT_CROPLINEWIDTH);
        int cRadius = CoreHelper.getValue(parms, CROP_CIRCLE_RADIUS, DEFAULT_CROPCIRCLERADIUS);
        boolean shBackground = CoreHelper.getValue(parms, CROP_SHADE_BACKGROUND, DEFAULT_CROPSHADEBACKGROUND);
        if (context == null || callback == null) {
            throw new IllegalArgumentException("parameters");
        } else {

            Intent intent = new Intent(context, QuadrilateralCropActivity.class);
            // Each option travels as an intent extra whose key is PACKAGE_PREFIX followed by the
            // option name.
            intent.putExtra(PACKAGE_PREFIX + CROP_COLOR, cColor);
            intent.putExtra(PACKAGE_PREFIX + CROP_LINE_WIDTH, lWidth);
            intent.putExtra(PACKAGE_PREFIX + CROP_CIRCLE_RADIUS, cRadius);
            intent.putExtra(PACKAGE_PREFIX + CROP_SHADE_BACKGROUND, shBackground);
            context.startActivity(intent);
        }
    }

    /**
     * Launches the rear-facing camera and returns the captured image bytes to callback
     *
     * @param callback Callback to which notification of captured image bytes occurs.
     * @param parms    Collection of parameters supported. <br/>
     *                 Key: "Context", Type: {@link android.app.Activity} <br/>
     *                 Other keys: see the PICTURE_ constants <br/>
     */
    public static void takePicture(final PictureCallback callback,
                                   Map<String, Object> parms) {
        clearLastError();
        Log.d(TAG, String.format("takePicture(%s, %s)", callback, parms));

        Context context = CoreHelper.getValue(parms, PICTURE_CONTEXT, null);
        if (context == null || callback == null) {
            throw new IllegalArgumentException("parameters");
        }
        // The parsed parameters and the callback replace the shared parameter set before the
        // camera activity is started.
        Intent intent = new Intent(context, CameraActivity.class);
        _takePictureParameters = readTakePictureParameters(parms);
        _takePictureParameters.setPictureCallback(callback);
        context.startActivity(intent);
    }

    private static String truncate(String inString) {
        // Strings longer than MAX_LENGTH are cut to MAX_LENGTH - 1 characters, so 151 characters
        // become 149. A null argument throws NullPointerException.
        return (inString.length() > MAX_LENGTH) ? inString.substring(0, MAX_LENGTH - 1) :
                inString;
    }

    /**
     * The ordinals are the integer codes passed to the native measurement calls, so reordering the
     * constants changes what native code receives. None (0) marks an unrecognized key.
     */
    enum MEASURE_QUALITY_KINDS {
        None,
        MeasureGlare,
        MeasureQuadrilateral,
        MeasurePerspective,
    }

}
