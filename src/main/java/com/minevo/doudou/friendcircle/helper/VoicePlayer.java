/*
 * All state is static, so every caller shares one MediaPlayer, path and listener, and the last
 * setter wins. play releases any previous player, then prepares the current path asynchronously.
 * The prepared, completion and error callbacks each check or release that shared player. The
 * progress runnable reposts itself on the main thread while playing is true, and release stops it.
 */
package com.minevo.doudou.friendcircle.helper;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.minevo.doudou.friendcircle.callback.PlaybackListener;

/**
 * The one player of the friend circle's voices and music. Its listener hears: onPlayComplete once
 * the voice is ready and playing (it may seek then), onProgress every 200 ms, stopPlayback at the
 * end, onPlayPrepared when stop() cut a playback short, and onPlayError.
 */
public class VoicePlayer {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static MediaPlayer player;
    private static String path;
    private static PlaybackListener listener;
    private static boolean playing;
    /**
     * Runs every 200 ms until pause or release sets playing to false or clears the player.
     */
    private static final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player == null || !playing) return;
            if (listener != null) listener.onProgress(player.getCurrentPosition());
            handler.postDelayed(this, 200);
        }
    };

    /**
     * setDataSource and setPath do the same thing, and so do the three listener setters.
     */
    public static void setDataSource(String url) {
        path = url;
    }

    public static void setPath(String url) {
        path = url;
    }

    public static void setListener(PlaybackListener playbackListener) {
        listener = playbackListener;
    }

    public static void setCallback(PlaybackListener playbackListener) {
        listener = playbackListener;
    }

    public static void setPlaybackListener(PlaybackListener playbackListener) {
        listener = playbackListener;
    }

    /** Plays the current path from its start, ending any other playback silently. */
    public static void play() {
        release();
        if (path == null) return;
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        playing = true;
        mp.setOnPreparedListener(p -> {
            // Drops the prepare of a player that play or release has since replaced, or of one
            // paused before it was ready.
            if (player != mp || !playing) return;
            p.start();
            if (listener != null) listener.onPlayComplete();
            handler.post(progress);
        });
        mp.setOnCompletionListener(p -> {
            // The player is released before the listener is called, so isPlaying is already false
            // inside stopPlayback.
            release();
            if (listener != null) listener.stopPlayback();
        });
        mp.setOnErrorListener((p, what, extra) -> {
            release();
            if (listener != null) listener.onPlayError("播放失败(" + what + ")");
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (Exception e) {
            release();
            if (listener != null) listener.onPlayError(e.getMessage());
        }
    }

    public static void start() {
        play();
    }

    public static void pause() {
        if (player != null && playing) {
            playing = false;
            // A player paused while still preparing is not paused here; the prepared callback then
            // skips starting it.
            if (player.isPlaying()) player.pause();
        }
    }

    public static void resume() {
        if (player != null && !playing) {
            playing = true;
            player.start();
            handler.post(progress);
        }
    }

    public static void seekTo(int millis) {
        if (player != null) player.seekTo(millis);
    }

    public static boolean isPlaying() {
        return player != null && playing;
    }

    /** Ends the playback; a listener whose playback was running hears onPlayPrepared. */
    public static void stop() {
        // False for a paused playback, so stopping a paused one sends no onPlayPrepared.
        boolean wasPlaying = isPlaying();
        release();
        if (wasPlaying && listener != null) listener.onPlayPrepared();
    }

    public static void stopPlay() {
        stop();
    }

    private static void release() {
        playing = false;
        handler.removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
