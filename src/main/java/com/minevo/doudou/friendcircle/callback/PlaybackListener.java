/*
 * Playback callbacks where only stopPlayback must be implemented; progress, error, prepared and
 * completion hooks default to doing nothing.
 */
package com.minevo.doudou.friendcircle.callback;

public interface PlaybackListener {

    void stopPlayback();

    default void onProgress(long currentProgress) {

    }

    default void onPlayError(String msg) {

    }

    default void onPlayPrepared() {

    }

    default void onPlayComplete() {

    }
}
