/*
 * One static timestamp is shared by every caller, so an accepted tap anywhere blocks taps
 * everywhere for the interval. Rejected taps do not move the timestamp.
 */
package com.minevo.xchat_android_library.utils;

import android.os.SystemClock;

/**
 * Debounce for taps: a tap within the interval after the last accepted one counts as fast.
 */
public class ClickUtils {
    private static long lastClickTime;

    public static boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        // Because the timestamp starts at 0, the first call is always accepted. elapsedRealtime is
        // not affected by changes to the wall clock.
        if (lastClickTime > 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick(long interval) {
        return isFastClick(interval);
    }
}
