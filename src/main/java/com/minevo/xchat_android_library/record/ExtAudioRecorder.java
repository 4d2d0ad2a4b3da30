/*
 * Chooses one of two paths when prepare is called. In AAC mode a MediaRecorder writes the file
 * itself. In WAV mode an AudioRecord is read by a background thread that writes raw PCM after a
 * 44-byte placeholder, then goes back and fills in the real header once the data size is known.
 * start and stop branch on whether mediaRecorder exists, so prepare must run before them. Calling
 * release frees whichever recorder was made.
 */
package com.minevo.xchat_android_library.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone to the output file: setOutputFile, prepare, start, stop, release.
 */
public class ExtAudioRecorder {
    /**
     * The sample rate, used both to configure AudioRecord and in the WAV header, so the two always
     * agree.
     */
    private static final int RATE = 44100;
    /**
     * The header is 44 bytes, exactly the length of the array wavHeader returns, so the rewrite
     * overwrites only the placeholder.
     */
    private static final int HEADER = 44;

    private final boolean uncompressed;
    private String path;
    private AudioRecord audioRecord;
    private MediaRecorder mediaRecorder;
    private Thread writer;
    /**
     * This flag is volatile so the writer thread sees the false set by stop and leaves its loop.
     */
    private volatile boolean recording;

    public ExtAudioRecorder(RecordConfig config) {
        uncompressed = config.uncompressed;
    }

    public void setOutputFile(String path) {
        this.path = path;
    }

    /**
     * In AAC mode setOutputFile must come first, because the path is handed to MediaRecorder here;
     * in WAV mode the path is read only when writing starts.
     */
    public void prepare() {
        if (uncompressed) {
            // The buffer is at least 4096 bytes to match writeWav's read chunk. getMinBufferSize
            // returns a negative code on unsupported settings, and Math.max turns that into 4096.
            int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), 4096);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            return;
        }
        // Android requires this order: source, output format, encoder, file, then prepare.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(path);
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            // The checked IOException is wrapped, so callers see an unchecked failure from
            // prepare.
            throw new IllegalStateException(e);
        }
    }

    public void start() {
        if (mediaRecorder != null) {
            mediaRecorder.start();
            return;
        }
        // The flag is set before the thread starts so the writer loop does not exit on its first
        // check.
        recording = true;
        audioRecord.startRecording();
        writer = new Thread(this::writeWav, "ExtAudioRecorder");
        writer.start();
    }

    public void stop() {
        if (mediaRecorder != null) {
            mediaRecorder.stop();
            return;
        }
        // The steps run in this order: clear the flag, join the writer so it finishes its last
        // read and writes the final header, and only then stop AudioRecord under it.
        recording = false;
        try {
            writer.join();
        } catch (InterruptedException e) {
            // The interrupt status is restored so the caller can still see the interrupt.
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
    }

    /**
     * Works in either mode and nulls each recorder, so a second call does nothing.
     */
    public void release() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    private void writeWav() {
        byte[] buffer = new byte[4096];
        // Mode "rw" creates the file if needed, and setLength(0) drops anything left from an
        // earlier recording.
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            file.setLength(0);
            // Zero bytes reserve room for the header, whose size fields are unknown until
            // recording ends.
            file.write(new byte[HEADER]);
            int dataSize = 0;
            while (recording) {
                // read blocks until audio is available; a zero or negative result writes nothing
                // and does not count toward dataSize.
                int n = audioRecord.read(buffer, 0, buffer.length);
                if (n > 0) {
                    file.write(buffer, 0, n);
                    dataSize += n;
                }
            }
            // The writer goes back to the start and overwrites the placeholder. For example, two
            // seconds of audio gives dataSize 44100 × 2 × 2 = 176400.
            file.seek(0);
            file.write(wavHeader(dataSize));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static byte[] wavHeader(int dataSize) {
        // Each 16-bit mono sample is 2 bytes, so the byte rate is 44100 × 2 = 88200 per second.
        int byteRate = RATE * 2;
        // Multi-byte values are written low byte first by shifting. The RIFF size is the file
        // length minus 8, which is dataSize + 36; for dataSize 176400 that gives 176436.
        return new byte[]{
                'R', 'I', 'F', 'F', (byte) (dataSize + 36), (byte) ((dataSize + 36) >> 8),
                (byte) ((dataSize + 36) >> 16), (byte) ((dataSize + 36) >> 24),
                'W', 'A', 'V', 'E', 'f', 'm', 't', ' ', 16, 0, 0, 0, 1, 0, 1, 0,
                (byte) RATE, (byte) (RATE >> 8), (byte) (RATE >> 16), (byte) (RATE >> 24),
                (byte) byteRate, (byte) (byteRate >> 8), (byte) (byteRate >> 16), (byte) (byteRate >> 24),
                2, 0, 16, 0, 'd', 'a', 't', 'a',
                (byte) dataSize, (byte) (dataSize >> 8), (byte) (dataSize >> 16), (byte) (dataSize >> 24)};
    }
}
