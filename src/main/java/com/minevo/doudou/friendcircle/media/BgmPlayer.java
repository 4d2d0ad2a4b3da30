/*
 * Forwards every call to VoicePlayer. Setting a URL or listener here replaces the voice player's,
 * and playing a preview stops any voice.
 */
package com.minevo.doudou.friendcircle.media;

import com.minevo.doudou.friendcircle.callback.PlaybackListener;
import com.minevo.doudou.friendcircle.helper.VoicePlayer;

/**
 * Previews background music through the friend circle's one player, so a preview and a voice
 * never sound together.
 */
public class BgmPlayer {

    public static void setUrl(String url) {
        VoicePlayer.setPath(url);
    }

    public static void setListener(PlaybackListener listener) {
        VoicePlayer.setListener(listener);
    }

    public static void play() {
        VoicePlayer.play();
    }

    public static void stop() {
        VoicePlayer.stop();
    }
}
