// Stand-in for ComposeAudio (com.czt.composeaudio): told how a composition goes.
package com.czt.composeaudio.e;

public interface a {
    /** Progress 0..100. */
    void a(int progress);

    /** Composed. */
    void a();

    /** Failed. */
    void b();
}
