// Stand-in for TakePhoto (com.jph.takephoto): crop options; no crop screen is shown, the whole image is kept.
package com.jph.takephoto.model;

public class CropOptions {
    public static class Builder {
        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return new CropOptions();
        }
    }
}
