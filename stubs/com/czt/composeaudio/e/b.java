// Stand-in for ComposeAudio (com.czt.composeaudio): told how a decoding goes.
package com.czt.composeaudio.e;

public interface b {
    /** Progress 0..100. */
    void b(int progress);

    /** Decoded. */
    void c();

    /** Failed. */
    void d();
}
