/*
 * Streams the file into an AudioTrack on a background thread. The thread field doubles as a cancel
 * token: play replaces it, stop clears it, and the worker stops writing once it is no longer the
 * current thread. Whoever clears the field sends the stop notice, so each playback reports
 * stopping once, always on the main thread.
 */
package com.minevo.doudou.friendcircle.helper;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import com.czt.composeaudio.config.AudioConfig;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Plays a raw recording (16-bit mono PCM at AudioConfig.SAMPLE_RATE) for the user to audition,
 * telling the listener when the sound starts and stops.
 */
public class RecordPlayer {

    public interface RecordPlayerListener {
        void startWaveAnimation();

        void stopWaveAnimation();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private RecordPlayerListener listener;
    private volatile Thread thread;

    public void setListener(RecordPlayerListener listener) {
        this.listener = listener;
    }

    public void play(String pcmPath) {
        stop();
        Thread t = new Thread(() -> {
            // At least 4096 bytes, raised to the AudioTrack minimum when that is larger.
            int size = Math.max(4096, AudioTrack.getMinBufferSize(AudioConfig.SAMPLE_RATE,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT));
            AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, AudioConfig.SAMPLE_RATE,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
            try (InputStream in = new FileInputStream(pcmPath)) {
                track.play();
                byte[] buf = new byte[size];
                // Checks the token before every read, so stop takes effect within one buffer.
                for (int n; thread == Thread.currentThread() && (n = in.read(buf)) > 0; ) track.write(buf, 0, n);
            } catch (Exception ignored) {
            } finally {
                track.release();
                // Only a worker that is still current reports the end itself; after stop or a
                // newer play, the notice was already sent.
                if (thread == Thread.currentThread()) {
                    thread = null;
                    notifyStop();
                }
            }
        }, "RecordPlayer");
        thread = t;
        // Called on the caller's thread, before the worker starts.
        if (listener != null) listener.startWaveAnimation();
        t.start();
    }

    public void stop() {
        if (thread != null) {
            thread = null;
            notifyStop();
        }
    }

    private void notifyStop() {
        main.post(() -> {
            if (listener != null) listener.stopWaveAnimation();
        });
    }
}
