/*
 * Holds one text file per instance. loadFile reads the copy saved under the app's files folder and
 * falls back to the asset of the same relative name; saveFile writes the whole text over the saved
 * copy, creating missing folders first. Both go through getFile, so the name given to the
 * constructor decides both locations. Once saveFile has run, loadFile reads the saved copy, not
 * the asset, for as long as that file exists.
 */
package com.mobile.tiaa.cref.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes one text file of the app (UTF-8), by a name relative to the app's files folder
 * ("configs.json", "responses/GET_..."). A file the app has not written yet is read from the
 * app's assets under the same name, so what ships with the app is the first content.
 */
public class FileSerializer {

    private static final String CHARSET = "UTF-8";

    private final Context mContext;
    private final String mFileName;

    public FileSerializer(Context context, String fileName) {
        mContext = context;
        mFileName = fileName;
    }

    /**
     * The saved file, else the asset of that name.
     *
     * @throws FileNotFoundException when neither exists
     */
    public String loadFile() throws IOException {
        File file = getFile();
        InputStream in;
        // isFile is also false for a folder of that name, so such a folder is passed over and the
        // asset is tried instead.
        if (file.isFile()) {
            in = new FileInputStream(file);
        } else {
            try {
                in = mContext.getAssets().open(mFileName);
            } catch (IOException e) {
                // Any failure to open the asset, not only a missing one, comes back as
                // FileNotFoundException; callers still catch it as an IOException.
                throw new FileNotFoundException(mFileName + " is neither saved nor an asset");
            }
        }
        try {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Bytes are gathered first and decoded once at the end, so a multi-byte UTF-8
            // character that falls across two 8192-byte reads is not broken.
            while ((read = in.read(buffer)) != -1) {
                content.write(buffer, 0, read);
            }
            return content.toString(CHARSET);
        } finally {
            in.close();
        }
    }

    /** Replaces the saved file with the text. */
    public void saveFile(String content) throws IOException {
        File file = getFile();
        File folder = file.getParentFile();
        // mkdirs is only tried when the folder is missing; "responses/GET_x" creates
        // files/responses. A plain name has the files folder itself as parent, which already
        // exists.
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        // FileOutputStream truncates an existing file, so the old text is replaced, not appended
        // to.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes(CHARSET));
        } finally {
            out.close();
        }
    }

    private File getFile() {
        return new File(mContext.getFilesDir(), mFileName);
    }
}
