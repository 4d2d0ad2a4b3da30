// Stand-in for TakePhoto (com.jph.takephoto): how far a picked image is compressed.
package com.jph.takephoto.compress;

public class CompressConfig {
    public int maxSize = 100 * 1024;
    /**
     * Fixed here; the library's setMaxPixel can change it.
     */
    public final int maxPixel = 1200;

    public static CompressConfig ofDefaultConfig() {
        return new CompressConfig();
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public static class Builder {
        public CompressConfig create() {
            return new CompressConfig();
        }
    }
}
