/*
 * Resolves a named file under the app's persistent files folder, preferring external storage and
 * making the folder if needed.
 */
package com.minevo.xchat_android_library.utils.file;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    /**
     * A file in the app's own storage (external files folder, else internal).
     */
    public static File getStorageFile(Context context, String name) {
        // A null result means external storage is unavailable and falls back to internal files.
        // Passing null asks for the top-level folder rather than a typed subfolder.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return new File(dir, name);
    }
}
