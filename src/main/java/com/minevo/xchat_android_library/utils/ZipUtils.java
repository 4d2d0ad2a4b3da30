/*
 * Packs the regular files of one folder level into a new archive, copying each through an 8 KB
 * buffer. Any I/O error gives null.
 */
package com.minevo.xchat_android_library.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Zips the files of a folder (not its subfolders) into zipPath; returns zipPath, or null if
     * it failed.
     */
    public static String zipFolder(String folderPath, String zipPath) {
        // listFiles returns null when the path is not a folder or cannot be read.
        File[] files = new File(folderPath).listFiles();
        if (files == null) {
            return null;
        }
        byte[] buffer = new byte[8192];
        // FileOutputStream replaces any existing file at zipPath.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (File file : files) {
                if (!file.isFile()) {
                    continue;
                }
                // Entries are named by file name alone, so the archive is flat.
                zip.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    // read returns -1 at end of file, which ends the copy loop.
                    while ((n = in.read(buffer)) > 0) {
                        zip.write(buffer, 0, n);
                    }
                }
                zip.closeEntry();
            }
            // The return happens inside the try block, so the stream is closed and the archive
            // finished before the caller receives the path.
            return zipPath;
        } catch (IOException e) {
            return null;
        }
    }
}
