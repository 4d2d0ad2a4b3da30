// Stand-in for ComposeAudio (com.czt.composeaudio): decodes music to PCM (WAV directly, else MediaCodec) and mixes PCM into WAV.
package com.czt.composeaudio.c;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import com.czt.composeaudio.config.AudioConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class a {
    private static final Handler main = new Handler(Looper.getMainLooper());

    /** Decodes musicFile from startSecond to endSecond into decodeFile as PCM. */
    public static void a(final String musicFile, final String decodeFile, final int startSecond, final int endSecond,
                         final com.czt.composeaudio.e.b callback) {
        new Thread(() -> {
            boolean ok;
            try {
                short[] pcm = decode(musicFile);
                int from = Math.min(pcm.length, startSecond * AudioConfig.SAMPLE_RATE);
                int to = endSecond > startSecond ? Math.min(pcm.length, endSecond * AudioConfig.SAMPLE_RATE) : pcm.length;
                try (OutputStream out = new FileOutputStream(decodeFile)) {
                    out.write(bytes(pcm, from, to));
                }
                ok = true;
            } catch (Exception e) {
                ok = false;
            }
            final boolean done = ok;
            main.post(() -> {
                if (done) {
                    callback.b(100);
                    callback.c();
                } else {
                    callback.d();
                }
            });
        }, "DecodeAudio").start();
    }

    /** Mixes the PCM files first and second (shifted by offset ms) at the given volumes into composeFile as WAV. */
    public static void a(final String first, final String second, final String composeFile, final boolean deleteSource,
                         final float firstVolume, final float secondVolume, final int offset,
                         final com.czt.composeaudio.e.a callback) {
        new Thread(() -> {
            boolean ok;
            try {
                short[] a = shorts(read(new File(first)));
                File secondFile = new File(second);
                short[] b = secondVolume > 0 && secondFile.exists() ? shorts(read(secondFile)) : new short[0];
                int shift = (int) ((long) offset * AudioConfig.SAMPLE_RATE / 1000);
                short[] mix = new short[a.length];
                for (int i = 0; i < mix.length; i++) {
                    int j = i - shift;
                    float v = a[i] * firstVolume + (j >= 0 && j < b.length ? b[j] * secondVolume : 0);
                    mix[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
                    if (i % (AudioConfig.SAMPLE_RATE * 5) == 0) progress(callback, (int) (100L * i / mix.length));
                }
                writeWav(composeFile, bytes(mix, 0, mix.length));
                if (deleteSource) {
                    new File(first).delete();
                    secondFile.delete();
                }
                ok = true;
            } catch (Exception e) {
                ok = false;
            }
            final boolean done = ok;
            main.post(() -> {
                if (done) {
                    callback.a(100);
                    callback.a();
                } else {
                    callback.b();
                }
            });
        }, "ComposeAudio").start();
    }

    private static void progress(com.czt.composeaudio.e.a callback, int percent) {
        main.post(() -> callback.a(percent));
    }

    /** The samples of a file as mono at AudioConfig.SAMPLE_RATE. */
    private static short[] decode(String path) throws IOException {
        byte[] head = new byte[12];
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            f.readFully(head);
        }
        if (new String(head, 0, 4, "US-ASCII").equals("RIFF") && new String(head, 8, 4, "US-ASCII").equals("WAVE")) {
            return wav(read(new File(path)));
        }
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(path);
        MediaFormat format = null;
        for (int i = 0; i < extractor.getTrackCount() && format == null; i++) {
            MediaFormat f = extractor.getTrackFormat(i);
            if (f.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                extractor.selectTrack(i);
                format = f;
            }
        }
        if (format == null) throw new IOException("no audio track");
        MediaCodec codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        codec.configure(format, null, null, 0);
        codec.start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        try {
            while (true) {
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        int n = extractor.readSampleData(codec.getInputBuffer(in), 0);
                        inputDone = n < 0;
                        codec.queueInputBuffer(in, 0, Math.max(n, 0), inputDone ? 0 : extractor.getSampleTime(),
                                inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                        extractor.advance();
                    }
                }
                int index = codec.dequeueOutputBuffer(info, 10000);
                if (index >= 0) {
                    ByteBuffer buf = codec.getOutputBuffer(index);
                    byte[] chunk = new byte[info.size];
                    buf.position(info.offset);
                    buf.get(chunk);
                    out.write(chunk);
                    codec.releaseOutputBuffer(index, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break;
                } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    format = codec.getOutputFormat();
                }
            }
        } finally {
            codec.release();
            extractor.release();
        }
        return resample(shorts(out.toByteArray()), format.getInteger(MediaFormat.KEY_CHANNEL_COUNT),
                format.getInteger(MediaFormat.KEY_SAMPLE_RATE));
    }

    /** 16-bit PCM samples of a WAV file. */
    private static short[] wav(byte[] data) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int channels = 1, rate = AudioConfig.SAMPLE_RATE;
        for (int pos = 12; pos + 8 <= data.length; ) {
            String id = new String(data, pos, 4, "US-ASCII");
            int size = b.getInt(pos + 4);
            if (id.equals("fmt ")) {
                channels = b.getShort(pos + 10);
                rate = b.getInt(pos + 12);
                if (b.getShort(pos + 22) != 16) throw new IOException("only 16-bit WAV");
            } else if (id.equals("data")) {
                byte[] pcm = new byte[Math.min(size, data.length - pos - 8)];
                System.arraycopy(data, pos + 8, pcm, 0, pcm.length);
                return resample(shorts(pcm), channels, rate);
            }
            pos += 8 + size + (size & 1);
        }
        throw new IOException("no WAV data");
    }

    /** Mixes down to mono and resamples linearly to AudioConfig.SAMPLE_RATE. */
    private static short[] resample(short[] in, int channels, int rate) {
        int frames = in.length / channels;
        short[] out = new short[(int) ((long) frames * AudioConfig.SAMPLE_RATE / rate)];
        for (int i = 0; i < out.length; i++) {
            int src = (int) ((long) i * rate / AudioConfig.SAMPLE_RATE);
            int sum = 0;
            for (int c = 0; c < channels; c++) sum += in[src * channels + c];
            out[i] = (short) (sum / channels);
        }
        return out;
    }

    private static byte[] read(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static short[] shorts(byte[] bytes) {
        ShortBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        short[] out = new short[buffer.remaining()];
        buffer.get(out);
        return out;
    }

    private static byte[] bytes(short[] pcm, int from, int to) {
        ByteBuffer buffer = ByteBuffer.allocate((to - from) * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = from; i < to; i++) buffer.putShort(pcm[i]);
        return buffer.array();
    }

    private static void writeWav(String path, byte[] pcm) throws IOException {
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes("US-ASCII")).putInt(36 + pcm.length).put("WAVEfmt ".getBytes("US-ASCII"))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(AudioConfig.SAMPLE_RATE)
                .putInt(AudioConfig.SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes("US-ASCII")).putInt(pcm.length);
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(h.array());
            out.write(pcm);
        }
    }
}
