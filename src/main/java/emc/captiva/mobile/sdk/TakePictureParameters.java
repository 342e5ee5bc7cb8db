package emc.captiva.mobile.sdk;

import android.graphics.Color;

/**
 * Parameters for the builtin camera view.
 * <p>
 * Used to set behaviors for the builtin camera view.
 */
class TakePictureParameters {

    /**
     * The class has no constructor or initializers, so until a setter runs every flag is false,
     * every number is 0, and strings, arrays and callbacks are null.
     */
    private int _captureDelay;
    private boolean _captureImmediately;
    private String _captureLabel;
    private int _captureTimeout;
    private CaptureWindow _captureWindow;
    private String _centerLabel;
    private ContinuousCaptureCallback _continuousCaptureCallback;
    private int _continuousCaptureFrameDelay;
    private String _edgeLabel;
    private boolean _requireOptimalConditions;
    private boolean _useCancelButton;
    private boolean _useFocusSensor;
    private boolean _useGuidelines;
    private boolean _useLevelSensor;
    private boolean _useMotionSensor;
    private boolean _useQualitySensor;
    private boolean _useTorch;
    private boolean _useTorchButton;
    /**
     * Parallel arrays: threshold i applies to measure i. Measures hold MEASURE_QUALITY_KINDS
     * ordinals.
     */
    private int[] _qualityMeasures;
    private int[] _qualityThresholds;

    /**
     * An int here, but SensorHelper compares it with a float running average of light readings.
     */
    private int _lightSensitivity;
    /**
     * A per-axis acceleration difference, compared against the absolute difference between the
     * accelerometer and gravity on each axis.
     */
    private float _motionSensitivity;
    private boolean _useLightSensor;

    private PictureCallback _pictureCallback;

    private boolean _usePictureCrop;
    private String _pictureCropColor;
    private String _pictureCropWarningColor;
    private float _pictureCropAspectWidth;
    private float _pictureCropAspectHeight;

    /**
     * Get the minimum delay between captures in Continuous mode in seconds.
     *
     * @return The minimum delay between captures in Continuous mode in seconds.
     */
    public int getCaptureDelay() {
        return _captureDelay;
    }

    /**
     * Get a flag to capture the image immediately after the
     * activity starts.
     *
     * @return A flag to capture the image immediately.
     */
    public boolean getCaptureImmediately() {
        return _captureImmediately;
    }

    /**
     * Get a label to display next to the capture button on the
     * camera view.
     *
     * @return The text to display next to the capture button.
     */
    public String getCaptureLabel() {
        return _captureLabel;
    }

    /**
     * Gets the duration to capture before timing out in seconds.
     *
     * @return The duration to capture before timing out in seconds.
     */
    public int getCaptureTimeout() {
        return _captureTimeout;
    }

    /**
     * Gets the relative size and position of the capture window to be
     * displayed in Single Capture mode.
     *
     * @return A {@link CaptureWindow} object containing capture window coordinates.
     */
    public CaptureWindow getCaptureWindow() {
        return _captureWindow;
    }

    /**
     * Get a label to display on the camera view when quadrilateral-based edge detection is enabled.
     *
     * @return The text to display when the document is ready to be captured.
     */
    public String getCenterLabel() {
        return _centerLabel;
    }

    /**
     * Get the {@link ContinuousCaptureCallback} to use when a {@link CaptureImage} call is made in
     * Continuous mode.
     *
     * @return The {@link ContinuousCaptureCallback} to use for Continuous mode.
     */
    public ContinuousCaptureCallback getContinuousCaptureCallback() {
        return _continuousCaptureCallback;
    }

    /**
     * Gets the minimum number of frames delay between successive captures in Continuous Capture mode.
     *
     * @return The minimum number of frames between successive captures in Continuous Capture mode.
     */
    public int getContinuousCaptureFrameDelay() {
        return _continuousCaptureFrameDelay;
    }

    /**
     * Gets the text label to use when edge detection is used but a document is not detected.
     *
     * @return The text label to use when edge detection is used but no document is detected.
     */
    public String getEdgeLabel() {
        return _edgeLabel;
    }

