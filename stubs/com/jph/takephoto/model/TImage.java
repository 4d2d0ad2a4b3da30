// Stand-in for TakePhoto (com.jph.takephoto): a picked image, as compressed.
package com.jph.takephoto.model;

public class TImage {
    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
