/*
 * Resolves a picker URI to a file URI. A file URI is returned unchanged; any other URI is looked
 * up through the content resolver for its MediaStore DATA path. A null URI, a missing or empty
 * path, or a runtime error all give null.
 */
package com.mobile.tiaa.cref.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Turns a content URI from the file pickers into a file URI other apps can open.
 */
public class FilePathUtils {

    private FilePathUtils() {
    }

    /** The file URI of the content, or null when the provider gives no file path. */
    public static Uri getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri;
        }
        Cursor cursor = null;
        try {
            // Only the DATA column is requested, so its value sits at index 0, and only the first
            // row is read.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (!NullChecker.isNullOrEmpty(path)) {
                    return Uri.fromFile(new File(path));
                }
            }
        } catch (RuntimeException e) {
            Logger.e("FilePathUtils", "No path for " + uri, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
