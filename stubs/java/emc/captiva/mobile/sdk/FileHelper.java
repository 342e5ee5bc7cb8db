/*
 * Stand-in for the capture SDK's FileHelper (the SDK jar is not available): turns encoded JPEG,
 * PNG or BMP bytes into a RawImage and a RawImage back into JPEG, PNG or bilevel TIFF bytes, with
 * the given resolution written into the file.
 */
package emc.captiva.mobile.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.CRC32;

final class FileHelper {

    private FileHelper() {
    }

    /** Makes a native image from ARGB pixels, row by row; returns its address. */
    private static native long fromPixels(int[] argb, int width, int height);

    /**
     * @return the decoded image, or an image with address 0 when the bytes are no image
     */
    static RawImage decode(byte[] encoded) {
        Bitmap bitmap = encoded == null ? null : BitmapFactory.decodeByteArray(encoded, 0, encoded.length);
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return new RawImage(0L);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        return new RawImage(fromPixels(pixels, width, height));
    }

    static byte[] encodeJpg(RawImage image, int quality, int dpiX, int dpiY) {
        byte[] jpg = compress(image, Bitmap.CompressFormat.JPEG, quality);
        // JFIF header: units at 13 (1 = dots per inch), X density at 14, Y density at 16.
        if (jpg != null && jpg.length > 18 && (jpg[2] & 0xff) == 0xff && (jpg[3] & 0xff) == 0xe0
                && jpg[6] == 'J' && jpg[7] == 'F' && jpg[8] == 'I' && jpg[9] == 'F') {
            jpg[13] = 1;
            jpg[14] = (byte) (dpiX >> 8);
            jpg[15] = (byte) dpiX;
            jpg[16] = (byte) (dpiY >> 8);
            jpg[17] = (byte) dpiY;
        }
        return jpg;
    }

    static byte[] encodePng(RawImage image, int dpiX, int dpiY) {
        byte[] png = compress(image, Bitmap.CompressFormat.PNG, 100);
        if (png == null || png.length < 33) {
            return png;
        }
        // A pHYs chunk (pixels per metre) goes right after the 8-byte signature and the IHDR chunk.
        ByteBuffer chunk = ByteBuffer.allocate(21).order(ByteOrder.BIG_ENDIAN);
        chunk.putInt(9).put(new byte[]{'p', 'H', 'Y', 's'})
                .putInt(Math.round(dpiX / 0.0254f)).putInt(Math.round(dpiY / 0.0254f)).put((byte) 1);
        CRC32 crc = new CRC32();
        crc.update(chunk.array(), 4, 13);
        chunk.putInt((int) crc.getValue());
        ByteArrayOutputStream out = new ByteArrayOutputStream(png.length + 21);
        out.write(png, 0, 33);
        out.write(chunk.array(), 0, 21);
        out.write(png, 33, png.length - 33);
        return out.toByteArray();
    }

    /**
     * Uncompressed bilevel TIFF, white is zero; a pixel darker than mid grey is black.
     */
    static byte[] encodeTif(RawImage image, int quality, int dpiX, int dpiY) {
        int width = image.getWidth();
        int height = image.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = image.getBitmap();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();

        int rowBytes = (width + 7) / 8;
        int entries = 11;
        int ifdEnd = 8 + 2 + entries * 12 + 4;
        int dataOffset = ifdEnd + 16;
        ByteBuffer tif = ByteBuffer.allocate(dataOffset + rowBytes * height).order(ByteOrder.LITTLE_ENDIAN);
        tif.put((byte) 'I').put((byte) 'I').putShort((short) 42).putInt(8);
        tif.putShort((short) entries);
        tifEntry(tif, 256, 4, width);                    // ImageWidth
        tifEntry(tif, 257, 4, height);                   // ImageLength
        tifEntry(tif, 258, 3, 1);                        // BitsPerSample
        tifEntry(tif, 259, 3, 1);                        // Compression: none
        tifEntry(tif, 262, 3, 0);                        // Photometric: white is zero
        tifEntry(tif, 273, 4, dataOffset);               // StripOffsets
        tifEntry(tif, 278, 4, height);                   // RowsPerStrip
        tifEntry(tif, 279, 4, rowBytes * height);        // StripByteCounts
        tifEntry(tif, 282, 5, ifdEnd);                   // XResolution
        tifEntry(tif, 283, 5, ifdEnd + 8);               // YResolution
        tifEntry(tif, 296, 3, 2);                        // ResolutionUnit: inch
        tif.putInt(0);
        tif.putInt(dpiX).putInt(1).putInt(dpiY).putInt(1);
        for (int y = 0; y < height; y++) {
            byte[] row = new byte[rowBytes];
            for (int x = 0; x < width; x++) {
                int c = pixels[y * width + x];
                if ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000 < 128) {
                    row[x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
            tif.put(row);
        }
        return tif.array();
    }

    private static void tifEntry(ByteBuffer tif, int tag, int type, int value) {
        tif.putShort((short) tag).putShort((short) type).putInt(1);
        if (type == 3) {
            tif.putShort((short) value).putShort((short) 0);
        } else {
            tif.putInt(value);
        }
    }

    private static byte[] compress(RawImage image, Bitmap.CompressFormat format, int quality) {
        if (image == null || image.getAddress() == 0 || image.getWidth() <= 0 || image.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = image.getBitmap();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean done = bitmap.compress(format, quality, out);
        bitmap.recycle();
        return done ? out.toByteArray() : null;
    }
}
