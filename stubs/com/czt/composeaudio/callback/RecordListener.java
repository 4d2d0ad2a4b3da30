// Stand-in for ComposeAudio (com.czt.composeaudio): told how a voice recording goes.
package com.czt.composeaudio.callback;

public interface RecordListener {
    /** volume 0..100 of the latest samples; duration recorded so far in ms. */
    void onRecordProgress(int volume, long duration);

    void onRecordTooShort();

    void onRecordFinished();
}
