/*
 * Resolves named files under the app's cache folder and makes the folder if needed. createFile
 * builds on getCacheFile and also creates the empty file.
 */
package com.minevo.xchat_android_library.utils.file;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Files in the app's cache folder (the external one when there is one, so other apps such as the
 * camera can write them).
 */
public class CacheFileUtils {

    public static File getCacheFile(Context context, String name) {
        // getExternalCacheDir returns null when shared storage is unavailable, and then the
        // internal cache folder is used.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return new File(dir, name);
    }

    /**
     * As getCacheFile, and the file is created (empty) if missing.
     */
    public static File createFile(Context context, String name) {
        File file = getCacheFile(context, name);
        try {
            // createNewFile does nothing if the file already exists. An IOException is printed and
            // the File is still returned.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
