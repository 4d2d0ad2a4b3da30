// Stand-in for ComposeAudio (com.czt.composeaudio): file helper.
package com.czt.composeaudio.util;

import java.io.File;

public class FileUtil {
    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
