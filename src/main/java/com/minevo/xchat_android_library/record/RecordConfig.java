/*
 * An immutable setting made through Builder, whose default of false means AAC. The field is
 * package-private so ExtAudioRecorder, in the same package, reads it directly.
 */
package com.minevo.xchat_android_library.record;

/**
 * How ExtAudioRecorder records: uncompressed gives a 16-bit mono 44.1 kHz WAV file, otherwise
 * AAC in an MPEG-4 file.
 */
public class RecordConfig {
    final boolean uncompressed;

    private RecordConfig(boolean uncompressed) {
        this.uncompressed = uncompressed;
    }

    public static class Builder {
        private boolean uncompressed;

        public Builder setUncompressed(boolean uncompressed) {
            this.uncompressed = uncompressed;
            return this;
        }

        public RecordConfig build() {
            return new RecordConfig(uncompressed);
        }
    }
}