    /**
     * Gets the lighting threshold required for a capture.
     * <p>
     * Captures will be disabled if the ambient light lower than this value.
     *
     * @return The lighting threshold required to allow captures.
     */
    public int getLightSensitivity() {
        // Used as the start value of the light average and as the bar it must reach or exceed.
        return _lightSensitivity;
    }

    /**
     * Gets the motion threshold required for a capture.
     * <p>
     * Captures will be disabled while device movement exceeds this value.
     *
     * @return The motion threshold required when performing a capture.
     */
    public float getMotionSensitivity() {
        // Any single axis whose difference exceeds this counts as motion.
        return _motionSensitivity;
    }

    /**
     * Gets the {@link PictureCallback} to invoke when a captured image is available.
     *
     * @return The {@link PictureCallback} to handle captured images.
     */
    public PictureCallback getPictureCallback() {
        return _pictureCallback;
    }

    /**
     * Gets the aspect height to crop user-selected region of captured images.
     *
     * @return The aspect height to crop user-selected region of captured images.
     */
    public float getPictureCropAspectHeight() {
        return _pictureCropAspectHeight;
    }

    /**
     * Gets the aspect width to crop user-selected region of captured images.
     *
     * @return The aspect width to crop user-selected region of captured images.
     */
    public float getPictureCropAspectWidth() {
        return _pictureCropAspectWidth;
    }

    /**
     * Get the color of picture crop view’s grid and buttons.
     *
     * @return The color of picture crop view’s grid and buttons.
     */
    public String getPictureCropColor() {
        return _pictureCropColor;
    }

    /**
     * Get the color of picture crop view’s grid and buttons when the user selected region does not satisfy minimum aspect ratio, height or width.
     *
     * @return The color of picture crop view’s grid and buttons when the user selected region does not satisfy minimum aspect ratio, height or width.
     */
    public String getPictureCropWarningColor() {
        return _pictureCropWarningColor;
    }

    /**
     * Gets which quality measures to calculate.
     *
     * @return The list of {@link CaptureImage.MEASURE_QUALITY_KINDS} ordinals to calculate.
     */
    public int[] getQualityMeasures() {
        // Returns the stored array itself, not a copy, so changes made by a caller show up here.
        return _qualityMeasures;
    }

    /**
     * Gets the list of quality thresholds corresponding to each of the quality measures selected.
     *
     * @return The list of quality thresholds corresponding to each of the quality measures selected.
     */
    public int[] getQualityThresholds() {
        return _qualityThresholds;
    }

