// Stand-in for SVGAPlayer (com.opensource.svgaplayer): playback callbacks.
package com.opensource.svgaplayer;

public interface SVGACallback {
    /** The play finished. */
    void a();

    /** A loop ended and the next one starts. */
    void b();

    default void onStep(int frame, double percentage) {
    }

    default void a(int frame, double percentage) {
    }
}
