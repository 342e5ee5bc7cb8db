package emc.captiva.mobile.sdk;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Java wrapper of the native RawImage class and functions.
 * 
 */
class RawImage {
	
	static native byte[] toBytes(byte[] bytes);
		
	/**
	 * Native address of the wrapped image. It is 0 after free().
	 */
	private long _rawImage;

	private static native long invokeConstructor();
	private static native long invokeCopyConstructor(long rawImage);
	private native void invokeFree();
	private native void invokeCrop(int left, int top, int right, int bottom);
	private native void invokeGetBitmap(Bitmap bmp);

	/**
	 * Creates a <code>RawImage</code>.
	 */
	RawImage() {
		_rawImage = RawImage.invokeConstructor();
	}
	
	/**
	 * Creates a <code>RawImage</code> passing the address
	 * of the native object.
	 * 
	 * @param nativePointer The native address. 
	 */
	RawImage(long nativePointer) {
		// No native copy is made. Two wrappers built from the same address share one native
		// object.
		_rawImage = nativePointer;
	}

	/**
	 * Creates a <code>RawImage</code> copy from the image.
	 * 
	 * @param rawImage The image to copy
	 */
	RawImage(RawImage rawImage) {
		// The copy gets its own native address, so freeing either image leaves the other one in
		// place.
		_rawImage = RawImage.invokeCopyConstructor(rawImage._rawImage);
	}
	
	/**
	 * Gives the native address of the <code>RawImage</code>.
	 * 
	 * @return The native address.
	 */
	long getAddress() {
		return _rawImage;
	}
	
	/**
	 * Releases this <code>RawImage</code> from memory.
	 */
	void free() {
		invokeFree();
		// The address is cleared after the native release, so getAddress() gives 0 from then on
		// instead of a released address.
		_rawImage = 0;
	}

	/**
	 * Crops the <code>RawImage</code> to a rectangle given by the parameter.
	 * 
	 * @param rect  The actual coordinates for the crop. (Left, Top, Right, Bottom)
	 */
	void crop(Rect rect) {
		// The rect's corners are passed to native code exactly as given, without checking them
		// against the image size.
		invokeCrop(rect.left, rect.top, rect.right, rect.bottom);
	}

	/**
	 * Get the <code>Bitmap</code> to show it in an <code>ImageView</code>.
	 * 
	 * @return The Bitmap version of the <code>RawImage</code>.
	 */
	Bitmap getBitmap() {
		// Sized from the native image at 4 bytes per pixel. For example, 2000x1500 needs
		// 12,000,000 bytes.
		Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		try {
			invokeGetBitmap(bmp);
		} catch (RuntimeException e) {
			// The pixel buffer is released before rethrowing, so a failed fill does not hold on to
			// the bitmap memory.
			bmp.recycle();
			throw e;
		}
		return bmp;
	}
	
	/**
	 * Adds a license key to the SDK.
	 * 
	 * @param keyPath Path to the key.
	 * @param logFilePath Path to the log.
	 * @return If the key was added correctly.
	 */
	static native boolean addLicenseKey(String keyPath, String logFilePath);
	
	/**
	 * If the current <code>RawImage</code> is gray.
	 * 
	 * @return If the image is gray (true) or not (false).
	 */
	native boolean isGray();

	
	/**
	 * If the current <code>RawImage</code> is color.
	 * 
	 * @return If the image is color (true) or not (false).
	 */
	native boolean isColor();
	
	/**
	 * If the current <code>RawImage</code> is binary as black and white.
	 * 
	 * @return If the image is binary (true) or not (false).
	 */
	native boolean isBinary();
	
	/**
	 * Get the width of the <code>RawImage</code>.
	 * 
	 * @return The current width.
	 */
	native int getWidth();
	
	/**
	 * Get the height of the <code>RawImage</code>.
	 * 
	 * @return The current height.
	 */
	native int getHeight();
	
	/**
	 * Resize the <code>RawImage</code> to the given values.
	 * 
	 * @param newWidth  The new width of the <code>RawImage</code>.
	 * @param newHeight  The new height of the <code>RawImage</code>.
	 */
	native void resize(int newWidth, int newHeight);
	
	/**
	 * Rotate the <code>RawImage</code> to the given degrees.
	 * 
	 * @param degrees  The rotation for the <code>RawImage</code>.
	 */
	native void rotate(int degrees);


	/**
	 * Perspective the image to make it straight.
	 */
	native void perspective();
	
	/**
	 * Test the image if fits on the processing constraints. 
	 * @return If fits (true) or not (false).
	 */
	native boolean checkProcessingConstraints();
	
	/**
	 * Measures the quality in parts of the <code>RawImage</code>.
	 * 
	 * @param vert
	 * @param horiz
	 * @return The result of the measure.
	 */
	native int measureQuality(int[] vert, int[] horiz);
	
	/**
	 * Test the quality of the <code>RawImage</code>.
	 * 
	 * @param noise
	 * @param foreground
	 * @param edge
	 * @return The result of the test.
	 */
	native int testQuality(int[] noise, int[] foreground, int[] edge);
	
	/**
	 * Automatically crops the <code>RawImage</code>.
	 * 
	 * @param success
	 */
	native void autoCrop(double success);
	
	/**
	 * Find the crop margins for on the <code>RawImage</code>.
	 * 
	 * @param percent
	 * @param success
	 */
	native int[] getAutoCropRect(double percent, double success);
	
	/**
	 * Finds the quadrilateral points in the image.
	 * 
	 * @return The points found.
	 */
	native int[] findQuadrilateral();

	/**
	 * Crop the <code>RawImage</code> to the quadrilateral points.
	 * 
	 * @param bounds - The points of the crop.
	 */
	native void cropToQuadrilateral(int[] bounds);
	
	/**
	 * Divide the image by a level.
	 * 
	 * @param level
	 * @param result
	 */
	native void decimateToGray(int level, RawImage result);
	
	/**
	 * Apply the adaptive threshold algorithm.
	 * 
	 * @param bIsLight -  If the image is light.
	 * @param nThresholdLevel - The threshold level.
	 */
	native void adaptiveThreshold(boolean bIsLight, int nThresholdLevel);
	
	/**
	 * Remove the noise from the image.
	 * 
	 * @param threshold
	 * @param maxRuns
	 */
	native void removeNoise(int threshold, int maxRuns);
	
	/**
	 * Change the bright and contrast values of the image.
	 * 
	 * @param nBright  The level to apply to the bright.
	 * @param nContrast  The level to apply to the contrast.
	 */
	native void contrastBrightness(int nBright, int nContrast);
	
	/**
	 * Converts the image to grayscale.
	 */
	native void grayscale();
	
	/**
	 * Compare the <code>RawImage</code> to match images.
	 * 
	 * @param otherImage
	 */
	native double compareTo(RawImage otherImage);
}