    /**
     * Whether the perspective or quadrilateral quality measure is selected.
     */
    public boolean hasQualityCorners() {
        // Null measures give false. The loop stops at the first perspective or quadrilateral
        // entry, so duplicates make no difference.
        if (_qualityMeasures != null) {
            for (int measure : _qualityMeasures) {
                // Matches by ordinal, so reordering the enum constants changes which stored ints
                // match.
                if (measure == CaptureImage.MEASURE_QUALITY_KINDS.MeasurePerspective.ordinal() ||
                    measure == CaptureImage.MEASURE_QUALITY_KINDS.MeasureQuadrilateral.ordinal()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Is additional processing required for the captured image.
     *
     * @return Whether additional processing is required for the captured image.
     */
    public boolean requireOptimalConditions() {
        return _requireOptimalConditions;
    }

    /**
     * Display Cancel button on the capture screen.
     *
     * @param cancelButtonOptions The new cancel button display state.
     */
    public void setCancelButton(boolean cancelButtonOptions) {
        _useCancelButton = cancelButtonOptions;
    }

    /**
     * Set the minimum delay between captures in Continuous mode in seconds.
     *
     * @param captureDelay the minimum delay between captures in Continuous mode in seconds to set.
     */
    public void setCaptureDelay(int captureDelay) {
        _captureDelay = captureDelay;
    }

    /**
     * Set a flag to capture the image immediately after activity starts.
     *
     * @param captureImmediately the flag to capture the image immediately after activity starts.
     */
    public void setCaptureImmediately(boolean captureImmediately) {
        _captureImmediately = captureImmediately;
    }

    /**
     * Set a label to display next to the capture button on the camera view.
     *
     * @param label The text to display next to the capture button.
     */
    public void setCaptureLabel(String label) {
        _captureLabel = label;
    }

    /**
     * Sets the duration to capture before timing out in seconds.
     *
     * @param captureTimeout The duration to capture before timing out in seconds.
     */
    public void setCaptureTimeout(int captureTimeout) {
        _captureTimeout = captureTimeout;
    }

    /**
     * Sets the relative size and position of the capture window to be displayed
     * in Single Capture mode.
     *
     * @param captureWindow A {@link CaptureWindow} object containing capture window coordinates.
     */
    public void setCaptureWindow(CaptureWindow captureWindow) {
        _captureWindow = captureWindow;
    }

    /**
     * Set a label to display on the camera view when quadrilateral-based edge detection is enabled.
     *
     * @param label The text to display when onscreen quadrilateral forms.
     */
    public void setCenterLabel(String label) {
        _centerLabel = label;
    }

    /**
     * Set the {@link ContinuousCaptureCallback} to use when a {@link CaptureImage} call is made
     * in Continuous mode.
     * <p>
     * NOTE: This will clear the {@link PictureCallback}, if it had been set using
     * {@link #setPictureCallback(PictureCallback)}
     *
     * @param continuousCaptureCallback The {@link ContinuousCaptureCallback} to use for Continuous mode.
     */
    public void setContinuousCaptureCallback(ContinuousCaptureCallback continuousCaptureCallback) {
        // The two capture callbacks exclude each other, and the last setter called wins. Passing
        // null here clears both.
        _continuousCaptureCallback = continuousCaptureCallback;
        _pictureCallback = null;
    }

    /**
     * Sets the minimum number of frames between consecutive captures when using Continuous Capture.
     *
     * @param continuousCaptureFrameDelay minimum number of frames between consecutive captures.
     */
    public void setContinuousCaptureFrameDelay(int continuousCaptureFrameDelay) {
        _continuousCaptureFrameDelay = continuousCaptureFrameDelay;
    }

    /**
     * Sets the text label to use when edge detection is used but no document is detected.
     *
     * @param edgeLabel The text label to use when edge detection is used but no document is detected.
     */
    public void setEdgeLabel(String edgeLabel) {
        _edgeLabel = edgeLabel;
    }

    /**
     * Set whether to use autofocus to check image sharpness for a capture.
     * <p>
     * Autofocus capability depends on the support provided by the device camera.
     *
     * @param useFocusSensor Whether to use autofocus to check image sharpness for a capture.
     */
    public void setFocusSensor(boolean useFocusSensor) {
        _useFocusSensor = useFocusSensor;
    }

    /**
     * Sets whether onscreen guidelines should be shown during the capture view.
     * <p>
     * These are guidelines to help center content during a capture.
     *
     * @param useGuideLines Whether onscreen guidelines should be shown during the capture view.
     */
    public void setGuidelines(boolean useGuideLines) {
        _useGuidelines = useGuideLines;
    }

    /**
     * Sets whether the level sensor should be used during capture.
     * <p>
     * If the level sensor is being used, the device must be level in order to capture.
     *
     * @param useLevelSensor Whether the level sensor should be used during the capture view.
     */
    public void setLevelSensor(boolean useLevelSensor) {
        _useLevelSensor = useLevelSensor;
    }

    /**
     * Sets the lighting threshold required for a capture.
     * <p>
     * Captures will be disabled if the ambient light lower than this value.
     *
     * @param lightSensitivity The lighting threshold required to allow captures.
     */
    public void setLightSensitivity(int lightSensitivity) {
        _lightSensitivity = lightSensitivity;
    }

    /**
     * Sets whether the light sensor should be used during capture
     * <p>
     * If the light sensor is being used, the lighting must reach the minimum threshold
     * in order to perform a capture.
     *
     * @param useLightSensor Whether the light sensor should be used during the capture view.
     */
    public void setLightSensor(boolean useLightSensor) {
        _useLightSensor = useLightSensor;
    }

    /**
     * Sets the motion threshold required for a capture.
     * <p>
     * Captures will be disabled while device movement exceeds this value.
     *
     * @param motionSensitivity The motion threshold required when performing a capture.
     */
    public void setMotionSensitivity(float motionSensitivity) {
        _motionSensitivity = motionSensitivity;
    }

    /**
     * Sets whether the motion sensor should be used during capture.
     * <p>
     * If the motion sensor is being used, the device must be stable in order to capture.
     *
     * @param useMotionSensor Whether the motion sensor should be used during the capture view.
     */
    public void setMotionSensor(boolean useMotionSensor) {
        _useMotionSensor = useMotionSensor;
    }

    /**
     * Set whether additional processing is required for the captured image.
     *
     * @param requireOptimalConditions Whether additional processing is required for the captured image.
     */
    public void setOptimalConditions(boolean requireOptimalConditions) {
        _requireOptimalConditions = requireOptimalConditions;
    }

    /**
     * Sets the {@link PictureCallback} to invoke when a captured image is available.
     * <p>
     * NOTE: This will clear the {@link ContinuousCaptureCallback}, if it had been set using
     * {@link #setContinuousCaptureCallback(ContinuousCaptureCallback)}
     *
     * @param pictureCallback The {@link PictureCallback} to handle captured images.
     */
    public void setPictureCallback(PictureCallback pictureCallback) {
        // Clears the continuous callback, so only one capture callback is ever set. Passing null
        // clears both.
        _pictureCallback = pictureCallback;
        _continuousCaptureCallback = null;
    }

    /**
     * Set whether to crop user-selected region of captured images.
     *
     * @param usePictureCrop Whether to crop user-selected region of captured images.
     */
    public void setPictureCrop(boolean usePictureCrop) {
        _usePictureCrop = usePictureCrop;
    }

    /**
     * Sets the aspect height to crop user-selected region of captured images.
     *
     * @param pictureCropAspectHeight The aspect height to crop user-selected region of captured images.
     */
    public void setPictureCropAspectHeight(float pictureCropAspectHeight) {
        _pictureCropAspectHeight = pictureCropAspectHeight;
    }

    /**
     * Sets the aspect width to crop user-selected region of captured images.
     *
     * @param pictureCropAspectWidth The aspect width to crop user-selected region of captured images.
     */
    public void setPictureCropAspectWidth(float pictureCropAspectWidth) {
        _pictureCropAspectWidth = pictureCropAspectWidth;
    }

    /**
     * Sets the color of picture crop view’s grid and buttons.
     *
     * @param pictureCropColor The color of picture crop view’s grid and buttons.
     */
    public void setPictureCropColor(String pictureCropColor) {
        try {
            // Called only to validate. The string is stored exactly as given, not in parsed form.
            Color.parseColor(pictureCropColor);
            // Runs only when parsing succeeded. An unparsable color leaves the previous value,
            // null if none was ever accepted.
            _pictureCropColor = pictureCropColor;
        } catch (IllegalArgumentException e) {
            // an unparsable color is ignored
        }
    }

    /**
     * Sets the color of picture crop view’s grid and buttons when the user selected region does not satisfy minimum aspect ratio, height or width.
     *
     * @param pictureCropWarningColor The color of picture crop view’s grid and buttons when the user selected region does not satisfy minimum aspect ratio, height or width.
     */
    public void setPictureCropWarningColor(String pictureCropWarningColor) {
        try {
            // Same check as setPictureCropColor: a rejected value keeps the earlier warning color.
            Color.parseColor(pictureCropWarningColor);
            _pictureCropWarningColor = pictureCropWarningColor;
        } catch (IllegalArgumentException e) {
            // an unparsable color is ignored
        }
    }

    /**
     * Sets the list of quality estimation parameters to be computed on the image.
     */
    public void setQualityMeasures(int[] qualityMeasures) {
        // Stored by reference without a copy or length check. Keep it the same length as the
        // thresholds.
        _qualityMeasures = qualityMeasures;
    }

    /**
     * Sets whether the quality sensor should be used during capture.
     * <p>
     * If the quality sensor is being used, the image quality must exceed the quality
     * thresholds in order to perform a capture.
     *
     * @param qualitySensor Whether the quality sensor should be used during the capture view.
     */
    public void setQualitySensor(boolean qualitySensor) {
        _useQualitySensor = qualitySensor;
    }

    /**
     * Sets the list of quality estimation thresholds to be computed on the image.
     */
    public void setQualityThresholds(int[] qualityThresholds) {
        // Stored by reference without a copy. Entry i is the threshold for measure i.
        _qualityThresholds = qualityThresholds;
    }

    /**
     * Sets whether the torch will be used during the capture view.
     *
     * @param useTorch Whether the torch will be used during the capture view.
     */
    public void setTorch(boolean useTorch) {
        _useTorch = useTorch;
    }

    /**
     * Sets whether the torch button will be shown during the capture view.
     *
     * @param useTorchButton Whether the torch button will be shown during the capture view.
     */
    public void setTorchButton(boolean useTorchButton) {
        _useTorchButton = useTorchButton;
    }

    /**
     * Gets whether cancel button should be shown, allowing the user to cancel the capture operation
     * and return to the caller.
     *
     * @return Whether cancel button should be shown, allowing the user to cancel the capture operation and return to the caller.
     */
    public boolean useCancelButton() {
        return _useCancelButton;
    }

    /**
     * Gets whether autofocus should be used to check image sharpness for a capture.
     *
     * @return Whether autofocus should be used to check image sharpness for a capture.
     */
    public boolean useFocusSensor() {
        return _useFocusSensor;
    }

    /**
     * Gets whether onscreen guidelines should be shown during the capture view.
     * <p>
     * These are guidelines to help center content during a capture.
     *
     * @return Whether onscreen guidelines should be shown during the capture view.
     */
    public boolean useGuidelines() {
        return _useGuidelines;
    }

    /**
     * Gets whether the level sensor should be used during capture.
     * <p>
     * If the level sensor is being used, the device must be level in order to capture.
     *
     * @return Whether the level sensor should be used during the capture view.
     */
    public boolean useLevelSensor() {
        return _useLevelSensor;
    }

    /**
     * Gets whether the light sensor should be used during capture.
     * <p>
     * If the light sensor is being used, the lighting must reach the minimum threshold
     * in order to perform a capture.
     *
     * @return Whether the light sensor should be used during the capture view.
     */
    public boolean useLightSensor() {
        return _useLightSensor;
    }

    /**
     * Gets whether the motion sensor should be used during capture.
     * <p>
     * If the motion sensor is being used, the device must be stable in order to capture.
     *
     * @return Determines whether the motion sensor should be used during the capture view.
     */
    public boolean useMotionSensor() {
        return _useMotionSensor;
    }

    /**
     * Gets whether to crop user-selected region of captured images.
     *
     * @return Whether to crop user-selected region of captured images.
     */
    public boolean usePictureCrop() {
        return _usePictureCrop;
    }

    /**
     * Gets whether the quality sensor should be used during capture.
     * <p>
     * If the quality sensor is being used, the image quality must exceed the quality
     * thresholds of each enabled quality measure in order to perform a capture.
     *
     * @return Whether the quality sensor should be used during the capture view.
     */
    public boolean useQualitySensor() {
        return _useQualitySensor;
    }

    /**
     * Gets whether the torch will be used during the capture view.
     *
     * @return Whether the torch will be used during the capture view.
     */
    public boolean useTorch() {
        return _useTorch;
    }

    /**
     * Gets whether the torch button will be shown during the capture view.
     *
     * @return Whether the torch button will be shown during the capture view.
     */
    public boolean useTorchButton() {
        return _useTorchButton;
    }
}
