// Stand-in for ComposeAudio (com.czt.composeaudio): where the audio files go and their PCM format.
package com.czt.composeaudio.config;

import java.io.File;

public class AudioConfig {
    /** 16-bit mono PCM at this rate. */
    public static final int SAMPLE_RATE = 44100;
    /** The app's cache dir on Android (java.io.tmpdir), ending with a separator. */
    public static final String cacheDir = dir();

    private static String dir() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "composeaudio");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }
}
