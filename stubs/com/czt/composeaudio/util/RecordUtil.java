// Stand-in for ComposeAudio (com.czt.composeaudio): records the microphone as 16-bit mono PCM; a take under 5 s is too short.
package com.czt.composeaudio.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.czt.composeaudio.callback.RecordListener;
import com.czt.composeaudio.config.AudioConfig;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class RecordUtil {
    private static final long MIN_MILLIS = 5000;
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static volatile Object session;

    /** Starts a take (ending any running one). */
    public static void startRecord(final String path, final RecordListener listener) {
        final Object take = new Object();
        session = take;
        new Thread(() -> {
            long millis = 0;
            AudioRecord record = null;
            try (OutputStream out = new FileOutputStream(path)) {
                int size = Math.max(4096, AudioRecord.getMinBufferSize(AudioConfig.SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, AudioConfig.SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
                record.startRecording();
                short[] buf = new short[size / 2];
                long samples = 0, start = System.currentTimeMillis();
                while (session == take) {
                    int n = record.read(buf, 0, buf.length);
                    if (n < 0) break;
                    double sum = 0;
                    byte[] bytes = new byte[n * 2];
                    for (int i = 0; i < n; i++) {
                        sum += buf[i] * (double) buf[i];
                        bytes[2 * i] = (byte) buf[i];
                        bytes[2 * i + 1] = (byte) (buf[i] >> 8);
                    }
                    out.write(bytes);
                    samples += n;
                    millis = samples * 1000 / AudioConfig.SAMPLE_RATE;
                    final int volume = n == 0 || sum == 0 ? 0 : (int) Math.max(0, Math.min(100, 10 * Math.log10(sum / n)));
                    final long duration = millis;
                    main.post(() -> listener.onRecordProgress(volume, duration));
                    long ahead = millis - (System.currentTimeMillis() - start);
                    if (ahead > 0) Thread.sleep(ahead);
                }
            } catch (Exception e) {
                millis = 0;
            } finally {
                if (record != null) record.release();
            }
            final boolean tooShort = millis < MIN_MILLIS;
            main.post(() -> {
                if (tooShort) listener.onRecordTooShort();
                else listener.onRecordFinished();
            });
        }, "RecordUtil").start();
    }

    public static void stopRecord() {
        session = null;
    }
}
