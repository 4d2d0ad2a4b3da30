// Stand-in for ComposeAudio (com.czt.composeaudio): the audio cache dir.
package com.czt.composeaudio.d;

import com.czt.composeaudio.config.AudioConfig;

public class a {
    public static final String b = AudioConfig.cacheDir;
}
