/*
 * Static file helpers for captured pictures. initialize creates the public pictures folder.
 * getUniqueFilename builds distinct names from a timestamp and a process-wide counter.
 * getFilePathFromContentUri tries three sources in order (the Uri's own path, the media store's
 * data column, then a byte copy into the app cache) and returns the first readable path, or null.
 */
package com.mobile.tiaa.cref.fragments.CaptivaCustom;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.mobile.tiaa.cref.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File helpers around the capture SDK: where enhanced pictures are saved, their unique names, and
 * the file behind a picture's Uri.
 */
public final class CaptivaCoreHelper {

    private static final String TAG = CaptivaCoreHelper.class.getSimpleName();
    /**
     * Shared by every call in the process and never reset, so two names made in the same second
     * still differ.
     */
    private static int sFileCounter;

    private CaptivaCoreHelper() {
    }

    /**
     * Makes sure the folder for enhanced pictures exists before the first save.
     */
    public static void initialize() {
        File gallery = getImageGalleryPath();
        // A failed mkdirs is only logged, and later saves to the folder then fail on their own.
        if (!gallery.exists() && !gallery.mkdirs()) {
            Logger.e(TAG, "Could not create " + gallery);
        }
    }

    /**
     * The public pictures folder, so that the media scanner adds saved pictures to the gallery.
     */
    public static File getImageGalleryPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /**
     * A name no earlier call gave, e.g. "Img_20240131_142501_3.Png" for prefix "Img" and extension
     * ".Png".
     */
    public static synchronized String getUniqueFilename(String prefix, String extension) {
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // The increment comes first, so the first name in a process ends in _1.
        return prefix + "_" + time + "_" + (++sFileCounter) + extension;
    }

    /**
     * The path of the file behind the Uri: the path itself for a file Uri, the media store's file
     * for a content Uri, or else a copy of the content in the app's cache.
     */
    public static String getFilePathFromContentUri(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme is treated as a plain file path.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = activity.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // Some providers have no data column or leave it empty; the cache copy is used
                // then.
                String path = column < 0 ? null : cursor.getString(column);
                // A path listed by the media store that cannot be read also falls back to the
                // copy.
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // A provider that rejects the query ends up at the copy as well.
            Logger.e(TAG, "No media store entry for " + uri, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return copyToCache(activity, uri);
    }

    private static String copyToCache(Activity activity, Uri uri) {
        // Each copy gets a new unique name in the cache folder.
        File copy = new File(activity.getCacheDir(), getUniqueFilename("Capture", ".img"));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            // openInputStream can return null when the provider has nothing to open.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            Logger.e(TAG, "Could not read " + uri, e);
            return null;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Close failures are swallowed so the second stream in copyToCache still gets closed.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
