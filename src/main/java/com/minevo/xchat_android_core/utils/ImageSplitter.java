/*
 * Splits a strip of square frames into BitmapDrawables. Each frame's side is the shorter
 * dimension, and the frame count is how many whole squares fit along the longer one.
 */
package com.minevo.xchat_android_core.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.minevo.xchat_android_library.utils.config.BasicConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Cuts an animation strip into its square frames, along its longer side.
 */
public class ImageSplitter {
    public static List<Drawable> split(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = Math.min(width, height);
        // A 300x100 strip gives size 100 and count 3, with frames at x 0, 100 and 200. A 250x100
        // strip gives count 2, and its last 50 pixels are dropped by the integer division.
        int count = Math.max(1, Math.max(width, height) / Math.max(1, size));
        List<Drawable> frames = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Wide and square images step along x; tall ones step along y.
            Bitmap frame = width >= height
                    ? Bitmap.createBitmap(bitmap, i * size, 0, size, size)
                    : Bitmap.createBitmap(bitmap, 0, i * size, size, size);
            // Passing the app's resources makes each drawable take the display density.
            frames.add(new BitmapDrawable(BasicConfig.INSTANCE.getAppContext().getResources(), frame));
        }
        return frames;
    }
}
