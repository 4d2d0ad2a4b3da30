/*
 * Subclass of the glide-transformations blur that takes a Context first and passes only radius and
 * sampling to the parent.
 */
package com.minevo.doudou.utils;

import android.content.Context;

/**
 * Glide blur (radius 1-25, image first scaled down by sampling).
 */
public class BlurTransformation extends jp.wasabeef.glide.transformations.BlurTransformation {

    public BlurTransformation(Context context, int radius, int sampling) {
        super(radius, sampling);
    }
}
