/*
 * Appends text in append mode, so repeated calls accumulate; a missing file is created but missing
 * parent folders are not, and the stream closes even when writing fails.
 */
package com.minevo.xchat_android_library.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class FileUtils {

    /**
     * Appends the text (UTF-8) to the file.
     */
    public static void writeToFile(File file, String content) throws IOException {
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write(content.getBytes(Charset.forName("UTF-8")));
        }
    }
}
