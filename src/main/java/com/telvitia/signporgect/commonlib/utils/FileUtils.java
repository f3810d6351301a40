/*
 * Writes bitmaps to cache storage and turns paths into uris that other apps can open. getUri
 * relies on a FileProvider declared under AUTHORITY.
 */
package com.telvitia.signporgect.commonlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files the app writes and shares.
 */
public class FileUtils {
    /**
     * Must equal the provider authority declared in the manifest, or getUriForFile throws
     * IllegalArgumentException.
     */
    public static final String AUTHORITY = "com.telvitia.signporgect.fileprovider";

    /** Writes the bitmap as a JPEG into the app's cache folder; returns the file, or null when it can't be written. */
    public static File saveBitmapFile(Context context, Bitmap bitmap) {
        // The external cache is used when available, otherwise the internal one; the millisecond
        // time keeps the names of successive shots apart.
        File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                "shot_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG quality 90 on a scale of 0 to 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            LogD.e("FileUtils", e.getMessage(), e);
            return null;
        }
    }

    /** A content uri (through the app's file provider) for a file path, or the path's own uri when it is one. */
    public static Uri getUri(Context context, String path) {
        // Strings already in uri form are parsed as they stand; any other string is taken as a
        // file path.
        if (path.startsWith("content:") || path.startsWith("file:")) {
            return Uri.parse(path);
        }
        return FileProvider.getUriForFile(context, AUTHORITY, new File(path));
    }
}
